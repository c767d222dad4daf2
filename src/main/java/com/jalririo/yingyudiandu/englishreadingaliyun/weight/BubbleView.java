/*
 * Draws a rounded-rectangle bubble behind its centred text, with an optional triangular pointer on
 * the top or bottom edge and an optional outline. init reads the styled attributes, builds the
 * fill paint from the text size, and then fixes the view height once from the font metrics.
 * onMeasure works out the width from the current text on every pass. onDraw paints the outline
 * shape at full size, then the fill shape inset by the stroke width over it, and only then lets
 * the superclass draw the text on top.
 */
package com.jalririo.yingyudiandu.englishreadingaliyun.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.R;
import com.galvirex.upload.utils.AppUtils;

public class BubbleView extends AppCompatTextView {
    private int width;
    private int height;

    private final int mRadius = AppUtils.dp2px(4);

    private int triangleHeight;

    private Paint mPaint,mStrokePaint;
    //bg color;
    private int bgColor;
    //0 none, 1:top, 2 bottom
    private int triangleDirection;
    private int strokeColor;
    private int strokeWidth;

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BubbleView);
            bgColor = ta.getColor(0, 0);
            strokeColor = ta.getColor(1, 0);
            strokeWidth = ta.getDimensionPixelOffset(2, 0);
            // The styleable is read by index, so 0 to 4 must match the attribute order declared
            // for BubbleView; without attrs every value stays 0, including the triangle height,
            // whose default here is 12 px.
            triangleHeight = ta.getDimensionPixelOffset(4, 12);
            triangleDirection = ta.getInt(3, 0);
            ta.recycle();
        }
        setGravity(Gravity.CENTER);
        initPaint();

        // Triangle space is reserved on both the top and the bottom whatever the direction, so
        // text stays centred; e.g. font 20 + padding 8+8 + 12*2 + 2*2 = 64 px.
        height = getFontHeight() + getPaddingTop() + getPaddingBottom() + triangleHeight * 2+strokeWidth*2;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view is always exactly as wide as its text plus
        // padding and stroke, e.g. 8 + 60 + 8 + 4 = 80 px.
        int widthFinal = getPaddingStart() + getFontWidth() + getPaddingEnd()+strokeWidth*2;
        setMeasuredDimension(width = widthFinal, height);

    }

    public void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setDither(true);
        mPaint.setTextSize(getTextSize());
    }

    public void initStrokePaint() {
        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        // FILL style, not STROKE: the outline is a solid shape drawn larger than the fill, so only
        // a band strokeWidth wide stays visible around it.
        mStrokePaint.setStyle(Paint.Style.FILL);
        mStrokePaint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制气泡
        drawView(canvas);
        super.onDraw(canvas);
    }

    private void drawView(Canvas canvas) {
        // 画线
        if (strokeColor != 0&&strokeWidth!=0) {
            initStrokePaint();
            mStrokePaint.setColor(strokeColor);
            drawRound(canvas,mStrokePaint,0);
            drawTriangle(canvas,mStrokePaint,0);

        }
        //画内容
        if (bgColor != 0) {
            mPaint.setColor(bgColor);
            drawRound(canvas,mPaint,strokeWidth);
            drawTriangle(canvas,mPaint,strokeWidth);
        }




    }

    private void drawRound(Canvas canvas, Paint paint,int strokeWidth) {
        // With width 100, height 64, triangleHeight 12 and stroke 2, the outline rect is
        // (0,12,100,52) and the fill rect is (2,14,98,50).
        canvas.drawRoundRect(strokeWidth, triangleHeight + strokeWidth, width-strokeWidth, height - triangleHeight - strokeWidth, mRadius, mRadius, paint);
    }

    private void drawTriangle(Canvas canvas, Paint paint,int strokeWidth) {
        Path path = new Path();
        // Direction 0, or any value other than 1 or 2, leaves the path empty, so drawPath draws
        // nothing.
        switch (triangleDirection) {
            case 0:
                break;
            case 1:
                // Fill pass with width 100, triangleHeight 12, stroke 2 gives a base from (39,14)
                // to (61,14) and an apex at (50,3); the outline pass uses 0 and gives (38,12),
                // (62,12), (50,0), so each base rests on its rect edge.
                path.moveTo(width / 2.0f - triangleHeight+strokeWidth/2.0f, triangleHeight+strokeWidth);
                path.lineTo(width / 2.0f, strokeWidth+strokeWidth/2.0f);
                path.lineTo(width / 2.0f + triangleHeight-strokeWidth/2.0f, triangleHeight+strokeWidth);
                break;
            case 2:
                path.moveTo(width / 2.0f - triangleHeight+strokeWidth/2.0f, height - triangleHeight-strokeWidth);
                path.lineTo(width / 2.0f, height-strokeWidth-strokeWidth/2.0f);
                path.lineTo(width / 2.0f + triangleHeight-strokeWidth/2.0f, height - triangleHeight-strokeWidth);
                break;
        }
        canvas.drawPath(path, paint);
    }

    private int getFontHeight() {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        return Math.round(fm.descent - fm.ascent);
    }

    private int getFontWidth() {
        return (int) mPaint.measureText(getText().toString());
    }

    public void setBubbleColor(int color) {
        // Takes a colour resource id, not a colour value; setStroke below does the same for its
        // colour, while its width is in pixels.
        bgColor = ContextCompat.getColor(getContext(), color);
        invalidate();
    }

    public void setStroke(int strokeColor, int strokeWidth) {
        this.strokeColor = ContextCompat.getColor(getContext(), strokeColor);
        this.strokeWidth = strokeWidth;

        invalidate();
    }
}
