/*
 * Binds a list of grade entries into recycler rows that show each entry's title, using the
 * item_calligraphy_home layout.
 */
package com.jalririo.yingyudiandu.shengzi.adapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.shengzi.bean.GradeListBean;
import com.galvirex.upload.utils.AppUtils;

//年级适配器
public class HomeAdapter extends ListBaseAdapter<GradeListBean.Data> {

    public HomeAdapter(Context context) {super(context);}

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        TextView text = holder.getView(R.id.tv_item);
        text.setText(mDataList.get(position).getTitle());
        // Only the last row gets an extra 8dp bottom margin, which leaves space below the end of
        // the list. The cast requires the container to be the row's root view, held directly by
        // the RecyclerView.
        if (position == mDataList.size() - 1) {
            RelativeLayout rl_container = holder.getView(R.id.danyuan_back);
            ((RecyclerView.LayoutParams) rl_container.getLayoutParams()).bottomMargin = AppUtils.dp2px(8);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_calligraphy_home;
    }
}
