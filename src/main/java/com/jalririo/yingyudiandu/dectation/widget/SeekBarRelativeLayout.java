/*
 * Moves a label along with a SeekBar and makes the bar snap to a fixed set of stops. initSeekBar
 * supplies the bar, the label and the stops, sets max to the largest stop and installs the
 * internal listener; it must run before setText or setProgress can work. During changes, the
 * label's leftMargin follows the nearest stop, and when tracking ends the bar is set to that stop.
 * Callbacks are passed on to the listener set through setOnSeekBarChangeListener.
 */
package com.jalririo.yingyudiandu.dectation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarRelativeLayout extends RelativeLayout {

    private TextView textView; //跟随seekbar移动 并始终默认  在滚动条最左边
    private SeekBar seekBar;//滚动条
    /**
     * Progress stops the bar snaps to; the max is set to the largest entry.
     */
    private int[] source;//控件移动距离到合适位置 元数据
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener;
    private int textViewPaddingLeft = 0;//初始 原来的paddingleft
    private int progresss;

    public SeekBarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * textView is null until initSeekBar has run, so calling this earlier throws.
     */
    public void setText(String text) {
        textView.setText(text);
    }


    /**
     * 重新设置跟随控件的marginLeft
     * <p>
     * 进度条移动时   跟随其的控件  初始位置始终在左侧。 需要重新设置一下marginLeft  used in view.post
     *
     * @param progress 其跟随的控件当前位置
     */
    private void setMarginLeftForTextView(final int progress) {
        if (seekBar == null)
            return;

        if (textView != null) {
            // Posting moves the width reads to a later turn of the UI thread, after pending
            // layout, instead of reading the widths at the moment of the call.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    LayoutParams paramsTextview = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                    LayoutParams paramsSeekBar = (RelativeLayout.LayoutParams) seekBar.getLayoutParams();
                    //定义左移动 可移动的总距离
                    int marginSpan = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight() - paramsSeekBar.leftMargin;
                    // With a 400px bar, 20px padding on each side and a 10px leftMargin, the span
                    // is 350px, so progress 50 of max 100 gives 175px.
                    paramsTextview.leftMargin = (int) (progress / (float) seekBar.getMax() * marginSpan);//x% * span
                    //左移动 progress 等于最大值 预留width 否则会出现边缘溢出现象
                    paramsTextview.leftMargin = paramsTextview.leftMargin + seekBar.getPaddingRight() - textView.getWidth() / 2 + textViewPaddingLeft;

                    // The second step adds the right padding and the original margin and subtracts
                    // half the label width; with a 40px label and a 10px original margin, 175
                    // becomes 185.
                    textView.setLayoutParams(paramsTextview);
                }
            });
        }
    }


    /**
     * 设置 进度
     */
    public void setProgress(int progress) {
        if (seekBar != null)
            seekBar.setProgress(progress);
        // The bar calls onProgressChanged only when its value changes, and that path posts the
        // snapped stop; this post is queued after it, so the label ends at the raw progress.
        setMarginLeftForTextView(progress);//同步到未来位置
    }

    public int getProgress() {
        if (seekBar != null) {
            return seekBar.getProgress();
        } else {
            return 0;
        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the bar changes; super is not called, so this layout's own enabled state stays as
        // it was.
        if (seekBar != null)
            seekBar.setEnabled(enabled);
    }

    public void initSeekBar(int[] source, SeekBar seekBar, TextView textView) {
        this.textView = textView;
        this.seekBar = seekBar;
        this.source = source;
        // textView must be non-null and have RelativeLayout.LayoutParams, because its margin is
        // read before the seekBar null check.
        LayoutParams paramsTextview = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        //定义左移动 左侧的margin
        textViewPaddingLeft = paramsTextview.leftMargin;

        if (seekBar == null)
            return;
        // An empty source makes source[0] throw in the listener, so source must not be empty.
        int max = 0;
        // Max starts at 0, so negative stops never raise it; for stops {0, 50, 100}, max becomes
        // 100.
        for (int value : source) max = Math.max(max, value);
        seekBar.setMax(max);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //同步文本位置 to the future
                //寻找 应该到达的位置
                int firstIndex = 0;
                // Strict less-than keeps the earliest stop on a tie; for stops {0, 50, 100} and
                // progress 30, the distances are 30, 20 and 70, so the label goes to 50.
                long diffa = Math.abs(source[0] - progress);
                for (int index = 1; index < source.length; index++) {
                    long temp = Math.abs(source[index] - progress);//与当前进度的距离
                    if (temp < diffa) {
                        diffa = temp;
                        firstIndex = index;
                    }
                }
                setMarginLeftForTextView(source[firstIndex]);//同步到未来位置

                // Saved because onStopTrackingTouch receives no progress; it snaps from this
                // value, while the outer listener gets the raw value.
                progresss = progress;
                if (onSeekBarChangeListener != null)
                    onSeekBarChangeListener.onProgressChanged(seekBar, progresss, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (onSeekBarChangeListener != null)
                    onSeekBarChangeListener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onSeekBarChangeListener != null)
                    onSeekBarChangeListener.onStopTrackingTouch(seekBar);
                //同步文本位置 to the future
                //寻找 应该到达的位置
                int firstIndex = 0;
                long diffa = Math.abs(source[0] - progresss);
                for (int index = 1; index < source.length; index++) {
                    long temp = Math.abs(source[index] - progresss);//与当前进度的距离
                    if (temp < diffa) {
                        diffa = temp;
                        firstIndex = index;
                    }

                }
                // When the stop differs from the current progress, this calls onProgressChanged
                // again with fromUser false, so the outer listener also sees the snapped value.
                seekBar.setProgress(source[firstIndex]);
            }
        });

    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }
}
