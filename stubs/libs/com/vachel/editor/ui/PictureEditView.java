// Stand-in for PictureEditor (com.vachel.editor): an ImageView that rotates and crops its bitmap.
// In CLIP mode a frame is drawn over the picture; dragging moves its nearest corner. saveEdit
// writes the result as a JPEG into the app's cache folder and reports its file Uri.
package com.vachel.editor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.vachel.editor.EditMode;
import com.vachel.editor.IEditSave;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PictureEditView extends ImageView {
    private final Paint framePaint = new Paint();
    private Bitmap bitmap;
    private Bitmap clipStart;
    private final RectF clip = new RectF();
    private EditMode mode = EditMode.NONE;

    public PictureEditView(Context context) {
        this(context, null);
    }

    public PictureEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        clip.set(0, 0, bm.getWidth(), bm.getHeight());
        super.setImageBitmap(bm);
    }

    public void setMode(EditMode mode) {
        if (mode == EditMode.CLIP && this.mode != EditMode.CLIP) clipStart = bitmap;
        this.mode = mode;
        invalidate();
    }

    public EditMode getMode() {
        return mode;
    }

    /** Rotates the picture a quarter turn clockwise. */
    public void doRotate() {
        Matrix m = new Matrix();
        m.postRotate(90);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
    }

    /** Crops the picture to the frame and leaves CLIP mode. */
    public void doClip() {
        int left = Math.round(clip.left), top = Math.round(clip.top);
        int width = Math.max(1, Math.round(clip.width())), height = Math.max(1, Math.round(clip.height()));
        setImageBitmap(Bitmap.createBitmap(bitmap, left, top, width, height));
        setMode(EditMode.NONE);
    }

    /** Undoes the rotations and frame changes made since CLIP mode began and leaves CLIP mode. */
    public void cancelClip() {
        if (clipStart != null) setImageBitmap(clipStart);
        setMode(EditMode.NONE);
    }

    /** Undoes the rotations and frame changes made since CLIP mode began. */
    public void resetClip() {
        if (clipStart != null) setImageBitmap(clipStart);
        invalidate();
    }

    public void saveEdit(IEditSave callback) {
        File file = new File(getContext().getCacheDir(), "edit_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            callback.onSaveFailed();
            return;
        }
        callback.onSaveSuccess(Uri.fromFile(file));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode != EditMode.CLIP || bitmap == null) return super.onTouchEvent(event);
        // Map the touch into bitmap coordinates and move the frame corner nearest to it.
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] p = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        inverse.mapPoints(p);
        float x = Math.max(0, Math.min(bitmap.getWidth(), p[0]));
        float y = Math.max(0, Math.min(bitmap.getHeight(), p[1]));
        if (Math.abs(x - clip.left) < Math.abs(x - clip.right)) clip.left = Math.min(x, clip.right - 1);
        else clip.right = Math.max(x, clip.left + 1);
        if (Math.abs(y - clip.top) < Math.abs(y - clip.bottom)) clip.top = Math.min(y, clip.bottom - 1);
        else clip.bottom = Math.max(y, clip.top + 1);
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mode != EditMode.CLIP || bitmap == null) return;
        RectF frame = new RectF(clip);
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(frame, framePaint);
    }
}
