package com.Nornezo.Atiran.Hamrah;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.Nornezo.Atiran.Hamrah";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "allDevicesAhvaz";
  public static final int VERSION_CODE = 110249;
  public static final String VERSION_NAME = "11.2.49-A";
  public static final String FLAVOR_deviceType = "allDevices";
  public static final boolean justTablet = Boolean.parseBoolean("false");
  public static final String FLAVOR_version = "ahvaz";
}
