/*
 * Reverse-geocodes a coordinate into a province#city string in the device's default locale, asking
 * for a single address.
 */
package com.zalraNia.Xtherm.tools;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GPSUtils {
    private static final String UNKNOWN = "unknown";

    /** "province#city" of the place; a part that the geocoder does not know is "unknown", so split("#") always gives two. */
    public static String getAddress(Context context, double latitude, double longitude) {
        String province = UNKNOWN, city = UNKNOWN;
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address a = addresses.get(0);
                province = a.getAdminArea() != null ? a.getAdminArea() : UNKNOWN;
                // The city falls back from locality to sub-admin area, then to unknown. For
                // example, an address with only a sub-admin area gives province#thatArea.
                city = a.getLocality() != null ? a.getLocality() : (a.getSubAdminArea() != null ? a.getSubAdminArea() : UNKNOWN);
            }
        } catch (IOException | IllegalArgumentException ignored) {
        }
        // Geocoder I/O errors and out-of-range coordinates leave both parts unknown, giving
        // unknown#unknown.
        return province + "#" + city;
    }
}
