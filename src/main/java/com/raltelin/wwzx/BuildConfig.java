package com.raltelin.wwzx;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.raltelin.wwzx";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 162;
  public static final String VERSION_NAME = "1.5.5";
  public static final String OAK = "YOUR_APP_KEY";
  public static final String UTSVersion = "32373741313632";
}
