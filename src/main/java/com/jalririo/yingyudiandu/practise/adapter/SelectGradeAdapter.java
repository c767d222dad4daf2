/*
 * Binds the practice grade list into a RecyclerView, one row per PractiseGradeBean.Data showing
 * the grade's picture and name. The context and data list it reads come from the fields
 * ListBaseAdapter declares.
 */
package com.jalririo.yingyudiandu.practise.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.practise.bean.PractiseGradeBean;
import com.jalririo.yingyudiandu.utils.GlideTry;

/**
 * 练习年级列表
 */
public class SelectGradeAdapter extends ListBaseAdapter<PractiseGradeBean.Data> {

    public SelectGradeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_arithmetic_gradelist;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ImageView iv = holder.getView(R.id.iv_gradleitem);
        TextView tv = holder.getView(R.id.tv_gradleitem);
        // The row's data is looked up by position each time, so position must lie within
        // mDataList; the image URL goes through GlideTry with the adapter's context.
        GlideTry.glideTry(mContext, mDataList.get(position).getImage(), iv);
        tv.setText(mDataList.get(position).getName());
    }
}
