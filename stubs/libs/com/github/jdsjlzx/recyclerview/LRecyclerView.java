// Stand-in for LRecyclerView (com.github.jdsjlzx): a RecyclerView whose refresh() and pull-down
// gesture call the OnRefreshListener and whose scrolling to the end calls the OnLoadMoreListener.
// No refresh header or loading footer is drawn, so the style/colour/hint setters keep nothing.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {

    public interface LScrollListener {
        void onScrollUp();

        void onScrollDown();

        void onScrolled(int distanceX, int distanceY);

        void onScrollStateChanged(int state);
    }

    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean noMore;
    private boolean refreshing;
    private boolean loadingMore;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnNetWorkErrorListener netWorkErrorListener;
    private LScrollListener scrollListener;
    private View emptyView;
    private float downY;
    private boolean downAtTop;

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public LRecyclerView(Context context) {
        super(context);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (getAdapter() != null) getAdapter().unregisterAdapterDataObserver(emptyObserver);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(emptyObserver);
        checkEmpty();
    }

    /** Shows the empty view instead of the list while the wrapped adapter has no items. */
    private void checkEmpty() {
        Adapter adapter = getAdapter();
        if (emptyView == null || adapter == null) return;
        int count = adapter instanceof LRecyclerViewAdapter
                ? ((LRecyclerViewAdapter) adapter).innerAdapter().getItemCount() : adapter.getItemCount();
        emptyView.setVisibility(count == 0 ? VISIBLE : GONE);
        setVisibility(count == 0 ? GONE : VISIBLE);
    }

    public void refresh() {
        refreshing = true;
        loadingMore = false;
        noMore = false;
        scrollToPosition(0);
        if (refreshListener != null) refreshListener.onRefresh();
    }

    /** Ends the refresh or load-more in progress; pageSize is the number of rows just loaded. */
    public void refreshComplete(int pageSize) {
        refreshing = false;
        loadingMore = false;
        checkEmpty();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
    }

    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
    }

    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
    }

    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkEmpty();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnNetWorkErrorListener(OnNetWorkErrorListener listener) {
        netWorkErrorListener = listener;
    }

    public void setLScrollListener(LScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // A drag that starts with the list at its top and ends more than 80dp lower is a pull-down.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            downAtTop = !canScrollVertically(-1);
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && pullRefreshEnabled && downAtTop && !refreshing
                && e.getY() - downY > 80 * getResources().getDisplayMetrics().density) {
            refresh();
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (scrollListener != null) {
            if (dy > 0) scrollListener.onScrollUp();
            else if (dy < 0) scrollListener.onScrollDown();
            scrollListener.onScrolled(dx, dy);
        }
        if (dy > 0) checkLoadMore();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (scrollListener != null) scrollListener.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) checkLoadMore();
    }

    private void checkLoadMore() {
        if (!loadMoreEnabled || noMore || refreshing || loadingMore || loadMoreListener == null || getAdapter() == null) return;
        LayoutManager lm = getLayoutManager();
        // Any layout manager that is not a LinearLayoutManager, such as a staggered grid, counts
        // as at the end only when the list can no longer scroll down; the library reads the last
        // visible positions of a staggered grid instead.
        int last = lm instanceof LinearLayoutManager ? ((LinearLayoutManager) lm).findLastVisibleItemPosition()
                : (canScrollVertically(1) ? -1 : getAdapter().getItemCount() - 1);
        if (last < getAdapter().getItemCount() - 1) return;
        loadingMore = true;
        loadMoreListener.onLoadMore();
    }
}
