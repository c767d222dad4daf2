/*
 * Shows one composition entry in a full-screen web view whose page address is built from the
 * intent extras. onCreate sets the layout and marks the window secure, then runs initView and
 * initTitle. initView tints the title bar, background and web view from the "color" extra, and
 * covers the web view with an overlay and a spinner in the same colour. initTitle wires the back,
 * close and share buttons. When the page reports 100% progress, a message to the main-thread
 * handler hides the overlay one second later, and onDestroy clears any pending message.
 */
package com.jalririo.yingyudiandu.composition

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Base64
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.base.ShareBaseActivity
import com.jalririo.yingyudiandu.bean.GetHostBean
import com.jalririo.yingyudiandu.composition.widgets.webview.CustomWebView
import com.jalririo.yingyudiandu.composition.widgets.webview.init

import java.net.URLEncoder

class CompositionWebContentActivity : ShareBaseActivity() {

    private val tvHomeTitle: TextView by lazy { findViewById(R.id.tv_home_title) }
    private val relativeLayoutTitle: RelativeLayout by lazy { findViewById(R.id.relativeLayoutTitle) }
    private val compositionWebBackground: ConstraintLayout by lazy { findViewById(R.id.compositionWebBackground) }
    private val frameLayoutWebView: FrameLayout by lazy { findViewById(R.id.frameLayoutWebView) }
    private val frontView: View by lazy { findViewById(R.id.frontView) }
    private val progressBar: ProgressBar by lazy { findViewById(R.id.progressbar) }
    private var title: String = ""

    /**
     * Runs on the main looper so it can touch views; message 0 is the only case handled, and it
     * removes the loading overlay and the progress bar.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    frontView.visibility = View.GONE
                    progressBar.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_composition_web_contnet)
        // Hands this activity to the application-wide instance; the close button set up in
        // initTitle calls exit_composition on that same instance.
        MyApplication.getInstance().addActivity_composition(this)
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        initView()
        initTitle()
    }

    private fun initView() {
        val bundle = intent.extras
        // Bundle.getString with a default also returns the default when the key maps to null, so a
        // missing or null color becomes "#ffffff"; the elvis only covers a null bundle.
        val color = bundle?.getString("color", "#ffffff")?:"#ffffff"
        val imageUrl = bundle?.getString("image", "")?:""
        val id = bundle?.getString("id", "")?:""
        val type = bundle?.getString("type", "")?:""
        title = bundle?.getString("title", "")?:""
        val subject = bundle?.getString("subject", "")?:"1"
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // an empty color extra, so callers must send a value like "#e5db61".
        val intColor=Color.parseColor(color)
        setStatusBarAndNavigationBarColor(intColor, false)
        relativeLayoutTitle.setBackgroundColor(intColor)
        compositionWebBackground.setBackgroundColor(intColor)
        val iniUrl: String
        val mWebView = CustomWebView(mContext)
        mWebView.setBackgroundColor(intColor)
        // -1 is MATCH_PARENT for both width and height, so the web view fills the frame.
        frameLayoutWebView.addView(mWebView, FrameLayout.LayoutParams(-1, -1))
        //webview加载中 背景
        frontView.visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
        frontView.setBackgroundColor(intColor)
        mWebView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress == 100) {
                    // The one-second delay gives the page time to render before the overlay goes;
                    // onDestroy drops this message if the activity ends first.
                    handler.sendEmptyMessageDelayed(0, 1 * 1000L)
                }
            }
        })
        //id=1&type=3&image=5a97758c070e7ea49488af4de77d2e9c.png&color=%23e5db61&subject=2
        val cont = "id=$id&type=$type&image=${URLEncoder.encode(imageUrl ,"UTF-8")}&color=${URLEncoder.encode(color ,"UTF-8")}&subject=$subject"
        val encodedParams: String =
            Base64.encodeToString(cont.toByteArray(), Base64.NO_WRAP)
        // Type "2" opens fanwen_detail and "3" opens sucai_detail, both under k_webUrl with cont
        // as the query string; any other type leaves the URL empty.
        if (type == "2") {
            iniUrl = GetHostBean.Urls.getInstance().k_webUrl + "/pages_tool2/zuowen/fanwen_detail?" + cont
        } else if (type == "3") {
            iniUrl = GetHostBean.Urls.getInstance().k_webUrl + "/pages_tool2/zuowen/sucai_detail?" + cont
        } else {
            iniUrl =""
        }
        // The first callback copies the page title into the title bar and the second reveals the
        // empty_content layout; init decides when each one is called.
        mWebView.init(mContext, iniUrl, null,
            { tvHomeTitle.text = mWebView.title },
            {
                findViewById<LinearLayout>(R.id.empty_content).visibility = View.VISIBLE
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    private fun initTitle() {
        val off: ImageView = findViewById(R.id.tv_web_off)
        val iv_web_back: ImageView = findViewById(R.id.iv_web_back)
        val shareImage: ImageView = findViewById(R.id.iv_ceping_home_share)
        shareImage.visibility = View.VISIBLE
        off.visibility = View.VISIBLE
        iv_web_back.visibility = View.VISIBLE
        off.setOnClickListener { MyApplication.getInstance().exit_composition() }
        iv_web_back.setOnClickListener { finish() }
        // The share popup is anchored to the root background layout.
        shareImage.setOnClickListener { initSharePopupWindow(compositionWebBackground) }
    }
}
