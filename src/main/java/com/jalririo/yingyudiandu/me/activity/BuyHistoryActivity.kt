/*
 * Shows the signed-in user's purchase records for one year, picked from a dropdown grid of the
 * current year (in GMT+8) and the four years before it. onCreate builds the title bar, then the
 * year picker, then the paged list, and the list's first refresh() starts loading. Refresh and
 * load-more both read the year at the picker adapter's current position and call
 * getBuyHistoryListForYear with the shared page counter. Each response is parsed into
 * BuyHistoryBean and routed by its code to fill the list, show an empty view, stop paging, or show
 * a re-login dialog.
 */
package com.jalririo.yingyudiandu.me.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.base.BaseActivity
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager
import com.jalririo.yingyudiandu.base.multistate.expand.bindMultiState
import com.jalririo.yingyudiandu.base.multistate.expand.showError
import com.jalririo.yingyudiandu.base.multistate.expand.showSuccess
import com.jalririo.yingyudiandu.me.adapter.BuyHistoryAdapter
import com.jalririo.yingyudiandu.me.adapter.BuyHistorySelectDataAdapter
import com.jalririo.yingyudiandu.me.bean.BuyHistoryBean
import com.jalririo.yingyudiandu.me.bean.BuyHistorySelectBean
import com.jalririo.yingyudiandu.utils.HttpUtils
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils

import java.util.Calendar
import java.util.TimeZone

import okhttp3.Call

class BuyHistoryActivity : BaseActivity() {

    /**
     * Current page number. It starts at 0 and becomes 1 on each refresh, so the first refresh must
     * run before any load-more; load-more only increments it.
     */
    private var page: Int = 0
    /**
     * Multi-state wrapper for this screen, switched to error with a retry action or to success by
     * the request callbacks.
     */
    private val state by lazy {
        bindMultiState()
    }
    /**
     * Lazy view lookups resolve on first use, which must come after setContentView in onCreate;
     * before that findViewById finds nothing and the non-null type would throw.
     */
    private val tv_select_data: TextView by lazy {
        findViewById<TextView>(
            R.id.tv_select_data
        )
    }
    private val rv_select_data: RecyclerView by lazy {
        findViewById<RecyclerView>(
            R.id.rv_select_data
        )
    }
    private val ll_beijing: LinearLayout by lazy {
        findViewById<LinearLayout>(
            R.id.ll_beijing
        )
    }
    private val ll_beijing_white: LinearLayout by lazy {
        findViewById<LinearLayout>(
            R.id.ll_beijing_white
        )
    }
    private val buyHistoryRecyclerView: LRecyclerView by lazy {
        findViewById<LRecyclerView>(
            R.id.buyHistoryRecyclerView
        )
    }
    private val buyHistoryAdapter: BuyHistoryAdapter by lazy { BuyHistoryAdapter(this@BuyHistoryActivity) }
    private val buyHistorySelectDataAdapter: BuyHistorySelectDataAdapter by lazy {
        BuyHistorySelectDataAdapter(
            mContext
        )
    }
    /**
     * Holds the code of the most recent response and is overwritten each time one arrives.
     */
    private var code = 2000
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_history)

        // initSelect must run before initBuyHistoryRecyclerView, because that method ends with
        // refresh(), whose listener indexes the picker adapter's data list at getPos().
        initTitle()
        initSelect()
        initBuyHistoryRecyclerView()
    }

    private fun initTitle() {
        // The close icon below calls exit_yigou on the same application object this screen
        // registers with here.
        MyApplication.getInstance().addActivity_yigou(this)
        val tv_title = findViewById<TextView>(R.id.tv_home_title)
        val ci_back = findViewById<ImageView>(R.id.iv_web_back)
        val ci_off = findViewById<ImageView>(R.id.tv_web_off)

        tv_title.text = "购买记录"
        ci_back.setOnClickListener {
            finish()
        }
        ci_off.setOnClickListener {
            MyApplication.getInstance().exit_yigou()
        }
    }

    private fun initBuyHistoryRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this@BuyHistoryActivity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        val lRecyclerViewAdapter = LRecyclerViewAdapter(buyHistoryAdapter)
        buyHistoryRecyclerView.layoutManager = linearLayoutManager
        buyHistoryRecyclerView.adapter = lRecyclerViewAdapter
        // Refresh and load-more indicator styles are passed as library style constants.
        buyHistoryRecyclerView.setRefreshProgressStyle(23)
        buyHistoryRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow)
        buyHistoryRecyclerView.setLoadingMoreProgressStyle(22)
        buyHistoryRecyclerView.setLoadMoreEnabled(true)
        buyHistoryRecyclerView.setPullRefreshEnabled(true)
        buyHistoryRecyclerView.setHeaderViewColor(
            R.color.colorAccent,
            R.color.dark,
            android.R.color.white
        )
        buyHistoryRecyclerView.setFooterViewColor(
            R.color.colorAccent,
            R.color.dark,
            R.color.bg_content
        )
        // Footer hints for the loading, no-more and network-error states.
        buyHistoryRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧")

        buyHistoryRecyclerView.setOnRefreshListener {
            // Hides any empty view left by an earlier year that had no records, before new data
            // arrives.
            findViewById<View>(R.id.empty_view).visibility = View.GONE
            page = 1
            // Clears the old rows so results for the newly selected year replace them rather than
            // being appended.
            buyHistoryAdapter.clear()
            lRecyclerViewAdapter.notifyDataSetChanged()
            getBuyHistoryListForYear(
                (buyHistorySelectDataAdapter.getDataList()[buyHistorySelectDataAdapter.getPos()] as BuyHistorySelectBean).year,
                page.toString()
            )
        }
        buyHistoryRecyclerView.setOnLoadMoreListener {
            // The page is incremented before the request, so a failed load-more that is retried
            // keeps the same page string.
            page++
            getBuyHistoryListForYear(
                (buyHistorySelectDataAdapter.getDataList()[buyHistorySelectDataAdapter.getPos()] as BuyHistorySelectBean).year,
                page.toString()
            )
        }
        // Starts the first load, which fires the refresh listener and requests page 1 for the
        // selected year.
        buyHistoryRecyclerView.refresh()
    }

    private fun initSelect() {
        // The year is read in GMT+8, not the device's zone, so near New Year the list can differ
        // from the local calendar.
        val currentYear =
            Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00")).get(Calendar.YEAR)
        val selectBeans = ArrayList<BuyHistorySelectBean>()
        // Counting i down from 4 to 0 gives years in ascending order: for current year Y the
        // entries are Y-4 through Y, five items at indexes 0 to 4.
        for (i in 4 downTo 0) {
            val year = currentYear - i
            selectBeans.add(
                BuyHistorySelectBean(
                    "${year}年",
                    "$year"
                )
            )
        }
        // With three columns the five years lay out as one row of three and one of two.
        rv_select_data.layoutManager =
            GridLayoutManager(mContext, 3)
        rv_select_data.adapter =
            buyHistorySelectDataAdapter
        // Index 4, the last entry, is the current year, so that year is selected at startup.
        buyHistorySelectDataAdapter.setPos(selectBeans.size - 1)
        // A tap updates the label and selection, closes the open dropdown, and reloads the list
        // from page 1 for the tapped year.
        buyHistorySelectDataAdapter.setOnItemClickListener() {
            v, p ->
            tv_select_data.text = selectBeans[p].des
            buyHistorySelectDataAdapter.setPos(p)
            buyHistorySelectDataAdapter.notifyDataSetChanged()
            changeSelectStatus()
            buyHistoryRecyclerView.refresh()
        }
        buyHistorySelectDataAdapter.setDataList(selectBeans)

        // The label starts on the current year to match the default position set above.
        tv_select_data.text = selectBeans[selectBeans.size-1].des
        tv_select_data.setOnClickListener {
            changeSelectStatus()
        }
    }

    /**
     * Sends one GET for a year and page, with the stored user id and key as query parameters, and
     * applies the result to the list.
     */
    private fun getBuyHistoryListForYear(
        year: String,
        pageString: String,
    ) {
        //创建一个Map
        val params = HashMap<String, String>()
        val user_id = SharepUtils.getUserUSER_ID(mContext)
        params["uid"] = user_id
        val user_key = SharepUtils.getUserUSER_KEY(mContext)
        params["key"] = user_key
        params["year"] = year
        params["page"] = pageString
        //创建一个Map
        val headers = HashMap<String, String>()
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"
        val buyHistoryUrl: String = NetConfig.EXCHANGE_BUY_HISTORY

        (OkHttpUtils
            .get()
            .url(buyHistoryUrl) as GetBuilder)
            .params(params)
            .headers(
                headers
            )
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    // On failure the error state offers a retry that re-sends the same year and
                    // page.
                    state.showError(mContext) {
                        getBuyHistoryListForYear(year, pageString)
                    }
                }

                override fun onResponse(response: String, id: Int) {
                    val buyHistoryBean: BuyHistoryBean =
                        Gson().fromJson(response, BuyHistoryBean::class.java)
                    code = buyHistoryBean.code
                    // The success state is shown for every parsed response, whatever its code.
                    state.showSuccess(mContext)
                    when (code) {
                        2000 -> {
                            findViewById<View>(R.id.empty_view).visibility = View.GONE
                            buyHistoryAdapter.addAll(buyHistoryBean.data);

                            // A first page shorter than 10 rows reports 10 to refreshComplete
                            // instead of its size; for example, page 1 with 7 rows passes 10,
                            // while page 2 with 7 rows passes 7.
                            if (page == 1 && buyHistoryBean.data.size < 10) {    //数据不满一页
                                buyHistoryRecyclerView.refreshComplete(10)
                            } else {
                                buyHistoryRecyclerView.refreshComplete(buyHistoryBean.data.size)
                            }
                        }
                        // No records: on page 1 the empty view shows the server's message; on
                        // later pages the list is marked as having no more data.
                        2001 -> {
                            if (page == 1) {
                                findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
                                val tv_empty = findViewById<TextView>(R.id.tv_empty_content)
                                tv_empty.text = buyHistoryBean.msg
                            } else {
                                buyHistoryRecyclerView.setNoMore(true)
                            }
                            // refreshComplete is also called on the non-success codes so the
                            // refresh or loading indicator stops.
                            buyHistoryRecyclerView.refreshComplete(1)
                        }
                        // The dialog text says the account was signed in on another device;
                        // AgainLogin2 runs before the dialog is shown.
                        2099 -> {
                            HttpUtils.AgainLogin2()
                            HttpUtils.showExitLoginDialog(
                                this@BuyHistoryActivity,
                                "检测到账号在其他设备登录，请重新登录",
                                1
                            )
                            buyHistoryRecyclerView.refreshComplete(1)
                        }
                        // The not-logged-in code gets the same handling with a different message.
                        1001 -> {  //请先登录
                            HttpUtils.AgainLogin2()
                            HttpUtils.showExitLoginDialog(
                                this@BuyHistoryActivity,
                                "请先登录",
                                1
                            )
                            buyHistoryRecyclerView.refreshComplete(1)
                        }
                    }
                }
            })
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 1, a result code of 1 reloads the list; any other result closes this
        // screen.
        if (requestCode == 1) {
            if (resultCode == 1) {
                buyHistoryRecyclerView.refresh()
            } else {
                finish()
            }
        }
    }

    /***
     * 改变下拉框状态
     */
    private fun changeSelectStatus() {
        // Toggles the dropdown. If it is open it is hidden, the arrow icon changes, and the
        // backdrop becomes transparent and wraps its content.
        if(rv_select_data.visibility == View.VISIBLE){
            tv_select_data.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(this@BuyHistoryActivity,R.drawable.icon_dropdown_rongyu),
                null
            )
            rv_select_data.visibility = View.GONE
            ll_beijing.setBackgroundColor(Color.parseColor("#00000000"))
            ll_beijing.layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            ll_beijing_white.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_white)
        }else{
            tv_select_data.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(mContext, R.drawable.icon_pulldown_rongyu),
                null
            )
            rv_select_data.visibility = View.VISIBLE
            ll_beijing.setBackgroundColor(Color.parseColor("#99000000"))
            ll_beijing.layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT
            ll_beijing_white.setBackgroundResource(R.drawable.background_bg_honor_selectdata)
        }
    }
}
