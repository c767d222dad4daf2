/*
 * Shows the unit list of one reading book, fetched from the server by book id, and routes a tapped
 * unit to a login prompt, a purchase screen or one of two reading content screens. initData reads
 * the intent and calls getUnitList, whose response fills the adapter and posts message 1 to the
 * main handler, which reattaches the adapter, adds the ad footer and requests a bottom banner. The
 * handler passed to the adapter also takes message 2, which carries a group index in arg1 and a
 * unit index in arg2. Login and purchase results return through onActivityResult, and onRestart
 * refetches the list when a preference flag is set or the user has newly become SVIP. Both banner
 * and interstitial ads are withheld when the VIP checks in hideAd and hideChaPingAd say so.
 */
package com.jalririo.yingyudiandu.englishreading.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.englishreading.adapter.UnitNewAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.pay.BuyActivity;
import com.jalririo.yingyudiandu.pay.GoodsInfoBean;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ReadingSelectUnitActivity extends BaseActivity {

    /**
     * Book id from the launching intent; sent as the "bid" request parameter and forwarded to the
     * content screens.
     */
    private String bid;
    private LRecyclerView recylcerview_main;
    private UnitNewAdapter mAdapter;
    private MultiStatePageManager multiStatePageManager;
    private TextView tv_empty_content;
    private ImageView tv_web_off;
    private View empty_view;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Last successfully parsed server response; stays null until the first response has been
     * parsed.
     */
    private HomeUnitNewBean homeUnitNewBean = null;
    private String title;
    /**
     * Set from the tapped unit's first_pid before the fast-click check, so onActivityResult can
     * open the same page after a login.
     */
    private String firstPageId;
    /**
     * Set when the buy screen returns result 1 or 2; the next successful list load consumes it and
     * toasts whether the book is now unlocked.
     */
    private boolean show_toast = false;
    /**
     * True when the user was not SVIP at creation; onRestart uses it to reload once, after the
     * user becomes SVIP.
     */
    private boolean vip_notify = false;
    private ProgressBar progressbar;
    private TextView select;
    private TextView tv_home_title;
    ViewGroup bannerContainer;
    private RelativeLayout adView;
    private LinearLayout li_homemain_top;
    private LinearLayout li_homemain_divider;
    private RelativeLayout re_ads;
    private RelativeLayout re_ads_close;
    /**
     * "1" selects the no-image unit endpoint and NewReadingContentActivity; any other value,
     * including null or empty, uses the default endpoint and Reading2ContentActivity.
     */
    private String is_no_img;
    /**
     * Interstitial ad instance; while it is non-null getChaPingAD will not load a second one.
     */
    private AdShow adShow;
    /**
     * Wait dialog shown while the interstitial loads; closed by ad_handler or by the ad's gone
     * callback.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_my_books);
        // Registers with the application so that exit_read_english, triggered by tv_web_off, can
        // close this screen together with the other reading screens.
        MyApplication.getInstance().addActivity_read_english(this);
        initView();
        initData();
        listener();
        if (!GetSVipInfo.judgeSVipInfo(mContext)) {
            vip_notify = true;
        }
    }

    /**
     * 隐藏插屏广告
     */
    private boolean hideChaPingAd() {
        // Returns true, and dismisses any interstitial already shown, when the user is SVIP, the
        // stored VIP flag is "0", or vip_config is not "1"; this is the exact opposite of the
        // condition under which hideAd shows ads.
        if (GetSVipInfo.judgeSVipInfo(mContext) || "0".equals(SharepUtils.getUserIsVip(this)) || !"1".equals(SharepUtils.getString_info(this, "vip_config"))) {
            if (adShow != null) {
                adShow.dismissDialog();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks both ad kinds on every resume, so a VIP status gained on another screen, such
        // as the buy screen, removes the ads.
        hideChaPingAd();
        hideAd();
    }

    /**
     * 获取插屏广告的方法
     */
    private void getChaPingAD() {
        // An interstitial is loaded only when ads are allowed, the "app_diandu_insert" switch is
        // not turned off (it defaults to true), and no ad has been created yet.
        if (hideChaPingAd()) return;
        if (!SharepUtils.getBoolean(mContext, "app_diandu_insert", true))
            return;
        if (adShow != null) return;
        adShow = new AdShow();
        adShow.addInteractionAD(this, mContext, "app_diandu_insert", true, new AdShow.GetInteractionAdListener() {

            @Override
            public void showLoading() {
                // The wait dialog also gets a fallback close after 4 seconds, so it cannot stay
                // open if no later callback arrives.
                dialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
                ad_handler.sendEmptyMessageDelayed(1, 4000);
            }


            @Override
            public void result() {
                // Closes the wait dialog one second after the ad result instead of at once.
                ad_handler.sendEmptyMessageDelayed(1, 1000);
            }

            @Override
            public void fail() {
                ad_handler.sendEmptyMessageDelayed(1, 1000);
            }

            @Override
            public void loadSuccess() {
            }

            @Override
            public void gone() {
                // When the ad goes away, the dialog is closed right away without waiting for the
                // delayed message.
                DialogWhiteUtils.closeDialog(dialog);
            }
        });
    }

    /**
     * Every message, whatever its what value, only closes the wait dialog; pending messages are
     * dropped in onDestroy.
     */
    private final Handler ad_handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {

            super.handleMessage(msg);
            DialogWhiteUtils.closeDialog(dialog);
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the "is_need_resfresh" preference is "1", or when the user has become SVIP
        // since creation while vip_notify is still set.
        if ("1".equals(SharepUtils.getString_info(this, "is_need_resfresh")) || (GetSVipInfo.judgeSVipInfo(mContext) && vip_notify)) {
            // Resets the flag so later restarts do not reload again.
            SharepUtils.setString_info(this, "0", "is_need_resfresh");
            if (GetSVipInfo.judgeSVipInfo(mContext)) {
                // Clearing vip_notify makes the SVIP-triggered reload happen only once.
                vip_notify = false;
            }
            // Empties the adapter first, so the reload starts from an empty list before
            // getUnitList fills it again.
            mAdapter.clear();
            getUnitList();
        }
    }

    /**
     * 监听
     */
    private void listener() {
        MyListener listener = new MyListener();
        tv_web_off.setOnClickListener(listener);
    }

    /**
     * Static listener; a tap on tv_web_off closes every activity registered through
     * addActivity_read_english, not just this one.
     */
    static class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_web_off) {
                MyApplication.getInstance().exit_read_english();
            }
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Case 1 runs after each successful list load; case 2 is a unit tap.
            switch (msg.what) {
                case 1:
                    // Sets the adapter again after the data arrives, then adds the ad layout as a
                    // footer and starts the banner request in checkAndRequestPermission.
                    recylcerview_main.setAdapter(mLRecyclerViewAdapter);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) li_homemain_divider.getLayoutParams();
                    // The margin is set through LayoutParams, so 60 is in pixels, not dp.
                    layoutParams.topMargin = 60;
                    li_homemain_divider.setLayoutParams(layoutParams);
                    mLRecyclerViewAdapter.addFooterView(adView);
                    checkAndRequestPermission();
                    break;
                case 2:
                    // Taps that arrive before any list has loaded are ignored.
                    if (list1 == null) return;
                    // arg1 picks the group and arg2 the unit within it; indexes outside the
                    // current list will throw.
                    HomeUnitNewBean.Data.List1.Classes classes = list1.get(msg.arg1).getClasses().get(msg.arg2);
                    firstPageId = classes.getFirst_pid();
                    // When Util.isFastClick returns false the tap is dropped, after firstPageId
                    // has already been updated.
                    if (!Util.isFastClick()) {
                        return;
                    }
                    // Units without a first page id do nothing when tapped.
                    if (StringUtils.isNotEmptypro(classes.getFirst_pid())) {
                        // Any nonzero is_login needs a logged-in user; IsLogin shows the login
                        // dialog and returns false, ending this tap.
                        if (classes.getIs_login() != 0) {
                            if (!IsLogin())
                                return;
                        }
                        // The buy screen opens only when the book is not bought, is_login is
                        // exactly 1, and the user is not SVIP; a unit with is_login 2 needs a
                        // login but opens without a purchase.
                        if ("0".equals(homeUnitNewBean.getData().getHasbuy())) {
                            if (classes.getIs_login() == 1) {
                                if (!GetSVipInfo.judgeSVipInfo(mContext)) {
                                    //未购买 去购买
                                    Intent intent = new Intent(ReadingSelectUnitActivity.this, BuyActivity.class);
                                    Bundle bundle = new Bundle();
                                    GoodsInfoBean bean = new GoodsInfoBean();
                                    // In the "dx" app build the goods id comes from the stored
                                    // main_1_bookid preference; otherwise it is the book id from
                                    // the response.
                                    if ("dx".equals(getString(R.string.app_name_s))) {
                                        bean.setGoods_id(SharepUtils.getString_info(ReadingSelectUnitActivity.this, "main_1_bookid"));
                                    } else {
                                        bean.setGoods_id(homeUnitNewBean.getData().getBookid());
                                    }
                                    bean.setGoods_famous(homeUnitNewBean.getData().getBook_famous());
                                    bean.setGoods_type(1);
                                    bean.setGoods_lifespan(homeUnitNewBean.getData().getDays());
                                    bean.setGoods_price_point(homeUnitNewBean.getData().getPrice_point());
                                    bean.setGoods_price_yuan(homeUnitNewBean.getData().getPrice_yuan());
                                    GoodsInfoBean.BookInfo info = new GoodsInfoBean.BookInfo();
                                    // Builds the title as name + "-" + grade + ceci + subject, for
                                    // example book_name "English", grade "Grade 3", ceci "Vol 1",
                                    // subject "Reading" gives "English-Grade 3Vol 1Reading".
                                    info.setBook_title(homeUnitNewBean.getData().getBook_name() + "-" + homeUnitNewBean.getData().getBook_grade() + homeUnitNewBean.getData().getBook_ceci() + homeUnitNewBean.getData().getBook_subject());
                                    info.setBook_edition(homeUnitNewBean.getData().getBook_edition());
                                    info.setBook_id(homeUnitNewBean.getData().getBookid());
                                    info.setAliBook(false);
                                    bean.setBookInfo(info);
                                    bundle.putString("goods_info_json", new Gson().toJson(bean));
                                    intent.putExtras(bundle);
                                    // Request code 2 lets onActivityResult set show_toast when the
                                    // buy screen returns.
                                    startActivityForResult(intent, 2);
                                    return;
                                }
                            }
                        }
                        Intent intent;
                        // A null or empty is_no_img falls back to Reading2ContentActivity, the
                        // same as any value other than "1".
                        if (StringUtils.isNotEmpty(is_no_img)) {
                            if (is_no_img.equals("1")) {
                                intent = new Intent(ReadingSelectUnitActivity.this, NewReadingContentActivity.class);
                            } else {
                                intent = new Intent(ReadingSelectUnitActivity.this, Reading2ContentActivity.class);
                            }
                        } else {
                            intent = new Intent(ReadingSelectUnitActivity.this, Reading2ContentActivity.class);
                        }
                        intent.putExtra("what", 1);
                        intent.putExtra("bid", bid);
                        intent.putExtra("book_name", title);
                        intent.putExtra("vas_buy", homeUnitNewBean.getData().getVas_buy());
                        intent.putExtra("vas_price", homeUnitNewBean.getData().getVas_price());
                        intent.putExtra("is_new_vas", homeUnitNewBean.getData().getIs_new_vas());
                        intent.putExtra("spoken_count", homeUnitNewBean.getData().getSpoken_count());
                        intent.putExtra("spoken_days", homeUnitNewBean.getData().getSpoken_days());
                        intent.putExtra("pid", firstPageId);
                        // The whole response is passed as JSON, so the content screen gets the
                        // full unit list along with the single fields above.
                        intent.putExtra("homeUnitNewBean", new Gson().toJson(homeUnitNewBean));
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    /**
     * Returns at once: true when isLogin2 reports "999", otherwise false after showing a dialog,
     * so the caller never waits for the login to finish.
     */
    private Boolean IsLogin() {
        if (SharepUtils.isLogin2(this).equals("999")) {
            return true;
        } else {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setContentView(R.layout.dialog_ai_diandu)
                    .setText(R.id.buyactivity_sure, "去登录")
                    .setText(R.id.buyactivity_sure_aler_tv1, "请先登录")
                    .show();
            dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
                Intent intent1 = new Intent(ReadingSelectUnitActivity.this, LoginActivityNew.class);
                //跳转到登录页面
                Bundle bundle = new Bundle();
                // Starts login with request code 1; onActivityResult then opens the tapped unit if
                // login returns result 1 and the book is bought.
                bundle.putString("isfinish", "1");
                bundle.putString("is_need_resfresh", "1");
                intent1.putExtras(bundle);
                startActivityForResult(intent1, 1);
                dialog.dismiss();
            });
            dialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
                //取消
                SharepUtils.setString_info(this, "1", "is_login_cancel");
                dialog.dismiss();
            });
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After login (request 1, result 1) the content screen opens only if the last loaded
        // response has hasbuy "1", using the firstPageId saved by the tap; this intent has fewer
        // extras than the one in the handler.
        if (requestCode == 1) {
            if (resultCode == 1) {
                if (homeUnitNewBean != null) {
                    if ("1".equals(homeUnitNewBean.getData().getHasbuy())) {
                        Intent intent;
                        if (StringUtils.isNotEmpty(is_no_img)) {
                            if (is_no_img.equals("1")) {
                                intent = new Intent(ReadingSelectUnitActivity.this, NewReadingContentActivity.class);
                            } else {
                                intent = new Intent(ReadingSelectUnitActivity.this, Reading2ContentActivity.class);
                            }
                        } else {
                            intent = new Intent(ReadingSelectUnitActivity.this, Reading2ContentActivity.class);
                        }
                        intent.putExtra("what", 1);
                        intent.putExtra("bid", bid);
                        intent.putExtra("book_name", title);
                        intent.putExtra("pid", firstPageId);
                        intent.putExtra("homeUnitNewBean", new Gson().toJson(homeUnitNewBean));
                        startActivity(intent);
                    }
                }
            }
        } else if (requestCode == 2) {
            // The buy screen returning result 1 or 2 sets show_toast; the unlock toast shows on
            // the next successful list load, which onRestart runs only when its reload condition
            // holds.
            if (resultCode == 1 || resultCode == 2) {
                show_toast = true;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the bottom banner into bannerContainer unless hideAd withholds ads or the
     * "app_diandulist_bottom" switch is turned off.
     */
    private void checkAndRequestPermission() {
        if (hideAd()) return;
        if (!SharepUtils.getBoolean(mContext, "app_diandulist_bottom", true)) {
            return;
        }
        new AdShow().addAd(bannerContainer, mContext, "app_diandulist_bottom", new AdShow.GetAdListener() {
            @Override
            public void result() {
                // On success, shows the ad area, its close button and the top strip on a white
                // background.
                re_ads.setVisibility(View.VISIBLE);
                re_ads_close.setVisibility(View.VISIBLE);
                re_ads.setBackgroundColor(getResources().getColor(R.color.white));
                li_homemain_top.setVisibility(View.VISIBLE);
            }

            @Override
            public void fail() {
                // The footer count check keeps the footer from being removed twice when fail or
                // gone follows an earlier removal.
                if (mLRecyclerViewAdapter.getFooterViewsCount() != 0) {
                    mLRecyclerViewAdapter.removeFooterView();
                    re_ads_close.setVisibility(View.GONE);
                    re_ads.setVisibility(View.GONE);
                    re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
                }
            }

            @Override
            public void gone() {
                if (mLRecyclerViewAdapter.getFooterViewsCount() != 0) {
                    mLRecyclerViewAdapter.removeFooterView();
                    re_ads_close.setVisibility(View.GONE);
                    re_ads.setVisibility(View.GONE);
                    re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
                }
            }
        });
    }

    /**
     * 初始化布局
     */
    private void initView() {
        recylcerview_main = findViewById(R.id.lrv_books);
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        empty_view = findViewById(R.id.empty_view);
        tv_empty_content = findViewById(R.id.tv_empty_content);
        tv_web_off = findViewById(R.id.tv_web_off);
        // The close button is always visible here, and the select view stays invisible until the
        // unit list loads.
        tv_web_off.setVisibility(View.VISIBLE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        //设置返回监听
        toolbar.setNavigationOnClickListener(v -> finish());
        select = findViewById(R.id.select);
        select.setVisibility(View.INVISIBLE);
        tv_home_title = findViewById(R.id.tv_home_title);
        recylcerview_main.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the main handler, which is how unit taps reach case 2 of handleMessage.
        mAdapter = new UnitNewAdapter(this, 1, handler);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        recylcerview_main.setAdapter(mLRecyclerViewAdapter);
        // Pull-to-refresh and load-more are off, so the whole unit list comes from a single
        // request.
        recylcerview_main.setPullRefreshEnabled(false);
        recylcerview_main.setLoadMoreEnabled(false);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);

        // Inflated without a parent; it is only attached once handler case 1 adds it as a list
        // footer.
        adView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ad_content_gdt_common_white, null);
        bannerContainer = (ViewGroup) adView.findViewById(R.id.bannerContainer);
        re_ads = (RelativeLayout) adView.findViewById(R.id.re_ads);
        li_homemain_divider = (LinearLayout) adView.findViewById(R.id.li_homemain_divider);
        re_ads_close = (RelativeLayout) adView.findViewById(R.id.re_ads_close);
        li_homemain_top = (LinearLayout) adView.findViewById(R.id.li_homemain_top);
        // The top strip stays invisible until the banner's result callback shows it.
        li_homemain_top.setVisibility(View.INVISIBLE);
        re_ads_close.setVisibility(View.GONE);
        re_ads_close.setOnClickListener(view -> {
            // The close tap acts only when SystemUtil.isFastClick returns true.
            if (SystemUtil.isFastClick()) {
                re_ads.setVisibility(View.GONE);
                mLRecyclerViewAdapter.removeFooterView();
            }
        });
    }

    /**
     * bookId 书籍id
     */
    private void showNewBookDialog(String bookId, int isNew) {
        // A non-empty "new_book_id" + bookId preference means the user already chose "不再提示" for
        // this book, so no dialog is shown.
        if (StringUtils.isNotEmptypro(SharepUtils.getString_info(mContext, "new_book_id" + bookId))) {
            return;
        }
        // isNew 1 gives the smart-study-aid text; any other value gives the textbook
        // value-added-service text.
        String aLertTip = isNew == 1 ?
                "由于你购买了旧版本教材配套智能教辅，因为教材变动，为您免费开通新版本的教材配套智能教辅"
                : "由于你购买了旧版本教材的课本增值服务，因为教材变动，为您免费开通新版本的教材的课本增值服务";
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "关闭")
                .setText(R.id.buyactivity_cancel, "不再提示")
                .setText(R.id.buyactivity_sure_aler_tv1, aLertTip).show();
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, view -> dialog.dismiss());
        dialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            //取消
            SharepUtils.setString_info(mContext, "1", "new_book_id" + bookId);
            dialog.dismiss();
        });
    }

    private void getUnitList() {
        String url = NetConfig.HOME_UNIT_NEW;
        // is_no_img "1" switches to the no-image endpoint, which matches the content screen chosen
        // on tap.
        if ("1".equals(is_no_img)) {
            url = NetConfig.HOME_UNIT_NOIMG;
        }
        Map<String, String> parmars = new HashMap<>();
        parmars.put("bid", bid);
        // Only the "dx" build sends the stored main_1_bookid as bookid_self.
        if ("dx".equals(getString(R.string.app_name_s))) {
            parmars.put("bookid_self", SharepUtils.getString_info(this, "main_1_bookid"));
        }
        parmars.put("uid", SharepUtils.getUserUSER_ID(this));
        parmars.put("key", SharepUtils.getUserUSER_KEY(this));
        OkHttpUtils.get()
                .url(url)
                .params(parmars)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error only a toast appears; the progress bar keeps its
                        // visibility.
                        ToastUtil.show_center(ReadingSelectUnitActivity.this, "请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            homeUnitNewBean = new Gson().fromJson(response, HomeUnitNewBean.class);
                            // Only code 2000 counts as success; any other code shows the "内容正在制作中"
                            // empty view.
                            if (homeUnitNewBean.getCode() == 2000) {
                                // is_new takes precedence over is_new_vas, so at most one upgrade
                                // dialog appears per load.
                                if ("1".equals(homeUnitNewBean.getData().getIs_new())) {
                                    showNewBookDialog(homeUnitNewBean.getData().getBookid(), 1);
                                } else if ("1".equals(homeUnitNewBean.getData().getIs_new_vas())) {
                                    showNewBookDialog(homeUnitNewBean.getData().getBookid(), 2);
                                }
                                title = homeUnitNewBean.getData().getBook_edition();
                                // Title is grade + ceci + "-" + edition, for example "Grade 3" +
                                // "Vol 1" + "-" + "PEP" gives "Grade 3Vol 1-PEP".
                                tv_home_title.setText(homeUnitNewBean.getData().getBook_grade() + homeUnitNewBean.getData().getBook_ceci() + "-" + title);
                                select.setVisibility(View.VISIBLE);
                                multiStatePageManager.success();
                                SharepUtils.setString_info(mContext, homeUnitNewBean.getData().getShow_buy_tip(), "show_buy_tip_diandushu");
                                // A price of zero or less loads the interstitial; a null or
                                // non-numeric price throws, and the catch below then skips the
                                // rest of this setup.
                                if (Float.parseFloat(homeUnitNewBean.getData().getPrice_yuan()) <= 0) {
                                    getChaPingAD();
                                }
                                // The group list is kept in the field so handler case 2 can
                                // resolve tapped indexes against it.
                                list1 = homeUnitNewBean.getData().getList();
                                mAdapter.setIsBuy(homeUnitNewBean.getData().getHasbuy());
                                mAdapter.addAll(list1);
                                progressbar.setVisibility(View.INVISIBLE);
                                // Posting through the RecyclerView delays message 1 until the view
                                // has handled its pending work, so the adapter is reattached after
                                // the new data is in place.
                                recylcerview_main.post(() -> {
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                });

                                if (show_toast) {
                                    show_toast = false;
                                    // hasbuy "0" after a purchase attempt means the unlock did not
                                    // take effect.
                                    if ("0".equals(homeUnitNewBean.getData().getHasbuy())) {
                                        ToastUtil.showShort(getApplicationContext(), "解锁失败！");
                                    } else {
                                        ToastUtil.showShort(getApplicationContext(), "解锁成功！");
                                    }
                                }
                            } else {
                                select.setVisibility(View.INVISIBLE);
                                empty_view.setVisibility(View.VISIBLE);
                                tv_empty_content.setText("内容正在制作中");
                                recylcerview_main.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            // Any parse or null failure while handling the response ends here with
                            // a retry toast.
                            progressbar.setVisibility(View.INVISIBLE);
                            ToastUtil.show_center(ReadingSelectUnitActivity.this, "请稍后再试");
                        }
                    }
                });
    }

    private void initData() {
        Intent intent = getIntent();
        bid = intent.getStringExtra("bid");
        // A failure reading the extra leaves is_no_img empty, which selects the default endpoint
        // and screen.
        try {
            is_no_img = intent.getStringExtra("is_no_img");
        } catch (Exception e) {
            is_no_img = "";
        }
        // The list request starts as soon as the intent is read, so bid and is_no_img are set
        // before getUnitList uses them.
        getUnitList();
    }

    /**
     * Groups from the last successful response; null until then, which handler case 2 checks.
     */
    private List<HomeUnitNewBean.Data.List1> list1;

    @Override
    protected void onDestroy() {
        // Drops pending messages so neither handler touches views or dialogs after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        ad_handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (adShow != null) {
            // Releases the interstitial and clears the field.
            adShow.destroyGroMoreFullAd();
            adShow = null;
        }
    }

    /**
     * 隐藏广告
     */
    private boolean hideAd() {
        // Ads are shown only for users who are not SVIP, whose VIP flag is not "0", and whose
        // vip_config is "1"; otherwise the footer is removed and true tells callers to skip
        // loading ads.
        if (!GetSVipInfo.judgeSVipInfo(mContext) && !"0".equals(SharepUtils.getUserIsVip(this))
                && "1".equals(SharepUtils.getString_info(this, "vip_config"))) {
            re_ads.setVisibility(View.VISIBLE);
        } else {
            if (mLRecyclerViewAdapter.getFooterViewsCount() != 0) {
                mLRecyclerViewAdapter.removeFooterView();
                re_ads_close.setVisibility(View.GONE);
                re_ads.setVisibility(View.GONE);
                re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
            }
            return true;
        }
        return false;
    }
}
