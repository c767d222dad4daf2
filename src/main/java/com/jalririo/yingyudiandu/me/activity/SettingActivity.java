/*
 * Shows the settings screen: the saved user name, the current cache size, and rows that open other
 * screens or clear data. initview must look up every view before initdata and listener use them.
 * One MyListener routes each tap by view id to the phone or password change screens, account
 * cancellation, the web pages, the report screen, cache clearing or logout. The caller learns the
 * outcome through result codes: 2 after logout, and 6 when the cancellation screen returns result
 * 1.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.login.RegisterActivityNew;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.DataCleanManager;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.galvirex.upload.utils.AppUpdateUtils;

import java.io.File;
import java.util.ArrayList;

public class SettingActivity extends BaseActivity {

    /**
     * Appended to getFilesDir().getAbsolutePath(), which has no trailing separator, so the leading
     * slash is needed to get a child directory.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    private ImageView iv_back;
    private TextView tv_home_title;
    private TextView tv_me_setting_name;
    private RelativeLayout re_me_setting_updatephone;
    private RelativeLayout re_me_setting_psw;
    private Button bt_quit;
    private TextView tv_huancun;
    private RelativeLayout re_me_setting_huancun;
    private RelativeLayout re_me_setting_zhuxiao;
    private RelativeLayout re_me_setting_yinsi;
    private RelativeLayout re_me_setting_user_xieyi;   //用户协议
    private RelativeLayout re_me_setting_jubao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // The order matters: initdata and listener read fields that initview assigns, and calling
        // them first would throw NullPointerException.
        initview();
        initdata();
        listener();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reads the name again each time the activity comes back from the stopped state, so a name
        // saved while another screen was in front is shown.
        tv_me_setting_name.setText(SharepUtils.getUserName(this));
    }

    private void initdata() {
        tv_me_setting_name.setText(SharepUtils.getUserName(this));
    }

    private void listener() {
        // A single listener instance serves every clickable row and finds the action from the id
        // of the view that was tapped.
        MyListener listener = new MyListener();
        re_me_setting_updatephone.setOnClickListener(listener);
        iv_back.setOnClickListener(listener);
        re_me_setting_psw.setOnClickListener(listener);
        re_me_setting_zhuxiao.setOnClickListener(listener);
        re_me_setting_yinsi.setOnClickListener(listener);
        re_me_setting_user_xieyi.setOnClickListener(listener);
        re_me_setting_jubao.setOnClickListener(listener);
        bt_quit.setOnClickListener(listener);
        re_me_setting_huancun.setOnClickListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initview() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("设置");
        tv_me_setting_name = (TextView) findViewById(R.id.tv_me_setting_name);
        re_me_setting_updatephone = (RelativeLayout) findViewById(R.id.re_me_setting_updatephone);
        re_me_setting_psw = (RelativeLayout) findViewById(R.id.re_me_setting_psw);
        bt_quit = (Button) findViewById(R.id.bt_quit);
        tv_huancun = (TextView) findViewById(R.id.tv_huancun);
        re_me_setting_huancun = (RelativeLayout) findViewById(R.id.re_me_setting_huancun);
        re_me_setting_zhuxiao = (RelativeLayout) findViewById(R.id.re_me_setting_zhuxiao);
        re_me_setting_yinsi = (RelativeLayout) findViewById(R.id.re_me_setting_yinsi);

        re_me_setting_jubao = (RelativeLayout) findViewById(R.id.re_me_setting_jubao);

        LinearLayout jubao_line = (LinearLayout) findViewById(R.id.jubao_line);
//        1是显示  其他隐藏
        int jubaoY = SharepUtils.getInt(mContext, "main_jubao_show", 0);
        if (jubaoY == 1) {
            re_me_setting_jubao.setVisibility(View.VISIBLE);
            jubao_line.setVisibility(View.VISIBLE);
        } else {
            re_me_setting_jubao.setVisibility(View.GONE);
            jubao_line.setVisibility(View.GONE);
        }

        re_me_setting_user_xieyi = (RelativeLayout) findViewById(R.id.re_me_setting_user_xieyi);
        // If reading the cache size fails, the error is only logged and tv_huancun keeps its
        // layout text.
        try {
            String  t = DataCleanManager.getTotalCacheSize(this);
            tv_huancun.setText(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child activity that finishes with result 1
        // closes this screen and passes 6 back. Today only the cancellation screen is started for
        // a result.
        if (resultCode == 1) {
            setResult(6);
            finish();
        }
    }

    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.re_me_setting_updatephone:
                    intent = new Intent(SettingActivity.this, RegisterActivityNew.class);
                    intent.putExtra("from", "updatephone");
                    startActivity(intent);
                    break;
                case R.id.iv_back:
                    SettingActivity.this.finish();
                    break;
                case R.id.re_me_setting_psw:
                    //修改密码
                    intent = new Intent(SettingActivity.this, RegisterActivityNew.class);
                    Bundle b = new Bundle();
                    // The stored setpwd value goes in a Bundle next to from=updatepassword, which
                    // RegisterActivityNew receives as extras.
                    b.putString("setpwd", SharepUtils.getUserSetPwd(mContext));
                    intent.putExtras(b);
                    intent.putExtra("from", "updatepassword");
                    startActivity(intent);

                    break;
                case R.id.bt_quit:
                    // Logs out through HttpUtils.AgainLogin2. Result 2 then tells the caller that
                    // the user quit.
                    HttpUtils.AgainLogin2();
                    setResult(2);
                    SettingActivity.this.finish();
                    break;
                case R.id.re_me_setting_huancun:

                    // Saving an empty list overwrites the stored home type list instead of
                    // removing its key.
                    ArrayList<HomeBaseBean.DataBean> dataList = new ArrayList<HomeBaseBean.DataBean>();
                    SharepUtils.saveHomeTypeList(SettingActivity.this, dataList);
                    ACache.get(SettingActivity.this).clear();
                    DataCleanManager.clearAllCache(SettingActivity.this);
                    SharepUtils.deleleShDataList(SettingActivity.this,"HomeMoreSelectlist");
                    // The size is read again only after every cache store has been cleared, so the
                    // label shows what is left. If clearWebViewCache throws while deleting files,
                    // the label is not updated.
                    try {
                        clearWebViewCache();    //清除webview缓存
                         String   t = DataCleanManager.getTotalCacheSize(SettingActivity.this);
                        tv_huancun.setText(t);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The steps below run even when the try block failed. They also reset the
                    // saved phone and password to empty strings and store "1" under
                    // home_yinsi_yindao.
                    AppUpdateUtils.getInstance().clearAllData();
                    //清除账号密码
                    SharepUtils.setUserphone(SettingActivity.this, "");
                    SharepUtils.setUser_psw(SettingActivity.this, "");
                    SharepUtils.setString_info(SettingActivity.this, "1", "home_yinsi_yindao");
                    break;
                case R.id.re_me_setting_zhuxiao:
                    intent = new Intent(SettingActivity.this, CancleAccountActivity.class);
                    // Request code 1. The reply is handled in onActivityResult, which finishes
                    // this screen when the result is 1.
                    startActivityForResult(intent, 1);
                    break;
                case R.id.re_me_setting_yinsi:

                    intent = new Intent(SettingActivity.this, X5WebActivity.class);
                    Bundle b3 = new Bundle();
                    b3.putString("title", "隐私政策");
                    // X5WebActivity receives the page title and the address in the keys "title"
                    // and "URL". The address comes from the GetHostBean.Urls singleton.
                    b3.putString("URL", GetHostBean.Urls.getInstance().getK_appYinsi());
                    intent.putExtras(b3);
                    startActivity(intent);

                    break;
                case R.id.re_me_setting_user_xieyi:   //点击用户协议

                    intent = new Intent(SettingActivity.this, X5WebActivity.class);
                    Bundle b2 = new Bundle();
                    b2.putString("title", "用户协议");
                    b2.putString("URL", GetHostBean.Urls.getInstance().getK_appXieyi());
                    intent.putExtras(b2);
                    startActivity(intent);

                    break;
                case R.id.re_me_setting_jubao:

                    // Started without a result, so nothing comes back from the report screen.
                    intent = new Intent(SettingActivity.this, SettingFanJuBaoActivity.class);
                    startActivity(intent);

                    break;
            }
        }
    }

    /**
     * 清理 WebView 缓存数据
     */
    public void clearWebViewCache() {
        //清理Webview缓存数据库 这种方式会把所有WebView的缓存都删除
        try {
            // Uses the Tencent X5 WebStorage and CookieManager, not the platform ones, because the
            // web pages in this app open in X5WebActivity.
            com.tencent.smtt.sdk.WebStorage.getInstance().deleteAllData();
            // The callback is null, so no one is told when cookie removal finishes.
            com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookies(null);//清除所有Cookies

            // deleteDatabase returns false rather than throwing when the database does not exist.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            // An error here is only logged, so the directory deletion below still runs.
            e.printStackTrace();
        }

        //WebView 缓存文件
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);

        // This directory is under getCacheDir(), while appCacheDir is under getFilesDir(). Both
        // locations are cleared.
        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");

        //删除webView 缓存目录
        if (webviewCacheDir.exists()) {
            // The exists() check skips the delete call when the directory was never created.
            FileUtils.deleteFile(webviewCacheDir);
        }
        //删除webView 缓存缓存目录
        if (appCacheDir.exists()) {
            // An exception thrown here is not caught in this method. It reaches the try block in
            // the cache-clearing click handler.
            FileUtils.deleteFile(appCacheDir);
        }
    }
}
