/*
 * Renders a feedback conversation. A row whose getIsuser() is 0 is laid out on the left; any other
 * value is laid out on the right, with text, a horizontal strip of attached images, an avatar and
 * a time. Each bind creates two new ChatImgAdapter instances but fills only the one for the active
 * side. A tap on a left video can open SettingFanUploadVideoActivity. A tap on a right video
 * passes the URL to the PlayVideoByUrl callback given at construction. Right rows also draw an
 * avatar frame chosen by the stored user level.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.me.activity.SettingFanUploadVideoActivity;
import com.jalririo.yingyudiandu.me.bean.MessageListBean;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;

public class FankuiAdapter extends ListBaseAdapter<MessageListBean.Data> {
    /**
     * Receives the URL when a right-side video is tapped; it must be non-null before any right
     * video can be tapped.
     */
    private final PlayVideoByUrl playVideoByUrl;

    public FankuiAdapter(Context context, PlayVideoByUrl playVideoByUrl) {
        super(context);
        this.playVideoByUrl = playVideoByUrl;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fankuiitem;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        // A fresh nested adapter is made on each bind, so a recycled row never keeps images from
        // the message it showed before.
        RecyclerView fankuiContentImgs = holder.getView(R.id.rv_contentimg);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        fankuiContentImgs.setLayoutManager(mLayoutManager);
        ChatImgAdapter fankuiContentAdapter = new ChatImgAdapter(mContext);
        fankuiContentImgs.setAdapter(fankuiContentAdapter);
        LinearLayout layout_right = holder.getView(R.id.layout_right);

        RecyclerView fankuiContentImgsLeft = holder.getView(R.id.rv_contentimg_left);
        LinearLayoutManager mLayoutManagerLeft = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        fankuiContentImgsLeft.setLayoutManager(mLayoutManagerLeft);
        ChatImgAdapter fankuiContentAdapterLeft = new ChatImgAdapter(mContext);
        fankuiContentImgsLeft.setAdapter(fankuiContentAdapterLeft);
        LinearLayout layout_left = holder.getView(R.id.layout_left);


        //左侧消息内容
        TextView tv_contentleft = holder.getView(R.id.tv_contentleft);
        //右侧消息内容
        TextView tv_contentright = holder.getView(R.id.tv_contentright);
        //昵称
        TextView tv_name = holder.getView(R.id.tv_nicheng);
        //左侧头像
        ImageView iv_touxiangleft = holder.getView(R.id.iv_touxiangleft);
        //右侧头像
        ImageView iv_touxiangright = holder.getView(R.id.iv_touxiangright);

        //头像父布局
        RelativeLayout rl_touxiang_left = holder.getView(R.id.rl_touxiang_left);
        RelativeLayout rl_touxiang_right = holder.getView(R.id.rl_touxiang_right);


        ImageView iv_me_photo_dengji_right = holder.getView(R.id.iv_me_photo_dengji_right);


        TextView tvTime = holder.getView(R.id.tv_time);
        tvTime.setText(mDataList.get(position).getCreate_time());

        // Avatars are cropped to a circle, and the default header drawable is shown while loading,
        // when the URL is null and when the load fails.
        RequestOptions options = RequestOptions
                .circleCropTransform()
                .placeholder(R.drawable.iv_me_header)
                .fallback(R.drawable.iv_me_header)
                .error(R.drawable.iv_me_header);

        // A value of 0 puts the message on the left, with the nickname shown and the level frame
        // hidden. Any other value puts it on the right, with the nickname hidden and the level
        // frame drawn.
        if (mDataList.get(position).getIsuser() == 0) {
            LinearLayout leftContent = holder.getView(R.id.left_content);
            LinearLayout leftVideo = holder.getView(R.id.left_video);
            String video = mDataList.get(position).getVideo();
            // A non-empty video hides the time and the text bubble and shows the video view.
            // #00000000 is fully transparent ARGB, so the bubble background disappears. Both
            // branches set all of these views, because holders are recycled.
            if (StringUtils.isNotEmpty(video)) {
                tvTime.setVisibility(View.GONE);
                leftContent.setVisibility(View.GONE);
                leftVideo.setVisibility(View.VISIBLE);
                layout_left.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                tvTime.setVisibility(View.VISIBLE);
                leftContent.setVisibility(View.VISIBLE);
                leftVideo.setVisibility(View.GONE);
                layout_left.setBackgroundResource(R.drawable.left);
            }
            // The tap does anything only when SystemUtil.isFastClick() returns true. A video value
            // of "2" opens the upload screen with the message id and the pid; the pid is turned
            // into a String by concatenation. A value of "1" shows a toast, and any other value
            // does nothing.
            leftVideo.setOnClickListener(view -> {
                if (SystemUtil.isFastClick()) {
                    if ("2".equals(video)) {
                        Intent intent = new Intent(mContext, SettingFanUploadVideoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("msg_id", mDataList.get(position).getId());
                        bundle.putString("pid", mDataList.get(position).getPid() + "");
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else if ("1".equals(video)) {
                        ToastUtil.showShort(mContext.getApplicationContext(), "视频已上传");
                    }
                }
            });

            layout_left.setVisibility(View.VISIBLE);
            tv_contentleft.setText(mDataList.get(position).getText());

            layout_right.setVisibility(View.GONE);

            // getImgs() must be non-null. An empty list hides the strip, but the list is still
            // handed to the nested adapter in both cases.
            if (mDataList.get(position).getImgs().size() == 0) {
                fankuiContentImgsLeft.setVisibility(View.GONE);
            } else {
                fankuiContentImgsLeft.setVisibility(View.VISIBLE);
            }
            fankuiContentAdapterLeft.setDataList(mDataList.get(position).getImgs());

            // INVISIBLE, unlike GONE, keeps the unused avatar's space reserved in the layout.
            rl_touxiang_left.setVisibility(View.VISIBLE);
            rl_touxiang_right.setVisibility(View.INVISIBLE);

            GlideTry.glideTry(mContext, getDataList().get(position).getAvatar(), options, iv_touxiangleft);
            tv_name.setVisibility(View.VISIBLE);
            tv_name.setText(mDataList.get(position).getNickname());
            iv_me_photo_dengji_right.setVisibility(View.INVISIBLE);
        } else {
            // Right rows always show the time, even when the message is a video, unlike left video
            // rows.
            tvTime.setVisibility(View.VISIBLE);
            LinearLayout right_content = holder.getView(R.id.right_content);
            ImageView right_video = holder.getView(R.id.right_video);
            String video = mDataList.get(position).getVideo();
            if (StringUtils.isNotEmpty(video)) {
                right_content.setVisibility(View.GONE);
                right_video.setVisibility(View.VISIBLE);
                layout_right.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                right_content.setVisibility(View.VISIBLE);
                right_video.setVisibility(View.GONE);
                layout_right.setBackgroundResource(R.drawable.right);
            }
            // An empty video string returns early, so only a non-empty URL reaches playVideo.
            right_video.setOnClickListener(view -> {
                if (!StringUtils.isNotEmpty(video)) return;
                playVideoByUrl.playVideo(video);
            });

            layout_left.setVisibility(View.GONE);
            layout_right.setVisibility(View.VISIBLE);
            tv_contentright.setText(mDataList.get(position).getText());
            if (mDataList.get(position).getImgs().size() == 0) {
                fankuiContentImgs.setVisibility(View.GONE);
            } else {
                fankuiContentImgs.setVisibility(View.VISIBLE);
            }
            fankuiContentAdapter.setDataList(mDataList.get(position).getImgs());
            rl_touxiang_left.setVisibility(View.INVISIBLE);
            rl_touxiang_right.setVisibility(View.VISIBLE);
            GlideTry.glideTry(mContext, getDataList().get(position).getAvatar(), options, iv_touxiangright);
            tv_name.setVisibility(View.GONE);


            // Both names are built from the stored user level. For level 3, the file is
            // "avatar_box_msg_3.png" under the user's Images directory and the drawable is
            // "pic_avatarframe3". getIdentifier returns 0 when no drawable has that name.
            String dir = FileUtils.getUserPath(mContext, "/Images/");
            File file = new File(dir, "avatar_box_msg_" + SharepUtils.getUserLevel(mContext) + ".png");

            int drawableId = mContext.getResources().getIdentifier("pic_avatarframe" + SharepUtils.getUserLevel(mContext), "drawable", mContext.getApplicationInfo().packageName);

            // If the downloaded frame file exists, it is loaded with the bundled drawable as the
            // error image. Otherwise the bundled drawable is decoded to a Bitmap and loaded
            // directly.
            if (file.exists()) {
                RequestOptions errorOptions = new RequestOptions().error(drawableId);
                Glide
                        .with(mContext)
                        .load(file)
                        .apply(new RequestOptions().apply(errorOptions))
                        .into(iv_me_photo_dengji_right);
            } else {
                Glide
                        .with(mContext)
                        .load(BitmapFactory.decodeResource(mContext.getResources(), drawableId))
                        .into(iv_me_photo_dengji_right);
            }
            iv_me_photo_dengji_right.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The host implements this callback to play a right-side message video from its URL.
     */
    public interface PlayVideoByUrl {
        public void playVideo(String url);
    }
}
