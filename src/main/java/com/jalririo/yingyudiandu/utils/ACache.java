/*
 * Key-value store on disk: each key names one file in an ACache folder under the app's cache
 * directory. Strings are written as UTF-8 bytes, and reads return null for a missing file or a
 * failed read. get creates the folder before building the instance, so put can create files in it.
 * Utils adds a helper that renders any Drawable into a bitmap.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 文件缓存：每个 key 一个文件，存放在 cacheDir/ACache 下
 */
public class ACache {

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context ctx) {
        // mkdirs runs on every get and its result is ignored, so a folder that already exists
        // causes no problem.
        File dir = new File(ctx.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, String value) {
        // value must not be null, because getBytes is called on it directly.
        put(key, value.getBytes(StandardCharsets.UTF_8));
    }

    public void put(String key, byte[] value) {
        // The key is used as the file name as it stands, so it must be a valid name; writing
        // replaces any earlier content, and IO errors are printed rather than thrown.
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, key))) {
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The stored text, or null when the key is absent. */
    public String getAsString(String key) {
        byte[] bytes = getAsBinary(key);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** The stored bytes, or null when the key is absent. */
    public byte[] getAsBinary(String key) {
        File file = new File(cacheDir, key);
        // A missing file means the key is absent; an empty file returns a zero-length array, not
        // null.
        if (!file.exists()) {
            return null;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean remove(String key) {
        // Returns false when the file did not exist or could not be deleted.
        return new File(cacheDir, key).delete();
    }

    public void clear() {
        // listFiles returns null if the folder is missing or cannot be read; only the folder's
        // direct children are deleted.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static class Utils {

        /** Draws the drawable at its intrinsic size into a new bitmap. */
        public static Bitmap drawable2Bitmap(Drawable drawable) {
            // Clamped to at least 1 px, because drawables without a size report -1 and
            // createBitmap rejects sizes below 1.
            int w = Math.max(drawable.getIntrinsicWidth(), 1);
            int h = Math.max(drawable.getIntrinsicHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set before draw; otherwise the drawable draws into whatever bounds it
            // held before.
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        }
    }
}
