/*
 * DBFlow TypeConverter that stores a byte[] as comma-separated signed decimals and parses it back;
 * for example {1,-2,3} is stored as "1,-2,3".
 */
package com.Nornezo.Atiran.Hamrah.util;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import org.apache.commons.lang3.StringUtils;

public class ByteConverter extends TypeConverter<String, byte[]> {
    @Override
    public String getDBValue(byte[] model) {
        if(model==null)
            return "";
        return StringUtils.join(model,',');
    }

    @Override
    public byte[] getModelValue(String data) {
        try {
            // A null array is stored as an empty string, which splits to one empty token.
            // Byte.parseByte then throws and the catch returns null, so null round-trips; any
            // malformed text also yields null.
            String[] stringBytes = data.split(",");
            byte[] bytes = new byte[stringBytes.length];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = Byte.parseByte(stringBytes[i]);
            }
            return bytes;
        }
        catch (Exception e){
            return null;
        }
    }
}
