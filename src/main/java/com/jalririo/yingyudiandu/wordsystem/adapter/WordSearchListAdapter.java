/*
 * Shows search results, each with the English word and its meaning, and colours every match of the
 * current search term in both. The term is read from the GetParams callback on each bind, not
 * stored, so rows bound after the term changes use the new term. Tapping a row opens
 * WordContentActivity with just that word.
 */
package com.jalririo.yingyudiandu.wordsystem.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.wordsystem.WordContentActivity;
import com.jalririo.yingyudiandu.wordsystem.bean.WordListBean;

import java.util.ArrayList;

public class WordSearchListAdapter extends ListBaseAdapter<WordListBean.Data> {
    private final GetParams params;

    public WordSearchListAdapter(Context context, GetParams getParams) {
        super(context);
        this.params = getParams;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_searchword;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        LinearLayout word_item = (LinearLayout) holder.getView(R.id.word_item);
        // The tapped word is wrapped alone in a new WordListBean and sent as JSON under "response"
        // with from="0". WordChourseAdapter instead sends from="1" with a class id.
        word_item.setOnClickListener(v -> {
            ArrayList<WordListBean.Data> words = new ArrayList<>();
            words.add(mDataList.get(position));
            WordListBean wordListBean = new WordListBean();
            wordListBean.setData(words);
            Gson gson = new Gson();
            Intent intent = new Intent(mContext, WordContentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("from", "0");
            bundle.putString("response",gson.toJson(wordListBean));
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        });
        TextView result_en = (TextView) holder.getView(R.id.result_en);
        TextView result_cn = (TextView) holder.getView(R.id.result_cn);
        int color = ContextCompat.getColor(mContext, R.color.color_FF3311);
        String s1 = mDataList.get(position).getWord();
        SpannableString spannableString = new SpannableString(s1);
        String subString = params.getSearchWord();
        int index = 0;
        // Finds matches that do not overlap and that are case-sensitive. For "banana" and term
        // "an", indexOf finds 1, colours 1..3 and resumes at 3. It then finds 3, colours 3..5 and
        // resumes at 5, gets -1 and stops. In "aaa", the term "aa" matches only once, at 0..2.
        while (index != -1) {
            index = s1.indexOf(subString, index);

            if (index != -1) {
                spannableString.setSpan(new ForegroundColorSpan(color), index, index + subString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index += subString.length();
            }
        }
        result_en.setText(spannableString);

        String s2 = mDataList.get(position).getMean();
        SpannableString spannableString2 = new SpannableString(s2);
        String subString2 = params.getSearchWord();
        int index2 = 0;
        // Runs the same scan over the meaning text, so the term is highlighted in the meaning as
        // well as in the word.
        while (index2 != -1) {
            index2 = s2.indexOf(subString2, index2);

            if (index2 != -1) {
                spannableString2.setSpan(new ForegroundColorSpan(color), index2, index2 + subString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index2 += subString2.length();
            }
        }
        result_cn.setText(spannableString2);
    }

    public interface GetParams {
        String getSearchWord();
    }
}
