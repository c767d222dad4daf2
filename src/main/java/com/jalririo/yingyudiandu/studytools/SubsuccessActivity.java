/*
 * Shows a submission-success screen that closes itself after a three-second countdown, or sooner
 * when the user taps the home button or presses back. onCreate styles the window, inflates the
 * layout and wires the button in initView, and only then starts the timer in initData, so the
 * button the timer relabels already exists. Every exit path returns result code 1 to the calling
 * activity, and the manual exits cancel the timer first.
 */
package com.jalririo.yingyudiandu.studytools;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalririo.yingyudiandu.R;

public class SubsuccessActivity extends AppCompatActivity {

    private Button bt_backhome;//返回首页按钮
    /**
     * Created in initData. Both the button listener and the back-key handler call cancel on it, so
     * they rely on initData having already run.
     */
    private TimeCount time;//计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        Window window = this.getWindow();
        //去除半透明状态栏和导航栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        //布局延伸到状态栏下，并保持布局稳定
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above this call replaces the flags set a few lines earlier, leaving a
            // full-screen layout with dark status-bar icons.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置成黑色字体图标并全面屏显示
        }

        setContentView(R.layout.activity_tijiao);
        initView();
        initData();
    }

    private void initView() {
        TextView tv = findViewById(R.id.textView3);
        tv.setText(R.string.tijiao_success_studytool);
        //返回首页按钮
        bt_backhome = findViewById(R.id.bt_backhome);
        bt_backhome.setOnClickListener(view -> {
            // Cancelling first stops a later onFinish from calling setResult and finish again on
            // an activity that is already closing.
            time.cancel();
            setResult(1);
            finish();
        });
    }

    private void initData() {
        // 3000 ms in total with 1000 ms ticks gives a few label updates before onFinish closes the
        // screen.
        time = new TimeCount(3000, 1000);// 构造CountDownTimer对象
        time.start();// 开始计时
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //返回键：停止计时并关闭页面
                time.cancel();
                setResult(1);
                finish();
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /* 定义一个倒计时的内部类 */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Runs only if the timer was not cancelled, and gives the same result code 1 as the
            // manual exits.
            setResult(1);
            finish();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, so adding 1 counts each started second: 2999 ms gives 1
            // + 2 = 3, 1500 ms gives 2, and 400 ms gives 1.
            long l = 1 + (millisUntilFinished / 1000);
            if (l >= 1) {
                bt_backhome.setText(l + "秒后自动返回");
            }
        }
    }
}
