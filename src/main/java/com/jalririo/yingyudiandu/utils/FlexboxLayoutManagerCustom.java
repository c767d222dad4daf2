/*
 * Limits a Flexbox RecyclerView layout to maxLines rows and reports how many items those rows
 * hold.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;

import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

public class FlexboxLayoutManagerCustom extends FlexboxLayoutManager {

    private final int maxLines;

    private final ShowCount showCount;

    public FlexboxLayoutManagerCustom(Context context, int maxLines, ShowCount showCount) {
        super(context);
        this.maxLines = maxLines;
        this.showCount = showCount;
    }

    /**
     * Sums item counts over the first maxLines lines and passes the sum to showCount, then clears
     * the extra lines from the list super returns. With lines of 3, 4 and 2 items and maxLines 2,
     * the count is 7 and the third line is dropped; with maxLines 0 the count is 0 and nothing is
     * dropped.
     */
    @Override
    public List<FlexLine> getFlexLinesInternal() {
        List<FlexLine> flexLinesInternal = super.getFlexLinesInternal();
        int count = 0;
        int size = flexLinesInternal.size();
        for (int i = 0; i < maxLines; i++) {
            if (i >= flexLinesInternal.size()) {
                break;
            }
            FlexLine flexLine = flexLinesInternal.get(i);
            int itemCount = flexLine.getItemCount();
            count += itemCount;
        }
        showCount.count(count);
        if (maxLines > 0 && size > maxLines) {
            flexLinesInternal.subList(maxLines, size).clear();
        }
        return flexLinesInternal;
    }

    public interface ShowCount {
        void count(int count);
    }

}
