/*
 * Holds arrays of Android permission names, each array being one group that is requested together;
 * the storage-with-camera groups differ by platform version, as their own comments say.
 */
package com.jalririo.yingyudiandu.utils.constant;

import android.Manifest;

/**
 * Permission groups asked for together.
 */
public class Constant {
    public static final String[] CAMERA = {Manifest.permission.CAMERA};
    public static final String[] AUDIO = {Manifest.permission.RECORD_AUDIO};
    /**
     * SAVE_IMAGE and SAVE_DOCUMENT hold the same single permission, so either one asks only for
     * write access to shared storage.
     */
    public static final String[] SAVE_IMAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] SAVE_DOCUMENT = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * This is the media-images permission that STORAGE_CAMERA_14 pairs with the camera.
     */
    public static final String[] READ_MEDIA_IMAGES = {Manifest.permission.READ_MEDIA_IMAGES};
    /** Android 9 and lower. */
    public static final String[] STORAGE_CAMERA = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /** Android 10 to 13. */
    public static final String[] STORAGE_CAMERA_10 = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    /** Android 14 and higher. */
    public static final String[] STORAGE_CAMERA_14 = {Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
}
