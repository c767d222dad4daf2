/*
 * Captures finger strokes as Paths. A down event starts the current path, and moves extend it with
 * quadratic segments through midpoints. An up event keeps the path in the stroke list only if the
 * finger moved; otherwise the gesture counts as a tap. onDraw and the export both use drawContent,
 * so the screen and the exported bitmap show the same background and strokes, the export on white.
 * setSize fixes the pad size and a stroke width tied to it. undo drops the last kept stroke and
 * reset clears them all, each reporting through StepCallback.
 */
package com.jalririo.yingyudiandu.utils.handwrite.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写板：手指画笔画，可撤销、清空，并把字导出为图片（白底黑字）
 */
public class PaintView extends View {

    /** Reports every change of the stroke list. */
    public interface StepCallback {
        /** A stroke was finished. */
        void onOperateStatusChanged();

        /** All strokes were cleared. */
        void onClear();

        /** The last stroke was undone. */
        void onQuash();

        /** An undone stroke was put back. */
        void onRecover();

        /** A finger went down on the pad. */
        void onDownListener();

        /** The pad was tapped without drawing. */
        void onClickListener();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Finished strokes in drawing order; undo removes from the end.
     */
    private final List<Path> strokes = new ArrayList<>();
    /**
     * The stroke under the finger, null between gestures. onDraw draws it on top, but it joins
     * strokes only on ACTION_UP.
     */
    private Path current;
    private float lastX, lastY;
    /**
     * Set on the first move, so that ACTION_UP can tell a stroke from a tap.
     */
    private boolean moved;
    private int padWidth, padHeight;
    private Bitmap background;
    private StepCallback stepCallback;

    public PaintView(Context context) {
        super(context);
        init();
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setStepCallback(StepCallback stepCallback) {
        this.stepCallback = stepCallback;
    }

    /** Size of the writing pad in pixels; background (may be null) is drawn under the strokes. */
    public void setSize(int width, int height, Bitmap background) {
        this.padWidth = width;
        this.padHeight = height;
        this.background = background;
        // Stroke width scales with pad width, with a 4 px floor: a 500 px pad gives 20 px, and a
        // 75 px pad gives 4 px instead of 3.
        paint.setStrokeWidth(Math.max(width / 25f, 4));
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until setSize gives a positive width, the view measures like a plain View. After that,
        // resolveSize uses the pad size unless the parent's spec limits it.
        if (padWidth > 0) {
            setMeasuredDimension(resolveSize(padWidth, widthMeasureSpec), resolveSize(padHeight, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(x, y);
                moved = false;
                lastX = x;
                lastY = y;
                if (stepCallback != null) {
                    stepCallback.onDownListener();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    // The previous point becomes the control point and the midpoint to the new
                    // point becomes the end, which smooths the line: from (10,10) to (20,30) the
                    // segment ends at (15,20).
                    current.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    moved = true;
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    if (moved) {
                        // Closes the gap from the last midpoint to the point where the finger
                        // lifted.
                        current.lineTo(x, y);
                        strokes.add(current);
                        if (stepCallback != null) {
                            stepCallback.onOperateStatusChanged();
                        }
                    } else if (stepCallback != null) {
                        stepCallback.onClickListener();
                    }
                    current = null;
                }
                break;
            // A cancelled gesture drops the current path without keeping it or calling back.
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
        }
        invalidate();
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas, false);
        if (current != null) {
            canvas.drawPath(current, paint);
        }
    }

    private void drawContent(Canvas canvas, boolean white) {
        if (white) {
            canvas.drawColor(Color.WHITE);
        }
        if (background != null) {
            // The background is stretched to the view's current size, not to padWidth and
            // padHeight.
            canvas.drawBitmap(background, null, new RectF(0, 0, getWidth(), getHeight()), null);
        }
        for (Path path : strokes) {
            canvas.drawPath(path, paint);
        }
    }

    /**
     * onQuash is reported only when a stroke was actually removed.
     */
    public void undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
            if (stepCallback != null) {
                stepCallback.onQuash();
            }
        }
    }

    /**
     * Also drops any path in progress, and calls onClear even when there was nothing to clear.
     */
    public void reset() {
        strokes.clear();
        current = null;
        invalidate();
        if (stepCallback != null) {
            stepCallback.onClear();
        }
    }

    /**
     * Only finished strokes count; a path still under the finger does not.
     */
    public boolean isEmpty() {
        return strokes.isEmpty();
    }

    /**
     * The drawing as a bitmap on white. With clearBlank the bitmap is cut to the area the strokes
     * cover; otherwise it has the pad's full size.
     */
    public Bitmap buildAreaBitmap(boolean clearBlank) {
        // Falls back to the pad size when the view has not been laid out yet. The chosen width and
        // height must be positive for createBitmap.
        int w = getWidth() > 0 ? getWidth() : padWidth;
        int h = getHeight() > 0 ? getHeight() : padHeight;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawContent(new Canvas(bitmap), true);
        if (!clearBlank || strokes.isEmpty()) {
            return bitmap;
        }
        RectF area = new RectF();
        RectF bounds = new RectF();
        for (Path path : strokes) {
            // computeBounds covers only the path geometry, so the stroke's thickness is added
            // afterwards.
            path.computeBounds(bounds, true);
            area.union(bounds);
        }
        // Half the stroke width is added on each side: strokes spanning x 100 to 300 with a 20 px
        // stroke give left 90 and right 310, then clamped to 0 and w.
        float half = paint.getStrokeWidth() / 2;
        int left = (int) Math.max(0, area.left - half);
        int top = (int) Math.max(0, area.top - half);
        int right = (int) Math.min(w, area.right + half);
        int bottom = (int) Math.min(h, area.bottom + half);
        // Math.max(1, …) stops createBitmap from getting a zero width or height.
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }
}
