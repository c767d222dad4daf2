/*
 * Binds answer options for a practice question, rendering each option's label and its content,
 * which is drawn through a callback supplied by the host screen. Whether the adapter is
 * interactive depends on whether a DealOption was passed in. With one, tapping a label either
 * selects a single option (types "1" and "3") or toggles it in a multi-select set, and each change
 * is reported through DealOption. Without one, the adapter shows a read-only review in which
 * correct options and the chosen wrong option are highlighted. Selection state lives on the
 * Answers items themselves, so each rebind reads it back to style the label.
 */
package com.jalririo.yingyudiandu.practise.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;

public class AnswersAdapter extends ListBaseAdapter<PractiseListBean.Answers> {

    /**
     * Renders option content into a TextView; it is always called with isShowTitle false and a
     * null stemId.
     */
    private final DealTextViewByFragment dealTextViewByFragment;
    /**
     * Stays null when the three-argument constructor is used, which puts every row into read-only
     * review mode.
     */
    private DealOption dealOption;
    private final String type;

    /**
     * Review-only constructor: no DealOption, so labels get no click listeners.
     */
    public AnswersAdapter(Context context, String type, DealTextViewByFragment dealTextViewByFragment) {
        super(context);
        this.dealTextViewByFragment = dealTextViewByFragment;
        this.type = type;
    }

    public AnswersAdapter(Context context, String type, Typeface typeface, DealOption dealOption, DealTextViewByFragment dealTextViewByFragment) {
        super(context);
        this.dealTextViewByFragment = dealTextViewByFragment;
        this.type = type;
        this.dealOption = dealOption;
    }

    /**
     * Receives the option name on each selection change; singleSelect is used for single-choice
     * types and the add/remove pair for every other type.
     */
    public interface DealOption {
        void singleSelect(String name);

        void multipleAdd(String name);

        void multipleRemove(String name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_practise_content_answers;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final PractiseListBean.Answers data = mDataList.get(position);
        TextView selectText = (TextView) holder.getView(R.id.select_text);
        selectText.setText(data.getName());
        TextView answersText = (TextView) holder.getView(R.id.answers_text);
        dealTextViewByFragment.dealByFragment(data.getContent(), answersText, false, null);
        // Interactive mode: attach a click handler by question type, then style the label from the
        // item's stored selection.
        if (dealOption != null) {
            // Type "1" or "3" is treated as single choice; any other value, including null, is
            // multi-select.
            if ("1".equals(type) || "3".equals(type)) {
                selectText.setOnClickListener(view -> {
                    // Clears every other item's flag so that at most one option stays selected.
                    for (int i = 0; i < mDataList.size(); i++) {
                        mDataList.get(i).setSelected(i == position);
                    }
                    dealOption.singleSelect(String.valueOf(mDataList.get(position).getName()));
                    // A full refresh is needed because the previously selected row must also be
                    // restyled.
                    notifyDataSetChanged();
                });
            } else {
                // The multi-select toggle restyles only this label directly, since no other row
                // changes.
                selectText.setOnClickListener(view -> {
                    if (mDataList.get(position).isSelected()) {
                        mDataList.get(position).setSelected(false);
                        dealOption.multipleRemove(String.valueOf(mDataList.get(position).getName()));
                        selectText.setBackgroundResource(R.drawable.background_bg_kong_yuan_blue_02affc);
                        selectText.setTextColor(ContextCompat.getColor(mContext, R.color.blue_02affc));
                    } else {
                        mDataList.get(position).setSelected(true);
                        dealOption.multipleAdd(String.valueOf(mDataList.get(position).getName()));
                        selectText.setBackgroundResource(R.drawable.background_bg_yuan_blue_02affc);
                        selectText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    }
                });
            }
            // Applied on every bind so that a recycled view never keeps the styling of another
            // item.
            if (mDataList.get(position).isSelected()) {
                selectText.setBackgroundResource(R.drawable.background_bg_yuan_blue_02affc);
                selectText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                selectText.setBackgroundResource(R.drawable.background_bg_kong_yuan_blue_02affc);
                selectText.setTextColor(ContextCompat.getColor(mContext, R.color.blue_02affc));
            }
        } else {
            // Review mode: correct options always get the background_circle_3dd269 style, whether
            // or not they were selected.
            final PractiseListBean.Answers answers = mDataList.get(position);
            if (mDataList.get(position).isSelected()) {
                if (answers.isRight()) {
                    selectText.setBackgroundResource(R.drawable.background_circle_3dd269);
                    selectText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    selectText.setBackgroundResource(R.drawable.background_circle_ff776e);
                    selectText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                }
            } else {
                if (answers.isRight()) {
                    selectText.setBackgroundResource(R.drawable.background_circle_3dd269);
                    selectText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    selectText.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_hui_d2d2d2);
                    selectText.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
                }
            }
        }
    }


    public interface DealTextViewByFragment {
        void dealByFragment(String text, TextView textView, boolean isShowTitle, String stemId);
    }
}
