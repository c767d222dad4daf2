/*
 * Fetches one category of compositions from the server a page at a time and feeds them into an
 * LRecyclerView whose load-more footer drives the paging. onResume requests page 1 once, and each
 * load-more event increments page and requests the next one. getCompositionContentList builds the
 * query from the stored user credentials and the fragment's cid, subject and pageSize, then parses
 * the JSON reply with Gson and hands the bean to a callback. Both callers pass dealResult as that
 * callback. dealResult appends successful items to the adapter and tells the list how many
 * arrived; on a non-success code it shows the empty view or stops paging.
 */
package com.jalririo.yingyudiandu.composition.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.jdsjlzx.ItemDecoration.DividerDecoration
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.composition.adapter.CompositionContentListAdapter
import com.jalririo.yingyudiandu.composition.bean.CompositionEnum
import com.jalririo.yingyudiandu.composition.bean.CompositionListBean
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils
import okhttp3.Call

/**
 * Lists one category of compositions, paged in chunks of pageSize and appended as the user
 * scrolls; pull-to-refresh is off, so the list only grows. On recreation the framework uses the
 * no-argument constructor, and the type, cid and subject come back from the saved state.
 */
class CompositionListFragment(
    private var compositionType: CompositionEnum = CompositionEnum.EXAMPLE,
    var cid:Int = 0,
    var subject:String = "",
) : Fragment(R.layout.fragment_composition_list) {
    /**
     * Last page requested. It starts at 1, and only the load-more listener increments it, before
     * its request goes out.
     */
    var page=1
    private lateinit var emptyViewHHH: LinearLayout
    private lateinit var tvEmptyContent: TextView
    private lateinit var compositionFragmentAdapter: CompositionContentListAdapter
    /**
     * Sent as pagesize with every request, and compared against the first page's item count in
     * dealResult.
     */
    private val pageSize=20
    /**
     * Limits the page-1 load in onResume to the first resume of this instance, so coming back to
     * the foreground does not fetch again.
     */
    private var isFirst=true
    lateinit var compositionItemRecyclerView: LRecyclerView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // These keys must match the ones written in onSaveInstanceState. The cast assumes the
            // stored value is a CompositionEnum.
            compositionType = savedInstanceState.getSerializable("compositionType") as CompositionEnum
            cid = savedInstanceState.getInt("cid")
            subject = savedInstanceState.getString("subject") ?: ""
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("compositionType", compositionType)
        outState.putInt("cid", cid)
        outState.putString("subject", subject)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        emptyViewHHH = view.findViewById(R.id.empty_content)
        tvEmptyContent = view.findViewById(R.id.tv_empty_content)
        compositionItemRecyclerView= view.findViewById(R.id.compositionItemRecyclerView)
        // The label given to the adapter depends on the type. EXAMPLE and Material each get their
        // own label, and every other value falls to the last branch.
        compositionFragmentAdapter = if (compositionType == CompositionEnum.EXAMPLE){
            CompositionContentListAdapter(
                view.context,
                "范文",
                compositionType,
                subject,
            )
        } else if (compositionType == CompositionEnum.Material){
            CompositionContentListAdapter(
                view.context,
                "素材",
                compositionType,
                subject,
            )
        } else{
            CompositionContentListAdapter(
                view.context,
                "作文",
                compositionType,
                subject,
            )
        }

        // Clicks are handed back to the adapter, which resolves the position to its content.
        compositionFragmentAdapter.setOnItemClickListener { _, position ->
            compositionFragmentAdapter.clickToContent(position)
        }
        // The recycler view is given this wrapper, while items are added to and cleared from the
        // inner content adapter.
        val lRecyclerViewAdapter = LRecyclerViewAdapter(compositionFragmentAdapter)
        compositionItemRecyclerView.layoutManager = LinearLayoutManager(view.context)
        compositionItemRecyclerView.adapter = lRecyclerViewAdapter
        compositionItemRecyclerView.setLoadMoreEnabled(true)
        val dividerDecoration = DividerDecoration.Builder(view.context)
            .setHeight(R.dimen.default_divider_height)
            .setPadding(R.dimen.default_divider_padding_18)
            .setColorResource(R.color.background_hui)
            .build()
        compositionItemRecyclerView.addItemDecoration(dividerDecoration)
        compositionItemRecyclerView.setFooterViewColor(
            R.color.colorAccent,
            R.color.dark,
            R.color.white
        )
        compositionItemRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧")
        // With pull-to-refresh off, the footer's load-more is the only trigger for further
        // requests.
        compositionItemRecyclerView.setPullRefreshEnabled(false)

        compositionItemRecyclerView.setOnLoadMoreListener {
            // The increment comes before the request, so the first scroll to the bottom asks for
            // page 2; page 1 was loaded in onResume.
            page++
            getCompositionContentList(page){
                dealResult(page, it, compositionItemRecyclerView)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFirst){
            isFirst=false
            // Empties the adapter before page 1 is appended to it.
            compositionFragmentAdapter.clear()
            getCompositionContentList(1){
                dealResult(1, it, compositionItemRecyclerView)
            }
        }
    }

    /**
     * Only code 2000 counts as success, and any other code ends loading for that page. The
     * parameter shadows the field of the same name, so both calls pass the field in.
     */
    fun dealResult(page: Int, compositionListBean: CompositionListBean,compositionItemRecyclerView:LRecyclerView) {
        if (compositionListBean.code == 2000) {
            compositionFragmentAdapter.addAll(compositionListBean.`data`)
            // If the first page has fewer than pageSize items, 20 is reported to refreshComplete.
            // Otherwise the actual count is reported, for example 20 for a full later page or 7
            // for a short one. A null data list counts as 0.
            if (page==1&&compositionListBean.`data`?.size?:0<pageSize){
                compositionItemRecyclerView.refreshComplete(20)
            }else{
                compositionItemRecyclerView.refreshComplete(compositionListBean.`data`?.size?:0)
            }
        }else{
            // first page failed: show the empty view; later pages: stop loading more
            if (page==1){
                emptyViewHHH.visibility= View.VISIBLE
                // Every type except EXAMPLE gets the materials wording.
                tvEmptyContent.text=if (compositionType == CompositionEnum.EXAMPLE){
                                        "老师还没有提供可参考的范文"
                                    }else{
                                        "老师还没有提供可参考的素材"
                                    }
            }else{
                // A failed later page finishes the loading state and marks the list as having no
                // more data, so further scrolling requests no more pages.
                compositionItemRecyclerView.refreshComplete(1)
                compositionItemRecyclerView.setNoMore(true)
            }

        }
    }
    private fun getCompositionContentList(
        page: Int,
        deal: (CompositionListBean) -> Unit
    ) {
        val params: MutableMap<String, String> = HashMap()
        // requireContext throws if the fragment is detached, so this must run while the fragment
        // is attached. The credentials are read from shared preferences.
        params["uid"] = SharepUtils.getUserUSER_ID(requireContext())
        params["key"] = SharepUtils.getUserUSER_KEY(requireContext())
        params["cid"] = cid.toString()
        params["page"] = page.toString()
        params["subject"] = subject
        params["pagesize"] = pageSize.toString()
        val headers: MutableMap<String, String> = HashMap()
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"
        // Only EXAMPLE uses the example endpoint. Every other type, including Material, uses the
        // other list URL.
        val url = if (compositionType == CompositionEnum.EXAMPLE){
            NetConfig.COMPOSITION_LIST_EXAMPLE
        }else{
            NetConfig.COMPOSITION_LIST_MATERIA
        }
        OkHttpUtils.get()
            .url(url)
            .params(params)
            .headers(headers)
            .build()
            .execute(object : StringCallback() {
                override fun onError(
                    call: Call,
                    e: Exception,
                    id: Int
                ) {
                    // Uses the application context, and skips the toast if the fragment is
                    // already detached when the callback runs.
                    this@CompositionListFragment.context?.applicationContext?.let {
                        ToastUtil.showShort(
                            it,
                            "网络连接失败，请稍后再试~"
                        )
                    }
                }

                override fun onResponse(
                    response: String,
                    id: Int
                ) {
                    // The raw response string is parsed into a CompositionListBean and passed
                    // straight to deal.
                    val compositionListBean = Gson().fromJson(response, CompositionListBean::class.java)
                    deal(
                        compositionListBean
                    )
                }

            })
    }
}
