/*
 * Decodes the resource once into a bitmap and paints it through a clamped BitmapShader.
 * onBoundsChange rebuilds the shader matrix whenever the bounds change. draw then fills the
 * largest circle centred in the bounds with that paint, so only the circular part of the image
 * shows.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 把图片资源画成圆形的 Drawable
 */
public class CircleDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap bitmap;
    private final BitmapShader shader;

    public CircleDrawable(Context context, int resId) {
        // The intrinsic size is the decoded bitmap's size, which decodeResource scales to the
        // screen density.
        bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The image is scaled to cover the bounds, centred.
        float scale = Math.max((float) bounds.width() / bitmap.getWidth(), (float) bounds.height() / bitmap.getHeight());
        // Worked case: a 200×100 image in 100×100 bounds gives scale max(0.5, 1) = 1 and an x
        // offset of (100 − 200) / 2 = −50, so the middle 100 px column shows.
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(bounds.left + (bounds.width() - bitmap.getWidth() * scale) / 2,
                bounds.top + (bounds.height() - bitmap.getHeight() * scale) / 2);
        shader.setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The radius is half the shorter side; for example, 100×60 bounds at (0,0) give a circle
        // of radius 30 centred at (50,30), and the corners stay unpainted.
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the pixels outside the circle are left transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
