// Stand-in for the utils library (com.fenghj.android.utilslibrary), written for this project.
package com.fenghj.android.utilslibrary;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats times given in milliseconds. */
public class TimeUtils {
    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDate2(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String formatDate4(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }
}
