/*
 * Shows each word's text as a tappable label whose background and check icon follow the selected
 * flag on its bean, and keeps a shared "select all" indicator in step. A tap flips the flag on the
 * entry in mDataList, so the state survives when the row is bound again. Turning an entry off
 * always clears the indicator and the static DectationSelectWordActivity.selectall. Turning one on
 * scans the whole list, and sets both only when every entry is selected.
 */
package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectWordActivity;
import com.jalririo.yingyudiandu.dectation.bean.DectationWordBean;

public class DectationSelectChineseListAdapter extends ListBaseAdapter<DectationWordBean.WordList> {
    /**
     * Select-all label owned by the hosting screen; this adapter only replaces its right-hand
     * compound drawable.
     */
    private final TextView tv_select_all;

    public DectationSelectChineseListAdapter(Context context, TextView tv_select_all) {
        super(context);
        this.tv_select_all = tv_select_all;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_selectword_chinese;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final ImageView iv_wordselected = (ImageView) holder.getView(R.id.iv_wordselected);
        final TextView tv_chinese = (TextView) holder.getView(R.id.tv_chinese);

        tv_chinese.setText(mDataList.get(position).getName());
        // Appearance is reapplied from the bean on every bind because a recycled view still
        // carries the previous row's visibility and background.
        if (mDataList.get(position).isIs_select()) {
            iv_wordselected.setVisibility(View.VISIBLE);
            tv_chinese.setBackgroundResource(R.drawable.background_bg_banyuan_6dp_maincolor_btn_selectchinese);
        } else {
            iv_wordselected.setVisibility(View.GONE);
            tv_chinese.setBackgroundResource(R.drawable.background_bg_banyuan_6dp_hui_f6f6f6);
        }

        tv_chinese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDataList.get(position).isIs_select()) {
                    //选中状态

                    iv_wordselected.setVisibility(View.GONE);
                    tv_chinese.setBackgroundResource(R.drawable.background_bg_banyuan_6dp_hui_f6f6f6);
                    mDataList.get(position).setIs_select(false);
                    // Only the right drawable is given; passing null for left, top and bottom
                    // clears any drawables there.
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_default), null);
                    DectationSelectWordActivity.selectall = false;
                } else {
                    iv_wordselected.setVisibility(View.VISIBLE);
                    tv_chinese.setBackgroundResource(R.drawable.background_bg_banyuan_6dp_maincolor_btn_selectchinese);
                    mDataList.get(position).setIs_select(true);

                    // Example: with three entries, two already selected, tapping the third finds
                    // none unselected and falls through to turn the indicator on. With one of
                    // three selected, the first unselected entry sets the default icon and
                    // returns, leaving selectall unchanged.
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (!mDataList.get(i).isIs_select()) {
                            tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_default), null);
                            return;
                        }
                    }
                    DectationSelectWordActivity.selectall = true;
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon__select_square), null);
                }
            }
        });
    }
}
