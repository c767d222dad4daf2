/*
 * Renders an incoming chat message from the evaluation teacher: a round teacher avatar chosen by
 * language, then either formatted text or a voice bubble. Text is formatted by the message's word
 * code through Utils, and two fixed prompts, the buy prompt and the retry prompt, get a coloured
 * action tag and a click handler. Header, voice and buy clicks go back to the owner through
 * ChatAdapter.onItemClickListener, while a retry is posted to the shared Handler as message 12,
 * carrying the message's position and audio list as JSON. A voice bubble shows an animated icon
 * while the message is marked as playing.
 */
package com.jalririo.yingyudiandu.iflytek.adapter.holder;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.iflytek.adapter.ChatAdapter;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.utils.CircleDrawable;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;

public class ChatAcceptViewHolder extends BaseViewHolder<MessageInfo> {

    private final ImageView chatItemHeader;
    private final TextView chatItemContentText;
    private final ImageView chatItemVoice;
    private final LinearLayout chatItemLayoutContent;
    private final TextView chatItemVoiceTime;
    private final ChatAdapter.onItemClickListener onItemClickListener;
    /**
     * Handler supplied by the owner; only the retry click posts to it.
     */
    private final Handler handler;

    public ChatAcceptViewHolder(ViewGroup parent, Handler handler, ChatAdapter.onItemClickListener onItemClickListener) {
        super(parent, R.layout.item_chat_accept);
        this.onItemClickListener = onItemClickListener;
        this.handler = handler;

        chatItemHeader = (ImageView) itemView.findViewById(R.id.chat_item_header);
        chatItemContentText = (TextView) itemView.findViewById(R.id.chat_item_content_text);
        chatItemVoice = (ImageView) itemView.findViewById(R.id.chat_item_voice);
        chatItemLayoutContent = (LinearLayout) itemView.findViewById(R.id.chat_item_layout_content);
        chatItemVoiceTime = (TextView) itemView.findViewById(R.id.chat_item_voice_time);
    }

    @Override
    public void setData(MessageInfo data) {

        CircleDrawable drawable;
        // Chinese messages get a different teacher picture; both are clipped to a circle by
        // CircleDrawable.
        if (data.isChinese()) {
            drawable = new CircleDrawable(getContext(), R.drawable.iv_ceping_teacher_cn);
        } else {
            drawable = new CircleDrawable(getContext(), R.drawable.iv_ceping_teacher);
        }
        chatItemHeader.setImageDrawable(drawable);

        // getDataPosition is read when the click happens, so the listener reports the position the
        // item holds at that moment.
        chatItemHeader.setOnClickListener(v -> onItemClickListener.onHeaderClick(getDataPosition()));


        //内容和语音判断


        if (StringUtils.isNotEmptypro(data.getContent())) {
            // Clears any listener left from a previous bind; only the fallback branch below sets a
            // new one.
            chatItemContentText.setOnClickListener(null);
            // Word code "1" is a word, "2" a sentence and "4" a further word format; the Chinese
            // word case and the sentence case pass the whole MessageInfo to Utils, the others only
            // its content string.
            if ("1".equals(data.getWord())) {  //字
                if (data.isChinese()) {
                    chatItemContentText.setText(Utils.word2(data));
                } else {
                    chatItemContentText.setText(Utils.word(data.getContent()));
                }
            } else if ("2".equals(data.getWord())) { //句子
                chatItemContentText.setText(Utils.Sentence2(data, data.isChinese()));
            } else if ("4".equals(data.getWord())) {
                chatItemContentText.setText(Utils.word2(data.getContent()));
            } else {  //去购买
                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                String buy;
                // The buy prompt depends on the app_name_s string: "dx" uses a fixed sentence and
                // any other value uses the iflytek_buy resource. The same text is compared with
                // the content below and in the click handler to recognise the prompt.
                if ("dx".equals(getContext().getString(R.string.app_name_s))) {
                    buy = "赠送的评测次数已用完，请购买课本配套资源后使用，【去购买】";
                } else {
                    buy = getContext().getString(R.string.iflytek_buy);
                }
                String again = getContext().getString(R.string.iflytek_again);
                if (buy.equals(data.getContent())) {
                    spannableString.append(buy);
                    // Colours only the 【去购买】 tag: the span runs from the tag's index to that index
                    // plus its length, so a tag starting at 20 with length 5 covers characters 20
                    // to 24. The prompt text must contain the tag, since indexOf returns -1
                    // otherwise.
                    int i = buy.indexOf("【去购买】");
                    int length = "【去购买】".length();
                    spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(
                            R.color.iflytek_buy_text)), i, i + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    chatItemContentText.setMovementMethod(LinkMovementMethod.getInstance());
                    chatItemContentText.setText(spannableString);
                } else if (again.equals(data.getContent())) {
                    spannableString.append(again);
                    // The retry prompt gets the same colouring for its 【重试】 tag.
                    int i = again.indexOf("【重试】");
                    int length = "【重试】".length();
                    spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(
                            R.color.iflytek_buy_text)), i, i + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    chatItemContentText.setMovementMethod(LinkMovementMethod.getInstance());
                    chatItemContentText.setText(spannableString);
                } else {
                    // Other content is shown as plain text; the click listener below takes no
                    // action for it.
                    chatItemContentText.setText(data.getContent());
                }

                chatItemContentText.setOnClickListener(v -> {
                    // Either action runs only when SystemUtil.isFastClick() returns true.
                    if (SystemUtil.isFastClick()) {
                        if (buy.equals(data.getContent())) {
                            onItemClickListener.buyVas();
                        } else if (again.equals(data.getContent())) {
                            // The retry message carries only the position and audio list,
                            // serialised with Gson under the bundle key "message"; what code 12
                            // tells the handler what it is.
                            MessageInfo i = new MessageInfo();
                            i.setPos(getDataPosition());
                            i.setAudiolist(data.getAudiolist());
                            Bundle bundle = new Bundle();
                            bundle.putString("message", new Gson().toJson(i));

                            Message message = new Message();
                            message.what = 12;
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    }
                });
            }


            // Text layout: the bubble and the text are shown, and the voice icon and duration are
            // hidden.
            chatItemVoice.setVisibility(View.GONE);
            chatItemContentText.setVisibility(View.VISIBLE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemVoiceTime.setVisibility(View.GONE);

        } else if (data.getAudiolist() == null && data.getFilepath() == null) {
            // With no text and neither an audio list nor a file path, only a log line is written
            // and the views keep the visibility left by earlier binds.
            LogU.Le("syd_1231111", "animView140 q其他" + getDataPosition());
        } else {
            chatItemVoice.setVisibility(View.VISIBLE);
            LogU.Le("syd_1231111", "animView140 =" + chatItemVoice);
            if (data.getAudiolist() != null) {
                LogU.Le("syd_1231111", "animView140getFilepath =" + data.getAudiolist().getAudio());
            }
            if (data.getFilepath() != null) {
                LogU.Le("syd_1231111", "animView140getFilepath =" + data.getFilepath());
            }



            // getIs_playing returns a Boolean that may be null; null counts as not playing.
            if (data.getIs_playing() != null && data.getIs_playing()) { //放
                LogU.Le("syd_1231111", "getIs_playing1 =" + data.getIs_playing());
                chatItemVoice.setImageResource(R.drawable.voice_left);

                // voice_left must be an animation drawable, since getDrawable() is cast to
                // AnimationDrawable and started here.
                AnimationDrawable background = (AnimationDrawable) chatItemVoice.getDrawable();
                background.start();

            }else {
                chatItemVoice.setImageResource(R.drawable.icon_voice_left3);
                LogU.Le("syd_1231111", "getIs_playing2 =" + data.getIs_playing());
            }


            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemContentText.setVisibility(View.GONE);
            chatItemVoiceTime.setVisibility(View.VISIBLE);
            // The duration text is filled from getVoiceTime and then hidden on the next line, so
            // it is not visible after this bind.
            chatItemVoiceTime.setText(Utils.formatTime((data.getVoiceTime())));
            chatItemVoiceTime.setVisibility(View.GONE);

            // A click on the bubble passes the voice icon view and the item's position to the
            // owner.
            chatItemLayoutContent.setOnClickListener(v -> onItemClickListener.onVoiceClick(chatItemVoice, getDataPosition()));
        }

    }

}
