/*
 * Fetches and shows a grid of arithmetic books for one group, whose id and title come from the
 * launching intent's extras. onCreate reads the extras, sets up the title bar and the grid, then
 * starts a GET request. A failed request shows an error state whose retry runs the same request
 * again. A successful one is parsed with Gson, and its code decides whether the grid is filled, an
 * empty state is shown or the server message is toasted.
 */
package com.jalririo.yingyudiandu.arithmetic

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.arithmetic.adapter.ArithmeticBookAdapter
import com.jalririo.yingyudiandu.arithmetic.bean.ArithmeticBookBean
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.base.ShareBaseActivity
import com.jalririo.yingyudiandu.base.multistate.expand.bindMultiState
import com.jalririo.yingyudiandu.base.multistate.expand.showError
import com.jalririo.yingyudiandu.base.multistate.expand.showSuccess
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils
import okhttp3.Call

class ArithmeticBookActivity : ShareBaseActivity() {
    /**
     * Group id from the "id" extra (0 when absent), sent to the server as "gid".
     */
    private var id = 0
    private lateinit var name: String
    private lateinit var arithmeticBooAdapter: ArithmeticBookAdapter

    /**
     * Bound lazily, so the multi-state view is first created inside the network callback.
     */
    private val state by lazy { bindMultiState() }

    internal val content by lazy { findViewById<ConstraintLayout>(R.id.content) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_arithmetic_book)
        // initData must run first because initTitle and initView read the lateinit name. initView
        // must run before the request because the response writes into the adapter.
        initData()
        initTitle()
        initView()
        getArithmeticBookList()
    }

    private fun initData() {
        val bundle = intent.extras
        // A missing bundle or missing key both give 0 here, and an empty name below.
        id = bundle?.getInt("id") ?: 0
        name = bundle?.getString("name") ?: ""
    }

    private fun initView() {
        val recyclerviewBookList = findViewById<RecyclerView>(R.id.recyclerviewBookList)
        arithmeticBooAdapter = ArithmeticBookAdapter(this, name)
        // Tablets get 5 columns and phones 3.
        if (SystemUtil.isTablet(mContext)) {
            recyclerviewBookList.layoutManager = GridLayoutManager(mContext, 5)
        } else {
            recyclerviewBookList.layoutManager = GridLayoutManager(mContext, 3)
        }
        recyclerviewBookList.adapter = arithmeticBooAdapter
    }

    private fun initTitle() {
        // Registers this activity with the application, whose exit_arithmetic is what the close
        // button below calls.
        MyApplication.getInstance().addActivity_arithmetic(this)
        val tvHomeTitle = findViewById<TextView>(R.id.tv_home_title)
        val ivWebBack = findViewById<ImageView>(R.id.iv_web_back)
        val tvWebOff = findViewById<ImageView>(R.id.tv_web_off)
        val iv_ceping_home_share = findViewById<ImageView>(R.id.iv_ceping_home_share)
        tvHomeTitle.text = name
        iv_ceping_home_share.visibility = View.VISIBLE
        // The share popup is anchored to the root view R.id.parent.
        iv_ceping_home_share.setOnClickListener { initSharePopupWindow(findViewById(R.id.parent)) }
        ivWebBack.setOnClickListener { finish() }
        tvWebOff.setOnClickListener { MyApplication.getInstance().exit_arithmetic() }
    }

    //获取书本列表
    fun getArithmeticBookList() {
        val params: MutableMap<String, String> =
            HashMap()
        // The user id and key come from stored preferences and go out as query parameters next to
        // the group id.
        val uid = SharepUtils.getUserUSER_ID(mContext)
        params["uid"] = uid
        val key = SharepUtils.getUserUSER_KEY(mContext)
        params["key"] = key
        params["gid"] = id.toString()

        val headers =
            HashMap<String, String>()
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"

        OkHttpUtils.get().url(NetConfig.ARITHMETIC_BOOK_LIST).params(params).headers(headers).build().execute(object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                // The retry lambda calls this method again, resending the same parameters.
                state.showError(mContext) {
                    getArithmeticBookList()
                }
            }

            override fun onResponse(response: String, id: Int) {
                // The success state is shown before the code is checked, so it is also shown for
                // 2001 and for error codes.
                state.showSuccess(mContext)
                val mGson = Gson()
                // Gson throws on malformed JSON, and nothing here catches it.
                val arithmeticBookBean: ArithmeticBookBean = mGson.fromJson(response, ArithmeticBookBean::class.java)
                when (arithmeticBookBean.code) {
                    // For 2000 the list is shown. For 2001 an empty state is bound on content. Any
                    // other code only toasts msg and leaves the grid as it was.
                    2000 -> {
                        content.isVisible = true
                        arithmeticBooAdapter.setDataList(arithmeticBookBean.data)
                    }
                    2001 -> content.bindMultiState().empty()
                    else -> ToastUtil.showShort(applicationContext, arithmeticBookBean.msg)
                }

            }
        })
    }
}
