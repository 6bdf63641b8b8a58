package com.base.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.tutorlily.app";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.1.2";
    public static final int VERSION_CODE = 12;
    public static final boolean FB_ENABLED = false;
    public static final boolean AF_ENABLED = false;
    public static final boolean AB_ENABLED = true;
}
