/*
 * Lists picture parts as sort-number chips and tracks one selected part by its id in part_id.
 * Binding highlights the chip whose id equals part_id. A tap stores the tapped part's id, reports
 * it through ChangeSort, and rebinds every row so the old highlight clears. setPartId only stores
 * a preselected id, so the owner must refresh the list itself for it to show.
 */
package com.jalririo.yingyudiandu.diandubook2.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean;

public class DianduItemSortAdapter extends ListBaseAdapter<NotePicContentBean.Data.Pic_part> {
    /**
     * Zero until set, so no chip is highlighted unless some part has id 0.
     */
    private int part_id = 0;
    private final DianduItemSortAdapter.ChangeSort changesort;

    public DianduItemSortAdapter(Context context, DianduItemSortAdapter.ChangeSort changesort) {
        super(context);
        this.changesort = changesort;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_diandusort;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        TextView back = ((TextView) holder.getView(R.id.item_textview));
        if (part_id == mDataList.get(position).getId()) {
            back.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
        } else {
            back.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_hui_e5e5e5);
        }

        // The chip shows show_sort, while selection compares the separate id field.
        back.setText(String.valueOf(mDataList.get(position).getShow_sort()));
        back.setOnClickListener(v -> {
                    part_id = mDataList.get(position).getId();
                    changesort.changePartId(part_id);
                    notifyDataSetChanged();
                }
        );
    }

    public void setPartId(int part_id) {
        this.part_id = part_id;
    }

    public int getPartId() {
        return part_id;
    }

    public interface ChangeSort {
        void changePartId(int part_id);
    }
}
