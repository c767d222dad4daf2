/*
 * Uploads a book-page photo to object storage, then asks the server which book it shows and opens
 * the matching reading screen. onCreate reads the extras and sets up the views. A camera shot is
 * first cropped to the on-screen frame and saved as a JPEG, while a picked gallery image is
 * uploaded as is. updateOss starts the upload and an 8-second timeout on the main-thread handler.
 * On success, getImage sends the presigned URL to the search endpoint. Upload, timeout and search
 * failures all show the retry page from the shared multiStatePageManager; retry calls the step
 * that failed again.
 */
package com.jalririo.yingyudiandu.diandubook2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.diandubook2.bean.PaishuBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.handwrite.util.BitmapUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 点 读 机
 */

public class DealImg2Activity extends BaseActivity {

    /**
     * Kept so that the timeout handler and onBackPressed can cancel an upload that is still
     * running.
     */
    private OSSAsyncTask<PutObjectResult> task;
    private ImageView image_zhaopian;
    private String ossurl;
    private OSS oss;

    /**
     * Source image from the "uri" extra; pub_path is where the cropped JPEG is written when the
     * image came from the camera.
     */
    private Uri uri;
    private String pub_path;
    /**
     * Frame rectangle in screen pixels, used by saveFile's second crop after the photo has been
     * fitted to the screen; each stays 0 when its extra is absent.
     */
    private int width=0;
    private int height=0;
    /**
     * Horizontal margin for the preview image; 0 leaves the layout's own margins.
     */
    private int margin=0;
    private int x_kuang=0;
    private int y_kuang=0;
    private String bid;
    private int what=0;
    private final int IMAGE_UPDATE = 2;
    private MultiStatePageManager multiStatePageManager;
    private String getLocalClassName;
    /**
     * Exactly one of these is non-null once onCreate has run, so the timeout retry can re-upload
     * the same source.
     */
    private Uri uri_upload=null;
    private String path_upload=null;

    /**
     * Passed on to Reading2ContentActivity unchanged when a new book is found.
     */
    private String max_book_page_count="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_deal_img);
        initData();
        initView();
        // A picked image is previewed and uploaded straight from its Uri. A camera image is
        // cropped to the frame first, and its file path is uploaded instead.
        if (is_selectimg) {
            Glide.with(mContext).load(uri).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(image_zhaopian);
            path_upload =null;
            uri_upload =uri;
        } else {
            try {
                // An IOException is only printed; the preview and upload still go ahead with
                // pub_path, whatever that file then holds.
                saveFile(BitmapUtil.uriToBitmap(mContext,uri), pub_path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Glide.with(mContext).load(pub_path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(image_zhaopian);
            path_upload =pub_path;
            uri_upload =null;
        }
        // Runs for both branches, with the Uri or the path set and the other null.
        updateOss(path_upload, uri_upload);
    }

    private void initView() {
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        image_zhaopian = (ImageView) findViewById(R.id.image_zhaopian);
        if(margin!=0){
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)image_zhaopian.getLayoutParams();
            params.leftMargin= margin;
            params.rightMargin=margin;
            image_zhaopian.setLayoutParams(params);
        }
        ImageView img_finding=(ImageView) findViewById(R.id.img_finding);
        // Animated "finding" indicator, shown while the upload and search run.
        Glide.with(mContext).asGif().load(R.drawable.gif_findbook).into(img_finding);
    }

    private void initData() {
        oss = OssUtils.initOss(this);
        getLocalClassName=getLocalClassName();
        // Each missing key keeps its field default. With no extras at all, uri stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("bid")) {
                bid=bundle.getString("bid");
            }
            if (bundle.containsKey("path")) {
                pub_path=bundle.getString("path");
            }
            if (bundle.containsKey("uri")) {
                String uristr=bundle.getString("uri");
                uri=Uri.parse(uristr);
            }
            if (bundle.containsKey("width")) {
                width=bundle.getInt("width");
            }
            if (bundle.containsKey("height")) {
                height=bundle.getInt("height");
            }
            if (bundle.containsKey("margin")) {
                margin=bundle.getInt("margin");
            }
            if (bundle.containsKey("x")) {
                x_kuang=bundle.getInt("x");
            }
            if (bundle.containsKey("y")) {
                y_kuang=bundle.getInt("y");
            }
            if (bundle.containsKey("isselectimg")) {
                is_selectimg=bundle.getBoolean("isselectimg");
            }

            if (bundle.containsKey("max_book_page_count")) {
                max_book_page_count=bundle.getString("max_book_page_count");
                LogU.Le("Deal max_book_page_count",max_book_page_count);
            }

        }
    }

    /**
     * True when the image was picked rather than shot; it decides between uploading by Uri or by
     * file in onCreate.
     */
    private boolean is_selectimg=false;;

    /**
     * Scales both axes by newHeight / height, so the aspect ratio is kept and the height becomes
     * newHeight.
     */
    private Bitmap zoomImgHeight(Bitmap bm, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleHeight, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }
    /**
     * Same uniform scaling as zoomImgHeight, but driven by width.
     */
    private Bitmap zoomImgWidth(Bitmap bm, int newWidth) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    /**
     * Fits the photo to the screen, crops out the frame, then writes a JPEG to filename. Example
     * on a 1080x2340 screen: a 3000x4000 bitmap scales by 0.585 to 1755x2340. It is centred with x
     * = |877 - 540| = 337 and cropped to 1080x2340. The frame rectangle is then cut from that
     * crop.
     */
    private void saveFile(Bitmap bitmap,String filename) throws IOException {
        // A null bitmap only shows a toast; no file is written, yet onCreate still uploads
        // pub_path.
        if(bitmap==null){
            ToastUtil.showShort(mContext, "点读图片处理失败");
            return;
        }

        // Screen size in pixels. It uses the window metrics API from Android R onward and display
        // metrics before that.
        int wzero=0;
        int hzero=0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            wzero=getWindowManager().getCurrentWindowMetrics().getBounds().width();
            hzero=getWindowManager().getCurrentWindowMetrics().getBounds().height();
        } else {
            wzero= mContext.getResources().getDisplayMetrics().widthPixels;
            hzero=mContext.getResources().getDisplayMetrics().heightPixels;
        }
        Bitmap fbmp = zoomImgHeight(bitmap, hzero);
        // 居中裁剪到屏幕宽度；图片不够宽时先拉伸到屏幕宽度
        int x=Math.abs(fbmp.getWidth()/2-wzero/2);
        // Narrow images are scaled up to screen width, which also makes them taller than the
        // screen. Example: 585x2340 scales to 1080x4320, and the top 2340 rows are kept from x =
        // 0.
        if(fbmp.getWidth()<wzero){
            fbmp=zoomImgWidth(fbmp, wzero);
            x=0;
        }
        int y=0;
        Matrix matrix = new Matrix();
        matrix.reset();

        // Cut to exactly one screen. Bitmap.createBitmap throws IllegalArgumentException if the
        // region leaves the source bitmap.
        fbmp= Bitmap.createBitmap(fbmp, x, y, wzero, hzero, matrix, true);

        // Second crop to the frame. x_kuang + width and y_kuang + height must lie within the
        // screen size, or createBitmap throws.
        fbmp= Bitmap.createBitmap(fbmp,x_kuang,y_kuang, width, height, matrix, true);

        // The bitmap returned by BitmapUtil.zoomImg, not the frame crop, is the one encoded and
        // recycled below.
        fbmp= BitmapUtil.zoomImg(fbmp, 750);
        File file = new File(filename);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        // JPEG at quality 90. Only this final bitmap is recycled; the earlier intermediate bitmaps
        // are left to the garbage collector.
        fbmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        bos.flush();
        bos.close();
        fbmp.recycle();
    }

    /**
     * Uploads either the Uri (picked image) or the file at filepath (camera image) under a new
     * object name. Success leads on to getImage, and failure shows the retry page.
     */
    private void updateOss(final String filepath,Uri uri) {
        // With no connection, nothing is sent; the error page offers retry, guarded by
        // isFastClick, or leaving the reading flow.
        if (!Util.isConnect(this)) {
            multiStatePageManager.error();
            multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                if (SystemUtil.isFastClick()){
                    updateOss(filepath, uri);
                }
            });
            multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                finish();
                MyApplication.getInstance().exit_read_english();
            });

        } else {
            multiStatePageManager.success();
            // Message 0 fires after 8000 ms unless a callback removes it first, so a stalled
            // upload ends in the error page.
            handler.sendEmptyMessageDelayed(0,8000);
            // User id plus current milliseconds gives each upload its own object name.
            final String name = FileUtils.getOssPath("storage/user_photobook/", "android_" + SharepUtils.getUserUSER_ID(mContext) + "_" + System.currentTimeMillis() + ".jpg");
            PutObjectRequest put = null;
            // The Uri wins when it is non-null; otherwise the local file path is uploaded.
            if (uri!=null){
                put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), name, uri);
            }else{
                put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), name, filepath);
            }
            PutObjectRequest finalPut = put;
            task = oss.asyncPutObject(finalPut, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // Drops the pending timeout so it cannot cancel a request that has already
                    // finished.
                    handler.removeCallbacksAndMessages(null);
                    // Builds the public URL for the same bucket and name just uploaded, and hands
                    // it to the book search.
                    ossurl = oss.presignPublicObjectURL(GetHostBean.Urls.getInstance().getK_ossFilePath(), name);
                    getImage(ossurl);
                }
                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    handler.removeCallbacksAndMessages(null);
                    multiStatePageManager.error();
                    multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                        if (SystemUtil.isFastClick()){
                            updateOss(filepath, uri);
                        }
                    });
                    multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                        finish();
                        MyApplication.getInstance().exit_read_english();
                    });
                }
            });
        }
    }


    /**
     * Asks the search endpoint which book the uploaded image shows, sending the user id and key,
     * the image URL and the current book id. The connect and read timeouts are each 8000 ms. The
     * request is tagged with the class name so that onBackPressed can cancel it.
     */
    public void getImage(String ossurl) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("imgUrl", ossurl);
        params.put("book_id", bid);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.PAISHU_SEARCH;
        OkHttpUtils
                .get()
                .url(url)
                .tag(getLocalClassName)
                .params(params)
                .headers(headers)
                .build()
                .connTimeOut(8000)
                .readTimeOut(8000)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any error but a request cancelled by leaving shows the retry page.
                        if (!call.isCanceled()) {
                            multiStatePageManager.error();
                            multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                                if (SystemUtil.isFastClick()){
                                    getImage(ossurl);
                                }
                            });
                            multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                                finish();
                                MyApplication.getInstance().exit_read_english();
                            });
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // Hides the loading or error state before the result code is handled.
                        multiStatePageManager.success();
                        PaishuBean bean = new Gson().fromJson(response, PaishuBean.class);
                        // 2000 is a match, 2099 means the account was logged in elsewhere, and any
                        // other code shows the server message with a reload choice.
                        if (bean.getCode() == 2000) {
                            // A bid of "0" means no book was open yet, so the found book is opened
                            // with what = 2. With any other bid, the activity just finishes.
                            if("0".equals(bid)){
                                bid=bean.getData().getBook_id();
                                Intent intent = new Intent(mContext, Reading2ContentActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("bid", bean.getData().getBook_id());
                                bundle.putInt("what", 2);
                                bundle.putString("max_book_page_count", max_book_page_count);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                            finish();
                        } else if (bean.getCode() == 2099) {
                            // Calls HttpUtils.AgainLogin2, then asks the user to log in again.
                            HttpUtils.AgainLogin2();
                            showAlertDialog("检测到账号在其他设备登录，请重新登录");
                        } else {
                            // The dialog's sure button repeats the search with the same URL, and
                            // cancel closes this screen.
                            final AlertDialog dialog = new AlertDialog.Builder(mContext)
                                    .setContentView(R.layout.dialog_ai_diandu)
                                    .setText(R.id.buyactivity_sure, "重新加载")
                                    .setText(R.id.buyactivity_cancel, "取消")
                                    .setText(R.id.buyactivity_sure_aler_tv1, bean.getMsg()).show();
                            dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                                getImage(ossurl);
                                dialog.dismiss();
                            });
                            dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                                finish();
                                dialog.dismiss();
                            });
                        }
                    }
                });
    }

    /**
     * Non-cancelable login prompt. Cancel sets the "fankuilistneedref" flag to "0" and finishes.
     * Login sets it to "1" and opens LoginActivityNew with isfinish and is_need_resfresh set to
     * "1", leaving this activity open.
     */
    public void showAlertDialog(String tip) {
        final android.app.AlertDialog myDialog = new android.app.AlertDialog.Builder(this).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.dialog_ai_diandu);
        myDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView ott_onetips = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView ott_tips1 = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView ott_buy = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_cancel);
        ott_tips1.setText(tip);
                    ott_buy.setText("取消");
                    ott_onetips.setText("去登录");

        myDialog.setCancelable(false);
        myDialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharepUtils.setString_info(mContext, "0", "fankuilistneedref");
                DealImg2Activity.this.finish();
                myDialog.dismiss();
            }
        });
        myDialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                          Intent intent = new Intent(DealImg2Activity.this, LoginActivityNew.class);
                        Bundle bundle = new Bundle();
                        SharepUtils.setString_info(mContext, "1", "fankuilistneedref");
                        bundle.putString("isfinish", "1");
                        bundle.putString("is_need_resfresh", "1");
                        intent.putExtras(bundle);
                        startActivity(intent);
                myDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1, result code 1 repeats the search and any other code finishes. Request 2
        // always finishes.
        if (requestCode == 1) {
            if (resultCode == 1) {
                getImage(ossurl);
            } else {
                finish();
            }
        }else if(requestCode==2){
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, stops the upload and the tagged HTTP requests. A
        // cancelled call then skips the error page in onError.
        super.onBackPressed();
        if (task != null) {
            task.cancel();
        }
        OkHttpUtils.getInstance().cancelTag(getLocalClassName);
    }



    /**
     * Upload timeout. Message 0 cancels the upload task and shows the error page, whose retry
     * re-uploads path_upload or uri_upload.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                task.cancel();
                multiStatePageManager.error();
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                    if (SystemUtil.isFastClick()){
                        updateOss(path_upload, uri_upload);
                    }
                });
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                    finish();
                    MyApplication.getInstance().exit_read_english();
                });
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // When the activity is closing, the pending timeout is removed so it cannot fire on a
        // finished screen.
        if (isFinishing()){
            handler.removeCallbacksAndMessages(null);
        }
    }
}
