/*
 * Collects the password and agreement consent needed to close the account, then, after a
 * confirmation dialog, sends them to NetConfig.CLOSE_ACCOUNT. The is_agree flag is toggled both by
 * the check image and by the first seven characters of the agreement line. The submit handler
 * requires a non-empty password and is_agree before it shows the dialog. A 2000 reply logs out
 * through HttpUtils.AgainLogin2, reports sign-off to analytics and opens CancleAccountSuccess,
 * whose result of 1 is relayed back up; a network failure switches the page to an error state with
 * retry and finish listeners.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebStorage;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class CancleAccountsureActivity extends BaseActivity {
    private EditText editText;
    private MultiStatePageManager multiStatePageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancle_accountsure);
        // Gives this page the error and success states that zhuxiao's callbacks switch between.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> finish());
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("注销");

        TextView textView = findViewById(R.id.textView9);
        // Read once; the same value is shown here and later captured by the dialog lambda as the
        // request's username.
        String username = SharepUtils.getUserName(this);
        textView.setText(username);

        editText = findViewById(R.id.editText10);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        ImageView imageView = (ImageView) findViewById(R.id.imageView5);
        imageView.setImageResource(R.drawable.icon_butongyi);
        // Image and flag are always changed together, so the icon shown matches is_agree.
        is_agree = false;
        imageView.setOnClickListener(v -> {
            if (is_agree) {
                imageView.setImageResource(R.drawable.icon_butongyi);
                is_agree = false;
            } else {
                imageView.setImageResource(R.drawable.icon_tongyi);
                is_agree = true;
            }
        });

        TextView tv_tongyi = findViewById(R.id.tv_tongyi);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // Spans are laid over the text from the layout, so their positions depend on that
        // resource's wording.
        String lines = String.valueOf(tv_tongyi.getText());
        spannableString.append(lines);

        // Opens the agreement page in X5WebActivity, taking its URL from the GetHostBean.Urls
        // singleton at tap time.
        ClickableSpan yinsi = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //跳转x5页面
                Intent intent = new Intent(CancleAccountsureActivity.this, X5WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "账号注销协议");
                bundle.putString("URL", GetHostBean.Urls.getInstance().getK_appDelXieyi());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.bg_alert_yinsi));
                ds.setUnderlineText(false);
            }
        };
        // Repeats the image's toggle, so tapping the leading words of the line checks or unchecks
        // consent just like the icon.
        ClickableSpan yinsi2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (is_agree) {
                    imageView.setImageResource(R.drawable.icon_butongyi);
                    is_agree = false;
                } else {
                    imageView.setImageResource(R.drawable.icon_tongyi);
                    is_agree = true;
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(mContext.getResources().getColor(R.color.text_999999));
            }
        };
        // The layout text must contain the bracketed agreement name; otherwise indexOf gives -1
        // and setSpan rejects the negative start.
        int yinsistart = lines.indexOf("《账号注销协议》");
        // End is exclusive: the name is 8 characters long, so a match starting at 10 covers
        // positions 10 to 17.
        int yinsiend = yinsistart + ("《账号注销协议》").length();
        spannableString.setSpan(yinsi, yinsistart, yinsiend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A fixed range from 0 to 7, so the text must be at least seven characters long.
        spannableString.setSpan(yinsi2, 0, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_cheng)),
                yinsistart, yinsiend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without a LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        tv_tongyi.setMovementMethod(LinkMovementMethod.getInstance());  //必须要设置
        tv_tongyi.setHighlightColor(Color.parseColor("#00ffffff"));  //可以将点击的背景色 去掉
        tv_tongyi.setText(spannableString);

        TextView tv_surezhuxiao = findViewById(R.id.tv_surezhuxiao);
        tv_surezhuxiao.setOnClickListener(v -> {
            // The password is checked before consent, so an empty field gets its toast even when
            // the box is also unchecked.
            if (!StringUtils.isNotEmptypro(editText.getText().toString())) {
                ToastUtil.showShort(getApplicationContext(), "请输入密码");
                return;
            }

            if (!is_agree) {
                ToastUtil.showShort(getApplicationContext(), "请阅读并勾选《账号注销协议》");
                return;
            }

            final AlertDialog buyMainDialog = new AlertDialog.Builder(mContext)
                    .setContentView(R.layout.dialog_ai_diandu) // 设置弹窗内容
                    .setText(R.id.buyactivity_sure, "确认注销")
                    .setText(R.id.buyactivity_sure_aler_tv1, "账号将在30天后注销，如果期间有登录使用，将自动取消注销")
                    .show();
            // Not cancelable, so only the two dialog buttons can close it.
            buyMainDialog.setCancelable(false);
            buyMainDialog
                    .setOnClickListener(R.id.buyactivity_sure
                            , v1 -> {
                                 // zhuxiao only starts the request; the dialog closes at once
                                 // while the reply arrives later.
                                 zhuxiao(username);
                                buyMainDialog.dismiss();
                            }
                    );

            buyMainDialog
                    .setOnClickListener(R.id.buyactivity_cancel
                            , v1 -> buyMainDialog.dismiss()
                    );

        });
    }

    /**
     * Sends uid, key, username and the typed password as GET parameters with fixed headers.
     */
    private void zhuxiao(String username) {
        String url = NetConfig.CLOSE_ACCOUNT;

        Map<String, String> headers2 = new HashMap<>();
        headers2.put("APP-Key", "APP-Secret");
        headers2.put("APP-Secret", "APP-Secret");

        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("username", username);
        // The field is read when the request is built, so a retry sends whatever text the field
        // holds at that moment.
        params.put("password", editText.getText().toString());

        OkHttpUtils.get().url(url).params(params).headers(headers2).build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(mContext, "网络连接失败，请稍后再试");
                        multiStatePageManager.error();
                        setStatusBar();
                        // The casts pick between two setListener overloads; retry repeats the
                        // request with the same username, and finish closes the screen.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> zhuxiao(username));
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The status bar and success state are restored before parsing, so a
                            // non-2000 reply also leaves the page out of the error state.
                            setStatusBar_mainColor();
                            multiStatePageManager.success();
                            JSONObject jsonObject = new JSONObject(response);
                            // getString turns a numeric code into text, so both 2000 and "2000"
                            // match; a reply without "code" throws, and the catch below only
                            // prints the trace.
                            if (jsonObject.getString("code").equals("2000")) {
                                //登出
                                HttpUtils.AgainLogin2();
                                MobclickAgent.onProfileSignOff();

                                Intent intent = new Intent(CancleAccountsureActivity.this, CancleAccountSuccess.class);
                                // CancleAccountSuccess returns result 1, which onActivityResult
                                // relays upward.
                                startActivityForResult(intent, 1);
                            } else {
                                ToastUtil.show_center(mContext, jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relays result 1 to CancleAccountActivity so it can close as well.
        if (resultCode == 1) {
            setResult(1);
            finish();
        }
    }

    /**
     * Declared here but shared by the image listener, the second span and the submit check in
     * onCreate.
     */
    private boolean is_agree = false;

    /**
     * Clears X5 web storage, cookies, two WebView databases and two cache folders; exceptions in
     * the first group are caught, so the folder deletion still runs.
     */
    public void clearWebViewCache() {
        //清理Webview缓存数据库
        try {
            WebStorage.getInstance().deleteAllData();
            CookieManager.getInstance().removeAllCookies(null);
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File appCacheDir2 = new File(getFilesDir().getAbsolutePath() + "/webcache");
        File appCacheDir3 = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
        if (appCacheDir3.exists())
            FileUtils.deleteFile(appCacheDir3);
        if (appCacheDir2.exists())
            FileUtils.deleteFile(appCacheDir2);
    }

}
