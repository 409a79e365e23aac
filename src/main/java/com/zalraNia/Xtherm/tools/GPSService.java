/*
 * Obtains a location for the IGPSCallback. start tries the network provider and then GPS, and uses
 * only the first one that is enabled. A cached last-known fix is delivered at once; if there is
 * none, or once is false, the service registers for updates on the main looper. Each fix goes to
 * gpsCallback, and in once mode the first one unregisters the service. In continuous mode, stop
 * must be called to end updates.
 */
package com.zalraNia.Xtherm.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Fetches the location from the network or GPS provider and hands it to the callback; with once
 * set it stops after the first fix.
 */
public class GPSService implements LocationListener {
    private final IGPSCallback mCallback;
    private final LocationManager mManager;
    private final boolean mOnce;

    public GPSService(IGPSCallback callback, Context context, boolean once) {
        mCallback = callback;
        mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mOnce = once;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        try {
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (!mManager.isProviderEnabled(provider)) continue;
                Location last = mManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                    if (mOnce) return;
                }
                // Updates are delivered at most every 10 s and after 10 m of movement.
                mManager.requestLocationUpdates(provider, 10000, 10, this, Looper.getMainLooper());
                return;
            }
            // This is reached only when neither provider is enabled.
            mCallback.failCallBack("no location provider");
        } catch (SecurityException e) {
            // A missing location permission is reported as a failure instead of being thrown.
            mCallback.failCallBack(e.toString());
        }
    }

    public void stop() {
        mManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        mCallback.gpsCallback(location);
        if (mOnce) stop();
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
