/*
 * Runs a timed dictation session. Each word's audio plays three times through the StarrySky
 * player, then the session moves to the next word, and after the last word it opens
 * DectationFinishActivity with the elapsed seconds and the word list. onCreate picks a layout by
 * mode, initData builds the playlist and registers the player listener, initView binds the views,
 * and yindao_dialog starts the first word. When a playback ends, the player's IDLE stage posts
 * message 4 to myHandler, which counts repeats in play_cishu and either replays the word or
 * advances pos_now. The settings popup saves the interval and speed in SharedPreferences, which
 * the listener reads on each playback.
 */
package com.jalririo.yingyudiandu.dectation.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.manager.PlaybackStage;
import com.umeng.umcrash.UMCrash;
import com.jalririo.yingyudiandu.MyGlideModule;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.dectation.bean.DectationWordBean;
import com.jalririo.yingyudiandu.dectation.widget.SeekBarRelativeLayout;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DectationPinyinActivity extends ShareBaseActivity implements View.OnClickListener{

    private ImageView iv_paly;
    private ImageView iv_content;
    private TextView tv_content;
    private TextView tv_content2;
    private TextView tv_content_english;
    private TextView tv_yema;
    private String name;
    private SharedPreferences preferences;
    /**
     * Words received through the "listobj" intent extra. The word on screen is listObj.get(pos_now
     * - 1), and playlist index i holds the audio of listObj entry i.
     */
    private ArrayList<DectationWordBean.WordList> listObj;
    /**
     * Playlist last built by setPlayList. BeginLianDuOfIndex plays from this list, so it has to
     * match the list handed to the player.
     */
    private List<SongInfo> songInfoList;
    private int num_all;
    /**
     * Number of finished playbacks of the current word. play_prev and play_next reset it to 0, and
     * the handler advances once it reaches 3.
     */
    private int play_cishu=0;
    /**
     * 1-based position of the word on screen, in the range 1..num_all. Subtract one to get the
     * playlist and listObj index.
     */
    private int pos_now;
    private final int moren_yusu =0;
    private final int moren_jiange =5;
    /**
     * Offset added to the stored interval for display. A stored 4 shows as "5s", which matches the
     * +1 added to the delay in the IDLE handler.
     */
    private final int progress_qishi =1;
    private String mode;
    /**
     * Both times are in whole seconds since the epoch. toFinish sends their difference as
     * "usertime".
     */
    private Long endTime;
    private Long startTime;
    /**
     * Word names joined with "$". It is built once in setWordlist and passed to the finish screen.
     */
    private String wordlist;
    private boolean tingxie_moshi=true;
    /**
     * True while playback is stopped, either by stopMusic or before the first start. play_prev and
     * play_next only start audio when it is false.
     */
    private boolean ispause=true;
    /**
     * Copy of ispause taken when the settings popup opens, because stopMusic then forces ispause
     * to true. The popup's dismiss listener resumes playback only if this copy is false.
     */
    private boolean is_pause=false;
    /**
     * Set when the last word finishes while the app is in the background. onResume then opens the
     * finish screen instead of the handler doing it.
     */
    private boolean background_app=false;
    /**
     * Only message 4 is handled. It arrives after each playback ends, after a settings dismiss, or
     * after cancel in the error dialog. Trace from play_cishu 0: the first end makes it 1 and
     * replays, the second makes it 2 and replays, the third makes it 3 and advances.
     */
    private final Handler myHandler = new Handler(message -> {
        if (message.what == 4) {
            play_cishu++;
            if (play_cishu >= 3) {
                // On the last word play_next would do nothing, so the session ends here: stop,
                // record endTime, then finish.
                if (pos_now >= num_all) {
                    // Writes a custom crash-report log unless the stored per-user value is "0".
                    // The log does not change what happens next.
                    if (!"0".equals(SharepUtils.getString_info(getApplicationContext(), "tingxie_jifenlingqu" + SharepUtils.getUserUSER_ID(mContext)))) {
                        UMCrash.generateCustomLog("听写完成跳转", "开始跳转" + "play_cishu:" + play_cishu + "  pos_now:" + pos_now + "  num_all:" + num_all + "  uid:" + SharepUtils.getUserUSER_ID(mContext) + "  title:" + name);
                    }
                    stopMusic();
                    endTime = System.currentTimeMillis()/1000;
                    // While the app is backgrounded the finish screen is not started.
                    // background_app defers that to onResume.
                    if (MyApplication.AppIsInBackground()){
                        background_app=true;
                    }else {
                        toFinish();
                    }

                } else {
                    play_next();
                }
            } else {
                // Replays the same word. pos_now - 1 turns the 1-based position into the playlist
                // index.
                BeginLianDuOfIndex(pos_now - 1);
            }
        }
        // Returning false lets the Handler's own handleMessage run, and a plain Handler does
        // nothing there.
        return false;
    });
    /**
     * Needs startTime and endTime to be set already, because the subtraction unboxes both Longs.
     * For example, a start of 1000 and an end of 1090 send "90". finish() removes this screen so
     * back does not return to the session.
     */
    private void toFinish(){
        Intent intent = new Intent(this, DectationFinishActivity.class);
        intent.putExtra("mode",mode);
        intent.putExtra("usertime", "" + (endTime - startTime));
        intent.putExtra("name",name);
        intent.putExtra("wordlist",wordlist);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the screen on during the session. destroy_2 clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Completes a session that ended while the app was in the background.
        if (background_app){
            toFinish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "chinese" selects the pinyin layout and every other mode selects the English layout. The
        // same test decides which views initView binds.
        mode=getIntent().getStringExtra("mode");
        if (mode.equals("chinese")) {
            setContentView(R.layout.activity_dectation_pinyin);
        } else{
            setContentView(R.layout.activity_dectation_english);
        }
        // The order matters. initView reads num_all and listObj, which initData sets, and
        // yindao_dialog's playback start uses iv_paly, which initView binds.
        initData();
        initView();
        yindao_dialog();
    }

    /**
     * For the names A, B and C it yields "A$B$C". An empty list leaves wordlist null.
     */
    private void setWordlist(){
        for (int i = 0; i < listObj.size(); i++) {
            if (i==0){
                wordlist=listObj.get(i).getName();
            }else{
                wordlist=wordlist+"$"+listObj.get(i).getName();
            }
        }
    }

    private void initData() {
        preferences=getSharedPreferences("dectation_setting", Context.MODE_PRIVATE);
        listObj= (ArrayList<DectationWordBean.WordList>) getIntent().getSerializableExtra("listobj");
        name=getIntent().getStringExtra("name");
        setWordlist();
        // num_all is fixed here, so pos_now is bounded by the size of the list the activity
        // started with.
        num_all=listObj.size();
        pos_now=1;
        StarrySky.with().setRepeatMode(200,false);
        // The listener is registered under the tag "tingxie_audio" so destroy_2 can remove it by
        // the same tag.
        StarrySky.with().addPlayerEventListener(musicInfo -> {
            String stage = musicInfo.getStage();
            switch (stage) {
                case PlaybackStage.BUFFERING:
                    //慢速
                    float _ss = preferences.getInt("dectation_yusu", 5);
                    float speed = (_ss + 5) / 10f;
                    StarrySky.with().onDerailleur(false, speed);
                    break;
                case PlaybackStage.IDLE:
                    // Idle stages that come from a stop are ignored. Only an IDLE that follows a
                    // PLAYING, tracked by isbuffing, schedules the next step, so each playback
                    // produces one message 4.
                    if (!musicInfo.isStop()) {
                        if (isbuffing) {
                            isbuffing = false;
                            if (play_cishu + 1 >= 3) {
                                if (pos_now >= num_all) {
                                    if (!"0".equals(SharepUtils.getString_info(getApplicationContext(), "tingxie_jifenlingqu" + SharepUtils.getUserUSER_ID(mContext)))) {
                                        UMCrash.generateCustomLog("听写完成" + 111, "播放完成");
                                    }

                                }
                            }
                            // A play_cishu of 2 means the third playback just ended. The wait is
                            // then the stored interval plus one second, for example 4 → 5000 ms.
                            // Earlier repeats wait a fixed 2 s.
                            if (play_cishu >= 2) {
                                //还有几秒后，再进行下一个
                                int shenyu_time = preferences.getInt("dectation_jiangetime", 4) + 1;
                                myHandler.sendEmptyMessageDelayed(4, shenyu_time * 1000);
                            } else {
                                //还有几秒后，再进行下一个
                                myHandler.sendEmptyMessageDelayed(4, 2000);
                            }
                        }
                    }
                    break;
                case PlaybackStage.PLAYING:
                    isbuffing = true;
                    break;
                // Asks MyGlideModule for a replacement URL. If it returns a different, non-empty
                // URL, the word's Chinese or English audio field is patched according to the
                // song's artist tag. The playlist is then rebuilt and the same song id replayed.
                // Otherwise the failure is reported and the retry dialog is shown.
                case PlaybackStage.ERROR:
                    String s = MyGlideModule.replaceOldUrl(StarrySky.with().getNowPlayingSongUrl(), 2);
                    if (StringUtils.isNotEmpty(s)&&!s.equals(StarrySky.with().getNowPlayingSongUrl())){
                        if ("chinese".equals(Objects.requireNonNull(StarrySky.with().getNowPlayingSongInfo()).getArtist())){
                            // getNowPlayingIndex can index listObj because setPlayList adds songs
                            // in listObj order.
                            listObj.get(StarrySky.with().getNowPlayingIndex()).setAudio_cn(s);
                        } else{
                            listObj.get(StarrySky.with().getNowPlayingIndex()).setAudio_en(s);
                        }
                        setPlayList(listObj);
                        String nowPlayingSongId = StarrySky.with().getNowPlayingSongId();
                        StarrySky.with().playMusicById(nowPlayingSongId);
                    }else{
                        MyGlideModule.ossFail(s,2);
                        errorDialog();
                    }
                    break;
            }
        },"tingxie_audio");
        setPlayList(listObj);
    }

    /**
     * Retry dialog for audio that failed to load. Clearing cancelable means the user must pick one
     * of its two buttons.
     */
    private void errorDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "立即加载")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载")
                .show();
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            iv_paly.setImageResource(R.drawable.icon_play);
            // Retry replays the current song id without changing play_cishu.
            StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            // Cancel skips the word. On the last word it ends the session at once.
            if (pos_now >= num_all) {
                stopMusic();
                endTime = System.currentTimeMillis()/1000;
                toFinish();
            } else {
                // Setting play_cishu to 3 makes the handler's increment reach 4, which is at least
                // 3, so it calls play_next straight away.
                play_cishu = 3;
                iv_paly.setImageResource(R.drawable.icon_play);
                myHandler.sendEmptyMessage(4);
            }
            dialog.dismiss();
        });
    }

    /**
     * Builds one song per word, with the song id equal to its list index. "chinese" mode uses
     * audio_cn and "english_yingwen" uses audio_en. Any other mode uses audio_cn, but a user-added
     * word ("1") without audio_cn falls back to audio_en with the artist "english". The artist tag
     * tells the ERROR handler which field to patch.
     */
    private void setPlayList(ArrayList<DectationWordBean.WordList> MList) {
        List<SongInfo> songInfoList = new ArrayList<>();
        if (mode.equals("chinese")) {
            for (int i = 0; i < MList.size(); i++) {
                SongInfo songInfo = new SongInfo();
                songInfo.setSongId(i + "");
                songInfo.setArtist("chinese");
                if (MList.get(i).getAudio_cn() != null && !"".equals(MList.get(i).getAudio_cn())) {
                    songInfo.setSongUrl(MList.get(i).getAudio_cn());
                } else {
                    // A missing URL is replaced by the literal "kong", so the song still takes its
                    // slot and indexes stay aligned.
                    songInfo.setSongUrl("kong");
                }
                songInfoList.add(songInfo);
            }
        } else if (mode.equals("english_yingwen")) {
            for (int i = 0; i < MList.size(); i++) {
                SongInfo songInfo = new SongInfo();
                songInfo.setSongId(i + "");
                songInfo.setArtist("english");
                if (MList.get(i).getAudio_en() != null && !"".equals(MList.get(i).getAudio_en())) {
                    songInfo.setSongUrl(MList.get(i).getAudio_en());
                } else {
                    songInfo.setSongUrl("kong");
                }
                songInfoList.add(songInfo);
            }
        }else{
            for (int i = 0; i < MList.size(); i++) {
                SongInfo songInfo = new SongInfo();
                if ("1".equals(MList.get(i).getUser_add())){
                    if (MList.get(i).getAudio_cn() != null && !"".equals(MList.get(i).getAudio_cn())) {
                        songInfo.setArtist("chinese");
                        songInfo.setSongUrl(MList.get(i).getAudio_cn());
                    } else {
                        songInfo.setArtist("english");
                        songInfo.setSongUrl(MList.get(i).getAudio_en());
                    }
                }else{
                    songInfo.setArtist("chinese");
                    if (MList.get(i).getAudio_cn() != null && !"".equals(MList.get(i).getAudio_cn())) {
                        songInfo.setSongUrl(MList.get(i).getAudio_cn());
                    } else {
                        songInfo.setSongUrl("kong");
                    }
                }
                songInfo.setSongId(i + "");
                songInfoList.add(songInfo);
            }
        }
        // Stored so later calls to BeginLianDuOfIndex play the rebuilt list, for example after an
        // ERROR patch.
        this.songInfoList=songInfoList;
        StarrySky.with().updatePlayList(songInfoList);
    }

    private void yindao_dialog() {
        // Chinese mode starts at once. Other modes first show a hint dialog.
        if (mode.equals("chinese")) {
            BeginLianDuOfIndex(pos_now-1);
            startTime = System.currentTimeMillis()/1000;
        } else {
            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(mContext).create();
            dialog.show();
            dialog.getWindow().setContentView(R.layout.dialog_dectationtishi);
            dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
            ImageView bt_knowed = dialog.getWindow().findViewById(R.id.bt_knowed);
            TextView tv_tingxiedialog = dialog.getWindow().findViewById(R.id.tv_tingxiedialog);
            ImageView iv_pic_example = dialog.getWindow().findViewById(R.id.iv_pic_example);
            iv_pic_example.setImageResource(R.drawable.pic_example);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            bt_knowed.setOnClickListener(v -> dialog.dismiss());
            tv_tingxiedialog.setOnClickListener(v -> dialog.dismiss());
            iv_pic_example.setOnClickListener(v -> dialog.dismiss());
            // Playback and the timer start only when the hint dialog is dismissed, which covers
            // any of the three taps, back, or a touch outside.
            dialog.setOnDismissListener(dialog1 -> {
                BeginLianDuOfIndex(pos_now-1);
                startTime = System.currentTimeMillis()/1000;
            });
        }
    }

    /**
     * True from PLAYING until the next IDLE is handled.
     */
    private boolean isbuffing=false;
    /**
     * Guards destroy_2 so its body runs only once.
     */
    private boolean isDestroyed = false;

    /**
     * Called from onPause when finishing and again from onDestroy. It stops audio, drops pending
     * messages and removes the listener so player callbacks no longer reach this activity.
     */
    private void destroy_2() {
        if (isDestroyed) {
            return;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isDestroyed = true;
        stopMusic();
        StarrySky.with().removePlayerEventListener("tingxie_audio");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isFinishing()){
            destroy_2();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroy_2();
    }

    /**
     * Marks the session paused and shows icon_pause. Removing every pending message cancels any
     * scheduled repeat or advance.
     */
    private void stopMusic() {
        ispause=true;
        iv_paly.setImageResource(R.drawable.icon_pause);
        StarrySky.with().stopMusic();
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * songindex is 0-based. Any current playback is stopped first, then the list plays from that
     * index, and the icon is set to icon_play.
     */
    private void BeginLianDuOfIndex(int songindex) {
        ispause=false;
        iv_paly.setImageResource(R.drawable.icon_play);
        if (StarrySky.with().isPlaying()) {
            StarrySky.with().stopMusic();
        }
        StarrySky.with().playMusic(songInfoList, songindex);
    }

    private void initView() {
        // Registers the activity with MyApplication so exit_dectation, called from the tv_web_off
        // click, can close it.
        MyApplication.getInstance().addActivity_dectation(DectationPinyinActivity.this);
        ImageView tv_web_off =  findViewById(R.id.tv_web_off);
        Toolbar toolbar= (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        //返回点击事件
        toolbar.setNavigationOnClickListener(v -> finish());
        //右上角分享按钮
        ImageView iv_top_home_share = findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.tv_home_title)).setText(name);
        iv_top_home_share.setOnClickListener(this);
        tv_web_off.setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_setting)).setOnClickListener(this);
        TextView prevword = findViewById(R.id.prevword);
        TextView nextword = findViewById(R.id.nextword);
        prevword.setOnClickListener(this);
        nextword.setOnClickListener(this);
        tv_yema = findViewById(R.id.tv_yema);
        // Colours the current position in the page counter. For "3/12", indexOf is 0 and the
        // length is 1, so only "3" gets main_color.
        String content_yema = pos_now + "/" + num_all;
        int index = ("" + pos_now).length();
        int indexOf = content_yema.indexOf("" + pos_now);
        SpannableStringBuilder style = new SpannableStringBuilder(content_yema);
        if (indexOf != -1) {
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), indexOf, index + indexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_yema.setText(style);
        // Only the views for the active layout are bound, and setContent's mode test uses the same
        // split.
        if (mode.equals("chinese")) {
            tv_content = findViewById(R.id.tv_content);
            tv_content2 = findViewById(R.id.tv_content2);
            tv_content2.setVisibility(View.GONE);
        } else {
            iv_content = findViewById(R.id.iv_content);
            tv_content_english = findViewById(R.id.tv_content_english);
        }
        setContent();
        iv_paly = findViewById(R.id.iv_play);
        iv_paly.setImageResource(R.drawable.icon_pause);
        iv_paly.setOnClickListener(this);
    }

    /**
     * Does nothing on the first word. Pending messages are removed so a delayed message 4 for the
     * old word cannot replay or advance. The new word plays only if the session is not paused,
     * otherwise it is just shown.
     */
    private void play_prev() {
        if (pos_now > 1) {
            StarrySky.with().stopMusic();
            myHandler.removeCallbacksAndMessages(null);
            play_cishu = 0;
            pos_now--;
            setContent();
            if (!ispause) BeginLianDuOfIndex(pos_now - 1);
        }
    }

    /**
     * Does nothing on the last word. The end of the session is handled in myHandler instead.
     */
    private void play_next() {
        if (pos_now < num_all) {
            StarrySky.with().stopMusic();
            myHandler.removeCallbacksAndMessages(null);
            play_cishu = 0;
            pos_now++;
            setContent();
            if (!ispause)BeginLianDuOfIndex(pos_now - 1);
        }
    }

    /**
     * Refreshes the word display and then the counter, using the same colouring rule as initView.
     */
    private void setContent() {
        if (mode.equals("chinese")) {
            setText();
        } else{
            setImg();
        }
        String content_yema = pos_now + "/" + num_all;
        int index = ("" + pos_now).length();
        int indexOf = content_yema.indexOf("" + pos_now);
        SpannableStringBuilder style = new SpannableStringBuilder(content_yema);
        if (indexOf != -1) {
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), indexOf, index + indexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_yema.setText(style);
    }

    /**
     * Non-empty pinyin is first put into tv_celiang. Once that view has laid out, the number of
     * characters on its first line is read and passed to fenci to split the text over two lines.
     */
    private void setText() {
        String content = listObj.get(pos_now - 1).getYinbiao();
        if (StringUtils.isNotEmpty(content)) {
            TextView tv_celiang = this.findViewById(R.id.tv_celiang);
            tv_celiang.setText(content);
            // post waits for layout. getLayout returns nothing before layout, so reading it
            // directly could fail.
            tv_celiang.post(() -> {
                int lineEnd = tv_celiang.getLayout().getLineEnd(0);
                fenci(content, lineEnd);
            });
        } else{
            // Empty pinyin on a user-added word shows a notice at 14sp. Otherwise the empty text
            // is shown as it is.
            if ("1".equals(listObj.get(pos_now-1).getUser_add())){
                tv_content.setText("自定义词语暂无拼音");
                tv_content2.setVisibility(View.GONE);
                tv_content.setGravity(Gravity.CENTER);
                tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            }else{
                tv_content.setText(content);
            }
        }
    }

    /**
     * line is the number of characters that fit on one line. Text that fits is shown on one line
     * at 26sp.
     */
    private void fenci(String content, int line) {
        Pattern pattern;
        Matcher matcher;
        String regex = "[\uff0c\u3002\u2014\uff01\uff1f\uff1b\uff1a\u2015]";
        if (content.length() <= line) {
            tv_content.setText(content);
            tv_content.setGravity(Gravity.CENTER_HORIZONTAL);
            tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);
            tv_content2.setVisibility(View.GONE);
        } else {
            //添加空格
            content = content.replaceAll(regex, "$0 ");
            List<String> strings = new ArrayList<>();
            Collections.addAll(strings, content.split(" "));
            StringBuilder content1 = new StringBuilder();
            StringBuilder content2 = new StringBuilder();
            boolean indexNow = false;
            for (int i = 0; i < strings.size(); i++) {
                pattern = Pattern.compile(regex);
                matcher = pattern.matcher(strings.get(i));
                boolean flag = matcher.find();
                if (content1.length() + strings.get(i).length() + 1 < line && !indexNow) {
                    // Tokens that contain punctuation get no trailing space, because the split has
                    // already removed the space added after it.
                    if (flag) {
                        content1.append(strings.get(i));
                    } else{
                        content1.append(strings.get(i));
                        content1.append(" ");
                    }
                } else{
                    if (flag) {
                        content2.append(strings.get(i));
                    } else{
                        content2.append(strings.get(i));
                        content2.append(" ");
                    }
                    indexNow = true;
                }
            }

            tv_content.setText(content1);
            tv_content.setGravity(Gravity.CENTER_HORIZONTAL);
            tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);
            tv_content2.setVisibility(View.VISIBLE);
            tv_content2.setText(content2);
            tv_content2.setGravity(Gravity.CENTER_HORIZONTAL);
            tv_content2.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);
        }
    }

    /**
     * A user-added word gets a fixed placeholder image and no meaning text. Otherwise the picture
     * is loaded through GlideTry.
     */
    private void setImg() {
        if ("1".equals(listObj.get(pos_now-1).getUser_add())){
            tv_content_english.setVisibility(View.GONE);
            iv_content.setImageResource(R.drawable.zhanwei_uesrword);
        }else{

            RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                    tv_content_english.setVisibility(View.VISIBLE);
                    tv_content_english.setText(listObj.get(pos_now-1).getMean());
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                    tv_content_english.setVisibility(View.GONE);
                    return false;
                }
            };
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.icon_bg_nocontent);
            GlideTry.glideDrawableTry(mContext,listObj.get(pos_now-1).getPic(),requestListener,options,iv_content);
        }
    }

    /**
     * Settings popup for the repeat interval and playback speed. It dims the activity to 0.5 and
     * is sized to 4/5 of the screen width.
     */
    private void popwindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_dectation_setting, null);
        backgroundAlpha(0.5f);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //获取屏幕宽度，按比例设置popupWindow的宽度
        int width = dm.widthPixels;
        popupWindow.setWidth(width*4/5);
        popupWindow.setOutsideTouchable(false);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //监听返回键
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // The popup takes focus, so back is caught here and closes only the popup.
        popupWindow.getContentView().setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                popupWindow.dismiss();
                return true;
            }
            return false;
        });

        int m_jiangetime = preferences.getInt("dectation_jiangetime", 4);
        int m_yusu = preferences.getInt("dectation_yusu", 5);

        //间隔
        final SeekBarRelativeLayout initSeekBar = contentView.findViewById(R.id.initSeekBar);
        SeekBar seekBar = contentView.findViewById(R.id.seek_bar_relative_layout_seek_bar);
        TextView textView = contentView.findViewById(R.id.seek_bar_relative_layout_text_view);
        // The interval steps 0..14 are shown plus one, as 1 to 15 seconds.
        initSeekBar.initSeekBar(new int[]{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14}, seekBar, textView);
        initSeekBar.setProgress(m_jiangetime);
        initSeekBar.setText(m_jiangetime+progress_qishi+"s");
        initSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                initSeekBar.setText(initSeekBar.getProgress()+progress_qishi+"s");
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                initSeekBar.setText(initSeekBar.getProgress()+progress_qishi+"s");
            }
        });
        contentView.findViewById(R.id.rl_jia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (initSeekBar.getProgress() < 15 && initSeekBar.getProgress() >= 0) {
                    initSeekBar.setProgress(initSeekBar.getProgress() + 1);
                    initSeekBar.setText(initSeekBar.getProgress()+progress_qishi+"s");
                }
            }
        });
        contentView.findViewById(R.id.rl_jian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (initSeekBar.getProgress() <= 15 && initSeekBar.getProgress() > 0) {
                    initSeekBar.setProgress(initSeekBar.getProgress() - 1);
                    initSeekBar.setText(initSeekBar.getProgress()+progress_qishi+"s");
                }
            }
        });

        //语速

        final SeekBarRelativeLayout initSeekBar2 = contentView.findViewById(R.id.initSeekBar2);
        SeekBar seekBar2 = contentView.findViewById(R.id.seek_bar_relative_layout_seek_bar2);
        TextView textView2 = contentView.findViewById(R.id.seek_bar_relative_layout_text_view2);
        // The speed steps 0..10 are shown as (step + 5) / 10. For example, 3 shows as "0.8x", the
        // rate the BUFFERING stage applies.
        initSeekBar2.initSeekBar(new int[]{0,1,2,3,4,5,6,7,8,9,10}, seekBar2, textView2);
        initSeekBar2.setProgress(m_yusu);
        initSeekBar2.setText((initSeekBar2.getProgress()+5) / 10.0+"x");
        initSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                initSeekBar2.setText((initSeekBar2.getProgress()+5) / 10.0+"x");
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                initSeekBar2.setText((initSeekBar2.getProgress()+5) / 10.0+"x");
            }
        });
        contentView.findViewById(R.id.rl_kuai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (initSeekBar2.getProgress() < 10 && initSeekBar2.getProgress() >= 0) {
                    initSeekBar2.setProgress(initSeekBar2.getProgress() + 1);
                    initSeekBar2.setText((initSeekBar2.getProgress()+5) / 10.0+"x");
                }
            }
        });
        contentView.findViewById(R.id.rl_man).setOnClickListener(v -> {
            if (initSeekBar2.getProgress() <= 10 && initSeekBar2.getProgress() > 0) {
                    initSeekBar2.setProgress(initSeekBar2.getProgress() - 1);
                    initSeekBar2.setText((initSeekBar2.getProgress()+5) / 10.0+"x");
                }
        });

        TextView dectation_sure = contentView.findViewById(R.id.dectation_sure);
        TextView dectation_cancel = contentView.findViewById(R.id.dectation_cancel);
        // Only confirm saves the values and restores ispause from the copy taken when the popup
        // opened. Cancel keeps the old values.
        dectation_sure.setOnClickListener(v -> {
            ispause=is_pause;
            preferences.edit().putInt("dectation_jiangetime",initSeekBar.getProgress()).apply();
            preferences.edit().putInt("dectation_yusu",initSeekBar2.getProgress()).apply();
            popupWindow.dismiss();
        });
        dectation_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeAllViews();
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation((View) findViewById(R.id.top), Gravity.CENTER, 0, 0);
        }
        // If playback was running before the popup opened, play_cishu is lowered by one and
        // message 4 is sent at once. The handler raises it back, so the current word replays
        // without counting an extra repeat. For example, 1 becomes 0, then 1, which is below 3, so
        // the word replays.
        popupWindow.setOnDismissListener(() -> {
            if (!is_pause){
                play_cishu--;
                myHandler.sendEmptyMessage(4);
            }
            backgroundAlpha(1f);
        });

    }
    /**
     * Sets the activity window's opacity. 0.5 is used while the popup is open and 1 restores it on
     * dismiss.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting:
                // The pause state is copied before stopMusic sets ispause to true, so the popup
                // knows whether to resume.
                is_pause=ispause;
                stopMusic();
                popwindow();
                break;
            case R.id.tv_web_off:
                finish();
                MyApplication.getInstance().exit_dectation();
                break;
            case R.id.iv_play:
                // Toggles playback. Resuming restarts the current word from the beginning.
                if (ispause){
                    BeginLianDuOfIndex(pos_now-1);
                }else{
                    stopMusic();
                }
                break;
            case R.id.iv_top_home_share:
                initSharePopupWindow(findViewById(R.id.layout_dectation_pinyin));
                break;
            case R.id.prevword:
                play_prev();
                break;
            case R.id.nextword:
                play_next();
                break;
            default:
                break;
        }
    }
}
