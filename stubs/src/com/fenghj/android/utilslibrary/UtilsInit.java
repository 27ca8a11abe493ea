// Stand-in for the utils library (com.fenghj.android.utilslibrary), written for this project.
package com.fenghj.android.utilslibrary;

import android.content.Context;

public class UtilsInit {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
        DoubleClickUtils.last = 0;
    }

    public static Context getContext() {
        return context;
    }
}
