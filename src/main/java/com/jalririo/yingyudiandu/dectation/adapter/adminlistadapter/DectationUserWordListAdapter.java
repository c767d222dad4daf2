/*
 * Binds each word row of a selectable list: it loads the item's picture through GlideTry, shows
 * the word's name, and sets a checked or unchecked icon from the item's is_select flag. The row
 * layout, picture, name and check icon each get a click listener with the same toggle. A tap on
 * any of them flips the flag in mDataList and updates the check icon. It then recomputes the
 * select-all TextView's drawable and the static DectationAdminWordActivity.is_chooseed flag, which
 * read as checked only when every item in the list is selected.
 */
package com.jalririo.yingyudiandu.dectation.adapter.adminlistadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.dectation.activity.DectationAdminWordActivity;
import com.jalririo.yingyudiandu.dectation.bean.DectationUserWordBean;
import com.jalririo.yingyudiandu.utils.GlideTry;

public class DectationUserWordListAdapter extends ListBaseAdapter<DectationUserWordBean.Data> {
    /**
     * Select-all control owned by the screen; this adapter only swaps its right-hand drawable to
     * mirror whether all items are selected.
     */
    private TextView tv_select_all;

    public DectationUserWordListAdapter(Context context, TextView tv_select_all) {
        super(context);
        this.tv_select_all = tv_select_all;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final ImageView wordPicView = holder.getView(R.id.imageView2);
        ConstraintLayout wordLayout = holder.getView(R.id.constraintLayout);
        final ImageView checkView = holder.getView(R.id.imageView3);
        // The item's picture goes to GlideTry along with the zhanwei_uesrword drawable as the
        // placeholder argument; picture loading does not depend on selection state.
        GlideTry.glideTry(mContext, mDataList.get(position).getPic(),
                R.drawable.zhanwei_uesrword, wordPicView);
        final TextView wordNameView = holder.getView(R.id.tv_wordname);
        wordNameView.setText(mDataList.get(position).getName());


        // The icon is set from the flag on every bind, because recycled rows would otherwise show
        // the check state of the item they last displayed.
        if (mDataList.get(position).isIs_select()) {
            checkView.setImageResource(R.drawable.icon_checked);
        } else {
            checkView.setImageResource(R.drawable.icon_unchecked);
        }


        //行控件点击事件
        wordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deselecting one item is enough to know that not all are selected, so the
                // select-all icon and is_chooseed are cleared without a scan.
                if (mDataList.get(position).isIs_select()) {
                    checkView.setImageResource(R.drawable.icon_unchecked);
                    mDataList.get(position).setIs_select(false);
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                    DectationAdminWordActivity.is_chooseed = false;
                } else {
                    checkView.setImageResource(R.drawable.icon_checked);
                    mDataList.get(position).setIs_select(true);
                    // After selecting, the loop looks for any item still unselected. For example,
                    // with four items where only item 2 is unselected, tapping item 2 makes the
                    // scan find none, so the code falls through to mark all as selected. With a
                    // one-item list, selecting it always reaches that branch.
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (!mDataList.get(i).isIs_select()){
                            DectationAdminWordActivity.is_chooseed = false;
                            tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                            // Returning here skips the all-selected update below, so the first
                            // unselected item found decides the result.
                            return;
                        }
                    }
                    // Reached only when the scan found no unselected item, so is_chooseed and the
                    // checked select-all icon are set together.
                    DectationAdminWordActivity.is_chooseed = true;
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_checked), null);
                }
            }
        });

        //图片点击事件
        wordPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This is the same toggle as the row listener, so tapping the picture acts like
                // tapping anywhere else on the row; any change to the toggle must be made in all
                // four listeners.
                if (mDataList.get(position).isIs_select()) {
                    checkView.setImageResource(R.drawable.icon_unchecked);
                    mDataList.get(position).setIs_select(false);
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                    DectationAdminWordActivity.is_chooseed = false;
                } else {
                    checkView.setImageResource(R.drawable.icon_checked);
                    mDataList.get(position).setIs_select(true);
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (!mDataList.get(i).isIs_select()){
                            DectationAdminWordActivity.is_chooseed = false;
                            tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                            return;
                        }
                    }
                    DectationAdminWordActivity.is_chooseed = true;
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_checked), null);
                }
            }
        });

        //英文名字点击事件
        wordNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The name gets the same toggle, so the selection state after a tap does not
                // depend on which of the four views received it.
                if (mDataList.get(position).isIs_select()) {
                    checkView.setImageResource(R.drawable.icon_unchecked);
                    mDataList.get(position).setIs_select(false);
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                    DectationAdminWordActivity.is_chooseed = false;
                } else {
                    checkView.setImageResource(R.drawable.icon_checked);
                    mDataList.get(position).setIs_select(true);
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (!mDataList.get(i).isIs_select()){
                            DectationAdminWordActivity.is_chooseed = false;
                            tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                            return;
                        }
                    }
                    DectationAdminWordActivity.is_chooseed = true;
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_checked), null);
                }
            }
        });

        //选择框点击事件
        checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check icon's own listener repeats the toggle, reading the flag and redrawing
                // through the final checkView captured when the row was bound.
                if (mDataList.get(position).isIs_select()) {
                    checkView.setImageResource(R.drawable.icon_unchecked);
                    mDataList.get(position).setIs_select(false);
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                    DectationAdminWordActivity.is_chooseed = false;
                } else {
                    checkView.setImageResource(R.drawable.icon_checked);
                    mDataList.get(position).setIs_select(true);
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (!mDataList.get(i).isIs_select()){
                            DectationAdminWordActivity.is_chooseed = false;
                            tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                            return;
                        }
                    }
                    DectationAdminWordActivity.is_chooseed = true;
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_checked), null);
                }
            }
        });
    }


    @Override
    public int getLayoutId() {
        // The layout must provide imageView2, constraintLayout, imageView3 and tv_wordname, the
        // ids looked up in onBindItemHolder.
        return R.layout.item_dectation_selectword_primary;
    }
}
