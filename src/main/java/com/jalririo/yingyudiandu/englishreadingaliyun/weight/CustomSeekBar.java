/*
 * Seek bar that draws its current value as text over the track, following the thumb. The shown
 * value is progress/10 + 0.5, so progress 0 reads 0.5 and progress 10 reads 1.5.
 */
package com.jalririo.yingyudiandu.englishreadingaliyun.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.R;
import com.galvirex.upload.utils.AppUtils;

public class CustomSeekBar extends AppCompatSeekBar {
    private Paint paint;

    public CustomSeekBar(Context context) {
        super(context);
        init(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context mContext) {
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(mContext,R.color.blue_1676fe));
        // 设置字体大小
        paint.setTextSize(AppUtils.dp2px(17));
        paint.setAntiAlias(true);
    }

    public float getFinalProgress(){
      return (float) (super.getProgress()/10f)+0.5f;
    }

    @Override
    synchronized protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = "";
        // Exactly 1.0 is shown as "1"; every other value goes through String.valueOf, so 2.0 still
        // reads "2.0".
        if (getFinalProgress() == 1.0f){
            text = "1";
        }else {
            text = String.valueOf(getFinalProgress());
        }
        // Maps the progress fraction onto the width minus 42dp, then shifts by 20.5dp; e.g.
        // progress 5 of 10 on a 342dp bar lands at 150 + 20.5 = 170.5dp.
        float xLocation = (float) getProgress()/getMax()*(getWidth()-AppUtils.dp2px(42))+AppUtils.dp2px(20.5f);
        float textWidth = paint.measureText(text);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Half the font height minus the descent is the distance from the text's vertical centre
        // down to its baseline.
        float bassLineY = (fontMetrics.descent-fontMetrics.ascent)/2-fontMetrics.descent;
        // The text is centred horizontally on the thumb position and vertically on a band 42dp
        // tall.
        canvas.drawText(text, xLocation - textWidth / 2, AppUtils.dp2px(42)/2.0f+bassLineY, paint);
    }
}
