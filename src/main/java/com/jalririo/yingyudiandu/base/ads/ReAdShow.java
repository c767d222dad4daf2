/*
 * Loads and shows a rewarded video ad from one of two ad SDKs, choosing the ad unit for each
 * request by weighted random selection over a JSON node list stored in shared preferences.
 * initReAd must run first: it keeps the context and listener and converts the screen size to dp.
 * addReAd picks a node (posId and source), resets the state flags and starts a load through the
 * com.qq.e SDK (source 0) or the com.bytedance openadsdk SDK (source 1 or 4). The callbacks of
 * both SDKs set adLoaded and videoCached and forward events to GetReAdListener. showRe dispatches
 * on the same source and plays the ad only once both flags are set.
 */
package com.jalririo.yingyudiandu.base.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.jalririo.yingyudiandu.base.ads.util.AdsNode;
import com.jalririo.yingyudiandu.base.ads.util.WeightedRobinServiceImpl;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.Map;

public class ReAdShow implements RewardVideoADListener {
    private RewardVideoAD rewardVideoAd;
    /**
     * Set by the load callback and reset by each addReAd; showRe needs both this and videoCached.
     */
    private boolean adLoaded;
    private boolean videoCached;
    private final String TAG="ADShow_Log";

    private GetReAdListener adListener;
    private String posId;
    /**
     * Selects the SDK: 0 uses the com.qq.e path, 1 and 4 both use the TT path; any other value
     * makes addReAd start no load and showRe return false.
     */
    private int source;
    private Context context;
    private int  screenWidth;
    private int screenHeight;
    //获取AdsNode的自定义方法
    private WeightedRobinServiceImpl weightedRobinService;
    private TTAdNative mTtAdNative;
    private TTRewardVideoAd mttRewardVideoAd;
    private AdSlot adSlot;
    /**
     * TT path only: set by either reward callback during playback and read on close to decide
     * whether reReward fires.
     */
    private boolean getReward=false;

    public interface GetReAdListener{
        void reAdLoad();
        void reVideoCached();
        void reAdClose();
        void reReward();
        void fail();
    }

    //获取广告属性,并设置广告权重
    private boolean getAdInfo(String name){
        // A missing or empty stored string returns false, which makes addReAd report fail.
        String s = SharepUtils.getString_ads_info(context,name);
        if(StringUtils.isNotEmpty(s)){
            ArrayList<Integer> weights=new ArrayList<>();
            ArrayList<AdsNode> adsNodes=new ArrayList<>();
            try {
                JSONArray objects = JSON.parseArray(s);
                // The node list is parsed only while no service exists; later calls select again
                // from the first node set, though s is still parsed, so a malformed string still
                // returns false.
                if(weightedRobinService==null){
                    // 初始化配置和权重
                    for (Object value:objects){
                        AdsNode node= JSONObject.parseObject(value.toString(), AdsNode.class);
                        adsNodes.add(node);
                        weights.add(node.getWeight());
                    }
                    // Weights are divided by their common divisor, e.g. 30, 20, 10 become 3, 2, 1.
                    // An empty array throws on weights.get(0) inside getNum, which the catch turns
                    // into false.
                    int num= getNum(weights);
                    if(num>1){
                        for (int i = 0; i <adsNodes.size() ; i++) {
                            adsNodes.get(i).setWeight(adsNodes.get(i).getWeight()/num);
                        }
                    }
                    weightedRobinService=new WeightedRobinServiceImpl(adsNodes);
                }
                // posId and source are overwritten on every call, so each addReAd may go to a
                // different SDK.
                AdsNode selectedServer = weightedRobinService.randomSelectServer();
                posId = selectedServer.getPosId();
                source = selectedServer.getSource();
                return true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    // 求所有权重的最大公约数（以第一个权重为上限）
    private int getNum(ArrayList<Integer> weights){
        int start = 1;
        boolean flag;
        for (int i = 2; i <= weights.get(0); i++) {
            int j;
            for (j = 0; j < weights.size(); j++) {
                if (weights.get(j) % i == 0) {
                    flag = true;
                } else {
                    flag = false;
                }
                if (!flag) {
                    break;
                }
            }
            // j reaches the list size only when no weight broke out of the inner loop, i.e. i
            // divides them all.
            if (j == weights.size()){
                start = i;
            }
        }
        return start;
    }

    public void initReAd(Context context, GetReAdListener getRewardListener){
        LogU.Le(TAG,"初始化激励视频广告参数");
        this.context =context;
        adListener =getRewardListener;
        adLoaded = false;
        videoCached = false;
        getReward=false;
        // The density division gives dp, e.g. 1080 px at density 3.0 gives 360; these values
        // become the TT express view size.
        WindowManager wm = (WindowManager) (context).getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        float screenWidthInPx = dm.widthPixels;
        float screenHeightInPx = dm.heightPixels;
        float density = dm.density;
        screenWidth = (int) (screenWidthInPx / density);
        screenHeight = (int) (screenHeightInPx / density);
    }

    public void addReAd(String name){
        //获取广告属性,并设置广告权重
        if(!getAdInfo(name)){
            adListener.fail();
            return;
        }
        // Flags are cleared before loading so that showRe cannot act on the state of an earlier
        // ad.
        adLoaded = false;
        videoCached = false;
        getReward =false;
        if(source==0){
            LogU.Le(TAG,"加载广点通激励视频广告");
            reLoadGdt();
        }else if(source==1){
            LogU.Le(TAG,"加载穿山甲激励视频广告");
            reLoadTtAd();
        }else if(source==4){
            LogU.Le(TAG,"加载GroMore激励视频广告");
            reLoadTtAd();
        }
    }

    /**
     * Returns false when the current ad is not yet loaded and cached, so callers can tell whether
     * anything was shown.
     */
    public boolean showRe(Activity activity){
        boolean showReAd=false;
        if(source==0){
            LogU.Le(TAG,"展示广点通激励视频广告");
            showReAd= showGdtAd(activity);
        }else if(source==1){
            LogU.Le(TAG,"展示穿山甲激励视频广告");
            showReAd= showTtAd(activity);
        }else if(source==4){
            LogU.Le(TAG,"展示GroMore激励视频广告");
            showReAd= showTtAd(activity);
        }
        return showReAd;
    }

    private void reLoadGdt(){
        //这是gdt的代码
        rewardVideoAd = new RewardVideoAD(context,
                posId,this);
        // This object is passed as listener, so the SDK's results arrive in the
        // RewardVideoADListener methods at the end of the class.
        rewardVideoAd.loadAD();
    }

    private void reLoadTtAd(){
        // A new native loader and slot are built on each load, replacing the previous ones.
        mTtAdNative = TTAdSdk.getAdManager().createAdNative(context);
        //创建广告请求参数并请求激励视频，请求成功后通过回调返回广告对象
        adSlot = new AdSlot.Builder()
                //设置广告id
                .setCodeId(posId)
                //激励视频图片的大小
                .setExpressViewAcceptedSize(screenWidth,screenHeight)
                //用户Id
                .setUserID("tag123")
                //推荐播放参数
                .setMediaExtra("media_extra")
                //设置广告的横竖屏,1表示竖屏
                .setOrientation(1)
                .build();
        mTtAdNative.loadRewardVideoAd(
                adSlot,
                new TTAdNative.RewardVideoAdListener() {
                    //广告拉取错误
                    @Override
                    public void onError(int code, String message) {
                        LogU.Le(TAG,"激励视频拉取失败"+"---code："+code+","+message);
                        // A failed load goes straight to fail; adLoaded stays false, so showRe
                        // returns false.
                        adListener.fail();
                    }
                    //广告拉取成功
                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        LogU.Le(TAG,"激励视频拉取成功");
                        adLoaded = true;
                        // The ad is kept so showTtAd can attach its interaction listener and play
                        // it later.
                        mttRewardVideoAd=ad;
                        adListener.reAdLoad();
                    }

                    //广告拉取成功，素材已缓存。
                    @Override
                    public void onRewardVideoCached() {
                        // This overload only sets the flag and does not notify the listener,
                        // unlike the one below.
                        videoCached = true;
                    }

                    //广告拉取成功，素材已缓存。
                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                        LogU.Le(TAG,"激励视频拉取后可以播放");
                        videoCached = true;
                        adListener.reVideoCached();
                    }
                });

    }

    private boolean showGdtAd(Activity activity){
        // hasShown keeps the same ad from playing twice, and isValid rejects an ad that has
        // expired since loading.
        if (adLoaded && videoCached && rewardVideoAd != null && !rewardVideoAd.hasShown() && rewardVideoAd.isValid()) { // 须要检查 adValid
            rewardVideoAd.showAD(activity);
            LogU.Le(TAG,"可以展示");
            return true;
        }
        return false;
    }

    private boolean showTtAd(Activity activity){
        // Readiness here depends on the flags and the loader and slot objects; mttRewardVideoAd
        // itself is not checked.
        if (adLoaded && videoCached && (mTtAdNative != null & adSlot != null)) {
            // The listener is set before showRewardVideoAd so that callbacks during playback are
            // received.
            mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onAdShow() {
                    LogU.Le(TAG,"穿山甲激励视频广告展示");
                }

                @Override
                public void onAdVideoBarClick() {
                    LogU.Le(TAG,"穿山甲激励视频广告点击下载bar回调");
                }

                @Override
                public void onAdClose() {
                    LogU.Le(TAG,"穿山甲激励视频广告关闭回调");
                    // The reward reaches the caller only on close, and before reAdClose, so a
                    // caller sees reward then close in that order.
                    if(getReward)
                        adListener.reReward();
                    adListener.reAdClose();
                }

                //视频播放完成回调
                @Override
                public void onVideoComplete() {
                    LogU.Le(TAG,"穿山甲激励视频广告播放完成");
                }

                @Override
                public void onVideoError() {
                    LogU.Le(TAG,"穿山甲激励视频广告播放错误");
                }

                //视频广告的奖励回调
                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    LogU.Le(TAG,"穿山甲激励视频广告奖励回调"+rewardName+":"+rewardAmount+"是否有效："+rewardVerify);
                    // Either this or onRewardArrived may set the flag; a false verify leaves any
                    // earlier true value in place.
                    if(rewardVerify)
                        getReward=true;
                }

                //奖励发放回调
                @Override
                public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    if(isRewardValid)
                        getReward=true;
                }
                @Override
                public void onSkippedVideo() {
                    LogU.Le(TAG,"穿山甲激励视频跳过");
                }
            });
            mttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            return true;
        }
        return false;
    }

    @Override
    public void onADClick() {
        LogU.Le(TAG,"广点通激励视频onADClick");
    }

    @Override
    public void onADClose() {
        // On this path reReward has already been sent by onReward during playback, so closing only
        // reports the close.
        adListener.reAdClose();
        LogU.Le(TAG,"广点通激励视频onADClose");
    }

    @Override
    public void onADExpose() {
        LogU.Le(TAG,"广点通激励视频onADExpose");
    }

    @Override
    public void onReward(Map<String, Object> map) {
        // Unlike the TT path, the reward is forwarded as soon as the SDK reports it, not held
        // until close.
        adListener.reReward();

        LogU.Le(TAG,"广点通激励视频onReward");
    }

    @Override
    public void onADShow() {
        LogU.Le(TAG,"广点通激励视频onADShow");
    }

    @Override
    public void onADLoad() {
        // Together with videoCached this enables showGdtAd.
        adLoaded = true;
        adListener.reAdLoad();
        LogU.Le(TAG,"广点通激励视频onADLoad");
    }

    @Override
    public void onVideoCached() {
        videoCached = true;
        Log.e("TAG","广点通激励视频 =onVideoCached ");
        adListener.reVideoCached();
    }

    @Override
    public void onVideoComplete() {
        Log.e("TAG","广点通激励视频onVideoComplete 播放完成");
    }

    @Override
    public void onError(AdError adError) {
        // rewardVideoAd is the instance built in reLoadGdt, since only that load registers this
        // listener.
        Log.e(TAG,"广点通激励视频 = "+rewardVideoAd.getECPM()+" , adError = "+adError.getErrorMsg()+" , adError = "+adError.getErrorCode());
        adListener.fail();
    }


}
