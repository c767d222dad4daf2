/*
 * Binds each Chinese-entry row of a selectable list to its item's is_select flag and toggles that
 * flag on tap. A tap keeps three things in step: the row's check icon and background, the item in
 * mDataList, and both the select-all TextView passed to the constructor and the static
 * DectationAdminChineseActivity.is_chooseed flag. Select-all shows as checked only when every item
 * is selected after a tap.
 */
package com.jalririo.yingyudiandu.dectation.adapter.adminlistadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.dectation.activity.DectationAdminChineseActivity;
import com.jalririo.yingyudiandu.dectation.bean.DectationUserWordBean;

public class DectationUserChineseListAdapter extends ListBaseAdapter<DectationUserWordBean.Data> {
    /**
     * Select-all control owned by the screen; this adapter only swaps its right-hand drawable to
     * mirror whether all items are selected.
     */
    private final TextView tv_select_all;

    public DectationUserChineseListAdapter(Context context, TextView tv_select_all) {
        super(context);
        this.tv_select_all = tv_select_all;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final ImageView iv_wordselected = holder.getView(R.id.iv_wordselected);
        final TextView tv_chinese = holder.getView(R.id.tv_chinese);

        tv_chinese.setText(mDataList.get(position).getName());

        // Look is restored from the flag on every bind, because recycled rows would otherwise keep
        // the icon and background of the item they last showed.
        if (mDataList.get(position).isIs_select()) {
            iv_wordselected.setVisibility(View.VISIBLE);
            tv_chinese.setBackgroundResource(R.drawable.background_bg_banyuan_6dp_maincolor_btn_selectchinese);
        } else {
            iv_wordselected.setVisibility(View.GONE);
            tv_chinese.setBackgroundResource(R.drawable.background_bg_banyuan_6dp_hui_f6f6f6);
        }


        tv_chinese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deselecting any single item means the list can no longer be fully selected, so
                // the flag and icon are cleared without a scan.
                if (mDataList.get(position).isIs_select()) {
                    iv_wordselected.setVisibility(View.GONE);
                    tv_chinese.setBackgroundResource(R.drawable.background_bg_banyuan_6dp_hui_f6f6f6);
                    mDataList.get(position).setIs_select(false);
                    DectationAdminChineseActivity.is_chooseed = false;
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_default), null);
                } else {
                    iv_wordselected.setVisibility(View.VISIBLE);
                    tv_chinese.setBackgroundResource(R.drawable.background_bg_banyuan_6dp_maincolor_btn_selectchinese);
                    mDataList.get(position).setIs_select(true);
                    // After selecting, the loop looks for any item still unselected. For example,
                    // with three items where items 0 and 2 are selected, tapping item 1 finds none
                    // unselected, so the code falls through and marks all as selected.
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (!mDataList.get(i).isIs_select()){
                            DectationAdminChineseActivity.is_chooseed = false;
                            tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_default), null);
                            return;
                        }
                    }
                    DectationAdminChineseActivity.is_chooseed = true;
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon__select_square), null);
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        // The layout must provide iv_wordselected and tv_chinese, the ids looked up in
        // onBindItemHolder.
        return R.layout.item_dectation_selectword_chinese;
    }
}
