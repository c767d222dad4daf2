/*
 * Binds each option's name into a pill-shaped text view and styles the view by the option's type
 * string.
 */
package com.jalririo.yingyudiandu.course.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.course.bean.SelectBean;

public class SelectAdapter extends ListBaseAdapter<SelectBean.DataBean> {


    public SelectAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_course_select_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView content = holder.getView(R.id.content);
        SelectBean.DataBean dataBean = mDataList.get(position);
        content.setText(dataBean.getName());

        // Type "1" gets white text on the main-colour background; anything else, null included,
        // gets dark text on the gray background. Both branches set the colour and the background,
        // so a recycled view never keeps the previous row's style.
        if ("1".equals(dataBean.getType())) {

         content.setTextColor( mContext.getResources().getColor(R.color.maincolor_bg_white));

            content.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
        } else {
            content.setTextColor( mContext.getResources().getColor(R.color.text_333333));
            content.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_hui_f3f3f3);
        }
    }

}
