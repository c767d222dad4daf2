/*
 * Shows single characters in a caller-supplied typeface and highlights the row whose index equals
 * the selected index.
 */
package com.jalririo.yingyudiandu.shengzi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.shengzi.bean.ShengziContentBean;

/**
 * @desp 字帖内容字list
 */
public class ShengziContentListAdapter extends ListBaseAdapter<ShengziContentBean.Data> {

    private final Typeface typeface;
    /**
     * Index of the highlighted row. It starts at 0, so the first character is highlighted before
     * setSelect is ever called.
     */
    private int pos = 0;


    public ShengziContentListAdapter(Context mContext, Typeface typeface) {
        super(mContext);
        this.typeface = typeface;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        TextView text = holder.getView(R.id.tv_item);
        text.setTypeface(typeface);
        text.setText(mDataList.get(position).getWord());
        // Both branches set the background and the text color, so a recycled row never keeps the
        // highlight from its previous position.
        if (position == pos) {
            text.setBackgroundResource(R.drawable.img_shengziitem_selected);
            text.setTextColor(mContext.getResources().getColor(R.color.maincolor_bg_white));
        } else {
            text.setBackgroundResource(R.drawable.img_shengziitem_default);
            text.setTextColor(mContext.getResources().getColor(R.color.text_333333));
        }
    }

    /**
     * Rebinds every row because both the old and the new selected rows need redrawing. An index
     * outside the list leaves no row highlighted.
     */
    public void setSelect(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shengzicontent;
    }
}
