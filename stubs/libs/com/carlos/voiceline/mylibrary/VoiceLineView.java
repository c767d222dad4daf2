// Stand-in for VoiceLineView (com.carlos.voiceline.mylibrary): draws a centred bar whose height follows the volume.
package com.carlos.voiceline.mylibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VoiceLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int volume;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FFB300"));
    }

    /** Volume 0..100. */
    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = Math.max(2, getHeight() * volume / 200f);
        canvas.drawRect(0, getHeight() / 2f - half, getWidth(), getHeight() / 2f + half, paint);
    }
}
