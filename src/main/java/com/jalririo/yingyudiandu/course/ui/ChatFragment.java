/*
 * Inflates a shared course layout and loads the page named by the url argument into its WebView
 * with JavaScript on; without that argument the view stays blank.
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
 * The knowledge-point or practice page of a lesson, shown under the player (argument "url").
 */
public class ChatFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_course_web, container, false);
        WebView webView = rootView.findViewById(R.id.webview_course);
        // JavaScript is switched on before loadUrl so scripts in the page run from its first load.
        webView.getSettings().setJavaScriptEnabled(true);
        // Both a missing bundle and a missing key skip loading instead of passing null to the
        // WebView.
        if (getArguments() != null && getArguments().getString("url") != null) {
            webView.loadUrl(getArguments().getString("url"));
        }
        return rootView;
    }
}
