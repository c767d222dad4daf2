// Stand-in for the Aliyun player demo UI (vodplayerview): saving snapshots. saveBitmap treats the
// given path as a folder and writes a new JPEG into it, so clearDirectory on the same path empties it.
package com.aliyun.vodplayerview.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    public static String saveBitmap(Bitmap bitmap, String dirPath) {
        File dir = new File(dirPath);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    public static void clearDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) clearDirectory(f);
            f.delete();
        }
    }
}
