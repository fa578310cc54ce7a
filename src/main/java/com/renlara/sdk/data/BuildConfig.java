package com.renlara.sdk.data;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.renlara.sdk.data";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "the7road";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from default config.
  public static final String BASE_URL = "https://upload-log.example/";
  public static final String LIBRARY_PACKAGE_NAME = "com.renlara.sdk.data";
}
