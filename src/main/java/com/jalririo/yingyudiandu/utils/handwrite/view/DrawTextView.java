/*
 * Draws one string centered in a square view, using a font loaded from assets and a size and color
 * taken from styled attributes or their defaults. The constructor reads the attributes before it
 * builds the paint, because the paint copies textSize and textColor when it is created. setWord
 * replaces the string and asks for a redraw.
 */
package com.jalririo.yingyudiandu.utils.handwrite.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.galvirex.upload.utils.AppUtils;

/**
 * 在视图中心绘制文字的 View
 */
public class DrawTextView extends View {

    private int textSize;
    private int textColor;
    private Paint mPaint;
    private String text = "";

    public DrawTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This must run before initPaint, or the paint would be set up with zero size and color.
        obtainStyledAttributes(attrs);
        initPaint();
    }

    public void setWord(String word) {
        text = word;
        invalidate();
    }

    /**
     * 获取自定义属性
     */
    private void obtainStyledAttributes(AttributeSet attrs) {
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DrawTextView);
        // The attribute is read by its array index. When it is absent, the size falls back to
        // 326dp converted to pixels and truncated to an int.
        textSize = (int) typedArray.getDimension(1, AppUtils.dp2px(326.0F));
        textColor = typedArray.getColor(0, MyApplication.getContext().getResources().getColor(R.color.shengzi_ffcfd3));
        typedArray.recycle();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(textColor);
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        Typeface fontFace = Typeface.createFromAsset(MyApplication.getContext().getAssets(), "fonts/shengzi.ttf");
        mPaint.setTypeface(fontFace);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //处理垂直居中绘制
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float textHeight = fm.bottom - fm.top;  //计算文字高度
        // With top=-30 and bottom=10, textHeight is 40 and centerY is 10. The glyph box then spans
        // from center-20 to center+20 around the view's middle.
        float centerY = textHeight / 2 - fm.bottom; //基线相对文字中心的偏移

        //基线位置 = View 垂直中心 + 偏移
        float describePosition = getHeight() / 2 + centerY;
        // Align.CENTER makes x the text's horizontal middle. Integer division drops half a pixel
        // on odd widths.
        canvas.drawText(text, (float) (getWidth() / 2), describePosition, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the measure spec whose size is the larger of the two and uses it for both sides,
        // so the measured width and height always match.
        int width = MeasureSpec.getSize(widthMeasureSpec) >= MeasureSpec.getSize(heightMeasureSpec)
                ? widthMeasureSpec : heightMeasureSpec;
        super.onMeasure(width, width);
        setMeasuredDimension(width, width);
    }
}
