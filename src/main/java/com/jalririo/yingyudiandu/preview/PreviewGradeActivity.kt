/*
 * Shows the grade list of the preview section in a two-column grid, loaded once when the screen is
 * created. onCreate follows the same order as the content list screen: it loads the layout,
 * registers with the application's preview group, reads the title, sets up the header and the
 * grid, and then sends the request. A failed request shows an error page whose retry sends the
 * request again. A reply with code 2000 fills the adapter, and any other code only shows the
 * server message.
 */
package com.jalririo.yingyudiandu.preview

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
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager
import com.jalririo.yingyudiandu.base.multistate.expand.bindMultiState
import com.jalririo.yingyudiandu.base.multistate.expand.showError
import com.jalririo.yingyudiandu.base.multistate.expand.showSuccess
import com.jalririo.yingyudiandu.preview.adapter.PreviewGradeAdapter
import com.jalririo.yingyudiandu.preview.bean.PreviewGradeBean
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils
import okhttp3.Call

class PreviewGradeActivity : ShareBaseActivity() {

    private lateinit var title: String

    private val state: MultiStatePageManager by lazy { this.bindMultiState() }

    /**
     * The adapter receives this activity as its context.
     */
    private val previewGradeAdapter by lazy { PreviewGradeAdapter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_grade)
        MyApplication.getInstance().addActivity_preview(this@PreviewGradeActivity)
        initData()
        initTitle()
        initView()
        getPreviewGradeList()
    }

    private fun initData() {
        // Without a "title" extra the header reads "预习资料".
        title = intent.extras?.getString("title")?:"预习资料"
    }

    private fun initView() {
        val xlistView = findViewById<RecyclerView>(R.id.recyclerviewGradeList)
        // Two items per row.
        val gridLayoutManager = GridLayoutManager(mContext, 2)
        xlistView.layoutManager = gridLayoutManager
        xlistView.adapter = previewGradeAdapter
    }

    /**
     * 初始化头部
     */
    private fun initTitle() {
        val titleView = findViewById<TextView>(R.id.tv_home_title)
        val backIv = findViewById<ImageView>(R.id.iv_web_back)
        val offIv = findViewById<ImageView>(R.id.tv_web_off)
        val ivCepingHomeShare = findViewById<ImageView>(R.id.iv_ceping_home_share)
        //分享图标显示
        ivCepingHomeShare.setVisibility(View.VISIBLE)
        //分享
        ivCepingHomeShare.setOnClickListener { v -> initSharePopupWindow(findViewById<View>(R.id.parent)) }
        //设置标题
        titleView.text = title
        // Back finishes only this screen; the close icon calls the application-wide exit_preview
        // for the preview group this screen joined in onCreate.
        backIv.setOnClickListener(View.OnClickListener { v -> finish() })
        offIv.setOnClickListener { v -> MyApplication.getInstance().exit_preview() }
    }


    /**
     * Only the stored user id and key are sent, with no category parameter, so every user gets the
     * same grade list request.
     */
    fun getPreviewGradeList() {
        val params: MutableMap<String, String?> = HashMap()
        val uid: String = SharepUtils.getUserUSER_ID(mContext)
        params.put("uid", uid)
        val key: String = SharepUtils.getUserUSER_KEY(mContext)
        params.put("key", key)
        val headersMap: MutableMap<String, String> = HashMap()
        headersMap["APP-Key"] = "APP-Secret"
        headersMap["APP-Secret"] = "APP-Secret"
        val imgurl: String = NetConfig.PREVIEW_GRADE_LIST
        OkHttpUtils.get()
            .url(imgurl)
            .params(params)
            .headers(headersMap)
            .build()
            .execute(object : StringCallback() {
                // The retry lambda calls this method again, so every failed attempt shows the
                // error page again with a fresh retry.
                override fun onError(call: Call, e: Exception, id: Int) {
                    state.showError(mContext){
                        getPreviewGradeList()
                    }
                }

                override fun onResponse(response: String, id: Int) {
                    // Success is shown before the code is checked, so a non-2000 reply leaves the
                    // content page visible with only a toast.
                    state.showSuccess(mContext)

                    val gson = Gson()
                    val previewGradeBean: PreviewGradeBean = gson.fromJson(
                        response,
                        PreviewGradeBean::class.java
                    )
                    // Unlike the content list, there is no empty-data branch: on code 2000, data
                    // is handed to the adapter as it is, even when it is empty.
                    if (previewGradeBean.code == 2000) {
                        previewGradeAdapter.dataList = previewGradeBean.data
                    } else {
                        ToastUtil.showShort(
                            applicationContext,
                            previewGradeBean.msg
                        )
                    }
                }
            })
    }

}
