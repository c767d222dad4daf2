/*
 * Builds a CustomWebView in code, places it inside the fragment's container and loads the guidance
 * page for cid through the init extension. A white front view and a progress bar cover the page
 * until the chrome client reports full progress. When init invokes its trailing callback, the
 * empty view appears with a fixed message.
 */
package com.jalririo.yingyudiandu.composition.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.bean.GetHostBean
import com.jalririo.yingyudiandu.composition.widgets.webview.CustomWebView
import com.jalririo.yingyudiandu.composition.widgets.webview.init

/**
 * Shows the guidance page for cid in a web view; viewPager is passed to init along with the web
 * view. On recreation the framework uses the no-argument constructor: cid and title come back from
 * the saved state, and the pager is the activity's current one.
 */
class CompositionWebViewFragment(
    private val viewPager: ViewPager2? = null, private var cid: Int = 0, private var title: String = ""
) : Fragment(R.layout.fragment_composition_webview) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            cid = savedInstanceState.getInt("cid")
            title = savedInstanceState.getString("title") ?: ""
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("cid", cid)
        outState.putString("title", title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val webViewContainer = view.findViewById<FrameLayout>(R.id.frameLayoutWebView)
        val emptyViewHHH = view.findViewById<LinearLayout>(R.id.empty_content)
        val tvEmptyContent = view.findViewById<TextView>(R.id.tv_empty_content)
        val frontView = view.findViewById<View>(R.id.frontView)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressbar)
        // The web view is created here instead of in the layout, so each view creation gets a new
        // instance that fills the container.
        val mWebView = CustomWebView(view.context)
        webViewContainer.addView(
            mWebView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )

        // The cover and the spinner start visible and stay up until the reported progress reaches
        // 100.
        frontView.visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
        frontView.setBackgroundColor(ContextCompat.getColor(view.context, R.color.white))

        mWebView.apply {
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(p0: WebView?, newProgress: Int) {
                    super.onProgressChanged(p0, newProgress)
                    // Only a value of exactly 100 hides them; any lower progress leaves the cover
                    // in place.
                    if (newProgress == 100) {
                        frontView.visibility = View.GONE
                        progressBar.visibility = View.GONE
                    }
                }
            }
        }

        // The URL is the configured web host plus the guidance path and cid. For example, cid 12
        // gives <host>/pages_tool2/zuowen/guidance_detail?cid=12. When no pager was passed to the
        // constructor, as after recreation, the activity's compositionContentViewpager is looked
        // up instead.
        mWebView.init(
            view.context,
            GetHostBean.Urls.getInstance().k_webUrl + "/pages_tool2/zuowen/guidance_detail?cid=" + cid,
            viewPager ?: requireActivity().findViewById(R.id.compositionContentViewpager),
        ) {
            // shown when the guidance page cannot be loaded
            view.post {
                // Because of view.post, these views are changed on the main thread whichever
                // thread runs the callback.
                emptyViewHHH.visibility = View.VISIBLE
                tvEmptyContent.text = "老师还没有上传作文指导"
            }
        }
    }

}
