/*
 * Shows the report for a finished arithmetic practice session and sends its score to the server.
 * onCreate first copies the intent extras into the lateinit fields through initData. It then
 * builds the title bar, fills the views and result list, and starts the upload, and all three of
 * those steps read those fields. A failed upload shows an error page whose retry runs the upload
 * again. A result with request and result code 1 also repeats it. The buttons open the ranking
 * screen or start a new practice with the same id and kind.
 */
package com.jalririo.yingyudiandu.arithmetic

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.arithmetic.adapter.ArithmeticResultAdapter
import com.jalririo.yingyudiandu.arithmetic.bean.ResultBean
import com.jalririo.yingyudiandu.base.BaseActivity
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager
import com.jalririo.yingyudiandu.base.multistate.expand.bindMultiState
import com.jalririo.yingyudiandu.base.multistate.expand.showError
import com.jalririo.yingyudiandu.base.multistate.expand.showSuccess
import com.jalririo.yingyudiandu.utils.DisplayUtil
import com.jalririo.yingyudiandu.utils.HttpUtils
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok
import com.jalririo.yingyudiandu.utils.share.SharepUtils

import okhttp3.Call

class ArithmeticResultActivity : BaseActivity() {

    private val textviewAccuracy by lazy { findViewById<TextView>(R.id.textview_accuracy) }
    private val textviewTime by lazy { findViewById<TextView>(R.id.textview_time) }
    private val recyclerviewResult by lazy { findViewById<RecyclerView>(R.id.recyclerview_result) }
    private val textviewTitle by lazy { findViewById<TextView>(R.id.textviewTitle) }
    private val linearlayoutScore by lazy { findViewById<LinearLayout>(R.id.linearlayoutScore) }
    /**
     * Bound lazily, so the multi-state page is first attached when a network callback calls
     * showError or showSuccess.
     */
    private val state: MultiStatePageManager by lazy {
        this.bindMultiState()
    }

    /**
     * Each of these is assigned only in initData, and reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var id: String
    private lateinit var title: String
    private lateinit var time: String
    private lateinit var timeInt: String
    private lateinit var score: String
    private lateinit var accuracy: String
    private lateinit var receivedList: ArrayList<ResultBean>
    private lateinit var kind: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_arithmetic_result)

        // Must run before the three calls below, since each of them reads the lateinit fields.
        initData()
        initTitle()
        initView()
        // Runs every time onCreate runs, so a recreated activity sends the same score again.
        uploadScore()
    }

    /** 上传分数 */
   fun uploadScore(){
        val params = HashMap<String, String>()
        params["uid"] = SharepUtils.getUserUSER_ID(mContext)
        params["key"] = SharepUtils.getUserUSER_KEY(mContext)
       params["kind"] = kind
       params["score"] = score
       params["times"] = timeInt
       // Only kind "0" sends the id as cid; every other kind, including unexpected values, sends
       // it as pid. For example, kind "1" with id "12" sends pid=12.
       if (kind.equals("0")){
           params["cid"] = id
       }else{
           params["pid"] = id
       }
       val headers = HashMap<String, String>()
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"

        OkHttpUtils
            .get()
            .url(NetConfig.ARITHMETIC_UPLOAD_SCORE)
            .params(params)
            .headers(headers)
            .build()
            .execute(object : StringCallback() {
                // The retry lambda calls uploadScore again, which rebuilds the params from the
                // same fields.
                override fun onError(call: Call, e: Exception, id: Int) {
                    state.showError(mContext){
                        uploadScore()
                    }
                }

                override fun onResponse(response: String, id: Int) {
                    // The success state is shown for any delivered response, before the body's
                    // code is checked.
                    state.showSuccess(mContext)
                    val resultOk = Gson().fromJson(response, GsonResultok::class.java)
                    // Code 2000 does nothing. Code 1002 asks the user to log in. Code 2099 calls
                    // AgainLogin2 and then reports a login on another device. Any other code shows
                    // the server's msg as a toast.
                    when (resultOk.code) {

                        2000 -> {}

                        1002 -> {
                            HttpUtils.showExitLoginDialog(
                                this@ArithmeticResultActivity,
                                "请先登录",
                                1
                            )
                        }

                        2099 -> {
                            HttpUtils.AgainLogin2()
                            HttpUtils.showExitLoginDialog(
                                this@ArithmeticResultActivity,
                                "检测到账号在其他设备登录，请重新登录",
                                1
                            )
                        }

                        else -> ToastUtil.showShort(
                            applicationContext,
                            resultOk.msg
                        )
                    }
                }
            })

     }

    /**
     * 后台回调 1刷新
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The upload is repeated only when both requestCode and resultCode are 1; all other
        // results are left to the superclass.
        if (requestCode == 1) {
            if (resultCode == 1) {
                uploadScore()
            }
        }
    }

    private fun initTitle() {
        // Registers with the application through addActivity_arithmetic. The close icon below
        // calls exit_arithmetic on the same instance, while the back icon only finishes this
        // screen.
        MyApplication.getInstance().addActivity_arithmetic(this)

        val tvHomeTitle = findViewById<TextView>(R.id.tv_home_title)
        val ivWebBack = findViewById<ImageView>(R.id.iv_web_back)
        val ivWebOff = findViewById<ImageView>(R.id.tv_web_off)
        tvHomeTitle.text = "口算报告"

        ivWebBack.setOnClickListener {
            finish()
        }
        ivWebOff.setOnClickListener {
            MyApplication.getInstance().exit_arithmetic()
        }
    }

    private fun initView() {
        /** 上边距计算 */
        val width = DisplayUtil.getMobileWidthNew(mContext).toFloat()
        // The top margin is one 3.6th of the screen width; a 1080-pixel-wide screen gives 1080 /
        // 3.6 = 300 pixels. The params object is edited in place during onCreate, before the first
        // layout pass.
        val x = width / 3.6f
        val layoutParams = linearlayoutScore.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = x.toInt()

        textviewTime.text = time
        textviewAccuracy.text = accuracy
        textviewTitle.text = title
        recyclerviewResult.layoutManager = LinearLayoutManager(mContext)
        recyclerviewResult.adapter = ArithmeticResultAdapter(mContext).apply {
            setDataList(receivedList)
        }

        /** 排行 */
        findViewById<TextView>(R.id.tv_rank).setOnClickListener {
            // SystemUtil.isFastClick is keyed by the view's hashCode, and when it returns false
            // the click is dropped.
            if (!SystemUtil.isFastClick(it.hashCode()))
                return@setOnClickListener
            // The ranking screen receives only id and kind.
            val intent = Intent(mContext, ArithmeticRankActivity::class.java)
            val bundle = Bundle()
            bundle.putString("id", id)
            bundle.putString("kind", kind)
            intent.putExtras(bundle)
            mContext.startActivity(intent)
        }
        /** 继续练习 */
        findViewById<TextView>(R.id.back_continue).setOnClickListener {
            if (!SystemUtil.isFastClick(it.hashCode()))
                return@setOnClickListener
            // The title is passed under the key "name". finish() follows, so this report does not
            // stay on the back stack under the new practice.
            val intent = Intent(mContext, ArithmeticContentActivity::class.java)
            val bundle = Bundle()
            bundle.putString("id", id)
            bundle.putString("name", title)
            bundle.putString("kind", kind)
            intent.putExtras(bundle)
            mContext.startActivity(intent)
            finish()
        }
    }

    private fun initData() {
        val bundle = intent.extras
        // When extras are missing, id, time, title and accuracy become empty strings. timeInt,
        // score and kind become "0", so kind takes the cid branch in uploadScore, and the result
        // list is empty.
        id = bundle?.getString("id") ?: ""
        time = bundle?.getString("time") ?: ""
        timeInt = bundle?.getString("timeInt") ?: "0"
        score = bundle?.getString("score") ?: "0"
        title = bundle?.getString("title") ?: ""
        accuracy = bundle?.getString("accuracy") ?: ""
        receivedList = bundle?.getParcelableArrayList<ResultBean>("result") ?: arrayListOf()
        kind = bundle?.getString("kind") ?: "0"
    }
}
