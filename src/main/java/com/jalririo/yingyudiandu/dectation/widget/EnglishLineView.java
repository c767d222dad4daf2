/*
 * Draws the ruled background for English writing practice: four full-width horizontal lines, each
 * 2dp thick and coloured bg_E5E5E5. One line sits 1dp below the top, two sit at one third and two
 * thirds of the height, and one sits 1dp above the bottom. onDraw uses the width and height that
 * onMeasure saved.
 */
package com.jalririo.yingyudiandu.dectation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalririo.yingyudiandu.R;
import com.galvirex.upload.utils.AppUtils;

/**
 *英文练习背景线
 */
public class EnglishLineView extends View {
    private Paint paint;
    private int viewWidth;//view的宽度 动态获取的
    private int viewHeight;//view的高度 动态获取的
    public EnglishLineView(Context context) {
        super(context);
        init();
    }

    public EnglishLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EnglishLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public EnglishLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        paint = new Paint(Paint.LINEAR_TEXT_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true); //抗锯齿
        paint.setDither(true); //使用抖动编码
        // The thickness goes through dp2px, so the stroke stays 2dp at any screen density.
        paint.setStrokeWidth(AppUtils.dp2px(2.0f));
        paint.setColor(getResources().getColor(R.color.bg_E5E5E5));

        // A 2dp stroke centred 1dp from the edge covers 0 to 2dp, so the whole line stays inside
        // the view.
        canvas.drawLine(0, AppUtils.dp2px(1.0f),viewWidth,AppUtils.dp2px(1.0f), paint);

        //绘制两条英文的3格格线
        canvas.drawLine(0, viewHeight/3.0f,viewWidth,viewHeight/3.0f, paint);
        // For a height of 90px, these two lines fall at 30px and 60px.
        canvas.drawLine(0, viewHeight/3.0f*2,viewWidth,viewHeight/3.0f*2, paint);

        canvas.drawLine(0, viewHeight-AppUtils.dp2px(1.0f),viewWidth,viewHeight-AppUtils.dp2px(1.0f), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewWidths = MeasureSpec.getSize(widthMeasureSpec);
        int viewHeights = MeasureSpec.getSize(heightMeasureSpec);
        // A zero spec size keeps the previous width and height instead of overwriting them.
        if (viewWidths != 0 && viewHeights != 0) {
            viewWidth = viewWidths;
            viewHeight = viewHeights;
        }
    }
}
