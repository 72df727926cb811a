package com.lordalin.movistar.lite;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lordalin.movistar.lite";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "lite";
  public static final int VERSION_CODE = 2101;
  public static final String VERSION_NAME = "2.1.0.1";
}
