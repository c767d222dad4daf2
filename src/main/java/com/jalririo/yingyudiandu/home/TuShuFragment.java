/*
 * Shows a paged grid of books loaded from the server, narrowed either by four picker values
 * (grade, ceci, subject, edition) or by a typed name, depending on the login state and the stored
 * "type_show" value. initView wires the pull-to-refresh layout, search box, banner and the four
 * filter buttons, and initData restores saved filter ids, builds the grid adapter and fires three
 * independent popup requests (coupon, notice, mini-program image). getVideoList is the one list
 * loader: page 1 replaces the grid and later pages append, with the fields page, isMingzhu and
 * connected carrying state between calls. A filter button calls getSelectMuLuList, which fills a
 * bottom popup whose dismiss callback stores the chosen id and reloads page 1. initData reads
 * views found in initView, and the list callbacks use the adapter that initData creates.
 */
package com.jalririo.yingyudiandu.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseFragment;
import com.jalririo.yingyudiandu.base.TongjiBean;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.NoticeBean;
import com.jalririo.yingyudiandu.course.bean.SelectBean;
import com.jalririo.yingyudiandu.englishreading.activity.Reading2ContentActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;
import com.jalririo.yingyudiandu.englishreadingaliyun.activity.ReadingALiYunContentActivity;
import com.jalririo.yingyudiandu.home.adapter.DiandubookAdapterV2;
import com.jalririo.yingyudiandu.home.adapter.ImageNetAdapter;
import com.jalririo.yingyudiandu.home.bean.BannerBean;
import com.jalririo.yingyudiandu.home.bean.DianDuBookPayBeanV2;
import com.jalririo.yingyudiandu.home.bean.WeChatOpenTopBean;
import com.jalririo.yingyudiandu.iflytek.ui.CepingMainActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.module.x5webview.WeiXinBean;
import com.jalririo.yingyudiandu.module.x5webview.X5ALiActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.refresh.ClassicsFooter;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.youhuiquan.bean.DiscountGetBean;
import com.jalririo.yingyudiandu.youhuiquan.bean.DiscountReceive;
import com.galvirex.upload.utils.AppUtils;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TuShuFragment extends BaseFragment {


    /**
     * Hosts both pull-to-refresh and load-more; both listeners call getVideoList, and every list
     * response or failure finishes both states so neither spinner is left running.
     */
    private RefreshLayout refreshLayout;
    private RecyclerView mRecyclerView = null;

    /**
     * Created in initData, not initView; getVideoList clears it when a page-1 response arrives and
     * otherwise appends, and the item click handler reads rows back from it by position.
     */
    private DiandubookAdapterV2 mDataAdapter = null;

    /**
     * Becomes true once a loaded page ends with an item whose kind is "1". While true, load-more
     * is switched off and "is_empty_page" is sent as "1". Only a page-1 request resets it to
     * false.
     */
    private boolean isMingzhu = false;
    private Banner banner;
    /**
     * Shown by the list request's error path and hidden by any list response, whatever its code;
     * it carries the retry button wired in initView.
     */
    private View neterror_view;

    /**
     * Each of the four filter labels shows the chosen name as its text and keeps the chosen id as
     * its view tag; getSelectMuLuList reads that tag back to preselect the matching row in the
     * popup.
     */
    private TextView tv_course_grade;

    private TextView tv_course_ceci;

    private TextView tv_course_xueke;

    private TextView tv_course_editon;
    private LinearLayout li_select;

    /**
     * The four ids below are sent as grade, ceci, subject and edition when the filter row is in
     * use. Each stays "0" until initData restores a saved id or the popup's dismiss callback sets
     * a new one.
     */
    private String grade = "0";

    private String ceci = "0";

    private String subject = "0";

    private String edition = "0";
    /**
     * Sent as the "name" parameter whenever the search row is in use instead of the filters; an
     * empty string is sent as is.
     */
    private String search_name = "";
    /**
     * Its background is switched to a light tint when the empty view shows and back to white when
     * the grid has items.
     */
    private View bg_view;

    private TextView tv_empty_content;
    private View mEmptyView;

    /**
     * Records whether the last list request reached the server; onHiddenChanged uses it to pick
     * the status bar style when the fragment becomes visible again.
     */
    private boolean connected = true;

    /**
     * Returns a fresh instance with no arguments, so every field starts at the defaults declared
     * in this class.
     */
    public static TuShuFragment getInstance() {

        return new TuShuFragment();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Logged in (isLogin2 returns "999", the branch the code marks as logged in) with
        // type_show other than "3" shows the filter row and clears search_name; every other case
        // shows the search row and takes search_name from the box. getVideoList tests the same
        // condition, so the request sends the criteria the visible controls represent.
        String type_show = SharepUtils.getString_info(mContext, "type_show");
        if (SharepUtils.isLogin2(mContext).equals("999")) {
            //登录了
            if ("3".equals(type_show)) {
                search_name = edit_search.getText().toString();
                li_select.setVisibility(View.GONE);
                ll_search.setVisibility(View.VISIBLE);
            } else {
                search_name = "";
                li_select.setVisibility(View.VISIBLE);
                ll_search.setVisibility(View.GONE);
            }

        } else {
            //未登录
            search_name = edit_search.getText().toString();
            li_select.setVisibility(View.GONE);
            ll_search.setVisibility(View.VISIBLE);
        }
        //是否要刷新教材，一个判断
        if ("1".equals(SharepUtils.getString_info(mContext, "home_book_refresh"))) {
            // The flag is put back to "0" before loading so the reload happens once per request,
            // not on every later resume.
            SharepUtils.setString_info(mContext, "0", "home_book_refresh");
            page = 1;
            getVideoList(page);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The window's status bar is shared with the hosting activity, so when this fragment is
        // shown again it reapplies its own style: dark bar when the last list request succeeded,
        // white bar with dark icons after a failure.
        if (!hidden) {
            //用以更新主页面顶部颜色

            if (connected) {
                setStatusBarCheng_home();
            } else {
                setStatusBar_white();
            }
        }
    }

    public void setStatusBar_white() {
        //改变状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mContext.getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            //设置状态栏黑色字体
            mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    //改变状态栏颜色
    protected void setStatusBarCheng_home() {
        // Same API 23 gate as setStatusBar_white. Passing only LAYOUT_FULLSCREEN drops the light
        // flag, so the icons switch back to light on the black bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mContext.getWindow().setStatusBarColor(getResources().getColor(R.color.black));
            //设置状态栏字体为白色
            mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        }
    }

    public void hideKeyboard(View v) {
        // Uses the given view's window token to close the soft keyboard; any exception is
        // swallowed so a view that is no longer attached does not crash the caller.
        try {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            }
        } catch (Exception e) {

        }
    }

    private void getBannerList() {
        // Runs only from the banner.post callback in initView, after the banner height has been
        // set. On response code 2000, the success code checked throughout this class, it binds the
        // banner items; any other code shows the server's message.
        String url = NetConfig.HOME_URL;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(requireContext()));
        params.put("key", SharepUtils.getUserUSER_KEY(requireContext()));
        OkHttpUtils.get()//
                .url(url)//
                .params(params)//
                .build()//
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network callbacks can arrive after the fragment has been detached, and
                        // requireContext() would then throw, so every callback in this class
                        // returns early when isAdded() is false.
                        if (!isAdded()) return;
                        ToastUtil.showShort(requireContext().getApplicationContext(), "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!isAdded()) return;

                        Gson gson = new Gson();
                        BannerBean homeBean = gson.fromJson(response, BannerBean.class);
                        if (homeBean.getCode() == 2000) {

                            ImageNetAdapter mAdapter = new ImageNetAdapter(homeBean.getData());
                            // The lifecycle observer ties the banner's autoplay to the activity's
                            // lifecycle; the indicator is a row of 6dp dots with a 30dp margin,
                            // white when selected.
                            banner.setAdapter(mAdapter).addBannerLifecycleObserver(requireActivity())
                                    .setIndicator(new CircleIndicator(requireContext()))
                                    .setIndicatorSelectedColorRes(R.color.white)
                                    .setIndicatorNormalColorRes(R.color.cardview_shadow_start_color)
                                    .setIndicatorWidth(AppUtils.dp2px(6), AppUtils.dp2px(6))
                                    .setIndicatorMargins(new IndicatorConfig.Margins(AppUtils.dp2px(30)))
                                    .setOnBannerListener((data, position) -> {

                                        // A statistics record is written for every banner tap,
                                        // before the URL is checked, so taps on items without a
                                        // link are still counted.
                                        JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "5", "", ""));

                                        // position indexes the same homeBean.getData() list the
                                        // adapter was built from, so the tapped item and its URL
                                        // match.
                                        String url1 = homeBean.getData().get(position).getUrl();
                                        // Items with an empty URL are not clickable through to a
                                        // page; those with a URL open in X5WebActivity with an
                                        // empty title.
                                        if (StringUtils.isNotEmptypro(url1)) {
                                            Intent intent = new Intent(requireContext(), X5WebActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("title", "");
                                            bundle.putString("URL", url1);
                                            intent.putExtras(bundle);
                                            requireContext().startActivity(intent);
                                        }


                                    });

                        } else {
                            ToastUtil.showShort(requireContext().getApplicationContext(), homeBean.getMsg());
                        }

                    }

                });
    }

    @Override
    public View initView() {


        // The layout is inflated without a parent; the views found below are stored in fields that
        // the request callbacks reuse later.
        View view = View.inflate(mContext, R.layout.fragment_tushu, null);
        refreshLayout = view.findViewById(R.id.refreshLayout);


        bg_view = view.findViewById(R.id.bg_view);
        refreshLayout.setRefreshHeader(new ClassicsHeader(requireContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(requireContext()));

        // Refresh always restarts at page 1. Load-more pre-increments page, so after page 2 has
        // loaded the next pull asks for page 3; the counter is not rolled back when that request
        // fails.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            getVideoList(page);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout ->

                getVideoList(++page));

        // autoRefresh drives the onRefresh listener, which makes the first getVideoList(1) call
        // for this view.
        refreshLayout.autoRefresh();
        bt_chongshi = view.findViewById(R.id.bt_chongshi);

        // The retry button on the network error view reruns the same refresh path instead of
        // calling getVideoList directly, so the header animation shows.
        bt_chongshi.setOnClickListener(v -> refreshLayout.autoRefresh());


        banner = view.findViewById(R.id.banner);

        // post defers this until after layout, when banner.getWidth() has a measured value; the
        // height becomes half the width, for example 1080 px wide gives 540 px tall. The banner
        // request starts only after this step.
        banner.post(() -> {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();
            linearParams.height = banner.getWidth() / 2;
            getBannerList();

        });
        mEmptyView = view.findViewById(R.id.empty_view);
        neterror_view = view.findViewById(R.id.neterror_view);
        tv_course_grade = view.findViewById(R.id.tv_course_grade);

        tv_course_ceci = view.findViewById(R.id.tv_course_ceci);

        tv_course_xueke = view.findViewById(R.id.tv_course_xueke);

        tv_course_editon = view.findViewById(R.id.tv_course_editon);

        li_select = view.findViewById(R.id.li_select);
        ll_search = view.findViewById(R.id.ll_search);

        edit_search = view.findViewById(R.id.edit_search);
        ImageView iv_close = view.findViewById(R.id.iv_search_clear);

        ImageView iv_search = view.findViewById(R.id.iv_search);


        edit_search.setHint("请输入图书名称");
        // When the box holds text, the clear icon empties search_name and reloads page 1 so the
        // unfiltered list returns; with an empty box it only clears the text, without any request.
        iv_close.setOnClickListener(v -> {
            search_name = edit_search.getText().toString();
            if (StringUtils.isNotEmpty(edit_search.getText().toString())) {
                search_name = "";
                hideKeyboard(edit_search);
                page = 1;
                getVideoList(page);
            }

            edit_search.setText("");
        });

        // A non-empty box starts a page-1 search with that text; an empty box only shows a toast
        // and sends nothing, so search_name is left empty.
        iv_search.setOnClickListener(v -> {
            search_name = edit_search.getText().toString();
            if (StringUtils.isNotEmpty(edit_search.getText().toString())) {

                hideKeyboard(edit_search);
                page = 1;
                getVideoList(page);
            } else {

                ToastUtil.showShort(requireContext().getApplicationContext(), "请输入搜索内容");
            }
        });


        edit_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {


                hideKeyboard(edit_search);
                page = 1;
                getVideoList(page);
            }

            return false;
        });

        // The keyboard's search key repeats the search button's rule. Returning true consumes the
        // action only when a search was started; an empty box shows a toast and returns false.
        edit_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search_name = edit_search.getText().toString();
                if (StringUtils.isNotEmpty(edit_search.getText().toString())) {

                    hideKeyboard(edit_search);
                    page = 1;
                    getVideoList(page);
                    return true;
                } else {

                    ToastUtil.showShort(requireContext().getApplicationContext(), "请输入搜索内容");
                }

            }

            return false;
        });

        // Only afterTextChanged has logic: the clear icon is visible while the box holds text and
        // INVISIBLE otherwise, which keeps its layout space reserved.
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotEmpty(s.toString())) {
                    iv_close.setVisibility(View.VISIBLE);
                } else {
                    iv_close.setVisibility(View.INVISIBLE);
                }

            }
        });

        re_course_grade = view.findViewById(R.id.re_course_grade);

        re_course_ceci = view.findViewById(R.id.re_course_ceci);

        re_course_xueke = view.findViewById(R.id.re_course_xueke);


        re_course_editon = view.findViewById(R.id.re_course_editon);

        // One listener instance serves all four filter buttons and dispatches on the view id.
        MyListener listener = new MyListener();
        re_course_grade.setOnClickListener(listener);
        re_course_ceci.setOnClickListener(listener);
        re_course_xueke.setOnClickListener(listener);
        re_course_editon.setOnClickListener(listener);

        // lineCount sets the popup grid width: 5 columns on tablets, 3 otherwise. It must be set
        // before initPopWindow below, which reads it when building the popup's grid.
        if (SystemUtil.isTablet(mContext)) {
            lineCount = 5;
        } else {
            lineCount = 3;
        }

        mRecyclerView = view.findViewById(R.id.list);


        tv_empty_content = view.findViewById(R.id.tv_empty_content);
        // getSelectMuLuList overwrites this text with the network error message when its request
        // fails.
        tv_empty_content.setText("没有找到相关点读书");


        // Called last because its callbacks write to the filter labels and buttons found above and
        // read lineCount.
        initPopWindow();
        return view;
    }

    private EditText edit_search;
    private LinearLayout ll_search;
    private TextView bt_chongshi;

    /**
     * 1-based page number of the last requested page; changed by the refresh and load-more
     * listeners, the search actions and the popup's dismiss callback.
     */
    private int page = 1;

    /**
     * Holds the code of the most recent list or selection response; each callback assigns it
     * before testing it.
     */
    private int code = 1;

    /**
     * Maps each filter button to a popup type 1 to 4 (grade, ceci, subject, edition). The same
     * number is sent to the server as "type" and later stored in the selection adapter as a
     * string.
     */
    private class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.re_course_grade:
                    //年级
                    getSelectMuLuList(1);
                    break;
                case R.id.re_course_ceci:
                    //册次
                    getSelectMuLuList(2);
                    break;
                case R.id.re_course_xueke:
                    //学科
                    getSelectMuLuList(3);
                    break;
                case R.id.re_course_editon:
                    //版本
                    getSelectMuLuList(4);
                    break;

            }
        }
    }

    private RelativeLayout re_course_grade, re_course_ceci, re_course_xueke, re_course_editon;

    /**
     * Builds one request for the given page and applies the result to the grid, the empty view,
     * the error view and the refresh layout. Page size 15 is used both in the request and in the
     * end-of-list check in the response.
     */
    public void getVideoList(int page) {
        Map<String, String> params = new HashMap<>();

        // A page-1 request starts a new list, so the kind-"1" marker is cleared and load-more is
        // re-enabled before anything is sent.
        if (page == 1) {
            isMingzhu = false;
            refreshLayout.resetNoMoreData();
        }

        // When type_show is "3", uid and key are sent as empty strings instead of the stored user
        // values.
        if (SharepUtils.getString_info(mContext, "type_show").equals("3")) {
            params.put("uid", "");
            params.put("key", "");
        } else {
            params.put("uid", SharepUtils.getUserUSER_ID(mContext));
            params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        }

        // Same condition as onResume uses for showing the filter row: filters are sent only in
        // that case, otherwise only the name from the search box is sent.
        if (SharepUtils.isLogin2(mContext).equals("999") && !"3".equals(SharepUtils.getString_info(mContext, "type_show"))) {
            params.put("grade", grade);
            params.put("ceci", ceci);
            params.put("subject", subject);
            params.put("edition", edition);

        } else {
            params.put("name", search_name);
        }
        // Tells the server whether a kind-"1" item has already appeared; on a page-1 request it is
        // always "0" because of the reset above.
        params.put("is_empty_page", isMingzhu ? "1" : "0");


        params.put("page", page + "");
        params.put("pageSize", "15");

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.DIANDUBOOK_BOOKLISTV2;

        OkHttpUtils.get()//
                .url(url)//
                .params(params)//
                .headers(headers)

                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the grid and banner are hidden and the error view shown; both
                        // refresh states finish as failed, connected becomes false and the status
                        // bar turns white. page is not decremented, so a failed load-more leaves
                        // it advanced.
                        if (!isAdded()) return;
                        ToastUtil.showShort(requireContext().getApplicationContext(), "网络连接失败,请稍后再试");
                        neterror_view.setVisibility(View.VISIBLE);
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        mRecyclerView.setVisibility(View.GONE);
                        banner.setVisibility(View.GONE);
                        connected = false;
                        setStatusBar_white();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!isAdded()) return;
                        Gson gson = new Gson();
                        // Any parsed response, whatever its code, hides the error view, shows the
                        // banner and marks the connection as working.
                        DianDuBookPayBeanV2 mDiandubook = gson.fromJson(response, DianDuBookPayBeanV2.class);
                        code = mDiandubook.getCode();
                        neterror_view.setVisibility(View.GONE);
                        banner.setVisibility(View.VISIBLE);
                        setStatusBarCheng_home();
                        connected = true;

                        if (code == 2000) {
                            // Clearing happens when the page-1 response arrives rather than when
                            // the request starts, so the old items stay visible during a refresh.
                            if (page == 1 && mDataAdapter.getItemCount() > 0) {
                                mDataAdapter.clear();
                            }

                            List<DianDuBookPayBeanV2.DataBean> list = mDiandubook.getData();
                            int size = list.size();

                            // A short page after the first ends load-more; for example page 3
                            // returning 7 items sets no-more-data. A short page 1 does not set it.
                            if (size < 15 && page != 1) {
                                refreshLayout.setNoMoreData(true);
                            }

                            //添加数据
                            mDataAdapter.addAll(list);
                            // Only the last item of the new page is checked; once it has kind "1",
                            // further pages are not requested until the next page-1 load.
                            if (!isMingzhu && size > 0 && "1".equals(list.get(size - 1).getKind())) {
                                isMingzhu = true;
                            }
                            if (isMingzhu) {
                                refreshLayout.setNoMoreData(true);
                            }

                            // The decision uses the adapter's total count, not this page's size,
                            // so an empty later page keeps earlier items on screen.
                            if (mDataAdapter.getItemCount() == 0) {
                                //展示空页面
                                mEmptyView.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                                bg_view.setBackgroundColor(Color.parseColor("#f0f6fc"));
                            } else {
                                mEmptyView.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                bg_view.setBackgroundColor(Color.parseColor("#ffffff"));
                            }

                        } else {
                            // A non-2000 answer for page 1 empties the grid and shows the empty
                            // view; for a later page the existing items stay and only the
                            // visibility is recomputed.
                            if (page == 1) {
                                if (mDataAdapter.getItemCount() > 0) {
                                    mDataAdapter.clear();
                                }
                                //展示空页面
                                mEmptyView.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                                bg_view.setBackgroundColor(Color.parseColor("#f0f6fc"));
                            } else {

                                if (mDataAdapter.getItemCount() == 0) {
                                    mEmptyView.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                    bg_view.setBackgroundColor(Color.parseColor("#f0f6fc"));
                                } else {
                                    mEmptyView.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    bg_view.setBackgroundColor(Color.parseColor("#ffffff"));
                                }
                            }
                        }
                        // Both are finished together because the same callback serves refresh and
                        // load-more, and finishing the one not running has no visible effect.
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadMore(true);
                    }
                });
    }


    @Override
    public void initData() {
        super.initData();
        // Each stored filter id is applied only when it passes StringUtils.isNotEmpty_course; the
        // field then takes that id, and the label gets it as its tag and the stored name as its
        // text. Otherwise the field keeps "0".
        if (StringUtils.isNotEmpty_course(SharepUtils.getString_info(mContext, "book_grade"))) {
            grade = SharepUtils.getString_info(mContext, "book_grade");
            tv_course_grade.setTag(grade);
            tv_course_grade.setText(SharepUtils.getString_info(mContext, "book_grade_name"));
        }

        if (StringUtils.isNotEmpty_course(SharepUtils.getString_info(mContext, "book_ceci"))) {
            ceci = SharepUtils.getString_info(mContext, "book_ceci");
            tv_course_ceci.setTag(ceci);
            tv_course_ceci.setText(SharepUtils.getString_info(mContext, "book_ceci_name"));
        }

        if (StringUtils.isNotEmpty_course(SharepUtils.getString_info(mContext, "book_xueke"))) {
            subject = SharepUtils.getString_info(mContext, "book_xueke");
            tv_course_xueke.setTag(subject);
            tv_course_xueke.setText(SharepUtils.getString_info(mContext, "book_xueke_name"));
        }

        if (StringUtils.isNotEmpty_course(SharepUtils.getString_info(mContext, "book_banben"))) {
            edition = SharepUtils.getString_info(mContext, "book_banben");
            tv_course_editon.setTag(edition);
            tv_course_editon.setText(SharepUtils.getString_info(mContext, "book_banben_name"));
        }

        // The adapter is created here, after initView, so the list callbacks started from initView
        // depend on this method having run.
        mDataAdapter = new DiandubookAdapterV2(mContext);

        // Column count follows the same tablet rule as lineCount: 5 columns on tablets, 3
        // otherwise.
        if (SystemUtil.isTablet(mContext)) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));

        } else {
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));

        }

        mRecyclerView.setAdapter(mDataAdapter);


        // Three routes: kind "1" opens Reading2ContentActivity; owns_type "1" opens X5ALiActivity
        // with the item's page URL; every other item opens ReadingALiYunContentActivity when
        // fstatus is "1", else ReadingSelectUnitActivity. The click is handled only when
        // Util.isFastClick() returns true.
        mDataAdapter.setOnItemClickListener((view, position) -> {

            DianDuBookPayBeanV2.DataBean item = mDataAdapter.getDataList().get(position);
            if (!Util.isFastClick()) {
                return;
            }

            if ("1".equals(mDataAdapter.getDataList().get(position).getKind())) {

                String keben_id = mDataAdapter.getDataList().get(position).getId();
                String book_name = mDataAdapter.getDataList().get(position).getName();

                // The "mingzhu" flag and "what" value 1 tell the reading screen this entry came
                // from a kind-"1" row; only id and name are passed.
                Intent intent = new Intent(requireContext(), Reading2ContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("bid", keben_id);
                bundle.putBoolean("mingzhu", true);
                bundle.putInt("what", 1);
                bundle.putString("book_name", book_name);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if ("1".equals(item.getOwns_type())) {
                // owns_id and the book id go as intent extras, while URL and title go in a bundle;
                // the title joins grade, ceci, edition and discipline names with no separator.
                Intent intent = new Intent(mContext, X5ALiActivity.class);
                intent.putExtra("owns_id", item.getOwns_id());
                intent.putExtra("bid", String.valueOf(item.getId()));

                // Both non-kind-"1" routes write the same statistics record with the book id
                // before the new screen starts.
                JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("2", "", String.valueOf(item.getId()), ""));
                Bundle bundle = new Bundle();
                bundle.putString("URL", item.getAli_book_url());
                bundle.putString("title", item.getGradename() + item.getCeciname() + item.getEdition_name() + item.getDiscipline());

                intent.putExtras(bundle);
                mContext.startActivity(intent);

            } else {


                Intent intent;
                if ("1".equals(mDataAdapter.getDataList().get(position).getFstatus())) {

                    intent = new Intent(mContext, ReadingALiYunContentActivity.class);
                } else {

                    // Only this branch adds the name, famous field and the fixed "grade_name" and
                    // "is_no_img" extras; the other activity receives just the book id.
                    intent = new Intent(mContext, ReadingSelectUnitActivity.class);

                    intent.putExtra("grade_name", "");
                    intent.putExtra("book_name", item.getName());
                    intent.putExtra("book_famous", item.getFamous());
                    intent.putExtra("is_no_img", "0");

                }

                intent.putExtra("bid", String.valueOf(item.getId()));

                JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("2", "", String.valueOf(item.getId()), ""));

                // ShuMing concatenates grade, ceci, discipline and name; the map is sent as a
                // "DianDuShu" analytics event.
                Map<String, Object> map = new HashMap<>();
                map.put("ShuMing", item.getGradename() + item.getCeciname() + item.getDiscipline() + item.getName());
                map.put("BanBen", item.getEdition_name());
                map.put("NianJi", item.getGradename());
                map.put("KeMu", item.getDiscipline());
                map.put("BookName", item.getBookname());
                MobclickAgent.onEventObject(mContext, "DianDuShu", map);

                // The chosen book id is saved under "id_keben" in the "english_dian" preferences;
                // apply() writes it asynchronously, before the next screen starts.
                SharedPreferences share_book = mContext.getSharedPreferences("english_dian", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit_book = share_book.edit();
                edit_book.putString("id_keben", String.valueOf(item.getId()));
                edit_book.apply();

                mContext.startActivity(intent);

            }
        });

        // The three popup requests run independently, and each can open its own dialog, so up to
        // three dialogs may stack on first load.
        GetDiscount();//弹优惠券
        GetNotice();//弹通知
        GetWeChatOpenTopShow();//弹广告页
    }


    /**
     * Kept as a field so receiveDiscount can dismiss the coupon dialog when its response arrives.
     */
    private AlertDialog youhui_dialog;
    /**
     * youhui_id and type record the coupon the user was looking at when the login screen was
     * opened from the coupon prompt.
     */
    private int youhui_id;
    private int type;


    private TushuPopWindowBottom popupWindowBottom;
    private SelectListAdapter selectListAdapter;

    private TextView popWindowTextviewTitle;

    private int lineCount = 3;

    private void initPopWindow() {
        // Builds the filter popup once per view; getSelectMuLuList only refills its adapter and
        // shows it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_shujia_select, null);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview_select);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, lineCount));

        // The adapter's callback dismisses the popup with dismiss(); the returned null satisfies a
        // callback that expects a value.
        selectListAdapter = new SelectListAdapter(mContext, lineCount, () -> {

            popupWindowBottom.dismiss();
            return null;
        });
        recyclerView.setAdapter(selectListAdapter);

        // Two listeners: the first restores the buttons and, when the adapter reports a selected
        // position of 0 or more, applies that choice; the second only restores the buttons. The
        // popup height is 325dp.
        popupWindowBottom = new TushuPopWindowBottom(mContext, AppUtils.dp2px(325), new TushuPopWindowBottom.OnPopWindowDismiss() {
            @Override
            public void onDismiss() {
                restoreButtonStates();

                // getSelectMuLuList sets the selection to -1 before showing, so a popup closed
                // without a pick leaves the filters and the list untouched.
                int pos = selectListAdapter.getSelectedItem();
                if (pos >= 0) {

                    String selectName = selectListAdapter.getDataList().get(pos).getName();
                    String selectId = selectListAdapter.getDataList().get(pos).getId();
                    String type = selectListAdapter.getType();
                    // The type string was set by getSelectMuLuList. Each case updates the label,
                    // its tag, the request field and two preference keys (name and id) that
                    // initData reads on the next start.
                    switch (type) {
                        case "1":
                            //年级
                            tv_course_grade.setText(selectName);
                            tv_course_grade.setTag(selectId);
                            grade = selectId;

                            SharepUtils.setString_info(mContext, selectName, "book_grade_name");
                            SharepUtils.setString_info(mContext, selectId, "book_grade");

                            break;

                        case "2":
                            //册次
                            tv_course_ceci.setText(selectName);
                            tv_course_ceci.setTag(selectId);
                            ceci = selectId;
                            SharepUtils.setString_info(mContext, selectName, "book_ceci_name");
                            SharepUtils.setString_info(mContext, selectId, "book_ceci");

                            break;

                        case "3":
                            //学科
                            tv_course_xueke.setText(selectName);
                            tv_course_xueke.setTag(selectId);
                            subject = selectId;

                            SharepUtils.setString_info(mContext, selectName, "book_xueke_name");
                            SharepUtils.setString_info(mContext, selectId, "book_xueke");

                            break;

                        case "4":
                            //版本
                            tv_course_editon.setText(selectName);
                            tv_course_editon.setTag(selectId);
                            edition = selectId;

                            SharepUtils.setString_info(mContext, selectName, "book_banben_name");
                            SharepUtils.setString_info(mContext, selectId, "book_banben");
                            break;


                    }

                    // Any applied choice restarts the list at page 1 with the new filter set.
                    page = 1;
                    getVideoList(page);

                }


            }


        }, new TushuPopWindowBottom.OnAnyDismissListener() {
            @Override
            public void onAnyDismiss() {
                restoreButtonStates();
            }


        });
        popupWindowBottom.setContentView(view);

        LinearLayout linearlayout_close = view.findViewById(R.id.linearlayout_close);
        // Both the close row and the confirm text call dismiss2(), not dismiss().
        linearlayout_close.setOnClickListener(v -> {
            popupWindowBottom.dismiss2();
        });

        popWindowTextviewTitle = view.findViewById(R.id.textview_title);
        TextView textview_sure = view.findViewById(R.id.textview_sure);
        textview_sure.setOnClickListener(v -> {
            popupWindowBottom.dismiss2();
        });
    }

    private void restoreButtonStates() {
        // All four buttons are reset to the down arrow and white background, whichever one opened
        // the popup.
        tv_course_grade.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(requireContext(), R.drawable.iv_home_course_down_new), null);
        re_course_grade.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_white);

        tv_course_ceci.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(requireContext(), R.drawable.iv_home_course_down_new), null);
        re_course_ceci.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_white);

        tv_course_xueke.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(requireContext(), R.drawable.iv_home_course_down_new), null);
        re_course_xueke.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_white);

        tv_course_editon.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(requireContext(), R.drawable.iv_home_course_down_new), null);
        re_course_editon.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_white);

    }

    public void getSelectMuLuList(int type) {
        // Taps are acted on only when SystemUtil.isFastClick() returns true, which keeps repeated
        // taps from stacking requests and popups.
        if (!SystemUtil.isFastClick()) {
            return;
        }

        // The popup title follows the type; values outside 1 to 4 leave the previous title.
        if (type == 1) {
            popWindowTextviewTitle.setText("选择年级");
        } else if (type == 2) {
            popWindowTextviewTitle.setText("选择册次");
        } else if (type == 3) {
            popWindowTextviewTitle.setText("选择学科");
        } else if (type == 4) {
            popWindowTextviewTitle.setText("选择版本");
        }


        // The type number is sent to the server, which returns the option list for that filter.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("type", type + "");

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.DIANDUBOOK_SELECTV2;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!isAdded()) return;
                        ToastUtil.showShort(requireContext().getApplicationContext(), "网络连接失败,请稍后再试");
                        // On failure the popup is not shown and the empty view's text changes to
                        // the network message as well as the toast.
                        tv_empty_content.setText("网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!isAdded()) return;
                        Gson gson = new Gson();
                        SelectBean courseHomeBean = gson.fromJson(response, SelectBean.class);
                        // Only code 2000 shows the popup; any other code does nothing visible.
                        code = courseHomeBean.getCode();
                        if (code == 2000) {

                            List<SelectBean.DataBean> dataBeans = courseHomeBean.getData();
                            if (type == 1) {
                                //年级
                                if (StringUtils.isNotEmptypro(SharepUtils.getString_info(mContext, "book_grade"))) {
                                    String book_grade = SharepUtils.getString_info(mContext, "book_grade");
                                    for (int i = 0; i < dataBeans.size(); i++) {
                                        if (dataBeans.get(i).getId().equals(book_grade)) {
                                            tv_course_grade.setTag(dataBeans.get(i).getId());
                                            break;
                                        }
                                    }

                                } else {
                                    tv_course_grade.setTag(dataBeans.get(0).getId());
                                }
                                // While the popup is open the label shows the up arrow and dark
                                // text; restoreButtonStates puts the arrow back afterwards.
                                tv_course_grade.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(requireContext(), R.drawable.iv_home_course_up_new), null);
                                re_course_grade.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_white);
                                tv_course_grade.setTextColor(getResources().getColor(R.color.text_c1_282828));

                                // The tag becomes the adapter's preselected row, so the current
                                // filter is highlighted when the popup opens.
                                selectListAdapter.setSelectedItemTag(tv_course_grade.getTag().toString());

                            } else if (type == 2) {
                                //册次
                                if (StringUtils.isNotEmptypro(SharepUtils.getString_info(mContext, "book_ceci"))) {
                                    String book_ceci = SharepUtils.getString_info(mContext, "book_ceci");
                                    for (int i = 0; i < dataBeans.size(); i++) {
                                        if (dataBeans.get(i).getId().equals(book_ceci)) {
                                            tv_course_ceci.setTag(dataBeans.get(i).getId());
                                            break;
                                        }
                                    }

                                } else {
                                    tv_course_ceci.setTag(dataBeans.get(0).getId());
                                }

                                tv_course_ceci.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(requireContext(), R.drawable.iv_home_course_up_new), null);
                                re_course_ceci.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_white);
                                tv_course_ceci.setTextColor(getResources().getColor(R.color.text_c1_282828));

                                selectListAdapter.setSelectedItemTag(tv_course_ceci.getTag().toString());

                            } else if (type == 3) {
                                //学科
                                if (StringUtils.isNotEmptypro(SharepUtils.getString_info(mContext, "book_xueke"))) {
                                    String book_xueke = SharepUtils.getString_info(mContext, "book_xueke");
                                    for (int i = 0; i < dataBeans.size(); i++) {
                                        if (dataBeans.get(i).getId().equals(book_xueke)) {
                                            tv_course_xueke.setTag(dataBeans.get(i).getId());
                                            break;
                                        }
                                    }

                                } else {
                                    tv_course_xueke.setTag(dataBeans.get(0).getId());
                                }

                                tv_course_xueke.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(requireContext(), R.drawable.iv_home_course_up_new), null);
                                re_course_xueke.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_white);
                                tv_course_xueke.setTextColor(getResources().getColor(R.color.text_c1_282828));

                                selectListAdapter.setSelectedItemTag(tv_course_xueke.getTag().toString());

                            } else if (type == 4) {
                                //版本
                                if (StringUtils.isNotEmptypro(SharepUtils.getString_info(mContext, "book_banben"))) {
                                    String book_banben = SharepUtils.getString_info(mContext, "book_banben");
                                    for (int i = 0; i < dataBeans.size(); i++) {
                                        if (dataBeans.get(i).getId().equals(book_banben)) {
                                            tv_course_editon.setTag(dataBeans.get(i).getId());
                                            break;
                                        }
                                    }

                                } else {
                                    tv_course_editon.setTag(dataBeans.get(0).getId());
                                }

                                tv_course_editon.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(requireContext(), R.drawable.iv_home_course_up_new), null);
                                re_course_editon.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_white);
                                tv_course_editon.setTextColor(getResources().getColor(R.color.text_c1_282828));

                                selectListAdapter.setSelectedItemTag(tv_course_editon.getTag().toString());
                            }


                            // The popup is shown first, then the type, the -1 selection and the
                            // new rows are set; the -1 must be in place so onDismiss treats a
                            // popup closed without a tap as no change.
                            popupWindowBottom.show(requireView());
                            selectListAdapter.setType(String.valueOf(type));
                            selectListAdapter.setSelectedItem(-1);
                            selectListAdapter.setDataList(dataBeans);


                        }


                    }
                });
    }


    //优惠券开始
    public void GetDiscount() {//获取优惠券
        // Fetches the current coupon and shows its dialog unless its id is already in this user's
        // local list.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.DISCOUNT_MAIN_GETINFO;
        OkHttpUtils.get()//
                .url(url)//
                .params(params)//
                .headers(headers)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!isAdded()) return;
                        ToastUtil.showShort(requireContext().getApplicationContext(), getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!isAdded()) return;
                        Gson gson = new Gson();
                        DiscountGetBean youhui = gson.fromJson(response, DiscountGetBean.class);
                        if (youhui.getCode() == 2000) {
                            // The list is a JSON array of coupon ids stored under
                            // "youhui_main_id_1" plus the user id; a missing entry parses to null
                            // and becomes an empty list.
                            String youhui_id_local = SharepUtils.getString_info(mContext, "youhui_main_id_1" + SharepUtils.getUserUSER_ID(mContext));
                            ArrayList<Integer> array = gson.fromJson(youhui_id_local, new TypeToken<List<Integer>>() {
                            }.getType());
                            if (array == null) {
                                array = new ArrayList<Integer>();
                            }
                            // The dialog is skipped when the activity is finishing, since showing
                            // a dialog then would fail.
                            if (!array.contains(youhui.getData().getId()) && !requireActivity().isFinishing()) {
                                showYouHuiDialog(youhui.getData().getPic_img(), youhui.getData().getId(), youhui.getData().getType());
                            }

                        }


                    }
                });
    }

    private void showYouHuiDialog(String url, int id, int type) {
        // The dialog opens at once and the image loads into it; its close icon is revealed only
        // after the image is ready.
        youhui_dialog = new AlertDialog.Builder(requireContext()).setContentView(R.layout.mainactivity_youhui_alert).show();
        ImageView iv_youhui = youhui_dialog.findViewById(R.id.iv_youhui);
        ImageView iv_close = youhui_dialog.findViewById(R.id.iv_close);

        youhui_dialog.setOnClickListener(R.id.iv_close, v -> {
            youhui_dialog.dismiss();
        });

        youhui_dialog.setOnClickListener(R.id.iv_youhui, v -> {
            // Users who are not logged in get a login prompt carrying this coupon; logged-in users
            // claim it directly with isActive false.
            if (!SharepUtils.isLogin2(mContext).equals("999")) {
                showAlertDialog("请先登录", id, type);
            } else {
                receiveDiscount(id, type, false);


            }
        });
        youhui_dialog.setOnClickListener(R.id.ll_youhui, v -> {
            youhui_dialog.dismiss();
        });

        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // The image width is five sevenths of the screen using integer division, for example 1080
        // px gives 154 * 5 = 770 px.
        int screenWidth = dm.widthPixels;//获取屏幕像素宽度

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_youhui.getLayoutParams();
        layoutParams.width = (screenWidth / 7) * 5;

        Dialog loading_dialog = DialogWhiteUtils.showWaitDialog(requireContext(), true, true);


        // The loading dialog closes on either outcome; a failed load also dismisses the coupon
        // dialog. Returning false lets Glide go on with its normal handling of the target.
        GlideTry.glideDrawableTry(mContext, url, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                DialogWhiteUtils.closeDialog(loading_dialog);
                youhui_dialog.dismiss();
                return false;
            }

            @SuppressLint("CheckResult")
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                DialogWhiteUtils.closeDialog(loading_dialog);
                iv_close.setVisibility(View.VISIBLE);

                return false;
            }
        }, iv_youhui);

    }

    private void showAlertDialog(String msg, int id, int type) {

        // A two-button prompt using the shared dialog layout, with "去登录" and "取消" texts and the
        // given message.
        AlertDialog sureDialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "去登录").setText(R.id.buyactivity_cancel, "取消").setText(R.id.buyactivity_sure_aler_tv1, msg).show();
        sureDialog.setOnClickListener(R.id.buyactivity_sure, v -> {

            // The coupon id and type are stored in fields before the login screen opens.
            youhui_id = id;
            this.type = type;

            Intent intent2 = new Intent(requireContext(), LoginActivityNew.class);
            Bundle bundle2 = new Bundle();
            bundle2.putString("isfinish", "1");
            bundle2.putString("is_need_resfresh", "1");
            intent2.putExtras(bundle2);
            // Request code 1 marks a login started from the coupon prompt; the extras ask the
            // login screen to finish and to refresh.
            startActivityForResult(intent2, 1);

            sureDialog.dismiss();
        });

        sureDialog.setOnClickListener(R.id.buyactivity_cancel, v -> sureDialog.dismiss());
    }

    private void receiveDiscount(int youhui_id, int type, boolean isActive) {
        // Claims the coupon with the given id; isActive chooses between a result dialog (true) and
        // a toast plus navigation (false).
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(requireContext()));
        params.put("key", SharepUtils.getUserUSER_KEY(requireContext()));
        params.put("id", youhui_id + "");

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.DISCOUNT_RECEIVE;
        OkHttpUtils.get()//
                .url(url)//
                .params(params)//
                .headers(headers)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!isAdded()) return;
                        ToastUtil.showShort(requireContext().getApplicationContext(), getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!isAdded()) return;
                        Gson gson = new Gson();
                        DiscountReceive bindCard = gson.fromJson(response, DiscountReceive.class);
                        // The coupon dialog is closed whatever the result code.
                        if (youhui_dialog != null && youhui_dialog.isShowing()) {
                            youhui_dialog.dismiss();
                        }


                        // The id is added to this user's local list even when the claim fails, so
                        // GetDiscount will not show this coupon again; the contains check keeps
                        // duplicates out of the array.
                        String youhui_id_local = SharepUtils.getString_info(mContext, "youhui_main_id_1" + SharepUtils.getUserUSER_ID(mContext));
                        ArrayList<Integer> array = gson.fromJson(youhui_id_local, new TypeToken<List<Integer>>() {
                        }.getType());
                        if (array == null) {
                            array = new ArrayList<Integer>();
                        }

                        if (!array.contains(youhui_id)) {
                            array.add(youhui_id);
                            SharepUtils.setString_info(mContext, gson.toJson(array), "youhui_main_id_1" + SharepUtils.getUserUSER_ID(mContext));
                        }

                        // On success with isActive false, the message is toasted and
                        // discountToActivity opens the screen for the coupon's type; failure only
                        // shows the message.
                        if (bindCard.getCode() == 2000) {
                            if (isActive) {
                                //提示语
                                showYouhuiDialog(bindCard.getMsg(), true, type);
                            } else {
                                ToastUtil.showShort(requireContext().getApplicationContext(), bindCard.getMsg());
                                //活动直接跳到对应页面

                                discountToActivity(type);
                            }
                        } else {
                            if (isActive) {
                                //提示语
                                showYouhuiDialog(bindCard.getMsg(), false, type);
                            } else {
                                ToastUtil.showShort(requireContext().getApplicationContext(), bindCard.getMsg());
                            }

                        }


                    }
                });
    }

    private void showYouhuiDialog(String msg, boolean type, int jumpType) {
        // A framework AlertDialog with its window content replaced after show(); the empty
        // BitmapDrawable gives the window a blank background instead of the default frame.
        android.app.AlertDialog alertDialog1 = new android.app.AlertDialog.Builder(requireContext()).create();
        alertDialog1.show();
        // true uses the two-button layout, whose sure button opens the coupon's target screen;
        // false uses the single-button layout that only closes.
        if (type) {
            alertDialog1.getWindow().setContentView(R.layout.dialog_ai_diandu);
            alertDialog1.getWindow().setBackgroundDrawable(new BitmapDrawable());
            TextView buyactivity_sure = alertDialog1.getWindow().findViewById(R.id.buyactivity_sure);
            TextView tv_msg = alertDialog1.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
            TextView buyactivity_cancel = alertDialog1.getWindow().findViewById(R.id.buyactivity_cancel);

            tv_msg.setText(msg);
            buyactivity_sure.setText("立即使用");
            buyactivity_cancel.setText("关闭");


            alertDialog1.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(v -> {
                discountToActivity(jumpType);
                alertDialog1.dismiss();

            });
            alertDialog1.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(v -> {
                alertDialog1.dismiss();
            });
        } else {
            alertDialog1.getWindow().setContentView(R.layout.dialog_ai_diandu_single);
            alertDialog1.getWindow().setBackgroundDrawable(new BitmapDrawable());
            TextView buyactivity_sure = alertDialog1.getWindow().findViewById(R.id.buyactivity_sure);
            TextView tv_msg = alertDialog1.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
            tv_msg.setText(msg);
            buyactivity_sure.setText("关闭");
            alertDialog1.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(v -> {
                alertDialog1.dismiss();
            });
        }

        // Not cancelable, so back or an outside tap does not close it; only its buttons do.
        alertDialog1.setCancelable(false);
    }

    private void discountToActivity(int activityIn) {
        // 1 opens DianDuBookActivity, 2 opens CourseMainActivity and 3 opens CepingMainActivity
        // with a fixed title and type "1"; any other value opens nothing.
        if (activityIn == 1) {
            //点读机
            mContext.startActivity(new Intent(mContext, DianDuBookActivity.class));
        } else if (activityIn == 2) {
            //课程
            mContext.startActivity(new Intent(mContext, CourseMainActivity.class));
        } else if (activityIn == 3) {
            //评测
            Intent intent = new Intent(mContext, CepingMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "口语评测");
            bundle.putString("type", "1");
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }

    }


    //优惠券结束


    //公告开始
    public void GetNotice() {
        // Requests the type-"1" notice. A notice of kind "1" becomes an image dialog linking to
        // its URL; any other kind becomes a text dialog keyed by the notice id.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(requireContext()));
        params.put("key", SharepUtils.getUserUSER_KEY(requireContext()));
        params.put("type", "1");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.ADS_GETNOTICE;
        OkHttpUtils.get()//
                .url(url)//
                .params(params)//
                .headers(headers)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!isAdded()) return;
                        ToastUtil.showShort(requireContext().getApplicationContext(), getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!isAdded()) return;
                        Gson gson = new Gson();
                        NoticeBean noticeBean = gson.fromJson(response, NoticeBean.class);
                        if (noticeBean.getCode() == 2000) {

                            String title = noticeBean.getData().getTitle();
                            String content = noticeBean.getData().getContent();
                            String img = noticeBean.getData().getImg();
                            String link = noticeBean.getData().getLink();
                            int noticeId = noticeBean.getData().getId();
                            String kind = noticeBean.getData().getKind();
                            // Skipped while the activity is finishing, as with the coupon dialog.
                            if (!requireActivity().isFinishing()) {
                                if ("1".equals(kind)) {
                                    // The bundle carries type 1 and the link;
                                    // showNoticeImageDialog also handles type 2, which this caller
                                    // never builds.
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("type", 1);
                                    bundle.putString("url", link);
                                    showNoticeImageDialog(img, bundle);
                                } else {
                                    showNoticeDialog(content, noticeId, link);
                                }

                            }


                        }


                    }
                });
    }

    private void showNoticeImageDialog(String url, Bundle bundle) {
        // Same image-dialog pattern as the coupon: width five sevenths of the screen, loading
        // dialog until the image arrives, close icon only after success.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).setContentView(R.layout.mainactivity_image_alert).show();
        ImageView iv_youhui = alertDialog.findViewById(R.id.iv_youhui);
        ImageView iv_close = alertDialog.findViewById(R.id.iv_close);

        alertDialog.setOnClickListener(R.id.iv_close, v -> {
            alertDialog.dismiss();
        });

        alertDialog.setOnClickListener(R.id.iv_youhui, v -> {
            if (!SystemUtil.isFastClick()) {
                return;
            }
            alertDialog.dismiss();

            // Type 1 opens the link in X5WebActivity with "addAdBottom" set; type 2 opens
            // CourseMainActivity with "courseAdv" and the bundle's id.
            if (bundle.containsKey("type")) {
                int type = bundle.getInt("type");
                if (type == 1) {
                    String link = bundle.getString("url");

                    Intent intent = new Intent(mContext, X5WebActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("URL", link);
                    bundle2.putBoolean("addAdBottom", true);
                    intent.putExtras(bundle2);
                    startActivity(intent);
                } else if (type == 2) {
                    int id = bundle.getInt("id");
                    Intent intent = new Intent(mContext, CourseMainActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("type", "courseAdv");
                    bundle2.putString("id", String.valueOf(id));

                    intent.putExtras(bundle2);
                    mContext.startActivity(intent);
                }
            }


        });
        alertDialog.setOnClickListener(R.id.ll_youhui, v -> {
            alertDialog.dismiss();
        });

        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;//获取屏幕像素宽度

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_youhui.getLayoutParams();
        layoutParams.width = (screenWidth / 7) * 5;

        Dialog loading_dialog = DialogWhiteUtils.showWaitDialog(requireContext(), true, true);


        GlideTry.glideDrawableTry(mContext, url, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                DialogWhiteUtils.closeDialog(loading_dialog);
                alertDialog.dismiss();
                return false;
            }

            @SuppressLint("CheckResult")
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                DialogWhiteUtils.closeDialog(loading_dialog);
                iv_close.setVisibility(View.VISIBLE);

                return false;
            }
        }, iv_youhui);

    }

    private void showNoticeDialog(String msg, int id, String link) {
        // The "notice_buzaitishi" key plus the notice id holds the user's opt-out; "1" suppresses
        // this notice, other ids still show.
        String nolonger = SharepUtils.getString_info(requireContext(), "notice_buzaitishi" + id);
        if ("1".equals(nolonger)) {
            return;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).setContentView(R.layout.mainactivity_notice_alert).setText(R.id.buyactivity_sure_aler_tv1, msg).show();
        // With a link, the dialog offers "我知道了" to close and "立即查看" to open the page; without one,
        // the cancel row is hidden and a single "我知道了" button closes it.
        if (StringUtils.isNotEmptypro(link)) {
            alertDialog.setText(R.id.buyactivity_cancel, "我知道了");
            alertDialog.setOnClickListener(R.id.buyactivity_cancel, v -> alertDialog.dismiss());
            alertDialog.setText(R.id.buyactivity_sure, "立即查看");
            alertDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                if (!SystemUtil.isFastClick()) {
                    return;
                }
                alertDialog.dismiss();
                Intent intent = new Intent(mContext, X5WebActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("URL", link);
                bundle2.putBoolean("addAdBottom", true);
                intent.putExtras(bundle2);
                startActivity(intent);
            });
        } else {
            alertDialog.findViewById(R.id.li_alert_cancel).setVisibility(View.GONE);
            alertDialog.setText(R.id.buyactivity_sure, "我知道了");
            alertDialog.setOnClickListener(R.id.buyactivity_sure, v -> alertDialog.dismiss());
        }

        ImageView img_buzaitishi = alertDialog.findViewById(R.id.img_buzaitishi);

        // Each tap rereads the stored value and flips it between "0" and "1", updating the check
        // icon; the dialog itself stays open and the setting takes effect on the next call.
        alertDialog.setOnClickListener(R.id.ll_buzaitishi, v -> {
            String nolonger2 = SharepUtils.getString_info(requireContext(), "notice_buzaitishi" + id);
            if ("1".equals(nolonger2)) {
                img_buzaitishi.setImageResource(R.drawable.butishi_normal);
                SharepUtils.setString_info(requireContext(), "0", "notice_buzaitishi" + id);
            } else {
                //设置不再提示
                img_buzaitishi.setImageResource(R.drawable.butishi_yellow_select);
                SharepUtils.setString_info(requireContext(), "1", "notice_buzaitishi" + id);
            }
        });
    }

    //公告结束

    //微信开始
    private void GetWeChatOpenTopShow() {
        // Fetches the mini-program image popup and copies kind, path, user name and domain into a
        // WeiXinBean for the tap handler.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(requireContext()));
        params.put("key", SharepUtils.getUserUSER_KEY(requireContext()));
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.WX_OPEN_TOP_SHOW;
        OkHttpUtils.get()//
                .url(url)//
                .params(params)//
                .headers(headers)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!isAdded()) return;
                        ToastUtil.showShort(requireContext().getApplicationContext(), getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!isAdded()) return;
                        Gson gson = new Gson();
                        WeChatOpenTopBean noticeBean = gson.fromJson(response, WeChatOpenTopBean.class);
                        if (noticeBean.getCode() == 2000) {

                            // Skipped while the activity is finishing, as with the other popups.
                            if (!requireActivity().isFinishing()) {
                                WeChatOpenTopBean.Data data = noticeBean.getData();
                                WeiXinBean bean = new WeiXinBean();
                                bean.setKind(data.getKind());
                                bean.setPath(data.getPath());
                                bean.setUserName(data.getUserName());
                                bean.setDomain(data.getDomain());

                                showWeChatImageDialog(data.getImg_show(), bean);
                            }


                        }


                    }
                });
    }

    private WeiXinBean weiXinBean = null;

    private void showWeChatImageDialog(String url, WeiXinBean bean) {
        // The bean is also kept in a field; the tap handler uses the parameter captured by its
        // lambda.
        weiXinBean = bean;
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).setContentView(R.layout.mainactivity_image_alert).show();
        ImageView iv_youhui = alertDialog.findViewById(R.id.iv_youhui);
        ImageView iv_close = alertDialog.findViewById(R.id.iv_close);

        alertDialog.setOnClickListener(R.id.iv_close, v -> {
            alertDialog.dismiss();
        });

        alertDialog.setOnClickListener(R.id.iv_youhui, v -> {
            if (!SystemUtil.isFastClick()) {
                return;
            }
            alertDialog.dismiss();

                // Logged-in users go straight to the mini program; others get a login prompt
                // first.
                if ("999".equals(SharepUtils.isLogin2(mContext))) {
                    goWeChat(bean);
                } else {

                    showAlertDialogWX();
                }

        });
        alertDialog.setOnClickListener(R.id.ll_youhui, v -> {
            alertDialog.dismiss();
        });

        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;//获取屏幕像素宽度

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_youhui.getLayoutParams();
        // Same sizing as the other image dialogs, five sevenths of the screen width.
        layoutParams.width = (screenWidth / 7) * 5;

        Dialog loading_dialog = DialogWhiteUtils.showWaitDialog(requireContext(), true, true);


        GlideTry.glideDrawableTry(mContext, url, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                DialogWhiteUtils.closeDialog(loading_dialog);
                alertDialog.dismiss();
                return false;
            }

            @SuppressLint("CheckResult")
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                DialogWhiteUtils.closeDialog(loading_dialog);
                iv_close.setVisibility(View.VISIBLE);

                return false;
            }
        }, iv_youhui);

    }

    private void goWeChat(WeiXinBean bean) {

        try {
            // Builds a request to open the mini program named by the bean's user name, in its
            // release type.
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = bean.getUserName();
            String path = bean.getPath();
            String domain = bean.getDomain();
            String k_appName = GetHostBean.Urls.getInstance().getK_appName();
            String mPhoneTxt = SharepUtils.getUserName(mContext);

            // When a path is present, user, version, channel, domain, kind, app name and phone
            // values are appended as query parameters; with an empty path req.path is left unset.
            if (StringUtils.isNotEmptypro(path)) {

                String channel = SystemUtil.getAppChannelVersion();
                String pathNew;
                // The separator depends on the path: "?" when it has no query yet, "&" otherwise;
                // for example "pages/index" becomes "pages/index?uid=...".
                if (!path.contains("?")) {
                    pathNew = path + "?uid=" + SharepUtils.getUserUSER_ID(mContext) + "&key=" + SharepUtils.getUserUSER_KEY(mContext) +
                            "&version=1" + "&code_version=" + SystemUtil.getAppCodeVersion() + "&cv=" + SystemUtil.getAppCodeVersion() + "&channel=" + channel + "&url=" + domain + "&kind="
                            + bean.getKind() + "&app_name=" + k_appName + "&phone=" + mPhoneTxt;
                } else {
                    pathNew = path + "&uid=" + SharepUtils.getUserUSER_ID(mContext) + "&key=" + SharepUtils.getUserUSER_KEY(mContext) +
                            "&version=1" + "&code_version=" + SystemUtil.getAppCodeVersion() + "&cv=" + SystemUtil.getAppCodeVersion() + "&channel=" + channel + "&url=" + domain + "&kind=" +
                            bean.getKind() + "&app_name=" + k_appName + "&phone=" + mPhoneTxt;
                }

                // Logs the path as received, before the parameters are appended.
                LogU.Ld("okhttpurl", "weixinPath:" + path);
                req.path = pathNew;
            }
            // 可选打开 开发版，体验版和正式版
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

            // sendReq returning false is reported as the WeChat client being absent; any exception
            // while building or sending shows a generic toast.
            boolean isWxAppExist = api.sendReq(req);
            if (!isWxAppExist) {
                ToastUtil.showShort(mContext, "您需要安装微信客户端");
            }

        } catch (Exception e) {
            ToastUtil.showShort(mContext, "未知错误");
        }


    }

    private void showAlertDialogWX() {
        // Same login prompt as the coupon flow, but with a fixed message and no coupon stored.
        AlertDialog sureDialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "去登录").setText(R.id.buyactivity_cancel, "取消").setText(R.id.buyactivity_sure_aler_tv1, "请先登录").show();
        sureDialog.setOnClickListener(R.id.buyactivity_sure, v -> {

            Intent intent2 = new Intent(requireContext(), LoginActivityNew.class);
            Bundle bundle2 = new Bundle();
            bundle2.putString("isfinish", "1");
            bundle2.putString("is_need_resfresh", "1");
            intent2.putExtras(bundle2);
            // Request code 2 marks a login started from the mini-program popup, while the coupon
            // prompt uses 1.
            startActivityForResult(intent2, 2);

            sureDialog.dismiss();
        });

        sureDialog.setOnClickListener(R.id.buyactivity_cancel, v -> sureDialog.dismiss());
    }


    //微信结束


}
