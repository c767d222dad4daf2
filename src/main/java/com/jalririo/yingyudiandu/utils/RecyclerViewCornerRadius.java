/*
 * Item decoration that clips the whole RecyclerView canvas to a rounded rectangle of the list's
 * current size. setCornerRadius stores the radius and invalidates the list so the next draw uses
 * it. The radius starts at 0, which clips to a plain rectangle.
 */
package com.jalririo.yingyudiandu.utils;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 给 RecyclerView 整体加圆角：在画子项之前把画布裁成圆角矩形
 */
public class RecyclerViewCornerRadius extends RecyclerView.ItemDecoration {

    private final RecyclerView recyclerView;
    private final Path path = new Path();
    private float radius;

    public RecyclerViewCornerRadius(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setCornerRadius(int radius) {
        this.radius = radius;
        recyclerView.invalidate();
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // onDraw runs before the children are drawn, so the clip also applies to them.
        path.reset();
        path.addRoundRect(new RectF(0, 0, parent.getWidth(), parent.getHeight()), radius, radius, Path.Direction.CW);
        c.clipPath(path);
    }
}
