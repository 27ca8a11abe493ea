/*
 * The outer class only forwards results to the caller's handler, while LocClient does the work and
 * posts its timeout on its own main-thread handler. The first fix, the timeout or a failure
 * removes the update registrations. The address lookup runs on a new thread, which sends the
 * located message, so the caller's handler must run on a looper thread for the message to arrive
 * there.
 */
package com.eldero.android.platform.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;

import com.fenghj.android.utilslibrary.UtilsInit;

import java.util.List;

/**
 * Locates the device through the framework's LocationManager. mLocClient.start() asks every enabled
 * provider (a cached fix answers at once); the first fix reaches the handler as message 456 with data
 * latitude, longitude (double) and addrStr, city, district (the Geocoder's answer, else empty);
 * message 123 means no fix (no provider, no permission, or none within 10 s).
 */
public class GetLocationUtil {
    /**
     * The message codes the caller's handler switches on.
     */
    public static final int LOCATED = 456, NO_FIX = 123;
    public LocClient mLocClient;
    private final Handler handler;

    public GetLocationUtil(Handler handler) {
        this.handler = handler;
        // Uses the utils library's context, so UtilsInit.init must have run before construction.
        mLocClient = new LocClient(UtilsInit.getContext());
    }

    public class LocClient implements LocationListener {
        private final Context context;
        private final LocationManager manager;
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Runnable timeout = this::noFix;
        private boolean started, located;

        LocClient(Context context) {
            this.context = context;
            manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        public void start() {
            // A second start does nothing while started is true, and a fix or a timeout leaves it
            // true, so stop must run before the next start.
            if (started) {
                return;
            }
            started = true;
            located = false;
            Location last = null;
            boolean asked = false;
            try {
                // Either coarse or fine permission is enough; with neither, the exception falls to
                // the catch and the result is NO_FIX.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    throw new SecurityException("no location permission");
                }
                for (String provider : manager.getProviders(true)) {
                    // The passive provider is skipped; it only relays fixes that other apps
                    // request.
                    if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                        continue;
                    }
                    manager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
                    asked = true;
                    Location l = manager.getLastKnownLocation(provider);
                    // The newest cached fix across providers wins; a network fix from a minute ago
                    // beats a GPS fix from an hour ago.
                    if (l != null && (last == null || l.getTime() > last.getTime())) {
                        last = l;
                    }
                }
            } catch (SecurityException e) {
                // A permission failure part-way through counts as nothing asked, and noFix then
                // removes any registrations already made.
                asked = false;
            }
            if (!asked) {
                noFix();
            } else if (last != null) {
                // A cached fix goes through the same path as a live one, which also unregisters
                // the providers.
                onLocationChanged(last);
            } else {
                // Without a cached fix, NO_FIX follows after ten seconds unless a live fix cancels
                // the timeout first.
                main.postDelayed(timeout, 10000);
            }
        }

        public void stop() {
            started = false;
            main.removeCallbacks(timeout);
            manager.removeUpdates(this);
        }

        public boolean isStarted() {
            return started;
        }

        private void noFix() {
            manager.removeUpdates(this);
            handler.sendEmptyMessage(NO_FIX);
        }

        @Override
        public void onLocationChanged(Location location) {
            // located lets only the first fix count, since several providers may each answer; a
            // fix that arrives after stop is ignored.
            if (!started || located) {
                return;
            }
            located = true;
            main.removeCallbacks(timeout);
            manager.removeUpdates(this);
            // the Geocoder may ask a server, so it runs off the main thread
            new Thread(() -> {
                Bundle data = new Bundle();
                data.putDouble("latitude", location.getLatitude());
                data.putDouble("longitude", location.getLongitude());
                String addr = "", city = "", district = "";
                try {
                    // Asks for at most one address; without a Geocoder the list stays null and the
                    // names stay empty.
                    List<Address> list = Geocoder.isPresent() ? new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1) : null;
                    if (list != null && !list.isEmpty()) {
                        Address a = list.get(0);
                        // An address with no lines has index -1, so addr stays empty.
                        addr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
                        city = a.getLocality();
                        district = a.getSubLocality();
                    }
                } catch (Exception ignored) {
                    // no address: the fix goes out with empty names
                }
                // getLocality and getSubLocality can return null, so each name is turned into an
                // empty string before it goes out.
                data.putString("addrStr", addr == null ? "" : addr);
                data.putString("city", city == null ? "" : city);
                data.putString("district", district == null ? "" : district);
                Message msg = handler.obtainMessage(LOCATED);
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
