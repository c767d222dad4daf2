/*
 * Fills each row of a ranking list with a user's rank, name, score, round avatar and a level-based
 * avatar frame, and lets the row play that user's recorded audio through the static MediaManager.
 * Rows share playback state in two places: the field oldivCepingVideo, which holds the play button
 * of the row started last, and the stored value under "ifiytek_rank_uid", which holds whose audio
 * was started last. A click while audio plays stops it; if the click belongs to that same user
 * nothing more happens, otherwise old icons are reset and the new clip starts. The caller's
 * StopSound callback runs before a user's profile page opens.
 */
package com.jalririo.yingyudiandu.iflytek.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.iflytek.bean.CepingRankBean;
import com.jalririo.yingyudiandu.iflytek.util.MediaManager;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;

public class CepingRankAdapter extends ListBaseAdapter<CepingRankBean.DataBean.RankinfoBean> {
    private boolean isplaying = false;
    /**
     * Play icon outside the list, supplied by the caller; it is set back to its idle drawable
     * whenever a row stops or starts playback.
     */
    private ImageView ivCepingVideo;

    private Context mcontext;

    /**
     * ivCepingVideo and stopSound must be non-null, because the click handlers call them without
     * checks.
     */
    public CepingRankAdapter(Context mContext, ImageView ivCepingVideo, StopSound stopSound) {
        super(mContext);
        this.mcontext = mContext;
        this.ivCepingVideo=ivCepingVideo;
        this.stopSound=stopSound;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ceping_rank_item;
    }
    private  StopSound stopSound;

    /**
     * The owner implements this to halt playback; the avatar click calls it just before starting
     * the profile activity.
     */
    public interface StopSound{
        void stop();
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final CepingRankBean.DataBean.RankinfoBean data = mDataList.get(position);
        RelativeLayout rl_touxiang=(RelativeLayout) holder.getView(R.id.rl_touxiang);
        // The intent names the row's user through the other_uid extra, and playback is stopped
        // through the callback before the activity starts.
        rl_touxiang.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, LiuYanAboutTaActivity.class);
            intent.putExtra("title", "关于ta");
            intent.putExtra("from", "2");
            intent.putExtra("other_uid", mDataList.get(position).getUid());
            stopSound.stop();
            mContext.startActivity(intent);
        });

        ImageView iv_me_photo_dengji=(ImageView) holder.getView(R.id.iv_me_photo_dengji);
        String imgpaht=FileUtils.getUserPath(mContext,"/Images/");
        // The frame is looked up by level: level 3 gives avatar_box_msg_3.png in the user's Images
        // folder, with the bundled drawable pic_avatarframe3 as the fallback.
        File file =new File(imgpaht,"avatar_box_msg_"+mDataList.get(position).getLevel()+".png");

        // getIdentifier returns 0 when no drawable of that name exists in the package.
        int res_id = mContext.getResources().getIdentifier(
                "pic_avatarframe"+mDataList.get(position).getLevel(), "drawable", mContext.getApplicationInfo().packageName);

        // A frame file on disk is used first, with the bundled drawable as its error image;
        // without the file the drawable is decoded and handed to Glide as a Bitmap.
        if (file.exists()){
            Glide.with(mContext).load(file).apply(new RequestOptions().error(res_id)).into(iv_me_photo_dengji);
        }else {
            Bitmap decodeResource = BitmapFactory.decodeResource(mContext.getResources(),res_id);
            Glide.with(mContext).load(decodeResource).into(iv_me_photo_dengji);
        }

        iv_me_photo_dengji.setVisibility(View.VISIBLE);
        TextView tv_ceping_rank=(TextView) holder.getView(R.id.tv_ceping_rank); //名次
        ImageView iv_ceping_photo=(ImageView) holder.getView(R.id.iv_ceping_photo);//头像
        final ImageView iv_ceping_off=(ImageView) holder.getView(R.id.iv_ceping_off);// 点击播放
        TextView tv_ceping_rank_name=(TextView) holder.getView(R.id.tv_ceping_rank_name); //名字
        TextView tv_ceping_rank_score=(TextView) holder.getView(R.id.tv_ceping_rank_score); //得分
        tv_ceping_rank_name.setText(data.getUsername());
        tv_ceping_rank_score.setText("得分："+data.getScore());
        // Rank is the list position plus one, so position 0 shows 1; the list order is taken as
        // the ranking.
        tv_ceping_rank.setText(position + 1 + "");
        RequestOptions options = new RequestOptions().placeholder(R.drawable.iv_me_header).circleCrop();
        GlideTry.glideTry(mContext, data.getAvatar(), options, iv_ceping_photo);

        isplaying=false;

        // Row views are recycled, so each bind resets this button to its idle icon before any
        // click can mark it as playing.
        iv_ceping_off.setImageDrawable(ContextCompat.getDrawable(mcontext,R.drawable.iv_pingce_rank_on));
        iv_ceping_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getId()==R.id.iv_ceping_off){

                    if (data.getAudio_url() != null) {
                        // Any click while audio is playing first stops it and sets this button and
                        // the external icon back to idle.
                        if (MediaManager.isplaying()) {
                            iv_ceping_off.setImageDrawable(ContextCompat.getDrawable(mcontext,R.drawable.iv_pingce_rank_on));
                            ivCepingVideo.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.iv_ceping_rank_me_on));
                            MediaManager.stop();
                            LogU.Le("CepingRankAdapter", "1");
                            // When the stored uid equals this row's uid, the click only stops the
                            // audio and no new clip starts.
                            if (data.getUid().equals(SharepUtils.getString_info(mcontext, "ifiytek_rank_uid"))) {
                                LogU.Le("CepingRankAdapter", "2");
                                return;
                            }else {
                                // For a different user, the button of the row played last is reset
                                // and execution falls through to start this row's clip.
                                if (oldivCepingVideo!=null)
                          oldivCepingVideo.setImageDrawable(ContextCompat.getDrawable(mcontext,R.drawable.iv_pingce_rank_on));
                            }
                        }else {
                            // Nothing is playing, but after an earlier playback the previous row's
                            // button and the external icon are set back to idle before starting.
                            if (oldivCepingVideo!=null){
                                ivCepingVideo.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.iv_ceping_rank_me_on));
                                oldivCepingVideo.setImageDrawable(ContextCompat.getDrawable(mcontext,R.drawable.iv_pingce_rank_on));
                            }
                        }
                        isplaying = true;
                        // Marks this row as playing; the completion listener below sets the idle
                        // icon again when the clip ends.
                        iv_ceping_off.setImageDrawable(ContextCompat.getDrawable(mcontext,R.drawable.iv_ceping_rank_off));
                        LogU.Le("CepingRankAdapter", "3");


                        LogU.Le("CepingRankAdapter", "3");
                        // Stores "0" under the key ifiytek_rank_isplay before playback starts.
                        SharepUtils.setString_info(mcontext, "0", "ifiytek_rank_isplay");
                        MediaManager.playSound(data.getAudio_url(), new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                isplaying = false;
                                LogU.Le("CepingRankAdapter", "4");
                                iv_ceping_off.setImageDrawable(ContextCompat.getDrawable(mcontext,R.drawable.iv_pingce_rank_on));
                            }
                        });

                        // Records whose clip is playing and which button shows it; the next click
                        // reads both to choose between stopping and switching rows.
                        SharepUtils.setString_info(mContext, data.getUid(), "ifiytek_rank_uid");
                        oldivCepingVideo=iv_ceping_off;
                    }


                }
            }
        });



    }
    /**
     * Play button of the row started last; stays null until the first playback in this adapter.
     */
    private ImageView  oldivCepingVideo;


}
