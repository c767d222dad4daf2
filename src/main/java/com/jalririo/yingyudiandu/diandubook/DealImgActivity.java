/*
 * Prepares a book page image and uploads it to object storage, then sends the uploaded image's
 * public URL to one of two search endpoints and opens the next screen based on the reply. onCreate
 * reads the extras, sets up the loading view and gets the image ready. A picked image is shown and
 * uploaded as its Uri. Otherwise the reading frame is cropped out of the photo, written as a JPEG
 * to the given path, and that file is uploaded. updateOss posts an 8-second timeout message to the
 * handler that cancels the upload, and the "what" extra decides whether the uploaded URL goes to
 * updatePic or getImage. Every error state installs retry and finish listeners that re-enter the
 * same step with the same arguments.
 */
package com.jalririo.yingyudiandu.diandubook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.jalririo.yingyudiandu.diandubook.bean.ImageSearch;
import com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.handwrite.util.BitmapUtil;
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

public class DealImgActivity extends BaseActivity {

    /**
     * Created in initData, so initData must run before the first updateOss call in onCreate.
     */
    private OSS oss;
    private String getLocalClassName;
    /**
     * Replaced by each updateOss attempt; the timeout message and onBackPressed cancel it. The
     * timeout is posted before this is assigned, but the assignment happens in the same call, long
     * before the 8-second message can arrive.
     */
    private OSSAsyncTask<PutObjectResult> task;
    private MultiStatePageManager multiStatePageManager;
    private ImageView image_zhaopian;
    /**
     * Public URL of the last successful upload; onActivityResult reuses it to repeat the search or
     * page update without uploading again.
     */
    private String ossurl;
    /**
     * Source image from the "uri" extra: it is displayed directly in the picked-image case,
     * decoded for cropping otherwise, and forwarded to later screens when pub_path is null.
     */
    private Uri uri;
    /**
     * From the "path" extra. In the crop case the cropped JPEG is written here and uploaded. Later
     * intents send "pub_path" when this is set and "uri" when it is null.
     */
    private String pub_path;
    /**
     * width, height, x_kuang and y_kuang describe the crop rectangle in the coordinates of the
     * screen-sized bitmap built in saveFile.
     */
    private int width;
    private int height;
    private int x_kuang;
    private int y_kuang;
    /**
     * Left and right margin for the image view. 0 leaves the layout's margins untouched; it is
     * also forwarded to NothingBookActivity.
     */
    private int margin = 0;
    /**
     * Equal to IMAGE_UPDATE, the upload leads to updatePic and the "loading" gif; any other value
     * leads to getImage and the "find" gif.
     */
    private int what = 0;
    /**
     * bid, pid, title and page come from extras and are sent on to updatePic and
     * NoContentActivity. getImage overwrites bid and pid with the ids the server returns.
     */
    private String bid;
    private String pid;
    private String title;
    private String page;
    /**
     * Shares the value 2 with the "what" extra and the request code in onActivityResult, so
     * initView's what check and updatePic routing stay in step only while these match.
     */
    private final int IMAGE_UPDATE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must come before initView, because initView reads margin and what, which only
        // initData sets.
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_deal_img);
        initData();
        initView();
        // A picked image is uploaded as its Uri with no cropping. Setting path_upload to null
        // makes updateOss build the request from the Uri.
        if (is_selectimg) {
            Glide.with(mContext)
                    .load(uri)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(image_zhaopian);
            path_upload = null;
            uri_upload = uri;
        } else {
            // An IOException here is only printed; the code still displays and uploads whatever is
            // at pub_path afterwards.
            try {
                saveFile(BitmapUtil.uriToBitmap(mContext, uri), pub_path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Glide.with(mContext)
                    .load(pub_path)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(image_zhaopian);
            // Stored in fields rather than locals so the handler's timeout retry can upload the
            // same source again.
            path_upload = pub_path;
            uri_upload = null;
        }
        updateOss(path_upload, uri_upload);
    }

    private void initView() {
        // Must run before any updateOss call, since every branch of updateOss and its callbacks
        // uses this manager.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        image_zhaopian = findViewById(R.id.image_zhaopian);
        // Margins are only overwritten when a non-zero value was passed in.
        if (margin != 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) image_zhaopian.getLayoutParams();
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            image_zhaopian.setLayoutParams(layoutParams);
        }
        TextView textView1 = findViewById(R.id.textView1);
        if (what == IMAGE_UPDATE) {
            textView1.setText(R.string.diandubook_dealimgloading);
            ImageView img_finding = findViewById(R.id.img_finding);
            Glide.with(mContext).asGif().load(R.drawable.gif_loadingbook).into(img_finding);
        } else {
            ImageView img_finding = findViewById(R.id.img_finding);
            Glide.with(mContext).asGif().load(R.drawable.gif_findbook).into(img_finding);
        }
    }

    private void initData() {
        oss = OssUtils.initOss(this);
        getLocalClassName = getLocalClassName();
        Bundle extras = getIntent().getExtras();
        // Each key is read only when present, so a missing extra keeps its default: 0, null or
        // false.
        if (extras != null && extras.containsKey("what")) {
            what = extras.getInt("what");
        }
        if (extras != null && extras.containsKey("bid")) {
            bid = extras.getString("bid");
        }
        if (extras != null && extras.containsKey("pid")) {
            pid = extras.getString("pid");
        }
        if (extras != null && extras.containsKey("title")) {
            title = extras.getString("title");
        }
        if (extras != null && extras.containsKey("page")) {
            page = extras.getString("page");
        }
        if (extras != null && extras.containsKey("path")) {
            pub_path = extras.getString("path");
        }
        if (extras != null && extras.containsKey("uri")) {
            uri = Uri.parse(extras.getString("uri"));
        }
        if (extras != null && extras.containsKey("width")) {
            width = extras.getInt("width");
        }
        if (extras != null && extras.containsKey("height")) {
            height = extras.getInt("height");
        }
        if (extras != null && extras.containsKey("margin")) {
            margin = extras.getInt("margin");
        }
        if (extras != null && extras.containsKey("x")) {
            x_kuang = extras.getInt("x");
        }
        if (extras != null && extras.containsKey("y")) {
            y_kuang = extras.getInt("y");
        }
        if (extras != null && extras.containsKey("isselectimg")) {
            is_selectimg = extras.getBoolean("isselectimg");
        }
    }

    // 辅助函数按照比例把图片缩放到指定高度
    /**
     * @param bm        所要转换的bitmap
     * @param newHeight 新的高度
     * @return 指定高度的bitmap
     */
    private Bitmap zoomImgHeight(Bitmap bm, int newHeight) {
        // 获得Bitmap的高和宽
        int width = bm.getWidth();
        // For example, a 3000x4000 bitmap with newHeight 2000 gives a scale of 0.5 and a 1500x2000
        // result.
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // The same factor is applied to both axes, so the aspect ratio is preserved.
        matrix.postScale(scaleHeight, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    // 辅助函数按照比例把图片缩放到指定宽度
    /**
     * @param bm       所要转换的bitmap
     * @param newWidth 新的宽度
     * @return 指定宽度的bitmap
     */
    private Bitmap zoomImgWidth(Bitmap bm, int newWidth) {
        // 获得Bitmap的高和宽
        int width = bm.getWidth();
        // For example, a 900x2340 bitmap with newWidth 1080 gives a scale of 1.2 and a 1080x2808
        // result.
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    private void saveFile(final Bitmap bitmap, String filePath) throws IOException {
        // A null bitmap shows a toast and returns without writing, so no file is created at
        // filePath.
        if (bitmap == null) {
            ToastUtil.showShort(mContext, "点读图片处理失败");
            return;
        }
        int displaywidth, displayheight;
        // API 30 and above reads the current window bounds; older versions fall back to the
        // resource display metrics.
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            displaywidth = getWindowManager().getCurrentWindowMetrics().getBounds().width();
            displayheight = getWindowManager().getCurrentWindowMetrics().getBounds().height();
        } else {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            displaywidth = dm.widthPixels;
            displayheight = dm.heightPixels;
        }
        //把拍摄的图片按照高度压缩到屏幕高度得到它的宽度，计算比例，截取中间部分
        Bitmap zoomImg = zoomImgHeight(bitmap, displayheight);
        // Centers the screen-wide slice. For example, on a 1080x2340 screen a 3000x4000 photo
        // scaled to height 2340 is 1755 wide, so retX = |877 - 540| = 337 and the crop covers
        // columns 337 to 1416.
        int retX = Math.abs(zoomImg.getWidth() / 2 - displaywidth / 2);
        if (zoomImg.getWidth() < displaywidth) {
            //宽度不足屏幕宽度时按宽度放大，从左边截取
            zoomImg = zoomImgWidth(zoomImg, displaywidth);
            // When the photo scaled to screen height is narrower than the screen, it is scaled up
            // to screen width instead. Its height then exceeds the screen height, and the crop
            // takes the top-left screen-sized area: a 900x2340 image becomes 1080x2808 and rows 0
            // to 2340 are kept.
            retX = 0;
        }
        Matrix matrix = new Matrix();
        matrix.reset();

        // Produces a bitmap exactly the size of the screen, then cuts the frame out of it. x_kuang
        // + width and y_kuang + height must stay within the screen size, or Bitmap.createBitmap
        // throws IllegalArgumentException.
        Bitmap zoomImg2 = Bitmap.createBitmap(zoomImg, retX, 0, displaywidth, displayheight,
                matrix, true);

        //判断点读用户的操作,获取点读框的位置,并进行截取
        Bitmap retBitmap = Bitmap.createBitmap(zoomImg2, x_kuang, y_kuang, width, height,
                matrix, true);
        //将Bitmap里面的点读框截图进行压缩
        retBitmap = BitmapUtil.zoomImg(retBitmap, 750);

        // The cropped and resized bitmap is written as quality-90 JPEG, replacing any file already
        // at filePath. It is recycled only after the stream is closed.
        File file = new File(filePath);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        retBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        bos.flush();
        bos.close();
        retBitmap.recycle();

    }

    /**
     * Runs on the main looper, so it can touch views directly. Message 0 is the upload timeout
     * posted by updateOss; it is removed when the upload succeeds or fails, and in onPause when
     * finishing.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Stops the pending upload before showing the error page. Retry uploads the stored
                // path_upload/uri_upload again.
                task.cancel();
                multiStatePageManager.error();
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                    if (SystemUtil.isFastClick()) {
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


    private void updateOss(String filepath, Uri uri) {
        // Without a connection the error page is shown and the method returns before the timeout
        // is posted or any upload starts. Retry calls it again with the same arguments.
        if(Util.isConnect(this)==false){
            multiStatePageManager.error();
            multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                if (SystemUtil.isFastClick()) {
                    updateOss(filepath, uri);
                }
            });
            multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                finish();
                MyApplication.getInstance().exit_read_english();
            });
            return;
        }
        // Clears any earlier error state before a new attempt starts.
        multiStatePageManager.success();
        // If neither callback arrives within 8000 ms, the handler cancels the task and shows the
        // error page.
        handler.sendEmptyMessageDelayed(0, 8000);
        // The object name combines the user id with the current time in milliseconds, so every
        // attempt, retries included, uploads to a new key.
        final String name = FileUtils.getOssPath("storage/user_diandu/", "android_" + SharepUtils.getUserUSER_ID(mContext) + "_" +
                System.currentTimeMillis() + ".jpg");
        PutObjectRequest put;
        // A non-null Uri takes precedence; the file path is used only when the Uri is null.
        if (uri != null) {
            put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), name, uri);
        } else {
            put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), name, filepath);
        }
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Removes the pending timeout so it cannot cancel a finished task or show an error
                // after success.
                handler.removeCallbacksAndMessages(null);
                // The URL is built from the same bucket and object name used for the upload.
                ossurl = oss.presignPublicObjectURL(GetHostBean.Urls.getInstance().getK_ossFilePath(), name);
                if (what == IMAGE_UPDATE) {
                    updatePic(ossurl);
                } else {
                    getImage(ossurl);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Clears the timeout so the error listeners are not set up twice.
                handler.removeCallbacksAndMessages(null);
                multiStatePageManager.error();
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                    if (SystemUtil.isFastClick()) {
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

    /**
     * Sends the uploaded URL, together with the book id and picture id, to the page endpoint. The
     * request is tagged with the class name so onBackPressed can cancel it, and connect and read
     * timeouts are both 8 seconds.
     */
    private void updatePic(final String ossurl) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("bookid", bid);
        params.put("picid", pid);
        params.put("pic", ossurl);
        Map<String, String> map = new HashMap<>();
        map.put("APP-Key", "APP-Secret");
        map.put("APP-Secret", "APP-Secret");
        String url = NetConfig.DIANDUSHU_IMAGESEARCH_PAGE;
        OkHttpUtils.get().url(url).tag(getLocalClassName).params(params).headers(map).build().connTimeOut(8 * 1000).readTimeOut(8 * 1000).execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // Shows the error page on any request error. Retry sends the same URL again
                // without re-uploading.
                multiStatePageManager.error();
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                    if (SystemUtil.isFastClick()) {
                        updatePic(ossurl);
                    }
                });
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                    finish();
                    MyApplication.getInstance().exit_read_english();
                });
            }

            @Override
            public void onResponse(String response, int id) {
                multiStatePageManager.success();
                Gson gson = new Gson();
                ImageSearch imageSearch = gson.fromJson(response, ImageSearch.class);
                // Code 2000 is handled and the activity finishes. 2099 calls AgainLogin2 and shows
                // a login dialog, as do 1001 and 1002. Any other code only leaves the success
                // state shown.
                int code = imageSearch.getCode();
                if (code == 2000) {
                    // Type "1" stores the uploaded URL in preferences. Any other type increments
                    // this user's counter in preferences, whose key is the prefix plus the user
                    // id, and opens NoContentActivity with the image and book details.
                    if ("1".equals(imageSearch.getData().getType())) {
                        SharepUtils.setString_info(mContext, ossurl, "self_diandu_book_oss_url");
                    } else {
                        String sharep_id = SharepUtils.getUserUSER_ID(mContext);
                        int count = SharepUtils.getInt(mContext, "self_book_error_count_tag" + sharep_id, 0);
                        SharepUtils.setInt(mContext, "self_book_error_count_tag" + sharep_id, count + 1);
                        Intent intent = new Intent(DealImgActivity.this, NoContentActivity.class);
                        //传递图片
                        if (pub_path == null) {
                            intent.putExtra("uri", uri);
                        } else {
                            intent.putExtra("pub_path", pub_path);
                        }
                        intent.putExtra("bid", bid);
                        intent.putExtra("pid", pid);
                        intent.putExtra("title", title);
                        intent.putExtra("page", page);
                        startActivity(intent);
                    }
                    finish();
                } else if (code == 2099) {
                    HttpUtils.AgainLogin2();
                    HttpUtils.showExitLoginDialog(DealImgActivity.this, "检测到账号在其他设备登录，请重新登录", 2);
                } else if (code == 1001) {
                    HttpUtils.showExitLoginDialog(DealImgActivity.this, "请先登录", 2);
                } else if (code == 1002) {
                    HttpUtils.showExitLoginDialog(DealImgActivity.this, "请先登录", 2);
                }
            }
        });
    }


    public void getImage(final String ossurl) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("imgurl", ossurl);
        Map<String, String> map = new HashMap<>();
        map.put("APP-Key", "APP-Secret");
        map.put("APP-Secret", "APP-Secret");
        // Searches by image using only the uploaded URL. The reply's type decides which of three
        // screens opens next.
        String url = NetConfig.DIANDUSHU_IMAGESEARCH;
        OkHttpUtils.get().url(url).tag(getLocalClassName).params(params).headers(map).build().connTimeOut(8 * 1000).readTimeOut(8 * 1000).execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // Any error but a request cancelled by leaving shows the error page.
                if(!call.isCanceled()){
                    multiStatePageManager.error();
                    multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                        if (SystemUtil.isFastClick()) {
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
                // The success state is set before parsing, so a reply without a handled code
                // leaves the user on the loading screen.
                multiStatePageManager.success();
                Gson gson = new Gson();
                ImageSearch imageSearch = gson.fromJson(response, ImageSearch.class);
                int code = imageSearch.getCode();
                if (code == 2000) {
                    // Type "1" opens the reading screen with what set to 2 and the book and
                    // picture ids from the reply. It also sets the "home_book_refresh" flag.
                    if ("1".equals(imageSearch.getData().getType())) {
                        Intent intent = new Intent(DealImgActivity.this, Reading2ContentActivity.class);
                        //到点读书的界面
                        bid = imageSearch.getData().getBook_id();
                        pid = imageSearch.getData().getPic_id();
                        intent.putExtra("what", 2);
                        intent.putExtra("bid", bid);
                        intent.putExtra("pid", pid);
                        SharepUtils.setString_info(mContext, "1", "home_book_refresh");
                        startActivity(intent);
                        finish();
                    } else if ("2".equals(imageSearch.getData().getType())) {
                        SharepUtils.setString_info(DealImgActivity.this, "1", "home_book_refresh");
                        Intent intent = new Intent(DealImgActivity.this, NoContentActivity.class);
                        //传递图片
                        if (pub_path == null) {
                            intent.putExtra("uri", uri);
                        } else {
                            intent.putExtra("pub_path", pub_path);
                        }
                        intent.putExtra("ossurl", ossurl);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other type adds one to the same per-user counter that updatePic
                        // uses, then opens NothingBookActivity with the image, URL and margin.
                        String sharep_id = SharepUtils.getUserUSER_ID(mContext);
                        int count = SharepUtils.getInt(mContext, "self_book_error_count_tag" + sharep_id, 0);
                        SharepUtils.setInt(mContext, "self_book_error_count_tag" + sharep_id, count + 1);
                        Intent intent2 = new Intent(DealImgActivity.this, NothingBookActivity.class);
                        //传递图片
                        if (pub_path == null) {
                            intent2.putExtra("uri", uri);
                        } else {
                            intent2.putExtra("pub_path", pub_path);
                        }
                        intent2.putExtra("ossurl", ossurl);
                        intent2.putExtra("margin", margin);
                        startActivity(intent2);
                        finish();
                    }
                } else if (code == 2099) {
                    HttpUtils.AgainLogin2();
                    // These dialogs pass 1 as the last argument, where updatePic passes 2.
                    HttpUtils.showExitLoginDialog(DealImgActivity.this, "检测到账号在其他设备登录，请重新登录", 1);
                } else if (code == 1001) {
                    HttpUtils.showExitLoginDialog(DealImgActivity.this, "请先登录", 1);
                } else if (code == 1002) {
                    HttpUtils.showExitLoginDialog(DealImgActivity.this, "请先登录", 1);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result code 1 repeats getImage, and request code 2 with result code
        // 1 repeats updatePic. Both reuse ossurl, so no new upload happens; any other result code
        // closes the activity.
        if (requestCode == 1) {
            if (resultCode == 1) {
                getImage(ossurl);
            } else {
                finish();
            }
        } else if (requestCode == IMAGE_UPDATE) {
            if (resultCode == 1) {
                updatePic(ossurl);
            } else {
                //退出
                finish();
            }
        }
    }

    /**
     * uri_upload, path_upload and is_selectimg are assigned in onCreate. The handler's timeout
     * retry reads the first two.
     */
    private Uri uri_upload = null;
    private String path_upload = null;
    /**
     * Set from the "isselectimg" extra. The default false means the crop-and-save path runs.
     */
    private boolean is_selectimg = false;

    @Override
    public void onBackPressed() {
        // Cancels the upload task and every OkHttp request tagged with this class name. getImage's
        // error callback checks isCanceled, so no error page appears after leaving.
        super.onBackPressed();
        if (task != null) {
            task.cancel();
        }
        OkHttpUtils.getInstance().cancelTag(getLocalClassName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timeout is dropped only when the activity is finishing; an ordinary pause keeps it
        // pending, so it can still fire when the activity resumes.
        if (isFinishing()) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
