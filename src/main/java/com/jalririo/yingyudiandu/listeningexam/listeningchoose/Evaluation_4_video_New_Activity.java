/*
 * Plays the one audio clip named by the intent extra context_audio through the static
 * MediaManager. A 0–1000 SeekBar, a position label and a total-time label are kept in step with
 * playback. onCreate reads the extras, then initView wires the views and calls tiMuShuoMing. The
 * prepared callback passed there starts playback, records totaltime and starts a 20 ms refresh
 * Timer. mTimer is shared by dragging, clicking, completion and the lifecycle methods, and each of
 * them cancels it before replacing it. likai records that onPause interrupted playback, so
 * onRestart resumes only in that case.
 */
package com.jalririo.yingyudiandu.listeningexam.listeningchoose;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.iflytek.util.MediaManager;
import com.jalririo.yingyudiandu.utils.TimerUtil;

import java.util.Timer;
import java.util.TimerTask;

public class Evaluation_4_video_New_Activity extends BaseActivity implements View.OnClickListener{

    private String context_audio="";
    private ImageView iv_evaluation_status_4;
    private SeekBar sb_evaluation_sseekBar;
    private TextView tv_evaluation_time_4_video,seek_text;
    /**
     * This holds the clip length once the prepared callback stores it. The non-zero start value
     * keeps the division in updateUIText defined if it runs before then.
     */
    private long totaltime=10;
    /**
     * This is set only when onPause actually paused a playing clip, so onRestart never starts
     * audio the user had paused.
     */
    private Boolean likai=false;
    private String title;
    private Timer mTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_4_video_new);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Missing keys leave context_audio empty and title null. The extras are read before
        // initView because it shows title and plays context_audio.
        Bundle b = getIntent().getExtras();
        try{
            if(b!=null&&b.containsKey("context_audio")){
                context_audio=b.getString("context_audio");
            }
            if(b!=null&&b.containsKey("title")){
                title=b.getString("title");
            }
        }catch(Exception e){

        }
        initView();
    }


    private void initView(){
        ((TextView)findViewById(R.id.tv_home_title)).setText(title);
        ImageView iv_web_back=(ImageView)findViewById(R.id.iv_web_back);
        ImageView tv_web_off=(ImageView)findViewById(R.id.tv_web_off);
        tv_web_off.setVisibility(View.INVISIBLE);
        iv_web_back.setOnClickListener(view -> finish());


        iv_evaluation_status_4=(ImageView)findViewById(R.id.iv_evaluation_status_4);
        sb_evaluation_sseekBar=(SeekBar)findViewById(R.id.sb_evaluation_sseekBar);
        tv_evaluation_time_4_video=(TextView)findViewById(R.id.tv_evaluation_time_4_video);
        seek_text=(TextView)findViewById(R.id.seek_text);
        iv_evaluation_status_4.setOnClickListener(this);

        // This hands the clip to MediaManager. Playback itself begins in the prepared callback
        // passed there.
        tiMuShuoMing();

        sb_evaluation_sseekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label treats 0 and 1000 as the ends of the bar and shows exactly zero and
                // the full length there. Anywhere in between it shows the player's current time.
                if(progress==0){
                    seek_text.setText(TimerUtil.Time_mm_ss(0));
                }else if(progress==1000){
                    seek_text.setText(TimerUtil.Time_mm_ss(MediaManager.getTotalTime()));
                }else {
                    seek_text.setText(TimerUtil.Time_mm_ss(MediaManager.getCuTime()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The refresh timer stops during a drag, otherwise each 20 ms tick would move the
                // thumb back to the playing position.
                if(mTimer!=null) {
                    mTimer.cancel();
                    mTimer = null;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // This converts the 0–1000 progress back to a position in totaltime's units.
                // totaltime is a long, so the product cannot overflow an int. For example,
                // progress 250 with totaltime 120000 gives 120000*250/1000 = 30000.
                int sdsd= (int) ((totaltime*seekBar.getProgress())/1000);
                MediaManager.seekToTime(sdsd);
                // The timer is restarted after the seek, since the drag stopped it, so the bar
                // follows playback from the new position.
                timeUtils(1);
            }
        });
    }

    public void tiMuShuoMing(){
        MediaManager.playSound(context_audio,
                player -> {
                    if(mTimer!=null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    sb_evaluation_sseekBar.setProgress(0);

                    iv_evaluation_status_4.setImageResource(R.drawable.icon_pause_yinpin);
                    seek_text.setText(TimerUtil.Time_mm_ss(0));
                },
                player -> {
                    // Playback, the timer and totaltime start together here. totaltime is read
                    // from MediaManager after preparation and replaces the placeholder 10.
                    MediaManager.start();
                    timeUtils(1);
                    totaltime=MediaManager.getTotalTimeLong();
                    tv_evaluation_time_4_video.setText(TimerUtil.Time_mm_ss(MediaManager.getTotalTime()));
                }
        );
    }

    public void timeUtils(final int type){

        // Any earlier timer is cancelled first so that at most one task updates the bar. A
        // cancelled Timer cannot take new tasks, hence the new instance.
        if(mTimer!=null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();

        TimerTask task=new TimerTask(){
            Runnable updateUI = () -> updateUIText(type);
            @Override
            public void run() {
                runOnUiThread(updateUI);
            }
        };
        // The task runs with no initial delay and then every 20 ms, about 50 bar updates per
        // second.
        mTimer.schedule(task,0,20);
    }

    public void updateUIText(int type){
        if(type==1){
            // This maps the current position onto 0–1000: current 30000 with totaltime 120000
            // gives 30000*1000/120000 = 250. Only type 1 does anything.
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
        // was playing, so a clip the user had paused stays paused.
        if(mTimer!=null) {
            mTimer.cancel();
            mTimer = null;
        }
        if(MediaManager.isplaying()){
            MediaManager.pause();
            iv_evaluation_status_4.setImageResource(R.drawable.icon_pause_yinpin);
            likai=true;
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // This resumes only what onPause interrupted. onRestart runs when the activity returns
        // after being stopped.
        if(likai){
            timeUtils(1);
            MediaManager.start();
            likai=false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MediaManager is called statically, so this screen pauses and releases its player as the
        // activity ends.
        MediaManager.pause();
        MediaManager.release();
    }

    @Override
    public void onClick(View v) {
        int i=v.getId();
        if(i==R.id.iv_evaluation_status_4){
            // Tapping the status icon toggles playback. If playing, it stops the timer and then
            // pauses. Otherwise it starts, restarts the timer and refreshes the total-time label.
            if(MediaManager.isplaying()){
                if(mTimer!=null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                iv_evaluation_status_4.setImageResource(R.drawable.icon_pause_yinpin);
                MediaManager.pause();
            }else{
                iv_evaluation_status_4.setImageResource(R.drawable.icon_play_yinpin);
                MediaManager.start();
                timeUtils(1);
                tv_evaluation_time_4_video.setText(TimerUtil.Time_mm_ss(MediaManager.getTotalTime()));
            }
        }
    }
}
