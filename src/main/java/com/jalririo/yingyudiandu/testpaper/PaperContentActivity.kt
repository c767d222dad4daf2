/*
 * Loads one test paper by id and shows its title, read count, upload time and question list, with
 * tabs for the paper, its analysis and its audio. onCreate reads the extras, sets up the title
 * bar, tabs and list, and then sends a GET request. On a successful response, the questions,
 * analysis and audios lists are filled and the adapter is loaded. The tabs swap the adapter
 * between the questions and analysis lists, or open the sound screen. Both back paths return
 * read_num and item to the caller with result code 1.
 */
package com.jalririo.yingyudiandu.testpaper

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.base.ShareBaseActivity
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity
import com.jalririo.yingyudiandu.testpaper.adapter.PaperDetailAdapter
import com.jalririo.yingyudiandu.testpaper.bean.PaperDetailBean
import com.jalririo.yingyudiandu.utils.HttpUtils
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils
import okhttp3.Call

class PaperContentActivity : ShareBaseActivity() {
    /**
     * Taken from the "id" extra and sent as the "id" query parameter. item is not used here except
     * to be echoed back to the caller.
     */
    private lateinit var pid: String
    private lateinit var item: String
    private val mRecyclerView: RecyclerView by lazy { findViewById(R.id.list) }
    private val mDataAdapter: PaperDetailAdapter by lazy { PaperDetailAdapter(mContext) }
    private val emptyView: LinearLayout by lazy { findViewById(R.id.empty_view) }
    private val tvEmptyContent: TextView by lazy { findViewById(R.id.tv_empty_content) }
    private val tv_paper_read: TextView by lazy { findViewById(R.id.tv_paper_read) }
    private val tv_paper_time: TextView by lazy { findViewById(R.id.tv_paper_time) }
    private val tv_paper_detail_title: TextView by lazy { findViewById(R.id.tv_paper_detail_title) }
    private val tv_yinpin: TextView by lazy { findViewById(R.id.tv_yinpin) }
    private val tv_jiexi: TextView by lazy { findViewById(R.id.tv_jiexi) }


    /**
     * These three lists are assigned only by a code 2000 response that has non-null data. The
     * paper and analysis tab listeners read questions and analysis, and the audio tab reads
     * audios.
     */
    private lateinit var questions: List<PaperDetailBean.DataDTO.QuestionsDTO>
    private lateinit var analysis: List<PaperDetailBean.DataDTO.QuestionsDTO>
    private lateinit var audios: List<PaperDetailBean.DataDTO.AudioDTO>
    /**
     * Starts at "0" and is replaced by the server's count, with null mapped to "0". It is returned
     * to the caller on both back paths.
     */
    private var read_num: String? = "0"
    /**
     * Passed as the request code to each login dialog shown from the response handler.
     */
    private val LOGIN_CODE = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_testpaper_content)
        // Registers this screen through addActivity_paper. The close button calls exit_paper on
        // the same application instance.
        MyApplication.getInstance().addActivity_paper(this)
        // initData must run first because the request below reads the lateinit pid, and reading it
        // before assignment would throw.
        initData()
        initTitle()
        initView()
        initRecyclerView()
        getTestPaperContentDetail(pid)
    }

    private fun initData() {
        // When the extras are missing, pid becomes "0" and item becomes "-1".
        pid = intent.extras?.getString("id") ?: "0"
        item = intent.extras?.getString("item") ?: "-1"
    }

    private fun initTitle() {
        val tv_home_title = findViewById<TextView>(R.id.tv_home_title)
        val iv_web_back = findViewById<ImageView>(R.id.iv_web_back)
        val tv_web_off = findViewById<ImageView>(R.id.tv_web_off)
        findViewById<ImageView>(R.id.iv_ceping_home_share).visibility = View.GONE
        tv_home_title.text = "试卷详情"
        // The back arrow puts the values straight onto the intent, while onBackPressed wraps them
        // in a Bundle. A caller reading them with getStringExtra gets the same keys either way.
        iv_web_back.setOnClickListener {
            val intent = Intent()
            intent.putExtra("read_num", read_num)
            intent.putExtra("item", item)
            this@PaperContentActivity.setResult(1, intent);
            finish()
        }
        tv_web_off.setOnClickListener {
            MyApplication.getInstance().exit_paper()
        }
    }

    /**
     * Mirrors the back arrow so the caller receives the latest read count however the screen is
     * left.
     */
    override fun onBackPressed() {
        val intent = Intent()
        val bundle=Bundle()
        bundle.putString("read_num", read_num)
        bundle.putString("item", item)
        intent.putExtras(bundle)
        this@PaperContentActivity.setResult(1, intent);
        super.onBackPressed()
    }

    private fun initView() {
        val tv_shijuan = findViewById<TextView>(R.id.tv_shijuan)
        // The selected tab gets the main-colour background and white text, and the other tabs are
        // reset to white. The adapter is cleared and then refilled with the questions.
        tv_shijuan.setOnClickListener {
            tv_shijuan.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_bg_banyuan_8dp_maincolor))
            tv_shijuan.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white));
            tv_jiexi.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_bg_banyuan_8dp_white))
            tv_jiexi.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
            tv_yinpin.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_bg_banyuan_8dp_white))
            mDataAdapter.clear()
            mDataAdapter.setDataList(questions)
        }
        tv_jiexi.setOnClickListener {
            tv_shijuan.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_bg_banyuan_8dp_white))
            tv_shijuan.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
            tv_jiexi.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white));
            tv_jiexi.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_bg_banyuan_8dp_maincolor))
            tv_yinpin.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_bg_banyuan_8dp_white))
            // Analysis entries share the QuestionsDTO type, so the same adapter renders them
            // without a second layout.
            mDataAdapter.setDataList(analysis)
        }
        tv_yinpin.setOnClickListener {
            // The audio list is serialised to a JSON string under "audios" for PaperSoundActivity
            // to read.
            val intent = Intent(this@PaperContentActivity, PaperSoundActivity::class.java)
            val bundle = Bundle()
            var gson=Gson()
            bundle.putString("audios", gson.toJson(audios))
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    private fun initRecyclerView() {
        // Builds the viewer's image list from the pic of every item currently in the adapter, in
        // adapter order, so position i points at the tapped item. For example, with three items
        // and a tap on the second, the list holds three pics and position is 1.
        mDataAdapter.setOnItemClickListener { view, i ->
            var bundle: Bundle? = Bundle()

            val gson = Gson()
            val list: MutableList<String> = ArrayList()
            for (image in mDataAdapter.dataList) {
                list.add(
                    image.pic!!
                )
            }
            val images = gson.toJson(list)
            bundle!!.putString("list", images)
            bundle.putInt("position", i)
            // The is_bottom flag is passed through unchanged to the image viewer.
            bundle.putBoolean("is_bottom", true)
            val intent = Intent(mContext, ImgFangdaActivity::class.java)
            // NEW_TASK lets the viewer start from this context; the existing task is kept.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtras(bundle)
            mContext.startActivity(intent)
        }
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = mDataAdapter
    }

    /**
     * Reached when data is null, when all three lists are empty, or when the response code is not
     * recognised.
     */
    private fun setEmptyView() {
        emptyView.visibility = View.VISIBLE
        tvEmptyContent.text = "暂时还没有试卷内容哦~"
    }

    private fun getTestPaperContentDetail(pid: String) {
        // The query carries the stored user id and key as uid and key, plus the paper id.
        val params: MutableMap<String, String> = HashMap()
        val user_id = SharepUtils.getUserUSER_ID(mContext)
        params["uid"] = user_id
        val user_key = SharepUtils.getUserUSER_KEY(mContext)
        params["key"] = user_key
        params["id"] = pid
        val headers: MutableMap<String, String> = HashMap()
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"
        OkHttpUtils.get()
            .url(NetConfig.TEST_PAPERGETCONTENTDETAIL)
            .params(params)
            .headers(headers)
            .build()
            .execute(object : StringCallback() {
                override fun onError(
                    call: Call,
                    e: Exception,
                    id: Int
                ) {
                }

                override fun onResponse(
                    response: String,
                    id: Int
                ) {
                    // Parses the whole body into PaperDetailBean, and its code field selects the
                    // branch below.
                    val bean = Gson().fromJson(
                        response,
                        PaperDetailBean::class.java
                    )
                    // Code 2000 fills the screen, 1001 and 1002 ask the user to log in, 2099
                    // forces a re-login, and any other code shows the empty view.
                    when (bean.code) {
                        2000 -> {
                            if (bean.data != null) {
                                tv_paper_detail_title.text = bean.data!!.title
                                // The read count is kept for the caller's result. The label on the
                                // next line is built from the raw field.
                                read_num =bean.data!!.read_num ?: "0"
                                tv_paper_read.text = bean.data!!.read_num+"人阅读"
                                tv_paper_time.text = bean.data!!.create_time+"上传"
                                // The adapter starts on the paper tab, showing the questions.
                                mDataAdapter.setDataList(bean.data!!.questions)
                                questions= bean.data!!.questions ?: ArrayList()
                                analysis= (bean.data!!.analysis ?: ArrayList()) as List<PaperDetailBean.DataDTO.QuestionsDTO>
                                // Null lists become empty ones so the isEmpty checks below can run
                                // on all three.
                                audios= bean.data!!.audios ?: ArrayList()
                            } else {
                                setEmptyView()
                                return
                            }
                            // Runs only when data was present, so questions, analysis and audios
                            // have been assigned.
                            if (questions.isEmpty()&&analysis.isEmpty()&&audios.isEmpty()){
                                setEmptyView()
                            }else{
                                // The content area is made visible only when at least one list has
                                // entries.
                                findViewById<NestedScrollView>(R.id.paperContent).visibility=View.VISIBLE
                                // Each optional tab is shown only when its list is non-empty. For
                                // example, a paper with questions and audio but no analysis hides
                                // the analysis tab.
                                if (audios.isNotEmpty()){
                                    tv_yinpin.visibility=View.VISIBLE
                                }else{
                                    tv_yinpin.visibility=View.GONE
                                }
                                if (analysis.isNotEmpty()){
                                    tv_jiexi.visibility=View.VISIBLE
                                }else{
                                    tv_jiexi.visibility=View.GONE
                                }
                            }
                        }
                        // Both codes show the same login prompt with LOGIN_CODE as the request
                        // code.
                        1001, 1002 -> HttpUtils.showExitLoginDialog(
                            this@PaperContentActivity, "请先登录", LOGIN_CODE
                        )
                        2099 -> {
                            // AgainLogin2 is called before the dialog that says the account was
                            // logged in on another device.
                            HttpUtils.AgainLogin2()
                            HttpUtils.showExitLoginDialog(
                                this@PaperContentActivity, "检测到账号在其他设备登录，请重新登录", LOGIN_CODE
                            )
                        }
                        else -> setEmptyView()
                    }
                }
            })
    }


}
