/*
 * Receives each location fix from GPSService, or a failure description.
 */
package com.zalraNia.Xtherm.tools;

import android.location.Location;

public interface IGPSCallback {
    void gpsCallback(Location location);

    void failCallBack(String error);
}
