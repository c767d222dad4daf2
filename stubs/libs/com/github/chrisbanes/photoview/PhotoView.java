// Stand-in for PhotoView (com.github.chrisbanes.photoview): an ImageView that fits its picture in
// the centre through the image matrix and zooms it by pinching or by setScale.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private float scale = 1f;
    private ScaleGestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                setScale(Math.max(1f, Math.min(3f, scale * d.getScaleFactor())));
                return true;
            }
        });
    }

    public float getScale() {
        return scale;
    }

    /**
     * No range check is made here, so any value, zero or negative too, goes straight into the
     * matrix; PhotoView throws IllegalArgumentException for a scale outside its minimum and
     * maximum.
     */
    public void setScale(float scale) {
        this.scale = scale;
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only pinch zoom is handled and the picture always stays centred; PhotoView also lets a
        // zoomed picture be dragged and flung, and zooms on double tap.
        detector.onTouchEvent(event);
        return detector.isInProgress() || super.onTouchEvent(event);
    }

    /** Fits the picture into the view, scales it by `scale` and keeps it centred. */
    private void updateMatrix() {
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        float s = Math.min((float) vw / d.getIntrinsicWidth(), (float) vh / d.getIntrinsicHeight()) * scale;
        Matrix m = new Matrix();
        m.setScale(s, s);
        m.postTranslate((vw - d.getIntrinsicWidth() * s) / 2, (vh - d.getIntrinsicHeight() * s) / 2);
        setImageMatrix(m);
    }
}
