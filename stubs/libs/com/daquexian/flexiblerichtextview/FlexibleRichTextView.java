// Stand-in for FlexibleRichTextView (com.daquexian.flexiblerichtextview): a LinearLayout holding one TextView that
// shows the text as given (no LaTeX or image rendering).
package com.daquexian.flexiblerichtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FlexibleRichTextView extends LinearLayout {
    private final TextView textView;
    private String text = "";

    public FlexibleRichTextView(Context context) {
        this(context, null);
    }

    public FlexibleRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        textView.setText(text);
    }

    public void setTextSize(int size) {
        textView.setTextSize(size);
    }

    /** No images are rendered, so there is nothing to limit. */
    public void setMaxImageWidth(int width) {
    }
}
