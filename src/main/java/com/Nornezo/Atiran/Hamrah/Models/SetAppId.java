package com.Nornezo.Atiran.Hamrah.Models;

/**
 * The device's push id for Get/RegisterDeviceAppId.
 */
public class SetAppId {
    public String AppId;

    public void setAppId(String appId) {
        AppId = appId;
    }
}
