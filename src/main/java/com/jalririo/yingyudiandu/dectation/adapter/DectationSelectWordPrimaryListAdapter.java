/*
 * Binds each word row of a selectable list, showing the word's picture, name, phonetic and
 * meaning, plus a checked or unchecked icon taken from the row bean's is_select flag. Tapping the
 * name, the phonetic/meaning text, the picture, the check icon or the row container toggles that
 * flag in place in mDataList. Unselecting clears the static DectationSelectWordActivity.selectall
 * and sets the "select all" label's icon to unchecked. Selecting rescans the whole list and sets
 * both to checked only when every item is selected. The beans, that static flag and the label
 * passed in are shared with the hosting activity, so selection state lives there rather than in
 * the views.
 */
package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectWordActivity;
import com.jalririo.yingyudiandu.dectation.bean.DectationWordBean;
import com.jalririo.yingyudiandu.utils.GlideTry;

public class DectationSelectWordPrimaryListAdapter extends ListBaseAdapter<DectationWordBean.WordList> {
    /**
     * The "select all" label owned by the hosting screen; its right-hand compound drawable is
     * rewritten on every toggle so it mirrors whether all rows are selected.
     */
    private TextView tv_select_all;
    /**
     * The label is kept as given and used by every row's click handlers, so it must be non-null
     * before any row is tapped.
     */
    public DectationSelectWordPrimaryListAdapter(Context context, TextView tv_select_all) {
        super(context);
        this.tv_select_all = tv_select_all;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_selectword_primary;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        ImageView iv_word = holder.getView(R.id.imageView2);
        final ImageView select_icon = holder.getView(R.id.imageView3);
        ConstraintLayout constraintLayout = holder.getView(R.id.constraintLayout);

        int default_bg;

        // A value of exactly "1" marks a user-added word and gets its own placeholder; any other
        // value, including null, falls to img_bg_noimg, and the constant-first equals keeps null
        // from throwing.
        if ("1".equals(mDataList.get(position).getUser_add())) {
            default_bg = R.drawable.zhanwei_uesrword;
        } else {
            default_bg = R.drawable.img_bg_noimg;
        }

        // Hands the picture reference and the chosen placeholder resource to GlideTry for loading
        // into iv_word.
        GlideTry.glideTry(mContext, mDataList.get(position).getPic(), default_bg, iv_word);
        TextView tv_name = holder.getView(R.id.tv_wordname);
        TextView tv_bid = holder.getView(R.id.tv_yinbiao);
        tv_name.setText(mDataList.get(position).getName());
        // Phonetic and meaning are joined with one space; by string concatenation a null from
        // either getter is shown as the text "null".
        tv_bid.setText(mDataList.get(position).getYinbiao() + " " + mDataList.get(position).getMean());
        // Both states are set explicitly because row views are reused, so an icon left from an
        // earlier item must be overwritten on every bind.
        if (mDataList.get(position).isIs_select()) {
            select_icon.setImageResource(R.drawable.icon_checked);
        } else {
            select_icon.setImageResource(R.drawable.icon_unchecked);
        }
        // Each handler captures the bound position and this row's select_icon, and reads the bean
        // again at click time so it toggles whatever the flag holds then.
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unselecting needs no scan: one unselected item is enough to make "all selected"
                // false, so the global flag and label go straight to unchecked.
                if (mDataList.get(position).isIs_select()) {
                    DectationSelectWordActivity.selectall = false;
                    select_icon.setImageResource(R.drawable.icon_unchecked);
                    mDataList.get(position).setIs_select(false);
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                } else {
                    select_icon.setImageResource(R.drawable.icon_checked);
                    mDataList.get(position).setIs_select(true);
                    // Selecting assumes all are selected and stops at the first item still
                    // unselected. Example: with three items where 0 and 2 are selected, tapping
                    // item 1 finds none unselected, so selectall becomes true and the label turns
                    // checked. The flag was already set just above, so the tapped row counts in
                    // the scan.
                    boolean is_all_select = true;
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (!mDataList.get(i).isIs_select()) {
                            is_all_select = false;
                            break;
                        }
                    }
                    // Only an all-selected result writes selectall; otherwise the static flag
                    // keeps its previous value and only the label icon is set to unchecked.
                    if (is_all_select) {
                        DectationSelectWordActivity.selectall = true;
                        tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_checked), null);
                    } else {
                        tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                    }
                }
            }
        });
        // Same toggle as the name handler, so a tap on the phonetic/meaning text has the identical
        // effect on the bean, the row icon and the label.
        tv_bid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDataList.get(position).isIs_select()) {
                    DectationSelectWordActivity.selectall = false;
                    select_icon.setImageResource(R.drawable.icon_unchecked);
                    mDataList.get(position).setIs_select(false);
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                } else {
                    select_icon.setImageResource(R.drawable.icon_checked);
                    mDataList.get(position).setIs_select(true);
                    boolean is_all_select = true;
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (!mDataList.get(i).isIs_select()) {
                            is_all_select = false;
                            break;
                        }
                    }
                    if (is_all_select) {
                        DectationSelectWordActivity.selectall = true;
                        tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_checked), null);
                    } else {
                        tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                    }
                }
            }
        });
        // Same toggle for the picture, so the image area also acts as a selection target.
        iv_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDataList.get(position).isIs_select()) {
                    DectationSelectWordActivity.selectall = false;
                    select_icon.setImageResource(R.drawable.icon_unchecked);
                    mDataList.get(position).setIs_select(false);
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                } else {
                    select_icon.setImageResource(R.drawable.icon_checked);
                    mDataList.get(position).setIs_select(true);
                    boolean is_all_select = true;
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (!mDataList.get(i).isIs_select()) {
                            is_all_select = false;
                            break;
                        }
                    }
                    if (is_all_select) {
                        DectationSelectWordActivity.selectall = true;
                        tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_checked), null);
                    } else {
                        tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                    }
                }
            }
        });
        // Same toggle bound to the check icon itself; this registration is replaced further down,
        // since a view keeps only the last click listener set on it.
        select_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDataList.get(position).isIs_select()) {
                    DectationSelectWordActivity.selectall = false;
                    select_icon.setImageResource(R.drawable.icon_unchecked);
                    mDataList.get(position).setIs_select(false);
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                } else {
                    select_icon.setImageResource(R.drawable.icon_checked);
                    mDataList.get(position).setIs_select(true);
                    boolean is_all_select = true;
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (!mDataList.get(i).isIs_select()) {
                            is_all_select = false;
                            break;
                        }
                    }
                    if (is_all_select) {
                        DectationSelectWordActivity.selectall = true;
                        tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_checked), null);
                    } else {
                        tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                    }
                }
            }
        });
        // Same toggle on the row container, covering taps that land outside the child views that
        // have their own handlers.
        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDataList.get(position).isIs_select()) {
                    DectationSelectWordActivity.selectall = false;
                    select_icon.setImageResource(R.drawable.icon_unchecked);
                    mDataList.get(position).setIs_select(false);
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                } else {
                    select_icon.setImageResource(R.drawable.icon_checked);
                    mDataList.get(position).setIs_select(true);
                    boolean is_all_select = true;
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (!mDataList.get(i).isIs_select()) {
                            is_all_select = false;
                            break;
                        }
                    }
                    if (is_all_select) {
                        DectationSelectWordActivity.selectall = true;
                        tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_checked), null);
                    } else {
                        tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                    }
                }
            }
        });
        // This second listener on select_icon is the one that stays in effect; its body matches
        // the others, so the check icon still toggles the same way.
        select_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is read from the bean rather than from the icon image, so the row icon
                // and the "select all" label are always derived from mDataList.
                if (mDataList.get(position).isIs_select()) {
                    DectationSelectWordActivity.selectall = false;
                    select_icon.setImageResource(R.drawable.icon_unchecked);
                    mDataList.get(position).setIs_select(false);
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                } else {
                    select_icon.setImageResource(R.drawable.icon_checked);
                    mDataList.get(position).setIs_select(true);
                    // A full scan runs on every select tap, so the cost grows with the list size.
                    // On an empty list no row exists to tap, so the loop never runs without items.
                    boolean is_all_select = true;
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (!mDataList.get(i).isIs_select()) {
                            is_all_select = false;
                            break;
                        }
                    }
                    // Keeps the static flag and the label icon in step, so code reading
                    // DectationSelectWordActivity.selectall sees the same state the label shows
                    // after a select tap.
                    if (is_all_select) {
                        DectationSelectWordActivity.selectall = true;
                        tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_checked), null);
                    } else {
                        tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                    }
                }
            }
        });
    }
}
