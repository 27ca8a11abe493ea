// Stand-in for the utils library (com.fenghj.android.utilslibrary), written for this project.
package com.fenghj.android.utilslibrary;

/** True when the previous call came less than the interval ago; every call counts as a click. */
public class DoubleClickUtils {
    static long last; // reset when the app starts (UtilsInit.init)

    public static boolean isDoubleClick() {
        return isDoubleClick(500);
    }

    public static synchronized boolean isDoubleClick(long interval) {
        long now = System.currentTimeMillis();
        boolean dbl = now - last < interval;
        last = now;
        return dbl;
    }
}
