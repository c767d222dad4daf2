/*
 * Shows a grid of preview books for one group, loaded from the server, under a title bar with
 * back, home and share buttons. onCreate reads the group id and name from the intent extras, sets
 * up the title bar, builds the adapter and grid, then sends the request. The order matters: both
 * the title and the adapter use name, and the adapter must exist before onResponse fills it. A
 * response either fills the grid, shows an empty view over the content area, or shows the server
 * message as a toast. A network error shows an error state whose retry sends the same request
 * again.
 */
package com.jalririo.yingyudiandu.preview

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.base.ShareBaseActivity
import com.jalririo.yingyudiandu.base.multistate.expand.bindMultiState
import com.jalririo.yingyudiandu.base.multistate.expand.showError
import com.jalririo.yingyudiandu.base.multistate.expand.showSuccess
import com.jalririo.yingyudiandu.preview.adapter.PreviewBookAdapter
import com.jalririo.yingyudiandu.preview.bean.PreviewBookBean
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils
import okhttp3.Call

class PreviewBookActivity : ShareBaseActivity() {
    /**
     * Page-level state view, created on first use; the request callbacks switch it to error or
     * success.
     */
    private val state by lazy { bindMultiState() }
    private val content by lazy { findViewById<ConstraintLayout>(R.id.content) }
    private var id:Int=0
    private lateinit var  name:String
    private lateinit var  previewBooAdapter: PreviewBookAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_book)
        // Registers this activity with the application object; the home button calls exit_preview
        // on that same object.
        MyApplication.getInstance().addActivity_preview(this)

        initData()
        initTitle()
        initView()
        getPreviewBookList()
    }

    private fun initData() {
        val bundle = intent.extras
        // With no extras, the id falls back to 0 and the name falls back to an empty string, so
        // the request is still sent.
        id= bundle?.getInt("id")?:0
        name= bundle?.getString("name")?:""
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.recyclerviewBookList).run {

            // The adapter gets the group name when it is built, so initData must run before this.
            previewBooAdapter= PreviewBookAdapter(this@PreviewBookActivity,name)
            // Tablets get a five-column grid and other devices get three.
            if (SystemUtil.isTablet(mContext)){
            layoutManager= GridLayoutManager(mContext, 5)
        }else{
                layoutManager= GridLayoutManager(mContext, 3)
            }
            adapter = previewBooAdapter
        }
    }

    private fun initTitle() {
        val tv_home_title: TextView = findViewById(R.id.tv_home_title)
        val iv_web_back: ImageView = findViewById(R.id.iv_web_back)//返回
        val tv_web_off: ImageView = findViewById(R.id.tv_web_off)//返回首页
        val iv_ceping_home_share: ImageView = findViewById(R.id.iv_ceping_home_share)//分享

        tv_home_title.setText(name)
        iv_ceping_home_share.visibility = View.VISIBLE

        // The share icon is made visible here, and tapping it opens the share popup anchored to
        // the root layout.
        iv_ceping_home_share?.setOnClickListener { v: View? ->
            val parent = findViewById<ConstraintLayout>(R.id.parent)
            initSharePopupWindow(parent)
        }
        iv_web_back?.setOnClickListener { v: View? -> finish() }
        tv_web_off?.setOnClickListener { v: View? ->  MyApplication.getInstance().exit_preview()}

    }

    /**
     * 获取预览书籍列表
     *
     */
    fun getPreviewBookList() {

        //传递参数
        val params = hashMapOf<String, String>()
        // The user id and key come from shared preferences and are sent as query parameters with
        // every request.
        val uid = SharepUtils.getUserUSER_ID(mContext)
        params["uid"] = uid
        val key = SharepUtils.getUserUSER_KEY(mContext)
        params["key"] = key
        // The group id is sent as text, for example 12 becomes "12".
        params["gid"] = id.toString()


        //map中的key对应在header中的字段名
        //map中的value对应在header中的字段的值
        val headers = hashMapOf<String, String>()
        headers["APP-Key"]="APP-Secret"
        headers["APP-Secret"]="APP-Secret"

        //OkHttpUtil
        val url=NetConfig.PREVIEW_BOOK_LIST
        OkHttpUtils.get().url(url).params(params).headers(headers).build()
                .execute(object : StringCallback() {

                    override fun onError(call: Call, e: Exception, id: Int) {
                        // The retry callback calls this method again, which repeats the same
                        // parameters and headers.
                        state.showError(mContext) {
                            getPreviewBookList()
                        }
                    }

                    override fun onResponse(response: String, id: Int) {
                        // The success state is shown before the body is checked, so it also stays
                        // up for codes 2001 and others.
                        state.showSuccess(mContext)

                        val bean = Gson().fromJson<PreviewBookBean>(response, PreviewBookBean::class.java)

                        when (bean.code) {
                            // Code 2000 makes the content visible and replaces the adapter's list
                            // with the returned data.
                            2000 -> {
                                content.visibility = View.VISIBLE
                                previewBooAdapter.setDataList(bean.data)
                            }
                            2001 -> {
                                // Code 2001 binds a separate state view to the content area and
                                // switches it to empty, leaving the page-level state on success.
                                val stateView by lazy { content.bindMultiState() }
                                stateView.empty()
                            }
                            else -> {
                                // For any other code, only the server's message is shown as a
                                // toast, and the content's visibility is left unchanged.
                                ToastUtil.showShort(applicationContext, bean.msg)
                            }
                        }
                    }
                })

    }

}
