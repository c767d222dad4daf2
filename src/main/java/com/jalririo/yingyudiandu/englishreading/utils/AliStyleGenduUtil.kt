/*
 * Runs a bottom-sheet read-after-me session. It lists the parts with non-empty English text passed
 * to initBottomSheetDialogPingCe, plays a part's audio when it is tapped, and records the user
 * while the record button is held, scoring the speech with the iFlytek SpeechEvaluator. A
 * main-looper handler turns touch and permission events into numbered messages, so the long-press
 * timer and the stop and reset steps run on the main thread in message order. Count responses and
 * the local book and add-on prices set a shared-preference flag; when it reads "1", a press calls
 * back to the host instead of recording. Totals at or above the user's best, the ranking's last
 * score and 60 have their WAV uploaded to Aliyun OSS, then posted to the ranking endpoint.
 * initBottomSheetDialogPingCe must run first, because it assigns the lateinit views and adapters
 * that every other method reads.
 */
package com.jalririo.yingyudiandu.englishreading.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.iflytek.cloud.EvaluatorListener
import com.iflytek.cloud.SpeechConstant
import com.iflytek.cloud.SpeechEvaluator
import com.lzx.starrysky.StarrySky
import com.umeng.umcrash.UMCrash
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.bean.GetHostBean
import com.jalririo.yingyudiandu.bean.IntegralBean
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean
import com.jalririo.yingyudiandu.englishreadingaliyun.adapter.ReadingALiYunPingCeAdapter
import com.jalririo.yingyudiandu.englishreadingaliyun.adapter.ReadingALiYunScoreAdapter
import com.jalririo.yingyudiandu.englishreadingaliyun.adapter.ScoreBean
import com.jalririo.yingyudiandu.englishreadingaliyun.weight.ALiYunLoading
import com.jalririo.yingyudiandu.englishreadingaliyun.weight.ALiYunTip
import com.jalririo.yingyudiandu.englishreadingaliyun.weight.ALiYunToast
import com.jalririo.yingyudiandu.englishreadingaliyun.weight.FixedHeightBottomSheetDialog
import com.jalririo.yingyudiandu.iflytek.bean.CepingUser
import com.jalririo.yingyudiandu.iflytek.ui.CepingRankActivity
import com.jalririo.yingyudiandu.iflytek.xml.Result
import com.jalririo.yingyudiandu.me.api.GetSVipInfo
import com.jalririo.yingyudiandu.pay.BuyActivity
import com.jalririo.yingyudiandu.pay.GoodsInfoBean
import com.jalririo.yingyudiandu.utils.FileUtils
import com.jalririo.yingyudiandu.utils.HttpUtils
import com.jalririo.yingyudiandu.utils.OssUtils
import com.jalririo.yingyudiandu.utils.StringUtils
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.Util
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok
import com.jalririo.yingyudiandu.utils.share.SharepUtils
import com.galvirex.upload.utils.AppUtils

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

import kotlin.math.roundToInt
import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Call

/**
 * Holds the state of one sheet. mContext must be an Activity whenever a purchase page is opened,
 * because startBuyPage and startVasBuyPage cast it.
 */
class AliStyleGenduUtil(mContext: Context) {
    /**
     * Handle of the latest OSS upload; each updateOss call replaces it.
     */
    private var task:OSSAsyncTask<PutObjectResult>? = null
    /**
     * Lowest score currently on the ranking for the selected part. UserScore fills it and resets
     * it to 0 before each lookup, and a new total must reach it to be uploaded.
     */
    private var score_ranklast = 0
    /**
     * The user's own stored best for the selected part, also loaded by UserScore.
     * computeAndDrawScore uploads only when the new total is at least this value.
     */
    private var selfscore = 0
    private lateinit var readingALiYunScoreAdapter: ReadingALiYunScoreAdapter
    private lateinit var readingALiYunPingCeAdapter: ReadingALiYunPingCeAdapter
    /**
     * True from ACTION_DOWN until message 2 or 3 resets it. ACTION_UP reads it to choose between a
     * normal stop (2) and the press-and-hold hint (3).
     */
    private var canVoice = false
    internal val context: Context = mContext
    private var goodsBookInfoBean = GoodsInfoBean()
    private var goodsVasInfoBean = GoodsInfoBean()
    /**
     * Selects the Chinese or English evaluator settings in setParams and the score scale in
     * computeAndDrawScore.
     */
    private var isChinese = false
    /**
     * One evaluator is reused for every recording. setParams rewrites its parameters before each
     * start, and the handler and the buttons stop it.
     */
    private var mIse: SpeechEvaluator = SpeechEvaluator.createEvaluator(mContext) { }
    private lateinit var relativelayoutPingCe: RelativeLayout
    internal lateinit var relativelayoutLoading: RelativeLayout
    internal lateinit var linearlayoutBottom: LinearLayout
    internal lateinit var relativelayoutResult: RelativeLayout
    private lateinit var textViewTitle: TextView
    private lateinit var viewGenDu: View
    private lateinit var textviewScore: TextView
    private lateinit var textviewFluencyScore: TextView
    private lateinit var textviewAccuracyScore: TextView
    private lateinit var textviewIntegrityScore: TextView
    internal lateinit var bottomSheetDialog: FixedHeightBottomSheetDialog
    /**
     * Set when the record permission is not yet granted at the time of checkPermission. The grant
     * that follows clears it and starts no recording, so only a later press records.
     */
    private var isFirstPermission = false
    /**
     * Server token from the last count response, sent back as v by Buyspokentest.
     */
    private var vnum = ""
    private var is_huiyuan = false
    /**
     * Time of the last successful rank upload in ms. The rank button sends now minus this as time,
     * so before any upload it sends the full current epoch time.
     */
    private var uploadtime:Long = 0
    /**
     * Prices and bought flags are kept as strings, where "0" means free or not bought;
     * needBuyBook, needBuyVas and the count handlers compare against "0".
     */
    private var book_price="0"
    private var hasbuy="0"
    private var vas_price = "0"
    private var vas_buy = "0"
    /**
     * Remaining count and expire_time text. They are reported to the host through callBack when
     * the sheet closes and when a press is blocked.
     */
    private var spoken_count = "0"
    private var spoken_days = "0"
    private val oss: OSS = OssUtils.initOss(mContext)
    /**
     * Base folder for recorded WAV files, computed once on first use by JiuyinPathProvider.
     */
    private val pub_path: String by lazy(JiuyinPathProvider(mContext))
    /**
     * Message codes: 1 runs the permission check that starts recording, 2 stops recording and
     * resets the button, 3 resets the button and shows a press-and-hold hint, and 4 plays the
     * audio of the part at arg1. Senders clear pending messages first, so a release cancels a
     * start that ACTION_DOWN scheduled.
     */
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    checkPermission()
                }
                2 -> {
                    // Stops only a running session, so a quick tap that never reached message 1
                    // only resets the button here.
                    if (mIse.isEvaluating) {
                        mIse.stopEvaluating()
                    }
                    ALiYunLoading.hide()
                    canVoice = false
                    viewGenDu.setBackgroundResource(R.drawable.background_bg_banyuan_100dp_aliyun)
                }
                3 -> {
                    ALiYunLoading.hide()
                    canVoice = false
                    viewGenDu.setBackgroundResource(R.drawable.background_bg_banyuan_100dp_aliyun)
                    // Shown when the release did not follow a normal press, telling the user to
                    // press and hold.
                    val aLiYunToast = ALiYunToast.makeText(context,"录音请长按",Toast.LENGTH_SHORT)
                    aLiYunToast.show(bottomSheetDialog.window)
                }
                4 -> {
                    StarrySky
                        .with()
                        .playMusicByUrl((readingALiYunPingCeAdapter.dataList[msg.arg1] as NotePicContentBean.Data.Pic_part).audiooss)
                    // Stored step, default 5, mapped to step / 10 + 0.5 for onDerailleur, so 5
                    // gives 1.0 and 10 gives 1.5.
                    val aliseekbarprogress = SharepUtils.getInt(context,"aliseekbarprogress",5);
                    StarrySky.with().onDerailleur(false, aliseekbarprogress / 10f + 0.5f)
                }
            }
        }
    }
    /**
     * Id of the part whose score lookup was started last.
     */
    private var mCurrentspoken_id = ""

    /**
     * Reached through message 1, half a second into a press. Recording starts only in onGranted,
     * and only when all requested permissions are granted, the press was not the one that raised
     * the first prompt, and a part is selected.
     */
    fun checkPermission() {
        val isGranted =
            XXPermissions.isGranted(context, Manifest.permission.RECORD_AUDIO)

        if (!isGranted) {
            isFirstPermission = true
        }
        XXPermissions.with(context)
            .permission(Manifest.permission.RECORD_AUDIO)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    if (all) {
                        if (isFirstPermission) {
                            isFirstPermission = false
                            return
                        }
                        // -1 means no part is selected, for example after the back button; nothing
                        // is recorded then.
                        val position = readingALiYunPingCeAdapter.positionSelected
                        if (this@AliStyleGenduUtil::viewGenDu.isInitialized && position != -1) {
                            setParams(isChinese,position)
                            // The grey background and the loading overlay mark an active recording
                            // until message 2 or 3 restores them.
                            viewGenDu.setBackgroundResource(R.drawable.background_bg_banyuan_100dp_aliyun_hui)
                            val aLiYunLoading =
                                ALiYunLoading.makeText(context, "录音中，松开确定")
                            aLiYunLoading.show(bottomSheetDialog.window)
                        }
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // Drops any pending start and runs the normal stop, so the button returns to
                    // idle and canVoice becomes false.
                    handler.removeCallbacksAndMessages(null)
                    handler.sendEmptyMessage(2)
                    // never is true when the system will no longer prompt, so the user gets a
                    // dialog that opens the system settings instead of a retry toast.
                    if (never) {
                        showSettingTestDialog(permissions)
                    } else {
                        val aLiYunToast =
                            ALiYunToast.makeText(context, "获取录音授权失败，请尝试授权", Toast.LENGTH_SHORT)
                        aLiYunToast.show(bottomSheetDialog.window)
                    }
                }
            })
    }
    /**
     * Two-button dialog: confirm opens the app permission settings for the denied permissions, and
     * cancel only closes it.
     */
    private fun showSettingTestDialog(permissions: List<String>) {
        val dialog =
            AlertDialog.Builder(context).setContentView(R.layout.payactivity_rechargealert)
                .setText(R.id.buyactivity_sure, "确定")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要录音权限，请您前往系统设置进行开启。")
                .show()
        dialog.setOnClickListener(R.id.buyactivity_sure) { v ->
            XXPermissions
                .startPermissionActivity(context, permissions)
            dialog.dismiss()
        }
        dialog.setOnClickListener(R.id.buyactivity_cancel) { v -> dialog.dismiss() }
    }

    /**
     * Prepares and starts one evaluation for the part at position. The text sits in an
     * AtomicReference handed to FollowReadEvaluatorListener, so any [content] header added below
     * is in the same reference the listener holds.
     */
    private fun setParams(isChinese: Boolean, position: Int) {
        val inputText = AtomicReference<String?>(readingALiYunPingCeAdapter.dataList[position].english)
        val mEvaluatorListener: EvaluatorListener =
            FollowReadEvaluatorListener(isChinese, inputText, this)
        val spoken_type = readingALiYunPingCeAdapter.dataList[position].spoken_type.toString()
        // The category defaults to read_sentence. spoken_type 1 keeps it, 2 switches Chinese texts
        // of 100 or more characters to read_chapter, and any other type sets it empty. English
        // texts of type 1 or 2 get a [content] header line; for example, an English type 2 text
        // "Hi there" becomes "[content]\nHi there" and is evaluated as read_sentence.
        var mLastText = "read_sentence"
        if (spoken_type.equals("1")) {
            //句子/段落
            if (!isChinese) {
                inputText.set("[content]\n" + inputText.get())
            }
        } else if (spoken_type.equals("2")) {
            //文章
            if (isChinese) {
                // Assumes the part's english text is not null.
                if (inputText.get()!!.length >= 100) {
                    mLastText = "read_chapter"
                }
            } else {
                inputText.set("[content]\n" + inputText.get())
            }
        } else {
            mLastText = ""
        }
        if (isChinese) {
            //中文
            mIse.setParameter("ent", "cn_vip")
            mIse.setParameter("group", "pupil")
            mIse.setParameter("language", "zh_cn")
        }else {
            //英文
            mIse.setParameter("ent", "en_vip")
            mIse.setParameter("language", "en_us")
        }
        mIse.setParameter("sub", "ise")
        mIse.setParameter("plev", "0")
        // 评测题型
        mIse.setParameter("category", mLastText)
        mIse.setParameter("text_encoding", "utf-8")
        // 前端点、后端点静音检测时长，单位ms
        mIse.setParameter("vad_bos", "5000")
        mIse.setParameter("vad_eos", "5000")
        mIse.setParameter("speech_timeout", "-1")
        mIse.setParameter("result_level", "complete")

        // 设置音频保存格式和路径
        mIse.setParameter("audio_format", "wav")
        // The file name includes the selected position, so each part writes its own WAV and a
        // retry on the same part reuses the same path. For example, position 3 gives msc/ise3.wav
        // under pub_path. computeAndDrawScore later reads this path back from the evaluator.
        mIse.setParameter(
            SpeechConstant.ISE_AUDIO_PATH,
            pub_path + "msc/ise" + readingALiYunPingCeAdapter.positionSelected + ".wav"
        )
        mIse.startEvaluating(inputText.get(), null, mEvaluatorListener)
    }

    /**
     * 计算分数，画出结果图
     */
    internal fun computeAndDrawScore(result: Result) {
        // Fills the four score views from the evaluator result, may upload the recording, and
        // builds the per-unit breakdown. English results are multiplied by 20 and Chinese ones are
        // used as they are. toInt truncates, so an English total of 4.39 gives 87.8 and shows as
        // 87.
        var multiplyBean = 1f
        if (isChinese) {
            multiplyBean = 1f
        }else{
            multiplyBean = 20f
        }
           val total_score: String = (result.total_score * multiplyBean).toInt().toString()
        var fluency_score = (result.fluency_score * multiplyBean).toInt().toString() + "%"
        var accuracy_score =( result.accuracy_score * multiplyBean).toInt().toString() + "%"
        var integrity_score =( result.integrity_score * multiplyBean).toInt().toString() + "%"
        textviewScore.text = total_score
        textviewFluencyScore.text = fluency_score
        textviewAccuracyScore.text = accuracy_score
        textviewIntegrityScore.text = integrity_score
        //判断分数，保存较高分数的音频，将其上传至阿里云,并计入排行榜
        if (total_score.toInt() >= selfscore && total_score.toInt() >= score_ranklast && total_score.toInt() >= 60) {
            // Reached only when the new total is at least the user's best, the ranking's last
            // score and 60. For example, 72 against 70 and 65 uploads, while 58 never does. The
            // type "2" and the empty record are passed through to the rank endpoint.
            val ise_audio_path = mIse.getParameter(SpeechConstant.ISE_AUDIO_PATH)
            val dataList = readingALiYunPingCeAdapter.dataList
            updateOss(
                ise_audio_path,
                total_score,
                dataList[readingALiYunPingCeAdapter.positionSelected].id.toString(),
                "2",
                ""
            )
        }
        // Breakdown: Chinese results give one entry per real syllable, and English results one
        // entry per word that has syllables. Words without syllables are skipped in both cases.
        val list: MutableList<ScoreBean> = ArrayList<ScoreBean>()
        for (sentence in result.sentences) {
            for (word in sentence.words) {
                val sylls = word.sylls
                if(sylls!=null&&sylls.size>0){
                    if (isChinese){
                        for (syll in word.sylls) {
                            if (StringUtils.isNotEmptypro(syll.content)) {
                                // sil, fil and silv syllables are left out of the breakdown.
                                if (syll.content != "sil" && syll.content != "fil" && syll.content != "silv") {
                                    // Per-syllable points: each phone whose dp_message is not 16
                                    // adds 3, 2 or 1 for perr_level_msg "1", "2" or "3", and 1
                                    // when the level is empty. Other non-empty levels add nothing.
                                    var fluency_score = 0
                                    for (phone in syll.phones) {
                                        if( !(phone.dp_message == 16)){
                                            val perr_level_msg = phone.perr_level_msg
                                            if (StringUtils.isNotEmptypro(perr_level_msg)) {
                                                when (perr_level_msg) {
                                                    "1" -> {
                                                        //添加轻微错误
                                                        fluency_score += 3
                                                    }
                                                    "2" -> {
                                                        //添加中度错误
                                                        fluency_score += 2
                                                    }
                                                    "3" -> {
                                                        //添加错误
                                                        fluency_score += 1
                                                    }
                                                }
                                            } else {
                                                //添加正确
                                                fluency_score += 1
                                            }
                                        }

                                    }
                                    val df = DecimalFormat("#.#", DecimalFormatSymbols(Locale.US))
                                    df.roundingMode = RoundingMode.HALF_UP
                                    // The average divides by every phone, skipped ones included.
                                    // For example, one phone at level "1" (3 points) and one with
                                    // no level (1 point) give 4 / 2 = 2.0.
                                    val result = fluency_score.toFloat() / syll.phones.size
                                    var resultscore = 0f

                                    // Only the exact averages 1, 1.5, 2, 2.5 and 3 map to the
                                    // bands [0,12.5), [12.5,37.5), [37.5,62.5), [62.5,87.5) and
                                    // [87.5,100). The value is drawn at random within the band and
                                    // rounded half-up to one decimal. Any other non-zero average
                                    // gives 100, and an average of 0 gives 0. So the 2.0 above
                                    // yields a value such as 48.3.
                                    if (result != 0.0f) {
                                        if (result == 1f) {
                                            val fluency_score = Random.nextDouble(0.0, 12.5)
                                            resultscore = df.format(fluency_score).toFloat()
                                        }else if (result == 1.5f) {
                                            val fluency_score = Random.nextDouble(12.5, 37.5)
                                            resultscore = df.format(fluency_score).toFloat()
                                        }
                                        else if (result == 2f) {
                                            val fluency_score = Random.nextDouble(37.5, 62.5)
                                            resultscore = df.format(fluency_score).toFloat()
                                        }
                                        else if (result == 2.5f) {
                                            val fluency_score = Random.nextDouble(62.5, 87.5)
                                            resultscore = df.format(fluency_score).toFloat()
                                        }
                                        else if (result == 3f) {
                                            val fluency_score = Random.nextDouble(87.5, 100.0)
                                            resultscore = df.format(fluency_score).toFloat()
                                        }
                                        else{
                                            resultscore = 100f
                                        }
                                    }
                                    // Snaps the one-decimal value to whole or half points by its
                                    // tenths digit: 7 or more rounds up, 4 to 6 gives .5, and
                                    // below 4 rounds down. For example, 48.3 becomes 48.0, 48.5
                                    // stays 48.5, and 48.8 becomes 49.0.
                                    var targetscore = 0f
                                    val remainder = resultscore * 10f % 10f
                                    if (remainder >= 7f) {
                                        //余数大于7
                                        targetscore = resultscore.toInt() + 1f
                                    } else if (remainder >= 4f) {
                                        //余数大于4小于7
                                        targetscore = resultscore.toInt() + 0.5f
                                    } else {
                                        //余数小于4
                                        targetscore = resultscore.toInt().toFloat()
                                    }
                                    // The label carries the snapped score as text, for example
                                    // "48.5".
                                    list.add(ScoreBean(syll.content, targetscore.toString()))
                                }
                            }
                        }
                    }
                    else{
                        // English words show the word score times 20, rounded to the nearest
                        // integer; for example, 3.46 gives 69.
                        list.add(
                            ScoreBean(
                                word.content,
                                (20 * word.total_score).roundToInt().toString()
                            )
                        )
                    }
                }
            }
        }
        // Replaces the whole breakdown on each result.
        readingALiYunScoreAdapter.setDataList(list)
    }

    /**
     * 是否需要购买本书
     */
    private fun needBuyBook(): Boolean {
        // True only when a price is set and is not "0", hasbuy is "0", and the user has no SVIP.
        // For example, price "12" with hasbuy "0" and no SVIP gives true, while hasbuy "1" gives
        // false.
        return if (StringUtils.isNotEmptypro(this.book_price) && this.book_price != "0" && this.hasbuy == "0" && !GetSVipInfo.judgeSVipInfo(this.context)) {
            true
        } else {
            false
        }
    }

    /**
     * 是否需要购买增值服务  需要判断是否是vip
     */
    private fun needBuyVas(): Boolean {
        // True when the user has no SVIP, the add-on is not bought, and its price is not "0". An
        // empty vas_price counts as priced here, unlike an empty book_price in needBuyBook.
        return if (!GetSVipInfo.judgeSVipInfo(this.context) && this.vas_buy == "0" && this.vas_price != "0") {
            true
        } else {
            false
        }
    }

    /**
     * 获取用户综合积分
     */
    private fun getUserIntegral() {
        // Loads the remaining counts for this session and sets the shared flags through
        // SharepUtils. A flag of "1" makes the record button call back to the host with 1 instead
        // of recording.
        val params = HashMap<String, String>()
        val userUSER_ID = SharepUtils.getUserUSER_ID(context)
        params["uid"] = userUSER_ID
        val userUSER_KEY = SharepUtils.getUserUSER_KEY(context)
        params["key"] = userUSER_KEY
        val headers = HashMap<String, String>()
        headers["APP-Key"] = "your-app-key-2"
        headers["APP-Secret"] = "your-app-secret"
        val url = NetConfig.SPOKENTEST_RESIDUALTIMES
        com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils.get()
            .url(url)
            .params(params)
            .headers(headers)
            .build()
            .execute(object :
                com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    ToastUtil.showShort(context.applicationContext,"网络连接失败,请稍后再试")
                    bottomSheetDialog.dismiss()
                }

                override fun onResponse(response: String, id: Int) {
//                此处查询用户积分结果，判断用户是否已经付费.才能点读
                    val gson = Gson()
                    val noteChapterPageSweptResultJsonBean =
                        gson.fromJson(response, IntegralBean::class.java)
                    val code = noteChapterPageSweptResultJsonBean.code
                    Log.e("AliStyleGenduUtilTAG", "util getUserIntegral:$response")
                    when (code) {
                        // On success it stores the token, count and days, then decides the flags.
                        // An expire_time above 0 unblocks and sets is_huiyuan true. Otherwise a
                        // positive count unblocks. When the count is used up, both prices "0"
                        // block, and a priced add-on or book blocks only while needBuyVas or
                        // needBuyBook still holds.
                        2000 -> {
                            vnum = noteChapterPageSweptResultJsonBean.data.v
                            spoken_count = noteChapterPageSweptResultJsonBean.data.cur_count
                            spoken_days = noteChapterPageSweptResultJsonBean.data.expire_time.toString()
                            // The count is parsed with toIntOrNull, and the elvis binds before <=,
                            // so a missing or non-numeric count is read as 0 and treated as used
                            // up. Example: expire_time 0, count "0", book_price "0", vas_price
                            // "30", vas_buy "0" and no SVIP lead to needBuyVas, and both flags
                            // become "1".
                            if (noteChapterPageSweptResultJsonBean.data.expire_time <= 0) {
                                //掌托费用到期
                                if (noteChapterPageSweptResultJsonBean.data.cur_count.toIntOrNull()?:0 <= 0) {
                                    //剩余次数用完，需判断是否需要购买
                                    if (book_price == "0") {
                                        if (vas_price == "0") {
                                            is_huiyuan = false
                                            // 本书价格0  增值服务价格0
                                            SharepUtils.setUserCepingTrue(context, "1")
                                            SharepUtils.setUserCepingIsbuy(context, "1")
                                        } else {
                                            // 本书价格0  增值服务价格非0，需要付年费
                                            if (needBuyVas()) {
                                                is_huiyuan = false
                                                //更新数据:true
                                                SharepUtils.setUserCepingTrue(context, "1")
                                                SharepUtils.setUserCepingIsbuy(context, "1")
                                            } else {
                                                is_huiyuan = false
                                                //更新数据:false
                                                SharepUtils.setUserCepingTrue(context, "0")
                                                SharepUtils.setUserCepingIsbuy(context, "0")
                                            }
                                        }
                                    } else {
                                        // 本书价格非0，需要按次数购买
                                        if (needBuyBook()) {
                                            //更新数据:true
                                            is_huiyuan = false
                                            SharepUtils.setUserCepingTrue(context,"1")
                                            SharepUtils.setUserCepingIsbuy(context, "1")
                                        } else {
                                            is_huiyuan = false
                                            //更新数据:false
                                            SharepUtils.setUserCepingTrue(context, "0")
                                            SharepUtils.setUserCepingIsbuy(context, "0")
                                        }
                                    }
                                } else {
                                    //更新数据 当前无需付费
                                    is_huiyuan = false
                                    SharepUtils.setUserCepingTrue(context, "0")
                                    SharepUtils.setUserCepingIsbuy(context, "0")
                                }
                            } else {
                                //掌托费用未到期
                                is_huiyuan = true
                                SharepUtils.setUserCepingTrue(context, "0")
                                SharepUtils.setUserCepingIsbuy(context, "0")
                            }
                        }
                        // 2099 forces a new login and closes the sheet.
                        2099 -> {
                            HttpUtils.AgainLogin()
                            bottomSheetDialog.dismiss()
                        }
                        else -> {
                            // Any other code shows the server message and blocks when the add-on
                            // or the book still has to be bought; otherwise it unblocks.
                            if(needBuyVas()){
                                //需购买增值服务
                                ToastUtil.showShort(context.applicationContext,noteChapterPageSweptResultJsonBean.msg)
                                SharepUtils.setUserCepingTrue(context, "1")
                                SharepUtils.setUserCepingIsbuy(context, "1")
                            }else if(needBuyBook()){
                                ToastUtil.showShort(context.applicationContext,noteChapterPageSweptResultJsonBean.msg)
                                SharepUtils.setUserCepingTrue(context, "1")
                                SharepUtils.setUserCepingIsbuy(context, "1")
                            }else{
                                //更新数据 当前无需付费
                                SharepUtils.setUserCepingTrue(context, "0")
                                SharepUtils.setUserCepingIsbuy(context, "0")
                            }
                        }

                    }
                }
            })
    }

    /**
     * 显示购买框
     */
    fun showAlertDialog(count:String,spoken_give:String, isVas:Boolean,callBack:() -> Unit){
        // count must be a decimal integer string. A value of 0 or less skips the dialog and runs
        // callBack at once.
        if(Integer.parseInt(count)<=0){
            callBack()
        }else{
            // isVas only changes whether the text names the add-on or the book; spoken_give and
            // count are inserted as given.
            val s = if (isVas){
                "跟读评测功能需要消耗评测次数，新用户赠送了${spoken_give}次，你当前还剩余${count}次，购买本书增值服务后，可不限次数使用本书跟读评测功能。"
            }else{
                "跟读评测功能需要消耗评测次数，新用户赠送了${spoken_give}次，你当前还剩余${count}次，购买本书后，可不限次数使用本书跟读评测功能。"
            }
            val dialog: AlertDialog =
                AlertDialog.Builder(context).setContentView(R.layout.dialog_ai_diandu)
                    .setText(R.id.buyactivity_sure, "我知道了")
                    .setText(
                        R.id.buyactivity_sure_aler_tv1,
                            s
                    )
                    .show()
            // The cancel row is hidden and the dialog cannot be cancelled, so the only way out is
            // confirm, which runs callBack.
            val view= dialog.findViewById<LinearLayout>(R.id.li_alert_cancel)
            view.visibility=View.GONE
            dialog.setCancelable(false)
            dialog.setOnClickListener(R.id.buyactivity_sure, View.OnClickListener { v: View? ->
                callBack()
                dialog.dismiss()
            })
        }
    }
    /**
     * 上传排行榜数据
     */
    private fun GetXfExplainRank(
        score: String,
        spoken_id: String,
        type: String,
        oss_url: String,
        xf_record: String
    ) {
        // Sends the score and the uploaded file path for the part to the ranking endpoint,
        // together with the user's id and key.
        val params = HashMap<String, String>()
        params["uid"] = SharepUtils.getUserUSER_ID(context)
        params["key"] = SharepUtils.getUserUSER_KEY(context)
        params["score"] = score
        params["spoken_id"] = spoken_id
        params["type"] = type
        params["oss_url"] = oss_url
        params["record"] = xf_record


        val headers = HashMap<String, String>()
        headers["APP-Key"] = "your-app-key"
        headers["APP-Secret"] = "your-app-secret"
        val url = NetConfig.SPOKENTEST_UPLOADRANKLOG
        com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils.post()
            .url(url)
            .params(params)
            .headers(headers)
            .build()
            .execute(object :
                com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback() {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    ToastUtil.showShort(context.applicationContext,"上传排行榜失败")
                }

                override fun onResponse(response: String?, id: Int) {
                    val gson = Gson()
                    val resultok=
                        gson.fromJson(response, GsonResultok::class.java)
                    val code = resultok.code
                    when(code){
                        // 2000 stamps uploadtime, which the rank button turns into elapsed time.
                        // 3001 shows the server message, and other codes are ignored.
                        2000->{
                            uploadtime = System.currentTimeMillis()
                        }
                        3001 ->{
                            ToastUtil.showShort(context.applicationContext,resultok.msg)
                        }
                    }
                }
            })
    }

    /**
     * 上传音频至阿里云，成功后上传排行榜数据
     */
    private fun updateOss(
        filepath: String,
        score: String,
        spoken_id: String,
        type: String,
        xf_record: String) {
        // The file name joins the uid, the part id and the current milliseconds, so repeated
        // uploads of one part get distinct names. For example, uid 42 and part 7 give
        // android_42_7_<ms>.wav, passed to FileUtils.getOssPath1 with the storage/spoken_test/
        // prefix.
        val name = FileUtils.getOssPath1(
            "storage/spoken_test/",
            "android_" + SharepUtils.getUserUSER_ID(context) + "_" + spoken_id + "_" + System.currentTimeMillis() + ".wav"
        )
        val request =
            PutObjectRequest(GetHostBean.Urls.getInstance().k_ossFilePath, name, filepath)
        // The upload is asynchronous. The rank post is chained from onSuccess, so a failed upload
        // never reaches the ranking.
        task = oss.asyncPutObject(
            request,
            object :
                OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(
                    request: PutObjectRequest?, result: PutObjectResult?
                ) {
                    // A leading slash is added to the object name sent as oss_url.
                    GetXfExplainRank(
                        score,
                        spoken_id,
                        type,
                        "/" + name,
                        xf_record
                    )
                }

                override fun onFailure(
                    request: PutObjectRequest?, clientExcepion: ClientException?,
                    serviceException: ServiceException?
                ) {
                    // Failures are only written to UMCrash as custom logs, both when both
                    // exceptions are present, and the user is not told.
                    if(clientExcepion != null) {
                        // 本地异常如网络异常等
                        UMCrash.generateCustomLog("纠音音频上传失败",
                            "oss上传失败uid:"+ SharepUtils.getUserUSER_ID(context)+"   score:"+score+"   spoken_id:"+spoken_id+
                                    "    type:"+type+"   xf_record:"+xf_record+"clientExcepionmessage:"+clientExcepion.message
                        )
                    }
                    if(serviceException != null) {
                        // 服务异常
                        UMCrash.generateCustomLog("纠音音频上传失败",
                            "oss上传失败uid:"+ SharepUtils.getUserUSER_ID(context)+"   score:"+score+"   spoken_id:"+spoken_id+
                                    "    type:"+type+"   xf_record:"+xf_record+"serviceExceptionmessage:"+serviceException.message
                        )
                    }
                }
            })
    }

    /**
     * 当前用户分数
     */
    private fun UserScore() {
        // Loads the user's score and the ranking's last score for the selected part; these become
        // the upload thresholds in computeAndDrawScore.
        val params = HashMap<String, String>()
        params["uid"] = SharepUtils.getUserUSER_ID(context)
        params["key"] = SharepUtils.getUserUSER_KEY(context)
        params["spoken_id"] = readingALiYunPingCeAdapter.dataList[readingALiYunPingCeAdapter.positionSelected].id.toString()
        mCurrentspoken_id =
            readingALiYunPingCeAdapter.dataList[readingALiYunPingCeAdapter.positionSelected].id.toString()
        val headers: HashMap<String, String> = HashMap<String, String>()
        headers["APP-Key"] = "your-app-key"
        val url = NetConfig.JuFenShu
        // Tagged with the selected position, so a later selection can cancel this lookup by that
        // tag before starting its own.
        OkHttpUtils.get()
            .url(url)
            .tag(readingALiYunPingCeAdapter.positionSelected)
            .params(params)
            .headers(headers)
            .build()
            .execute(object :
                com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    // Cancelled calls come from switching parts and are ignored rather than
                    // closing the sheet.
                    if (!call.isCanceled()) {
                        ToastUtil.showShort(context.applicationContext,"网络连接失败,请稍后再试")
                        bottomSheetDialog.dismiss()
                    }
                }

                override fun onResponse(response: String?, id: Int) {
                    val gson = Gson()
                    val noteChapterPageSweptResultJsonBean =
                        gson.fromJson(response, CepingUser::class.java)
                    val code = noteChapterPageSweptResultJsonBean.code
                    // Unblocks recording on any parsed answer, before the code is read.
                    SharepUtils.setUserCepingTrue(context, "0")
                    try {
                        // Both thresholds go back to 0 first, so after any non-2000 code only the
                        // 60-point floor limits uploads.
                        selfscore = 0
                        score_ranklast = 0
                        when(code){
                            2000->{
                                selfscore =
                                    noteChapterPageSweptResultJsonBean.data.score
                                score_ranklast =
                                    noteChapterPageSweptResultJsonBean.data.score_ranklast
                            }
                            2099->{
                                HttpUtils.AgainLogin()
                                bottomSheetDialog.dismiss()
                            }
                            else->{
                                ToastUtil.showShort(context.applicationContext,noteChapterPageSweptResultJsonBean.msg)
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception while reading the response data shows an internal-error
                        // toast and closes the sheet.
                        ToastUtil.showShort(context.applicationContext,"内部错误")
                        bottomSheetDialog.dismiss()
                    }
                }
            })
    }

    /**
     * 请求扣除评测次数
     */
    fun Buyspokentest(){
        // Sends the stored token vnum from the previous count response. The answer updates the
        // counts and flags the way getUserIntegral does, except for unexpected codes.
        val params = HashMap<String, String>()
        val userUSER_ID = SharepUtils.getUserUSER_ID(context)
        params["uid"] = userUSER_ID
        val userUSER_KEY = SharepUtils.getUserUSER_KEY(context)
        params["key"] = userUSER_KEY
        params["v"] = vnum
        val headers = HashMap<String, String>()
        headers["APP-Key"] = "your-app-key"
        val url = NetConfig.KouJiFen
        com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils.get()
            .url(url)
            .params(params)
            .headers(headers)
            .build()
            .execute(object :
                com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    ToastUtil.showShort(context.applicationContext,"网络连接失败,请稍后再试")
                    bottomSheetDialog.dismiss()
                }

                override fun onResponse(response: String, id: Int) {
//                此处查询用户积分结果，判断用户是否已经付费.才能点读
                    val gson = Gson()
                    val noteChapterPageSweptResultJsonBean =
                        gson.fromJson(response, IntegralBean::class.java)
                    val code = noteChapterPageSweptResultJsonBean.code
                    val data = noteChapterPageSweptResultJsonBean.data
                    Log.e("AliStyleGenduUtilTAG", "util Buyspokentest:$response")
                    when (code) {
                        // Same decision table as the success branch of getUserIntegral.
                        2000 -> {
                            vnum = data.v
                            spoken_count = data.cur_count
                            spoken_days = data.expire_time.toString()
                            if (data.expire_time <= 0) {
                                //掌托费用到期
                                if (data.cur_count.toIntOrNull()?:0 <= 0) {
                                    //剩余次数用完，需判断是否需要购买
                                    if (book_price == "0") {
                                        if (vas_price == "0") {
                                            is_huiyuan = false
                                            // 本书价格0  增值服务价格0
                                            SharepUtils.setUserCepingTrue(context, "1")
                                            SharepUtils.setUserCepingIsbuy(context, "1")
                                        } else {
                                            // 本书价格0  增值服务价格非0，需要付年费
                                            if (needBuyVas()) {
                                                is_huiyuan = false
                                                //更新数据:true
                                                SharepUtils.setUserCepingTrue(context, "1")
                                                SharepUtils.setUserCepingIsbuy(context, "1")
                                            } else {
                                                is_huiyuan = false
                                                //更新数据:false
                                                SharepUtils.setUserCepingTrue(context, "0")
                                                SharepUtils.setUserCepingIsbuy(context, "0")
                                            }
                                        }
                                    } else {
                                        // 本书价格非0，需要按次数购买
                                        if (needBuyBook()) {
                                            //更新数据:true
                                            is_huiyuan = false
                                            SharepUtils.setUserCepingTrue(context, "1")
                                            SharepUtils.setUserCepingIsbuy(context, "1")
                                        } else {
                                            is_huiyuan = false
                                            //更新数据:false
                                            SharepUtils.setUserCepingTrue(context, "0")
                                            SharepUtils.setUserCepingIsbuy(context, "0")
                                        }
                                    }
                                } else {
                                    //更新数据 当前无需付费
                                    is_huiyuan = false
                                    SharepUtils.setUserCepingTrue(context, "0")
                                    SharepUtils.setUserCepingIsbuy(context, "0")
                                }
                            } else {
                                //掌托费用未到期
                                is_huiyuan = true
                                SharepUtils.setUserCepingTrue(context, "0")
                                SharepUtils.setUserCepingIsbuy(context, "0")
                            }
                        }
                        2099 -> {
                            HttpUtils.AgainLogin()
                            bottomSheetDialog.dismiss()
                        }
                        else -> {
                            // Unlike getUserIntegral, other codes lead to purchase handling. When
                            // nothing needs buying, the count is set to "0" and recording is
                            // unblocked. Otherwise a purchase dialog opens for the add-on when
                            // needBuyVas holds, else for the book, and the flags block recording.
                            if(!needBuyVas() && !needBuyBook()){
                                //更新数据 当前无需付费
                                spoken_count = "0"
                                SharepUtils.setUserCepingTrue(context, "0")
                                SharepUtils.setUserCepingIsbuy(context, "0")
                            }else if(needBuyVas()){
                                //此处弹出购买弹框  需购买增值服务
                                showBuyDialog(2, "赠送评测次数已用完，购买本书增值服务后继续使用")
                                SharepUtils.setUserCepingTrue(context, "1")
                                SharepUtils.setUserCepingIsbuy(context, "1")
                            }else if(needBuyBook()){
                                //此处弹出购买弹框  需购买本书
                                showBuyDialog(1, "赠送评测次数已用完，购买本书后继续使用")
                                SharepUtils.setUserCepingTrue(context, "1")
                                SharepUtils.setUserCepingIsbuy(context, "1")
                            }else{
                                ToastUtil.showShort(context.applicationContext,noteChapterPageSweptResultJsonBean.msg)
                                SharepUtils.setUserCepingTrue(context, "0")
                                SharepUtils.setUserCepingIsbuy(context, "0")
                            }

                        }
                    }
                }
            })
    }

    //显示购买框
    private fun showBuyDialog(type: Int, text: String) {
        // type 1 opens the book purchase and type 2 the add-on purchase; other values only close
        // the dialog.
        val dialog = AlertDialog.Builder(context)
            .setContentView(R.layout.dialog_ai_diandu)
            .setText(R.id.buyactivity_sure, "去购买")
            .setText(R.id.buyactivity_cancel, "取消")
            .setText(R.id.buyactivity_sure_aler_tv1, text)
            .show()

        dialog.setCancelable(false)
        // The sheet closes before the user chooses, which runs its dismiss listener and reports
        // the counts to the host.
        bottomSheetDialog.dismiss()
        //点击去购买，跳转购买页
        dialog.setOnClickListener(R.id.buyactivity_sure) {
            dialog.dismiss()
            when (type) {
                1 -> {
                    startBuyPage()
                }
                2 -> {
                    startVasBuyPage()
                }
            }
        }

        dialog.setOnClickListener(R.id.buyactivity_cancel) { dialog.dismiss() }
    }

    //开始进入购买页面
    private fun startBuyPage() {
        // The goods info is serialised to JSON for BuyActivity. Request code 1 marks a book
        // purchase when the result returns to the host Activity.
        val intent = Intent(context, BuyActivity::class.java)
        val bundle = Bundle()
        bundle.putString("goods_info_json", Gson().toJson(goodsBookInfoBean))
        intent.putExtras(bundle)
        (context as Activity).startActivityForResult(intent, 1)
    }

    //开始进入增值服务购买页面
    private fun startVasBuyPage() {
        // Same as startBuyPage, but with the add-on goods and request code 2.
        val intent = Intent(context, BuyActivity::class.java)
        val bundle = Bundle()
        bundle.putString("goods_info_json", Gson().toJson(goodsVasInfoBean))
        intent.putExtras(bundle)
        (context as Activity).startActivityForResult(intent, 2)
    }

    /**
     * Entry point. It stores the pricing inputs, starts the count lookup, builds a 500 dp sheet
     * that cannot be cancelled, resets the shared player, wires every view, and finally loads the
     * parts. callBack receives 0 with the count and days when the sheet closes, and 1 with them
     * when the flag blocks a press.
     */
    fun initBottomSheetDialogPingCe(
        goodsBookInfoBean: GoodsInfoBean,
        goodsVasInfoBean:GoodsInfoBean,
        isChinese: Boolean,
        book_price: String = "0",
        hasbuy: String = "0",
        vas_price: String = "0",
        vas_buy: String = "0",
        spoken_count: String = "0",
        spoken_days: String = "0",
        dataList: List<NotePicContentBean.Data.Pic_part>, callBack: (Int, String, String) -> Unit){
        this.goodsBookInfoBean = goodsBookInfoBean
        this.goodsVasInfoBean = goodsVasInfoBean
        this.isChinese = isChinese
        this.book_price = book_price
        this.hasbuy = hasbuy
        this.vas_price = vas_price
        this.vas_buy = vas_buy
        this.spoken_count = spoken_count
        this.spoken_days = spoken_days

        getUserIntegral()
        val height:Int = AppUtils.dp2px(500f)
        bottomSheetDialog =
            FixedHeightBottomSheetDialog(context, R.style.BottomSheetDialog,height)

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.aliyun_bottom_sheet_layout_diandu_pingce,null)
        bottomSheetDialog.setContentView(view)
        bottomSheetDialog.setCancelable(false)

        // Removes the listeners registered under reading_diandubook and empties the playlist
        // before this sheet plays anything.
        StarrySky.with().setRepeatMode(200, false);
        StarrySky.with().removePlayerEventListener("reading_diandubook");
        StarrySky.with().removeProgressListener("reading_diandubook");
        StarrySky
            .with()
            .clearPlayList();

        bottomSheetDialog.show()
        // On close, pending messages are dropped so no start or delayed playback runs after the
        // sheet is gone.
        bottomSheetDialog.setOnDismissListener {
            handler.removeCallbacksAndMessages(null)
            StarrySky
                .with()
                .stopMusic();
            StarrySky
                .with()
                .clearPlayList();
            // Reports the latest count and days, which the count responses may have changed during
            // the session.
            callBack(0,this.spoken_count,this.spoken_days)
        }
        relativelayoutPingCe = view.findViewById(R.id.relativelayoutPingCe)
        relativelayoutLoading = view.findViewById(R.id.relativelayoutLoading)
        relativelayoutResult = view.findViewById(R.id.relativelayoutResult)
        linearlayoutBottom = view.findViewById(R.id.linearlayoutBottom)
        textViewTitle = view.findViewById(R.id.textViewTitle)
        // Starts on the practice view, with the loading, result and bottom-bar views hidden.
        changePingCeUi()

        val imageviewTip: ImageView = view.findViewById(R.id.imageviewTip)
        //手动从当前上下文获取矢量图
        val vectorDrawable = ContextCompat.getDrawable(context, R.drawable.icon_me_task_help)
        //获取DrawableCompat包装的drawArray
        var drawableCompat: Drawable? = vectorDrawable
        // A null drawable is passed on untinted.
        if (vectorDrawable != null) {
            drawableCompat = DrawableCompat.wrap(vectorDrawable)
        }
        if (drawableCompat != null) {
            DrawableCompat.setTint(
                drawableCompat,
                ContextCompat.getColor(context, R.color.text_333333)
            )
        }
        imageviewTip.setImageDrawable(drawableCompat)
        // Toggles the tip, placing it from the icon's screen position measured against the sheet
        // view.
        imageviewTip.setOnClickListener {
            // 获取按钮的坐标
            if (ALiYunTip.isShowing()) {
                ALiYunTip.hide()
            } else {
                val locationButton = IntArray(2)
                imageviewTip.getLocationOnScreen(locationButton)
                val locationDialog = IntArray(2)
                view.getLocationOnScreen(locationDialog)

                val toastX = locationButton[0]
                val toastY = locationButton[1] - locationDialog[1]

                //算出弹出框的坐标
                val bottomHeight = AppUtils.dp2px(500f) / 2
                val imageHeight = AppUtils.dp2px(16f) / 2

                // x is the icon's left edge plus 8 dp (half of 16 dp). y is -(half of 500 dp -
                // toastY - 8 dp). At 1 px per dp, with the icon 40 px below the sheet top, y =
                // -(250 - 40 - 8) = -202.
                val x = toastX + imageHeight
                val y = -(bottomHeight - toastY - imageHeight)

                val aLiYunTip = ALiYunTip.makeText(
                    context
                )
                aLiYunTip.show(
                    bottomSheetDialog.window,
                    x,
                    y
                )
            }
        }

        val nestedScrollView: NestedScrollView = view.findViewById(R.id.nestedScrollView)
        val recyclerviewEnglish: RecyclerView = view.findViewById(R.id.recyclerviewEnglish)
        val buttonBack: TextView = view.findViewById(R.id.textviewBack)
        val buttonRank: TextView = view.findViewById(R.id.textviewrank)
        val buttonAgain: TextView = view.findViewById(R.id.textviewAgain)

        // Back leaves any result, stops evaluating, clears the selection, hides the record button,
        // and removes the marker by passing position -1.
        buttonBack.setOnClickListener {
            mIse.stopEvaluating()
            if (ALiYunTip.isShowing()) {
                ALiYunTip.hide()
            }
            changePingCeUi()
            readingALiYunPingCeAdapter.positionSelected = -1
            readingALiYunPingCeAdapter.notifyDataSetChanged()
            viewGenDu.visibility = View.GONE
            setImageView(
                nestedScrollView,
                recyclerviewEnglish,
                -1
            )
        }

        // Opens the ranking for the selected part when SystemUtil.isFastClick returns true and the
        // user is logged in. The bundle carries the part id, its English text and the time since
        // the last rank upload.
        buttonRank.setOnClickListener {
            if (SystemUtil.isFastClick()) {
                val isLogin = Util.IsLogin(context)
                if (isLogin) {
                    val intent = Intent(
                        context,
                        CepingRankActivity::class.java
                    )
                    val bundle = Bundle()
                    bundle.putString(
                        "spoken_id", readingALiYunPingCeAdapter.dataList[readingALiYunPingCeAdapter.positionSelected].id.toString()
                    )
                    bundle.putString(
                        "spoken_text",
                        "" + readingALiYunPingCeAdapter.dataList[readingALiYunPingCeAdapter.positionSelected].english
                    )
                    bundle.putString(
                        "time", (System.currentTimeMillis() - uploadtime).toString()
                    )
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
            }

        }

        // Again only stops evaluating and returns to the practice view. The selection and the
        // marker stay, so the same part can be recorded at once.
        buttonAgain.setOnClickListener {
            mIse.stopEvaluating()
            if (ALiYunTip.isShowing()) {
                ALiYunTip.hide()
            }
            changePingCeUi()
        }

        textviewScore = view.findViewById(R.id.textviewScore)
        textviewFluencyScore = view.findViewById(R.id.textviewFluencyScore)
        textviewAccuracyScore = view.findViewById(R.id.textviewAccuracyScore)
        textviewIntegrityScore = view.findViewById(R.id.textviewIntegrityScore)

        // Both lists use a wrapping row flexbox, so items flow left to right and break onto new
        // lines.
        val recyclerviewScore: RecyclerView = view.findViewById(R.id.recyclerviewScore)
        val flexboxLayoutManager2 = FlexboxLayoutManager(context)
        flexboxLayoutManager2.flexDirection = FlexDirection.ROW
        flexboxLayoutManager2.justifyContent = JustifyContent.FLEX_START
        flexboxLayoutManager2.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager2.alignItems = AlignItems.CENTER
        recyclerviewScore.layoutManager = flexboxLayoutManager2
        readingALiYunScoreAdapter = ReadingALiYunScoreAdapter(context)
        recyclerviewScore.adapter = readingALiYunScoreAdapter

        val flexboxLayoutManager =
            FlexboxLayoutManager(context)
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.alignItems = AlignItems.CENTER
        recyclerviewEnglish.layoutManager = flexboxLayoutManager
        readingALiYunPingCeAdapter = ReadingALiYunPingCeAdapter(context)
        viewGenDu = view.findViewById(R.id.viewGenDu)
        viewGenDu.visibility = View.GONE
        recyclerviewEnglish.adapter = readingALiYunPingCeAdapter
        // -1 means nothing is selected.
        readingALiYunPingCeAdapter.positionSelected = -1
        val player = readingALiYunPingCeAdapter
        // Tapping the selected part deselects it. Tapping another part cancels the previous lookup
        // by its position tag (-1 if none), schedules the new part's audio 500 ms later through
        // message 4, loads its scores, and moves the marker.
        readingALiYunPingCeAdapter.setOnItemClickListener { _, position ->
            StarrySky
                .with()
                .stopMusic();
            if (position == player.positionSelected) {
                removeImageView(nestedScrollView)
                viewGenDu.visibility = View.GONE
                player.positionSelected = -1
            } else {
                OkHttpUtils.getInstance().cancelTag(player.positionSelected)
                val message = Message()
                message.what = 4
                message.arg1 = position
                handler.sendMessageDelayed(message,500)
                viewGenDu.visibility = View.VISIBLE
                player.positionSelected = position
                UserScore()
                setImageView(
                    nestedScrollView,
                    recyclerviewEnglish,
                    position
                )
            }
            player.notifyDataSetChanged()
        }
        // Press and hold: down stops playback and drops pending messages. When
        // SharepUtils.isLogin2 returns "999", a flag of "1" reports a block through callBack(1,
        // …); otherwise message 1 is scheduled 500 ms later. Releasing earlier removes that
        // message, so nothing records.
        viewGenDu.setOnTouchListener { v: View, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {//按下
                    StarrySky
                        .with()
                        .stopMusic();
                    handler.removeCallbacksAndMessages(null)
                    canVoice = true
                    if (SharepUtils.isLogin2(context) == "999") {
                        if ("1" == SharepUtils.getUserCepingTrue(context)) {
                            callBack(1,this.spoken_count,this.spoken_days)
                        } else {
                            handler.sendEmptyMessageDelayed(1, 500)
                        }
                    }
                }
                MotionEvent.ACTION_UP -> {//抬起
                    // canVoice is true after every down, so up normally sends 2. It is false only
                    // when message 2 already ran during the press, for example after a permission
                    // denial, and then up shows the hint through 3.
                    if (canVoice) {
                        //抬起事件生效
                        handler.removeCallbacksAndMessages(null)
                        handler.sendEmptyMessage(2)

                    } else {
                        //抬起事件失效
                        handler.removeCallbacksAndMessages(null)
                        handler.sendEmptyMessage(3)
                    }
                }
                MotionEvent.ACTION_CANCEL -> {//中断事件，即取消事件
                    handler.removeCallbacksAndMessages(null)
                    handler.sendEmptyMessage(2)
                }
            }
            // Consumes every event so the view keeps receiving the whole gesture.
            true
        }
        // Only parts with non-empty English text are listed, and every position used elsewhere
        // indexes this filtered list.
        var aliYunReadings:MutableList<NotePicContentBean.Data.Pic_part> = java.util.ArrayList()
        dataList.forEach {
            val english = it.english
            if (english.isNotEmpty()) {
                aliYunReadings.add(it)
            }
        }
        readingALiYunPingCeAdapter.setDataList(aliYunReadings)
    }

    /**
     * true shows the result title and the loading view, then after one second runs
     * ShowEvaluationResult with this instance on the main thread. false returns to the practice
     * view.
     */
    internal fun changePingCeUi(showResult:Boolean = false) {
        if (showResult) {
            textViewTitle.text = "测试结果"
            relativelayoutPingCe.visibility = View.GONE
            relativelayoutLoading.visibility = View.VISIBLE

            // The delay runs on the IO dispatcher, and only the UI step switches to Main.
            CoroutineScope(Dispatchers.IO).launch {
                delay(1000)
                // 在主线程更新 UI
                withContext(Dispatchers.Main, ShowEvaluationResult(this@AliStyleGenduUtil))
            }
        }else{
            textViewTitle.text = "跟读测评"
            relativelayoutLoading.visibility = View.GONE
            relativelayoutPingCe.visibility = View.VISIBLE
            relativelayoutResult.visibility = View.GONE
            linearlayoutBottom.visibility = View.GONE
        }

    }

    /**
     * Expects the scroll view's child to be a RelativeLayout, and removes the first ImageView in
     * it, the same view setImageView treats as the marker.
     */
    private fun removeImageView(nestedScrollView: NestedScrollView){
        val relativeLayout = nestedScrollView.getChildAt(0) as RelativeLayout
        val childCount = relativeLayout.childCount
        for (i in 0 until childCount) {
            val view = relativeLayout.getChildAt(i)
            if (view is ImageView) {
                // 如果已经有 ImageView，则移除它
                relativeLayout.removeViewAt(i)
                break
            }
        }
        nestedScrollView.requestLayout()
    }
    /**
     * Places a 24 dp marker at the top-right corner of the item at position. It reuses the first
     * ImageView child of the RelativeLayout if one exists, and -1 removes that view instead.
     */
    private fun setImageView(nestedScrollView: NestedScrollView,recyclerView: RecyclerView,position:Int){
        val relativeLayout = nestedScrollView.getChildAt(0) as RelativeLayout
        val childCount = relativeLayout.childCount
        var imageView: ImageView? = null
        var imageViewIndex = -1
        for (i in 0 until childCount) {
            val view = relativeLayout.getChildAt(i)
            if (view is ImageView) {
                // 记录已有的 ImageView
                imageView = view
                imageViewIndex = i
                break
            }
        }
        if(position==-1&&imageViewIndex!=-1){
            relativeLayout.removeViewAt(imageViewIndex)
            return
        }
        if(imageViewIndex!=-1){
            imageView = relativeLayout.getChildAt(imageViewIndex) as ImageView
        }
        else{
            imageView = ImageView(context)
            imageView.setImageResource(R.drawable.aliyun_voice_select)
        }
        // An item off screen has no view holder, so its offsets stay 0 and the marker lands near
        // the list's top-left corner.
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
        val view = viewHolder?.itemView // 获取 RecyclerView 中的子视图
        var itemTop = recyclerView.top
        var itemLeft = recyclerView.left
        var top = 0
        var left = 0
        if(view!=null){
            top = view.top
            left = view.right
        }

        // Centres the marker on the item's top-right corner, 4 dp lower. At 1 px per dp, with the
        // list at (16, 100) and the item at top 30 and right 200, the left margin is 16 + 200 - 12
        // = 204 and the top margin is 100 + 30 - 12 + 4 = 122.
        itemTop = itemTop + top - AppUtils.dp2px(24f/2) + AppUtils.dp2px(4f)
        itemLeft = itemLeft + left - AppUtils.dp2px(24f/2)
        val layoutParams = RelativeLayout.LayoutParams(AppUtils.dp2px(24f), AppUtils.dp2px(24f))
        layoutParams.leftMargin = itemLeft
        layoutParams.topMargin = itemTop
        imageView.layoutParams = layoutParams

        // Only a new marker is added; a reused one just takes the new layout params.
        if(imageViewIndex==-1){
            relativeLayout.addView(imageView)
        }
        nestedScrollView.requestLayout()
    }
}
