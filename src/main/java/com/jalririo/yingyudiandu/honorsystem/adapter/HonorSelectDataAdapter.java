/*
 * Shows HonorDataSelectBean labels as chips, one of them highlighted. selectPos marks that row,
 * and onBindItemHolder colours each chip from it. The caller reads and moves the selection through
 * getPos and setPos.
 */
package com.jalririo.yingyudiandu.honorsystem.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.honorsystem.bean.HonorDataSelectBean;

public class HonorSelectDataAdapter extends ListBaseAdapter<HonorDataSelectBean> {

    /**
     * Starts at 0, so the first item is highlighted until setPos is called; an index outside the
     * list highlights nothing.
     */
    private int selectPos = 0;

    public HonorSelectDataAdapter( Context context) {
        super(context);

    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        TextView tv_dataitem = holder.getView(R.id.tv_dataitem);

        tv_dataitem.setText(mDataList.get(position).getDes());
        
        // Each bind resets both the colour and the background, so a recycled view never keeps the
        // other state.
        if(selectPos==position){
            tv_dataitem.setTextColor(mContext.getResources().getColor(R.color.white_content_bg));
            tv_dataitem.setBackgroundResource(R.drawable.background_bg_banyuan_18dp_maincolor);
        }else{
            tv_dataitem.setTextColor(mContext.getResources().getColor(R.color.text_c1_282828));
            tv_dataitem.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_hui_f3f3f3);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_honor_select_data;
    }

    public int getPos() {
        return selectPos;
    }

    /**
     * Only stores the index; chips change colour on their next bind, so the caller must refresh
     * the adapter after calling it.
     */
    public void setPos(int pos) {
        this.selectPos = pos;
    }


}
