/*
 * Binds word-book entries into list rows. Each row shows the book title and either the book
 * picture or, when no picture is set, a coloured block with the title written over it.
 */
package com.jalririo.yingyudiandu.wordsystem.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.wordsystem.bean.WordBookBean;

public class WordBookListAdapter extends ListBaseAdapter<WordBookBean.Data> {


    public WordBookListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_selectbookactivity;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv_name = ((TextView) holder.getView(R.id.ceci_name));
        ImageView iv_pic = ((ImageView) holder.getView(R.id.iv_pic));
        TextView tv_name_mo = ((TextView) holder.getView(R.id.ceci_name_mo));

        tv_name.setText(mDataList.get(position).getTitle());
        // Both branches set the overlay's visibility because row views are recycled. Without this,
        // a row reused from a picture-less book would keep its overlay text. INVISIBLE keeps the
        // overlay's space in the layout.
        if (mDataList.get(position).getPic() != null) {
            tv_name_mo.setVisibility(View.INVISIBLE);
            GlideTry.glideTry(mContext, mDataList.get(position).getPic(), R.drawable.cecizhanwei, iv_pic);
        } else {
            tv_name_mo.setVisibility(View.VISIBLE);
            tv_name_mo.setText(mDataList.get(position).getTitle());
            iv_pic.setImageResource(R.color.main_cheng);
        }
    }
}
