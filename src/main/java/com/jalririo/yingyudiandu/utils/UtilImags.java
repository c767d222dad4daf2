package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

/**
 * 图片目录与压缩
 */
public class UtilImags {

    /** Folder for the app's photos (external files/Pictures), created if needed. */
    public static String SHOWFILEURL(Context context) throws IOException {
        // An existing folder is fine; mkdirs failing otherwise means the folder cannot be made, so
        // callers get an IOException and never an unusable path.
        File dir = new File(context.getExternalFilesDir(null), "Pictures");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir.getPath();
    }

    /** Scales the bitmap down so that its longer side is at most 800 px. */
    public static Bitmap compressScale(Bitmap image) {
        int max = Math.max(image.getWidth(), image.getHeight());
        if (max <= 800) {
            return image;
        }
        // Keeps the aspect ratio. For example, 1600×1200 gives scale 0.5 and so 800×600.
        float scale = 800f / max;
        return Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale), Math.round(image.getHeight() * scale), true);
    }
}
