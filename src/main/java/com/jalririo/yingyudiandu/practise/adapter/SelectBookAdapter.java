/*
 * Binds practice books to a list row that always shows the book name. When famous is longer than
 * ten characters it is loaded as the cover image. Otherwise a second label repeats the name over
 * the plain main_cheng colour.
 */
package com.jalririo.yingyudiandu.practise.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.practise.bean.PractiseBookBean;
import com.jalririo.yingyudiandu.utils.GlideTry;

/**
 * 练习教材列表: the cover when famous holds an image address, else the book name on a plain colour.
 */
public class SelectBookAdapter extends ListBaseAdapter<PractiseBookBean.Data> {

    public SelectBookAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_selectbookactivity;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv = holder.getView(R.id.ceci_name);
        ImageView iv = holder.getView(R.id.iv_pic);
        TextView ceciMo = holder.getView(R.id.ceci_name_mo);
        PractiseBookBean.Data data = mDataList.get(position);
        tv.setText(data.getName());
        // Anything of ten characters or fewer, null included, counts as no cover. For example,
        // "cover.png" (9 characters) takes the plain branch.
        if (data.getFamous() != null && data.getFamous().length() > 10) {
            // INVISIBLE rather than GONE keeps the label's space in the row layout.
            ceciMo.setVisibility(View.INVISIBLE);
            GlideTry.glideTry(mContext, data.getFamous(), R.drawable.cecizhanwei, iv);
        } else {
            ceciMo.setVisibility(View.VISIBLE);
            ceciMo.setText(data.getName());
            // The colour resource fills the image view in place of a cover.
            iv.setImageResource(R.color.main_cheng);
        }
    }
}
