/*
 * Builds a grid of menu cells from MeItemBean.Data, rounding the outer corners of the first and
 * last cell in each row according to LINE_COUNT. A cell with an empty name gets only its
 * background. The iv_hongdian marker shows on positions listed in hongdian, but only while show is
 * true. setHongdian rebinds at once; setShow takes effect on the next bind.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.me.bean.MeItemBean;
import com.jalririo.yingyudiandu.utils.StringUtils;

import java.util.ArrayList;

public class MeItemAdapter extends ListBaseAdapter<MeItemBean.Data> {
    /**
     * Number of cells per row. It must be non-zero, because positions are taken modulo it.
     */
    private  int LINE_COUNT;
    /**
     * Positions whose marker may be shown; setHongdian replaces this list rather than merging into
     * it.
     */
    private ArrayList<Integer> hongdian = new ArrayList<>();
    private boolean show = false;

    public MeItemAdapter(Context context, int LINE_COUNT) {
        super(context);
        this.LINE_COUNT = LINE_COUNT;
    }

    public void setHongdian(ArrayList<Integer> hongdian) {
        this.hongdian = hongdian;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_me_icon;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {

        FrameLayout me_item = holder.getView(R.id.fragment_me_item);
        // The last cell of each row gets the right-rounded background, the first gets the
        // left-rounded one, and the rest get plain white. With LINE_COUNT 4, positions 3 and 7 are
        // right, 0 and 4 are left, and 1 and 2 are white. When LINE_COUNT is 1, the right check is
        // tested first, so every cell is right-rounded.
        if ((position + 1) % LINE_COUNT == 0) {
            me_item.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_bg_banyuan_10dp_white_right));
        } else if (position % LINE_COUNT == 0) {
            me_item.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_bg_banyuan_10dp_white_left));
        } else {
            me_item.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }


        String name = getDataList().get(position).getName();
        // With an empty name, the text, icon and marker are left as they were; only the background
        // is set.
        if (StringUtils.isNotEmpty(name)) {
            TextView tv_me_text = holder.getView(R.id.tv_me_text);
            tv_me_text.setText(name);

            ImageView me_icon = holder.getView(R.id.iv_me_icon);
            // getImage() supplies a drawable resource id, which is resolved through ContextCompat.
            Drawable drawable = ContextCompat.getDrawable(mContext, getDataList().get(position).getImage());
            me_icon.setImageDrawable(drawable);

            ImageView hongdianimg = holder.getView(R.id.iv_hongdian);
            // The marker needs both conditions: the position must be in hongdian and show must be
            // true. Otherwise it is made INVISIBLE, keeping its space in the layout.
            if (hongdian.contains(position) && show) {
                hongdianimg.setVisibility(View.VISIBLE);
            } else {
                hongdianimg.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * This does not notify the adapter, so the new value is applied only when rows are next bound.
     */
    public void setShow(boolean show) {
        this.show = show;
    }
}
