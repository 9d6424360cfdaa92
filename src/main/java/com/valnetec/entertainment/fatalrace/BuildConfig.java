package com.valnetec.entertainment.fatalrace;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valnetec.entertainment.immortalracer.liantongtv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "liantongtv";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "1.2.8";
}
