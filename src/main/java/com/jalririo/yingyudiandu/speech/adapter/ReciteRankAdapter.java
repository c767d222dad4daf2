/*
 * Binds a recitation ranking list in which each row shows rank, avatar, level frame, name and
 * score, and can play that user's audio through the shared StarrySky player. The current row is
 * tracked in shared preferences. "recite_rank_uid" holds the uid of the row being played, or "0".
 * "recite_rank_isplay" is set to "0" when a row starts, and a value of "1" makes a row click stop
 * playback and reset the iv_ceping_video icon. Starting a row posts a message that fires after 8
 * seconds unless PLAYING arrives first; it stops playback and offers a reload dialog. The player
 * listener clears the current row on IDLE.
 */
package com.jalririo.yingyudiandu.speech.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.jalririo.yingyudiandu.MyGlideModule;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;
import com.jalririo.yingyudiandu.speech.bean.ReciteRankDayBean;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideCircleBorderTransform;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;

public class ReciteRankAdapter extends ListBaseAdapter<ReciteRankDayBean.Rankinfo> {
    /**
     * Icon of the outer player control; switched to the pause image whenever a row takes over
     * playback.
     */
    private final ImageView iv_ceping_video;
    /**
     * Host callback run before opening a user's profile page.
     */
    private final StopSound stopSound;
    /**
     * Wait dialog shown while a row's audio loads; closed on PLAYING or when the timeout message
     * fires.
     */
    private Dialog mDialog;

    /**
     * Called once from the constructor and registered under the tag "recite_list"; it reacts to
     * events of the shared StarrySky player.
     */
    private void setSongListener() {
        StarrySky.with().addPlayerEventListener(stage -> {
            switch (stage.getStage()) {
                case "ERROR":
                    // On ERROR the current URL is rewritten with mode 2. If the result is
                    // non-empty and differs, the playlist entry is patched in place and replayed
                    // by id; otherwise the rewritten value is passed to ossFail.
                    String Url = MyGlideModule.replaceOldUrl(StarrySky.with().getNowPlayingSongUrl(), 2);
                    if (StringUtils.isNotEmpty(Url) && !Url.equals(StarrySky.with().getNowPlayingSongUrl())) {
                        StarrySky.with().getPlayList().get(StarrySky.with().getNowPlayingIndex()).setSongUrl(Url);
                        StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
                    } else {
                        MyGlideModule.ossFail(Url, 2);
                    }
                    break;
                case "IDLE":
                    // isbuffing is true only after a PLAYING event, so the first IDLE that follows
                    // clears the stored uid and redraws the rows once; later IDLE events do
                    // nothing.
                    if (isbuffing) {
                        isbuffing = false;
                        SharepUtils.setString_info(mContext, "0", "recite_rank_uid");
                        notifyDataSetChanged();
                    }
                    break;
                case "PLAYING":
                    // Reaching PLAYING cancels the pending 8-second timeout and closes the wait
                    // dialog.
                    handler.removeMessages(1);
                    isbuffing = true;
                    DialogWhiteUtils.closeDialog(mDialog);
                    break;
            }

        }, "recite_list");
    }

    /**
     * Set on PLAYING and cleared on IDLE; read only by the player listener.
     */
    boolean isbuffing = false;

    public ReciteRankAdapter(Context context, ImageView iv_ceping_video, StopSound stopSound) {
        super(context);
        this.iv_ceping_video = iv_ceping_video;
        setSongListener();
        this.stopSound = stopSound;
    }

    /**
     * Bound to the looper of the thread that builds the adapter. A message with what 1 and arg1
     * set to the row position means the audio timed out or the row has no audio URL.
     */
    public final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int position = msg.arg1;
                // Stalled playback is stopped before asking the user. The dialog is not
                // cancelable, so one of its two buttons must be pressed.
                StarrySky.with().stopMusic();
                AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setContentView(R.layout.dialog_ai_diandu)
                        .setText(R.id.buyactivity_sure, "重新加载")
                        .setText(R.id.buyactivity_cancel, "取消")
                        .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载")
                        .show();
                DialogWhiteUtils.closeDialog(mDialog);
                dialog.setCancelable(false);
                dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                    // Reload repeats the row-click start sequence: mark the row, post a fresh
                    // 8-second timeout, then play a one-item playlist. With no audio URL it sends
                    // an immediate message instead, which opens this dialog again.
                    if (StringUtils.isNotEmpty(mDataList.get(position).getAudio_url())) {
                        mDialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
                        SharepUtils.setString_info(mContext, "0", "recite_rank_isplay");
                        iv_ceping_video.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_pause_beisongjieguo));
                        SharepUtils.setString_info(mContext, mDataList.get(position).getUid(), "recite_rank_uid");
                        notifyDataSetChanged();
                        Message message = new Message();
                        message.what = 1;
                        message.arg1 = position;
                        handler.removeMessages(1);
                        handler.sendMessageDelayed(message, 8000);
                        StarrySky.with().clearPlayList();
                        StarrySky.with().setRepeatMode(1, false);
                        SongInfo songInfo = new SongInfo();
                        songInfo.setSongId("" + System.currentTimeMillis());
                        songInfo.setSongUrl(mDataList.get(position).getAudio_url());
                        StarrySky.with().playMusicByInfo(songInfo);
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.arg1 = position;
                        handler.sendMessage(message);
                    }

                    dialog.dismiss();
                });
                dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                    // Cancel resets the stored uid to "0" and redraws, so no row keeps the playing
                    // icon.
                    SharepUtils.setString_info(mContext, "0", "recite_rank_uid");
                    notifyDataSetChanged();
                    dialog.dismiss();
                });
            }
        }
    };


    @SuppressLint("CheckResult")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Rows are not recycled, so each holder keeps the click listeners that capture its own
        // position.
        holder.setIsRecyclable(false);
        TextView tv_ceping_rank = (TextView) holder.getView(R.id.tv_ceping_rank);
        // Rank is 1-based: position 0 shows "1".
        tv_ceping_rank.setText((position + 1) + "");

        ImageView photo = (ImageView) holder.getView(R.id.iv_ceping_photo);
        // Avatar is cropped with a 0.5dp border in the E5E5E5 color, and falls back to the default
        // header image on a null or failed load.
        RequestOptions ro = RequestOptions.bitmapTransform(new GlideCircleBorderTransform(DisplayUtil.dip2px(mContext, 0.5f), mContext.getResources().getColor(R.color.bg_E5E5E5)))
                .fallback(R.drawable.iv_me_header)
                .error(R.drawable.iv_me_header);
        GlideTry.glideTry(mContext, getDataList().get(position).getAvatar(), ro, photo);
        RelativeLayout rl_touxiang = (RelativeLayout) holder.getView(R.id.rl_touxiang);
        rl_touxiang.setOnClickListener(view -> {
            stopSound.stop();
            Intent intent = new Intent(mContext, LiuYanAboutTaActivity.class);
            intent.putExtra("title", "关于ta");
            intent.putExtra("from", "2");
            intent.putExtra("other_uid", mDataList.get(position).getUid());
            mContext.startActivity(intent);
        });
        ImageView dengji = (ImageView) holder.getView(R.id.iv_me_photo_dengji);

        // The level frame prefers a cached file under the user's Images folder. For level 3 it
        // looks for avatar_box_msg_3.png; if that file is missing it decodes the bundled drawable
        // pic_avatarframe3. getIdentifier returns 0 when no drawable has that name.
        String path = FileUtils.getUserPath(mContext, "/Images/");
        File file = new File(path, "avatar_box_msg_" + mDataList.get(position).getLevel() + ".png");
        int photoFrameResId = mContext.getResources().getIdentifier("pic_avatarframe" + mDataList.get(position).getLevel(), "drawable", mContext.getApplicationInfo().packageName);
        if (file.exists()) {//如果缓存中存在
            RequestOptions options = new RequestOptions().error(photoFrameResId);
            Glide.with(mContext).load(file).apply(options).into(dengji);
        } else {
            Glide.with(mContext).load(BitmapFactory.decodeResource(mContext.getResources(), photoFrameResId)).into(dengji);
        }
        dengji.setVisibility(View.VISIBLE);

        TextView tv_ceping_rank_name = (TextView) holder.getView(R.id.tv_ceping_rank_name);
        tv_ceping_rank_name.setText(mDataList.get(position).getUsername());
        TextView tv_ceping_rank_score = (TextView) holder.getView(R.id.tv_ceping_rank_score);
        tv_ceping_rank_score.setText("得分：" + mDataList.get(position).getScore());
        ImageView iv_ceping_off = (ImageView) holder.getView(R.id.iv_ceping_off);
        // Every bind starts from the pause icon. The playing icon appears only when isplay is not
        // "1" and this row's uid equals the stored uid.
        iv_ceping_off.setImageResource(R.drawable.icon_pause_beisongjieguo);
        if (!"1".equals(SharepUtils.getString_info(mContext, "recite_rank_isplay"))) {
            if (mDataList.get(position).getUid().equals(SharepUtils.getString_info(mContext, "recite_rank_uid"))) {
                iv_ceping_off.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_playing_beisongjieguo));
            }
        }
        iv_ceping_off.setOnClickListener(view -> {
            if (view.getId() == R.id.iv_ceping_off) {
                if (StringUtils.isNotEmpty(mDataList.get(position).getAudio_url())) {
                    // If something is playing: with isplay "1" it is stopped; if this row is the
                    // playing one it is paused and the click ends; if another row plays, it is
                    // stopped before continuing.
                    if (StarrySky.with().isPlaying()) {
                        if ("1".equals(SharepUtils.getString_info(mContext, "recite_rank_isplay"))) {
                            StarrySky.with().stopMusic();
                            iv_ceping_video.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_pause_beisongjieguo));
                        } else {
                            if (mDataList.get(position).getUid().equals(SharepUtils.getString_info(mContext, "recite_rank_uid"))) {
                                StarrySky.with().pauseMusic();
                                iv_ceping_off.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_pause_beisongjieguo));
                                return;
                            } else {
                                StarrySky.with().stopMusic();
                            }
                        }
                    }
                    // A row matching the stored uid is resumed with restoreMusic rather than
                    // restarted.
                    if (mDataList.get(position).getUid().equals(SharepUtils.getString_info(mContext, "recite_rank_uid"))) {
                        iv_ceping_off.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_playing_beisongjieguo));
                        StarrySky.with().restoreMusic();
                    } else {
                        // Starting a different row sets isplay to "0", resets the outer icon,
                        // posts an 8-second timeout, opens the wait dialog, stores the uid and
                        // redraws. A single-item playlist with repeat mode 1 then starts.
                        SharepUtils.setString_info(mContext, "0", "recite_rank_isplay");
                        iv_ceping_video.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_pause_beisongjieguo));
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = position;
                        handler.removeMessages(1);
                        handler.sendMessageDelayed(msg, 8000);
                        mDialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);
                        SharepUtils.setString_info(mContext, mDataList.get(position).getUid(), "recite_rank_uid");
                        notifyDataSetChanged();
                        StarrySky.with().clearPlayList();
                        StarrySky.with().setRepeatMode(1, false);
                        SongInfo songInfo = new SongInfo();
                        // The song id is the current time in milliseconds, so each start gets a
                        // new id even for the same URL.
                        songInfo.setSongId("" + System.currentTimeMillis());
                        songInfo.setSongUrl(mDataList.get(position).getAudio_url());
                        StarrySky.with().playMusicByInfo(songInfo);
                    }
                } else {
                    // With no audio URL the timeout message is sent at once, so the reload dialog
                    // appears immediately.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recite_rank;
    }


    /**
     * Implemented by the host and called before leaving for a user's profile page.
     */
    public interface StopSound {
        void stop();
    }
}
