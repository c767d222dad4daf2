/*
 * Draws the cover into an offscreen layer, clears a rounded rectangle out of it, then merges the
 * layer back, so the window shows whatever lies beneath. Alpha and color filter are passed on to
 * the cover drawable.
 */
package com.jalririo.yingyudiandu.diandubook.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Draws the given drawable as a cover over the whole view with a clear window cut out at
 * left/top/right/bottom (the reading box of the camera screens); rx/ry round its corners.
 */
public class CoverDrawable extends Drawable {
    private final Drawable cover;
    private final RectF window;
    private final float rx;
    private final float ry;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CoverDrawable(Drawable cover, int left, int top, int right, int bottom, float rx, float ry) {
        this.cover = cover;
        this.window = new RectF(left, top, right, bottom);
        this.rx = rx;
        this.ry = ry;
        // CLEAR mode makes any shape drawn with this paint erase the pixels it covers.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void draw(Canvas canvas) {
        // The separate layer makes the clear erase only the cover, not what the view already drew
        // on the canvas; restoreToCount then merges it back.
        int layer = canvas.saveLayer(0, 0, getBounds().width(), getBounds().height(), null);
        cover.setBounds(getBounds());
        cover.draw(canvas);
        canvas.drawRoundRect(window, rx, ry, clearPaint);
        canvas.restoreToCount(layer);
    }

    @Override
    public void setAlpha(int alpha) {
        cover.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        cover.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always translucent, because of the clear window.
        return PixelFormat.TRANSLUCENT;
    }
}
