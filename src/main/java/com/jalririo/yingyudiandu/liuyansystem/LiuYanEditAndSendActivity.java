/*
 * Lets the user write a message to the user whose id arrives as the "other_uid" extra, then sends
 * it to the server as a GET request. initView sets up the editor so that newlines are stripped,
 * input matching the emoji pattern is rejected and length is capped at 200, and onResume shows the
 * soft keyboard after a short delay. Tapping the save view calls sendMsg, which uses
 * sendContentCache to block overlapping sends. Both response callbacks clear that guard and
 * re-enable the button. Server codes that ask for login open a dialog whose login button starts
 * LoginActivityNew with request code 1, and onActivityResult then sends the current text again.
 */
package com.jalririo.yingyudiandu.liuyansystem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.MyLengthFilter;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class LiuYanEditAndSendActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit_liuyan;
    /**
     * Runs the delayed keyboard task on its own background thread; onDestroy cancels it, which
     * discards any task still waiting.
     */
    private Timer timer = new Timer();
    private AlertDialog logindialog = null;
    /**
     * Holds the text of the send in progress; while it is non-empty, sendMsg ignores new calls
     * until onError or onResponse resets it to "".
     */
    private String sendContentCache = "";
    private TextView tvSave;

    /**
     * Recipient id sent as "uid_to"; getStringExtra gives null when the launching intent lacks the
     * extra.
     */
    private String other_uid;

    private MultiStatePageManager multiStatePageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liu_yan_edit_and_send);
        MyApplication.getInstance().addActivity_liuyansystem(this);
        other_uid=getIntent().getStringExtra("other_uid");
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        // onError switches the page to this error layout; onResponse switches back with success().
        multiStatePageManager.getConfig().errorView(R.layout.nonetlayout1);
        initView();
    }

    private void initView() {
        tvSave = findViewById(R.id.tv_save);
        TextView tvTitle = findViewById(R.id.tv_title);
        ImageView ivBack= findViewById(R.id.iv_movekuang_back);
        edit_liuyan=findViewById(R.id.edit_liuyan);
        tvSave.setText("发送");
        tvTitle.setText("编辑留言");
        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        edit_liuyan.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Checks the whole current text, not just the inserted part, and removes the range
                // that was just inserted; typing Enter at position 3 gives start 3 and count 1, so
                // only [3,4) is deleted.
                if (s.toString().contains("\n")) {
                    edit_liuyan.getText().delete(start, start + count);
                }
            }
            public void afterTextChanged(Editable s) {

            }

        });
        //禁止输入表情
        InputFilter emojiFilter = new InputFilter() {
            // Compiled once per filter instance and reused for every edit.
            final Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udd00-\ud83e\udfff]|[\u2600-\u27ff]|[\ud83e\udd10-\ud83e\udd2f]|[\ud83e\udd10-\ud83e\udd6f]|[\ud83e\uddd0-\ud83e\uddd5]|[\ud83e\uddc0]|[\ud83e\udde0-\ud83e\udde6]|[\ud83e\udd80-\ud83e\udd97]",Pattern.UNICODE_CASE|Pattern.CASE_INSENSITIVE);
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                // find() scans the entire inserted source, so one matching character anywhere
                // rejects the whole insertion by returning ""; returning null keeps the input
                // unchanged.
                if (emojiMatcher.find ()) {
                    ToastUtil.showShort(getApplicationContext(),"不支持输入表情");
                    return "";
                }
                return null;
            }
        };
         //添加过滤器和长度限制
        edit_liuyan.setFilters(new InputFilter[]{emojiFilter,new MyLengthFilter(200,() -> {
            ToastUtil.showShort(getApplicationContext(),"留言内容最多200字");
        })});
        // edittext自动获取焦点
        edit_liuyan.setFocusable(true);
        edit_liuyan.setFocusableInTouchMode(true);
        // Only focus is requested here; the keyboard itself is shown from onResume.
        edit_liuyan.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scheduled 200 ms after every resume, so each return to this screen shows the keyboard
        // again.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) edit_liuyan.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edit_liuyan, 0);
            }

        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 发送留言
     */
    private void sendMsg(String msg) {
        // Drops this call if a send is already pending; otherwise records msg as the pending send.
        if (StringUtils.isNotEmptypro(sendContentCache)) {
            return;
        } else {
            sendContentCache = msg;
        }
        // The button stays disabled until one of the two callbacks re-enables it.
        tvSave.setEnabled(false);
        Map<String, String> params = new HashMap<>();
        // Credentials from SharepUtils, the recipient and the message all travel as query
        // parameters of a GET.
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("uid_to", other_uid);
        params.put("content", msg);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.LIUYAN_SENDMSG;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The guard is cleared before the error page appears, so the retry handler
                        // can call sendMsg again instead of being dropped.
                        sendContentCache = "";
                        tvSave.setEnabled(true);
                        // 加载失败的页面
                        multiStatePageManager.error();
                        ViewGroup viewById = (ViewGroup) findViewById(android.R.id.content);
                        hideKeyboard(viewById);
                        setStatusBar();

                        // Retry re-sends the msg captured by this call; finish closes the
                        // activity.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            sendMsg(msg);
                        });
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            finish();
                        });
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        // Reset happens before the code is read, so every response code re-enables
                        // sending.
                        sendContentCache = "";
                        tvSave.setEnabled(true);
                        // 加载成功的页面
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        MyDataBean myDataBean = new Gson().fromJson(response, MyDataBean.class);
                        int code = myDataBean.getCode();
                        // 2000: shows the server message, sets both list refresh keys to "1", then
                        // closes this screen.
                        if (code == 2000) {
                            ToastUtil.showShort(getApplicationContext(), myDataBean.getMsg());
                            SharepUtils.setString_info(mContext, "1", "liuyanlistneedref");
                            SharepUtils.setString_info(mContext, "1", "liuyanlistneedref_home");
                            finish();
                        } else if (code == 2099) {
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录");
                        } else if (code == 1001) {
                            // 尚未登录
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog(mContext, "请先登录");
                        } else {
                            ToastUtil.showShort(getApplicationContext(), myDataBean.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the login launch in showExitLoginDialog; resultCode is not
        // checked, so the trimmed text is sent again whenever the login screen returns, as long as
        // it is non-empty.
        if (requestCode == 1) {
            String msg = edit_liuyan.getText().toString().trim();
            if (StringUtils.isNotEmptypro(msg)) {
                // 已登录
               sendMsg(msg);
            }
        }
    }

    /**
     * 登录弹框提示
     */
    private void showExitLoginDialog(Context mContext, String tag) {
        // Keeps at most one login dialog; a second login code while one is showing does nothing.
        if (logindialog != null && logindialog.isShowing()) {
            return;
        }
        logindialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, tag)
                .show();
        // Back and outside taps cannot close the dialog, so the user must pick one of the two
        // buttons.
        logindialog.setCancelable(false);
        logindialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            // The result comes back through onActivityResult with request code 1.
            startActivityForResult(intent, 1);
            logindialog.dismiss();
            logindialog = null;
        });
        logindialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            logindialog.dismiss();
            logindialog = null;
            // Cancel also calls exit_liuyansystem, the counterpart of the addActivity_liuyansystem
            // registration in onCreate.
            MyApplication.getInstance().exit_liuyansystem();
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_movekuang_back) {
            finish();
        } else if (id == R.id.tv_save) {
            // Trimmed, so input made only of spaces is sent as an empty string to the check below.
            String msg = edit_liuyan.getText().toString().trim();
            // Unless isFastClick returns true, nothing happens at all, not even the empty-text
            // toast.
            if (SystemUtil.isFastClick()) {
                if (StringUtils.isNotEmpty(msg)) {
                    hideKeyboard(edit_liuyan);
                    // 发送留言
                    sendMsg(msg);
                } else {
                    ToastUtil.showShort(getApplicationContext(),"请输入留言内容");
                }
            }

        }
    }
}
