/*
 * Shows a ranked list of user entries for one book page, each carrying a uid, a picture and a
 * pic_main_id, with a daily tab and an overall tab, the current user's own rank, and a
 * points-claim button. The intent extras pid, bookid and pic_main_id feed the paged GET request in
 * getRankList. Its callback fills the header views and appends rows to ReadingRankAdapter. The
 * adapter also holds the current page number and the tab flag ("1" for daily, "0" for overall), so
 * tab clicks and pull-to-refresh reset that state and call refresh, whose listener re-runs
 * getRankList. Each request makes both tabs unclickable, and a chain of handler messages later
 * closes the loading dialog and enables them again.
 */
package com.jalririo.yingyudiandu.diandubook

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.github.jdsjlzx.ItemDecoration.DividerDecoration
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.base.ShareBaseActivity
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager
import com.jalririo.yingyudiandu.bean.MyDataBean
import com.jalririo.yingyudiandu.diandubook.adapter.ReadingRankAdapter
import com.jalririo.yingyudiandu.diandubook.bean.ReadingRankBean
import com.jalririo.yingyudiandu.englishreading.activity.ReadingViewLargeImageActivity
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity
import com.jalririo.yingyudiandu.utils.GlideTry
import com.jalririo.yingyudiandu.utils.HttpUtils
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils

import java.util.HashMap

import okhttp3.Call

class ReadingRankActivity : ShareBaseActivity() {
    private lateinit var recyclerviewRank: LRecyclerView
    private lateinit var rankAdapter: ReadingRankAdapter
    /**
     * Built once in initView; it is the only link through which getRankList drives the empty view,
     * the no-more footer and the end of the refresh spinner.
     */
    private lateinit var setRecyclerViewState: SetRecyclerViewState
    private lateinit var multiStatePageManager: MultiStatePageManager
    /**
     * Tab switches replace this with a new wait dialog when the current one is not showing;
     * handler message 1 always closes whichever instance the field holds at that moment.
     */
    private lateinit var loadingDialog: Dialog
    private lateinit var ivRankPhoto: ImageView
    private lateinit var ivLevelPhoto: ImageView
    private lateinit var tvRankName: TextView
    private lateinit var tvRankCount: TextView
    private lateinit var tvRankCount2: TextView
    private lateinit var tvJiFen: TextView
    private lateinit var btnJiFen: LinearLayout

    private lateinit var tvSave: TextView
    private lateinit var llEnd: RelativeLayout
    private lateinit var layoutRank: RelativeLayout
    private lateinit var layoutRank2: RelativeLayout
    private lateinit var tvRankDay: TextView
    private lateinit var tvRankAll: TextView

    private lateinit var rvDay: RelativeLayout
    /**
     * bookId and pid come from the intent extras, default to "", and are sent with every rank and
     * points request.
     */
    private var bookId = ""
    /**
     * Forwarded as old_pic_main_id when a row is tapped, and replaced when the image screen
     * returns result code 2.
     */
    private var pic_main_id = ""
    private var pid = ""
    private val RESULT_CODE_VIEW_IMAGE = 2
    /**
     * Stays true until the first response is handled. An empty daily board on that first response
     * triggers an automatic switch to the overall board.
     */
    private var firstIn = true
    /**
     * Sent as pagesize. A page after page 1 that returns fewer rows than this marks the end of
     * paging.
     */
    private val pageSize = 20

    /**
     * initData must run before initView, because initView ends by starting a refresh whose request
     * reads bookId and pid. The MultiStatePageManager is injected first because request callbacks
     * switch its error and success states.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reading_rank)
        MyApplication.getInstance().addActivity_read_english(this)
        multiStatePageManager = MultiStatePageManager.inject(mContext)
        initTitle()
        initData()
        initView()
    }

    /**
     * A missing bundle or key leaves the field at "". A present key whose value is null also
     * becomes "".
     */
    private fun initData() {
        val bundle = getIntent().getExtras()
        if (bundle != null) {
            if (bundle.containsKey("pid")) pid = bundle.getString("pid") ?: ""
            if (bundle.containsKey("bookid")) bookId = bundle.getString("bookid") ?: ""
            if (bundle.containsKey("pic_main_id")) pic_main_id = bundle.getString("pic_main_id") ?: ""
        }
    }

    /**
     * Back closes only this screen. The close icon calls exit_read_english on the application,
     * with which onCreate registered this activity.
     */
    private fun initTitle() {
        val tvHomeTitle = findViewById(R.id.tv_home_title) as TextView
        tvHomeTitle.setText("排行榜")
        val ivHomeOff = findViewById(R.id.tv_web_off) as ImageView
        val ivHomeBack = findViewById(R.id.iv_web_back) as ImageView
        ivHomeOff.setVisibility(View.VISIBLE)
        ivHomeBack.setVisibility(View.VISIBLE)
        val ivShare = findViewById(R.id.iv_ceping_home_share) as ImageView
        ivShare.setVisibility(View.VISIBLE)
        val layoutParent = findViewById(R.id.layout_parent) as ConstraintLayout
        ivShare.setOnClickListener { initSharePopupWindow(layoutParent) }
        ivHomeBack.setOnClickListener { finish() }
        ivHomeOff.setOnClickListener { MyApplication.getInstance().exit_read_english() }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RESULT_CODE_VIEW_IMAGE) {
            if (resultCode == 1) {
                setResult(1)
                finish()
            } else if (resultCode == 2) {
                pic_main_id = data?.getStringExtra("pic_main_id").toString()
                setResult(1)
            }
        }
    }

    private fun initView() {
        loadingDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true)
        ivRankPhoto = findViewById(R.id.iv_ceping_photo) as ImageView
        ivLevelPhoto = findViewById(R.id.iv_me_photo_dengji) as ImageView
        tvRankName = findViewById(R.id.tv_rank_name) as TextView
        tvRankCount = findViewById(R.id.tv_rank_count) as TextView
        tvRankCount2 = findViewById(R.id.tv_rank_count2) as TextView
        tvJiFen = findViewById(R.id.tv_jifen) as TextView
        btnJiFen = findViewById(R.id.bt_lingjifen) as LinearLayout
        tvSave = findViewById(R.id.tv_save) as TextView
        // The per-user flag "practise_jifenlingqu"+uid is written as "0" by getJiFen after a
        // claim, so reading "0" here restores the greyed, already-claimed look on later visits.
        if ("0" == SharepUtils.getString_info(
                applicationContext,
                "practise_jifenlingqu" + SharepUtils.getUserUSER_ID(mContext)
            )
        ) {
            btnJiFen.setBackgroundResource(R.drawable.background_bg_banyuan_18dp_hui_dcdcdc)
            tvSave.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        }
        btnJiFen.setOnClickListener { getJiFen() }
        // The avatar area opens the profile screen with the current user's own id as other_uid.
        findViewById<RelativeLayout>(R.id.rl_touxiang).setOnClickListener {
            val intent = Intent(mContext, LiuYanAboutTaActivity::class.java)
            intent.putExtra("title", "关于ta")
            intent.putExtra("from", "2")
            intent.putExtra("other_uid", SharepUtils.getUserUSER_ID(mContext))
            startActivity(intent)
        }
        recyclerviewRank = findViewById(R.id.recyclerview_rank) as LRecyclerView
        val gridLayoutManager: GridLayoutManager
        // Phones get 2 columns and tablets get 4. The same count goes to the adapter so its cells
        // match the grid.
        var gridColumnNum = 2
        if (SystemUtil.isTablet(mContext)) {
            gridColumnNum = 4
        }
        gridLayoutManager = GridLayoutManager(mContext, gridColumnNum)
        recyclerviewRank.setLayoutManager(gridLayoutManager)
        rankAdapter = ReadingRankAdapter(mContext, gridColumnNum)
        val lRecyclerViewAdapter = LRecyclerViewAdapter(rankAdapter)
        recyclerviewRank.setAdapter(lRecyclerViewAdapter)
        // position indexes the adapter's own data list, from which the row's uid, pic and
        // pic_main_id are read. The request code lets onActivityResult recognise the reply.
        lRecyclerViewAdapter.setOnItemClickListener { v, position ->
            val intent = Intent(mContext, ReadingViewLargeImageActivity::class.java)
            val bundle = Bundle()
            bundle.putString("pid", pid)
            bundle.putString("uid", rankAdapter.getDataList()[position].getUid())
            bundle.putString("pic", rankAdapter.getDataList()[position].getPic())
            bundle.putString("bookId", bookId)
            bundle.putString("old_pic_main_id", pic_main_id)
            bundle.putString("pic_main_id", rankAdapter.getDataList()[position].getPic_main_id())
            intent.putExtras(bundle)
            startActivityForResult(intent, RESULT_CODE_VIEW_IMAGE)
        }
        recyclerviewRank.setPullRefreshEnabled(true)
        recyclerviewRank.setHeaderViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content)
        recyclerviewRank.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content)
        recyclerviewRank.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧")
        val emtpyView = findViewById(R.id.empty_view) as LinearLayout
        val tvEmpty = findViewById(R.id.tv_empty_content) as TextView
        tvEmpty.setText("本页课本图片还没有人拍过哦~")
        // The rank requests use this to end the refresh and to show or hide the empty view.
        setRecyclerViewState = object : SetRecyclerViewState {
            override fun setNoMore() {
                recyclerviewRank.setNoMore(true)
            }

            override fun setEmpty() {
                emtpyView.setVisibility(View.VISIBLE)
            }

            // Visibility follows what the adapter actually holds, not the size argument, which
            // only goes to LRecyclerView. For example, refreshComplete(20) with an empty adapter
            // still shows the empty view.
            override fun refreshComplete(size: Int) {
                if (rankAdapter.getDataList().size > 0) {
                    emtpyView.setVisibility(View.GONE)
                } else {
                    emtpyView.setVisibility(View.VISIBLE)
                }
                recyclerviewRank.refreshComplete(size)
            }
        }
        val divider2: DividerDecoration = DividerDecoration.Builder(mContext)
            .setHeight(R.dimen.default_divider_height)
            .setColorResource(R.color.background_hui)
            .build()
        recyclerviewRank.addItemDecoration(divider2)

        llEnd = findViewById(R.id.ll_end) as RelativeLayout
        layoutRank = findViewById(R.id.layout_rank) as RelativeLayout
        layoutRank2 = findViewById(R.id.layout_rank2) as RelativeLayout
        // All three header blocks stay hidden until a page-1 response decides which one matches
        // the current tab.
        llEnd.setVisibility(View.GONE)
        layoutRank.setVisibility(View.GONE)
        layoutRank2.setVisibility(View.GONE)
        // Every refresh restarts at page 1 with cleared rows, for whichever tab flag the adapter
        // holds at that moment.
        recyclerviewRank.setOnRefreshListener {
            rankAdapter.clear()
            rankAdapter.setPage(1)
            getRankList(rankAdapter, setRecyclerViewState)
        }
        // The screen starts on the daily tab, which loads only one page. toRankAll turns load-more
        // on and the daily tab turns it off again.
        recyclerviewRank.setLoadMoreEnabled(false)
        // The page is raised before the request, because getRankList reads it from the adapter. A
        // failed load leaves it raised, so retry asks for the same page.
        recyclerviewRank.setOnLoadMoreListener {
            rankAdapter.setPage(rankAdapter.getPage() + 1)
            getRankList(rankAdapter, setRecyclerViewState)
        }

        tvRankDay = findViewById(R.id.tv_rank_day) as TextView
        tvRankAll = findViewById(R.id.tv_rank_all) as TextView

        rvDay = findViewById(R.id.rv_day) as RelativeLayout
        // Sets the initial daily-tab look, matching the adapter's default tab.
        tvRankDay.setBackgroundResource(R.drawable.background_circle_sild4)
        tvRankAll.setBackgroundResource(R.drawable.background_circle_sild7)
        tvRankDay.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white))
        tvRankAll.setTextColor(ContextCompat.getColor(mContext, R.color.course_item_open))
        rvDay.setVisibility(View.VISIBLE)
        tvRankDay.setOnClickListener {
            // Tapping the daily tab while it is already active does nothing.
            if ("1" == rankAdapter.getToadyRank()) {
                return@setOnClickListener
            }
            // The handler continues only when isFastClick, keyed on this view's hash, returns
            // true.
            if (!SystemUtil.isFastClick(tvRankDay.hashCode())) {
                return@setOnClickListener
            }
            tvRankDay.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white))
            tvRankAll.setTextColor(ContextCompat.getColor(mContext, R.color.course_item_open))
            if (!loadingDialog.isShowing()) {
                loadingDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true)
            }
            llEnd.setVisibility(View.GONE)
            layoutRank.setVisibility(View.GONE)
            layoutRank2.setVisibility(View.GONE)
            tvRankDay.setBackgroundResource(R.drawable.background_circle_sild4)
            tvRankAll.setBackgroundResource(R.drawable.background_circle_sild7)
            rvDay.setVisibility(View.VISIBLE)
            // The flag is set before clear and setPage, so the refresh below loads page 1 of the
            // daily board.
            rankAdapter.setToadyRank("1")
            rankAdapter.clear()
            rankAdapter.setPage(1)
            // The daily board has no load-more. The no-more footer is cleared so it does not
            // linger from the overall board.
            recyclerviewRank.setLoadMoreEnabled(false)
            recyclerviewRank.setNoMore(false)
            recyclerviewRank.refresh()
        }

        tvRankAll.setOnClickListener {
            if (!SystemUtil.isFastClick(tvRankAll.hashCode())) {
                return@setOnClickListener
            }
            toRankAll()
        }
        recyclerviewRank.refresh()
    }

    /**
     * Called both from the overall tab and from handler message 2. It returns early when the
     * overall board is already active.
     */
    private fun toRankAll() {
        if ("0" == rankAdapter.getToadyRank()) {
            return
        }
        // The notice appears each time until the user picks the second button, which stores "1"
        // under READING_RANK_TISHI.
        if ("1" != SharepUtils.getString_info(
                mContext,
                "READING_RANK_TISHI"
            )
        ) {
            showAlertDialog()
        }
        tvRankDay.setTextColor(ContextCompat.getColor(mContext, R.color.course_item_open))
        tvRankAll.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white))
        if (!loadingDialog.isShowing()) {
            loadingDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true)
        }
        llEnd.setVisibility(View.GONE)
        layoutRank.setVisibility(View.GONE)
        layoutRank2.setVisibility(View.GONE)
        tvRankAll.setBackgroundResource(R.drawable.background_circle_sild5)
        tvRankDay.setBackgroundResource(R.drawable.background_circle_sild6)
        // INVISIBLE rather than GONE keeps the daily-only block's space in the layout.
        rvDay.setVisibility(View.INVISIBLE)
        rankAdapter.setToadyRank("0")
        rankAdapter.clear()
        rankAdapter.setPage(1)
        // The overall board pages with load-more, and a cleared no-more flag lets the first page
        // decide again.
        recyclerviewRank.setLoadMoreEnabled(true)
        recyclerviewRank.setNoMore(false)
        recyclerviewRank.refresh()
    }

    /**
     * The dialog cannot be cancelled by back or by an outside tap, so one of its two buttons must
     * close it. Only the second button also saves the do-not-show-again flag.
     */
    fun showAlertDialog() {
        var alertDialog: AlertDialog = AlertDialog.Builder(mContext)
            .setContentView(R.layout.dialog_ai_diandu)
            .setText(
                R.id.buyactivity_sure,
                "我知道了"
            )
            .setText(
                R.id.buyactivity_cancel,
                "不再提示"
            )
            .setText(
                R.id.buyactivity_sure_aler_tv1,
                "总榜每天更新一次，不会实时更新哦~"
            )
            .show()
        alertDialog.setCancelable(false)

        alertDialog.setOnClickListener(R.id.buyactivity_sure, View.OnClickListener {
            alertDialog.dismiss()
        })
        alertDialog.setOnClickListener(R.id.buyactivity_cancel, View.OnClickListener {
            SharepUtils.setString_info(
                mContext, "1", "READING_RANK_TISHI"
            )
            alertDialog.dismiss()
        })
    }

    /**
     * Both tabs become unclickable until handler message 3. page and is_today are read once here
     * and captured, so the callback handles the page and tab it actually asked for.
     */
    private fun getRankList(
        rankAdapter: ReadingRankAdapter,
        setRecyclerViewState: SetRecyclerViewState
    ) {
        tvRankDay.setClickable(false)
        tvRankAll.setClickable(false)
        val page = rankAdapter.getPage()
        val is_today = rankAdapter.getToadyRank()
        val url: String = NetConfig.DIANDUSHU_GETRANK
        val map: MutableMap<String, String> = HashMap()
        map["uid"] = SharepUtils.getUserUSER_ID(this)
        map["key"] = SharepUtils.getUserUSER_KEY(this)
        map["bookid"] = bookId
        map["pid"] = pid
        map["page"] = page.toString()
        map["pagesize"] = pageSize.toString()
        map["is_today"] = is_today
        (OkHttpUtils.get().url(url).tag(localClassName) as GetBuilder)
            .params(map).build().connTimeOut(8000).execute(object : StringCallback() {
                // The loading dialog close and the tab re-enable are still scheduled. The error
                // page's retry reruns with the adapter's current page, and its finish listener
                // closes the screen.
                override fun onError(call: Call, e: Exception, id: Int) {
                    handler.sendEmptyMessageDelayed(1, 800)
                    multiStatePageManager.error()
                    setStatusBar()
                    multiStatePageManager.setListener(MultiStatePageManager.OnRetryEventListener {
                        if (SystemUtil.isFastClick()) {
                            getRankList(rankAdapter, setRecyclerViewState)
                        }
                    })
                    multiStatePageManager.setListener(MultiStatePageManager.OnFinishEventListener {
                        finish()
                    })
                }

                // The success state is set before parsing, so even login-error codes leave the
                // normal page visible behind their dialogs.
                override fun onResponse(response: String, id: Int) {
                    multiStatePageManager.success()
                    setStatusBar_mainColor()
                    val bean = Gson().fromJson(
                        response,
                        ReadingRankBean::class.java
                    )
                    when (bean.getCode()) {
                        1001 -> {
                            // Codes 1001 and 1002 end the spinner and show the login dialog
                            // without touching the list.
                            setRecyclerViewState.refreshComplete(pageSize)
                            HttpUtils.showExitLoginDialog(this@ReadingRankActivity, "请先登录", 1)
                        }

                        1002 -> {
                            setRecyclerViewState.refreshComplete(pageSize)
                            HttpUtils.showExitLoginDialog(this@ReadingRankActivity, "请先登录", 1)
                        }

                        2000 -> {
                            val rankList = bean.getData().getRankinfo()
                            // The user's own header is filled only from page-1 responses. On the
                            // daily tab, llEnd and layoutRank show; on the overall tab,
                            // layoutRank2 shows instead.
                            if (page == 1) {
                                GlideTry.loadHeader(
                                    mContext,
                                    ivRankPhoto,
                                    bean.getData().getAvatar(),
                                    ivLevelPhoto,
                                    bean.getData().getLevel()
                                )
                                tvRankName.setText(bean.getData().getName())
                                tvRankCount.setText(bean.getData().getUser_rank())
                                tvRankCount2.setText(bean.getData().getUser_rank())
                                val value: Int = bean.getData().getGet_integral()
                                val is_on = bean.getData().getIs_on().toInt()
                                tvJiFen.setText(value.toString())
                                // The points button is hidden only when is_on parses to 0; any
                                // other number shows it.
                                if (is_on == 0) {
                                    btnJiFen.setVisibility(View.GONE)
                                } else {
                                    btnJiFen.setVisibility(View.VISIBLE)
                                }
                                if ("1" == is_today) {
                                    llEnd.setVisibility(View.VISIBLE)
                                    layoutRank.setVisibility(View.VISIBLE)
                                    layoutRank2.setVisibility(View.GONE)
                                } else {
                                    llEnd.setVisibility(View.GONE)
                                    layoutRank.setVisibility(View.GONE)
                                    layoutRank2.setVisibility(View.VISIBLE)
                                }
                            }
                            // With an empty page 1, the empty view is shown. On the first daily
                            // load, message 2 after 1500 ms switches to the overall board;
                            // otherwise message 1 after 800 ms closes the dialog. The return skips
                            // the message at the end of the callback.
                            if (rankList.size == 0) {
                                when (page) {
                                    1 -> {
                                        setRecyclerViewState.setEmpty()
                                        setRecyclerViewState.refreshComplete(pageSize)
                                        if (firstIn && rankAdapter.getToadyRank() == "1") {
                                            handler.sendEmptyMessageDelayed(2, 1500)
                                        } else {
                                            handler.sendEmptyMessageDelayed(1, 800)
                                        }
                                        firstIn = false
                                        return
                                    }

                                    // Any empty page after page 1 ends paging.
                                    else -> {
                                        // For example, an empty page 3 marks the end of the
                                        // overall board.
                                        setRecyclerViewState.setNoMore()
                                    }
                                }
                            } else if (rankList.size < pageSize) {
                                if (page!=1){
                                    setRecyclerViewState.setNoMore()
                                }
                            }
                            firstIn = false
                            rankAdapter.addAll(rankList)
                            // The real row count is passed here, unlike the error branches, which
                            // pass pageSize.
                            setRecyclerViewState.refreshComplete(rankList.size)
                        }

                        // Code 2099 forces a new login and shows the dialog saying the account was
                        // used on another device.
                        2099 -> {
                            setRecyclerViewState.refreshComplete(pageSize)
                            HttpUtils.AgainLogin2()
                            HttpUtils.showExitLoginDialog(
                                this@ReadingRankActivity,
                                "检测到账号在其他设备登录，请重新登录",
                                1
                            )
                        }

                        else -> ToastUtil.showShort(applicationContext, bean.getMsg())
                    }
                    // Every response path except the empty-page-1 return reaches this line, which
                    // starts the sequence that closes the dialog and re-enables the tabs.
                    handler.sendEmptyMessageDelayed(1, 800)
                }
            })
    }

    // 1: close the loading dialog, 2: switch to the overall rank, 3: re-enable the rank tabs
    private val handler: Handler =
        object : Handler(Looper.getMainLooper()) {
            // The handler runs on the main looper, so these view changes are made on the UI
            // thread.
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    1 -> {
                        DialogWhiteUtils.closeDialog(loadingDialog)
                        // The tabs become clickable again 200 ms after the dialog closes, so they
                        // stay disabled about 1000 ms after a normal response.
                        sendEmptyMessageDelayed(3, 200L)
                    }
                    2 -> toRankAll()
                    3 -> {
                        tvRankDay.setClickable(true)
                        tvRankAll.setClickable(true)
                    }
                }
            }
        }

    /**
     * Only when the activity is finishing are pending handler messages dropped and requests tagged
     * with the class name cancelled.
     */
    override fun onPause() {
        super.onPause()
        if (isFinishing()) {
            handler.removeCallbacksAndMessages(null)
            OkHttpUtils.getInstance().cancelTag(localClassName)
        }
    }

    /**
     * Sends the same uid, key, bookid and pid as the rank request. The response's code picks a
     * login dialog or a toast. After that, the button is greyed and the per-user flag is set to
     * "0", whatever the code was.
     */
    private fun getJiFen() {
        val map: MutableMap<String, String> = HashMap()
        map["uid"] = SharepUtils.getUserUSER_ID(mContext)
        map["key"] = SharepUtils.getUserUSER_KEY(mContext)
        map["bookid"] = bookId
        map["pid"] = pid
        val header: MutableMap<String, String> = HashMap()
        header["APP-Key"] = "APP-Secret"
        header["APP-Secret"] = "APP-Secret"
        val url: String = NetConfig.DIANDUSHU_GETJIFEN
        (OkHttpUtils.get().url(url) as GetBuilder)
            .params(map).headers(header).build().connTimeOut(8000).readTimeOut(8000)
            .execute(object : StringCallback() {
                // The error page's retry calls getJiFen again, and its finish listener closes the
                // screen.
                override fun onError(call: Call, e: Exception, id: Int) {
                    multiStatePageManager.error()
                    setStatusBar()
                    multiStatePageManager.setListener(MultiStatePageManager.OnRetryEventListener {
                        getJiFen()
                    })
                    multiStatePageManager.setListener(MultiStatePageManager.OnFinishEventListener {
                        finish()
                    })
                }

                override fun onResponse(response: String, id: Int) {
                    val bean0 = Gson().fromJson<MyDataBean>(
                        response,
                        MyDataBean::class.java
                    )
                    when (bean0.getCode()) {
                        1001 -> HttpUtils.showExitLoginDialog(this@ReadingRankActivity, "请先登录", 1)
                        1002 -> HttpUtils.showExitLoginDialog(this@ReadingRankActivity, "请先登录", 1)
                        2099 -> {
                            HttpUtils.AgainLogin2()
                            HttpUtils.showExitLoginDialog(
                                this@ReadingRankActivity,
                                "检测到账号在其他设备登录，请重新登录",
                                1
                            )
                        }

                        else -> ToastUtil.showShort(applicationContext, bean0.getMsg())
                    }
                    multiStatePageManager.success()
                    setStatusBar_mainColor()
                    val bean = Gson().fromJson<MyDataBean>(
                        response,
                        MyDataBean::class.java
                    )
                    btnJiFen.setBackgroundResource(R.drawable.background_bg_banyuan_18dp_hui_dcdcdc)
                    tvSave.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    // This flag is the one that initView checks to show the button as already
                    // claimed.
                    SharepUtils.setString_info(
                        applicationContext,
                        "0",
                        "practise_jifenlingqu" + SharepUtils.getUserUSER_ID(mContext)
                    )
                    ToastUtil.showShort(applicationContext, bean.getMsg())
                }
            })
    }

    /**
     * Implemented once, in initView; getRankList reports list state only through these three
     * calls.
     */
    private interface SetRecyclerViewState {
        fun setNoMore()
        fun setEmpty()
        fun refreshComplete(size: Int)
    }
}
