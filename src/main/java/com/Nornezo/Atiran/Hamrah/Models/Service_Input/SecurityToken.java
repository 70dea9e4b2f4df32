package com.Nornezo.Atiran.Hamrah.Models.Service_Input;

/**
 * Token sent with every request, either as the "token" of ServiceInputObjs or alone as the whole
 * body. CPUID is the device serial (SetInfo._DevSerial) and Key the request time
 * (yyyyMMddHHmmss of the device clock) multiplied by 3593, as ServiceCallInterface.getDate makes
 * it. The server answers an unknown CPUID with InvalidCPUID and an old Key with ExpiredRequest.
 */
public class SecurityToken {
    public String CPUID;
    public String Key;

    public SecurityToken(String cpuid, String key) {
        CPUID = cpuid;
        Key = key;
    }
}
