package com.jalririo.yingyudiandu.module.x5webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's X5 web view; screens set its settings, clients and JS bridge themselves.
 */
public class X5WebView extends WebView {

    /**
     * All three constructors only defer to the X5 WebView, so inflating from XML and creating in
     * code behave the same.
     */
    public X5WebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public X5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public X5WebView(Context context) {
        super(context);
    }
}
