/*
 * Shows a 4-column grid of voices fetched from PAISHU_VOICE_LIST and forwards a tapped voice to
 * the host, together with the position last passed to setVoiceId. The host must implement
 * OnFragmentVoiceChangeListener. setVoiceId stores the selection state (voiceId, share_id, text,
 * status) and refreshes the adapter only once a context exists. Otherwise onViewCreated performs
 * the load with the stored values. The fetched list is cached in data, so later calls rebind the
 * adapter without a request.
 */
package com.jalririo.yingyudiandu.diandubook2.fragment

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.diandubook2.adapter.PaishuVoiceAdapter
import com.jalririo.yingyudiandu.diandubook2.bean.PaishuVoideBean
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils

import java.util.ArrayList
import java.util.HashMap

import okhttp3.Call

class Menu3Fragment : Fragment(R.layout.fragment_paishumenu_3) {

    private var voiceId: Int = 0
    private var share_id = ""
    private var text = ""
    private var status = "1"
    private var position: Int = 0

    private var listener: OnFragmentVoiceChangeListener? = null

    /**
     * Creation is lazy so that context is read at first use, which is after attach.
     */
    private val paishuVoiceAdapter by lazy {
        PaishuVoiceAdapter(context) {
            // position is read when the tap happens, so the most recent setVoiceId value is sent.
            listener?.onFragment3Changed(position, it)
        }
    }

    private var data: ArrayList<PaishuVoideBean.Data> = ArrayList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as OnFragmentVoiceChangeListener
    }

    private fun getVoiceList() {
        // A non-empty cache skips the request. An empty result from the server leaves the cache
        // empty, so each call then fetches again.
        if (data.isNotEmpty()) {
            this.paishuVoiceAdapter.setVoiceId(voiceId, share_id, text, status)
            this.paishuVoiceAdapter.setDataList(data)
        } else {
            // The user id and key are read from shared preferences as query parameters.
            val params: MutableMap<String, String> = HashMap()
            params["uid"] = SharepUtils.getUserUSER_ID(context)
            params["key"] = SharepUtils.getUserUSER_KEY(context)

            val heanders = HashMap<String, String>()
            heanders["APP-Key"] = "APP-Secret"
            heanders["APP-Secret"] = "APP-Secret"

            OkHttpUtils.get()
                .url(NetConfig.PAISHU_VOICE_LIST)
                .params(params)
                .headers(heanders)
                .build()
                .execute(object : StringCallback() {
                    override fun onError(call: Call, e: Exception, id: Int) {
                        // The safe call handles a response that arrives after the fragment has
                        // detached.
                        ToastUtil.showShort(context?.applicationContext, "获取配音列表失败")
                    }

                    override fun onResponse(response: String, id: Int) {
                        val paishuVoiceBean = Gson().fromJson(response, PaishuVoideBean::class.java)
                        // Any code other than 2000 leaves the list and adapter unchanged, with no
                        // message.
                        if (paishuVoiceBean.code == 2000) {

                            data = paishuVoiceBean.data as ArrayList<PaishuVoideBean.Data>

                            // The selection is set before setDataList, so rows already have it
                            // when they bind.
                            paishuVoiceAdapter.setVoiceId(voiceId, share_id, text, status)

                            paishuVoiceAdapter.setDataList(paishuVoiceBean.data)
                        }
                    }
                })
        }
    }

    fun setVoiceId(
        position: Int,
        voiceId: Int,
        share_id: String,
        text: String,
        status: String
    ) {
        this.position = position
        this.voiceId = voiceId
        this.share_id = share_id
        this.text = text
        this.status = status

        // Before attach there is no context. onViewCreated later calls getVoiceList with the
        // fields stored here.
        if (context != null) {
            getVoiceList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerviewVoice = view.findViewById<RecyclerView>(R.id.recyclerviewVoice)

        //设置layoutManager
        recyclerviewVoice.layoutManager = GridLayoutManager(context, 4)
        //设置适配器
        recyclerviewVoice.adapter = paishuVoiceAdapter

        // This runs after the adapter is attached, showing either the cached list or the fetched
        // one.
        getVoiceList()
    }

    interface OnFragmentVoiceChangeListener {
        fun onFragment3Changed(id: Int, voice_id: Int)
    }

    companion object {

        @JvmStatic
        fun newInstance(): Menu3Fragment {
            return Menu3Fragment()
        }
    }
}
