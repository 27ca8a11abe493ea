// Stand-in for the utils library (com.fenghj.android.utilslibrary), written for this project.
package com.fenghj.android.utilslibrary;

public class DensityUtils {
    public static int dp2px(float dp) {
        return (int) (dp * UtilsInit.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
