/*
 * Runs a timed arithmetic practice session. It downloads a question list and shows each question
 * in a TextView as spannable text, where answer slots and fixed fractions are MarkerViewSpans
 * wrapping FractionView instances, and it floats a separate input TextView over whichever slot is
 * active. ArithmeticManager holds the per-question state that every step shares: the question
 * text, type, symbol, answer template, the parallel rightAnswer and userAnswer lists
 * (numerator/denominator pairs, with "1" as the denominator of a whole number) and the
 * indexAnswers/indexSpan cursors. Keypad taps, auto-advance on typed length and taps on slots move
 * these cursors, write into userAnswer and rebuild the spans; the confirm key scores the question,
 * stores a ResultBean and hands off to the next question. A count-up Interval times the whole
 * session, and after the last question an upload button passes time, accuracy and results to
 * ArithmeticResultActivity.
 */
package com.jalririo.yingyudiandu.arithmetic

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Layout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.interval.Interval
import com.drake.interval.IntervalStatus
import com.google.gson.Gson
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.arithmetic.adapter.ResultAdapter
import com.jalririo.yingyudiandu.arithmetic.bean.ArithmeticBean
import com.jalririo.yingyudiandu.arithmetic.bean.ResultBean
import com.jalririo.yingyudiandu.arithmetic.span.ArithmeticManager
import com.jalririo.yingyudiandu.arithmetic.span.CircleBackgroundSpan
import com.jalririo.yingyudiandu.arithmetic.span.FractionView
import com.jalririo.yingyudiandu.arithmetic.util.evaluateFractionalExpression
import com.jalririo.yingyudiandu.arithmetic.util.PolandNation
import com.jalririo.yingyudiandu.base.BaseActivity
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager
import com.jalririo.yingyudiandu.base.multistate.expand.bindMultiState
import com.jalririo.yingyudiandu.base.multistate.expand.showError
import com.jalririo.yingyudiandu.base.multistate.expand.showSuccess
import com.jalririo.yingyudiandu.practise.span.CenterImageSpan
import com.jalririo.yingyudiandu.practise.span.MarkerViewSpan
import com.jalririo.yingyudiandu.utils.DisplayUtil
import com.jalririo.yingyudiandu.utils.LogU
import com.jalririo.yingyudiandu.utils.StringUtils
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.TimerUtil
import com.jalririo.yingyudiandu.utils.ToastUtil
import com.jalririo.yingyudiandu.utils.constant.NetConfig
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback
import com.jalririo.yingyudiandu.utils.share.SharepUtils
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call

/**
 * The suppression covers deprecated platform calls such as the StaticLayout constructor used below
 * API 23.
 */
@Suppress("deprecation")
class ArithmeticContentActivity : BaseActivity() {

    /**
     * Shows the current question; slot rectangles are read from its layout, so its text must be
     * laid out before the input box can be placed.
     */
    internal lateinit var textviewContent: TextView
    private lateinit var textViewPage: TextView
    private lateinit var textviewTime: TextView
    private lateinit var iconFlog: ImageView
    /**
     * Elapsed session seconds. The Interval writes it on every tick and a new Interval starts from
     * it, so recreating the timer continues the count instead of resetting it.
     */
    private var time: Long = 0
    private var allInterval: Interval? = null

    /**
     * Seconds timestamp, as a string, taken in onPause only when the timer was running; null means
     * onResume has no pause to account for.
     */
    private var pauseTime: String? = null
    /**
     * Floating entry box created in code and added to parent_layout; changeInputTextView resizes
     * and moves it over the active slot, and a zero-size layout hides it.
     */
    private lateinit var inputTextView: TextView

    /**
     * Index of the next question to show; showArithmetic reads it and then increments it, so once
     * it equals the list size the result panel is shown.
     */
    private var questionIndex = 0 // 题目数量索引
    private lateinit var id: String
    private lateinit var kind: String
    private lateinit var name: String
    private lateinit var goal: String
    /**
     * True when the active slot was reached by tapping it; the text watcher then never
     * auto-advances and allows one character more than the expected answer.
     */
    private var isClick = false
    /**
     * Whether the active slot is the last one, computed in surePrintPosition; it has the same
     * effect on the text watcher as isClick.
     */
    private var isLast = false

    /**
     * One ResultBean per confirmed question, in answer order; the accuracy sent on upload is
     * computed from it.
     */
    internal val resultList = ArrayList<ResultBean>()
    /**
     * Gate for both keyboards. It is cleared while an answer is being committed or the next slot
     * or question is pending, and it is set again by showKeyBoard and by the empty-answer path of
     * the confirm key.
     */
    internal var canClick = true

    /**
     * Pauses the session timer only if it is running, and records when the pause happened so
     * onResume can add that time.
     */
    override fun onPause() {
        super.onPause()
        pauseTime = if (allInterval != null && allInterval!!.state === IntervalStatus.STATE_ACTIVE) {
            allInterval!!.pause()
            TimerUtil.getSecondTimestampTwo(Date())
        } else {
            null
        }
    }

    /**
     * When onPause paused the timer, the seconds spent away are added to time and a new Interval
     * starts from that total, so the shown duration includes time spent in the background.
     * Example: paused at timestamp 1000, resumed at 1030 with time 50, counting restarts at 80.
     */
    override fun onResume() {
        super.onResume()
        if (allInterval != null && allInterval!!.state === IntervalStatus.STATE_PAUSE && StringUtils.isNotEmptypro(
                pauseTime
            )
        ) {
            val resumeTime =
                TimerUtil.getSecondTimestampTwo(Date()).toInt() - pauseTime!!.toInt()
            pauseTime = null
            // The paused instance is cancelled before intervalStart replaces the allInterval
            // reference.
            allInterval!!.cancel()
            time += resumeTime.toLong()
            intervalStart(textviewTime)
        }
    }

    /**
     * Cancels the timer so its tick stops writing into the label of a destroyed activity.
     */
    override fun onDestroy() {
        allInterval?.cancel()
        super.onDestroy()
    }

    /**
     * Creates an Interval that ticks every second starting from the current value of time, and
     * mirrors each count into time and the label. Callers must cancel any previous Interval first,
     * because this only replaces the reference.
     */
    private fun intervalStart(textView: TextView) {
        allInterval =
            Interval(-1, 1, TimeUnit.SECONDS, time, 0).subscribe { count ->
                time = count
                textView.text = TimerUtil.convertSecToTimeString(time)
            }
        allInterval?.start()
    }

    /**
     * Questions from the server in display order; it is refilled only by a response with code
     * 2000.
     */
    private val arithmeticDataList = ArrayList<ArithmeticBean.Data>()

    /**
     * Bound lazily, so the multi-state wrapper is attached on first use, after setContentView has
     * run.
     */
    private val state: MultiStatePageManager by lazy { bindMultiState() }
    /**
     * Base size in sp for the question, the slots and the input box; each is multiplied by
     * proportion when the question wraps.
     */
    private val initTextSize = 30f // 初始字体大小
    /**
     * Margin in dp handed to every FractionView, both for slots and for fixed fractions.
     */
    private val initMarginSize = 6f
    /**
     * Per-question state shared by every method here and by the helper callbacks that receive this
     * activity.
     */
    internal val arithmeticManager = ArithmeticManager()
    /**
     * The order matters. initView must create the input box and find the views before the
     * keyboards are wired, and initData must read the extras before initTitle and the request use
     * name, goal, kind and id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_arithmetic_content)
        setStatusBar()
        initView()
        initData()
        initTitle()
        initKeyBoardNumber()
        initKeyBoardCompare()
        getArithmeticContentList()
    }

    /**
     * Reads the launch extras. A lateinit field stays uninitialised when its key is absent, which
     * getTitleText checks with isInitialized; a key that is present with a null value becomes ""
     * (or "0" for kind).
     */
    private fun initData() {
        val extras: Bundle? = this.intent.extras
        if (extras != null) {
            if (extras.containsKey("id")) {
                id = extras.getString("id") ?: ""
            }
            if (extras.containsKey("name")) {
                name = extras.getString("name") ?: ""
            }
            if (extras.containsKey("goal")) {
                goal = extras.getString("goal") ?: ""
            }
            if (extras.containsKey("kind")) {
                kind = extras.getString("kind") ?: "0"
            }
        }
    }

    /**
     * Registers this activity with MyApplication so the close button can call exit_arithmetic; the
     * back button only finishes this screen.
     */
    private fun initTitle() {
        MyApplication.getInstance().addActivity_arithmetic(this)
        val tvHomeTitle = findViewById<TextView>(R.id.tv_home_title)
        val ivWebBack = findViewById<ImageView>(R.id.iv_web_back)
        val tvWebOff = findViewById<ImageView>(R.id.tv_web_off)
        tvHomeTitle.text = getTitleText()
        ivWebBack.setOnClickListener { finish() }
        tvWebOff.setOnClickListener { MyApplication.getInstance().exit_arithmetic() }
    }


    @SuppressLint("CheckResult")
    private fun initView() {
        // The input box is created first because the watcher below is attached to it.
        inputTextView = initInputTextView()
        inputTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Drives auto-advance. ssLength is the length of the expected value for the active
            // slot. When the slot was tapped or is the last one, input is capped at ssLength + 1
            // characters and never advances. Otherwise, once typed input reaches ssLength
            // characters it is cut to that length, committed, the keys are locked and the cursor
            // moves on. Example: with expected "12", typing 1 and then 2 reaches length 2 and
            // advances.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Compare answers come from the symbol keyboard, and their rightAnswer holds a
                // single symbol, so the length rules are skipped.
                if (arithmeticManager.type == ArithmeticManager.TYPE_COMPARE) return
                // "?" is the placeholder shown for an empty slot, so it does not count as typed
                // input.
                val showInputSize = s.toString().replace("?", "").length
                val length = s?.length ?: 0
                val ssLength = arithmeticManager.rightAnswer[arithmeticManager.indexAnswers].length
                if (isClick || isLast){
                    if (length >= ssLength + 1) {
                        // Truncation re-enters this watcher with exactly ssLength + 1 characters,
                        // which stops at the return below instead of truncating again.
                        if (length > ssLength+1) setTextForInput(s.toString().substring(0, ssLength+1),false)
                        return
                    }
                }
                // input is false whenever code set the text (deletion, slot change, truncation),
                // so only keypad characters can trigger the advance, and the truncating call
                // inside cannot trigger it a second time.
                if (showInputSize > 0 && input && length >= ssLength) {
                    setTextForInput(s.toString().substring(0, ssLength), false)
                    canClick = false
                    getInputTextToDisplay()
                    // false means moving past the slot just filled rather than choosing the first
                    // slot; ReenableKeys is passed as the callback that runs once the next slot
                    // has been placed.
                    surePrintPosition(
                        false,
                        ReenableKeys(this@ArithmeticContentActivity)
                    )
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        textviewContent = findViewById(R.id.textviewContent)
        textViewPage = findViewById(R.id.textview_page)
        textviewTime = findViewById(R.id.textview_time)
        iconFlog = findViewById(R.id.icon_flog)
        bindClickListener()
    }

    /**
     * Prefers name, falls back to goal, and returns an empty string if neither extra was given;
     * isInitialized avoids the exception a lateinit read would throw.
     */
    private fun getTitleText(): String {
        if (::name.isInitialized && name.isNotEmpty()) return name
        if (::goal.isInitialized && goal.isNotEmpty()) return goal
        return ""
    }

    /**
     * Either shows the result panel or prepares the next question. Preparation normalises the raw
     * text ti, chooses the symbol and answer template by type, sets rightAnswer for types whose
     * answers come from the server, and hands off to initArithmeticOrAnswer, which computes the
     * rest and lays out the text.
     */
    internal fun showArithmetic() {
        val currentIndex = questionIndex
        // Every question is answered: the result panel shows one numbered cell per question, five
        // per row, and the upload button is wired.
        if (currentIndex >= arithmeticDataList.size) {
            findViewById<ViewGroup>(R.id.subjectView).visibility = View.VISIBLE
            val resultAdapter = ResultAdapter(mContext)
            val pageList = ArrayList<String>()
            for (i in 0 until arithmeticDataList.size) {
                pageList.add((i + 1).toString())
            }
            val recyclerViewResult = findViewById<RecyclerView>(R.id.recyclerView_result)
            recyclerViewResult.layoutManager = GridLayoutManager(mContext, 5)
            recyclerViewResult.adapter = resultAdapter
            resultAdapter.setDataList(pageList)
            iconFlog.visibility = View.GONE
            textViewPage.visibility = View.GONE
            val uploadResult = findViewById<TextView>(R.id.upload_result)
            uploadResult.setOnClickListener {
                // Repeated taps on upload within the fast-click window are ignored.
                if (!SystemUtil.isFastClick(uploadResult.hashCode())) return@setOnClickListener
                val intent = Intent(mContext, ArithmeticResultActivity::class.java)
                val bundle = Bundle()
                bundle.putString("time", TimerUtil.convertSecToTimeString(time))
                bundle.putString("timeInt", time.toString())
                bundle.putString("title", getTitleText())
                bundle.putString("kind", kind)
                bundle.putString("id", id)
                var rightCount = 0
                for (resultBean in resultList) {
                    if (resultBean.right) {
                        rightCount++
                    }
                }
                // Truncated percentage: 7 right out of 9 gives 77.77, which becomes 77. With an
                // empty resultList the division is NaN, which toInt turns into 0.
                val accuracy = (rightCount.toFloat() / resultList.size * 100f).toInt()
                bundle.putString("accuracy", "$accuracy%")
                bundle.putString("score", accuracy.toString())
                bundle.putParcelableArrayList("result", resultList)
                intent.putExtras(bundle)
                startActivity(intent)
                // finish() removes this screen once the result screen has been started.
                finish()
            }
            return
        }
        // Builds the page label "n/total" with only the current number in main_color, for example
        // "3/10".
        val pageBuilder = SpannableStringBuilder()
        pageBuilder.append((currentIndex + 1).toString())
        pageBuilder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.main_color)),
            0,
            pageBuilder.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        pageBuilder.append("/").append(arithmeticDataList.size.toString())
        textViewPage.text = pageBuilder
        // The index is advanced before rendering, so currentIndex keeps the question being shown
        // while questionIndex points at the next one.
        questionIndex++
        arithmeticManager.type = arithmeticDataList[currentIndex].type
        // answer_type "3" sets remainder, which selects the "?...?" template and the
        // quotient/remainder computation in initArithmeticAnswer.
        arithmeticManager.remainder = "3" == arithmeticDataList[currentIndex].answer_type
        var arithmetic = arithmeticDataList[currentIndex].ti
        // Drops a denominator of 1 that is not followed by another digit, so "5/1+2" becomes "5+2"
        // while "3/12" is left alone; "*" is then shown as "×".
        arithmetic = Regex("/1(?![0-9])").replace(arithmetic, "")
        arithmetic = arithmetic.replace("*", "×")
        var answersTemplate = ""
        when (arithmeticManager.type) {
            // The question ends at "=". It has one "?" slot, or "?...?" giving two slots for
            // quotient and remainder.
            ArithmeticManager.TYPE_FOUR_OPERATIONS, ArithmeticManager.TYPE_SIMPLIFY -> {
                arithmeticManager.symbol = "="
                if (arithmetic.contains("=")) {
                    arithmetic = arithmetic.substring(0, arithmetic.indexOf("="))
                }
                if (arithmeticManager.remainder) {
                    arithmeticManager.answersTemplate = "?...?"
                } else {
                    arithmeticManager.answersTemplate = "?"
                }
                initArithmeticOrAnswer(arithmetic)
            }
            // The whole text, including its "?", is kept; the answer is the circled symbol drawn
            // between the two sides.
            ArithmeticManager.TYPE_COMPARE -> {
                arithmeticManager.symbol = ""
                arithmeticManager.answersTemplate = ""
                initArithmeticOrAnswer(arithmetic)
            }
            // The text after "=" or "≈" becomes the answer template, whose "?" marks the slots,
            // and the text before it becomes the question; without either symbol the template
            // stays empty. Each comma-separated answer gets "1" as its denominator: "3,5" becomes
            // ["3","1","5","1"].
            ArithmeticManager.TYPE_CONVERT, ArithmeticManager.TYPE_REWRITE -> {
                if (arithmetic.contains("=")) {
                    arithmeticManager.symbol = "="
                    val symbolIndex = arithmetic.indexOf("=")
                    answersTemplate = arithmetic.substring(symbolIndex + 1)
                    arithmetic = arithmetic.substring(0, symbolIndex)
                } else if (arithmetic.contains("≈")) {
                    arithmeticManager.symbol = "≈"
                    val symbolIndex = arithmetic.indexOf("≈")
                    answersTemplate = arithmetic.substring(symbolIndex + 1)
                    arithmetic = arithmetic.substring(0, symbolIndex)
                } else {
                    arithmeticManager.symbol = ""
                }
                val answer = arithmeticDataList[currentIndex].answer
                val answers = answer.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                arithmeticManager.answersTemplate = answersTemplate
                val rightAnswer = ArrayList<String>()
                for (item in answers) {
                    rightAnswer.add(item)
                    rightAnswer.add("1")
                }
                arithmeticManager.rightAnswer = rightAnswer
                initArithmeticOrAnswer(arithmetic)
            }
            // The whole text is the template, so the slots sit inside it. Answers may be
            // fractions: "2/3,4" becomes ["2","3","4","1"], while specialAnswer keeps the raw
            // string for the ResultBean.
            ArithmeticManager.TYPE_SPECIAL -> {
                arithmeticManager.symbol = ""
                arithmeticManager.answersTemplate = arithmetic
                val answer = arithmeticDataList[currentIndex].answer
                arithmeticManager.specialAnswer = answer
                val answers = answer.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val rightAnswer = ArrayList<String>()
                for (item in answers) {
                    if (item.contains("/")) {
                        val parts = item.split("/")
                        rightAnswer.add(parts[0].trim())
                        rightAnswer.add(parts[1].trim())
                    } else {
                        rightAnswer.add(item)
                        rightAnswer.add("1")
                    }
                }
                arithmeticManager.rightAnswer = rightAnswer
                initArithmeticOrAnswer(arithmetic)
            }
        }
    }


    /**
     * Whether the last text set on the input box came from a keypad character; the text watcher
     * reads it to decide whether to auto-advance.
     */
    private var input = true
    /**
     * Shows the text, or "?" when it is empty, scaled by proportion so the box matches the size of
     * the slot glyphs; a proportion outside (0, 1) means full size.
     */
    private fun setTextForInput(text: String, input: Boolean = true) {
        this.input = input
        val showText = showQuery(text)
        if (arithmeticManager.proportion < 1 && arithmeticManager.proportion > 0) {
            inputTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                DisplayUtil.sp2px(mContext, initTextSize) * arithmeticManager.proportion
            )
        } else {
            inputTextView.setTextSize(initTextSize)
        }
        inputTextView.text = showText
    }

    /**
     * Spans of the answer area only (the slots plus any fixed fractions inside the template), in
     * text order; question-side fractions are not included. The list is empty for compare, whose
     * answer uses a CircleBackgroundSpan.
     */
    private fun getFractionSpans(): Array<MarkerViewSpan> = arithmeticManager.showAnswerSpan.getSpans(
        0,
        arithmeticManager.showAnswerSpan.length,
        MarkerViewSpan::class.java
    )

    /**
     * Fits the question to the content width. It builds the text at full size, measures the
     * wrapping with StaticLayout and, if there is more than one line, sets proportion = available
     * width / (sum of line widths + 20dp). Example: width 1000px, lines of 800 and 300, and 20dp =
     * 60px give 1000/1160 ≈ 0.86. The text is then rebuilt, because FractionView and icon sizes
     * are fixed when their spans are created.
     */
    private fun initArithmeticStyle() {
        arithmeticManager.proportion = 1f
        textviewContent.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            DisplayUtil.sp2px(mContext, initTextSize) * arithmeticManager.proportion
        )
        // This first build is only measured; it uses proportion 1.
        val finalContent = jointArithmeticAndAnswers()

        val textViewAvailableWidth = textviewContent.width
        // StaticLayout.Builder exists from API 23; older devices use the constructor with normal
        // alignment, spacing multiplier 1, no extra spacing and no padding.
        val staticLayout =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) StaticLayout.Builder.obtain(
                finalContent,
                0,
                finalContent.length,
                textviewContent.paint,
                textViewAvailableWidth
            ).build() else StaticLayout(
                finalContent, textviewContent.paint, textViewAvailableWidth,
                Layout.Alignment.ALIGN_NORMAL, 1F, 0F, false
            )
        // 说明需要进行换行 字号需要变小一点
        if (staticLayout.lineCount > 1) {
            var textWidth = DisplayUtil.dip2px(mContext, 20f).toFloat()
            for (i in 0 until staticLayout.lineCount) {
                textWidth += staticLayout.getLineWidth(i)
            }
            arithmeticManager.proportion = textViewAvailableWidth / textWidth
        } else {
            arithmeticManager.proportion = 1f
        }
        textviewContent.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            DisplayUtil.sp2px(mContext, initTextSize) * arithmeticManager.proportion
        )
        // init = true makes initAnswersStyle count fixed fractions ahead of the first slot into
        // indexSpan.
        textviewContent.text = jointArithmeticAndAnswers(true)
    }

    /**
     * Resets both cursors for a new question; the fraction flag is set by any "/" in the question
     * text.
     */
    private fun initArithmeticManager(arithmetic: String) {
        arithmeticManager.arithmetic = arithmetic
        arithmeticManager.fraction = arithmeticManager.arithmetic.contains('/')
        arithmeticManager.indexAnswers = 0
        arithmeticManager.indexSpan = 0
    }

    /**
     * 计算最大公约数
     */
    private fun gcd(a: Int, b: Int): Int {
        // Euclid's algorithm: gcd(6, 8) → gcd(8, 6) → gcd(6, 2) → gcd(2, 0) = 2.
        return if (b == 0) a else gcd(b, a % b)
    }

    /**
     * Returns a one-character span whose drawable is the tick, the cross or a transparent
     * placeholder, sized 20dp × proportion. Questions start and end with placeholders, so the
     * confirm key can swap the trailing one for the result icon without changing the width.
     */
    internal fun createIconSpan(showIcon: Boolean = false, right: Boolean = true): SpannableStringBuilder {
        val drawable: Drawable
        if (showIcon) {
            drawable = if (right) {
                ContextCompat.getDrawable(mContext, R.drawable.kousuanlianxi_icon_right)!!
            } else {
                ContextCompat.getDrawable(mContext, R.drawable.kousuanlianxi_icon_wrong)!!
            }
        } else {
            drawable = ContextCompat.getDrawable(mContext, R.drawable.drawable_transoarent_62)!!
        }
        val centerImageSpan = CenterImageSpan(drawable)
        centerImageSpan.align = CenterImageSpan.Align.CENTER
        centerImageSpan.setDrawableSize(
            (DisplayUtil.dip2px(mContext, 20f) * arithmeticManager.proportion).toInt(),
            (DisplayUtil.dip2px(mContext, 20f) * arithmeticManager.proportion).toInt()
        )
        val iconInCenter = SpannableStringBuilder(" ")
        iconInCenter.setSpan(centerImageSpan, 0, iconInCenter.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return iconInCenter
    }

    /**
     * Exactly one argument must be non-null, otherwise nothing happens. With arithmetic it starts
     * a new question: it shows the matching keyboard, resets the manager, computes the answers,
     * fits the text and places the input on the first slot. With userAnswer it stores that value
     * in the active slot and redraws; for compare it also calls onSuccess(true) once the redraw
     * has been laid out.
     */
    @SuppressLint("SetTextI18n")
    private fun initArithmeticOrAnswer(
        arithmetic: String? = null,
        userAnswer: String? = null,
        onSuccess: (Boolean) -> Unit = IgnoreAnswerPlaced
    ) {
        if (arithmetic == null && userAnswer == null) return
        if (arithmetic != null && userAnswer != null) return
        if (arithmetic != null) {
            showKeyBoard()
            initArithmeticManager(arithmetic)
            initArithmeticAnswer()
            initArithmeticStyle()
            surePrintPosition(true, onSuccess)
        } else {
            when (arithmeticManager.type) {
                ArithmeticManager.TYPE_FOUR_OPERATIONS, ArithmeticManager.TYPE_CONVERT, ArithmeticManager.TYPE_SIMPLIFY, ArithmeticManager.TYPE_REWRITE, ArithmeticManager.TYPE_SPECIAL -> {
                    // For compare, indexAnswers is 0 from initArithmeticManager, which is its only
                    // slot.
                    arithmeticManager.userAnswer[arithmeticManager.indexAnswers] =
                        userAnswer
                            ?: ""
                    // Redrawing rebuilds every span and markerViewSpanArray from userAnswer.
                    textviewContent.text = jointArithmeticAndAnswers()
                }
                ArithmeticManager.TYPE_COMPARE -> {
                    arithmeticManager.userAnswer[arithmeticManager.indexAnswers] =
                        userAnswer
                            ?: ""
                    textviewContent.text = jointArithmeticAndAnswers()
                    textviewContent.post { onSuccess.invoke(true) }
                }
            }
        }
    }

    /**
     * true: 第一次放置单个答案
     * false: 添加后续答案
     */
    private fun surePrintPosition(first: Boolean = false, onSuccess: (Boolean) -> Unit) {
        // Runs after layout because slot rectangles come from textviewContent.layout. With first
        // it selects the first answer slot (a span whose FractionView has showBackground) and asks
        // the view to report its rectangle through click. Otherwise it advances from a numerator
        // to the denominator of the same fraction slot, or to the next slot. onSuccess(true) means
        // the cursor was already past the last span; otherwise onSuccess(false) is called.
        textviewContent.post {
            val markerViewSpans = getFractionSpans()
            if (markerViewSpans.isEmpty()) {
                // With no spans the input box shrinks to nothing; this is the case for compare
                // questions.
                changeInputTextView(0, 0, RectF(0f, 0f, 0f, 0f))
                return@post
            }
            if (first) {
                for (i in markerViewSpans.indices) {
                    val fractionView = markerViewSpans[i].view as FractionView
                    if (!fractionView.showBackground) continue
                    arithmeticManager.indexSpan = i
                    arithmeticManager.indexAnswers = 0
                    // For a slot with a denominator, the slot is last once indexAnswers reaches
                    // the final position of rightAnswer; otherwise the view's own indexAnswers is
                    // compared with the span count.
                    isLast =
                        (if (fractionView.getDenominator()) arithmeticManager.indexAnswers >= arithmeticManager.rightAnswer.size - 1
                        else fractionView.indexAnswers >= markerViewSpans.size - 1)
                    fractionView.getRectFByIndex(
                        0,
                        0,
                        getSpanRectFInTextView(markerViewSpans[i]),
                        arithmeticManager.fraction,
                        click
                    )
                    onSuccess.invoke(false)
                    break
                }
                return@post
            }
            val indexSpan = arithmeticManager.indexSpan
            val indexAnswers = arithmeticManager.indexAnswers
            // The cursor is beyond the last span, so every slot has been visited.
            if (indexSpan > markerViewSpans.size - 1) {
                changeInputTextView(0, 0, RectF(0f, 0f, 0f, 0f))
                onSuccess.invoke(true)
                return@post
            }
            var isFraction = false
            // An even indexAnswers is a numerator. A fraction slot moves to its denominator (+1);
            // a whole-number slot falls through to the next span, skipping its "1" (+2); after a
            // denominator the next numerator is +1. Example: ["2","3","4","1"] moves 0 → 1
            // (denominator of 2/3) → 2 (the 4).
            if (indexAnswers % 2 == 0) {
                val span = markerViewSpans[indexSpan]
                val fractionView = span.view as FractionView
                isFraction = true
                if (fractionView.getDenominator()) {
                    arithmeticManager.indexAnswers = arithmeticManager.indexAnswers + 1
                    val point = getSpanRectFInTextView(span)
                    isLast =
                        (if (fractionView.getDenominator()) arithmeticManager.indexAnswers >= arithmeticManager.rightAnswer.size - 1
                        else fractionView.indexAnswers >= markerViewSpans.size - 1)
                    fractionView.getRectFByIndex(
                        arithmeticManager.indexAnswers,
                        indexSpan,
                        point,
                        arithmeticManager.fraction,
                        click
                    )
                    onSuccess.invoke(false)
                    return@post
                }
            }
            // Only later spans whose view has showBackground are slots; fixed fractions from the
            // template are skipped.
            for (i in markerViewSpans.indices) {
                if (i <= indexSpan) continue
                val span = markerViewSpans[i]
                val fractionView = span.view as FractionView
                if (!fractionView.showBackground) continue
                arithmeticManager.indexAnswers =
                    if (isFraction) arithmeticManager.indexAnswers + 2 else arithmeticManager.indexAnswers + 1
                arithmeticManager.indexSpan = i
                val point = getSpanRectFInTextView(span)
                isLast =
                    (if (fractionView.getDenominator()) arithmeticManager.indexAnswers >= arithmeticManager.rightAnswer.size - 1
                    else fractionView.indexAnswers >= markerViewSpans.size - 1)
                fractionView.getRectFByIndex(
                    arithmeticManager.indexAnswers,
                    i,
                    point,
                    arithmeticManager.fraction,
                    click
                )
                break
            }
            onSuccess.invoke(false)
        }
    }

    private val bottomKeyNumber by lazy { findViewById<ConstraintLayout>(R.id.bottom_key_number) }
    private val bottomKeyCompare by lazy { findViewById<ConstraintLayout>(R.id.bottom_key_compare) }

    /**
     * Compare questions use the symbol keys and every other type uses the number keypad; a new
     * question re-enables input.
     */
    private fun showKeyBoard() {
        if (arithmeticManager.type == ArithmeticManager.TYPE_COMPARE) {
            bottomKeyNumber.visibility = View.GONE
            bottomKeyCompare.visibility = View.VISIBLE
        } else {
            bottomKeyNumber.visibility = View.VISIBLE
            bottomKeyCompare.visibility = View.GONE
        }
        canClick = true
    }

    /**
     * Each child of the compare keyboard is a key whose label is submitted as the answer. canClick
     * is cleared on each tap, so further taps are ignored until it is set again; MarkCompareAnswer
     * runs after the redraw.
     */
    @SuppressLint("SetTextI18n", "CheckResult")
    private fun initKeyBoardCompare() {
        val childCount = bottomKeyCompare.childCount
        for (i in 0 until childCount) {
            bottomKeyCompare.getChildAt(i).setOnClickListener {
                if (!canClick)  return@setOnClickListener
                canClick = false
                initArithmeticOrAnswer(
                    null,
                    (it as TextView).text.toString(),
                    MarkCompareAnswer(this@ArithmeticContentActivity)
                )
            }
        }
    }


    /**
     * Every child of the number keyboard is a TextView, and its label selects delete, confirm or
     * append.
     */
    @SuppressLint("CheckResult", "SetTextI18n")
    private fun initKeyBoardNumber() {
        val childCount = bottomKeyNumber.childCount
        for (i in 0 until childCount) {
            bottomKeyNumber.getChildAt(i).setOnClickListener {
                if (!canClick)  return@setOnClickListener
                val textView = it as TextView
                // The 删除 key drops the last character with input false, so deleting never
                // auto-advances; removing the last character shows "?".
                if (textView.text == "删除") {
                    val s = inputTextView.text.toString()
                    if (s.isNotEmpty()) {
                        setTextForInput(s.substring(0, s.length - 1), false)
                    }
                } else if (textView.text == "确认") {
                    // Confirm locks the keys, commits the box and then validates, scores and
                    // records the question.
                    canClick = false
                    val userAnswer = arithmeticManager.userAnswer
                    // Commits the text still in the input box to the active slot, so the check
                    // below sees it.
                    getInputTextToDisplay()

                    // Any slot that is empty, or holds only "?", blocks submission; whole-number
                    // denominators were pre-filled with "1", so only real slots can block it.
                    val submitting = userAnswer.any { s ->
                        val replace = s.replace("?", "")
                        replace.isEmpty()
                    }
                    if (submitting) {
                        canClick = true
                        ToastUtil.showShort(applicationContext, "请输入答案")
                        return@setOnClickListener
                    }
                    val compareResult = arithmeticManager.rightAnswer
                    // The answer is right when the sizes match and every position equals the
                    // expected value after removing "?", except odd positions whose expected value
                    // is "1". Example: expected ["3","1","2","1"] accepts ["3","1","2","1"] and
                    // rejects ["3","1","5","1"] at index 2.
                    val resultIsRight = userAnswer.size == compareResult.size && (compareResult.indices).all { i ->
                        compareResult[i] == userAnswer[i].replace("?", "") ||
                                (i % 2 == 1 && compareResult[i] == "1")
                    }
                    // Swaps the trailing placeholder, which is the last character, for a tick or
                    // cross; this relies on the text ending with the icon span appended by
                    // jointArithmeticAndAnswers.
                    val interceptCharSequence = textviewContent.text as SpannableString
                    val spannableStringBuilder = SpannableStringBuilder(interceptCharSequence)
                    val centerImageSpanArray = spannableStringBuilder.getSpans(
                        spannableStringBuilder.length - 1, spannableStringBuilder.length, CenterImageSpan::class.java
                    )
                    spannableStringBuilder.removeSpan(centerImageSpanArray[0])
                    spannableStringBuilder.replace(
                        spannableStringBuilder.length - 1, spannableStringBuilder.length, ""
                    )
                    spannableStringBuilder.append(createIconSpan(true, resultIsRight))
                    textviewContent.text = spannableStringBuilder
                    // Stores the question, both answer lists and the display pieces for the result
                    // screen.
                    resultList.add(
                        ResultBean(
                            arithmeticManager.arithmetic, arithmeticManager.type,
                            arithmeticManager.rightAnswer,arithmeticManager.userAnswer, resultIsRight, arithmeticManager.answersTemplate,
                            arithmeticManager.symbol,arithmeticManager.specialAnswer
                        )
                    )
                    // Moving on is delegated to ShowNextArithmeticLater, launched in
                    // lifecycleScope on Dispatchers.IO, so it is cancelled with the activity.
                    lifecycleScope.launch(
                        Dispatchers.IO,
                        block = ShowNextArithmeticLater(this@ArithmeticContentActivity)
                    )
                } else {
                    // Other keys append their label to the current input without the "?". The "·"
                    // key adds a decimal point at most once, as "0." when nothing has been typed.
                    // input defaults to true here, so this can trigger auto-advance in the
                    // watcher.
                    val tempValue = inputTextView.text.toString().replace("?", "")
                    val text = when {
                        textView.text == "·" -> if (tempValue.contains(".")) "" else if (tempValue.isEmpty()) {
                            "0."
                        } else {
                            "."
                        }
                        else -> textView.text.toString()
                    }
                    val sb = StringBuffer(tempValue)
                    sb.append(StringBuffer(text))
                    setTextForInput(sb.toString())
                }

            }
        }
    }

    /**
     * Handed to FractionView methods, which call it with the rectangle of the chosen slot; it
     * moves the input box there.
     */
    private val click: (indexAnswers: Int, indexSpan: Int, rectF: RectF, isClick: Boolean) -> Unit =
        { indexAnswers, indexSpan, rectF, isClick ->
            changeInputTextView(indexAnswers, indexSpan, rectF, isClick)
        }


    /**
     * Uses the movement method from FractionView.Instance so touches on textviewContent reach the
     * callback as x, y, which are compared with the span rectangles from getSpanRectFInTextView.
     * For a slot that contains the point, the current input is committed, the cursor moves to that
     * slot and the view is asked to place the input there.
     */
    @SuppressLint("ClickableViewAccessibility", "LongLogTag")
    private fun bindClickListener() {
        textviewContent.movementMethod = FractionView.Instance.method
        FractionView.Instance.callback = (object : FractionView.Instance.CallBack {
            override fun onCallback(x: Float, y: Float) {
                val markerViewSpans = arithmeticManager.markerViewSpanArray
                for (i in markerViewSpans.indices) {
                    val markerViewSpanMath = markerViewSpans[i]
                    val point = getSpanRectFInTextView(markerViewSpanMath)
                    if (x < point.right && x > point.left && y < point.bottom && y > point.top) {
                        val clickFractionView = markerViewSpanMath.view as FractionView
                        // Position of the tapped view among getFractionSpans, which is what
                        // indexSpan counts, since fixed template fractions are included there but
                        // not in markerViewSpanArray; it stays 0 when there is no match.
                        var clickFractionViewIndex = 0
                        val spans = getFractionSpans()
                        for (j in spans.indices) {
                            if ((spans[j].view as FractionView) == clickFractionView) {
                                clickFractionViewIndex = j
                                break
                            }
                        }
                        // Saves the input of the slot being left before the cursor changes.
                        getInputTextToDisplay()
                        arithmeticManager.indexAnswers = if (clickFractionView.getDenominator()) {
                            // The upper half of a fraction selects the numerator and the lower
                            // half the denominator. Example: for a slot from y=100 to 160, a tap
                            // at 120 (above 130) picks view.indexAnswers, and a tap at 150 picks
                            // the next index.
                            if (y < point.top + (point.bottom - point.top) / 2) clickFractionView.indexAnswers else clickFractionView.indexAnswers + 1
                        } else {
                            clickFractionView.indexAnswers
                        }
                        arithmeticManager.indexSpan = clickFractionViewIndex
                        clickFractionView.getTextViewDenominator(
                            clickFractionViewIndex,
                            point,
                            y,
                            arithmeticManager.fraction,
                            click
                        )
                    }
                }
            }
        })
    }


    /**
     * 拼接算式和答案
     */
    private fun jointArithmeticAndAnswers(init: Boolean = false): SpannableStringBuilder {
        // Rebuilds showAnswerSpan from the current userAnswer, then assembles the line:
        // placeholder icon, space, question with fractions drawn, symbol, answers, space,
        // placeholder icon. Compare puts the circled answer between the two sides of its "?", and
        // special has no separate question because the template is the whole text. It runs on
        // every change, so all spans are recreated each time.
        arithmeticManager.showAnswerSpan = initAnswers(init)
        return when (arithmeticManager.type) {
            ArithmeticManager.TYPE_FOUR_OPERATIONS, ArithmeticManager.TYPE_CONVERT, ArithmeticManager.TYPE_SIMPLIFY, ArithmeticManager.TYPE_REWRITE -> {
                val content = dealQuestionStyle(arithmeticManager.arithmetic)
                val question = SpannableStringBuilder(content)
                val answerBuilder = SpannableStringBuilder(arithmeticManager.showAnswerSpan)
                createIconSpan().append(" ").append(question).append(arithmeticManager.symbol)
                    .append(answerBuilder).append(" ").append(createIconSpan())
            }
            ArithmeticManager.TYPE_COMPARE -> {
                val inputForQuery = SpannableStringBuilder(arithmeticManager.showAnswerSpan)
                val calculations =
                    arithmeticManager.arithmetic.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Exactly one "?" is expected; with any other split the line is left blank.
                if (calculations.size == 2) {
                    val questionBuilder1 = dealQuestionStyle(calculations[0])
                    val questionBuilder2 = dealQuestionStyle(calculations[1])
                    createIconSpan().append(" ").append(questionBuilder1).append(" ")
                        .append(inputForQuery).append(" ").append(questionBuilder2)
                        .append(" ").append(createIconSpan())
                } else {
                    SpannableStringBuilder()
                }
            }
            ArithmeticManager.TYPE_SPECIAL -> {
                val head = createIconSpan()
                val end = createIconSpan()
                val answerBuilder = SpannableStringBuilder(arithmeticManager.showAnswerSpan)
                head.append(" ").append(answerBuilder).append(" ").append(end)
            }
            else -> {
                val head = createIconSpan()
                val end = createIconSpan()
                val answerBuilder = SpannableStringBuilder()
                head.append(" ").append(answerBuilder).append(" ").append(end)
            }
        }
    }

    /**
     * Returns the box of a span in textviewContent: left and right from the horizontal offsets of
     * its start and end, top and bottom from the line holding its start. It needs the text laid
     * out and the span present in the current text, and it assumes the span sits on one line.
     */
    private fun getSpanRectFInTextView(markerViewSpanMath: MarkerViewSpan): RectF {
        val text = textviewContent.text as SpannableString
        val start = text.getSpanStart(markerViewSpanMath)
        val end = text.getSpanEnd(markerViewSpanMath)
        val layout = textviewContent.layout
        val line = layout.getLineForOffset(start)
        val lineTop = layout.getLineTop(line)
        val lineBottom = layout.getLineBottom(line)
        val primaryHorizontal = layout.getPrimaryHorizontal(start)
        val secondaryHorizontal = layout.getPrimaryHorizontal(end)
        return RectF(
            primaryHorizontal,
            lineTop.toFloat(),
            secondaryHorizontal,
            lineBottom.toFloat()
        )
    }

    /**
     * Dispatches by type; unknown types get an empty answer area.
     */
    private fun initAnswers(init: Boolean = false): SpannableStringBuilder {
        return when (arithmeticManager.type) {
            ArithmeticManager.TYPE_FOUR_OPERATIONS, ArithmeticManager.TYPE_CONVERT, ArithmeticManager.TYPE_SIMPLIFY, ArithmeticManager.TYPE_REWRITE, ArithmeticManager.TYPE_SPECIAL -> {
                initAnswersStyle(init)
            }
            ArithmeticManager.TYPE_COMPARE -> {
                initCompareAnswer()
            }
            else -> {
                SpannableStringBuilder()
            }
        }
    }

    /**
     * Shows the chosen symbol, or "?" before one is chosen, inside a circle whose size follows
     * proportion.
     */
    private fun initCompareAnswer(): SpannableStringBuilder {
        val compareData = arithmeticManager.userAnswer[0]
        val answer = if ("" == compareData) "?" else compareData
        val compareAnswerBuilder = SpannableStringBuilder(answer)
        compareAnswerBuilder.setSpan(
            CircleBackgroundSpan(
                Color.BLACK,
                DisplayUtil.sp2px(mContext, initTextSize),
                arithmeticManager.proportion
            ),
            0,
            compareAnswerBuilder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return compareAnswerBuilder
    }

    /**
     * Copies the input box text into the active slot and redraws; an empty box is stored as "?".
     */
    private fun getInputTextToDisplay() {
        val text = inputTextView.text.toString().replace("?", "")
        initArithmeticOrAnswer(userAnswer = showQuery(text))
    }

    /**
     * 修改输入框位置和背景
     */
    @SuppressLint("SetTextI18n")
    private fun changeInputTextView(indexAnswers: Int, indexSpan: Int, rectF: RectF, isClick: Boolean = false) {
        val topMargin = textviewContent.top
        if (arithmeticManager.type == ArithmeticManager.TYPE_COMPARE) {
            // A compare question hides the box with a zero-size layout.
            val layoutParams = FrameLayout.LayoutParams(0, 0)
            layoutParams.topMargin = topMargin
            layoutParams.leftMargin = 0
            inputTextView.layoutParams = layoutParams
            return
        }
        // Counts "?" in the template. More than one slot, or a single slot expecting a real
        // denominator, gets one background, while a single whole-number slot gets the other. This
        // reads rightAnswer[1], so at least two entries are required.
        var questionNumber = 0
        for (element in arithmeticManager.answersTemplate.toCharArray()) {
            if (element == '?') {
                questionNumber++
            }
        }
        if (questionNumber > 1) {
            inputTextView.setBackgroundResource(R.drawable.background_bg_banyuankong_8dp_hui_e5e5e5_solidwhite)
        } else {
            if (arithmeticManager.rightAnswer[1] != "1") {
                inputTextView.setBackgroundResource(R.drawable.background_bg_banyuankong_8dp_hui_e5e5e5_solidwhite)
            } else {
                inputTextView.setBackgroundResource(R.drawable.background_bg_banyuan_8dp_white)
            }
        }
        val layoutParams =
            FrameLayout.LayoutParams(rectF.width().toInt() + 4, rectF.height().toInt())
        layoutParams.topMargin = topMargin + rectF.top.toInt()
        layoutParams.leftMargin = rectF.left.toInt() - 2
        inputTextView.layoutParams = layoutParams
        // A small negative top padding, scaled by proportion, raises the text inside the box.
        inputTextView.setPadding(0, -(3 * arithmeticManager.proportion).toInt(), 0, 0)
        // Reloads the stored value without "?", so a revisited slot shows its earlier input; input
        // false prevents auto-advance.
        val tempData = arithmeticManager.userAnswer[arithmeticManager.indexAnswers].replace("?", "")
        this.isClick = isClick
        setTextForInput(tempData, false)
    }

    /**
     * Creates a single-line, centered box in the shared FrameLayout; it has no position until
     * changeInputTextView runs.
     */
    private fun initInputTextView(): TextView {
        val layout = findViewById<FrameLayout>(R.id.parent_layout)
        val inputTextView = TextView(mContext)
        inputTextView.setSingleLine()
        inputTextView.gravity = Gravity.CENTER
        inputTextView.setTextSize(initTextSize)
        inputTextView.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333))
        layout.addView(inputTextView)
        return inputTextView
    }

    /**
     * 拼接答案部分
     */
    private fun initAnswersStyle(init: Boolean = false): SpannableStringBuilder {
        // Builds the answer area from answersTemplate, cut before each "?": "?...?" gives "",
        // "?..." and "?". Every piece starting with "?" becomes a slot for the next
        // numerator/denominator pair, and the rest of the piece, like pieces without "?", is added
        // as text with its fractions drawn.
        var isInit = init
        // Cleared because this runs on every redraw; afterwards the array holds only this build's
        // slots, which the touch callback scans.
        arithmeticManager.markerViewSpanArray.clear()
        val finalContent = SpannableStringBuilder()
        val model = arithmeticManager.answersTemplate
        val split = model.split("(?=\\?)".toRegex())
        // 答案游标，每个答案占分子和分母两位
        var answerCount = 0
        for (i in split.indices) {
            if (split[i].isEmpty()) continue
            var appendSignOrNumber = split[i]
            // 不含答案的部分直接加到finalContent
            if (!split[i].contains("?")) {
                // On init only, each fixed fraction before the first slot advances indexSpan by 2;
                // isInit is cleared after the first slot, so later text does not.
                if (isInit) {
                    val pattern = Pattern.compile("\\d+/\\d+")
                    val matcher = pattern.matcher(split[i])
                    while (matcher.find()) {
                        arithmeticManager.indexSpan = arithmeticManager.indexSpan + 2
                    }
                }
                finalContent.append(dealQuestionStyle(appendSignOrNumber))
                continue
            }
            // Stops when fewer than two expected values remain for this slot.
            if (answerCount >= arithmeticManager.rightAnswer.size) return finalContent
            if (answerCount + 1 >= arithmeticManager.rightAnswer.size) return finalContent
            val compareResultNumerator = arithmeticManager.rightAnswer[answerCount]
            val compareResultDenominator = arithmeticManager.rightAnswer[answerCount + 1]
            val userInNumerator = arithmeticManager.userAnswer[answerCount]
            val userInDenominator = arithmeticManager.userAnswer[answerCount + 1]
            val fractionView =
                FractionView.Instance.initFractionViewByList(
                    mContext,ContextCompat.getColor(mContext, R.color.text_333333),ContextCompat.getColor(
                        mContext,
                        R.color.text_333333
                    ),
                    DisplayUtil.sp2px(mContext, initTextSize),
                    DisplayUtil.dip2px(mContext, initMarginSize),
                    arithmeticManager.proportion,
                    true,
                    answerCount,
                    "",
                    compareResultNumerator,
                    compareResultDenominator,
                    userInNumerator,
                    userInDenominator
                )
            answerCount += 2
            val markerViewSpanMath = MarkerViewSpan(fractionView)
            // The characters covered by the span are the expected pair, for example "3/1"; the
            // FractionView receives both the expected and the user's values.
            appendSignOrNumber = "$compareResultNumerator/$compareResultDenominator"
            val spannableStringBuilder =
                SpannableStringBuilder(appendSignOrNumber)
            spannableStringBuilder.setSpan(
                markerViewSpanMath,
                0,
                appendSignOrNumber.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            finalContent.append(spannableStringBuilder)
            // Adds the text that followed the "?" in this piece, for example "..." from "?...".
            finalContent.append(dealQuestionStyle(split[i].replace("?", "")))
            arithmeticManager.markerViewSpanArray.add(markerViewSpanMath)
            isInit = false
        }
        return finalContent
    }

    /**
     * Returns the expression with each "digits/digits" run covered by a non-slot FractionView
     * span: "1/2+3/4" becomes span "1/2", "+", span "3/4". Text without a fraction is returned
     * unchanged. Each search starts at the end of the previous match, so repeated fractions map in
     * order.
     */
    private fun dealQuestionStyle(expression: String): SpannableStringBuilder {
        val fractionList = ArrayList<String>()
        val pattern = Pattern.compile("\\d+/\\d+")
        val matcher: Matcher = pattern.matcher(expression)
        // 遍历存储匹配到的分数
        while (matcher.find()) {
            val matchedNumber = matcher.group()
            fractionList.add(matchedNumber)
        }
        if (fractionList.isEmpty()) return SpannableStringBuilder(expression)
        var tempIndex = 0
        val calculatedSpannableStringBuilder = SpannableStringBuilder()
        for (element in fractionList) {
            val itemData = element
            val start = expression.indexOf(itemData, tempIndex)
            val end = start + itemData.length
            val content = expression.substring(tempIndex, start)
            calculatedSpannableStringBuilder.append(content)
            val fraction = itemData.split("/")
            val fractionView =
                FractionView.Instance.initFractionViewByList(
                    mContext,ContextCompat.getColor(mContext, R.color.text_333333),ContextCompat.getColor(
                        mContext,
                        R.color.text_333333
                    ),
                    DisplayUtil.sp2px(mContext, initTextSize),
                    DisplayUtil.dip2px(mContext, initMarginSize),
                    arithmeticManager.proportion,
                    false,
                    -1,
                    "",
                    fraction[0],
                    fraction[1],
                    fraction[0],
                    fraction[1],
                    4F
                )
            val fractionSpannableStringBuilder = SpannableStringBuilder(itemData)
            fractionSpannableStringBuilder.setSpan(
                MarkerViewSpan(fractionView),
                0,
                itemData.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            calculatedSpannableStringBuilder.append(fractionSpannableStringBuilder)
            tempIndex = end
        }
        if (tempIndex < expression.length) {
            calculatedSpannableStringBuilder.append(
                expression.substring(
                    tempIndex,
                    expression.length
                )
            )
        }
        return calculatedSpannableStringBuilder
    }


    private fun delQuestionGetAnswers(expression: String): ArrayList<String> {
        // Evaluates through PolandNation.getCount; callers read index 0 as the value and overwrite
        // index 1 with "1" where they treat the result as a whole number.
        return with(PolandNation) { expression.getCount() }
    }

    private fun showQuery(result: String): String {
        // An empty value is shown as the "?" placeholder.
        if (result.isEmpty()) return "?"
        return result
    }


    /**
     * 计算正确答案并初始化用户答案
     */
    private fun initArithmeticAnswer() {
        // Computes rightAnswer for four-operation, compare and simplify questions; convert,
        // rewrite and special already received theirs in showArithmetic. userAnswer mirrors
        // rightAnswer in size, with "" where the user must type and "1" at whole-number
        // denominators.
        when (arithmeticManager.type) {
            ArithmeticManager.TYPE_FOUR_OPERATIONS -> {
                // A remainder question "a÷b" with integers a > b and a non-zero remainder: "17÷5"
                // gives ["3","1","2","1"]. Any other case falls through to the normal evaluation
                // below.
                if (arithmeticManager.remainder) {
                    val split1 = arithmeticManager.arithmetic.split("÷", limit = 2)
                    if (split1.size == 2) {
                        val divisor = split1[0].toIntOrNull() ?: 0
                        val quotient = split1[1].toIntOrNull() ?: 0
                        if (divisor > quotient) {
                            val calculatedDivisor = divisor / quotient
                            val calculatedQuestion = divisor % quotient
                            if (calculatedQuestion > 0) {
                                arithmeticManager.rightAnswer = arrayListOf(
                                    calculatedDivisor.toString(), "1",
                                    calculatedQuestion.toString(), "1"
                                )
                                arithmeticManager.userAnswer = ArrayList(arithmeticManager.rightAnswer.size)
                                for (index in arithmeticManager.rightAnswer.indices) {
                                    if (index % 2 == 1) {
                                        if (arithmeticManager.rightAnswer[index] == "1") {
                                            arithmeticManager.userAnswer.add("1")
                                        } else {
                                            arithmeticManager.userAnswer.add("")
                                        }
                                    } else {
                                        arithmeticManager.userAnswer.add("")
                                    }
                                }
                                return
                            }
                        }
                    }
                }
                // Fraction questions use evaluateFractionalExpression. Others use PolandNation,
                // whose second element "true" marks a whole-number result and is replaced by "1";
                // otherwise the text is evaluated again as a fraction.
                arithmeticManager.rightAnswer = if (arithmeticManager.fraction) {
                    evaluateFractionalExpression(arithmeticManager.arithmetic)
                } else {
                    val answer = delQuestionGetAnswers(arithmeticManager.arithmetic)
                    if (answer[1].toBoolean()) {
                        answer[1] = "1"
                        answer
                    } else {
                        evaluateFractionalExpression(arithmeticManager.arithmetic)
                    }
                }
                // Pre-filling "1" at whole-number denominators lets the confirm key's empty check
                // pass without the user typing them.
                arithmeticManager.userAnswer = ArrayList(arithmeticManager.rightAnswer.size)
                for (index in arithmeticManager.rightAnswer.indices) {
                    if (index % 2 == 1) {
                        if (arithmeticManager.rightAnswer[index] == "1") {
                            arithmeticManager.userAnswer.add("1")
                        } else {
                            arithmeticManager.userAnswer.add("")
                        }
                    } else {
                        arithmeticManager.userAnswer.add("")
                    }
                }
            }
            // Both sides are evaluated to a numerator/denominator pair, a whole-number side gets
            // denominator "1", and the cross products are compared. Example: "1/2?2/5" gives 1×5=5
            // against 2×2=4, so "＞". BigDecimal keeps decimal values exact; the comparison holds
            // for positive denominators.
            ArithmeticManager.TYPE_COMPARE -> {//比较
                val calculations =
                    arithmeticManager.arithmetic.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (calculations.size == 2) {
                    arithmeticManager.fraction = arithmeticManager.arithmetic.contains('/')
                    val calculation1 = calculations[0]
                    val calculation2 = calculations[1]
                    val isCalculatePrevious = calculation1.contains('/')
                    val resultPrevious =
                        if (isCalculatePrevious) evaluateFractionalExpression(calculation1) else delQuestionGetAnswers(
                            calculation1
                        )
                    val isCalculateRear = calculation2.contains('/')
                    val resultRear =
                        if (isCalculateRear) evaluateFractionalExpression(calculation2) else delQuestionGetAnswers(
                            calculation2
                        )
                    if (isCalculatePrevious && !isCalculateRear) {
                        resultRear[1] = ("1")
                    } else if (isCalculateRear && !isCalculatePrevious) {
                        resultPrevious[1] = ("1")
                    } else if (!isCalculatePrevious) {
                        resultPrevious[1] = ("1")
                        resultRear[1] = ("1")
                    }
                    val bigDecimal1 = resultPrevious[0].toBigDecimal().multiply(resultRear[1].toBigDecimal())
                    val bigDecimal2 = resultRear[0].toBigDecimal().multiply(resultPrevious[1].toBigDecimal())
                    val result = ArrayList<String>()
                    result.add(
                        when (bigDecimal1.compareTo(bigDecimal2)) {
                            0 -> "＝"
                            1 -> "＞"
                            else -> "＜"
                        }
                    )
                    arithmeticManager.rightAnswer = result
                    // A single empty slot for the chosen symbol.
                    arithmeticManager.userAnswer = ArrayList(arithmeticManager.rightAnswer.size)
                    for (index in arithmeticManager.rightAnswer.indices) {
                        arithmeticManager.userAnswer.add("")
                    }
                }
            }
            // Expected values were set in showArithmetic; here only userAnswer is sized and
            // pre-filled.
            ArithmeticManager.TYPE_CONVERT, ArithmeticManager.TYPE_REWRITE, ArithmeticManager.TYPE_SPECIAL -> {
                arithmeticManager.userAnswer = ArrayList(arithmeticManager.rightAnswer.size)
                for (index in arithmeticManager.rightAnswer.indices) {
                    if (index % 2 == 1) {
                        if (arithmeticManager.rightAnswer[index] == "1") {
                            arithmeticManager.userAnswer.add("1")
                        } else {
                            arithmeticManager.userAnswer.add("")
                        }
                    } else {
                        arithmeticManager.userAnswer.add("")
                    }
                }
            }
            // A simplify question "a/b" is reduced by the gcd: "6/8" with gcd 2 gives ["3","4"].
            // Both positions are left blank, so the user must enter the numerator and the
            // denominator.
            ArithmeticManager.TYPE_SIMPLIFY -> { // 最简分数
                val divisorQuo =
                    arithmeticManager.arithmetic.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (divisorQuo.size == 2 && divisorQuo[0].toIntOrNull() != null && divisorQuo[1].toIntOrNull() != null && "0" != divisorQuo[1]) {
                    val answer = ArrayList<String>()
                    val gcd = gcd(divisorQuo[0].toInt(), divisorQuo[1].toInt())
                    val finalNumerator = (divisorQuo[0].toInt() / gcd).toString()
                    val finalDenominator = (divisorQuo[1].toInt() / gcd).toString()
                    answer.add(finalNumerator)
                    answer.add(finalDenominator)
                    arithmeticManager.rightAnswer = answer
                    arithmeticManager.userAnswer = ArrayList(arithmeticManager.rightAnswer.size)
                    for (index in arithmeticManager.rightAnswer.indices) {
                        arithmeticManager.userAnswer.add("")
                    }
                }
            }
        }
    }

    /**
     * Requests the questions with the user id and key from shared preferences and kind; id is sent
     * as "cid" when kind is "0", and as "pid" otherwise. A network error shows the error page with
     * a retry; a response is routed by its code.
     */
    internal fun getArithmeticContentList() {
        val params = HashMap<String, String>()
        params["uid"] = SharepUtils.getUserUSER_ID(mContext)
        params["key"] = SharepUtils.getUserUSER_KEY(mContext)
        params["kind"] = kind
        if (kind == "0") {
            params["cid"] = id
        } else {
            params["pid"] = id
        }
        val headers = HashMap<String, String>()
        headers["APP-Key"] = "APP-Secret"
        headers["APP-Secret"] = "APP-Secret"
        val url = NetConfig.ARITHMETIC_CONTENT_LIST
        OkHttpUtils.get().url(url).params(params).headers(headers).build()
            .execute(object : StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {
                    // ArithmeticContentRetry is the retry action offered on the error page.
                    state.showError(
                        mContext,
                        ArithmeticContentRetry(this@ArithmeticContentActivity)
                    )
                }

                override fun onResponse(response: String, id: Int) {
                    // The success page is shown before parsing, because a response arrived even
                    // when its code is not 2000.
                    state.showSuccess(mContext, false)
                    val gson = Gson()
                    val arithmeticBean = gson.fromJson(response, ArithmeticBean::class.java)
                    LogU.Ld("AAAAAAAAAAAXXXXXXXXXXWWW", "arithmeticBean:$arithmeticBean")
                    when (arithmeticBean.code) {
                        2000 -> {
                            val layoutControl = findViewById<ViewGroup>(R.id.layout_control)
                            val parentLayout = findViewById<ViewGroup>(R.id.parent_layout)
                            layoutControl.visibility = View.VISIBLE
                            parentLayout.visibility = View.VISIBLE
                            // The list is cleared before it is refilled, so a retried request does
                            // not duplicate questions.
                            arithmeticDataList.clear()
                            arithmeticDataList.addAll(arithmeticBean.data)
                            // The timer starts only once questions are available, counting from
                            // the current value of time.
                            intervalStart(textviewTime)
                            showArithmetic()
                        }
                        2001 -> {
                            findViewById<ViewGroup>(R.id.emptyView).visibility = View.VISIBLE
                            // Code 2001 shows the empty view with its message instead of
                            // questions.
                            findViewById<TextView>(R.id.tv_empty_content).text = "内容正在制作中~"
                        }
                        else -> {
                            ToastUtil.showShort(applicationContext, arithmeticBean.msg)
                        }
                    }
                }
            })
    }
}
