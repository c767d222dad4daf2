/*
 * Receives speech-evaluation callbacks, and only onResult and onError do any work. On the final
 * result it hides the loading view and parses the XML result into a Result. For a stored user id
 * it also saves a usage record as JSON, and it calls util.Buyspokentest() when judgeSVipInfo
 * returns false. It then hands the parsed Result to AliStyleGenduUtil to switch the UI and draw
 * the score. Errors show a toast and dismiss the bottom sheet.
 */
package com.jalririo.yingyudiandu.englishreading.utils

import android.os.Bundle

import com.iflytek.cloud.EvaluatorListener
import com.iflytek.cloud.EvaluatorResult
import com.iflytek.cloud.SpeechError
import com.jalririo.yingyudiandu.bean.GetHostBean
import com.jalririo.yingyudiandu.bean.UserRecord
import com.jalririo.yingyudiandu.englishreadingaliyun.weight.ALiYunLoading
import com.jalririo.yingyudiandu.iflytek.util.Utils
import com.jalririo.yingyudiandu.iflytek.xml.Result
import com.jalririo.yingyudiandu.iflytek.xml.XmlResultParser
import com.jalririo.yingyudiandu.me.api.GetSVipInfo
import com.jalririo.yingyudiandu.utils.JsonFileUtils
import com.jalririo.yingyudiandu.utils.StringUtils
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.share.SharepUtils

import java.util.concurrent.atomic.AtomicReference

class FollowReadEvaluatorListener(
    private val isChinese: Boolean,
    private val cepingText: AtomicReference<String?>,
    private val util: AliStyleGenduUtil
) :
    EvaluatorListener {
    override fun onResult(evaluatorResult: EvaluatorResult, isLast: Boolean) {
        // Results with isLast false are ignored, so all of this runs once, on the final chunk.
        if (isLast) {
            ALiYunLoading.hide()
            val resultString = evaluatorResult.resultString //获取XML结果
            val resultParser = XmlResultParser() //解析xml
            val resultBean: Result
            //识别中文
            if (isChinese) {
                // The Chinese parse also receives the current text held in the shared cepingText
                // reference, read at the moment the result arrives.
                resultBean = resultParser.parse(resultString, cepingText.get(), false, false)
            } else {
                resultBean = resultParser.parse(resultString, false)
            }
            val userUSER_ID = SharepUtils.getUserUSER_ID(util.context)
            // No usage record is written when no user id is stored.
            if (StringUtils.isNotEmpty(userUSER_ID)) {
                //记录用户数据
                val userRecord = UserRecord()
                userRecord.uid = userUSER_ID
                userRecord.type = "3"
                userRecord.value = "1"
                userRecord.datetime = Utils.getCurrentTimeByPattern("yyyyMMdd")
                userRecord.version = SystemUtil.getAppVersion(util.context)
                userRecord.setting = "online"
                userRecord.app_name = GetHostBean.Urls.getInstance().k_appName
                userRecord.cv = SystemUtil.getAppCodeVersion().toString()
                userRecord.from = "android"
                JsonFileUtils.createJson(util.context, userRecord, true, false)
            }
            if (!GetSVipInfo.judgeSVipInfo(util.context)) {
                util.Buyspokentest()
            }

            util.changePingCeUi(true)
            // The UI is switched to its result state before the score is computed and drawn from
            // resultBean.
            util.computeAndDrawScore(resultBean)
        }
    }

    /**
     * Every evaluator error is shown as the same network-failure message, whatever its code.
     */
    override fun onError(error: SpeechError) {
        ToastUtil.showShort(
            util.context.applicationContext,
            "网络连接失败,请稍后再试"
        )
        util.bottomSheetDialog.dismiss()
    }

    override fun onBeginOfSpeech() {

    }

    override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle) {

    }

    override fun onVolumeChanged(volume: Int, data: ByteArray) {
    }

    override fun onEndOfSpeech() {
    }

}
