/*
 * Converts dp to pixels with the screen density; for example, 10 dp at density 2.75 is 27.5, which
 * rounds to 28.
 */
package com.eldero.android.platform.utils;

import android.content.Context;

public class Complat_DensityUtils {
    /** dp to whole pixels, rounded. */
    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
