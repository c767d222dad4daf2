/*
 * A full-screen PopupWindow that lets the user jump to a question by its number. The constructor
 * inflates the layout and fills an eight-column grid with the labels 1 to count. A tap on a label
 * reports it to the callback and then dismisses the popup, and the close view also dismisses it.
 * Both drop-down overrides shrink the height to the space under the anchor before showing.
 */
package com.jalririo.yingyudiandu.listeningexam.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.iflytek.adapter.EvaluationTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen popup listing question numbers 1..count in an 8-column grid; tapping one reports its
 * 0-based position to the callback and closes the popup.
 */
public class EvaluationPopWindowNew extends PopupWindow {
    private final View view;

    public EvaluationPopWindowNew(Activity context, int count, SelectPositionCallback callback) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.common_evaluation_popwindow, null);

        LRecyclerView recyclerView = view.findViewById(R.id.list);
        TextView liDown = view.findViewById(R.id.li_down);
        EvaluationTypeAdapter adapter = new EvaluationTypeAdapter(context);
        LRecyclerViewAdapter lAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 8));
        recyclerView.setAdapter(lAdapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);

        List<String> list = new ArrayList<>();
        for (int k = 0; k < count; k++) {
            // List index k holds the label k + 1, so with count 3 the grid shows 1, 2, 3.
            list.add("" + (k + 1));
        }
        adapter.addAll(list);
        lAdapter.setOnItemClickListener((v, position) -> {
            callback.callback(position);
            dismiss();
        });
        liDown.setOnClickListener(v -> dismiss());

        setContentView(view);
        // -1 is MATCH_PARENT, for the width here and the height below.
        setWidth(-1);
        setHeight(-1);
        setFocusable(true);
        setOutsideTouchable(true);
        // A fully transparent background, alpha 0.
        setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
    }

    /**
     * Sets the alpha of the whole activity window and turns on dimming behind it; the value stays
     * until this is called again, for example with 1f once the popup closes.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * For example, on API 24 and up a 1920 px screen with the anchor's visible bottom at 300 gives
     * a 1620 px popup; below 24 the height stays MATCH_PARENT.
     */
    @Override
    public void showAsDropDown(View anchor) {
        // A MATCH_PARENT drop-down would cover the anchor; the height is cut to the space below it.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        super.showAsDropDown(anchor);
    }

    /**
     * Same height rule as the one-argument form; xoff and yoff only move the popup and do not
     * change the computed height.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
