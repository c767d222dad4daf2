/*
 * Shows dictation records as rounded images loaded from each item's url through GlideTry. Tapping
 * an image opens ImageResultActivity with that url as bitmapPath and a fixed title string as name.
 */
package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.content.Intent;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.dectation.activity.ImageResultActivity;
import com.jalririo.yingyudiandu.dectation.bean.DectationRecordBean;
import com.jalririo.yingyudiandu.utils.GlideTry;

public class DectationRecordAdapter extends ListBaseAdapter<DectationRecordBean.Data> {

    public DectationRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_record;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        RoundedImageView roundedImageView = (RoundedImageView) holder.getView(R.id.iv_item_record);
        // The listener captures position at bind time and reads the url again when clicked, not
        // when bound.
        roundedImageView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ImageResultActivity.class);
            intent.putExtra("bitmapPath", mDataList.get(position).getUrl());
            intent.putExtra("name", "听写详情");
            mContext.startActivity(intent);
        });
        GlideTry.glideTry(mContext, getDataList().get(position).getUrl(), roundedImageView);
    }
}
