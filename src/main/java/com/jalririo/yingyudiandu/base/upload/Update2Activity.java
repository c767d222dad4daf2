/*
 * Runs an in-app update screen. It shows the new version's name and change log from the inherited
 * downloadInfo, then lets the user start, follow and finish the package download. Tapping the
 * confirm button sends a GET with user and version parameters to the update-info endpoint, and a
 * reply that reaches onResponse starts the base class's download(). Progress and state come back
 * through the AppDownloadListener built here, which swaps the button row for a progress bar and
 * relabels the confirm button. The back key is swallowed, so closing goes through the cancel
 * button, which is hidden for forced updates.
 */
package com.jalririo.yingyudiandu.base.upload;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.galvirex.upload.interfaces.AppDownloadListener;
import com.galvirex.upload.interfaces.AppUpdateInfoListener;
import com.galvirex.upload.interfaces.MD5CheckListener;
import com.galvirex.upload.utils.LogUtils;
import com.galvirex.upload.utils.RootActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

public class Update2Activity extends RootActivity {
    private TextView betaConfirmButton;
    private TextView seekText;
    private SeekBar sbEvaluationSeekBar;
    private RelativeLayout liUpdateSeekBar;
    private LinearLayout liUpdateBtn;
    /**
     * Set by the download listener's install() callback. onResume checks it so the button row is
     * visible again when the user returns to this screen after the install step.
     */
    private boolean toInstall = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update2);
        // initView dereferences downloadInfo at once, so the base class must have it non-null by
        // the time onCreate runs.
        initView();
    }

    /**
     * Sends the user id and key from shared preferences with the new version's code, channel and
     * id. The code becomes text by appending an empty string, so 120 is sent as "120".
     */
    private void updateApkInfo() {
        Map<String, String> params = new HashMap<>(4);
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("ncv", downloadInfo.getProdVersionCode() + "");
        params.put("nchannel", downloadInfo.getChannel());
        params.put("nid", downloadInfo.getId());
        Map<String, String> headers = new HashMap<>(2);

        String key = "APP-Key";
        headers.put(key, "APP-Secret");

        String secret = "APP-Secret";
        headers.put(secret, "APP-Secret");

        String APP_UPDATE_KEY = NetConfig.MAIN_APK_UPDATE_INFO;
        // On a network error only a short server-error toast appears and the button row stays, so
        // the user can tap again. onResponse never reads the body and starts the download for
        // every reply it receives.
        OkHttpUtils.get().url(APP_UPDATE_KEY).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(Update2Activity.this.getApplicationContext(), Update2Activity.this.getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                download();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (toInstall) {
            liUpdateBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key event, so back does not finish this activity. Every
        // other key gets the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_HOME:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public AppUpdateInfoListener obtainAppUpdateInfoListener() {
        // No update-info listener is supplied to the base class.
        return null;
    }

    @Override
    public MD5CheckListener obtainMd5CheckListener() {
        // Both checksum callbacks are empty, so a match or a mismatch between server and local MD5
        // changes nothing on this screen.
        return new MD5CheckListener() {
            @Override
            public void fileMd5CheckFail(String serverMD5, String localMD5) {
            }

            @Override
            public void fileMd5CheckSuccess() {
            }
        };
    }

    @Override
    public AppDownloadListener obtainDownloadListener() {
        return new AppDownloadListener() {
            @Override
            public void downloadStart() {
                // The button row disappears and the progress bar takes its place for as long as
                // the download runs.
                liUpdateBtn.setVisibility(View.GONE);
                liUpdateSeekBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void downloading(int progress) {
                // The confirm button reads 暂停 (pause) while progress arrives. pause() later turns
                // it into 继续下载 (continue download).
                betaConfirmButton.setText("暂停");
                // post runs the text and bar update on the view's UI thread. With progress 45 the
                // label becomes 更新进度45%, because %% prints one percent sign.
                sbEvaluationSeekBar.post(() -> {
                    seekText.setText(String.format(Locale.CHINA, "更新进度%d%%", progress));
                    sbEvaluationSeekBar.setProgress(progress);
                });
            }

            @Override
            public void downloadFail(String msg) {
                // The bar gives way to the button row again, so the confirm button can be tapped
                // to retry.
                ToastUtil.showShort(getApplicationContext(), "安装包下载失败，请稍后再试！");
                liUpdateSeekBar.setVisibility(View.GONE);
                liUpdateBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void downloadComplete(String path) {
                //安装
                liUpdateSeekBar.setVisibility(View.GONE);
                // The button row is not shown here. It only reappears in onResume once install()
                // has set toInstall.
                betaConfirmButton.setText("安装");
            }

            @Override
            public void reDownload() {
                LogUtils.log("下载失败后点击重试");
            }

            @Override
            public void pause() {
                betaConfirmButton.setText("继续下载");
            }

            @Override
            public void install() {
                // Only records the flag. The visible change waits for onResume.
                toInstall = true;
            }
        };
    }

    private void initView() {
        seekText = findViewById(R.id.seek_text2);
        liUpdateSeekBar = findViewById(R.id.li_update_eekBar);
        sbEvaluationSeekBar = findViewById(R.id.sb_evaluation_seekBar);
        // 设置不让 seekBar 移动
        sbEvaluationSeekBar.setClickable(false);
        // The bar is display-only, and its position comes solely from setProgress in
        // downloading().
        sbEvaluationSeekBar.setEnabled(false);
        sbEvaluationSeekBar.setFocusable(false);

        TextView tv_uploadfun = findViewById(R.id.tv_uploadfun);
        // Opens the configured k_update_describe address in the web activity, passed under the
        // "URL" extra key.
        tv_uploadfun.setOnClickListener(view -> {
            Intent intent = new Intent(this, X5WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("URL", GetHostBean.Urls.getInstance().getK_update_describe());
            intent.putExtras(bundle);
            startActivity(intent);
        });

        //显示版本信息
        TextView tv_title = findViewById(R.id.beta_title);
        tv_title.setText(downloadInfo.getProdVersionName());

        TextView tv_info = findViewById(R.id.beta_upgrade_feature);
        // Turns each literal backslash-n pair in the change log into a real line break, so "fix
        // A\nfix B" sent as text shows on two lines.
        tv_info.setText(downloadInfo.getUpdateLog().replace("\\n", "\n"));

        liUpdateBtn = findViewById(R.id.li_update_btn);
        liUpdateBtn.setVisibility(View.VISIBLE);

        LinearLayout ll_cancel = findViewById(R.id.ll_cancel);
        // Forced updates hide the cancel row, so the cancel button below cannot be reached.
        if (downloadInfo.isForceUpdateFlag()) {
            ll_cancel.setVisibility(View.GONE);
        } else {
            ll_cancel.setVisibility(View.VISIBLE);
        }
        //取消按钮
        TextView beta_cancel_button = findViewById(R.id.beta_cancel_button);
        // Calls the base class's cancelTask() before finish().
        beta_cancel_button.setOnClickListener(view -> {
            cancelTask();
            finish();
        });

        //立即更新按钮
        betaConfirmButton = findViewById(R.id.beta_confirm_button);
        // updateApkInfo runs only when SystemUtil.isFastClick() returns true, and any other tap is
        // ignored. The button also carries the pause, continue and install labels, but every tap
        // takes this same path.
        betaConfirmButton.setOnClickListener(view -> {
            if (SystemUtil.isFastClick())
                updateApkInfo();
        });

    }
}
