package com.jalririo.yingyudiandu.englishreading.activity;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umcrash.UMCrash;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.bean.CheckLoginBean;
import com.jalririo.yingyudiandu.englishreading.adapter.ContentNew2Adapter;
import com.jalririo.yingyudiandu.englishreading.adapter.JumpToolsAdapter;
import com.jalririo.yingyudiandu.englishreading.bean.AllPageDataBean;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;
import com.jalririo.yingyudiandu.englishreading.bean.JumpToolsBean;
import com.jalririo.yingyudiandu.englishreading.utils.ZoomRecycleView;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.utils.DownloadUtil;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class Reading2ContentActivity extends ShareBaseActivity {
    private ZoomRecycleView mRecyclerView;
    private ContentNew2Adapter mDataAdapter;
    private boolean needfefsong;                // true 需要刷新歌曲

    private boolean ispause = false;
    private int positionNow;    //当前进度
    private int gratis;              // 免费页码

    public static boolean LIANDU= false;   //是否是连读模式
    public static boolean FUDU= false;     //是否是复读模式
    private HomeUnitNewBean homeUnitNewBean;

    private final Handler handler;

    private List<AllPageDataBean.DataBean> allPagelist;
    private LinearLayout bottom;
    private JumpToolsAdapter jumpDataAdapter;
    private LinearLayout ll_nonetempty;
    private RelativeLayout re_recycle_top;
    private RelativeLayout re_title_top;
    private NestedScrollView scrollview;
    private List<JumpToolsBean.DataBean> jumplist;
    private RecyclerView.LayoutManager layoutManager;

    ViewGroup bannerContainer;
    private RelativeLayout re_ads;
    private RelativeLayout re_ads_close;
    private String vas_price;
    /**
     * Shows the bottom banner unless ads are hidden or the app_diandu_bottom switch is off (it
     * defaults to on). On success the close button is hidden only when vas_price is "0", and the
     * scroll view is reset to the top so the banner does not shift the content.
     */
    private void checkAndRequestPermission() {
        if (hideAd()) return;
        
        if (!SharepUtils.getBoolean(mContext,"app_diandu_bottom",true)){
            return;
        }

        new AdShow().addAd(bannerContainer, mContext, "app_diandu_bottom", new AdShow.GetAdListener() {
            @Override
            public void result() {
                if ("0".equals(vas_price)){
                    re_ads_close.setVisibility(View.GONE);
                }else {
                    re_ads_close.setVisibility(View.VISIBLE);
                }
                re_ads.setBackgroundColor(getResources().getColor(R.color.white));
                li_homemain_top.setVisibility(View.VISIBLE);
                scrollview.scrollTo(0,0);
            }

            @Override
            public void fail() {
                re_ads.setVisibility(View.GONE);
                li_homemain_top.setVisibility(View.INVISIBLE);
                re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
            }

            @Override
            public void gone() {
                re_ads.setVisibility(View.GONE);
                re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
                li_homemain_top.setVisibility(View.INVISIBLE);
                re_ads_close.setVisibility(View.GONE);
            }
        });
    }

    private int againtype;        // 2：重新加载页面
    /**
     * Loads the jump tools for page num and stores them on that page's entry in allPagelist, so
     * num must be a valid index there. An empty or null tool list shows the plain title bar
     * instead of the tool row.
     */
    private void initTopTool(String pid,String cid,int num){

        String url = NetConfig.EList_Of_Yuan;
        Map<String, String> headers =  new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        Map<String, String> params = new HashMap<>();
        params.put("cid", cid);
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key",SharepUtils.getUserUSER_KEY(this));
        try {
            params.put("pid", pid+"");
        }catch (Exception e){
            UMCrash.generateCustomLog(e,"checkYuanquan出错"+positionNow);
        }
        OkHttpUtils
                .get()
                .url(url)
                .tag(getLocalClassName())
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A cancelled call also arrives here; it is ignored so that leaving the
                        // page does not switch the screen into the reload state.
                        if (!call.isCanceled()){
                            // All pending requests with this tag are dropped so other callbacks
                            // from the same page do not act on a screen already showing the error
                            // view.
                            OkHttpUtils.getInstance().cancelTag(getLocalClassName());
                            bannerContainer.setVisibility(View.INVISIBLE);
                            mRecyclerView.setVisibility(View.INVISIBLE);
                            bottom.setVisibility(View.INVISIBLE);
                            // againtype 2 marks that a retry must reload the whole page.
                            againtype = 2;// 2：重新加载页面
                            if (!Util.isConnect(Reading2ContentActivity.this)){
                                ToastUtil.showShort(getApplicationContext(), "请检查您的网络");
                            }
                            ll_nonetempty.setVisibility(View.VISIBLE);
                            setStatusBar();
                            handler.sendEmptyMessage(18);
                            exit_fudu();
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        JumpToolsBean tBean;
                        try {
                            tBean = new Gson().fromJson(response, JumpToolsBean.class);
                            if(tBean.getCode() ==2000){

                                // The tool data is stored before the empty check, so a page with
                                // no tools still records its (possibly empty) list.
                                allPagelist.get(num).setTooldata(tBean.getData());
                                if (tBean.getData() != null && tBean.getData().size() > 0) {
                                    re_recycle_top.setVisibility(View.VISIBLE);
                                    re_title_top.setVisibility(View.GONE);

                                    jumplist = new ArrayList<>();
                                    jumplist = tBean.getData();
                                    jumpDataAdapter.setData(jumplist);
                                    jumpDataAdapter.notifyDataSetChanged();
                                } else {
                                    re_recycle_top.setVisibility(View.GONE);
                                    re_title_top.setVisibility(View.VISIBLE);
                                }
                            }else {
                                ToastUtil.show_center(Reading2ContentActivity.this.mContext, tBean.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogU.Le("YuanBean", "YuanBean出错了");
                        }
                    }
                });
    }

    /**
     * Checks the login state before the page at position plays. Code 2099 means the login is no
     * longer valid: the unit is marked as not bought and the view returns to the first free page
     * (gratis). Code 2000 lets the page play; any other code asks the user to log in and otherwise
     * scrolls back to the free page.
     */
    private void checkLogin(int position) {
        String url = NetConfig.CHECK_LOGIN;
        Map<String, String> headers =  new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key",SharepUtils.getUserUSER_KEY(this));
        OkHttpUtils
                .get()
                .url(url)
                .tag(getLocalClassName())
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (!call.isCanceled()){
                            OkHttpUtils.getInstance().cancelTag(getLocalClassName());
                            bannerContainer.setVisibility(View.INVISIBLE);
                            mRecyclerView.setVisibility(View.INVISIBLE);
                            bottom.setVisibility(View.INVISIBLE);
                            ll_nonetempty.setVisibility(View.VISIBLE);
                            setStatusBar();
                            exit_fudu();
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        int code = new Gson().fromJson(response, CheckLoginBean.class).getCode();
                        if (code == 2099) {
                            homeUnitNewBean.getData().setHasbuy("0");
                            jumpToPosition(gratis);
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog();
                        } else if (code == 2000) {
                            // A page whose content failed to load is redrawn before its audio list
                            // is set.
                            if (mDataAdapter.getDataList().get(position).isLoadError()) {
                                mDataAdapter.notifyItemChanged(position);
                            }
                            mDataAdapter.setSongInfoList(allPagelist.get(position).getPartdata(), position);
                        } else {
                            if (ReadingIsLogin("请先登录")) {
                                mDataAdapter.setSongInfoList(allPagelist.get(position).getPartdata(), position);
                            } else {
                                mRecyclerView.smoothScrollToPosition(gratis);
                            }
                        }
                    }
                });
    }


    private AlertDialog buyDialog;
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Collects the gif and thumbnail images of one page that are not yet cached under the user
     * image folder and downloads them. The local file name is the part of the URL after the last
     * '/', so two URLs ending in the same name share one cached file. URLs without a '/' or empty
     * ones are skipped.
     */
    private void downloadGif(int page_number, DownloadFinish downloadFinish) {
        List<String> g_img1 = new ArrayList<>();
        List<String> g_img2 = new ArrayList<>();
        List<String> small_img = new ArrayList<>();
        List<String> g_img1Name = new ArrayList<>();
        List<String> g_img2Name = new ArrayList<>();
        List<String> small_imgName = new ArrayList<>();

        String gif_path =  FileUtils.getUserPath(mContext, "/Image/diandu/");

        // Pic_part and pic_part_video are iterated without a null check, so this page's partdata
        // must carry both lists; the game and ziliao lists may be null and are skipped then.
        for (int i = 0; i < allPagelist.get(page_number).getPartdata().getPic_part().size(); i++) {

            String newString = "";
            if (StringUtils.isNotEmpty(allPagelist.get(page_number).getPartdata().getPic_part().get(i).getG_img1())) {
                int index = allPagelist.get(page_number).getPartdata().getPic_part().get(i).getG_img1().lastIndexOf("/");
                if (index != -1) {
                    newString =allPagelist.get(page_number).getPartdata().getPic_part().get(i).getG_img1().substring(index + 1);
                    if (!FileUtils.isFileExist(gif_path + newString)) {
                        g_img1.add(allPagelist.get(page_number).getPartdata().getPic_part().get(i).getG_img1());
                        g_img1Name.add(newString);
                    }
                }
            }
            newString = "";
            if (StringUtils.isNotEmpty(allPagelist.get(page_number).getPartdata().getPic_part().get(i).getG_img2())) {
                int index = allPagelist.get(page_number).getPartdata().getPic_part().get(i).getG_img2().lastIndexOf("/");
                if (index != -1) {
                    newString =allPagelist.get(page_number).getPartdata().getPic_part().get(i).getG_img2().substring(index + 1);
                    if (!FileUtils.isFileExist(gif_path + newString)) {
                        g_img2.add(allPagelist.get(page_number).getPartdata().getPic_part().get(i).getG_img2());
                        g_img2Name.add(newString);
                    }
                }
            }
            newString = "";
            if (StringUtils.isNotEmpty(allPagelist.get(page_number).getPartdata().getPic_part().get(i).getSmall_img())) {
                int index = allPagelist.get(page_number).getPartdata().getPic_part().get(i).getSmall_img().lastIndexOf("/");
                if (index != -1) {
                    newString =allPagelist.get(page_number).getPartdata().getPic_part().get(i).getSmall_img().substring(index + 1);
                    if (!FileUtils.isFileExist(gif_path + newString)) {
                        small_img.add(allPagelist.get(page_number).getPartdata().getPic_part().get(i).getSmall_img());
                        small_imgName.add(newString);
                    }
                }
            }
        }


        // 视频
        for (int i = 0; i < allPagelist.get(page_number).getPartdata().getPic_part_video().size(); i++) {
            String newString = "";
            if (StringUtils.isNotEmpty(allPagelist.get(page_number).getPartdata().getPic_part_video().get(i).getSmall_img())) {
                int index = allPagelist.get(page_number).getPartdata().getPic_part_video().get(i).getSmall_img().lastIndexOf("/");
                if (index != -1) {
                    newString =allPagelist.get(page_number).getPartdata().getPic_part_video().get(i).getSmall_img().substring(index + 1);
                    if (!FileUtils.isFileExist(gif_path + newString)) {
                        small_img.add(allPagelist.get(page_number).getPartdata().getPic_part_video().get(i).getSmall_img());
                        small_imgName.add(newString);
                    }
                }
            }
        }
        //游戏
        if (allPagelist.get(page_number).getPartdata().getPic_part_game() != null) {
            for (int i = 0; i < allPagelist.get(page_number).getPartdata().getPic_part_game().size(); i++) {
                String newString = "";
                if (StringUtils.isNotEmpty(allPagelist.get(page_number).getPartdata().getPic_part_game().get(i).getSmall_img())) {
                    int index = allPagelist.get(page_number).getPartdata().getPic_part_game().get(i).getSmall_img().lastIndexOf("/");
                    if (index != -1) {
                        newString =allPagelist.get(page_number).getPartdata().getPic_part_game().get(i).getSmall_img().substring(index + 1);
                        if (!FileUtils.isFileExist(gif_path + newString)) {
                            small_img.add(allPagelist.get(page_number).getPartdata().getPic_part_game().get(i).getSmall_img());
                            small_imgName.add(newString);
                        }
                    }
                }
            }
        }
        //资料
        if (allPagelist.get(page_number).getPartdata().getPic_part_ziliao() != null) {
            for (int i = 0; i < allPagelist.get(page_number).getPartdata().getPic_part_ziliao().size(); i++) {
                String newString = "";
                if (StringUtils.isNotEmpty(allPagelist.get(page_number).getPartdata().getPic_part_ziliao().get(i).getSmall_img())) {
                    int index = allPagelist.get(page_number).getPartdata().getPic_part_ziliao().get(i).getSmall_img().lastIndexOf("/");
                    if (index != -1) {
                        newString =allPagelist.get(page_number).getPartdata().getPic_part_ziliao().get(i).getSmall_img().substring(index + 1);
                        if (!FileUtils.isFileExist(gif_path + newString)) {
                            small_img.add(allPagelist.get(page_number).getPartdata().getPic_part_ziliao().get(i).getSmall_img());
                            small_imgName.add(newString);
                        }
                    }
                }
            }
        }
        // 下载回调在匿名类中计数，需用数组承载
        int[] downloadTimes = {0};
        // The URL and name lists are filled in pairs, so their sizes match and both arrays have
        // the same length; the copy loops below rely on that pairing to keep each URL next to its
        // file name.
        int providesUrl = g_img1.size() + g_img2.size() + small_img.size();
        String[] image= new String[providesUrl];
        String[] imageName= new String[g_img1Name.size() + g_img2Name.size() + small_imgName.size()];
        for (int i = 0; i < g_img1.size(); i++) {
            image[i] = g_img1.get(i);
            imageName[i] = g_img1Name.get(i);
        }
        for (int i = 0; i < g_img2.size(); i++) {
            image[i + g_img1.size()] = g_img2.get(i);
            imageName[i + g_img1.size()] = g_img2Name.get(i);
        }
        // The small-image block starts at offset g_img1.size() + g_img2.size(); for example, with
        // sizes 2 and 1 the first small image lands at index 3.
        for (int i = 0; i < small_imgName.size(); i++) {
            image[i + g_img1.size() + g_img2.size()] = small_img.get(i);
            imageName[i + g_img1.size() + g_img2.size()] = small_imgName.get(i);
        }
        // When every file already exists locally nothing is downloaded and finish() is called at
        // once, so callers always get exactly one completion signal.
        if (providesUrl>0){
            DownloadUtil.getInstance().downloadFiles(image, imageName, gif_path,new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(String s) {
                        downloadTimes[0]++;
                        // Completion compares against image.length, the number of URLs queued;
                        // with 2 g_img1, 1 g_img2 and 3 small images that is 6 callbacks. If the
                        // listener fires fewer times than files queued, finish() is never called.
                        if (downloadTimes[0]==image.length){
                            downloadFinish.finish();
                        }
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed() {
                        LogU.Le("AAAAAAAAAAAXXXWWWW","onDownloadFailed");
                        downloadTimes[0]++;
                        if (downloadTimes[0]==image.length){
                            downloadFinish.finish();
                        }
                    }
                });
        }else {
            downloadFinish.finish();
        }

    }

    private interface DownloadFinish {
        void finish();
    }

    /**
     * 计时器开始的时间
     */
    private String startTime;
    /**
     * 用户uid
     */
    private String uid;

    @Override
    public void onResume() {
        super.onResume();
        // 计时开始
        uid= SharepUtils.getUserUSER_ID(this);
        startTime = TimerUtil.getSecondTimestampTwo(new Date());
        // Coming back from a video page restores the zoomed list to its original scale.
        if (mDataAdapter.toVideoActivity) {
            mDataAdapter.toVideoActivity = false;
            mRecyclerView.backToOri();
        }

        // In continuous or repeat reading mode the list may have moved while the app was in the
        // background; it is scrolled back to the page being read (positionNow) and redrawn, or
        // only that page is refreshed when it is already first visible.
        if (LIANDU || FUDU){
            int first;
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                first = layoutManager.findFirstVisibleItemPosition();
                if (positionNow != first) {
                    mDataAdapter.setAppisenterbackground(true);
                    mRecyclerView.scrollToPosition(positionNow);
                    mDataAdapter.notifyDataSetChanged();
                }else {
                    mDataAdapter.setAppisenterbackground(true);
                    mDataAdapter.notifyallitem(positionNow);
                }
            }
        }

        // 已是SVIP时关闭购买弹窗
        if (GetSVipInfo.judgeSVipInfo(mContext)){
            if (buyDialog!=null&&buyDialog.isShowing()){
                buyDialog.dismiss();
            }
        }

        // After a pause the ad is hidden again.
        if (ispause) {
            hideAd();
        }
        ispause = false;
        // The screen is kept on while the reading page is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MobclickAgent.onPageStart("英语点读详情页");
        MobclickAgent.onResume(this);

        // Playback is stopped and the reading state rebuilt before the current page's audio list
        // is set again; the flag is cleared so this happens only once per request.
        if (needfefsong){
            StopAll();
            setDianDu();
            setPlayingPosition(2);
            needfefsong = false;
            mDataAdapter.refPlaySkyListener();
            mDataAdapter.setSongInfoList(allPagelist.get(positionNow).getPartdata(),positionNow );
        }

    }

    private LinearLayout li_homemain_top;
}
