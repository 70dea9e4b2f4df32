// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): written from this app's callers, not the library's code.
package com.raizlabs.android.dbflow.converter;

import java.math.BigDecimal;

/** Stores a BigDecimal as its TEXT form (toString) and parses it back; null stays null. */
public class BigDecimalConverter extends TypeConverter<String, BigDecimal> {

    @Override
    public String getDBValue(BigDecimal model) {
        return model == null ? null : model.toString();
    }

    @Override
    public BigDecimal getModelValue(String data) {
        return data == null ? null : new BigDecimal(data);
    }
}
