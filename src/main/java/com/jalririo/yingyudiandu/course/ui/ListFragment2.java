/*
 * Same layout and WebView setup as the lesson page fragment, but reads the description_url
 * argument; a missing bundle or key leaves the page blank.
 */
package com.jalririo.yingyudiandu.course.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.jalririo.yingyudiandu.R;

/**
 * 视频介绍: the course description page (argument "description_url").
 */
public class ListFragment2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_course_web, container, false);
        WebView webView = rootView.findViewById(R.id.webview_course);
        webView.getSettings().setJavaScriptEnabled(true);
        // The key here is description_url, not url; passing url would load nothing.
        if (getArguments() != null && getArguments().getString("description_url") != null) {
            webView.loadUrl(getArguments().getString("description_url"));
        }
        return rootView;
    }
}
