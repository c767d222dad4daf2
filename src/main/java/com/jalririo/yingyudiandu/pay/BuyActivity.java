/*
 * Checkout screen for the app's paid goods. It reads a JSON goods description from the launching
 * intent and draws the header panel for its goods type. It then fetches the user's points, level
 * discount and coupon, and lets the user pay with points or hand a payment bundle to the WeChat or
 * QR payment screens. Price state lives in the bean's CalculatePrice and in fields shared by
 * changeBottomAndAmong, ensureValueAddPriceCalculated and startToWxPay, so discounts are computed
 * before a bundle is built. In the "dx" build a supporting-resource request must finish before
 * initView runs. For goods type 8 a value-add list request decides which payment controls appear.
 */
package com.jalririo.yingyudiandu.pay;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.dianxue.bean.BuyBookinfo;
import com.jalririo.yingyudiandu.englishreading.bean.AliBookBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.activity.MySVipActivity;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.me.bean.ExchangeVipBean;
import com.jalririo.yingyudiandu.pay.adapter.ValueAddServiceAdapter;
import com.jalririo.yingyudiandu.pay.bean.BookValueAddServiceBean;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideRoundedCorners;
import com.jalririo.yingyudiandu.utils.GlideRoundedCorners.CornerType;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.youhuiquan.bean.DiscountInfoBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Extends BaseActivity, from which mContext and the status-bar helpers setStatusBar and
 * setStatusBar_mainColor are inherited; those helpers are called after each page-level request
 * succeeds or fails.
 */
public class BuyActivity extends BaseActivity {

    private int goods_price_point;//商品所需积分
    private float goods_price_yuan;//商品所需金额
    /**
     * Row for paying with points. Tapping it selects payMethod "2", or opens a recharge/tasks
     * dialog when the balance is too small. initView hides it for goods type 30, so that type can
     * only be paid with money.
     */
    private RelativeLayout jifengone;
    /**
     * Switches the page between its loaded and error states. Request callbacks call success() or
     * error(), and on error they register retry and finish listeners.
     */
    private MultiStatePageManager multiStatePageManager;
    private int user_point;//可用积分
    /**
     * Radio icons for WeChat, points and QR. changeBottomAndAmong marks the chosen method with
     * iv_course_pay_over and the others with iv_course_pay_on.
     */
    private ImageView iv_choose_pay_type_yuan, iv_choose_pay_type_point, iv_choose_pay_type_qr;
    /**
     * Payment method code: "1" WeChat, "2" points, "3" when either price is not positive, "4" QR.
     * It starts as points and getYouHuiInfo resets it once the balance is known.
     */
    private String payMethod = "2";
    /**
     * tv_pay_sure is the main confirm button and carries the price label. tv_pay_vip replaces the
     * whole bottom bar for VIP goods (type 4). tv_user_point shows the remaining balance.
     */
    private TextView tv_user_point, tv_pay_sure, tv_tuijian_yuan, tv_pay_vip;
    private ImageView tv_icon_tuijian, iv_zuhegou_checked;
    private LinearLayout ll_tuijian, ll_youhui, ll_Bottom, ll_value_add_content;
    private RecyclerView rv_value_add_service;
    private ValueAddServiceAdapter valueAddServiceAdapter;
    /**
     * True only while the coupon threshold is met for the current price. startToWxPay then sends
     * the coupon ids, and the value-add dialog shows the coupon row.
     */
    private boolean coupon_enabled = false;
    /**
     * True while a level discount is applied. startToWxPay then sends the discount rate along with
     * the level.
     */
    private boolean level_enabled = false;

    /**
     * Book price string from the supporting-resource response. The type 30 header shows it
     * verbatim after "￥".
     */
    private String pep_buy_price;
    /**
     * 1 when the book and its supporting resources are bought together, 0 otherwise. With 1, ToBuy
     * sends payinfotype 32 and book id bookidbypep instead of the normal goods fields.
     */
    private int is_gouxuan = 0;
    /**
     * Intent extra, 0 when absent. It selects which lifespan tip getSpannableString builds, and
     * with 1 the spoken-evaluation clause is added and bolded.
     */
    private int is_pingce;
    /**
     * Book id from getBooid of the supporting-resource response. It is sent as book_id when the
     * combination is bought with money.
     */
    private int bookidbypep;


    /**
     * Book-only price and book-plus-resource price. The combo checkbox copies one of them into
     * goods_price_yuan and redraws the totals.
     */
    private float goods_price_yuan_pep, zuhe_goods_price_yuan;

    /**
     * Id of the supporting-resource item. 0 hides the combo panel; otherwise it is sent as book_id
     * when buying type 31 with points or money.
     */
    private int bookid_self;
    private RelativeLayout pay_info_top_zuhegou;
    private RelativeLayout re_pay;
    /**
     * Value-add items for goods type 8. Every failure path clears the list, and a success replaces
     * its contents before handing it to the adapter.
     */
    private List<BookValueAddServiceBean.DataBean> valueAddServiceList = new ArrayList<>();
    /**
     * Whether the last value-add request returned at least one item. When true, type 8 shows the
     * item grid and the pay button opens showValueAddPayDialog.
     */
    private boolean hasValueAddServiceData = false;
    /**
     * Whether the value-add request has finished at all. Until it is true, changeBottomAndAmong
     * keeps the payment rows hidden for type 8.
     */
    private boolean valueAddServiceResolved = false;
    /**
     * Result codes sent back to the caller: 1 after a completed purchase, 2 when the login prompt
     * is cancelled, 3 when the user backs out. The setResult calls in this class pass the same
     * numbers as literals.
     */
    private final int RESULT_BUY_SUCCESS = 1;
    private final int RESULT_BUY_FAIL = 2;
    private final int RESULT_BUY_BACK = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before MultiStatePageManager.inject and initData, because both
        // look up views and the request callbacks started in initData call success() or error() on
        // the manager.
        setContentView(R.layout.activity_buy);
        jifengone = findViewById(R.id.jifengone);
        multiStatePageManager = MultiStatePageManager.inject(mContext);//全局页面管理类
        initData();
    }

    /**
     * Parses the goods JSON and seeds CalculatePrice with zeros so later getters have an object to
     * read. It derives the two base prices, then takes one of two start-up paths depending on the
     * app_name_s string.
     */
    private void initData() {
        Intent in1 = getIntent();
        Bundle bb1 = in1.getExtras();
        if (in1 != null && bb1 != null) {
            // is_pingce is read only when the intent carries extras; otherwise it stays at the
            // field default 0.
            is_pingce = bb1.getInt("is_pingce", 0);
        }
        iv_zuhegou_checked = findViewById(R.id.iv_zuhegou_checked);
        //获取商品信息
        if (bb1 != null && bb1.containsKey("goods_info_json")) {
            String goods_info_json = bb1.getString("goods_info_json");
            Gson gson = new Gson();
            // Gson fills GoodsInfoBean from the extra. Every later step reads goodsInfoBean for
            // the type, prices and nested book, course, spoken or exam info.
            goodsInfoBean = gson.fromJson(goods_info_json, GoodsInfoBean.class);
            // A fresh CalculatePrice with coupon, level, total and final amounts all at 0 is
            // attached. changeBottomAndAmong or ensureValueAddPriceCalculated overwrite these
            // values later.
            goodsInfoBean.setCalculatePrice(new GoodsInfoBean.CalculatePrice());
            goodsInfoBean.getCalculatePrice().setCouponSubtract(0.00f);
            goodsInfoBean.getCalculatePrice().setLevelSubtract(0.00f);
            goodsInfoBean.getCalculatePrice().setAllSubtract(0.00f);
            goodsInfoBean.getCalculatePrice().setFinalPrice(0.00f);


            // Both price strings must be non-empty for real prices to be used. Otherwise both
            // become 0, which later makes getYouHuiInfo pick payMethod "3" (free path).
            if (StringUtils.isNotEmptypro(goodsInfoBean.getGoods_price_point()) && StringUtils.isNotEmptypro(goodsInfoBean.getGoods_price_yuan())) {
                // stripTrailingZeros then intValue drops any fraction, e.g. "120.00" gives 120
                // points. The yuan string "19.90" becomes 19.9f.
                goods_price_point = new BigDecimal(goodsInfoBean.getGoods_price_point()).stripTrailingZeros().intValue();
                goods_price_yuan = new BigDecimal(goodsInfoBean.getGoods_price_yuan()).stripTrailingZeros().floatValue();
            } else {
                goods_price_point = 0;
                goods_price_yuan = 0.00f;
            }

        }
        // In the "dx" build the goods id doubles as the book id for the supporting-resource
        // lookup. initView waits for that response, so prices, ids and the combo state are known
        // before the panels and totals are drawn.
        if ("dx".equals(getString(R.string.app_name_s))) {
            String goods_id = goodsInfoBean.getGoods_id();

            getPeitaoziyuanBookInfo(goods_id);
        } else {
            // Other builds draw immediately and request discounts. Type 8 also loads its value-add
            // list, and the two callbacks can finish in either order because changeBottomAndAmong
            // checks valueAddServiceResolved.
            initView();
            // 调用接口获取优惠信息
            getYouHuiInfo();
            if (goodsInfoBean != null && goodsInfoBean.getGoods_type() == 8) {
                getBookValueAddService();
            }
        }
    }

    /**
     * 书本增值服务列表接口
     */
    private void getBookValueAddService() {
        // Both flags are cleared first, so any changeBottomAndAmong call made while this request
        // is in flight hides the payment controls instead of showing stale ones.
        valueAddServiceResolved = false;
        hasValueAddServiceData = false;
        // The container is looked up lazily because this can run before initView has cached it.
        if (ll_value_add_content == null) {
            ll_value_add_content = findViewById(R.id.ll_value_add_content);
        }
        if (ll_value_add_content != null) {
            ll_value_add_content.setVisibility(View.GONE);
        }
        // Payment rows stay hidden while loading; the result decides whether the item grid or the
        // ordinary rows appear.
        hidePayMethodViews();

        // Without a book id there is nothing to request. The flow is marked resolved with no data,
        // the default lifespan tip is shown, and the ordinary payment rows are restored through
        // changeBottomAndAmong.
        if (goodsInfoBean == null || goodsInfoBean.getBookInfo() == null
                || !StringUtils.isNotEmptypro(goodsInfoBean.getBookInfo().getBook_id())) {
            valueAddServiceResolved = true;
            hasValueAddServiceData = false;
            applyZengzhiTipText();
            changeBottomAndAmong(true);
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The server keys the value-add list by the book id under the parameter name bid.
        params.put("bid", goodsInfoBean.getBookInfo().getBook_id());
        OkHttpUtils.get()
                .url(NetConfig.BOOK_VALUE_ADD_SERVICE)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure is treated like an empty list, so the page falls back
                        // to ordinary payment rather than staying blank; the error is only logged.
                        valueAddServiceResolved = true;
                        hasValueAddServiceData = false;
                        valueAddServiceList.clear();
                        applyZengzhiTipText();
                        changeBottomAndAmong(true);
                        LogU.Le("BuyActivity", "bookValueaddService onError: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson gson = new Gson();
                            BookValueAddServiceBean bean = gson.fromJson(response, BookValueAddServiceBean.class);
                            // Only code 2000 with a non-empty data list counts as value-add
                            // content. A null bean, any other code or an empty list takes the same
                            // fallback as a network error.
                            if (bean == null || bean.getCode() != 2000 || bean.getData() == null || bean.getData().isEmpty()) {
                                valueAddServiceResolved = true;
                                hasValueAddServiceData = false;
                                valueAddServiceList.clear();
                                applyZengzhiTipText();
                                changeBottomAndAmong(true);
                                return;
                            }
                            // The list is cleared before addAll so a repeated request replaces
                            // items instead of appending duplicates.
                            valueAddServiceList.clear();
                            valueAddServiceList.addAll(bean.getData());
                            hasValueAddServiceData = true;
                            valueAddServiceResolved = true;
                            // With data, applyValueAddServiceUi replaces the payment rows with the
                            // grid. The pay button then opens the value-add payment sheet instead
                            // of buying directly.
                            applyValueAddServiceUi();
                            LogU.Ld("BuyActivity", "bookValueaddService size=" + valueAddServiceList.size());
                        } catch (Exception e) {
                            // A parse error from Gson or a bean getter also takes the fallback
                            // path, so the page is not left waiting.
                            valueAddServiceResolved = true;
                            hasValueAddServiceData = false;
                            valueAddServiceList.clear();
                            applyZengzhiTipText();
                            changeBottomAndAmong(true);
                            LogU.Le("BuyActivity", "bookValueaddService parse error: " + e.getMessage());
                        }
                    }
                });
    }

    /**
     * Fills the diandu tip. When value-add items exist it shows a fixed pointer to the in-book
     * buttons; otherwise it shows the styled lifespan tip from getSpannableString. It returns
     * quietly if either view is missing from the layout.
     */
    private void applyZengzhiTipText() {
        TextView tv1 = findViewById(R.id.tv_tishi1_diandu);
        LinearLayout llTishi = findViewById(R.id.ll_tishi_diandu);
        if (tv1 == null || llTishi == null) {
            return;
        }
        if (hasValueAddServiceData) {
            tv1.setText("以上内容通过本书页面中的按钮查看和使用。");
        } else {
            tv1.setText(getSpannableString());
        }
        llTishi.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the value-add grid in place of the payment rows; it does nothing unless items were
     * loaded. The adapter and grid layout manager are created once, and later calls only push
     * valueAddServiceList again. The pay button shows the undiscounted price because the
     * discounted amount is worked out inside showValueAddPayDialog.
     */
    private void applyValueAddServiceUi() {
        if (!hasValueAddServiceData) return;
        if (ll_value_add_content == null) {
            ll_value_add_content = findViewById(R.id.ll_value_add_content);
        }
        if (rv_value_add_service == null) {
            rv_value_add_service = findViewById(R.id.rv_value_add_service);
        }
        hidePayMethodViews();
        if (ll_value_add_content != null) {
            ll_value_add_content.setVisibility(View.VISIBLE);
        }
        if (rv_value_add_service != null) {
            // The adapter is created on the first call only, and nested scrolling is disabled so
            // the grid scrolls with the page.
            if (valueAddServiceAdapter == null) {
                valueAddServiceAdapter = new ValueAddServiceAdapter(this);
                rv_value_add_service.setAdapter(valueAddServiceAdapter);
                rv_value_add_service.setNestedScrollingEnabled(false);
            }
            // Layout setup happens only while the RecyclerView has no layout manager. Existing
            // decorations are removed before the gap decoration is added, so spacing is applied
            // once and matches the grid's span count from ValueAddServiceAdapter.calcSpanCount.
            if (rv_value_add_service.getLayoutManager() == null) {
                int spanCount = ValueAddServiceAdapter.calcSpanCount(this);
                rv_value_add_service.setLayoutManager(new GridLayoutManager(this, spanCount));
                while (rv_value_add_service.getItemDecorationCount() > 0) {
                    rv_value_add_service.removeItemDecorationAt(0);
                }
                rv_value_add_service.addItemDecoration(ValueAddServiceAdapter.createGapDecoration(this, spanCount));
            }
            // The same list instance is passed on every call; the adapter reads whatever the
            // latest request left in it.
            valueAddServiceAdapter.setDataList(valueAddServiceList);
        }
        applyZengzhiTipText();

        if (tv_pay_sure != null) {
            // e.g. goods_price_yuan 25 shows "￥25.00/购买（本书）".
            tv_pay_sure.setText("￥" + RoundByScale(goods_price_yuan, 2) + "/购买（本书）");
        }
        // The bottom bar appears only when isLogin2 returns "999". The SVIP recommendation row
        // appears only when, in addition, svip_config is "1".
        if (SharepUtils.isLogin2(mContext).equals("999")) {
            ll_Bottom.setVisibility(View.VISIBLE);
            if ("1".equals(SharepUtils.getString_info(mContext, "svip_config"))) {
                if (tv_tuijian_yuan != null) {
                    // svip_tuijian_price is parsed with BigDecimal, so a non-numeric stored value
                    // throws here. e.g. "99" is shown as "￥99.00".
                    tv_tuijian_yuan.setText("￥" + RoundByScale((new BigDecimal(SharepUtils.getString_info(mContext, "svip_tuijian_price"))).floatValue(), 2));
                }
                if (ll_tuijian != null) {
                    ll_tuijian.setVisibility(View.VISIBLE);
                }
                if (tv_icon_tuijian != null) {
                    tv_icon_tuijian.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Hides the payment-type heading, the points, WeChat and QR rows, and the discount block. Used
     * while type 8 waits for its value-add list, and whenever that list is shown.
     */
    private void hidePayMethodViews() {
        if (re_pay != null) {
            re_pay.setVisibility(View.VISIBLE);
        }
        View tvCoursePaytype = findViewById(R.id.tv_course_paytype);
        View rePayJifen = findViewById(R.id.re_pay_jifen);
        View rePayWeixin = findViewById(R.id.re_pay_weixin);
        View rePayQr = findViewById(R.id.re_pay_qr);
        if (tvCoursePaytype != null) {
            tvCoursePaytype.setVisibility(View.GONE);
        }
        if (rePayJifen != null) {
            rePayJifen.setVisibility(View.GONE);
        }
        if (rePayWeixin != null) {
            rePayWeixin.setVisibility(View.GONE);
        }
        if (rePayQr != null) {
            rePayQr.setVisibility(View.GONE);
        }
        if (ll_youhui != null) {
            ll_youhui.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the heading and the three payment rows. The discount block is left alone because
     * changeBottomAndAmong sets its visibility in every payment-method branch right after calling
     * this.
     */
    private void showPayMethodViews() {
        if (re_pay != null) {
            re_pay.setVisibility(View.VISIBLE);
        }
        View tvCoursePaytype = findViewById(R.id.tv_course_paytype);
        View rePayJifen = findViewById(R.id.re_pay_jifen);
        View rePayWeixin = findViewById(R.id.re_pay_weixin);
        View rePayQr = findViewById(R.id.re_pay_qr);
        if (tvCoursePaytype != null) {
            tvCoursePaytype.setVisibility(View.VISIBLE);
        }
        if (rePayJifen != null) {
            rePayJifen.setVisibility(View.VISIBLE);
        }
        if (rePayWeixin != null) {
            rePayWeixin.setVisibility(View.VISIBLE);
        }
        if (rePayQr != null) {
            rePayQr.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the book and its supporting resources for the "dx" build. It fills the combo panel
     * (type 30) or the resource panel (other types) and the prices, then runs initView and
     * getYouHuiInfo. On a network error only a toast is shown and neither of those two runs from
     * here.
     */
    private void getPeitaoziyuanBookInfo(String goods_id) {
        String url = NetConfig.DIANDUSHU_GETBOOKEVDBUYINFO;
        Map<String, String> params = new HashMap<>();
        // The user id and key identify the account so the server can report what the user may buy.
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("book_id", goods_id);
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show_center(getApplicationContext(), "网络连接失败，请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The page is marked loaded before parsing, so any later failure shows on
                        // a loaded page rather than on the error state.
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        Gson gson = new Gson();
                        BuyBookinfo getPeitaoziyuanBookinfo = gson.fromJson(response, BuyBookinfo.class);
                        // goodsType is read before initView, which in the "dx" build later
                        // rewrites every type other than 30 to 31.
                        int code = getPeitaoziyuanBookinfo.getCode();
                        int goodsType = goodsInfoBean.getGoods_type();

                        // Ids and prices are taken only for code 2000. Any other code still
                        // reaches initView and getYouHuiInfo, using the values from initData.
                        if (code == 2000) {
                            bookidbypep = getPeitaoziyuanBookinfo.getData().getBooid();
                            bookid_self = getPeitaoziyuanBookinfo.getData().getBookid_self();
                            pep_buy_price = getPeitaoziyuanBookinfo.getData().getPep_buy_price();

                            // Type 30 sells the book, optionally bundled with its supporting
                            // resources. Any other type sells the resources alone through the
                            // ziyuan panel.
                            if (goodsType == 30) {
                                // The server's rs_buy_selected decides whether the combo starts
                                // ticked, and the icon is set to match.
                                if (getPeitaoziyuanBookinfo.getData().getRs_buy_selected() == 1) {
                                    is_gouxuan = 1;
                                    iv_zuhegou_checked.setImageResource(R.drawable.iv_course_pay_over);
                                } else {
                                    is_gouxuan = 0;
                                    iv_zuhegou_checked.setImageResource(R.drawable.iv_course_pay_on);
                                }

                                RelativeLayout pay_info_top_zuhegou = (RelativeLayout) findViewById(R.id.pay_info_top_zuhegou);
                                // The combo panel is shown only when a resource item exists and
                                // rs_buy_show is non-zero. Otherwise the combo is forced off, so
                                // payment cannot include the resources.
                                if (getPeitaoziyuanBookinfo.getData().getBookid_self() != 0 && getPeitaoziyuanBookinfo.getData().getRs_buy_show() != 0) {
                                    pay_info_top_zuhegou.setVisibility(View.VISIBLE);
                                } else {
                                    pay_info_top_zuhegou.setVisibility(View.GONE);
                                    is_gouxuan = 0;
                                }
                                try {
                                    TextView tv_tishi1_diandu = findViewById(R.id.tv_tishi1_diandu);

                                    // The day count plus "天" is located and coloured red, e.g. 365
                                    // colours "365天". If indexOf returns -1 the text stays plain,
                                    // and any exception skips the tip entirely.
                                    String Rs_buy_daystr = "购买的资源，从购买日起" + getPeitaoziyuanBookinfo.getData().getRs_buy_days() + "天内，可以不限次数使用。";
                                    String dayStr = getPeitaoziyuanBookinfo.getData().getRs_buy_days() + "天";
                                    int len = dayStr.length();
                                    int start = Rs_buy_daystr.indexOf(dayStr);
                                    SpannableStringBuilder style = new SpannableStringBuilder(Rs_buy_daystr);
                                    if (start != -1) {
                                        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.alivc_common_line_red)),
                                                start, start + len,
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }

                                    tv_tishi1_diandu.setText(style);
                                    LinearLayout ll_tishi_diandu = findViewById(R.id.ll_tishi_diandu);
                                    ll_tishi_diandu.setVisibility(View.VISIBLE);
                                } catch (Exception ignored) {
                                }

                                // Cover image is cropped with 6dp rounded corners, using the same
                                // placeholder for loading, a null URL and a failed load.
                                ImageView iv_zuhegou_book = findViewById(R.id.iv_zuhegou_book);
                                RequestOptions optionsmy = new RequestOptions()
                                        .centerCrop()
                                        .optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 6), CornerType.ALL))
                                        .placeholder(R.drawable.cecizhanwei)
                                        .fallback(R.drawable.cecizhanwei)
                                        .error(R.drawable.cecizhanwei);
                                String goods_famous = getPeitaoziyuanBookinfo.getData().getRs_image();
                                GlideTry.glideTry(mContext, goods_famous, optionsmy, iv_zuhegou_book);

                                TextView tv_zuhegou_edition = findViewById(R.id.tv_zuhegou_edition);
                                tv_zuhegou_edition.setText(getPeitaoziyuanBookinfo.getData().getRs_sub_title());


                                TextView tv_zuhegou_desc = findViewById(R.id.tv_zuhegou_desc);
                                TextView tv_zuhegou_price_info = findViewById(R.id.tv_zuhegou_price_info);
                                tv_zuhegou_desc.setText(getPeitaoziyuanBookinfo.getData().getRs_content());
                                // Sentence offering the resources at the discounted price with the
                                // original price in brackets. Both "￥"-prefixed amounts are
                                // located by indexOf and coloured red.
                                String strnew = "加￥" + getPeitaoziyuanBookinfo.getData().getRs_buy_discount_price()+"元（原价：￥"+getPeitaoziyuanBookinfo.getData().getRs_buy_price()+"元）购买本书的配套资源";

                                String priceStr1price = "￥" + getPeitaoziyuanBookinfo.getData().getRs_buy_discount_price();
                                String priceStr1price1 = "￥" + getPeitaoziyuanBookinfo.getData().getRs_buy_price();
                                SpannableStringBuilder style1 = new SpannableStringBuilder(strnew);
                                int len1 = priceStr1price.length();
                                int start1 = strnew.indexOf(priceStr1price);
                                int len11 = priceStr1price1.length();
                                int start11 = strnew.indexOf(priceStr1price1);

                                if (start1 != -1) {
                                    style1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.alivc_common_line_red)),
                                            start1, start1 + len1,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                if (start11 != -1) {
                                    style1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.alivc_common_line_red)),
                                            start11, start11 + len11,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }

                                tv_zuhegou_price_info.setText(style1);
                                // Book-only price and combo price, where combo = book price +
                                // resource discount price. e.g. 19.9 and 9.9 give about 29.8
                                // through float addition; the displayed values go through
                                // RoundByScale.
                                goods_price_yuan_pep = (new BigDecimal(getPeitaoziyuanBookinfo.getData().getPep_buy_price())).stripTrailingZeros().floatValue();
                                zuhe_goods_price_yuan = (new BigDecimal(getPeitaoziyuanBookinfo.getData().getPep_buy_price())).stripTrailingZeros().floatValue() + (new BigDecimal(getPeitaoziyuanBookinfo.getData().getRs_buy_discount_price())).stripTrailingZeros().floatValue();

                                // The initial ticked state decides which of the two prices
                                // goods_price_yuan starts with; the checkbox listener swaps them
                                // later.
                                if (is_gouxuan == 1) {
                                    goods_price_yuan = zuhe_goods_price_yuan;
                                } else {
                                    goods_price_yuan = (new BigDecimal(getPeitaoziyuanBookinfo.getData().getPep_buy_price())).stripTrailingZeros().floatValue();
                                }

                                LogU.Ld("okhttpurl", "changeBottomAndAmong3333333333goods_price_yuan：" + goods_price_yuan);
                                LogU.Ld("okhttpurl", "changeBottomAndAmong3333333333goods_price_yuan1：" + (new BigDecimal(getPeitaoziyuanBookinfo.getData().getRs_buy_price())).stripTrailingZeros().floatValue());


                            } else {
                                LogU.Ld("okhttpurl", "changeBotAAAArice_yuan：" + goods_price_yuan);
                                // The second tip is hidden for resource-only purchases, and the
                                // same lifespan tip as the combo case is built below.
                                TextView tv_tishi2_diandu = findViewById(R.id.tv_tishi2_diandu);
                                tv_tishi2_diandu.setVisibility(View.GONE);
                                try {
                                    TextView tv_tishi1_diandu = findViewById(R.id.tv_tishi1_diandu);

                                    String Rs_buy_daystr = "购买的资源，从购买日起" + getPeitaoziyuanBookinfo.getData().getRs_buy_days() + "天内，可以不限次数使用。";
                                    String dayStr = getPeitaoziyuanBookinfo.getData().getRs_buy_days() + "天";
                                    int len = dayStr.length();
                                    int start = Rs_buy_daystr.indexOf(dayStr);
                                    SpannableStringBuilder style = new SpannableStringBuilder(Rs_buy_daystr);
                                    if (start != -1) {
                                        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.alivc_common_line_red)),
                                                start, start + len,
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }

                                    tv_tishi1_diandu.setText(style);
                                    LinearLayout ll_tishi_diandu = findViewById(R.id.ll_tishi_diandu);
                                    ll_tishi_diandu.setVisibility(View.VISIBLE);
                                } catch (Exception ignored) {
                                }


                                ImageView iv_ziyuan_book = findViewById(R.id.iv_ziyuan_book);
                                RequestOptions optionsmy = new RequestOptions()
                                        .centerCrop()
                                        .optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 6), CornerType.ALL))
                                        .placeholder(R.drawable.cecizhanwei)
                                        .fallback(R.drawable.cecizhanwei)
                                        .error(R.drawable.cecizhanwei);
                                String goods_famous = getPeitaoziyuanBookinfo.getData().getRs_image();
                                GlideTry.glideTry(mContext, goods_famous, optionsmy, iv_ziyuan_book);

                                TextView tv_ziyuan_edition = findViewById(R.id.tv_ziyuan_edition);
                                TextView tv_ziyuan_desc = findViewById(R.id.tv_ziyuan_desc);
                                tv_ziyuan_edition.setText(getPeitaoziyuanBookinfo.getData().getRs_sub_title());
                                tv_ziyuan_desc.setText(getPeitaoziyuanBookinfo.getData().getRs_content());


                                // Resource-only purchase: yuan comes from rs_buy_price and points
                                // are yuan × 100 with the fraction dropped by the cast, e.g. 12.5
                                // gives 1250 points.
                                goods_price_yuan = (new BigDecimal(getPeitaoziyuanBookinfo.getData().getRs_buy_price())).stripTrailingZeros().floatValue();
                                goods_price_point = (int) (goods_price_yuan * 100);
                                LogU.Ld("okhttpurl", "changeBottomAndAmong4444goods_price_yuan：" + goods_price_yuan);
                                LogU.Ld("okhttpurl", "goods_price_point：" + goods_price_point);
                            }

                        }
                        // Runs after both the success and non-2000 cases, so the page is drawn
                        // once the resource response arrives.
                        initView();
                        // 调用接口获取优惠信息
                        getYouHuiInfo();
                    }
                });


    }

    /**
     * Binds the title bar, draws the header panel for the goods type, caches the bottom-bar views
     * and wires every click handler. It must run before changeBottomAndAmong, which dereferences
     * the views cached here without null checks.
     */
    private void initView() {
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);
        pay_info_top_zuhegou = findViewById(R.id.pay_info_top_zuhegou);
        ImageView iv_ceping_home_share = findViewById(R.id.iv_ceping_home_share);
        // The share icon is made invisible rather than gone, so the title bar keeps its layout.
        iv_ceping_home_share.setVisibility(View.INVISIBLE);
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        // Back arrow reports result 3 to the caller, the same code as the system back key.
        iv_web_back.setOnClickListener(v -> {
            setResult(3);
            finish();
        });
        tv_web_off.setOnClickListener(v -> {
            // The close icon calls each of the listed MyApplication exit methods in turn, then
            // finishes this screen.
            MyApplication.getInstance().Courseexit();
            MyApplication.getInstance().exit_read_english();

            MyApplication.getInstance().exit_ziyuanbao();
            MyApplication.getInstance().exit_shengzi();
            MyApplication.getInstance().Cepingexit();
            MyApplication.getInstance().exit_jikao();
            finish();
        });


        int goods_type = goodsInfoBean.getGoods_type();
        // In the "dx" build every type except 30 is treated as 31. getMsg, ToBuy and
        // setResultValue then take their supporting-resource branches.
        if ("dx".equals(getString(R.string.app_name_s))) {
            if (goods_type != 30) {
                goodsInfoBean.setGoods_type(31);
                goods_type = 31;
            }
        }

        //1表示单词点读，2表示视频课程，3表示口语评测，4表示VIP会员，5表示去广告
        RelativeLayout pay_info_top;
        // Type 1: book purchase priced in both points and yuan, with a lifespan tip and the book
        // header panel.
        if (goods_type == 1) {
            tv_home_title.setText("购买智能教辅");
            TextView tv_tishi2_diandu = findViewById(R.id.tv_tishi2_diandu);

            // The second tip is hidden only when the show_buy_tip_diandushu preference is exactly
            // "0"; any other value shows it.
            if ("0".equals(SharepUtils.getString_info(mContext, "show_buy_tip_diandushu"))) {
                tv_tishi2_diandu.setVisibility(View.GONE);
            } else {
                tv_tishi2_diandu.setVisibility(View.VISIBLE);
            }
            try {
                TextView tv_tishi1_diandu = findViewById(R.id.tv_tishi1_diandu);
                // Lifespan text is concatenated as-is; any exception while building the tip just
                // leaves it hidden.
                tv_tishi1_diandu.setText("购买后，可以查看本书所有加锁内容，不限次使用口语评测，有效期为" + goodsInfoBean.getGoods_lifespan() + "天，从购买之日起算，购买后不支持退换、转让，请斟酌确认。");
                LinearLayout ll_tishi_diandu = findViewById(R.id.ll_tishi_diandu);
                ll_tishi_diandu.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }

            pay_info_top = findViewById(R.id.pay_info_top_diandu);
            ImageView iv_book_famous = findViewById(R.id.iv_book_famous);
            RequestOptions optionsmy = new RequestOptions()
                    .centerCrop()
                    .optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 6), CornerType.ALL))
                    .placeholder(R.drawable.cecizhanwei)
                    .fallback(R.drawable.cecizhanwei)
                    .error(R.drawable.cecizhanwei);
            String goods_famous = goodsInfoBean.getGoods_famous();
            GlideTry.glideTry(mContext, goods_famous, optionsmy, iv_book_famous);

            TextView tv_book_title = findViewById(R.id.tv_book_title);
            tv_book_title.setText(goodsInfoBean.getBookInfo().getBook_title());

            TextView tv_book_edition = findViewById(R.id.tv_book_edition);
            tv_book_edition.setText(goodsInfoBean.getBookInfo().getBook_edition());

            TextView tv_book_days = findViewById(R.id.tv_book_days);
            tv_book_days.setText("有效期：" + goodsInfoBean.getGoods_lifespan() + "天");


            TextView tv_book_price = findViewById(R.id.tv_book_price);
            // Header price shows both currencies, e.g. 120 points and 12.5 yuan gives
            // "120积分/￥12.50".
            tv_book_price.setText(goods_price_point + "积分/￥" + RoundByScale(goods_price_yuan, 2));

        } else if (goods_type == 30) {
            // Type 30: the points row is hidden, so only money payment is offered. The header
            // shows the raw book price string from the resource response.
            LogU.Ld("okhttpurl", "changeBottomAndAmong3333333333：");
            jifengone.setVisibility(View.GONE);
            tv_home_title.setText("购买点读书");
            TextView tv_tishi2_diandu = findViewById(R.id.tv_tishi2_diandu);
            tv_tishi2_diandu.setVisibility(View.GONE);
            pay_info_top = findViewById(R.id.pay_info_top_diandu);

            ImageView iv_book_famous = findViewById(R.id.iv_book_famous);
            RequestOptions optionsmy = new RequestOptions()
                    .centerCrop()
                    .optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 6), CornerType.ALL))
                    .placeholder(R.drawable.cecizhanwei)
                    .fallback(R.drawable.cecizhanwei)
                    .error(R.drawable.cecizhanwei);
            String goods_famous = goodsInfoBean.getGoods_famous();
            GlideTry.glideTry(mContext, goods_famous, optionsmy, iv_book_famous);

            TextView tv_book_title = findViewById(R.id.tv_book_title);
            tv_book_title.setText(goodsInfoBean.getBookInfo().getBook_title());

            TextView tv_book_edition = findViewById(R.id.tv_book_edition);
            tv_book_edition.setText(goodsInfoBean.getBookInfo().getBook_edition());

            TextView tv_book_days = findViewById(R.id.tv_book_days);
            tv_book_days.setText("有效期：" + goodsInfoBean.getGoods_lifespan() + "天");

            TextView tv_book_price = findViewById(R.id.tv_book_price);
            tv_book_price.setText("￥" + pep_buy_price);

        } else if (goods_type == 3) {
            // Type 3: spoken-evaluation pack. The description tip is replaced only when non-empty,
            // and the activity is added through both addCepingActivity methods.
            tv_home_title.setText("购买评测包");

            LinearLayout ll_tishi_gendu = findViewById(R.id.ll_tishi_gendu);
            ll_tishi_gendu.setVisibility(View.VISIBLE);
            TextView tv_tishi1_gendu = findViewById(R.id.tv_tishi1_gendu);
            if (StringUtils.isNotEmpty(goodsInfoBean.getSpokenInfo().getDescription())) {
                tv_tishi1_gendu.setText(goodsInfoBean.getSpokenInfo().getDescription());
            }

            MyApplication.getInstance().addCepingActivity(this);
            MyApplication.getInstance().addCepingActivity_1(this);

            pay_info_top = findViewById(R.id.pay_info_top_ceping);
            ImageView iv_ceping_famous = findViewById(R.id.iv_ceping_famous);
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 6), CornerType.ALL))
                    .placeholder(R.drawable.iv_ceping_z1)
                    .error(R.drawable.iv_ceping_z1);
            String goods_famous = goodsInfoBean.getGoods_famous();
            GlideTry.glideTry(mContext, goods_famous, options, iv_ceping_famous);
        } else if (goods_type == 2) {
            // Type 2: video course, priced in points only in the header.
            tv_home_title.setText("购买视频");
            LinearLayout ll_tishi_course = findViewById(R.id.ll_tishi_course);
            ll_tishi_course.setVisibility(View.VISIBLE);
            TextView tv_tishi1_course = findViewById(R.id.tv_tishi1_course);
            TextView tv_tishi2_course = findViewById(R.id.tv_tishi2_course);
            String str;
            // The _config texts are used when courseshownew is "1" or vip_config is not "1";
            // otherwise the plain texts are used. If "365天" occurs in the chosen text, its 4
            // characters are coloured.
            if ("1".equals(SharepUtils.getString_info(mContext, "courseshownew")) || !"1".equals(SharepUtils.getString_info(mContext, "vip_config"))) {
                str = getResources().getString(R.string.cover_tishi1_config);
                tv_tishi2_course.setText(getString(R.string.cover_tishi2_config));
            } else {
                str = getResources().getString(R.string.cover_tishi1);
                tv_tishi2_course.setText(getString(R.string.cover_tishi2));
            }
            int start = str.indexOf("365天");
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            if (start != -1) {
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF3311)),
                        start, start + 4,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv_tishi1_course.setText(style);


            pay_info_top = findViewById(R.id.pay_info_top_course);
            ImageView iv_course_famous = findViewById(R.id.iv_course_famous);
            RequestOptions optionsmy = new RequestOptions()
                    .placeholder(R.drawable.iv_bg_video_home)
                    .error(R.drawable.iv_bg_video_home)
                    .centerCrop()
                    .optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 5), CornerType.ALL));
            String goods_famous = goodsInfoBean.getGoods_famous();
            GlideTry.glideTry(mContext, goods_famous, optionsmy, iv_course_famous);

            TextView tv_course_title = findViewById(R.id.tv_course_title);
            TextView tv_course_price = findViewById(R.id.tv_course_price);
            tv_course_title.setText(goodsInfoBean.getCourseInfo().getCourse_title());
            tv_course_price.setText(goods_price_point + "积分");
        } else if (goods_type == 4) {
            // Type 4: VIP. The tip states the lifespan, and any exception just leaves the tip
            // hidden.
            tv_home_title.setText("购买VIP");
            pay_info_top = findViewById(R.id.pay_info_top_vip);
            ImageView iv_vip_famous = findViewById(R.id.iv_vip_famous);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.iv_ceping_z1)
                    .error(R.drawable.iv_ceping_z1)
                    .centerCrop()
                    .optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 5), CornerType.ALL));

            String goods_famous = goodsInfoBean.getGoods_famous();
            GlideTry.glideTry(mContext, goods_famous, options, iv_vip_famous);
            try {
                TextView tv_tishi1_vip = findViewById(R.id.tv_tishi1_vip);
                tv_tishi1_vip.setText("购买后，可以不限次数使用本软件内所有内容，有效期为" + goodsInfoBean.getGoods_lifespan() + "天，从购买之日起算，购买后不支持退换、转让，请斟酌确认。");
                LinearLayout ll_tishi_vip = findViewById(R.id.ll_tishi_vip);
                ll_tishi_vip.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }
        } else if (goods_type == 5) {
            // Type 5: ad removal, with a fixed 365-day tip.
            tv_home_title.setText("购买去广告");
            pay_info_top = findViewById(R.id.pay_info_top_ad);
            ImageView iv_ad_famous = findViewById(R.id.iv_ad_famous);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.iv_ceping_z1)
                    .error(R.drawable.iv_ceping_z1)
                    .centerCrop()
                    .optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 5), CornerType.ALL));
            String goods_famous = goodsInfoBean.getGoods_famous();
            GlideTry.glideTry(mContext, goods_famous, options, iv_ad_famous);
            LinearLayout ll_tishi_course = findViewById(R.id.ll_tishi_course);
            ll_tishi_course.setVisibility(View.VISIBLE);
            TextView tv_tishi1_course = findViewById(R.id.tv_tishi1_course);

            String str = "购买后，可以去除软件内的广告，有效期为365天，从购买之日起算，购买后不支持退换、转让，请斟酌确认。";
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            // Offsets 19 to 23 cover "365天" in the fixed sentence above, so editing that sentence
            // requires moving these offsets.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF3311)),
                    19, 23,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_tishi1_course.setText(style);

        } else if (goods_type == 7) {
            // Type 7: listening/speaking exam, named by getJiKaoInfo, with a points-and-yuan
            // header like type 1.
            tv_home_title.setText("购买听说机考");
            TextView tv_tishi1_jikao;
            SpannableStringBuilder style;
            try {
                tv_tishi1_jikao = findViewById(R.id.tv_tishi1_jikao);
                String str = "购买后，可以使用" + goodsInfoBean.getJiKaoInfo().getName() + "中的所有题进行反复训练，有效期为" + goodsInfoBean.getGoods_lifespan() + "天，从购买之日起算，购买后不支持退换、转让，请斟酌确认。";
                int len = goodsInfoBean.getGoods_lifespan().length();
                int start = str.indexOf(goodsInfoBean.getGoods_lifespan());
                style = new SpannableStringBuilder(str);
                // The span runs one character past the lifespan digits to include "天", e.g.
                // lifespan "365" colours 4 characters.
                if (start != -1) {
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF3311)),
                            start, start + len + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tv_tishi1_jikao.setText(style);
                LinearLayout ll_tishi_jikao = findViewById(R.id.ll_tishi_jikao);
                ll_tishi_jikao.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }
            pay_info_top = findViewById(R.id.pay_info_top_jikao);
            ImageView iv_jikao_famous = findViewById(R.id.iv_jikao_famous);
            RequestOptions optionsmy = new RequestOptions()
                    .centerCrop()
                    .optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 6), CornerType.ALL))
                    .placeholder(R.drawable.iv_buy_tsjk)
                    .fallback(R.drawable.iv_buy_tsjk)
                    .error(R.drawable.iv_buy_tsjk);
            String goods_famous = goodsInfoBean.getGoods_famous();

            GlideTry.glideTry(mContext, goods_famous, optionsmy, iv_jikao_famous);
            TextView tv_jikao_title = findViewById(R.id.tv_jikao_title);
            tv_jikao_title.setText(goodsInfoBean.getJiKaoInfo().getName());

            TextView tv_jikao_days = findViewById(R.id.tv_jikao_days);
            tv_jikao_days.setText("有效期：" + goodsInfoBean.getGoods_lifespan() + "天");

            TextView tv_jikao_price = findViewById(R.id.tv_jikao_price);
            tv_jikao_price.setText(goods_price_point + "积分/￥" + RoundByScale(goods_price_yuan, 2));
        } else if (goods_type == 8) {
            // Type 8: value-add services for a book. The tip layout is hidden here and
            // applyZengzhiTipText shows it once the value-add request finishes.
            tv_home_title.setText("购买课本增值服务");
            TextView tv_tishi2_diandu = findViewById(R.id.tv_tishi2_diandu);
            if ("0".equals(SharepUtils.getString_info(mContext, "show_buy_tip_diandushu"))) {
                tv_tishi2_diandu.setVisibility(View.GONE);
            } else {
                tv_tishi2_diandu.setVisibility(View.VISIBLE);
            }
            LinearLayout ll_tishi_diandu = findViewById(R.id.ll_tishi_diandu);
            ll_tishi_diandu.setVisibility(View.GONE);

            pay_info_top = findViewById(R.id.pay_info_top_diandu);
            ImageView iv_book_famous = findViewById(R.id.iv_book_famous);
            RequestOptions optionsmy = new RequestOptions()
                    .centerCrop()
                    .optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 6), CornerType.ALL))
                    .placeholder(R.drawable.cecizhanwei)
                    .fallback(R.drawable.cecizhanwei)
                    .error(R.drawable.cecizhanwei);
            String goods_famous = goodsInfoBean.getGoods_famous();
            GlideTry.glideTry(mContext, goods_famous, optionsmy, iv_book_famous);

            TextView tv_book_title = findViewById(R.id.tv_book_title);
            tv_book_title.setText(goodsInfoBean.getBookInfo().getBook_title());

            TextView tv_book_edition = findViewById(R.id.tv_book_edition);
            tv_book_edition.setText(goodsInfoBean.getBookInfo().getBook_edition());

            TextView tv_book_days = findViewById(R.id.tv_book_days);
            tv_book_days.setText("有效期：" + goodsInfoBean.getGoods_lifespan() + "天");


            TextView tv_book_price = findViewById(R.id.tv_book_price);
            tv_book_price.setText(goods_price_point + "积分/￥" + RoundByScale(goods_price_yuan, 2));

        } else if (goods_type == 31) {
            // Type 31: only the title is set here; the resource panel contents were filled by
            // getPeitaoziyuanBookInfo.
            tv_home_title.setText("购买配套资源");
            pay_info_top = findViewById(R.id.pay_info_top_ziyuan);
            LogU.Ld("okhttpurl", "changeBottomAndAmong222222222\uff1a");
        } else {
            // Unknown types show no header panel.
            pay_info_top = null;
        }
        if (pay_info_top != null) {
            pay_info_top.setVisibility(View.VISIBLE);
        }


        // Bottom-bar views are cached as fields because changeBottomAndAmong and
        // applyValueAddServiceUi update them after asynchronous responses.
        re_pay = findViewById(R.id.re_pay);
        ll_Bottom = findViewById(R.id.ll_bottom);
        ll_tuijian = findViewById(R.id.ll_tuijian);
        ll_youhui = findViewById(R.id.ll_youhui);

        tv_icon_tuijian = findViewById(R.id.tv_icon_tuijian);
        tv_tuijian_yuan = findViewById(R.id.tv_tuijian_yuan);
        tv_pay_sure = findViewById(R.id.tv_pay_sure);
        tv_user_point = findViewById(R.id.tv_price_jifen);
        tv_pay_vip = findViewById(R.id.tv_pay_vip);


        RelativeLayout re_pay_weixin = findViewById(R.id.re_pay_weixin);
        // 二维码支付
        RelativeLayout re_pay_qr = findViewById(R.id.re_pay_qr);
        // 反选图标
        iv_choose_pay_type_yuan = findViewById(R.id.iv_choose_pay_type_yuan);
        iv_choose_pay_type_point = findViewById(R.id.iv_choose_pay_type_point);
        iv_choose_pay_type_qr = findViewById(R.id.iv_choose_pay_type_qr);
        // Type 8 starts with both the item grid and the payment rows hidden, until
        // getBookValueAddService decides which to show.
        if (goodsInfoBean != null && goodsInfoBean.getGoods_type() == 8) {
            ll_value_add_content = findViewById(R.id.ll_value_add_content);
            if (ll_value_add_content != null) {
                ll_value_add_content.setVisibility(View.GONE);
            }
            hidePayMethodViews();
        }

        // SVIP recommendation opens MySVipActivity for result with request code 4;
        // onActivityResult finishes this screen when it returns 1.
        ll_tuijian.setOnClickListener(v -> {
            //vip推荐
            Intent intent = new Intent(mContext, MySVipActivity.class);
            startActivityForResult(intent, 4);
        });
        // For type 8 with value-add items, the pay button opens the sheet that picks the method
        // and computes discounts. In every other case it buys with the current payMethod.
        tv_pay_sure.setOnClickListener(v -> {
            if (hasValueAddServiceData && goodsInfoBean != null && goodsInfoBean.getGoods_type() == 8) {
                showValueAddPayDialog();
                return;
            }
            ToBuy();
        });
        // The VIP button used for type 4 goes straight to ToBuy.
        tv_pay_vip.setOnClickListener(v -> ToBuy());
        //支付方式选择
        re_pay_weixin.setOnClickListener(v -> {
            // Choosing a payment method recomputes prices and labels: money methods show
            // discounts, while points hide the discount block.
            payMethod = "1";
            changeBottomAndAmong(true);
        });
        re_pay_qr.setOnClickListener(v -> {
            payMethod = "4";
            changeBottomAndAmong(true);
        });

        // Points can be chosen only when user_point covers goods_price_point. e.g. a balance of 80
        // against 120 needed opens the recharge dialog, which offers WXPayActivity or
        // TaskActivity.
        jifengone.setOnClickListener(v -> {
            if (user_point < goods_price_point) {
                //提示用户要去充值了！
                String str = getMsg();
                // The dialog text comes from getMsg and names the item and the required points.
                AlertDialog bottomDialog = new AlertDialog.Builder(mContext)
                        .setContentView(R.layout.dialog_ai_diandu_bottom)
                        .setText(R.id.buyactivity_sure, "去充值")
                        .setText(R.id.buyactivity_cancel, "做任务赚积分")
                        .setText(R.id.tv_ceping_prompt, str)
                        .show();
                bottomDialog.setOnClickListener(R.id.buyactivity_sure, v1 -> {
                    Intent intent = new Intent(mContext, WXPayActivity.class);
                    startActivity(intent);
                    bottomDialog.dismiss();
                });
                bottomDialog.setOnClickListener(R.id.buyactivity_cancel, v1 -> {
                    Intent intent = new Intent(mContext, TaskActivity.class);
                    startActivity(intent);
                    bottomDialog.dismiss();
                });
                bottomDialog.setOnClickListener(R.id.iv_exit, v1 -> {
                    bottomDialog.dismiss();
                });
                bottomDialog.setOnClickListener(R.id.ll_bottom, v1 -> {
                    bottomDialog.dismiss();
                });

            } else {
                //积分支付 // 去支付
                payMethod = "2";
                // With enough points the row selects points and the bottom bar is redrawn without
                // discounts.
                changeBottomAndAmong(true);

            }
        });
        // Toggling the combo swaps goods_price_yuan between the book-only and combined prices,
        // updates the icon and redraws the totals.
        iv_zuhegou_checked.setOnClickListener(v -> {
            if (is_gouxuan == 1) {
                is_gouxuan = 0;
                iv_zuhegou_checked.setImageResource(R.drawable.iv_course_pay_on);
                goods_price_yuan = goods_price_yuan_pep;
            } else {
                is_gouxuan = 1;
                iv_zuhegou_checked.setImageResource(R.drawable.iv_course_pay_over);
                goods_price_yuan = zuhe_goods_price_yuan;

            }
            changeBottomAndAmong(true);
            goodsInfoBean.getCalculatePrice().setFinalPrice((new BigDecimal("" + goods_price_yuan)).floatValue());
        });
    }

    /**
     * Builds the lifespan tip shown for value-add goods without a service list. It bolds and greys
     * "视频讲解" and "预习笔记", and also "口语评测" when is_pingce is 1. Each term is 4 characters, hence
     * start + 4; both of the first two terms occur in either sentence, so indexOf finds them.
     */
    private SpannableString getSpannableString() {
        String str;
        String lifespan = goodsInfoBean.getGoods_lifespan() + "天，从购买之日起算，购买后不支持退换、转让，请斟酌确认。";
        // is_pingce 0 omits the spoken-evaluation clause; any other value includes it.
        if (is_pingce == 0) {
            str = "购买后，可以查看本书中的视频讲解、预习笔记等功能，有效期为" + lifespan;
        } else {
            str = "购买后，可以查看本书中的视频讲解、预习笔记，不限次数使用口语评测等功能，有效期为" + lifespan;
        }
        SpannableString styledText = new SpannableString(str);
        //设置文字样式，一定要调用setSpan方法 加粗，起始位置，结束位置,一段字的样式
        int start = str.indexOf("视频讲解");
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        styledText.setSpan(styleSpan, start, start + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")), start, start + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int start1 = str.indexOf("预习笔记");
        StyleSpan styleSpan1 = new StyleSpan(Typeface.BOLD);
        styledText.setSpan(styleSpan1, start1, start1 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")), start1, start1 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (is_pingce == 1) {
            int start2 = str.indexOf("口语评测");
            StyleSpan styleSpan2 = new StyleSpan(Typeface.BOLD);
            styledText.setSpan(styleSpan2, start2, start2 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")), start2, start2 + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return styledText;
    }

    /**
     * Message for the not-enough-points dialog, naming the item and goods_price_point, e.g.
     * "积分不足\n解锁本书需要120积分". Type 30 and unknown types get an empty string.
     */
    private String getMsg() {
        String str;
        if (goodsInfoBean.getGoods_type() == 1) {
            str = "积分不足\n解锁本书需要" + goods_price_point + "积分";
        } else if (goodsInfoBean.getGoods_type() == 2) {
            str = "积分不足\n购买此视频需要" + goods_price_point + "积分";
        } else if (goodsInfoBean.getGoods_type() == 3) {
            str = "积分不足\n购买此评测包需要" + goods_price_point + "积分";
        } else if (goodsInfoBean.getGoods_type() == 4) {
            str = "积分不足\n购买此VIP需要" + goods_price_point + "积分";
        } else if (goodsInfoBean.getGoods_type() == 5) {
            str = "积分不足\n购买去广告需要" + goods_price_point + "积分";
        } else if (goodsInfoBean.getGoods_type() == 7) {
            str = "积分不足\n购买" + goodsInfoBean.getJiKaoInfo().getName() + "需要" + goods_price_point + "积分";
        } else if (goodsInfoBean.getGoods_type() == 8) {
            str = "积分不足\n解锁本书增值服务需要" + goods_price_point + "积分";
        } else if (goodsInfoBean.getGoods_type() == 31) {
            str = "积分不足\n购买配套资源需要" + goods_price_point + "积分";
        } else {
            str = "";
        }
        return str;
    }

    /**
     * 底部是否显示
     */
    private void changeBottomAndAmong(boolean b) {
        if (SharepUtils.isLogin2(mContext).equals("999")) {
            if (b) {
                // VIP goods use tv_pay_vip in place of the bottom bar and never show the SVIP
                // recommendation.
                if (goodsInfoBean.getGoods_type() == 4) {
                    tv_pay_vip.setVisibility(View.VISIBLE);
                    ll_Bottom.setVisibility(View.GONE);
                    ll_tuijian.setVisibility(View.GONE);
                    tv_icon_tuijian.setVisibility(View.GONE);
                } else {
                    ll_Bottom.setVisibility(View.VISIBLE);
                    tv_pay_vip.setVisibility(View.GONE);
                    // The recommendation row appears only when svip_config is "1"; its price comes
                    // from svip_tuijian_price.
                    if ("1".equals(SharepUtils.getString_info(mContext, "svip_config"))) {
                        tv_tuijian_yuan.setText("￥" + RoundByScale((new BigDecimal(SharepUtils.getString_info(mContext, "svip_tuijian_price"))).floatValue(), 2));
                        ll_tuijian.setVisibility(View.VISIBLE);
                        tv_icon_tuijian.setVisibility(View.VISIBLE);
                    } else {
                        ll_tuijian.setVisibility(View.GONE);
                        tv_icon_tuijian.setVisibility(View.GONE);
                    }
                }
                // Type 8 gate. While the list is still loading, payment stays hidden and the
                // method stops. With value-add items, the grid UI takes over and the method stops.
                // Without items, the ordinary rows return and the normal calculation below
                // continues.
                if (goodsInfoBean.getGoods_type() == 8) {
                    if (!valueAddServiceResolved) {
                        hidePayMethodViews();
                        if (ll_value_add_content != null) {
                            ll_value_add_content.setVisibility(View.GONE);
                        }
                        return;
                    }
                    if (hasValueAddServiceData) {
                        applyValueAddServiceUi();
                        return;
                    }
                    showPayMethodViews();
                }

                // The balance line reads user_point, which is 0 until getYouHuiInfo succeeds.
                tv_user_point.setText("剩余：" + user_point);
                LogU.Ld("okhttpurl", "changeBottomAndAmong12：");
                LinearLayout ll1;
                LinearLayout ll2;
                TextView tv_youhui_zongzhekou;
                TextView tv_dengji_zhekou;
                TextView tv_youhui_money;
                // Money methods ("1" WeChat, "4" QR) compute discounts. Points ("2") show only the
                // point price. Anything else, i.e. "3", shows 0 points and hides the payment area.
                if ("1".equals(payMethod) || "4".equals(payMethod)) {
                    if ("1".equals(payMethod)) {
                        iv_choose_pay_type_yuan.setImageResource(R.drawable.iv_course_pay_over);
                        iv_choose_pay_type_qr.setImageResource(R.drawable.iv_course_pay_on);
                    } else {
                        iv_choose_pay_type_yuan.setImageResource(R.drawable.iv_course_pay_on);
                        iv_choose_pay_type_qr.setImageResource(R.drawable.iv_course_pay_over);
                    }
                    iv_choose_pay_type_point.setImageResource(R.drawable.iv_course_pay_on);
                    LogU.Ld("okhttpurl", "changeBottomAndAmong3：");

                    // 有优惠券或等级优惠
                    if ((StringUtils.isNotEmpty(coupon_money) && StringUtils.isNotEmpty(coupon_full_money)) ||
                            (user_level > 1 && StringUtils.isNotEmpty(user_level_discount))
                    ) {
                        // Reached when a coupon has both an amount and a threshold, or when the
                        // user is above level 1 and has a discount rate; otherwise the plain-price
                        // branch below runs.
                        LogU.Ld("okhttpurl", "changeBottomAndAmong4：");
                        ll1 = (LinearLayout) findViewById(R.id.ll_youhui_1);
                        View view_youhui_1 = findViewById(R.id.view_youhui_1);
                        tv_dengji_zhekou = (TextView) findViewById(R.id.tv_youhui_zhekou);
                        ll2 = (LinearLayout) findViewById(R.id.ll_youhui_2);
                        View view_youhui_2 = findViewById(R.id.view_youhui_2);
                        TextView tv_dengji_end = (TextView) findViewById(R.id.tv_youhui_dengji);
                        tv_youhui_zongzhekou = (TextView) findViewById(R.id.tv_youhui_zong);
                        if (StringUtils.isNotEmpty(coupon_money)) {
                            ll1.setVisibility(View.VISIBLE);
                            tv_youhui_money = (TextView) findViewById(R.id.tv_youhui_money);
                            ImageView icon_youhuiimg = findViewById(R.id.icon_youhuiimg);
                            // The coupon applies only when the price reaches its threshold. With
                            // coupon_full_money "20" and coupon_money "5", a 30 yuan price
                            // subtracts 5 and shows it in red; a 15 yuan price shows the coupon
                            // greyed and subtracts nothing.
                            if (goods_price_yuan >= new BigDecimal(coupon_full_money).floatValue()) {// 有折扣金额
                                goodsInfoBean.getCalculatePrice().setCouponSubtract(new BigDecimal(coupon_money).floatValue());
                                coupon_enabled = true;
                                icon_youhuiimg.setImageDrawable(getResources().getDrawable(R.drawable.icon_dianduyouhuiquan_red));
                                tv_youhui_money.setTextColor(getResources().getColor(R.color.color_FF3311));
                                tv_youhui_money.setText("减￥" + RoundByScale(goodsInfoBean.getCalculatePrice().getCouponSubtract(), 2));
                            } else {
                                coupon_enabled = false;
                                goodsInfoBean.getCalculatePrice().setCouponSubtract(0.00f);
                                icon_youhuiimg.setImageDrawable(getResources().getDrawable(R.drawable.icon_dianduyouhuiquan_hui));
                                tv_youhui_money.setTextColor(getResources().getColor(R.color.text_999999));
                                tv_youhui_money.setText("￥" + RoundByScale((new BigDecimal(coupon_money)).floatValue(), 2));
                            }
                        } else {
                            // With no coupon at all, its row and divider are hidden and nothing is
                            // subtracted.
                            coupon_enabled = false;
                            goodsInfoBean.getCalculatePrice().setCouponSubtract(0.00f);
                            ll1.setVisibility(View.GONE);
                            view_youhui_1.setVisibility(View.GONE);
                        }
                        // Level discounts need level above 1 and a rate, and are skipped for types
                        // 30 and 31.
                        if ((user_level > 1 && StringUtils.isNotEmpty(user_level_discount)) && goodsInfoBean.getGoods_type() != 30 && goodsInfoBean.getGoods_type() != 31) {

                            level_enabled = true;
                            // user_level_discount is the fraction still paid, so the subtraction
                            // is base × (1 − rate), taken after any active coupon. Example: price
                            // 30, coupon 5, rate "0.9" gives (30 − 5) × 0.1 = 2.50.
                            BigDecimal b1 = new BigDecimal("1");
                            BigDecimal b2 = new BigDecimal(user_level_discount);
                            BigDecimal b3 = b1.subtract(b2);

                            BigDecimal b44;
                            if (coupon_enabled) {
                                BigDecimal b33 = new BigDecimal(String.valueOf(goods_price_yuan));
                                BigDecimal b4 = new BigDecimal(coupon_money);
                                b44 = b33.subtract(b4);
                            } else {
                                b44 = new BigDecimal(String.valueOf(goods_price_yuan));
                            }

                            BigDecimal finalPrice = b44.multiply(b3);
                            // Rounding UP to cents favours a larger discount, e.g. 2.555 becomes
                            // 2.56.
                            finalPrice = finalPrice.setScale(2, RoundingMode.UP);
                            goodsInfoBean.getCalculatePrice().setLevelSubtract((new BigDecimal(RoundByScale(finalPrice.floatValue(), 2))).floatValue());


                            ll2.setVisibility(View.VISIBLE);
                            tv_dengji_end.setText(user_level + "级用户优惠");
                            // Shows the rate's display form from discount_han and the amount, e.g.
                            // "享…折减￥2.50".
                            tv_dengji_zhekou.setText("享" + user_level_discount_han + "折减￥" + RoundByScale(goodsInfoBean.getCalculatePrice().getLevelSubtract(), 2));
                        } else {
                            level_enabled = false;
                            goodsInfoBean.getCalculatePrice().setLevelSubtract(0.00f);
                            ll2.setVisibility(View.GONE);
                            LogU.Ld("okhttpurl", "changeBottomAndAmong666：");
                        }
                        // Total = coupon + level through BigDecimal of the float strings; in the
                        // example 5 + 2.5 = 7.5.
                        goodsInfoBean.getCalculatePrice().setAllSubtract((new BigDecimal("" + goodsInfoBean.getCalculatePrice().getCouponSubtract())).add(new BigDecimal("" + goodsInfoBean.getCalculatePrice().getLevelSubtract())).floatValue());
                        // If the discounts would reach or exceed the price, the total is zeroed
                        // and the level row hidden. The condition below then fails, so the full
                        // price is charged.
                        if (goodsInfoBean.getCalculatePrice().getAllSubtract() >= goods_price_yuan) {
                            ll2.setVisibility(View.GONE);
                            goodsInfoBean.getCalculatePrice().setAllSubtract(0.00f);
                        }

                        if (goodsInfoBean.getCalculatePrice().getAllSubtract() > 0.00f && (coupon_enabled || level_enabled)) {
                            // Final = price − total, e.g. 30 − 7.5 = 22.5, shown as
                            // "￥22.50(优惠7.5元)".
                            goodsInfoBean.getCalculatePrice().setFinalPrice((new BigDecimal(goods_price_yuan + "")).subtract(new BigDecimal(goodsInfoBean.getCalculatePrice().getAllSubtract() + "")).floatValue());
                            re_pay.setVisibility(View.VISIBLE);
                            ll_youhui.setVisibility(View.VISIBLE);


                            LinearLayout ll_zonghe = findViewById(R.id.ll_zonghe);
                            // The cumulative line and both dividers appear only when coupon and
                            // level discounts apply together.
                            if (coupon_enabled && level_enabled) {
                                view_youhui_1.setVisibility(View.VISIBLE);
                                view_youhui_2.setVisibility(View.VISIBLE);
                                ll_zonghe.setVisibility(View.VISIBLE);
                                tv_youhui_zongzhekou.setText("累计：减￥" + RoundByScale(goodsInfoBean.getCalculatePrice().getAllSubtract(), 2));
                            } else {
                                view_youhui_1.setVisibility(View.GONE);
                                view_youhui_2.setVisibility(View.GONE);
                                ll_zonghe.setVisibility(View.GONE);
                            }
                            // With svip_config "1" the label breaks onto a new line before "确认支付",
                            // because the recommendation row shares the bar; otherwise a slash
                            // joins them.
                            if ("1".equals(SharepUtils.getString_info(mContext, "svip_config"))) {
                                tv_pay_sure.setText("￥" + RoundByScale(goodsInfoBean.getCalculatePrice().getFinalPrice(), 2) + "(优惠" + goodsInfoBean.getCalculatePrice().getAllSubtract() + "元)\n确认支付");
                            } else {
                                tv_pay_sure.setText("￥" + RoundByScale(goodsInfoBean.getCalculatePrice().getFinalPrice(), 2) + "(优惠" + goodsInfoBean.getCalculatePrice().getAllSubtract() + "元)/确认支付");
                            }
                            tv_pay_vip.setText("￥" + RoundByScale(goodsInfoBean.getCalculatePrice().getFinalPrice(), 2) + "(优惠" + goodsInfoBean.getCalculatePrice().getAllSubtract() + "元)/确认支付");
                        } else {
                            re_pay.setVisibility(View.VISIBLE);
                            ll_youhui.setVisibility(View.GONE);

                            LogU.Ld("okhttpurl", "changeBottomAndAmong777：");
                            // No discount in effect: the final price equals the base price, e.g.
                            // 30 shows "￥30.00/确认支付".
                            goodsInfoBean.getCalculatePrice().setFinalPrice(new BigDecimal(goods_price_yuan).floatValue());
                            tv_pay_sure.setText("￥" + RoundByScale(goodsInfoBean.getCalculatePrice().getFinalPrice(), 2) + "/确认支付");
                            tv_pay_vip.setText("￥" + RoundByScale(goodsInfoBean.getCalculatePrice().getFinalPrice(), 2) + "/确认支付");
                        }
                    } else {
                        LogU.Ld("okhttpurl", "changeBottomAndAmong55：");
                        re_pay.setVisibility(View.VISIBLE);
                        ll_youhui.setVisibility(View.GONE);
                        // No coupon or level data at all: the discount block is hidden and the
                        // base price is charged.
                        goodsInfoBean.getCalculatePrice().setFinalPrice(new BigDecimal(goods_price_yuan).floatValue());
                        tv_pay_sure.setText("￥" + RoundByScale(goodsInfoBean.getCalculatePrice().getFinalPrice(), 2) + "/确认支付");
                        tv_pay_vip.setText("￥" + RoundByScale(goodsInfoBean.getCalculatePrice().getFinalPrice(), 2) + "/确认支付");

                    }

                } else if ("2".equals(payMethod)) {
                    // Points method. The label shows the point price, the discount block is
                    // hidden, and CalculatePrice keeps whatever the last money calculation left.
                    iv_choose_pay_type_yuan.setImageResource(R.drawable.iv_course_pay_on);
                    iv_choose_pay_type_qr.setImageResource(R.drawable.iv_course_pay_on);
                    iv_choose_pay_type_point.setImageResource(R.drawable.iv_course_pay_over);
                    tv_pay_sure.setText(goods_price_point + "积分/确认支付");
                    tv_pay_vip.setText(goods_price_point + "积分/确认支付");
                    re_pay.setVisibility(View.VISIBLE);
                    ll_youhui.setVisibility(View.GONE);
                } else {
                    // payMethod "3" (a zero price) shows 0 points and hides the payment rows;
                    // ToBuy treats it like points.
                    tv_pay_sure.setText("0积分/确认支付");
                    tv_pay_vip.setText("0积分/确认支付");
                    re_pay.setVisibility(View.GONE);
                    ll_youhui.setVisibility(View.GONE);
                }
                // Logs the five price components for tracing the calculation.
                LogU.Ld("okhttpurl", "优惠券折扣：" + goodsInfoBean.getCalculatePrice().getCouponSubtract());
                LogU.Ld("okhttpurl", "等级折扣：" + goodsInfoBean.getCalculatePrice().getLevelSubtract());
                LogU.Ld("okhttpurl", "原价：" + goods_price_yuan);
                LogU.Ld("okhttpurl", "总折扣：" + goodsInfoBean.getCalculatePrice().getAllSubtract());
                LogU.Ld("okhttpurl", "需要支付：" + goodsInfoBean.getCalculatePrice().getFinalPrice());


            } else {
                // b false, used after a login or server error, hides the whole purchase area.
                re_pay.setVisibility(View.GONE);
                ll_youhui.setVisibility(View.GONE);

                ll_Bottom.setVisibility(View.GONE);
                ll_tuijian.setVisibility(View.GONE);
                tv_icon_tuijian.setVisibility(View.GONE);
            }
        } else {
            re_pay.setVisibility(View.GONE);
            ll_youhui.setVisibility(View.GONE);
            ll_Bottom.setVisibility(View.GONE);
            ll_tuijian.setVisibility(View.GONE);
            tv_icon_tuijian.setVisibility(View.GONE);
        }

    }

    /**
     * Discount data filled by getYouHuiInfo: the level rate string and its display form, the
     * coupon threshold and amount, the user level, the coupon ids and the title. They stay null or
     * 0 until that request returns code 2000.
     */
    private String user_level_discount;
    private String user_level_discount_han;
    private String coupon_full_money;
    private String coupon_money;
    private int user_level;
    private int coupon_id;
    private String coupon_title;
    private String coupon_text_id;

    /**
     * 优惠券信息获取
     */
    private void getYouHuiInfo() {
        Map params = new HashMap();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("type", goodsInfoBean.getGoods_type() + "");
        // Sends the current goods_price_yuan as float text. In the "dx" build it already reflects
        // the combo choice made from the resource response.
        params.put("price", goods_price_yuan + "");

        Map headers = new HashMap();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.DISCOUNT_GETLEVEL;

        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(
                                getApplicationContext(),
                                getResources().getString(R.string.server_error)
                        );
                        multiStatePageManager.error();
                        setStatusBar();
                        // Retry calls this same method again; finish closes the screen.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getYouHuiInfo());
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        Gson gson = new Gson();
                        // Gson maps the response; getData is read before the code check but is
                        // used only under code 2000.
                        DiscountInfoBean discountInfoBean = gson.fromJson(response, DiscountInfoBean.class);
                        int code = discountInfoBean.getCode();
                        DiscountInfoBean.Data data = discountInfoBean.getData();
                        if (code == 2000) {

                            user_point = data.getIntegral();
                            user_level = data.getLevel();
                            user_level_discount = data.getDiscount();
                            user_level_discount_han = data.getDiscount_han();
                            coupon_id = data.getId();
                            coupon_text_id = data.getText_id();
                            coupon_money = data.getMoney();
                            coupon_full_money = data.getFull_money();
                            coupon_title = data.getTitle();

                            // 积分支付   积分>=所需积分，  goods_price_point 积分
                            // 支付宝支付 其他
                            if (goods_price_point > 0 && goods_price_yuan > 0) {
                                // The default method is points when both prices are positive, the
                                // balance covers the point price and the type is neither 4 nor 30.
                                // It is WeChat when prices are positive but points cannot be used,
                                // and "3" when either price is 0. e.g. 150 points against 120
                                // needed picks points and darkens the balance text.
                                if (user_point >= goods_price_point && goodsInfoBean.getGoods_type() != 4 && goodsInfoBean.getGoods_type() != 30) {
                                    payMethod = "2";
                                    tv_user_point.setTextColor(getResources().getColor(R.color.text_333333));

                                } else {
                                    payMethod = "1";
                                    tv_user_point.setTextColor(getResources().getColor(R.color.text_999999));
                                }
                            } else {
                                payMethod = "3";
                            }
                            LogU.Ld("okhttpurl", "changeBottomAndAmong：");
                            changeBottomAndAmong(true);
                        } else if (code == 2099) {
                            // 2099 means the account is in use elsewhere. After AgainLogin2 the
                            // login dialog uses request code 2, and the bar is hidden until the
                            // user logs in again.
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog("检测到账号在其他设备登录，请重新登录", 2);
                            changeBottomAndAmong(false);

                        } else if (code == 1002) {
                            showExitLoginDialog("请先登录", 2);
                            changeBottomAndAmong(false);


                        } else {
                            // Any other code toasts the server message and hides the purchase
                            // area.
                            ToastUtil.showShort(getApplicationContext(), discountInfoBean.getMsg());
                            changeBottomAndAmong(false);

                        }
                    }
                });

    }

    /**
     * 用积分购买智能教辅
     *
     * @param book_id 书本id
     */
    private void BuyBookByIntegral(String book_id) {
        Map params = new HashMap();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("book_id", book_id);
        params.put("goods_id", "1");

        Map headers = new HashMap();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.DIANDU_JIFENBUY;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(
                                getApplicationContext(),
                                getResources().getString(R.string.server_error)
                        );
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        MyDataBean myDataBean = gson.fromJson(response, MyDataBean.class);
                        int code = myDataBean.getCode();
                        if (code == 2000) {// 购买成功，需要刷新原页面
                            setResultValue();
                            setResult(1);
                            finish();
                        } else if (code == 2099) {
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog("检测到账号在其他设备登录，请重新登录", 3);
                        } else if (code == 1001 || code == 1002) {
                            showExitLoginDialog("请先登录", 3);
                        } else {
                            Toast.makeText(getApplicationContext(), myDataBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 用积分购买配套资源
     *
     * @param book_id 书本id
     */
    private void BuyPeitaoziyuanByIntegral(String book_id) {
        Map params = new HashMap();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("book_id", book_id);

        Map headers = new HashMap();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.PEITAOZIYUAN_BUYBOOKEVBYINTEGRAL;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(
                                getApplicationContext(),
                                getResources().getString(R.string.server_error)
                        );
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        MyDataBean myDataBean = gson.fromJson(response, MyDataBean.class);
                        int code = myDataBean.getCode();
                        if (code == 2000) {// 购买成功，需要刷新原页面
                            setResultValue();
                            setResult(1);
                            finish();
                        } else if (code == 2099) {
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog("检测到账号在其他设备登录，请重新登录", 3);
                        } else if (code == 1001 || code == 1002) {
                            showExitLoginDialog("请先登录", 3);
                        } else {
                            Toast.makeText(getApplicationContext(), myDataBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 积分兑换SVIP会员接口
     */
    private void BuySVipByIntegral(String goods_id) {
        Map params = new HashMap();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));

        params.put("goods_id", goods_id);
        Map headers = new HashMap();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.EXCHANGE_SVIP_JIFEN;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(
                                getApplicationContext(),
                                getResources().getString(R.string.server_error)
                        );
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        MyDataBean exchangeVipBean = gson.fromJson(response, MyDataBean.class);
                        int code = exchangeVipBean.getCode();
                        if (code == 2000) {// 购买vip成功，需要刷新原页面
                            setResultValue();
                            setResult(1);
                            finish();
                        } else if (code == 2099) {
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog("检测到账号在其他设备登录，请重新登录", 3);
                        } else if (code == 1001 || code == 1002) {
                            showExitLoginDialog("请先登录", 3);
                        } else {
                            Toast.makeText(getApplicationContext(), exchangeVipBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 积分兑换广告VIP会员接口
     */
    private void BuyAdVipByIntegral() {
        Map params = new HashMap();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));

        Map headers = new HashMap();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.EXCHANGE_VIP_JIFEN;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(
                                getApplicationContext(),
                                getResources().getString(R.string.server_error)
                        );
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        ExchangeVipBean exchangeVipBean = gson.fromJson(response, ExchangeVipBean.class);
                        int code = exchangeVipBean.getCode();
                        if (code == 2000) {// 购买vip成功，需要刷新原页面
                            setResultValue();
                            setResult(1);
                            finish();
                        } else if (code == 2099) {
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog("检测到账号在其他设备登录，请重新登录", 3);
                        } else if (code == 1001) {
                            showExitLoginDialog("请先登录", 3);
                        } else {
                            Toast.makeText(getApplicationContext(), exchangeVipBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 积分兑换课本增值服务接口
     */
    private void BuyBookAdvByIntegral() {
        Map params = new HashMap();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("book_id", goodsInfoBean.getBookInfo().getBook_id());
        Map headers = new HashMap();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.ZENGZHI_JIFENBUY;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(
                                getApplicationContext(),
                                getResources().getString(R.string.server_error)
                        );
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        ExchangeVipBean exchangeVipBean = gson.fromJson(response, ExchangeVipBean.class);
                        int code = exchangeVipBean.getCode();
                        if (code == 2000) {// 购买成功，需要刷新原页面
                            setResultValue();
                            setResult(1);
                            finish();
                        } else if (code == 2099) {
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog("检测到账号在其他设备登录，请重新登录", 3);
                        } else if (code == 1001) {
                            showExitLoginDialog("请先登录", 3);
                        } else {
                            Toast.makeText(getApplicationContext(), exchangeVipBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 积分兑换智能机考接口
     */
    private void BuyJiKaoByIntegral() {
        Map params = new HashMap();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        Map headers = new HashMap();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.NEW_LISTENING_EXAM_BUY_INTEGRAL;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(
                                getApplicationContext(),
                                getResources().getString(R.string.server_error)
                        );
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        ExchangeVipBean exchangeVipBean = gson.fromJson(response, ExchangeVipBean.class);
                        int code = exchangeVipBean.getCode();
                        if (code == 2000) {// 购买成功，需要刷新原页面
                            setResultValue();
                            setResult(1);
                            finish();
                        } else if (code == 2099) {
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog("检测到账号在其他设备登录，请重新登录", 3);
                        } else if (code == 1001) {
                            showExitLoginDialog("请先登录", 3);
                        } else {
                            Toast.makeText(getApplicationContext(), exchangeVipBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 用积分购买单个视频
     *
     * @param video_type 视频课程id
     */
    public void BuyVideoByIntegral(String video_type) {
        Map params = new HashMap();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("video_type", video_type);
        params.put("goods_id", goodsInfoBean.getGoods_id());

        Map headers = new HashMap();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.MAIN_COURSELIST_BUYVIDEOINTEGRAL;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Gson gson = new Gson();
                        GsonResultok gsonResultok = gson.fromJson(response, GsonResultok.class);
                        int code = gsonResultok.getCode();
                        if (code == 2000) {// 购买视频成功，需要刷新原页面
                            setResultValue();
                            setResult(1);
                            finish();
                        } else if (code == 2099) {
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog("检测到账号在其他设备登录，请重新登录", 3);
                        } else if (code == 1001 || code == 1002) {
                            showExitLoginDialog("请先登录", 3);
                        } else {
                            Toast.makeText(getApplicationContext(), gsonResultok.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 用积分购买单个口语
     *
     * @param spoken_goods_id 口语评测id
     */
    private void BuySpokenByIntegral(String spoken_goods_id) {
        Map params = new HashMap();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("goods_id", spoken_goods_id);
        Map headers = new HashMap();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.Ceping_BUYSPOKEN_BY_INTEGRAL;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson gson = new Gson();
                            MyDataBean myDataBean = gson.fromJson(response, MyDataBean.class);
                            // The server message is shown for both success and failure codes; a
                            // parse failure shows the network-error text instead.
                            ToastUtil.showShort(getApplicationContext(), myDataBean.getMsg());
                        } catch (Exception e) {
                            ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                        }
                        setResultValue();
                        MyApplication.getInstance().Cepingexit_1();
                    }
                });
    }

    /**
     * Goods description parsed in initData. It holds the type, prices, lifespan, the nested book,
     * course, spoken and exam info, and the CalculatePrice totals read by the payment steps.
     */
    private GoodsInfoBean goodsInfoBean;

    @Override
    protected void onResume() {
        super.onResume();
        // For type-1 books marked isAliBook, ownership is checked again on every resume, including
        // the first one after onCreate.
        if (goodsInfoBean.getGoods_type() == 1 && goodsInfoBean.getBookInfo().isAliBook()) {
            getBookInfo();
        }
    }

    /**
     * 获取书本信息
     */
    private void getBookInfo() {
        String url = NetConfig.DIANDU_ALIBOOKINFO;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("bid", goodsInfoBean.getBookInfo().getBook_id());
        OkHttpUtils.get().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show_center(getApplicationContext(), "网络连接失败，请稍后再试");
                multiStatePageManager.error();
                setStatusBar();
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getBookInfo());
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                multiStatePageManager.success();
                setStatusBar_mainColor();
                Gson gson = new Gson();
                AliBookBean aliBookBean = gson.fromJson(response, AliBookBean.class);

                if (aliBookBean.getCode() == 2000
                        && (aliBookBean.getData().getIsvipbig() == 1 || aliBookBean.getData().getHasbuy() == 1)) {
                    showAlertDialog();
                }
            }
        });
    }

    /**
     * 展示弹窗
     */
    private void showAlertDialog() {
        AlertDialog bottomDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.base_dialog)
                .setText(R.id.buyactivity_sure, "")
                .setText(R.id.buyactivity_cancel, "我知道了")
                .setText(R.id.buyactivity_sure_aler_tv1, "您已购买")
                .show();
        LinearLayout li_alert_sure = (LinearLayout) bottomDialog.getView(R.id.li_alert_sure);
        li_alert_sure.setVisibility(View.GONE);
        bottomDialog.setCancelable(false);
        bottomDialog.setCanceledOnTouchOutside(false);

        bottomDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            bottomDialog.dismiss();
        });
        bottomDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            bottomDialog.dismiss();
        });
        bottomDialog.setOnDismissListener(dialog -> {
            setResult(1);
            finish();
        });
    }

    /**
     * 账号重新登录
     */
    private void showExitLoginDialog(String str, int type) {
        AlertDialog bottomDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_sure_aler_tv1, str)
                .show();
        bottomDialog.setCancelable(false);
        bottomDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            // Both extras are set to "1" for the login screen to read.
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            startActivityForResult(intent, type);//是否需要刷新页面UI界面
            bottomDialog.dismiss();
        });
        bottomDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            bottomDialog.dismiss();
            setResult(2);
            finish();
        });
    }

    /**
     * Action run by showDialogBuy once the user confirms.
     */
    private interface DialogSure {
        void sure();
    }

    /**
     * Payment sheet for value-add goods. Discounts are recomputed first. The default choice is
     * points when the balance suffices and WeChat otherwise, and the choice is copied to payMethod
     * only on confirm, right before ToBuy.
     */
    private void showValueAddPayDialog() {
        if (!Util.IsLogin(mContext)) {
            return;
        }
        ensureValueAddPriceCalculated();

        // One-element array because lambdas can capture only effectively final locals; the click
        // handlers change its element.
        final String[] selectedPay = new String[1];
        if (user_point >= goods_price_point) {
            selectedPay[0] = "2";
        } else {
            selectedPay[0] = "1";
        }

        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_value_add_pay)
                .fullWidth()
                .show();

        TextView tvRemain = (TextView) dialog.getView(R.id.tv_dialog_pay_jifen_remain);
        ImageView ivJifen = (ImageView) dialog.getView(R.id.iv_dialog_pay_jifen_check);
        ImageView ivWeixin = (ImageView) dialog.getView(R.id.iv_dialog_pay_weixin_check);
        ImageView ivQr = (ImageView) dialog.getView(R.id.iv_dialog_pay_qr_check);
        TextView tvSure = (TextView) dialog.getView(R.id.tv_dialog_pay_sure);
        TextView tvTip = (TextView) dialog.getView(R.id.tv_dialog_pay_tip);
        LinearLayout llYouhui = (LinearLayout) dialog.getView(R.id.ll_dialog_youhui);
        LinearLayout llValueAdd = (LinearLayout) dialog.getView(R.id.ll_dialog_youhui_coupon);
        LinearLayout llDengji = (LinearLayout) dialog.getView(R.id.ll_dialog_youhui_level);

        tvRemain.setText("剩余:" + user_point);
        String lifespan = goodsInfoBean.getGoods_lifespan();
        // The lifespan text falls back to 365 when the goods lifespan is empty.
        tvTip.setText("购买后，有效期为" + (StringUtils.isNotEmptypro(lifespan) ? lifespan : "365")
                + "天，从购买之日起算，购买后不支持退换、转让，请斟酌确认。");

        boolean hasYouhui = false;
        // The coupon row appears only when the recomputation activated the coupon, titled with
        // coupon_title or "优惠券" when that is empty.
        if (coupon_enabled && StringUtils.isNotEmpty(coupon_money)) {
            llValueAdd.setVisibility(View.VISIBLE);
            TextView tvValueAddTitle = (TextView) dialog.getView(R.id.tv_dialog_youhui_coupon_title);
            TextView tvValueAddMoney = (TextView) dialog.getView(R.id.tv_dialog_youhui_coupon_money);
            tvValueAddTitle.setText(StringUtils.isNotEmptypro(coupon_title) ? coupon_title : "优惠券");
            tvValueAddMoney.setText("减￥" + RoundByScale(goodsInfoBean.getCalculatePrice().getCouponSubtract(), 2));
            hasYouhui = true;
        } else {
            llValueAdd.setVisibility(View.GONE);
        }

        // The level row needs both the flag and a positive subtraction.
        if (level_enabled && goodsInfoBean.getCalculatePrice().getLevelSubtract() > 0) {
            llDengji.setVisibility(View.VISIBLE);
            TextView tvDengjiTitle = (TextView) dialog.getView(R.id.tv_dialog_youhui_level);
            TextView tvDengjiZhekou = (TextView) dialog.getView(R.id.tv_dialog_youhui_zhekou);
            tvDengjiTitle.setText(user_level + "级用户优惠");
            tvDengjiZhekou.setText("享" + user_level_discount_han + "折减￥"
                    + RoundByScale(goodsInfoBean.getCalculatePrice().getLevelSubtract(), 2) + "元");
            hasYouhui = true;
        } else {
            llDengji.setVisibility(View.GONE);
        }
        final boolean showYouhui = hasYouhui;

        // Redraws the three check icons and the button. Points show goods_price_point and hide
        // discounts; money shows the final price, and the discount block if any row was filled.
        Runnable updateSelectUi = () -> {
            ivJifen.setImageResource("2".equals(selectedPay[0])
                    ? R.drawable.iv_course_pay_over : R.drawable.iv_course_pay_on);
            ivWeixin.setImageResource("1".equals(selectedPay[0])
                    ? R.drawable.iv_course_pay_over : R.drawable.iv_course_pay_on);
            ivQr.setImageResource("4".equals(selectedPay[0])
                    ? R.drawable.iv_course_pay_over : R.drawable.iv_course_pay_on);
            if ("2".equals(selectedPay[0])) {
                tvSure.setText(goods_price_point + "积分/立即支付");
                llYouhui.setVisibility(View.GONE);
            } else {
                tvSure.setText("￥" + RoundByScale(goodsInfoBean.getCalculatePrice().getFinalPrice(), 2) + "元/立即支付");
                llYouhui.setVisibility(showYouhui ? View.VISIBLE : View.GONE);
            }
        };
        updateSelectUi.run();

        dialog.setOnClickListener(R.id.iv_value_add_pay_close, v -> dialog.dismiss());
        dialog.setOnClickListener(R.id.re_dialog_pay_jifen, v -> {
            // Picking points with too few available opens the recharge dialog and leaves the
            // current choice unchanged.
            if (user_point < goods_price_point) {
                showValueAddPointNotEnoughDialog();
                return;
            }
            selectedPay[0] = "2";
            updateSelectUi.run();
        });
        dialog.setOnClickListener(R.id.re_dialog_pay_weixin, v -> {
            selectedPay[0] = "1";
            updateSelectUi.run();
        });
        dialog.setOnClickListener(R.id.re_dialog_pay_qr, v -> {
            selectedPay[0] = "4";
            updateSelectUi.run();
        });
        dialog.setOnClickListener(R.id.tv_dialog_pay_sure, v -> {
            // payMethod is written only here, so closing the sheet leaves the screen's method as
            // it was.
            payMethod = selectedPay[0];
            dialog.dismiss();
            ToBuy();
        });
    }

    /**
     * Recomputes coupon and level discounts from scratch for the value-add sheet with the same
     * formulas as changeBottomAndAmong, without touching views. Flags and subtractions are reset
     * first so an earlier calculation cannot leak in.
     */
    private void ensureValueAddPriceCalculated() {
        if (goodsInfoBean == null || goodsInfoBean.getCalculatePrice() == null) {
            return;
        }
        coupon_enabled = false;
        level_enabled = false;
        goodsInfoBean.getCalculatePrice().setCouponSubtract(0.00f);
        goodsInfoBean.getCalculatePrice().setLevelSubtract(0.00f);
        goodsInfoBean.getCalculatePrice().setAllSubtract(0.00f);

        // The coupon needs both amount and threshold; the level discount needs level above 1 and a
        // rate.
        boolean couponAvailable = StringUtils.isNotEmpty(coupon_money)
                && StringUtils.isNotEmpty(coupon_full_money);
        boolean levelAvailable = user_level > 1 && StringUtils.isNotEmpty(user_level_discount);
        // With neither available, the base price is charged.
        if (!couponAvailable && !levelAvailable) {
            goodsInfoBean.getCalculatePrice().setFinalPrice(
                    new BigDecimal(String.valueOf(goods_price_yuan)).floatValue());
            return;
        }

        // The coupon applies once the price reaches its threshold, e.g. threshold 20 and price 30
        // subtracts the coupon amount.
        if (couponAvailable && StringUtils.isNotEmpty(coupon_money)
                && goods_price_yuan >= new BigDecimal(coupon_full_money).floatValue()) {
            goodsInfoBean.getCalculatePrice().setCouponSubtract(new BigDecimal(coupon_money).floatValue());
            coupon_enabled = true;
        }

        // Level discounts are skipped for types 30 and 31, as on the bottom bar.
        if (levelAvailable
                && goodsInfoBean.getGoods_type() != 30
                && goodsInfoBean.getGoods_type() != 31) {
            level_enabled = true;
            // (price − active coupon) × (1 − rate), rounded up to cents, e.g. (30 − 5) × 0.1 =
            // 2.50.
            BigDecimal discountRate = new BigDecimal("1").subtract(new BigDecimal(user_level_discount));
            BigDecimal baseAmount = coupon_enabled
                    ? new BigDecimal(String.valueOf(goods_price_yuan)).subtract(new BigDecimal(coupon_money))
                    : new BigDecimal(String.valueOf(goods_price_yuan));
            goodsInfoBean.getCalculatePrice().setLevelSubtract(
                    new BigDecimal(RoundByScale(
                            baseAmount.multiply(discountRate).setScale(2, RoundingMode.UP).floatValue(), 2)
                    ).floatValue());
        }

        goodsInfoBean.getCalculatePrice().setAllSubtract(
                new BigDecimal(String.valueOf(goodsInfoBean.getCalculatePrice().getCouponSubtract()))
                        .add(new BigDecimal(String.valueOf(goodsInfoBean.getCalculatePrice().getLevelSubtract())))
                        .floatValue());
        // A total at or above the price drops the level discount and the total, so the final price
        // below becomes the full price.
        if (goodsInfoBean.getCalculatePrice().getAllSubtract() >= goods_price_yuan) {
            level_enabled = false;
            goodsInfoBean.getCalculatePrice().setLevelSubtract(0.00f);
            goodsInfoBean.getCalculatePrice().setAllSubtract(0.00f);
        }

        // e.g. 30 − (5 + 2.5) = 22.5 becomes the final price shown on the sheet and sent to
        // startToWxPay.
        if (goodsInfoBean.getCalculatePrice().getAllSubtract() > 0.00f && (coupon_enabled || level_enabled)) {
            goodsInfoBean.getCalculatePrice().setFinalPrice(
                    new BigDecimal(String.valueOf(goods_price_yuan))
                            .subtract(new BigDecimal(String.valueOf(goodsInfoBean.getCalculatePrice().getAllSubtract())))
                            .floatValue());
        } else {
            goodsInfoBean.getCalculatePrice().setFinalPrice(
                    new BigDecimal(String.valueOf(goods_price_yuan)).floatValue());
        }
    }

    /**
     * The same recharge-or-tasks dialog as the points row, opened from the value-add sheet.
     */
    private void showValueAddPointNotEnoughDialog() {
        String str = getMsg();
        AlertDialog bottomDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu_bottom)
                .setText(R.id.buyactivity_sure, "去充值")
                .setText(R.id.buyactivity_cancel, "做任务赚积分")
                .setText(R.id.tv_ceping_prompt, str)
                .show();
        bottomDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(mContext, WXPayActivity.class);
            startActivity(intent);
            bottomDialog.dismiss();
        });
        bottomDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            Intent intent = new Intent(mContext, TaskActivity.class);
            startActivity(intent);
            bottomDialog.dismiss();
        });
        bottomDialog.setOnClickListener(R.id.iv_exit, v -> bottomDialog.dismiss());
        bottomDialog.setOnClickListener(R.id.ll_bottom, v -> bottomDialog.dismiss());
    }

    /**
     * Confirmation that virtual goods cannot be returned; the callback runs only on confirm.
     * Nothing is shown unless Util.IsLogin returns true.
     */
    private void showDialogBuy(String okBtnStr, DialogSure dialogSure) {
        if (Util.IsLogin(mContext)) {
            AlertDialog bottomDialog = new AlertDialog.Builder(mContext)
                    .setContentView(R.layout.dialog_ai_diandu)
                    .setText(R.id.buyactivity_sure_aler_tv1, "此商品为虚拟电子商品\n不支持退换")
                    .setText(R.id.buyactivity_sure, okBtnStr)
                    .setText(R.id.buyactivity_cancel, "再想想")
                    .show();
            bottomDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                dialogSure.sure();
                bottomDialog.dismiss();
            });
            bottomDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                bottomDialog.dismiss();
            });
        }
    }

    /**
     * 前往第三方支付（微信或二维码）
     */
    private void startToWxPay(Bundle bundleweb) {
        bundleweb.putString("level", user_level + "");
        if (level_enabled) {
            bundleweb.putString("discount", user_level_discount);
        }
        if (coupon_enabled) {
            bundleweb.putString("did", coupon_id + "");
            if (StringUtils.isNotEmpty(coupon_text_id)) {
                bundleweb.putString("text_id", coupon_text_id);// 折扣券iD
            }
        }
        bundleweb.putString("money", RoundByScale(goodsInfoBean.getCalculatePrice().getFinalPrice(), 2));

        if ("1".equals(payMethod)) {
            Intent intent = new Intent(mContext, PayInfoActivity.class);
            intent.putExtras(bundleweb);
            startActivityForResult(intent, 1);
        } else if ("4".equals(payMethod)) {
            Intent intent = new Intent(mContext, PayByQrActivity.class);
            intent.putExtras(bundleweb);
            startActivityForResult(intent, 5);
        }
    }

    /**
     * 购买
     */
    private void ToBuy() {
        // Parsed as (type 3 and not buyable) or (type 3 and the user has SVIP), because && binds
        // tighter than ||. Either case blocks buying a spoken pack, with wording that depends on
        // points versus money.
        if (goodsInfoBean.getGoods_type() == 3 && !goodsInfoBean.getSpokenInfo().isCanBuy()|| goodsInfoBean.getGoods_type() == 3 && GetSVipInfo.judgeSVipInfo(mContext)) {
            if ("2".equals(payMethod) || "3".equals(payMethod)) {
                ToastUtil.showShort(getApplicationContext(), "您还有评测次数，请用完后再兑换");
            } else {
                ToastUtil.showShort(getApplicationContext(), "您还有评测次数，请用完后再购买");
            }
            return;
        }
        // Points and the zero-price method "3" call the matching *ByIntegral request. Types 1, 8
        // and 31 ask for confirmation first; the other types send the request at once.
        if ("2".equals(payMethod) || "3".equals(payMethod)) {//交换积分

            if (goodsInfoBean.getGoods_type() == 1) {
                showDialogBuy("确认兑换", () -> {
                    //此商品不支持退换！
                    BuyBookByIntegral(goodsInfoBean.getBookInfo().getBook_id());                    // 用积分购买智能教辅
                });
            } else if (goodsInfoBean.getGoods_type() == 2) {
                BuyVideoByIntegral(goodsInfoBean.getCourseInfo().getCourse_id());                   // 用积分购买单个视频
            } else if (goodsInfoBean.getGoods_type() == 3) {
                BuySpokenByIntegral(goodsInfoBean.getSpokenInfo().getSpoken_id());                   // 用积分购买口语评测
            } else if (goodsInfoBean.getGoods_type() == 4) {
                BuySVipByIntegral(goodsInfoBean.getGoods_id());                                       // 积分兑换SVIP接口
            } else if (goodsInfoBean.getGoods_type() == 5) {
                BuyAdVipByIntegral();                                                                       // 积分兑换广告vip接口
            } else if (goodsInfoBean.getGoods_type() == 8) {//课本增值服务
                showDialogBuy("确认兑换", () -> {
                    BuyBookAdvByIntegral();                                                                       // 积分兑换课本增值服务接口
                });
            } else if (goodsInfoBean.getGoods_type() == 7) {//智能机考
                BuyJiKaoByIntegral();
            } else if (goodsInfoBean.getGoods_type() == 31) {
                showDialogBuy("确认兑换", () -> {
                    //此商品不支持退换！
                    BuyPeitaoziyuanByIntegral(bookid_self + "");                    // 用积分购买配套资源
                });
            }

        } else if ("1".equals(payMethod) || "4".equals(payMethod)) {//第三方支付
            // 微信支付如果没有安装微信，则直接返回
            if ("1".equals(payMethod) && !UMShareAPI.get(mContext).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                // Only WeChat requires the app to be installed, as reported by UMShareAPI; QR
                // skips this check.
                ToastUtil.showShort(getApplicationContext(), "您未安装微信");
                return;
            }
            Bundle bundleweb = new Bundle();
            // Combo purchases report payinfotype 32 instead of the goods type.
            if (is_gouxuan == 1) {
                bundleweb.putInt("payinfotype", 32);// 前往支付  传递参数（1单词点读，2视频课程，3口语评测，4 vip，5 去广告）
                LogU.Ld("okhttpurl", "changeBottomAnd11111111：");
            } else {
                bundleweb.putInt("payinfotype", goodsInfoBean.getGoods_type());// 前往支付  传递参数（1单词点读，2视频课程，3口语评测，4 vip，5 去广告）
                LogU.Ld("okhttpurl", "changeBottomAn222222222222：");
            }


            // Bundle fields are added inside the confirmation callbacks, so they are filled only
            // when the user confirms. The combo uses bookidbypep and goods id "1".
            if (is_gouxuan == 1) {
                showDialogBuy("确认购买", () -> {
                    bundleweb.putString("book_id", bookidbypep + "");
                    bundleweb.putString("title", "配套资料");
                    bundleweb.putString("goods_id", "1");
                    startToWxPay(bundleweb);
                });
            } else {
                // Types 1 and 30 send the book id, goods id "1" and a title built from the book
                // title plus edition.
                if (goodsInfoBean.getGoods_type() == 1 || goodsInfoBean.getGoods_type() == 30) {//单词点读 要传书本ID
                    showDialogBuy("确认购买", () -> {
                        bundleweb.putString("book_id", goodsInfoBean.getBookInfo().getBook_id());
                        bundleweb.putString("goods_id", "1");
                        bundleweb.putString("title", goodsInfoBean.getBookInfo().getBook_title() + goodsInfoBean.getBookInfo().getBook_edition());
                        startToWxPay(bundleweb);
                    });
                } else if (goodsInfoBean.getGoods_type() == 2) {//视频课程 要传 vidid
                    // Courses, spoken packs, VIP, ad removal and the exam go to payment without a
                    // confirmation dialog.
                    bundleweb.putString("video_type", goodsInfoBean.getCourseInfo().getCourse_id());
                    bundleweb.putString("goods_id", goodsInfoBean.getGoods_id());
                    bundleweb.putString("title", goodsInfoBean.getCourseInfo().getCourse_title());
                    startToWxPay(bundleweb);

                } else if (goodsInfoBean.getGoods_type() == 3) {//口语评测 要传评测ID
                    bundleweb.putString("spoken_goods_id", goodsInfoBean.getSpokenInfo().getSpoken_id());
                    bundleweb.putString("title", "口语评测");
                    startToWxPay(bundleweb);

                } else if (goodsInfoBean.getGoods_type() == 4) {//vip 没有基本参数
                    bundleweb.putString("goods_id", goodsInfoBean.getGoods_id());//vip套餐id
                    bundleweb.putString("title", "VIP");
                    startToWxPay(bundleweb);

                } else if (goodsInfoBean.getGoods_type() == 5) {//去广告 没有基本参数
                    bundleweb.putString("goods_id", goodsInfoBean.getGoods_id());//去广告套餐id
                    bundleweb.putString("title", "去广告");
                    startToWxPay(bundleweb);

                } else if (goodsInfoBean.getGoods_type() == 7) {//智能机考 没有基本参数
                    bundleweb.putString("goods_id", goodsInfoBean.getGoods_id());//智能机考套餐id
                    bundleweb.putString("title", "听说机考");
                    startToWxPay(bundleweb);

                } else if (goodsInfoBean.getGoods_type() == 8) {//课本增值服务
                    showDialogBuy("确认购买", () -> {
                        bundleweb.putString("book_id", goodsInfoBean.getBookInfo().getBook_id());
                        bundleweb.putString("goods_id", goodsInfoBean.getGoods_id());
                        // QR titles get a "增值服务" prefix before the edition; WeChat titles use the
                        // edition alone.
                        if ("4".equals(payMethod)) {
                            bundleweb.putString("title", "增值服务" + goodsInfoBean.getBookInfo().getBook_edition());
                        } else {
                            bundleweb.putString("title", goodsInfoBean.getBookInfo().getBook_edition());
                        }

                        startToWxPay(bundleweb);
                    });
                } else if (goodsInfoBean.getGoods_type() == 31) {
                    showDialogBuy("确认购买", () -> {
                        bundleweb.putString("book_id", bookid_self + "");
                        bundleweb.putString("title", "配套资料");
                        bundleweb.putString("goods_id", "1");
                        startToWxPay(bundleweb);
                    });
                } else {
                    // Unknown types still open payment, with only payinfotype and the discount
                    // fields in the bundle.
                    startToWxPay(bundleweb);
                }
            }

        }
    }

    /**
     * 刷新页面的值
     */
    private void setResultValue() {
        SharepUtils.setString_info(mContext, "1", "home_userinfo_refresh");


        if (goodsInfoBean.getGoods_type() == 1) {//单词点读
            SharepUtils.setString_info(mContext, "1", "is_need_resfresh");
        } else if (goodsInfoBean.getGoods_type() == 2) {//视频课程

        } else if (goodsInfoBean.getGoods_type() == 3) {//口语评测
            MyApplication.getInstance().Cepingexit_1();

        } else if (goodsInfoBean.getGoods_type() == 4) {//VIP
            SharepUtils.setString_info(mContext, "1", "is_need_resfresh");

        } else if (goodsInfoBean.getGoods_type() == 5) {//去广告

        } else if (goodsInfoBean.getGoods_type() == 8) {//课本增值服务
            SharepUtils.setString_info(mContext, "1", "is_need_resfresh");
        } else if (goodsInfoBean.getGoods_type() == 31) {//配套资源
            SharepUtils.setString_info(mContext, "1", "is_need_resfresh");
            SharepUtils.setString_info(mContext, "1", "isrefpreviewnote");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(3);
        finish();
    }

    /**
     * Maps child results. Request 1 (WeChat pay) forwards the result code and finishes. Requests
     * 2/3 (login) with result 1 finish when the user now has SVIP and otherwise reload discounts;
     * any other result returns 3. Request 4 (SVIP recommendation) finishes on 1. Request 5 (QR
     * pay) forwards results 1 or 2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {    /* 购买成功，刷新，需要刷新原页面 */
            // 会员支付回调成功
            setResultValue();
            // The payment screen's own result code is passed through unchanged to the caller.
            setResult(resultCode);
            finish();
        } else if (requestCode == 2 || requestCode == 3) {
            if (resultCode == 1) {
                // 登录操作后
                if (GetSVipInfo.judgeSVipInfo(mContext)) {
                    setResultValue();
                    finish();
                } else {
                    // After logging in without SVIP, discounts are fetched again for the new
                    // account and the bar is redrawn.
                    getYouHuiInfo();
                }
            } else {
                setResult(3);
                finish();
            }
        } else if (requestCode == 4) {//vip推荐购买成功回调
            if (resultCode == 1) {
                // 会员支付回调成功
                setResultValue();
                finish();
            }
        } else if (requestCode == 5) {//二维码支付回调
            if (resultCode == 1 || resultCode == 2) {
                setResultValue();
                setResult(resultCode);
                finish();
            }
        }
    }

    /**
     * Formats with a "0." pattern followed by s zeros; s = 2 gives "0.00", so 22.5f prints "22.50"
     * and 3f prints "3.00". DecimalFormat rounds half-even by default.
     */
    private String RoundByScale(float str, int s) {
        String baseFormat = "0.";
        for (int i = 0; i < s; i++) {
            baseFormat = baseFormat + "0";
        }
        DecimalFormat format = new DecimalFormat(baseFormat);
        String result = format.format(str);
        return result;
    }
}
