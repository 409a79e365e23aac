/* Stand-in for the Matisse module's picture helper (com.zhihu.matisse.ui): deletes a capture. */
package com.zhihu.matisse.ui;

import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

public class PictureUtil {
    /** Deletes the file and its media-store entry; true when the file is gone. */
    public static boolean deleteImage(String path, Context context, int type) {
        try {
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (SecurityException notIndexed) {
            // no media entry of this app's for it: the file itself goes below
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
