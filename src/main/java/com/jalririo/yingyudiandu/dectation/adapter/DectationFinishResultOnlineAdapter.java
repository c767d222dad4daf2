/*
 * Renders the online dictation result as one row per entry, each row holding a nested flexbox
 * RecyclerView that shows that entry's list of image paths. wordOriginal gives the text for the
 * row at the same position. In "chinese" mode with a non-empty yinbiao for the row, the text line
 * is hidden. The sentence is split into single chars, each CJK ideograph takes the next token of
 * yinbiao, and both arrays go to DectationOnlineBitmapAdapter to draw with the images. Every other
 * case shows the text as a plain line and passes nulls to the inner adapter.
 */
package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.utils.StringUtils;

import java.util.ArrayList;

public class DectationFinishResultOnlineAdapter extends ListBaseAdapter<ArrayList<String>> {
    /**
     * Text per row, indexed in step with the data list.
     */
    private final ArrayList<String> wordOriginal;
    private final String mode;
    /**
     * Per-row text for "chinese" mode. A row beyond its size falls back to an empty string.
     */
    private final ArrayList<String> yinbiaoList;


    public DectationFinishResultOnlineAdapter(Context context, ArrayList<String> wordOriginal, String mode, ArrayList<String> yinbiaoList) {
        super(context);
        this.wordOriginal = wordOriginal;
        this.mode = mode;
        this.yinbiaoList = yinbiaoList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_finish_online;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        RecyclerView rv_bitmap = (RecyclerView) holder.getView(R.id.rv_bitmap);
        // A new manager is built on every bind, so each inner RecyclerView gets its own; the rows
        // wrap and centre their images.
        FlexboxLayoutManager bitmapManager = new FlexboxLayoutManager(mContext);
        bitmapManager.setFlexDirection(FlexDirection.ROW);
        bitmapManager.setJustifyContent(JustifyContent.CENTER);
        bitmapManager.setFlexWrap(FlexWrap.WRAP);
        bitmapManager.setAlignItems(AlignItems.CENTER);
        TextView tv_chinese = (TextView) holder.getView(R.id.tv_chinese);
        String s = wordOriginal.get(position);
        if ("chinese".equals(mode)) {
            String yinbiao = "";
            // Any exception here, such as an index past the end of the list or a null list, is
            // swallowed and leaves yinbiao as "". That sends the row to the plain-text branch.
            try {
                yinbiao = yinbiaoList.get(position);
            } catch (Exception e) {

            }
            if (StringUtils.isNotEmptypro(yinbiao)) {

                tv_chinese.setVisibility(View.GONE);
                ArrayList<String> strings = splitSentenceToChars(s);
                // Splits on runs of punctuation or whitespace, so "a b, c" gives ["a", "b", "c"].
                // A leading delimiter yields an empty first token.
                String[] strings1 = yinbiao.split("[\\p{Punct}\\s]+");
                String[] strings2 = new String[strings.size()];
                int count = 0;
                // Tokens go in order to CJK ideographs only. Any other char, and any ideograph
                // after the tokens run out, gets "". For example, s = "我, 你" with yinbiao "a b"
                // gives strings ["我", ",", " ", "你"] and strings2 ["a", "", "", "b"].
                for (int i = 0; i < strings.size(); i++) {
                    char c = strings.get(i).charAt(0);
                    if (isChineseCharacter(c)) {
                        // 如果是中文汉字，从指定数组中获取字符
                        if (count < strings1.length) {
                            strings2[i] = strings1[count];
                            count++;
                        } else {
                            strings2[i] = "";
                        }
                    } else {
                        strings2[i] = "";
                    }
                }

                rv_bitmap.setLayoutManager(bitmapManager);

                // strings and strings2 each hold one entry per char of s, and the inner adapter
                // reads both at its own item positions.
                DectationOnlineBitmapAdapter onlineBitmapAdapter = new DectationOnlineBitmapAdapter(mContext, mode, strings2, strings);
                rv_bitmap.setAdapter(onlineBitmapAdapter);
                onlineBitmapAdapter.setDataList(getDataList().get(position));
            } else {
                tv_chinese.setVisibility(View.VISIBLE);
                tv_chinese.setText(s);
                rv_bitmap.setLayoutManager(bitmapManager);
                DectationOnlineBitmapAdapter onlineBitmapAdapter = new DectationOnlineBitmapAdapter(mContext, mode, null, null);
                rv_bitmap.setAdapter(onlineBitmapAdapter);
                onlineBitmapAdapter.setDataList(getDataList().get(position));
            }
        } else {

            tv_chinese.setVisibility(View.VISIBLE);
            tv_chinese.setText(s);

            rv_bitmap.setLayoutManager(bitmapManager);

            DectationOnlineBitmapAdapter onlineBitmapAdapter = new DectationOnlineBitmapAdapter(mContext, mode, null, null);
            rv_bitmap.setAdapter(onlineBitmapAdapter);
            onlineBitmapAdapter.setDataList(getDataList().get(position));
        }


    }

    /**
     * Produces one entry per UTF-16 char, so an empty sentence gives an empty list.
     */
    private ArrayList<String> splitSentenceToChars(String sentence) {
        ArrayList<String> chars = new ArrayList<>();
        for (int i = 0; i < sentence.length(); i++) {
            char c = sentence.charAt(i);
            chars.add(String.valueOf(c));
        }
        return chars;
    }

    // 判断字符是否是中文汉字
    private boolean isChineseCharacter(char c) {
        // Only the base CJK Unified Ideographs block counts. Extension blocks and CJK punctuation
        // such as the ideographic comma are treated as other chars and receive no token.
        return Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS;
    }
}
