package com.jalririo.yingyudiandu.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照 / 选图后裁剪。Cropping goes through the system crop screen
 * ("com.android.camera.action.CROP", request 69); its result comes back through the activity's
 * onActivityResult, which hands it to {@link #onActivityResult} and so to the CropHandler.
 */
public class PicCrop {

    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_CROP = 69;

    /**
     * Read by startCrop for the aspect ratio and passed back with the result, so it must be set
     * before the crop starts.
     */
    private static int cropType = 1;
    private static Uri cameraUri;
    private static Uri cropUri;

    public interface CropHandler {
        void handleCropResult(Uri uri, int type);

        void handleCropError(Intent data);
    }

    /** Crop mode for the next picked image: 1 square (avatar), 2 free (book page). */
    public static void cropFromMatisse(int type) {
        cropType = type;
    }

    /** Takes a photo with the camera app; the square crop follows in onActivityResult. */
    public static void cropAvatarFromCamera(Activity activity) {
        cropType = 1;
        // A new time-stamped file per photo; the uri is kept for the camera result.
        cameraUri = Uri.fromFile(new File(activity.getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** Starts cropping an image picked from the gallery. */
    public static void onActivityResult2(Uri uri, Activity activity) {
        startCrop(uri, activity);
    }

    /**
     * A cancelled camera does nothing. A crop that does not return RESULT_OK goes to
     * handleCropError, where data may be null.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity, CropHandler handler) {
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            startCrop(cameraUri, activity);
        } else if (requestCode == REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                handler.handleCropResult(cropUri, cropType);
            } else {
                handler.handleCropError(data);
            }
        }
    }

    private static void startCrop(Uri source, Activity activity) {
        // Each crop writes a new file; cropUri is what handleCropResult receives.
        cropUri = Uri.fromFile(new File(activity.getExternalCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // Type 2 sets no aspect extras, so the crop is free.
        if (cropType == 1) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        // The result comes back as a file at EXTRA_OUTPUT instead of a bitmap in the intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
