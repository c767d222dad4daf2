/*
 * Plays one course video in a player that is a 16:9 strip in portrait and full screen in
 * landscape, above a pager of up to two web-content tabs, and requests a one-time study reward
 * when playback completes. onCreate reads the intent and wires the views, then starts two separate
 * requests. GetVideoInfo fills the tab URLs and show flags and ends in init(), which rebuilds the
 * pager. GetVideoPlayInfo fetches temporary credentials and passes them to the player through
 * onStsRetrySuccess, and the expiry, retry and login-result paths all call it again. Player events
 * arrive through listener classes that hold the activity weakly.
 */
package com.jalririo.yingyudiandu.course.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.player.IPlayer;
import com.aliyun.player.aliyunplayerbase.view.tipsview.OnTipsViewBackClickListener;
import com.aliyun.player.aliyunplayerbase.view.tipsview.TipsView;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.VidSts;
import com.aliyun.vodplayerview.listener.OnStoppedListener;
import com.aliyun.vodplayerview.utils.FastClickUtil;
import com.aliyun.vodplayerview.utils.ScreenUtils;
import com.aliyun.vodplayerview.view.choice.AlivcShowMoreDialog;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.view.more.AliyunShowMoreValue;
import com.aliyun.vodplayerview.view.more.ShowMoreView;
import com.aliyun.vodplayerview.view.more.SpeedValue;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.TongjiBean;
import com.jalririo.yingyudiandu.course.bean.CourseVideoInfo;
import com.jalririo.yingyudiandu.course.bean.CourseVideoPlayInfoSts;
import com.jalririo.yingyudiandu.course.weight.CustomViewPager;
import com.jalririo.yingyudiandu.practise.PractiseContentActivity;
import com.jalririo.yingyudiandu.utils.FragmentMainAdapter;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PlayActivity extends BaseActivity implements FragmentToPlayActivity {
    /**
     * Keeps the most recent speed dialog so that goneMore can dismiss it; showMore replaces it
     * with a new dialog on every call.
     */
    private AlivcShowMoreDialog showMoreDialog;
    //变量区
    private AliyunVodPlayerView mAliyunVodPlayerView = null;
    private TextView mTabChatTv, mTabFriendTv;
    private LinearLayout mLinTabChatTv, mLinTabFriendTv;
    private ImageView mTabLineIv;
    private CustomViewPager mPageVp;
    /**
     * Display width in pixels, written by initTabLineWidth and read by onPageScrolled to place the
     * tab underline; it stays 0 until at least one tab fragment exists.
     */
    private int screenWidth;
    /**
     * Position of the selected page, updated in onPageSelected; onPageScrolled uses it to tell a
     * forward drag from a backward one.
     */
    private int currentIndex;
    /**
     * Defaults to an empty string so that a missing intent extra still passes a non-null title to
     * the practice screen.
     */
    private String title = "";
    /**
     * Video id from the intent, sent as video_id by both GetVideoInfo and GetVideoPlayInfo.
     */
    private String cid;
    /**
     * is_show_2 makes onResume refetch the play credentials once; onPause sets it only when
     * is_show_1 was set, and clears is_show_1 at the same time.
     */
    private Boolean is_show_1 = false, is_show_2 = false;
    /**
     * Filled only by a successful GetVideoInfo response; until then they are null, so the second
     * tab falls back to switching the pager.
     */
    private String class_id, practice_url, knowledge_points_url, has_lianxi;
    /**
     * Final and shared with the page-change listener, so init() clears and refills it in place
     * instead of replacing it, and the listener sees the current tabs.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * A value of 1 adds the matching tab in init(); any other value leaves it out. Intent extras
     * set them, and server data replaces them when fromDianduTool is set.
     */
    private int knowledgeShow = 0, practiceShow = 0;
    /**
     * When true, GetVideoInfo sends an extra fromtop parameter and takes the tab show flags from
     * the server response instead of the intent.
     */
    private boolean fromDianduTool = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, because views inflated
        // afterwards take their styling from it.
        setTheme(R.style.NoActionTheme);
        super.onCreate(savedInstanceState);
        // This WebView switch only takes effect if it runs before any WebView is created, so it
        // comes before the layout and the tab fragments are inflated.
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.alivc_player_layout_video);
        initData();
        initView();
        // Runs asynchronously; its callback needs mPageVp and the tab views, which initView has
        // already bound by the time any response arrives.
        GetVideoInfo();
        initAliyunPlayerView();
        // Credentials are requested only when the stored login check returns exactly "999";
        // otherwise a login dialog is shown instead, and onActivityResult handles what follows.
        if (SharepUtils.isLogin2(this).equals("999")) {
            GetVideoPlayInfo();
        } else {
            HttpUtils.showExitLoginDialog(this, "请先登录", 1);
        }
    }

    //初始化数据
    private void initData() {
        // getExtras can return null when the intent carries no extras, in which case every field
        // keeps its default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("cid")) {
                cid = bundle.getString("cid");
            }
            // Both flags are read only when both keys are present; if just one is supplied, both
            // stay 0 unless GetVideoInfo later replaces them.
            if (bundle.containsKey("knowledgeShow") && bundle.containsKey("practiceShow")) {
                knowledgeShow = bundle.getInt("knowledgeShow");
                practiceShow = bundle.getInt("practiceShow");
            }
            if (bundle.containsKey("fromDianduTool")) {
                fromDianduTool = bundle.getBoolean("fromDianduTool");
            }

            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
        }
    }

    //初始化控件
    private void initView() {
        mTabChatTv = (TextView) findViewById(R.id.id_chat_tv);
        mLinTabChatTv = (LinearLayout) findViewById(R.id.id_tab_chat_ll);
        mTabFriendTv = (TextView) findViewById(R.id.id_friend_tv);
        mLinTabFriendTv = (LinearLayout) findViewById(R.id.id_tab_friend_ll);
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        mPageVp = (CustomViewPager) findViewById(R.id.id_page_vp);
        // The tab label and its surrounding layout share the same action; each switch runs only
        // when SystemUtil.isFastClick returns true for that view's hash code.
        mTabChatTv.setOnClickListener(v -> {
            if (SystemUtil.isFastClick(mTabChatTv.hashCode())) {
                mPageVp.setCurrentItem(0);
            }
        });
        mLinTabChatTv.setOnClickListener(v -> {
            if (SystemUtil.isFastClick(mLinTabChatTv.hashCode())) {
                mPageVp.setCurrentItem(0);
            }
        });
        // When the video has a class id and has_lianxi equals "1", the second tab opens the
        // practice screen for that class id with the same title instead of moving the pager.
        // Otherwise, including before GetVideoInfo has answered, it selects page 1.
        mTabFriendTv.setOnClickListener(v -> {
            if (SystemUtil.isFastClick(mTabFriendTv.hashCode())) {
                if (StringUtils.isNotEmptypro(class_id) && "1".equals(has_lianxi)) {
                    Intent i = new Intent(mContext, PractiseContentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", class_id);
                    bundle.putString("title", title);
                    i.putExtras(bundle);
                    startActivity(i);
                } else {
                    mPageVp.setCurrentItem(1);
                }
            }
        });
        mLinTabFriendTv.setOnClickListener(v -> {
            if (SystemUtil.isFastClick(mLinTabFriendTv.hashCode())) {
                if (StringUtils.isNotEmptypro(class_id) && "1".equals(has_lianxi)) {
                    Intent i = new Intent(mContext, PractiseContentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", class_id);
                    bundle.putString("title", title);
                    i.putExtras(bundle);
                    startActivity(i);
                } else {
                    mPageVp.setCurrentItem(1);
                }
            }
        });
    }

    /**
     * 视频播放器
     */
    private void initAliyunPlayerView() {
        mAliyunVodPlayerView = (AliyunVodPlayerView) findViewById(R.id.video_view);
        // Keeps the display on for as long as the player view is attached, so the screen does not
        // time out during playback.
        mAliyunVodPlayerView.setKeepScreenOn(true);
        //自动播放
        mAliyunVodPlayerView.setAutoPlay(true);
        // Each listener wraps the activity in a WeakReference, so the player holding a listener
        // does not keep a destroyed activity in memory.
        mAliyunVodPlayerView.setOnPreparedListener(new MyPrepareListener(this));
        mAliyunVodPlayerView.setOnCompletionListener(new MyCompletionListener(this));
        mAliyunVodPlayerView.setOnStoppedListener(new MyStoppedListener(this));
        mAliyunVodPlayerView.setOnTimeExpiredErrorListener(new MyOnTimeExpiredErrorListener(this));
        mAliyunVodPlayerView.setOnTipsViewBackClickListener(new MyOnTipsViewBackClickListener(this));
        mAliyunVodPlayerView.setOnShowMoreClickListener(new MyShowMoreClickListener(this));
        mAliyunVodPlayerView.setOnPlayStateBtnClickListener(new MyPlayStateBtnClickListener(this));
        mAliyunVodPlayerView.setOnSeekCompleteListener(new MySeekCompleteListener(this));
        mAliyunVodPlayerView.setOnSeekStartListener(new MySeekStartListener(this));
        mAliyunVodPlayerView.setOnErrorListener(new MyOnErrorListener(this));
        mAliyunVodPlayerView.setOnTipClickListener(new MyOnTipClickListener(this));
        mAliyunVodPlayerView.enableNativeLog();
        // The watermark is the app name alone when mask_id is null or empty, and otherwise app
        // name + "_" + mask_id; for example, a mask_id of "A7" gives "<app name>_A7".
        String maskId = SharepUtils.getString_info(this, "mask_id");
        StringBuilder watermark = new StringBuilder();
        if (maskId == null || maskId.isEmpty()) {
            watermark.append(getString(R.string.app_name));
        } else watermark.append(getString(R.string.app_name)).append("_").append(maskId);
        mAliyunVodPlayerView.setShuiYin(watermark.toString());
    }

    //初始化ui内容
    private void init() {
        // Clearing first lets init() run again after onActivityResult without duplicating tabs.
        mFragmentList.clear();
        // The knowledge tab is added first with showbt false and the practice tab second with
        // showbt true. With both flags set, the knowledge tab is index 0 and the practice tab
        // index 1; with only the practice flag set, the practice tab becomes index 0.
        if (knowledgeShow == 1) {
            ChatFragment listFragment = new ChatFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", knowledge_points_url);
            bundle.putBoolean("showbt", false);
            listFragment.setArguments(bundle);
            mFragmentList.add(listFragment);
            mLinTabChatTv.setVisibility(View.VISIBLE);
        }
        if (practiceShow == 1) {
            ChatFragment chatFragment = new ChatFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("url", practice_url);
            bundle1.putBoolean("showbt", true);
            chatFragment.setArguments(bundle1);
            mFragmentList.add(chatFragment);
            mLinTabFriendTv.setVisibility(View.VISIBLE);
        }
        // The underline is sized only when at least one tab exists; with no tabs it stays in its
        // layout default state.
        if (mFragmentList.size() > 0) {
            initTabLineWidth(mFragmentList.size());
        }
        // This has to be read before setAdapter below, because after the first call the pager
        // always has an adapter. That way the page-change listener is added only once, however
        // often init() runs.
        boolean firstInit = mPageVp.getAdapter() == null;
        FragmentMainAdapter mFragmentAdapter = new FragmentMainAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        if (firstInit) mPageVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The underline moves only when there are two tabs. Each tab spans half the
                // screen, and the 90 px inset centres a line that is half the screen width minus
                // 180 px.
                if (mFragmentList.size() > 1) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
                    if (currentIndex == 0 && position == 0) {
                        // Dragging forward from tab 0: on a 1080 px screen, offset 0 gives 90,
                        // offset 0.5 gives 0.5*540+90 = 360, and offset 1 gives 630, which is the
                        // start of the second half plus 90.
                        linearParams.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2) + 90);
                    } else if (currentIndex == 1 && position == 0) {
                        // Dragging back from tab 1 (position 0 with currentIndex 1): on a 1080 px
                        // screen, offset 0.25 gives -(0.75*540)+540+90 = 225, and offset 1 returns
                        // to 630.
                        linearParams.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth * 1.0 / 2) + 90);
                    }
                    mTabLineIv.setLayoutParams(linearParams);
                }
            }

            public void onPageSelected(int position) {
                // Both labels are reset to the default colour first, and a label is highlighted
                // only when the fragment at that position is one of the two checked types. The
                // position is then stored for onPageScrolled.
                resetTextView();
                Fragment fragment = mFragmentList.get(position);
                if (fragment instanceof ListFragment) {
                    mTabChatTv.setTextColor(getResources().getColor(R.color.main_cheng));
                } else if (fragment instanceof ListFragment2) {
                    mTabFriendTv.setTextColor(getResources().getColor(R.color.main_cheng));
                }
                currentIndex = position;

            }
        });

        mPageVp.setCurrentItem(0);
        //设置当前fragment的下标为0
    }

    private void initTabLineWidth(int i) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the current window width in pixels, so the underline is resized to the present
        // orientation each time init() runs.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        mTabLineIv.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // On a 1080 px screen the line is 540-180 = 360 px wide. With a single tab, the left
        // margin becomes 540-180 = 360, which centres the line across the full width.
        int width = screenWidth / 2 - 180;
        if (i == 1){ linearParams.leftMargin = (int) (screenWidth * 1.0 / 2 - width/2f);}
        linearParams.width =width;
        mTabLineIv.setLayoutParams(linearParams);
    }

    private void resetTextView() {
        mTabChatTv.setTextColor(getResources().getColor(R.color.text_333333));
        mTabFriendTv.setTextColor(getResources().getColor(R.color.text_333333));
    }

    @Override
    public void FSendMessageValue(int add) {
        // The argument is ignored: any message from a tab fragment only pauses the video, and only
        // while it is playing.
        if (mAliyunVodPlayerView.isPlaying()) {
            mAliyunVodPlayerView.pause();
        }
    }


    /**
     * 视频播放结束回调
     */
    private void onCompletion() {
        // The null check covers a completion event that arrives after onDestroy has cleared the
        // player.
        if (null != mAliyunVodPlayerView) {
            mAliyunVodPlayerView.showReplay();
        }
        ShowReward();
    }

    private void GetIntegral() {
        Map<String, String> params = new HashMap<>();
        // Reports the finished video task for the stored user. The result is handled only through
        // the callback below, and a network failure just shows a toast.
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("type", "2");
        params.put("score", "2");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.MAIN_USERINFO_INTEGRALTASK_NEW;
        ((GetBuilder) OkHttpUtils.get()
                .url(url))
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
                        GsonResultok mGsonResulto = gson.fromJson(response, GsonResultok.class);
                        int code = mGsonResulto.getCode();
                        // On code 2000 a per-user flag is stored so that ShowReward makes no
                        // further requests for this user, a refresh marker is saved, and a custom
                        // centred toast shows the +2 points.
                        if (code == 2000) {
                            SharepUtils.setBoolean(mContext, "coursetaskfinish" + SharepUtils.getUserUSER_ID(mContext), true);
                            SharepUtils.setString_info(PlayActivity.this, "1", "home_userinfo_refresh");
                            Toast toast = new Toast(mContext);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            LayoutInflater inflater = LayoutInflater.from(PlayActivity.this);
                            View layout = inflater.inflate(R.layout.activity_me_task_get,
                                    null);
                            ImageView iv_toast = layout.findViewById(R.id.iv_toast);
                            TextView tv_toast_explain = layout.findViewById(R.id.tv_toast_explain);
                            tv_toast_explain.setText("今日学习视频任务已完成");
                            TextView tv_toast_score = layout.findViewById(R.id.tv_toast_score);
                            tv_toast_score.setText("积分+2");
                            toast.setView(layout);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                });
    }

    private void ShowReward() {
        // The flag key includes the user id, so each account that logs in on the device gets its
        // own one-time request; the flag defaults to false, so the first completion always sends
        // the request.
        boolean done = SharepUtils.getBoolean(mContext, "coursetaskfinish" + SharepUtils.getUserUSER_ID(mContext), false);
        if (!done) {
            GetIntegral();
        }
    }

    /**
     * 页面切换回来回调
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the portrait or landscape layout in case the orientation changed while the
        // activity was in the background.
        updatePlayerViewMode();
        if (null != mAliyunVodPlayerView) {
            mAliyunVodPlayerView.onResume();
        }
        // A flag set in onPause leads to one fresh credential request on return, and it is cleared
        // first so that later resumes do not repeat it.
        if (is_show_2) {
            is_show_2 = false;
            GetVideoPlayInfo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (is_show_1) {
            is_show_1 = false;
            is_show_2 = true;
        }
    }

    /**
     * 页面停止回调
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (null != mAliyunVodPlayerView) {
            mAliyunVodPlayerView.onStop();
        }
    }

    /**
     * 当手机配置发生变化时，如手机横竖屏转化时回调
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePlayerViewMode();
    }

    /**
     * 当页面的window焦点发生变化时会回调
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updatePlayerViewMode();
    }

    /**
     * 更新播放器界面
     */
    private void updatePlayerViewMode() {
        // Portrait shows the system bars with the player as a 16:9 strip above the tabs. Landscape
        // hides the bars, fills the screen with the player and hides the pager. It is called on
        // resume, configuration change and focus change, so the flags are reapplied each time.
        if (mAliyunVodPlayerView != null) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //手动取消全屏状态栏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                LinearLayout.LayoutParams mVideoParams = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                // The height follows the screen width at 16:9; for example, a 1080 px width gives
                // 1080*9/16 = 607.5, truncated to 607.
                mVideoParams.height = (int) (((float) ScreenUtils.getWidth(this)) * 9.0f / 16.0f);
                mVideoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mPageVp.setVisibility(View.VISIBLE);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //手动设置全屏状态栏
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                LinearLayout.LayoutParams mVideoParams = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                mVideoParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mVideoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // INVISIBLE hides the tabs without removing them from the layout, and the player
                // is sized to match the parent.
                mPageVp.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 页面销毁回调
     */

    @Override
    protected void onDestroy() {
        // The player is released and the field set to null before super.onDestroy, so later
        // callbacks that check for null skip the player.
        if (null != mAliyunVodPlayerView) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
        UMShareAPI.get(this).release();
        super.onDestroy();
    }


    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the player view reports that it did not handle the key, the method returns false
        // without calling super, which skips the activity's default handling such as finishing on
        // back. Otherwise super decides.
        if (null != mAliyunVodPlayerView && !mAliyunVodPlayerView.onKeyDown(keyCode, event)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void onStopped() {

    }


    private void onSeekStart(int position) {

    }


    private void onSeekComplete() {

    }


    private void onStsRetrySuccess(String mVid, String akid, String akSecret, String token) {
        // Builds the credential source from the fetched values with a fixed region; the null check
        // skips it if the activity has already been destroyed.
        VidSts vidSts = new VidSts();
        vidSts.setVid(mVid);
        vidSts.setAccessKeyId(akid);
        vidSts.setAccessKeySecret(akSecret);
        vidSts.setSecurityToken(token);
        vidSts.setRegion("cn-shanghai");
        if (null != mAliyunVodPlayerView) {
            mAliyunVodPlayerView.setVidSts(vidSts);
        }
    }


    private void onUrlTimeExpired(String mVid, String mQuality) {
        // Any expired-URL case is handled by fetching a new set of credentials instead of reusing
        // the video id and quality passed in.
        GetVideoPlayInfo();
    }


    private void onTipsViewClick() {
        finish();
    }


    private void onTimExpiredError() {
        // Expired credentials are replaced by requesting new ones, which GetVideoPlayInfo hands
        // back to the player through onStsRetrySuccess.
        GetVideoPlayInfo();
    }

    private void onPlayStateSwitch(int playerState) {

    }


    private void onPrepared() {

    }


    private void goneMore() {
        if (showMoreDialog != null && showMoreDialog.isShowing()) {
            showMoreDialog.dismiss();
        }

    }

    private void showMore(final PlayActivity activity) {
        //弹出更多对话框
        showMoreDialog = new AlivcShowMoreDialog(activity);
        AliyunShowMoreValue mAlivcShowMoreValue = new AliyunShowMoreValue();
        // The dialog model is seeded with the player's current speed so that the dialog opens
        // showing the active rate.
        mAlivcShowMoreValue.setSpeed(mAliyunVodPlayerView.getCurrentSpeed());
        ShowMoreView showMoreView = new ShowMoreView(activity, mAlivcShowMoreValue);
        showMoreDialog.setContentView(showMoreView);
        showMoreDialog.show();

        //设置界面按钮监听
        showMoreView.setOnSpeedCheckedChangedListener((radioGroup, checkedId) -> {

            // Each speed radio button maps to one player speed; the dialog closes after any
            // checked change, including an id not listed here.
            if (checkedId == R.id.rb_speed_normal) {
                mAliyunVodPlayerView.changeSpeed(SpeedValue.One);
            } else if (checkedId == R.id.rb_speed_onequartern) {
                mAliyunVodPlayerView.changeSpeed(SpeedValue.OneQuartern);

            } else if (checkedId == R.id.rb_speed_onehalf) {
                mAliyunVodPlayerView.changeSpeed(SpeedValue.OneHalf);

            } else if (checkedId == R.id.rb_speed_seven_five) {
                mAliyunVodPlayerView.changeSpeed(SpeedValue.OneSevenFive);
            } else if (checkedId == R.id.rb_speed_twice) {
                mAliyunVodPlayerView.changeSpeed(SpeedValue.Twice);
            }
            showMoreDialog.dismiss();
        });

    }

    private void onError(ErrorInfo errorInfo) {
        LogU.Le("aliyunPlayerSvity", "onError=" + errorInfo.getCode().getValue());
        if (errorInfo.getCode().getValue() == ErrorCode.ERROR_SERVER_POP_UNKNOWN.getValue()) {
        }
    }

    private static class MyStoppedListener implements OnStoppedListener {
        /**
         * Holds the activity weakly, like every listener class below; each one forwards the event
         * only while the activity can still be reached.
         */
        private final WeakReference<PlayActivity> activityWeakReference;

        public MyStoppedListener(PlayActivity skinActivity) {
            activityWeakReference = new WeakReference<>(skinActivity);
        }

        @Override
        public void onStop() {

            PlayActivity playAdvancedActivity = activityWeakReference.get();
            if (playAdvancedActivity != null) {
                playAdvancedActivity.onStopped();
            }
        }
    }

    /**
     * 封面返回按钮
     */
    private static class MyOnTipsViewBackClickListener implements OnTipsViewBackClickListener {
        private final WeakReference<PlayActivity> weakReference;

        public MyOnTipsViewBackClickListener(PlayActivity aliyunPlayerSkinActivity) {
            weakReference = new WeakReference<>(aliyunPlayerSkinActivity);
        }

        @Override
        public void onBackClick() {
            PlayActivity activity = weakReference.get();
            if (activity != null) {
                activity.onTipsViewClick();
            }
        }
    }

    /**
     * 更多界面
     */
    private static class MyShowMoreClickListener implements ControlView.OnShowMoreClickListener {
        WeakReference<PlayActivity> weakReference;

        MyShowMoreClickListener(PlayActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void showMore() {
            PlayActivity activity = weakReference.get();
            if (activity != null) {
                // A click is dropped when FastClickUtil.isFastClick returns true, so rapid taps do
                // not stack several dialogs.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                activity.showMore(activity);
            }
        }

        @Override
        public void goneMore() {
            PlayActivity activity = weakReference.get();
            if (activity != null) {
                activity.goneMore();
            }
        }
    }

    /**
     * 重试回调
     */
    private class MyOnTipClickListener implements TipsView.OnTipClickListener {
        private final WeakReference<PlayActivity> weakReference;

        public MyOnTipClickListener(PlayActivity aliyunPlayerSkinActivity) {
            weakReference = new WeakReference<>(aliyunPlayerSkinActivity);
        }

        @Override
        public void onContinuePlay() {

        }

        @Override
        public void onStopPlay() {

        }

        @Override
        public void onRetryPlay(int errorCode) {
            PlayActivity activity = weakReference.get();
            if (activity != null) {
                // A loading timeout is retried on the existing source; any other error code
                // fetches new credentials first.
                if (errorCode == ErrorCode.ERROR_LOADING_TIMEOUT.getValue()) {
                    activity.mAliyunVodPlayerView.reTry();
                } else {
                    GetVideoPlayInfo();
                }
            }
        }

        @Override
        public void onReplay() {

        }

        @Override
        public void onRefreshSts() {

        }

        @Override
        public void onWait() {

        }

        @Override
        public void onExit() {
            // The exit tip closes the activity only while it can still be reached through the weak
            // reference.
            PlayActivity activity = weakReference.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * 播放器错误代理
     */
    private static class MyOnErrorListener implements IPlayer.OnErrorListener {
        private final WeakReference<PlayActivity> weakReference;

        public MyOnErrorListener(PlayActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            PlayActivity activity = weakReference.get();
            if (activity != null) {
                activity.onError(errorInfo);
            }
        }
    }

    /**
     * Sts或者Auth过期
     */
    public static class MyOnTimeExpiredErrorListener implements AliyunVodPlayerView.OnTimeExpiredErrorListener {

        WeakReference<PlayActivity> weakReference;

        public MyOnTimeExpiredErrorListener(PlayActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onTimeExpiredError() {
            PlayActivity activity = weakReference.get();
            if (activity != null) {
                activity.onTimExpiredError();
            }
        }
    }

    /**
     * 播放器播放状态，播放（播暂停）
     */
    private static class MyPlayStateBtnClickListener implements AliyunVodPlayerView.OnPlayStateBtnClickListener {
        WeakReference<PlayActivity> weakReference;

        MyPlayStateBtnClickListener(PlayActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onPlayBtnClick(int playerState) {
            PlayActivity activity = weakReference.get();
            if (activity != null) {
                activity.onPlayStateSwitch(playerState);
            }
        }
    }

    private static class MyCompletionListener implements IPlayer.OnCompletionListener {
        private final WeakReference<PlayActivity> activityWeakReference;

        public MyCompletionListener(PlayActivity skinActivity) {
            activityWeakReference = new WeakReference<>(skinActivity);
        }

        @Override
        public void onCompletion() {
            PlayActivity playAdvancedActivity = activityWeakReference.get();
            if (playAdvancedActivity != null) {
                playAdvancedActivity.onCompletion();
            }
        }
    }

    private static class MySeekStartListener implements AliyunVodPlayerView.OnSeekStartListener {
        WeakReference<PlayActivity> weakReference;

        MySeekStartListener(PlayActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onSeekStart(int position) {
            PlayActivity activity = weakReference.get();
            if (activity != null) {
                activity.onSeekStart(position);
            }

        }
    }

    private static class MySeekCompleteListener implements IPlayer.OnSeekCompleteListener {
        WeakReference<PlayActivity> weakReference;

        MySeekCompleteListener(PlayActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onSeekComplete() {
            PlayActivity activity = weakReference.get();
            if (activity != null) {
                activity.onSeekComplete();
            }

        }
    }

    /**
     * 开始播放
     */
    private static class MyPrepareListener implements IPlayer.OnPreparedListener {
        private final WeakReference<PlayActivity> activityWeakReference;

        public MyPrepareListener(PlayActivity skinActivity) {
            activityWeakReference = new WeakReference<>(skinActivity);
        }

        @Override
        public void onPrepared() {
            PlayActivity playAdvancedActivity = activityWeakReference.get();
            if (playAdvancedActivity != null) {
                playAdvancedActivity.onPrepared();
            }
        }
    }

    /**
     * 视频信息，知识点和练习地址
     */
    public void GetVideoInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        // Requests the tab URLs, class id and practice flag for the video; the result is applied
        // only in the callback, and init() runs only on code 2000.
        params.put("video_id", cid);
        // fromtop is added only for launches from the reading tool; in that case the response also
        // supplies the tab show flags.
        if (fromDianduTool) {
            params.put("fromtop", "1");
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.COURSE_VIDEOINFO;
        ((GetBuilder) OkHttpUtils.get()
                .url(url))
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
                        CourseVideoInfo mCourseVideoInfo = gson.fromJson(response, CourseVideoInfo.class);
                        int code = mCourseVideoInfo.getCode();
                        if (code == 2000) {
                            class_id = mCourseVideoInfo.getData().getClass_id();
                            practice_url = mCourseVideoInfo.getData().getPractice_url();
                            knowledge_points_url = mCourseVideoInfo.getData().getKnowledge_points_url();
                            has_lianxi = mCourseVideoInfo.getData().getHas_lianxi();
                            // Swiping is turned off when has_lianxi equals "1", because the second
                            // tab then opens the practice screen instead of a page.
                            mPageVp.setSwipeEnabled(!"1".equals(has_lianxi));
                            // Intent-supplied show flags are kept unless the launch came from the
                            // reading tool, in which case the server values replace them before
                            // init() reads them.
                            if (fromDianduTool) {
                                knowledgeShow = mCourseVideoInfo.getData().getKnowledge_show();
                                practiceShow = mCourseVideoInfo.getData().getPractice_show();
                            }
                            init();
                        } else {
                            // Any code other than 2000 shows the server message with "!" appended
                            // and leaves the pager unchanged.
                            ToastUtil.showShort(PlayActivity.this, mCourseVideoInfo.getMsg() + "!");
                        }
                    }
                });
    }

    /**
     * 视频播放连接
     */
    public void GetVideoPlayInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("video_id", cid);
        // bookid_self is sent only when the app_name_s resource equals "dx", using the stored
        // main_1_bookid value.
        if ("dx".equals(getString(R.string.app_name_s))) {
            params.put("bookid_self", SharepUtils.getString_info(this, "main_1_bookid"));
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.COURSE_VIDEOBYSTS;
        ((GetBuilder) OkHttpUtils.get()
                .url(url))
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
                        // Everything from parsing to passing credentials to the player is inside
                        // the try, so any exception, such as a response without a data object,
                        // ends in the purchase toast below.
                        try {
                            CourseVideoPlayInfoSts mCourseVideoPlayInfoSts = gson.fromJson(response,
                                    CourseVideoPlayInfoSts.class);
                            int code = mCourseVideoPlayInfoSts.getCode();
                            // the response carries STS credentials, so only the code is logged
                            LogU.Le("PlayActivity", "code=" + code);
                            if (code == 2000) {
                                // On code 2000 a statistics record with type "3" and this video id
                                // is written, and then the credentials go to the player.
                                JsonFileUtils.createJson(mContext,TongjiBean.Companion.getInstance("3","","",cid));
                                onStsRetrySuccess(mCourseVideoPlayInfoSts.getData().getVid(), mCourseVideoPlayInfoSts.getData().getAccessKeyId(),
                                        mCourseVideoPlayInfoSts.getData().getAccessKeySecret(), mCourseVideoPlayInfoSts.getData().getSecurityToken());
                            } else if (code == 2099) {
                                // Code 2099 clears the local login state and then asks the user to
                                // log in again.
                                HttpUtils.AgainLogin2();
                                HttpUtils.showExitLoginDialog(PlayActivity.this, "检测到账号在其他设备登录，请重新登录", 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShort(getApplicationContext(), "该视频为收费视频，请购买后观看");
                        }

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled: result code 1 refetches the play credentials and the
        // video info, and any other result for request 1 closes the activity.
        if (requestCode == 1) {
            if (resultCode == 1) {
                GetVideoPlayInfo();
                // Calling GetVideoInfo again runs init() again, which rebuilds mFragmentList.
                GetVideoInfo();
            } else {
                finish();
            }
        }

    }
}
