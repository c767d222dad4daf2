/*
 * Renders a book's page numbers as selectable labels and reports taps to the owning screen through
 * its Handler. The label at pos is drawn in the highlighted style and every other label in grey.
 * pos starts at 0 and changes only through setPos, which does not redraw anything, so the caller
 * has to refresh the list afterwards. A tap first sends an empty message with what 9, then a
 * message with what 2 that describes the tapped page.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.bean.AllPageDataBean;

public class DianduPageAdapter extends ListBaseAdapter<AllPageDataBean.DataBean> {
    private Handler activityHandler;
    private int pos=0;
    public DianduPageAdapter(Context context,Handler handler) {
        super(context);
        activityHandler =handler;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv = holder.getView(R.id.tv_mulu_adapter);
        // The page value is converted to text and trimmed before display.
        tv.setText((mDataList.get(position).getPage() + "").trim());
        if (position==pos){
            tv.setBackgroundResource(R.drawable.background_bg_yuan_maincolor);
            tv.setTextColor(mContext.getResources().getColor(R.color.maincolor_bg_white));
        }else{
            tv.setBackgroundResource(R.drawable.background_bg_yuan_hui_c6c6c6_1);
            tv.setTextColor(mContext.getResources().getColor(R.color.text_a8a8a8));
        }
        tv.setOnClickListener(v -> {
            activityHandler.sendEmptyMessage(9);
            // arg1 carries the page id, arg2 whether the page needs login
            Message message = new Message();
            message.what = 2;
            // The id is parsed as an integer, so a non-numeric id throws NumberFormatException
            // inside the click handler.
            message.arg1 = Integer.parseInt(mDataList.get(position).getId());
            // Only an is_login of exactly "0" gives arg2 0; any other value, null included, gives
            // 2.
            if ("0".equals(mDataList.get(position).getIs_login())) {
                message.arg2 = 0;
            } else {
                message.arg2 = 2;
            }
            activityHandler.sendMessage(message);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.studytool_menu_adapter;
    }
    public void setPos(int pos) {
        this.pos = pos;
    }
}
