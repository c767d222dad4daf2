/*
 * Supplies a text-only load-more footer for SmartRefreshLayout. The constructor builds one centred
 * TextView. onStateChanged maps drag and load states to labels, onFinish shows the outcome, and
 * setNoMoreData sets or clears the end-of-data label. The noMoreData flag is shared: while it is
 * set, onStateChanged and onFinish leave the text alone.
 */
package com.jalririo.yingyudiandu.utils.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 上拉加载的底部：一行文字随状态变化（上拉加载更多 / 释放立即加载 / 正在加载... / 没有更多数据了）
 */
public class ClassicsFooter extends SimpleComponent implements RefreshFooter {

    private final TextView titleText;
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        super(context, null, 0);
        mSpinnerStyle = SpinnerStyle.Translate;
        titleText = new TextView(context);
        titleText.setTextColor(Color.parseColor("#666666"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleText.setGravity(Gravity.CENTER);
        // 20 dp is converted to pixels; at density 3 that gives 60 pixels of padding above and
        // below.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        titleText.setPadding(0, pad, 0, pad);
        titleText.setText("上拉加载更多");
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(titleText, lp);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // While there is no more data, state changes keep the end-of-data label.
        if (noMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                titleText.setText("上拉加载更多");
                break;
            case ReleaseToLoad:
                titleText.setText("释放立即加载");
                break;
            case Loading:
            case LoadReleased:
                titleText.setText("正在加载...");
                break;
            // Any other state leaves the current label unchanged.
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (!noMoreData) {
            titleText.setText(success ? "加载完成" : "加载失败");
            // The returned value is the delay, in milliseconds, before the load finishes, so the
            // result label stays visible for 300 ms. The 0 below ends it at once.
            return 300;
        }
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        titleText.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
        // Returning true tells the layout that this footer handles the no-more-data display
        // itself.
        return true;
    }
}
