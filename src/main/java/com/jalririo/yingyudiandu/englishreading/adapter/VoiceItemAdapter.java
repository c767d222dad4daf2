/*
 * List adapter that shows voice names and highlights the row whose id equals voiceId.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.bean.VoiceListBean;

public class VoiceItemAdapter  extends ListBaseAdapter<VoiceListBean.Data> {

    public VoiceItemAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * Must stay non-null, because onBindItemHolder calls equals on it.
     */
    private String voiceId = "";

    /**
     * Redraws all rows so the old selection loses its highlight and the new one gains it.
     */
    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.noimg_voice_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView txt_yue = holder.getView(R.id.text_voice);
        // Names must not be null, since trim is called on them directly.
        String name = mDataList.get(position).getName().trim();
        txt_yue.setText(name);
        // Both branches set the background and the text colour, so reused rows never keep another
        // row's style.
        if (voiceId.equals(mDataList.get(position).getId())) {
            txt_yue.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
            txt_yue.setTextColor(mContext.getResources().getColor(R.color.maincolor_bg_white));
        } else {
            txt_yue.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_hui_f3f3f3);
            txt_yue.setTextColor(mContext.getResources().getColor(R.color.text_333333));
        }
    }
}
