/*
 * Shows each string of the list as a text item and highlights the one that matches the next
 * evaluation number.
 */
package com.jalririo.yingyudiandu.iflytek.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

public class EvaluationTypeAdapter extends ListBaseAdapter<String> {


    public EvaluationTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_iflytek_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final String content = mDataList.get(position);
        TextView tv_buy_course_num = (TextView) holder.getView(R.id.tv_buy_course_num);
        tv_buy_course_num.setText(content);
        // Compares exact text with the stored evaluation count plus one: a stored 2 highlights the
        // item "3", while an item "03" would not match.
        if (content.equals("" + (SharepUtils.getEvaluation_Num(mContext) + 1))) {
            tv_buy_course_num.setBackground(mContext.getResources().getDrawable(R.drawable.background_bg_yuan_maincolor));
        }

    }


}
