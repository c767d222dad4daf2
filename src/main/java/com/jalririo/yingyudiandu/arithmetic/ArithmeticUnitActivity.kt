/*
 * Shows one book's arithmetic content in two tabs: a unit catalog list and a paged knowledge-point
 * list. onCreate reads the launch extras, fills the title bar, then builds both lists and starts
 * loading the unit list. The two tab labels switch which list is visible and restyle themselves.
 * Each load runs a suspending request on the IO dispatcher and then hands the result to
 * ShowUnitList or ShowKnowledgeList on the main thread. The page counter and the two empty-status
 * flags are shared state that those handlers and the tab clicks rely on.
 */
package com.jalririo.yingyudiandu.arithmetic

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.arithmetic.adapter.ArithmeticKnowledgeAdapter
import com.jalririo.yingyudiandu.arithmetic.adapter.ArithmeticUnitAdapter
import com.jalririo.yingyudiandu.arithmetic.bean.ArithmeticKnowledgeBean
import com.jalririo.yingyudiandu.arithmetic.bean.ArithmeticUnitBean
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.base.ShareBaseActivity
import com.jalririo.yingyudiandu.base.multistate.expand.bindMultiState
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.share.SharepUtils
import java.util.HashMap
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// 算术：单元、知识点
class ArithmeticUnitActivity : ShareBaseActivity() {

    private val state by lazy { this.bindMultiState() }

    /**
     * These lazy views are looked up on first access, so they must not be touched before
     * setContentView runs in onCreate.
     */
    private val recyclerviewUnitClassList by lazy { findViewById<RecyclerView>(R.id.recyclerviewUnitClassList) }
    internal val recyclerviewKnowledgeList by lazy { findViewById<LRecyclerView>(R.id.recyclerviewKnowledgeList) }
    internal val emptyView by lazy { findViewById<LinearLayout>(R.id.empty_view) }
    private val tvEmptyContent by lazy { findViewById<TextView>(R.id.tv_empty_content) }

    /**
     * Book id from the extras, 0 when absent; both requests send it as the bid parameter.
     */
    private var id = 0
    private var nianji = ""
    private var banben = ""
    private var ceci = ""
    private var xueke = ""
    private lateinit var title: String

    internal lateinit var arithmeticUnitAdapter: ArithmeticUnitAdapter
    internal lateinit var arithmeticKnowledgeAdapter: ArithmeticKnowledgeAdapter
    private lateinit var mLRecyclerViewAdapter: LRecyclerViewAdapter
    /**
     * Last knowledge page requested; 0 means nothing has been requested since the last
     * pull-to-refresh.
     */
    internal var page = 0
    /**
     * Empty-view rule applied when a tab is selected: 1 hides the empty view, any other value
     * shows it; emptyStatusKnow plays the same role for the knowledge tab.
     */
    internal var emptyStatusUnit = 1
    internal var emptyStatusKnow = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_arithmetic_unit)
        // initData must run first, because initTitle reads title and both adapters and requests
        // use the extras' values.
        initData()
        initTitle()
        initView()
    }

    private fun initKnowledgeListStyle() {
        recyclerviewKnowledgeList.layoutManager = LinearLayoutManager(mContext)
        arithmeticKnowledgeAdapter = ArithmeticKnowledgeAdapter(mContext, nianji, banben, ceci, xueke)
        // The knowledge adapter is wrapped so LRecyclerView can add its refresh header and
        // load-more footer around the items.
        mLRecyclerViewAdapter = LRecyclerViewAdapter(arithmeticKnowledgeAdapter)
        recyclerviewKnowledgeList.adapter = mLRecyclerViewAdapter
        recyclerviewKnowledgeList.setOnRefreshListener {
            // Resetting to 0 makes the following refreshKnowledgeData ask for page 1, while
            // load-more leaves page as is and so asks for the next page.
            page = 0
            refreshKnowledgeData()
        }
        recyclerviewKnowledgeList.setOnLoadMoreListener {
            refreshKnowledgeData()
        }
        recyclerviewKnowledgeList.setLoadMoreEnabled(true)
        recyclerviewKnowledgeList.setPullRefreshEnabled(true)
        recyclerviewKnowledgeList.setHeaderViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content)
        recyclerviewKnowledgeList.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content)
        recyclerviewKnowledgeList.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧")
    }

    private fun initUnitClassListStyle() {
        recyclerviewUnitClassList.layoutManager = LinearLayoutManager(mContext)
        arithmeticUnitAdapter = ArithmeticUnitAdapter(mContext, nianji, banben, ceci, xueke)
        recyclerviewUnitClassList.adapter = arithmeticUnitAdapter
    }

    private fun initView() {
        initUnitClassListStyle()
        initKnowledgeListStyle()

        // The catalog tab starts selected, with the empty view hidden until a load result changes
        // emptyStatusUnit.
        recyclerviewUnitClassList.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
        tvEmptyContent.text = "内容正在制作中"

        // The unit list is loaded only here, since it has no refresh or load-more listener.
        refreshUnitData()

        val textviewCatalog = findViewById<TextView>(R.id.textviewCatalog)
        val textviewKnowledge = findViewById<TextView>(R.id.textviewKnowledge)
        textviewCatalog.setBackgroundResource(R.drawable.background_circle_sild4)
        textviewKnowledge.setBackgroundResource(R.drawable.background_circle_sild7)
        textviewCatalog.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white))
        textviewKnowledge.setTextColor(ContextCompat.getColor(mContext, R.color.course_item_open))
        textviewCatalog.setOnClickListener { view ->
            if (SystemUtil.isFastClick(view.id)) {
                if (emptyStatusUnit == 1) {
                    emptyView.visibility = View.GONE
                } else {
                    emptyView.visibility = View.VISIBLE
                }
                recyclerviewUnitClassList.visibility = View.VISIBLE
                recyclerviewKnowledgeList.visibility = View.GONE
                textviewCatalog.setBackgroundResource(R.drawable.background_circle_sild4)
                textviewKnowledge.setBackgroundResource(R.drawable.background_circle_sild7)
                textviewCatalog.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white))
                textviewKnowledge.setTextColor(ContextCompat.getColor(mContext, R.color.course_item_open))
            }
        }
        textviewKnowledge.setOnClickListener { view ->
            if (SystemUtil.isFastClick(view.id)) {
                if (emptyStatusKnow == 1) {
                    emptyView.visibility = View.GONE
                } else {
                    emptyView.visibility = View.VISIBLE
                }
                recyclerviewUnitClassList.visibility = View.GONE
                recyclerviewKnowledgeList.visibility = View.VISIBLE
                textviewCatalog.setBackgroundResource(R.drawable.background_circle_sild6)
                textviewKnowledge.setBackgroundResource(R.drawable.background_circle_sild5)
                textviewCatalog.setTextColor(ContextCompat.getColor(mContext, R.color.course_item_open))
                textviewKnowledge.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white))
                // The knowledge list is loaded lazily: the first time this tab opens with no
                // items, refresh triggers the first page load.
                if (arithmeticKnowledgeAdapter.dataList.isEmpty()) {
                    recyclerviewKnowledgeList.refresh()
                }
            }
        }
    }

    private fun refreshUnitData() {
        // The request runs on the IO dispatcher, and the result is shown on Main, because views
        // may only be updated on the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val unitBean = getGradeList()
            withContext(Dispatchers.Main, ShowUnitList(unitBean, this@ArithmeticUnitActivity))
        }
    }

    private fun refreshKnowledgeData() {
        // The counter advances before the request starts. For example, after a refresh sets it to
        // 0, the request asks for page 1, and two later load-mores ask for pages 2 and 3.
        page++
        lifecycleScope.launch(Dispatchers.IO) {
            val knowledgeBean = getKnowledgeList(page)
            withContext(Dispatchers.Main, ShowKnowledgeList(knowledgeBean, this@ArithmeticUnitActivity))
        }

    }

    private fun initData() {
        val bundle = intent.extras
        // When the activity starts without extras, every field keeps its default: id 0 and empty
        // strings.
        id = bundle?.getInt("id") ?: 0
        nianji = bundle?.getString("nianji") ?: ""
        banben = bundle?.getString("banben") ?: ""
        ceci = bundle?.getString("ceci") ?: ""
        xueke = bundle?.getString("xueke") ?: ""
        title = bundle?.getString("title") ?: ""
    }

    private fun initTitle() {
        // This activity registers with the application instance so that the close button's
        // exit_arithmetic call on that same instance can act on it.
        MyApplication.getInstance().addActivity_arithmetic(this)
        val tvHomeTitle = findViewById<TextView>(R.id.tv_home_title)
        tvHomeTitle.text = title
        val ivWebReturn = findViewById<ImageView>(R.id.iv_web_back)
        val tvWebOff = findViewById<ImageView>(R.id.tv_web_off)
        tvWebOff.setOnClickListener { MyApplication.getInstance().exit_arithmetic() }
        val ivHomeShare = findViewById<ImageView>(R.id.iv_ceping_home_share)
        // 分享页面
        ivHomeShare.visibility = View.VISIBLE
        ivHomeShare.setOnClickListener { view ->
            initSharePopupWindow(findViewById(R.id.layout_parent))
        }
        ivWebReturn.setOnClickListener { finish() }
    }

    // 获取单元课程列表
    private suspend fun getGradeList(): ArithmeticUnitBean = suspendCoroutine { continuation ->
        val uri = NetConfig.ARITHMETIC_UNIT_CLASS_LIST
        // suspendCoroutine suspends the caller until the callback resumes the continuation; if it
        // never does, the coroutine stays suspended until lifecycleScope is cancelled with the
        // activity.
        val headers = HashMap<String, String>()
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"
        val params = HashMap<String, String>()
        // User id and key come from shared preferences and are sent with every request.
        params["uid"] = SharepUtils.getUserUSER_ID(this)
        params["key"] = SharepUtils.getUserUSER_KEY(this)
        params["bid"] = id.toString()
        OkHttpUtils.get().url(uri).headers(headers).params(params).build().execute(ArithmeticUnitBeanCallback(continuation))
    }

    // 获取通用知识点列表
    private suspend fun getKnowledgeList(page: Int): ArithmeticKnowledgeBean = suspendCoroutine { continuation ->
        val uri = NetConfig.ARITHMETIC_KNOWLEDGE_LIST
        val headers = HashMap<String, String>()
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"
        val params = HashMap<String, String>()
        params["uid"] = SharepUtils.getUserUSER_ID(this)
        params["key"] = SharepUtils.getUserUSER_KEY(this)
        params["bid"] = id.toString()
        // Pages are 1-based as used here, with a fixed size of 20 items per page.
        params["page"] = page.toString()
        params["pagesize"] = "20"
        OkHttpUtils.get().url(uri).headers(headers).params(params).build()
                .execute(ArithmeticKnowledgeBeanCallback(continuation))
    }

}
