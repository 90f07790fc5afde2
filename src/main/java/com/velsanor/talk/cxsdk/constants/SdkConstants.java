package com.velsanor.talk.cxsdk.constants;

import android.os.Environment;

/**
 * SDK-wide settings. appCacheDir is computed once, when this class is first loaded.
 */
public final class SdkConstants {


    /**SDK版本号*/
    private static String sdkVersion = "1.0.1";

    /**配置文件版本号*/
    private static int configVersion = 1;

    /**log信息TAG前缀*/
    private static String logTagPrefix = "CXTALK.SDK.";

    /**服务端接口地址; the system property cxsdk.apiBaseUrl overrides it (e.g. the stand-in server
     * on this machine), and tests may assign it directly*/
    public static String apiBaseUrl = System.getProperty("cxsdk.apiBaseUrl", "https://api.messenger.example/api");

    /**客户端分享授权地址*/
    private static String authScheme = "chengxinapp://com.velsanor.talk/auth";

    private static String shareScheme = "chengxinapp://com.velsanor.talk/share";

    private static String redirectUrl = "http://www.messenger.example/redirect.html";

    /**
     * Also the last path segment of appCacheDir, so changing it moves the cache directory.
     */
    private static String packageName = "com.velsanor.talk";

    /**
     * APP缓存目录
     */
    public static final String appCacheDir = Environment.getExternalStorageDirectory().getPath()+"/"+packageName;



}
