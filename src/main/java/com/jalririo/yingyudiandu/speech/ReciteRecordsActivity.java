/*
 * Shows the signed-in user's paged list of past recitations and opens the detailed result for one
 * of them. A pull-to-refresh or load-more gesture calls getdata, which requests the page held in
 * the page field and adds the parsed rows to the adapter, while the response code it stores
 * decides whether another page may be loaded. Tapping a row stores it in record and calls
 * AllChecked, which fetches that record's detail and passes its scores, content and oss_url as
 * extras to ReciteResult. Network failures switch the multi-state page to its error view, with
 * retry wired back to the failed request. Session problems open a login dialog, and its request
 * code tells onActivityResult which request to repeat.
 */
package com.jalririo.yingyudiandu.speech;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.speech.adapter.ReciteRecordsAdapter;
import com.jalririo.yingyudiandu.speech.bean.ReciteRecordBean;
import com.jalririo.yingyudiandu.speech.bean.ReciteRecordListBean;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 说明：背诵记录
 */
public class ReciteRecordsActivity extends ShareBaseActivity {

    private RelativeLayout re_record_recite;
    private LRecyclerView mRecyclerView;
    private ReciteRecordsAdapter mAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Rebuilt on each successful page response and handed to the adapter's addAll; it holds just
     * the most recent page, not the whole list.
     */
    private List<ReciteRecordBean.DataBean> list;
    /**
     * code keeps the response code of the last list request and starts at 1, so load-more can
     * advance only after a list response with code 2000; page is the 1-based page number sent with
     * the next list request.
     */
    private int code=1,page=1;
    private ProgressBar progressbar;
    private View mEmptyView;
    private MultiStatePageManager multiStatePageManager;
    private TextView tv_empty_content,tv_tip;

    /**
     * Row whose detail was last requested; kept so a retry or a successful login with request code
     * 1 can call AllChecked again with the same row.
     */
    private ReciteRecordBean.DataBean record=null;

    /**
     * initView must run before listener, because listener uses mRecyclerView and the adapters and
     * ends by triggering the first refresh.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_records);

        MyApplication.getInstance().addActivity_recite(this);

        initView();
        listener();
    }

    private void initView() {
        multiStatePageManager = MultiStatePageManager.inject(mContext);

        ImageView tv_web_off=findViewById(R.id.tv_web_off);
        ImageView iv_top_home_share=findViewById(R.id.iv_top_home_share);
        tv_web_off.setVisibility(View.VISIBLE);
        iv_top_home_share.setVisibility(View.VISIBLE);

        progressbar = findViewById(R.id.progressbar);

        mEmptyView =findViewById(R.id.empty_view);
        re_record_recite =findViewById(R.id.re_record_recite);
        tv_empty_content = findViewById(R.id.tv_empty_content);

        TextView tv_home_title =findViewById(R.id.tv_home_title);
        tv_tip =findViewById(R.id.tv_tip);
        tv_tip.setVisibility(View.INVISIBLE);

        tv_home_title.setText("背诵记录");
        Toolbar toolbar =findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // The close icon calls the application's exit_recite, while the toolbar's navigation arrow
        // finishes this screen.
        tv_web_off.setOnClickListener(v -> MyApplication.getInstance().exit_recite());
        toolbar.setNavigationOnClickListener(v -> ReciteRecordsActivity.this.finish());
        iv_top_home_share.setOnClickListener(v -> initSharePopupWindow(re_record_recite,"我正在使用【点读君】背诵课文，你也来试试吧！",2));

        mRecyclerView =findViewById(R.id.lrv_records);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ReciteRecordsAdapter(this);
        // The records adapter is wrapped so the list can show its refresh header and load-more
        // footer; the item click listener is set on this wrapper, not on mAdapter.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.background_hui)
                .build();
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        // The three hints are the loading, no-more and network-error texts, in that order.
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
    }

    private void listener(){
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        // A pull-to-refresh restarts from page 1; old rows stay until a page-1 response with code
        // 2000 makes getdata clear the adapter.
        mRecyclerView.setOnRefreshListener(() -> {
            page=1;
            getdata();
        });
        // Example: page 3 came back with 2000, so the next scroll asks for page 4; if page 4
        // returns another code, the footer shows no-more, and later scrolls send no request
        // because code is no longer 2000.
        mRecyclerView.setOnLoadMoreListener(() -> {
            if(code==2000){
                page=page+1;
                getdata();
            }else {
                mRecyclerView.setNoMore(true);
            }
        });

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps are passed on only when SystemUtil.isFastClick returns true; position is
                // used directly as an index into mAdapter's data list.
                if(SystemUtil.isFastClick()){
                    ReciteRecordBean.DataBean recordBean = mAdapter.getDataList().get(position);
                    AllChecked(recordBean);
                }
            }
        });

        // Runs the refresh listener above, so the first request is sent with page set to 1.
        mRecyclerView.refresh();
    }

    /**
     * Fetches one record's detail by id and, on code 2000, starts ReciteResult with it. The local
     * code inside the callback shadows the field, so detail responses never change whether
     * load-more may continue.
     */
    private void AllChecked(final ReciteRecordBean.DataBean record){
        this.record=record;
        String id=record.getId();
        progressbar.setVisibility(View.VISIBLE);
        Map<String,String> headers = new HashMap<>();
        headers.put("APP-Key","APP-Secret");
        headers.put("APP-Secret","APP-Secret");
        Map<String,String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("id", id);
        String URL= NetConfig.RECITE_COLLECT_LIST;
        // Connect and read timeouts are both 8000 ms; a timeout ends in onError.
        OkHttpUtils.get().url(URL).params(params).headers(headers).build().connTimeOut(8000L).readTimeOut(8000L).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progressbar.setVisibility(View.INVISIBLE);
                multiStatePageManager.error();
                ViewGroup rootView = findViewById(android.R.id.content);
                hideKeyboard(rootView);
                setStatusBar();

                // A retry listener and a finish listener are both registered; retry shows the
                // progress bar and repeats the request for the record captured by this call.
                multiStatePageManager.setListener(new MultiStatePageManager.OnRetryEventListener() {
                    @Override
                    public void onRetryEvent() {
                        progressbar.setVisibility(View.VISIBLE);
                        AllChecked(record);
                    }
                });
                multiStatePageManager.setListener(new MultiStatePageManager.OnFinishEventListener() {
                    @Override
                    public void onFinishEvent() {
                        finish();
                    }
                });
            }
            @Override
            public void onResponse(String s, int id) {
                try {
                    multiStatePageManager.success();
                    setStatusBar_mainColor();
                    Gson gson = new Gson();
                    ReciteRecordListBean  bean = gson.fromJson(s, ReciteRecordListBean.class);
                    int code = bean.getCode();
                    if(code == 2000){
                        String content_string = bean.getData().getAllcontent().getContent();
                        String cid = bean.getData().getAllcontent().getClassid();
                        String subject = bean.getData().getSubject();
                        String videourl = bean.getData().getOss_url();
                        String positon =bean.getData().getPosition();
                        String positon_title =bean.getData().getPosition_title();
                        String beicishu = bean.getData().getCuo()+"";
                        String beicikoufen = bean.getData().getCuo_score()+"";
                        String tishicishu = bean.getData().getTip()+"";
                        String tishikoufen = bean.getData().getTip_score()+"";
                        String chongbeinum = bean.getData().getRepeat()+"";
                        String chongbeikoufen = bean.getData().getRepeat_score()+"";
                        String yongshi = bean.getData().getUsetime()+"";
                        String yongshikoufen = bean.getData().getUsetime_score()+"";
                        String zongfen = bean.getData().getTotal_score()+"";

                        Intent intent = new Intent(ReciteRecordsActivity.this, ReciteResult.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("beicuonum",beicishu);
                        // Counts go into the bundle as strings, and score strings are read back
                        // with Float.parseFloat, so a score of 2 becomes "2" and then 2.0f. A
                        // value that does not parse throws into the catch below: no screen opens
                        // and the progress bar stays visible.
                        bundle.putFloat("beicuokoufen", Float.parseFloat(beicikoufen));
                        bundle.putString("tishicishu",tishicishu);
                        bundle.putFloat("tishikoufen", Float.parseFloat(tishikoufen));
                        bundle.putString("chongbeinum", chongbeinum);
                        bundle.putFloat("chongbeikoufen", Float.parseFloat(chongbeikoufen));
                        bundle.putString("yongshi", yongshi);
                        bundle.putFloat("yongshikoufen", Float.parseFloat(yongshikoufen));
                        bundle.putFloat("zongfen", Float.parseFloat(zongfen));
                        bundle.putString("type", bean.getData().getAlign()+"");
                        bundle.putString("position",positon);
                        bundle.putString("position_title",positon_title);
                        bundle.putString("subject",subject);
                        bundle.putString("cid",cid);
                        bundle.putString("content_string",content_string);
                        bundle.putString("ossurl",videourl);

                        // ability is "select" when isNotEmpty reports oss_url as empty, and
                        // "recording" when it has a value.
                        if(!StringUtils.isNotEmpty(videourl)){
                            bundle.putString("ability","select");
                        }else {
                            bundle.putString("ability","recording");
                        }

                        bundle.putString("record_id",bean.getData().getId()+"");
                        intent.putExtras(bundle);
                        progressbar.setVisibility(View.INVISIBLE);
                        startActivity(intent);
                    }else if(code == 2099){
                        HttpUtils.AgainLogin2();
                        showAlertDialog("检测到账号在其他设备登录，请重新登录",1);
                    }else if(code == 1001){
                        progressbar.setVisibility(View.INVISIBLE);
                        showAlertDialog("请先登录",1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the page held in page and merges the result into the list. Each parsed response
     * overwrites the code field, which the load-more listener reads.
     */
    private void getdata() {
        Map<String,String> params = new HashMap<>();
        params.put("uid",SharepUtils.getUserUSER_ID(this));
        params.put("key",SharepUtils.getUserUSER_KEY(this));
        params.put("page", page+"");

        Map<String,String> headers = new HashMap<>();
        headers.put("APP-Key","APP-Secret");
        headers.put("APP-Secret","APP-Secret");
        String URL= NetConfig.RECITE_RECORD_LIST_NEW;
        OkHttpUtils.get().url(URL).params(params).headers(headers).build().connTimeOut(8000L).readTimeOut(8000L).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progressbar.setVisibility(View.INVISIBLE);
                // The error page replaces the content, the keyboard is hidden and the status bar
                // is restyled. Retry calls getdata with the current page, so a failed load-more
                // retries the page it had already advanced to.
                multiStatePageManager.error();
                ViewGroup rootView = findViewById(android.R.id.content);
                hideKeyboard(rootView);
                setStatusBar();

                multiStatePageManager.setListener(new MultiStatePageManager.OnRetryEventListener() {
                    @Override
                    public void onRetryEvent() {
                        progressbar.setVisibility(View.VISIBLE);
                        getdata();
                    }
                });
                multiStatePageManager.setListener(new MultiStatePageManager.OnFinishEventListener() {
                    @Override
                    public void onFinishEvent() {
                        finish();
                    }
                });
            }
            @Override
            public void onResponse(String s, int id) {
                try {
                    progressbar.setVisibility(View.INVISIBLE);
                    multiStatePageManager.success();
                    setStatusBar_mainColor();
                    Gson gson = new Gson();
                    ReciteRecordBean bean = gson.fromJson(s, ReciteRecordBean.class);
                    // Stored in the field rather than a local, so the next load-more sees this
                    // response's code.
                    code = bean.getCode();

                    progressbar.setVisibility(View.INVISIBLE);
                    if(code==2000){
                        // Only a first page clears the rows and hides the empty view, so a refresh
                        // replaces the list while later pages are appended.
                        if(page==1){
                            mAdapter.clear();
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                            mEmptyView.setVisibility(View.GONE);
                        }
                        // tv_tip starts invisible and shows the server message once a page
                        // succeeds.
                        tv_tip.setVisibility(View.VISIBLE);
                        tv_tip.setText(bean.getMsg());
                        list=new ArrayList<>();
                        list.addAll(bean.getData());
                        mAdapter.addAll(list);
                        mRecyclerView.refreshComplete(20);
                    }else if(code == 2099){
                        mRecyclerView.refreshComplete(20);
                        HttpUtils.AgainLogin2();
                        showAlertDialog("检测到账号在其他设备登录，请重新登录",2);
                    }else {
                        if(page==1){
                            mRecyclerView.refreshComplete(20);
                            Error(bean.getMsg());
                        }else {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Shows a login prompt that cannot be cancelled. type sets the cancel behaviour (2 closes this
     * screen) and is the request code sent with LoginActivityNew, which onActivityResult uses to
     * choose the request to repeat.
     */
    public void showAlertDialog(String msg, final int type){
        progressbar.setVisibility(View.INVISIBLE);
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        // The dialog is shown before its window content is set, because AlertDialog installs its
        // own layout when first shown and would replace dialog_ai_diandu if it were set earlier.
        alertDialog.show();
        alertDialog.getWindow().setContentView(R.layout.dialog_ai_diandu);
        // A BitmapDrawable without a bitmap draws nothing, so the default dialog background is
        // gone behind the custom layout.
        alertDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView tv_sure = alertDialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView buyactivity_sure_aler_tv1 =  alertDialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView tv_cancle = alertDialog.getWindow().findViewById(R.id.buyactivity_cancel);

        buyactivity_sure_aler_tv1.setText(msg);
        tv_cancle.setText("取消");
        tv_sure.setText("去登录");

        // With cancelling off, the back key and outside taps do not close the dialog; one of the
        // two buttons must be used.
        alertDialog.setCancelable(false);
        alertDialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(v -> {
            if(type==2){
                finish();
            }
            alertDialog.dismiss();
        });

        alertDialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            // Example: type 2 from a list request means a login result of 1 makes onActivityResult
            // call getdata, and any other result closes the screen.
            startActivityForResult(intent, type);
            alertDialog.dismiss();
        });
    }

    /**
     * Request 1 reruns AllChecked for the stored record when the result is 1 and otherwise does
     * nothing. Request 2 reloads the list on result 1 and otherwise closes the screen. Any other
     * request code closes the screen.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1){
            if(resultCode==1){
                AllChecked(record);
            }
        }else if(requestCode==2){
            if(resultCode==1){
                getdata();
            }else {
                finish();
            }
        }else {
            finish();
        }
    }

    /**
     * Sets mEmptyView as the list's empty view and writes msg into its text.
     */
    private void Error(String msg) {
        mRecyclerView.setEmptyView(mEmptyView);
        tv_empty_content.setText(msg);
    }
}
