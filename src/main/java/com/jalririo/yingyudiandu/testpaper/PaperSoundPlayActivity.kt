/*
 * Plays one test-paper audio item through the StarrySky player and mirrors its state on a play
 * button, a percent seek bar and two time labels. The item arrives as JSON under "audio" and is
 * queued as a SongInfo keyed by its id, which playMusicById uses on each play request. Stage and
 * progress callbacks, both registered under the tag "paper_play_sound", drive the UI. A
 * main-thread Handler shows a wait dialog if no PLAYING, PAUSE or ERROR stage arrives within two
 * seconds of a play request. When the activity finishes, the tagged listeners are removed and
 * playback stops.
 */
package com.jalririo.yingyudiandu.testpaper

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.lzx.starrysky.OnPlayProgressListener
import com.lzx.starrysky.OnPlayerEventListener
import com.lzx.starrysky.SongInfo
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.manager.PlaybackStage
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.base.BaseActivity
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.testpaper.bean.PaperDetailBean
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog

class PaperSoundPlayActivity : BaseActivity() {
    private val imageviewSoundPlay: ImageView by lazy { findViewById(R.id.imageviewSoundPlay) }
    private val seekbar: SeekBar by lazy { findViewById(R.id.seekbar) }
    private val textviewStart: TextView by lazy { findViewById(R.id.textviewStart) }
    private val textviewEnd: TextView by lazy { findViewById(R.id.textviewEnd) }
    private lateinit var audio: PaperDetailBean.DataDTO.AudioDTO
    private var mDialog: Dialog? = null

    /**
     * Message 0 opens the wait dialog, and a second 0 is ignored while one is already showing.
     * Message 1 closes the dialog. Play requests post 0 with a 2000 ms delay, and the PLAYING,
     * PAUSE and ERROR stages remove pending messages before they send 1.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                if (mDialog != null && mDialog!!.isShowing) {
                    return
                }
                mDialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false)
            } else if (msg.what == 1) {
                DialogWhiteUtils.closeDialog(mDialog)
                mDialog = null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paper_sound_play)
        MyApplication.getInstance().addActivity_paper(this)
        initTitle()
        initData()
        initSkyPlayer()
        initView()
    }

    private fun initTitle() {
        val tvTitle = findViewById<TextView>(R.id.tv_home_title)
        val titleBack = findViewById<ImageView>(R.id.iv_web_back)
        val titleEnd = findViewById<ImageView>(R.id.tv_web_off)
        tvTitle.text = "音频播放"
        titleBack.setOnClickListener {
            finish()
        }
        titleEnd.setOnClickListener {
            MyApplication.getInstance().exit_paper()
        }
    }

    private fun initData() {
        intent.extras?.let {
            if(it.containsKey("audio")){
                audio = Gson().fromJson(it.getString("audio"), PaperDetailBean.DataDTO.AudioDTO::class.java)
                StarrySky.with().setRepeatMode(200, false)
                // The id is converted to a string and used as the song key, with audio.audio as
                // the source, and playMusicById later looks the song up by that same string.
                StarrySky.with().addSongInfo(SongInfo(audio.id.toString(), audio.audio))
            }
        }
    }

    private fun initView() {
        restorePlayStatus()
        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekbbar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekbbar: SeekBar) {
                //当前进度为百分比，所以这里按照百分比换算成播放时长的毫秒数
                val targetProgress =
                    (seekbbar.progress / 100.0f * StarrySky.with().getDuration()).toLong()
                // Example: progress 25 on a 240000 ms track gives 0.25 × 240000 = 60000 ms, and
                // the label shows 01:00.
                StarrySky.with().seekTo(targetProgress, false)
                textviewStart.text = convertMillisecondsToMinutesSeconds(targetProgress, true)
            }
        })

        // audio_time is treated as seconds and scaled to milliseconds, so 95 becomes 95000 ms and
        // shows 01:35. Because adjust is false, a zero length shows 00:00.
        textviewEnd.text = convertMillisecondsToMinutesSeconds(audio.audio_time.toLong() * 1000L, false)
        imageviewSoundPlay.setOnClickListener {
            // Any pending dialog message is dropped before the new delayed one is posted. The
            // branch then pauses playback, resumes from a paused state, or otherwise starts a
            // fresh play by id.
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessageDelayed(0, 2000)
            if (StarrySky.with().isPlaying()) {
                StarrySky.with().pauseMusic()
            } else if (StarrySky.with().isPaused()) {
                StarrySky.with().restoreMusic()
            } else {
                StarrySky.with().playMusicById(audio.id.toString())
            }
        }
    }

    /**
     * Stops playback and shows a dialog that cannot be cancelled. Its confirm button replays the
     * same id with the same two-second wait-dialog timer as the play button, and its cancel button
     * only dismisses the dialog.
     */
    private fun soundPlayError(){
        val dialog = AlertDialog.Builder(this@PaperSoundPlayActivity)
            .setContentView(R.layout.dialog_ai_diandu)
            .setText(R.id.buyactivity_sure, "重新加载")
            .setText(R.id.buyactivity_cancel, "取消")
            .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载")
            .show()
        StarrySky.with().stopMusic()
        dialog.setCancelable(false)
        dialog.setOnClickListener(R.id.buyactivity_sure) {
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessageDelayed(0, 2000)
            StarrySky.with().playMusicById(audio.id.toString())
            dialog.dismiss()
        }
        dialog.setOnClickListener(R.id.buyactivity_cancel) {
            dialog.dismiss()
        }
    }

    /**
     * Resets the view to its start state: the icon_pause_yinpin drawable, a progress of 0 and
     * 00:00 as the start time.
     */
    private fun restorePlayStatus(){
        imageviewSoundPlay.setImageDrawable(
            ContextCompat.getDrawable(
            mContext,
            R.drawable.icon_pause_yinpin
        ))
        seekbar.progress = 0
        textviewStart.text = "00:00"
    }

    private fun onlyRestorePlayButton(isPlay:Boolean){
        if(isPlay) imageviewSoundPlay.setImageDrawable(
            ContextCompat.getDrawable(
            mContext,
            R.drawable.icon_play_yinpin
        ))
        else imageviewSoundPlay.setImageDrawable(
            ContextCompat.getDrawable(
            mContext,
            R.drawable.icon_pause_yinpin
        ))
    }

    private fun initSkyPlayer(){
        StarrySky.with().addPlayerEventListener(object :OnPlayerEventListener{
            override fun onPlaybackStageChange(stage: PlaybackStage) {
                // Stage names are matched as strings, and any other stage is ignored. ERROR closes
                // the wait dialog before it resets the UI and offers a retry. IDLE resets the UI
                // without touching the handler.
                when(stage.stage){
                    "ERROR" ->{
                        handler.removeCallbacksAndMessages(null)
                        handler.sendEmptyMessage(1)
                        restorePlayStatus()
                        soundPlayError()
                    }
                    "IDLE" -> {
                        restorePlayStatus()
                    }
                    "PLAYING" -> {
                        handler.removeCallbacksAndMessages(null)
                        handler.sendEmptyMessage(1)
                        onlyRestorePlayButton(true)
                    }
                    "PAUSE" ->{
                        handler.removeCallbacksAndMessages(null)
                        handler.sendEmptyMessage(1)
                        onlyRestorePlayButton(false)
                    }
                }
            }
        },"paper_play_sound")
        StarrySky.with().setOnPlayProgressListener(object : OnPlayProgressListener {
            override fun onPlayProgress(currPos: Long, duration: Long) {
                // Example: currPos 30000 with a duration of 120000 gives 25 on the seek bar.
                val progress = 100 * (currPos.toFloat() / duration)
                seekbar.progress = progress.toInt()
                textviewStart.text = convertMillisecondsToMinutesSeconds(currPos, true)
            }
        },"paper_play_sound")
    }

    override fun onPause() {
        super.onPause()
        // Cleanup runs only when the activity is finishing, so a plain pause such as going to the
        // background leaves playback and listeners in place.
        if (isFinishing){
            handler.removeCallbacksAndMessages(null)
            StarrySky.with().removeProgressListener("paper_play_sound")
            StarrySky.with().removePlayerEventListener("paper_play_sound")
            StarrySky.with().stopMusic()
        }
    }

    /**
     * Truncates the value to whole seconds and formats it as mm:ss. With adjust true, a nonzero
     * value under one second, such as 400 ms, shows 00:01, while 0 ms still shows 00:00. Minutes
     * do not roll over into hours, so 3725000 ms gives 62:05.
     */
    fun convertMillisecondsToMinutesSeconds(milliseconds: Long, adjust: Boolean): String {
        val seconds = milliseconds / 1000 // 将毫秒转换为秒
        val minutes = seconds / 60 // 计算分钟数
        val remainingSeconds = seconds % 60 // 计算剩余秒数
        // 格式化输出
        return if (adjust && milliseconds != 0L && minutes == 0L && remainingSeconds == 0L){
            "00:01"
        }else{
            String.format("%02d:%02d", minutes, remainingSeconds)
        }
    }
}
