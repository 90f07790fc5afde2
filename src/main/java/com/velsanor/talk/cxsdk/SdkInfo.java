/*
 * Holds fixed build information for the SDK (package name, build type, version name and code,
 * debug flag) in private static fields set once when the class loads.
 */
package com.velsanor.talk.cxsdk;

/**
 * Build information of the SDK.
 */
public final class SdkInfo {
    private static String packageName;
    private static String buildType;
    private static String suffix;
    private static int versionCode;
    private static String versionName;
    private static boolean debugEnabled;

    static {
        packageName = "com.velsanor.talk.cxsdk";
        buildType = "release";
        suffix = "";
        versionName = "1.0.1";
        versionCode = 1;
        debugEnabled = false;
    }
}
