/*
 * Activity that lists the user's submitted test papers in a pull-to-refresh, load-more list.
 * onCreate inflates the layout, wires the title bar, and then configures the LRecyclerView, ending
 * with a refresh that fires the refresh listener. `page`, `code` and `loadingDialog` are shared by
 * the list listeners, the network callback and the handler. getMyTestPaperList sends a paged GET
 * with the stored uid and key, parses the JSON, and appends item ids to the adapter. It reports a
 * count back to the list and posts a delayed message that closes the loading dialog.
 */
package com.jalririo.yingyudiandu.testpaper

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.base.ShareBaseActivity
import com.jalririo.yingyudiandu.square.bean.SquareQuestionItemBean
import com.jalririo.yingyudiandu.testpaper.adapter.TestPaperMyAdapter
import com.jalririo.yingyudiandu.utils.HttpUtils
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils

import okhttp3.Call

class TestPaperMy : ShareBaseActivity() {

    /**
     * Closed and reset to null both in the error callback and by the handler after a response, so
     * null means no dialog is being tracked.
     */
    private var loadingDialog: Dialog? = null

    private val mRecyclerView by lazy {
        findViewById<LRecyclerView>(R.id.list)
    }

    private val mDataAdapter: TestPaperMyAdapter by lazy {
        TestPaperMyAdapter(mContext)
    }

    private val emptyView by lazy {
        findViewById<LinearLayout>(R.id.empty_view)
    }

    private val tvEmptyContent by lazy {
        findViewById<TextView>(R.id.tv_empty_content)
    }

    /**
     * One-based page number. It is reset to 1 on refresh and advanced on load-more only after a
     * response with code 2000.
     */
    private var page = 1
    /**
     * Result code of the latest response. It starts at 1, so load-more before any successful
     * response leaves `page` unchanged.
     */
    private var code = 1

    /**
     * Request code passed to every login dialog shown by the response callback.
     */
    private val LOGIN_CODE = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_paper_my)
        initTitle()
        initRecyclerView()
    }

    private fun initTitle(){
        val _tv_home_title = findViewById<TextView>(R.id.tv_home_title)
        val _iv_web_back = findViewById<ImageView>(R.id.iv_web_back)
        val _tv_web_off = findViewById<ImageView>(R.id.tv_web_off)
        val _tv_right = findViewById<ImageView>(R.id.iv_ceping_home_share)

        _tv_right.visibility = View.VISIBLE

        _tv_home_title.text = title

        _iv_web_back.setOnClickListener {
            finish()
        }

        _tv_web_off.setOnClickListener {
            MyApplication.getInstance().exit_composition()
        }

        _tv_right.setOnClickListener {
            initSharePopupWindow(findViewById(R.id.layout_main_parent))
        }
    }

    private fun initRecyclerView() {
        // Change animations are turned off first, and the animator is then removed entirely, so
        // item updates redraw without any animation.
        val itemAnimator = mRecyclerView.itemAnimator
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.changeDuration = 0
            itemAnimator.supportsChangeAnimations = false
        }
        mRecyclerView.itemAnimator = null

        // A click only passes the position to SystemUtil.isFastClick; nothing else happens on
        // selection.
        mDataAdapter.setOnItemClickListener { view, postion ->
            SystemUtil.isFastClick(postion)
        }

        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        // The list displays this wrapper, while items are added to and cleared from mDataAdapter
        // directly.
        val mLRecyclerViewAdapter = LRecyclerViewAdapter(mDataAdapter)
        mRecyclerView.adapter = mLRecyclerViewAdapter
        mRecyclerView.setRefreshProgressStyle(23)
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow) //设置下拉刷新箭头
        mRecyclerView.setLoadingMoreProgressStyle(22)

        mRecyclerView.setLoadMoreEnabled(true)
        mRecyclerView.setPullRefreshEnabled(true)
        // Resets to page 1 and clears the items, then setEmptyView shows the empty message and
        // ends the refresh indicator.
        mRecyclerView.setOnRefreshListener {
            emptyView.visibility = View.GONE
            page = 1
            mDataAdapter.clear()
            setEmptyView()
        }

        // For example, after a 2000 response on page 1, this moves `page` to 2. With any other
        // stored code, the page stays where it is.
        mRecyclerView.setOnLoadMoreListener {
            if (code == 2000) {
                ++page
            }
            // Ends the loading footer in every case so the list can accept the next gesture.
            mRecyclerView.refreshComplete(1)
        }

        // 设置头部加载颜色
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content)
        // 设置底部加载颜色
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content)
        // 设置底部加载文字提示
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧")

        // Fires the refresh listener once at startup, so the screen opens in the empty state.
        mRecyclerView.refresh()
    }

    private fun setEmptyView() {
        // Ending the refresh before showing the message stops the header spinner from staying
        // visible over the empty view.
        mRecyclerView.refreshComplete(1)
        emptyView.visibility = View.VISIBLE
        tvEmptyContent.text = "你暂时还没有提交试卷哦~"
    }

    /**
     * Builds the request from the page argument, not from `page`. For example, paramsPage 2 sends
     * page "2" with pagesize "10".
     */
    private fun getMyTestPaperList(paramsPage: Int) {
        val url = ""
        val params: MutableMap<String, String> = HashMap()
        val uid: String = SharepUtils.getUserUSER_ID(mContext)
        params["uid"] = uid
        val key: String = SharepUtils.getUserUSER_KEY(mContext)
        params["key"] = key
        params["page"] = "" + paramsPage
        params["pagesize"] = "10"
        val headers1: MutableMap<String, String> = HashMap()
        headers1["APP-Key"] = "APP-Secret"
        headers1["APP-Secret"] = "APP-Secret"
        // The request is tagged with the activity's class name so it can be matched to this
        // screen.
        OkHttpUtils.get()
            .url(url)
            .params(params)
            .tag(localClassName)
            .headers(headers1)
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    runOnUiThread {
                        DialogWhiteUtils.closeDialog(loadingDialog)
                        loadingDialog = null
                    }

                    // A cancelled call leaves the list untouched. Only a real failure restores the
                    // status bar and ends the refresh.
                    if (!call.isCanceled()) {
                        setStatusBar()
                        mRecyclerView.refreshComplete(1)
                    }
                }

                // 获取试卷列表
                override fun onResponse(response: String, id: Int) {

                    val result = Gson().fromJson(
                        response,
                        SquareQuestionItemBean::class.java
                    )
                    // Stored before branching so the load-more listener sees the latest outcome.
                    code = result.code
                    if (code == 2000) {
                        mDataAdapter.addAll(result.data.map { it.id })
                        // A short first page reports 10 to the list instead of its real size. For
                        // example, 3 items on page 1 give refreshComplete(10), while 3 items on
                        // page 2 give refreshComplete(3).
                        if (paramsPage == 1 && result.data.size < 5) {
                            mRecyclerView.refreshComplete(10)
                        } else {
                            mRecyclerView.refreshComplete(result.data.size)
                        }
                    } else if (code == 2099) {
                        HttpUtils.AgainLogin2()
                        HttpUtils.showExitLoginDialog(
                            this@TestPaperMy,
                            "检测到账号在其他设备登录，请重新登录",
                            LOGIN_CODE
                        )
                        mRecyclerView.refreshComplete(1)
                    } else if (code == 1001 || code == 1002) {
                        HttpUtils.showExitLoginDialog(
                            this@TestPaperMy,
                            "请先登录",
                            LOGIN_CODE
                        )
                        mRecyclerView.refreshComplete(1)
                    } else {
                        // Any other code on page 1 shows the empty state. On later pages it ends
                        // loading and marks the list as having no more data.
                        if (paramsPage == 1) {
                            setEmptyView()
                        } else {
                            mRecyclerView.refreshComplete(1)
                            mRecyclerView.setNoMore(true)
                        }
                    }

                    // Every response branch ends here, so the dialog closes 500 ms after any
                    // parsed reply.
                    handler.sendEmptyMessageDelayed(0,500)
                }
            })
    }

    /**
     * Bound to the main looper, so runOnUiThread inside handleMessage runs the close immediately.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            runOnUiThread {
                DialogWhiteUtils.closeDialog(loadingDialog)
                loadingDialog = null
            }
        }
    }

}
