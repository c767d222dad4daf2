/*
 * Paints one-pixel dividers between consecutive child rows of a grouped list, asking the grouped
 * adapter for each row's type. It works in onDraw, under the item views, and only over the
 * children currently attached to the RecyclerView.
 */
package com.jalririo.yingyudiandu.practise.group;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.jalririo.yingyudiandu.R;

/**
 * Draws a thin divider above every class row of the unit list except the first of its unit.
 */
public class CustomLinearItemDecoration extends RecyclerView.ItemDecoration {
    private final GroupedRecyclerViewAdapter adapter;
    private final Paint paint = new Paint();

    public CustomLinearItemDecoration(Context context, GroupedRecyclerViewAdapter adapter) {
        this.adapter = adapter;
        paint.setColor(ContextCompat.getColor(context, R.color.background_hui));
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Skips position 0, views with no adapter position (-1), and any row that is not a
            // child.
            if (position <= 0 || adapter.judgeType(position) != GroupedRecyclerViewAdapter.TYPE_CHILD) continue;
            // A child whose previous row is not a child is the first of its group, so it gets no
            // line; only child-after-child pairs do.
            if (adapter.judgeType(position - 1) != GroupedRecyclerViewAdapter.TYPE_CHILD) continue;
            // One pixel high at the row's top edge, inset by the row's left and right padding; no
            // item offset is reserved, so the line is painted over the row's top pixel.
            c.drawRect(child.getLeft() + child.getPaddingLeft(), child.getTop(), child.getRight() - child.getPaddingRight(), child.getTop() + 1, paint);
        }
    }
}
