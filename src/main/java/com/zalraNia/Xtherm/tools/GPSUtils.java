package com.zalraNia.Xtherm.tools;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GPSUtils {
    /** "province#city" of the place; either part is empty when the geocoder does not know it. */
    public static String getAddress(Context context, double latitude, double longitude) {
        String province = "", city = "";
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address a = addresses.get(0);
                province = a.getAdminArea() != null ? a.getAdminArea() : "";
                city = a.getLocality() != null ? a.getLocality() : (a.getSubAdminArea() != null ? a.getSubAdminArea() : "");
            }
        } catch (IOException | IllegalArgumentException ignored) {
        }
        return province + "#" + city;
    }
}
