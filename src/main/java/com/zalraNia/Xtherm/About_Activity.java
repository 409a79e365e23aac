/*
 * Fills two text views: one with the app name plus the installed version name, the other with the
 * camera's product name and text taken from the parameter bytes passed in the intent. Without a
 * device extra, it shows a prompt to insert the device instead.
 */
package com.zalraNia.Xtherm;

import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.widget.TextView;

import com.serenegiant.common.BaseActivity;

import java.nio.charset.StandardCharsets;

/** The app's version and the connected camera's name and firmware version. */
public class About_Activity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.java_about);
        String version = "";
        try {
            // If the package lookup fails, the version stays empty and only the app name shows.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.app_name) + " " + version);
        // Both extras come from the activity that starts this screen; either may be missing.
        UsbDevice device = getIntent().getParcelableExtra("usbdevice");
        byte[] tempPara = getIntent().getByteArrayExtra("tempPara");
        String camera = device != null ? device.getProductName() : getString(R.string.pleaseinsertthedevice);
        // At least 128 bytes are required so that bytes 112 to 127 are in range. trim strips
        // surrounding characters at or below space, including zero padding.
        if (tempPara != null && tempPara.length >= 128) {
            camera += "\n" + new String(tempPara, 112, 16, StandardCharsets.US_ASCII).trim();
        }
        ((TextView) findViewById(R.id.about_camera)).setText(camera);
    }
}
