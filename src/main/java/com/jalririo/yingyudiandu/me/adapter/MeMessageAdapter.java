/*
 * Binds each MessageBean.DataBean into the activity_me_messageitem layout, filling its title,
 * creation time and content text. It has no click handling and keeps no state for each row.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.me.bean.MessageBean;

public class MeMessageAdapter extends ListBaseAdapter<MessageBean.DataBean> {

    public MeMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_messageitem;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        // All three text views are overwritten on every bind, so a recycled row never shows an
        // earlier message's text.
        MessageBean.DataBean bean = mDataList.get(position);

        //消息标题
        TextView tv_me_message = holder.getView(R.id.tv_me_message);
        //消息时间
        TextView tv_me_time = holder.getView(R.id.tv_me_time);
        //消息内容
        TextView tv_me_content = holder.getView(R.id.tv_me_content);
        tv_me_message.setText(bean.getTitle());
        tv_me_time.setText(bean.getCreate_time());
        tv_me_content.setText(bean.getContent());
    }
}
