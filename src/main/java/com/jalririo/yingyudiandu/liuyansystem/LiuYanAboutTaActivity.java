/*
 * Shows another user's profile (avatar, level frame, nickname, grade, region and honor badges)
 * loaded from the server for the other_uid extra, plus actions chosen by the "from" extra:
 * clearing messages and blacklisting, reporting, or opening a private-message screen. onCreate
 * reads the extras, initView wires views and listeners, then getAboutTa loads the profile.
 * onResume decides whether the parent-lock button shows and, through MyGetLockStatus, caches the
 * lock state in shared preferences and in lockStatus and isGet_LockStatus, which gate the
 * private-message button. When a reply says the login is invalid, a login dialog starts
 * LoginActivityNew with request code 1 (reload), 2 (delete) or 3 (blacklist), and onActivityResult
 * repeats the matching action.
 */
package com.jalririo.yingyudiandu.liuyansystem;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.honorsystem.adapter.HonorItemAdapter;
import com.jalririo.yingyudiandu.honorsystem.bean.HonorListBean;
import com.jalririo.yingyudiandu.liuyansystem.bean.LiuYanFriendBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.parentlock.api.GetUserLock;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LiuYanAboutTaActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout linearlayout_content;
    private LinearLayout rl_bottom;
    private View view_1;
    private MultiStatePageManager multiStatePageManager;
    private RelativeLayout rl_touxiang;
    private String touxiang;
    private ImageView iv_me_photo;
    private ConstraintLayout empty_layout;
    private NestedScrollView scroll_liuyan_rongyu;
    private TextView tv_nicheng;
    private TextView tv_address_name;
    /**
     * Created once in initView and fed by initData after each successful profile load.
     */
    private HonorItemAdapter honorItemAdapter;
    private String name;
    private ImageView iv_me_photo_dengji;
    private TextView tv_nianji;
    /**
     * Non-null while the login prompt is open; showExitLoginDialog checks it to avoid stacking a
     * second prompt.
     */
    private AlertDialog logindialog = null;
    private AlertDialog tishidialog = null;

    /**
     * Honor entries from the latest successful profile load. It is cleared and refilled rather
     * than replaced, then decorated by initData and handed to the adapter.
     */
    private final ArrayList<HonorListBean.Data> arrayList = new ArrayList<>();
    private String other_uid;
    private String from;
    private ImageView ivJiaZhangSuo;
    /**
     * Written only by the MyGetLockStatus callback. A status of 1, or any value other than 0 and
     * 1, makes it true.
     */
    private boolean lockStatus = false; // 锁定状态，默认false未锁定
    /**
     * Stays false until the lock query answers with 0 or 1. While false, a tap on ll_bottom2 does
     * nothing, so private messages stay unavailable if the user is logged out or the query never
     * returns.
     */
    private boolean isGet_LockStatus = false; // 是否已获取锁定状态，默认false

    @Override
    protected void onResume() {
        // Runs on each return to the screen, so the lock state is queried again, for example after
        // the user changes it elsewhere.
        super.onResume();

        // 检查并显示家长锁按钮
        checkAndShowParentLockButton();
       
    }

    /**
     * 私信开关开启且查看的不是自己时，显示家长锁按钮并查询锁定状态
     */
    private void checkAndShowParentLockButton() {
        String app_me_chatmsg = SharepUtils.getString_info(mContext, "app_me_chatmsg");
        // All three conditions must hold. If the private-message switch is off, the viewed id is
        // empty, or the viewed user is the current user, the button is removed from the layout and
        // no lock query is sent.
        if ("2".equals(app_me_chatmsg)  // 私信开关开启
                && StringUtils.isNotEmptypro(other_uid)  // other_uid有数据
                && !SharepUtils.getUserUSER_ID(mContext).equals(other_uid)) { // 查看的是别人
            // INVISIBLE rather than VISIBLE keeps the button's space in the layout but hides it
            // until the lock query answers; the callback then shows it and sets the icon.
            ivJiaZhangSuo.setVisibility(View.INVISIBLE);
            MyGetLockStatus();
        }else {
            ivJiaZhangSuo.setVisibility(View.GONE);
        }
    }

    /**
     * 查锁定的状态
     */
    private void MyGetLockStatus() {
        // 是否登录
        String isLogin = SharepUtils.isLogin2(mContext);
        // Any value other than "999" returns early. The button then stays INVISIBLE and
        // isGet_LockStatus stays false.
        if (!isLogin.equals("999")) {
            return;  // 不是登录状态，即直接退出该方法
        }
        try {
            // The kind is written and then read back on the next line, so this query and the later
            // getParentLockInfo calls in handleParentLockClick and checkLockStatus all use the
            // same stored kind.
            SharepUtils.setString_info(mContext, "1", "user_parentlock_kind"); // 家长锁类型设为1
            GetUserLock.getLockStatus(true, SharepUtils.getString_info(mContext, "user_parentlock_kind"), mContext, multiStatePageManager, lockStatus -> {
                // The status is stored as text, for example 1 becomes "1". handleParentLockClick
                // and checkLockStatus parse it back from this key.
                SharepUtils.setString_info(mContext, lockStatus + "", "parentlock_password_setlocksuccess");  // 保存锁定状态
                isGet_LockStatus = true; // 已获取锁定状态
                ivJiaZhangSuo.setVisibility(View.VISIBLE);
                if (lockStatus == 0) {   // 解锁状态
                    LiuYanAboutTaActivity.this.lockStatus = false;
                    ivJiaZhangSuo.setImageResource(R.drawable.icon_unlockjiazhangsuo_floating);
                } else if (lockStatus == 1) { // 锁定状态
                    LiuYanAboutTaActivity.this.lockStatus = true;
                    ivJiaZhangSuo.setImageResource(R.drawable.icon_lockjiazhangsuo_floating);
                } else {
                    // 其他状态，不允许发私信
                    isGet_LockStatus = false;
                    LiuYanAboutTaActivity.this.lockStatus = true; // 按锁定处理
                    ivJiaZhangSuo.setImageResource(R.drawable.icon_lockjiazhangsuo_floating);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting the query land here. The callback runs later,
            // outside this try.
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views. other_uid and from are read
        // before initView because initView uses both, and getAboutTa comes last because its
        // callback writes to the views that initView found.
        setContentView(R.layout.activity_liu_yan_about_ta);
        // Registers this screen with the application; the close button and the login dialog's
        // cancel call exit_liuyansystem on the same instance.
        MyApplication.getInstance().addActivity_liuyansystem(this);
        Intent intent1 = getIntent();
        String title = intent1.getStringExtra("title");
        other_uid = intent1.getStringExtra("other_uid");
        from = intent1.getStringExtra("from");
        initView(title);
        getAboutTa();
    }

    private void initView(String title) {
        linearlayout_content = findViewById(R.id.linearlayout_content);
        rl_bottom = findViewById(R.id.rl_bottom);
        view_1 = findViewById(R.id.view_1);
        // This one manager receives the error and success states of every request in this class
        // and is passed to the GetUserLock calls.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        multiStatePageManager.getConfig().errorView(R.layout.nonetlayout1);

        ImageView iv_web_off = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        ivJiaZhangSuo = (ImageView) findViewById(R.id.iv_jiazhangsuo);  // 家长锁按钮
        tv_home_title.setText(title);
        iv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        iv_web_off.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);
        ivJiaZhangSuo.setOnClickListener(this);

        empty_layout = findViewById(R.id.empty_layout);
        scroll_liuyan_rongyu = findViewById(R.id.scroll_liuyan_rongyu);
        LinearLayout ll_jubao = findViewById(R.id.jubao);
        LinearLayout ll_bottom1 = findViewById(R.id.ll_bottom1);
        LinearLayout ll_bottom2 = findViewById(R.id.ll_bottom2);
        LogU.Le("留言进入方式",from);
        // For "1", the clear and blacklist bar is shown with the report button. For "2",
        // ll_bottom1 is hidden and the report and private-message buttons depend on who is viewed.
        // For any other value, including null, the bottom bars keep their layout defaults and only
        // the report listener is attached.
        if ("1".equals(from)) {
            ll_bottom1.setVisibility(View.VISIBLE);
            ll_bottom2.setVisibility(View.GONE);
            ll_jubao.setVisibility(View.VISIBLE);
            LinearLayout ll_clear_msg = findViewById(R.id.ll_clear_msg);
            LinearLayout ll_add_heimingdan = findViewById(R.id.ll_add_heimingdan);
            ll_clear_msg.setOnClickListener(this);
            ll_add_heimingdan.setOnClickListener(this);
        }else if ("2".equals(from)){
            ll_bottom1.setVisibility(View.GONE);
            if (StringUtils.isNotEmptypro(other_uid)  // other_uid有数据
                    && !SharepUtils.getUserUSER_ID(mContext).equals(other_uid)){ // 查看的是别人

                ll_jubao.setVisibility(View.VISIBLE);
                String app_me_chatmsg = SharepUtils.getString_info(mContext, "app_me_chatmsg");
                if ("2".equals(app_me_chatmsg)) {  // 私信开关开启
                    // With both buttons in the row, a width of 0 and a weight of 1 let the report
                    // button share the width with ll_bottom2.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_jubao.getLayoutParams();
                    // 修改权重
                    params.width = 0;
                    params.weight = 1.0f;
                    ll_jubao.setLayoutParams(params);
                    // 显示私信按钮
                    ll_bottom2.setVisibility(View.VISIBLE);
                }else {
                    // 隐藏私信按钮
                    ll_bottom2.setVisibility(View.GONE);
                    // Alone in the row, the report button takes the full width with no weight.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_jubao.getLayoutParams();
                    // 修改权重
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    params.weight = 0;
                    ll_jubao.setLayoutParams(params);

                }
            }else {
                ll_bottom2.setVisibility(View.GONE);
                ll_jubao.setVisibility(View.GONE);
            }

            // Registered only in the "2" branch, so the ll_bottom2 case in onClick is reachable
            // only from this entry.
            ll_bottom2.setOnClickListener(this);
        }

        ll_jubao.setOnClickListener(v -> {
            // The counter key ends with the current user id, for example "user_jubao_time42" for
            // user 42. At 3 or more, only the limit notice is shown and no report is sent. This
            // class never lowers the value.
            int sharepInt = SharepUtils.getInt(mContext, "user_jubao_time" + SharepUtils.getUserUSER_ID(mContext), 0);
            if (sharepInt >= 3){
                final AlertDialog dialog1 = new AlertDialog.Builder(mContext)
                        .setContentView(R.layout.dialog_ai_diandu)
                        .setText(R.id.buyactivity_sure, "确定")
                        .setText(R.id.buyactivity_cancel, "取消")
                        .setText(R.id.buyactivity_sure_aler_tv1, "每天只能举报三次，请明天再来！")
                        .show();
                // Hides the cancel half so the notice has a single confirm button.
                LinearLayout li_alert_cancel = dialog1.getWindow().findViewById(R.id.li_alert_cancel);
                li_alert_cancel.setVisibility(View.GONE);
                dialog1.setCancelable(false);
                dialog1.setOnClickListener(R.id.buyactivity_sure, view -> {
                    dialog1.dismiss();
                });
            }else {
                final AlertDialog dialog2 = new AlertDialog.Builder(mContext)
                        .setContentView(R.layout.dialog_ai_diandu)
                        .setText(R.id.buyactivity_sure, "确定")
                        .setText(R.id.buyactivity_cancel, "取消")
                        .setText(R.id.buyactivity_sure_aler_tv1, "您是要举报该用户的头像或昵称违规吗？")
                        .show();
                dialog2.setCancelable(false);
                dialog2.setOnClickListener(R.id.buyactivity_sure, view -> {
                    // The count rises when the user confirms, before the request is sent, so a
                    // report whose request fails still counts toward the limit.
                    SharepUtils.setInt(mContext, "user_jubao_time" + SharepUtils.getUserUSER_ID(mContext), sharepInt + 1);
                    jubao();
                    dialog2.dismiss();
                });
                dialog2.setOnClickListener(R.id.buyactivity_cancel, view -> {
                    dialog2.dismiss();
                });
            }
        });

        rl_touxiang = findViewById(R.id.rl_touxiang);
        rl_touxiang.setOnClickListener(v -> {
            // touxiang is set only when a profile load succeeds, so taps before then do nothing.
            if (StringUtils.isNotEmpty(touxiang)) {
                Bundle bundle = new Bundle();
                bundle.putString("url", touxiang);
                bundle.putString("isavatar", "1");
                Intent intent = new Intent(mContext, ImgFangdaActivity.class);
                // NEW_TASK lets the viewer start from any context without clearing the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        iv_me_photo = findViewById(R.id.iv_me_photo);
        iv_me_photo_dengji = findViewById(R.id.iv_me_photo_dengji);
        tv_nicheng = findViewById(R.id.tv_nicheng);
        tv_nianji = findViewById(R.id.tv_nianji);
        tv_address_name = findViewById(R.id.tv_address_name);
        RecyclerView honor_recyclerview = findViewById(R.id.rv_honor);
        // Lays out the badges two to a row.
        honor_recyclerview.setLayoutManager(new GridLayoutManager(mContext, 2));
        honorItemAdapter = new HonorItemAdapter(mContext);
        honor_recyclerview.setAdapter(honorItemAdapter);
    }

    /**
     * Sends one report against other_uid. The server's message is shown whatever code it returns.
     */
    private void jubao() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("other_uid",other_uid);
        params.put("reporttype","3");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.USER_ADD_REPORT_USER;
        GetBuilder request_type = (GetBuilder) OkHttpUtils.get().url(url);
        request_type.params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                // A network failure only shows a toast; the page state is not changed.
                ToastUtil.showShort(mContext.getApplicationContext(), "网络连接失败，请稍后再试！");
            }

            @Override
            public void onResponse(String response, int arg1) {
                // Clears any error page left by an earlier failed request before the result is
                // shown.
                multiStatePageManager.success();
                setStatusBar_mainColor();
                Gson gson_login = new Gson();
                MyDataBean dataBean = gson_login.fromJson(response, MyDataBean.class);
                ToastUtil.showShort(getApplicationContext(), dataBean.getMsg());
            }
        });
    }

    /**
     * Loads the viewed user's profile. The request is built like the other calls here: the current
     * user's id and key plus the target id as GET parameters.
     */
    private void getAboutTa() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("other_uid",other_uid);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.LIUYAN_ABOUTTA;
        GetBuilder request_type = (GetBuilder) OkHttpUtils.get().url(url);
        request_type.params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                // On failure the error page is shown with a retry that calls getAboutTa again and
                // a finish action that closes the screen.
                multiStatePageManager.error();
                ViewGroup contentFrameLayout = (ViewGroup) findViewById(android.R.id.content);
                hideKeyboard(contentFrameLayout);
                setStatusBar();
                // The casts select which listener type each lambda registers, so retry and finish
                // are set separately.
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getAboutTa());
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int arg1) {
                multiStatePageManager.success();
                setStatusBar_mainColor();
                Gson gson_login = new Gson();
                LiuYanFriendBean dataBean = gson_login.fromJson(response, LiuYanFriendBean.class);
                int code = dataBean.getCode();
                // 2000 fills the page. 2099 and 1001/1002 hide the content and prompt for login
                // with request code 1, so onActivityResult reloads. 2001 shows the empty badge
                // area and the server message. Any other code changes nothing after the success
                // state.
                if (code == 2000) {
                    // The reply can arrive after the screen has begun finishing; touching its
                    // views then is skipped.
                    if (isFinishing()) {
                        return;
                    }
                    linearlayout_content.setVisibility(View.VISIBLE);
                    rl_bottom.setVisibility(View.VISIBLE);
                    view_1.setVisibility(View.VISIBLE);
                    RequestOptions options_head = RequestOptions.circleCropTransform().placeholder(R.drawable.iv_me_header);
                    touxiang = dataBean.getData().getAvatar();

                    GlideTry.glideTry(mContext, touxiang, options_head, iv_me_photo);
                    String appPathGlide = FileUtils.getUserPath(mContext, "/Images/");
                    // The level builds both names. For example, level 3 looks for
                    // "avatar_box_msg_3.png" in the user Images folder and for the drawable
                    // "pic_avatarframe3". getIdentifier gives 0 when no such drawable exists.
                    File file = new File(appPathGlide, "avatar_box_msg_" + dataBean.getData().getLevel() + ".png");
                    int i = mContext.getResources().getIdentifier("pic_avatarframe" + dataBean.getData().getLevel(), "drawable", mContext.getApplicationInfo().packageName);
                    if (file.exists()) {
                        // The downloaded frame file is preferred. If it fails to load, Glide shows
                        // the bundled drawable i as the error image.
                        Glide.with((Context) mContext).load(file).apply(new RequestOptions().error(i)).into(iv_me_photo_dengji);
                    } else {
                        // Without a local file, the bundled frame is decoded directly from
                        // resources.
                        Glide.with((Context) mContext).load(BitmapFactory.decodeResource(mContext.getResources(), i)).into(iv_me_photo_dengji);
                    }
                    iv_me_photo_dengji.setVisibility(View.VISIBLE);
                    name = dataBean.getData().getName();
                    tv_nicheng.setText(name);
                    // The grade is shown only when present and when the app_name_s string is not
                    // "lb100". Otherwise the grade view keeps its layout default.
                    if (StringUtils.isNotEmpty(dataBean.getData().getGrade_name()) && !getString(R.string.app_name_s).equals("lb100")) {
                        tv_nianji.setText(dataBean.getData().getGrade_name());
                        tv_nianji.setVisibility(View.VISIBLE);
                    }
                    tv_address_name.setText(dataBean.getData().getAddress_name());
                    // An empty honor list swaps the badge grid for the empty layout and leaves
                    // arrayList as it was.
                    if (dataBean.getData().getHonorlist().size() == 0) {
                        empty_layout.setVisibility(View.VISIBLE);
                        scroll_liuyan_rongyu.setVisibility(View.GONE);
                    } else {
                        empty_layout.setVisibility(View.GONE);
                        scroll_liuyan_rongyu.setVisibility(View.VISIBLE);
                        // Clearing first keeps a reload, for example after logging in again, from
                        // duplicating badges.
                        arrayList.clear();
                        arrayList.addAll(dataBean.getData().getHonorlist());
                        initData();
                    }
                } else if (code == 2099) {
                    linearlayout_content.setVisibility(View.GONE);
                    rl_bottom.setVisibility(View.GONE);
                    view_1.setVisibility(View.GONE);
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录", 1);
                } else if (code == 1001 || code == 1002) {
                    linearlayout_content.setVisibility(View.GONE);
                    rl_bottom.setVisibility(View.GONE);
                    view_1.setVisibility(View.GONE);
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog(mContext, "请先登录", 1);
                } else if (code == 2001) {
                    linearlayout_content.setVisibility(View.VISIBLE);
                    rl_bottom.setVisibility(View.VISIBLE);
                    view_1.setVisibility(View.VISIBLE);
                    empty_layout.setVisibility(View.VISIBLE);
                    scroll_liuyan_rongyu.setVisibility(View.GONE);
                    ToastUtil.showShort(getApplicationContext(), dataBean.getMsg());
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The codes match those passed to showExitLoginDialog: 1 reloads the profile, 2 repeats
        // the delete, and 3 repeats the blacklist. The result code is not checked.
        if (requestCode == 1) {
            getAboutTa();
        } else if (requestCode == 2) {
            delLiuYanItem(other_uid);
        }else if (requestCode == 3){
            // As with the blacklist button, the request is sent only when Util.IsLogin passes.
            if(Util.IsLogin(mContext)){
                addBlackList(other_uid);
            }
        }
    }

    private void showExitLoginDialog(Context mContext, String s, int requstcode) {
        // When a prompt is already showing, the new message is dropped, so several failing replies
        // produce a single dialog.
        if (logindialog != null) {
            if (logindialog.isShowing()) {
                return;
            }
        }
        logindialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, s)
                .show();
        logindialog.setCancelable(false);
        logindialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            // The request code passes through LoginActivityNew back to onActivityResult, which
            // picks the action to repeat.
            startActivityForResult(intent, requstcode);
            logindialog.dismiss();
            // Cleared so the next invalid-login reply can open a fresh prompt.
            logindialog = null;
        });
        logindialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            logindialog.dismiss();
            logindialog = null;
            // Cancelling leaves the whole message flow instead of staying on a screen whose
            // content is hidden.
            MyApplication.getInstance().exit_liuyansystem();
        });
    }

    private void initData() {
        // Gives each badge a local image chosen by its id. Ids 1 to 7 each map to one drawable;
        // any other id keeps whatever drawable id the entry already holds.
        for (int i = 0; i < arrayList.size(); i++) {
            HonorListBean.Data data = arrayList.get(i);
            data.getIs_get();
            switch (data.getId()) {
                case 1:
                    data.setDrawableid(R.drawable.pic_jijifenzi_rongyu);
                    break;
                case 2:
                    data.setDrawableid(R.drawable.pic_diandudaren_rongyu);
                    break;
                case 3:
                    data.setDrawableid(R.drawable.pic_kouyudareni_rongyu);
                    break;
                case 4:
                    data.setDrawableid(R.drawable.pic_beisongdaren_rongyu);
                    break;
                case 5:
                    data.setDrawableid(R.drawable.pic_tingxiedaren_rongyu);
                    break;
                case 6:
                    data.setDrawableid(R.drawable.pic_lianzidaren_rongyu);
                    break;
                case 7:
                    data.setDrawableid(R.drawable.pic_yuedudaren_rongyu);
                    break;
                default:
                    break;
            }
        }
        // The adapter receives the same list instance that getAboutTa refills.
        honorItemAdapter.setDataList(arrayList);
    }

    /**
     * 删除留言列表的一条
     */
    public void delLiuYanItem(String uid_from) {
        // uid_from carries the viewed user's id; both callers pass other_uid.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("uid_from", uid_from);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.LIUYAN_DELMSGLIST;
        GetBuilder request_type = (GetBuilder) OkHttpUtils.get().url(url);
        request_type.params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                // A failure shows the error page, and its retry repeats the delete for the same
                // id.
                multiStatePageManager.error();
                ViewGroup contentFrameLayout = (ViewGroup) findViewById(android.R.id.content);
                hideKeyboard(contentFrameLayout);
                setStatusBar();
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> delLiuYanItem(uid_from));
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int arg1) {
                multiStatePageManager.success();
                setStatusBar_mainColor();
                Gson gson_login = new Gson();
                MyDataBean dataBean = gson_login.fromJson(response, MyDataBean.class);
                int code = dataBean.getCode();
                // Set for every reply, including login errors, so the message list reloads next
                // time it is shown.
                SharepUtils.setString_info(mContext, "1", "liuyanlistneedref");
                if (code == 2099) {
                    HttpUtils.AgainLogin2();
                    // Request code 2 makes onActivityResult repeat this delete after login.
                    showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录", 2);
                } else if (code == 1001) {
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog(mContext, "请先登录", 2);
                } else {
                    // The home-level refresh flag is set only when the reply is not a login error.
                    SharepUtils.setString_info(mContext, "1", "liuyanlistneedref_home");
                    ToastUtil.showShort(getApplicationContext(), dataBean.getMsg());
                }
            }
        });
    }
    /**
     * 加入黑名单
     * @param other_uid 要拉黑的用户id
     */
    public void addBlackList(String other_uid) {
        // Same request shape as delLiuYanItem, sending other_uid to the blocked-user endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("other_uid",other_uid);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.LIUYAN_ADD_BLOCKED_USER;
        GetBuilder request_type = (GetBuilder) OkHttpUtils.get().url(url);
        request_type.params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                multiStatePageManager.error();
                ViewGroup contentFrameLayout = (ViewGroup) findViewById(android.R.id.content);
                hideKeyboard(contentFrameLayout);
                setStatusBar();
                // The retry repeats the blacklist for the same id.
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> addBlackList(other_uid));
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int arg1) {
                multiStatePageManager.success();
                setStatusBar_mainColor();
                Gson gson_login = new Gson();
                MyDataBean dataBean = gson_login.fromJson(response, MyDataBean.class);
                int code = dataBean.getCode();
                // As in delLiuYanItem, the message list is marked for reload whatever the reply
                // code is.
                SharepUtils.setString_info(mContext, "1", "liuyanlistneedref");
                if (code == 2099) {
                    HttpUtils.AgainLogin2();
                    // Request code 3 makes onActivityResult check the login and then repeat the
                    // blacklist.
                    showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录", 3);
                } else if (code == 1001) {
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog(mContext, "请先登录", 3);
                } else {
                    ToastUtil.showShort(getApplicationContext(), dataBean.getMsg());
                }
            }
        });
    }
    /**
     * Asks for confirmation before clearing messages with the viewed user; only the confirm button
     * calls delLiuYanItem.
     */
    private void showTishi(Context mContext) {
        tishidialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "清空")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "确定清空吗？")
                .show();
        tishidialog.setCancelable(false);
        tishidialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            delLiuYanItem(other_uid);
            tishidialog.dismiss();
            tishidialog = null;
        });
        tishidialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            tishidialog.dismiss();
            tishidialog = null;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_jiazhangsuo:   // 家长锁
                // The click goes on only when SystemUtil.isFastClick() returns true; otherwise the
                // tap is ignored.
                if (!SystemUtil.isFastClick()) {
                    return;
                }
                handleParentLockClick();
                
                break;
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.tv_web_off:
                MyApplication.getInstance().exit_liuyansystem();
                break;
            // Present only when from is "1", since its listener is attached only in that branch.
            case R.id.ll_clear_msg:
                showTishi(mContext);
                break;
            case R.id.ll_add_heimingdan:
                if(Util.IsLogin(mContext)){
                    addBlackList(other_uid);
                }
                break;
            case R.id.ll_bottom2:
                // Nothing happens until the lock query has answered with 0 or 1. After that, a
                // stored locked state makes checkLockStatus open the lock screen and block the
                // chat.
                if (!isGet_LockStatus || checkLockStatus()) {
                    return;
                }
                // The nickname falls back to "游客" when the profile has not loaded or has an empty
                // name.
                if (!StringUtils.isNotEmpty(name)) {
                    name = "游客";
                }
                Intent intent = new Intent(this, LiuYanContent.class);
                intent.putExtra("other_uid",other_uid);
                intent.putExtra("nicheng",name);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 家长锁点击事件处理
     */
    private void handleParentLockClick() {
        // Reads the status cached by MyGetLockStatus, so the value can be from an earlier visit if
        // the current query has not answered yet.
        String appparentInfo = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
        // An empty or unparsable value keeps 1. For example, "" gives 1 and "0" gives 0.
        int status = 1;// 默认为1
        try {
            if (StringUtils.isNotEmpty(appparentInfo)) {
                status = Integer.parseInt(appparentInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GetUserLock.getParentLockInfo(
                SharepUtils.getString_info(mContext, "user_parentlock_kind"),
                mContext,
                multiStatePageManager,
                status);
    }
    /**
     * 检查锁定状态
     *
     * @return true->锁死； false->通行
     */
    private boolean checkLockStatus() {
        // Returns false when the private-message switch is off.
        String app_me_chatmsg = SharepUtils.getString_info(mContext, "app_me_chatmsg");
        if ("2".equals(app_me_chatmsg)) {  // 私信开关开启
            String appparentInfo = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
            try {
                // Only a stored "1" blocks: it opens the lock info with status 1 and returns true.
                // "0", an empty value, or text that fails to parse (caught below) lets the chat
                // open.
                if (StringUtils.isNotEmpty(appparentInfo) && Integer.parseInt(appparentInfo) == 1) {
                    GetUserLock.getParentLockInfo(
                            SharepUtils.getString_info(mContext, "user_parentlock_kind"),
                            mContext,
                            multiStatePageManager,
                            1);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
