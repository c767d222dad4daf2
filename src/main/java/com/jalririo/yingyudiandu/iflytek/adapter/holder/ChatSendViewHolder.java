/*
 * Renders a message sent by the current user: the round avatar from the message's header URL, a
 * level-based frame around it, and either text or a voice bubble, plus a progress or failure
 * marker from the send state. The frame and the profile link come from the stored user level and
 * user id, not from the message, so every sent row shows the same frame and opens the same
 * profile. Voice clicks go back to the owner through ChatAdapter.onItemClickListener.
 */
package com.jalririo.yingyudiandu.iflytek.adapter.holder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.iflytek.adapter.ChatAdapter;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;

public class ChatSendViewHolder extends BaseViewHolder<MessageInfo> {
    private final ImageView chatItemHeader;
    private final TextView chatItemContentText;
    private final ImageView chatItemFail;
    private final ProgressBar chatItemProgress;
    private final ImageView chatItemVoice;
    private final LinearLayout chatItemLayoutContent;
    private final TextView chatItemVoiceTime;
    private final ImageView iv_me_photo_dengji;
    private final RelativeLayout rl_touxiang;

    private final ChatAdapter.onItemClickListener onItemClickListener;

    public ChatSendViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener) {
        super(parent, R.layout.item_chat_send);
        this.onItemClickListener = onItemClickListener;

        chatItemHeader = (ImageView) itemView.findViewById(R.id.chat_item_header);
        iv_me_photo_dengji = (ImageView) itemView.findViewById(R.id.iv_me_photo_dengji);
         chatItemContentText = (TextView) itemView.findViewById(R.id.chat_item_content_text);
         chatItemFail = (ImageView) itemView.findViewById(R.id.chat_item_fail);
         chatItemProgress = (ProgressBar) itemView.findViewById(R.id.chat_item_progress);
         chatItemVoice = (ImageView) itemView.findViewById(R.id.chat_item_voice);
         chatItemLayoutContent = (LinearLayout) itemView.findViewById(R.id.chat_item_layout_content);
         chatItemVoiceTime = (TextView) itemView.findViewById(R.id.chat_item_voice_time);

        rl_touxiang = itemView.findViewById(R.id.rl_touxiang);
    }

    @Override
    public void setData(MessageInfo data) {
        //右边头像
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.moren_ceping);

        String imgpaht = FileUtils.getUserPath(getContext(), "/Images/");
        // The frame lookup follows the ranking list: level 3 gives avatar_box_msg_3.png in the
        // user's Images folder, or the bundled drawable pic_avatarframe3.
        File file = new File(imgpaht, "avatar_box_msg_" + SharepUtils.getUserLevel(getContext()) + ".png");
        int res_id = getContext().getResources().getIdentifier(
                "pic_avatarframe" + SharepUtils.getUserLevel(getContext()), "drawable", getContext().getApplicationInfo().packageName);

        // A frame file on disk is loaded with the bundled drawable as its error image; otherwise
        // the drawable is decoded, and getIdentifier returns 0 if no drawable has that name.
        if (file.exists()) {
            Glide.with(getContext()).load(file).apply(new RequestOptions().error(res_id)).into(iv_me_photo_dengji);
        } else {
            Bitmap decodeResource = BitmapFactory.decodeResource(getContext().getResources(), res_id);
            Glide.with(getContext()).load(decodeResource).into(iv_me_photo_dengji);
        }

        // Opens the profile page for the logged-in user with the same title and from extras that
        // the ranking list uses.
        rl_touxiang.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), LiuYanAboutTaActivity.class);
            intent.putExtra("title", "关于ta");
            intent.putExtra("from", "2");
            intent.putExtra("other_uid", SharepUtils.getUserUSER_ID(getContext()));
            getContext().startActivity(intent);
        });
        iv_me_photo_dengji.setVisibility(View.VISIBLE);

        GlideTry.glideTry(getContext(), data.getHeader(), options, chatItemHeader);


        // Text comes first: a message with both content and a file path is shown as text and gets
        // no voice click listener.
        if (data.getContent() != null) {
            chatItemContentText.setText(data.getContent());
            chatItemVoice.setVisibility(View.GONE);
            chatItemContentText.setVisibility(View.VISIBLE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemVoiceTime.setVisibility(View.GONE);
        } else if (data.getFilepath() != null) {
            chatItemVoice.setVisibility(View.VISIBLE);

            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemContentText.setVisibility(View.GONE);
            chatItemVoiceTime.setVisibility(View.VISIBLE);

            chatItemVoiceTime.setText(Utils.formatTime((data.getVoiceTime())));

            // The duration is set and then hidden, so it is not visible after this bind.
            chatItemVoiceTime.setVisibility(View.GONE);
            // A click on the bubble passes the voice icon view and the item's current position to
            // the owner.
            chatItemLayoutContent.setOnClickListener(v -> onItemClickListener.onVoiceClick(chatItemVoice, getDataPosition()));
        }


        // 发送状态: 3 发送中, 5 成功, 4 失败
        switch (data.getSendState()) {
            case 3:
                chatItemProgress.setVisibility(View.VISIBLE);
                chatItemFail.setVisibility(View.GONE);
                break;
            case 5:
                chatItemProgress.setVisibility(View.GONE);
                chatItemFail.setVisibility(View.GONE);
                break;
            case 4:
                chatItemProgress.setVisibility(View.GONE);
                chatItemFail.setVisibility(View.VISIBLE);
                break;
        }
    }

}
