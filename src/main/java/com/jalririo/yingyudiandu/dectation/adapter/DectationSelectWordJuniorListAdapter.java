/*
 * Shows each word as one styled line with a check icon and keeps a shared "select all" label in
 * step with the selections. The line is built from the word's name, getYinbiao and getMean, and
 * the name part is coloured and enlarged. The text, the row container and the icon each get a
 * listener running the same toggle. That toggle flips Is_select on the bean in mDataList, updates
 * the row icon, and sets the label's drawable and the static
 * DectationSelectWordActivity.selectall. Deselecting always clears both; selecting sets them only
 * when a scan finds every entry selected.
 */
package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectWordActivity;
import com.jalririo.yingyudiandu.dectation.bean.DectationWordBean;

public class DectationSelectWordJuniorListAdapter extends ListBaseAdapter<DectationWordBean.WordList> {
    /**
     * Select-all label owned by the hosting screen; only its right-hand drawable is changed here,
     * using the same checked and unchecked icons as the rows.
     */
    private final TextView tv_select_all;

    public DectationSelectWordJuniorListAdapter(Context context, TextView tv_select_all) {
        super(context);
        this.tv_select_all = tv_select_all;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_selectword_junior;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final ImageView imageView3 = holder.getView(R.id.imageView3);
        final TextView tv_wordname = holder.getView(R.id.tv_wordname);
        final ConstraintLayout constraintLayout = holder.getView(R.id.constraintLayout);
        // Four spaces separate the name from getYinbiao and one space precedes getMean, so the
        // name is always the leading part of the string.
        String word = (mDataList.get(position).getName() + "    " + mDataList.get(position).getYinbiao() + " " + mDataList.get(position).getMean());
        int index = mDataList.get(position).getName().length();
        // Since word begins with the name, indexOf returns 0. For the name "apple", the spans
        // cover offsets 0 to 5, so only the name is styled.
        int search = word.indexOf(mDataList.get(position).getName());
        SpannableStringBuilder builder = new SpannableStringBuilder(word);
        if (search != -1) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_color));
            builder.setSpan(foregroundColorSpan, search, search + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second argument true makes 16 a size in density-independent pixels rather than
            // raw pixels.
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(16, true);
            builder.setSpan(absoluteSizeSpan, search, search + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_wordname.setText(builder);
        // The icon is reapplied from the bean on every bind so a recycled view does not show the
        // previous row's state.
        if(mDataList.get(position).isIs_select()){
            imageView3.setImageResource(R.drawable.icon_checked);
        }else{
            imageView3.setImageResource(R.drawable.icon_unchecked);
        }
        // The tap area is the text itself; the two listeners that follow repeat this logic exactly
        // so the whole row and the icon toggle the entry the same way.
        tv_wordname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataList.get(position).isIs_select()) {
                    //选中状态
                    DectationSelectWordActivity.selectall = false;
                    // Deselecting one entry means not all are selected, so the shared flag and the
                    // label are cleared with no scan.
                    imageView3.setImageResource(R.drawable.icon_unchecked);
                    mDataList.get(position).setIs_select(false);
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                } else {
                    imageView3.setImageResource(R.drawable.icon_checked);
                    mDataList.get(position).setIs_select(true);

                    // Example: with four entries, three selected, tapping the fourth finds none
                    // unselected, so selectall becomes true and the label shows the checked icon.
                    // If any other entry is unselected, the label is set unchecked and the method
                    // returns, leaving selectall unchanged.
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (!mDataList.get(i).isIs_select()) {
                            tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                            return;
                        }
                    }
                    DectationSelectWordActivity.selectall = true;
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_checked), null);
                }
            }
        });
        // Tap area is the whole row container, so a tap anywhere in the row toggles the entry.
        constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataList.get(position).isIs_select()) {
                    //选中状态
                    DectationSelectWordActivity.selectall = false;
                    imageView3.setImageResource(R.drawable.icon_unchecked);
                    mDataList.get(position).setIs_select(false);
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                } else {
                    imageView3.setImageResource(R.drawable.icon_checked);
                    mDataList.get(position).setIs_select(true);

                    for (int i = 0; i < mDataList.size(); i++) {
                        if (!mDataList.get(i).isIs_select()) {
                            tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                            return;
                        }
                    }
                    DectationSelectWordActivity.selectall = true;
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_checked), null);
                }
            }
        });
        // Tap area is the check icon; here the label's drawable is set before selectall when all
        // are selected, reaching the same end state.
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDataList.get(position).isIs_select()) {
                    //选中状态
                    DectationSelectWordActivity.selectall = false;
                    imageView3.setImageResource(R.drawable.icon_unchecked);
                    mDataList.get(position).setIs_select(false);
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                } else {
                    imageView3.setImageResource(R.drawable.icon_checked);
                    mDataList.get(position).setIs_select(true);

                    for (int i = 0; i < mDataList.size(); i++) {
                        if (!mDataList.get(i).isIs_select()) {
                            tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_unchecked), null);
                            return;
                        }
                    }
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_checked), null);
                    DectationSelectWordActivity.selectall = true;
                }
            }
        });
    }
}
