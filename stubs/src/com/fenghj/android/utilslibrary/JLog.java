// Stand-in for the utils library (com.fenghj.android.utilslibrary), written for this project.
package com.fenghj.android.utilslibrary;

import android.util.Log;

/** Verbose log under one global tag, on only when the switch is set. */
public class JLog {
    private static boolean logSwitch = true;
    private static String globalTag = "JLog";

    public static void v(String msg) {
        if (logSwitch) Log.v(globalTag, String.valueOf(msg));
    }

    public static class Builder {
        public Builder setLogSwitch(boolean on) {
            logSwitch = on;
            return this;
        }

        public Builder setGlobalTag(String tag) {
            globalTag = tag;
            return this;
        }
    }
}
