/*
 * Lets the user pick which paragraph groups of a lesson to recite, then opens a recording
 * recitation or a select-recitation screen and passes the picks as JSON. Loading runs as a chain
 * of requests: the optional other-class content (othercid) comes first, then the lesson content
 * for cid. A successful lesson load starts the token fetch and the microphone permission request;
 * every load that gets a server reply also starts the free-times query and the skill-tip query.
 * The fields list, listOther, listSelect and listAll hold the groups, and the first item of each
 * group carries its checked state. Login prompts open the login screen with a request code, and
 * onActivityResult uses that code to resume the action that was interrupted.
 */
package com.jalririo.yingyudiandu.speech;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.pay.WXPayActivity;
import com.jalririo.yingyudiandu.speech.adapter.ReciteSelectContent2IAdapter;
import com.jalririo.yingyudiandu.speech.bean.ReciteContent2Bean;
import com.jalririo.yingyudiandu.speech.bean.RecitteTokenBean;
import com.jalririo.yingyudiandu.speech.bean.Skill;
import com.jalririo.yingyudiandu.speech.bean.UploadData;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The helpers mContext, setStatusBar, setStatusBar_mainColor, hideKeyboard and
 * initSharePopupWindow are not declared here, so they come from ShareBaseActivity or its parents.
 */
public class ReciteSelectContent2Activity extends ShareBaseActivity {

    private Toolbar toolbar;
    private LRecyclerView recyclerView;
    private LinearLayout llBegin;
    private Button btnBegin;
    private Button btnSelectRecite;
    private ReciteSelectContent2IAdapter itemAdapter;
    private LRecyclerViewAdapter adapter;
    /**
     * Lesson id read from the "cid" intent extra. It is sent with the content, deduction and skill
     * requests, and it is passed on as "shi_id" or "classid".
     */
    private String cid;
    /**
     * Optional id of a second class. When it is empty, getOtherContent goes straight to getContent
     * and listOther stays empty.
     */
    private String othercid;
    /**
     * Starts as the "type" intent extra, which initView gives to the adapter. getContent later
     * overwrites it with the server value, which is then forwarded to the adapter and to the next
     * screen.
     */
    private String type;
    private MultiStatePageManager multiStatePageManager;
    /**
     * Set from the content response. The value "3" chooses the English recitation screen and the
     * "选词背诵" label; any other value chooses the general screen and "选字背诵".
     */
    private String subject;
    private RelativeLayout header;
    private CheckBox allCheck;
    /**
     * Filled by getToken together with modelId and aliAppKey, and handed to
     * SharepUtils.setAli_tokenAndModel.
     */
    private String token;
    private String modelId;
    private LinearLayout liSkill;
    /**
     * Empty until initSkillData succeeds. It is passed to ReciteSkillActivity when the skill row
     * is tapped.
     */
    private String skillContent = "";
    private ImageView tvWebOff;
    private ImageView ivTopHomeShare;
    private RelativeLayout reSelectContentRecite;
    private Dialog mDialog;
    private Button textCePingBlack;
    /**
     * Permission state written by the checkPermission callbacks. go() reads hasPermission, and
     * when never is true it passes permissions to the settings dialog.
     */
    private boolean hasPermission = false;
    private boolean never = false;
    private List<String> permissions;
    private String aliAppKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_select_content2);
        // Registers this screen in the application's recite group; the tv_web_off button later
        // calls exit_recite on the same application object.
        MyApplication.getInstance().addActivity_recite(this);

        // Must run before anything else, because it reads cid and othercid from the intent and
        // creates the page manager, adapter and buttons that every later callback uses.
        initView();

        // Starts the load chain. Only a network error stops it, and the error page offers a retry
        // of the step that failed.
        getOtherContent();

        // Attaches the click handlers to the views that initView looked up, so it has to follow
        // initView.
        setListener();

    }

    /***
     * 获取今日免费背诵次数
     */

    private int freeTimes = -999;
    /**
     * Asks the server for today's free recitation count and stores it in freeTimes, which is -999
     * until a reply with code 2000 arrives. With type 1 it only stores the count; with type 2 it
     * then calls go() again to finish a start request that was waiting for the count. A network
     * error shows the error page with a retry that passes the same type.
     */
    private void getFleetimes(final int type) {



        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(ReciteSelectContent2Activity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(ReciteSelectContent2Activity.this));
        // Only the "dx" build sends bookid_self, read from the stored "main_1_bookid" value.
        if ("dx".equals(getString(R.string.app_name_s))) {
            params.put("bookid_self", SharepUtils.getString_info(ReciteSelectContent2Activity.this, "main_1_bookid"));
        }
        String url = NetConfig.RECITE_RECORD_FREETIMES;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .connTimeOut(8000)
                .readTimeOut(8000)
                .execute(new StringCallback()  {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        multiStatePageManager.error();
                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        hideKeyboard(viewGroup);
                        setStatusBar();
                        // The casts pick which listener overload is set: retry repeats this
                        // request with the same type, and the finish listener closes the screen.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getFleetimes(type));
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        Gson gson = new Gson();
                        UploadData infoBean = gson.fromJson(response, UploadData.class);
                        if (infoBean.getCode() == 2000) {
                            // The data string is parsed as an int. For example, "3" sets freeTimes
                            // to 3, so the next go() goes straight to koucishu without the confirm
                            // dialog.
                            freeTimes = Integer.parseInt(infoBean.getData()) ;
                            if(type==2){
                                go();
                            }
                        } else if (infoBean.getCode() == 2099) {
                            HttpUtils.AgainLogin2();
                            showAlertDialog("检测到账号在其他设备登录，请重新登录", 3);
                        }
                    }

                });


    }

    /***
     * 兑换课次
     * @param intent
     */
    private void koucishu(final Intent intent) {

        // SVIP users skip the deduction request and go directly to the prepared recitation intent.
        if(GetSVipInfo.judgeSVipInfo(mContext)){
            startActivity(intent);
            return;
        }

        // The wait dialog is closed in both the error and the response callback, before any other
        // UI change.
        mDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(ReciteSelectContent2Activity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(ReciteSelectContent2Activity.this));
        // The deduction is made against the current lesson id.
        params.put("cid", cid);
        if ("dx".equals(getString(R.string.app_name_s))) {
            params.put("bookid_self", SharepUtils.getString_info(ReciteSelectContent2Activity.this, "main_1_bookid"));
        }
        String url = NetConfig.RECITE_RECORD_KOUCISHU;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .connTimeOut(8000)
                .readTimeOut(8000)
                .execute(new StringCallback()  {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogWhiteUtils.closeDialog(mDialog);
                        multiStatePageManager.error();
                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        hideKeyboard(viewGroup);
                        setStatusBar();
                        // Retry sends the deduction again with the same prepared intent, so no
                        // selection has to be rebuilt.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> koucishu(intent));
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        UploadData infoBean = gson.fromJson(response, UploadData.class);
                        DialogWhiteUtils.closeDialog(mDialog);
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        if (infoBean.getCode() == 2000) {
                            // The local counter is adjusted only for non-SVIP users. If freeTimes
                            // is at or below zero, the server charged a point: a toast says so and
                            // "home_userinfo_refresh" is set to "1". Otherwise one free use is
                            // consumed locally; for example, 2 becomes 1 with no toast.
                            if(!GetSVipInfo.judgeSVipInfo(mContext)) {
                                if (freeTimes <= 0) {
                                    ToastUtil.showShort(getApplicationContext(), "积分-1");
                                    SharepUtils.setString_info(mContext, "1", "home_userinfo_refresh");
                                }else{
                                    freeTimes--;
                                }
                            }
                            // The recitation screen opens only after a reply with code 2000.
                            startActivity(intent);
                        } else if (infoBean.getCode() == 2099) {
                            HttpUtils.AgainLogin2();
                            // Request code 1 makes a successful login rerun go(), which rebuilds
                            // the selection and asks for the deduction again.
                            showAlertDialog("检测到账号在其他设备登录，请重新登录", 1);
                        }else if (infoBean.getCode() == 2001) {

                            // This code opens the points dialog, which offers recharge and tasks,
                            // instead of a toast.
                            showAlertDialog("积分不足", 0);

                        } else {
                            // Any other code shows the server's message.
                            ToastUtil.showShort(getApplicationContext(), infoBean.getMsg());
                        }
                    }

                });


    }


    /**
     * 获取其他班级课程内容
     */
    private ArrayList<ArrayList<ReciteContent2Bean.Data.Allcontent>> list = new ArrayList<>();
    /**
     * Groups returned for othercid. The whole reference is replaced on success, and the groups are
     * only appended to listAll, never shown in this list.
     */
    private ArrayList<ArrayList<ReciteContent2Bean.Data.Allcontent>> listOther = new ArrayList<>();
    /**
     * Rebuilt on every start as list followed by listOther, and sent as "gson_string_all".
     */
    private final ArrayList<ArrayList<ReciteContent2Bean.Data.Allcontent>> listAll = new ArrayList<>();
    /**
     * Rebuilt on every start from the groups whose first item is checked, sent as "gson_string",
     * and cleared afterwards.
     */
    private final ArrayList<ArrayList<ReciteContent2Bean.Data.Allcontent>> listSelect = new ArrayList<>();

    /**
     * Fetches the other class's groups before the lesson's own groups. Both branches of the server
     * code continue to getContent, so a missing other class never blocks the page.
     */
    private void getOtherContent() {
        // An empty or missing othercid skips this request.
        if (!StringUtils.isNotEmpty(othercid)) {
            getContent();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("cid", othercid);
        params.put("uid", SharepUtils.getUserUSER_ID(ReciteSelectContent2Activity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(ReciteSelectContent2Activity.this));
        String url = NetConfig.RECITE_CONTENT_LIST_TEST;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .connTimeOut(8000)
                .readTimeOut(8000)
                .execute(new StringCallback()  {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        multiStatePageManager.error();
                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        hideKeyboard(viewGroup);
                        setStatusBar();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getOtherContent());
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        multiStatePageManager.success();
                        setStatusBar_mainColor();

                        Gson gson = new Gson();
                        ReciteContent2Bean reciteContentBean = gson.fromJson(response, ReciteContent2Bean.class);
                        if (reciteContentBean.getCode() == 2000) {
                            // Replaces listOther with the server data; nothing already in
                            // listOther is kept.
                            listOther = reciteContentBean.getData().getAllcontent();

                            // 其他班课程取到了
                            getContent();
                        } else {
                            // 其他班 课程没有取到
                            getContent();
                        }
                    }

                });


    }


    /***
     * 获取课程内容
     */
    private void getContent() {
        // Loads the lesson's own groups for cid. With code 2000 it fills list, subject and type,
        // shows the start buttons and fetches the token. The count and skill requests run for any
        // server reply.
        Map<String, String> params = new HashMap<>();
        params.put("cid", cid);
        params.put("uid", SharepUtils.getUserUSER_ID(ReciteSelectContent2Activity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(ReciteSelectContent2Activity.this));
        String url = NetConfig.RECITE_CONTENT_LIST_TEST;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .connTimeOut(8000)
                .readTimeOut(8000)
                .execute(new StringCallback()  {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        multiStatePageManager.error();
                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        hideKeyboard(viewGroup);
                        setStatusBar();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getContent());
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        multiStatePageManager.success();
                        setStatusBar_mainColor();

                        Gson gson = new Gson();
                        ReciteContent2Bean reciteContentBean = gson.fromJson(response, ReciteContent2Bean.class);
                        if (reciteContentBean.getCode() == 2000) {
                            // Each inner list is one paragraph group, and the checkbox state of
                            // the group lives on its first item.
                            list = reciteContentBean.getData().getAllcontent();
                            subject = reciteContentBean.getData().getSubject();
                            type = reciteContentBean.getData().getType();

                            // The button bar stays invisible until content arrives with code 2000,
                            // so neither start action can be tapped before list and subject are
                            // set.
                            llBegin.setVisibility(View.VISIBLE);
                            btnBegin.setText("语音背诵");
                            if ("3".equals(subject)) {
                                btnSelectRecite.setText("选词背诵");
                            } else {
                                btnSelectRecite.setText("选字背诵");
                            }

                            // getToken sends subject, so it has to come after subject is assigned
                            // above.
                            getToken();

                            if (list.size() != 0) {
                                // The microphone permission is requested only when there is
                                // content to recite.
                                checkPermission();

                                adapter.addHeaderView(header);
                                // The adapter gets the server's type and subject before it
                                // receives the data.
                                itemAdapter.type = type;
                                itemAdapter.subject = subject;

                                // Preselects every non-empty group. For example, with three groups
                                // of which one is empty, two groups start checked and the empty
                                // one can never be selected.
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).size() > 0) {
                                        list.get(i).get(0).setChecked(true);
                                    }
                                }
                                itemAdapter.setDataList(list);
                            }else{
                                // An empty list and a non-2000 code both show the same empty view
                                // and message.
                                View emptyView = findViewById(R.id.empty_view);
                                TextView tvEmptyContent = (TextView) findViewById(R.id.tv_empty_content);
                                recyclerView.setEmptyView(emptyView);
                                tvEmptyContent.setText("内容正在制作中");
                            }

                        }  else {
                            View emptyView = findViewById(R.id.empty_view);
                            TextView tvEmptyContent = (TextView) findViewById(R.id.tv_empty_content);
                            recyclerView.setEmptyView(emptyView);
                            tvEmptyContent.setText("内容正在制作中");
                        }

                        // Type 1 stores the count only and does not start a recitation.
                        getFleetimes(1);

                        // The skill tip is requested whatever the content result was.
                        initSkillData();


                    }

                });

    }

    /**
     * 获取token
     */
    private void getToken() {
        // Fetches the recitation token, model id and app key for the current subject and hands
        // them to SharepUtils. A network error is ignored silently, and a failure while parsing
        // the reply is caught and printed.
        String url = NetConfig.RECITE_GET_TOKEN;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("subject", subject);
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .connTimeOut(8000)
                .readTimeOut(8000)
                .execute(new StringCallback()  {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson gson = new Gson();
                            RecitteTokenBean tokenBean = gson.fromJson(response, RecitteTokenBean.class);
                            if (tokenBean.getCode() == 2000) {
                                token = tokenBean.getData().getId();
                                modelId = tokenBean.getData().getModel_id();
                                aliAppKey = tokenBean.getData().getAppkey();
                                SharepUtils.setAli_tokenAndModel(mContext, token, modelId,aliAppKey);
                            } else {
                                ToastUtil.showShort(getApplicationContext(), tokenBean.getMsg());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 积分不足或请登录之类的提示框
     * @param text
     * @param type  登录页面的请求码：1 全文背诵，2 排行榜，3 重新获取免费次数，4 选择背诵
     */
    private void showAlertDialog(String text, int type) {

        // Chooses the dialog by its text. "积分不足" opens the bottom dialog with recharge and task
        // buttons; any other text opens a login dialog, and type becomes the request code for
        // startActivityForResult.
        if("积分不足".equals(text)){

            final AlertDialog builder = new AlertDialog.Builder(mContext)
                    .setContentView(R.layout.dialog_ai_diandu_bottom)
                    .setText(R.id.buyactivity_sure, "去充值")
                    .setText(R.id.buyactivity_cancel, "做任务赚积分")
                    .setText(R.id.tv_ceping_prompt, text)
                    .show();
            builder.setOnClickListener(R.id.buyactivity_sure, v -> {
                startActivity(new Intent(mContext, WXPayActivity.class));
                builder.dismiss();
            });
            builder.setOnClickListener(R.id.buyactivity_cancel, v -> {
                startActivity(new Intent(mContext, TaskActivity.class));
                builder.dismiss();
            });
            // Both the close icon and the bottom area only dismiss the dialog.
            ImageView ivExit = (ImageView) builder.getWindow().findViewById(R.id.iv_exit);
            LinearLayout llBottom = (LinearLayout) builder.getWindow().findViewById(R.id.ll_bottom);
            ivExit.setOnClickListener(v -> builder.dismiss());
            llBottom.setOnClickListener(v -> builder.dismiss());

        }else{

            final AlertDialog builder = new AlertDialog.Builder(mContext)
                    .setContentView(R.layout.dialog_ai_diandu)
                    .setText(R.id.buyactivity_sure, "去登录")
                    .setText(R.id.buyactivity_cancel, "取消")
                    .setText(R.id.buyactivity_sure_aler_tv1, text)
                    .show();
            builder.setOnClickListener(R.id.buyactivity_sure, v -> {//登录
                //去登录页面
                Intent intent1 = new Intent(mContext, LoginActivityNew.class);
                Bundle bundle = new Bundle();
                // Both extras are set to "1" for the login screen.
                bundle.putString("isfinish", "1");
                bundle.putString("is_need_resfresh", "1");
                intent1.putExtras(bundle);
                // The request code decides what onActivityResult resumes: 1 rerun go, 2 open the
                // ranking, 3 fetch the count again, 4 rerun goSelectRecite.
                startActivityForResult(intent1, type);
                builder.dismiss();

            });

            builder.setOnClickListener(R.id.buyactivity_cancel, v -> {
                builder.dismiss();
            });

        }
    }


    /***
     * 进入段落背诵排行榜时的提示代码
     */

    private void intoRank() {
        // Shows a notice before the paragraph ranking screen. Both buttons open ReciteRankList
        // with classid set to cid, and the second button also stores false under
        // "recite_into_bank_buzaitishi", so later entries skip this notice.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "我知道了")
                .setText(R.id.buyactivity_cancel, "不再提示")
                .setText(R.id.buyactivity_sure_aler_tv1, "温馨提示：排行榜只记录语音背诵全文的成绩")
                .show();
        // The dialog cannot be cancelled, so the user must choose one of the two buttons, and both
        // lead to the ranking.
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent=new Intent(mContext, ReciteRankList.class);
            intent.putExtra("classid",cid);
            startActivity(intent);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            SharepUtils.setBoolean(mContext,"recite_into_bank_buzaitishi",false);
            Intent intent=new Intent(mContext, ReciteRankList.class);
            intent.putExtra("classid",cid);
            startActivity(intent);
            dialog.dismiss();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 resumes an action; any other result leaves the screen as it was.
        if (requestCode == 1){
            if (resultCode == 1) {
                go();
            }
        } else if (requestCode == 2){
            if(resultCode==1){
                // Same check as the ranking button: the notice is shown until the user turns it
                // off.
                if (SharepUtils.getBoolean(mContext, "recite_into_bank_buzaitishi", true)) {
                    intoRank();
                } else {
                    Intent intent1 = new Intent(mContext, ReciteRankList.class);
                    intent1.putExtra("classid", cid);
                    startActivity(intent1);
                }
            }
        }else if (requestCode==3){ //重新登录后重新获取免费次数
            if (resultCode==1){
                getFleetimes(1);
            }
        } else if (requestCode == 4) { //登录后去选择背诵
            if (resultCode == 1) {
                goSelectRecite();
            }
        }
    }




    private void initView() {

        // The activity depends on these extras; cid in particular is used by every request.
        Intent intent = getIntent();
        cid = intent.getStringExtra("cid");
        othercid = intent.getStringExtra("othercid");
        // Read before the adapter is created so the adapter starts with the intent's type.
        type = intent.getStringExtra("type");

        multiStatePageManager = MultiStatePageManager.inject(mContext);

        //顶部视图
        header = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ad_content_header_reciteunit, null);
        // The all-check box sits in the inflated header. The adapter gets it too, and
        // goSelectRecite and go read its checked state.
        allCheck = header.findViewById(R.id.all_check);

        // Toggles every group at once. It counts the non-empty groups whose first item is checked
        // and unchecks all of them only when that count equals list.size(); otherwise it checks
        // all. For example, with 3 checked out of 3 the click unchecks all, and with 2 out of 3 it
        // checks all. Because an empty group never counts, a list with an empty group is always
        // checked by this click.
        allCheck.setOnClickListener(v -> {
            int select = 0;
            boolean hasSelect = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).size() > 0 && list.get(i).get(0).isChecked()){
                    select++;
                    hasSelect=true;
                }
            }
            boolean allSelect = select == list.size();
            if (hasSelect && allSelect) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).size() > 0) {
                        list.get(i).get(0).setChecked(false);
                    }
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).size() > 0) {
                        list.get(i).get(0).setChecked(true);
                    }
                }
            }
            // Refreshes through the wrapper adapter, which also holds the header.
            adapter.notifyDataSetChanged();
        });


        liSkill = (LinearLayout) findViewById(R.id.li_jiqiao);
        // The skill row stays hidden until initSkillData finds content, and the button bar stays
        // invisible until getContent succeeds.
        liSkill.setVisibility(View.GONE);
        llBegin = (LinearLayout) findViewById(R.id.ll_begin);
        llBegin.setVisibility(View.INVISIBLE);
        tvWebOff = (ImageView) findViewById(R.id.tv_web_off);
        tvWebOff.setVisibility(View.VISIBLE);
        ivTopHomeShare = (ImageView) findViewById(R.id.iv_top_home_share);
        ivTopHomeShare.setVisibility(View.VISIBLE);
        TextView titleTv = (TextView) findViewById(R.id.tv_home_title);
        titleTv.setText("选择背诵内容");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());

        reSelectContentRecite = (RelativeLayout) findViewById(R.id.re_selectcontent_recite);
        recyclerView = (LRecyclerView) findViewById(R.id.lrc_select);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the all-check box and the type from the intent; getContent later
        // updates type and subject.
        itemAdapter = new ReciteSelectContent2IAdapter(mContext,allCheck,type);
        adapter = new LRecyclerViewAdapter(itemAdapter);
        recyclerView.setAdapter(adapter);
        // The whole lesson arrives in one response, so pull-to-refresh and load-more are turned
        // off.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);

        btnBegin = (Button) findViewById(R.id.btn_begin);  //语音背诵按钮
        btnSelectRecite = (Button) findViewById(R.id.btn_select_recite); //选字背诵按钮
        textCePingBlack=findViewById(R.id.text_ceping_black);//段落背诵排行榜


    }

    /**
     * Requests RECORD_AUDIO. The callbacks only record the outcome for go(); a denial also saves
     * whether it was permanent and which permissions were refused.
     */
    private void checkPermission(){
        XXPermissions.with(this)
                // 申请单个权限
                .permission(Permission.RECORD_AUDIO)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        hasPermission = true;
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        hasPermission = false;
                        ReciteSelectContent2Activity.this.never = never;
                        ReciteSelectContent2Activity.this.permissions = permissions;
                    }
                });
    }

    /**
     * A single listener instance serves all six clickable views and dispatches on the view id.
     */
    private void setListener() {
        MyListener myListener = new MyListener();
        btnBegin.setOnClickListener(myListener);
        textCePingBlack.setOnClickListener(myListener);
        btnSelectRecite.setOnClickListener(myListener);
        liSkill.setOnClickListener(myListener);
        tvWebOff.setOnClickListener(myListener);
        ivTopHomeShare.setOnClickListener(myListener);
    }


    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_begin:
                    // Only the voice recitation button is guarded against rapid repeated taps.
                    if (Util.isFastClick()) {
                        go();
                    }
                    break;
                case R.id.btn_select_recite:
                    goSelectRecite();
                    break;
                case R.id.li_jiqiao:
                    Intent intent = new Intent(mContext, ReciteSkillActivity.class);
                    intent.putExtra("skill_content", skillContent);
                    startActivity(intent);
                    break;
                case R.id.tv_web_off:
                    // Leaves the recite flow through the application object where onCreate
                    // registered this screen.
                    MyApplication.getInstance().exit_recite();
                    break;
                case R.id.iv_top_home_share:
                    // The share popup is anchored to the root layout and uses this fixed
                    // invitation text.
                    initSharePopupWindow(reSelectContentRecite, "我正在使用【点读君】背诵课文，你也来试试吧！", 2);
                    break;
                //段落背诵排行榜
                case R.id.text_ceping_black:
                    // Any isLogin2 value other than "999" opens the login prompt with request code
                    // 2.
                    if (!SharepUtils.isLogin2(ReciteSelectContent2Activity.this.mContext).equals("999")) {
                        showAlertDialog("请先登录", 2);
                    } else {
                        if (SharepUtils.getBoolean(ReciteSelectContent2Activity.this.mContext, "recite_into_bank_buzaitishi", true)) {
                            intoRank();
                        } else {
                            Intent intent1 = new Intent(mContext, ReciteRankList.class);
                            intent1.putExtra("classid", cid);
                            startActivity(intent1);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shown when the microphone permission was permanently denied. Confirming opens the permission
     * settings through XXPermissions for the denied permissions.
     */
    private void showSettingDialog(final List<String> permissions) {
        final AlertDialog builder = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "确定")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要录音的权限")
                .show();
        builder.setOnClickListener(R.id.buyactivity_sure, v -> {
            XXPermissions.startPermissionActivity(this, permissions);
            builder.dismiss();
        });
        builder.setOnClickListener(R.id.buyactivity_cancel, v -> {
            builder.dismiss();
        });
    }

    //去选择背诵
    private void goSelectRecite() {
        // Starts select recitation ("ability" is "select"). It needs no microphone check and no
        // free-times deduction, only a login, and a login prompt uses request code 4. The screen
        // class is chosen by subject in the same way as in go().
        Intent intent;
        if (("3").equals(subject)) {
            intent = new Intent(mContext, ReciteContentEnglish2Activity.class);
        } else {
            intent = new Intent(mContext, ReciteContent2Activity.class);
        }

        //选择的内容
        listSelect.clear();
        // Only non-empty groups whose first item is checked are sent.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).size() > 0 && list.get(i).get(0).isChecked()) {
                listSelect.add(list.get(i));
            }
        }

        //所有内容
        listAll.clear();
        // The full set is the lesson's own groups followed by any groups of the other class.
        listAll.addAll(list);
        if (listOther != null && listOther.size() > 0) {
            listAll.addAll(listOther);
        }
        Gson gson = new Gson();
        // With nothing checked, a toast asks for a choice when there is content; with an empty
        // list nothing happens.
        if (listSelect.size() != 0) {
            if (!SharepUtils.isLogin2(mContext).equals("999")) {
                showAlertDialog("请先登录", 4);
            }else {
                String gsonString = gson.toJson(listSelect);
                String gsonString_all = gson.toJson(listAll);
                Bundle bundle = new Bundle();
                bundle.putString("shi_id", cid);
                bundle.putString("gson_string", gsonString);
                bundle.putString("gson_string_all", gsonString_all);
                bundle.putString("type", type);
                bundle.putString("subject", subject);
                // The all-check state is passed on as "selectall".
                bundle.putBoolean("selectall", allCheck.isChecked());
                bundle.putString("ability", "select");
                intent.putExtras(bundle);
                startActivity(intent);
            }
            // Cleared after every attempt, including one that stopped at the login prompt, because
            // the next call rebuilds the list.
            listSelect.clear();
        } else if (list.size() != 0) {
            ToastUtil.showShort(mContext, "请选择背诵内容！");
        }
    }

    //去全文背诵
    private void go() {
        // The microphone permission is checked first. If it was permanently denied, the settings
        // dialog opens; otherwise the request is made again. Either way the method returns, so the
        // user has to tap again once permission is granted.
        if (!hasPermission){
            if (never){
                showSettingDialog(permissions);
            }else{
                checkPermission();
            }
            return;
        }
        Intent intent;
        if (("3").equals(subject)) {
            intent = new Intent(mContext, ReciteContentEnglish2Activity.class);
        } else {
            intent = new Intent(mContext, ReciteContent2Activity.class);
        }
        //选择的内容
        listSelect.clear();
        // Collects the checked groups in the same way as goSelectRecite.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).size() > 0 && list.get(i).get(0).isChecked()) {
                listSelect.add(list.get(i));
            }
        }

        //所有内容
        listAll.clear();
        listAll.addAll(list);

        if (listOther != null && listOther.size() > 0) {
            listAll.addAll(listOther);
        }

        Gson gson = new Gson();
        if (listSelect.size() != 0) {
            if (!SharepUtils.isLogin2(mContext).equals("999")) {
                // Request code 1 brings the user back into go() after a successful login.
                showAlertDialog("请先登录", 1);
            }else {
                String gsonString = gson.toJson(listSelect);
                String gsonString_all = gson.toJson(listAll);
                Bundle bundle = new Bundle();
                bundle.putString("shi_id", cid);
                bundle.putString("gson_string", gsonString);
                bundle.putString("gson_string_all", gsonString_all);
                bundle.putString("type", type);
                bundle.putString("subject", subject);
                bundle.putBoolean("selectall", allCheck.isChecked());
                bundle.putString("ability", "recording");
                intent.putExtras(bundle);


                //兑换课次
                if (freeTimes > 0) {
                    koucishu(intent);
                } else if(freeTimes==-999){
                    // 还没取到次数，先获取次数
                    getFleetimes(2);
                    return;
                } else {

                    final AlertDialog builder = new AlertDialog.Builder(mContext)
                            .setContentView(R.layout.payactivity_rechargealert)
                            .setText(R.id.buyactivity_sure,"开始背诵")
                            .setText(R.id.buyactivity_cancel,"取消")
                            .setText(R.id.buyactivity_sure_aler_tv1,"今日免费背诵次数达上限，从本次开始，每背诵一次消耗1积分哦~")
                            .show();
                    // The warning cannot be cancelled by touching outside it; only its two buttons
                    // close it.
                    builder.setCancelable(false);
                    TextView tvLiJi = (TextView) builder.findViewById(R.id.buyactivity_sure_aler_tv1);
                    tvLiJi.setTextSize(14);


                    builder.setOnClickListener(R.id.buyactivity_sure, v -> {
                        // The same prepared intent goes through the deduction, so the recitation
                        // screen opens only after the server answers with code 2000.
                        koucishu(intent);
                        builder.dismiss();
                    });

                    builder.setOnClickListener(R.id.buyactivity_cancel, v -> {
                        builder.dismiss();
                    });


                }

            }
            listSelect.clear();
        } else if (list.size() != 0) {
            ToastUtil.showShort(mContext, "请选择背诵内容！");
        }
    }

    /***
     *获取技巧内容
     */
    private void initSkillData() {
        // Fetches the recitation tip for cid and shows the skill row only when isNotEmptypro
        // accepts the content. A network error shows a toast, and a failure while parsing the
        // reply is caught and printed.
        Map<String, String> params = new HashMap<>();
        params.put("cid", cid);
        params.put("uid", SharepUtils.getUserUSER_ID(ReciteSelectContent2Activity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(ReciteSelectContent2Activity.this));
        String url = NetConfig.RECITE_SKILL_LIST;
        LogU.Le("shi_id","shi_id22="+cid);
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .connTimeOut(8000)
                .readTimeOut(8000)
                .execute(new StringCallback()  {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败，请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson gson = new Gson();
                            Skill skill = gson.fromJson(response, Skill.class);
                            if (skill.getCode() == 2000) {
                                skillContent = skill.getData().getContent();
                                // A tip that isNotEmptypro rejects keeps the row hidden, and so
                                // does any non-2000 code.
                                if (StringUtils.isNotEmptypro(skillContent)) {
                                    liSkill.setVisibility(View.VISIBLE);
                                } else {
                                    liSkill.setVisibility(View.GONE);
                                }
                            } else {
                                liSkill.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
}
