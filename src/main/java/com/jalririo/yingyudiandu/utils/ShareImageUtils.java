/*
 * Turns a view that was never attached to a window into a PNG file. layoutView measures and lays
 * out the view at a fixed pixel size; viewSaveToImage then draws it onto a white bitmap of that
 * size and writes the file. layoutView has to run first, since a view that has not been laid out
 * reports a width and height of 0.
 */
package com.jalririo.yingyudiandu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 把未挂到窗口上的分享卡片排版并存成图片
 */
public class ShareImageUtils {

    /** Measures and lays out the view at exactly width × height pixels. */
    public static void layoutView(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** Draws the laid-out view on white and saves it as dirPath/fileName.png; returns the path, or "" on failure. */
    public static String viewSaveToImage(View view, String fileName, String dirPath) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling with white first makes the transparent parts of the view come out white in the
        // PNG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File dir = new File(dirPath);
        dir.mkdirs();
        File file = new File(dir, fileName + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static Bitmap createThumbnail(Bitmap bitmap, int width, int height) {
        // Scales to exactly width × height with filtering, without keeping the aspect ratio.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
