package com.eldero.android.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

/**
 * The device's location through the framework's LocationManager. mLocClient.start() asks the enabled
 * providers; the first fix reaches the handler as message 456 with latitude, longitude, addrStr, city
 * and district (the Geocoder's address, else empty); 123 when no provider can be asked.
 */
public class LocationUtils {

    public LocClient mLocClient;
    private final Handler handler;
    private final Geocoder geocoder;

    public LocationUtils(Context context, Handler handler) {
        this.handler = handler;
        geocoder = new Geocoder(context);
        mLocClient = new LocClient((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    }

    /** Distance in km between two points. */
    public double compusedistance(double lat1, double lng1, double lat2, double lng2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, result);
        return result[0] / 1000d;
    }

    public class LocClient implements LocationListener {
        private final LocationManager manager;
        private boolean started;

        LocClient(LocationManager manager) {
            this.manager = manager;
        }

        public void start() {
            try {
                for (String provider : manager.getProviders(true)) {
                    if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                        manager.requestLocationUpdates(provider, 1000, 0, this, Looper.getMainLooper());
                        started = true;
                    }
                }
            } catch (SecurityException e) {
                stop();
            }
            if (!started) {
                handler.sendEmptyMessage(123);
            }
        }

        public void stop() {
            started = false;
            manager.removeUpdates(this);
        }

        public boolean isStarted() {
            return started;
        }

        @Override
        public void onLocationChanged(final Location location) {
            if (!started) {
                return;
            }
            stop();
            // the Geocoder may ask a server, so the address is looked up off the main thread
            new Thread(() -> {
                Bundle data = new Bundle();
                data.putDouble("latitude", location.getLatitude());
                data.putDouble("longitude", location.getLongitude());
                String addr = null, city = null, district = null;
                try {
                    List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        Address a = list.get(0);
                        addr = a.getAddressLine(0);
                        city = a.getLocality();
                        district = a.getSubLocality();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                data.putString("addrStr", addr == null ? "" : addr);
                data.putString("city", city == null ? "" : city);
                data.putString("district", district == null ? "" : district);
                Message msg = handler.obtainMessage(456);
                msg.setData(data);
                handler.sendMessage(msg);
            }).start();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
