package com.jalririo.yingyudiandu.iflytek.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jalririo.yingyudiandu.iflytek.adapter.holder.ChatAcceptViewHolder;
import com.jalririo.yingyudiandu.iflytek.adapter.holder.ChatSendViewHolder;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;

/**
 * The evaluation chat: type 1 messages (the teacher: model sentence, scores, tips) on the left, type 2 (the pupil's
 * recordings) on the right. Row clicks go to the screen's listener; retry taps go to its handler.
 */
public class ChatAdapter extends RecyclerArrayAdapter<MessageInfo> {

    /**
     * Callbacks for the chat rows; buyVas is the row's route to the screen for paid content.
     */
    public interface onItemClickListener {
        void onHeaderClick(int position);

        void onVoiceClick(ImageView imageView, int position);

        void buyVas();
    }

    private final Handler handler;
    private onItemClickListener onItemClickListener;

    public ChatAdapter(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    /**
     * Holders get the listener when they are created, so set it before rows are built; holders
     * made earlier keep the old value.
     */
    public void addItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 2 gets the right-hand row; type 1 and any other value fall through to the
        // left-hand row.
        if (viewType == 2) {
            return new ChatSendViewHolder(parent, onItemClickListener);
        }
        return new ChatAcceptViewHolder(parent, handler, onItemClickListener);
    }

    @Override
    public int getViewType(int position) {
        // The row kind is the message's own type, read from the adapter's data at that position.
        return getAllData().get(position).getType();
    }
}
