// Stand-in for the utils library (com.fenghj.android.utilslibrary), written for this project.
package com.fenghj.android.utilslibrary;

import android.os.Build;

/** Which vendor system the device runs, from its system properties and build name. */
public class OsUtils {
    public static boolean isMIUI() {
        try {
            Object v = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            return v != null && !v.toString().isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
