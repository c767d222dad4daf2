/*
 * Shows a printable copybook preview built from a list of page image URLs that the server returns
 * for the given type and classid. Each page is loaded with Glide into its own ImageView. A loaded
 * page gets a watermark, is cropped to A4 proportions and is stored by index in bitmaps. A failed
 * page keeps its placeholder image. A main-looper Handler coordinates the rest: it closes the wait
 * dialog once every page is in, shows a reload prompt on failure or timeout, and saves the pages
 * to the gallery or sends them to the print service as a PDF.
 */
package com.jalririo.yingyudiandu.shengzi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.practise.util.PdfDocumentAdapter;
import com.jalririo.yingyudiandu.shengzi.bean.ZitieYulanListBean;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.PhotoUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.handwrite.util.BitmapUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.galvirex.upload.utils.ThreadPoolWrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ShengziZitiedayinActivity extends ShareBaseActivity implements View.OnClickListener {

    private MultiStatePageManager multiStatePageManager;
    private Dialog mDialog;
    private LinearLayout ll_zitiepage;
    /**
     * One slot per page, in the same order as the URL list, holding null until that page is loaded
     * or falls back to its placeholder; both saving and printing read it.
     */
    private final ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * Reload prompt, kept in a field so a second failure or the timeout does not stack another
     * copy on top of a showing one.
     */
    private AlertDialog dialog;
    private ZitieYulanListBean zitieListBean;
    private LinearLayout ll_bottom;
    private ImageView view_1;
    private String type = null;
    private String classid = null;
    private int successImg = 0;
    /**
     * Number of page URLs in the last successful response; fixes how many slots and ImageViews
     * createWordView creates.
     */
    private int pageNum = 0;
    /**
     * Set when any page fails to load; blocks the all-loaded message so the wait dialog is closed
     * by the failure path instead.
     */
    private boolean fail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shengzi_zitiedayin);
        // Registered with the application so that exit_shengzi, triggered by tv_web_off, can close
        // this screen together with the related ones.
        MyApplication.getInstance().addActivity_shengzi(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("type")) {
            type = bundle.getString("type");
        }
        if (bundle != null && bundle.containsKey("classid")) {
            classid = bundle.getString("classid");
        }


        // Views and the state manager must exist before the request, because both response
        // callbacks use them.
        initView();
        getZitieListData(type, classid);
    }

    /**
     * Sends the user id and key from shared preferences plus type and classid as query parameters;
     * a missing extra is passed as null.
     */
    private void getZitieListData(String type, String classid) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("type", type);
        params.put("classid", classid);

        Map<String, String> map = new HashMap<>();
        map.put("APP-Key", "APP-Secret");
        map.put("APP-Secret", "APP-Secret");
        String url = NetConfig.SHENGZI_ZITIEYULANLIST;
        // Connect and read timeouts are 8 seconds each; a timeout ends up in onError.
        OkHttpUtils.get().url(url).params(params).headers(map).build().connTimeOut(8000).readTimeOut(8000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Switches to the error page; the retry listener reissues the same request
                        // with the same arguments, and the finish listener closes the screen.
                        multiStatePageManager.error();
                        ViewGroup contentFrameLayout = findViewById(android.R.id.content);
                        hideKeyboard(contentFrameLayout);
                        setStatusBar();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            getZitieListData(type, classid);
                        });
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        Gson gson = new Gson();
                        zitieListBean = gson.fromJson(response, ZitieYulanListBean.class);
                        // Code 2000 means the list is usable: pageNum comes from its size and
                        // createWordView starts every page load. Any other code hides the bottom
                        // bar and shows the server message in the empty view.
                        if (zitieListBean.getCode() == 2000) {
                            pageNum = zitieListBean.getData().getList().size();
                            ll_zitiepage.addView(createWordView());
                            ll_bottom.setVisibility(View.VISIBLE);
                            view_1.setVisibility(View.VISIBLE);
                        } else {
                            ll_bottom.setVisibility(View.GONE);
                            view_1.setVisibility(View.GONE);
                            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_empty_content)).setText(zitieListBean.getMsg());
                        }
                    }
                });
    }

    private void initView() {
        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        ImageView iv_ceping_home_share = findViewById(R.id.iv_ceping_home_share);
        tv_home_title.setText("字帖预览");
        tv_web_off.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);
        iv_ceping_home_share.setOnClickListener(this);
        iv_ceping_home_share.setVisibility(View.VISIBLE);
        // The state manager wraps this screen's content so error and success states can be
        // switched from the network callbacks.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        ll_zitiepage = findViewById(R.id.ll_zitiepage);
        findViewById(R.id.ll_savezitie).setOnClickListener(this);
        findViewById(R.id.ll_dayinzitie).setOnClickListener(this);
        ll_bottom = findViewById(R.id.ll_bottom);
        view_1 = findViewById(R.id.view_1);
    }

    /**
     * 存储权限询问弹框
     */
    private void show_quanxian_dialog(List<String> permissions) {
        // Shown only after a permanent denial, when the system will no longer prompt; the confirm
        // button opens the app's permission settings for the denied list.
        AlertDialog dialog = new AlertDialog.Builder(ShengziZitiedayinActivity.this)
               .setContentView(R.layout.dialog_ai_diandu)
               .setText(R.id.buyactivity_sure, "去设置")
               .setText(R.id.buyactivity_cancel, "取消")
               .setText(R.id.buyactivity_sure_aler_tv1, "需要存储权限为您提供保存图片服务，请您前往系统设置进行开启。")
                .show();
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            XXPermissions.startPermissionActivity(getApplicationContext(), permissions);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());
    }

    public void checkPermission(Context context) {
        // Above API 28 the save goes through without a runtime storage request; older versions
        // must hold Constant.SAVE_IMAGE first.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            saveImg();
        } else {
            XXPermissions.with(context)
                    .permission(Constant.SAVE_IMAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // Saves only when every requested permission was granted; a partial
                            // grant does nothing.
                            if (all) {
                                saveImg();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                show_quanxian_dialog(permissions);
                            } else {
                                Toast.makeText(context.getApplicationContext(),
                                        "权限申请失败！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    private void saveImg() {
        // Saves each page in list order, passing its index; end is true only for the last one,
        // e.g. with three pages the flags are false, false, true.
        for (int i = 0; i < bitmaps.size(); i++) {
            boolean end = i == (bitmaps.size() - 1);
            // API 29 and above use saveImageToGallery2; older versions use saveImageToGallery1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PhotoUtils.saveImageToGallery2(mContext, bitmaps.get(i), end, i);
            } else {
                PhotoUtils.saveImageToGallery1(mContext, bitmaps.get(i), end, i);
            }
        }
    }

    private void addGroupImage(final int i, final ImageView imageView, String imgurl) {
        // The listener handles failure and counting, while the target below receives the decoded
        // bitmap; returning false from both methods leaves Glide's normal handling in place.
        RequestListener<Bitmap> requestListener = new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // On failure the page's slot is filled through initCanvas with isLoad false, so
                // the placeholder already shown in the ImageView is what gets stored.
                if (!isFinishing() && !isDestroyed()){
                    Bitmap originBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_mubanzhanwei);
                    Bitmap bitmap = originBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    initCanvas(bitmap, imageView, i, false);
                    fail = true;
                    if (dialog != null && dialog.isShowing()) return false;
                    // Removing and re-posting message 5 with a 1 s delay means several pages
                    // failing close together produce a single reload prompt.
                    Canhandler.removeMessages(5);
                    Canhandler.sendEmptyMessageDelayed(5, 1000);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                successImg++;
                return false;
            }
        };

        CustomTarget<Bitmap> customTarget = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Callbacks that arrive after the activity is finishing or destroyed are ignored,
                // so no view or slot is touched.
                if (!isFinishing() && !isDestroyed()) {
                    initCanvas(resource, imageView, i, true);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        };
        GlideTry.glideBitmapTry(mContext, imgurl, requestListener, customTarget);
    }

    /**
     * Scales uniformly so the result has the given height; e.g. a 200x100 image with newHeight 66
     * gives scale 0.66 and a 132x66 bitmap.
     */
    private Bitmap zoomImg(Bitmap bm, float newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scale = newHeight / height;
        float scaleWidth = scale;
        float scaleHeight = scale;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    private void initCanvas(Bitmap mBitmap, ImageView imageView, int progress, boolean isLoad) {
        if (isLoad) {
            // Drawing in place requires mBitmap to be mutable; the watermark is painted directly
            // onto the page bitmap.
            Canvas canvas = new Canvas(mBitmap);
            int width = canvas.getWidth();
            // Positions are designed for a 1080-pixel-wide page and scaled by hs; for a 2160-wide
            // page hs is 2, so the watermark sits at x 1528, y 2800 with a height of 132.
            float hs = width / 1080f;
            float y = "1".equals(type) ? 1400f * hs : 1400f * hs;
            float x = 764f * hs;
            Bitmap watermark = BitmapFactory.decodeResource(getResources(), R.drawable.dayin_shuiyin);
            watermark = zoomImg(watermark, 66f * hs);
            Paint paint = new Paint();
            RectF dst = new RectF();
            dst.left = x;
            dst.right = x + watermark.getWidth();
            dst.top = y;
            dst.bottom = y + watermark.getHeight();
            canvas.drawBitmap(watermark, null, dst, paint);

            // 1.4142857 is close to the A4 height-to-width ratio, so a 1080-wide page is cropped
            // to 1527 high. If the bitmap is shorter than that, createBitmap throws, the exception
            // is caught and the uncropped bitmap is kept.
            int height = (int) (1.4142857f * width);
            try {
                mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height);
            } catch (Exception e) {
                e.printStackTrace();
            }
            imageView.setImageBitmap(mBitmap);
        } else {
            // The failure path reads whatever the ImageView currently shows, which createWordView
            // set to the placeholder; the cast requires it to be a BitmapDrawable.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
            mBitmap = bitmapDrawable.getBitmap();
        }
        // Stores by index, so the slot must already exist; createWordView fills every slot with
        // null before any load starts.
        bitmaps.set(progress, mBitmap);

        boolean all = true;
        for (int j = 0; j < bitmaps.size(); j++) {
            if (bitmaps.get(j) == null) {
                all = false;
                break;
            }
        }

        // Only when every slot is filled and no page failed is message 1 posted, 1 s later, to
        // close the wait dialog and cancel the 8-second timeout.
        if (all && !fail) {
            Canhandler.sendEmptyMessageDelayed(1, 1000);
        }
    }


    private void doPhotoPrint(ArrayList<Bitmap> bitmaps) {
        final Dialog dialog = DialogWhiteUtils.showWaitDialog(mContext, true, false);
        // PNG encoding and PDF building run on the thread pool behind a wait dialog; the runnable
        // is kept in a field so onDestroy can withdraw it.
        runnable = () -> {
            ArrayList<String> imgPaths = new ArrayList<>();
            String userPath = FileUtils.getUserPath(mContext, "/user_image/");
            int PDF_W = 0;
            int PDF_H = 0;


            for (int i = 0; i < bitmaps.size(); i++) {
                String imgpath = "image_" + i;
                // Each page is written at quality 100 as image_i in the user image folder, and the
                // returned paths keep page order for the PDF.
                imgPaths.add(BitmapUtil.saveImage(bitmaps.get(i), 100, "PNG", userPath, imgpath));
                // The PDF page size is the largest width and height seen; e.g. pages of 1080x1527
                // and 1080x1500 give 1080x1527.
                PDF_W = Math.max(bitmaps.get(i).getWidth(), PDF_W);
                PDF_H = Math.max(bitmaps.get(i).getHeight(), PDF_H);
            }

            final String pdfPath = BitmapUtil.imgOfPdf(PDF_W, PDF_H, imgPaths, userPath + "calligraphy_pdf.pdf");


            // Print setup must happen on the UI thread. A non-empty path starts a monochrome A4
            // job read through PdfDocumentAdapter, otherwise a toast reports the error; the wait
            // dialog closes in both cases.
            ThreadPoolWrap.runOnUiThread(() -> {
                if (StringUtils.isNotEmptypro(pdfPath)) {
                    PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                    PrintAttributes.Builder printBuilder = new PrintAttributes.Builder();
                    printBuilder.setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME);
                    PrintAttributes.MediaSize mediaSize = PrintAttributes.MediaSize.ISO_A4;
                    printBuilder.setMediaSize(mediaSize);
                    String printJobName = getString(R.string.app_name) + "字帖";
                    PdfDocumentAdapter adapter = new PdfDocumentAdapter(this, pdfPath);
                    printManager.print(printJobName, adapter, printBuilder.build());
                } else {
                    ToastUtil.showShort(getApplicationContext(), "打印错误！");
                }
                DialogWhiteUtils.closeDialog(dialog);
            });
        };
        ThreadPoolWrap.getThreadPool().executeTask(runnable);
    }

    private Runnable runnable = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending timeout, completion and failure messages so none of them opens or closes
        // dialogs after destruction.
        Canhandler.removeCallbacksAndMessages(null);
        if (runnable != null) {
            ThreadPoolWrap.getThreadPool().removeTask(runnable);
        }
    }

    /**
     * 字贴预览
     */
    private RelativeLayout createWordView() {
        // The wait dialog stays up until message 1 or message 5 closes it.
        mDialog = DialogWhiteUtils.showWaitDialog(mContext, true, false);
        RelativeLayout relativeLayout = (RelativeLayout) View.inflate(mContext, R.layout.activity_shengzi_view_page, null);
        LinearLayout linearLayout = relativeLayout.findViewById(R.id.linearLayout_list);
        linearLayout.removeAllViews();
        // Timeout: unless every page arrives first and message 1 removes it, the reload prompt
        // appears after 8 seconds.
        Canhandler.sendEmptyMessageDelayed(5, 8000);
        // Resetting the slots and the failure flag lets a reload from the prompt start over with
        // pageNum empty slots.
        bitmaps.clear();
        fail = false;
        for (int i = 0; i < pageNum; i++) {
            bitmaps.add(null);
        }
        for (int i = 0; i < pageNum; i++) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int mScreenWidth = dm.widthPixels;
            // Margins are scaled from a 1080-wide design, so 32 becomes 21 pixels on a 720-wide
            // screen.
            float hs = mScreenWidth / 1080f;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = lp.rightMargin = lp.bottomMargin = (int) (32f * hs);
            ImageView imageView;
            imageView = new ImageView(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            imageView.setBackgroundColor(getResources().getColor(R.color.white));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(lp);
            linearLayout.addView(imageView);
            // The placeholder is set before loading starts because the failure path stores this
            // drawable as the page.
            imageView.setImageResource(R.drawable.img_mubanzhanwei);
            String imgUrl = zitieListBean.getData().getList().get(i);
            successImg = 0;
            addGroupImage(i, imageView, imgUrl);
        }
        return relativeLayout;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the wait dialog when the screen loses focus so it is not left attached.
        DialogWhiteUtils.closeDialog(mDialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_web_off:
                MyApplication.getInstance().exit_shengzi();
                break;
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.iv_ceping_home_share:
                initSharePopupWindow(findViewById(R.id.rec_layout), "我正在使用【点读君】学习生字，你也来体验吧！", 1);
                break;
            case R.id.ll_dayinzitie:
                // The fast-click guard drops repeated taps; printing and saving both go through
                // the Handler on the main looper.
                if (Util.isFastClick()) {
                    Message msg = new Message();
                    msg.what = 4;
                    Canhandler.sendMessage(msg);
                }
                break;
            //保存字帖
            case R.id.ll_savezitie:
                if (Util.isFastClick()) {
                    Message msg = new Message();
                    msg.what = 2;
                    Canhandler.sendMessage(msg);
                }
                break;
        }
    }

    /**
     * Message codes: 1 means all pages are loaded, 2 means save, 4 means print, and 5 means a load
     * failed or timed out.
     */
    private final Handler Canhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    DialogWhiteUtils.closeDialog(mDialog);
                    Canhandler.removeMessages(5);
                    break;
                case 2:
                    DialogWhiteUtils.closeDialog(mDialog);
                    // Saving does not check for empty slots before the permission check runs.
                    checkPermission(mContext);
                    break;
                case 4:
                    // Printing is refused while any page is still null, which avoids building a
                    // PDF with missing pages.
                    if (bitmaps.contains(null)) {
                        ToastUtil.showShort(getApplicationContext(), "图片加载中，请稍后再试");
                        break;
                    }
                    doPhotoPrint(bitmaps);
                    break;
                case 5:
                    DialogWhiteUtils.closeDialog(mDialog);
                    // Removes any other queued message 5 so the prompt is built once for this
                    // round.
                    Canhandler.removeMessages(5);
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = new AlertDialog.Builder(mContext)
                                .setContentView(R.layout.dialog_ai_diandu)
                                .setText(R.id.buyactivity_sure, "重新加载")
                                .setText(R.id.buyactivity_cancel, "取消")
                                .setText(R.id.buyactivity_sure_aler_tv1, "图片加载失败，请重新加载")
                                .show();
                        // The prompt cannot be dismissed by back or an outside tap; the user must
                        // choose reload or cancel.
                        dialog.setCancelable(false);
                        dialog.setOnClickListener(R.id.buyactivity_sure,
                                v -> {
                                    if (SystemUtil.isFastClick()) {
                                        // Reload rebuilds the page views from the list already
                                        // held and does not send a new network request.
                                        ll_zitiepage.removeAllViews();
                                        ll_zitiepage.addView(createWordView());
                                dialog.dismiss();
                            }
                        });
                        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());
                    }
                    break;
            }
        }
    };
}
