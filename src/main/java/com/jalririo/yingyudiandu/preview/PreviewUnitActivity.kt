/*
 * Loads a list of units for the item id passed in the launch intent and shows it in a vertical
 * RecyclerView under a title bar with back, close and share buttons. onCreate reads the intent
 * extras first, so title and subject are set before the title bar, the adapter and the request use
 * them. The network result drives a page-state manager: an error view with retry, or success
 * followed by the list, an empty view or a toast. The activity registers itself with the
 * application object, and the close button calls exit_preview on that same object.
 */
package com.jalririo.yingyudiandu.preview

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.base.ShareBaseActivity
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager
import com.jalririo.yingyudiandu.base.multistate.expand.bindMultiState
import com.jalririo.yingyudiandu.base.multistate.expand.showError
import com.jalririo.yingyudiandu.base.multistate.expand.showSuccess
import com.jalririo.yingyudiandu.preview.adapter.PreviewUnitAdapter
import com.jalririo.yingyudiandu.preview.bean.PreviewUnitBean
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils

import okhttp3.Call

class PreviewUnitActivity : ShareBaseActivity() {
    private var id: Int = 0
    /**
     * lateinit: initData assigns it before any read, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var title: String
    private lateinit var subject: String
    private val content: ConstraintLayout by lazy { findViewById(R.id.content) }
    /**
     * Bound lazily, so it is first created inside the request callbacks.
     */
    private val state: MultiStatePageManager by lazy { bindMultiState() }
    private val previewUnitAdapter by lazy { PreviewUnitAdapter(this) }
    private val webTitle by lazy { findViewById<TextView>(R.id.tv_home_title) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_unit)
        MyApplication.getInstance().addActivity_preview(this)
        // initData must run first because initView hands subject to the adapter and the request
        // sends id as bid.
        initData()
        initTitle()
        initView()
        getPreviewUnitClassList()
    }

    private fun initData() {
        val extras = intent.extras
        // Missing extras fall back to 0 and empty strings, so the request then sends bid "0".
        id = extras?.getInt("id") ?: 0
        title = extras?.getString("title") ?: ""
        subject = extras?.getString("subject") ?: ""
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.recyclerviewUnitList).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = previewUnitAdapter
        }
        // The adapter gets the subject before any data arrives, because setDataList is only called
        // later from the response.
        previewUnitAdapter.setSubject(subject)
    }

    private fun initTitle() {
        val back = findViewById<ImageView>(R.id.iv_web_back)
        val x = findViewById<ImageView>(R.id.tv_web_off)
        val share = findViewById<ImageView>(R.id.iv_ceping_home_share)
        share.visibility = View.VISIBLE
        share.setOnClickListener {
            initSharePopupWindow(findViewById(R.id.parent))
        }
        back.setOnClickListener {
            finish()
        }
        x.setOnClickListener {
            MyApplication.getInstance().exit_preview()
        }
    }


    private fun getPreviewUnitClassList() {
        val params = HashMap<String, String>()
        params["uid"] = SharepUtils.getUserUSER_ID(mContext)
        params["key"] = SharepUtils.getUserUSER_KEY(mContext)
        params["bid"] = id.toString()
        val headers = HashMap<String, String>()
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"
        OkHttpUtils.get()
            .url(NetConfig.PREVIEW_UNIT_CLASS_LIST)
            .params(params)
            .headers(headers)
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    // The retry lambda re-issues the same request, so each failure shows the error
                    // view again with a fresh retry.
                    state.showError(mContext) {
                        getPreviewUnitClassList()
                    }
                }

                override fun onResponse(response: String, id: Int) {
                    // Success state is shown before the body is parsed, whatever code the server
                    // returns.
                    state.showSuccess(mContext)
                    val bean = Gson().fromJson(response, PreviewUnitBean::class.java)
                    // The server's top_title wins, and the intent title is used only when data or
                    // top_title is null. For example, top_title null with title "Unit A" shows
                    // "Unit A".
                    webTitle.text = bean.data?.top_title ?: title
                    when (bean.code) {
                        2000 -> {
                            content.visibility = View.VISIBLE
                            val list = bean.data?.list
                            // A null list and an empty list both count as empty here, even with
                            // code 2000.
                            if (list.isNullOrEmpty()) {
                                // This binds a state manager on the content view, separate from
                                // the state field.
                                content.bindMultiState().empty()
                            } else {
                                previewUnitAdapter.setDataList(list)
                            }
                        }
                        2001 -> { //暂无数据
                            content.bindMultiState().empty()
                        }
                        else -> {
                            // Any other code only shows the server message, and the adapter keeps
                            // whatever it held before.
                            ToastUtil.showShort(applicationContext, bean.msg)
                        }
                    }
                }
            })
    }

}
