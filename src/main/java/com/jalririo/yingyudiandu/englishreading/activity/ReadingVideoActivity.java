/*
 * Plays one reading video, either from a local URL passed in the launching intent or from a video
 * id whose short-lived STS credentials are fetched over HTTP and handed to the player view.
 * onCreate wires up the player view and a set of static listener classes. Each listener holds the
 * activity only through a WeakReference and forwards player events to a private handler here.
 * Those handlers share the overlay play button iv_play and the gone flag, which decides whether a
 * prepare event may reveal that button. Lifecycle callbacks pause and resume the player through
 * pause_video, and orientation changes switch the view between a 16:9 portrait box and full
 * screen.
 */
package com.jalririo.yingyudiandu.englishreading.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode;
import com.aliyun.player.aliyunplayerbase.view.tipsview.OnTipsViewBackClickListener;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.aliyun.vodplayerview.listener.OnAutoPlayListener;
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
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.TongjiBean;
import com.jalririo.yingyudiandu.course.bean.CourseVideoPlayInfoSts;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ReadingVideoActivity extends BaseActivity {
    /**
     * Assigned in initAliyunPlayerView from the layout; every later handler null-checks it or
     * assumes onCreate has already run.
     */
    private AliyunVodPlayerView mAliyunVodPlayerView = null;
    /**
     * Set only when onPause actually paused a playing video, so onResume resumes playback in just
     * that case and leaves a video the user paused alone.
     */
    private boolean pause_video;
    /**
     * While true, onPrepared leaves iv_play hidden. onGone and onSeekStart set it, and only
     * onSeekComplete clears it.
     */
    private boolean gone = false;
    /**
     * Holds the dialog from the latest showMore call so goneMore can dismiss it; null until the
     * first call.
     */
    private AlivcShowMoreDialog showMoreDialog;
    /**
     * Overlay play button whose visibility is driven by the prepare, auto-play, seek, play-state
     * and network-tip handlers.
     */
    private ImageView iv_play;
    /**
     * Bottom bar shown in portrait and hidden in landscape by updatePlayerViewMode.
     */
    private LinearLayout ll_bottom;
    /**
     * Kept for the activity's lifetime so an expired-credential callback can request new
     * credentials for the same id; stays null when a local video_url was given.
     */
    private String video_id;
    /**
     * Container whose background updatePlayerViewMode switches between a translucent dark colour
     * in portrait and opaque black in landscape.
     */
    private RelativeLayout rv_dianduvideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_video);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Found before onResume, because updatePlayerViewMode recolours this view on every resume,
        // focus change and configuration change.
        rv_dianduvideo = findViewById(R.id.rv_dianduvideo);
        // Must run before either source is set, because both branches use mAliyunVodPlayerView and
        // ll_bottom, which this method assigns.
        initAliyunPlayerView();
        //传入本地视频地址
        if (bundle != null && bundle.containsKey("video_url")) {
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(bundle.getString("video_url"));
            mAliyunVodPlayerView.setLocalSource(urlSource);
            ll_bottom.setVisibility(View.GONE);
        } else {

            // getStringExtra yields null when the extra is absent, and that null is passed
            // straight into the request map.
            video_id = intent.getStringExtra("video_id");
            GetVideoPlayInfo(video_id);

        }
    }

    /**
     * Does nothing when no dialog has been built yet or it is already closed, so it can be called
     * at any time.
     */
    private void goneMore() {
        if (showMoreDialog != null&&showMoreDialog.isShowing()) {
            showMoreDialog.dismiss();
        }
    }

    /**
     * Builds a fresh dialog on every call, preselects the player's current speed through
     * AliyunShowMoreValue, and replaces showMoreDialog with it. The checked listener maps each of
     * five radio ids to a SpeedValue and then closes the dialog. An id that matches none of the
     * branches still closes the dialog without changing the speed.
     */
    private void showMore(final ReadingVideoActivity skinActivity) {
        showMoreDialog = new AlivcShowMoreDialog(skinActivity);
        AliyunShowMoreValue value = new AliyunShowMoreValue();
        value.setSpeed(mAliyunVodPlayerView.getCurrentSpeed());
        ShowMoreView showMoreView = new ShowMoreView(skinActivity, value);
        showMoreDialog.setContentView(showMoreView);
        showMoreDialog.show();
        showMoreView.setOnSpeedCheckedChangedListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_speed_normal) {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.One);
                } else if (checkedId == R.id.rb_speed_onequartern) {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.OneQuartern);
                } else if (checkedId == R.id.rb_speed_onehalf) {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.OneHalf);
                } else if (checkedId == R.id.rb_speed_twice) {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.Twice);
                } else if (checkedId == R.id.rb_speed_seven_five) {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.OneSevenFive);

                }
                showMoreDialog.dismiss();
            }
        });
    }

    /**
     * Looks up the overlay controls, registers all player listeners and sets the watermark. Each
     * listener receives this activity but keeps only a weak reference to it.
     */
    private void initAliyunPlayerView() {
        iv_play = (ImageView) findViewById(R.id.iv_play);
        // Starts hidden; onPrepared reveals it once the player reports that the video is ready.
        iv_play.setVisibility(View.GONE);

        // Tapping the overlay button hides it and starts playback; the null check guards against
        // the view not having been assigned.
        iv_play.setOnClickListener(v -> {
            if (mAliyunVodPlayerView != null) {
                iv_play.setVisibility(View.GONE);
                mAliyunVodPlayerView.start();
            }
        });
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        LinearLayout bt_fullscreen = (LinearLayout) findViewById(R.id.bt_fullscreen);
        TextView bt_back = (TextView) findViewById(R.id.bt_back);
        bt_fullscreen.setOnClickListener(v -> mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Full, false));//横屏播放
        // Leaves the page with the same fade transition that onTipsViewClick uses outside full
        // screen.
        bt_back.setOnClickListener(v -> {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });
        mAliyunVodPlayerView = (AliyunVodPlayerView) findViewById(R.id.video_view);
        mAliyunVodPlayerView.setKeepScreenOn(true);
        // With auto-play on, AutoPlayListener fires when playback begins without a tap, and
        // onAutoPlay then hides iv_play.
        mAliyunVodPlayerView.setAutoPlay(true); //自动播放开关
        mAliyunVodPlayerView.needOnlyFullScreenPlay(false);  //是否需要只能全屏播放功能
        mAliyunVodPlayerView.setOnPreparedListener(new MyPrepareListener(this));  //视频准备监听
        mAliyunVodPlayerView.setClickNetTipConnect(new MyClickNetTipConnect(this));  //点击网络提示连接网络的监听
        mAliyunVodPlayerView.setOnCompletionListener(new MyCompletionListener(this));  //播放完成监听
        mAliyunVodPlayerView.setOnAutoPlayListener(new AutoPlayListener(this));   //自动播放监听
        mAliyunVodPlayerView.setOnStoppedListener(new MyStoppedListener(this));   //播放停止监听
        mAliyunVodPlayerView.setOrientationChangeListener(new MyOrientationChangeListener(this)); //屏幕方向切换监听
        mAliyunVodPlayerView.setOnTimeExpiredErrorListener(new MyOnTimeExpiredErrorListener(this));  //视频过期失效监听
        mAliyunVodPlayerView.setOnPlayStateBtnClickListener(new MyPlayStateBtnClickListener(this));  //播放与暂停监听
        mAliyunVodPlayerView.setOnShowMoreClickListener(new MyShowMoreClickLisener(this)); //更多按钮监听
        // Seek start and seek complete work as a pair: together they set and clear gone around a
        // drag.
        mAliyunVodPlayerView.setOnSeekCompleteListener(new MySeekCompleteListener(this));  //seek（跳）完成监听
        //设置播放器返回事件监听
        mAliyunVodPlayerView.setOnTipsViewBackClickListener(new MyOnTipsViewBackClickListener(this));
        //设置播放器界面拖动seekBar监听事件
        mAliyunVodPlayerView.setOnSeekStartListener(new MySeekStartListener(this)); //seek开始监听

        // 开启播放器日志
        mAliyunVodPlayerView.enableNativeLog();

        //设置水印
        String mask_id = SharepUtils.getString_info(this, "mask_id");
        // The watermark is the app name alone, or the app name followed by "_" and mask_id when a
        // non-empty mask_id is stored; for mask_id "42" it becomes the app name plus "_42".
        String shuiyin;
        if (mask_id != null && !mask_id.isEmpty()) {
            shuiyin = getString(R.string.app_name) + "_" + mask_id;
        } else {
            shuiyin = getString(R.string.app_name);
        }
        mAliyunVodPlayerView.setShuiYin(shuiyin);
    }

    private void onPrepared() {

        if (mAliyunVodPlayerView != null) {
            // Suppresses the button after a network-tip click or during a seek, so it doesn't
            // appear over those states.
            if (gone) {
                return;
            }
            // The visibility check only avoids a redundant set; repeated prepare events leave the
            // button visible either way.
            if (iv_play.getVisibility() != View.VISIBLE) {
                iv_play.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Called when the network tip is clicked. Setting gone keeps iv_play hidden through later
     * prepare events until a seek completes and clears it.
     */
    private void onGone() {
        iv_play.setVisibility(View.GONE);
        gone = true;
    }


    /**
     * Registered for orientation changes, although the layout itself is adjusted in
     * updatePlayerViewMode from the configuration, focus and resume callbacks.
     */
    private static class MyOrientationChangeListener
            implements AliyunVodPlayerView.OnOrientationChangeListener {

        private final WeakReference<ReadingVideoActivity> activityWeakReference;

        public MyOrientationChangeListener(ReadingVideoActivity skinActivity) {
            activityWeakReference = new WeakReference<ReadingVideoActivity>(skinActivity);
        }

        @Override
        public void orientationChange(boolean from, AliyunScreenMode currentMode) {
            ReadingVideoActivity skinActivity = activityWeakReference.get();
        }
    }


    private static class AutoPlayListener implements OnAutoPlayListener {

        /**
         * Weak reference so the player view's listener doesn't keep a finished activity reachable;
         * a null result means the callback is ignored.
         */
        private final WeakReference<ReadingVideoActivity> activityWeakReference;

        public AutoPlayListener(ReadingVideoActivity skinActivity) {
            activityWeakReference = new WeakReference<ReadingVideoActivity>(skinActivity);
        }

        @Override
        public void onAutoPlayStarted() {
            ReadingVideoActivity skinActivity = activityWeakReference.get();
            if (skinActivity != null) {
                skinActivity.onAutoPlay();
            }
        }

    }

    /**
     * Playback started by itself, so the manual play button is not needed.
     */
    private void onAutoPlay() {
        iv_play.setVisibility(View.GONE);
    }

    private static class MyStoppedListener implements OnStoppedListener {

        private final WeakReference<ReadingVideoActivity> activityWeakReference;

        public MyStoppedListener(ReadingVideoActivity skinActivity) {
            activityWeakReference = new WeakReference<ReadingVideoActivity>(skinActivity);
        }

        @Override
        public void onStop() {
            ReadingVideoActivity skinActivity = activityWeakReference.get();
            if (skinActivity != null) {
                skinActivity.onStopped();
            }
        }

    }

    private void onStopped() {
    }

    private static class MyCompletionListener implements IPlayer.OnCompletionListener {

        private final WeakReference<ReadingVideoActivity> activityWeakReference;

        public MyCompletionListener(ReadingVideoActivity skinActivity) {
            activityWeakReference = new WeakReference<ReadingVideoActivity>(skinActivity);
        }


        @Override
        public void onCompletion() {
            ReadingVideoActivity skinActivity = activityWeakReference.get();
            if (skinActivity != null) {
                skinActivity.onCompletion();
            }
        }
    }

    /**
     * 完成回调
     */
    private void onCompletion() {
        // showReplay presents the player's replay control once the video ends; the null check
        // guards against a null view.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.showReplay();
        }

    }

    /**
     * 获取STS播放凭证并设置播放源
     */
    private void GetVideoPlayInfo(String video_id) {
        // The request carries the stored user id and key plus the video id as parameters, with
        // 8-second connect and read timeouts.
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", SharepUtils.getUserUSER_ID(ReadingVideoActivity.this));
        map.put("key", SharepUtils.getUserUSER_KEY(ReadingVideoActivity.this));
        map.put("video_id", video_id);
        String url = NetConfig.DIANDU_VIDEOBYSTS;
        OkHttpUtils.get().url(url).params(map).headers(headers).build().connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only shows a toast; nothing retries it, and the player keeps
                // whatever source it had.
                ToastUtil.showShort(getApplicationContext(), "网络连接失败，请检查网络后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                try {
                    CourseVideoPlayInfoSts courseVideoInfo = gson.fromJson(response, CourseVideoPlayInfoSts.class);
                    // Only code 2000 proceeds. Before the credentials reach the player, a
                    // TongjiBean built from "3" and video_id is written through
                    // JsonFileUtils.createJson. Any other code shows the server's msg instead.
                    if (courseVideoInfo.getCode() == 2000) {
                        JsonFileUtils.createJson(ReadingVideoActivity.this, TongjiBean.Companion.getInstance("3", "", "",video_id));
                        onStsRetrySuccess(courseVideoInfo.getData().getVid(), courseVideoInfo.getData().getAccessKeyId(), courseVideoInfo.getData().getAccessKeySecret(), courseVideoInfo.getData().getSecurityToken(), courseVideoInfo.getData().getRegion());
                    } else {
                        ToastUtil.showShort(getApplicationContext(), courseVideoInfo.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 重试或刷新成功
     */
    private void onStsRetrySuccess(String mVid, String akid, String akSecret, String token, String region) {
        // Packs the five credential fields into a VidSts and sets it as the player's source. Both
        // the first load and renewal after onTimExpiredError arrive here through GetVideoPlayInfo.
        VidSts vidSts = new VidSts();
        vidSts.setVid(mVid);
        vidSts.setAccessKeyId(akid);
        vidSts.setAccessKeySecret(akSecret);
        vidSts.setSecurityToken(token);
        vidSts.setRegion(region);
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.setVidSts(vidSts);

        }
    }


    /**
     * 视频准备完成监听
     */
    private static class MyPrepareListener implements IPlayer.OnPreparedListener {

        private final WeakReference<ReadingVideoActivity> activityWeakReference;

        public MyPrepareListener(ReadingVideoActivity skinActivity) {
            activityWeakReference = new WeakReference<ReadingVideoActivity>(skinActivity);
        }

        @Override
        public void onPrepared() {
            // A null reference means the activity has already been collected, and the event is
            // dropped.
            ReadingVideoActivity skinActivity = activityWeakReference.get();
            if (skinActivity != null) {
                skinActivity.onPrepared();
            }
        }
    }

    /**
     * 网络提示点击后隐藏播放按钮
     */
    private static class MyClickNetTipConnect implements AliyunVodPlayerView.GoneListener {

        /**
         * Fires when the player's network tip is clicked and routes the event to onGone.
         */
        WeakReference<ReadingVideoActivity> weakReference;

        public MyClickNetTipConnect(ReadingVideoActivity skinActivity) {
            weakReference = new WeakReference<>(skinActivity);
        }

        @Override
        public void onGone() {
            ReadingVideoActivity skinActivity = weakReference.get();
            if (skinActivity != null) {
                skinActivity.onGone();
            }
        }
    }


    /**
     * 播放/暂停按钮点击监听
     */
    private static class MyPlayStateBtnClickListener implements AliyunVodPlayerView.OnPlayStateBtnClickListener {
        /**
         * Passes the player's integer state through unchanged to onPlayStateSwitch.
         */
        WeakReference<ReadingVideoActivity> weakReference;

        MyPlayStateBtnClickListener(ReadingVideoActivity skinActivity) {
            weakReference = new WeakReference<>(skinActivity);
        }
        @Override
        public void onPlayBtnClick(int playerState) {
            ReadingVideoActivity skinActivity = weakReference.get();
            if (skinActivity != null) {
                skinActivity.onPlayStateSwitch(playerState);
            }
        }
    }

    /**
     * 根据播放状态切换播放按钮显示
     */
    private void onPlayStateSwitch(int playerState) {
        // State 3 shows the overlay button, states 2 and 4 hide it, and any other state leaves it
        // as it is; for example, a click reporting 3 reveals iv_play.
        if (2 == playerState) {
            iv_play.setVisibility(View.GONE);
        } else if (3 == playerState) {
            iv_play.setVisibility(View.VISIBLE);
        } else if (4 == playerState) {
            iv_play.setVisibility(View.GONE);
        }
    }

    /**
     * 点击更多
     */
    private static class MyShowMoreClickLisener implements ControlView.OnShowMoreClickListener {
        WeakReference<ReadingVideoActivity> weakReference;

        MyShowMoreClickLisener(ReadingVideoActivity skinActivity) {
            weakReference = new WeakReference<>(skinActivity);
        }

        @Override
        public void showMore() {
            ReadingVideoActivity skinActivity = weakReference.get();
            if (skinActivity != null) {
                // When FastClickUtil.isFastClick() returns true the tap is ignored, so a quick
                // double tap builds only one dialog.
                if (FastClickUtil.isFastClick()){
                    return;
                }
                skinActivity.showMore(skinActivity);
            }
        }

        @Override
        public void goneMore() {
            ReadingVideoActivity skinActivity = weakReference.get();
            if (skinActivity != null) {
                skinActivity.goneMore();
            }

        }
    }


    /**
     * seek完成监听
     */
    private static class MySeekCompleteListener implements IPlayer.OnSeekCompleteListener {
        WeakReference<ReadingVideoActivity> weakReference;

        MySeekCompleteListener(ReadingVideoActivity skinActivity) {
            weakReference = new WeakReference<>(skinActivity);
        }

        @Override
        public void onSeekComplete() {
            ReadingVideoActivity skinActivity = weakReference.get();
            if (skinActivity != null) {
                skinActivity.onSeekComplete();
            }
        }
    }


    /**
     * 提示界面点击返回按钮回调
     */
    private static class MyOnTipsViewBackClickListener implements OnTipsViewBackClickListener {
        //弱引用，解决内存泄漏
        private final WeakReference<ReadingVideoActivity> weakReference;

        public MyOnTipsViewBackClickListener(ReadingVideoActivity aliyunPlayerSkinActivity) {
            weakReference = new WeakReference<ReadingVideoActivity>(aliyunPlayerSkinActivity);
        }

        @Override
        public void onBackClick() {
            ReadingVideoActivity skinActivity = weakReference.get();
            if (skinActivity != null) {
                skinActivity.onTipsViewClick();
            }
        }
    }

    public static class MyOnTimeExpiredErrorListener implements AliyunVodPlayerView.OnTimeExpiredErrorListener {

        /**
         * Forwards expiry of the STS credentials to the activity so it can fetch new ones.
         */
        WeakReference<ReadingVideoActivity> weakReference;

        public MyOnTimeExpiredErrorListener(ReadingVideoActivity skinActivity) {
            weakReference = new WeakReference<>(skinActivity);
        }

        @Override
        public void onTimeExpiredError() {
            ReadingVideoActivity skinActivity = weakReference.get();
            if (skinActivity != null) {
                skinActivity.onTimExpiredError();
            }
        }
    }

    /**
     * Renews expired credentials by requesting them again for the stored video_id; a successful
     * reply then sets a fresh VidSts on the player.
     */
    private void onTimExpiredError() {
        GetVideoPlayInfo(video_id);
    }


    private static class MySeekStartListener implements AliyunVodPlayerView.OnSeekStartListener {

        WeakReference<ReadingVideoActivity> weakReference;

        MySeekStartListener(ReadingVideoActivity skinActivity) {
            weakReference = new WeakReference<>(skinActivity);
        }

        @Override
        public void onSeekStart(int position) {
            ReadingVideoActivity skinActivity = weakReference.get();
            if (skinActivity != null) {
                skinActivity.onSeekStart();
            }
        }
    }

    /**
     * 拖动进度时候
     */
    private void onSeekStart() {
        // Marks a seek as in progress so that a prepare event during the drag cannot show iv_play.
        gone = true;
        iv_play.setVisibility(View.GONE);
    }

    /**
     * 拖动完成
     */
    private void onSeekComplete() {
        // Ends the seek state: the button stays hidden and gone is cleared, which also lifts the
        // block set by onGone.
        iv_play.setVisibility(View.GONE);
        gone = false;
    }

    /**
     * 播放器返回监听
     */
    private void onTipsViewClick() {
        //全屏时先退出全屏，否则返回上一级页面
        if (mAliyunVodPlayerView.getScreenMode() == AliyunScreenMode.Full) {
            mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Small, false);
        } else {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each configuration change, window focus change and resume re-applies the layout for the
        // current orientation, so the view's size follows rotation and returning to the page.
        updatePlayerViewMode();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updatePlayerViewMode();
    }

    /**
     * 播放器生命周期配置
     **/
    @Override
    protected void onResume() {
        super.onResume();
        updatePlayerViewMode();
        // Resumes only if onPause paused a playing video. The flag is cleared first, so a later
        // resume without an intervening pause does nothing.
        if (mAliyunVodPlayerView != null && pause_video) {
            pause_video = false;
            mAliyunVodPlayerView.onResume();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the player view returns false for a key, this method returns false without calling
        // super, so the activity's default handling never sees that key.
        if (mAliyunVodPlayerView != null && !mAliyunVodPlayerView.onKeyDown(keyCode, event)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a video that is actually playing and records that in pause_video, so a video
        // the user paused stays paused on return.
        if (mAliyunVodPlayerView != null && mAliyunVodPlayerView.isPlaying()) {
            pause_video = true;
            mAliyunVodPlayerView.pause();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAliyunVodPlayerView != null) {
            // Releases the player view's resources when the activity is destroyed.
            mAliyunVodPlayerView.onDestroy();
        }
    }


    /**
     * 根据屏幕的方向调整竖直模式和全屏模式
     ***/

    private void updatePlayerViewMode() {
        if (mAliyunVodPlayerView != null) {
            int orientation = getResources().getConfiguration().orientation;
            // Portrait clears full screen, shows ll_bottom on a translucent dark background and
            // uses a 16:9 box at full width. Landscape goes immersive, hides ll_bottom and fills
            // the parent on black. Any other orientation value changes nothing.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //退出全屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                ll_bottom.setVisibility(View.VISIBLE);
                rv_dianduvideo.setBackgroundColor(Color.parseColor("#B3000000"));
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                //固定宽高16:9
                params.height = (int) (ScreenUtils.getWidth(this) * 9.0f / 16);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;

            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //设置是否为全面屏，设置后状态栏和虚拟导航按键会隐藏
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                //隐藏状态栏和导航栏
                mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                // In landscape the player fills its parent in both dimensions, and the bottom bar
                // is removed from the layout.
                ll_bottom.setVisibility(View.GONE);
                rv_dianduvideo.setBackgroundColor(Color.parseColor("#000000"));
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                params2.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                params2.width = RelativeLayout.LayoutParams.MATCH_PARENT;

            }
        }

    }
}
