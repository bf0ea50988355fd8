package com.draviria.westbound;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.draviria.westbound";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sd";
  public static final int VERSION_CODE = 207;
  public static final String VERSION_NAME = "2.0.8";
}
