package com.jalririo.yingyudiandu.diandubook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog that shows the given view across the whole width of the screen (the page and contents
 * menus of the readers).
 */
public class FullScreenDialog extends Dialog {
    private final View contentView;

    public FullScreenDialog(Context context, int theme, View view) {
        super(context, theme);
        this.contentView = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before the window size, so the view is inside a window that is
        // then widened.
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            // Full screen width, while the height stays at whatever the menu view needs.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
