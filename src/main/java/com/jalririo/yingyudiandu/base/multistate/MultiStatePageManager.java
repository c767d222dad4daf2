package com.jalririo.yingyudiandu.base.multistate;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalririo.yingyudiandu.R;

/**
 * Page states for an activity's content or one view: the view is wrapped in a frame, and loading,
 * error or empty put the state's layout over it; success takes it away again. On the error
 * layout, R.id.multistate_retry calls the retry listener and R.id.multistate_finish the finish
 * listener; on the empty layout R.id.multistate_empty_text shows the message.
 */
public class MultiStatePageManager {

    public interface OnRetryEventListener {
        void onRetryEvent();
    }

    public interface OnFinishEventListener {
        void onFinishEvent();
    }

    public interface OnEventListener extends OnRetryEventListener, OnFinishEventListener {
    }

    private final FrameLayout container;
    private final MultiStatePageConfig config;
    private View stateView;
    private OnRetryEventListener retryListener;
    private OnFinishEventListener finishListener;

    /**
     * target: an Activity (its content view), a Fragment (its view) or a View. A view that is
     * already wrapped gives back its manager.
     */
    public static MultiStatePageManager inject(Object target) {
        return inject(target, new MultiStatePageConfig());
    }

    public static MultiStatePageManager inject(Object target, MultiStatePageConfig config) {
        View view;
        if (target instanceof Activity) {
            // This is the first child of the content frame, so call it after setContentView.
            view = ((ViewGroup) ((Activity) target).findViewById(android.R.id.content)).getChildAt(0);
        } else if (target instanceof Fragment) {
            // getView() is null until onCreateView has returned, so call it from onViewCreated or
            // later.
            view = ((Fragment) target).getView();
        } else {
            view = (View) target;
        }
        // A target that is already wrapped gives back its manager, and the config passed in is
        // then ignored.
        if (view instanceof StateFrame) {
            return ((StateFrame) view).manager;
        }
        if (view.getParent() instanceof StateFrame) {
            return ((StateFrame) view.getParent()).manager;
        }
        return new MultiStatePageManager(view, config);
    }

    private MultiStatePageManager(View view, MultiStatePageConfig config) {
        this.config = config;
        // The view must have a parent. The frame takes the view's index and layout params, so the
        // parent lays out the frame as it did the view.
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        parent.removeViewAt(index);
        container = new StateFrame(view.getContext(), this);
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(container, index, params);
    }

    public MultiStatePageConfig getConfig() {
        return config;
    }

    /**
     * Both listener types take no arguments, so a bare lambda matches both overloads. It needs a
     * cast or a typed variable.
     */
    public void setListener(OnRetryEventListener listener) {
        retryListener = listener;
    }

    public void setListener(OnFinishEventListener listener) {
        finishListener = listener;
    }

    public void setOnEventListener(OnEventListener listener) {
        retryListener = listener;
        finishListener = listener;
    }

    public boolean isSuccess() {
        return stateView == null;
    }

    public void success() {
        if (stateView != null) {
            container.removeView(stateView);
            stateView = null;
        }
    }

    public void loading() {
        show(config.loadingLayout);
    }

    public void error() {
        // The listeners are read at click time, so setting them after error() still works.
        View view = show(config.errorLayout);
        View retry = view.findViewById(R.id.multistate_retry);
        if (retry != null) {
            retry.setOnClickListener(v -> {
                if (retryListener != null) retryListener.onRetryEvent();
            });
        }
        View finish = view.findViewById(R.id.multistate_finish);
        if (finish != null) {
            finish.setOnClickListener(v -> {
                if (finishListener != null) finishListener.onFinishEvent();
            });
        }
    }

    public void empty() {
        show(config.emptyLayout);
    }

    public void empty(String msg) {
        TextView text = show(config.emptyLayout).findViewById(R.id.multistate_empty_text);
        if (text != null) {
            text.setText(msg);
        }
    }

    private View show(int layoutId) {
        // Any earlier state page is removed first, so only one is ever over the content.
        success();
        stateView = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
        // The state page covers the content, so touches must not reach the views beneath it.
        stateView.setClickable(true);
        // It is added after the content, so it is drawn above it and fills the frame whatever size
        // its layout root declares.
        container.addView(stateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return stateView;
    }

    /** The frame that wraps the target view and remembers its manager. */
    private static class StateFrame extends FrameLayout {
        final MultiStatePageManager manager;

        StateFrame(Context context, MultiStatePageManager manager) {
            super(context);
            this.manager = manager;
        }
    }
}
