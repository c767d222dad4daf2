/*
 * Binds grade entries into rows, loading each grade's image through GlideTry and showing the
 * grade's name beneath it.
 */
package com.jalririo.yingyudiandu.wordsystem.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.wordsystem.bean.WordGradeBean;

public class WordHomeAdapter extends ListBaseAdapter<WordGradeBean.Data> {


    public WordHomeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_gradelist;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ImageView iv_gradleitem = (ImageView) holder.getView(R.id.iv_gradleitem);
        TextView tv_gradleitem = (TextView) holder.getView(R.id.tv_gradleitem);

        // Uses the GlideTry call without a placeholder drawable, unlike WordBookListAdapter, which
        // passes R.drawable.cecizhanwei while the picture loads.
        GlideTry.glideTry(mContext,getDataList().get(position).getImage(),iv_gradleitem);
        tv_gradleitem.setText(getDataList().get(position).getName());
    }
}
