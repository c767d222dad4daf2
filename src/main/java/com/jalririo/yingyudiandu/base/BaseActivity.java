/*
 * Base screen that other activities extend: onCreate stores the context, initialises HttpUtils and
 * reports an analytics event naming the concrete screen, and onResume shows a one-time dialog when
 * a stored registration-points flag is set. Every resource lookup is forced back to a default
 * configuration, and public helpers set bar colours and hide the soft keyboard. mContext is
 * assigned in onCreate, so helpers that read it depend on onCreate having run first.
 */
package com.jalririo.yingyudiandu.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate and null before that.
     */
    protected Context mContext;
    public String uid, key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        HttpUtils.init(this);
        try {
            Map<String, Object> obj = new HashMap<>();
            // getClass() yields the runtime subclass, so each screen reports its own name; for
            // com.jalririo.yingyudiandu.base.BaseActivity the event name is "base0BaseActivity".
            String name = this.getClass().getName();
            String[] split = name.split("\\.");
            // 包名最后一段 + "0" + 类名
            String aaa = split[split.length - 2] + "0" + split[split.length - 1];
            LogU.Le("okhttpurlBaseActivity", aaa);
            obj.put("name", aaa);
            MobclickAgent.onEventObject(mContext, "activitytongji", obj);
        } catch (Exception e) {
            // A class name with no dot leaves one part, so split[length-2] throws and only a log
            // line results; the screen still opens.
            Log.e("BaseActivity", e.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ("1".equals(SharepUtils.getString_info(mContext, "is_regintegral"))) {
            // The flag is reset before the dialog is built, so the gift message appears at most
            // once each time the flag is set to "1".
            SharepUtils.setString_info(mContext, "0", "is_regintegral");//登录成功之后要记得清除
            String integralnum = SharepUtils.getString_info(mContext, "num_regintegral");//获取积分
            // An empty or "0" points value clears the flag without showing anything.
            if (StringUtils.isNotEmpty(integralnum) && !"0".equals(integralnum)){
                showAlertDialog("新人礼包：" + SharepUtils.getString_info(mContext, "num_regintegral") + "积分已到账！");
            }
        }
    }

    private void showAlertDialog(String dec) {
        // The confirm text is blanked and its container hidden below, leaving only the "我知道了"
        // button, which dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.base_dialog_zhuce)
                .setText(R.id.buyactivity_sure, "")
                .setText(R.id.buyactivity_cancel, "我知道了")
                .setText(R.id.buyactivity_sure_aler_tv1, dec).show();
        LinearLayout li_alert_sure = dialog.getView(R.id.li_alert_sure);
        li_alert_sure.setVisibility(View.GONE);
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());
    }
    @Override
    public Resources getResources() {//还原字体大小
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        // Runs on every getResources call, so the configuration the system supplied is overwritten
        // with defaults before any resource is read.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public void setStatusBar() {
        // The light-status-bar flag needs API 23, so older devices keep their bar unchanged;
        // setSystemUiVisibility replaces earlier flags rather than adding to them.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void setStatusBar_hui() {
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.background_hui));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    //设置状态栏颜色
    // lightBar:为true时状态栏字体及图标为浅色，否则为深色
    public void setStatusBarAndNavigationBarColor(int colorRes, boolean lightBar) {
        // Both colour calls run on every API level; only the icon flag below is limited to API 23
        // and up.
        getWindow().setStatusBarColor(colorRes);
        getWindow().setNavigationBarColor(colorRes);
        if (Build.VERSION.SDK_INT >= 23) {
            if (lightBar) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    public void setStatusBar_mainColor() {
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.main_color));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
    public void hideKeyboard(View view) {
        try {
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }
}
