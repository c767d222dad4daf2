/*
 * Lets the user crop and rotate one image and returns the saved result to the caller. onCreate
 * shows a wait dialog and starts LoadImageThread. That thread decodes the image from the intent's
 * Uri away from the UI thread and posts it to a main-looper Handler. The Handler initialises the
 * views, puts the editor into clip mode and shows the clip controls. Cancelling finishes straight
 * away. Confirming a clip asks the editor to save, and the IEditSave callbacks set the activity
 * result and finish.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;

import com.vachel.editor.EditMode;
import com.vachel.editor.IEditSave;
import com.vachel.editor.PictureEditor;
import com.vachel.editor.ui.PictureEditView;
import com.vachel.editor.ui.widget.ProgressDialog;
import com.vachel.editor.util.BitmapUtil;
import com.vachel.editor.util.Utils;
import com.jalririo.yingyudiandu.R;

import java.lang.ref.WeakReference;

public class PictureEditActivity extends AppCompatActivity implements View.OnClickListener, IEditSave {

    /**
     * Result extra key under which a successful save returns the saved Uri in string form.
     */
    public static final String RESULT_IMAGE_SAVE_PATH = "result_image_save_path";
    /**
     * Extra key the caller must fill with the source image Uri; without it the activity closes at
     * once.
     */
    public static final String EXTRA_IMAGE_URI = "image_uri";
    protected PictureEditView mPictureEditView;
    private ViewSwitcher mOpSwitcher;
    private ProgressDialog mWaitDialog;

    /**
     * Child indexes of the ViewSwitcher: 0 shows the normal controls and 1 shows the clip
     * controls.
     */
    public static final int OP_NORMAL = 0;
    public static final int OP_CLIP = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_edit_activity);

        // The dialog is bound to this activity's lifecycle and stays up until onBitmapLoad
        // dismisses it.
        mWaitDialog = new ProgressDialog(this).bindLifeCycle(this);
        mWaitDialog.show();
        new LoadImageThread(handler, this).start();
    }

    /**
     * Views are looked up only here, after loading, so mPictureEditView and mOpSwitcher stay null
     * until the bitmap arrives.
     */
    private void onBitmapLoad(Bitmap bmp) {
        Utils.dismissDialog(mWaitDialog);
        initViews();
        mPictureEditView.setImageBitmap(bmp);
    }

    private void initViews() {
        mPictureEditView = findViewById(R.id.image_canvas);
        mOpSwitcher = findViewById(R.id.vs_op);


        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setColor(PictureEditor.getInstance().getBtnColor(this));
        drawable2.setCornerRadius(Utils.dip2px(this, 4));
        findViewById(R.id.ib_clip_done).setBackground(drawable2);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
     // Cancel finishes without calling setResult, so the caller receives the default
     // RESULT_CANCELED.
     if (id == R.id.ib_clip_cancel) {
            onCancelClipClick();
            finish();
        } else if (id == R.id.ib_clip_done) {
            onDoneClipClick();
            // Saving reports back through onSaveSuccess or onSaveFailed, and both of them finish
            // the activity.
            mPictureEditView.saveEdit(this);
        } else if (id == R.id.tv_clip_reset) {
            onResetClipClick();
        } else if (id == R.id.ib_clip_rotate) {
            onRotateClipClick();
        }
    }

    /**
     * A negative op leaves the displayed child unchanged.
     */
    public void setOpDisplay(int op) {
        if (op >= 0) {
            mOpSwitcher.setDisplayedChild(op);
        }
    }

    /**
     * Runs on the main looper, so the loading thread's results reach the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PictureEditActivity activity = PictureEditActivity.this;
            switch (msg.what) {
                case 0:
                    // The user may have left while the image was decoding, so the result is
                    // dropped.
                    if (activity.isFinishing()) return;
                    Bitmap bmp = msg.getData().getParcelable("bitmap");
                    if (bmp == null) {
                        activity.finish();
                        return;
                    }
                    activity.onBitmapLoad(bmp);
                    // This has to follow onBitmapLoad, which is where mPictureEditView is looked
                    // up.
                    mPictureEditView.setMode(EditMode.CLIP);
                    setOpDisplay(OP_CLIP);
                    break;
                // 1 means the image could not be read, and 2 means the activity was gone before
                // loading began; either way the screen closes.
                case 1:
                case 2:
                    activity.finish();
            }
        }
    };

    public Bitmap getBitmap() {
        Intent intent = getIntent();
        if (intent == null) return null;
        Uri uri = intent.getParcelableExtra(EXTRA_IMAGE_URI);
        if (uri == null) return null;
        // Decoding is requested at half the screen's width and height, e.g. 540 by 960 on a 1080
        // by 1920 screen.
        return BitmapUtil.getBitmapFromUri(
                getApplicationContext(), uri, Utils.getScreenWidth(this) / 2, Utils.getScreenHeight(this) / 2);
    }

    /**
     * A static class with a weak reference, so the running thread alone does not keep the activity
     * reachable.
     */
    public static class LoadImageThread extends Thread {

        private final Handler handler;
        private final WeakReference<PictureEditActivity> reference;

        public LoadImageThread(Handler handler, PictureEditActivity act) {
            this.handler = handler;
            reference = new WeakReference<>(act);
        }

        @Override
        public void run() {
            PictureEditActivity activity = reference.get();
            if (activity == null || activity.isFinishing()) {
                handler.sendEmptyMessage(2);
                return;
            }

            // getBitmap decodes on this background thread, keeping the UI thread free during
            // loading.
            Bitmap bitmap = activity.getBitmap();
            if (bitmap == null) {
                handler.sendEmptyMessage(1);
                return;
            }

            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putParcelable("bitmap", bitmap);
            msg.setData(bundle);
            msg.what = 0;
            handler.sendMessage(msg);

        }
    }

    @Override
    public void onSaveSuccess(Uri uri) {
        // The saved image comes back as the string form of its Uri, for example a content Uri, and
        // the caller reads it with RESULT_IMAGE_SAVE_PATH.
        setResult(RESULT_OK, new Intent().putExtra(RESULT_IMAGE_SAVE_PATH, uri.toString()));
        finish();
    }

    @Override
    public void onSaveFailed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * 取消剪切
     */
    public void onCancelClipClick() {
        mPictureEditView.cancelClip();
        // After the editor handles the cancel, the controls follow whatever mode it reports: clip
        // controls if it is still clipping, normal ones otherwise.
        setOpDisplay(mPictureEditView.getMode() == EditMode.CLIP ? OP_CLIP : OP_NORMAL);
    }

    /**
     * 完成剪切
     */
    public void onDoneClipClick() {
        mPictureEditView.doClip();
        setOpDisplay(mPictureEditView.getMode() == EditMode.CLIP ? OP_CLIP : OP_NORMAL);
    }

    /**
     * 重置剪切框
     */
    public void onResetClipClick() { mPictureEditView.resetClip(); }

    /**
     * 旋转图片
     */
    public void onRotateClipClick() { mPictureEditView.doRotate(); }

}
