/*
 * Shows the entry points of the listening exam section in a grid and fills it from a server
 * request. onCreate builds the title bar and the list before fetching, so the adapter exists when
 * the response hands it data. Tapping an entry opens a follow-up screen chosen by the entry's id.
 */
package com.jalririo.yingyudiandu.listeningexam

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.base.ShareBaseActivity
import com.jalririo.yingyudiandu.listeningexam.adapter.ListeningExamHomeAdapter
import com.jalririo.yingyudiandu.listeningexam.bean.HomeBean
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils

import okhttp3.Call

class ListeningExamHomeActivity : ShareBaseActivity() {
    /**
     * Looked up lazily on first use, which has to come after setContentView.
     */
    private val recyclerviewHomeList: RecyclerView by lazy { findViewById(R.id.recyclerviewHomeList) }
    private var loadingDialog: Dialog? = null
    /**
     * Created in initView; both the item click listener and the response handler use it, so
     * initView must run before getHomeList.
     */
    private lateinit var adapter: ListeningExamHomeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listening_exam_home)
        // Registers the screen through addActivity_jikao; the title bar's exit button calls
        // exit_jikao on the same application instance.
        MyApplication.getInstance().addActivity_jikao(this)
        initTitle()
        initView()

        getHomeList()
    }

    private fun initView() {
        adapter = ListeningExamHomeAdapter(mContext)
        // Tablets get two columns and other devices one.
        if (SystemUtil.isTablet(mContext)) {
            recyclerviewHomeList.layoutManager = GridLayoutManager(mContext, 2)
        } else {
            recyclerviewHomeList.layoutManager = GridLayoutManager(mContext, 1)
        }
        recyclerviewHomeList.adapter = adapter
        // Only entries with id 1 react, and taps on any other id do nothing. The title extra falls
        // back to 专项训练 when the entry has none.
        adapter.setOnItemClickListener { view, position ->
            when (adapter.dataList[position].id) {
                // 专项训练
                1 -> {
                    val intent =
                        Intent(this, ListeningExamSpecializedHomeActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("title", adapter.dataList[position].title ?: "专项训练")
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
        }
    }

    private fun initTitle() {
        val tv_home_title: TextView = findViewById(R.id.tv_home_title)
        val iv_web_back: ImageView = findViewById(R.id.iv_web_back)
        val tv_web_off: ImageView = findViewById(R.id.tv_web_off)
        // 分享
        val iv_ceping_home_share: ImageView = findViewById(R.id.iv_ceping_home_share)
        // 分享按钮
        iv_ceping_home_share.visibility = View.VISIBLE

        tv_home_title.text = "听说机考"
        // 返回
        iv_web_back.setOnClickListener { finish() }
        // 退出
        tv_web_off.setOnClickListener { MyApplication.getInstance().exit_jikao() }
        // 分享
        iv_ceping_home_share.setOnClickListener {
            // The share popup is anchored to the layout's root view with id main.
            val view: View = findViewById(R.id.main)
            initSharePopupWindow(view)
        }
    }

    /**
     * 获取首页列表
     * */
    private fun getHomeList() {
        // uid and key are read from stored user preferences and sent as query parameters of the
        // GET.
        val params: MutableMap<String, String> = HashMap()
        params["uid"] = SharepUtils.getUserUSER_ID(mContext)
        params["key"] = SharepUtils.getUserUSER_KEY(mContext)

        val headers: MutableMap<String, String> = HashMap()
        // Both headers are sent with fixed values.
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"

        OkHttpUtils
            .get()
            .url(NetConfig.NEW_LISTENING_EXAM_HOME)
            .params(params)
            .headers(headers)
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    // Closes and clears any loading dialog on the UI thread; no error message is
                    // shown to the user.
                    runOnUiThread {
                        DialogWhiteUtils.closeDialog(loadingDialog)
                        loadingDialog = null
                    }
                    // Called straight from the callback, outside the runOnUiThread block.
                    setStatusBar()
                }

                override fun onResponse(response: String, id: Int) {
                    // The whole response body is parsed as one HomeBean.
                    val stemBean =
                        Gson().fromJson(response, HomeBean::class.java)
                    // Code 2000 marks success, and its data replaces the adapter's list; any other
                    // code leaves the list unchanged and shows a short toast.
                    if (stemBean.code == 2000) {
                        adapter.setDataList(stemBean.data)
                    } else {
                        ToastUtil.showShort(applicationContext, "暂无内容")
                    }
                }
            })
    }
}
