/*
 * Plays the audio clip named by the extra context_audio through the static MediaManager, while
 * showing the passage from context_text under a toolbar titled with title. onCreate reads the
 * extras, and initView binds the views, positions the time label over the SeekBar thumb and calls
 * tiMuShuoMing. The prepared callback passed there starts playback, stores totaltime and starts a
 * 20 ms Timer. That timer moves the 0–1000 bar through updateUIText on the UI thread. mTimer is
 * shared by dragging, clicking, completion and the lifecycle methods, and each of them cancels it
 * before the field is reused. onPause pauses playback and sets likai so that onRestart resumes
 * only an interrupted clip.
 */
package com.jalririo.yingyudiandu.listeningexam.listeningchoose;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.iflytek.util.MediaManager;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.TimerUtil;

import java.util.Timer;
import java.util.TimerTask;

public class Evaluation_4_video_old_Activity extends BaseActivity implements View.OnClickListener{
    private String context_audio="";
    private String context_text;
    private ImageView iv_evaluation_status_4,iv_ealuation_top_dao;
    private SeekBar sb_evaluation_sseekBar;
    private TextView tv_evaluation_time_4_video,seek_text;
    private TextView tv_evaluation_4_content,tv_ealuation_top_dao;
    /**
     * This is a placeholder length until the prepared callback stores the real one. Being
     * non-zero, it keeps updateUIText's division defined before then.
     */
    private long totaltime=10;
    private Boolean likai=false;
    private Toolbar toolbar;
    private String title;
    private Timer mTimer;
    /**
     * This holds the latest task. timeUtils replaces it on each call, and cancelling mTimer is
     * what stops it.
     */
    private TimerTask mTimerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_4_video_old);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent=getIntent();
        Bundle b = intent.getExtras();
        try{
            // Missing keys leave context_audio empty and context_text and title null, and initView
            // shows these values as they are.
            if(intent!=null){
                if(b!=null&&b.containsKey("context_audio")){
                    context_audio=b.getString("context_audio");
                }
                if(b!=null&&b.containsKey("context_text")){
                    context_text=b.getString("context_text");
                }
                if(b!=null&&b.containsKey("title")){
                    title=b.getString("title");
                }
            }

        }catch(Exception e){

        }
        initView();
    }



    private void initView(){
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ((TextView)findViewById(R.id.textview_title)).setText(title);
        //点击回退
        toolbar.setNavigationOnClickListener(view -> finish());

        iv_evaluation_status_4=(ImageView)findViewById(R.id.iv_evaluation_status_4);
        sb_evaluation_sseekBar=(SeekBar)findViewById(R.id.sb_evaluation_sseekBar);
        tv_evaluation_time_4_video=(TextView)findViewById(R.id.tv_evaluation_time_4_video);
        tv_evaluation_4_content=(TextView)findViewById(R.id.tv_evaluation_4_content);
        tv_ealuation_top_dao=(TextView)findViewById(R.id.tv_ealuation_top_dao);
        iv_ealuation_top_dao=(ImageView)findViewById(R.id.iv_ealuation_top_dao);
        seek_text=(TextView)findViewById(R.id.seek_text);
        // Both top_dao views are hidden here, and nothing else in this class shows them again.
        iv_ealuation_top_dao.setVisibility(View.INVISIBLE);
        tv_ealuation_top_dao.setVisibility(View.INVISIBLE);
        iv_evaluation_status_4.setOnClickListener(this);
        // The passage text is set before tiMuShuoMing, so it is visible while the clip is handed
        // to the player.
        tv_evaluation_4_content.setText(context_text);
        tiMuShuoMing();


        sb_evaluation_sseekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(progress==0){
                    seek_text.setText(TimerUtil.Time_mm_ss(0));
                }else if(progress==1000){
                    seek_text.setText(TimerUtil.Time_mm_ss(MediaManager.getTotalTime()));
                }else {
                    seek_text.setText(TimerUtil.Time_mm_ss(MediaManager.getCuTime()));
                }
                // keep the time label centred above the thumb
                float w1=seek_text.getWidth();
                float seekbar_left=seekBar.getLeft();
                // The label position scales by getMax(), whereas the time text, seeking and
                // updateUIText use 1000 as the full range.
                float max_Progress= Math.abs(seekBar.getMax());
                // The formula below treats 18 dp as the bar's inset on each side, so the thumb
                // travels the bar width minus twice this value.
                float seekbar_sss=DisplayUtil.dip2px(mContext,18.0F);
                float xxxxoo=(seekbar_sss);
                // Worked example: label width 100, bar left 40, inset 54 px (18 dp at density 3),
                // bar width 1000, max 1000 and progress 500. The track is 1000-108 = 892 and
                // 892/1000*500 = 446, so x = 40-50+54+446 = 490. That is the thumb centre at 540
                // minus half the label.
                float jisuanwc= (seekbar_left-w1/2+xxxxoo+(seekBar.getWidth()-2*xxxxoo)/max_Progress*progress);
                seek_text.setX(jisuanwc);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The timer stops while dragging so that its ticks do not pull the thumb back to
                // the playing position.
                if(mTimer!=null) {
                    mTimer.cancel();
                    mTimer = null;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // This turns progress back into a position: 500 of 1000 with totaltime 120000
                // seeks to 120000*500/1000 = 60000. The long product avoids int overflow.
                int sdsd= (int) ((totaltime*seekBar.getProgress())/1000);
                MediaManager.seekToTime(sdsd);
                // Updates restart after the seek because the drag stopped the timer.
                timeUtils(1);
            }
        });
    }

    public void tiMuShuoMing(){
        MediaManager.playSound(context_audio,
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        // On completion the timer stops, the bar and label return to zero and the
                        // play icon is shown, so the next click starts the clip again.
                        if(mTimer!=null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                        sb_evaluation_sseekBar.setProgress(0);

                        iv_evaluation_status_4.setImageResource(R.drawable.iv_evaluation_4_video_play);
                        seek_text.setText(TimerUtil.Time_mm_ss(0));
                    }
                }, new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        // This runs once the clip is prepared. It starts playback and the timer,
                        // then replaces the placeholder totaltime with MediaManager's length and
                        // shows it.
                        MediaManager.start();
                        timeUtils(1);
                        totaltime=MediaManager.getTotalTimeLong();
                        tv_evaluation_time_4_video.setText(TimerUtil.Time_mm_ss(MediaManager.getTotalTime()));
                    }
                }
        );
    }

    public void timeUtils(final int type){

        // A cancelled Timer cannot take new tasks, so any old one is dropped and a fresh one
        // created, leaving at most one running.
        if(mTimer!=null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();

        mTimerTask=new TimerTask(){
            Runnable updateUI = new Runnable(){
                @Override
                public void run(){
                    updateUIText(type);
                }
            };
            @Override
            public void run(){
                // 在TimerTask中无法直接修改UI（即无法生成Toast），需借助其它线程更改UI
                runOnUiThread(updateUI);
            }
        };
        // The first tick runs at once, then one every 20 ms.
        mTimer.schedule(mTimerTask,0,20);
    }

    public void updateUIText(int type){
        if(type==1){
            // This gives the position as a fraction of 1000: 60000 of 120000 gives 500. Only type
            // 1 is handled.
            int proress= (int) ((MediaManager.getCuTimeLong()*1000)/totaltime);
            sb_evaluation_sseekBar.setProgress(proress);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("短文朗读音频播放");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("短文朗读音频播放");
        MobclickAgent.onPause(this);
        // The timer stops whenever the screen pauses. The clip is paused and likai set only if it
        // was playing.
        if(mTimer!=null) {
            mTimer.cancel();
            mTimer = null;
        }
        if(MediaManager.isplaying()){
            MediaManager.pause();
            // Here the play icon is loaded through GlideTry, while the click and completion paths
            // set the icon directly.
            GlideTry.glideTry(mContext,Integer.valueOf(R.drawable.iv_evaluation_4_video_play),iv_evaluation_status_4);
            likai=true;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // This resumes only playback that onPause interrupted. onRestart runs when the activity
        // returns after being stopped.
        if(likai){
            timeUtils(1);
            MediaManager.start();
            likai=false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static MediaManager is paused and then released as this screen is destroyed.
        MediaManager.pause();
        MediaManager.release();
    }

    @Override
    public void onClick(View v) {
        int i=v.getId();
        if(i==R.id.iv_evaluation_status_4){
            // Tapping the status icon toggles playback. If playing, it stops the timer, shows the
            // play icon and pauses. Otherwise it shows the pause icon, starts, restarts the timer
            // and refreshes the total time.
            if(MediaManager.isplaying()){
                if(mTimer!=null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                iv_evaluation_status_4.setImageResource(R.drawable.iv_evaluation_4_video_play);
                MediaManager.pause();
            }else{
                iv_evaluation_status_4.setImageResource(R.drawable.iv_evaluation_4_video_pause);
                MediaManager.start();
                timeUtils(1);
                tv_evaluation_time_4_video.setText(TimerUtil.Time_mm_ss(MediaManager.getTotalTime()));
            }
        }
    }
}
