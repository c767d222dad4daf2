/*
 * Decides whether the user may open a listening-exam item and, when not, sends them to purchase. A
 * bought item or a passing SVip check is granted at once. Otherwise determinePurchase offers to
 * spend one free trial in a confirm dialog and charges it through deduct, while
 * determinePurchaseStart only checks whether trials are allowed. deduct turns a callback-based GET
 * into a suspending call that returns the parsed CommonData. showBuyDialog is the shared fallback
 * that opens BuyActivity for a result, and every dialog here expects the context to be an
 * Activity.
 */
package com.jalririo.yingyudiandu.listeningexam.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.bean.CommonData
import com.jalririo.yingyudiandu.listeningexam.bean.GoodListBean
import com.jalririo.yingyudiandu.me.api.GetSVipInfo
import com.jalririo.yingyudiandu.pay.BuyActivity
import com.jalririo.yingyudiandu.pay.GoodsInfoBean
import com.jalririo.yingyudiandu.utils.HttpUtils
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Reports access through callback. isFree equal to 1 means the item allows trials, freeCount is
 * the user's remaining trials and totalFreeCount is shown beside it in the prompt. vcount is sent
 * as the v parameter of the deduct request.
 */
fun determinePurchase(
    context: Context,
    isBuy: Int,
    isFree: Int,
    totalFreeCount: Int,
    freeCount: Int,
    dataBean: GoodListBean.Data,
    vcount:Int,
    callback: (Boolean) -> Unit
) {
    if (isBuy == 1 || GetSVipInfo.judgeSVipInfo(context)) {
        callback(true)
    }else{
        if (isFree == 1) {
            // When freeCount is 0 or below, the trial prompt is skipped and the user goes to
            // purchase with requestCode 2.
            if (freeCount > 0) {
                // The cast needs an activity that owns a lifecycleScope, so the request launched
                // below is cancelled if that activity is destroyed.
                val activity = context as ComponentActivity

                val dialog = AlertDialog.Builder(context as Context)
                    .setContentView(R.layout.dialog_ai_diandu)
                    .setText(R.id.buyactivity_sure, "确认")
                    .setText(R.id.buyactivity_cancel, "取消")
                    .setText(
                        R.id.buyactivity_sure_aler_tv1,
                        "每人共有" + totalFreeCount + "次免费试用评测的机会，你还有" + freeCount + "次，当前试用将消耗1次，是否试用?"
                    )
                    .show()
                dialog.setCancelable(false)
                dialog.setOnClickListener(R.id.buyactivity_sure,
                    View.OnClickListener {
                        // The request runs on the IO dispatcher. deduct suspends until the server
                        // answers and rethrows any request or parse failure here.
                        activity.lifecycleScope.launch(Dispatchers.IO) {

                            val data = deduct(context,vcount);

                            // Dialogs and the caller's callback touch the UI, so the result is
                            // handled on the main thread.
                            withContext(Dispatchers.Main){

                                when(data.code){
                                    1001 -> {
                                        //未登录
                                        HttpUtils.AgainLogin2()
                                        HttpUtils.showExitLoginDialog(
                                            context as Activity?,
                                            "请先登录",
                                            3
                                        )
                                    }
                                    2099 -> {
                                        //2099 账号在其他设备登录，请重新登录
                                        HttpUtils.AgainLogin2()
                                        HttpUtils.showExitLoginDialog(
                                            context as Activity?,
                                            "检测到账号在其他设备登录，请重新登录",
                                            3
                                        )
                                    }
                                    // 2000 is the only code that grants access after a deduction.
                                    // Any other code not matched above shows the server's message
                                    // in the purchase dialog.
                                    2000 -> {
                                        callback(true)
                                    }
                                    else -> {
                                        showBuyDialog(data.msg,context,dataBean, 2)
                                    }
                                }
                            }

                        }


                        // The confirm dialog closes straight away, before the deduction answers,
                        // and the outcome arrives later through the coroutine.
                        dialog.dismiss();
                    })
                dialog.setOnClickListener(
                    R.id.buyactivity_cancel,
                    View.OnClickListener {
                        // Declining the trial closes the dialog and finishes the host activity.
                        dialog.dismiss(); (context as ComponentActivity).finish()
                    })


            } else {
                showBuyDialog("你的试用次数已用完，请购买后使用",context,dataBean, 2)
            }
        } else {
            // Items whose isFree is not 1 go to purchase with requestCode 1, which keeps this case
            // apart from the used-up-trial case.
            showBuyDialog("当前题目不支持试用，请购买后使用",context,dataBean, 1)

        }
    }
    callback(false)
}
/**
 * Checks access without spending a trial. It invokes callback exactly once: true for bought, SVip
 * or trial-enabled items, or false after showing the purchase dialog.
 */
fun determinePurchaseStart(
    context: Context,
    isBuy: Int,
    isFree: Int,
    dataBean: GoodListBean.Data,
    callback: (Boolean) -> Unit
) {

    if (isBuy == 1 || GetSVipInfo.judgeSVipInfo(context)){
        callback(true)
    }else{
        if (isFree==1){
            callback(true)
        }else{
            showBuyDialog("当前题目不支持试用，请购买后使用",context,dataBean, 1)
            callback(false)
        }
    }

}



  // Suspends until the deduct request's callback reports a result or an error
  private suspend fun deduct(context: Context,vcount:Int): CommonData {

      var url: String = NetConfig.NEW_LISTENING_EXAM_DEDUCT
      var map = HashMap<String,String>()
      map["APP-Key"] = "APP-Secret"
      map["APP-Secret"] = "APP-Secret"
      var map1 = HashMap<String,String>() as MutableMap<String, String>;
      // The server identifies the user by the stored id and key, with vcount passed as v.
      map1.put("uid", SharepUtils.getUserUSER_ID(context))
      map1.put("key", SharepUtils.getUserUSER_KEY(context))
      map1.put("v",vcount.toString())

      // suspendCoroutine bridges the OkHttp callback, so whichever of onError or onResponse fires
      // resumes the caller with a value or an exception.
      return suspendCoroutine { continuation ->
          OkHttpUtils.get().url(url).headers(map).params(map1).build().execute(object : StringCallback() {
              override fun onError(call: Call, e: Exception, id: Int) {
                  continuation.resumeWith(Result.failure(e))
              }

              override fun onResponse(response: String, id: Int) {
                  val gson = Gson()
                  try {
                      // Malformed JSON makes Gson throw, and the catch passes that exception to
                      // the suspended caller instead of letting it escape the callback.
                      val data: CommonData = gson.fromJson(response, CommonData::class.java)
                      continuation.resume(data)
                  } catch (e: Exception) {
                      continuation.resumeWithException(e)
                  }
              }

          })
      }
  }


 /**
  * requestCode comes back to the calling activity's onActivityResult, which lets it tell which
  * check sent the user to purchase.
  */
 private fun showBuyDialog(msg: String, context: Context, dataBean: GoodListBean.Data,requestCode:Int) {

     val dialog = AlertDialog.Builder(context)
         .setContentView(R.layout.dialog_ai_diandu)
         .setText(R.id.buyactivity_sure, "去购买")
         .setText(R.id.buyactivity_cancel, "取消")
         .setText(
             R.id.buyactivity_sure_aler_tv1,
             msg
         ).show()
     dialog.setCancelable(false)
     dialog.setOnClickListener(R.id.buyactivity_sure, View.OnClickListener {
         val intent: Intent = Intent(context, BuyActivity::class.java)
         val bundle = Bundle()
         val buyInfo = GoodsInfoBean()
         buyInfo.goods_id = dataBean.id.toString()
         buyInfo.goods_famous = dataBean.img
         buyInfo.goods_type = 7
         buyInfo.goods_lifespan = dataBean.days
         buyInfo.goods_price_yuan = dataBean.price
         // The yuan price is scaled by 100 as a float, so a price of "12.5" gives the string
         // "1250.0".
         buyInfo.goods_price_point = (dataBean.price.toFloat() * 100) .toString()
         var jiKaoInfo = GoodsInfoBean.JiKaoInfo()
         jiKaoInfo.name = dataBean.name
         buyInfo.jiKaoInfo = jiKaoInfo
         // BuyActivity receives the whole GoodsInfoBean as JSON under goods_info_json, including
         // the item name nested in jiKaoInfo.
         bundle.putString("goods_info_json", Gson().toJson(buyInfo))
         intent.putExtras(bundle)
         (context as Activity).startActivityForResult(intent,requestCode)
         dialog.dismiss()
     })
     dialog.setOnClickListener(
         R.id.buyactivity_cancel,
         View.OnClickListener {
             // Cancelling the purchase also finishes the host activity, so the user leaves the
             // locked content.
             dialog.dismiss(); (context as Activity).finish()
         })

}
