package com.example.waterfertilizer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.f69952604.sje";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 32001;
  public static final String VERSION_NAME = "3.2.3.8";
}
