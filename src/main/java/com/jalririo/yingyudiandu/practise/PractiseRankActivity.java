/*
 * Shows a practice leaderboard for the course id passed as "cid", with a today tab and an overall
 * tab. Both tabs share one RankAdapter, which holds the current page and the tab flag ("1" for
 * today, "0" for overall). A tab click resets those two values and calls refresh() on the list,
 * which runs the refresh listener and then getRankList. getRankList fills the list and, on page 1,
 * the user's own summary card. It disables both tab buttons, and the handler re-enables them and
 * closes the loading dialog 500 ms after each reply. Login failures open a login dialog, and its
 * result either reloads page 1 or finishes the activity.
 */
package com.jalririo.yingyudiandu.practise;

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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.practise.adapter.RankAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseRankBean;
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

public class PractiseRankActivity extends ShareBaseActivity {
    private MultiStatePageManager multiStatePageManager;
    private TextView tvRight, tvTime;
    private RankAdapter rankAdapter;
    private RelativeLayout llEnd, layoutRank, layoutRank2;
    /**
     * Stays empty when the intent carries no "cid" extra, so both requests then send an empty cid
     * parameter.
     */
    private String cid = "";
    private ImageView ivRankPhoto, ivLevelPhoto;//头像，等级
    private TextView tvRankName, tvRankCount, tvRankCount2, tvJiFen, tvSave;//用户名，第几名，积分
    private LinearLayout btnJiFen;
    private TextView tvRankDay, tvRankAll;//今日排行榜，总排行榜
    /**
     * Replaced on every tab click, and the handler closes only the dialog this field holds when
     * the message arrives.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practise_rank);
        // Registers the activity with the application object; the close icon in initTitle calls
        // exit_practise on that same object.
        MyApplication.getInstance().addActivity_practise(this);
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("cid")) {
            cid = getIntent().getExtras().getString("cid");
        }
        // The page manager switches between the error page in getRankList's onError and the normal
        // content after a 2000 reply.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        initTitle();
        initView();
    }

    private void initTitle() {
        TextView tvTitle = findViewById(R.id.tv_home_title);
        tvTitle.setText("排行榜");
        ImageView ivWebOff = findViewById(R.id.tv_web_off);
        ImageView ivBack = findViewById(R.id.iv_web_back);
        ivWebOff.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        ImageView ivShare = findViewById(R.id.iv_ceping_home_share);
        ivShare.setVisibility(View.VISIBLE);
        ConstraintLayout layout_parent = findViewById(R.id.layout_parent);
        ivShare.setOnClickListener(view -> {
            initSharePopupWindow(layout_parent);
        });
        ivBack.setOnClickListener(view -> finish());

        ivWebOff.setOnClickListener(view -> {
            MyApplication.getInstance().exit_practise();
        });
    }

    private void initView() {
        // Shown before the first refresh and closed by the handler once the first reply or error
        // arrives.
        loadingDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);
        ivRankPhoto = findViewById(R.id.iv_ceping_photo);
        ivLevelPhoto = findViewById(R.id.iv_me_photo_dengji);
        tvRankName = findViewById(R.id.tv_rank_name);
        tvRankCount = findViewById(R.id.tv_rank_count);
        tvRankCount2 = findViewById(R.id.tv_rank_count2);
        tvJiFen = findViewById(R.id.tv_jifen);
        btnJiFen = findViewById(R.id.bt_lingjifen);
        tvSave = findViewById(R.id.tv_save);
        // The points-claimed flag is stored under a key that ends with the user id, so each
        // account keeps its own flag. getJiFen writes "0" there, and it greys the claim button on
        // the next visit.
        String integral = SharepUtils.getString_info(getApplicationContext(), "practise_jifenlingqu" + SharepUtils.getUserUSER_ID(mContext));
        if ("0".equals(integral)) {
            btnJiFen.setBackgroundResource(R.drawable.background_bg_banyuan_18dp_hui_dcdcdc);
            tvSave.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }
        btnJiFen.setOnClickListener(v -> {
            getJiFen();
        });
        tvRight = findViewById(R.id.tv_right);
        tvTime = findViewById(R.id.tv_time);
        // Tapping the avatar opens the profile page for the current user's own id, with "from" set
        // to "2".
        findViewById(R.id.rl_touxiang).setOnClickListener(view -> {
            Intent intentZixun = new Intent(mContext, LiuYanAboutTaActivity.class);
            intentZixun.putExtra("title", "关于ta");
            intentZixun.putExtra("from", "2");
            intentZixun.putExtra("other_uid", SharepUtils.getUserUSER_ID(mContext));
            startActivity(intentZixun);
        });
        LRecyclerView recyclerview_rank = findViewById(R.id.recyclerview_rank);
        recyclerview_rank.setLayoutManager(new LinearLayoutManager(mContext));
        rankAdapter = new RankAdapter(mContext);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(rankAdapter);
        recyclerview_rank.setAdapter(lRecyclerViewAdapter);
        recyclerview_rank.setPullRefreshEnabled(true);
        recyclerview_rank.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        recyclerview_rank.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        recyclerview_rank.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        LinearLayout emptyView = findViewById(R.id.empty_view);
        TextView tvEmptyContent = findViewById(R.id.tv_empty_content);
        tvEmptyContent.setText("还没有人练习过哦~");
        // These callbacks capture the local list and empty views, so getRankList can update them
        // without fields of its own. They are assigned before the first refresh() call below,
        // which is what lets the refresh listener pass a non-null object.
        setRecyclerViewState = new SetRecyclerViewState() {
            @Override
            public void setNoMore() {
                recyclerview_rank.setNoMore(true);
            }

            @Override
            public void setEmpty() {
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void refreshComplete(int size) {
                // Whether the empty view shows depends on the adapter's whole list after the page
                // is added, not on the size passed in. A later empty page therefore leaves earlier
                // rows visible.
                if (rankAdapter.getDataList().size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                recyclerview_rank.refreshComplete(size);
            }
        };
        recyclerview_rank.addItemDecoration(new DividerDecoration.Builder(mContext).setHeight(R.dimen.default_divider_height).setColorResource(R.color.background_hui).build());
        llEnd = findViewById(R.id.ll_end);
        layoutRank = findViewById(R.id.layout_rank);
        layoutRank2 = findViewById(R.id.layout_rank2);
        llEnd.setVisibility(View.GONE);
        layoutRank.setVisibility(View.GONE);
        layoutRank2.setVisibility(View.GONE);
        // Pull-to-refresh, and every refresh() call made in code, always restart from page 1 on an
        // emptied adapter.
        recyclerview_rank.setOnRefreshListener(() -> {
            rankAdapter.clear();
            rankAdapter.setPage(1);
            getRankList(rankAdapter, setRecyclerViewState);
        });
        // Today is the default tab, and its list only holds the top 20, so load-more stays off
        // until the overall tab turns it on.
        recyclerview_rank.setLoadMoreEnabled(false);
        // Load-more asks for the next page of the tab that is currently selected. For example,
        // page 2 becomes page 3 before the request reads it.
        recyclerview_rank.setOnLoadMoreListener(() -> {
            rankAdapter.setPage(rankAdapter.getPage() + 1);
            getRankList(rankAdapter, setRecyclerViewState);
        });

        tvRankDay = findViewById(R.id.tv_rank_day);
        tvRankAll = findViewById(R.id.tv_rank_all);
        RelativeLayout rvDay = findViewById(R.id.rv_day);
        RelativeLayout rvAll = findViewById(R.id.rv_all);
        // These backgrounds, colours and visibilities match what the today-tab click sets, so the
        // screen opens in the today state.
        tvRankDay.setBackgroundResource(R.drawable.background_circle_sild4);
        tvRankAll.setBackgroundResource(R.drawable.background_circle_sild7);
        tvRankDay.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white));
        tvRankAll.setTextColor(ContextCompat.getColor(mContext, R.color.course_item_open));
        rvDay.setVisibility(View.VISIBLE);
        rvAll.setVisibility(View.INVISIBLE);
        TextView tvPrompt = findViewById(R.id.tv_prompt);
        tvPrompt.setText("排行榜只记录前20名的成绩~正确率低于60%不上榜");
        tvRankDay.setOnClickListener(view -> {
            // A second click on the tab that is already active is ignored, and so is a quick
            // repeat click caught by isFastClick.
            if ("1".equals(rankAdapter.getToadyRank())) {
                return;
            }
            if (!SystemUtil.isFastClick()) {
                return;
            }
            tvRankDay.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white));
            tvRankAll.setTextColor(ContextCompat.getColor(mContext, R.color.course_item_open));
            loadingDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);
            llEnd.setVisibility(View.GONE);
            layoutRank.setVisibility(View.GONE);
            layoutRank2.setVisibility(View.GONE);
            tvRankDay.setBackgroundResource(R.drawable.background_circle_sild4);
            tvRankAll.setBackgroundResource(R.drawable.background_circle_sild7);
            rvDay.setVisibility(View.VISIBLE);
            rvAll.setVisibility(View.INVISIBLE);
            tvPrompt.setText("排行榜只记录前20名的成绩~正确率低于60%不上榜");
            // The flag and page must be set before refresh(), because getRankList reads both
            // values from the adapter rather than from its own arguments.
            rankAdapter.setToadyRank("1");
            rankAdapter.clear();
            rankAdapter.setPage(1);
            recyclerview_rank.setLoadMoreEnabled(false);
            // Clears the end-of-list marker left by the other tab, so the footer no longer reports
            // no more data.
            recyclerview_rank.setNoMore(false);
            recyclerview_rank.refresh();
        });
        tvRankAll.setOnClickListener(view -> {
            if ("0".equals(rankAdapter.getToadyRank())) {
                return;
            }
            if (!SystemUtil.isFastClick()) {
                return;
            }
            // Shows the note that the overall list is updated once a day, until the user presses
            // "不再提示", which stores "1" under this key.
            String rankTishi = SharepUtils.getString_info(mContext, "PRACTISE_RANK_TISHI");
            if (!"1".equals(rankTishi)) {
                showAlertDialog();
            }
            tvRankDay.setTextColor(ContextCompat.getColor(mContext, R.color.course_item_open));
            tvRankAll.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white));
            // The loading dialog opens even when the notice dialog above was also just shown.
            loadingDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);
            llEnd.setVisibility(View.GONE);
            layoutRank.setVisibility(View.GONE);
            layoutRank2.setVisibility(View.GONE);
            tvRankAll.setBackgroundResource(R.drawable.background_circle_sild5);
            tvRankDay.setBackgroundResource(R.drawable.background_circle_sild6);
            rvAll.setVisibility(View.VISIBLE);
            rvDay.setVisibility(View.INVISIBLE);
            tvPrompt.setText("排行榜只记录前100名的成绩~正确率低于60%不上榜");
            rankAdapter.setToadyRank("0");
            rankAdapter.clear();
            rankAdapter.setPage(1);
            // The overall list holds up to 100 entries, so paging in 20s is switched on here and
            // switched off again on the today tab.
            recyclerview_rank.setLoadMoreEnabled(true);
            recyclerview_rank.setNoMore(false);
            recyclerview_rank.refresh();
        });
        recyclerview_rank.refresh();
    }

    /**
     * The dialog cannot be dismissed with the back key. Only the "不再提示" button saves the flag that
     * suppresses it later.
     */
    public void showAlertDialog() {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "我知道了")
                .setText(R.id.buyactivity_cancel, "不再提示")
                .setText(R.id.buyactivity_sure_aler_tv1, "总榜每天更新一次，不会实时更新哦~")
                .show();
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            // The value comes before the key in this call, the same order used in getJiFen.
            SharepUtils.setString_info(mContext, "1", "PRACTISE_RANK_TISHI");
            dialog.dismiss();
        });
    }

    private SetRecyclerViewState setRecyclerViewState;

    /**
     * Fetches one page of 20 entries for the tab held by the adapter. Both tab buttons stay
     * unclickable until the handler receives message 1, so every exit path below has to post that
     * message.
     */
    private void getRankList(RankAdapter rankAdapter, SetRecyclerViewState setRecyclerViewState) {
        tvRankDay.setClickable(false);
        tvRankAll.setClickable(false);
        int page = rankAdapter.getPage();
        String toadyRank = rankAdapter.getToadyRank();
        String url = NetConfig.PRACTISE_GET_RANK_LIST;
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(this));
        map.put("key", SharepUtils.getUserUSER_KEY(this));
        map.put("cid", cid);
        map.put("page", page + "");
        map.put("pagesize", "20");
        map.put("is_today", toadyRank);
        // The tag lets onPause cancel this request when the activity finishes.
        OkHttpUtils.get().url(url).tag("getRankList").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the dialog closes after the delay, and the error page appears. Its
                // retry asks again for the same page, because the adapter's page is unchanged, and
                // its finish option closes the activity.
                handler.sendEmptyMessageDelayed(1, 500);
                multiStatePageManager.error();
                setStatusBar();
                // The casts pick which of the two listener types each lambda is registered as.
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                    if (SystemUtil.isFastClick()) {
                        getRankList(rankAdapter, setRecyclerViewState);
                    }
                });
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                PractiseRankBean practiseRankBean = new Gson().fromJson(response, PractiseRankBean.class);
                // Code 2000 is success, and 2099 means the account was logged in on another
                // device. Any other code is treated as not logged in.
                if (practiseRankBean.getCode() == 2000) {
                    multiStatePageManager.success();
                    setStatusBar_mainColor();
                    List<PractiseRankBean.Rankinfo> rankinfoList = practiseRankBean.getData().getRankinfo();
                    // The summary card comes only with page 1, so loading more pages never
                    // overwrites it.
                    if (page == 1) {
                        GlideTry.loadHeader(mContext, ivRankPhoto, practiseRankBean.getData().getAvatar(), ivLevelPhoto, practiseRankBean.getData().getLevel());
                        tvRankName.setText(practiseRankBean.getData().getName());
                        tvRankCount.setText(practiseRankBean.getData().getUser_rank());
                        tvRankCount2.setText(practiseRankBean.getData().getUser_rank());
                        int get_integral = practiseRankBean.getData().getGet_integral();
                        // is_on set to 0 hides the claim-points button, and any other value shows
                        // it.
                        int is_on = practiseRankBean.getData().getIs_on();
                        tvJiFen.setText(String.valueOf(get_integral));
                        if (is_on == 0) {
                            btnJiFen.setVisibility(View.GONE);
                        } else {
                            btnJiFen.setVisibility(View.VISIBLE);
                        }
                        int score = practiseRankBean.getData().getScore();
                        // With a score of 0, the today tab shows the end row and the first rank
                        // layout, while the overall tab shows only the second rank layout. Any
                        // non-zero score shows the first pair on both tabs.
                        if (score == 0) {
                            if ("1".equals(toadyRank)) {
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
                        // The score is shown as a percentage, so 85 becomes "85%". The times value
                        // is passed to TimerUtil as a number of seconds.
                        tvRight.setText(score + "%");
                        tvTime.setText(TimerUtil.convertSecToTimeString(practiseRankBean.getData().getTimes()));
                    }
                    // An empty first page returns early here, so it posts its own handler message
                    // because the one at the end is never reached. An empty later page falls
                    // through: nothing is added, refreshComplete(0) runs, and the check below ends
                    // paging.
                    if (rankinfoList.size() == 0) {
                        if (page == 1) {
                            setRecyclerViewState.setEmpty();
                            setRecyclerViewState.refreshComplete(20);
                            handler.sendEmptyMessageDelayed(1, 500);
                            return;
                        }
                    }
                    // Example on the overall tab: page 3 returns 7 rows, so 7 is added, 7 is less
                    // than 20 and the page is not 1, so paging stops. If today's page 1 returns 20
                    // rows, setNoMore is not called.
                    rankAdapter.addAll(rankinfoList);
                    setRecyclerViewState.refreshComplete(rankinfoList.size());
                    // A short or empty page ends paging. The first page of today's list never
                    // calls setNoMore, because load-more is disabled on that tab anyway. It is
                    // called after refreshComplete, which clears the end marker on a refresh.
                    if (rankinfoList.size() < 20 && (page != 1 || "0".equals(toadyRank))) {
                        setRecyclerViewState.setNoMore();
                    }
                } else if (practiseRankBean.getCode() == 2099) {
                    // Passing 20 only stops the refresh indicator, since no rows are added.
                    setRecyclerViewState.refreshComplete(20);
                    // The dialog's login button leads to onActivityResult, which either reloads or
                    // closes this screen.
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog("检测到账号在其他设备登录，请重新登录");
                } else {
                    setRecyclerViewState.refreshComplete(20);
                    showExitLoginDialog("请先登录");
                }
                // Reached by every reply except the empty first page, which already posted its own
                // message.
                handler.sendEmptyMessageDelayed(1, 500);
            }
        });
    }

    // Re-enables the tab buttons and closes the loading dialog after a request finishes
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tvRankDay.setClickable(true);
            tvRankAll.setClickable(true);
            DialogWhiteUtils.closeDialog(loadingDialog);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling only while finishing keeps a request alive when the screen is merely covered,
        // for example by the login activity.
        if (isFinishing()) {
            OkHttpUtils.getInstance().cancelTag("getRankList");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes only from the login dialog. A result of 1 reloads page 1 for the
        // current tab, and any other result closes this screen.
        if (requestCode == 1) {
            if (resultCode == 1) {
                rankAdapter.clear();
                rankAdapter.setPage(1);
                getRankList(rankAdapter, setRecyclerViewState);
            } else {
                finish();
            }
        }
    }

    /**
     * 显示退出弹框
     */
    private void showExitLoginDialog(String content) {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_sure_aler_tv1, content)
                .show();
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
            dialog.dismiss();
        });

        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            dialog.dismiss();
            finish();
        });
    }

    /**
     * Lets getRankList update the list's footer, empty view and refresh state without holding
     * references to those views.
     */
    private interface SetRecyclerViewState {
        void setNoMore();

        void setEmpty();

        void refreshComplete(int size);
    }

    /**
     * Claims the points shown on the summary card, with no loading dialog and no tab locking.
     * Codes 2099 and 1001 open the login dialog and return early. Every other code greys the
     * button, saves the per-user flag as "0" and shows the server's message as a toast.
     */
    private void getJiFen() {
        String url = NetConfig.PRACTISE_GET_INTEGRAL;
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(this));
        map.put("key", SharepUtils.getUserUSER_KEY(this));
        map.put("cid", cid);
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only shows a toast, so the button keeps its current look and
                // the flag is not written.
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                MyDataBean vipAllDataBean = new Gson().fromJson(response, MyDataBean.class);
                int code = vipAllDataBean.getCode();
                if (2099 == code) {
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog("检测到账号在其他设备登录，请重新登录");
                    return;
                } else if (code == 1001) {
                    showExitLoginDialog("请先登录");
                    return;
                } else {
                    btnJiFen.setBackgroundResource(R.drawable.background_bg_banyuan_18dp_hui_dcdcdc);
                    tvSave.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    // This is the same per-user key that initView reads, so the button stays grey
                    // when the screen is opened again.
                    SharepUtils.setString_info(getApplicationContext(), "0", "practise_jifenlingqu" + SharepUtils.getUserUSER_ID(mContext));
                }
                ToastUtil.showShort(getApplicationContext(), vipAllDataBean.getMsg());
            }
        });
    }

}
