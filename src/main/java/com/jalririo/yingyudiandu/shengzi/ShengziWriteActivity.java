/*
 * Hosts a handwriting canvas where the user writes a character, then sends the drawing to a server
 * for checking. Starting data comes from intent extras, and a free-use count is fetched on
 * creation. When check is pressed, the stroke counter kept by the PaintView step callbacks must
 * match the count from the extras. The flow then runs judgeFreeTime, getBitmap, ossUpload and
 * image_UploadAndOcr in that order, and the last one opens ShengziResultActivity on success. Each
 * login prompt uses its type number as the request code, so onActivityResult can resume the step
 * that was interrupted.
 */
package com.jalririo.yingyudiandu.shengzi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.pay.WXPayActivity;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.handwrite.view.PaintView;
import com.jalririo.yingyudiandu.utils.handwrite.view.SquareImageView;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.galvirex.upload.utils.AppUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Taps from the title bar and the bottom button row all go to onClick. The PaintView step
 * callbacks keep bihuashu and the undo and rewrite icons in step with the canvas.
 */
public class ShengziWriteActivity extends ShareBaseActivity implements View.OnClickListener {


    private PaintView paintView;

    private String gifurl = null;
    private String wordid = null;
    private String pinyinxieyixie = null;
    private String word = null;
    private String is_write = null;
    /**
     * Running stroke counter. Each new or recovered step raises it, each undo lowers it and a
     * clear sets it to zero. It is sent to the server as stroke_num and compared against
     * shengzibihuashu before any upload.
     */
    private int bihuashu = 0;
    /**
     * Parsed from the shengzibihuashu extra. It stays 0 when the extra is missing, and a string
     * that cannot be parsed also gives 0 through the catch in initData.
     */
    private int shengzibihuashu = 0;
    /**
     * Free uses reported by the server. For non-SVIP users it is decremented locally after each
     * accepted or rejected check. judgeFreeTime sets it to -999 when none remain, and that
     * negative value is what makes a 2001 reply show the deduction toast.
     */
    private int freetime = 0;

    private OSS oss;
    private OSSAsyncTask<PutObjectResult> task;
    /**
     * Wait dialog opened by getBitmap. It is closed by whichever path ends the attempt: the
     * offline branch, the ossUpload failure, or either image_UploadAndOcr callback.
     */
    private Dialog mDialog;
    private ACache aCache;
    /**
     * Server message from the last successful free-time query. The type 0 confirmation dialog
     * shows it.
     */
    private String MSG;
    /**
     * can_click becomes true once any free-time response has been parsed; can_click1 becomes true
     * only when that response had code 2000. The check button waits for the first flag and queries
     * again while the second is false.
     */
    private boolean can_click = false;
    private boolean can_click1 = false;
    /**
     * Set when the server rejects the writing (code 2001). Every step callback clears it, and
     * while it is set the check button refuses to submit.
     */
    private boolean is_shibieerror = false;

    // Kept for retrying the recognition request after re-login
    private byte[] bitmapByte_1;
    private String oss_url_1;

    private MultiStatePageManager multiStatePageManager;

    private ImageView iv_chongxie, iv_chexiao;


    /**
     * Masks out the screen-size bits of the configuration and treats both large and xlarge layouts
     * as tablets.
     */
    private boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * Copies each extra only when it is present. Missing values stay null (or 0 for the count), so
     * later checks such as "0".equals(is_write) treat them as absent.
     */
    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("gifurl")) {
            gifurl = bundle.getString("gifurl");
        }
        if (bundle != null && bundle.containsKey("wordid")) {
            wordid = bundle.getString("wordid");
        }
        if (bundle != null && bundle.containsKey("word")) {
            word = bundle.getString("word");
        }
        if (bundle != null && bundle.containsKey("is_write")) {
            is_write = bundle.getString("is_write");
        }
        if (bundle != null && bundle.containsKey("pinyinxieyixie")) {
            pinyinxieyixie = bundle.getString("pinyinxieyixie");
        }
        if (bundle != null && bundle.containsKey("shengzibihuashu")) {
            String bihua_strr = bundle.getString("shengzibihuashu");
            try {
                shengzibihuashu = Integer.parseInt(bihua_strr);
            } catch (Exception e) {
                shengzibihuashu = 0;
                e.printStackTrace();
            }
        }

    }

    private void initView() {
        // Must be assigned here, because the free-time request started earlier in onCreate uses
        // this manager in both of its callbacks.
        multiStatePageManager = MultiStatePageManager.inject(mContext);

        ImageView tvWebOff = (ImageView) findViewById(R.id.tv_web_off);
        ImageView ivWebBack = (ImageView) findViewById(R.id.iv_web_back);
        ImageView iv_ceping_home_share = (ImageView) findViewById(R.id.iv_ceping_home_share);
        TextView tvHomeTitle = (TextView) findViewById(R.id.tv_home_title);
        tvHomeTitle.setText("写一写");
        tvWebOff.setVisibility(View.VISIBLE);
        ivWebBack.setVisibility(View.VISIBLE);
        iv_ceping_home_share.setVisibility(View.VISIBLE);
        tvWebOff.setOnClickListener(this);
        ivWebBack.setOnClickListener(this);
        iv_ceping_home_share.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Canvas side length: the full screen width minus a 36 dp margin. It is applied as a
        // square to both the PaintView and the grid background.
        int paint_width = screenWidth - AppUtils.dp2px(36);

        paintView = (PaintView) findViewById(R.id.gridPaintView);

        // Each callback also clears is_shibieerror, so any edit after a rejected check allows a
        // new submission. After an undo, changeButton(bihuashu > 0) greys the icons once the count
        // drops to zero.
        paintView.setStepCallback(new PaintView.StepCallback() {
            @Override
            public void onOperateStatusChanged() {
                bihuashu = bihuashu + 1;
                changeButton(true);
                is_shibieerror = false;
            }

            @Override
            public void onClear() {
                is_shibieerror = false;
                bihuashu = 0;
                changeButton(false);
            }

            @Override
            public void onQuash() {
                is_shibieerror = false;
                bihuashu = bihuashu - 1;
                changeButton(bihuashu > 0);
            }

            @Override
            public void onRecover() {
                is_shibieerror = false;
                bihuashu = bihuashu + 1;
                changeButton(true);
            }

            @Override
            public void onDownListener() {
            }

            @Override
            public void onClickListener() {
            }
        });

        TextView rxw_pinyinxieyixie = (TextView) findViewById(R.id.tv_pinyinxieyixie);
        rxw_pinyinxieyixie.setText(pinyinxieyixie);

        LinearLayout paint_layout = (LinearLayout) findViewById(R.id.ll_shouxietop);
        ImageView rxw_wr_paint_bg_gif = (ImageView) findViewById(R.id.iv_giff);
        paintView.setSize(paint_width, paint_width, null);
        LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_content);
        LinearLayout ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        LinearLayout ll_writercontent = (LinearLayout) findViewById(R.id.ll_writercontent);
        // Deferred with post so that getBottom and getTop read positions after the views have been
        // laid out; during onCreate they are not yet measured.
        llContent.post(new Runnable() {
            @Override
            public void run() {
                ImageView rxw_wr_paint_bg = (SquareImageView) findViewById(R.id.img_bg);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rxw_wr_paint_bg.getLayoutParams();
                layoutParams.width = paint_width;
                layoutParams.height = paint_width;

                rxw_wr_paint_bg.setImageResource(R.drawable.img_xieyixietianzige_big);
                rxw_wr_paint_bg.setLayoutParams(layoutParams);


                int bg_bottom = rxw_wr_paint_bg.getBottom();
                int bottom_top = ll_bottom.getTop();
                // On tablets the canvas, background and container are capped at 70 percent of the
                // screen width and centred with left padding. For example, a 1600 px wide screen
                // gives maxwidth 1120 and padding (1600 - 1120) / 2 = 240.
                if (isTablet(mContext)) {
                    int maxwidth = screenWidth * 7 / 10;

                    LinearLayout.LayoutParams ll_writercontent_params = (LinearLayout.LayoutParams) ll_writercontent.getLayoutParams();
                    ll_writercontent_params.width = maxwidth;
                    ll_writercontent_params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    RelativeLayout.LayoutParams paintViewParams = (RelativeLayout.LayoutParams) paintView.getLayoutParams();
                    paintViewParams.width = maxwidth;
                    paintViewParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    rxw_wr_paint_bg.setImageResource(R.drawable.img_xieyixietianzige_big);
                    rxw_wr_paint_bg.setLayoutParams(paintViewParams);
                    paintView.setLayoutParams(paintViewParams);
                    ll_writercontent.setLayoutParams(ll_writercontent_params);
                    paintView.setSize(maxwidth, maxwidth, null);
                    paint_layout.setPadding((screenWidth - maxwidth) / 2, paint_layout.getPaddingTop(), 0, paint_layout.getPaddingBottom());
                } else {
                    // On phones, when the grid background reaches below the top of the bottom
                    // button bar, the animation image shrinks by the overlap. With bg_bottom 900
                    // and bottom_top 860, each side of its 106 dp square loses 40 px.
                    if (bottom_top < bg_bottom) {
                        int mar = bg_bottom - bottom_top;
                        rxw_wr_paint_bg_gif.setLayoutParams(
                                new LinearLayout.LayoutParams(AppUtils.dp2px(106) - mar,
                                        AppUtils.dp2px(106) - mar));
                    }
                }

                // Loaded only after any resizing above, so the image is placed into its final
                // bounds.
                GlideTry.glideTry(mContext, gifurl, R.drawable.zhanwei_shengzigif, rxw_wr_paint_bg_gif);
            }
        });


        LinearLayout ll_zuopinbang = (LinearLayout) findViewById(R.id.ll_zuopinbang);
        LinearLayout ll_jianchashouxie = (LinearLayout) findViewById(R.id.ll_jianchashouxie);
        LinearLayout ll_chexiao = (LinearLayout) findViewById(R.id.ll_chexiao);
        LinearLayout ll_chongxie = (LinearLayout) findViewById(R.id.ll_chongxie);
        iv_chexiao = (ImageView) findViewById(R.id.iv_chexiao);
        iv_chongxie = (ImageView) findViewById(R.id.iv_chongxie);
        ll_zuopinbang.setOnClickListener(this);
        ll_jianchashouxie.setOnClickListener(this);
        ll_chexiao.setOnClickListener(this);
        ll_chongxie.setOnClickListener(this);


        ImageView view_1 = (ImageView) findViewById(R.id.view_1);
        // An is_write extra of "0" hides the bottom row and view_1 with INVISIBLE. Their space is
        // kept, so the canvas above does not move.
        if ("0".equals(is_write)) {
            ll_bottom.setVisibility(View.INVISIBLE);
            view_1.setVisibility(View.INVISIBLE);
        } else {
            ll_bottom.setVisibility(View.VISIBLE);
            view_1.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shengzi_write);
        // Registers this screen with the application object, which the close button later reaches
        // through exit_shengzi.
        MyApplication.getInstance().addActivity_shengzi(this);
        oss = OssUtils.initOss(this);
        aCache = ACache.get(mContext);
        // Sent with iswanxing 0, so a failure code in the reply raises no login prompt. It only
        // primes freetime, MSG and the two click flags before the user presses check.
        getFreeTime(0);
        initData();
        initView();
    }

    /**
     * True shows the active undo and rewrite icons; false shows the grey ones.
     */
    private void changeButton(boolean now_yellow) {
        if (now_yellow) {
            iv_chexiao.setImageResource(R.drawable.icon_shengzichexiao);
            iv_chongxie.setImageResource(R.drawable.icon_shengzichongxie);
        } else {
            iv_chexiao.setImageResource(R.drawable.icon_shengzichexiao_gray);
            iv_chongxie.setImageResource(R.drawable.icon_shengzichongxie_gray);
        }
    }

    /**
     * Queries the remaining free uses. Code 2000 stores freetime and MSG and sets can_click1;
     * can_click is set after every parsed response. Because can_click is tested before it is set
     * at the end, the first response only records state, while a later call goes straight on to
     * judgeFreeTime. A non-zero iswanxing enables login prompts for 2099 and 1001 and a toast for
     * other codes.
     */
    private void getFreeTime(int iswanxing) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map.put("key", SharepUtils.getUserUSER_KEY(mContext));
        if ("dx".equals(getString(R.string.app_name_s))) {
            String book_id = SharepUtils.getString_info(this, "main_1_bookid");
            map.put("bookid_self", book_id);
        }

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("APP-Key", "APP-Secret");
        headerMap.put("APP-Secret", "APP-Secret");
        String url = NetConfig.SHENGZI_MIANFEICISHU;
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .headers(headerMap)
                .build()
                .connTimeOut(8000)
                .readTimeOut(8000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the error page offers two choices: retry, which
                        // repeats the same query with the same iswanxing, or finish the activity.
                        multiStatePageManager.error();
                        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
                        hideKeyboard(contentView);
                        setStatusBar();
                        multiStatePageManager.setListener(new MultiStatePageManager.OnRetryEventListener() {
                            @Override
                            public void onRetryEvent() {
                                getFreeTime(iswanxing);
                            }
                        });
                        multiStatePageManager.setListener(new MultiStatePageManager.OnFinishEventListener() {
                            @Override
                            public void onFinishEvent() {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        setStatusBar_mainColor();

                        Gson gson = new Gson();
                        MyDataBean fromJson = gson.fromJson(response, MyDataBean.class);
                        int code = fromJson.getCode();
                        // Reset before the code is checked, so a non-2000 reply leaves zero free
                        // uses rather than a stale count.
                        freetime = 0;
                        if (code == 2000) {
                            can_click1 = true;
                            freetime = fromJson.getData();
                            MSG = fromJson.getMsg();
                            if (can_click) {
                                judgeFreeTime();
                            }
                        } else {
                            if (iswanxing != 0) {
                                if (code == 2099) {
                                    HttpUtils.AgainLogin2();
                                    showAlert(1, "检测到账号在其他设备登录，请重新登录");
                                } else if (code == 1001) {
                                    showAlert(1, "请先登录");
                                } else {
                                    ToastUtil.showShort(getApplicationContext(), fromJson.getMsg());
                                }
                            }
                        }
                        can_click = true;
                    }
                });
    }


    /**
     * Sends the uploaded image URL, word id and stroke count to the recognition endpoint, and the
     * reply code picks the next step. 2000 accepts and opens the result screen. 2002 offers ways
     * to gain points. 2099 saves the bytes and URL in the retry fields and asks for login with
     * request code 5. 2001 marks the writing as wrong. Any other code shows the server message.
     */
    public void image_UploadAndOcr(String oss_url, String wordid, String stroke_num, String score, byte[] bitmapByte) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", SharepUtils.getUserUSER_ID(this));
        map.put("key", SharepUtils.getUserUSER_KEY(this));
        map.put("oss_url", oss_url);
        map.put("wordid", wordid);
        map.put("stroke_num", stroke_num);
        if ("dx".equals(getString(R.string.app_name_s))) {
            String book_id = SharepUtils.getString_info(this, "main_1_bookid");
            map.put("bookid_self", book_id);
        }

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("APP-Key", "APP-Secret");
        headerMap.put("APP-Secret", "APP-Secret");
        String url = NetConfig.SHENGZI_UPLOADANDSHIBIE;
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .headers(headerMap)
                .build()
                .connTimeOut(8000)
                .readTimeOut(8000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogWhiteUtils.closeDialog(mDialog);
                        multiStatePageManager.error();
                        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
                        hideKeyboard(contentView);
                        setStatusBar();
                        // The retry re-sends the arguments captured by this callback, without
                        // uploading the image again.
                        multiStatePageManager.setListener(new MultiStatePageManager.OnRetryEventListener() {
                            @Override
                            public void onRetryEvent() {

                                if (!SystemUtil.isFastClick()) {
                                    return;
                                }

                                image_UploadAndOcr(oss_url, wordid, stroke_num, score, bitmapByte);

                            }
                        });
                        multiStatePageManager.setListener(new MultiStatePageManager.OnFinishEventListener() {
                            @Override
                            public void onFinishEvent() {
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        Gson gson = new Gson();
                        MyDataBean fromJson = gson.fromJson(response, MyDataBean.class);
                        DialogWhiteUtils.closeDialog(mDialog);
                        if (fromJson.getCode() == 2000) {
                            // For non-SVIP users, one free use is consumed when any remain.
                            // Otherwise a point-deduction toast is shown and home_userinfo_refresh
                            // is stored as "1".
                            boolean svip_ = GetSVipInfo.judgeSVipInfo(mContext);
                            if (!svip_) {
                                if (freetime > 0) {
                                    freetime--;
                                } else {
                                    ToastUtil.showShort(getApplicationContext(), "积分-1");
                                    SharepUtils.setString_info(ShengziWriteActivity.this, "1", "home_userinfo_refresh");
                                }
                            }

                            // The retry fields are cleared and the canvas is reset before the
                            // result screen opens, so coming back shows an empty grid.
                            bitmapByte_1 = null;
                            oss_url_1 = null;
                            paintView.reset();

                            Intent oss_intent1 = new Intent(ShengziWriteActivity.this, ShengziResultActivity.class);
                            Bundle bundle = new Bundle();
                            // The PNG bytes are passed through ACache under shengzi_img instead of
                            // inside the Bundle. onPause removes that entry once this activity is
                            // finishing.
                            aCache.put("shengzi_img", bitmapByte);
                            bundle.putString("imgurl", oss_url);
                            bundle.putString("word", word);
                            bundle.putString("wordid", wordid);
                            // writecishu carries the data value from this reply, converted to a
                            // string.
                            bundle.putString("writecishu", "" + fromJson.getData());
                            oss_intent1.putExtras(bundle);
                            startActivity(oss_intent1);
                        } else {
                            if (fromJson.getCode() == 2002) {
                                show_jifenbuzu();
                            } else if (fromJson.getCode() == 2099) {
                                HttpUtils.AgainLogin2();
                                bitmapByte_1 = bitmapByte;
                                oss_url_1 = oss_url;
                                showAlert(5, "检测到账号在其他设备登录，请重新登录");
                            } else if (fromJson.getCode() == 2001) {
                                is_shibieerror = true;
                                // A rejected check also spends a free use for non-SVIP users.
                                // freetime is negative only after judgeFreeTime found none left
                                // and set it to -999, and only then does the toast mention the
                                // point deduction.
                                if (freetime > 0 && !GetSVipInfo.judgeSVipInfo(mContext)) {
                                    freetime--;
                                }
                                if (freetime < 0) {
                                    if (GetSVipInfo.judgeSVipInfo(mContext)) {
                                        ToastUtil.showShort(getApplicationContext(), "系统检测到书写错误");
                                    } else {
                                        ToastUtil.showShort(getApplicationContext(), "积分-1，系统检测到书写错误");
                                    }
                                } else {
                                    ToastUtil.showShort(getApplicationContext(), "系统检测到书写错误");
                                }
                            } else {
                                ToastUtil.showShort(getApplicationContext(), fromJson.getMsg());
                            }

                        }

                    }
                });
    }

    /**
     * Single-button notice. The cancel row is hidden, and since the dialog is not cancelable, only
     * the confirm button dismisses it.
     */
    public void showAlertDialog(String dialog_text) {

        final AlertDialog myDialog = new AlertDialog.Builder(this).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.dialog_ai_diandu);
        myDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        LinearLayout li_alert_cancel = (LinearLayout) myDialog.getWindow().findViewById(R.id.li_alert_cancel);
        TextView tv_buyactivity_sure = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView tv_buyactivity_sure_aler_tv1 = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        tv_buyactivity_sure_aler_tv1.setText(dialog_text);
        li_alert_cancel.setVisibility(View.GONE);
        tv_buyactivity_sure.setText("我知道了");

        myDialog.setCancelable(false);
        myDialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }

    /**
     * Does nothing when the canvas is empty. Offline, it closes the wait dialog and shows the
     * error page, whose retry calls back into this method. Online, it opens the wait dialog,
     * encodes the drawn area as PNG and passes the bytes to ossUpload. The quality value 100 has
     * no effect on lossless PNG.
     */
    private void getBitmap() {
        if (!Util.isConnect(this)) {
            DialogWhiteUtils.closeDialog(mDialog);

            multiStatePageManager.error();
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            hideKeyboard(contentView);
            setStatusBar();
            multiStatePageManager.setListener(new MultiStatePageManager.OnRetryEventListener() {
                @Override
                public void onRetryEvent() {
                    if (!SystemUtil.isFastClick()) {
                        return;
                    }
                    getBitmap();
                }
            });
            multiStatePageManager.setListener(new MultiStatePageManager.OnFinishEventListener() {
                @Override
                public void onFinishEvent() {
                    finish();
                }
            });
        } else {
            if (!paintView.isEmpty()) {
                multiStatePageManager.success();
                setStatusBar_mainColor();
                mDialog = DialogWhiteUtils.showWaitDialog(this, true, false);
                Bitmap bitmap = paintView.buildAreaBitmap(false);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bitmapByte = baos.toByteArray();
                ossUpload(bitmapByte);
            }
        }
    }

    /**
     * Request codes match the showAlert type that launched the login screen, and resultCode 1 is
     * treated as a completed login. Code 1 refetches free time with prompts enabled. Code 3
     * re-runs the check with from 2, so an empty canvas gives no toast. Code 4 opens the rank
     * screen. Code 5 resubmits the saved image with the current bihuashu.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 1) {
                getFreeTime(1);
            }
        } else if (requestCode == 2) {
            if (resultCode == 1) {
                koucishu();
            }
        } else if (requestCode == 4) {
            if (resultCode == 1) {
                Intent shengzi_intent1 = new Intent(this, ShengziRankActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("wordid", wordid);
                shengzi_intent1.putExtras(bundle1);
                this.startActivity(shengzi_intent1);
            }
        } else if (requestCode == 5) {
            if (resultCode == 1) {
                if (bitmapByte_1 != null) {
                    // Reuses the URL that was already uploaded, so no second upload happens.
                    image_UploadAndOcr(oss_url_1, wordid, bihuashu + "", "0", bitmapByte_1);
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == 1) {
                click_ll_jianchashouxie(2);
            }
        }


    }

    /**
     * Type 0 is the confirmation shown before a check that is not free. Every other type is a
     * login prompt, and that type becomes the request code for LoginActivityNew. The type 0 dialog
     * is skipped, going straight to koucishu, when this user's shengzi_write_buzaitishi preference
     * is "1".
     */
    private void showAlert(int type, String dialog_text) {
        if (type == 0) {
            if ("1".equals(SharepUtils.getString_info(this, "shengzi_write_buzaitishi" + SharepUtils.getUserUSER_ID(mContext)))) {
                koucishu();
            } else {
                final com.jalririo.yingyudiandu.utils.mdialog.AlertDialog mDialog = new com.jalririo.yingyudiandu.utils.mdialog.AlertDialog.Builder(this).
                        setContentView(R.layout.shengzi_write_alert).
                        setText(R.id.buyactivity_sure, "开始检测").
                        setText(R.id.buyactivity_cancel, "取消").
                        setText(R.id.buyactivity_sure_aler_tv1, dialog_text).
                        show();
                mDialog.setCancelable(false);

                ((TextView) mDialog.findViewById(R.id.buyactivity_sure_aler_tv1)).setTextSize(14);

                mDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                    koucishu();
                    mDialog.dismiss();
                });
                // Cancel writes "0", so a box ticked in this dialog is undone if the user then
                // cancels.
                mDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                    String SHENGZI_WRITE_BUZAITISHI = "shengzi_write_buzaitishi" + SharepUtils.getUserUSER_ID(mContext);
                    SharepUtils.setString_info(this, "0", SHENGZI_WRITE_BUZAITISHI);
                    mDialog.dismiss();
                });
                ImageView img_buzaitishi = (ImageView) mDialog.findViewById(R.id.img_buzaitishi);
                // Flips the per-user preference between "1" and "0" and swaps the checkbox image
                // to match.
                mDialog.setOnClickListener(R.id.ll_buzaitishi, v -> {
                    String SHENGZI_WRITE_BUZAITISHI = "shengzi_write_buzaitishi" + SharepUtils.getUserUSER_ID(mContext);

                    if ("1".equals(SharepUtils.getString_info(this, SHENGZI_WRITE_BUZAITISHI))) {
                        img_buzaitishi.setImageResource(R.drawable.butishi_normal);
                        SharepUtils.setString_info(this, "0", SHENGZI_WRITE_BUZAITISHI);
                    } else {
                        img_buzaitishi.setImageResource(R.drawable.butishi_yellow_select);
                        SharepUtils.setString_info(this, "1", SHENGZI_WRITE_BUZAITISHI);
                    }
                });
            }
        } else {
            final com.jalririo.yingyudiandu.utils.mdialog.AlertDialog mDialog = new com.jalririo.yingyudiandu.utils.mdialog.AlertDialog.Builder(this).
                    setContentView(R.layout.dialog_ai_diandu).
                    setText(R.id.buyactivity_sure, "去登录").
                    setText(R.id.buyactivity_cancel, "取消").
                    setText(R.id.buyactivity_sure_aler_tv1, dialog_text).
                    show();
            mDialog.setCancelable(false);

            ((TextView) mDialog.findViewById(R.id.buyactivity_sure_aler_tv1)).setTextSize(14);

            mDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                Intent intent = new Intent(this, LoginActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("isfinish", "1");
                bundle.putString("is_need_resfresh", "1");
                intent.putExtras(bundle);
                startActivityForResult(intent, type);
                mDialog.dismiss();
            });
            mDialog.setOnClickListener(R.id.buyactivity_cancel, v -> mDialog.dismiss());
        }
    }

    /**
     * Bottom dialog for reply code 2002. One button opens TaskActivity and the other opens
     * WXPayActivity; the close icon and the bottom area only dismiss it.
     */
    private void show_jifenbuzu() {
        final AlertDialog myDialog = new AlertDialog.Builder(this).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.dialog_ai_diandu_bottom);
        myDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        TextView tv_buyactivity_sure = myDialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView tv_ceping_prompt = myDialog.getWindow().findViewById(R.id.tv_ceping_prompt);
        TextView tv_buyactivity_cancel = myDialog.getWindow().findViewById(R.id.buyactivity_cancel);
        ImageView iv_exit = myDialog.getWindow().findViewById(R.id.iv_exit);
        LinearLayout ll_bottom = myDialog.getWindow().findViewById(R.id.ll_bottom);
        tv_ceping_prompt.setText("积分不足");
        tv_buyactivity_cancel.setText("做任务赚积分");
        tv_buyactivity_sure.setText("去充值");


        myDialog.setCancelable(false);

        tv_buyactivity_cancel.setOnClickListener(v -> {
            Intent intent = new Intent(this, TaskActivity.class);
            startActivity(intent);
            myDialog.dismiss();
        });

        tv_buyactivity_sure.setOnClickListener(v -> {
            Intent intent = new Intent(this, WXPayActivity.class);
            startActivity(intent);
            myDialog.dismiss();
        });

        iv_exit.setOnClickListener(v -> myDialog.dismiss());
        ll_bottom.setOnClickListener(v -> myDialog.dismiss());
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Only forwards to getBitmap, which starts the encode, upload and recognition chain.
     */
    private void koucishu() {
        getBitmap();
    }

    private void ossUpload(final byte[] bitmapByte) {
        // The object key combines the user id with the current time in milliseconds. Repeated
        // submissions by one user therefore get distinct names unless two start in the same
        // millisecond.
        String path = FileUtils.getOssPath("storage/shengzi/", "android_" + SharepUtils.getUserUSER_ID(mContext) + "_" + System.currentTimeMillis() + ".png");
        final String objectKey = path;

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), objectKey, bitmapByte);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        // The task is kept so that onPause can cancel it when the activity finishes.
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Builds a public URL for the stored object and passes it, the word id and the
                // current stroke count to recognition, with score "0".
                String downloadUrl = oss.presignPublicObjectURL(GetHostBean.Urls.getInstance().getK_ossFilePath(), objectKey);
                LogU.Le("okhttpurl", "oss_url:" + downloadUrl);
                LogU.Le("okhttpurl", "wordid:" + wordid);
                LogU.Le("okhttpurl", "bihuashu:" + bihuashu);
                image_UploadAndOcr(downloadUrl, wordid, bihuashu + "", "0", bitmapByte);

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Closes the wait dialog, logs whichever of the client or service exception is
                // present, then shows the failure toast. No retry page is offered on this path.
                DialogWhiteUtils.closeDialog(mDialog);
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    LogU.Le("okhttpurl", "oss本地异常：" + clientExcepion.getMessage());
                }
                if (serviceException != null) {
                    // 服务异常
                    LogU.Le("okhttpurl", "oss服务异常" + serviceException.getMessage());
                }
                ToastUtil.showShort(getApplicationContext(), "提交失败");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleanup runs only when the activity is really finishing, not on every pause. This keeps
        // the cached image while another activity covers this one.
        if (isFinishing()) {
            if (task != null) {
                task.cancel();
                task = null;
            }
            aCache.remove("shengzi_img");
        }
    }

    /**
     * SVIP users and users with free uses left go straight to the upload. Others get freetime set
     * to -999 and the type 0 confirmation with the server's MSG; confirming there calls koucishu.
     */
    private void judgeFreeTime() {
        if (freetime > 0 || GetSVipInfo.judgeSVipInfo(mContext)) {//体验次数够，直接生字识别
            koucishu();
        } else {
            freetime = -999;
            SharepUtils.setString_info(ShengziWriteActivity.this, "1", "home_userinfo_refresh");
            showAlert(0, MSG);
        }
    }

    /**
     * Submission gate. A pending recognition error blocks it, and without login it prompts with
     * type 3. Next, bihuashu must equal shengzibihuashu or be 0. With shengzibihuashu 5, four
     * strokes show the stroke-count dialog, five proceed, and zero shows a toast unless from is 2.
     * Proceeding also needs a parsed free-time reply (can_click). Without a 2000 reply it queries
     * again with prompts enabled, and that response calls judgeFreeTime.
     */
    private void click_ll_jianchashouxie(int from) {
        if (is_shibieerror) {
            ToastUtil.showShort(getApplicationContext(), "系统识别书写错误，请先修改");
            return;
        }
        String isLogin2 = SharepUtils.isLogin2(mContext);
        if (!"999".equals(isLogin2)) {//检测是否登录
            showAlert(3, "请先登录");
        } else {
            if (bihuashu == shengzibihuashu || bihuashu == 0) {
                if (bihuashu == 0) {
                    if (from != 2) {
                        ToastUtil.showShort(getApplicationContext(), "请先书写内容");
                    }
                } else {
                    if (!can_click) {
                        return;
                    }
                    if (!can_click1) {
                        getFreeTime(1);
                    } else {
                        judgeFreeTime();
                    }
                }
            } else {
                showAlertDialog("系统检测到笔画数错误，\n请重新书写");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ceping_home_share:
                initSharePopupWindow(findViewById(R.id.re_writercontent), "我正在使用【点读君】学习生字，你也来体验吧！", 1);
                break;
            case R.id.tv_web_off:
                // Calls exit_shengzi on the application object, while the back arrow below only
                // finishes this screen.
                MyApplication.getInstance().exit_shengzi();
                break;
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.ll_chexiao:
                paintView.undo();
                break;
            case R.id.ll_chongxie:
                paintView.reset();
                break;
            case R.id.ll_zuopinbang:
                // The handler continues only when SystemUtil.isFastClick returns true, which also
                // guards the check button below.
                if (!SystemUtil.isFastClick()) {
                    return;
                }
                String isLogin2 = SharepUtils.isLogin2(mContext);
                // The rank screen needs isLogin2 to return "999". Otherwise a type 4 login prompt
                // is shown, and onActivityResult opens the rank screen after a successful login.
                if (!"999".equals(isLogin2)) {//检测是否登录
                    showAlert(4, "请先登录");
                } else {
                    Intent shengzi_intent = new Intent(this, ShengziRankActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("wordid", wordid);
                    shengzi_intent.putExtras(bundle);
                    this.startActivity(shengzi_intent);
                }
                break;
            case R.id.ll_jianchashouxie:
                if (!SystemUtil.isFastClick()) {
                    return;
                }
                click_ll_jianchashouxie(1);
                break;
        }

    }
}
