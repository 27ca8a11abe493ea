package com.eldero.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenghj.android.utilslibrary.UtilsInit;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Hands the logged-in user to the JS-SDK: the user's JSON is kept in the "user_info" preferences,
 * where the SDK's pages read it, until LoginOut clears it.
 */
public class ElderoJSSDKUtil {
    private static final String SP_NAME = "user_info";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Stores the user's JSON and its login type (1 personal). */
    public static void TransmittingUserInfo(String userJson, int type) {
        sp(UtilsInit.getContext()).edit().putString("userinfo", userJson).putInt("usertype", type).apply();
    }

    /** The stored user's login name, "" when nobody is logged in. */
    public static String getLoginName(Context context) {
        try {
            return new JSONObject(sp(context).getString("userinfo", "{}")).optString("loginname", "");
        } catch (Exception e) {
            return "";
        }
    }

    public static void LoginOut() {
        sp(UtilsInit.getContext()).edit().clear().apply();
    }

    public static String streamToString(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        is.close();
        return out.toString("UTF-8");
    }
}
