/*
 * Shows a fraction as a FrameLayout that stacks two TextViews, one for the numerator and one for
 * the denominator, and draws the fraction line itself when the denominator is not 1. onMeasure
 * works out the part widths, the text heights and the total height and stores them in fields.
 * onLayout, the two rect methods and the line drawing all read those fields, so they only give
 * real sizes after a measure pass. The text shown is the user's answer, set on every onDraw. The
 * companion holds one shared touch callback and a LinkMovementMethod that reports tap positions in
 * text coordinates.
 */
package com.jalririo.yingyudiandu.arithmetic.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalririo.yingyudiandu.R

/**
 * 分数测量
 */
class FractionView(
    context: Context,
    textSize: Float,
    marginView:Int,
    private val proportion: Float,
    colorNumerator: Int,//分子颜色
    colorDenominator: Int,//分母颜色
    val showBackground: Boolean, //是否显示背景
    val indexAnswers: Int,//答案坐标
    private val numerator: String,//分子
    private val denominator: String,//分母
    private val userNumerator: String,//用户填写的答案
    private val userDenominator: String,//用户填写的答案
    private val lineStrokeWidth: Float,//分数线线宽
    lineColor: Int = ContextCompat.getColor(context, R.color.text_333333),//分数线颜色
    private val showQuery: Boolean = false, //未填时候默认显示为?? 例如7/?
    addTopCache: Int = 12,  //分子与分数线之间的距离
    private val addKong: Boolean = false //分子分母空格占位符
) : FrameLayout(context) {

    private val context: Context

    /**
     * Wider of the two part widths after the minWidth floor, in pixels; set in onMeasure and used
     * by onLayout as the width of both TextViews.
     */
    private var textViewWidth: Int = 0

    /**
     * Lower bound for each part's width: the font's line height when showBackground is set,
     * otherwise 0.
     */
    private var minWidth: Float = 30f

    /**
     * Horizontal inset on both sides, already scaled by proportion, so the measured width is
     * textViewWidth + 2 * margin.
     */
    private var margin: Int = 0

    /**
     * Total measured height. The rect methods also use it to size the centred box for a whole
     * number.
     */
    private var fractionViewHeight: Int = 0

    private var textViewHeightNumerator: Float = 0f

    private var textViewHeightDenominator: Float = 0f

    /**
     * Gap between the numerator text and the fraction line, scaled. The same gap appears again
     * below the line, so the layout adds addTop * 2 plus the line width between the parts.
     */
    private var addTop: Int = 0

    private val textViewNumerator: TextView

    private val textViewDenominator: TextView

    /**
     * True when the denominator string parses to something other than 1, which means a line and a
     * denominator are shown. Throws NumberFormatException for non-integer text.
     */
    fun getDenominator(): Boolean = Integer.parseInt(denominator) != 1


    /**
     * Companion members are shared by every FractionView, so setting callback or reading x and y
     * affects all instances at once.
     */
    companion object Instance {
        interface CallBack {
            fun onCallback(x: Float, y: Float)
        }

        /**
         * Receives the last ACTION_UP position from method; null means taps are only recorded in x
         * and y.
         */
        var callback: CallBack? = null

        /**
         * 题目或作答框里的分数：字号、边距和缩放比例按题目行的样式
         */
        fun initFractionViewByList(
            context: Context,
            colorNumerator: Int,
            colorDenominator: Int,
            textSize: Float,
            marginView: Int,
            proportion: Float,
            showBackground: Boolean,
            indexAnswers: Int,
            tag: String,
            numerator: String,
            denominator: String,
            userNumerator: String,
            userDenominator: String,
            lineStrokeWidth: Float = 4f
        ): FractionView = FractionView(
            context, textSize, marginView, proportion, colorNumerator, colorDenominator, showBackground,
            indexAnswers, numerator, denominator, userNumerator, userDenominator, lineStrokeWidth,
            showQuery = showBackground, addKong = showBackground
        )

        /**
         * 打印用的分数样式，build() 生成分数 view
         */
        fun setFractionStyle(
            context: Context,
            textSize: Float,
            marginView: Int,
            proportion: Float,
            colorNumerator: Int,
            colorDenominator: Int,
            showBackground: Boolean,
            indexAnswers: Int,
            numerator: String,
            denominator: String,
            userNumerator: String,
            userDenominator: String,
            lineStrokeWidth: Float,
            addTopCache: Int,
            addKong: Boolean
        ): FractionStyle = FractionStyle {
            // The lambda runs on each build(), so every call gives a new view with the same
            // settings.
            FractionView(
                context, textSize, marginView, proportion, colorNumerator, colorDenominator, showBackground,
                indexAnswers, numerator, denominator, userNumerator, userDenominator, lineStrokeWidth,
                addTopCache = addTopCache, addKong = addKong
            )
        }

        /**
         * Holds a factory so the same print style can produce several separate views.
         */
        class FractionStyle(private val create: () -> FractionView) {
            fun build(): FractionView = create()
        }

        //任何点击事件都能响应
        var x = 0f
        var y = 0f

        /**
         * Movement method for TextViews: super is never called, so it does not activate spans
         * itself; it only records the tap and returns false, leaving the event unconsumed.
         */
        val method: LinkMovementMethod = object : LinkMovementMethod() {
            override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    x = event.x
                    y = event.y
                    // Removing the total padding and adding the scroll offset turns the touch
                    // point into text-layout coordinates. For example, a touch at x 50 with 10
                    // left padding and 5 scrolled gives 45.
                    x -= widget.totalPaddingLeft
                    y -= widget.totalPaddingTop

                    x += widget.scrollX
                    y += widget.scrollY
                    callback?.onCallback(x, y)
                }
                return false
            }
        }
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {

        this.context = context

        // Values are truncated after scaling: marginView 10 with proportion 1.5 gives 15, and
        // addTopCache 12 gives 18.
        margin = (marginView * proportion).toInt()

        addTop = (addTopCache * proportion).toInt()

        // This paint draws only the fraction line, and its font metrics give minWidth. The
        // TextViews use their own paints for measuring.
        paint.style = Paint.Style.FILL
        paint.textSize = textSize * proportion
        paint.strokeWidth = lineStrokeWidth * proportion
        paint.color = lineColor

        val layoutParamsNumerator = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )

        val layoutParamsDenominator = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )

        this.textViewNumerator = TextView(context)
        this.textViewDenominator = TextView(context)

        this.textViewNumerator.layoutParams = layoutParamsNumerator
        this.textViewDenominator.layoutParams = layoutParamsDenominator

        this.textViewNumerator.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * proportion)
        this.textViewDenominator.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * proportion)

        // Gravity.CENTER_VERTICAL | CENTER_HORIZONTAL centres each part's text in its box.
        this.textViewNumerator.gravity = 0x10 or 0x01
        this.textViewDenominator.gravity = 0x10 or 0x01

        // With a background the parts act as answer boxes: a fixed text colour, and a minimum
        // width equal to the line height, so even a one-digit box is about as wide as it is tall.
        if (showBackground) {
            minWidth = paint.fontMetrics.bottom - paint.fontMetrics.top

            this.textViewNumerator.background = ContextCompat.getDrawable(context, R.drawable.background_bg_banyuan_8dp_white)
            this.textViewDenominator.background = ContextCompat.getDrawable(context, R.drawable.background_bg_banyuan_8dp_white)

            this.textViewNumerator.setTextColor(ContextCompat.getColor(context, R.color.text_333333))
            this.textViewDenominator.setTextColor(ContextCompat.getColor(context, R.color.text_333333))
        } else {
            minWidth = 0f
            this.textViewNumerator.setTextColor(colorNumerator)
            this.textViewDenominator.setTextColor(colorDenominator)
        }

        this.addView(this.textViewNumerator)
        this.addView(this.textViewDenominator)

        // A denominator of 1 shows the value as a whole number, so only the numerator stays
        // visible.
        if (Integer.parseInt(denominator) == 1) {
            this.textViewDenominator.visibility = View.GONE
        } else {
            this.textViewDenominator.visibility = View.VISIBLE
        }
    }

    /**
     * Maps a point in this fraction's rect on screen to the box the user hit and passes answer
     * index, span index, box rect and true to callBack. y is compared with the rect's vertical
     * middle, so the upper half selects the numerator and the lower half the denominator.
     */
    fun getTextViewDenominator(
        indexSpan: Int,
        rectF: RectF,
        y: Float,
        fraction: Boolean,
        callBack: ((Int, Int, RectF, Boolean) -> Unit)
    ) {

        // Vertical midpoint of rectF: with top 100 and bottom 160, half is 130, so y 120 picks the
        // numerator and y 140 the denominator.
        val half = (rectF.bottom - rectF.top) / 2 + rectF.top

        // Whole number: only one box exists, so the answer index is not changed.
        if ("1" == this.denominator) {
            // With fraction set, a box of fractionViewHeight is centred on half instead of using
            // the whole rect; for half 130 and height 88 it spans 86 to 174.
            if (fraction) {
                callBack.invoke(
                    this.indexAnswers, indexSpan, RectF(
                        rectF.left + this@FractionView.margin,
                        half - fractionViewHeight / 2F,
                        rectF.right - this@FractionView.margin,
                        half + fractionViewHeight / 2F
                    ), true
                )
            } else {
                callBack.invoke(
                    this.indexAnswers, indexSpan, RectF(
                        rectF.left + this@FractionView.margin,
                        rectF.top,
                        rectF.right - this@FractionView.margin,
                        rectF.bottom,
                    ), true
                )
            }

        } else if (y < half) {
            callBack.invoke(
                this.indexAnswers, indexSpan, RectF(
                    rectF.left + this@FractionView.margin,
                    rectF.top,
                    rectF.right - this@FractionView.margin,
                    rectF.top + textViewHeightNumerator
                ), true
            )

        } else {
            // The denominator box is reported with indexAnswers + 1 and indexSpan + 1, so a
            // fraction takes two consecutive answer and span indices. Its top matches the
            // denominator's top in onLayout: numerator height, two gaps and the line width.
            callBack.invoke(
                this.indexAnswers + 1, indexSpan + 1, RectF(
                    rectF.left + this@FractionView.margin,
                    rectF.top + textViewHeightNumerator + addTop * 2 + lineStrokeWidth * proportion,
                    rectF.right - this@FractionView.margin,
                    rectF.bottom + 1,
                ), true
            )
        }
    }

    /**
     * Builds the same rects as getTextViewDenominator, but the caller supplies the index, the part
     * is chosen from that index rather than a touch point, and the flag passed is false.
     */
    fun getRectFByIndex(
        indexAnswers: Int,
        indexSpan: Int,
        rectF: RectF,
        fraction: Boolean,
        callBack: ((Int, Int, RectF, Boolean) -> Unit)
    ) {
        val half = (rectF.bottom - rectF.top) / 2 + rectF.top

        if ("1" == this.denominator) {
            if (fraction) {
                callBack.invoke(
                    indexAnswers,
                    indexSpan,
                    RectF(
                        rectF.left + this@FractionView.margin,
                        half - fractionViewHeight / 2F,
                        rectF.right - this@FractionView.margin,
                        half + fractionViewHeight / 2F
                    ),
                    false
                )
            } else {
                callBack.invoke(
                    indexAnswers,
                    indexSpan,
                    RectF(
                        rectF.left + this@FractionView.margin,
                        rectF.top,
                        rectF.right - this@FractionView.margin,
                        rectF.bottom,
                    ),
                    false
                )
            }

        } else if (indexAnswers % 2 == 0) {

            // An even answer index selects the numerator band and an odd one the denominator band.
            callBack.invoke(
                indexAnswers,
                indexSpan,
                RectF(
                    rectF.left + this@FractionView.margin,
                    rectF.top,
                    rectF.right - this@FractionView.margin,
                    rectF.top + textViewHeightNumerator
                ),
                false
            )

        } else {

            callBack.invoke(
                indexAnswers,
                indexSpan,
                RectF(
                    rectF.left + this@FractionView.margin,
                    rectF.top + textViewHeightNumerator + addTop * 2 + lineStrokeWidth * proportion,
                    rectF.right - this@FractionView.margin,
                    rectF.bottom + 1,
                ),
                false
            )
        }
    }

    /**
     * Stores the widths and heights that onLayout, onDraw and the rect methods read, then reports
     * the size with the margin on both sides.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val textPaintNumerator = this.textViewNumerator.paint
        val textPaintDenominator = this.textViewDenominator.paint

        // Measures the fraction's own numbers, not the user's text. A trailing "99" (addKong) or a
        // space leaves room beyond the digits.
        val charSequence = if (addKong) "99" else " "
        val textWidthNumerator = textPaintNumerator.measureText(numerator + charSequence)
        val textWidthDenominator = textPaintDenominator.measureText(denominator + charSequence)

        val widthNumerator = if (textWidthNumerator > minWidth) {
            textWidthNumerator
        } else {
            minWidth
        }
        val widthDenominator = if (textWidthDenominator > minWidth) {
            textWidthDenominator
        } else {
            minWidth
        }

        // Each part is floored at minWidth, and the wider part sets one shared width so both boxes
        // line up. A whole number uses the numerator only.
        textViewWidth = if (Integer.parseInt(denominator) == 1) {
            widthNumerator.toInt()
        } else {
            if (widthNumerator > widthDenominator) {
                widthNumerator.toInt()
            } else {
                widthDenominator.toInt()
            }
        }

        // Heights come from font metrics (bottom minus top), not from the text, so they are fixed
        // for a given text size.
        textViewHeightNumerator = textPaintNumerator.fontMetrics.bottom - textPaintNumerator.fontMetrics.top
        textViewHeightDenominator = textPaintDenominator.fontMetrics.bottom - textPaintDenominator.fontMetrics.top

        // Whole number: numerator height plus four gaps, e.g. 40 + 12 * 4 = 88. Fraction: both
        // heights, two gaps and the line width, e.g. 40 + 40 + 24 + 4 = 108.
        fractionViewHeight = if (Integer.parseInt(denominator) == 1) {
            (textViewHeightNumerator + addTop * 4).toInt()
        } else {
            (textViewHeightNumerator + textViewHeightDenominator + addTop * 2 + lineStrokeWidth * proportion).toInt()
        }

        this.measureChild(textViewNumerator, widthMeasureSpec, heightMeasureSpec)
        this.measureChild(textViewDenominator, widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            resolveSize(
                textViewWidth + margin * 2,
                widthMeasureSpec
            ),
            resolveSize(fractionViewHeight, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (Integer.parseInt(denominator) == 1) {
            this.textViewNumerator.layout(
                margin,
                0,
                textViewWidth + margin,
                fractionViewHeight
            )

            // The denominator gets a zero-size frame, so it occupies no space even if it becomes
            // visible.
            this.textViewDenominator.layout(
                margin,
                0,
                0,
                0
            )

            // The numerator fills the full height, and a top padding of two gaps pushes its text
            // down.
            this.textViewNumerator.setPadding(0, addTop * 2, 0, 0)

        } else {
            this.textViewNumerator.layout(
                margin,
                0,
                textViewWidth + margin,
                textViewHeightNumerator.toInt()
            )

            // The denominator starts below the numerator, the two gaps and the line, and runs to
            // the bottom of the view.
            this.textViewDenominator.layout(
                margin,
                (textViewHeightNumerator + addTop * 2 + lineStrokeWidth * proportion).toInt(),
                textViewWidth + margin,
                fractionViewHeight
            )

            // If the gap is larger than 3 scaled pixels, both texts get a small negative top
            // padding that moves them up.
            if (addTop > (3 * proportion).toInt()) {
                this.textViewNumerator.setPadding(0, -(3 * proportion).toInt(), 0, 0)
                this.textViewDenominator.setPadding(0, -(3 * proportion).toInt(), 0, 0)
            }
        }
    }

    /**
     * The TextViews' text is set here from the user's answer, not from numerator or denominator,
     * so the shown text follows the latest draw.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = this.width
        val height = this.height

        //显示空白则设置为？
        if (showBackground) { //显示背景的为作答项
            // For answer boxes with showQuery, an empty entry shows "?"; without showQuery an
            // empty entry stays blank.
            if (showQuery) {
                if (userNumerator.isEmpty()){
                    this.textViewNumerator.text = "?"
                }else{
                    this.textViewNumerator.text = userNumerator
                }
                if (userDenominator.isEmpty()){
                    this.textViewDenominator.text = "?"
                } else{
                    this.textViewDenominator.text = userDenominator
                }
            }else{
                this.textViewNumerator.text = userNumerator
                this.textViewDenominator.text = userDenominator
            }
        }else{
            this.textViewNumerator.text = userNumerator
            this.textViewDenominator.text = userDenominator
        }

        // The line is drawn at half the view height between the margins. With equal part heights
        // of 40, a gap of 12 and a line width of 4, the height is 108 and the line is at 54, the
        // middle of the space from 40 to 68.
        if (Integer.parseInt(denominator) != 1) {
            canvas.drawLine(
                margin.toFloat(),
                height / 2f,
                width.toFloat() - margin,
                height / 2f,
                paint
            )
        }
    }

}
