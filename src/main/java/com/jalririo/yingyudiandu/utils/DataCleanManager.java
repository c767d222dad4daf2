/*
 * Measures and clears the app's cache folders and empties its preference files, using two
 * recursive walks over the file tree. getTotalCacheSize adds up the internal cache and, while
 * external storage is mounted, the external cache, then formats the byte count in steps of 1024.
 * clearAllCache deletes those same two folders. The delete walk removes children before their
 * folder, because a folder can only be deleted once it is empty.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小统计与清除
 */
public class DataCleanManager {

    /** Size of the internal and external cache folders, e.g. "1.25MB". */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // The external cache is counted under the same mounted check that clearAllCache uses, so
        // the size shown covers what gets cleared.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /** Deletes the files inside the folder at filePath; the folder itself stays. */
    public static void cleanCustomCache(String filePath) {
        File[] files = new File(filePath).listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDir(file);
            }
        }
    }

    /** Empties every SharedPreferences file of the app. */
    public static void cleanSharedPreference(Context context) {
        File[] files = new File(context.getApplicationInfo().dataDir, "shared_prefs").listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".xml")) {
                    // Cutting off the four characters of ".xml" gives the preference name, e.g.
                    // "settings.xml" becomes "settings"; commit writes the cleared file
                    // synchronously.
                    context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE).edit().clear().commit();
                }
            }
        }
    }

    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        // listFiles gives null for a plain file or an unreadable folder, so the recursion stops
        // there and only delete runs.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        // A null listing marks a plain file, whose length is its size; a folder's size is the sum
        // of its children.
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }

    private static String getFormatSize(double size) {
        double kb = size / 1024;
        // Anything under 1024 bytes shows as "0KB"; 2048 bytes gives kb 2 and mb under 1, so
        // "2.00KB".
        if (kb < 1) {
            return "0KB";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return String.format(Locale.CHINA, "%.2fKB", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format(Locale.CHINA, "%.2fMB", mb);
        }
        return String.format(Locale.CHINA, "%.2fGB", gb);
    }
}
