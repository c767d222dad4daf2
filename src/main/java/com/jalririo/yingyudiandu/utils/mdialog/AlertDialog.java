/*
 * Builds a title-less dialog from a layout resource whose window background is cleared.
 * Builder.create() inflates the layout, fills the queued texts by view id and optionally stretches
 * the window to the screen width. Click listeners can only be attached by id once the dialog
 * exists, which is why show() returns it.
 */
package com.jalririo.yingyudiandu.utils.mdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * 自定义布局的对话框：Builder 指定布局和各 TextView 的文字，show() 之后再按 id 设置点击事件
 */
public class AlertDialog extends Dialog {

    private View contentView;

    public AlertDialog(Context context) {
        super(context);
        // Window features must be requested before content is added, and setView only runs later
        // in Builder.create(), so this order holds.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void setView(View view) {
        contentView = view;
        setContentView(view);
        // Clearing the window background leaves the inflated layout's own background as the only
        // one drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** The view with this id inside the dialog's layout, or null. */
    public <T extends View> T getView(int viewId) {
        // contentView is set only by setView, which only Builder.create() calls, so a dialog built
        // any other way throws here.
        return contentView.findViewById(viewId);
    }

    public void setText(int viewId, CharSequence text) {
        // The generic result is inferred as TextView, so the id must name a TextView or a subclass
        // of it; an id not found in the layout is skipped.
        TextView textView = getView(viewId);
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static class Builder {
        private final Context context;
        private int layoutId;
        private boolean fullWidth;
        /**
         * Keyed by view id, so setting the same id twice keeps the last text.
         */
        private final SparseArray<CharSequence> texts = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setText(int viewId, CharSequence text) {
            texts.put(viewId, text);
            return this;
        }

        /** The dialog spans the whole screen width. */
        public Builder fullWidth() {
            fullWidth = true;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            // layoutId defaults to 0, so setContentView must be called on the Builder before
            // create().
            dialog.setView(LayoutInflater.from(context).inflate(layoutId, null));
            for (int i = 0; i < texts.size(); i++) {
                dialog.setText(texts.keyAt(i), texts.valueAt(i));
            }
            if (fullWidth) {
                // setLayout runs after the content is set; the width fills the screen and the
                // height wraps the layout.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
