/*
 * Lets the user type one English or Chinese word and submit it by HTTP GET to the dictation list
 * whose id arrives as the "cid" extra. onCreate reads the extras and picks the layout, then
 * initView wires the toolbar, the input field and the two text buttons. The right button cleans
 * and checks the text, then calls add_word. The response callback clears the pending-word guard
 * last_addword and shows a message or a login dialog. Both showAlertDialog and the left button
 * send a user who fails the login checks to LoginActivityNew.
 */
package com.jalririo.yingyudiandu.dectation.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.bean.CommonData;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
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

public class DectationAddwordActivity extends ShareBaseActivity {
    private EditText editText;
    private int cid,tag;
    private String what,name;
    /**
     * Set to 40 for the English layout and 8 for the Chinese one.
     */
    private int MAX_LENGTH;
    /**
     * One-shot timer that opens the soft keyboard shortly after the view is built; onDestroy
     * cancels it and sets it to null.
     */
    private Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        cid = bundle.getInt("cid");
        tag = bundle.getInt("tag");
        what = bundle.getString("what");
        name = bundle.getString("name");
        // Only the exact string "english" selects the English layout. Any other value, including
        // null, falls through to the Chinese layout.
        if("english".equals(what)){
            setContentView(R.layout.activity_dectation_addword);
            MAX_LENGTH = 40;
        }else{
            setContentView(R.layout.activity_dectation_addchinese);
            MAX_LENGTH = 8;
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Sends the text exactly as typed, spaces included, not the filtered copy used for checking.
     * Credentials come from SharepUtils and cid from the extras.
     */
    private void add_word(String word){
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(DectationAddwordActivity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(DectationAddwordActivity.this));
        params.put("cid", cid+"");
        params.put("word", word);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.DECTATION_ADDWORD).params(params).headers(headers)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Clears the guard on failure so the same word can be sent again.
                last_addword = null;
                ToastUtil.showShort(DectationAddwordActivity.this, getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String s, int i) {
                // The response body is parsed into CommonData, and its code picks the branch. A
                // code matched by no branch only clears the guard and shows nothing.
                CommonData data = new Gson().fromJson(s, CommonData.class);
                int code = data.getCode();
                // Cleared before branching, so every parsed response ends the pending state
                // whatever its code.
                last_addword = null;
                if (code == 2000) {
                    ToastUtil.showShort(getApplicationContext(), data.getMsg());
                    // On success a "1" is stored under "dectation_addwordsuccess" and the field is
                    // emptied, ready for the next word.
                    SharepUtils.setString_info(mContext,"1","dectation_addwordsuccess");
                    editText.setText("");
                } else if (code == 1004) {
                    ToastUtil.showShort(getApplicationContext(), data.getMsg());
                } else if (code == 1003) {
                    ToastUtil.showShort(getApplicationContext(), data.getMsg());
                } else if (code == 2099) {
                    // HttpUtils.AgainLogin2 runs before the dialog, so it takes effect whether or
                    // not the user chooses to log in.
                    HttpUtils.AgainLogin2();
                    showAlertDialog("检测到账号在其他设备登录，请重新登录");
                } else if (code == 1006) {
                    ToastUtil.showShort(getApplicationContext(), data.getMsg());
                } else if (code == 1001 || code == 1002) {
                    showAlertDialog("请先登录");
                }
            }
        });
    }

    /**
     * Builds a custom two-button dialog whose message is str. The confirm button opens
     * LoginActivityNew for result with request code 1.
     */
    public void showAlertDialog(String str) {
        final AlertDialog myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        Window window = myDialog.getWindow();
        // The custom layout is put into the window after show(), and the default background is
        // replaced with an empty BitmapDrawable.
        window.setContentView(R.layout.dialog_ai_diandu);
        myDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView get_sure_tv = (TextView) window.findViewById(R.id.buyactivity_sure);
        TextView buyactivity_sure_aler_tv1 = (TextView) window.findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView buyactivity_cancel = (TextView) window.findViewById(R.id.buyactivity_cancel);
        buyactivity_sure_aler_tv1.setText(str);
        buyactivity_cancel.setText("取消");
        get_sure_tv.setText("去登录");
        // Not cancelable, so only the two buttons below can close it.
        myDialog.setCancelable(false);
        myDialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(v -> {
            Intent intent2 = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            // Both flags go to the login screen as the string "1".
            bundle.putString("isfinish","1");
            bundle.putString("is_need_resfresh","1");
            intent2.putExtras(bundle);
            startActivityForResult(intent2, 1);
            myDialog.dismiss();
        });
    }

    /**
     * Returns str unchanged when it is blank. Otherwise it deletes every character outside the
     * allowed set and trims the result. For example, "你好a" becomes "你好".
     */
    public String stringFilter_chinese(String str) {
        if(str.trim().isEmpty()){
            return str;
        }else{
            // keep only Chinese characters and Chinese punctuation
            String regEx="[^\u4e00-\u9fa5\uff0c\u3002\u2014\uff01\uff1f\uff1b\u2015]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(str);
            return m.replaceAll("").trim();
        }

    }

    /**
     * Same scheme for English: "ab#c" becomes "abc", and a blank input such as "  " is returned as
     * is, untrimmed.
     */
    public String stringFilter_english(String str) {
        if(str.trim().isEmpty()) {
            return str;
        }
        else {
            // keep only letters, digits and common English punctuation
            String regEx="[^a-zA-Z0-9,'.:!;\u2026=?\"/()-]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(str);
            return m.replaceAll("").trim();
        }
    }

    private void initView() {
        // Registers this screen with MyApplication so that exit_dectation, run by the close icon,
        // can act on it with the other dictation screens.
        MyApplication.getInstance().addActivity_dectation(this);
        ImageView tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        tv_web_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().exit_dectation();
            }
        });
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }

        });
        ImageView iv_top_home_share = (ImageView) findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setVisibility(View.VISIBLE);
        iv_top_home_share.setOnClickListener(view -> {
            initSharePopupWindow(findViewById(R.id.layout_dectation_addword));
        });
        TextView tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("添加");
        editText = (EditText) findViewById(R.id.editText8);
        // Focus is requested at once, but the keyboard is shown 200 ms later from the timer thread
        // through InputMethodManager.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(mContext.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 200);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tests the whole text, not just the insert, then deletes the range just inserted.
                // Pasting "ab\ncd" at 0 removes all five characters. The nested change that
                // follows has no newline and so stops.
                if (s.toString().contains("\n")) {
                    editText.getText().delete(start, start + count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        final TextView tv_left = (TextView) findViewById(R.id.tv_left);
        final TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The word-list screens open only when SharepUtils.isLogin2 returns "999";
                // otherwise the login dialog is shown.
                if("999".equals(SharepUtils.isLogin2(mContext))){
                    if("english".equals(what)){
                        // The English and Chinese branches pass the same cid, tag and name; only
                        // the target screen differs.
                        Intent intent = new Intent(DectationAddwordActivity.this,DectationAdminWordActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("cid",cid);
                        bundle.putInt("tag",tag);
                        bundle.putString("name",name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(DectationAddwordActivity.this,DectationAdminChineseActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("cid",cid);
                        bundle.putInt("tag",tag);
                        bundle.putString("name",name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }else{
                    showAlertDialog("请先登录");
                }
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole submit path runs only when SystemUtil.isFastClick() returns true.
                if(SystemUtil.isFastClick()) {
                    String add_word = editText.getText().toString();
                    if (!"".equals(add_word)) {
                        String temp_word = "";
                        if("english".equals(what)){
                            // Spaces are removed before filtering, so "a b" is checked as "ab".
                            temp_word = add_word.replace(" ","");
                            temp_word = stringFilter_english(temp_word);
                        }else{
                            temp_word = add_word.replace(" ","");
                            temp_word = stringFilter_chinese(temp_word);
                        }
                        String regex =".*[a-z0-9A-Z]+.*";
                        Pattern p = Pattern.compile(regex);
                        // An English word must keep at least one ASCII letter or digit after
                        // filtering; "?!" fails here.
                        if("english".equals(what) && !p.matcher(temp_word).matches() ){
                            ToastUtil.showShort(getApplicationContext(), "请输入正确的词语，至少填写一个字母或数字");
                            return;
                        }
                        String regex2 =".*[\u4e00-\u9fa5]+.*";
                        Pattern p2 = Pattern.compile(regex2);
                        // Requires at least one CJK ideograph. Checked only for "chinese", so a
                        // what value that is neither language skips both content checks.
                        if("chinese".equals(what) && !p2.matcher(temp_word).matches()){
                            ToastUtil.showShort(getApplicationContext(), "请输入正确的词语，至少填写一个汉字");
                            return;
                        }
                        // Rejects input that held any character the filter dropped. "ab!" filters
                        // to itself and passes, while "ab@" filters to "ab" and is refused.
                        if(!add_word.replace(" ","").equals(temp_word)){
                            ToastUtil.showShort(getApplicationContext(), "请输入正确的词语");
                            return;
                        }
                        // skip resubmitting the same word while its request is still pending
                        if(last_addword != null && last_addword.equals(add_word)){
                            return;
                        }
                        // Set before the request starts and cleared only by the callbacks.
                        last_addword = add_word;
                        add_word(add_word);
                    }else{
                        ToastUtil.showShort(getApplicationContext(), "请先输入内容");
                    }
                }
            }
        });
    }

    /**
     * Holds the raw text of the word whose request is still pending, or null when none is.
     */
    private String last_addword = null;
}
