/*
 * Plays one video in the embedded Aliyun VOD player view from STS credentials passed in the
 * launching intent, with a tap-to-play overlay, a playback-speed sheet and a reward request when
 * the video finishes. onCreate reads the extras, builds the player and wires its callbacks through
 * static nested listeners that hold only weak references back to the activity, then checks
 * connectivity. When online it forces full-screen mode and hands the intent credentials to the
 * player. If the player reports expired credentials, a new set is fetched from the course endpoint
 * by video_id and handed over the same way. The overlay view_zanting and the gone flag are shared
 * by the prepare, seek, play-button and failed-fetch handlers, which decide whether the overlay
 * may appear.
 */
package com.jalririo.yingyudiandu.shengzi;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.player.IPlayer;
import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode;
import com.aliyun.player.aliyunplayerbase.view.tipsview.OnTipsViewBackClickListener;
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
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.course.bean.CourseVideoPlayInfoSts;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Activity that hosts the player, handles the overlay tap, and registers itself as a
 * checked-change listener whose callback has an empty body.
 */
public class VideoTurnActivity extends BaseActivity implements View.OnClickListener ,CompoundButton.OnCheckedChangeListener{
    private final String TAG = "VideoTurnActivityTAG";
    /**
     * Created in initAliyunPlayerView and set to null in onDestroy, so the null checks elsewhere
     * skip player calls made by callbacks that arrive after destruction.
     */
    private AliyunVodPlayerView mAliyunVodPlayerView = null;
    /**
     * 这是是否需要全屏
     */
    private boolean mNeedOnlyFullScreen;
    /**
     * Switches the screen between the network-error page and the normal content in getNetConnect.
     */
    private MultiStatePageManager multiStatePageManager;
    /**
     * Replaced by a new dialog on every showMore call; goneMore dismisses whichever one was
     * created last.
     */
    private AlivcShowMoreDialog showMoreDialog;
    /**
     * These credential fields are filled from intent extras only when the key is present, so any
     * missing key leaves its field null.
     */
    private String Vid;
    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;
    /**
     * Used only when credentials expire, to request a fresh STS set for this video.
     */
    private String video_id;
    /**
     * Overlay that starts playback when tapped; this class only sets it VISIBLE or GONE, and only
     * turns INVISIBLE into VISIBLE, so once it has been set GONE it stays hidden.
     */
    private View view_zanting;
    /**
     * Set true by a seek start, a seek completion or the player's gone callback, and never set
     * back to false in this class; once true, neither onPrepared nor a failed credential fetch
     * shows the overlay.
     */
    private boolean gone=false;
    /**
     * Not reassigned in this class, so onPrepared's overlay check depends on the player, gone and
     * visibility conditions.
     */
    boolean is_no_ad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views use it.
        setTheme(R.style.NoActionTheme);
        // Paints the status bar black on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_turn);
        MyApplication.getInstance().addActivity_shengzi(this);
        // Each extra is read separately, so a partial bundle fills only the fields whose keys
        // exist.
        Bundle bunde = getIntent().getExtras();
        if (null != bunde && bunde.containsKey("Vid")) {
            Vid = bunde.getString("Vid");
        }
        if (null != bunde && bunde.containsKey("AccessKeyId")) {
            AccessKeyId = bunde.getString("AccessKeyId");
        }
        if (null != bunde && bunde.containsKey("AccessKeySecret")) {
            AccessKeySecret = bunde.getString("AccessKeySecret");
        }
        if (null != bunde && bunde.containsKey("SecurityToken")) {
            SecurityToken = bunde.getString("SecurityToken");
        }
        if (null != bunde && bunde.containsKey("video_id")) {
            video_id = bunde.getString("video_id");
        }
        // Tapping the overlay runs onClick, which hides it and starts playback.
        view_zanting=findViewById(R.id.view_zanting);
        view_zanting.setOnClickListener(this);
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        // Read before initAliyunPlayerView because that method passes the value to
        // needOnlyFullScreenPlay.
        mNeedOnlyFullScreen = getIntent().getBooleanExtra("need_only_full_screen", false);
        // The player view must exist before getNetConnect, whose online branch calls
        // changeScreenMode on it.
        initAliyunPlayerView();
        getNetConnect();
    }
    /**
     * Offline: shows the error page with a retry action that re-runs this check and a close action
     * that finishes the activity. Online: shows content, switches the player to full screen and
     * loads the intent credentials.
     */
    private void getNetConnect() {
        if (!Util.isConnect(VideoTurnActivity.this)) {
            multiStatePageManager.error();
            hideKeyboard((ViewGroup) findViewById(android.R.id.content));
            setStatusBar();
            // The cast picks which listener overload receives the lambda, so both the retry and
            // the finish handlers are registered.
            multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                getNetConnect();//请求接口
            });
            multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                finish();
            });
        } else {
            multiStatePageManager.success();
            setStatusBar_mainColor();
            mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Full, false);
            GetVideoPlayInfo();
        }
    }
    /*
     * 获取视频下载sts地址
     * */
    private void GetVideoPlayInfo() {
        // No network request is made here; the STS values that came with the intent go straight to
        // the player.
        onStsRetrySuccess(Vid, AccessKeyId, AccessKeySecret, SecurityToken);

    }
    /**
     * Requests a fresh STS credential set for video_id with 8 second connect and read timeouts.
     * Code 2000 passes the new values to the player, code 2099 starts the re-login flow with
     * request code 1, and any other code shows the server message and may re-show the overlay.
     */
    private void GetVideoPlayInfo(String video_id) {
        Map<String, String> header = new HashMap<>();
        header.put("APP-Key", "APP-Secret");
        header.put("APP-Secret", "APP-Secret");
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("video_id", video_id);
        // The bookid_self parameter is added only when the app_name_s string resource equals "dx".
        if ("dx".equals(getString(R.string.app_name_s))) {
            params.put("bookid_self", SharepUtils.getString_info(this,"main_1_bookid"));
        }
        String url = NetConfig.COURSE_VIDEOBYSTS;
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(url);
        getBuilder.params(params).headers(header).build().connTimeOut(8000L).readTimeOut(8000L).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                CourseVideoPlayInfoSts entity = new Gson().fromJson(response, CourseVideoPlayInfoSts.class);
                int tokencode = entity.getCode();
                LogU.Le("PlayActivity", response);
                if (tokencode == 2000) {
                    onStsRetrySuccess(entity.getData().getVid(), entity.getData().getAccessKeyId(), entity.getData().getAccessKeySecret(), entity.getData().getSecurityToken());
                } else if (tokencode == 2099) {
                    // Request code 1 ties the login screen's result back to onActivityResult.
                    HttpUtils.AgainLogin2();
                    showAlertDialog("检测到账号在其他设备登录，请重新登录", 1);
                } else  {
                    // Shows the play overlay again only if no seek or gone event has happened and
                    // the overlay is still INVISIBLE.
                    if (!gone&&view_zanting.getVisibility()==View.INVISIBLE){
                        view_zanting.setVisibility(View.VISIBLE);
                    }


                    ToastUtil.showShort(getApplicationContext(), entity.getMsg());
                }
            }
        });
    }
    /**
     * Handles only request code 1 from the login dialog. Result code 1 reloads the player from the
     * intent credentials rather than fetching new ones. Any other result, including the login
     * screen being backed out of, finishes this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 1) {
                GetVideoPlayInfo();
            } else {
                finish();
            }
        }
    }
    /**
     * Builds a non-cancelable dialog with two choices: cancel finishes this activity, and the
     * login button opens LoginActivityNew for a result with requestCode. Both "isfinish" and
     * "is_need_resfresh" are sent as "1".
     */
    private void showAlertDialog(String str, final int requestCode) {
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        // The dialog is shown first, so the layout set on its window afterwards replaces the
        // default alert content.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_ai_diandu);
        window.setBackgroundDrawable(new BitmapDrawable());
        TextView buyactivity_sure = dialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView buyactivity_sure_aler_tv1 = dialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView buyactivity_cancel = dialog.getWindow().findViewById(R.id.buyactivity_cancel);
        buyactivity_sure_aler_tv1.setText(str);
        buyactivity_cancel.setText("取消");
        buyactivity_sure.setText("去登录");
        dialog.setCancelable(false);
        dialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(view -> {
            finish();
            dialog.dismiss();
        });
        dialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(view -> {
            Intent intent = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            startActivityForResult(intent, requestCode);
            dialog.dismiss();
        });
    }
    /**
     * 横竖屏切换适配
     */
    private void updatePlayerViewMode() {
        // Changes the player's existing layout params in place to match the current orientation.
        if (mAliyunVodPlayerView != null) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //设置view的布局，宽高之类
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                RelativeLayout.LayoutParams aliVcVideoViewLayoutParams = (RelativeLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                // Keeps a 16:9 box in portrait, for example a 1080 px wide screen gives a height
                // of 1080 × 9 / 16 = 607.5, truncated to 607.
                aliVcVideoViewLayoutParams.height = (int) (ScreenUtils.getWidth(this) * 9.0f / 16);
                aliVcVideoViewLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the window goes full screen and immersive-sticky flags hide the
                // status and navigation bars while the player fills its parent.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAliyunVodPlayerView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                | View.SYSTEM_UI_FLAG_FULLSCREEN); // hide status bar
                RelativeLayout.LayoutParams aliVcVideoViewLayoutParams = (RelativeLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                aliVcVideoViewLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                aliVcVideoViewLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the layout after rotation, because the activity handles this configuration
        // change itself instead of being recreated.
        updatePlayerViewMode();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the system UI flags whenever window focus changes, for example after a dialog
        // closes.
        updatePlayerViewMode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogU.Le(TAG, "onResume");
        updatePlayerViewMode();
        if (mAliyunVodPlayerView != null) {
            // Forwards resume to the player view so it can continue its own playback state.
            mAliyunVodPlayerView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogU.Le(TAG, "onStop");
        if (mAliyunVodPlayerView != null) {
            // Forwards stop to the player view; pause is only logged.
            mAliyunVodPlayerView.onStop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogU.Le(TAG, "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogU.Le(TAG, "onRestart");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogU.Le(TAG, "onDestroy");
        if (mAliyunVodPlayerView != null) {
            // The player is released first and then nulled, so callbacks that fire later see null
            // and do nothing.
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogU.Le(TAG, "onStart");
    }

    /*
     *@description 监听实体返回键
     **/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player view gets the key first. When it returns false, this method returns false and
        // the base class never sees the key; otherwise the default activity handling runs.
        if (mAliyunVodPlayerView != null) {
            boolean b = mAliyunVodPlayerView.onKeyDown(keyCode, event);
            if (!b) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /****************** STS相关回调 Start *******************/

    /**
     * StsToken请求成功回调
     */
    private void onStsRetrySuccess(String mVid, String akid, String akSecret, String token) {
        // Packs the vid and the three STS values into a VidSts with a fixed region and hands it to
        // the player if the player still exists. Autoplay is off, so playback waits for the
        // overlay tap or the player's own play button.
        VidSts vidSts = new VidSts();
        //vid
        vidSts.setVid(mVid);
        //从点播服务刷新sts凭证时获取的AccessKeyId
        vidSts.setAccessKeyId(akid);
        //从点播服务刷新sts凭证时获取的AccessKeySecret
        vidSts.setAccessKeySecret(akSecret);
        //从点播服务刷新sts凭证时获取的SecurityToken
        vidSts.setSecurityToken(token);
        vidSts.setRegion("cn-shanghai");//播放地区，示例：华东1（杭州）为：cn-hangzhou
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.setVidSts(vidSts);
        }
    }

    @Override
    public void onClick(View v) {
        // Hides the overlay with GONE instead of INVISIBLE, so onPrepared's INVISIBLE check later
        // fails and the overlay is not shown again.
        if (v.getId()==R.id.view_zanting){
            if (mAliyunVodPlayerView!=null){
                view_zanting.setVisibility(View.GONE);
                mAliyunVodPlayerView.start();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Holds the activity weakly so the player's listener does not keep a finished activity in
     * memory; a rapid repeat click is dropped by FastClickUtil.
     */
    private static class MyShowMoreClickLisener implements ControlView.OnShowMoreClickListener {
        WeakReference<VideoTurnActivity> weakReference;

        MyShowMoreClickLisener(VideoTurnActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void showMore() {
            VideoTurnActivity activity = weakReference.get();
            if (activity != null) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                activity.showMore(activity);
            }
        }

        @Override
        public void goneMore() {
            VideoTurnActivity activity = weakReference.get();
            if (activity != null) {
                activity.goneMore();
            }
        }
    }

    /**
     * Dismisses the speed sheet only if one exists and is currently showing.
     */
    private void goneMore() {
        if (showMoreDialog != null && showMoreDialog.isShowing()) {
            showMoreDialog.dismiss();
        }
    }

    private void showMore(final VideoTurnActivity activity) {
        //显示sheet图
        showMoreDialog = new AlivcShowMoreDialog(activity);
        // Pre-selects the player's current speed in the sheet. A choice maps the radio id to a
        // SpeedValue, and the sheet closes after any choice, including an id that matches no
        // branch and leaves the speed as it was.
        AliyunShowMoreValue moreValue = new AliyunShowMoreValue();
        moreValue.setSpeed(mAliyunVodPlayerView.getCurrentSpeed());

        ShowMoreView showMoreView = new ShowMoreView(activity, moreValue);
        showMoreDialog.setContentView(showMoreView);
        showMoreDialog.show();
        showMoreView.setOnSpeedCheckedChangedListener((radioGroup, id) -> {


            if (id == R.id.rb_speed_normal) {
                mAliyunVodPlayerView.changeSpeed(SpeedValue.One);

            } else if (id == R.id.rb_speed_onequartern) {
                mAliyunVodPlayerView.changeSpeed(SpeedValue.OneQuartern);

            } else if (id == R.id.rb_speed_onehalf) {
                mAliyunVodPlayerView.changeSpeed(SpeedValue.OneHalf);

            } else if (id == R.id.rb_speed_twice) {
                mAliyunVodPlayerView.changeSpeed(SpeedValue.Twice);
            } else if (id == R.id.rb_speed_seven_five) {
                mAliyunVodPlayerView.changeSpeed(SpeedValue.OneSevenFive);
            }
            showMoreDialog.dismiss();
        });

    }

    /***************Start*************************************************************************/

    private static class MyStoppedListener implements OnStoppedListener {
        /**
         * Weak reference to the activity, so a stop callback after the activity is collected does
         * nothing.
         */
        private WeakReference<VideoTurnActivity> activityWeakReference;

        public MyStoppedListener(VideoTurnActivity skinActivity) {
            activityWeakReference = new WeakReference<>(skinActivity);
        }

        @Override
        public void onStop() {
            VideoTurnActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onStopped();
            }
        }
    }

    /**
     * Finds the player view and sets its options and every callback before any source is given, so
     * events from the first prepare already reach this activity.
     */
    private void initAliyunPlayerView() {
        //获取AliyunVodPlayerView
        mAliyunVodPlayerView = findViewById(R.id.video_view);

        // The player's own back button closes the activity.
        mAliyunVodPlayerView.setOnBackClickListener(() -> finish());


        mAliyunVodPlayerView.setKeepScreenOn(true);
        // With autoplay off, a prepared video waits, and onPrepared can offer the overlay for the
        // user to start it.
        mAliyunVodPlayerView.setAutoPlay(false);

        mAliyunVodPlayerView.needOnlyFullScreenPlay(mNeedOnlyFullScreen);
        mAliyunVodPlayerView.setOnPreparedListener(new MyPrepareListener(this));
        mAliyunVodPlayerView.setClickNetTipConnect(new MyClickNetTipConnect(this));

        //当播放完成时触发
        mAliyunVodPlayerView.setOnCompletionListener(new MyCompletionListener(this));

        //更多的点击事件
        mAliyunVodPlayerView.setOnShowMoreClickListener(new MyShowMoreClickLisener(this));

        mAliyunVodPlayerView.setOnStoppedListener(new VideoTurnActivity.MyStoppedListener(VideoTurnActivity.this));

        mAliyunVodPlayerView.setOrientationChangeListener(new VideoTurnActivity.MyOrientationChangeListener(VideoTurnActivity.this));

        //accessKey过期
        mAliyunVodPlayerView.setOnTimeExpiredErrorListener(new VideoTurnActivity.MyOnTimeExpiredErrorListener(VideoTurnActivity.this));

        //播放状态改变事件
        mAliyunVodPlayerView.setOnPlayStateBtnClickListener(new VideoTurnActivity.MyPlayStateBtnClickListener(VideoTurnActivity.this));

        //拖动完成
        mAliyunVodPlayerView.setOnSeekCompleteListener(new VideoTurnActivity.MySeekCompleteListener(this));

        //tip view返回
        mAliyunVodPlayerView.setOnTipsViewBackClickListener(new VideoTurnActivity.MyOnTipsViewBackClickListener(this));
        //正在拖动事件
        mAliyunVodPlayerView.setOnSeekStartListener(new VideoTurnActivity.MySeekStartListener(this));
        //开启debug
        mAliyunVodPlayerView.enableNativeLog();

        String mask_id = SharepUtils.getString_info(this, "mask_id");
        // The watermark is the app name, plus "_" and mask_id when that is stored and not empty;
        // for example mask_id "42" gives "<app name>_42", and a null or empty mask_id gives the
        // app name alone.
        String shuiyin = mask_id != null && !mask_id.isEmpty() ? getString(R.string.app_name) + "_" + mask_id : getString(R.string.app_name);

        //视频水印设置
        mAliyunVodPlayerView.setShuiYin(shuiyin);
    }

    /**
     * Forwards the player's prepared event to onPrepared while the activity is still reachable.
     */
    private static class MyPrepareListener implements IPlayer.OnPreparedListener {

        private WeakReference<VideoTurnActivity> activityWeakReference;

        public MyPrepareListener(VideoTurnActivity skinActivity) {
            activityWeakReference = new WeakReference<>(skinActivity);
        }

        @Override
        public void onPrepared() {
            VideoTurnActivity activity = activityWeakReference.get();
            if (activity != null) {
                LogU.Le("AAAAAAAAAAAACCCCCCCCCWWWWWWWWW", "SSSSSSSSSSSSSSS");
                activity.onPrepared();
            }
        }
    }

    /**
     * Forwards credential expiry to onTimExpiredError, which fetches a fresh STS set by video_id.
     */
    public static class MyOnTimeExpiredErrorListener implements AliyunVodPlayerView.OnTimeExpiredErrorListener {
        WeakReference<VideoTurnActivity> weakReference;

        public MyOnTimeExpiredErrorListener(VideoTurnActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onTimeExpiredError() {
            VideoTurnActivity activity = weakReference.get();
            if (activity != null) {
                activity.onTimExpiredError();
            }
        }
    }

    /**
     * Forwards the end of playback to onCompletion, which shows replay and may request the reward.
     */
    private static class MyCompletionListener implements IPlayer.OnCompletionListener {

        private WeakReference<VideoTurnActivity> activityWeakReference;

        public MyCompletionListener(VideoTurnActivity skinActivity) {
            activityWeakReference = new WeakReference<>(skinActivity);
        }

        @Override
        public void onCompletion() {
            VideoTurnActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onCompletion();
            }
        }
    }

    /**
     * Forwards the player's gone event to onGone, which sets the gone flag and stops the overlay
     * from returning.
     */
    private static class MyClickNetTipConnect implements AliyunVodPlayerView.GoneListener {
        WeakReference<VideoTurnActivity> weakReference;

        public MyClickNetTipConnect(VideoTurnActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onGone() {
            VideoTurnActivity activity = weakReference.get();
            if (activity != null) {
                activity.onGone();
            }
        }
    }

    private static class MyOrientationChangeListener implements AliyunVodPlayerView.OnOrientationChangeListener {
        private WeakReference<VideoTurnActivity> activityWeakReference;

        public MyOrientationChangeListener(VideoTurnActivity skinActivity) {
            activityWeakReference = new WeakReference<VideoTurnActivity>(skinActivity);
        }

        @Override
        public void orientationChange(boolean from, AliyunScreenMode currentMode) {
            VideoTurnActivity activity = activityWeakReference.get();
            if (activity != null) {
                LogU.Le("AAAAAAAAAAAAAA", "from:" + from);
                LogU.Le("AAAAAAAAAAAAAA", "currentMode:" + currentMode);
            }
        }
    }

    /**
     * The back action on the player's tips view closes the activity through onTipsViewClick.
     */
    private static class MyOnTipsViewBackClickListener implements OnTipsViewBackClickListener {
        private WeakReference<VideoTurnActivity> weakReference;

        public MyOnTipsViewBackClickListener(VideoTurnActivity aliyunPlayerSkinActivity) {
            weakReference = new WeakReference<>(aliyunPlayerSkinActivity);
        }

        @Override
        public void onBackClick() {
            VideoTurnActivity activity = weakReference.get();
            if (activity != null) {
                activity.onTipsViewClick();
            }
        }
    }

    /**
     * Forwards the start of a drag on the progress bar, with its position, to onSeekStart.
     */
    private static class MySeekStartListener implements AliyunVodPlayerView.OnSeekStartListener {
        WeakReference<VideoTurnActivity> weakReference;

        MySeekStartListener(VideoTurnActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onSeekStart(int position) {
            VideoTurnActivity activity = weakReference.get();
            if (activity != null) {
                activity.onSeekStart(position);
            }
        }
    }

    /**
     * Forwards seek completion to onSeekComplete.
     */
    private static class MySeekCompleteListener implements IPlayer.OnSeekCompleteListener {
        WeakReference<VideoTurnActivity> weakReference;

        MySeekCompleteListener(VideoTurnActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onSeekComplete() {
            VideoTurnActivity activity = weakReference.get();
            if (activity != null) {
                activity.onSeekComplete();
            }
        }
    }

    /**
     * Forwards a tap on the player's play/pause button to onPlayStateSwitch.
     */
    private static class MyPlayStateBtnClickListener implements AliyunVodPlayerView.OnPlayStateBtnClickListener {
        WeakReference<VideoTurnActivity> weakReference;

        MyPlayStateBtnClickListener(VideoTurnActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onPlayBtnClick(int playerState) {
            VideoTurnActivity activity = weakReference.get();
            if (activity != null) {
                activity.onPlayStateSwitch(playerState);
            }
        }
    }


    /**
     * Sets the flag that keeps the overlay from being shown again.
     */
    private void onGone() {
        gone=true;
    }

    private void onStopped() {
    }

    /*
     *@description 播放状态改变事件
     **/
    private void onPlayStateSwitch(int playerState) {
        // Hides the overlay whatever the state is, but leaves gone unchanged.
        view_zanting.setVisibility(View.GONE);
    }

    /*
     *@description 拖动完成事件
     **/
    private void onSeekComplete() {
        // A finished seek means the user is already controlling playback, so the overlay is hidden
        // and kept from returning.
        gone=true;
        view_zanting.setVisibility(View.GONE);
    }

    private void onSeekStart(int position) {
        // Hides the overlay as soon as a drag starts and sets gone, so a later prepare does not
        // show it again.
        gone = true;
        view_zanting.setVisibility(View.GONE);
    }

    private void onTipsViewClick() {
        finish();
    }

    private void onTimExpiredError() {
        // Fetches new credentials for the video_id from the intent; that request's handler passes
        // the result to the player.
        GetVideoPlayInfo(video_id);
    }

    private void onPrepared() {
        // Example: the first prepare with no prior seek and the overlay still INVISIBLE makes it
        // VISIBLE; after a seek, gone is true and the overlay stays hidden.
        if (mAliyunVodPlayerView!=null&&is_no_ad&&!gone&&view_zanting.getVisibility()==View.INVISIBLE){
            view_zanting.setVisibility(View.VISIBLE);
        }

    }

    /*
     *@description 当播放完成时触发事件
     **/
    private void onCompletion() {
        // Shows the player's replay control first, then checks whether the daily video reward is
        // still due.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.showReplay();
        }
        ShowReward();

    }

    private void ShowReward() {
        // The flag key is "coursetaskfinish" plus the user id, for example "coursetaskfinish15"
        // for user "15"; once a success has set it true, later completions skip the request.
        if (!SharepUtils.getBoolean(mContext, "coursetaskfinish" + SharepUtils.getUserUSER_ID(mContext), false)) {

            GetIntegral();
        }
    }

    /**
     * Reports the finished video task with type "2" and score "2" under the default client
     * timeouts. Only code 2000 updates state and shows the custom toast; other codes and parse
     * results are left without any message.
     */
    private void GetIntegral() {
        Map<String, String> params1 = new HashMap<>();
        params1.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params1.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params1.put("type", "2");
        params1.put("score", "2");
        LogU.Le("TaskActivity", "点击事件领取");
        Map<String, String> header = new HashMap<>();
        header.put("APP-Key", "APP-Secret");
        header.put("APP-Secret", "APP-Secret");

        String url = NetConfig.MAIN_USERINFO_INTEGRALTASK_NEW;
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(url);
        getBuilder.params(params1).headers(header).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                GsonResultok entity = new Gson().fromJson(response, GsonResultok.class);
                int code = entity.getCode();
                if (code == 2000) {
                    // Records the per-user completion flag so the reward request is not sent again
                    // for this user.
                    SharepUtils.setBoolean(mContext, "coursetaskfinish" + SharepUtils.getUserUSER_ID(mContext), true);
                    SharepUtils.setString_info(VideoTurnActivity.this, "1", "home_userinfo_refresh");

                    // A centered long toast with a custom layout shows the completion text and
                    // "积分+2", matching the score sent in the request.
                    Toast toast = new Toast(mContext);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    View inflate1 = LayoutInflater.from(VideoTurnActivity.this).inflate(R.layout.activity_me_task_get, null);
                    ImageView iv_toast = inflate1.findViewById(R.id.iv_toast);
                    TextView tv_toast_explain = inflate1.findViewById(R.id.tv_toast_explain);
                    tv_toast_explain.setText("今日学习视频任务已完成");
                    TextView tv_toast_score = inflate1.findViewById(R.id.tv_toast_score);
                    tv_toast_score.setText("积分+" + 2);
                    toast.setView(inflate1);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                }

            }

        });

    }

}
