/* Stand-in for the camera library's muxer (com.serenegiant.encoder): names the capture files. */
package com.serenegiant.encoder;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaMuxerWrapper {
    private static final String DIR_NAME = "XthermNew";

    /** A new file in the public folder of that type, under XthermNew, named by date and time. */
    public static File getCaptureFiles(String type, String ext) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(type), DIR_NAME);
        dir.mkdirs();
        return dir.canWrite() ? new File(dir, getDateTimeString() + ext) : null;
    }

    public static String getDateTimeString() {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(new Date());
    }
}
