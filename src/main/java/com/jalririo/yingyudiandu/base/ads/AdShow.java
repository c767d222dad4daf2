/*
 * Loads and shows three kinds of ads from several ad SDKs: in-feed ads inside a container, splash
 * ads and interstitials, plus in-app image and web page fallbacks, all through one stateful
 * instance. Each public entry point stores its listener and views in fields. It then calls
 * getAdInfo to pick one configured node by weighted selection and branches on that node's source
 * code to the matching loader. The class is itself the listener for the com.qq.e native, splash
 * and interstitial callbacks, so those callbacks share the same fields and choose which caller to
 * notify by which listener field is set. Failed feed loads fall back to showAdsImg and then to a
 * web page, and failed interstitials fall back to an image dialog. An interstitial waits on two
 * flags, one for the ad being ready and one for the user having agreed, and whichever becomes true
 * second triggers the show.
 */
package com.jalririo.yingyudiandu.base.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.jalririo.yingyudiandu.GlideApp;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.ads.util.AdsNode;
import com.jalririo.yingyudiandu.base.ads.util.WeightedRobinServiceImpl;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.me.activity.MyVipActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebView2;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.galvirex.upload.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * app广告类，穿山甲，广点通，gromore和图文广告的整合
 */
public class AdShow implements NativeExpressAD.NativeExpressADListener,
		SplashADListener,
		UnifiedInterstitialADListener,
		UnifiedInterstitialMediaListener {
	/**
	 * getActivity can replace this field with the base context it unwraps, so after a dislike
	 * setup, later code that reads this field sees that base context instead of the wrapper first
	 * passed in.
	 */
	private Context context;
	/**
	 * Target for feed ads; the loaders clear it through removeAdView before adding their own view,
	 * so an earlier ad or fallback is not left next to the new one.
	 */
	private ViewGroup bannerContainer;
	/**
	 * Splash container, filled either by the com.qq.e SplashAD or by the TT splash view in
	 * onSplashRenderSuccess.
	 */
	private ViewGroup adContainer;
	/**
	 * Set only by addSplashAD and addInteractionAD; addAd leaves it as it was, so during a
	 * feed-only load it may still be null.
	 */
	private Activity activity;
	private final  String TAG="ADShow_Log";
	/**
	 * Feed callback target; onNoAD uses it only when splashAdListener is null.
	 */
	private GetAdListener adListener;
	/**
	 * Non-null after any addSplashAD call, which makes onNoAD route every later com.qq.e failure
	 * on this instance down the splash path.
	 */
	private GetSplashAdListener splashAdListener;
	/**
	 * Interstitial callbacks; only onADExposure and onNoAD check it for null, and the other
	 * interstitial callbacks expect addInteractionAD to have set it.
	 */
	private GetInteractionAdListener adInteractionListener;
	/**
	 * TT full-screen ad waiting to be shown; it is stored when its video is cached and cleared by
	 * the dialog button after showing.
	 */
	private TTFullScreenVideoAd ttFullScreenVideoAd;
	//加权轮训请求广点通广告位
	private WeightedRobinServiceImpl weightedRobinService;
	//广告id
	private String posId;
	//广告位名称
	private String name;
	//素材提供商 0：广点通 1：穿山甲 6：图文广告轮播
	private int source;
	//图片信息广告
	private String posIdImg;
	//图片点击URL
	private String posIdUrl;
	/**
	 * Consent dialog shown before interstitials; showLoadAdDialog returns early while it is
	 * showing, so it is not opened twice.
	 */
	private AlertDialog dialog = null;
	/**
	 * Image interstitial dialog; showAdvImg returns early while this one is showing.
	 */
	private AlertDialog dialogAdv = null;
	/**
	 * Spinner shown while the image interstitial downloads; whichever Glide callback runs closes
	 * it.
	 */
	private Dialog loadingDialog = null;
	private boolean loadInteraction = false; // 插屏是否加载成功
	private boolean dialogLoadInteraction = false; // 广告dialog中用户是否点击继续浏览
	private boolean loadInteractionFail = false; // 在用户点继续浏览后才加载成功或者出现广告加载失败时的图文轮播
	private NativeExpressADView nativeExpressAdView;
	private UnifiedInterstitialAD iad;
	/**
	 * Feed width. For sources 0 and 1 it is in dp (container pixels divided by density); for
	 * sources 4, 6 and 7 it is in raw pixels. showAdsImg converts using the same split.
	 */
	private int width = 0;
	/**
	 * Splash timeout passed to both splash SDKs as their fetch delay argument.
	 */
	private int fetchDelay;
	/**
	 * Whole screen width in pixels from the display metrics, passed as the TT full-screen express
	 * width.
	 */
	private int chapingWidth = 0;

	/**
	 * 加载普通原生广告
	 *
	 * @param bannerContainer     广告容器
	 * @param POICode             广告编码
	 * @param getAdListener       广告状态回调
	 */
	public void addAd(ViewGroup bannerContainer, Context context, String POICode,GetAdListener getAdListener) {
		this.bannerContainer = bannerContainer;
		this.context = context;
		this.adListener = getAdListener;
		// Density comes from the display, not the container, and turns the measured container
		// width into dp for sources 0 and 1; for example, 1080 px at density 3.0 gives 360.
		WindowManager wm1 = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm1.getDefaultDisplay().getMetrics(metrics);
		//屏幕密度
		float density = metrics.density;
		// getAdInfo returns true on failure, so a missing or unparsable config ends here with
		// fail() and nothing is loaded.
		boolean isError = getAdInfo(POICode);
		if (isError) {
			getAdListener.fail();
			return;
		}
		// Clears any earlier ad before the asynchronous load starts, so an old view is not left
		// showing while the new one is pending.
		removeAdView();
		if (source == 0) {
			LogU.Le(TAG,"加载广点通原生信息流广告");
			// post defers the work until after layout so getWidth returns the measured width; a
			// width of 0 (not yet laid out or hidden) falls back to DisplayUtil.getMobileWidth.
			bannerContainer.post(() -> {
				width = (int)(bannerContainer.getWidth() / density);
				if (width == 0) {
					width = DisplayUtil.getMobileWidth(context);
				}
				refreshQQAd();
			});
		} else if (source == 1) {
			LogU.Le(TAG,"加载穿山甲原生信息流广告");
			bannerContainer.post(() -> {
				width = (int)(bannerContainer.getWidth() / density);
				if (width == 0) {
					width = DisplayUtil.getMobileWidth(context);
				}
				showTtAd();
			});
		} else if (source == 4) {
			LogU.Le(TAG,"加载GroMore原生信息流广告");
			LogU.Le(TAG,"广告位id:"+posId);
			bannerContainer.post(() -> {
				// Unlike sources 0 and 1, GroMore keeps the width in pixels and passes it to
				// setImageAcceptedSize.
				width = bannerContainer.getWidth();
				if (width == 0) {
					width = DisplayUtil.getMobileWidth(context);
				}
				loadGroMoreAd();
			});
		} else if (source == 5) {
			bannerContainer.post(() -> {
				LogU.Le(TAG,"加载淘宝联盟广告");
				// A non-empty posId is used as the page URL itself; otherwise the configured URL
				// from getK_taobaoAd is loaded.
				if (StringUtils.isNotEmptypro(posId)) {
					addWebViewForAds(posId);
				} else {
					addWebViewForAds(GetHostBean.Urls.getInstance().getK_taobaoAd());
				}
			});
		} else if (source == 6) {
			LogU.Le(TAG,"加载图文信息流广告");
			// Source 6 passes the node name as the caption; source 7 below passes an empty string,
			// so no caption is shown.
			bannerContainer.post(() -> {
				width = bannerContainer.getWidth();
				if (width == 0) {
					width = DisplayUtil.getMobileWidth(context);
				}
				showAdsImg(name);
			});
		} else if (source == 7) {
			LogU.Le(TAG,"加载纯图信息流广告");
			bannerContainer.post(() -> {
				width = bannerContainer.getWidth();
				if (width == 0) {
					width = DisplayUtil.getMobileWidth(context);
				} showAdsImg("");
			});
		} else {
			// Unknown source codes report failure at once, with the container already cleared
			// above.
			getAdListener.fail();
		}
	}

	/**
	 * 加载开屏广告
	 */
	public void addSplashAD(Activity activity, Context context, TextView skipView, ViewGroup adContainer, String openSreenTag, int fetchDelay,
	 GetSplashAdListener getAdListener) {
		this.activity = activity;
		this.adContainer = adContainer;
		this.fetchDelay = fetchDelay;
		this.splashAdListener = getAdListener;
		this.context = context;
		// Same inverted result as in addAd: true means there is no usable node.
		boolean isError = getAdInfo(openSreenTag);
		if (isError) {
			getAdListener.fail();
			return;
		}
		LogU.Le(TAG,"开屏广告");
		if (source == 0) {
			LogU.Le(TAG,"加载广点通开屏广告");
			fetchSplashAD();
		} else if (source == 1) {
			// TT and GroMore splashes both go through fetchTTSplashAd, and both fail at once when
			// the TT SDK is not ready instead of waiting for it.
			if (TTAdSdk.isSdkReady()) {
				LogU.Le(TAG,"加载穿山甲开屏广告");
				fetchTTSplashAd();
			} else {
				getAdListener.fail();
			}
		} else if (source == 4) {
			if (TTAdSdk.isSdkReady()) {
				LogU.Le(TAG,"加载GroMore开屏广告");
				fetchTTSplashAd();
			} else {
				getAdListener.fail();
			}
		} else if (source == 8) {
			LogU.Le(TAG,"加载倍孜开屏广告");
			getAdListener.fail();
		} else {
			LogU.Le(TAG,"其他类型的广告位 source："+source);
			getAdListener.fail();
		}
	}

	/**
	 * 加载插屏广告
	 */
	public void addInteractionAD(Activity activity, Context context, String chapingNumTag, boolean isShowDialog, GetInteractionAdListener getAdListener) {
		this.activity = activity;
		this.context = context;
		this.adInteractionListener = getAdListener;
		WindowManager wm1 = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm1.getDefaultDisplay().getMetrics(metrics);
		// Uses the pixel width of the whole screen, not of a container, because the interstitial
		// is sized to the window.
		chapingWidth = metrics.widthPixels;
		// Both flags are reset for each request. The ad is shown only once loadInteraction and
		// dialogLoadInteraction are both true, by whichever callback sets the second one.
		loadInteraction = false;
		dialogLoadInteraction = false;
		// Failure here calls gone() rather than fail(), so the caller treats a missing config as
		// having no ad to show.
		boolean isError = getAdInfo(chapingNumTag);
		if (isError) {
			getAdListener.gone();
			return;
		}
		LogU.Le(TAG,"插屏广告");
		//需要广告dialog时先弹出Dialog，在dialog里面选择继续浏览时才拉起广告
		//不需要时直接标记为继续浏览，插屏广告加载成功后直接拉起广告
		if (isShowDialog) {
			// With the dialog, the ad loads in the background while the user decides, and the
			// button handler in showLoadAdDialog shows it if it is ready by then.
			showLoadAdDialog(getAdListener);
		} else {
			adInteractionListener.showLoading();
			// Without the dialog the user counts as having agreed, so the load callbacks show the
			// ad as soon as it is ready.
			dialogLoadInteraction = true;
		}
		if (source == 0) {
			LogU.Le(TAG,"加载广点通插屏广告");
			// getQQInterstitialIAd replaces any earlier ad object; results of loadAD come back
			// through onRenderSuccess, onRenderFail or onNoAD on this instance.
			iad = getQQInterstitialIAd(posId);
			iad.loadAD();
		} else if (source == 1) {
			LogU.Le(TAG,"加载穿山甲插屏广告");
			showTtAdInteraction();
		} else if (source == 4) {
			LogU.Le(TAG,"加载GroMore插屏广告");
			showTtAdInteraction();
		} else if (source == 6 || source == 7) {
			LogU.Le(TAG,"加载图片插屏广告");
			// Image interstitials need no SDK load, so they count as loaded at once; they are
			// shown now if the user already agreed, otherwise by the dialog button.
			loadInteraction = true;
			if (dialogLoadInteraction) {
				showAdvImg(context, getAdListener);
			}
		} else {
			getAdListener.gone();
		}
	}

	//穿山甲插屏广告
	private void showTtAdInteraction() {
		LogU.Le(TAG,"加载穿山甲插屏广告");
		// Results arrive in fullScreenVideoAdListener, which keeps the ad only when its video is
		// cached, not when it first loads.
		TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
		ttAdNative.loadFullScreenVideoAd(new AdSlot.Builder().setCodeId(posId).setSupportDeepLink(true).setAdCount(3)
						.setAdLoadType(TTAdLoadType.PRELOAD)
						.setExpressViewAcceptedSize(chapingWidth, 0f) //期望模板广告view的size,单位dp
						.build(),
				fullScreenVideoAdListener);
	}

	//广点通插屏广告
	private UnifiedInterstitialAD getQQInterstitialIAd(String posId) {
		// The previous com.qq.e interstitial is closed and destroyed before a new one replaces the
		// iad field.
		if (iad != null) {
			iad.close();
			iad.destroy();
			iad = null;
		}
		// This instance is the listener, so every interstitial callback below acts on the iad
		// field.
		iad = new UnifiedInterstitialAD(activity, posId, this);
		LogU.Le(TAG,"加载广点通插屏广告");
		// Must run after iad is assigned, because setVideoQQInterstitialOption writes to the
		// field.
		setVideoQQInterstitialOption();
		return iad;
	}

	//播放插屏广告
	private void showQQInterstitialAD() {
		// An ad that is null or reports invalid takes the same fallback as a load error: the image
		// dialog if the user agreed, otherwise fail().
		if (iad != null && iad.isValid()) {
			LogU.Le(TAG,"展示广点通插屏广告");
			iad.show();
		} else {
			LogU.Le(TAG,"广点通插屏广告无效");
			if (dialogLoadInteraction) {
				showAdvImg(context, adInteractionListener);
			} else {
				adInteractionListener.fail();
			}
			// Recording the failure lets a later click on the dialog button show the image dialog
			// instead of waiting for a load that will not come.
			loadInteractionFail = true;
		}
	}

	//关闭广点通插屏广告
	private void QQInterstitialClose() {
		// Called from onADClosed; nulling the field makes showQQInterstitialAD treat any later
		// show as invalid until a new ad is loaded.
		if (iad != null) {
			LogU.Le(TAG,"广点通插屏广告销毁");
			iad.close();
			iad.destroy();
			iad = null;
		}
	}

	// 设置广点通插屏广告视频控制选项
	private void setVideoQQInterstitialOption() {
		VideoOption videoOption = new VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(1).build();
		iad.setVideoOption(videoOption);
		iad.getExtraInfo();
	}

	//广点通广告
	private void refreshQQAd() {
		// FULL_WIDTH with AUTO_HEIGHT leaves sizing to the SDK; the dp width computed in addAd is
		// not used by this request, only by the image fallback.
		NativeExpressAD adManage = new NativeExpressAD(context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), posId, this); // 占位id
		adManage.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
		//拉取广告，数量为3
		adManage.loadAD(3);
	}

	//GroMore广告
	private void loadGroMoreAd() {
		//创建tt广告类
		TTAdNative ttAdManager = TTAdSdk.getAdManager().createAdNative(context);
		//创建广告请求参数AdSlot
		AdSlot adSlot = new AdSlot.Builder()
						.setCodeId(posId)
						.setImageAcceptedSize(width, 0)
						.setAdCount(3)
						.build();
		//调用广告位请求接口
		ttAdManager.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
			@Override
			public void onError(int code, String message) {
				LogU.Le(TAG,"加载GroMore原生广告失败 onAdLoadedFail--" + "- code:" + code + ", message:" + message);
				// A load error falls back to the image ad with no caption, which in turn falls
				// back to the web page when no image is configured.
				showAdsImg("");
			}

			@Override
			public void onFeedAdLoad(List<TTFeedAd> ttFeedAds) {
				LogU.Le(TAG,"GroMore广告拉取成功");
				//返回广告
				if (ttFeedAds == null || ttFeedAds.size() == 0) {
					// An empty result returns without calling any listener, so the caller gets
					// neither result() nor fail().
					return;
				}
				// Only the first of the up to three requested ads is used.
				TTFeedAd mGmNativeAd = ttFeedAds.get(0);
				// Ads that are not express ads are not rendered here, and no listener is told
				// about them.
				if (mGmNativeAd.getMediationManager().isExpress()) {
					mGmNativeAd.setExpressRenderListener(new MediationExpressRenderListener() {
						@Override
						public void onRenderSuccess(View view, float v, float v1, boolean b) {
							LogU.Le(TAG,"GroMore原生广告开始展示");
							View mGmAdView = mGmNativeAd.getAdView();//获取广告view
							if (mGmAdView != null) {
								// The view is detached from any earlier parent first, because
								// Android throws when a view that already has a parent is added to
								// another group.
								if (mGmAdView.getParent() != null) {
									((ViewGroup) mGmAdView.getParent()).removeView(mGmAdView);
								}
								// result() is reported, then removeAdView drops any earlier ad or
								// fallback view before the new one is added.
								adListener.result();
								removeAdView();
								bannerContainer.setVisibility(View.VISIBLE);
								// WRAP_CONTENT lets the container take the rendered ad's height.
								bannerContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
								bannerContainer.addView(mGmAdView);
							}
							// 监听广告dislike事件
							if (getActivity() != null) {
								LogU.Le(TAG,"GroMore设置不喜欢");
								mGmNativeAd.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
									//点击 dislike 的选项后的回调
									@Override
									public void onSelected(int position, String value, boolean enforce) {
										LogU.Le(TAG,"GroMore Dislike onSelected");
										// Choosing a dislike reason removes the ad and reports
										// gone(), the same as a user close.
										removeAdView();
										adListener.gone();
									}

									//取消事件
									@Override
									public void onCancel() {
										LogU.Le(TAG,"GroMore Dislike onCancel");
									}
									@Override
									public void onShow() {
										LogU.Le(TAG,"GroMore Dislike onshow");
									}
								});
							} else {
								LogU.Le(TAG,"GroMore activity为空");
							}
						}

						//渲染失败
						@Override
						public void onRenderFail(View view, String s, int i) {
							// A render failure is only logged; on this path the caller gets no
							// fail() and no image fallback.
							LogU.Le(TAG,"GroMore广告获取失败");
						}

						//点击
						@Override
						public void onAdClick() {
							LogU.Le(TAG,"GroMore广告被点击");
						}

						//展示
						@Override
						public void onAdShow() {
							LogU.Le(TAG,"GroMore广告被展示");
						}
					});
					// render() reports through the listener set just above, so that listener has
					// to be attached before this call.
					mGmNativeAd.render();
				}
			}
		});
	}

	//穿山甲广告
	private void showTtAd() {
		TTAdNative ttAdManager = TTAdSdk.getAdManager().createAdNative(context);
		LogU.Le(TAG,"ttAdManager.getSDKVersion():" + TTAdSdk.getAdManager().getSDKVersion());
		// width is in dp here (container pixels divided by density in addAd), matching the unit
		// noted on setExpressViewAcceptedSize.
		AdSlot adSlot = new AdSlot.Builder()
						.setCodeId(posId)
						.setSupportDeepLink(true)
						.setAdCount(3)
						.setAdLoadType(TTAdLoadType.PRELOAD)//标注此次的广告请求用途为预加载
						.setExpressViewAcceptedSize(width, 0) //期望模板广告view的size,单位dp
						.build();

		ttAdManager.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
			/**
			 *
			 * @param code ，请求错误码
			 * @param message 错误信息
			 */
			@Override
			public void onError(int code, String message) {
				LogU.Le(TAG,"穿山甲原生广告拉取失败：" + message);
				// Same fallback as the GroMore error path: the image ad without a caption, then
				// the web page.
				showAdsImg("");
			}

			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
				LogU.Le(TAG,"穿山甲广告拉取成功");
				if (ads == null || ads.size() == 0) {
					// An empty list returns silently, leaving the caller with no result() or
					// fail().
					return;
				}
				final TTNativeExpressAd ad = ads.get(0);
				ad.render();
				//设置广告互动监听回调
				ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
					@Override
					public void onRenderSuccess(View view, float v, float v1) {
						LogU.Le(TAG,"广告获取成功");
						// The view is added only on render success; clearing first drops any
						// earlier ad or fallback view.
						adListener.result();
						removeAdView();
						bannerContainer.setVisibility(View.VISIBLE);
						bannerContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
						bannerContainer.addView(view);
					}

					@Override
					public void onRenderFail(View view, String s, int i) {
						// A render failure is only logged, so the caller hears nothing on this
						// path.
						LogU.Le(TAG,"广告获取失败");
					}

					@Override
					public void onAdClicked(View view, int type) {
						LogU.Le(TAG,"广告被点击");
					}

					@Override
					public void onAdShow(View view, int type) {
						LogU.Le(TAG,"广告被展示");
					}
				});
				//设置广告的不喜欢监听
				if (getActivity() != null) {
					LogU.Le(TAG,"设置不喜欢");
					ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
						//点击 dislike 的选项后的回调
						@Override
						public void onSelected(int position, String value, boolean enforce) {
							// A dislike removes the ad and reports gone() to the caller.
							removeAdView();
							adListener.gone();
						}

						//取消事件
						@Override
						public void onCancel() {
							LogU.Le(TAG,"onCancel");
						}

						@Override
						public void onShow() {
							LogU.Le(TAG,"onshow");
						}
					});
				} else {
					LogU.Le(TAG,"activity为空");
				}
			}
		});
	}


	//穿山甲开屏广告
	private void fetchTTSplashAd() {
		//创建TTAdNative对象,用于调用广告请求接口
		TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
		//创建广告请求参数AdSlot
		AdSlot adSlot = new AdSlot.Builder()
						.setCodeId(posId)
						.setImageAcceptedSize((int) DisplayUtil.getMobileWidthNew(context), (int) DisplayUtil.getMobileHeightNew(context))
						.build();
		//请求广告，对请求回调的广告作渲染处理
		LogU.Le(TAG,"posId=" + posId);
		// Created before loading but attached only in onSplashRenderSuccess, so close events reach
		// the caller only for a splash that was actually placed in the container.
		CSJSplashAd.SplashAdListener splashAdListenerGM = new CSJSplashAd.SplashAdListener() {
			@Override
			public void onSplashAdShow(CSJSplashAd splashAd) {
				LogU.Le(TAG,"穿山甲开屏广告onSplashAdShow");
			}

			@Override
			public void onSplashAdClick(CSJSplashAd splashAd) {
				LogU.Le(TAG,"穿山甲开屏广告onSplashAdClick");
			}

			@Override
			public void onSplashAdClose(CSJSplashAd splashAd, int closeType) {
				LogU.Le(TAG,"穿山甲开屏广告onSplashAdClose");
				// closeType is ignored, and every kind of close maps to onADDismissed.
				splashAdListener.onADDismissed();
			}
		};
		// fetchDelay is passed as the timeout argument of loadSplashAd.
		ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
			@Override
			public void onSplashLoadSuccess(CSJSplashAd splashAd) {
				//加载成功回调
				LogU.Le(TAG,"广告物料、素材加载成功回调");
			}

			@Override
			public void onSplashLoadFail(CSJAdError csjAdError) {
				LogU.Le(TAG,"穿山甲开屏广告物料或素材加载失败或超时回调：code" + csjAdError.getCode() + "    massage:" + csjAdError.getMsg());
				// Code 23 only changes the log message, which the code logs as a timeout; both
				// branches end in fail().
				if (csjAdError.getCode() == 23) {
					LogU.Le(TAG,"穿山甲开屏广告加载超时");
				} else {
					LogU.Le(TAG,"穿山甲开屏广告加载失败");
				}
				splashAdListener.fail();
			}

			@Override
			public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError csjAdError) {
				LogU.Le(TAG,"穿山甲开屏广告渲染失败或超时回调：code" + csjAdError.getCode() + "    massage:" + csjAdError.getMsg());
				splashAdListener.fail();
			}

			@Override
			public void onSplashRenderSuccess(CSJSplashAd splashAd) {
				LogU.Le(TAG,"穿山甲开屏广告加载成功");
				//获取SplashView
				View view = splashAd.getSplashView();
				// The view is added only while a container exists and the activity is not
				// finishing; otherwise nothing is shown and the caller gets no callback at all.
				if (view != null && adContainer != null && !activity.isFinishing()) {
					//把SplashView 添加到ViewGroup中.
					adContainer.removeAllViews();
					adContainer.addView(view);
					splashAd.setSplashAdListener(splashAdListenerGM);
				}
			}
		}, fetchDelay);
	}

	//拉取广点通开屏广告
	private void fetchSplashAD() {
		// The SDK loads and displays into adContainer itself, and reports back through the
		// SplashADListener methods on this instance.
		new SplashAD(activity, posId, this, fetchDelay).showAd(adContainer);
	}

	@Override
	public void onADLoaded(List<NativeExpressADView> adList) {
		// The previous native view is destroyed before the field is overwritten, so only the
		// newest one stays referenced.
		if (nativeExpressAdView != null) {
			nativeExpressAdView.destroy();
		}
		if (bannerContainer.getVisibility() != View.VISIBLE) {
			bannerContainer.setVisibility(View.VISIBLE);
		}
		removeAdView();
		// Only the first of the three requested views is shown, and adList is indexed without a
		// size check.
		nativeExpressAdView = adList.get(0);
		bannerContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		bannerContainer.addView(nativeExpressAdView);
		// render() runs after the view is attached; the caller hears result() only from
		// onRenderSuccess.
		nativeExpressAdView.render();
	}

	/**
	 * 广点通模版广告渲染失败回调函数，
	 * <p>
	 * 建议在渲染失败后将广告容器隐藏或清空，避免show空广告
	 *
	 * @param adView 对应的广告
	 */
	@Override
	public void onRenderFail(NativeExpressADView adView) {
		LogU.Le(TAG,"广点通信息流广告onRenderFail - 获取失败");
	}

	/**
	 * 广点通模版广告渲染成功回调函数
	 *
	 * @param adView 对应的广告
	 */
	@Override
	public void onRenderSuccess(NativeExpressADView adView) {
		LogU.Le(TAG,"广点通信息流广告onRenderSuccess - 获取成功");
		// The only place a com.qq.e feed ad reports result().
		adListener.result();
	}

	/**
	 * 广点通模版广告曝光回调函数
	 *
	 * @param adView 对应的广告
	 */
	@Override
	public void onADExposure(NativeExpressADView adView) {
		LogU.Le(TAG,"广点通信息流广告onADExposure");
	}

	/**
	 * 广点通模版广告点击回调函数
	 *
	 * @param adView 对应的广告
	 */
	@Override
	public void onADClicked(NativeExpressADView adView) {
		LogU.Le(TAG,"广点通信息流广告onADClicked");
	}

	/**
	 * 广点通模版广告关闭回调函数
	 *
	 * @param adView 对应的广告
	 */
	@Override
	public void onADClosed(NativeExpressADView adView) {
		LogU.Le(TAG,"广点通信息流广告onADClosed");
		// A close removes the view and reports gone(), the same as a dislike on the TT paths.
		removeAdView();
		adListener.gone();
	}

	/**
	 * 广点通模版广告点击将打开内置浏览器或跳转外部应用时回调函数
	 *
	 * @param nativeExpressADView 对应的广告
	 */
	@Override
	public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
		LogU.Le(TAG,"广点通onADLeftApplication");
	}

	/**
	 * 广点通开屏广告关闭回调函数
	 */
	@Override
	public void onADDismissed() {
		LogU.Le(TAG,"广点通开屏点击跳过onADDismissed");
		// Both splash sources end here or in the TT close listener, and both call
		// GetSplashAdListener.onADDismissed.
		splashAdListener.onADDismissed();
	}

	/**
	 * 表示广告拉取成功的回调
	 *
	 * @param l 表示Splash的拉取成功后的过期时间，单位ms
	 */
	@Override
	public void onADLoaded(long l) {
		LogU.Le(TAG,"广点通开屏广告onADLoaded");
	}


	/**
	 * 广告展示回调，表示广告已经成功展示
	 */
	@Override
	public void onADPresent() {
		LogU.Le(TAG,"广点通开屏广告onADPresent");
	}

	/**
	 * 该方法会被倒计时线程回调，建议在这里更新UI上的显示时间
	 *
	 * @param l
	 */
	@Override
	public void onADTick(long l) {
		// Forwards the remaining milliseconds so the caller can update its own countdown display.
		splashAdListener.onADTick(l);
	}

	/**
	 * 广点通插屏广告点击曝光时回调函数
	 */
	@Override
	public void onADExposure() {
		// The null check is needed because this callback also fires for splash ads, where no
		// interstitial listener may be set.
		if (adInteractionListener != null) {
			adInteractionListener.result();
		}
		LogU.Le(TAG,"广点通开屏和插屏共用onADExposure");
	}

	/**
	 * 广点通插屏广告关闭时回调函数
	 */
	@Override
	public void onADClosed() {
		LogU.Le(TAG,"广点通插屏广告点击关闭时的回调");
		// Only destroys the ad and tells no listener, unlike the TT close, which calls gone().
		QQInterstitialClose();
	}

	/**
	 * 广点通插屏半屏广告渲染成功时回调
	 */
	@Override
	public void onRenderSuccess() {
		// Second half of the two-flag handshake: if the user already agreed, the ad is shown now;
		// otherwise the dialog button shows it later.
		loadInteraction = true;
		adInteractionListener.loadSuccess();
		if (dialogLoadInteraction) {
			showQQInterstitialAD();
		}
		LogU.Le(TAG,"广点通插屏半屏广告渲染成功时回调，此回调后才可以调用 show 方法");
	}

	/**
	 * 广点通插屏半屏广告渲染失败时回调
	 */
	@Override
	public void onRenderFail() {
		// Unlike onNoAD, this path has no image fallback; the caller simply gets fail().
		adInteractionListener.fail();
		LogU.Le(TAG,"广点通插屏半屏广告渲染失败时回调");
	}

	@Override
	public void onADReceive() {
		LogU.Le(TAG,"广点通插屏半屏广告加载完毕");
	}

	/**
	 * 广点通插屏半屏视频广告下载完成时回调
	 */
	@Override
	public void onVideoCached() {
		LogU.Le(TAG,"广点通插屏半屏视频广告，视频素材下载完成");
	}

	/**
	 * 广点通插屏半屏广告展开时回调
	 */
	@Override
	public void onADOpened() {
		LogU.Le(TAG,"广点通插屏半屏广告展开时回调");
	}

	/**
	 * 广点通开屏和插屏共用(点击时回调)
	 */
	@Override
	public void onADClicked() {
		LogU.Le(TAG,"广点通开屏和插屏共用(点击时回调)onADClicked");
	}

	/**
	 * 广点通广告加载失败回调
	 */
	@Override
	public void onNoAD(AdError adError) {
		// Dispatch goes by which listener field is set, in this order: splash, then feed, then
		// interstitial. An instance that has ever run a splash request reports every later
		// com.qq.e failure as a splash failure.
		if (splashAdListener != null) {
			LogU.Le(TAG,"广点通开屏广告拉取失败");
			LogU.Le(TAG,adError.getErrorMsg());
			LogU.Le(TAG,String.valueOf(adError.getErrorCode()));
			splashAdListener.fail();
		} else if (adListener != null) {
			LogU.Le(TAG,"广点通信息流广告拉取失败");
			LogU.Le(TAG,adError.getErrorMsg());
			LogU.Le(TAG,String.valueOf(adError.getErrorCode()));
			// Feed failure falls back to the captionless image ad, and then to the web page.
			showAdsImg("");
		} else if (adInteractionListener != null) {
			LogU.Le(TAG,"广点通插屏广告拉取失败");
			LogU.Le(TAG,adError.getErrorMsg());
			LogU.Le(TAG,String.valueOf(adError.getErrorCode()));
			// Interstitial failure shows the image dialog only if the user has agreed;
			// loadInteractionFail lets a later dialog click show it instead.
			if (dialogLoadInteraction) {
				showAdvImg(context, adInteractionListener);
			} else {
				adInteractionListener.fail();
			}
			loadInteractionFail = true;
		}
	}

	/**
	 * 当视频播放 View 初始化完成的时候回调。
	 */
	@Override
	public void onVideoInit() {
		LogU.Le(TAG,"视频播放 View 初始化完成");
	}

	/**
	 * 当视频正在下载的时候回调
	 */
	@Override
	public void onVideoLoading() {
		LogU.Le(TAG,"视频下载中");
	}

	/**
	 * 当视频下载完成，准备好可以开始播放的时候回调
	 *
	 * @param videoDuration 视频的时长，单位为 ms
	 */
	@Override
	public void onVideoReady(long videoDuration) {
		LogU.Le(TAG,"视频播放器初始化完成，准备好可以播放了，videoDuration 是视频素材的时间长度，单位为 ms");
	}

	/**
	 * 当视频开始播放的时候回调
	 */
	@Override
	public void onVideoStart() {
		LogU.Le(TAG,"视频开始播放");
	}

	/**
	 * 当视频暂停的时候回调
	 */
	@Override
	public void onVideoPause() {
		LogU.Le(TAG,"视频暂停");
	}

	/**
	 * 当视频播放结束，自然播放到达最后一帧时都会触发
	 */
	@Override
	public void onVideoComplete() {
		LogU.Le(TAG,"视频播放结束，自然播放到达最后一帧时都会触发");
	}

	/**
	 * 当视频播放时出现错误，error 对象包含了错误码和错误信息
	 */
	@Override
	public void onVideoError(com.qq.e.comm.util.AdError error) {
		LogU.Le(TAG,"视频播放时出现错误，error 对象包含了错误码和错误信息，错误码的详细内容可以参考右侧快捷导航中的「错误码」");
	}

	/**
	 * 当进入视频落地页的时候回调
	 */
	@Override
	public void onVideoPageOpen() {
		LogU.Le(TAG,"进入视频落地页");
	}

	/**
	 * 当从视频落地页退出的时候回调
	 */
	@Override
	public void onVideoPageClose() {
		LogU.Le(TAG,"退出视频落地页");
	}

	/*********************************************************************************************************广告视频播放成功或者失败回调Start*/
	private final TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener = new TTAdNative.FullScreenVideoAdListener() {

		@Override
		public void onError(int code, String message) {
			LogU.Le(TAG,"插屏广告广告拉取失败：" + message + "  code:" + code);
			// Same rule as the com.qq.e interstitial: the image dialog if the user agreed,
			// otherwise fail(), with loadInteractionFail set for a later dialog click.
			if (dialogLoadInteraction) {
				showAdvImg(context, adInteractionListener);
			} else {
				adInteractionListener.fail();
			}
			loadInteractionFail = true;
		}

		@Override
		public void onFullScreenVideoCached() {
			LogU.Le(TAG,"onFullScreenVideoCached");
		}

		@Override
		public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
			// The ad material is loaded but its video is not cached yet, so the ad is not stored
			// until the cached callback below.
			LogU.Le(TAG,"穿山甲插屏广告物料加载完成onFullScreenVideoAdLoad");
		}

		@Override
		public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
			LogU.Le(TAG,"穿山甲插屏广告拉取成功");
			// Storing the ad and setting loadInteraction lets the dialog button show it if the
			// user agrees later.
			ttFullScreenVideoAd = ad;
			loadInteraction = true;
			adInteractionListener.loadSuccess();
			if (ttFullScreenVideoAd != null) {
				ad.setFullScreenVideoAdInteractionListener(fullScreenVideoAdInteractionListener);
			}
			if (dialogLoadInteraction && ttFullScreenVideoAd != null) {
				// Shown at once when the user has already agreed, with the same GAME_GIFT_BONUS
				// scene the dialog button passes for source 1.
				ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
			}
		}
	};

	//穿山甲插屏广告回调
	private final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

		@Override
		public void onAdShow() {
			LogU.Le(TAG,"穿山甲插屏广告被展示");
			// The TT interstitial reports result() when it actually appears on screen, not when it
			// loads.
			adInteractionListener.result();
		}

		@Override
		public void onAdVideoBarClick() {
			LogU.Le(TAG,"穿山甲插屏广告被点击");
		}

		@Override
		public void onAdClose() {
			LogU.Le(TAG,"穿山甲插屏广告被关闭");
			// Closing the full-screen ad reports gone() to the caller.
			adInteractionListener.gone();
		}

		//视频播放完毕回调
		@Override
		public void onVideoComplete() {
			LogU.Le(TAG,"穿山甲插屏广告播放完成");
		}

		@Override
		public void onSkippedVideo() {
			LogU.Le(TAG,"穿山甲插屏广告跳过");
		}
	};

	private Activity getActivity() {
		// Walks down the ContextWrapper chain, writing each base context back into the field,
		// until it reaches an Activity or a context that is not a wrapper; the second case returns
		// null.
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		if (context instanceof Activity) {
			return (Activity) context;
		}
		return null;
	}

	//关闭Dialog
	public void dismissDialog() {
		// Closes only the consent dialog; dialogAdv and the loading spinner are left as they are.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	//图文信息流广告
	private void showAdsImg(String advTitle) {
		LogU.Le(TAG,"加载图片");
		// The check applies only when the activity field was set by a splash or interstitial call;
		// in feed-only use it can be null and loading goes ahead.
		if (activity != null && (activity.isDestroyed() || activity.isFinishing())) {
			LogU.Le(TAG,"Activity已销毁或正在结束，不加载广告图片");
			return;
		}
		removeAdView();
		// With no image configured, the fallback is the web page from getK_taobaoAd, so a feed
		// load reaches the web view after both the SDK and the image have failed.
		if (!StringUtils.isNotEmpty(posIdImg)) {
			LogU.Le(TAG,"没有图片，加载兜底淘宝联盟广告");
			addWebViewForAds(GetHostBean.Urls.getInstance().getK_taobaoAd());
			return;
		}
		View view = LayoutInflater.from(context).inflate(R.layout.activity_ad_error, null);
		ImageView img_loaderror = view.findViewById(R.id.img_loaderror);
		TextView tv_advTitle = view.findViewById(R.id.textview);
		ImageView iv_ad_close=view.findViewById(R.id.iv_ad_close);
		// The close button stays hidden until the bitmap is placed, so a frame that is still empty
		// cannot be closed.
		iv_ad_close.setVisibility(View.GONE);
		iv_ad_close.setOnClickListener(v -> {
			removeAdView();
			adListener.gone();
		});
		if (StringUtils.isNotEmptypro(advTitle)) {
			tv_advTitle.setVisibility(View.VISIBLE);
			tv_advTitle.setText(advTitle);
		}
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The layout is added before the image loads; if the load fails it is removed again and
		// fail() is reported.
		bannerContainer.addView(view, lp);
		// The RequestListener runs before the CustomTarget, and returning false lets the target
		// still receive the bitmap.
		GlideApp.with(context)
						.asBitmap()
						.load(posIdImg)
						.listener(new RequestListener<Bitmap>() {
							@Override
							public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
								removeAdView();
								LogU.Le(TAG,"广告占位图加载失败");
								adListener.fail();
								return false;
							}

							@Override
							public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
								adListener.result();
								LogU.Le(TAG,"广告占位图加载成功");
								bannerContainer.setVisibility(View.VISIBLE);
								return false;
							}
						})
						.into(new CustomTarget<Bitmap>() {
							@Override
							public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
								LogU.Le(TAG,"广告占位图设置成功");
								iv_ad_close.setVisibility(View.VISIBLE);
								img_loaderror.setScaleType(ImageView.ScaleType.FIT_CENTER);
								RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_loaderror.getLayoutParams();
								// width is in dp for sources 0 and 1 and in pixels otherwise, so
								// only those two are converted; for example, 360 dp at density 3
								// becomes 1080 px.
								int imgWidth = (source == 0 || source == 1) ? AppUtils.dp2px(width) : width;
								params.width = imgWidth;
								// The height keeps the bitmap's aspect ratio: a 600 x 300 bitmap
								// shown 1080 px wide gets 1080 * 0.5 = 540 px.
								int height = (int) (imgWidth * ((float) resource.getHeight() / resource.getWidth()));
								params.height = height;
								view.setPadding(AppUtils.dp2px(12), 0, AppUtils.dp2px(12), 0);
								img_loaderror.setImageBitmap(resource);
							}

							@Override
							public void onLoadCleared(Drawable placeholder) {
								LogU.Le(TAG,"onLoadCleared");
							}
						});
		// The caption and the image open the same landing page, and do nothing when no URL is
		// configured.
		tv_advTitle.setOnClickListener(v -> {
			if (StringUtils.isNotEmpty(posIdUrl)) {
				Intent intent = new Intent(context, X5WebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "");
				bundle.putString("URL", posIdUrl);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		img_loaderror.setOnClickListener(v -> {
			if (StringUtils.isNotEmpty(posIdUrl)) {
				Intent intent = new Intent(context, X5WebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "");
				bundle.putString("URL", posIdUrl);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
	}

	//图片插屏广告
	private void showAdvImg(Context context, GetInteractionAdListener getAdListener) {
		LogU.Le(TAG,"Img:" + posIdImg);
		// Returns while the image dialog is already up, so the several fallback paths cannot stack
		// two copies.
		if (dialogAdv != null && dialogAdv.isShowing()) {
			return;
		}
		dialogAdv = new AlertDialog.Builder(context).setContentView(R.layout.mainactivity_chapingad_alert).show();
		ImageView iv_youhui = (ImageView) dialogAdv.findViewById(R.id.iv_youhui);
		ImageView iv_close = (ImageView) dialogAdv.findViewById(R.id.iv_close);
		// Tapping the close icon or the outer layout dismisses the dialog; tapping the image opens
		// the landing page.
		dialogAdv.setOnClickListener(R.id.iv_close, view -> dialogAdv.dismiss());
		dialogAdv.setOnClickListener(R.id.ll_youhui, view -> dialogAdv.dismiss());
		dialogAdv.setOnClickListener(R.id.iv_youhui, view -> {
			if (StringUtils.isNotEmpty(posIdUrl)) {
				Intent intent = new Intent(context, X5WebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "");
				bundle.putString("URL", posIdUrl);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_youhui.getLayoutParams();
		// The image is five sevenths of the screen width: 1080 px gives 1080 / 7 * 5 = 771.
		layoutParams.width = (int) (DisplayUtil.getMobileWidthNew(context) / 7f * 5f);
		loadingDialog = DialogWhiteUtils.showWaitDialog(context, true, true);
		RequestListener<Drawable> drawableRequestListener = new RequestListener<Drawable>() {
			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
				// On failure both the spinner and the ad dialog close, and the caller gets fail().
				DialogWhiteUtils.closeDialog(loadingDialog);
				LogU.Le(TAG,"插屏广告占位图加载失败");
				dialogAdv.dismiss();
				getAdListener.fail();
				return false;
			}

			@Override
			public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
				DialogWhiteUtils.closeDialog(loadingDialog);
				LogU.Le(TAG,"插屏广告占位图加载成功");
				// The close icon appears only once the image is loaded, and result() here counts
				// as the interstitial being shown.
				iv_close.setVisibility(View.VISIBLE);
				getAdListener.result();
				return false;
			}
		};
		GlideTry.glideDrawableTry(context, posIdImg, drawableRequestListener, iv_youhui);
	}


	//显示dialog，用户点继续浏览后展示插屏广告
	private void showLoadAdDialog(GetInteractionAdListener getAdListener) {
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		dialog = new AlertDialog.Builder(context).setContentView(R.layout.dialog_ai_diandu_bottom).setText(R.id.buyactivity_sure, "继续浏览").setText(R.id.buyactivity_cancel, "付费去广告").setText(R.id.tv_ceping_prompt, "提示：本书为免费图书，浏览时可能会出现广告，购买“去广告”功能后将去除软件内的所有广告").show();
		TextView tv_sure = (TextView) dialog.getView(R.id.buyactivity_sure);
		TextView buyactivity_cancel = (TextView) dialog.getView(R.id.buyactivity_cancel);
		buyactivity_cancel.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
		LinearLayout ll_bottom = (LinearLayout) dialog.getView(R.id.ll_bottom);
		ll_bottom.setVisibility(View.VISIBLE);
		tv_sure.setTextSize(13);
		buyactivity_cancel.setTextSize(13);
		// Tapping the bottom area closes the dialog and also finishes the host activity.
		ll_bottom.setOnClickListener(v -> {
			dialog.dismiss();
			activity.finish();
		});
		// Not cancelable, so the back key and outside taps cannot dismiss it without a choice.
		dialog.setCancelable(false);
		dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
			//广告dialog里点击继续浏览是播放广告
			dialogLoadInteraction = true;
			getAdListener.showLoading();
			if (loadInteraction) {
				if(source == 0){
					showQQInterstitialAD();
				}else if(source == 1){
					// For source 1, loadInteraction is set only by onFullScreenVideoCached, which
					// also stored this ad; the field is cleared after showing.
					ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
					ttFullScreenVideoAd = null;
				} else if (source == 4) {
					// GroMore uses the overload with no scene argument.
					ttFullScreenVideoAd.showFullScreenVideoAd(activity);
					ttFullScreenVideoAd = null;
				} else if (source == 6 || source == 7) {
					showAdvImg(context, getAdListener);
				} else {
					getAdListener.gone();
				}
//				插屏加载失败
			} else if (loadInteractionFail) {
				// If loading already failed, the image dialog is shown now; if neither flag is
				// set, the dialog just closes and the load callbacks show the ad later.
				showAdvImg(context, getAdListener);
			}
			dialog.dismiss();
		});
		// The paid option opens the VIP page and leaves this dialog open.
		dialog.setOnClickListener(R.id.buyactivity_cancel, view -> context.startActivity(new Intent(context, MyVipActivity.class)));
	}

	//求所有权重的最大公约数，用于按比例缩小权重
	private int getNum(ArrayList<Integer> numList) {
		// Scans candidates from 2 up to the first weight and keeps the largest that divides every
		// weight, which is their greatest common divisor, or 1 when none above 1 exists. Weights
		// 4, 6, 2 give 2; weights 3, 5 give 1.
		int minFactor = numList.get(0);
		int maxFactor = 1;
		for (int i = 2; i <= minFactor; i++) {
			//检查所有数字是否都能被 i 整除
			boolean failed = false;
			for (Integer integer : numList) {
				// failed ends true only when every weight is divisible by i; the first weight that
				// is not divisible sets it false and stops the inner loop.
				if (integer % i == 0) {
					failed = true;
				} else {
					failed = false;
					break;
				}
			}
			if (failed) {
				maxFactor = i;
			}
		}
		return maxFactor;
	}

	//根据广告位代码解析到的数据 加权轮询对广点通 穿山甲 GroMore图文请求
	private boolean getAdInfo(String removeAdTag) {
		// The config is a JSON array of nodes stored per tag; an empty or missing entry returns
		// true, which here means error.
		String xmlAdInfo = SharepUtils.getString_ads_info(context, removeAdTag);
		if (StringUtils.isNotEmpty(xmlAdInfo)) {
			ArrayList<AdsNode> serverNodeList = new ArrayList<>();
			// Any exception during parsing or selection is caught and reported as an error (true);
			// this includes an empty array failing at numList.get(0) in getNum.
			try {
				JSONArray jsonArray = JSON.parseArray(xmlAdInfo);
				// The selector is built only on the first call on each instance, from that call's
				// tag; later calls on the same instance draw from the same nodes whatever tag they
				// pass.
				if (weightedRobinService == null) {
					ArrayList<Integer> weightList = new ArrayList<>();
					for (Object o : jsonArray) {
						AdsNode adsNode = JSONObject.parseObject(o.toString(), AdsNode.class);
						serverNodeList.add(adsNode);
						weightList.add(adsNode.getWeight());
					}
					// Weights are divided by their common divisor before the selector is built;
					// for example, 4, 6, 2 become 2, 3, 1, keeping the same ratios.
					int num = getNum(weightList);
					if (num > 1) {
						for (int i = 0; i < serverNodeList.size(); i++) {
							serverNodeList.get(i).setWeight(serverNodeList.get(i).getWeight() / num);
						}
					}
					weightedRobinService = new WeightedRobinServiceImpl(serverNodeList);
				}
				//加权轮询选中的广告节点
				AdsNode adsNode;
				// Each call draws one node and copies its fields, overwriting the previous
				// selection that every ad path reads.
				adsNode = weightedRobinService.randomSelectServer();
				posId = adsNode.getPosId();
				source = adsNode.getSource();
				name = adsNode.getName();
				posIdImg = adsNode.getImg();
				posIdUrl = adsNode.getUrl();
			} catch (Exception e) {
				//解析异常
				return true;
			}
			return false;
		}
		return true;
	}

	//设置请求的url地址参数
	private String getUrlInfo(String url) {
		String appChannelVersion = SystemUtil.getAppChannelVersion();
		String headUrl;
		// Uses '?' or '&' depending on whether the URL already has a query, then appends uid, key,
		// version=1, code_version, cv and channel; code_version and cv carry the same value.
		if (!url.contains("?")) {//代表请求地址还没有参数
			headUrl = url + "?uid=" + SharepUtils.getUserUSER_ID(context) + "&key=" + SharepUtils.getUserUSER_KEY
							(context) + "&version=" + "1" + "&code_version=" + SystemUtil.getAppCodeVersion() +
							"&cv=" + SystemUtil.getAppCodeVersion() + "&channel=" + appChannelVersion;
		} else {
			headUrl = url + "&uid=" + SharepUtils.getUserUSER_ID(context) + "&key=" + SharepUtils.getUserUSER_KEY
							(context) + "&version=" + "1" + "&code_version=" + SystemUtil.getAppCodeVersion() +
							"&cv=" + SystemUtil.getAppCodeVersion() + "&channel=" + appChannelVersion;
		}
		return headUrl;
	}

	//默认淘宝网址加载广告
	private void addWebViewForAds(String defaultHtml) {
		// A one-element array lets the anonymous WebChromeClient change the flag, so the close
		// button and result() are handled only the first time progress reaches 100.
		final boolean[] isFirstWebFinish = {false};
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.icon_cancelsearch_shengzi);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeAdView();
				adListener.gone();
			}
		});
		imageView.setVisibility(View.GONE);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppUtils.dp2px(20), AppUtils.dp2px(20));
		layoutParams.gravity = Gravity.TOP | Gravity.END;
		layoutParams.rightMargin = AppUtils.dp2px(20);
		X5WebView2 webView = new X5WebView2(context, null);
		// The web view starts 1 px tall so no blank block shows while the page loads;
		// onPageFinished switches it to WRAP_CONTENT.
		webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1));
		bannerContainer.addView(webView);
		String headUrl = getUrlInfo(defaultHtml);
		webView.loadUrl(headUrl);
		// Pages can call webviewShare.pushWeb(url) from JavaScript to open a URL in X5WebActivity.
		webView.addJavascriptInterface(new JSInterface(), "webviewShare");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView webView, String s) {
				// The layout change goes to the UI thread through the context cast to Activity, so
				// this path expects an Activity context.
				super.onPageFinished(webView, s);
				((Activity) context).runOnUiThread(() -> {
					webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				});
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView webView, int i) {
				super.onProgressChanged(webView, i);
				if (i == 100 && !isFirstWebFinish[0]) {
					isFirstWebFinish[0] = true;
					webView.addView(imageView, layoutParams);
					// For the web page fallback, result() is reported on the first full load, not
					// on render or image events.
					adListener.result();
				}
			}
		});
	}

	private void removeAdView() {
		// Does nothing when addAd has not set the container yet, or when the container is already
		// empty.
		if (bannerContainer != null) {
			if (bannerContainer.getChildCount() > 0) {
				bannerContainer.removeAllViews();
			}
		}
	}


	public void destroyGroMoreFullAd() {
	}

	private class JSInterface {
		JSInterface() {
		}

		@JavascriptInterface
		public void pushWeb(final String url) {
			// Only non-empty URLs open X5WebActivity, always with an empty title.
			if (StringUtils.isNotEmpty(url)) {
				Intent intent = new Intent(context, X5WebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", "");
				bundle.putString("URL", url);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Splash callbacks: onADDismissed on close from either SDK, onADTick with the remaining time
	 * from the com.qq.e splash, and fail on a config, SDK readiness, load or render failure.
	 */
	public interface GetSplashAdListener {
		void onADDismissed();

		void onADTick(long millisUntilFinished);

		void fail();
	}

	/**
	 * Interstitial callbacks: showLoading once the user agrees or no dialog is used, loadSuccess
	 * when an SDK ad is ready, result when an ad or image is shown, gone on close or missing
	 * config, and fail on a failure with no fallback.
	 */
	public interface GetInteractionAdListener {
		void fail();

		void result();

		void showLoading();

		void loadSuccess();

		void gone();
	}

	/**
	 * Feed callbacks: result when a view, image or page is shown, fail when the image fallback
	 * fails or the config is missing, and gone when the user closes or dislikes the ad.
	 */
	public interface GetAdListener {
		void fail();

		void result();

		void gone();
	}
}
