/*
 * Binds a list of integers to grid cells. Each cell is labelled as a year when tag is 0 and as a
 * month otherwise, and the cell whose value equals item_num is highlighted.
 */
package com.jalririo.yingyudiandu.me.weight;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;

public class DateSelectPopAdapter extends ListBaseAdapter<Integer> {
    /**
     * Zero picks the year suffix, and any other value picks the month suffix.
     */
    private int tag;
    /**
     * The value to highlight, compared with each cell's number rather than its position.
     */
    private int item_num;
    public DateSelectPopAdapter(Context context, int tag, int item_num) {
        super(context);
        this.tag = tag;
        this.item_num = item_num;
    }


    //这是绑定布局与数据的函数
    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        TextView content = ((TextView) holder.getView(R.id.content));
        ImageView content_icon = ((ImageView) holder.getView(R.id.content_icon));
        LinearLayout re_content = (LinearLayout) holder.getView(R.id.re_content);
        // Example: with tag 1 and item_num 3, the value 3 shows as 3月 on the rounded main-colour
        // background with light text, while 4 shows as 4月 on white with dark text.
        int course = mDataList.get(position);
        if(tag ==0  ){
            content.setText(course+"年");
        }else{
            content.setText(course+"月");
        }

        if(item_num == course ){
            content.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
            content.setTextColor(mContext.getResources().getColor(R.color.white_content_bg));
        }else{
            // Both branches set the background and the text colour, so a recycled holder that was
            // highlighted before is reset.
            content.setBackgroundResource(R.color.white);
            content.setTextColor(mContext.getResources().getColor(R.color.text_333333));
        }

    }

    //列表item布局
    @Override
    public int getLayoutId() {
        return R.layout.message_select_item;
    }
}
