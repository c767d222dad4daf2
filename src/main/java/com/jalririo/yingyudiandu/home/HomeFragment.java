/*
 * Builds the home screen: a pull-to-refresh list of sections with a banner carousel as header and
 * an ad block as footer, plus popups (discount, notice, course promotion, WeChat mini program)
 * requested from initData. initView wires the list and starts a refresh; its listener calls
 * GetHomePage, whose response moves kind 1 sections into the carousel, merges or saves kind 3
 * sections, fills the adapter, and then lets hideAd decide whether the ad footer stays. When the
 * home request fails, the failing host is recorded and the retry button moves to the next host
 * from listHost through getHostFormList, opening an error page once no hosts remain. Actions that
 * need a login keep their pending target in fields (youhui_id, type, weiXinBean) and resume in
 * onActivityResult under request codes 1 and 2.
 */
package com.jalririo.yingyudiandu.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseFragment;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.TongjiBean;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.NoticeBean;
import com.jalririo.yingyudiandu.home.adapter.HomeMainTitleAdapter;
import com.jalririo.yingyudiandu.home.bean.CourseAdvBean;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.home.bean.HomeUri;
import com.jalririo.yingyudiandu.home.bean.WeChatOpenTopBean;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.iflytek.ui.CepingMainActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.module.x5webview.WeiXinBean;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideRoundedCorners;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtilKt;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.Constants;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.cuntomview.GlideImageLoader;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.youhuiquan.bean.DiscountGetBean;
import com.jalririo.yingyudiandu.youhuiquan.bean.DiscountReceive;
import com.galvirex.upload.utils.AppUpdateUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import okhttp3.Call;
import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends BaseFragment {

    private View parentView;
    /**
     * Also passed as the event id to MobclickAgent.onEvent each time the view is built.
     */
    protected static final String TAG = "MainHomeTab";
    /**
     * Set true by getHostFormList once a fallback host is in use; onError opens the error page
     * only while this is true and listHost is empty, then clears it, so the page opens at most
     * once per switch to a fallback host.
     */
    private boolean shouHostError = false;
    /**
     * Hosts whose home request failed while the device was online; the whole set is saved as JSON
     * under "error_host_set" after each such failure, and the set keeps each host once however
     * often it fails.
     */
    private final Set<String> errorHostSet = new HashSet<>();

    /**
     * Ad container inside the footer view; hidden when the home request fails and shown again by
     * the retry button.
     */
    ViewGroup bannerContainer;

    private LRecyclerView mRecyclerView = null;
    /**
     * Holds the section rows; mLRecyclerViewAdapter wraps it so the banner header and the ad
     * footer can be added and removed around those rows.
     */
    private HomeMainTitleAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private int jiazhansuo_find=0;
    /**
     * Sections of the latest home response with the carousel sections taken out; it is replaced by
     * the response's own list on codes 2000 and 2099, not filled in place.
     */
    private  List<HomeUri.DataBean> itemList = new ArrayList<>();
    /**
     * banner is the header layout holding the carousel lunbo inside li_home_vier; adView is the
     * footer holding bannerContainer, the divider, re_ads and the close row re_ads_close.
     */
    private RelativeLayout li_home_vier, banner,adView,re_ads,re_ads_close;
    private Banner lunbo;
    private LinearLayout li_homemain_divider;
    /**
     * Wait dialog shown by the retry button and closed only through message 1 on mHandler2.
     */
    private Dialog mDialog;
    private View main_loading;
    private TextView bt_main_loading;
    /**
     * Bound to the main looper so the delayed message can close the wait dialog from the UI
     * thread; message 1 is sent 2000 ms after the retry button shows the dialog, whatever the
     * request outcome.
     */
    private final Handler mHandler2 = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    DialogWhiteUtils.closeDialog(mDialog);
                    break;
            }
        }
    };


    @SuppressLint("RestrictedApi")
    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        if ("1".equals(SharepUtils.getString_info(mContext, "home_book_refresh"))) {
            SharepUtils.setString_info(mContext, "0", "home_book_refresh");
            GetHomePage();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public View initView() {
        // Builds the whole view tree on each call: the retry button, the list with its header and
        // footer, and finally a refresh of the list.
        parentView = View.inflate(mContext, R.layout.fragment_home, null);
        MobclickAgent.onEvent(getActivity(), TAG);
        // Starts from an empty list each time the view is rebuilt.
        itemList = new ArrayList<>();

        main_loading = parentView.findViewById(R.id.ly_main_loding);
        bt_main_loading = parentView.findViewById(R.id.bt_main_again);
        // Clears the reload flag at creation so the first onResume does not start a second home
        // request beside the initial refresh.
        SharepUtils.setString_info(mContext, "0", "home_book_refresh");
        // Moves to the next host before requesting again, then shows the list and ad container
        // that onError hid, plus a wait dialog that mHandler2 closes after 2000 ms.
        bt_main_loading.setOnClickListener(v -> {
            getHostFormList();
            GetHomePage();
            main_loading.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);

            mDialog = DialogWhiteUtils.showWaitDialog(getActivity(), true, true);
            mHandler2.sendEmptyMessageDelayed(1, 2000);
        });
        mRecyclerView = parentView.findViewById(R.id.list);
        // Nested scrolling is turned off on the list.
        mRecyclerView.setNestedScrollingEnabled(false);
        // 设置recycleviewer的默认渲染控件的数量
        mRecyclerView.setItemViewCacheSize(20);
        mDataAdapter = new HomeMainTitleAdapter(getActivity(),mRecyclerView);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);

        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Header view inflated without a parent, then attached to the list through addHeaderView.
        banner = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_banner_header2, null);
        li_home_vier = banner.findViewById(R.id.li_home_vier);
        lunbo = banner.findViewById(R.id.banner);

        ViewGroup.LayoutParams params = li_home_vier.getLayoutParams();
        // 20 dp in pixels, rounded by adding 0.5 before the int cast; at density 3.0 this is (int)
        // 60.5 = 60 px.
        int margin = (int) (20 * getActivity().getResources().getDisplayMetrics().density + 0.5);
        // The header box is as wide as the screen minus the margin and 0.257 times that width in
        // height; on a 1080 px screen with a 60 px margin it is 1020 by (int) 262.14 = 262 px.
        int height = (int) ((DisplayUtil.getMobileWidth(getActivity()) - margin) * 0.257);
        params.height = height;
        params.width = DisplayUtil.getMobileWidth(getActivity()) - margin;
        li_home_vier.setLayoutParams(params);
        mLRecyclerViewAdapter.addHeaderView(banner);
        // Footer view holding the ad area; it is added here and added again after each home
        // response unless hideAd removes it.
        adView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.ad_content_gdt_homemain, null);
        bannerContainer = adView.findViewById(R.id.bannerContainer);
        li_homemain_divider = adView.findViewById(R.id.li_homemain_divider);
        re_ads = adView.findViewById(R.id.re_ads);
        re_ads_close = adView.findViewById(R.id.re_ads_close);
        // The close row stays hidden until an ad reports a result through AdShow.
        re_ads_close.setVisibility(View.GONE);
        TextView tv_closs_ad = adView.findViewById(R.id.tv_close);
        tv_closs_ad.setText("点此关闭广告");
        // Removes the whole ad footer; the next home response adds it back unless hideAd says
        // otherwise. It acts only when SystemUtil.isFastClick returns true, which the other
        // handlers here also treat as permission to proceed.
        re_ads_close.setOnClickListener(view -> {
            if (SystemUtil.isFastClick()) {
                li_homemain_divider.setVisibility(View.GONE);
                re_ads_close.setVisibility(View.GONE);
                mLRecyclerViewAdapter.removeFooterView();
            }
        });
        mLRecyclerViewAdapter.addFooterView(adView);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadMoreEnabled(true);
        // Pull-to-refresh empties itemList before asking for the home page again; the adapter
        // itself is cleared only when a 2000 or 2099 response arrives.
        mRecyclerView.setOnRefreshListener(() -> {
            itemList.clear();
            GetHomePage();

        });

        mRecyclerView.refresh();
        return parentView;
    }
    /**
     * Hosts not yet tried; getHostFormList takes them from the front and refills the list when it
     * is empty, so repeated retries cycle through the candidates.
     */
    private List<String> listHost = new ArrayList<>();

    /**
     * With a non-empty cached JSON array the list is replaced by the parsed strings; otherwise the
     * host of Constants.Ai_BASE and the two spare entries are appended to the current list. Empty
     * entries are dropped in both cases.
     */
    private void upDataListHost(String app_host_cache_list) {
        if (StringUtils.isNotEmpty(app_host_cache_list)) {
            listHost = JSONObject.parseArray(app_host_cache_list, String.class);
        } else {
            // requireNonNull throws a NullPointerException if Constants.Ai_BASE does not parse as
            // an HTTP URL; host() keeps only the host part, without scheme or path.
            listHost.add(Objects.requireNonNull(HttpUrl.parse(Constants.Ai_BASE)).host());
            listHost.add(Constants.Ai_BASE_SPARE_1);
            listHost.add(Constants.Ai_BASE_SPARE_2);
        }
        //去除意外添加的空字符串
        Iterator<String> iterator = listHost.iterator();
        // The iterator's own remove lets entries be deleted during the walk without a
        // ConcurrentModificationException.
        while (iterator.hasNext()) {
            if (!StringUtils.isNotEmpty(iterator.next())) {
                iterator.remove();
            }
        }
    }

    /**
     * Does nothing while offline. Otherwise each call consumes one host: it is taken off the front
     * of listHost and stored under app_host_cache_item, and the update library's base URL is then
     * set again from NetConfig.MAIN_APK_DOWNLOAD passed through StringUtilKt.replaceUrl.
     */
    private void getHostFormList() {
        if (!Util.isConnect(requireActivity())) return;
        if (listHost.isEmpty()) {
            String app_host_cache_list = SharepUtils.getString_info(mContext, "app_host_cache_list");
            upDataListHost(app_host_cache_list);
        }
        String host = listHost.get(0);
        listHost.remove(0);
        SharepUtils.setString_info(mContext, host, "app_host_cache_item");
        AppUpdateUtils.getInstance().getUpdateConfig().setBaseUrl(StringUtilKt.replaceUrl(NetConfig.MAIN_APK_DOWNLOAD));
        shouHostError = true;
    }

    /**
     * Resets app_host_cache_item to an empty string and opens the error URL held by
     * GetHostBean.Urls in whatever app handles ACTION_VIEW.
     */
    private void errorDialog() {
        SharepUtils.setString_info(mContext, "", "app_host_cache_item");
        Uri uri = Uri.parse(GetHostBean.Urls.getInstance().getK_error_url());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Requests the home sections with the user's uid and key, 8-second connect and read timeouts
     * and tag "1"; book_hascollect is reset to "0" before every request.
     */
    public void GetHomePage() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(getActivity()));
        params.put("key", SharepUtils.getUserUSER_KEY(getActivity()));
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.HOME_HOMEPAGE;
        SharepUtils.setString_info(mContext,"0","book_hascollect");
        OkHttpUtils.get().url(url).params(params).headers(headers).tag("1").build().connTimeOut(8000L).readTimeOut(8000L).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Callbacks can arrive after the fragment has left its activity; without this
                // check requireContext below would throw an IllegalStateException.
                if(!isAdded())return;
                bannerContainer.setVisibility(View.INVISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                main_loading.setVisibility(View.VISIBLE);
                // Failing hosts are recorded only while a connection exists, so failures from
                // being offline do not mark a host as bad.
                if (Util.isConnect(requireContext())) {
                    errorHostSet.add(call.request().url().host());
                    Gson gson2 = new Gson();
                    SharepUtils.setString_info(mContext, gson2.toJson(errorHostSet), "error_host_set");
                    // True only after getHostFormList has used the last host in listHost and the
                    // request on it still failed.
                    if (shouHostError && listHost.isEmpty()) {
                        errorDialog();
                        shouHostError = false;
                    }
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // Unlike the error path, this callback has no isAdded check, and it parses the
                // body before looking at any code.
                Gson gson = new Gson();
                HomeUri HomeUris = gson.fromJson(response, HomeUri.class);
                // Posts a type 2 MessageInfo on EventBus after every response, whatever its code,
                // until "1" is stored under home_book_yindao.
                if (!"1".equals(SharepUtils.getString_info(MyApplication.getContext(), "home_book_yindao"))) {
                    MessageInfo messageEvent = new MessageInfo();
                    messageEvent.setType(2);
                    EventBus.getDefault().post(messageEvent);
                }
                // Code 2000 rebuilds the list: carousel sections are pulled out and kind 3
                // sections are merged with or saved to the locally kept book list.
                if (2000 == HomeUris.getCode()) {
                    itemList.clear();
                    mDataAdapter.clear();
                    itemList = HomeUris.getData();

                    // Kind 1 sections feed the carousel and are removed; i-- undoes the index
                    // shift so the next section is not skipped. With kinds [1, 2, 3], i = 0
                    // removes the carousel section, i drops to -1, and the loop moves to 0, now
                    // the kind 2 section.
                    for(int i=0;i<itemList.size();i++){
                        if(1==itemList.get(i).getKind()){
                            initHomeBanner(itemList.get(i).getList());
                            itemList.remove(itemList.get(i));
                            i--;
                            continue;
                        }
                        // Expects the section to hold at least one item. When isLogin2 is not
                        // "999", the saved list plus the section's first item is shown; with saved
                        // [A, B] and section [X] the screen shows [A, B, X].
                        if(itemList.get(i).getKind() == 3){
                            if(!SharepUtils.isLogin2(getActivity()).equals("999")){
                                List<HomeBaseBean.DataBean> ds = new ArrayList<>();
                                List<HomeBaseBean.DataBean> oldHomeBook = SharepUtils.getHomeTypeList(getActivity());
                                if(oldHomeBook==null) {
                                    oldHomeBook = ds;
                                }
                                oldHomeBook.add(itemList.get(i).getList().get(0));
                                // If no saved list exists, the new list ds is used instead.
                                itemList.get(i).setList(oldHomeBook);
                            }else{
                                // Working on a copy means dropping the last entry for storage
                                // leaves the shown section intact; a section [A, B, C] is shown in
                                // full while [A, B] is saved.
                                List<HomeBaseBean.DataBean> oldHomeBook = new ArrayList<>(itemList.get(i).getList());
                                oldHomeBook.remove(itemList.get(i).getList().size()-1);
                                SharepUtils.saveHomeTypeList(mContext,oldHomeBook);
                            }
                        }
                    }
                    // refreshComplete ends the pull-to-refresh indicator once the rows are in the
                    // adapter.
                    mDataAdapter.addAll(itemList);
                    mRecyclerView.refreshComplete(1);
                } else if (2099 == HomeUris.getCode()) {
                    itemList.clear();
                    mDataAdapter.clear();
                    itemList = HomeUris.getData();
                    for(int i=0;i<itemList.size();i++){
                        if(1==itemList.get(i).getKind()){
                            initHomeBanner(itemList.get(i).getList());
                            // Removes by index here, with the same i-- step as the 2000 branch.
                            itemList.remove(i);
                            i--;
                            continue;
                        }
                        if(itemList.get(i).getKind() == 3){

                        }
                    }
                    mDataAdapter.addAll(itemList);
                    mRecyclerView.refreshComplete(1);
                    /**
                     * 未登录
                     */
                    HttpUtils.AgainLogin2();
                }

                // Runs for every response code, not only 2000 and 2099; when hideAd returns true
                // it has already removed the footer.
                if(hideAd())return;
                    // Adding the footer again restores it after a close tap or an AdShow gone()
                    // callback removed it.
                    mLRecyclerViewAdapter.addFooterView(adView);
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    // The "app_home" flag, true when nothing is stored, decides whether an ad is
                    // requested at all.
                    if(!SharepUtils.getBoolean(mContext, "app_home", true))return;
                // result shows the divider and close row, fail hides only re_ads, and gone removes
                // the whole footer from the list.
                new AdShow().addAd(bannerContainer, mContext, "app_home", new AdShow.GetAdListener() {
                @Override
                public void result() {
                li_homemain_divider.setVisibility(View.VISIBLE);
                re_ads_close.setVisibility(View.VISIBLE);
                }

                @Override
                public void fail() {
                re_ads.setVisibility(View.GONE);
                }

                @Override
                public void gone() {
                li_homemain_divider.setVisibility(View.GONE);
                re_ads_close.setVisibility(View.GONE);
                mLRecyclerViewAdapter.removeFooterView();
                }
                });

            }
        });
    }

    @Override
    public void initData() {
        // Starts four independent requests; their responses come back in any order and each can
        // open its own popup, so several popups may be on screen at once.
        super.initData();
        GetDiscount();
        GetNotice();
        GetCourseAdv();
        GetWeChatOpenTopShow();
    }
    /**
     * On code 2000, copies kind, path, user name and domain into a WeiXinBean and shows the mini
     * program image popup, unless the activity is finishing.
     */
    private void GetWeChatOpenTopShow() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(requireContext()));
        params.put("key", SharepUtils.getUserUSER_KEY(requireContext()));
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.WX_OPEN_TOP_SHOW;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(!isAdded())return;
                ToastUtil.showShort(requireContext().getApplicationContext(), getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                WeChatOpenTopBean weChatOpenTopBean = gson.fromJson(response, WeChatOpenTopBean.class);
                if (weChatOpenTopBean.getCode() == 2000) {
                    if (requireActivity().isFinishing()) {
                        return;
                    }
                    WeChatOpenTopBean.Data data = weChatOpenTopBean.getData();
                    WeiXinBean weiXinBean = new WeiXinBean();
                    weiXinBean.setKind(data.getKind());
                    weiXinBean.setPath(data.getPath());
                    weiXinBean.setUserName(data.getUserName());
                    weiXinBean.setDomain(data.getDomain());
                    showWeChatImageDialog(data.getImg_show(), weiXinBean);

                }
            }
        });
    }

    /**
     * On code 2000 the popup gets a bundle with type 2 and the course id, which
     * showNoticeImageDialog turns into a CourseMainActivity launch on tap.
     */
    public void GetCourseAdv() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(requireContext()));
        params.put("key", SharepUtils.getUserUSER_KEY(requireContext()));
        params.put("type", "1");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.ADV_COURSE_INFO;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(!isAdded())return;
                ToastUtil.showShort(requireContext().getApplicationContext(), getResources().getString(R.string.server_error));

            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                CourseAdvBean tuiguangbean = gson.fromJson(response, CourseAdvBean.class);
                if (tuiguangbean.getCode() == 2000) {
                    if (requireActivity().isFinishing()) {
                        return;
                    }
                    CourseAdvBean.Data data = tuiguangbean.getData();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    bundle.putInt("id", data.getId());
                    showNoticeImageDialog(data.getImg(), bundle);
                }
            }
        });
    }


    /**
     * A notice of kind "1" becomes an image popup whose tap opens its link in X5WebActivity; any
     * other kind becomes a text popup through showNoticeDialog.
     */
    public void GetNotice() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(requireContext()));
        params.put("key", SharepUtils.getUserUSER_KEY(requireContext()));
        params.put("type", "1");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.ADS_GETNOTICE;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(!isAdded())return;
                ToastUtil.showShort(requireContext().getApplicationContext(), getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                NoticeBean noticeBean = gson.fromJson(response, NoticeBean.class);
                if (noticeBean.getCode() == 2000) {
                    String title = noticeBean.getData().getTitle();
                    String content = noticeBean.getData().getContent();
                    String image = noticeBean.getData().getImg();
                    String link = noticeBean.getData().getLink();
                    int notice_id = noticeBean.getData().getId();
                    String type = noticeBean.getData().getKind();
                    // Checked after the fields are read and before any dialog is built, since a
                    // dialog cannot be shown for a finishing activity.
                    if (requireActivity().isFinishing()) {
                        return;
                    }
                    if ("1".equals(type)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putString("url", link);
                        showNoticeImageDialog(image, bundle);
                    } else {
                        showNoticeDialog(content, notice_id, link);
                    }
                }
            }
        });
    }

    /**
     * Login prompt for the mini program popup; it uses request code 2 so that onActivityResult, on
     * result code 1, calls goWeChat with the stored weiXinBean.
     */
    private void showAlertDialogWX() {
        AlertDialog mDialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "去登录").setText(R.id.buyactivity_cancel, "取消").setText(R.id.buyactivity_sure_aler_tv1, "请先登录").show();
        mDialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            Intent it1 = new Intent(requireContext(), LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            it1.putExtras(bundle);
            startActivityForResult(it1, 2);
            mDialog.dismiss();
        });
        mDialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            mDialog.dismiss();
        });
    }

    /**
     * Launches the mini program named by the bean through the WeChat SDK; sendReq returning false
     * shows a toast asking for the WeChat client, and any exception ends in a generic error toast.
     */
    private void goWeChat(WeiXinBean weiXinBean) {
        try {
            String appId = "YOUR_WECHAT_APP_ID";
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, appId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = weiXinBean.getUserName();
            String path = weiXinBean.getPath();
            String domain = weiXinBean.getDomain();
            String appName = getString(R.string.app_name_s);
            String mobile = SharepUtils.getUserName(mContext);
            // Without a path the request is sent with no path and no user parameters.
            if (StringUtils.isNotEmptypro(path)) {
                String channel = SystemUtil.getAppChannelVersion();

                // Picks the separator from the existing query: "pages/index" gets "?uid=…", while
                // "pages/index?a=1" gets "&uid=…". Values are appended as they are, and
                // code_version and cv carry the same number.
                if (!path.contains("?")) {
                    path = path + "?uid=" +
                            SharepUtils.getUserUSER_ID(mContext) +
                            "&key=" +
                            SharepUtils.getUserUSER_KEY(mContext) +
                            "&version=1" +
                            "&code_version=" + SystemUtil.getAppCodeVersion() +
                            "&cv=" + SystemUtil.getAppCodeVersion() +
                            "&channel=" + channel +
                            "&url=" + domain +
                            "&kind=" + weiXinBean.getKind() +
                            "&app_name=" + appName +
                            "&phone=" + mobile;
                } else {
                    path = path + "&uid=" +
                            SharepUtils.getUserUSER_ID(mContext) +
                            "&key=" +
                            SharepUtils.getUserUSER_KEY(mContext) +
                            "&version=1" +
                            "&code_version=" + SystemUtil.getAppCodeVersion() +
                            "&cv=" + SystemUtil.getAppCodeVersion() +
                            "&channel=" + channel +
                            "&url=" + domain +
                            "&kind=" + weiXinBean.getKind() +
                            "&app_name=" + appName +
                            "&phone=" + mobile;
                }
                // Logs the path as it came from the server, before the parameters were appended.
                LogU.Ld("okhttpurl", "weixinPath:" + weiXinBean.getPath());
                req.path = path;
            }
            // Always targets the release build of the mini program.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            if (!api.sendReq(req)) {
                ToastUtil.showShort(mContext, "您需要安装微信客户端");
            }
        } catch (Exception e) {
            ToastUtil.showShort(mContext, "未知错误");
        }
    }


    /**
     * Last target shown in the mini program popup, kept so the login flow under request code 2 can
     * launch it afterwards.
     */
    private WeiXinBean weiXinBean = null;

    /**
     * Tapping the image launches the mini program right away when isLogin2 returns "999" and
     * otherwise shows the login prompt; the close icon and ll_youhui only dismiss.
     */
    private void showWeChatImageDialog(String url, WeiXinBean weiXinBean) {
        this.weiXinBean = weiXinBean;
        AlertDialog mDialog = new AlertDialog.Builder(mContext).setContentView(R.layout.mainactivity_image_alert).show();
        ImageView iv_youhui = mDialog.findViewById(R.id.iv_youhui);
        ImageView iv_close = mDialog.findViewById(R.id.iv_close);
        mDialog.setOnClickListener(R.id.iv_close, view -> {
            mDialog.dismiss();
        });
        mDialog.setOnClickListener(R.id.iv_youhui, view -> {
            if (!SystemUtil.isFastClick()) return;
            mDialog.dismiss();
            if (!"999".equals(SharepUtils.isLogin2(mContext))) {
                showAlertDialogWX();
                return;
            }
            goWeChat(weiXinBean);
        });
        mDialog.setOnClickListener(R.id.ll_youhui, view -> {
            mDialog.dismiss();
        });
        WindowManager wm1 = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm1.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        ViewGroup.LayoutParams params = iv_youhui.getLayoutParams();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) params;
        // The image is sized to five sevenths of the screen width, dividing first in integers:
        // 1080 / 7 = 154, times 5 gives 770 px.
        linearParams.width = screenWidth / 7 * 5;

        // The wait dialog closes on either Glide outcome; a failed load also closes the popup so
        // no empty frame stays on screen, and the close icon appears only once the image is ready.
        // Returning false lets Glide carry on with its normal handling.
        Dialog loading_dialog = DialogWhiteUtils.showWaitDialog(requireContext(), true, true);
        RequestListener requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                DialogWhiteUtils.closeDialog(loading_dialog);
                mDialog.dismiss();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                DialogWhiteUtils.closeDialog(loading_dialog);
                iv_close.setVisibility(View.VISIBLE);
                return false;
            }

        };
        GlideTry.glideDrawableTry(mContext, url, requestListener, iv_youhui);
    }

    /**
     * The bundle picks the tap action: type 1 opens its "url" in X5WebActivity with an ad at the
     * bottom, type 2 opens CourseMainActivity with its id as a string; other values only dismiss.
     */
    private void showNoticeImageDialog(String url, Bundle bundle) {
        AlertDialog mDialog = new AlertDialog.Builder(mContext).setContentView(R.layout.mainactivity_image_alert).show();
        ImageView iv_youhui = mDialog.findViewById(R.id.iv_youhui);
        ImageView iv_close = mDialog.findViewById(R.id.iv_close);
        mDialog.setOnClickListener(R.id.iv_close, view -> {
            mDialog.dismiss();
        });
        mDialog.setOnClickListener(R.id.iv_youhui, view -> {
            if (!SystemUtil.isFastClick()) return;
            mDialog.dismiss();
            if (bundle.containsKey("type")) {
                int type = bundle.getInt("type");
                if (type == 1) {
                    String link = bundle.getString("url");
                    Intent it1 = new Intent(mContext, X5WebActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("URL", link);
                    bundle2.putBoolean("addAdBottom", true);
                    it1.putExtras(bundle2);
                    startActivity(it1);

                } else if (type == 2) {
                    int id = bundle.getInt("id");
                    Intent it;
                    it = new Intent(mContext, CourseMainActivity.class);
                    Bundle mbundle = new Bundle();
                    mbundle.putString("type", "courseAdv");
                    mbundle.putString("id", String.valueOf(id));
                    it.putExtras(mbundle);
                    mContext.startActivity(it);
                }
            }
        });
        mDialog.setOnClickListener(R.id.ll_youhui, view -> {
            mDialog.dismiss();
        });
        WindowManager wm1 = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm1.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        ViewGroup.LayoutParams params = iv_youhui.getLayoutParams();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) params;
        linearParams.width = screenWidth / 7 * 5;


        Dialog loading_dialog = DialogWhiteUtils.showWaitDialog(requireContext(), true, true);

        RequestListener requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                DialogWhiteUtils.closeDialog(loading_dialog);
                mDialog.dismiss();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                DialogWhiteUtils.closeDialog(loading_dialog);

                iv_close.setVisibility(View.VISIBLE);
                return false;
            }

        };
        GlideTry.glideDrawableTry(mContext, url, requestListener, iv_youhui);
    }

    /**
     * Not shown at all when "1" is stored under "notice_buzaitishi" plus the notice id. With a
     * link there are two buttons, one opening the link; without one the cancel row is hidden and
     * the single button only closes.
     */
    private void showNoticeDialog(String content, int notice_id, String link) {

        if ("1".equals(SharepUtils.getString_info(requireContext(), "notice_buzaitishi" + notice_id))) {
            return;
        }
        AlertDialog mDialog = new AlertDialog.Builder(mContext).setContentView(R.layout.mainactivity_notice_alert).setText(R.id.buyactivity_sure_aler_tv1, content).show();

        if (StringUtils.isNotEmptypro(link)) {
            mDialog.setText(R.id.buyactivity_cancel, "我知道了");
            mDialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
                mDialog.dismiss();
            });
            mDialog.setText(R.id.buyactivity_sure, "立即查看");
            mDialog.setOnClickListener(R.id.buyactivity_sure, view -> {
                if (!SystemUtil.isFastClick()) return;
                mDialog.dismiss();
                Intent it1 = new Intent(mContext, X5WebActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("URL", link);
                bundle2.putBoolean("addAdBottom", true);
                it1.putExtras(bundle2);
                startActivity(it1);
            });
        } else {
            mDialog.findViewById(R.id.li_alert_cancel).setVisibility(View.GONE);
            mDialog.setText(R.id.buyactivity_sure, "我知道了");
            mDialog.setOnClickListener(R.id.buyactivity_sure, view -> {
                mDialog.dismiss();
            });
        }



        ImageView img_buzaitishi = mDialog.findViewById(R.id.img_buzaitishi);
        // Toggles the stored flag for this notice id between "1" and "0" and swaps the icon to
        // match; the stored value, not the icon, decides the next state, and showNoticeDialog
        // reads it the next time this notice arrives.
        mDialog.setOnClickListener(R.id.ll_buzaitishi, view -> {
            if ("1".equals(SharepUtils.getString_info(requireContext(), "notice_buzaitishi" + notice_id))) {
                img_buzaitishi.setImageResource(R.drawable.butishi_normal);
                SharepUtils.setString_info(requireContext(), "0", "notice_buzaitishi" + notice_id);
            } else {
                img_buzaitishi.setImageResource(R.drawable.butishi_yellow_select);
                SharepUtils.setString_info(requireContext(), "1", "notice_buzaitishi" + notice_id);
            }
        });
    }


    /**
     * Shows a discount popup unless its id is already in the per-user list stored under
     * "youhui_main_id_1" plus the uid, or the activity is finishing.
     */
    public void GetDiscount() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.DISCOUNT_MAIN_GETINFO;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(!isAdded())return;
                ToastUtil.showShort(requireContext().getApplicationContext(), getResources().getString(R.string.server_error));

            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                DiscountGetBean discountGetBean = gson.fromJson(response, DiscountGetBean.class);
                if (discountGetBean.getCode() == 2000) {
                    String youhui_string = SharepUtils.getString_info(mContext, "youhui_main_id_1" + SharepUtils.getUserUSER_ID(mContext));
                    List<Integer> youhui_id_list = gson.fromJson(youhui_string, new TypeToken<List<Integer>>() {
                    }.getType());
                    // With nothing stored, Gson returns null, so the check starts from an empty
                    // list.
                    if (youhui_id_list == null) {
                        youhui_id_list = new ArrayList<>();
                    }
                    if (youhui_id_list.contains(discountGetBean.getData().getId())) {
                        return;
                    }
                    if (requireActivity().isFinishing()) {
                        return;
                    }
                    showYouHuiDialog(discountGetBean.getData().getPic_img(), discountGetBean.getData().getId(), discountGetBean.getData().getType());
                }
            }
        });
    }

    /**
     * Kept in a field so the claim response in receiveDiscount can close it, including when the
     * claim happens after a login round trip.
     */
    private AlertDialog youhui_dialog;

    /**
     * A tap on the image claims the discount right away when isLogin2 returns "999"; otherwise it
     * asks for a login first through showAlertDialog.
     */
    private void showYouHuiDialog(String url, int id, int type) {
        youhui_dialog = new AlertDialog.Builder(requireContext()).setContentView(R.layout.mainactivity_youhui_alert).show();
        ImageView iv_youhui = youhui_dialog.findViewById(R.id.iv_youhui);
        ImageView iv_close = youhui_dialog.findViewById(R.id.iv_close);
        youhui_dialog.setOnClickListener(R.id.iv_close, view -> {
            youhui_dialog.dismiss();
        });

        youhui_dialog.setOnClickListener(R.id.iv_youhui, view -> {
            if (!SharepUtils.isLogin2(mContext).equals("999")) {
                showAlertDialog("请先登录", id, type);
                return;
            }

            receiveDiscount(id, type, false);

        });

        youhui_dialog.setOnClickListener(R.id.ll_youhui, view -> {
            youhui_dialog.dismiss();
        });
        WindowManager wm1 = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm1.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        ViewGroup.LayoutParams params = iv_youhui.getLayoutParams();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) params;
        linearParams.width = screenWidth / 7 * 5;
        Dialog loading_dialog = DialogWhiteUtils.showWaitDialog(requireContext(), true, true);
        RequestListener requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                DialogWhiteUtils.closeDialog(loading_dialog);
                youhui_dialog.dismiss();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                DialogWhiteUtils.closeDialog(loading_dialog);
                iv_close.setVisibility(View.VISIBLE);
                return false;
            }

        };
        GlideTry.glideDrawableTry(mContext, url, requestListener, iv_youhui);
    }

    /**
     * Stores the discount id and type in fields before starting the login screen with request code
     * 1, since only the request and result codes come back to onActivityResult.
     */
    private void showAlertDialog(String text, int id, int type) {
        AlertDialog mDialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "去登录").setText(R.id.buyactivity_cancel, "取消").setText(R.id.buyactivity_sure_aler_tv1, text).show();

        mDialog.setOnClickListener(R.id.buyactivity_sure, v2 -> {
            youhui_id = id;
            this.type = type;
            Intent it1 = new Intent(requireContext(), LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            it1.putExtras(bundle);
            startActivityForResult(it1, 1);
            mDialog.dismiss();
        });
        mDialog.setOnClickListener(R.id.buyactivity_cancel, v2 -> {
            mDialog.dismiss();
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 1) {
                receiveDiscount(youhui_id, type, true);
            }
        } else if (requestCode == 2) {
            if (resultCode == 1) {
                goWeChat(weiXinBean);
            }
        }
    }


    /**
     * Discount id waiting for a login under request code 1.
     */
    private int youhui_id;

    /**
     * Claims discount id for the user. On any response the popup is closed and the id is added to
     * the per-user list, whatever the code, so GetDiscount will not offer it again; with "[3,7]"
     * stored, claiming 9 saves "[3,7,9]".
     */
    private void receiveDiscount(int id, int type, boolean islogin) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(requireContext()));
        params.put("key", SharepUtils.getUserUSER_KEY(requireContext()));
        params.put("id", id + "");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.DISCOUNT_RECEIVE;


        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                if(!isAdded())return;
                ToastUtil.showShort(requireContext().getApplicationContext(), getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String s, int i) {
                Gson gson = new Gson();
                DiscountReceive discountReceive = gson.fromJson(s, DiscountReceive.class);
                if (youhui_dialog != null && youhui_dialog.isShowing()) {
                    youhui_dialog.dismiss();
                }
                String youhui_string = SharepUtils.getString_info(mContext, "youhui_main_id_1" + SharepUtils.getUserUSER_ID(mContext));
                List<Integer> youhui_id_list = gson.fromJson(youhui_string, new TypeToken<List<Integer>>() {
                }.getType());
                if (youhui_id_list == null) {
                    youhui_id_list = new ArrayList<>();
                }
                if (!youhui_id_list.contains(id)) {
                    youhui_id_list.add(id);
                    SharepUtils.setString_info(mContext, gson.toJson(youhui_id_list), "youhui_main_id_1" + SharepUtils.getUserUSER_ID(mContext));
                }
                // After a login the result appears in a dialog; on a direct tap a success is shown
                // as a toast and then the matching screen opens, while a failure only shows a
                // toast.
                if (discountReceive.getCode() == 2000) {
                    if (islogin) {
                        showYouhuiDialog(discountReceive.getMsg(), true, type);
                    } else {
                        ToastUtil.showShort(requireContext().getApplicationContext(), discountReceive.getMsg());
                        discountToActivity(type);
                    }
                } else {
                    if (islogin) {
                        showYouhuiDialog(discountReceive.getMsg(), false, type);
                    } else {
                        ToastUtil.showShort(requireContext().getApplicationContext(), discountReceive.getMsg());
                    }

                }
            }
        });
    }


    /**
     * Uses the platform AlertDialog and sets the layout on its window after show(), so the custom
     * layout replaces the default alert content. The success layout has a button that opens the
     * discount's screen; the failure layout has only a close button.
     */
    private void showYouhuiDialog(String data, boolean isSuccess, int type) {
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(requireContext()).create();
        dialog.show();

        if (isSuccess) {
            dialog.getWindow().setContentView(R.layout.dialog_ai_diandu);
            // An empty BitmapDrawable as window background, so only the layout's own background is
            // seen.
            dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
            TextView buyactivity_sure = (TextView) dialog.getWindow().findViewById(R.id.buyactivity_sure);
            TextView buyactivity_sure_aler_tv1 = (TextView) dialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
            TextView buy_info_cancle = dialog.getWindow().findViewById(R.id.buyactivity_cancel);
            buyactivity_sure_aler_tv1.setText(data);
            buyactivity_sure.setText("立即使用");
            buy_info_cancle.setText("关闭");
            dialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(v -> {
                discountToActivity(type);
                dialog.dismiss();
            });
            dialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(v -> {
                dialog.dismiss();
            });
        } else {
            dialog.getWindow().setContentView(R.layout.dialog_ai_diandu_single);
            dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
            TextView buyactivity_sure = (TextView) dialog.getWindow().findViewById(R.id.buyactivity_sure);
            TextView buyactivity_sure_aler_tv1 = (TextView) dialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
            buyactivity_sure_aler_tv1.setText(data);
            buyactivity_sure.setText("关闭");
            dialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(v -> {
                dialog.dismiss();
            });
        }
        // Not cancelable, so only the dialog's buttons close it.
        dialog.setCancelable(false);
    }

    /**
     * Discount type waiting for a login under request code 1; the methods below take their own
     * type parameter, which hides this field inside them.
     */
    private int type;

    /**
     * Type 1 opens DianDuBookActivity, type 2 CourseMainActivity, type 3 CepingMainActivity with a
     * title and type "1"; any other value opens nothing.
     */
    private void discountToActivity(int type) {
        if (type == 1) {
            mContext.startActivity(new Intent(mContext, DianDuBookActivity.class));
        } else if (type == 2) {
            mContext.startActivity(new Intent(mContext, CourseMainActivity.class));
        } else if (type == 3) {
            Intent intent = new Intent(mContext, CepingMainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "口语评测");
            bundle.putString("type", "1");
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    /**
     * Called once for each kind 1 section of a response; each call sets the carousel's images,
     * loader and click handler again, so the last such section wins.
     */
    private void initHomeBanner(final List<HomeBaseBean.DataBean> bannerResults) {

        lunbo.setDelayTime(3000).setBannerAnimation(Transformer.DepthPage).setImages(bannerResults).setBannerStyle(1).setIndicatorGravity(6).setImageLoader(new GlideImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The carousel is given the beans themselves as images, so each path object is
                // cast back to get its image URL.
                HomeBaseBean.DataBean bean = (HomeBaseBean.DataBean) path;
                // Glide loads into views only on the main thread, so a call from any other thread
                // loads nothing.
                if (!com.bumptech.glide.util.Util.isOnMainThread()) {
                    return;
                }
                // Fits the image, rounds all corners by 5 dp and shows icon_home_index if loading
                // fails.
                RequestOptions options = new RequestOptions().error(R.drawable.icon_home_index)
                        .fitCenter().optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(context, 5), GlideRoundedCorners.CornerType.ALL));

                GlideTry.glideTry(context, bean.getImg(), options, imageView);
            }
        });
        //设置点击事件
        lunbo.setOnBannerListener(position -> {
            // Banners without a URL do nothing on tap; others record a stats entry, open the URL
            // in X5WebActivity and report the banner id and position to MobclickAgent.
            if (StringUtils.isNotEmptypro(bannerResults.get(position).getUrl())) {
                if (SystemUtil.isFastClick()) {
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "5", "", ""));
                    Map<String, Object> map = new HashMap<>();
                    Intent it1 = new Intent(getActivity(), X5WebActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("URL", bannerResults.get(position).getUrl());
                    bundle2.putBoolean("addAdBottom", true);
                    it1.putExtras(bundle2);
                    startActivity(it1);
                    map.put("banner_id", bannerResults.get(position).getId());
                    map.put("position_id", position);
                    MobclickAgent.onEventObject(mContext, "banner", map);
                }
            }

        });
        //开始自动轮播
        lunbo.start();
        // Ends the refresh indicator again, since the carousel may be rebuilt during a refresh.
        mRecyclerView.refreshComplete(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns false, keeping the ad visible, only when GetSVipInfo.judgeSVipInfo is false, the
     * stored VIP flag is not "0" and vip_config is "1"; in every other case re_ads is hidden, the
     * footer is removed and true is returned.
     */
    private boolean hideAd() {
            if (!GetSVipInfo.judgeSVipInfo(mContext)&&!"0".equals(SharepUtils.getUserIsVip(MyApplication.getContext()))&&"1".equals(SharepUtils.getString_info(MyApplication.getContext(),"vip_config"))){
                re_ads.setVisibility(View.VISIBLE);
            }else {
                re_ads.setVisibility(View.GONE);
                mLRecyclerViewAdapter.removeFooterView();
                return true;
            }

        return false;
    }
}
