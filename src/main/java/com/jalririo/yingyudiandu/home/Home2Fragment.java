/*
 * Builds the home tab: a pull-to-refresh list with an image carousel as its header and an ad
 * container as its footer, filled by a home-page request that runs on every refresh. Sections of
 * kind 1 feed the carousel and are removed from the list, and kind 3 sections are either merged
 * with a stored type list or saved as one, depending on login state. When a home request fails
 * while the device is online, the failing host is recorded; the retry button then moves to the
 * next host from a cached list, and once that list is used up a failure opens an error page.
 * initData separately fetches a discount offer and a WeChat promotion, each shown as an image
 * dialog. A login started from those dialogs comes back through onActivityResult with request code
 * 1 or 2, which finishes the claim or the launch.
 */
package com.jalririo.yingyudiandu.home;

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

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.DataSource;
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
import com.jalririo.yingyudiandu.home.adapter.HomeMainTitle2Adapter;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.home.bean.HomeUri;
import com.jalririo.yingyudiandu.home.bean.WeChatOpenTopBean;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.iflytek.ui.CepingMainActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.activity.MyVipActivity;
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

public class Home2Fragment extends BaseFragment {
	protected final static String TAG = "MainHomeTab";


	private View parentView;

	/**
	 * Set to true each time getHostFormList picks a host. The error page opens only while this is
	 * true and listHost is empty, and the flag is then cleared, so each used-up round of hosts
	 * opens a single page.
	 */
	private boolean shouHostError = false;
	/**
	 * Hosts whose home request failed while the device was online. It is written out as JSON under
	 * "error_host_set" after every addition, and being a set, repeated failures of one host keep a
	 * single entry.
	 */
	private final Set<String> errorHostSet = new HashSet<>();
	private LRecyclerView mRecyclerView = null;
	private HomeMainTitle2Adapter mDataAdapter = null;
	private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

	private RelativeLayout li_home_vier;

	private RelativeLayout banner;
	private Banner lunbo;

	private RelativeLayout adView;
	ViewGroup bannerContainer;
	private LinearLayout li_homemain_divider;
	private RelativeLayout re_ads;
	private RelativeLayout re_ads_close;

	private Dialog mDialog;

	private View main_loading;
	private TextView bt_main_loading;

	/**
	 * Sections of the latest home response. A successful response replaces the whole list with
	 * baseBean.getData(), after kind 1 sections are pulled out for the banner.
	 */
	private List<HomeUri.DataBean> itemList = new ArrayList<>();

	/**
	 * youhui_id and type hold the offer chosen when the user taps login in showAlertDialog, so
	 * that onActivityResult with request code 1 can claim that same offer.
	 */
	private int youhui_id;
	private int type;
	/**
	 * Kept as a field so that receiveDiscount can dismiss the offer dialog once any claim response
	 * arrives.
	 */
	private AlertDialog youhui_dialog;

	public static Home2Fragment getInstance() {
		return new Home2Fragment();
	}

	/**
	 * Reloads once when another screen has stored "1" under "home_book_refresh". The flag is reset
	 * to "0" before the request so that the next resume does not reload again. hideAd runs on
	 * every resume so that the footer follows the stored VIP state.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if ("1".equals(SharepUtils.getString_info(mContext, "home_book_refresh"))) {
			SharepUtils.setString_info(mContext, "0", "home_book_refresh");
			GetHomePage();
		}
		hideAd();
	}

	/**
	 * Order matters: loading views and the retry button are wired first, then the list gets its
	 * carousel header and ad footer, and only then does refresh() start the first load through the
	 * refresh listener. The refresh flag is reset to "0" here so that the onResume that follows
	 * creation does not start a second load on top of that refresh.
	 */
	@Override
	public View initView() {
		parentView = View.inflate(mContext, R.layout.fragment_home, null);
		MobclickAgent.onEvent(getActivity(), TAG);

		itemList = new ArrayList<>();
		main_loading = parentView.findViewById(R.id.ly_main_loding);
		bt_main_loading = parentView.findViewById(R.id.bt_main_again);
		SharepUtils.setString_info(mContext, "0", "home_book_refresh");
		// Retry moves to the next host, reloads, and shows the list again right away. The wait
		// dialog stays open for a fixed 2000 ms, through message 1 to mHandler2, whatever the
		// outcome of the request.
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
		mRecyclerView.setNestedScrollingEnabled(false);
		mRecyclerView.setItemViewCacheSize(20);
		mDataAdapter = new HomeMainTitle2Adapter(getActivity(), mRecyclerView);
		mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
		mRecyclerView.setAdapter(mLRecyclerViewAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		banner = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_banner_header2, null);
		li_home_vier = banner.findViewById(R.id.li_home_vier);
		lunbo = banner.findViewById(R.id.banner);
		ViewGroup.LayoutParams layoutParams = li_home_vier.getLayoutParams();
		// Despite its name, dp_10 holds 20 dp in pixels, rounded through the +0.5f before
		// truncation. For example, density 3.0 gives 60.5, which becomes 60.
		int dp_10 = (int) (20 * getActivity().getResources().getDisplayMetrics().density + 0.5f);
		// Height is 0.257 of the inset width. A 1080 px screen gives 1080 - 60 = 1020 px wide and
		// 1020 * 0.257 = 262.14, which becomes 262 px high.
		layoutParams.height = (int) ((DisplayUtil.getMobileWidth(getActivity()) - dp_10) *0.257);
		layoutParams.width = (DisplayUtil.getMobileWidth(getActivity()) - dp_10);
		li_home_vier.setLayoutParams(layoutParams);

		//添加HeaderView
		mLRecyclerViewAdapter.addHeaderView(banner);
		adView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.ad_content_gdt_homemain, null);
		bannerContainer = adView.findViewById(R.id.bannerContainer);
		li_homemain_divider = adView.findViewById(R.id.li_homemain_divider);
        re_ads = adView.findViewById(R.id.re_ads);
		re_ads_close = adView.findViewById(R.id.re_ads_close);
		// The close control stays hidden until the ad listener's result() reports that an ad
		// loaded.
		re_ads_close.setVisibility(View.GONE);
		// Opens the VIP screen only when SystemUtil.isFastClick() returns true, the same guard the
		// dialogs below use before acting.
		re_ads_close.setOnClickListener(view -> {
            if (SystemUtil.isFastClick())
                startActivity(new Intent(getActivity(), MyVipActivity.class));
        });
		//设置尾部
		mLRecyclerViewAdapter.addFooterView(adView);

		mRecyclerView.setRefreshProgressStyle(22);
		mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
		mRecyclerView.setLoadMoreEnabled(true);

		// Clearing itemList before the request means a failed refresh leaves the field empty,
		// while the adapter keeps what it was showing.
		mRecyclerView.setOnRefreshListener(() -> {
            itemList.clear();
            GetHomePage();
        });
		// Starts the first load through the refresh listener above as soon as the view is built.
		mRecyclerView.refresh();
		return parentView;
	}

	/**
	 * Fills listHost from the cached JSON array of hosts when one is stored. Otherwise it seeds
	 * the list with the host part of Ai_BASE plus the two spare entries. It is called only when
	 * listHost is empty, so the else branch appends to an empty list.
	 */
	private void upDataListHost(String hostList) {
		if (StringUtils.isNotEmpty(hostList)) {
			listHost = JSONObject.parseArray(hostList, String.class);
		} else {
			listHost.add(Objects.requireNonNull(HttpUrl.parse(Constants.Ai_BASE)).host());
			listHost.add(Constants.Ai_BASE_SPARE_1);
			listHost.add(Constants.Ai_BASE_SPARE_2);
		}
		// An explicit iterator allows removing empty entries during the pass without a
		// ConcurrentModificationException.
		Iterator<String> iterator = listHost.iterator();
		while (iterator.hasNext()) {
			String item = iterator.next(); // 获取集合中的元素
			if (!StringUtils.isNotEmpty(item)) {
				iterator.remove();
			}
		}
	}

	/**
	 * Hosts not yet tried in the current round. getHostFormList takes them from the front, one per
	 * retry.
	 */
	private List<String> listHost = new ArrayList<>();

	/**
	 * Does nothing while offline. Otherwise it refills an empty list from the cache, takes and
	 * removes the first host, stores it under "app_host_cache_item", and points the update
	 * downloader at the rewritten download URL. Example: with [a, b, c], retries use a, then b,
	 * then c. After c the list is empty, so the next online failure opens the error page, and the
	 * retry after that refills the list from the cache.
	 */
	private void getHostFormList() {
		if (!Util.isConnect(requireActivity())) {
			return;
		}
		if (listHost.isEmpty()) {
			upDataListHost(SharepUtils.getString_info(mContext, "app_host_cache_list"));
		}
		String url = listHost.get(0);
		listHost.remove(0);
		SharepUtils.setString_info(mContext, url, "app_host_cache_item");
		AppUpdateUtils.getInstance().getUpdateConfig().setBaseUrl(StringUtilKt.replaceUrl(NetConfig.MAIN_APK_DOWNLOAD));
		shouHostError = true;
	}


	/**
	 * Clears the stored host choice, then opens the configured error URL in an external app
	 * through ACTION_VIEW.
	 */
	private void errorDialog() {
		SharepUtils.setString_info(mContext, "", "app_host_cache_item");
		Uri uri = Uri.parse(GetHostBean.Urls.getInstance().getK_error_url());
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 * Sends uid and key with 8000 ms connect and read timeouts, and resets "book_hascollect" to
	 * "0" before each request. Success rebuilds the adapter; failure swaps the list for the retry
	 * panel.
	 */
	public void GetHomePage() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", SharepUtils.getUserUSER_ID(getActivity()));
		params.put("key", SharepUtils.getUserUSER_KEY(getActivity()));
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("APP-Key", "APP-Secret");
		headers.put("APP-Secret", "APP-Secret");
		String url = NetConfig.HOME_HOMEPAGE;
		SharepUtils.setString_info(mContext, "0", "book_hascollect");
		OkHttpUtils.get().url(url).params(params).headers(headers)
				.tag("1").build().connTimeOut(8000).readTimeOut(8000)
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						// The callback can arrive after the fragment is detached, and
						// requireContext() would then throw IllegalStateException, so nothing runs
						// unless the fragment is still added.
						if (isAdded()) {
							bannerContainer.setVisibility(View.INVISIBLE);
							mRecyclerView.setVisibility(View.GONE);
							main_loading.setVisibility(View.VISIBLE);
							// A host is blamed only when the device is online, so failures while
							// offline never enter errorHostSet or open the error page.
							if (Util.isConnect(requireContext())) {
								errorHostSet.add(call.request().url().host());
								Gson gson = new Gson();
								SharepUtils.setString_info(mContext, gson.toJson(errorHostSet), "error_host_set");
								if (shouHostError && listHost.isEmpty()) {
									errorDialog();
									shouHostError = false;
								}
							}
						}
					}

					@Override
					public void onResponse(String response, int id) {
						Gson gson = new Gson();
						HomeUri baseBean = gson.fromJson(response, HomeUri.class);
						// Every response posts a type 2 MessageInfo on the EventBus until
						// "home_book_yindao" has been stored as "1".
						if (!"1".equals(SharepUtils.getString_info((MyApplication.getContext()), "home_book_yindao"))) {
							MessageInfo messageInfo=new MessageInfo();
							messageInfo.setType(2);
							EventBus.getDefault().post(messageInfo);
						}

						// Code 2000 is a normal page. The adapter is cleared before the server
						// list replaces itemList, so sections are never shown twice.
						if (2000 == baseBean.getCode()) {
							itemList.clear();
							mDataAdapter.clear();

							itemList = baseBean.getData();
							for (int i = 0; i < itemList.size(); i++) {
								// A kind 1 section feeds the header banner and is taken out of the
								// list. After the removal index i already points at the next
								// section, so that section is checked for kind 3 in this pass
								// without being checked for kind 1. If the kind 1 section was the
								// last one, the loop stops there.
								if (1 == itemList.get(i).getKind()) {
									initHomeBanner(itemList.get(i).getList());
									itemList.remove(itemList.get(i));
									if (i >= itemList.size()) break;
								}

								// The "999" test is the same one that elsewhere skips the login
								// prompt. Without it, the stored type list gets the first item of
								// the server section appended and becomes the section's list; for
								// example, stored [A, B, C] and server [D] show [A, B, C, D]. With
								// it, the server list minus its last item is saved; for example,
								// server [A, B, C, X] saves [A, B, C].
								if (itemList.get(i).getKind() == 3) {
									if (!SharepUtils.isLogin2(getActivity()).equals("999")) {
										List<HomeBaseBean.DataBean> list = new ArrayList<>();
										List<HomeBaseBean.DataBean> typeList = SharepUtils.getHomeTypeList(getActivity());
										if (typeList != null) {
											typeList.add(itemList.get(i).getList().get(0));
										}
										itemList.get(i).setList(typeList);

									} else {
										List<HomeBaseBean.DataBean> arrayList = new ArrayList<>(itemList.get(i).getList());
										arrayList.remove(itemList.get(i).getList().size() - 1);
										SharepUtils.saveHomeTypeList(mContext, arrayList);
									}

								}

							}

							// Sections are added to the adapter once, after the loop, and
							// refreshComplete(1) ends the pull-to-refresh indicator.
							mDataAdapter.addAll(itemList);

							mRecyclerView.refreshComplete(1);

						} else if (2099 == baseBean.getCode()) {
							itemList.clear();

							mDataAdapter.clear();

							itemList = baseBean.getData();

							for (int i = 0; i < itemList.size(); i++) {
								if (1 == itemList.get(i).getKind()) {
									initHomeBanner(itemList.get(i).getList());
									itemList.remove(i);
									if (i >= itemList.size()) break;
								}
								int kind = itemList.get(i).getKind();
							}
							mDataAdapter.addAll(itemList);

							mRecyclerView.refreshComplete(1);
							HttpUtils.AgainLogin2();
						}

						// Runs after every response, whatever its code. When hideAd removes the
						// footer, no ad is requested.
						if (hideAd()) return;

						// The footer is added back because an earlier hideAd or the ad listener's
						// gone() may have removed it.
						mLRecyclerViewAdapter.addFooterView(adView);
						mLRecyclerViewAdapter.notifyDataSetChanged();
						// The "app_home" switch defaults to true, so ads load unless it has been
						// stored as false.
						if (!SharepUtils.getBoolean(mContext, "app_home", true))
							return;
						//为bannerContainer装载BannerAD
						AdShow adShow = new AdShow();
						// result() reveals the divider and the close control, fail() hides the ad
						// frame, and gone() hides both and drops the footer from the list.
						adShow.addAd(bannerContainer, mContext, "app_home", new AdShow.GetAdListener() {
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

	/**
	 * The discount and WeChat requests run independently, so both image dialogs can appear.
	 */
	@Override
	public void initData() {
		super.initData();
		GetDiscount();
		GetWeChatOpenTopShow();
	}

	/**
	 * On code 2000 it copies kind, path, user name and domain into a WeiXinBean and shows the
	 * promotion image. Other codes show nothing, and a network error only shows a toast.
	 */
	private void GetWeChatOpenTopShow() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", SharepUtils.getUserUSER_ID(requireContext()));
		params.put("key", SharepUtils.getUserUSER_KEY(requireContext()));
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("APP-Key", "APP-Secret");
		headers.put("APP-Secret", "APP-Secret");
		String url = NetConfig.WX_OPEN_TOP_SHOW;
		OkHttpUtils.get().url(url).params(params).headers(headers)
				.build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						if (!isAdded()) return;
						ToastUtil.showShort(requireContext().getApplicationContext(), getResources().getString(R.string.server_error));
					}

					@Override
					public void onResponse(String response, int id) {
						Gson gson = new Gson();
						WeChatOpenTopBean bean = gson.fromJson(response, WeChatOpenTopBean.class);
						if (bean.getCode() == 2000) {
							// Skips the dialog while the host activity is finishing.
							if (requireActivity().isFinishing()) return;

							WeChatOpenTopBean.Data data = bean.getData();
							WeiXinBean weiXinBean= new WeiXinBean();
							weiXinBean.setKind(data.getKind());
							weiXinBean.setPath(data.getPath());
							weiXinBean.setUserName(data.getUserName());
							weiXinBean.setDomain(data.getDomain());
							showWeChatImageDialog(data.getImg_show(),weiXinBean);
						}
					}

				});
	}

	/**
	 * Uses request code 2, so that a login returning result code 1 continues straight into
	 * goWeChat with the stored weiXinBean.
	 */
	private void showAlertDialogWX() {
		AlertDialog dialog = new AlertDialog.Builder(mContext)
				.setContentView(R.layout.dialog_ai_diandu)
				.setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "请先登录").show();
		dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(requireContext(), LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            startActivityForResult(intent, 2);
            dialog.dismiss();
        });
		dialog.setOnClickListener(R.id.buyactivity_cancel, view -> dialog.dismiss());
	}

	/**
	 * Launches a WeChat mini program by user name. When a path is given, user and app details are
	 * appended as query parameters. sendReq returning false shows a prompt to install the WeChat
	 * client, and any exception shows a generic error toast.
	 */
	private void goWeChat(WeiXinBean weiXinBean) {
		try {
			final IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
			WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
			req.userName = weiXinBean.getUserName();
			String path = weiXinBean.getPath();
			String domain = weiXinBean.getDomain();
			String app_name_s = getString(R.string.app_name_s);
			String phone = SharepUtils.getUserName(mContext);

			if (StringUtils.isNotEmptypro(path)) {
				String appChannelVersion = SystemUtil.getAppChannelVersion();
				// The separator depends on whether the path already has a query string: "pages/a"
				// becomes "pages/a?uid=...", while "pages/a?x=1" becomes "pages/a?x=1&uid=...".
				// Version is always "1", and code_version and cv carry the same value.
				if (!path.contains("?")) {
					path = path + "?uid=" + SharepUtils.getUserUSER_ID(mContext)
							+ "&key=" + SharepUtils.getUserUSER_KEY(mContext)
							+ "&version=" + "1"
							+ "&code_version=" + SystemUtil.getAppCodeVersion()
							+ "&cv=" + SystemUtil.getAppCodeVersion()
							+ "&channel=" + appChannelVersion
							+ "&url=" + domain
							+ "&kind=" + weiXinBean.getKind()
							+ "&app_name=" + app_name_s
							+ "&phone=" + phone;
				} else {
					path = path + "&uid=" + SharepUtils.getUserUSER_ID(mContext)
							+ "&key=" + SharepUtils.getUserUSER_KEY(mContext)
							+ "&version=" + "1"
							+ "&code_version=" + SystemUtil.getAppCodeVersion()
							+ "&cv=" + SystemUtil.getAppCodeVersion()
							+ "&channel=" + appChannelVersion
							+ "&url=" + domain
							+ "&kind=" + weiXinBean.getKind()
							+ "&app_name=" + app_name_s
							+ "&phone=" + phone;
				}
				// log only the base path, the full one carries the user key
				LogU.Ld("okhttpurl", "weixinPath:" + weiXinBean.getPath());
				req.path = path;
			}
			// Always targets the release build of the mini program.
			req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
			boolean isSuccess=api.sendReq(req);
			if (!isSuccess){
				ToastUtil.showShort(mContext,"您需要安装微信客户端");
			}
		} catch (Exception e) {
			ToastUtil.showShort(mContext,"未知错误");
		}
	}

	/**
	 * The last promotion shown is kept here so that onActivityResult with request code 2 can
	 * launch it after login.
	 */
	private WeiXinBean weiXinBean=null;
	/**
	 * The image is sized to 5/7 of the screen width with integer division: 1080 / 7 = 154, and 154
	 * * 5 = 770. A wait dialog stays up until Glide reports. A failed load closes both dialogs,
	 * while a loaded image reveals the close button. Both listener methods return false, so Glide
	 * still sets the image itself. Tapping the image launches WeChat for a logged-in user ("999"),
	 * or asks for login first.
	 */
	private void showWeChatImageDialog(String img,WeiXinBean weiXinBean) {
		this.weiXinBean=weiXinBean;
		AlertDialog img_dialog = new AlertDialog.Builder(mContext)
				.setContentView(R.layout.mainactivity_image_alert).show();
		ImageView view = (ImageView) img_dialog.findViewById(R.id.iv_youhui);
		ImageView iv_close = (ImageView) img_dialog.findViewById(R.id.iv_close);
		img_dialog.setOnClickListener(R.id.iv_close, view12 -> img_dialog.dismiss());
		img_dialog.setOnClickListener(R.id.iv_youhui, view1 -> {
            if (!SystemUtil.isFastClick()) return;

            img_dialog.dismiss();
            if ("999".equals(SharepUtils.isLogin2(mContext))) {
				goWeChat(weiXinBean);
            } else {
				showAlertDialogWX();
            }
        });
		img_dialog.setOnClickListener(R.id.ll_youhui, view13 -> img_dialog.dismiss());
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		layoutParams.width = screenWidth / 7 * 5;
		final Dialog loading_dialog = DialogWhiteUtils.showWaitDialog(requireContext(), true, true);
		GlideTry.glideDrawableTry(mContext, img, new RequestListener<Drawable>() {
			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
				DialogWhiteUtils.closeDialog(loading_dialog);
				img_dialog.dismiss();
				return false;
			}

			@Override
			public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
				DialogWhiteUtils.closeDialog(loading_dialog);
				iv_close.setVisibility(View.VISIBLE);
				return false;
			}
		}, view);
	}

	/**
	 * Works like the promotion dialog, but a tap routes on the bundle. Type 1 opens the "url" in
	 * the web screen with a bottom ad. Type 2 opens the course screen with type "courseAdv" and
	 * the id as a string. A bundle without "type" only closes the dialog.
	 */
	private void showNoticeImageDialog(String img, final Bundle bundle) {
		AlertDialog img_dialog = new AlertDialog.Builder(mContext)
				.setContentView(R.layout.mainactivity_image_alert).show();
		ImageView view = (ImageView) img_dialog.findViewById(R.id.iv_youhui);
		ImageView iv_close = (ImageView) img_dialog.findViewById(R.id.iv_close);
		img_dialog.setOnClickListener(R.id.iv_close, view12 -> img_dialog.dismiss());
		img_dialog.setOnClickListener(R.id.iv_youhui, view1 -> {
            if (!SystemUtil.isFastClick()) return;

            img_dialog.dismiss();
            if (bundle.containsKey("type")) {
                int type = bundle.getInt("type");
                if (type == 1) {
                    String url = bundle.getString("url");
                    Intent intent = new Intent(mContext, X5WebActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("URL", url);
                    bundle1.putBoolean("addAdBottom", true);
                    intent.putExtras(bundle1);
                    startActivity(intent);
                } else if (type == 2) {
                    int id = bundle.getInt("id");
                    Intent mIntent = new Intent(mContext, CourseMainActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("type", "courseAdv");
                    mBundle.putString("id", String.valueOf(id));
                    mIntent.putExtras(mBundle);
                    mContext.startActivity(mIntent);
                }
            }
        });
		img_dialog.setOnClickListener(R.id.ll_youhui, view13 -> img_dialog.dismiss());
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		layoutParams.width = screenWidth / 7 * 5;
		final Dialog loading_dialog = DialogWhiteUtils.showWaitDialog(requireContext(), true, true);
		GlideTry.glideDrawableTry(mContext, img, new RequestListener<Drawable>() {
			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
				DialogWhiteUtils.closeDialog(loading_dialog);
				img_dialog.dismiss();
				return false;
			}

			@Override
			public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
				DialogWhiteUtils.closeDialog(loading_dialog);
				iv_close.setVisibility(View.VISIBLE);
				return false;
			}
		}, view);
	}

	/**
	 * Each notice has its own skip flag, "notice_buzaitishi" plus the id, so id 7 uses
	 * "notice_buzaitishi7"; a stored "1" suppresses the notice. A non-empty urls gives two
	 * buttons, one of which opens the page. Otherwise the cancel row is hidden and a single button
	 * closes the dialog.
	 */
	private void showNoticeDialog(String content, final int notice_id, final String urls) {
		if ("1".equals(SharepUtils.getString_info(requireContext(), "notice_buzaitishi" + notice_id))) {
			return;
		}

		AlertDialog adialog = new AlertDialog.Builder(mContext)
				.setContentView(R.layout.mainactivity_notice_alert)
				.setText(R.id.buyactivity_sure_aler_tv1, content).show();
		if (StringUtils.isNotEmptypro(urls)) {
			adialog.setText(R.id.buyactivity_cancel, "我知道了");
			adialog.setOnClickListener(R.id.buyactivity_cancel, v -> adialog.dismiss());
			adialog.setText(R.id.buyactivity_sure, "立即查看");
			adialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                if (!SystemUtil.isFastClick()) return;
                adialog.dismiss();
                Intent intent = new Intent(mContext, X5WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", urls);
                bundle.putBoolean("addAdBottom", true);
                intent.putExtras(bundle);
                startActivity(intent);
            });
		} else {
			adialog.findViewById(R.id.li_alert_cancel).setVisibility(View.GONE);
			adialog.setText(R.id.buyactivity_sure, "我知道了");
			adialog.setOnClickListener(R.id.buyactivity_sure, v -> adialog.dismiss());
		}

        ImageView view = (ImageView) adialog.findViewById(R.id.img_buzaitishi);
		// Each tap reads the stored flag and flips it between "0" and "1", swapping the checkbox
		// image to match.
		adialog.setOnClickListener(R.id.ll_buzaitishi, v -> {
            if ("1".equals(SharepUtils.getString_info(requireContext(),"notice_buzaitishi"+notice_id))) {
                view.setImageResource(R.drawable.butishi_normal);
                SharepUtils.setString_info(requireContext(),"0","notice_buzaitishi"+notice_id);
            }else{
                view.setImageResource(R.drawable.butishi_yellow_select);
                SharepUtils.setString_info(requireContext(),"1","notice_buzaitishi"+notice_id);
            }
        });
	}

	/**
	 * On code 2000 it loads the offer ids already handled for this user, stored under
	 * "youhui_main_id_1" plus the uid. Ids are added only in receiveDiscount, so an offer keeps
	 * appearing on each load until a claim attempt gets a response.
	 */
	public void GetDiscount() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", SharepUtils.getUserUSER_ID(mContext));
		params.put("key", SharepUtils.getUserUSER_KEY(mContext));

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("APP-Key", "APP-Secret");
		headers.put("APP-Secret", "APP-Secret");

		String url = NetConfig.DISCOUNT_MAIN_GETINFO;

		OkHttpUtils.get().url(url).params(params).headers(headers)
				.build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						if (!isAdded()) return;
						ToastUtil.showShort(requireContext().getApplicationContext(), getResources().getString(R.string.server_error));
					}

					@Override
					public void onResponse(String response, int id) {
						Gson mGson = new Gson();
						DiscountGetBean bean = mGson.fromJson(response, DiscountGetBean.class);
						if (bean.getCode() == 2000) {
							String string_info = SharepUtils.getString_info(mContext, "youhui_main_id_1"+SharepUtils.getUserUSER_ID(mContext));
							Gson gson = new Gson();
							ArrayList<Integer> idList = gson.fromJson(string_info, new TypeToken<List<Integer>>() {
							}.getType());
							// Gson gives null when nothing has been stored yet, so an empty list
							// stands in and every offer is shown.
							if (idList == null) {
								idList = new ArrayList<>();
							}
							if (idList.contains(bean.getData().getId())) {
								return;
							}
							if (requireActivity().isFinishing()) return;
							showYouHuiDialog(bean.getData().getPic_img(),bean.getData().getId(),bean.getData().getType());
						}
					}

				});
	}

	/**
	 * Tapping the image claims the offer directly for a logged-in user ("999"); otherwise it goes
	 * through the login prompt, which remembers id and type. The close button stays hidden until
	 * the image loads, and a failed load closes the whole dialog.
	 */
	private void showYouHuiDialog(String img,int id,int type) {
		youhui_dialog = new AlertDialog.Builder(requireContext())
				.setContentView(R.layout.mainactivity_youhui_alert).show();
		ImageView view = (ImageView) youhui_dialog.findViewById(R.id.iv_youhui);
		ImageView iv_close = (ImageView) youhui_dialog.findViewById(R.id.iv_close);
		youhui_dialog.setOnClickListener(R.id.iv_close, view12 -> youhui_dialog.dismiss());
		youhui_dialog.setOnClickListener(R.id.iv_youhui, v -> {
            if (!SharepUtils.isLogin2(mContext).equals("999")) {
				showAlertDialog("请先登录",id,type);
            } else {
                receiveDiscount(id,type,false);
            }
        });
		youhui_dialog.setOnClickListener(R.id.ll_youhui, view13 -> youhui_dialog.dismiss());
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		layoutParams.width = screenWidth / 7 * 5;
		final Dialog loading_dialog = DialogWhiteUtils.showWaitDialog(requireContext(), true, true);
		GlideTry.glideDrawableTry(mContext, img, new RequestListener<Drawable>() {
			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
				DialogWhiteUtils.closeDialog(loading_dialog);
				youhui_dialog.dismiss();
				return false;
			}

			@Override
			public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
				DialogWhiteUtils.closeDialog(loading_dialog);
				iv_close.setVisibility(View.VISIBLE);
				return false;
			}
		}, view);
	}

	/**
	 * Saves id and type into fields before starting login with request code 1, because the offer
	 * dialog's values are not in scope when onActivityResult runs.
	 */
	private void showAlertDialog(String message, int id,int type) {
		AlertDialog dialog = new AlertDialog.Builder(mContext)
				.setContentView(R.layout.dialog_ai_diandu)
				.setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, message).show();
		dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            youhui_id=id;
            this.type=type;
            Intent intent = new Intent(requireContext(), LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            startActivityForResult(intent,1);
            dialog.dismiss();
        });
		dialog.setOnClickListener(R.id.buyactivity_cancel, view -> dialog.dismiss());
	}

	/**
	 * Only result code 1 continues. Any other result, including RESULT_OK (-1) and RESULT_CANCELED
	 * (0), does nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == 1) {
				receiveDiscount(youhui_id,type,true);
			}
		} else if (requestCode == 2) {
			if (resultCode == 1) {
				goWeChat(weiXinBean);
			}
		}
	}

	/**
	 * Every response, success or not, dismisses the offer dialog and records the id, so
	 * GetDiscount will not show that offer again; a network error records nothing. When
	 * isLoginReceive is true the outcome is shown in a dialog, and otherwise in a toast. A direct
	 * successful claim also opens the matching screen.
	 */
	private void receiveDiscount(int youhui_id,int type ,final boolean isLoginReceive) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", SharepUtils.getUserUSER_ID(requireContext()));
		params.put("key", SharepUtils.getUserUSER_KEY(requireContext()));
		params.put("id", youhui_id+"");

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("APP-Key", "APP-Secret");
		headers.put("APP-Secret", "APP-Secret");

		String url = NetConfig.DISCOUNT_RECEIVE;

		OkHttpUtils.get().url(url).params(params).headers(headers)
				.build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						if (!isAdded()) return;
						ToastUtil.showShort(requireContext().getApplicationContext(), getResources().getString(R.string.server_error));
					}

					@Override
					public void onResponse(String response, int id) {
						Gson mGson = new Gson();
						DiscountReceive bean = mGson.fromJson(response, DiscountReceive.class);
						if (youhui_dialog != null && youhui_dialog.isShowing()) {
							youhui_dialog.dismiss();
						}
						String string_info = SharepUtils.getString_info(mContext, "youhui_main_id_1"+SharepUtils.getUserUSER_ID(mContext));
						Gson gson = new Gson();
						ArrayList<Integer> idList = gson.fromJson(string_info, new TypeToken<List<Integer>>() {
						}.getType());
						if (idList == null) {
							idList = new ArrayList<>();
						}
						// The contains check keeps the stored id list free of duplicates, so
						// repeated claims store an id only once.
						if (!idList.contains(youhui_id)) {
							idList.add(youhui_id);
							SharepUtils.setString_info(mContext, gson.toJson(idList), "youhui_main_id_1"+SharepUtils.getUserUSER_ID(mContext));
						}

						if (bean.getCode() == 2000) {
							if (isLoginReceive) {
								showYouhuiDialog(bean.getMsg(), true,type);
							} else {
								ToastUtil.showShort(requireContext().getApplicationContext(), bean.getMsg());
								discountToActivity(type);
							}
						} else {
							if (isLoginReceive) {
								showYouhuiDialog(bean.getMsg(), false,type);
							} else {
								ToastUtil.showShort(requireContext().getApplicationContext(), bean.getMsg());
							}
						}
					}

				});
	}

	/**
	 * isUse picks the two-button layout, whose "use now" button opens the offer's screen, or the
	 * single-button layout, which only closes. Because setCancelable(false) is set, back and
	 * outside taps do not dismiss the dialog, so a button must be pressed.
	 */
	private void showYouhuiDialog(String message, boolean isUse,int type) {
		android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(requireContext()).create();
		dialog.show();
		if (isUse) {
			dialog.getWindow().setContentView(R.layout.dialog_ai_diandu);
			dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
			TextView buyactivity_sure = dialog.getWindow().findViewById(R.id.buyactivity_sure);
			TextView buyactivity_sure_aler_tv1 = dialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
			TextView buyactivity_cancel = dialog.getWindow().findViewById(R.id.buyactivity_cancel);
			buyactivity_sure_aler_tv1.setText(message);
			buyactivity_sure.setText("立即使用");
			buyactivity_cancel.setText("关闭");
			dialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(view -> {
				discountToActivity(type);
				dialog.dismiss();
			});
			dialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(view -> dialog.dismiss());
		} else {
			dialog.getWindow().setContentView(R.layout.dialog_ai_diandu_single);
			dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
			TextView buyactivity_sure = dialog.getWindow().findViewById(R.id.buyactivity_sure);
			TextView buyactivity_sure_aler_tv1 = dialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
			buyactivity_sure_aler_tv1.setText(message);
			buyactivity_sure.setText("关闭");
			dialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(view -> dialog.dismiss());
		}
		dialog.setCancelable(false);
	}

	/**
	 * Type 1 opens the book screen, type 2 the course screen, and type 3 the evaluation screen
	 * with a title and type "1". Any other value opens nothing.
	 */
	private void discountToActivity(int type) {
		if (type == 1) {
			mContext.startActivity(new Intent(mContext, DianDuBookActivity.class));
		} else if (type == 2) {
			mContext.startActivity(new Intent(mContext, CourseMainActivity.class));
		} else if (type == 3) {
			Intent	evaluationIntent = new Intent(mContext, CepingMainActivity.class);
			Bundle evaluationBundle = new Bundle();
			evaluationBundle.putString("title", "口语评测");
			evaluationBundle.putString("type", "1");
			evaluationIntent.putExtras(evaluationBundle);
			mContext.startActivity(evaluationIntent);
		}
	}

	/**
	 * Each carousel item is cast back to a DataBean and loaded with 5 dp rounded corners and a
	 * fallback icon, but only when called on the main thread. The carousel switches every 3000 ms.
	 */
	private void initHomeBanner(final List<HomeBaseBean.DataBean> list) {
		lunbo.setDelayTime(3000).setBannerAnimation(Transformer.DepthPage).setImages(list).setBannerStyle(1).setIndicatorGravity(6)
				.setImageLoader(new GlideImageLoader() {
					@Override
					public void displayImage(Context context, Object path, ImageView imageView) {
						HomeBaseBean.DataBean bean = (HomeBaseBean.DataBean) path;
						if (com.bumptech.glide.util.Util.isOnMainThread()) {
							RequestOptions options = new RequestOptions().error(R.drawable.icon_home_index).fitCenter().optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(context, 5), GlideRoundedCorners.CornerType.ALL));
							GlideTry.glideTry(context, bean.getImg(), options, imageView);
						}
					}
				});
		// Only items with a non-empty URL react to a tap, and only when isFastClick() passes. The
		// tap records a statistics entry, opens the URL with a bottom ad, and reports a Umeng
		// "banner" event with the banner id and position.
		lunbo.setOnBannerListener(position -> {
            if(StringUtils.isNotEmptypro(list.get(position).getUrl())){
                if (SystemUtil.isFastClick()) {
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("1", "5", "", ""));
                    Map<String, Object> map = new HashMap<>();
                    Intent mIntent = new Intent(getActivity(), X5WebActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("URL", list.get(position).getUrl());
                    mBundle.putBoolean("addAdBottom",true);
                    mIntent.putExtras(mBundle);
                    startActivity(mIntent);
                    map.put("banner_id", list.get(position).getId());
                    map.put("position_id", position);
                    MobclickAgent.onEventObject(mContext, "banner", map);
                }

            }
        });
		lunbo.start();
		// Also ends the refresh indicator, since the carousel is set up while a home response is
		// being handled.
		mRecyclerView.refreshComplete(1);
	}

	/**
	 * Runs on the main looper. Message 1 closes the retry wait dialog stored in mDialog, and all
	 * other messages are ignored.
	 */
	private final Handler mHandler2 = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					DialogWhiteUtils.closeDialog(mDialog);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onDestroy() {
        super.onDestroy();
	}

	/**
	 * Removes the ad footer and returns true when any one of these holds: judgeSVipInfo passes,
	 * the stored VIP value is "0", or "vip_config" is not "1". Otherwise it shows the ad frame and
	 * returns false, leaving the footer as it is.
	 */
	private boolean hideAd() {
		if (GetSVipInfo.judgeSVipInfo(mContext) || "0".equals(SharepUtils.getUserIsVip(MyApplication.getContext())) || !"1".equals(SharepUtils.getString_info((MyApplication.getContext()), "vip_config"))) {
			re_ads.setVisibility(View.GONE);
			mLRecyclerViewAdapter.removeFooterView();
			return true;
		} else
			re_ads.setVisibility(View.VISIBLE);
		return false;
	}
}
