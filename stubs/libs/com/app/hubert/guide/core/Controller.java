// Stand-in for NewbieGuide (com.app.hubert.guide): a simple overlay that dims the screen around highlighted views,
// shows the page layout and is removed on tap; each label is shown once (count kept in the "NewbieGuide" preferences).
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;

import java.util.Map;

public class Controller {
    private final Builder builder;
    private FrameLayout layer;
    private int index;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        SharedPreferences sp = builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        int count = sp.getInt(builder.label, 0);
        // The limit is fixed at one showing per label; NewbieGuide lets setShowCounts or
        // alwaysShow on the builder raise or lift it.
        if (count >= 1 || builder.pages.isEmpty()) return;
        sp.edit().putInt(builder.label, count + 1).apply();
        showPage(0);
        if (builder.listener != null) builder.listener.onShowed(this);
    }

    private void showPage(int i) {
        index = i;
        GuidePage page = builder.pages.get(i);
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        layer = new GuideLayer(builder.activity, page);
        if (page.getLayoutRes() != 0) {
            View view = LayoutInflater.from(builder.activity).inflate(page.getLayoutRes(), layer, false);
            layer.addView(view);
            if (page.getOnLayoutInflatedListener() != null) page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
        }
        layer.setOnClickListener(v -> next());
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void next() {
        ((ViewGroup) layer.getParent()).removeView(layer);
        if (index + 1 < builder.pages.size()) {
            showPage(index + 1);
        } else if (builder.listener != null) {
            builder.listener.onRemoved(this);
        }
    }

    /** Dims everything except the highlighted views, then lets each highlight's listener draw on top. */
    private static class GuideLayer extends FrameLayout {
        private final GuidePage page;
        private final Paint dim = new Paint();

        GuideLayer(Context context, GuidePage page) {
            super(context);
            this.page = page;
            dim.setColor(0xB2000000);
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int[] me = new int[2];
            getLocationInWindow(me);
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            for (View v : page.getHighLights().keySet()) {
                int[] at = new int[2];
                v.getLocationInWindow(at);
                path.addRect(at[0] - me[0], at[1] - me[1], at[0] - me[0] + v.getWidth(), at[1] - me[1] + v.getHeight(), Path.Direction.CW);
            }
            canvas.drawPath(path, dim);
            for (Map.Entry<View, HighlightOptions> e : page.getHighLights().entrySet()) {
                if (e.getValue() == null || e.getValue().getOnHighlightDrewListener() == null) continue;
                int[] at = new int[2];
                e.getKey().getLocationInWindow(at);
                RectF rect = new RectF(at[0] - me[0], at[1] - me[1], at[0] - me[0] + e.getKey().getWidth(), at[1] - me[1] + e.getKey().getHeight());
                e.getValue().getOnHighlightDrewListener().onHighlightDrew(canvas, rect);
            }
        }
    }
}
