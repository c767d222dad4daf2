/*
 * List adapter that shows one page-number button per NoImgAllPageDataBean.DataBean and highlights
 * the row at index pos. A tap posts two messages to the activity's Handler.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.bean.NoImgAllPageDataBean;

public class NoImgDianduPageAdapter extends ListBaseAdapter<NoImgAllPageDataBean.DataBean> {
    public NoImgDianduPageAdapter(Context mContext, Handler activityHandler) {
        super(mContext);
        this.activityHandler = activityHandler;
    }

    private Handler activityHandler;

    @Override
    public int getLayoutId() {
        return R.layout.studytool_menu_adapter;
    }

    private int pos = 0;

    /**
     * Only stores the index; rows change colour when they are next bound, so the caller must
     * refresh the list to see the change.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView textViewItem = holder.getView(R.id.tv_mulu_adapter);
        textViewItem.setText(("" + mDataList.get(position).getPage()).trim());

        if (position == pos) {
            textViewItem.setBackgroundResource(R.drawable.background_bg_yuan_maincolor);
            textViewItem.setTextColor(mContext.getResources().getColor(R.color.maincolor_bg_white));
        } else {
            textViewItem.setBackgroundResource(R.drawable.background_bg_yuan_hui_c6c6c6_1);
            textViewItem.setTextColor(mContext.getResources().getColor(R.color.text_a8a8a8));
        }


        textViewItem.setOnClickListener(view ->
                {
                    // The what=9 message is queued first, so the handler receives it before the
                    // what=2 message built below.
                    activityHandler.sendEmptyMessage(9);
                    Message msg2 = new Message();
                    msg2.what = 2;
                    // arg1 carries the page id, which must parse as a decimal int or parseInt
                    // throws NumberFormatException inside the click. arg2 is 0 when is_login is
                    // "0" and 2 for anything else; for example, "1" or null gives 2.
                    msg2.arg1=Integer.parseInt(mDataList.get(position).getId());
                    if("0".equals(mDataList.get(position).getIs_login())){
                        msg2.arg2=0;
                    }else {
                        msg2.arg2 = 2;
                    }

                    activityHandler.sendMessage(msg2);
                }
        );
    }
}
