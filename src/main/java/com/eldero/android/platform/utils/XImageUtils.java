/*
 * Thin entry points to xUtils' image binder, which needs x.Ext.init to have run first, as
 * BaseApplication does.
 */
package com.eldero.android.platform.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Network images through xUtils' image loader (memory and disk cache).
 */
public class XImageUtils {
    public static void loadNetImage(String url, ImageView imageView) {
        x.image().bind(imageView, url);
    }

    /**
     * The callback overload tells the caller when the image has loaded or failed.
     */
    public static void loadNetImage(String url, ImageView imageView, Callback.CommonCallback<Drawable> callback) {
        x.image().bind(imageView, url, callback);
    }
}
