/*
 * Searches for a user by nickname and, when one is found, opens LiuYanAboutTaActivity for that
 * user. A search starts from the keyboard's search action or from the search icon, and both paths
 * require non-empty text. findFriend sends a GET with the stored credentials and the nickname.
 * Response code 2000 opens the profile, 2001 shows the empty layout, and the login codes open a
 * dialog whose login button returns through onActivityResult to repeat the search. A TextWatcher
 * shows the clear icon only while the box holds text.
 */
package com.jalririo.yingyudiandu.liuyansystem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.liuyansystem.bean.LiuYanFriendBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LiuYanFindFriendsActivity extends BaseActivity implements View.OnClickListener {
    private EditText ed_seachefriend;
    /**
     * Shown only for code 2001; hidden again on a 2000 hit or when the clear icon is pressed.
     */
    private ConstraintLayout empty_layout;
    private AlertDialog logindialog = null;

    private MultiStatePageManager multiStatePageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liu_yan_find_friends);
        // Registers this screen so that the close icon and the dialog's cancel button can call
        // exit_liuyansystem.
        MyApplication.getInstance().addActivity_liuyansystem(this);
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        // onError switches to this layout, and its retry handler repeats the search.
        multiStatePageManager.getConfig().errorView(R.layout.nonetlayout1);
        ImageView ivWebOff = findViewById(R.id.tv_web_off);
        ImageView ivWebBack= findViewById(R.id.iv_web_back);
        TextView tvHomeTitle = findViewById(R.id.tv_home_title);
        tvHomeTitle.setText("找朋友");
        ivWebOff.setVisibility(View.VISIBLE);
        ivWebBack.setVisibility(View.VISIBLE);
        ivWebOff.setOnClickListener(this);
        ivWebBack.setOnClickListener(this);
        ImageView iv_search_clear = findViewById(R.id.iv_search_clear);
        ImageView ivSearch = findViewById(R.id.iv_search);
        iv_search_clear.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        empty_layout = findViewById(R.id.empty_layout);
        ed_seachefriend = findViewById(R.id.ed_seachefriend);
        ed_seachefriend.addTextChangedListener(new TextWatcher() {//文本变化的监听器
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also runs for setText("") from the clear icon, so the icon hides once the box is
                // cleared; INVISIBLE keeps its layout space.
                if(s.toString().length()==0){
                    iv_search_clear.setVisibility(View.INVISIBLE);//清除图标隐藏
                }else {
                    iv_search_clear.setVisibility(View.VISIBLE);//清除图标显示出来
                }
            }
        });
        // Handles only the search action. It returns true when a search starts, and false
        // otherwise, so other actions get default handling; empty text shows a toast and also
        // returns false.
        ed_seachefriend.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Sent as typed, without trimming, unlike the message editor screen.
                String text = ed_seachefriend.getText().toString();
                if(StringUtils.isNotEmpty(text)){
                    hideKeyboard(ed_seachefriend);
                    findFriend(text);
                    return true;
                }else{
                    ToastUtil.showShort(getApplicationContext(),"请输入搜索内容");
                }
            }
            return false;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including coming back from the profile screen.
        ed_seachefriend.setFocusable(true);
        ed_seachefriend.setFocusableInTouchMode(true);
        ed_seachefriend.requestFocus();
    }

    private void findFriend(String nickname) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        // Credentials come from SharepUtils, and the nickname is sent as a query parameter.
        params.put("nickname", nickname);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.LIUYAN_FINDFRIEND;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 加载失败的页面
                        multiStatePageManager.error();
                        ViewGroup viewById = (ViewGroup) findViewById(android.R.id.content);
                        hideKeyboard(viewById);
                        setStatusBar();

                        // Retry repeats the search with the nickname captured by this call; finish
                        // closes the screen.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            findFriend(nickname);
                        });
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            finish();
                        });
                    }


                    @Override
                    public void onResponse(String response, int id) {
                        // 加载成功的页面
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        // getData() is read only in the 2000 branch.
                        LiuYanFriendBean myDataBean = new Gson().fromJson(response, LiuYanFriendBean.class);
                        int code = myDataBean.getCode();
                        if (code == 2000) {
                            // Hides any empty state left from an earlier miss, then passes the
                            // found uid along with "title" and "from" = "2" to the profile screen.
                            empty_layout.setVisibility(View.GONE);
                            Intent intent2 = new Intent(LiuYanFindFriendsActivity.this, LiuYanAboutTaActivity.class);
                            intent2.putExtra("other_uid",myDataBean.getData().getUid());
                            intent2.putExtra("title","找朋友");
                            intent2.putExtra("from","2");
                            startActivity(intent2);
                        } else if (code == 2099) {
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录");
                        } else if (code == 1001) {
                            // 尚未登录
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog(mContext, "请先登录");
                        } else if (code == 2001) {
                            // 2001 is handled without a toast; only the empty layout is shown.
                            empty_layout.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.showShort(getApplicationContext(), myDataBean.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the login launch in showExitLoginDialog; the search is repeated
        // with whatever the box holds, with no emptiness or resultCode check.
        if (requestCode == 1) {
            findFriend(ed_seachefriend.getText().toString());
        }
    }

    /**
     * 登录弹框提示
     */
    private void showExitLoginDialog(Context mContext, String tag) {
        // Keeps at most one login dialog open; repeated login codes while it is showing do
        // nothing.
        if (logindialog != null && logindialog.isShowing()) {
            return;
        }
        logindialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, tag)
                .show();
        // Not cancelable, so the user must choose login or cancel.
        logindialog.setCancelable(false);
        logindialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh","1");
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
            logindialog.dismiss();
            logindialog = null;
        });
        logindialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            logindialog.dismiss();
            logindialog = null;
            // Cancel leaves through exit_liuyansystem, not just finish().
            MyApplication.getInstance().exit_liuyansystem();
        });
    }

    @Override
    public void onClick(View view) {
        // Declared outside the switch because all case labels share one scope.
        String text="";
        switch (view.getId()){
            case R.id.tv_web_off:
                // The close icon calls exit_liuyansystem, while the back arrow only finishes this
                // screen.
                MyApplication.getInstance().exit_liuyansystem();
                break;
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.iv_search_clear:
                // Clearing also resets the empty state, and the watcher then hides the clear icon.
                ed_seachefriend.setText("");
                empty_layout.setVisibility(View.GONE);
                break;
            case R.id.iv_search:
                text = ed_seachefriend.getText().toString();
                // Same non-empty check as the keyboard search action, with the same toast when the
                // text is empty.
                if(StringUtils.isNotEmpty(text)){
                    hideKeyboard(ed_seachefriend);
                    findFriend(text);
                }else{
                    ToastUtil.showShort(getApplicationContext(),"请输入搜索内容");
                }
                break;
            default:break;
        }
    }
}
