/*
 * Binds recitation record rows showing each title and creation time. Each row's background depends
 * on its place in the list, so the rows read as one rounded card. A single row is fully rounded,
 * the first of several has a rounded top, the last a rounded bottom, and middle rows are plain
 * white. With 3 rows, positions 0, 1 and 2 get up, white and down.
 */
package com.jalririo.yingyudiandu.speech.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.speech.bean.ReciteRecordBean;

public class ReciteRecordsAdapter extends ListBaseAdapter<ReciteRecordBean.DataBean> {

    /**
     * Holds only the most recently bound item; overwritten on every bind.
     */
    private ReciteRecordBean.DataBean record;

    public ReciteRecordsAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        initView(holder, position);
    }

    private void initView(SuperViewHolder holder, int position) {
        try {
            record = mDataList.get(position);
            int totalCount = mDataList.size();

            LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.ll_item);
            // The single-row case is checked first, because position 0 would otherwise also be the
            // last position.
            if (totalCount == 1) {
                linearLayout.setBackgroundResource(R.drawable.background_circle_boder_white);
            } else {
                if (position == 0) {
                    linearLayout.setBackgroundResource(R.drawable.background_circle_boder_white_up_5);
                } else if (position == totalCount-1) {
                    linearLayout.setBackgroundResource(R.drawable.background_circle_boder_white_down_5);
                } else {
                    linearLayout.setBackgroundResource(R.color.white);
                }
            }

            TextView record_name = (TextView) holder.getView(R.id.record_name);
            TextView record_time = (TextView) holder.getView(R.id.record_time);

            record_name.setText(record.getTitle());
            record_time.setText(record.getCreate_time());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.recite_record_apadter_item;
    }

}
