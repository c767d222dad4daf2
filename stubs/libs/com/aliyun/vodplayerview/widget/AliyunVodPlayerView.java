// Stand-in for the Aliyun player demo UI (vodplayerview) AliyunVodPlayerView: a RelativeLayout holding
// an android.widget.VideoView (with a MediaController) that plays the UrlSource it is given. A VidSts is
// first turned into a URL by the VOD service's GetPlayInfo, which the stand-in server named by the
// app's setting api.base answers at /vod. A tip text (retry / replay), a watermark and two buttons
// (back, speed) stand in for the SDK's own controls.
package com.aliyun.vodplayerview.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode;
import com.aliyun.player.aliyunplayerbase.view.tipsview.OnTipsViewBackClickListener;
import com.aliyun.player.aliyunplayerbase.view.tipsview.TipsView;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.aliyun.vodplayerview.listener.OnAutoPlayListener;
import com.aliyun.vodplayerview.listener.OnStoppedListener;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.view.more.SpeedValue;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class AliyunVodPlayerView extends RelativeLayout {
    public interface OnTimeExpiredErrorListener { void onTimeExpiredError(); }

    /** playerState: 2 playing, 3 paused, 4 stopped. */
    public interface OnPlayStateBtnClickListener { void onPlayBtnClick(int playerState); }

    public interface OnSeekStartListener { void onSeekStart(int position); }

    public interface OnOrientationChangeListener { void orientationChange(boolean from, AliyunScreenMode currentMode); }

    public interface GoneListener { void onGone(); }

    public interface OnBackClickListener { void onClick(); }

    private final VideoView videoView;
    private final TextView tipView;
    private final TextView shuiYinView;
    private MediaPlayer mediaPlayer;
    private UrlSource source;
    private VidSts vidSts;
    private boolean autoPlay, onlyFullScreen, playingBeforeStop;
    private SpeedValue speed = SpeedValue.One;
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;

    private IPlayer.OnPreparedListener preparedListener;
    private IPlayer.OnCompletionListener completionListener;
    private IPlayer.OnErrorListener errorListener;
    private IPlayer.OnSeekCompleteListener seekCompleteListener;
    private OnStoppedListener stoppedListener;
    private OnAutoPlayListener autoPlayListener;
    private TipsView.OnTipClickListener tipClickListener;
    private OnPlayStateBtnClickListener playStateListener;
    private OnSeekStartListener seekStartListener;
    private OnOrientationChangeListener orientationListener;
    private OnTipsViewBackClickListener tipsBackListener;
    private ControlView.OnShowMoreClickListener showMoreListener;
    private OnBackClickListener backClickListener;
    private OnTimeExpiredErrorListener timeExpiredListener;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        // Play/pause and seeks made through the MediaController reach the app's listeners.
        videoView = new VideoView(context) {
            @Override
            public void start() {
                super.start();
                applySpeed();
                if (playStateListener != null) playStateListener.onPlayBtnClick(2);
            }

            @Override
            public void pause() {
                super.pause();
                if (playStateListener != null) playStateListener.onPlayBtnClick(3);
            }

            @Override
            public void seekTo(int msec) {
                if (seekStartListener != null) seekStartListener.onSeekStart(msec);
                super.seekTo(msec);
            }
        };
        videoView.setMediaController(new MediaController(context));
        videoView.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            mp.setOnSeekCompleteListener(m -> {
                if (seekCompleteListener != null) seekCompleteListener.onSeekComplete();
            });
            if (preparedListener != null) preparedListener.onPrepared();
            if (autoPlay) {
                videoView.start();
                if (autoPlayListener != null) autoPlayListener.onAutoPlayStarted();
            }
        });
        videoView.setOnCompletionListener(mp -> {
            if (completionListener != null) completionListener.onCompletion();
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            // Every MediaPlayer failure becomes ERROR_UNKNOWN with what/extra in the message,
            // whereas the SDK player reports its own specific error codes.
            reportError(ErrorCode.ERROR_UNKNOWN, "MediaPlayer error " + what + "/" + extra);
            return true;
        });
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoParams.addRule(CENTER_IN_PARENT);
        addView(videoView, videoParams);

        shuiYinView = new TextView(context);
        shuiYinView.setTextColor(0x80FFFFFF);
        LayoutParams markParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        markParams.addRule(ALIGN_PARENT_TOP);
        markParams.addRule(ALIGN_PARENT_END);
        addView(shuiYinView, markParams);

        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setGravity(Gravity.CENTER);
        tipView.setVisibility(GONE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.addRule(CENTER_IN_PARENT);
        addView(tipView, tipParams);

        // A back button and a speed ("more") button stand in for the player's control bar.
        addButton("返回", ALIGN_PARENT_START, v -> {
            if (backClickListener != null) backClickListener.onClick();
            else if (tipsBackListener != null) tipsBackListener.onBackClick();
        });
        addButton("倍速", ALIGN_PARENT_END, v -> {
            if (showMoreListener != null) showMoreListener.showMore();
        });
    }

    private void addButton(String text, int sideRule, OnClickListener onClick) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(24, 24, 24, 24);
        button.setOnClickListener(onClick);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(sideRule);
        addView(button, params);
    }

    private void applySpeed() {
        // The speed is set only while playing, because setPlaybackParams with a nonzero speed
        // would also start a paused MediaPlayer; the overridden start applies it later.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed.getValue()));
        }
    }

    private void showTip(String text, OnClickListener onClick) {
        tipView.setText(text);
        tipView.setOnClickListener(v -> {
            tipView.setVisibility(GONE);
            onClick.onClick(v);
        });
        tipView.setVisibility(VISIBLE);
    }

    private void reportError(ErrorCode code, String msg) {
        ErrorInfo info = new ErrorInfo();
        info.setCode(code);
        info.setMsg(msg);
        showTip("播放出错，点击重试", v -> {
            if (tipClickListener != null) tipClickListener.onRetryPlay(code.getValue());
        });
        if (errorListener != null) errorListener.onError(info);
    }

    public void setLocalSource(UrlSource urlSource) {
        source = urlSource;
        tipView.setVisibility(GONE);
        videoView.setVideoURI(Uri.parse(urlSource.getUri()));
    }

    /**
     * Asks the VOD service for the vid's play URL with its STS credentials (off the main thread), then plays it
     * like a UrlSource. Expired credentials go to the OnTimeExpiredErrorListener, other refusals to onError.
     */
    public void setVidSts(VidSts vidSts) {
        this.vidSts = vidSts;
        source = null;
        tipView.setVisibility(GONE);
        new Thread(() -> {
            String url = null, code;
            try {
                JSONObject info = getPlayInfo(vidSts);
                JSONObject list = info.optJSONObject("PlayInfoList");
                JSONArray plays = list == null ? null : list.optJSONArray("PlayInfo");
                if (plays != null && plays.length() > 0) url = plays.getJSONObject(0).getString("PlayURL");
                code = info.optString("Code", "NoPlayInfo");
            } catch (Exception e) {
                code = "Network: " + e;
            }
            String playUrl = url, error = code;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (this.vidSts != vidSts) return; // replaced or destroyed meanwhile
                if (playUrl != null) {
                    UrlSource resolved = new UrlSource();
                    resolved.setUri(playUrl);
                    setLocalSource(resolved);
                } else if (error.startsWith("InvalidSecurityToken.Expired") && timeExpiredListener != null) {
                    timeExpiredListener.onTimeExpiredError();
                } else {
                    reportError(ErrorCode.ERROR_SERVER_POP_UNKNOWN, error);
                }
            });
        }).start();
    }

    private static JSONObject getPlayInfo(VidSts sts) throws Exception {
        String endpoint = System.getProperty("api.base", "http://127.0.0.1:8765") + "/vod";
        String query = "Action=GetPlayInfo&VideoId=" + URLEncoder.encode(sts.getVid(), "UTF-8")
                + "&AccessKeyId=" + URLEncoder.encode(sts.getAccessKeyId(), "UTF-8")
                + "&SecurityToken=" + URLEncoder.encode(sts.getSecurityToken(), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(endpoint + "/?" + query).openConnection();
        c.setConnectTimeout(8000);
        c.setReadTimeout(8000);
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            return new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            c.disconnect();
        }
    }

    public void reTry() {
        // Only a UrlSource is replayed, so after a failed VidSts lookup source is null and nothing
        // happens, whereas the SDK view prepares its VidSts again.
        if (source != null) {
            setLocalSource(source);
            videoView.start();
        }
    }

    public void showReplay() {
        showTip("重播", v -> {
            if (tipClickListener != null) tipClickListener.onReplay();
            videoView.seekTo(0);
            videoView.start();
        });
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void needOnlyFullScreenPlay(boolean onlyFullScreen) {
        this.onlyFullScreen = onlyFullScreen;
        if (onlyFullScreen) changeScreenMode(AliyunScreenMode.Full, false);
    }

    /**
     * Empty here; the player view uses this to turn on the SDK's native logging.
     */
    public void enableNativeLog() {
    }

    public void setShuiYin(String text) {
        shuiYinView.setText(text);
    }

    public void start() {
        tipView.setVisibility(GONE);
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void changeSpeed(SpeedValue speedValue) {
        speed = speedValue;
        applySpeed();
    }

    public SpeedValue getCurrentSpeed() {
        return speed;
    }

    /** Full turns the activity to landscape, Small back to portrait. */
    public void changeScreenMode(AliyunScreenMode mode, boolean isReverse) {
        // Only the requested orientation changes here; the player view also resizes itself and
        // hides or shows the system bars.
        screenMode = mode;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(mode == AliyunScreenMode.Full
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (orientationListener != null) orientationListener.orientationChange(isReverse, mode);
    }

    public AliyunScreenMode getScreenMode() {
        return screenMode;
    }

    public void onResume() {
        if (playingBeforeStop) videoView.start();
        playingBeforeStop = false;
    }

    public void onStop() {
        playingBeforeStop = videoView.isPlaying();
        if (playingBeforeStop) videoView.pause();
    }

    public void onDestroy() {
        vidSts = null;
        videoView.stopPlayback();
        mediaPlayer = null;
        if (playStateListener != null) playStateListener.onPlayBtnClick(4);
        if (stoppedListener != null) stoppedListener.onStop();
    }

    /** Back in full screen returns to small screen and consumes the key (false); otherwise true. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && screenMode == AliyunScreenMode.Full && !onlyFullScreen) {
            changeScreenMode(AliyunScreenMode.Small, false);
            return false;
        }
        return true;
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener l) { preparedListener = l; }

    public void setOnCompletionListener(IPlayer.OnCompletionListener l) { completionListener = l; }

    public void setOnErrorListener(IPlayer.OnErrorListener l) { errorListener = l; }

    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener l) { seekCompleteListener = l; }

    public void setOnStoppedListener(OnStoppedListener l) { stoppedListener = l; }

    public void setOnAutoPlayListener(OnAutoPlayListener l) { autoPlayListener = l; }

    public void setOnTipClickListener(TipsView.OnTipClickListener l) { tipClickListener = l; }

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener l) { playStateListener = l; }

    public void setOnSeekStartListener(OnSeekStartListener l) { seekStartListener = l; }

    public void setOrientationChangeListener(OnOrientationChangeListener l) { orientationListener = l; }

    public void setOnTipsViewBackClickListener(OnTipsViewBackClickListener l) { tipsBackListener = l; }

    public void setOnShowMoreClickListener(ControlView.OnShowMoreClickListener l) { showMoreListener = l; }

    public void setOnBackClickListener(OnBackClickListener l) { backClickListener = l; }

    public void setOnTimeExpiredErrorListener(OnTimeExpiredErrorListener l) { timeExpiredListener = l; }

    // There is no network tip in the stand-in, so this is never called.
    public void setClickNetTipConnect(GoneListener l) { }
}
