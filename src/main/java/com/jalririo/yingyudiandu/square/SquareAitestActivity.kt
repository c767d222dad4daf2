/*
 * Chat screen that sends the conversation to a streaming chat endpoint and shows the answer as it
 * arrives. The send button adds the question to mDataAdapter. Without a config, the question goes
 * through FetchSubjectForQuestion; getSubjectForAsk stores the config from a 2000 reply and calls
 * sentChat, which picks sendBaiduAi or sendXfYunAi by kind. Both senders post the messages after
 * the greeting and grow one AI bubble from the streamed pieces, keeping an empty placeholder item
 * after it; when the first call fails, they try the other sender with the config's second list
 * entry. isResponse blocks new questions while an answer is under way.
 */
package com.jalririo.yingyudiandu.square

import android.os.Bundle
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.base.BaseActivity
import com.jalririo.yingyudiandu.base.push.PushHelper
import com.jalririo.yingyudiandu.square.adapter.SquareAitestContentAdapter
import com.jalririo.yingyudiandu.square.bean.BaiduAiErrorBean
import com.jalririo.yingyudiandu.square.bean.SquareAiTestContentBean
import com.jalririo.yingyudiandu.square.bean.SquareAiRequestBean
import com.jalririo.yingyudiandu.square.bean.SquareAiResponseBaiduBean
import com.jalririo.yingyudiandu.square.bean.SquareAiResponseXfBean
import com.jalririo.yingyudiandu.square.bean.SquareAiSubjectBean
import com.jalririo.yingyudiandu.square.bean.XunfeiAiErrorBean
import com.jalririo.yingyudiandu.square.utils.registerKeyboardListener
import com.jalririo.yingyudiandu.square.utils.unregisterKeyboardListener
import com.jalririo.yingyudiandu.utils.LogU
import com.jalririo.yingyudiandu.utils.filterEmojiAndLength
import com.jalririo.yingyudiandu.utils.StringUtils
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils

import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.sse.RealEventSource
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener

class SquareAitestActivity : BaseActivity() {

    /**
     * Lazy lookups resolve on first use, which in onCreate comes after setContentView.
     */
    private val editText: EditText by lazy { findViewById(R.id.editText) }

    /**
     * The activity's content root, passed to hideKeyboard when a question is sent.
     */
    private val parentView: ViewGroup by lazy { findViewById(android.R.id.content) }

    private val floating: ImageView by lazy { findViewById(R.id.floating) }

    private val recyclerviewContent: RecyclerView by lazy { findViewById(R.id.recyclerview_content) }

    /**
     * Set by initRecyclerView at the end of onCreate; the keyboard and floating-button callbacks
     * that use it only run after that.
     */
    private lateinit var mDataAdapter: SquareAitestContentAdapter
    /**
     * Measured after the first layout pass in editText.post and 0 until then; onTextChanged
     * compares the text width with it.
     */
    private var editTextWidth = 0

    /**
     * True while an answer is being requested or streamed; the senders' onClosed and onFailure
     * clear it.
     */
    private var isResponse: Boolean = false
    /**
     * Null until getSubjectForAsk gets code 2000. Its kind picks the sender, and its list holds
     * the endpoint configs: entry 0 for the first try and entry 1 for the fallback.
     */
    private var squareAiSubjectBeanData: SquareAiSubjectBean.Data? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_square_ai)
        initTitle()
        registerKeyboardListener(window) { _, isVisible ->
            if (isVisible) {
                // When the keyboard shows, jumps to the last item so the newest message stays
                // visible.
                recyclerviewContent.scrollToPosition(mDataAdapter.dataList.size - 1)
            }
        }
        // Posted so the width is read after layout; reading it directly in onCreate would give 0.
        editText.post {
            editTextWidth = editText.width
            editText.requestFocus()
        }
        // Input is capped at 200 characters and emoji are refused, and each case shows its own
        // toast.
        editText.filterEmojiAndLength(200, {
            ToastUtil.showShort(applicationContext, "最多输入200字")
        }) {
            ToastUtil.showShort(applicationContext, "不支持输入表情")
        }
        floating.setOnClickListener {
            recyclerviewContent.scrollToPosition(mDataAdapter.dataList.size - 1)
        }
        editTextChange()
        initRecyclerView()
    }

    override fun onPause() {
        super.onPause()
        // The keyboard listener is dropped only when the screen is closing, not on every pause.
        if (isFinishing) {
            unregisterKeyboardListener(window)
        }

    }

    private fun editTextChange() {
        val linearLayoutEditText: LinearLayout = findViewById(R.id.linearLayoutEditText)
        val send: LinearLayout = findViewById(R.id.send)
        send.setOnClickListener {
            val s = editText.text.toString()
            if (isResponse) {
                ToastUtil.showShort(applicationContext, "请在当前回答结束后再提问")
                return@setOnClickListener
            }
            if (!StringUtils.isNotEmptypro(s)) {
                ToastUtil.showShort(applicationContext, "请先输入提问的问题")
                return@setOnClickListener
            }
            hideKeyboard(parentView)
            // The question joins the list before any request, so the sender sees it as the last
            // message.
            val bean = SquareAiTestContentBean()
            bean.ai = false
            bean.text = s
            val list = ArrayList<SquareAiTestContentBean>()
            list.add(bean)
            mDataAdapter.addAll(list)
            editText.setText("")
            // The first question has no config yet; later questions reuse the stored one.
            if (squareAiSubjectBeanData == null) {
                FetchSubjectForQuestion(this, s).invoke()
            } else {
                sentChat()
            }
        }
        // Captured once; the listener below changes this same LayoutParams object in place.
        val paint: TextPaint = editText.paint
        val layoutParams = editText.layoutParams
        val linearLayoutParams = layoutParams as LinearLayout.LayoutParams
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Keeps the field single-line: if the text now holds a line break, the
                // just-inserted range is removed, so pasting "a\nb" drops the whole paste.
                if (s.toString().contains("\n")) {
                    editText.text.delete(start, start + count)
                }
                val width: Int = getTextWidth(
                    paint,
                    editText.text.toString()
                )
                // Text wider than the field switches the row to vertical with a full-width field;
                // otherwise it returns to a shared row with width 0 and weight 1. For example,
                // with editTextWidth at 600 px, text measuring 650 px goes vertical.
                if (width > editTextWidth) {
                    linearLayoutEditText.orientation = LinearLayout.VERTICAL
                    linearLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
                    linearLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                } else {
                    linearLayoutEditText.orientation = LinearLayout.HORIZONTAL
                    linearLayoutParams.width = 0
                    linearLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                }
                linearLayoutParams.weight = 1.0f
            }

            override fun afterTextChanged(s: Editable?) {
                val width: Int = getTextWidth(
                    paint,
                    editText.text.toString()
                )
                // Width 0 means the text is empty, which greys the send background.
                if (width == 0) {
                    send.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_hui_maincolor)
                } else {
                    send.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor)
                }
            }
        })

    }

    private fun initRecyclerView() {
        recyclerviewContent.layoutManager = LinearLayoutManager(mContext)
        // With no item animator, the frequent notifyItemChanged calls while streaming redraw
        // without change animations.
        recyclerviewContent.itemAnimator = null
        mDataAdapter = SquareAitestContentAdapter(mContext)
        recyclerviewContent.layoutManager = LinearLayoutManager(mContext)
        recyclerviewContent.adapter = mDataAdapter

        // The greeting becomes item 0; both senders start from index 1, so it is never sent.
        val list = ArrayList<SquareAiTestContentBean>()
        val bean = SquareAiTestContentBean()
        bean.ai = true
        bean.text = "哈喽，同学！我是你的AI学习助手!我在这里就是为了确保你的体验能够开心到极点!有什么问题，尽管跟我说!"
        list.add(bean)
        mDataAdapter.setDataList(list)

        recyclerviewContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // findViewByPosition returns null when the last item is not laid out, that is,
                // scrolled out of view, which shows the jump button.
                val view: View? =
                    recyclerView.layoutManager?.findViewByPosition(mDataAdapter.dataList.size - 1)
                if (view == null) {
                    floating.visibility = View.VISIBLE
                } else {
                    floating.visibility = View.GONE
                }
            }
        })
    }

    private fun initTitle() {
        // The title comes from the "title" extra, with a fixed fallback.
        findViewById<TextView>(R.id.tv_home_title).text = intent.extras?.getString("title") ?: "问AI"
        findViewById<ImageView>(R.id.iv_ceping_home_share).visibility = View.GONE
        findViewById<ImageView>(R.id.tv_web_off).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_web_back).setOnClickListener { finish() }
    }

    private fun sentChat() {
        isResponse = true
        // Kind "1" uses sendBaiduAi and "2" uses sendXfYunAi, each reading list entry 0 through
        // the true argument.
        when (squareAiSubjectBeanData?.kind) {
            "1" -> sendBaiduAi(true)
            "2" -> sendXfYunAi(true)
            else -> ToastUtil.showShort(applicationContext, "类型不匹配")
        }
    }

    private fun sendXfYunAi(isXf: Boolean) {
        var index = 0
        // false marks the fallback call from sendBaiduAi's onFailure, which reads list entry 1
        // instead of 0.
        if (!isXf) {
            index = 1
        }
        // A missing config field becomes "".
        val url = squareAiSubjectBeanData?.list?.get(index)?.url ?: ""
        val key = squareAiSubjectBeanData?.list?.get(index)?.key ?: ""
        val model = squareAiSubjectBeanData?.list?.get(index)?.model ?: ""
        val systemString = squareAiSubjectBeanData?.list?.get(index)?.role_system ?: ""
        val bean = SquareAiRequestBean()
        bean.stream = true
        bean.model = model
        val data = ArrayList<SquareAiRequestBean.Data>()
        // The system prompt goes first as a "system" message, and only when the config has one.
        if (StringUtils.isNotEmptypro(systemString)) {
            val datum = SquareAiRequestBean.Data()
            datum.role = "system"
            datum.content = systemString
            data.add(datum)
        }
        // Messages follow screen order; AI items become "assistant" and all others "user".
        for (i in 0 until mDataAdapter.dataList.size) {
            if (i > 0) {
                val item = SquareAiRequestBean.Data()
                if (mDataAdapter.dataList[i].ai) {
                    item.role = "assistant"
                } else {
                    item.role = "user"
                }
                item.content = mDataAdapter.dataList[i].text
                data.add(item)
            }
        }
        for (i in data.indices) {
            LogU.Le("okhttp", "content=" + data[i].content)
        }
        bean.messages = data
        // The body carries stream, model and messages; the key goes in a Bearer Authorization
        // header.
        val requestJson = Gson().toJson(bean)
        val requestBody: RequestBody =
            requestJson.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request: Request = Request.Builder()
            .url(url)
            .addHeader("Content-Type", "application/json")
            .addHeader("Authorization", "Bearer $key")
            .post(requestBody)
            .build()
        // One-day timeouts keep a long answer stream from being cut by the read timeout.
        val httpClient: OkHttpClient = OkHttpClient.Builder().connectTimeout(1, TimeUnit.DAYS)
            .readTimeout(1, TimeUnit.DAYS)
            .build()
        // Kept to identify the call in sendErrorLog.
        val requestUrl = request.url.toString()
        LogU.Le("okhttp", requestUrl)
        // RealEventSource sends the request on connect and reads the server-sent events; its
        // callbacks run off the main thread, so view work goes through runOnUiThread.
        val factory = RealEventSource(request,
            object : EventSourceListener() {
                // True until the first non-empty piece arrives; after that, pieces are appended to
                // the existing bubble.
                private var isFirstAddItem: Boolean = true
                override fun onOpen(eventSource: EventSource, response: Response) {
                    LogU.Le("okhttp", "onOpen")
                    isFirstAddItem = true
                }

                override fun onEvent(
                    eventSource: EventSource,
                    id: String?,
                    type: String?,
                    data: String
                ) {
                    LogU.Le("okhttp", "data=$data")
                    runOnUiThread {
                        var content = ""
                        try {
                            // The content of every choice's delta is joined; an event that does
                            // not parse into this shape gives "" and is skipped.
                            val bean: SquareAiResponseXfBean =
                                Gson().fromJson(data, SquareAiResponseXfBean::class.java)
                            for (i in 0 until bean.choices.size) {
                                content += bean.choices[i].delta.content
                            }
                        } catch (ignored: Exception) {
                            content = ""
                        }
                        LogU.Le("okhttp", "onEvent+data=$content")
                        if (content != "") {
                            val newBean = SquareAiTestContentBean()
                            newBean.ai = true
                            // The first piece adds the AI bubble and then the empty placeholder
                            // after it, so from then on the bubble sits at size - 2.
                            if (isFirstAddItem == true) {//如果是第一次添加数据
                                isFirstAddItem = false
                                newBean.text = content
                                val list = ArrayList<SquareAiTestContentBean>()
                                list.add(newBean)
                                mDataAdapter.addAll(list)
                                addLastItemForAdapter()
                            } else {
                                // Later pieces replace the bubble with a new bean holding the
                                // joined text; for example, "你好" then "，同学" gives "你好，同学".
                                val dataindex = mDataAdapter.dataList.size - 2
                                val text = mDataAdapter.dataList[dataindex].text
                                newBean.text = "$text$content"
                                mDataAdapter.dataList[dataindex] = newBean
                                mDataAdapter.notifyItemChanged(dataindex)
                            }
                            recyclerviewContent.scrollToPosition(mDataAdapter.dataList.size - 1)
                        }
                    }
                }

                override fun onClosed(eventSource: EventSource) {
                    LogU.Le("okhttp", "讯飞问答结束")
                    // The stream ended normally, so questions are allowed again and the trailing
                    // item is removed.
                    isResponse = false
                    removeLastItemForAdapter()
                }

                override fun onFailure(
                    eventSource: EventSource,
                    t: Throwable?,
                    response: Response?
                ) {
                    isResponse = false
                    // The placeholder exists only once a piece has been shown.
                    if (!isFirstAddItem) {
                        removeLastItemForAdapter()
                    }
                    if (isXf) {
                        //让讯飞的错了，就切换到百度的把
                        isResponse = true
                        // Only the first call, where isXf is true, falls back, so a failing
                        // fallback does not bounce back again; isResponse is set again to keep
                        // questions blocked.
                        sendBaiduAi(false)
                    }
                    try {
                        val string = response?.body?.string()
                        // no response body to report, e.g. when the connection itself failed
                        val bean: XunfeiAiErrorBean =
                            Gson().fromJson(string, XunfeiAiErrorBean::class.java) ?: return
                        // Reports the endpoint's error code and message together with the request
                        // URL.
                        sendErrorLog(requestUrl, bean.error.code, bean.error.message)
                    } catch (ignored: Exception) {
                    }
                }
            }
        )
        factory.connect(httpClient)

    }

    /**
     * Same flow as sendXfYunAi, except the system prompt goes in the system field instead of a
     * message, no model is sent, and the key travels as the access_token query parameter.
     */
    private fun sendBaiduAi(isBaidu: Boolean) {
        var index = 0
        // false marks the fallback call from sendXfYunAi's onFailure, which reads list entry 1.
        if (!isBaidu) {
            index = 1
        }
        val url = squareAiSubjectBeanData?.list?.get(index)?.url ?: ""
        val key = squareAiSubjectBeanData?.list?.get(index)?.key ?: ""
        val systemString = squareAiSubjectBeanData?.list?.get(index)?.role_system ?: ""

        val bean = SquareAiRequestBean()
        bean.stream = true
        val data = ArrayList<SquareAiRequestBean.Data>()
        for (i in 0 until mDataAdapter.dataList.size) {
            if (i > 0) {
                val item = SquareAiRequestBean.Data()
                if (mDataAdapter.dataList[i].ai) {
                    item.role = "assistant"
                } else {
                    item.role = "user"
                }
                item.content = mDataAdapter.dataList[i].text
                data.add(item)
            }
        }
        bean.messages = data
        bean.system = systemString
        val requestJson = Gson().toJson(bean)
        val requestBody: RequestBody =
            requestJson.toRequestBody("application/json; charset=utf-8".toMediaType())
        val request: Request = Request.Builder()
            .url("$url?access_token=$key")
            .post(requestBody)
            .build()
        val httpClient: OkHttpClient = OkHttpClient.Builder().connectTimeout(1, TimeUnit.DAYS)
            .readTimeout(1, TimeUnit.DAYS)
            .build()
        val requestUrl = request.url.toString()
        // Logs the URL without the token.
        LogU.Le("okhttp", url)
        val factory = RealEventSource(request,
            object : EventSourceListener() {
                private var isFirstAddItem: Boolean = true
                override fun onOpen(eventSource: EventSource, response: Response) {
                    LogU.Le("okhttp", "onOpen")
                    isFirstAddItem = true
                }

                override fun onEvent(
                    eventSource: EventSource,
                    id: String?,
                    type: String?,
                    data: String
                ) {
                    runOnUiThread {
                        val bean: SquareAiResponseBaiduBean =
                            Gson().fromJson(data, SquareAiResponseBaiduBean::class.java)
                        // Each event's piece is its result field.
                        val content = bean.result
                        LogU.Le("okhttp", "onEvent+data=$content")
                        if (content != "") {
                            val newBean = SquareAiTestContentBean()
                            newBean.ai = true
                            // Same add-then-append scheme as in sendXfYunAi, with the bubble at
                            // size - 2 after the first piece.
                            if (isFirstAddItem == true) {//如果是第一次添加数据
                                isFirstAddItem = false
                                newBean.text = content
                                val list = ArrayList<SquareAiTestContentBean>()
                                list.add(newBean)
                                mDataAdapter.addAll(list)
                                addLastItemForAdapter()
                            } else {
                                val dataindex = mDataAdapter.dataList.size - 2
                                val text = mDataAdapter.dataList[dataindex].text
                                newBean.text = "$text$content"
                                mDataAdapter.dataList[dataindex] = newBean
                                mDataAdapter.notifyItemChanged(dataindex)
                            }
                            recyclerviewContent.scrollToPosition(mDataAdapter.dataList.size - 1)
                        }
                    }
                }

                override fun onClosed(eventSource: EventSource) {
                    LogU.Le("okhttp", "百度问答结束")
                    isResponse = false
                    removeLastItemForAdapter()
                }

                override fun onFailure(
                    eventSource: EventSource,
                    t: Throwable?,
                    response: Response?
                ) {
                    isResponse = false
                    if (!isFirstAddItem) {
                        removeLastItemForAdapter()
                    }
                    // Falls back only from the first call, and keeps questions blocked while the
                    // fallback runs.
                    if (isBaidu) {
                        isResponse = true
                        sendXfYunAi(false)
                    }
                    try {
                        val string = response?.body?.string()
                        // no response body to report, e.g. when the connection itself failed
                        val bean: BaiduAiErrorBean =
                            Gson().fromJson(string, BaiduAiErrorBean::class.java) ?: return
                        // This error format uses error_code and error_msg.
                        sendErrorLog(requestUrl, bean.error_code, bean.error_msg)
                    } catch (ignored: Exception) {
                    }
                }
            }
        )
        factory.connect(httpClient)

    }

    private fun addLastItemForAdapter() {
        // An empty AI item with isScroll set, kept last while an answer streams so the growing
        // bubble stays at size - 2.
        val bean = SquareAiTestContentBean()
        bean.ai = true
        bean.isScroll = true
        bean.text = ""
        val list = ArrayList<SquareAiTestContentBean>()
        list.add(bean)
        mDataAdapter.addAll(list)
    }

    private fun removeLastItemForAdapter() {
        // Called from stream callbacks off the main thread; the post then runs the removal after
        // pending layout and takes whatever item is last at that moment.
        runOnUiThread {
            recyclerviewContent.post {
                mDataAdapter.remove(mDataAdapter.dataList.size - 1)
            }
        }
    }

    // 获取文本的宽度
    fun getTextWidth(paint: TextPaint, text: String): Int {
        // measureText's float width is truncated; empty text gives 0.
        return paint.measureText(text).toInt()
    }

    fun getSubjectForAsk(content: String?) {
        // A GET with uid, key and content. On code 2000 the data is stored and sentChat runs at
        // once; other codes toast msg, and a network failure only shows a toast.
        val url = NetConfig.ASK_GET_AI_SUBJECT
        val map = java.util.HashMap<String, String>()
        map["uid"] = SharepUtils.getUserUSER_ID(this)
        map["key"] = SharepUtils.getUserUSER_KEY(this)
        map["content"] = content ?: ""
        // the model picker (SquareTestActivity) names the model to try
        intent.extras?.getString("mtype")?.let { map["mtype"] = it }

        OkHttpUtils.get()
            .url(url)
            .params(map)
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    ToastUtil.showShort(applicationContext, "网络连接失败,请稍后再试")
                }

                override fun onResponse(response: String, id: Int) {
                    LogU.Le("okhttp", response)
                    val bean = Gson().fromJson(response, SquareAiSubjectBean::class.java)
                    when (bean.code) {
                        2000 -> {
                            squareAiSubjectBeanData = bean.data
                            sentChat()
                        }
                        else -> {
                            ToastUtil.showShort(applicationContext, bean.msg)
                        }
                    }
                }
            })
    }

    private fun sendErrorLog(
        apiName: String,
        errorCode: String,
        errorInfo: String
    ) {
        // Device, user and error details for the log endpoint; IgnoredReplyCallback discards the
        // reply.
        val params = HashMap<String, String>()
        params["uid"] = SharepUtils.getUserUSER_ID(mContext)
        params["key"] = SharepUtils.getUserUSER_KEY(mContext)
        params["factorys"] = SystemUtil.getDeviceBrand()// 手机厂商
        params["models"] = SystemUtil.getSystemModel() //  手机型号
        params["system_version"] = SystemUtil.getSystemVersion() //系统版本
        params["deviceId"] = PushHelper.getDeviceId()  // 设备唯一ID
        params["username"] = SharepUtils.getUserphone(this) // 注册的手机号
        params["api_name"] = apiName
        params["error_code"] = errorCode
        params["error_info"] = errorInfo
        val headers = HashMap<String, String>()
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"
        OkHttpUtils.get()
            .url(NetConfig.LOG_REPORT)
            .params(params)
            .headers(headers)
            .build()
            .execute(IgnoredReplyCallback())
    }

}
