/*
 * Shows a confirmation screen that closes itself after about three seconds, or at once when its
 * button is tapped. Both exits store the same "0"/"setmainactivitytab" pair through SharepUtils
 * before finishing. onCreate sets up an edge-to-edge window, then initView wires the button and
 * initData starts the TimeCount countdown, whose ticks rewrite the button label.
 */
package com.jalririo.yingyudiandu.diandubook;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

public class TijiaoActivity extends AppCompatActivity {

    /**
     * Countdown started in initData; kept here so the button can cancel it, which stops onFinish
     * from writing the preference and calling finish a second time.
     */
    private TimeCount time;
    private Button bt_backhome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(flag);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = getWindow().getDecorView();
        // On API 23 and above this call replaces the whole flag set applied a few lines earlier,
        // dropping LAYOUT_STABLE and asking for dark status-bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        this.setContentView(R.layout.activity_tijiao);
        initView();
        initData();
    }

    private void initView() {
        bt_backhome = (Button) this.findViewById(R.id.bt_backhome);
        bt_backhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel first so the pending timer cannot fire onFinish after this manual exit.
                time.cancel();
                SharepUtils.setString_info(TijiaoActivity.this, "0", "setmainactivitytab");
                TijiaoActivity.this.finish();
            }
        });
    }


    private void initData() {
        //总共3秒，每隔1秒回调一次
        time = new TimeCount(3000, 1000);
        time.start();
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time, so 1 is added to show 3, 2, 1: the first
            // tick at about 2999 ms gives 2 + 1 = 3.
            long second = (millisUntilFinished / 1000) + 1;

            if (second >= 1) {
                bt_backhome.setText(second + "秒后自动返回");
            }
        }

        @Override
        public void onFinish() {
            // Expiry takes the same exit as the button: it writes the same pair, then finishes.
            SharepUtils.setString_info(TijiaoActivity.this, "0", "setmainactivitytab");
            TijiaoActivity.this.finish();
        }
    }

}
