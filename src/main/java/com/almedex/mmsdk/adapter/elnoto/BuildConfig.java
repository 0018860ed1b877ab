package com.almedex.mmsdk.adapter.elnoto;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String LIBRARY_PACKAGE_NAME = "com.almedex.mmsdk.adapter.elnoto";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "china";
    public static final String ADAPTER_VERSION_NAME = "6.6.0.7.1";
    public static final String BASE_SDK_VERSION_NAME = "3.2.11";
}
