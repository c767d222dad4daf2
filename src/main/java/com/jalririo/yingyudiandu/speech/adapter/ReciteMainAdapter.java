/*
 * Binds grade entries into a list using the recite_grade_item layout from getLayoutId. Each row
 * shows the entry's name and loads its image into iv_pic through GlideTry, with the data list and
 * context held by the base adapter.
 */
package com.jalririo.yingyudiandu.speech.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.speech.bean.ReciteGradeBean;
import com.jalririo.yingyudiandu.utils.GlideTry;

public class ReciteMainAdapter extends ListBaseAdapter<ReciteGradeBean.DataBean> {
    public ReciteMainAdapter(Context context) {
        super(context);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ReciteGradeBean.DataBean dataBean = mDataList.get(position);
        TextView grade = (TextView) holder.getView(R.id.grade);
        ImageView iv_pic = (ImageView) holder.getView(R.id.iv_pic);
        grade.setText(dataBean.getName());
        // Image loading is handed to GlideTry with the context kept by the base adapter.
        GlideTry.glideTry(mContext, dataBean.getImage(), iv_pic);
    }

    @Override
    public int getLayoutId() {
        return R.layout.recite_grade_item;
    }

}
