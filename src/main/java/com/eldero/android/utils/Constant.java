package com.eldero.android.utils;

/**
 * JS-SDK settings; ElderoJSSDK.initJSSDK sets the open platform's URLs from its address.
 */
public class Constant {
    /** A web app loads only after the open platform has given it a key and secret. */
    public static boolean WEB_CHECK = true;
    public static String OPEN_PLATFORM_URL = "";
    /** The key and secret of a web app (form: appUrl, udid, uniquecode, tokenuuid). */
    public static String JSSDK_get_keysecret = "";
    /** File uploads of web apps. */
    public static String JSSDK_UPLOAD = "";
    /** Reports of a web app's visits, stay and page errors (ConfirmUtil.senduserinfo). */
    public static String JSSDK_senduserinfo = "";
}
