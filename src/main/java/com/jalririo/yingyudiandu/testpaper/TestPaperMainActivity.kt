/*
 * Shows a paged, pull-to-refresh list of test papers that can be filtered by area, grade, volume,
 * subject, edition and year. Filter values live in activity fields and in SharepUtils. Any change
 * to them calls recyclerviewBookList.refresh(), whose refresh listener resets the page and calls
 * getPaperMainList with the current fields. Grade, volume, subject and edition options are fetched
 * from the server once and then cached. Year options are built locally, and all choices are made
 * through PaperSelectPopWindow. Opening a paper passes its list position and request code 100, so
 * onActivityResult can update that row's read count in place.
 */
package com.jalririo.yingyudiandu.testpaper

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.base.ShareBaseActivity
import com.jalririo.yingyudiandu.base.multistate.expand.bindMultiState
import com.jalririo.yingyudiandu.base.multistate.expand.showError
import com.jalririo.yingyudiandu.base.multistate.expand.showSuccess
import com.jalririo.yingyudiandu.me.weight.AddressPickerView
import com.jalririo.yingyudiandu.testpaper.adapter.TestPaperMainAdapter
import com.jalririo.yingyudiandu.testpaper.bean.PaperMainList
import com.jalririo.yingyudiandu.testpaper.bean.SelectListBean
import com.jalririo.yingyudiandu.testpaper.utils.PaperSelectPopWindow
import com.jalririo.yingyudiandu.utils.LogU
import com.jalririo.yingyudiandu.utils.StringUtils
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils
import java.util.Calendar
import java.util.TimeZone
import okhttp3.Call

class TestPaperMainActivity : ShareBaseActivity() {

    private lateinit var testPaperMainAdapter:TestPaperMainAdapter
    private lateinit var mLRecyclerViewAdapter: LRecyclerViewAdapter




    /**
     * Multi-state wrapper that getPaperMainList switches to success on any response, or to an
     * error page with a retry on network failure.
     */
    private val state by lazy { bindMultiState() }
    /**
     * One dialog instance is reused, but initCityDialog inflates fresh content and sets a new
     * listener into it on every open.
     */
    private val mCityDialog by lazy { Dialog(this, R.style.dialog_bottom_full) }

    private val tvCourseGrade: TextView by lazy { findViewById(R.id.tv_course_grade) }
    private val tv_empty_content: TextView by lazy { findViewById(R.id.tv_empty_content) }
    private val tvCourseCeci: TextView by lazy { findViewById(R.id.tv_course_ceci) }
    private val tvCourseXueke: TextView by lazy { findViewById(R.id.tv_course_xueke) }
    private val tvCourseEdition: TextView by lazy { findViewById(R.id.tv_course_editon) }
    private val tvCourseYear: TextView by lazy { findViewById(R.id.tv_course_year) }
    private val reCourseGrade: RelativeLayout by lazy { findViewById(R.id.re_course_grade) }
    private val reCourseCeci: RelativeLayout by lazy { findViewById(R.id.re_course_ceci) }
    private val reCourseXueke: RelativeLayout by lazy { findViewById(R.id.re_course_xueke) }
    private val reCourseEdition: RelativeLayout by lazy { findViewById(R.id.re_course_editon) }
    private val reCourseYear: RelativeLayout by lazy { findViewById(R.id.re_course_year) }

    private val imageViewDeleteCity by lazy { findViewById<ImageView>(R.id.imageViewDeleteCity) }
    private val textviewCitySelect by lazy { findViewById<TextView>(R.id.textviewCitySelect) }

    /**
     * Option lists cached per filter type. They stay null until the first successful fetch for
     * that type, and getSelectMuLuList uses null to decide whether to hit the network.
     */
    private var gradeList:List<SelectListBean.Data>? = null
    private var subjectList:List<SelectListBean.Data>? = null
    /**
     * Selected filter ids kept as strings. "0" (or "" when read from storage) means no filter and
     * shows the placeholder label, and each one is sent to the server when non-empty.
     */
    private var grade = "0"
    private var ceci = "0"
    private var subject = "0"
    private var edition = "0"
    private var year = "0"
    /**
     * Area ids are set only by changeCitySelectText. initView does not read them back from
     * storage, so each launch starts with "0" for all three.
     */
    private var areaid = "0"
    private var areapid = "0"
    private var areacid = "0"

    private var ceciList:List<SelectListBean.Data>? = null
    private var editionList:List<SelectListBean.Data>? = null
    /**
     * Built once in initData: an "all" entry with id "0", then one entry per year from 2020 to the
     * current year.
     */
    private var yearList= ArrayList<SelectListBean.Data>()
    /**
     * Page requested from the server, 1-based. The refresh listener sets it to 1 and load-more
     * pre-increments it before each request.
     */
    private var page = 1

    private val recyclerviewBookList: LRecyclerView by lazy { findViewById(R.id.list) }
    private val emptyView: View by lazy { findViewById(R.id.empty_view) }



    /**
     * The order matters: initData must fill yearList before the year popup can open, and initView
     * restores saved filters before its final refresh() fires the first request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_paper_main)
        MyApplication.getInstance().addActivity_paper(this)
        initTitle()
        initData()
        initView()
        initSelectView()
    }

    private fun initData(){

        // The "all" entry has id "0", matching the default value of year, so setPopWindowData
        // highlights it when no year is chosen.
        val data_all = SelectListBean.Data().apply {
            id = "0"
            type = "1"
            name = " 全部"
        }
        yearList.add(data_all)
        // The current year is taken in GMT+8, so the last entry does not depend on the device time
        // zone. A current year Y gives Y − 2020 + 2 entries, the "all" entry included.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"))
        val year = calendar[Calendar.YEAR]
        for (y in 2020..year) {
            val data = SelectListBean.Data().apply {
                id = y.toString()
                type = "0"
                name = y.toString()+"年"
            }
            yearList.add(data)
        }
    }


    private fun initView(){
        val linearlayoutCitySelect = findViewById<LinearLayout>(R.id.linearlayoutCitySelect)
        linearlayoutCitySelect.setOnClickListener {
            // The click runs only when SystemUtil.isFastClick returns true for this view's hash
            // code, and the same check guards the other buttons and list items.
            if (SystemUtil.isFastClick(linearlayoutCitySelect.hashCode())) {
                initCityDialog()
            }
        }
        // Restores the five filter ids saved by initPopWindow under "paper_<name>id". Each label
        // shows its saved "paper_<name>name" only when the id is neither "0" nor empty.
        grade = SharepUtils.getString_info(mContext, "paper_gradeid")
        ceci = SharepUtils.getString_info(mContext, "paper_ceciid")
        subject = SharepUtils.getString_info(mContext, "paper_subjectid")
        edition = SharepUtils.getString_info(mContext, "paper_editionid")
        year = SharepUtils.getString_info(mContext, "paper_yearid")
        LogU.Le("okhttpurl", "grade=$grade")
        LogU.Le("okhttpurl", "ceci=$ceci")
        LogU.Le("okhttpurl", "subject=$subject")
        LogU.Le("okhttpurl", "edition=$edition")
        if (grade == "0" || grade == "") {
            tvCourseGrade.text = "年级"
        } else {
            tvCourseGrade.text = SharepUtils.getString_info(mContext, "paper_gradename")
        }
        if (ceci == "0" || ceci == "") {
            tvCourseCeci.text = "册次"
        } else {
            tvCourseCeci.text = SharepUtils.getString_info(mContext, "paper_ceciname")
        }
        if (subject == "0" || subject == "") {
            tvCourseXueke.text = "学科"
        } else {
            tvCourseXueke.text = SharepUtils.getString_info(mContext, "paper_subjectname")
        }
        if (edition == "0" || edition == "") {
            tvCourseEdition.text = "版本"
        } else {
            tvCourseEdition.text = SharepUtils.getString_info(mContext, "paper_editionname")
        }
        if (year == "0" || year == "") {
            tvCourseYear.text = "年份"
        } else {
            tvCourseYear.text = SharepUtils.getString_info(mContext, "paper_yearname")
        }

        imageViewDeleteCity.setOnClickListener {
            // Clearing the area resets all three area ids to "0", hides the delete icon and
            // reloads the list.
            changeCitySelectText(false, "请选择地区", "0", "0", "0")
        }


        //我的试卷
        val button_my_test = findViewById<Button>(R.id.button_my_test)
        //上传试卷
        val button_upload_test = findViewById<Button>(R.id.button_upload_test)
        button_my_test.setOnClickListener {
            if (SystemUtil.isFastClick(button_my_test.hashCode())) {
                val intent = android.content.Intent(this@TestPaperMainActivity, TestPaperMy::class.java)
                startActivity(intent)
            }

        }
        button_upload_test.setOnClickListener {
            if (SystemUtil.isFastClick(button_upload_test.hashCode())) {
                val intent =
                    android.content.Intent(this@TestPaperMainActivity, TestPaperUpload::class.java)
                startActivity(intent)
            }

        }

        //初始化适配器
        testPaperMainAdapter = TestPaperMainAdapter(this)
        mLRecyclerViewAdapter = LRecyclerViewAdapter(testPaperMainAdapter)
        recyclerviewBookList.layoutManager = LinearLayoutManager(mContext)
        recyclerviewBookList.adapter = mLRecyclerViewAdapter
        //设置刷新和加载更多时的动画样式
        recyclerviewBookList.setRefreshProgressStyle(23)
        recyclerviewBookList.setArrowImageView(R.drawable.ic_pulltorefresh_arrow)
        recyclerviewBookList.setLoadingMoreProgressStyle(22)
        recyclerviewBookList.setLoadMoreEnabled(true)
        recyclerviewBookList.setPullRefreshEnabled(true)
        // A pull or refresh() restarts from page 1. It removes the footer and clears the adapter,
        // so the response rebuilds the list from scratch.
        recyclerviewBookList.setOnRefreshListener {
            page = 1
            mLRecyclerViewAdapter.removeFooterView()
            testPaperMainAdapter.clear()
            getPaperMainList(areaid, areapid, areacid, grade, ceci, subject, edition, year, page)
        }
        recyclerviewBookList.setOnLoadMoreListener {
            // The pre-increment sends the next page, so after page 1 the first load-more requests
            // page 2 and the field keeps that value afterwards.
            getPaperMainList(areaid, areapid, areacid, grade, ceci, subject, edition, year, ++page)
        }
        mLRecyclerViewAdapter.setOnItemClickListener { view, position ->
            if (SystemUtil.isFastClick(view.hashCode())) {
                val intent = android.content.Intent(this@TestPaperMainActivity, PaperContentActivity::class.java)
                val bundle = Bundle()
                // The position indexes dataList directly and is sent as the "item" string.
                // onActivityResult parses it back to find the row to update.
                bundle.putString("id", (testPaperMainAdapter.dataList[position] as PaperMainList.Data).id.toString())
                bundle.putString("item", position.toString())
                intent.putExtras(bundle)
                // Request code 100 is the only one onActivityResult handles.
                startActivityForResult(intent, 100)
            }
        }

        //设置头部加载颜色
        recyclerviewBookList.setHeaderViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content)
        //设置底部加载颜色
        recyclerviewBookList.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content)
        //设置底部加载文字提示
        recyclerviewBookList.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧")

        // Starts the first load through the refresh listener with the filters restored above.
        recyclerviewBookList.refresh()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> {
                val bundle = data?.extras
                // The row is touched only when the result carries both "read_num" and "item". A
                // missing "item" parses to 0, and a bad number or out-of-range index throws into
                // the empty catch, so the list stays unchanged.
                if (bundle != null && bundle.containsKey("read_num") && bundle.containsKey("item")) {
                    val read_num = bundle.getString("read_num")
                    val string = bundle.getString("item")
                    try {
                        val item = string?.toInt() ?: 0
                        // Builds a new row copying id, image, titles and year from the old row,
                        // with only the read count replaced by the returned value.
                        val data1 = PaperMainList.Data().apply {
                            id = (testPaperMainAdapter.dataList[item] as PaperMainList.Data).id
                            img = (testPaperMainAdapter.dataList[item] as PaperMainList.Data).img
                            title = (testPaperMainAdapter.dataList[item] as PaperMainList.Data).title
                            subTitle = (testPaperMainAdapter.dataList[item] as PaperMainList.Data).subTitle
                            readNum = read_num
                            year = (testPaperMainAdapter.dataList[item] as PaperMainList.Data).year
                        }
                        testPaperMainAdapter.dataList[item] = data1
                        // 列表带头部，位置需加 1
                        mLRecyclerViewAdapter.notifyItemChanged(item + 1)
                    } catch (e: Exception) {
                    }
                }
            }

        }
    }

    private fun initSelectView() {
        // Types 1–4 map to the server's option type parameter and to the same type codes used
        // throughout the popup methods. Year (5) skips the network and uses the local yearList.
        reCourseGrade.setOnClickListener {
            getSelectMuLuList(reCourseGrade, 1)
        }
        reCourseCeci.setOnClickListener {
            getSelectMuLuList(reCourseCeci, 2)
        }
        reCourseXueke.setOnClickListener {
            getSelectMuLuList(reCourseXueke, 3)
        }
        reCourseEdition.setOnClickListener {
            getSelectMuLuList(reCourseEdition, 4)
        }
        reCourseYear.setOnClickListener {
           setPopWindowData(reCourseYear, 5, yearList)
        }
    }

    /**
     * Shows the cached options for types 1–4 at once. Otherwise it fetches them with hasall=1,
     * caches them by type on code 2000 and then shows the popup. Any other code, or a failure,
     * shows no popup; a failure gives a toast.
     */
    private fun getSelectMuLuList(re: RelativeLayout, type: Int) {
        when (type) {
            1 -> {
                if (gradeList != null) {
                    setPopWindowData(re, type, gradeList!!)
                    return
                }
            }
            2 -> {
                if (ceciList != null) {
                    setPopWindowData(re, type, ceciList!!)
                    return
                }
            }
            3 -> {
                if (subjectList != null) {
                    setPopWindowData(re, type, subjectList!!)
                    return
                }
            }
            4 -> {
                if (editionList != null) {
                    setPopWindowData(re, type, editionList!!)
                    return
                }
            }
            else -> {
                // Only types outside 1–4 reach this check; uncached types 1–4 fall through to the
                // request without it.
                if (!SystemUtil.isFastClick(re.hashCode())) {
                    return
                }
            }
        }
        val params = HashMap<String, String>()
        val user_id = SharepUtils.getUserUSER_ID(mContext)
        params["uid"] = user_id
        val user_key = SharepUtils.getUserUSER_KEY(mContext)
        params["key"] = user_key
        // The type number is sent as-is, so the server must number its option lists the same way
        // as the when branches here.
        params["type"] = "$type"
        params["hasall"] = "1"
        val header = HashMap<String, String>()
        header["APP-Key"] = "APP-Secret"
        header["APP-Secret"] = "APP-Secret"
        val url = NetConfig.TEST_PAPER_SELECT_LIST

        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(header)
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        ToastUtil.showShort(applicationContext, "网络连接失败,请稍后再试")
                    }

                    override fun onResponse(response: String, id: Int) {
                        val bean = Gson().fromJson(response, SelectListBean::class.java)
                        // Only code 2000 caches and shows the list. Other codes are ignored
                        // without a message.
                        if (bean.code == 2000) {
                            val dataList = bean.data
                            when (type) {
                                1 -> {
                                    gradeList = dataList
                                }
                                2 -> {
                                    ceciList = dataList
                                }
                                3 -> {
                                    subjectList = dataList
                                }
                                4 -> {
                                    editionList = dataList
                                }
                            }
                            setPopWindowData(re, type, dataList)
                        }
                    }
                })
    }

    /**
     * Finds which option to highlight by matching ids against the current field for this type. It
     * then shows the popup and marks that row as selected.
     */
    private fun setPopWindowData(
        re: RelativeLayout,
        type: Int,
        muluList: List<SelectListBean.Data>
    ) {
        val select = when (type) {
            1 -> {
                grade
            }
            2 -> {
                ceci
            }
            3 -> {
                subject
            }
            4 -> {
                edition
            }
            5 -> {
                year
            }
            else -> {
                "0"
            }
        }
        // Every row is reset to "0" and the last row whose id equals the current selection wins.
        // With no match, row 0 is used. For example, with year "2021", yearList reads [all, 2020,
        // 2021, …], so position 2 is chosen.
        var newPosition = 0
        val size = muluList.size
        for (i in 0 until size) {
            muluList[i].type = "0"
            if (muluList[i].id == select) {
                newPosition = i
            }
        }
        // The popup is shown first, and only then is the chosen row set to type "1" and the arrow
        // turned up.
        initPopWindow(muluList, type, re)
        setSelectViewImg(muluList, type, newPosition)
    }

    /**
     * Sets up the title bar: back finishes this screen, the close icon calls exit_paper on the
     * same MyApplication this activity registered with in onCreate, and share opens the share
     * popup over the main layout.
     */
    private fun initTitle() {
        //标题栏
        val tv_web_title = findViewById<TextView>(R.id.tv_home_title)
        val iv_web_back = findViewById<ImageView>(R.id.iv_web_back)
        val iv_web_off = findViewById<ImageView>(R.id.tv_web_off)
        val iv_web_share = findViewById<ImageView>(R.id.iv_ceping_home_share)
        iv_web_share.visibility = android.view.View.VISIBLE
        tv_web_title.text = "试卷系统"
        iv_web_back.setOnClickListener { finish() }
        iv_web_off.setOnClickListener { MyApplication.getInstance().exit_paper() }
        iv_web_share.setOnClickListener {
            /**分享 */
            initSharePopupWindow(findViewById(R.id.layout_main_parent))
        }
    }

    /**
     * Marks the selected row with type "1" and switches that filter's arrow to the up icon while
     * its popup is open. The dismiss listener in initPopWindow switches it back.
     */
    private fun setSelectViewImg(
        muluList: List<SelectListBean.Data>,
        type: Int,
        newPosition: Int
    ) {
        //选中
        muluList[newPosition].type = "1"
        // Type codes match initSelectView: 1 grade, 2 volume, 3 subject, 4 edition, 5 year. Any
        // other code changes no arrow.
        when (type) {
            1 -> tvCourseGrade.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(mContext, R.drawable.up),
                    null
            )
            2 -> tvCourseCeci.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(mContext, R.drawable.up),
                    null
            )
            3 -> tvCourseXueke.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(mContext, R.drawable.up),
                    null
            )
            4 -> tvCourseEdition.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(mContext, R.drawable.up),
                    null
            )
            5 -> tvCourseYear.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(mContext, R.drawable.up),
                null
            )

        }
    }


    private fun initPopWindow(
        muluList: List<SelectListBean.Data>,
        type: Int,
        re: RelativeLayout
    ) {
        // On a pick, it stores the id in the field for this type and sets the label, or the
        // placeholder when the id is "0". It saves the id and name under keys built from select,
        // then reloads the list.
        val popupWindow = PaperSelectPopWindow(this, muluList) { data ->
            //单选
            var select = ""
            when (type) {
                1 -> {
                    grade = data.id
                    if ("0" == data.id) {
                        tvCourseGrade.text = "年级"
                    } else {
                        tvCourseGrade.text = data.name
                    }
                    select = "grade"
                }
                2 -> {
                    ceci = data.id
                    if ("0" == data.id) {
                        tvCourseCeci.text = "册次"
                    } else {
                        tvCourseCeci.text = data.name
                    }
                    select = "ceci"
                }
                3 -> {
                    subject = data.id
                    if ("0" == data.id) {
                        tvCourseXueke.text = "学科"
                    } else {
                        tvCourseXueke.text = data.name
                    }
                    select = "subject"
                }
                4 -> {
                    edition = data.id
                    if ("0" == data.id) {
                        tvCourseEdition.text = "版本"
                    } else {
                        tvCourseEdition.text = data.name
                    }
                    select = "edition"
                }
                5 -> {
                    year = data.id
                    if ("0" == data.id) {
                        tvCourseYear.text = "年份"
                    } else {
                        tvCourseYear.text = data.name
                    }
                    select = "year"
                }
            }
            // The keys built here are the ones initView reads. For example, type 3 writes
            // "paper_subjectid" and "paper_subjectname", so the choice survives the next launch.
            SharepUtils.setString_info(mContext, data.id, "paper_" + select + "id")
            SharepUtils.setString_info(mContext, data.name, "paper_" + select + "name")
            // The empty view is hidden before refreshing, so a new filter gets the list back even
            // if the last result was empty.
            showEmptyView(false)
            recyclerviewBookList.refresh()
        }
        // On API 24 the popup is placed by hand, just below the anchor's bottom edge in window
        // coordinates. Other levels anchor it as a drop-down.
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAsDropDown(re)
        } else {
            if (Build.VERSION.SDK_INT == 24) {
                val location = IntArray(2)
                re.getLocationInWindow(location)
                popupWindow.showAtLocation(
                    re,
                    Gravity.NO_GRAVITY,
                    0,
                    location[1] + re.getHeight()
                )
            } else {
                popupWindow.showAsDropDown(re, 0, 0)
            }
        }
        // On dismiss, the arrow for this type goes back to the down icon and backgroundAlpha is
        // reset to 1f.
        popupWindow.setOnDismissListener {
            when (type) {
                1 -> {
                    tvCourseGrade.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(mContext, R.drawable.down),
                        null
                    )
                }
                2 -> {
                    tvCourseCeci.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(mContext, R.drawable.down),
                            null
                    )
                }
                3 -> {
                    tvCourseXueke.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(mContext, R.drawable.down),
                            null
                    )
                }
                4 -> {
                    tvCourseEdition.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            ContextCompat.getDrawable(mContext, R.drawable.down),
                            null
                    )

                }
                5 -> {
                    tvCourseYear.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(mContext, R.drawable.down),
                        null
                    )
                }
            }
            popupWindow.backgroundAlpha(this@TestPaperMainActivity, 1f)
        }
    }

    /**
     * 获取试卷列表
     */
    fun getPaperMainList(
        areaid: String?,
        areapid: String?,
        areacid: String?,
        grade: String?,
        ceci: String?,
        subject: String?,
        edition: String?,
        year:String?,
        page: Int,
    ) {
        // The three area parameters are always sent, with "0" when empty. The five category
        // filters are sent only when non-empty, so an empty stored value drops that filter.
        val params = HashMap<String, String>()
        val context = this
        val user_id = SharepUtils.getUserUSER_ID(context)
        params["uid"] = user_id
        val user_key = SharepUtils.getUserUSER_KEY(context)
        params["key"] = user_key
        if (StringUtils.isNotEmptypro(areaid)) {
            params["areaid"] = areaid!!
        } else {
            params["areaid"] = "0"
        }
        if (StringUtils.isNotEmptypro(areapid)) {
            params["areapid"] = areapid!!
        } else {
            params["areapid"] = "0"
        }
        if (StringUtils.isNotEmptypro(areacid)) {
            params["areacid"] = areacid!!
        } else {
            params["areacid"] = "0"
        }
        if (StringUtils.isNotEmptypro(grade)) {
            params["grade"] = grade!!
        }
        if (StringUtils.isNotEmptypro(ceci)) {
            params["ceci"] = ceci!!
        }
        if (StringUtils.isNotEmptypro(edition)) {
            params["edition"] = edition!!
        }
        if (StringUtils.isNotEmptypro(subject)) {
            params["subject"] = subject!!
        }
        if (StringUtils.isNotEmptypro(year)) {
            params["year"] = year!!
        }
        // Paging is added only for page > 0, with a fixed page size of 10.
        if (page > 0) {
            params["page"] = page.toString()
            params["pagesize"] = "10"
        }
        val header = HashMap<String, String>()
        header["APP-Key"] = "APP-Secret"
        header["APP-Secret"] = "APP-Secret"
        val url: String = NetConfig.TEST_PAPERMAINLIST
        OkHttpUtils.get()
            .url(url)
            .params(params)
            .headers(header)
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    // The retry holds this call's own arguments, not the current fields, so it
                    // repeats exactly the failed request, page included.
                    state.showError(
                        mContext,
                        PaperListRetry(
                            this@TestPaperMainActivity,
                            areaid,
                            areapid,
                            areacid,
                            grade,
                            ceci,
                            subject,
                            edition,
                            year,
                            page
                        )
                    )
                }

                override fun onResponse(response: String, id: Int) {
                    state.showSuccess(mContext)
                    val bean = Gson().fromJson(response, PaperMainList::class.java)
                    val code = bean.code
                    // 2000 appends the page to the adapter. 2001 means no data: on page 1 the
                    // empty view replaces the list, and on later pages no-more is set only when
                    // more than 6 rows are already loaded. Any other code shows the server
                    // message.
                    if (code == 2000) {
                        testPaperMainAdapter.addAll(bean.data)
                    } else if (code == 2001) {
                        if (page == 1) {
                            showEmptyView(true)
                            tv_empty_content.text = "内容正在制作中"
                        } else {
                            if (testPaperMainAdapter.dataList.size > 6) {
                                recyclerviewBookList.setNoMore(true)
                            }
                        }
                    } else {
                        ToastUtil.showShort(applicationContext, bean.msg)
                    }
                    // Runs after every parsed response, whatever its code, so the refresh or
                    // load-more spinner always stops.
                    recyclerviewBookList.refreshComplete(1)
                    testPaperMainAdapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * 显示暂无数据页面
     */
    private fun showEmptyView(ifshow: Boolean) {
        // Toggles the empty view against the list, so only one of the two is visible at a time.
        if (ifshow) {
            emptyView.visibility = android.view.View.VISIBLE
            recyclerviewBookList.visibility = android.view.View.GONE
        } else {
            emptyView.visibility = android.view.View.GONE
            recyclerviewBookList.visibility = android.view.View.VISIBLE
        }
    }

    /**
     * Saves the three area ids and the display name, updates the fields the list requests use, and
     * shows the delete icon only when an area is set. It ends by reloading the list.
     */
    private fun changeCitySelectText(
        hascity: Boolean,
        name: String,
        cityname: String,
        provinceName: String,
        districtName: String
    ) {
        // The storage order is (value, key), as in initPopWindow.
        SharepUtils.setString_info(mContext, cityname, "paper_areaid")
        SharepUtils.setString_info(mContext, provinceName, "paper_areapid")
        SharepUtils.setString_info(mContext, districtName, "paper_areacid")
        SharepUtils.setString_info(mContext, name, "paper_areaname")
        areaid = cityname
        areapid = provinceName
        areacid = districtName
        if (hascity) {
            imageViewDeleteCity.visibility = android.view.View.VISIBLE
        } else {
            imageViewDeleteCity.visibility = android.view.View.INVISIBLE
        }
        textviewCitySelect.text = name
        showEmptyView(false)
        recyclerviewBookList.refresh()
    }

    private fun initCityDialog() {
        mCityDialog.setCanceledOnTouchOutside(true)
        mCityDialog.setCancelable(true)
        val window = mCityDialog.window
        window?.setGravity(Gravity.BOTTOM)
        val inflate = View.inflate(this@TestPaperMainActivity, R.layout.layout_address_select, null)
        window?.setContentView(inflate)
        val apvAddress = inflate.findViewById<AddressPickerView>(R.id.apvAddress)
        apvAddress.setSelectAll(false)
        inflate.findViewById<RelativeLayout>(R.id.rv_kongbai).setOnClickListener { mCityDialog.dismiss() }
        apvAddress.setOnAddressPickerSure(object : AddressPickerView.OnAddressPickerSureListener {
            override fun onSureClick(
                address: String,
                provinceCode: String,
                cityCode: String,
                districtCode:String
            ) {
                mCityDialog.dismiss()
                // The picker's codes are stored as given here: the district code goes to areaid,
                // the province code to areapid and the city code to areacid.
                changeCitySelectText(true, address, districtCode, provinceCode,cityCode)
            }

            override fun onCancelClick() {
                mCityDialog.dismiss()
            }
        })
        // The layout is set after the content view, so the dialog spans the full width at the
        // bottom with its height wrapping the picker.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mCityDialog.show()
    }
}
