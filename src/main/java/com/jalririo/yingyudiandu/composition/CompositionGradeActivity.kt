/*
 * Shows a two-column grid of composition grades fetched from the server. onCreate registers the
 * screen in MyApplication's composition group, injects the multi-state page manager, reads the
 * title extra, wires the title bar and grid, then sends one GET request. The reply either fills
 * CompositionGradeAdapter with the parsed data or shows the server's message. A network failure
 * switches the page to its error state, with a retry hook that reruns the same request.
 */
package com.jalririo.yingyudiandu.composition

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.base.BaseActivity
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager
import com.jalririo.yingyudiandu.composition.adapter.CompositionGradeAdapter
import com.jalririo.yingyudiandu.composition.bean.CompositionGradeBean
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils
import okhttp3.Call

class CompositionGradeActivity : BaseActivity() {
    private lateinit var multiStatePageManager: MultiStatePageManager
    private lateinit var title: String
    private lateinit var compositionGradeAdapter: CompositionGradeAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adds this screen to MyApplication's composition group, the same group the close button
        // calls exit_composition() on.
        MyApplication.getInstance().addActivity_composition(this)

        setContentView(R.layout.activity_composition_home)
        multiStatePageManager = MultiStatePageManager.inject(mContext)
        // initData must run before initTitle, because title is lateinit and reading it before it
        // is set would throw. initView must run before the request, so that the callback finds the
        // adapter assigned.
        initData()
        initTitle()
        initView()
        getCompositionGradeList()
    }
    private fun initTitle(){
        val textviewHomeTitle = findViewById<TextView>(R.id.tv_home_title)
        val imageviewHomeBack = findViewById<ImageView>(R.id.iv_web_back)
        val tv_ceping_imageview_off = findViewById<ImageView>(R.id.tv_web_off)
        textviewHomeTitle.text = title
        imageviewHomeBack.setOnClickListener { finish() }
        tv_ceping_imageview_off.setOnClickListener { MyApplication.getInstance().exit_composition() }
    }

    private fun initView(){
        val recyclerViewGradeList = findViewById<RecyclerView>(R.id.recyclerviewGradeList)
        compositionGradeAdapter = CompositionGradeAdapter(this)
        var layoutManager = GridLayoutManager(mContext,2)
        recyclerViewGradeList.layoutManager = layoutManager
        recyclerViewGradeList.adapter = compositionGradeAdapter
    }

    private fun initData(){
        var bundle:Bundle? = intent.extras
        // Falls back to a fixed default title when the extra is absent or the intent carries no
        // extras.
        title = bundle?.getString("title")?:"作文"
    }

    private fun getCompositionGradeList(){
        val params: MutableMap<String, String> = HashMap()
        // The uid and key stored by SharepUtils are sent as query parameters of the same names.
        var uid = SharepUtils.getUserUSER_ID(mContext)
        params["uid"] = uid
        var key = SharepUtils.getUserUSER_KEY(mContext)
        params["key"] = key
        val headers: MutableMap<String, String> = HashMap()
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"
        var builder: GetBuilder? = null
        builder = OkHttpUtils.get().url(NetConfig.COMPOSITION_GRADE_LIST)
        builder?.params(params)?.headers(headers)?.build()?.execute(object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                multiStatePageManager.error()
                var view: ViewGroup = findViewById(android.R.id.content)
                hideKeyboard(view)
                setStatusBar()
                // Retry reruns the whole request, but only when SystemUtil.isFastClick() returns
                // true for that tap.
                multiStatePageManager.setListener(MultiStatePageManager.OnRetryEventListener { if(SystemUtil.isFastClick())getCompositionGradeList()})
                multiStatePageManager.setListener(MultiStatePageManager.OnFinishEventListener { finish() })

            }

            override fun onResponse(response: String, id: Int) {
                setStatusBar_mainColor()
                // The page is switched to its content state before the reply is parsed, so a reply
                // with a code other than 2000 still shows the page.
                multiStatePageManager.success()
                var compositionGradeBean:CompositionGradeBean = Gson().fromJson(response,CompositionGradeBean::class.java)
                // Only code 2000 passes data to the adapter; any other code shows the server's msg
                // as a short toast.
                if(compositionGradeBean.code == 2000){
                    compositionGradeAdapter!!.setDataList(compositionGradeBean.data)
                }else{
                    ToastUtil.showShort(applicationContext,compositionGradeBean.msg)
                }


            }
        })
    }
}
