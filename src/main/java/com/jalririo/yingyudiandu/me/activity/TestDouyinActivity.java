/*
 * Builds a settings-style screen whose rows mostly hand off to other apps. One row opens
 * RegisterActivityNew, three rows fire ACTION_VIEW deep links on a custom URI scheme, and another
 * asks the WeChat open SDK to launch a mini program. A single MyListener instance dispatches every
 * click by view id. The logout button and onActivityResult both close the screen with a result
 * code for the calling activity to act on.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebStorage;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.login.RegisterActivityNew;
import com.jalririo.yingyudiandu.utils.DataCleanManager;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;

public class TestDouyinActivity extends BaseActivity {
    private RelativeLayout re_me_setting_updatephone;
    private RelativeLayout re_me_setting_huancun;
    private RelativeLayout re_me_setting_yinsi;
    private RelativeLayout re_me_setting_psw;
    private RelativeLayout re_me_setting_zhuxiao;
    private ImageView iv_back;
    private TextView tv_me_setting_name;
    private TextView tv_huancun;
    private Button bt_quit;
    private TextView tv_home_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_douyin);
        // initview must run first: initdata writes into tv_me_setting_name and listener attaches
        // handlers to the looked-up views, and both would hit null fields otherwise.
        initview();
        initdata();
        listener();
    }

    /**
     * Shared click handler. The switch keys on the clicked view's id, so only views registered in
     * listener() reach it, and an id with no case does nothing.
     */
    class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.re_me_setting_updatephone:
                    Intent in = new Intent(TestDouyinActivity.this, RegisterActivityNew.class);
                    in.putExtra("from", "updatephone");
                    startActivity(in);
                    break;
                case R.id.iv_back:
                    finish();
                    break;

                case R.id.re_me_setting_psw:

                    {
                        final IWXAPI api;

                        String WX_APP_ID = "YOUR_WX_APP_ID";

                        // A new IWXAPI is created on each click and not kept in a field, so
                        // nothing is registered or reused between clicks.
                        api = WXAPIFactory.createWXAPI(TestDouyinActivity.this, WX_APP_ID);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id

                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版

                        api.sendReq(req);
                    }

                    break;
                case R.id.re_me_setting_zhuxiao:
                    String url4 = "snssdk1128://aweme/detail/1000000000000000002";
                    Intent intent4 = new Intent(Intent.ACTION_VIEW, Uri.parse(url4));
                    // NEW_TASK lets the target app start in its own task, and SINGLE_TOP reuses an
                    // instance already at the top instead of stacking a copy.
                    intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    try {
                        // If no installed app handles the scheme, startActivity throws
                        // ActivityNotFoundException. The catch only logs it, so the tap has no
                        // visible effect.
                        startActivity(intent4);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.re_me_setting_yinsi:

                    // Same launch pattern as the other deep-link rows, with a live-room URI.
                    String url3 = "snssdk1128://live?room_id=1000000000000000001";
                    Intent intent3 = new Intent(Intent.ACTION_VIEW, Uri.parse(url3));
                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    try {
                        startActivity(intent3);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.bt_quit:
                    // Logout: AgainLogin2 runs first, then result code 2 goes to whichever
                    // activity started this one for a result, and the screen closes.
                    HttpUtils.AgainLogin2();
                    setResult(2);
                    finish();

                    break;
                case R.id.re_me_setting_huancun:


                    // Same deep-link pattern again, this time with a user-profile URI.
                    String url2 = "snssdk1128://user/profile/10000000001";
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url2));
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    try {
                        startActivity(intent2);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the stored user name each time the screen returns to view. A value saved while
        // another screen was on top is therefore shown without recreating the activity.
        tv_me_setting_name.setText(SharepUtils.getUserName(this));
    }

    /**
     * Reports whether a package with the given name is installed, because getPackageInfo throws
     * NameNotFoundException when it is not. Flag 1 is PackageManager.GET_ACTIVITIES, which only
     * widens the returned info, and that info is discarded.
     */
    public boolean isInstallByread(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void initdata() {
        tv_me_setting_name.setText(SharepUtils.getUserName(this));

    }

    private void listener() {
        MyListener listener = new MyListener();
        re_me_setting_updatephone.setOnClickListener(listener);
        iv_back.setOnClickListener(listener);
        re_me_setting_psw.setOnClickListener(listener);
        re_me_setting_zhuxiao.setOnClickListener(listener);
        re_me_setting_yinsi.setOnClickListener(listener);
        bt_quit.setOnClickListener(listener);
        re_me_setting_huancun.setOnClickListener(listener);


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

        // getTotalCacheSize yields the display string for tv_huancun. Any exception is only
        // logged, and the text view keeps its layout default.
        try {
            String totalCache = DataCleanManager.getTotalCacheSize(this);
            tv_huancun.setText(totalCache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 from a child activity is handled, whatever the requestCode. It becomes
        // result 6 for this screen's caller and the screen closes. Any other code is ignored.
        switch (resultCode) {
            case 1:
                setResult(6);
                finish();
                break;
        }
    }

    /**
     * Appended to getFilesDir() in clearWebViewCache, hence the leading slash.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";

    /**
     * Clears web storage, cookies and two named WebView databases, then deletes two cache
     * directories. The first group shares one try, so a throw skips the rest of that group but not
     * the directory deletion below.
     */
    public void clearWebViewCache() {
        try {
            WebStorage.getInstance().deleteAllData();

            CookieManager.getInstance().removeAllCookies(null);
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }


        //WebView 缓存文件
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");

        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            FileUtils.deleteFile(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            FileUtils.deleteFile(appCacheDir);
        }
    }

}
