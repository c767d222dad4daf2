/*
 * Shows a user's monthly detail for one honor type: a record list, two HTML summary lines that
 * compare the month's total with the award threshold, and, once earned, a certificate sized to its
 * measured width. Each onResume checks login, then reloads the detail list through
 * getHonorListItem. Once per instance it also asks getHonorDiscountInfo whether a coupon goes with
 * the honor, which leads on to showHonorDiscountDialog and getHonorDiscount. The extras datestr,
 * type and title read in onCreate drive every request and every text branch. Tapping the
 * certificate renders it to a bitmap, saves it under the external cache dir and opens it in
 * ImgFangdaActivity; onCreate wipes that dir so each instance saves afresh.
 */
package com.jalririo.yingyudiandu.honorsystem.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.vodplayerview.utils.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.honorsystem.adapter.HonorDetailsItemAdapter;
import com.jalririo.yingyudiandu.honorsystem.bean.GetDiscountBean;
import com.jalririo.yingyudiandu.honorsystem.bean.HonorDiscountBean;
import com.jalririo.yingyudiandu.honorsystem.bean.HonorListItemBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * 荣誉系统-数据明细界面
 */

public class HonorDetailsActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rv_content;
    private ConstraintLayout layout_jiangzhuang;
    private TextView tv_jaingzhaung_content, tv_jaingzhaung_bottom, tv_gongzhang_riqi;
    private ImageView iv_gongzhang;
    private TextView tv_miaoshu1, tv_miaoshu2;
    private String datestr, type, title;
    private TextView tv_tishi;
    private HonorDetailsItemAdapter honorDetailsItemAdapter;
    /**
     * Holds the drawing-cache bitmap only between loadBitmapFromViewByCanvas and the save in
     * onClick, which recycles it and sets the field back to null.
     */
    private Bitmap tempBitmap;
    /**
     * File URI string of the saved certificate image; null until the first certificate tap, after
     * which later taps reuse this file instead of rendering again.
     */
    private String uri;
    /**
     * Certificate width divided by 945, set inside the post runnable in setJiangZhuangView and
     * read both there and in the Glide callback to size text, margins and the stamp.
     */
    private float scale;
    /**
     * Starts true and is switched off on the first logged-in onResume, so the coupon check runs at
     * most once per activity instance while the list reloads on every resume.
     */
    private boolean isShowDiscount = true;
    /**
     * Injected in onCreate before any request; getHonorListItem switches it between the error page
     * and the content page.
     */
    private MultiStatePageManager multiStatePageManager;
    /**
     * Current login prompt, kept so showExitLoginDialog can skip opening a second one while it is
     * showing; both of its buttons reset it to null.
     */
    private AlertDialog logindialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honor_details);
        //将多状态管理器注册注册到当前context中
        multiStatePageManager = MultiStatePageManager.inject(mContext);

        // Same path prefix that onClick saves the certificate under; clearing it here means an
        // image from an earlier instance is never reused, because uri starts out null again.
        String fangfa_pic_uri = mContext.getExternalCacheDir().getPath() + "/Images/rongyu_";//路径
        File rootdir = new File(fangfa_pic_uri);
        FileUtils.clearDirectory(rootdir);
        // 往集合中添加Activity
        MyApplication.getInstance().addActivity_rongyusystem(this);

        // The caller supplies these three extras; type picks the adapter's row handling, the text
        // branch in getHonorListItem and the coupon item_id.
        Bundle bundle = getIntent().getExtras();
        datestr = bundle.getString("datestr");
        type = bundle.getString("type");
        title = bundle.getString("title");

        layout_jiangzhuang = findViewById(R.id.layout_jiangzhuang);
        layout_jiangzhuang.setOnClickListener(this);
        tv_jaingzhaung_content = findViewById(R.id.tv_jaingzhaung_content);
        tv_jaingzhaung_bottom = findViewById(R.id.tv_jaingzhaung_bottom);
        tv_gongzhang_riqi = findViewById(R.id.tv_gongzhang_riqi);
        rv_content = findViewById(R.id.rv_content);
        iv_gongzhang = findViewById(R.id.iv_gongzhang);

        tv_miaoshu1 = findViewById(R.id.tv_miaoshu1);
        tv_miaoshu2 = findViewById(R.id.tv_miaoshu2);
        tv_tishi = findViewById(R.id.tv_tishi);

        // Kept invisible until a 2000 reply fills the page, so the heading never shows above an
        // empty list.
        tv_tishi.setVisibility(View.INVISIBLE);
        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText(title);

        // The close button ends the whole honor-system activity group through onClick, while the
        // back arrow only finishes this screen.
        tv_web_off.setVisibility(View.VISIBLE);

        iv_web_back.setVisibility(View.VISIBLE);
        tv_web_off.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);

        RecyclerView rv_shichang_mingxi = findViewById(R.id.rv_shichang_mingxi);
        rv_shichang_mingxi.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts empty and gets its rows later through setDataList in
        // getHonorListItem.
        honorDetailsItemAdapter = new HonorDetailsItemAdapter(mContext, type);
        rv_shichang_mingxi.setAdapter(honorDetailsItemAdapter);

    }

    /**
     * Asks the server whether a coupon goes with this month's honor of this type; only a 2000 code
     * opens the offer dialog, and any other code leaves the screen unchanged.
     */
    private void getHonorDiscountInfo(String datestr, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(HonorDetailsActivity.this));
        map.put("key", SharepUtils.getUserUSER_KEY(HonorDetailsActivity.this));
        map.put("item_id", type);
        map.put("datestr", datestr);
        String u = NetConfig.HONOR_SHOWDISCOUNT;
        OkHttpUtils.get().url(u).params(map).build().connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                HonorDiscountBean bean = new Gson().fromJson(response, HonorDiscountBean.class);

                if (bean.getCode() == 2000) {
                    //弹出获取优惠券的对话框
                    showHonorDiscountDialog(bean.getData());


                }

            }

        });

    }

    /**
     * Claims the coupon whose id came with the offer; the server's msg is toasted as received, so
     * the wording for both success and refusal comes from the server.
     */
    private void getHonorDiscount(String id, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(HonorDetailsActivity.this));
        map.put("key", SharepUtils.getUserUSER_KEY(HonorDetailsActivity.this));
        map.put("item_id", type);
        map.put("from", "android");
        map.put("id", id);
        String u = NetConfig.HONOR_GETDISCOUNT;
        OkHttpUtils.get().url(u).params(map).build().connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                GetDiscountBean bean = new Gson().fromJson(response, GetDiscountBean.class);
                ToastUtil.showShort(getApplicationContext(), bean.getMsg());

            }

        });

    }

    /**
     * Builds the offer text from the coupon type. Types 1 to 4 each name a product kind
     * (point-reading books, video, speaking-test packs, VIP) along with the validity in days and
     * the spend-and-save amounts. Any other type leaves the text empty but still shows the dialog.
     */
    private void showHonorDiscountDialog(HonorDiscountBean.Data bean) {
        String str = "";
        switch (bean.getType()) {
            case 1:
                str = "恭喜你获得" + title + "荣誉，特奖励你点读书的优惠券，优惠券有效期" + bean.getDay() + "天，可用于购买点读书产品，满" + bean.getFull_money() + "元减" + bean.getMoney() + "元，领取后可在【我】-【优惠券】中查看";
                break;
            case 2:
                str = "恭喜你获得" + title + "荣誉，特奖励你视频的优惠券，优惠券有效期" + bean.getDay() + "天，可用于购买视频产品，满" + bean.getFull_money() + "元减" + bean.getMoney() + "元，领取后可在【我】-【优惠券】中查看";
                break;
            case 3:
                str = "恭喜你获得" + title + "荣誉，特奖励你口语评测包的优惠券，优惠券有效期" + bean.getDay() + "天，可用于购买口语评测包产品，满" + bean.getFull_money() + "元减" + bean.getMoney() + "元，领取后可在【我】-【优惠券】中查看";
                break;
            case 4:
                str = "恭喜你获得" + title + "荣誉，特奖励你VIP的优惠券，优惠券有效期" + bean.getDay() + "天，可用于购买VIP产品，满" + bean.getFull_money() + "元减" + bean.getMoney() + "元，领取后可在【我】-【优惠券】中查看";
                break;
            default:
                break;
        }

        AlertDialog syncDownLoadDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "领取")
                .setText(R.id.buyactivity_cancel, "关闭")
                .setText(R.id.buyactivity_sure_aler_tv1, str)
                .show();

        // Not cancelable, so the offer closes only through one of its two buttons.
        syncDownLoadDialog.setCancelable(false);
        // Claiming passes the coupon id and this screen's type, then dismisses at once without
        // waiting; the claim's reply arrives later as a toast.
        syncDownLoadDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            //领取优惠券接口（服务端已经产生优惠券）
            getHonorDiscount(bean.getId(), type);
            syncDownLoadDialog.dismiss();
        });

        syncDownLoadDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {

            syncDownLoadDialog.dismiss();

        });


    }

    /**
     * Loads the month's records and totals. On failure the error page's retry calls this method
     * again with the same arguments, and its back action finishes the activity.
     */
    private void getHonorListItem(String datestr, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(HonorDetailsActivity.this));
        map.put("key", SharepUtils.getUserUSER_KEY(HonorDetailsActivity.this));
        map.put("datestr", datestr);
        map.put("type", type);
        String u = NetConfig.HONOR_GETLISTITEM;
        OkHttpUtils.get().url(u).params(map).build().connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //1、展示错误布局
                multiStatePageManager.error();
                //设置错误布局重试的回调监听
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () ->
                    getHonorListItem(datestr, type)
                );

                //2、设置错误布局点击mToolbar返回按钮的点击事件的监听事件
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> HonorDetailsActivity.this.finish());

                // Hides the keyboard over the content root and resets the status bar to suit the
                // error page.
                ViewGroup contentView = findViewById(android.R.id.content);
                HonorDetailsActivity.this.hideKeyboard(contentView);
                setStatusBar();
            }

            @Override
            public void onResponse(String response, int id) {
                //1、展示成功布局
                multiStatePageManager.success();
                // The content page and main-colour status bar are applied before the code check,
                // so a non-2000 reply still shows the content page with its fields left as they
                // were.
                setStatusBar_mainColor();
                HonorListItemBean bean = new Gson().fromJson(response, HonorListItemBean.class);
                int code = bean.getCode();
                if (code == 2000) {
                    honorDetailsItemAdapter.setDataList(bean.getData().getList());
                    // value_sum is the month's total and value_get is the award threshold, both
                    // parsed from strings; for time types they are treated as seconds, and for
                    // count types these unit strings go unused.
                    float valueSum = Float.parseFloat(bean.getData().getValue_sum());
                    float valueGet = Float.parseFloat(bean.getData().getValue_get());
                    String str_b = "";
                    String str_c = "";
                    // The threshold alone picks the unit, so total and threshold always share it:
                    // below 3600 both are in minutes. For example, sum 5430 and get 1800 give
                    // 5430/60 → "90.50" → "90.5分钟". For the threshold, 1800/60 → "30.00" strips to
                    // 3E+1, which toPlainString prints as "30", giving "30分钟".
                    if (valueGet < 3600) {
                        // Locale.CHINA keeps a dot as the decimal separator, so the BigDecimal
                        // parse on the next line accepts the text.
                        String formattedNumber = String.format(Locale.CHINA, "%.2f", valueSum / 60);
                        BigDecimal decimal = new BigDecimal(formattedNumber);
                        // 去除末尾的0
                        BigDecimal result = decimal.stripTrailingZeros();
                        // 转换为字符串，并确保没有多余的零
                        String simplifiedInput = result.toPlainString();
                        // A zero total always prints as plain 0, however the stripped zero decimal
                        // would render.
                        str_b = (Float.parseFloat(simplifiedInput) == 0 ? "0" : simplifiedInput) + "分钟";

                        String formattedNumber1 = String.format(Locale.CHINA, "%.2f", valueGet / 60);
                        BigDecimal decimal1 = new BigDecimal(formattedNumber1);
                        // 去除末尾的0
                        BigDecimal result1 = decimal1.stripTrailingZeros();
                        // 转换为字符串，并确保没有多余的零
                        String simplifiedInput1 = result1.toPlainString();
                        str_c = simplifiedInput1 + "分钟";
                    } else {
                        // Hours case: for example, sum 9000 and get 7200 give 9000/3600 → "2.50" →
                        // "2.5小时", and 7200/3600 → "2.00" → "2小时".
                        String formattedNumber = String.format(Locale.CHINA, "%.2f", valueSum / 3600);
                        BigDecimal decimal = new BigDecimal(formattedNumber);
                        // 去除末尾的0
                        BigDecimal result = decimal.stripTrailingZeros();
                        // 转换为字符串，并确保没有多余的零
                        String simplifiedInput = result.toPlainString();
                        str_b = (Float.parseFloat(simplifiedInput) == 0 ? "0" : simplifiedInput) + "小时";

                        String formattedNumber1 = String.format(Locale.CHINA, "%.2f", valueGet / 3600);
                        BigDecimal decimal1 = new BigDecimal(formattedNumber1);
                        // 去除末尾的0
                        BigDecimal result1 = decimal1.stripTrailingZeros();
                        // 转换为字符串，并确保没有多余的零
                        String simplifiedInput1 = result1.toPlainString();
                        str_c = simplifiedInput1 + "小时";

                    }

                    tv_tishi.setText("学习记录");
                    String str_content = "";
                    String str_miaoshu1 = "";
                    String str_miaoshu2 = "";
                    // Types 1, 2 and 7 are time based and use the minute or hour strings. Types 3
                    // to 6 are counts: the total is parsed and cut to an int (for example "12.0" →
                    // 12), while the threshold is printed as received. Any other type leaves all
                    // three strings empty.
                    switch (type) {
                        case "1": {

                            str_miaoshu1 = "本月累计在线时长<b><font color='#E50012'>" + str_b + "</font></b>";
                            str_miaoshu2 = "本月累计在线时长<b>超过" + str_c + "</b>将获得奖状";
                            // The certificate body is HTML: two em spaces indent the first line
                            // and the nickname is bold and underlined. It is shown only if
                            // setJiangZhuangView finds the honor earned.
                            str_content = "<b>&emsp;&emsp;</b><u><b>" + bean.getData().getNickname() + "</b></u>同学，学习刻苦努力，被评为<b><font color='#E50012'>学习积极分子</font></b>，特此奖励。特发此状，以资鼓励！";

                            break;
                        }
                        case "2": {

                            str_miaoshu1 = "本月累计使用点读时长<b><font color='#E50012'>" + str_b + "</font></b>";
                            str_miaoshu2 = "本月累计使用点读时长<b>超过" + str_c + "</b>将获得奖状";
                            str_content = "<b>&emsp;&emsp;</b><u><b>" + bean.getData().getNickname() + "</b></u>同学，你每天坚持点读，学习努力，被评为<b><font color='#E50012'>点读达人</font></b>，特发此状，以资鼓励！";
                            break;
                        }
                        case "3": {

                            str_miaoshu1 = "本月累计口语评测<b><font color='#E50012'>" + (int) Float.parseFloat(bean.getData().getValue_sum()) + "次</font></b>";
                            str_miaoshu2 = "本月累计口语评测<b>超过" + bean.getData().getValue_get() + "次</b>将获得奖状";
                            str_content = "<b>&emsp;&emsp;</b><u><b>" + bean.getData().getNickname() + "</b></u>同学，你每天坚持口语评测练习，学习努力，被评为<b><font color='#E50012'>口语达人</font></b>，特发此状，以资鼓励！";
                            break;
                        }
                        case "4": {

                            str_miaoshu1 = "本月累计背诵<b><font color='#E50012'>" + (int) Float.parseFloat(bean.getData().getValue_sum()) + "次</font></b>";
                            str_miaoshu2 = "本月累计背诵<b>超过" + bean.getData().getValue_get() + "次</b>将获得奖状";
                            str_content = "<b>&emsp;&emsp;</b><u><b>" + bean.getData().getNickname() + "</b></u>同学，你每天坚持背诵，学习努力，被评为<b><font color='#E50012'>背诵达人</font></b>，特发此状，以资鼓励！";
                            break;
                        }
                        case "5": {

                            str_miaoshu1 = "本月累计完成听写<b><font color='#E50012'>" + (int) Float.parseFloat(bean.getData().getValue_sum()) + "次</font></b>";
                            str_miaoshu2 = "本月累计完成听写<b>超过" + bean.getData().getValue_get() + "次</b>将获得奖状";
                            str_content = "<b>&emsp;&emsp;</b><u><b>" + bean.getData().getNickname() + "</b></u>同学，你每天坚持听写，学习努力，被评为<b><font color='#E50012'>听写达人</font></b>，特发此状，以资鼓励！";
                            break;
                        }
                        case "6": {

                            str_miaoshu1 = "本月累计写字<b><font color='#E50012'>" + (int) Float.parseFloat(bean.getData().getValue_sum()) + "字</font></b>";
                            str_miaoshu2 = "本月累计写字<b>超过" + bean.getData().getValue_get() + "字</b>将获得奖状";
                            str_content = "<b>&emsp;&emsp;</b><u><b>" + bean.getData().getNickname() + "</b></u>同学，你每天坚持生字书写练习，学习努力，被评为<b><font color='#E50012'>练字达人</font></b>，特发此状，以资鼓励！";
                            break;
                        }
                        case "7": {

                            str_miaoshu1 = "本月累计使用名著阅读时长<b><font color='#E50012'>" + str_b + "</font></b>";
                            str_miaoshu2 = "本月累计使用名著阅读时长<b>超过" + str_c + "</b>将获得奖状";
                            str_content = "<b>&emsp;&emsp;</b><u><b>" + bean.getData().getNickname() + "</b></u>同学，你每天坚持阅读名著，学习努力，被评为<b><font color='#E50012'>阅读达人</font></b>，特发此状，以资鼓励！";
                            break;
                        }
                    }
                    tv_tishi.setVisibility(View.VISIBLE);

                    // Certificate visibility depends only on is_get, separately from the two
                    // summary lines set below.
                    setJiangZhuangView(bean, str_content);

                    tv_miaoshu1.setText(Html.fromHtml(str_miaoshu1));
                    tv_miaoshu2.setText(Html.fromHtml(str_miaoshu2));
                } else if (code == 2099) {
                    //异地登录
                    HttpUtils.AgainLogin2();
                    // Code 2099 is treated as a login on another device: HttpUtils.AgainLogin2
                    // runs first, then the same login prompt that onResume uses.
                    showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录");
                } else {
                    // Any other code only toasts the server message; the list and texts keep
                    // whatever they showed before.
                    ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                }
            }

        });
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including a return from the login screen, so logging in through
        // the prompt reloads this page without recreating it.
        super.onResume();

        // Only the value "999" from SharepUtils.isLogin2 counts as logged in here; anything else
        // shows the prompt and sends no request.
        if (!SharepUtils.isLogin2(mContext).equals("999")) {
            showExitLoginDialog(mContext, "请先登录");
        } else {
            //请求数据明细信息
            getHonorListItem(datestr, type);

            //请求固定时间的优惠券
            if (isShowDiscount) {
                // Cleared before the request is sent, so another resume while it is still in
                // flight does not ask a second time.
                isShowDiscount = false;
                getHonorDiscountInfo(datestr, type);
            }
        }

    }

    //提示登录的对话框
    private void showExitLoginDialog(Context context, String str) {
        // Returns early while a prompt is still showing, so repeated resumes or a 2099 reply never
        // stack dialogs.
        if (logindialog != null && logindialog.isShowing()) {
            return;
        }
        logindialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, str)
                .show();
        // Not cancelable, so the user must choose between logging in and leaving.
        logindialog.setCancelable(false);
        logindialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login screen with isfinish and is_need_resfresh both set to "1" and
                // drops the dialog; this screen stays underneath and reloads in onResume.
                Intent intent = new Intent(context, LoginActivityNew.class);
                Bundle bundle_intent = new Bundle();
                bundle_intent.putString("isfinish", "1");
                bundle_intent.putString("is_need_resfresh", "1");
                intent.putExtras(bundle_intent);

                context.startActivity(intent);
                logindialog.dismiss();
                logindialog = null;


            }
        });
        logindialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logindialog.dismiss();
                logindialog = null;
                // Cancelling closes every activity registered through addActivity_rongyusystem,
                // this one included, since the page shows nothing without a login.
                MyApplication.getInstance().exit_rongyusystem();
            }
        });

    }

    /**
     * Shows the certificate only when is_get is 1; otherwise it is GONE, so it takes no space and
     * cannot be tapped to save an image.
     */
    private void setJiangZhuangView(HonorListItemBean honorListItemBean, String html) {

        if (honorListItemBean.getData().getIs_get() == 1) {
            layout_jiangzhuang.setVisibility(View.VISIBLE);

            tv_jaingzhaung_content.setText(Html.fromHtml(html));
            // The seal's date line is the app name, then a line break, then the month from the
            // reply.
            tv_gongzhang_riqi.setText(getString(R.string.app_name) + "\n" + honorListItemBean.getData().getDate_month());

            // 在视图测量和布局完成后获取宽度
            layout_jiangzhuang.post(() -> {
                // Read inside post so the width is the laid-out width rather than 0. Every size
                // below is a reference value times scale. For example, a 1890 px wide certificate
                // gives scale 2: body text 72 px, a 260 px square stamp with 232 px margins, and
                // footer and date text at 50 px.
                scale = (layout_jiangzhuang.getWidth() / 945F);
                tv_jaingzhaung_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);

                // The footer shows the app URL held by GetHostBean.Urls.
                tv_jaingzhaung_bottom.setText(GetHostBean.Urls.getInstance().getK_appUrl());
                float marginSize = (116 * scale);
                // The stamp margins are set on its params here but only applied at setLayoutParams
                // after the Glide load has started; the stamp bitmap itself may arrive later.
                ConstraintLayout.LayoutParams lp8 = (ConstraintLayout.LayoutParams) iv_gongzhang.getLayoutParams();
                lp8.bottomMargin = (int) marginSize;
                lp8.rightMargin = (int) marginSize;
                // 异步加载公章图片
                Glide.with(mContext)
                        .asBitmap()
                        .load(R.drawable.pic_gongzhang_zhang)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                                // 确保 Activity 仍然有效
                                if (!isFinishing() && !isDestroyed()) {
                                    //更改图片大小
                                    int width = resource.getWidth();
                                    int height = resource.getHeight();

                                    // Resizes the stamp to a square of 130 reference units times
                                    // scale, stretching it if the source is not square. For
                                    // example, a 300 x 200 source at scale 2 gets factors 260/300
                                    // and 260/200.
                                    int newWidth = (int) (130 * scale);
                                    int newHeight = (int) (130 * scale);
                                    // 计算缩放比例
                                    float scaleWidth = (float) newWidth / width;
                                    float scaleHeight = (float) newHeight / height;
                                    // 创建矩阵并设置缩放比例
                                    Matrix matrix = new Matrix();
                                    matrix.postScale(scaleWidth, scaleHeight);

                                    // 使用 createBitmap 创建缩放后的 Bitmap
                                    Bitmap resizedBitmap = Bitmap.createBitmap(resource, 0, 0, width, height, matrix, false);

                                    iv_gongzhang.setImageBitmap(resizedBitmap);


                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
                // Applies the stamp margins computed before the Glide call.
                iv_gongzhang.setLayoutParams(lp8);


                float size2 = (25 * scale);
                tv_jaingzhaung_bottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, size2);
                // The footer sits 40 reference units above the bottom edge.
                float marginSize2 = (40 * scale);
                ConstraintLayout.LayoutParams lp9 = (ConstraintLayout.LayoutParams) tv_jaingzhaung_bottom.getLayoutParams();
                lp9.bottomMargin = (int) marginSize2;
                tv_jaingzhaung_bottom.setLayoutParams(lp9);

                float marginSize3 = 92 * scale;
                ConstraintLayout.LayoutParams lp10 = (ConstraintLayout.LayoutParams) rv_content.getLayoutParams();
                lp10.rightMargin = (int) marginSize3;
                lp10.leftMargin = (int) marginSize3;
                // The text block is inset 92 reference units on each side and 270 from the top,
                // all scaled with the certificate width.
                lp10.topMargin = (int) (270 * scale);
                rv_content.setLayoutParams(lp10);

                float size3 = (25 * scale);
                tv_gongzhang_riqi.setTextSize(TypedValue.COMPLEX_UNIT_PX, size3);

            });
        } else {
            layout_jiangzhuang.setVisibility(View.GONE);
        }
    }

    //自定义该view从Canvas中保存成图片（View转换成bitmap）
    private void loadBitmapFromViewByCanvas(View v) {
        // Captures the view through its drawing cache and keeps the result in tempBitmap for
        // onClick to save.
        v.buildDrawingCache();
        tempBitmap = v.getDrawingCache();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_web_back) {
            finish();
        } else if (id == R.id.layout_jiangzhuang) {
            // On the first tap the certificate is rendered, saved, and its path turned into a file
            // URI string; later taps reuse that URI. The bitmap is recycled right after saving,
            // since only the file is needed from then on.
            if (uri == null) {
                loadBitmapFromViewByCanvas(layout_jiangzhuang);
                String fangfa_pic_uri = mContext.getExternalCacheDir().getPath() + "/Images/rongyu_";//路径
                uri = FileUtils.saveBitmap(tempBitmap, fangfa_pic_uri);
                File filePath = new File(uri);
                uri = filePath.toURI().toString();
                tempBitmap.recycle();
                tempBitmap = null;
            }

            // The viewer gets the saved image URI together with is_bottom set to true.
            Bundle intent = new Bundle();
            intent.putString("uri", uri);
            intent.putBoolean("is_bottom", true);
            Intent mIntent = new Intent(mContext, ImgFangdaActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.putExtras(intent);
            mContext.startActivity(mIntent);
        } else if (id == R.id.tv_web_off) {
            // Ends the whole registered honor-system activity group, not just this screen.
            MyApplication.getInstance().exit_rongyusystem();
        }

    }
}
