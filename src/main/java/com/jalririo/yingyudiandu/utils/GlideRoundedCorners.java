/*
 * Glide transformation that redraws a bitmap at its own size with rounded corners, rounding only
 * the corners the CornerType picks. Each corner gets either radius or 0; a rounded-rectangle path
 * is then filled with a shader of the source. equals, hashCode and the disk cache key include both
 * the radius and the type, so each combination is cached apart.
 */
package com.jalririo.yingyudiandu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 变换：按 CornerType 只圆其中几个角
 */
public class GlideRoundedCorners extends BitmapTransformation {

    public enum CornerType {
        /**
         * Each value names the corners that get rounded; RIGHT means the top-right and
         * bottom-right ones.
         */
        ALL, TOP_LEFT_TOP_RIGHT, TOP_LEFT_BOTTOM_RIGHT, RIGHT
    }

    private static final String ID = "com.jalririo.yingyudiandu.utils.GlideRoundedCorners";
    private final int radius;
    private final CornerType cornerType;

    public GlideRoundedCorners(int radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output keeps the source size, not outWidth and outHeight.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = radius;
        // A corner the type does not name keeps radius 0 and is drawn square.
        float tl = 0, tr = 0, br = 0, bl = 0;
        switch (cornerType) {
            case ALL:
                tl = tr = br = bl = r;
                break;
            case TOP_LEFT_TOP_RIGHT:
                tl = tr = r;
                break;
            case TOP_LEFT_BOTTOM_RIGHT:
                tl = br = r;
                break;
            case RIGHT:
                tr = br = r;
                break;
        }
        Path path = new Path();
        // addRoundRect takes an x radius and a y radius for each corner, clockwise from top left,
        // so each value appears twice.
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundedCorners && ((GlideRoundedCorners) o).radius == radius
                && ((GlideRoundedCorners) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields that equals compares, so equal transforms give equal
        // codes.
        return ID.hashCode() + radius * 10 + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + cornerType).getBytes(StandardCharsets.UTF_8));
    }
}
