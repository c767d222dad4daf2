/*
 * Shows a grid of books for one grade, volume and subject, fetched from the server. newInstance
 * packs the five values into arguments, and onCreate unpacks them. onViewCreated builds the grid
 * and empty view, then onResume sends one request per created view. A successful reply fills the
 * adapter, and code 2001 shows a placeholder message. A failed request shows a toast and notifies
 * the host through NetError.
 */
package com.jalririo.yingyudiandu.englishreading.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.englishreading.adapter.HomeSelectBookAdapter
import com.jalririo.yingyudiandu.englishreading.bean.HomeBookBean
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils

import kotlin.properties.Delegates

import okhttp3.Call

class DianduBookFragment :Fragment(R.layout.fragment_diandubook_list){

    private lateinit var grade: String
    private lateinit var volume: String
    /**
     * Delegates.notNull throws IllegalStateException if read before onCreate assigns it, so these
     * ints must come from arguments.
     */
    private var gid by Delegates.notNull<Int>()
    private var cid by Delegates.notNull<Int>()
    private var subjectId by Delegates.notNull<Int>()

    private lateinit var emptyView: LinearLayout
    private lateinit var emptyTextView: TextView
    private lateinit var ciAdapter: HomeSelectBookAdapter

    companion object {
        @JvmStatic
        fun newInstance(grade: String, volume: String, gid: Int, cid: Int, subjectId: Int): DianduBookFragment {
            return DianduBookFragment().apply {
                arguments = Bundle().apply {
                    putString("grade", grade)
                    putString("volume", volume)
                    putInt("gid", gid)
                    putInt("cid", cid)
                    putInt("subjectId", subjectId)
                }
            }
        }
    }

    /**
     * Implemented by the host to learn that the book request failed, for example so it can show a
     * retry state.
     */
    interface NetError {
        fun netError()
    }

    private var netError: NetError? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 检查上下文是否实现了接口
        if (context is NetError) {
            // Only a host that implements NetError is kept. Otherwise a failure only shows the
            // toast.
            netError = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments are missing, grade and volume stay uninitialised, and initView would throw
        // when passing them to the adapter.
        arguments?.let {
            grade = it.getString("grade") ?: ""
            volume = it.getString("volume") ?: ""
            gid = it.getInt("gid")
            cid = it.getInt("cid")
            subjectId = it.getInt("subjectId")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 在这里进行初始化
        initView(view)
        // Resetting the flag for each new view makes the next onResume load data for it.
        isFirst = true
    }

    override fun onResume() {
        super.onResume()
        // Loads only on the first resume after the view is created, so returning to the fragment
        // without a new view does not refetch; a new view starts with isFirst true again.
        if (isFirst) {
            isFirst = false
            initData()
        }
    }


    private var isFirst = true

    // 初始化视图
    private fun initView(view: View) {
        emptyView = view.findViewById(R.id.empty_content)
        emptyTextView = view.findViewById(R.id.tv_empty_content)
        val mRecyclerView = view.findViewById<LRecyclerView>(R.id.lrv_ceci)
        // Tablets get 5 columns and phones get 3.
        val mLayoutManager: GridLayoutManager = if (SystemUtil.isTablet(view.context)) {
            GridLayoutManager(view.context, 5)
        } else {
            GridLayoutManager(view.context, 3)
        }
        mRecyclerView.setLayoutManager(mLayoutManager)

        ciAdapter = HomeSelectBookAdapter(view.context, grade, volume)
        // The adapter is wrapped in LRecyclerViewAdapter for LRecyclerView. With pull-refresh and
        // load-more off, the list comes from the single request in initData.
        mRecyclerView.setAdapter(LRecyclerViewAdapter(ciAdapter))
        mRecyclerView.setPullRefreshEnabled(false)
        mRecyclerView.setLoadMoreEnabled(false)

    }

    // 初始化数据
    private fun initData() {
        // Sends gid, cid under the name "ceci", subject, and the stored user id and key as GET
        // query parameters.
        val url = NetConfig.HOME_BOOK
        val params = HashMap<String, String>()

        params["gid"] = gid.toString() // 添加 gid 参数
        params["ceci"] = cid.toString() // 添加 ceci 参数
        params["subject"] = subjectId.toString() // 添加 subject 参数
        // 获取用户相关参数
        val uid = SharepUtils.getUserUSER_ID(requireContext())
        params["uid"] = uid // 添加 uid 参数
        val key = SharepUtils.getUserUSER_KEY(requireContext())
        params["key"] = key // 添加 key 参数

        OkHttpUtils.get()
            .url(url)
            .params(params)
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    // context may be null if the fragment detached before the callback, so the
                    // toast is skipped then.
                    context?.let { ToastUtil.show_center(it.applicationContext, "网络连接失败，请稍后再试~") }
                    netError?.netError()
                }

                override fun onResponse(response: String, id: Int) {
                    try {
                        val responseBean = Gson().fromJson(response, HomeBookBean::class.java)
                        // 2000 carries the book list. 2001 means no content yet, so the empty view
                        // and its message are shown. Any other code shows the server's msg.
                        when (responseBean.code) {
                            2000 -> {
                                ciAdapter.setDataList(responseBean.data)
                            }

                            2001 -> {
                                emptyView.visibility = View.VISIBLE
                                emptyTextView.text = "内容正在制作中~"
                            }

                            else -> {
                                // requireContext throws if the fragment is detached. That
                                // exception, like malformed JSON, is caught below and the grid
                                // stays unchanged.
                                ToastUtil.showShort(requireContext().applicationContext,responseBean.msg)
                                return
                            }
                        }


                    } catch (e: Exception) {

                    }
                }
            })

    }
}
