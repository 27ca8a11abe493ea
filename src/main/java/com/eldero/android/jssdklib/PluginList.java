/*
 * Keeps the comma-separated names of every action the JS SDK accepts and answers whether a
 * requested action is one of them.
 */
package com.eldero.android.jssdklib;

import java.util.Arrays;

public class PluginList
{
    /**
     * Names are split on bare commas, so each entry must be written without spaces and match the
     * requested action exactly, case included; the last entry has no trailing comma, and leaving
     * out a comma between two literals would merge two names into one.
     */
    public static String PLUGINlIST="" +
            "chooseImage," +
            "chooseVideoAndPic," +
            "callPhone," +

            "sendMessage," +
            "sendEmail,"+

            "getUUID," +
            "getNetworkType," +
            "getLocation," +
            "getDistance," +

            "setCookie," +
            "getCookie," +
            "removeCookie," +
            "removeallCookie," +
            "faceIdentification," +
            "alipayIdentification,"+

            "registerUser," +
            "modifyPassword,"+
            "logout,"+
            "getUserInfo,"+

            "loginApp," +
            "getUserTicket,"+
            "loginQQ," +
            "logoutQQ," +
            "loginTencentWeibo," +
            "logoutTencentWeibo," +
            "loginSinaWeibo," +
            "logoutSinaWeibo,"+

            "pay," +

            "getQRCode," +

            "request," +

            "onMenuShare," +

            "showOrHiddenNav,"+
            "closeWebView,"+

            "setItem," +
            "getItem," +
            "removeItem,"+

            "encrypt," +
            "decryptonSubmit," +

            "chooseVideo," +
            "startVoice," +
            "stopVoice," +
            "playVoice,"+
            "stopPlayVoice,"+

            "alert,"+
            "confirm,"+
            "prompt,"+
            "actionSheet,"+
            "showPreloader,"+
            "hidePreloader,"+
            "toast,"+

            "checkInstalledApps,"+
            "launchApp";

    public static boolean hasPlugin(String plugin){
       // The string is split on every call, so the check is a linear exact match; a null argument
       // and an empty string both give false, because no entry is empty.
       return Arrays.asList(PLUGINlIST.split(",")).contains(plugin);
    }
}
