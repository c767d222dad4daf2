/*
 * Shows a two-column grid of arithmetic grade entries loaded from the server, titled from the
 * launching intent and with a share button. onCreate reads the title, wires the title bar, then
 * builds the grid and sends a GET request carrying the user's stored id and key. The response
 * switches the multi-state view to success or error, fills the adapter when the code is 2000, and
 * reveals an answers button only when the message holds a link. Failures offer a retry that
 * repeats the same request.
 */
package com.jalririo.yingyudiandu.arithmetic

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.arithmetic.adapter.ArithmeticGradeAdapter
import com.jalririo.yingyudiandu.arithmetic.bean.ArithmeticGradeBean
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.base.ShareBaseActivity
import com.jalririo.yingyudiandu.base.multistate.expand.bindMultiState
import com.jalririo.yingyudiandu.base.multistate.expand.showError
import com.jalririo.yingyudiandu.base.multistate.expand.showSuccess
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils
import okhttp3.Call

class ArithmeticGradeActivity : ShareBaseActivity() {
    /**
     * Lazily bound on first access, which happens inside the request callbacks.
     */
    private val state by lazy { bindMultiState() }

    /**
     * Assigned in initView before the request is sent, so the response callback can use it.
     */
    private lateinit var arithmeticGradeAdapter: ArithmeticGradeAdapter

    private val recyclerviewGradeList: RecyclerView by lazy { findViewById(R.id.recyclerviewGradeList) }
    private val imageviewCheckAnswers: ImageView by lazy { findViewById(R.id.imageviewCheckAnswers) }

    /**
     * Holds the intent's title; the local val in initTitle shadows it, hence this.title there.
     */
    private var title = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_arithmetic_grade)
        // initData must run before initTitle, which copies title into the title bar.
        initData()
        initTitle()
        initView()
    }

    private fun initData() {
        val bundle = intent.extras
        // Falls back to the default label when there are no extras or no "title" key.
        title = bundle?.getString("title") ?: "口算"
    }

    private fun initView() {
        // Stays hidden unless a successful response's message contains "http".
        imageviewCheckAnswers.visibility = View.GONE
        recyclerviewGradeList.layoutManager = GridLayoutManager(mContext, 2)
        arithmeticGradeAdapter = ArithmeticGradeAdapter(this)
        recyclerviewGradeList.adapter = arithmeticGradeAdapter
        getArithmeticGradeList()
    }

    private fun initTitle() {
        MyApplication.getInstance().addActivity_arithmetic(this@ArithmeticGradeActivity)
        val title = findViewById<TextView>(R.id.tv_home_title)
        val back = findViewById<ImageView>(R.id.iv_web_back)
        val close = findViewById<ImageView>(R.id.tv_web_off)
        val share = findViewById<ImageView>(R.id.iv_ceping_home_share)
        share.visibility = View.VISIBLE
        share.setOnClickListener {
            initSharePopupWindow(findViewById(R.id.parent))
        }
        title.text = this.title
        back.setOnClickListener { finish() }
        close.setOnClickListener {
            MyApplication.getInstance().exit_arithmetic()
        }
    }

    /**
     * Also called by the error state's retry lambda, so each retry sends a fresh request.
     */
    fun getArithmeticGradeList() {
        HashMap<String, String>().apply {
            put("uid", SharepUtils.getUserUSER_ID(mContext))
            put("key", SharepUtils.getUserUSER_KEY(mContext))
        }.also { params ->
            HashMap<String, String>().apply {
                put("APP-Key", "APP-Secret")
                put("APP-Secret", "APP-Secret")

            }.also { header ->
                OkHttpUtils.get()
                    .url(NetConfig.ARITHMETIC_GRADE_LIST)
                    .params(params)
                    .headers(header)
                    .build()
                    .execute(object : StringCallback() {
                        override fun onError(call: Call, e: Exception, id: Int) {
                            // The lambda is the retry action and re-enters getArithmeticGradeList.
                            state.showError(mContext) {
                                getArithmeticGradeList()
                            }
                        }

                        override fun onResponse(response: String, id: Int) {
                            // The success state is shown before the code is checked, so a code
                            // other than 2000 still leaves the success view up, with only a toast.
                            state.showSuccess(mContext)
                            val bean: ArithmeticGradeBean = Gson().fromJson(
                                response,
                                ArithmeticGradeBean::class.java
                            )
                            // Only 2000 counts as success; any other code toasts msg and leaves
                            // the grid's data as it was.
                            if (bean.code == 2000) {
                                // A link in msg enables the answers button
                                if (bean.msg.contains("http")) {
                                    // Set on each successful response, replacing any earlier
                                    // listener.
                                    imageviewCheckAnswers.setOnClickListener {
                                        // Keyed on the view's hash code; the page opens only when
                                        // isFastClick returns true, which filters rapid repeated
                                        // taps.
                                        if (SystemUtil.isFastClick(it.hashCode())) {
                                            val intent = Intent(
                                                mContext,
                                                X5WebActivity::class.java
                                            )
                                            val bundle = Bundle()
                                            // The whole msg string is passed as the page address
                                            // under the "URL" key.
                                            bundle.putString(
                                                "URL",
                                                bean.msg
                                            )
                                            intent.putExtras(bundle)
                                            startActivity(intent)
                                        }

                                    }
                                    imageviewCheckAnswers.visibility = View.VISIBLE
                                }
                                // Hands bean.data to the adapter as the grid's contents.
                                arithmeticGradeAdapter.setDataList(bean.data)
                            } else {
                                ToastUtil.showShort(
                                    applicationContext,
                                    bean.msg
                                )
                            }
                        }
                    })
            }
        }
    }

}
