/*
 * Turns a RelativeLayout into a box that can be dragged and resized inside its parent. init adds a
 * numbered badge, a delete handle and a resize handle, and attaches the drag listener to an
 * existing child with id viewbg. Both touch listeners divide raw finger movement by
 * RelativeScale.getScale() before changing layout params. Each listener reports the end of its
 * gesture through a callback interface, passing the index given to init. The start fields are
 * rewritten at every ACTION_DOWN.
 */
package com.jalririo.yingyudiandu.diandubook2.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.utils.DisplayUtil;

public class ResizableRelativeLayout extends RelativeLayout {
    /**
     * Field initializers run after the RelativeLayout constructor, so getContext() is already
     * usable here. Both minimums are 18dp in pixels.
     */
    private final int minWidth = DisplayUtil.dip2px(getContext(), 18);
    private final int minHeight = DisplayUtil.dip2px(getContext(), 18);
    private int maxWidth = 10000;
    private int maxHeight = 10000;
    /**
     * Counts DOWN and MOVE events in the current drag. A value of 1 at ACTION_UP means no MOVE
     * event came between down and up.
     */
    private int pressCount = 0;
    private boolean isDragging = false;
    private ImageView resizeHandle;
    private ImageView deleteHandle;
    /**
     * Used only by the resize gesture; MoveTouchListener keeps its own startX and startY.
     */
    private float startX, startY;
    private float startWidth, startHeight;
    private int startLeft, startTop;
    private int index = 0;
    private int touchSlop;
    public ResizableRelativeLayout(Context context) {
        super(context);
    }

    public ResizableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The handles are created in init and are null before it runs, so call this only after init.
     */
    public void hideIcon() {
        resizeHandle.setVisibility(GONE);
        deleteHandle.setVisibility(GONE);
    }

    public void showIcon() {
        resizeHandle.setVisibility(VISIBLE);
        deleteHandle.setVisibility(VISIBLE);
    }

    /**
     * Each call adds three new children, so it is meant to run once per box. Call it only after
     * viewbg is inside this layout.
     */
    public void init(int sort, int index) {
        this.index = index;
        resizeHandle = new ImageView(getContext());
        resizeHandle.setImageResource(R.drawable.icon_resize_zizhidiandushu);
        LayoutParams params = new LayoutParams(DisplayUtil.dip2px(getContext(), 14), DisplayUtil.dip2px(getContext(), 14));
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        resizeHandle.setLayoutParams(params);
        resizeHandle.setVisibility(GONE);

        deleteHandle = new ImageView(getContext());
        deleteHandle.setImageResource(R.drawable.icon_delete_zizhidiandushu);
        LayoutParams deleteParams = new LayoutParams(DisplayUtil.dip2px(getContext(), 14), DisplayUtil.dip2px(getContext(), 14));
        deleteParams.addRule(ALIGN_PARENT_RIGHT);
        deleteParams.addRule(ALIGN_PARENT_TOP);
        deleteHandle.setLayoutParams(deleteParams);
        deleteHandle.setVisibility(GONE);

        TextView textView = new TextView(getContext());
        textView.setText(String.valueOf(sort));
        textView.setGravity(Gravity.CENTER);
        // The badge is a fixed 12dp square, so longer numbers get a smaller font: 7 shows at 8sp,
        // 125 at 6sp, and 1000 or more at 4sp.
        if (sort >= 1000) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 4);
        } else if (sort >= 100) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 6);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        }
        textView.setBackgroundResource(R.drawable.background_bg_yuan_maincolor);
        LayoutParams textParams = new LayoutParams(DisplayUtil.dip2px(getContext(), 12), DisplayUtil.dip2px(getContext(), 12));
        textParams.addRule(ALIGN_PARENT_LEFT);
        textParams.addRule(ALIGN_PARENT_TOP);
        textView.setLayoutParams(textParams);
        addView(textView);

        addView(deleteHandle);
        addView(resizeHandle);

        // The last view brought to front draws on top, so the delete handle sits above the resize
        // handle and both sit above the badge.
        textView.bringToFront();
        resizeHandle.bringToFront();
        deleteHandle.bringToFront();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // 为背景视图设置拖动监听器
        viewbg = findViewById(R.id.viewbg);
        // findViewById searches this layout's children. If viewbg is missing, it returns null and
        // setting the listener throws.
        viewbg.setOnTouchListener(new MoveTouchListener());

        // 为缩放手柄设置触摸监听器
        resizeHandle.setOnTouchListener(new ResizeTouchListener());

        // The callback receives only the index and is called without a null check, so set the
        // delete listener before the handle can be tapped.
        deleteHandle.setOnClickListener(clickedView -> {
            onDeleteViewMoveListener.onDeleteViewMove(index);
        });
        invalidate();
    }

    /**
     * Must be set before any touch arrives, because both listeners call getScale() on it without a
     * null check.
     */
    private RelativeScale relativeScale;

    public void setOnDeleteViewMoveListener(OnDeleteViewMoveListener onDeleteViewMoveListener) {
        this.onDeleteViewMoveListener = onDeleteViewMoveListener;
    }

    private OnDeleteViewMoveListener onDeleteViewMoveListener;

    public void setOnDragViewMoveListener(OnDragViewMoveListener onDragViewMoveListener) {
        this.onDragViewMoveListener = onDragViewMoveListener;
    }

    public void setOnDragViewTouchListener(OnDragViewTouchListener onDragViewTouchListener) {
        this.onDragViewTouchListener = onDragViewTouchListener;
    }

    public void setOnResetViewMoveListener(OnResetViewMoveListener onResetViewMoveListener) {
        this.onResetViewMoveListener = onResetViewMoveListener;
    }

    private OnResetViewMoveListener onResetViewMoveListener;
    private OnDragViewMoveListener onDragViewMoveListener;
    private OnDragViewTouchListener onDragViewTouchListener;

    public void setRelativeScale(RelativeScale relativeScale) {
        this.relativeScale = relativeScale;
    }

    /**
     * Supplies the divisor for raw finger deltas. With a scale of 2, a 100px finger move changes
     * the size or margin by 50px.
     */
    public interface RelativeScale {
        public float getScale();
    }

    private View viewbg;

    // 内部类实现触摸监听器
    private class ResizeTouchListener implements OnTouchListener {
        /**
         * Uses raw screen coordinates, so the handle moving along with the box does not shift the
         * reference point.
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    requestDisallowInterceptTouchEvent(true);
                    startWidth = getWidth();
                    startHeight = getHeight();
                    startX = event.getRawX();
                    startY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    requestDisallowInterceptTouchEvent(true);
                    // 计算偏移量
                    float deltaX = event.getRawX() - startX;
                    float deltaY = event.getRawY() - startY;
                    // 计算新尺寸
                    int newWidth = (int) (startWidth + deltaX / relativeScale.getScale());
                    int newHeight = (int) (startHeight + deltaY / relativeScale.getScale());

                    // 应用最小和最大尺寸限制
                    newWidth = Math.max(minWidth, Math.min(newWidth, maxWidth));
                    newHeight = Math.max(minHeight, Math.min(newHeight, maxHeight));
                    // 更新视图尺寸
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    if (newWidth > DisplayUtil.dip2px(getContext(), 30)) {
                        layoutParams.width = newWidth;
                    }
                    if (newHeight > DisplayUtil.dip2px(getContext(), 30)) {
                        layoutParams.height = newHeight;
                    }
                    setLayoutParams(layoutParams);

                    return true;
                case MotionEvent.ACTION_UP:
                    requestDisallowInterceptTouchEvent(false);
                    // Reports the end of a resize without a null check, so this listener must be
                    // set before resizing.
                    onResetViewMoveListener.onResetViewMove(ResizableRelativeLayout.this, ResizableRelativeLayout.this.index);
                    return true;
            }
            return true;
        }
    }

    /**
     * Moves the box by changing its left and top margins. The parent's layout params must be
     * MarginLayoutParams, or the casts throw.
     */
    private class MoveTouchListener implements OnTouchListener {
        private float startX, startY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    if (onDragViewTouchListener != null) {
                        onDragViewTouchListener.onDragViewTouch(ResizableRelativeLayout.this, ResizableRelativeLayout.this.index);
                    }
                    requestDisallowInterceptTouchEvent(true);
                    pressCount++;
                    startX = event.getRawX();
                    startY = event.getRawY();
                    startLeft = ((MarginLayoutParams) getLayoutParams()).leftMargin;
                    startTop = ((MarginLayoutParams) getLayoutParams()).topMargin;
                    isDragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    requestDisallowInterceptTouchEvent(true);
                    pressCount++;
                    if (!isDragging) {
                        // Example: with a scale of 2 and a touchSlop of 16, a 20px raw move gives
                        // a distance of 10 and is not yet a drag, while a 40px move gives 20 and
                        // starts one.
                        float dx = (event.getRawX() - startX) / relativeScale.getScale();
                        float dy = (event.getRawY() - startY) / relativeScale.getScale();
                        double distance = Math.sqrt(dx * dx + dy * dy);
                        if (distance > touchSlop) {
                            isDragging = true;
                        }
                    }
                    if (isDragging) {
                        // 获取当前布局参数
                        MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();

                        // 计算新的位置
                        int newLeft = (int) (startLeft + (event.getRawX() - startX) / relativeScale.getScale());
                        int newTop = (int) (startTop + (event.getRawY() - startY) / relativeScale.getScale());

                        // 获取父布局的尺寸
                        ViewGroup parent = (ViewGroup) getParent();
                        // Keeps the box inside the parent. With a parent width of 500 and a box
                        // width of 120, newLeft stays between 0 and 380. If the box is wider than
                        // the parent, the upper bound is negative and max(0, …) pins it to 0.
                        if (parent != null) {
                            int parentWidth = parent.getWidth();
                            int parentHeight = parent.getHeight();

                            // 确保View不会移出父布局边界
                            newLeft = Math.max(0, Math.min(newLeft, parentWidth - getWidth()));
                            newTop = Math.max(0, Math.min(newTop, parentHeight - getHeight()));
                        }

                        lp.leftMargin = newLeft;
                        lp.topMargin = newTop;

                        // 重设布局参数，View会自动重新布局
                        setLayoutParams(lp);
                    }
                    return true;

                case MotionEvent.ACTION_UP:
                    requestDisallowInterceptTouchEvent(false);
                    // This listener consumes the events a click would need, so a press that never
                    // passed the slop is forwarded as a click on viewbg.
                    if (!isDragging) {
                        viewbg.performClick();
                    }
                    // Any MOVE raises pressCount above 1. A gesture with even one MOVE inside the
                    // slop is still reported; only a DOWN followed directly by UP is skipped.
                    if (pressCount != 1) {
                        if (onDragViewMoveListener != null) {
                            onDragViewMoveListener.onDragViewMove(ResizableRelativeLayout.this, ResizableRelativeLayout.this.index);
                        }
                    }
                    pressCount = 0;
                    isDragging = false;
                    return true;
            }
            return true;
        }
    }

    public interface OnDeleteViewMoveListener {
        void onDeleteViewMove(int index);
    }

    public interface OnDragViewMoveListener {
        void onDragViewMove(View view, int index);
    }

    public interface OnDragViewTouchListener {
        void onDragViewTouch(View view, int index);
    }

    public interface OnResetViewMoveListener {
        void onResetViewMove(View view, int index);
    }
}
