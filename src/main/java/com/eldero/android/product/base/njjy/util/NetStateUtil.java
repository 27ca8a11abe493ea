/*
 * Reports whether the device has a usable network. The result is false when the connectivity
 * service or the active network is missing; otherwise it is the active network's isAvailable flag.
 */
package com.eldero.android.product.base.njjy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks.
 */
public class NetStateUtil {
    /** True when an active network is available. */
    public static boolean NetworkIsAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }
}
