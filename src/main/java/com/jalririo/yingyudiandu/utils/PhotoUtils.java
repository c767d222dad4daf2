/*
 * Loads bitmaps from content URIs, reads a photo file's EXIF rotation and turns a bitmap to match,
 * and saves bitmaps as JPEG into the shared Pictures collection. There are two save paths.
 * saveImageToGallery1 writes a file into the public Pictures folder and broadcasts a media scan.
 * saveImageToGallery2 inserts a MediaStore row with a relative path and streams the image into it.
 * Both name the image after the current time and the index p.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片读取、旋转与保存到相册
 */
public class PhotoUtils {

    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        // try-with-resources closes the stream. Any exception prints its trace and returns null,
        // and decodeStream also returns null for data that is not an image, so callers must check
        // the result.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Rotation recorded in the photo's EXIF data: 0, 90, 180 or 270. */
    public static int getBitmapDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // A file that cannot be read counts as not rotated, and so does any orientation value
            // other than the three rotations.
            return 0;
        }
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        if (degree == 0) {
            // With no rotation, the same bitmap object comes back rather than a copy.
            return bm;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Passing true filters the pixels while rotating; 90 or 270 degrees swaps the width and
        // height of the result.
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }

    /** Android 9 and lower: writes a JPEG into the public Pictures folder and has it scanned. */
    public static void saveImageToGallery1(Context context, Bitmap bitmap, boolean isLast, int p) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The name is the time in milliseconds, "_" and p, so images from one batch saved in the
        // same millisecond still differ by p.
        File file = new File(dir, System.currentTimeMillis() + "_" + p + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // The scan broadcast makes the new file show up in the gallery.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            if (isLast) {
                ToastUtil.showShort(context.getApplicationContext(), "图片已保存到相册");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(context.getApplicationContext(), "保存失败");
        }
    }

    /** Android 10 and higher: inserts a JPEG into MediaStore under Pictures. */
    public static void saveImageToGallery2(Context context, Bitmap bitmap, boolean isLast, int p) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + "_" + p + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            // The success toast appears only for the last image, so a batch shows one message; a
            // failure on any image shows its own failure toast.
            if (isLast) {
                ToastUtil.showShort(context.getApplicationContext(), "图片已保存到相册");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(context.getApplicationContext(), "保存失败");
        }
    }
}
