package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 本地文件与 OSS 路径
 */
public class FileUtils {

    /** The app's external files folder plus dir (e.g. "/Images/"); the folder is created. */
    public static String getUserPath(Context context, String dir) {
        // dir is appended as is, so it must start with a separator.
        String path = context.getExternalFilesDir(null).getPath() + dir;
        createFolder(path);
        return path;
    }

    /** OSS object key: folder + file name, e.g. "storage/user_recite/" + "a.wav". */
    public static String getOssPath(String ossDir, String fileName) {
        return ossDir + fileName;
    }

    /** OSS object key with a day folder: folder + yyyyMMdd + "/" + file name. */
    public static String getOssPath1(String ossDir, String fileName) {
        // The day folder uses the device clock and default time zone, giving folder + "yyyyMMdd/"
        // + file name.
        return ossDir + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + "/" + fileName;
    }

    public static boolean isFileExist(String path) {
        return new File(path).exists();
    }

    /**
     * True when the folder already exists; mkdirs also creates missing parent folders.
     */
    public static boolean createFolder(String path) {
        File file = new File(path);
        return file.exists() || file.mkdirs();
    }

    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        // listFiles is null for a plain file, so the recursion stops there. Children go first
        // because File.delete fails on a non-empty folder; failed deletes are ignored.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFile(f);
            }
        }
        file.delete();
    }

    public static void deleteDirWihtFile(File dir) {
        deleteFile(dir);
    }

    public static boolean isSDCardState() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Length of an audio file in ms, or -1 when it cannot be read. */
    public static long getAudioFileVoiceTime(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? -1 : Long.parseLong(duration);
        } catch (Exception e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
