/*
 * Shows a grid of composition books for the group id passed in the launch Intent. onCreate
 * registers the Activity with the application, attaches a multi-state page, reads the extras,
 * builds the title bar and grid, and then fetches the list. initData must run before initTitle and
 * initView because both read the lateinit name. The GET request sends the user id, key and group
 * id. A failure shows the error page with retry and finish handlers, and a success parses the JSON
 * and hands its data to the adapter.
 */
package com.jalririo.yingyudiandu.composition

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.base.BaseActivity
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager
import com.jalririo.yingyudiandu.composition.adapter.CompositionBookAdapter
import com.jalririo.yingyudiandu.composition.bean.CompositionBookBean
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils
import okhttp3.Call
import java.util.HashMap

class CompositionBookActivity : BaseActivity() {
    /**
     * Stays 0 when the Intent carries no "id" extra, and it is sent as the gid parameter.
     */
    private var id: Int = 0
    private lateinit var name: String
    private lateinit var multiStatePageManager: MultiStatePageManager

    private lateinit var compositionBookAdapter: CompositionBookAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_composition_book)
        // The close button in initTitle calls exit_composition on this same application instance.
        MyApplication.getInstance().addActivity_composition(this)
        multiStatePageManager = MultiStatePageManager.inject(mContext)
        initData()
        initTitle()
        initView()
        getCompositionBookList()
    }

    private fun initTitle() {
        val titleTv = findViewById<TextView>(R.id.tv_home_title)
        val ivWebBack = findViewById<ImageView>(R.id.iv_web_back)
        val tvWebOff = findViewById<ImageView>(R.id.tv_web_off)

        titleTv.text = name
        ivWebBack.setOnClickListener {
            finish()
        }
        tvWebOff.setOnClickListener {
            MyApplication.getInstance().exit_composition()
        }
    }

    private fun initView() {
        val recyclerviewBookList = findViewById<RecyclerView>(R.id.recyclerviewBookList)
        compositionBookAdapter = CompositionBookAdapter(this, name)
        // Tablets get 5 columns and phones 3, and both share the single adapter created above.
        if (SystemUtil.isTablet(mContext)) {
            //平板
            recyclerviewBookList.layoutManager = GridLayoutManager(mContext, 5)
        } else {
            recyclerviewBookList.layoutManager = GridLayoutManager(mContext, 3)
        }
        recyclerviewBookList.adapter = compositionBookAdapter
    }

    private fun initData() {
        val extras = intent.extras
        // With null extras both fall back to 0 and "", so name is always initialized before
        // initTitle and initView read it.
        id = extras?.getInt("id") ?: 0
        name = extras?.getString("name") ?: ""
    }

    private fun getCompositionBookList() {

        val params = HashMap<String, String>()
        val USER_ID = SharepUtils.getUserUSER_ID(mContext)
        params["uid"] = USER_ID
        val key = SharepUtils.getUserUSER_KEY(mContext)
        params["key"] = key
        params["gid"] = id.toString()

        val headers = HashMap<String, String>()
        // Both headers are sent on every request alongside the query parameters.
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"
        val url = NetConfig.COMPOSITION_BOOK_LIST
        OkHttpUtils
            .get()
            .url(url)
            .params(params)
            .headers(headers)
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    // The error page replaces the grid. The keyboard is hidden from the root
                    // content view before the status bar is restyled.
                    multiStatePageManager.error()
                    val contentView = findViewById<ViewGroup>(android.R.id.content)
                    hideKeyboard(contentView)
                    setStatusBar()
                    // Retry re-runs the whole request, but only when SystemUtil.isFastClick()
                    // returns true. The two setListener calls register separate retry and finish
                    // listener types.
                    multiStatePageManager.setListener(MultiStatePageManager.OnRetryEventListener {
                        if (SystemUtil.isFastClick()) {
                            getCompositionBookList()
                        }
                    })
                    multiStatePageManager.setListener(MultiStatePageManager.OnFinishEventListener {
                        finish()
                    })
                }

                override fun onResponse(response: String, id: Int) {
                    // The success page is shown before the body is checked, so a reply with a code
                    // other than 2000 still shows the success page with an unfilled grid and a
                    // toast of the server's message.
                    setStatusBar_mainColor()
                    multiStatePageManager.success()
                    val gson = Gson()
                    val result =
                        gson.fromJson(response, CompositionBookBean::class.java)
                    // Only a 2000 code passes result.data to the adapter.
                    if (result.getCode() == 2000) {
                        compositionBookAdapter.setDataList(result.data)
                    } else {
                        ToastUtil.showShort(applicationContext, result.getMsg())
                    }
                }
            })
    }
}
