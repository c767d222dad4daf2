/*
 * Shows an enlarged image in a zoomable PhotoView, or several images as a horizontally paged list,
 * and offers print, save to gallery and share to SHARE_MEDIA.WEIXIN. onCreate picks the mode from
 * the launch extras: a local "uri", a remote "url" loaded through GlideTry, or a JSON "list" of
 * picture addresses handed to ImagesLookPagerAdapter. In single-image mode, each action works on
 * bitmapEnlargeable, which stays null until the image is decoded. In list mode (type 2), each
 * action is delegated to the adapter instead. A main-thread Handler shares mDialog with the load
 * and share callbacks: message 2 opens a wait dialog, and message 1 closes it or cancels a pending
 * open.
 */
package com.jalririo.yingyudiandu.module.imgfangda;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.englishreading.utils.DoPhotoPrintKt;
import com.jalririo.yingyudiandu.englishreading.utils.RecyclerViewPageChangeListenerHelper;
import com.jalririo.yingyudiandu.module.imgfangda.adapter.ImagesLookPagerAdapter;
import com.jalririo.yingyudiandu.module.imgfangda.bean.FangdaBean;
import com.jalririo.yingyudiandu.studytools.PreviewRecyclerView;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.PhotoUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.UtilImags;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

/**
 * 图片放大
 */
public class ImgFangdaActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Zoomable view for the single image; its scale also drives back-key handling, and tapping it
     * closes the screen.
     */
    private PhotoView imgEnlargeable;
    private PreviewRecyclerView recyclerviewFangda;
    /**
     * Static copy of the single image used for print, save and bitmap sharing; null until the uri
     * is read or Glide delivers the resource, so each of those paths checks it first.
     */
    private Bitmap bitmapEnlargeable = null;

    /**
     * Set only on the "url" path; when non-null, sharing sends this address instead of the bitmap.
     */
    private String imgUrl = null;
    /**
     * Wait dialog currently shown, or null; written by message 2 and by both sharetowechat
     * overloads, cleared by message 1.
     */
    private Dialog      mDialog;
    private ImagesLookPagerAdapter adapter;
    //type=1是查看一张图， type=2是查看多张图
    private int type = 1;

    /**
     * Message 1 closes the open dialog; if none is open yet, it removes a pending message 2
     * instead. For example, a load that finishes 150 ms after the delayed message 2 was queued
     * sends 1 while mDialog is still null, so the wait dialog never appears.
     */
    private final Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (mDialog != null) {
                    DialogWhiteUtils.closeDialog(mDialog);
                    mDialog = null;
                } else {
                    myHandler.removeMessages(2);
                }

            } else if (msg.what == 2) {
                //显示等待状态
                mDialog = DialogWhiteUtils.showWaitDialog(ImgFangdaActivity.this, true, true);
            }
        }
    };



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a still-queued delayed message 2 so no wait dialog is created for an activity that
        // is already destroyed.
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Sets the title bar text, wires the back arrow to finish and hides the second title button.
     */
    private void initTitle() {
        TextView tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        ImageView iv_web_back = (ImageView) findViewById(R.id.iv_web_back);
        ImageView tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        tv_home_title.setText("放大查看");
        iv_web_back.setOnClickListener(v -> finish());
        tv_web_off.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_img_fangda);
        initTitle();
        imgEnlargeable = (PhotoView) findViewById(R.id.img_fangda);
        recyclerviewFangda=findViewById(R.id.recyclerviewFangda);
        ConstraintLayout layoutFangdabottom = findViewById(R.id.layout_fangdabottom);

        // A stored "shareshow" value of "1" hides both share controls for every mode.
        if ("1".equals(SharepUtils.getString_info(mContext,"shareshow"))) {
            findViewById(R.id.iv_settowechat).setVisibility(View.GONE);
            findViewById(R.id.tv_settowechat).setVisibility(View.GONE);
        }
        findViewById(R.id.iv_point).setOnClickListener(this);
        findViewById(R.id.iv_save).setOnClickListener(this);
        findViewById(R.id.iv_settowechat).setOnClickListener(this);

        findViewById(R.id.tv_point).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.tv_settowechat).setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        // Only one source branch runs, in the order uri, url, list; when several keys are present,
        // the first match wins.
        if (extras != null
                && extras.containsKey("uri")) {
            // The local image is set synchronously, so its bitmap can be read from the drawable
            // right away.
            imgEnlargeable.setImageURI(Uri.parse(extras.getString("uri")));
            bitmapEnlargeable = ((BitmapDrawable) imgEnlargeable.getDrawable()).getBitmap();
        } else if (extras != null
                && extras.containsKey("url")) {
            imgUrl = extras.getString("url");
            //延迟两百毫秒再显示等待状态
            myHandler.sendEmptyMessageDelayed(2, 200);
            ImageView shengzi_img = findViewById(R.id.shengzi_img);
            // With "shengzi_img" the image is loaded into that separate view first, then moved
            // into the PhotoView as the top layer over a background drawable, and the separate
            // view is hidden.
            if (extras.containsKey("shengzi_img")) {
                RequestListener glideListener = new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on to its normal error handling on the
                        // target; message 1 only ends the wait state.
                        myHandler.sendEmptyMessage(1);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        myHandler.sendEmptyMessage(1);
                        if (resource instanceof GifDrawable) {
                            // An animated result gives its first frame, so print, save and share
                            // always get a still bitmap.
                            bitmapEnlargeable = ((GifDrawable) resource).getFirstFrame();
                        } else {
                            bitmapEnlargeable = ((BitmapDrawable) resource).getBitmap();
                        }
                        // Index 0 is drawn first, so the background sits under the loaded image.
                        Drawable[] arrayDrawable = new Drawable[2];
                        arrayDrawable[0] = ResourcesCompat.getDrawable(getResources(), R.drawable.img_zuopinbang_tianzige_fangda, null);
                        arrayDrawable[1] = resource;
                        LayerDrawable layerDrawable = new LayerDrawable(arrayDrawable);
                        imgEnlargeable.setImageDrawable(layerDrawable);
                        shengzi_img.setVisibility(View.GONE);
                        return false;
                    }
                };
                // Loading is skipped if the activity is already finishing.
                if (!isFinishing()) {
                    GlideTry.glideDrawableTry(mContext, imgUrl, glideListener, shengzi_img);
                }
            } else {
                if (!isFinishing()) {
                    shengzi_img.setVisibility(View.GONE);
                    // Same listener as above without the layering: Glide puts the result into
                    // imgEnlargeable itself because false is returned.
                    RequestListener glideListener = new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            myHandler.sendEmptyMessage(1);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            myHandler.sendEmptyMessage(1);

                            if (resource instanceof GifDrawable) {
                                bitmapEnlargeable = ((GifDrawable) resource).getFirstFrame();
                            } else {
                                bitmapEnlargeable = ((BitmapDrawable) resource).getBitmap();
                            }
                            return false;
                        }
                    };
                    RequestOptions options;
                    String isavatar="";
                    if (extras.containsKey("isavatar")){
                        isavatar=extras.getString("isavatar");
                    }
                    // isavatar "1" picks the avatar placeholder as the error image; any other
                    // value, or a missing key, picks the default one. Both option sets skip the
                    // memory cache but keep every disk cache level.
                    if("1".equals(isavatar)){
                        options =
                                new RequestOptions()
                                        .error(R.drawable.iv_me_header)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .skipMemoryCache(true)
                                        .fitCenter();
                    }else {
                        options =
                                new RequestOptions()
                                        .error(R.drawable.zhanwei_shengzigif)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .skipMemoryCache(true)
                                        .fitCenter();
                    }
                    GlideTry.glideDrawableTry(mContext, imgUrl, glideListener, options, imgEnlargeable);
                }

            }

        }
        else if (extras!=null && extras.containsKey("list")){
            // List mode hides sharing here and sets type 2 so onClick routes print, save and share
            // to the adapter.
            findViewById(R.id.iv_settowechat).setVisibility(View.GONE);
            findViewById(R.id.tv_settowechat).setVisibility(View.GONE);
            // Start page, 0-based, defaulting to the first image.
            int position=0;
            if (extras.containsKey("position")){
                position= extras.getInt("position",0);
            }
            LinearLayout layout_fangda_top = findViewById(R.id.layout_fangda_top);
              layout_fangda_top.setVisibility(View.VISIBLE);
              TextView   textviewPage=findViewById(R.id.textviewPage);

               type=2;
                recyclerviewFangda.setVisibility(View.VISIBLE);
                ((DefaultItemAnimator) Objects.requireNonNull(recyclerviewFangda.getItemAnimator()))
                        .setSupportsChangeAnimations(false);
                recyclerviewFangda.setNestedScrollingEnabled(false);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false){
                    @Override
                    public boolean canScrollHorizontally() {
                        return true;
                    }
                };

                recyclerviewFangda.setLayoutManager(linearLayoutManager);
                adapter =new ImagesLookPagerAdapter(mContext,recyclerviewFangda);
                // Keeps up to ten off-screen pages bound, so flipping back to nearby pages needs
                // no rebind.
                recyclerviewFangda.setItemViewCacheSize(10);
                recyclerviewFangda.setDrawingCacheEnabled(true);
                recyclerviewFangda.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                recyclerviewFangda.setAdapter(adapter);
// 设置滚动辅助工具
                final PagerSnapHelper pagerSnapHelper = new PagerSnapHelper() {
                    @Override
                    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                        int targetSnapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                        textviewPage.setText((targetSnapPosition + 1) +"/"+adapter.getItemCount());
                        return targetSnapPosition;
                    }
                };
                pagerSnapHelper.attachToRecyclerView(recyclerviewFangda);
                /**
                 * recyclerView向左或向右滑动了一列， 用于监听当前页发生改变
                 * */
                recyclerviewFangda.addOnScrollListener(new RecyclerViewPageChangeListenerHelper(pagerSnapHelper, new RecyclerViewPageChangeListenerHelper.OnPageChangeListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        adapter.changeImageSize(position);
                    }
                }));

                imgEnlargeable.setVisibility(View.GONE);
            imgEnlargeable.setVisibility(View.GONE);
            // Each JSON array entry becomes one FangdaBean with its picture address and show_error
            // false. If parsing fails part way, the entries already added are kept.
            ArrayList<FangdaBean> list=new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(extras.getString("list"));
                for (int i=0;i<jsonArray.length();i++){
                    FangdaBean fangdaBean = new FangdaBean();
                    fangdaBean.setPic(jsonArray.getString(i));
                    fangdaBean.setShow_error(false);
                    list.add(fangdaBean);
                }
            }catch (Exception e){

            }
            adapter.setDataList(list);
            // Moves to the requested page and sets the label to match, e.g. position 0 with 4
            // items shows "1/4".
            recyclerviewFangda.scrollToPosition(position);
            textviewPage.setText(position+1+"/"+adapter.getItemCount());
            adapter.notifyDataSetChanged();

        }

        // The print, save and share bar is shown only when "is_bottom" is true; it is hidden
        // otherwise.
        if (extras != null && extras.containsKey("is_bottom") && extras.getBoolean("is_bottom")) {
            layoutFangdabottom.setVisibility(View.VISIBLE);
        } else {
            layoutFangdabottom.setVisibility(View.GONE);
        }
        imgEnlargeable.setOnClickListener(view -> {
            finish();
            // Passing 0, 0 closes the screen with no exit animation.
            overridePendingTransition(0, 0);
        });

    }

    /**
     * 打印
     */
    private void doPhotoPrint() {
        // Callers check bitmapEnlargeable for null before calling.
        DoPhotoPrintKt.doPhotoPrint(mContext,bitmapEnlargeable);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A single back press first resets a zoomed image to scale 1; only at normal scale does it
        // close the screen. Repeated or key-up back events go to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                if (imgEnlargeable.getScale() > 1) {
                    imgEnlargeable.setScale(1.0f);
                } else {
                    finish();
                    overridePendingTransition(0, 0);
                }

                return true; //不执行父类点击事件
            }
        }
        return super.dispatchKeyEvent(event);
    }

    //分享到微信
    private void sharetowechat(String imgurl) {
        // Opens the wait dialog that umShareListener closes through message 1 in every outcome.
        mDialog = DialogWhiteUtils.showWaitDialog(this, true, true);
        UMImage umImage = new UMImage(mContext, imgurl);
        UMImage thumb =
                new UMImage(mContext, imgurl + "?x-oss-process=style/size100");
        thumb.compressStyle = UMImage.CompressStyle.QUALITY;
        umImage.setThumb(thumb);
        umImage.compressStyle = UMImage.CompressStyle.SCALE;
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).
                withMedia(umImage).setCallback(umShareListener).
                share();
    }

    /**
     * 分享结果回调
     */
        private final UMShareListener umShareListener = new UMShareListener() {
            /**
             * @descrption 分享开始的回调
             * @param platform 平台类型
             */
            @Override
            public void onStart(SHARE_MEDIA platform) {
                // If the target app is missing, the user is told and the wait dialog is closed at
                // once.
                if (!UMShareAPI.get(mContext).isInstall(ImgFangdaActivity.this, platform)) {
                    ToastUtil.showShort(MyApplication.getContext(), "未安装该应用");
                    myHandler.sendEmptyMessage(1);
                }
            }

            /**
             * @descrption 分享成功的回调
             * @param platform 平台类型
             */
            @Override
            public void onResult(SHARE_MEDIA platform) {
                ToastUtil.showShort(MyApplication.getContext(), "分享成功啦");
                myHandler.sendEmptyMessage(1);
            }

            /**
             * @descrption 分享失败的回调
             * @param platform 平台类型
             * @param t 错误原因
             */
            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // The failure toast appears only when the app is installed; the dialog is closed
                // in either case.
                if (UMShareAPI.get(mContext).isInstall(ImgFangdaActivity.this, platform)) {
                    ToastUtil.showShort(MyApplication.getContext(), "分享失败啦");
                }
                myHandler.sendEmptyMessage(1);
            }

            /**
             * @descrption 分享取消的回调
             * @param platform 平台类型
             */
            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtil.showShort(MyApplication.getContext(), "分享取消了");
                myHandler.sendEmptyMessage(1);
            }
        };

    //分享到微信
    private void sharetowechat(Bitmap bitmap) {
        mDialog = DialogWhiteUtils.showWaitDialog(this, true, true);
        // Bitmap variant used when no URL is known; the thumbnail is a scaled-down copy made by
        // UtilImags.compressScale.
        UMImage umImage = new UMImage(mContext, bitmap);
        UMImage thumb =
                new UMImage(mContext, UtilImags.compressScale(bitmap));
        thumb.compressStyle = UMImage.CompressStyle.QUALITY;
        umImage.setThumb(thumb);
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).
                withMedia(umImage).setCallback(umShareListener).
                share();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result so the share SDK can finish the share it started and reach
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
       // Coming back to the screen, for example from the share target, closes a wait dialog that
       // no share callback closed.
       myHandler.sendEmptyMessage(1);
    }

    /**
     * Shown after a permanent denial; "去设置" opens the system permission page for the denied
     * permissions.
     */
    private void showPermissionDialog(List<String> permissions) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要存储权限为您提供保存图片服务，请您前往系统设置进行开启。")
                .show();
        dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            XXPermissions.startPermissionActivity(getApplicationContext(), permissions);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, view -> dialog.dismiss());
    }

    public void checkPermission(Context context){
        // Above API 28 the image is saved without asking for storage permission. On older versions
        // the save runs only after every permission in Constant.SAVE_IMAGE is granted, through the
        // other save method.
        if (Build.VERSION.SDK_INT>28){
            if (bitmapEnlargeable == null) return;
            PhotoUtils.saveImageToGallery2(mContext, bitmapEnlargeable, true,1);
        }else {
            XXPermissions.with(context)
                    .permission(Constant.SAVE_IMAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                if (bitmapEnlargeable == null) return;
                                PhotoUtils.saveImageToGallery1(mContext, bitmapEnlargeable, true,1);
                            }

                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // "never" means the user blocked further prompts, so only the settings
                            // route is left; otherwise a short failure toast is shown.
                            if (never) {
                                showPermissionDialog(permissions);
                            } else {
                                Toast.makeText(context.getApplicationContext(), "权限申请失败！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_point:
            case R.id.tv_point:
                // Type 2 hands the action to the adapter for the current page. Type 1 needs a
                // decoded bitmap and does nothing while it is still null.
                if (type==2){
                    adapter.dayin();
                }else {
                    if (bitmapEnlargeable == null) return;
                    doPhotoPrint();
                }

                break;
            case R.id.iv_save:
            case R.id.tv_save:
                if (type==2){
                    adapter.save();
                }else {
                    checkPermission(mContext);
                }
                break;
            case R.id.iv_settowechat:
            case R.id.tv_settowechat:
                if (type==2) {
                    adapter.fenxiang();
                }else {
                    // Sharing by address is preferred; the bitmap is used only when the image came
                    // from a local uri.
                    if (imgUrl != null) {
                        sharetowechat(imgUrl);
                    } else if (bitmapEnlargeable != null) {
                        sharetowechat(bitmapEnlargeable);
                    }
                }
                break;
        }
    }

}
