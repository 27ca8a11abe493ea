package com.eldero.android.jssdklib;

import android.content.Context;

import com.eldero.android.utils.Constant;

/**
 * Sets up the JS-SDK for web apps: keeps the application context and points Constant's URLs at
 * the open platform.
 */
public class ElderoJSSDK {
    public static Context context;

    /** openPlatformUrl ends with "/", e.g. "http://host/jmopen/". */
    public static void initJSSDK(Context context, String openPlatformUrl) {
        ElderoJSSDK.context = context.getApplicationContext();
        Constant.OPEN_PLATFORM_URL = openPlatformUrl;
        Constant.JSSDK_get_keysecret = openPlatformUrl + "interfaces/getkeysecret.do";
        Constant.JSSDK_UPLOAD = openPlatformUrl + "interfaces/upload.do";
        Constant.JSSDK_senduserinfo = openPlatformUrl + "interfaces/senduserinfo.do";
    }
}
