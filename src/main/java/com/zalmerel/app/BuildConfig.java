package com.zalmerel.app;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.zalmerel.app";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "2.1.9.4";
    public static final int VERSION_CODE = 53;
}
