// Stand-in for the utils library (com.fenghj.android.utilslibrary), written for this project.
package com.fenghj.android.utilslibrary;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Status bar colour, translucency and dark icons through the platform's window flags. */
public class BarUtils {
    public static void setStatusBarColor(Activity activity, int color, boolean darkIcons) {
        Window w = activity.getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(color);
        setStatusBarMode(activity, darkIcons);
    }

    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** Dark (true) or light status bar icons; false when the system cannot switch them. */
    public static boolean setStatusBarMode(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    /** The vendor-specific variants use the platform flag, which those systems honour too. */
    public static boolean setStatusBarModeByMIUI(Activity activity, boolean dark) {
        return setStatusBarMode(activity, dark);
    }

    public static boolean setStatusBarModeByFlyme(Activity activity, boolean dark) {
        return setStatusBarMode(activity, dark);
    }
}
