/*
 * Shows a dictation result image whose path and title come from the intent. Once Glide loads it,
 * the listener keeps the full bitmap in bitmap_share and shows a copy with rounded corners. The
 * image or the zoom label shows the unrounded bitmap in a full overlay that closes on tap. Sharing
 * builds an off-screen card with the user's name, avatar and the bitmap and saves it as an image
 * on a background task. It then opens the image share popup with the saved path. Zoom and share
 * both read bitmap_share, so both depend on the load having finished.
 */
package com.jalririo.yingyudiandu.dectation.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideCircleBorderTransform;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.ShareImageUtils;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

public class ImageResultActivity extends ShareBaseActivity {

    private ConstraintLayout layout_result_dectation;
    /**
     * Set only in onResourceReady; until the image loads it is null, so zoom shows nothing and
     * share stops inside its try block.
     */
    private Bitmap bitmap_share;
    private ImageView img_fangda;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_result);
        String bitmapPath = getIntent().getStringExtra("bitmapPath");
        String name = getIntent().getStringExtra("name");
        ImageView iv_result = findViewById(R.id.iv_result);
        MyApplication.getInstance().addActivity_dectation(this);
        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        tv_web_off.setOnClickListener(v -> MyApplication.getInstance().exit_dectation());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        /**
         * 设置左上角图标的监听
         */
        toolbar.setNavigationOnClickListener(v -> finish());
        ImageView iv_top_home_share = findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setVisibility(View.INVISIBLE);
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText(name);
        layout_result_dectation = findViewById(R.id.layout_result_dectation);
        TextView tb_fangda = findViewById(R.id.tb_fangda);
        img_fangda = findViewById(R.id.img_fangda);
        // The overlay is dismissed by tapping it.
        img_fangda.setOnClickListener(view -> img_fangda.setVisibility(View.GONE));
        tb_fangda.setOnClickListener(view -> {
            img_fangda.setImageBitmap(bitmap_share);
            img_fangda.setVisibility(View.VISIBLE);
        });
        iv_result.setOnClickListener(view -> {
            img_fangda.setImageBitmap(bitmap_share);
            img_fangda.setVisibility(View.VISIBLE);
        });
        LinearLayout ll_share = findViewById(R.id.ll_share);
        ll_share.setOnClickListener(view -> share());
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide carry on with its normal failure handling;
                // bitmap_share stays null.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Keeps the unrounded bitmap, which zoom and share use, while only the on-screen
                // view gets the rounded copy.
                bitmap_share = ((BitmapDrawable) resource).getBitmap();
                iv_result.setImageBitmap(bimapRound(bitmap_share));
                return false;
            }
        };
        GlideTry.glideDrawableTry(mContext, bitmapPath, listener, iv_result);
    }

    /**
     * Builds a same-size ARGB_4444 bitmap: it paints an 8-pixel-radius rounded rectangle as a
     * mask, then draws the source with SRC_IN so only pixels inside the mask survive. For example,
     * a 400×300 input gives a 400×300 output with transparent corner arcs.
     */
    private Bitmap bimapRound(Bitmap bitmap) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = 8;

        // Clears the canvas to fully transparent so the area outside the rounded rectangle stays
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);

        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the mask already has alpha, which trims the
        // corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    private void share() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dectation_result_fenxiang, null, false);
        try {
            ImageView iv_me_photo = layout.findViewById(R.id.iv_me_photo);
            ImageView iv_dectationimg = layout.findViewById(R.id.iv_dectationimg);
            TextView tv_me_name = layout.findViewById(R.id.tv_me_name);
            String name = SharepUtils.getUserUSER_NAME(mContext);
            if (TextUtils.isEmpty(name)) {
                // Falls back to a fixed display name when the stored user name is empty.
                tv_me_name.setText("听写达人");
            } else {
                tv_me_name.setText(name);
            }
            /**  圆角边框*/
            RequestOptions options = new RequestOptions().placeholder(R.drawable.iv_me_header);
            options.optionalTransform(new GlideCircleBorderTransform(DisplayUtil.dip2px(this, 2), getResources().getColor(R.color.white)));
            GlideTry.glideTry(mContext, SharepUtils.getAvatar(mContext), options, iv_me_photo);
            // Scales the result to a fixed width of 908 while keeping its aspect ratio;
            // multiplying before dividing limits integer truncation. E.g. a 1000×500 bitmap gives
            // 908*500/1000 = 454.
            int dectationWidth = (908 * bitmap_share.getHeight()) / bitmap_share.getWidth();

            ViewGroup.LayoutParams layoutParams = iv_dectationimg.getLayoutParams();
            layoutParams.height = dectationWidth;
            layoutParams.width = 908;
            iv_dectationimg.setImageBitmap(bitmap_share);
            // The card is 1080 wide and 585 plus the scaled image height tall, e.g. 585 + 454 =
            // 1039, so the image fits below the fixed header area.
            ShareImageUtils.layoutView(layout, 1080, 585 + dectationWidth);
            new MyTask(layout).execute();
        } catch (Exception ignored) {
        }
    }

    /**
     * Renders and saves the prepared card off the main thread, then opens the share popup on the
     * main thread with the result.
     */
    class MyTask extends AsyncTask<String, String, String> {
        RelativeLayout other;

        public MyTask(RelativeLayout other) {
            this.other = other;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Saves into an Images folder under the app-specific external files directory, using
            // the fixed base name "beisu".
            String savePath = getExternalFilesDir(null).getPath() + "/Images";
            String fileName = "beisu";
            return ShareImageUtils.viewSaveToImage(other, fileName, savePath);
        }

        @Override
        protected void onPostExecute(String shareImageUrl) {
            // Anchors the image share popup on the result layout and passes it the path returned
            // by the save.
            initShareImagePopupWindow(layout_result_dectation, 4, shareImageUrl);
            super.onPostExecute(shareImageUrl);
        }
    }

}
