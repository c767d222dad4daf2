/*
 * Lists composition units fetched from the server for the id passed in the intent. onCreate
 * registers the screen in the composition group, injects the multi-state page manager and copies
 * id, subject and title from the extras. It then builds a vertical list whose adapter carries the
 * subject, wires back, close and share buttons, and sends one GET request. On code 2000 the reply
 * sets the header from the server's top_title; on 2001 it shows an empty-content view; on any
 * other code it keeps the passed title and toasts the message. A network failure shows the retry
 * page.
 */
package com.jalririo.yingyudiandu.composition

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.base.ShareBaseActivity
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager
import com.jalririo.yingyudiandu.composition.adapter.CompositionUnitAdapter
import com.jalririo.yingyudiandu.composition.bean.CompositionUnitBean
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils
import okhttp3.Call

class CompositionUnitListActivity : ShareBaseActivity() {
    /**
     * Resolved lazily on first use, because findViewById only works after setContentView in
     * onCreate. Both views are touched again inside the response callback.
     */
    private val textviewHomeTitle by lazy { findViewById<TextView>(R.id.tv_home_title) }
    private val select by lazy { findViewById<TextView>(R.id.select) }
    /**
     * Sent as the bid query parameter; it is 0 when the extra is missing.
     */
    private var id:Int = 0
    private var title:String = ""
    private var subject:String = ""
    private lateinit var compositionUnitAdapter: CompositionUnitAdapter
    private lateinit var multiStatePageManager: MultiStatePageManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_composition_unit_list)
        MyApplication.getInstance().addActivity_composition(this)
        multiStatePageManager= MultiStatePageManager.inject(mContext)
        // initData runs before initView because the adapter is constructed with subject, which
        // would otherwise still be an empty string.
        initData()
        initView()
        initTitle()
        getCompositionUnitClassList()
    }

    private fun initView(){
        val recyclerViewUnitClassList = findViewById<RecyclerView>(R.id.recyclerviewUnitClassList)
        var layoutManager = LinearLayoutManager(mContext)
        recyclerViewUnitClassList.layoutManager = layoutManager
        compositionUnitAdapter = CompositionUnitAdapter(mContext,subject)
        recyclerViewUnitClassList.adapter = compositionUnitAdapter
    }

    private fun initData(){
        var bundle:Bundle? = intent.extras
        id = bundle?.getInt("id") ?: 0
        subject = bundle?.getString("subject")?:""
        title = bundle?.getString("title")?:""
    }

    private fun initTitle(){
        val tv_home_back = findViewById<ImageView>(R.id.iv_web_back)
        val tv_ceping_imageview_off = findViewById<ImageView>(R.id.tv_web_off)
        val tv_ceping_home_share = findViewById<ImageView>(R.id.iv_ceping_home_share)
        tv_ceping_home_share.visibility = View.VISIBLE
        // Opens ShareBaseActivity's share popup, passing it the view with id R.id.content.
        tv_ceping_home_share.setOnClickListener {
            initSharePopupWindow(findViewById(R.id.content))
        }
        tv_home_back.setOnClickListener { finish() }
        tv_ceping_imageview_off.setOnClickListener { MyApplication.getInstance().exit_composition() }
    }

    private fun getCompositionUnitClassList(){
        val params: MutableMap<String, String> = HashMap()
        var uid = SharepUtils.getUserUSER_ID(this@CompositionUnitListActivity)
        params["uid"] = uid
        var key = SharepUtils.getUserUSER_KEY(this@CompositionUnitListActivity)
        params["key"] = key
        // This uses the id field, not the callback's id parameter; a missing extra sends bid=0.
        params["bid"] = id.toString()
        val headers: MutableMap<String, String> = HashMap()
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"
        var builder: GetBuilder? = null
        builder = OkHttpUtils.get().url(NetConfig.COMPOSITION_UNIT_CLASS_LIST)
        builder?.params(params)?.headers(headers)?.build()?.execute(object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                multiStatePageManager.error()
                var view: ViewGroup = findViewById(android.R.id.content)
                hideKeyboard(view)
                setStatusBar()
                // Retry reruns the whole request, but only when SystemUtil.isFastClick() returns
                // true for that tap.
                multiStatePageManager.setListener(MultiStatePageManager.OnRetryEventListener { if(SystemUtil.isFastClick())getCompositionUnitClassList()})
                multiStatePageManager.setListener(MultiStatePageManager.OnFinishEventListener { finish() })
            }

            override fun onResponse(response: String, id: Int) {
                setStatusBar_mainColor()
                multiStatePageManager.success()
                var compositionUnitBean:CompositionUnitBean = Gson().fromJson(response,CompositionUnitBean::class.java)
                // The select view is shown for every parsed reply, whatever its code.
                select.visibility = View.VISIBLE

                when(compositionUnitBean.code){
                    2000->{
                        var data:CompositionUnitBean.Data? = compositionUnitBean.data
                        // If data is null, nothing is listed and the header keeps the text from
                        // the layout.
                        data?.run {
                            compositionUnitAdapter!!.setDataList(data?.list)
                            // On success the header shows the server's top_title instead of the
                            // title passed in the intent.
                            textviewHomeTitle.text = data.top_title
                        }
                    }
                    2001->{
                        // Code 2001 is treated as having nothing to list yet. The empty-content
                        // view is made visible with fixed text, and the passed-in title is used.
                        var emptyContent = findViewById<View>(R.id.empty_content)
                        var tvEmptyContent = findViewById<TextView>(R.id.tv_empty_content)
                        emptyContent.visibility=View.VISIBLE
                        tvEmptyContent.text = "内容正在制作中"
                        textviewHomeTitle.text = title
                    }
                    else->{
                        // Any other code keeps the passed title and shows the server's msg as a
                        // short toast.
                        textviewHomeTitle.text = title
                        ToastUtil.showShort(applicationContext,compositionUnitBean.msg)
                    }
                }
            }

        })
    }
}
