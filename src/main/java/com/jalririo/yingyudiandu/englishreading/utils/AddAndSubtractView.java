/*
 * Custom compound view that lets the user step a sleep duration between 10 and 60 minutes in
 * 10-minute steps. It keeps the value only as the text of the number label, for example "30分钟".
 * Clicks on the two row containers call add() or sub(). Each reads the label, picks the next label
 * in a switch, and swaps the two button backgrounds to mark the ends of the range. It then passes
 * the result to setCurentCount, which writes it and notifies the listener. Clicks do nothing until
 * setCanClick(true) is called, and getSleepTime turns the label back into minutes.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;

public class AddAndSubtractView extends LinearLayout {

    private TextView add, sub,number;
    private LinearLayout ll_Add,ll_Sub;

    private OnNumChangedListener onNumChangedListener;

    /**
     * Gates both click handlers and is false by default, so the view ignores taps until
     * setCanClick(true).
     */
    private boolean is_canswitch = false;
    public AddAndSubtractView(Context context) {
        this(context,null);
    }

    public AddAndSubtractView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    /**
     * All constructors end here; initView must run before initListener because the click listeners
     * go on the containers that initView looks up.
     */
    public AddAndSubtractView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        initListener();
    }

    private void initListener() {
        ll_Add.setOnClickListener(view -> {
            if(!is_canswitch){
                return;
            }
            add();
        });


        ll_Sub.setOnClickListener(v -> {
            if(!is_canswitch){
                return;
            }
            sub();
        });

    }


    /**
     * 减少10分钟
     */
    private void sub() {

        // The label text is the only stored value, so the step is computed from what is currently
        // displayed.
        String nowNumber=number.getText().toString();
        String curNum=nowNumber;
        // At 10分钟 or any unexpected text no case matches, so curNum stays the same and
        // setCurentCount still fires the listener with the unchanged value.
        switch (nowNumber){
            case "60分钟":
                curNum="50分钟";
                sub.setBackgroundResource(R.drawable.icon_slow);
                add.setBackgroundResource(R.drawable.jia);
                break;
            case "50分钟":
                curNum="40分钟";
                sub.setBackgroundResource(R.drawable.icon_slow);
                add.setBackgroundResource(R.drawable.icon_quick);
                break;
            case "40分钟":
                curNum="30分钟";
                sub.setBackgroundResource(R.drawable.icon_slow);
                add.setBackgroundResource(R.drawable.icon_quick);
                break;
            case "30分钟":
                curNum="20分钟";
                sub.setBackgroundResource(R.drawable.icon_slow);
                add.setBackgroundResource(R.drawable.icon_quick);
                break;
            // Reaching the lower bound switches sub to jian, the same icon setCanClick and
            // initView use for the 10-minute state.
            case "20分钟":
                curNum="10分钟";
                sub.setBackgroundResource(R.drawable.jian);
                add.setBackgroundResource(R.drawable.icon_quick);
                break;
        }
        setCurentCount(curNum);

    }

    /**
     * 增加10分钟
     */
    private void add() {

        String nowNumber=number.getText().toString();
        String curNum=nowNumber;

        // At 60分钟 no case matches, so the value stays 60 and the listener is still called.
        switch (nowNumber){
            case "10分钟":
                curNum="20分钟";
                sub.setBackgroundResource(R.drawable.icon_slow);
                add.setBackgroundResource(R.drawable.icon_quick);
                break;
            case "20分钟":
                curNum="30分钟";
                sub.setBackgroundResource(R.drawable.icon_slow);
                add.setBackgroundResource(R.drawable.icon_quick);
                break;
            case "30分钟":
                curNum="40分钟";
                sub.setBackgroundResource(R.drawable.icon_slow);
                add.setBackgroundResource(R.drawable.icon_quick);
                break;
            case "40分钟":
                curNum="50分钟";
                sub.setBackgroundResource(R.drawable.icon_slow);
                add.setBackgroundResource(R.drawable.icon_quick);
                break;
            // Reaching the upper bound switches add to jia, the same icon setCanClick shows for
            // 60.
            case "50分钟":
                curNum="60分钟";
                sub.setBackgroundResource(R.drawable.icon_slow);
                add.setBackgroundResource(R.drawable.jia);
                break;
        }
        setCurentCount(curNum);
    }
    /**
     * Public setter used by both step methods; it neither checks num nor updates the button icons,
     * so text outside the six labels makes getSleepTime return 0 and leaves add and sub with no
     * matching case.
     */
    public void setCurentCount(String num) {
        number.setText(num);
        if (onNumChangedListener != null) {
            onNumChangedListener.onNumChanged(this, num);
        }
    }

    public int getSleepTime(){

        // Maps the label to minutes by exact string match, e.g. "40分钟" gives 40; any other text
        // gives 0.
        return "10分钟".equals(number.getText().toString()) ? 10 :
                "20分钟".equals(number.getText().toString()) ? 20 :
                        "30分钟".equals(number.getText().toString()) ? 30 :
                                "40分钟".equals(number.getText().toString()) ? 40 :
                                        "50分钟".equals(number.getText().toString()) ? 50 :
                                                "60分钟".equals(number.getText().toString()) ? 60 :0;
    }








    /**
     * When enabled, the icons follow the current value: 10 gives sub jian, 60 gives add jia, and
     * 20 to 50 give icon_quick and icon_slow; an unrecognised value (0) and the disabled state
     * both show jia and jian.
     */
    public void setCanClick(boolean isCanSwitch) {
        this.is_canswitch = isCanSwitch;
        if (isCanSwitch) {
            switch (getSleepTime()){
                case 10:
                    add.setBackgroundResource(R.drawable.icon_quick);
                    sub.setBackgroundResource(R.drawable.jian);
                    break;
                case 20:
                case 30:
                case 40:
                case 50:
                    add.setBackgroundResource(R.drawable.icon_quick);
                    sub.setBackgroundResource(R.drawable.icon_slow);
                    break;
                case 60:
                    add.setBackgroundResource(R.drawable.jia);
                    sub.setBackgroundResource(R.drawable.icon_slow);
                    break;
                default:
                    add.setBackgroundResource(R.drawable.jia);
                    sub.setBackgroundResource(R.drawable.jian);
                    break;



            }
        } else {
            add.setBackgroundResource(R.drawable.jia);
            sub.setBackgroundResource(R.drawable.jian);
        }
    }

    private void initView(Context context) {
        // Inflates the layout with this view as parent, so the children are attached here and
        // looked up from the result.
        View views = View.inflate(context, R.layout.add_and_subtract, this);

        add =  views.findViewById(R.id.tvAdd);
        sub =  views.findViewById(R.id.tvSub);
        ll_Add = views.findViewById(R.id.ll_Add);
        ll_Sub = views.findViewById(R.id.ll_Sub);

        add.setBackgroundResource(R.drawable.icon_quick);
        sub.setBackgroundResource(R.drawable.jian);


        number = views.findViewById(R.id.tvNumber);
        // Starts at the lower bound, which is why the initial sub icon is jian.
        number.setText("10分钟");

    }

    public void setOnNumChangedListener(OnNumChangedListener onNumChangedListener) {
        this.onNumChangedListener = onNumChangedListener;
    }

    /**
     * Called after every setCurentCount, including steps that hit a bound and leave the value
     * unchanged; num is the label text, not minutes.
     */
    public interface OnNumChangedListener {
        void onNumChanged(View view, String num);
    }
}
