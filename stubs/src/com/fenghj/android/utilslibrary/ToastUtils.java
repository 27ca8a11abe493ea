// Stand-in for the utils library (com.fenghj.android.utilslibrary), written for this project.
package com.fenghj.android.utilslibrary;

import android.widget.Toast;

/** One short toast at a time: a new one replaces the one showing. */
public class ToastUtils {
    private static Toast toast;

    public static void showShort(CharSequence text) {
        cancel();
        toast = Toast.makeText(UtilsInit.getContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showShort(int resId) {
        showShort(UtilsInit.getContext().getText(resId));
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
