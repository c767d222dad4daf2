/*
 * Draws a horizontal progress bar as a background line, a gradient line up to the current
 * progress, and a percentage label above the progress end. The constructor reads text size, colors
 * and line height from the ProgressWithNum styleable, with constant fallbacks. onMeasure forces an
 * exact height built from text height, line height and padding, and stores the usable width.
 * onDraw places the progress end and label against that stored width, so it relies on onMeasure
 * having run first.
 */
package com.jalririo.yingyudiandu.utils.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.jalririo.yingyudiandu.R;
import com.galvirex.upload.utils.AppUtils;

/**
 * 自定义水平的进度条
 *
 */
public class MyProgressBar extends ProgressBar {

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 画笔大小
     */
    protected int textSize = DEFAULT_TEXT_SIZE;

    /**
     * 画笔颜色
     */
    protected int textColor = DEFAULT_TEXT_COLOR;

    /**
     * 线条高度
     */
    protected int lineHeight = DEFAULT_LINE_HEIGHT;

    /**
     * 渐变颜色开始色
     */
    protected int lineStartColor = DEFAULT_LINE_START_COLOR;

    /**
     * 渐变颜色结束色
     */
    protected int lineEndColor = DEFAULT_LINE_END_COLOR;

    /**
     * 底线色
     */
    protected int bgLineColor = DEFAULT_BG_LINE_COLOR;

    /**
     * 画笔
     */
    private Paint mPaint = new Paint();

    /**
     * 控件的具体宽度,排除pading
     */
    private int progressBarWidth = 0;

    /**
     * Fallbacks for absent XML attributes; getDimension returns its default unchanged, so text
     * size and line height are then used as raw pixels.
     */
    private static final int DEFAULT_TEXT_SIZE = 15;
    private static final int DEFAULT_TEXT_COLOR = 0xFFFC00D1;
    private static final int DEFAULT_LINE_HEIGHT = 10;
    private static final int DEFAULT_LINE_START_COLOR = 0XFF95DEE1;
    private static final int DEFAULT_LINE_END_COLOR = 0XFF1AA0E5;
    private static final int DEFAULT_BG_LINE_COLOR = 0XFFD3D6DA;

    public MyProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        //设置ProgressBar属性
        setHorizontalScrollBarEnabled(true);

        //获取自定义属性
        obtainStyledAttributes(attrs);

        //设置画笔属性
        mPaint.setTextSize(textSize);//文字大小
        mPaint.setColor(textColor);//文字颜色
        mPaint.setStrokeCap(Paint.Cap.ROUND); //设置边界为圆
    }

    /**
     * 获取自定义属性
     */
    private void obtainStyledAttributes(AttributeSet attrs) {

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressWithNum);

        //获取自定义属性和默认值
        textSize = (int) typedArray.getDimension(R.styleable.ProgressWithNum_progress_line_text_size, DEFAULT_TEXT_SIZE);
        textColor = typedArray.getColor(R.styleable.ProgressWithNum_progress_line_text_color, DEFAULT_TEXT_COLOR);

        lineHeight = (int) typedArray.getDimension(R.styleable.ProgressWithNum_progress_line_height, DEFAULT_LINE_HEIGHT);
        lineStartColor = typedArray.getColor(R.styleable.ProgressWithNum_progress_line_start_color, DEFAULT_LINE_START_COLOR);
        lineEndColor = typedArray.getColor(R.styleable.ProgressWithNum_progress_line_end_color, DEFAULT_LINE_END_COLOR);
        bgLineColor = typedArray.getColor(R.styleable.ProgressWithNum_progress_background_color, DEFAULT_BG_LINE_COLOR);

        // The TypedArray is recycled once every attribute has been read, so no attribute may be
        // read after this point.
        typedArray.recycle();

    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取当前控件的具体宽高或者EXACTLY值
        int widthVal = MeasureSpec.getSize(widthMeasureSpec);
        int heightVal = MeasureSpec.getSize(heightMeasureSpec);

        //设置当前控件具体高度：paddingTop+paddingBottom+字体高度+5dp+线高度+5px
        float textHeight = (mPaint.descent() + mPaint.ascent());
        // ascent is negative, so the absolute sum is ascent size minus descent; with 14 and 4 that
        // is 10, and with lineHeight 10 and no padding the height is 25 plus dp2px(5).
        heightVal = (int) Math.abs(textHeight) + AppUtils.dp2px(5) + lineHeight + getPaddingTop() + getPaddingBottom() + 5;

        // Taken from the spec size rather than the final width, and later scaled by the progress
        // fraction in onDraw.
        progressBarWidth = widthVal - getPaddingLeft() - getPaddingRight();//设置进度条别有用的宽

        //设置当前控件宽高
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightVal, MeasureSpec.EXACTLY));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // Moves the origin to the line's vertical centre, so y 0 is the centre of the line and
        // negative y lies above it.
        canvas.translate(getPaddingLeft(), getHeight() - lineHeight / 2 - getPaddingBottom());//定位到进度条底线

        //当前进度所占比例
        float scale = getProgress() * 1.0f / getMax();

        //当前值,最大值,当前进度图的结束位置
        String text = (int) (scale * 100) + "%";
        float textWidth = mPaint.measureText(text);
        // For progress 30 of max 100, scale is 0.3, the text is "30%", and the fill ends at 0.3 of
        // the usable width.
        float progressX = scale * progressBarWidth; //进度条结束位置
        float progressbarLineX = getPaddingLeft();//底线开始位置

        //底线
        mPaint.setColor(bgLineColor);//灰色底线
        mPaint.setStrokeWidth(lineHeight);//线高度
        // Round caps extend each end by half the stroke, so both ends are pulled in by lineHeight
        // / 2 to keep the caps in place.
        canvas.drawLine(progressX - lineHeight / 2, 0, progressBarWidth - lineHeight / 2, 0, mPaint);

        //颜色渐变线
        if (progressX > 0) {
            // The gradient spans 0 to progressX, so the full colour range is stretched over the
            // filled part at any progress.
            int[] colors = new int[]{lineStartColor, lineEndColor};
            //保存原有Shader，用于恢复
            Shader shader = mPaint.getShader();
            //定义渐变颜色
            LinearGradient linearGradient = new LinearGradient(0, 0, progressX, 0, colors, null, Shader.TileMode.MIRROR);
            //设置渐变色
            mPaint.setShader(linearGradient);
            //画线(因为线会有圆头,所以减去一半线高度 )
            mPaint.setStrokeWidth(lineHeight);
            canvas.drawLine(progressbarLineX + lineHeight / 2, 0, progressX - lineHeight / 2, 0, mPaint);
            //恢复原有Shader
            mPaint.setShader(shader);
        }

        //百分比
        mPaint.setColor(textColor);//字体颜色
        mPaint.setAntiAlias(true);//消除字体锯齿
        // The label's right edge sits at the progress end, but until progressX exceeds the text
        // width it is pinned at x 0; its baseline is dp2px(5) above the line's top edge.
        canvas.drawText(text, progressX <= textWidth ? 0 : progressX - textWidth, -AppUtils.dp2px(5) - lineHeight / 2, mPaint);

        // Undoes the translate from the save at the top so later drawing uses the original origin.
        canvas.restore();
    }
}
