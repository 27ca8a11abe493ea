/*
 * An alert dialog whose message names the given city and whose positive and negative buttons
 * forward to the listener's change or cancel callback.
 */
package com.eldero.android.product.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Asks whether to switch the weather to the located city.
 */
public class CityChangeDialog extends AlertDialog {
    private OnClickListener listener;

    public interface OnClickListener {
        void onChangeClick();

        void onCancleClick();
    }

    public CityChangeDialog(Context context, String city) {
        super(context);
        setMessage("定位到您在" + city + "，是否切换到该城市？");
        // Both lambdas read the listener field only when a button is tapped, so setListener must
        // run before the dialog is used; a later call replaces the callbacks.
        setButton(BUTTON_POSITIVE, "切换", (d, w) -> listener.onChangeClick());
        setButton(BUTTON_NEGATIVE, "取消", (d, w) -> listener.onCancleClick());
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }
}
