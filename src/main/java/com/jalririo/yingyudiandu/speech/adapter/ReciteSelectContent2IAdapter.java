/*
 * Shows each row of grouped recite content as one checkable line of text. A row is a list of
 * pieces; their texts are joined, title pieces are greyed, and each piece may be followed by line
 * breaks. The row's selection is read from and written to the first piece only. Every bind and
 * every click ends with Allcheck, which keeps the shared select-all box passed to the constructor
 * in step with the rows.
 */
package com.jalririo.yingyudiandu.speech.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.speech.bean.ReciteContent2Bean;

import java.util.ArrayList;

public class ReciteSelectContent2IAdapter extends ListBaseAdapter<ArrayList<ReciteContent2Bean.Data.Allcontent>> {
    /**
     * A value of "1" centres the text and "2" aligns it to the start; null or any other value
     * leaves the gravity untouched.
     */
    public String type;
    public Context context;
    /**
     * This select-all box is shared across rows and is rewritten by Allcheck after every bind and
     * every click.
     */
    public CheckBox allCheck;
    public ReciteSelectContent2IAdapter(Context context,CheckBox allCheck,String type) {
        super(context);
        this.type = type;
        this.context = context;
        this.allCheck = allCheck;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recite_select_content;
    }

    public String subject;

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        RelativeLayout rv_content = holder.getView(R.id.rv_content);
        TextView tv_content = holder.getView(R.id.tv_content);
        CheckBox item_check = holder.getView(R.id.item_check);
        // The check flag exists only on element 0, so an empty row has nothing to read and its box
        // is left as it is.
        if (mDataList.get(position).size()>0){
            item_check.setChecked(mDataList.get(position).get(0).isChecked());
        }
        // Running this on each bind makes the select-all box match the data before any click
        // happens.
        Allcheck();
        rv_content.setOnClickListener(v -> {
            // A tap on the row area does not reach the checkbox, so the box is flipped by hand and
            // then copied into the data.
            item_check.setChecked(!item_check.isChecked());
            if (mDataList.get(position).size()>0) {
                mDataList.get(position).get(0).setChecked(item_check.isChecked());
            }
            Allcheck();
        });
        tv_content.setOnClickListener(v -> {
            item_check.setChecked(!item_check.isChecked());
            if (mDataList.get(position).size()>0) {
                mDataList.get(position).get(0).setChecked(item_check.isChecked());
            }
            Allcheck();
        });
        // A tap on the checkbox itself has already toggled it, so only the new state is copied
        // into the data.
        item_check.setOnClickListener(v -> {
            if (mDataList.get(position).size()>0) {
                mDataList.get(position).get(0).setChecked(item_check.isChecked());
            }
            Allcheck();
        });
        item_check.setOnCheckedChangeListener((buttonView, isChecked) -> {

        });
        if (type!=null&&type.equals("1")){
            tv_content.setGravity(Gravity.CENTER);
        }else {
            if (type!=null&&type.equals("2")){
                tv_content.setGravity(Gravity.START);
            }
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        for (int i = 0; i < mDataList.get(position).size(); i++) {
            // l and l2 bracket the piece plus its trailing space, so the grey span covers exactly
            // that piece; e.g. the builder holds "Hi " (3) and the piece is "Tom", giving l=3 and
            // l2=7.
            int l = spannableString.length();
            spannableString.append(mDataList.get(position).get(i).getContent()).append(" ");
            int l2 = spannableString.length();
            if(mDataList.get(position).get(i).getIs_title()==1){
                spannableString.setSpan(new ForegroundColorSpan( mContext.getResources().getColor(R.color.text_a8a8a8)), l, l2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // huanhang is how many newlines follow the piece; 2 adds "\n\n", which leaves a blank
            // line, and 0 adds nothing.
            if (mDataList.get(position).get(i).getHuanhang()!=0){
                for (int j = 0; j < mDataList.get(position).get(i).getHuanhang(); j++) {
                    spannableString.append("\n");
                }
            }
        }
        tv_content.setText(spannableString);
    }
    // Checks the select-all box only when every non-empty row is checked
    private void Allcheck(){
        // The loop returns at the first unchecked non-empty row, so an empty list, or one with
        // only empty rows, ends with the box checked.
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).size()>0&&!mDataList.get(i).get(0).isChecked()){
                allCheck.setChecked(false);
                return;
            }
        }
        allCheck.setChecked(true);
    }

}
