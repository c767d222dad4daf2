/*
 * Fetches a book's page list, its table of contents and the note and picture content of single
 * pages over HTTP GET. Each JSON response is parsed with Gson and passed to a callback from the
 * caller. getBookContent must succeed before initTopAndBottom is called, because it fills the
 * private page list that the later methods index into. Every page entry is first reset to have no
 * picture and no content. initTopAndBottom then fills one page at a time, and only when that page
 * has no partdata yet.
 */
package com.jalririo.yingyudiandu.englishreadingaliyun.viewmodel

import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.englishreading.bean.AllPageDataBean
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import okhttp3.Call

class ReadingALiYunContentViewModel : ViewModel() {
    /**
     * Holds the last parsed page-list response; it is set on every response, even when its code is
     * not 2000.
     */
    lateinit var allPageData : AllPageDataBean
    /**
     * Same list object as allPageData.data after a 2000 response; its entries are changed in
     * place, so the changes show through allPageData as well.
     */
    private lateinit var allPageList : List<AllPageDataBean.DataBean>
    lateinit var homeUnitNewBean : HomeUnitNewBean

    fun getBookContent(params : Map<String,String> = HashMap(),callback : (AllPageDataBean) -> Unit){
        val headers = HashMap<String,String>()
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"
        OkHttpUtils.get().url(NetConfig.BOOK_ALLPAGE_ALI).params(params).headers(headers).build()
            .execute(object : StringCallback() {
                override fun onResponse(response: String, id: Int) {
                    allPageData = Gson().fromJson(response, AllPageDataBean::class.java)
                    // Only code 2000 runs the reset and the callback; any other code leaves
                    // allPageList unchanged and the caller is never notified.
                    if (allPageData.code == 2000) {
                        allPageList = allPageData.data
                        for (i in 0 until allPageList.size) {
                            // Each entry stores its own index, so the third page gets page_prev 2.
                            allPageList[i].page_prev = i
                            allPageList[i].pic = ""
                            allPageList[i].isContent = false
                            allPageList[i].pic_note = ""
                        }
                        callback(allPageData)
                    }
                }

                // A failed request is reported with a toast; the callback is not called.
                override fun onError(call: Call, e: Exception, id: Int) {
                    ToastUtil.showShort(MyApplication.getContext(), "网络连接失败,请稍后再试")
                }

            })
    }

    fun getMuLuData(params : Map<String,String> = HashMap(),callback : (HomeUnitNewBean) -> Unit){
        val headers = HashMap<String,String>()
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"
        OkHttpUtils.get().url(NetConfig.HOME_UNIT_NEW_ALI).params(params).headers(headers).build().execute(object :
            StringCallback(){
            override fun onResponse(response: String, id: Int) {
                homeUnitNewBean = Gson().fromJson(response,HomeUnitNewBean::class.java)
                // The callback runs for every parsed response, with no code check, unlike
                // getBookContent.
                callback(homeUnitNewBean)
            }

            override fun onError(call: Call, e: Exception, id: Int) {
            }

        })
    }

    /**
     * Reports true only after a page without partdata has been loaded; a page that is already
     * loaded reports false at once and sends no request. pos must be a valid index into the list
     * that getBookContent filled.
     */
    fun initTopAndBottom(pos : Int,params : Map<String,String> = HashMap(),callback : (Boolean) -> Unit){
        if (allPageList[pos].partdata == null){
            initDataByAllPage(pos,params){
                callback(true)
            }
        }else{
            callback(false)
        }
    }

    /**
     * Loads the note and picture content of the page at [num] and stores it in that page's entry.
     */
    private fun initDataByAllPage(num : Int,params : Map<String,String> = HashMap(),callback : () -> Unit){
        val headers = HashMap<String,String>()
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"
        OkHttpUtils.get().url(NetConfig.CONTENT_NOTEPIC).headers(headers).params(params).build().execute(object : StringCallback(){
            override fun onResponse(response: String, id: Int) {
                val notePic = Gson().fromJson(response, NotePicContentBean::class.java)
                // On any other code, neither the entry nor the callback is touched, so the
                // callback of initTopAndBottom never fires for that page.
                if (notePic.code == 2000){
                    allPageList[num].isContent = true
                    val partData = notePic.data
                    // Setting partdata marks the page as loaded, so later initTopAndBottom calls
                    // for num skip the request.
                    allPageList[num].partdata = partData
                    allPageList[num].pic_main_id = partData.pic_main_id
                    allPageList[num].pic = partData.pic
                    allPageList[num].pic_note = partData.pic_note
                    allPageList[num].add_page = partData.add_page
                    allPageList[num].isShowToast = false

                    callback()
                }
            }

            override fun onError(call: Call, e: Exception, id: Int) {
                ToastUtil.showShort(MyApplication.getContext(), "网络连接失败,请稍后再试")
            }

        })
    }
}
