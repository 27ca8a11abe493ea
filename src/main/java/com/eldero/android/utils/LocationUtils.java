package com.eldero.android.utils;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.eldero.android.platform.utils.GetLocationUtil;

/**
 * The JS-SDK's locator: the platform's GetLocationUtil (message 456 with latitude, longitude, addrStr,
 * city and district; 123 without a fix), plus the distance between two points.
 */
public class LocationUtils extends GetLocationUtil {

    public LocationUtils(Context context, Handler handler) {
        super(handler);
    }

    /** Distance in km between two points. */
    public double compusedistance(double lat1, double lng1, double lat2, double lng2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, result);
        return result[0] / 1000d;
    }
}
