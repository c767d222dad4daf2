/*
 * Shows the preview items of one category, whose id, title and subject arrive as intent extras, in
 * a vertical list, and opens a tapped item as a web page. onCreate runs a fixed order: it loads
 * the layout, registers the screen with the application's preview group, reads the extras, sets up
 * the header and the list, and then requests the list. The response callback parses the JSON into
 * previewContentListBean and keeps it as a field, because the click handler later reads its
 * subject to build the page URL. The multi-state manager switches between an error page with retry
 * and the loaded content.
 */
package com.jalririo.yingyudiandu.preview

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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
import com.jalririo.yingyudiandu.bean.GetHostBean
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity
import com.jalririo.yingyudiandu.preview.adapter.PreviewContentListAdapter
import com.jalririo.yingyudiandu.preview.bean.PreviewContentListBean
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils
import okhttp3.Call

class PreviewContentListActivity : ShareBaseActivity() {
    private lateinit var title: String
    private lateinit var subject: String

    private lateinit var previewContentListBean: PreviewContentListBean
    /**
     * Stays 0 when the intent carries no "cid" extra, and is sent as the request's cid parameter.
     */
    private var cid: Int = 0

    /**
     * Lazy, so bindMultiState first runs inside a network callback, after setContentView has
     * installed the layout.
     */
    private val state: MultiStatePageManager by lazy { this.bindMultiState()}

    private val previewContentListAdapter: PreviewContentListAdapter by lazy {
        PreviewContentListAdapter(mContext)
    }

    private val recyclerViewContentList by lazy { findViewById<RecyclerView>(R.id.recyclerViewContentList) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_content_list)
        MyApplication.getInstance().addActivity_preview(this@PreviewContentListActivity)
        initData()
        initTitle()
        initView()
        getPreviewContentList()
    }

    private fun initData() {
        // Each extra falls back to a default (0 or an empty string) when the intent has no extras
        // or lacks that key.
        cid = intent.extras?.getInt("cid")?:0
        title = intent.extras?.getString("title")?:""
        subject = intent.extras?.getString("subject")?:""
    }

    private fun initView() {
        val linearLayoutManager = LinearLayoutManager(mContext)
        recyclerViewContentList.layoutManager = linearLayoutManager
        recyclerViewContentList.adapter = previewContentListAdapter
        //点击事件
        previewContentListAdapter.setOnItemClickListener { view, position ->
            if (!SystemUtil.isFastClick(position))
                return@setOnItemClickListener
            val openUrlIntent =
                Intent(mContext, X5WebActivity::class.java)
            val bundle = Bundle()
            // Types 1 and 4 tell X5WebActivity to add a bottom ad and a watermark; other types
            // send neither flag.
            if (previewContentListAdapter.dataList[position].type == 1 ||
                previewContentListAdapter.dataList[position].type == 4 ) {
                //增加广告，水印
                bundle.putBoolean("addAdBottom", true)
                bundle.putBoolean("addWatermark", true)
            }
            // Type 3 opens the videoDetail page and every other type opens detail; for example,
            // subid 12 with type 3 gives k_webUrl +
            // "/pages_tool1/yuxiziliao/videoDetail?subid=12&type=3&subject=…&title=…".
            if (previewContentListAdapter.dataList[position].type == 3) {
                bundle.putString(
                    "URL",
                    GetHostBean.Urls.getInstance().k_webUrl+"/pages_tool1/yuxiziliao/videoDetail?subid=" +
                            previewContentListAdapter.dataList[position].subid +
                            "&type=" + previewContentListAdapter.dataList[position].type +
                            "&subject=" + previewContentListBean.data.subject +
                            "&title=" + title
                )
            } else {
                bundle.putString(
                    "URL",
                    GetHostBean.Urls.getInstance().k_webUrl+"/pages_tool1/yuxiziliao/detail?subid=" +
                            previewContentListAdapter.dataList[position].subid +
                            "&type=" + previewContentListAdapter.dataList[position].type +
                            "&subject=" + previewContentListBean.data.subject +
                            "&title=" + title
                )
            }
            openUrlIntent.putExtras(bundle)
            startActivity(openUrlIntent)
        }
    }

    /**
     * 初始化头部
     */
    private fun initTitle() {
        val titleView = findViewById<TextView>(R.id.tv_home_title)
        val backIv = findViewById<ImageView>(R.id.iv_web_back)
        val offIv = findViewById<ImageView>(R.id.tv_web_off)
        val ivCepingHomeShare = findViewById<ImageView>(R.id.iv_ceping_home_share)
        //设置标题
        titleView.text = title
        //分享图标显示
        ivCepingHomeShare.setVisibility(View.VISIBLE)
        //分享
        ivCepingHomeShare.setOnClickListener { v -> initSharePopupWindow(findViewById<View>(R.id.parent))
        }
        // Back closes only this screen, while the close icon calls the application's exit_preview,
        // the counterpart of the registration in onCreate.
        backIv.setOnClickListener(View.OnClickListener { v -> finish() })
        offIv.setOnClickListener { v -> MyApplication.getInstance().exit_preview() }
    }


    /**
     * Sends the stored user id and key plus cid as query parameters; it is also the retry action
     * of the error page.
     */
    fun getPreviewContentList() {
        val params: MutableMap<String, String?> = HashMap()
        val uid: String = SharepUtils.getUserUSER_ID(mContext)
        params.put("uid", uid)
        val key: String = SharepUtils.getUserUSER_KEY(mContext)
        params.put("key", key)
        params.put("cid", cid.toString())
        val headersMap: MutableMap<String, String> = HashMap()
        headersMap["APP-Key"] = "APP-Secret"
        headersMap["APP-Secret"] = "APP-Secret"
        val imgurl: String = NetConfig.PREVIEW_CONTENT_LIST
        OkHttpUtils.get()
            .url(imgurl)
            .params(params)
            .headers(headersMap)
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    state.showError(mContext){
                        getPreviewContentList()
                    }
                }

                // The success state is shown before the body is parsed, so codes 2001 and others
                // still leave the content page up, with an empty view or a toast added on top.
                override fun onResponse(response: String, id: Int) {
                    state.showSuccess(mContext)

                    val gson = Gson()
                    previewContentListBean = gson.fromJson(
                        response,
                        PreviewContentListBean::class.java
                    )
                    when (previewContentListBean.code) {
                        // Only code 2000 with a non-null, non-empty list fills the adapter; a null
                        // data or list, or an empty list, shows the empty view bound on the
                        // RecyclerView itself rather than through the activity-wide state.
                        2000 -> if (previewContentListBean.data != null && previewContentListBean.data.list != null && previewContentListBean.data.list.size > 0) {
                            previewContentListAdapter.dataList = previewContentListBean.data.list
                        } else {
                            recyclerViewContentList.bindMultiState().empty()
                        }
                        // Code 2001 is treated as "no content" and shows the same empty view; any
                        // other code shows the server's msg as a short toast.
                        2001 ->
                            recyclerViewContentList.bindMultiState().empty()
                        else ->
                            ToastUtil.showShort(
                                applicationContext,
                                previewContentListBean.msg
                            )
                    }
                }
            })
    }

}
