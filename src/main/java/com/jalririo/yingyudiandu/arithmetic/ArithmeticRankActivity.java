/*
 * Shows a paged leaderboard fetched from the server, with a daily tab and an overall tab, a header
 * holding the current user's own rank and score, and a button that claims integral points. The tab
 * in use is kept as a "1"/"0" flag on the adapter. Every refresh resets the adapter to page 1 and
 * calls getRankList, and load-more moves to the next page. Each response fills the list through
 * the SetRecyclerViewState callbacks, then posts a delayed handler message that re-enables the
 * tabs and closes the loading dialog. A login error opens showExitLoginDialog, which starts a
 * login screen; the result of that screen (request code 1) either reloads the list or closes the
 * activity.
 */
package com.jalririo.yingyudiandu.arithmetic;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.arithmetic.adapter.ArithmeticRankAdapter;
import com.jalririo.yingyudiandu.arithmetic.bean.ArithmeticRankBean;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ArithmeticRankActivity extends ShareBaseActivity {

    private ImageView ivRankPhoto;
    private ImageView ivLevelPhoto;
    private TextView tvRankName;
    private TextView tvRankCount;
    private TextView tvRankCount2;
    private TextView tvJiFen;
    private ArithmeticRankAdapter rankAdapter;
    private LinearLayout btnJiFen;
    private Dialog loadingDialog;
    private TextView tvRight;
    private TextView tvTime;
    private RelativeLayout llEnd;
    private RelativeLayout layoutRank;
    private RelativeLayout layoutRank2;
    /**
     * Sent as "pid" when kind is "1" and as "cid" otherwise in getRankList, while getJiFen sends
     * it as "cid" only when kind is "0" and as "pid" otherwise. Both requests agree only for kind
     * "0" or "1"; it stays empty when the intent lacks an "id" extra.
     */
    private String cid = "";
    private String kind = "1";
    /**
     * Built in initView and shared by the refresh and load-more listeners, getRankList's callbacks
     * and onActivityResult, so it must not be used before initView has run.
     */
    private SetRecyclerViewState setRecyclerViewState;
    private TextView tvRankDay;

    private TextView tvRankAll;
    private MultiStatePageManager multiStatePageManager;
    private TextView tvSave;

    /**
     * Ignores the message content, so any message re-enables both tabs and closes whatever dialog
     * loadingDialog points to at that moment. getRankList disables the tabs when it starts and
     * posts a message 500 ms after a response or an error, so the user can't switch tabs while a
     * request is still running.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            tvRankDay.setClickable(true);
            tvRankAll.setClickable(true);
            DialogWhiteUtils.closeDialog(loadingDialog);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arithmetic_rank);
        Bundle extras = getIntent().getExtras();
        // A missing key keeps the field's default, so an intent without extras shows kind "1" with
        // an empty cid.
        if (extras != null) {
            if (extras.containsKey("id")) {
                cid = extras.getString("id");
            }
            if (extras.containsKey("kind")) {
                kind = extras.getString("kind");
            }
        }
        // Injected before initView because initView's final refresh can reach the error path of
        // getRankList, which calls this manager.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        initTitle();
        initView();
    }

    /**
     * title
     */
    private void initTitle() {
        // The ivAnim click handler below calls exit_arithmetic on the same application object that
        // this activity is registered with here.
        MyApplication.getInstance().addActivity_arithmetic(this);
        TextView tvTitle = findViewById(R.id.tv_home_title);
        tvTitle.setText("排行榜");
        ImageView ivAnim = findViewById(R.id.tv_web_off);
        ImageView ivBack = findViewById(R.id.iv_web_back);
        ivAnim.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);

        ImageView ivShare = findViewById(R.id.iv_ceping_home_share);
        ivShare.setVisibility(View.VISIBLE);

        ConstraintLayout layout = findViewById(R.id.layout_parent);
        ivShare.setOnClickListener(view -> initSharePopupWindow(layout));
        ivBack.setOnClickListener(view -> finish());

        ivAnim.setOnClickListener(view -> {
            MyApplication.getInstance().exit_arithmetic();
        });
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // Shown before the first refresh at the end of initView; the handler message that follows
        // the first response closes it.
        loadingDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);
        ivRankPhoto = findViewById(R.id.iv_ceping_photo);
        ivLevelPhoto = findViewById(R.id.iv_me_photo_dengji);
        tvRankName = findViewById(R.id.tv_rank_name);
        tvRankCount = findViewById(R.id.tv_rank_count);
        tvRankCount2 = findViewById(R.id.tv_rank_count2);
        tvJiFen = findViewById(R.id.tv_jifen);
        btnJiFen = findViewById(R.id.bt_lingjifen);

        tvSave = findViewById(R.id.tv_save);

        // The claimed state is stored per user id under this key prefix, and getJiFen writes "0"
        // after a claim. Here "0" only greys the button; the click listener below stays attached.
        String string_info = SharepUtils.getString_info(getApplicationContext(), "arithmetic_jifenlingqu" + SharepUtils.getUserUSER_ID(mContext));
        if ("0".equals(string_info)) {
            //积分已领取，按钮置灰
            btnJiFen.setBackgroundResource(R.drawable.background_bg_banyuan_18dp_hui_dcdcdc);
            tvSave.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }

        btnJiFen.setOnClickListener(view -> getJiFen());

        tvRight = findViewById(R.id.tv_right);
        tvTime = findViewById(R.id.tv_time);
        RelativeLayout rlTouxiang = findViewById(R.id.rl_touxiang);

        rlTouxiang.setOnClickListener(v -> {
            //点击头像跳转到【关于ta】
            Intent intent = new Intent(mContext, LiuYanAboutTaActivity.class);
            intent.putExtra("title", "关于ta");
            intent.putExtra("from", "2");
            intent.putExtra("other_uid", SharepUtils.getUserUSER_ID(mContext));
            startActivity(intent);
        });

        LRecyclerView recyclerViewRank = findViewById(R.id.recyclerview_rank);
        recyclerViewRank.setLayoutManager(new LinearLayoutManager(mContext));
        rankAdapter = new ArithmeticRankAdapter(mContext);
        recyclerViewRank.setAdapter(new LRecyclerViewAdapter(rankAdapter));
        recyclerViewRank.setPullRefreshEnabled(true);
        //设置头部下拉刷新的样式
        recyclerViewRank.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        //设置底部加载颜色
        recyclerViewRank.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        //设置底部加载文字提示
        recyclerViewRank.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        LinearLayout rvEmpty = findViewById(R.id.empty_view);
        TextView tvEmpty = findViewById(R.id.tv_empty_content);
        tvEmpty.setText("还没有人练习过哦~");

        // Links getRankList to this list and the empty view, so the network callback never touches
        // the recycler view directly.
        setRecyclerViewState = new SetRecyclerViewState() {
            @Override
            public void setNoMore() {
                recyclerViewRank.setNoMore(true);
            }

            @Override
            public void setEmpty() {
                rvEmpty.setVisibility(View.VISIBLE);
            }

            @Override
            public void refreshComplete(int pagnum) {
                // Decides the empty view from the adapter's whole contents, not from the last
                // page. After a first page with 0 rows the view shows; after page 2 adds 0 rows to
                // 20 existing rows it stays hidden.
                if (rankAdapter.getDataList().size() > 0) {
                    rvEmpty.setVisibility(View.GONE);
                } else {
                    rvEmpty.setVisibility(View.VISIBLE);
                }
                recyclerViewRank.refreshComplete(pagnum);
            }
        };

        recyclerViewRank.addItemDecoration(new DividerDecoration.Builder(mContext)
                .setHeight(R.dimen.default_divider_height)
                .setColorResource(R.color.background_hui)
                .build());
        llEnd = findViewById(R.id.ll_end);
        layoutRank = findViewById(R.id.layout_rank);
        layoutRank2 = findViewById(R.id.layout_rank2);
        // All three rank panels start hidden. Only the page-1 branch of getRankList chooses which
        // ones to show, based on score and tab.
        llEnd.setVisibility(View.GONE);
        layoutRank.setVisibility(View.GONE);
        layoutRank2.setVisibility(View.GONE);

        // Pull-to-refresh restarts at page 1 and keeps the adapter's current tab flag, so it
        // reloads whichever tab is selected.
        recyclerViewRank.setOnRefreshListener(() -> {
            rankAdapter.clear();
            rankAdapter.setPage(1);
            getRankList(rankAdapter, setRecyclerViewState);
        });

        // Load-more starts disabled to match the daily styling set below. Only the overall tab's
        // click handler turns it on.
        recyclerViewRank.setLoadMoreEnabled(false);
        recyclerViewRank.setOnLoadMoreListener(() -> {
            // Moves one page at a time, e.g. from page 1 to page 2; getRankList then sends page
            // "2" and keeps pagesize "20".
            rankAdapter.setPage(rankAdapter.getPage() + 1);
            getRankList(rankAdapter, setRecyclerViewState);
        });

        tvRankDay = findViewById(R.id.tv_rank_day);
        tvRankAll = findViewById(R.id.tv_rank_all);
        RelativeLayout rvDay = findViewById(R.id.rv_day);
        RelativeLayout rvAll = findViewById(R.id.rv_all);

        // The starting styles match the daily tab. The click handlers below swap these same
        // drawables and colours when the tab changes.
        tvRankDay.setBackgroundResource(R.drawable.background_circle_sild4);
        tvRankAll.setBackgroundResource(R.drawable.background_circle_sild7);
        tvRankDay.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white));
        tvRankAll.setTextColor(ContextCompat.getColor(mContext, R.color.course_item_open));


        rvDay.setVisibility(View.VISIBLE);
        rvAll.setVisibility(View.INVISIBLE);
        TextView tvPrompt = findViewById(R.id.tv_prompt);
        tvPrompt.setText("排行榜只记录前20名的成绩~正确率低于60%不上榜");
        tvRankDay.setOnClickListener(view -> {
            // A tap on the tab that is already active does nothing, because the adapter flag
            // already reads "1".
            if ("1".equals(rankAdapter.getToadyRank())) {
                return;
            }

            // Aborts when SystemUtil.isFastClick returns false, which debounces repeated taps.
            if (!SystemUtil.isFastClick()) return;

            tvRankDay.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white));
            tvRankAll.setTextColor(ContextCompat.getColor(mContext, R.color.course_item_open));
            // Replaces the dialog reference, so the handler closes this new dialog rather than the
            // earlier one.
            loadingDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);

            //隐藏排名
            llEnd.setVisibility(View.GONE);
            layoutRank.setVisibility(View.GONE);
            layoutRank2.setVisibility(View.GONE);


            tvRankDay.setBackgroundResource(R.drawable.background_circle_sild4);
            tvRankAll.setBackgroundResource(R.drawable.background_circle_sild7);

            rvDay.setVisibility(View.VISIBLE);
            rvAll.setVisibility(View.INVISIBLE);

            tvPrompt.setText("排行榜只记录前20名的成绩~正确率低于60%不上榜");


            // The flag must be set before refresh, because the refresh listener calls getRankList,
            // which reads is_today from the adapter. Clearing the list and resetting to page 1
            // keeps rows from the other tab out of the new list.
            rankAdapter.setToadyRank("1");
            rankAdapter.clear();
            rankAdapter.setPage(1);
            // The daily tab loads one page only. setNoMore(false) clears any no-more state left
            // over from paging the overall tab.
            recyclerViewRank.setLoadMoreEnabled(false);
            recyclerViewRank.setNoMore(false);
            recyclerViewRank.refresh();


        });
        tvRankAll.setOnClickListener(view -> {
            if ("0".equals(rankAdapter.getToadyRank())) {
                return;
            }

            if (!SystemUtil.isFastClick()) return;

            String string_info_tishi = SharepUtils.getString_info(mContext, "ARITHMETIC_RANK_TISHI");

            // The hint appears unless "不再提示" has stored "1" under this key earlier. The tab switch
            // goes on either way, behind the dialog.
            if (!"1".equals(string_info_tishi)) {
                showAlertDialog();
            }

            tvRankDay.setTextColor(ContextCompat.getColor(mContext, R.color.course_item_open));
            tvRankAll.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white));
            loadingDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);
            //隐藏排名
            llEnd.setVisibility(View.GONE);
            layoutRank.setVisibility(View.GONE);
            layoutRank2.setVisibility(View.GONE);

            tvRankAll.setBackgroundResource(R.drawable.background_circle_sild5);
            tvRankDay.setBackgroundResource(R.drawable.background_circle_sild6);

            rvAll.setVisibility(View.VISIBLE);
            rvDay.setVisibility(View.INVISIBLE);

            tvPrompt.setText("排行榜只记录前100名的成绩~正确率低于60%不上榜");

            // "0" is sent as is_today; load-more is enabled for this tab so pages beyond the first
            // can be fetched.
            rankAdapter.setToadyRank("0");
            rankAdapter.clear();
            rankAdapter.setPage(1);
            recyclerViewRank.setLoadMoreEnabled(true);
            recyclerViewRank.setNoMore(false);
            //刷新数据
            recyclerViewRank.refresh();
        });
        // Starts the first load through the refresh listener, using whatever tab flag the adapter
        // holds at this point.
        recyclerViewRank.refresh();
    }

    /**
     * The dialog can only be closed with its buttons. "我知道了" just dismisses it, and "不再提示" also
     * stores "1" so the overall tab's click handler stops showing it.
     */
    public void showAlertDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "我知道了")
                .setText(R.id.buyactivity_cancel, "不再提示")
                .setText(R.id.buyactivity_sure_aler_tv1, "总榜每天更新一次，不会实时更新哦~")
                .show();

        alertDialog.setCancelable(false);

        alertDialog.setOnClickListener(R.id.buyactivity_sure, view -> alertDialog.dismiss());

        alertDialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            SharepUtils.setString_info(mContext, "1", "ARITHMETIC_RANK_TISHI");
            alertDialog.dismiss();
        });
    }


    /**
     * Disables both tabs before any network work so the tab flag can't change while the request is
     * pending. The request is tagged "getRankList" so onPause can cancel it by tag.
     */
    private void getRankList(ArithmeticRankAdapter rankAdapter, SetRecyclerViewState setRecyclerViewState) {

        tvRankDay.setClickable(false);
        tvRankAll.setClickable(false);
        int pageNum = rankAdapter.getPage();


        String isToday = rankAdapter.getToadyRank();
        String url = NetConfig.ARITHMETIC_GET_RANK;
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map.put("key", SharepUtils.getUserUSER_KEY(mContext));
        map.put("kind", kind);
        // The same value goes out under a different parameter name depending on kind.
        if (kind.equals("1")) {
            map.put("pid", cid);
        } else {
            map.put("cid", cid);
        }
        map.put("page", "" + pageNum);
        map.put("pagesize", "20");
        map.put("is_today", isToday);

        OkHttpUtils.get().url(url).tag("getRankList")
                .params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Keeps the delayed message so the tabs come back and the dialog closes. The error
                // page's retry calls this method again with the same adapter page, debounced by
                // isFastClick, and its finish listener closes the activity.
                handler.sendEmptyMessageDelayed(1, 500);
                multiStatePageManager.error();
                setStatusBar();
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                    if (SystemUtil.isFastClick()) {
                        getRankList(rankAdapter, setRecyclerViewState);
                    }
                });
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                // Only code 2000 counts as success. 2099 and 1001 lead to the login dialog, and
                // any other code shows the server's msg as a toast.
                ArithmeticRankBean arithmeticRankBean = new Gson().fromJson(response, ArithmeticRankBean.class);
                if (arithmeticRankBean.getCode() == 2000) {
                    multiStatePageManager.success();
                    setStatusBar_mainColor();
                    List<ArithmeticRankBean.Rankinfo> rankInfoList = arithmeticRankBean.getData().getRankinfo();

                    // The user's header only refreshes on page 1, so paging the overall tab keeps
                    // the header from the first response.
                    if (pageNum == 1) {
                        GlideTry.loadHeader(mContext, ivRankPhoto, arithmeticRankBean.getData().getAvatar(), ivLevelPhoto, arithmeticRankBean.getData().getLevel());
                        tvRankName.setText(arithmeticRankBean.getData().getName());
                        tvRankCount.setText(arithmeticRankBean.getData().getUser_rank());
                        tvRankCount2.setText(arithmeticRankBean.getData().getUser_rank());

                        int getIntegral = arithmeticRankBean.getData().getGet_integral();
                        int isOn = arithmeticRankBean.getData().getIs_on();

                        tvJiFen.setText(String.valueOf(getIntegral));

                        if (isOn == 0) {
                            btnJiFen.setVisibility(View.GONE);
                        } else {
                            btnJiFen.setVisibility(View.VISIBLE);
                        }
                        int score = arithmeticRankBean.getData().getScore();

                        // A zero score hides the user's own rank row on the overall tab and shows
                        // layoutRank2 in its place. On the daily tab a zero score shows the same
                        // rows as a non-zero score. So score 0 with isToday "0" shows only
                        // layoutRank2, and score 75 on either tab shows llEnd and layoutRank.
                        if (score == 0) {
                            if ("1".equals(isToday)) {
                                llEnd.setVisibility(View.VISIBLE);
                                layoutRank.setVisibility(View.VISIBLE);
                                layoutRank2.setVisibility(View.GONE);
                            } else {
                                llEnd.setVisibility(View.GONE);
                                layoutRank.setVisibility(View.GONE);
                                layoutRank2.setVisibility(View.VISIBLE);
                            }
                        } else {
                            llEnd.setVisibility(View.VISIBLE);
                            layoutRank.setVisibility(View.VISIBLE);
                            layoutRank2.setVisibility(View.GONE);
                        }

                        // The score is shown as a percentage, e.g. 75 becomes "75%". The times
                        // value goes through TimerUtil as seconds.
                        tvRight.setText(score + "%");
                        tvTime.setText(TimerUtil.convertSecToTimeString(arithmeticRankBean.getData().getTimes()));
                    }

                    // An empty first page shows the empty view and completes the refresh. It posts
                    // its own handler message because the early return skips the shared one at the
                    // end. An empty later page falls through, adds nothing and completes with 0.
                    if (rankInfoList.size() == 0) {
                        if (pageNum == 1) {
                            setRecyclerViewState.setEmpty();
                            setRecyclerViewState.refreshComplete(20);
                            handler.sendEmptyMessageDelayed(1, 500);
                            return;
                        }
                    } else if (rankInfoList.size() < 20) {
                        if (pageNum != 1) {
                            setRecyclerViewState.setNoMore();
                        }
                    }

                    rankAdapter.addAll(rankInfoList);
                    // Passes the number of rows actually received, e.g. 20 for a full page, to
                    // LRecyclerView.refreshComplete.
                    setRecyclerViewState.refreshComplete(rankInfoList.size());

                } else if (arithmeticRankBean.getCode() == 2099) {//在其他设备登录
                    // Each error branch still completes the refresh so the pull-to-refresh header
                    // stops. 2099 also calls HttpUtils.AgainLogin2 before showing the dialog.
                    setRecyclerViewState.refreshComplete(20);
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog("检测到账号在其他设备登录，请重新登录");
                } else if (arithmeticRankBean.getCode() == 1001) {
                    setRecyclerViewState.refreshComplete(20);
                    showExitLoginDialog("请先登录");
                } else {
                    setRecyclerViewState.refreshComplete(20);
                    ToastUtil.showShort(getApplicationContext(), arithmeticRankBean.getMsg());
                }
                // Reached by every response except an empty first page, which returns early after
                // posting its own message.
                handler.sendEmptyMessageDelayed(1, 500);
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();

        // The pending rank request is cancelled only when the activity is finishing. An ordinary
        // pause lets it complete.
        if (isFinishing()) {
            OkHttpUtils.getInstance().cancelTag("getRankList");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from showExitLoginDialog. Result code 1 reloads page 1 with the
        // current tab flag; any other result closes this screen.
        if (requestCode == 1) {
            if (resultCode == 1) {
                //登录跳回来
                //刷新数据
                rankAdapter.clear();
                rankAdapter.setPage(1);
                getRankList(rankAdapter, setRecyclerViewState);
            } else {
                finish();
            }
        }
    }

    /**
     * The dialog can only be closed with its buttons. "去登录" opens the login screen for a result
     * that onActivityResult handles. The cancel button keeps its layout text, and tapping it
     * dismisses the dialog and closes the activity.
     */
    private void showExitLoginDialog(String neirong) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_sure_aler_tv1, neirong)
                .show();
        alertDialog.setCancelable(false);

        alertDialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            Intent intent = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
            alertDialog.dismiss();
        });

        alertDialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            alertDialog.dismiss();
            finish();
        });
    }

    /**
     * Calls that getRankList makes on the list: setNoMore ends paging, setEmpty shows the empty
     * view, and refreshComplete passes the received row count to the list.
     */
    private interface SetRecyclerViewState {
        void setNoMore();

        void setEmpty();

        void refreshComplete(int pagnum);
    }


    /**
     * Sends a claim with the same uid/key credentials and no loading dialog. A network failure
     * only shows a toast. Any code other than 2099 or 1001 greys the button, stores "0" under the
     * per-user key read in initView, and shows the server's msg.
     */
    private void getJiFen() {

        String url = NetConfig.ARITHMETIC_GET_INTEGRAL;
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map.put("key", SharepUtils.getUserUSER_KEY(mContext));
        map.put("kind", kind);
        // Here "0" selects "cid" and every other kind selects "pid", the reverse test of the one
        // in getRankList.
        if (kind.equals("0")) {
            map.put("cid", cid);
        } else {
            map.put("pid", cid);
        }

        OkHttpUtils.get().url(url).params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyDataBean myDataBean = new Gson().fromJson(response, MyDataBean.class);
                        int code = myDataBean.getCode();
                        if (2099 == code) {
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog("检测到账号在其他设备登录，请重新登录");
                        } else if (code == 1001) {
                            showExitLoginDialog("请先登录");
                        } else {
                            // This branch runs for every code except 2099 and 1001, including
                            // error codes, so the button is greyed whatever the server's msg says.
                            btnJiFen.setBackgroundResource(R.drawable.background_bg_banyuan_18dp_hui_dcdcdc);
                            tvSave.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            SharepUtils.setString_info(getApplicationContext(), "0", "arithmetic_jifenlingqu" + SharepUtils.getUserUSER_ID(mContext));
                            ToastUtil.showShort(getApplicationContext(), myDataBean.getMsg());
                        }
                    }
                });
    }


}
