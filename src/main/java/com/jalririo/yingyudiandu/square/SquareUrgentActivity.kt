/*
 * Shows how many people are ahead of the user in the queue for one square post, what expediting
 * costs in points and the user's point balance, and lets the user spend points to move up or go
 * recharge. onCreate reads the extras and calls getUrgentInfo, which stores the parsed reply in
 * squareUrgentInfoBean and hands its num, pay_rush and integral strings to initView to draw the
 * page and wire the three buttons. Confirming the urgent dialog calls urgentService, which re-runs
 * getUrgentInfo on success so the page redraws with the new queue position. The ref flag makes
 * onResume fetch again after the user returns from WXPayActivity. Both requests show the same
 * MultiStatePageManager error page with retry and finish actions.
 */
package com.jalririo.yingyudiandu.square

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.base.BaseActivity
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager
import com.jalririo.yingyudiandu.bean.MyDataBean
import com.jalririo.yingyudiandu.pay.WXPayActivity
import com.jalririo.yingyudiandu.square.bean.SquareUrgentInfoBean
import com.jalririo.yingyudiandu.square.utils.BackgroundSpan
import com.jalririo.yingyudiandu.utils.HttpUtils
import com.jalririo.yingyudiandu.utils.StringUtils
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.Util
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils
import com.galvirex.upload.utils.AppUtils

import java.util.HashMap

import okhttp3.Call

/**
 * 我要加急
 */
class SquareUrgentActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any request runs, because both network callbacks call error() or
     * success() on it.
     */
    private lateinit var multiStatePageManager: MultiStatePageManager//多状态页面
    /**
     * Set to true just before WXPayActivity is opened, so the next onResume reloads the balance
     * once and then clears the flag.
     */
    private var ref = false
    /**
     * Last reply from getUrgentInfo; the urgent button reads integral and pay_rush from here when
     * clicked, not from initView's arguments.
     */
    private var squareUrgentInfoBean: SquareUrgentInfoBean? = null

    /**
     * Sent as "id" when loading info and as "pid" when expediting, and forwarded to
     * SquareContentActivity by the wait button.
     */
    private var squareId = ""
    private var title = ""
    /**
     * "0" means the wait button opens SquareContentActivity before closing; any other value only
     * closes this screen.
     */
    private var from = "0"

    /**
     * Each extra is read only if present, so a missing key keeps the field's default.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_square_urgent)
        MyApplication.getInstance().addActivity_square(this)
        multiStatePageManager = MultiStatePageManager.inject(mContext)
        val urgent = intent.extras
        if (urgent != null) {
            if (urgent.containsKey("squareId")) {
                squareId = urgent.getString("squareId", "")
            }
            if (urgent.containsKey("title")) {
                title = urgent.getString("title", "")
            }
            if (urgent.containsKey("from")) {
                from = urgent.getString("from", "0")
            }
        }
        // The title is set before the request, so the header is filled while the content layout is
        // still waiting for data.
        initTitle()
        // onResume also runs after onCreate, but ref starts false, so this is the only request on
        // first launch.
        getUrgentInfo()
    }

    /**
     * 初始化标题
     */
    private fun initTitle() {
        val tvTitle: TextView = findViewById<TextView>(R.id.tv_home_title)
        val exit = findViewById<ImageView>(R.id.iv_web_back)
        val off = findViewById<ImageView>(R.id.tv_web_off)

        // An empty or missing "title" extra falls back to the fixed default heading.
        if (StringUtils.isNotEmpty(title)) {
            tvTitle.text = title
        } else {
            tvTitle.text = "我要加急"
        }
        exit.setOnClickListener { finish() }
        // The close icon calls exit_square on the application, which is given the activities
        // registered through addActivity_square in onCreate.
        off.setOnClickListener { MyApplication.getInstance().exit_square() }
    }

    override fun onResume() {
        super.onResume()
        // Only a return from the payment screen sets ref, so returning from other activities does
        // not fetch again.
        if (ref) {
            ref = false
            getUrgentInfo()
        }
    }

    /**
     * 绘制View
     */
    private fun initView(numberOfPeople: String, point: String, userPoint: String) {
        //内容LinearLayout
        findViewById<LinearLayout>(R.id.linearlayout_content).visibility = View.VISIBLE
        //立即加急
        val tvUrgent = findViewById<TextView>(R.id.textview_urgent)
        //继续等待
        val tvView = findViewById<TextView>(R.id.textview_view)
        //立即充值
        val tvRecharge = findViewById<TextView>(R.id.textview_recharge)

        //立即加急点击事件
        tvUrgent.setOnClickListener {
            // The click goes on only when isFastClick returns true for this view's hash code;
            // otherwise it is ignored.
            if (!SystemUtil.isFastClick(tvUrgent.hashCode())) {
                return@setOnClickListener
            }

            // Nothing happens unless Util.IsLogin reports a logged-in user.
            if (Util.IsLogin(mContext)) {
                // numberOfPeople is the server's num string parsed with toInt, so it has to be a
                // decimal integer; zero or less means the user is already first.
                if (numberOfPeople.toInt() <= 0) {
                    ToastUtil.showShort(applicationContext, "你已经排在第1位了，不可以再使用加急服务")
                    return@setOnClickListener
                }

                // Missing data or fields count as 0. Example: integral "50" and pay_rush "30" give
                // 30 <= 50, so the dialog asks for confirmation; with integral "20" it offers a
                // recharge.
                val remaining = squareUrgentInfoBean?.data?.integral?.toInt() ?: 0
                val consumption = squareUrgentInfoBean?.data?.pay_rush?.toInt() ?: 0

                val content: String
                val buttonText: String
                if (consumption <= remaining) {
                    content = "加急服务将扣除你${consumption}积分，请确定需要使用此服务"
                    buttonText = "确认"
                } else {
                    content = "加急服务将扣除你${consumption}积分，你当前积分不足${consumption}，如果要使用此服务，需要进行积分充值"
                    buttonText = "立即充值"
                }
                val contentAlertDialog =
                    AlertDialog.Builder(this).setContentView(R.layout.dialog_ai_diandu)
                        .setText(R.id.buyactivity_sure_aler_tv1, content)
                        .setText(R.id.buyactivity_sure, buttonText)
                        .setText(R.id.buyactivity_cancel, "取消").show()
                // The same comparison is run again here, so the confirm button matches the text
                // the dialog was built with.
                contentAlertDialog.setOnClickListener(R.id.buyactivity_sure) {
                    if (consumption <= remaining) {
                        urgentService()
                    } else {
                        // Set before the payment screen starts, so onResume reloads the balance
                        // and queue when the user comes back.
                        ref = true
                        startActivity(Intent(this, WXPayActivity::class.java))
                    }
                    contentAlertDialog.dismiss()
                }
                contentAlertDialog.setOnClickListener(R.id.buyactivity_cancel) {
                    contentAlertDialog.dismiss()
                }
            }
        }
        //继续等待点击事件
        tvView.setOnClickListener {
            // Leaving through the content page opens it with the same squareId and closes this
            // screen, so it is not left on the back stack.
            if (from == "0") {
                val intent = Intent(mContext, SquareContentActivity::class.java)
                val cs = Bundle()
                cs.putString("squareId", squareId)
                intent.putExtras(cs)
                startActivity(intent)
                finish()
            } else {
                finish()
            }
        }
        //立即充值点击事件
        tvRecharge.setOnClickListener {
            if (!SystemUtil.isFastClick(tvRecharge.hashCode())) {
                return@setOnClickListener
            }
            if (Util.IsLogin(this)) {
                val contentAlertDialog =
                    AlertDialog.Builder(this).setContentView(R.layout.dialog_ai_diandu)
                        .setText(
                            R.id.buyactivity_sure_aler_tv1,
                            "此商品为虚拟电子商品\n不支持退换"
                        )
                        .setText(R.id.buyactivity_sure, "去充值")
                        .setText(R.id.buyactivity_cancel, "再想想").show()
                // Marks the home user info for refresh through the shared "home_userinfo_refresh"
                // value, in addition to the local ref reload.
                contentAlertDialog.setOnClickListener(R.id.buyactivity_sure) {
                    ref = true
                    SharepUtils.setString_info(mContext, "1", "home_userinfo_refresh")
                    startActivity(Intent(this, WXPayActivity::class.java))
                    contentAlertDialog.dismiss()
                }
                contentAlertDialog.setOnClickListener(R.id.buyactivity_cancel) {
                    contentAlertDialog.dismiss()
                }

            }
        }
        //等待人数
        val tvWait = findViewById<TextView>(R.id.textview_wait)
        //加急扣除积分
        val tvTips = findViewById<TextView>(R.id.textview_tips)

        //立即加急文字加急结果内容
        val content: String
        // initView runs again after every successful fetch, so both branches set visibility
        // explicitly to hide the wait and tips rows once the user reaches first place.
        if (numberOfPeople.toInt() > 0) {
            tvWait.visibility = View.VISIBLE
            tvTips.visibility = View.VISIBLE
            val waitStr = "前面还有${numberOfPeople}人在等待"
            val tipsStr = "请注意：加急服务将扣除${point}积分"
            // numberOfPeople appears once in waitStr and the fixed prefix holds no digits, so
            // setWaitSpan finds the count where it was inserted.
            tvWait.text = setWaitSpan(waitStr, numberOfPeople)
            tvTips.text = tipsStr
            content =
                "你前面还有${numberOfPeople}人在等待老师的回复，如果你的问题很着急，可以选择“加急服务”，加急后，可以减少排队时间，“加急服务”可以使用多次，直到你排第1位。"
        } else {
            tvWait.visibility = View.GONE
            tvTips.visibility = View.GONE
            content =
                "你已经排在第1位了，请耐心等待老师的回复"
        }

        val tvContent = findViewById<TextView>(R.id.textview_content)
        tvContent.text = content


        val tvPoint = findViewById<TextView>(R.id.textview_point)
        // Example: userPoint "120" gives the text with the number at index 8, so indexes 8 to 11
        // take the main color.
        tvPoint.text = setUserPointSpan(
            ContextCompat.getColor(mContext, R.color.main_color),
            "你当前的积分为 $userPoint 分", userPoint
        )
    }

    /**
     * 用户积分着色
     */
    private fun setUserPointSpan(color: Int, text: String, userPoint: String) =
        SpannableStringBuilder(text).apply {
            // indexOf gives the first match of userPoint, which here is the inserted number
            // because the fixed text around it holds no digits.
            setSpan(
                ForegroundColorSpan(color),
                text.indexOf(userPoint),
                text.indexOf(userPoint) + userPoint.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

    /**
     * 放大等待人数并给每位数字加背景
     */
    private fun setWaitSpan(
        textStr: String,
        numberStr: String
    ): SpannableStringBuilder {
        // Example: textStr "前面还有12人在等待" and numberStr "12" put the number at index 4, so the size
        // span covers 4 to 6 and each digit gets its own BackgroundSpan, at 4 to 5 and 5 to 6.
        val spannableStringBuilder = SpannableStringBuilder(textStr)
        //设置等待人数字体大小
        spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(AppUtils.dp2px(40f)),
            textStr.indexOf(numberStr),
            textStr.indexOf(numberStr) + numberStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //处理背景Span
        var paint = TextPaint()
        // Uses the same 40dp size as the AbsoluteSizeSpan, so the measured glyph widths passed to
        // BackgroundSpan match the enlarged digits.
        paint.textSize = AppUtils.dp2px(40f).toFloat()
        paint.color = ContextCompat.getColor(mContext, R.color.text_666666)
        paint.textAlign = Paint.Align.CENTER
        // One span per character, each given that character's measured width, so each digit gets
        // its own background.
        for (i in numberStr.indices) {
            spannableStringBuilder.setSpan(
                BackgroundSpan(
                    ContextCompat.getColor(mContext, R.color.white),
                    paint,
                    paint.measureText(numberStr[i].toString()).toInt(),
                    numberStr[i].toString(),
                    AppUtils.dp2px(4f)
                ),
                textStr.indexOf(numberStr) + i,
                textStr.indexOf(numberStr) + i + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // The spans are EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the number would
        // not take its styling.
        return spannableStringBuilder
    }

    /**
     * 使用加急功能
     */
    private fun urgentService() {
        // Sends the stored user id and key with the post id as "pid"; the request is a GET with
        // these as parameters.
        val params: MutableMap<String, String> = HashMap()
        params["uid"] = SharepUtils.getUserUSER_ID(mContext)
        params["key"] = SharepUtils.getUserUSER_KEY(mContext)
        params["pid"] = squareId
        val headers: MutableMap<String, String> = HashMap()
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"
        OkHttpUtils.get().url(NetConfig.ASK_JIAJI_BUY).params(params).headers(headers).build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    // A failed request replaces the page with the error state; retry sends the
                    // same expedite request again, and the finish action closes the activity.
                    multiStatePageManager.error()
                    val v = findViewById<ViewGroup>(android.R.id.content)
                    hideKeyboard(v)
                    setStatusBar()
                    //加载失败页面点击事件
                    multiStatePageManager.setListener(object :
                        MultiStatePageManager.OnRetryEventListener {
                        override fun onRetryEvent() {
                            urgentService()
                        }
                    })
                    multiStatePageManager.setListener(object :
                        MultiStatePageManager.OnFinishEventListener {
                        override fun onFinishEvent() {
                            finish()
                        }
                    })
                }

                // The status bar and page state are reset before parsing, so any code, error codes
                // included, leaves the content visible.
                override fun onResponse(response: String, id: Int) {
                    setStatusBar_mainColor()
                    multiStatePageManager.success()
                    val myDataBean = Gson().fromJson(
                        response,
                        MyDataBean::class.java
                    )
                    when (myDataBean.code) {
                        // On success the home user info is marked for refresh, result code 1 is
                        // set for the caller, and the info is fetched again so the queue position
                        // and balance redraw.
                        2000 -> {
                            SharepUtils.setString_info(mContext, "1", "home_userinfo_refresh")
                            setResult(1)
                            getUrgentInfo()
                            ToastUtil.showShort(
                                applicationContext,
                                myDataBean.msg
                            )
                        }
                        // 2099 means the account signed in on another device:
                        // HttpUtils.AgainLogin2 runs, then a dialog asks the user to log in again.
                        2099 -> {
                            HttpUtils.AgainLogin2()
                            HttpUtils.showExitLoginDialog(
                                this@SquareUrgentActivity,
                                "检测到账号在其他设备登录，请重新登录",
                                1
                            )
                        }
                        else ->
                            ToastUtil.showShort(
                                applicationContext,
                                myDataBean.msg
                            )
                    }
                }
            })
    }


    /**
     * 获取加急信息
     */
    private fun getUrgentInfo() {
        // Same user id and key as urgentService, with the post id sent as "id".
        val params: MutableMap<String, String> = HashMap()
        params["uid"] = SharepUtils.getUserUSER_ID(mContext)
        params["key"] = SharepUtils.getUserUSER_KEY(mContext)
        params["id"] = squareId
        val headers: MutableMap<String, String> = HashMap()
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"
        OkHttpUtils.get().url(NetConfig.ASK_ASK_RANK_INFO).params(params).headers(headers).build()
            .execute(object : StringCallback() {
                // The retry action calls getUrgentInfo again, so the page can be reloaded without
                // leaving the screen.
                override fun onError(call: Call, e: Exception, id: Int) {
                    multiStatePageManager.error()
                    val v = findViewById<ViewGroup>(android.R.id.content)
                    hideKeyboard(v)
                    setStatusBar()
                    //加载失败页面点击事件
                    multiStatePageManager.setListener(object :
                        MultiStatePageManager.OnRetryEventListener {
                        override fun onRetryEvent() {
                            getUrgentInfo()
                        }
                    })
                    multiStatePageManager.setListener(object :
                        MultiStatePageManager.OnFinishEventListener {
                        override fun onFinishEvent() {
                            finish()
                        }
                    })
                }

                override fun onResponse(response: String, id: Int) {
                    setStatusBar_mainColor()
                    multiStatePageManager.success()
                    val gson = Gson()
                    // Stored before the code is checked, so the urgent click later reads this
                    // reply's integral and pay_rush even if initView was not called for it.
                    squareUrgentInfoBean = gson.fromJson(response, SquareUrgentInfoBean::class.java)
                    when (squareUrgentInfoBean!!.code) {
                        2000 -> {
                            // Only code 2000 redraws the page; the three strings are passed as
                            // received and parsed inside initView.
                            val numberOfPeople = squareUrgentInfoBean!!.data.num
                            val point = squareUrgentInfoBean!!.data.pay_rush
                            val userPoint = squareUrgentInfoBean!!.data.integral
                            initView(numberOfPeople, point, userPoint)
                        }
                        2099 -> {
                            HttpUtils.AgainLogin2()
                            HttpUtils.showExitLoginDialog(
                                this@SquareUrgentActivity,
                                "检测到账号在其他设备登录，请重新登录",
                                1
                            )
                        }
                        else -> ToastUtil.showShort(
                            applicationContext,
                            squareUrgentInfoBean!!.msg
                        )
                    }
                }
            })
    }

    /**
     * A result with request code 1 and result code 1 runs the expedite request directly, without
     * the confirmation dialog.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == 1) {
            urgentService()
        }
    }
}
