/*
 * Shows a grid of practice categories loaded from the server and opens the matching practice
 * screen when the user taps one. onCreate sets up the title bar, builds the grid and adapter, and
 * then starts two requests in a chain. The goods request stores its raw JSON in goodInfoJson, and
 * only its onResponse goes on to request the category list, which fills the adapter. Each tap
 * checks login first, then sends the tapped item's type and title plus goodInfoJson to a practice
 * screen chosen by type.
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
import com.google.gson.JsonSyntaxException
import com.umeng.analytics.MobclickAgent
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.base.ShareBaseActivity
import com.jalririo.yingyudiandu.listeningexam.adapter.SpecializedHomeAdapter
import com.jalririo.yingyudiandu.listeningexam.bean.GoodListBean
import com.jalririo.yingyudiandu.listeningexam.bean.HomeBean
import com.jalririo.yingyudiandu.listeningexam.listeningchoose.Evaluation_1_New_Activity
import com.jalririo.yingyudiandu.listeningexam.listeningchoose.Evaluation_3_New_Activity
import com.jalririo.yingyudiandu.listeningexam.listeningchoose.Evaluation_4_New_Activity
import com.jalririo.yingyudiandu.listeningexam.listeningchoose.Evaluation_6_New_Activity
import com.jalririo.yingyudiandu.listeningexam.listeningchoose.Evaluation_7_New_Activity
import com.jalririo.yingyudiandu.login.LoginActivityNew
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.Util
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils

import okhttp3.Call

class ListeningExamSpecializedHomeActivity : ShareBaseActivity() {
    private var loadingDialog: Dialog? = null
    /**
     * Lazy, so the view is looked up on first access, which happens in initView after
     * setContentView has run.
     */
    private val recyclerviewGrid: RecyclerView by lazy {
        findViewById(R.id.recyclerviewGrid)
    }
    /**
     * Assigned in initView; reading it before that throws, so initView must run before any
     * home-list response arrives.
     */
    private lateinit var specializedHomeAdapter: SpecializedHomeAdapter
    /**
     * Stays empty unless the goods response parses with code 2000; it is passed to every practice
     * screen either way.
     */
    private var goodInfoJson:String =""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listening_exam_specialized_home)
        MyApplication.getInstance().addActivity_jikao(this)
        initTitle()
        // initView runs before getGoodList so that specializedHomeAdapter exists by the time
        // getHomeList's response tries to fill it.
        initView()
        getGoodList()
    }

    //获取商品展示
    private fun getGoodList() {
        val params = java.util.HashMap<String, String>()
        // The stored user id and key go out as query parameters on both requests.
        params["uid"] = SharepUtils.getUserUSER_ID(mContext)
        params["key"] = SharepUtils.getUserUSER_KEY(mContext)
        val headers = java.util.HashMap<String, String>()
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"
        val url: String = NetConfig.NEW_LISTENING_EXAM_GOOD_LIST
        OkHttpUtils.get().url(url)
            .params(params).headers(headers).build()
            .execute(object : StringCallback() {
                // A failed goods request ends the chain here: getHomeList is never called, so the
                // grid stays empty.
                override fun onError(call: Call, e: Exception, id: Int) {
                    runOnUiThread {
                        DialogWhiteUtils.closeDialog(loadingDialog)
                        loadingDialog = null
                    }
                    setStatusBar()
                }

                override fun onResponse(response: String, id: Int) {
                    // A body that is not valid JSON yields no bean and is treated as not successful.
                    val bean = try { Gson().fromJson(response, GoodListBean::class.java) } catch (e: JsonSyntaxException) { null }
                    if(bean?.code==2000){
                        // The whole response string is kept as received rather than the parsed
                        // bean, so the next screens get the same JSON.
                        goodInfoJson=response
                    }
                    //调用课程列表
                    getHomeList()
                }
            })
    }

    //获取课程列表
    private fun getHomeList() {
        val params = java.util.HashMap<String, String>()
        params["uid"] = SharepUtils.getUserUSER_ID(mContext)
        params["key"] = SharepUtils.getUserUSER_KEY(mContext)
        // The category list is always requested with id "1".
        params["id"] = "1"
        val headers = java.util.HashMap<String, String>()
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"
        val url: String = NetConfig.NEW_LISTENING_EXAM_HOME
        OkHttpUtils.get().url(url)
            .params(params).headers(headers).build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    runOnUiThread {
                        DialogWhiteUtils.closeDialog(loadingDialog)
                        loadingDialog = null
                    }
                    setStatusBar()
                }

                override fun onResponse(response: String, id: Int) {

                    val homeBean = try { Gson().fromJson(response, HomeBean::class.java) } catch (e: JsonSyntaxException) { null }
                    // A null bean (malformed JSON) or any code other than 2000 falls to the else
                    // branch and shows a short toast.
                    if(homeBean?.code==2000){
                        //显示
                        specializedHomeAdapter.setDataList(homeBean.data)
                    }else{
                        ToastUtil.showShort(applicationContext,"暂无内容")
                    }

                }
            })
    }

    /**
     * 弹框提示去登录
     */
    private fun showExitLoginDialog(info: String) {
        // Builds the login prompt from a custom layout, putting the button label and the passed
        // message into its two text views.
        val myDialog = AlertDialog.Builder(mContext)
            .setContentView(R.layout.dialog_ai_diandu)
            .setText(R.id.buyactivity_sure, "去登录")
            .setText(R.id.buyactivity_sure_aler_tv1, info)
            .show()
        myDialog.setCancelable(false)
        myDialog.setOnClickListener(R.id.buyactivity_sure) { v ->
            val intent3 = Intent(mContext, LoginActivityNew::class.java)
            val bundle = Bundle()
            // Both extras are set to "1" for the login screen.
            bundle.putString("isfinish", "1")
            bundle.putString("is_need_resfresh", "1")
            intent3.putExtras(bundle)
            startActivity(intent3)
            myDialog.dismiss()
        }
        myDialog.setOnClickListener(R.id.buyactivity_cancel) { v -> myDialog.dismiss() }
    }

    private fun initView() {
        // Three columns on tablets and two on phones.
        if (SystemUtil.isTablet(mContext))
            recyclerviewGrid.layoutManager = GridLayoutManager(mContext, 3)
        else
            recyclerviewGrid.layoutManager = GridLayoutManager(mContext, 2)
        specializedHomeAdapter = SpecializedHomeAdapter(mContext)
        recyclerviewGrid.adapter = specializedHomeAdapter
        specializedHomeAdapter.setOnItemClickListener { view, position ->
            if (!Util.isFastClick())
                // A tap is dropped whenever Util.isFastClick() returns false.
                return@setOnItemClickListener
            // Only the value "999" counts as logged in; any other value shows the login prompt and
            // opens nothing.
            if (SharepUtils.isLogin2(mContext) != "999") {
                showExitLoginDialog("请先登录")
            } else {
                //goodInfoJson,type,title
                val type=(specializedHomeAdapter.dataList[position] as HomeBean.Data).type
                val bundle = Bundle()
                bundle.putString("type",type.toString())
                bundle.putString("title",specializedHomeAdapter.dataList[position].title)
                bundle.putString("goodInfoJson",goodInfoJson)
                val data = java.util.HashMap<String, Any>(1)

                // Type maps to screen as 1→Evaluation_1, 2→Evaluation_3, 3→Evaluation_4,
                // 4→Evaluation_6 and 5→Evaluation_7. For example, type 4 logs "话题表达" and opens
                // Evaluation_6_New_Activity. Any other type matches no branch, so nothing opens
                // and no event is sent.
                when (type) {
                    1 -> {
                        //听后选择
                        val intent = Intent(mContext, Evaluation_1_New_Activity::class.java)
                        data["MingCheng"] = "听后选择"
                        // Each branch sends the same "Tsjk" analytics event and only changes the
                        // MingCheng value naming the category.
                        MobclickAgent.onEventObject(mContext, "Tsjk", data)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                    2 -> {
                        //听后回答
                        val intent =
                            Intent(mContext, Evaluation_3_New_Activity::class.java)
                        data["MingCheng"] = "听后回答"
                        MobclickAgent.onEventObject(mContext, "Tsjk", data)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                    3 -> {
                        //短文朗读
                        val intent =
                            Intent(mContext, Evaluation_4_New_Activity::class.java)
                        data["MingCheng"] = "短文朗读"
                        MobclickAgent.onEventObject(mContext, "Tsjk", data)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                    4 -> {
                        //话题表达
                        val intent =
                            Intent(mContext, Evaluation_6_New_Activity::class.java)
                        data["MingCheng"] = "话题表达"
                        MobclickAgent.onEventObject(mContext, "Tsjk", data)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                    // Type 5 (听后转述) follows the same pattern as the branches above.
                    5 -> {
                        val intent =
                            Intent(mContext, Evaluation_7_New_Activity::class.java)
                        data["MingCheng"] = "听后转述"
                        MobclickAgent.onEventObject(mContext, "Tsjk", data)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    private fun initTitle() {
        // The title comes from the "title" extra when the starting intent has one, otherwise a
        // default label is shown.
        val bundle = intent.extras
        val titleView = findViewById<TextView>(R.id.tv_home_title)
        val backView = findViewById<ImageView>(R.id.iv_web_back)
        val tv_off = findViewById<ImageView>(R.id.tv_web_off)
        val iv_ceping_home_share = findViewById<ImageView>(R.id.iv_ceping_home_share)
        // The share icon is hidden by default in the layout's shared title bar and shown for this
        // screen.
        iv_ceping_home_share.visibility = View.VISIBLE
        if (bundle != null && bundle.containsKey("title")) {
            titleView.text = bundle.getString("title")
        } else
            titleView.text = "专项训练"
        // Back only finishes this activity.
        backView.setOnClickListener { v -> finish() }
        // The close button calls exit_jikao on the same application instance that this activity
        // registered with in onCreate.
        tv_off.setOnClickListener { v -> MyApplication.getInstance().exit_jikao() }
        // The share popup is anchored to the root view with id main.
        iv_ceping_home_share.setOnClickListener { v -> initSharePopupWindow(findViewById(R.id.main)) }
    }
}
