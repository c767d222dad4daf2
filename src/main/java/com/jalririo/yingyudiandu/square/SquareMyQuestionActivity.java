/*
 * Shows the signed-in user's own questions or saved questions in a paged pull-to-refresh list, and
 * the two tab views switch between them. Every load goes through the list's refresh listener,
 * which resets the page to 1, clears the adapter, shows a waiting dialog and calls getSquareList.
 * Load-more asks for the next page only while the last reply code was 2000. Replies fill the
 * adapter, end the list or show the empty view. Results from the detail, new-question and login
 * screens come back through onActivityResult, which removes a row, patches its status or reloads.
 */
package com.jalririo.yingyudiandu.square;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.square.adapter.SquareMainAdapter;
import com.jalririo.yingyudiandu.square.bean.SquareQuestionItemBean;
import com.jalririo.yingyudiandu.square.utils.SquareUtilsKt;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/*
 * 我的提问和收藏页面
 */

public class SquareMyQuestionActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult; onActivityResult branches on them to decide
     * whether to remove a row, patch its status or reload the list.
     */
    private final int NEW_QUESTION_REQUEST_CODE = 2;
    private final int CANCEL_COLLECT_CODE = 3;
    private final int CHANGE_STATUS_CODE = 4;
    private final int LOGIN_CODE = 1;

    private MultiStatePageManager multiStatePageManager;
    private LRecyclerView mRecyclerView = null;
    private LRecyclerViewAdapter recyclerViewAdapter = null;
    private SquareMainAdapter mDataAdapter = null;

    /**
     * Current page number; the refresh listener resets it to 1, and load-more increments it before
     * each request.
     */
    private int page = 1;
    /**
     * Last reply code from the server. It starts at 1, so load-more does nothing until a reply
     * with 2000 arrives.
     */
    private int code = 1;
    /**
     * True shows own questions, false shows saved ones; it picks the request URL, the empty-view
     * text and the request code used when opening a row.
     */
    private boolean question = true;

    private LinearLayout emptyView;
    private TextView tvEmptyContent;

    /**
     * Non-null while a load is in progress; both tab clicks are ignored until the handler or
     * onError sets it back to null.
     */
    private Dialog loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_my_question);
        MyApplication.getInstance().addActivity_square(this);

        multiStatePageManager = MultiStatePageManager.inject(mContext);
        // Resets the reload flag so a leftover "1" does not cause a second load in the first
        // onResume, since initRecyclerView already refreshes.
        SharepUtils.setString_info(mContext, "0", "ref_square_question_list");
        initTitle();
        initView();
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String actionRef = SharepUtils.getString_info(mContext, "ref_square_question_list");
        // A "1" in this preference asks for a reload; it is reset to "0" first so each request
        // reloads only once.
        if("1".equals(actionRef)) {
            SharepUtils.setString_info(mContext, "0", "ref_square_question_list");
            mRecyclerView.refresh();
        }
    }

    private void initTitle() {
        TextView title = findViewById(R.id.tv_home_title);
        ImageView back = findViewById(R.id.iv_web_back);
        ImageView off = findViewById(R.id.tv_web_off);

        title.setText("我的提问");

        back.setOnClickListener((v) -> finish());
        // Leaves through the application's exit_square, which acts on the list this activity
        // joined in onCreate.
        off.setOnClickListener((v) -> MyApplication.getInstance().exit_square());
    }

    private void initView() {
        LinearLayout changeQuestionLayout = findViewById(R.id.linearlayout_question_bottom);
        changeQuestionLayout.setOnClickListener((v) -> {
            // isFastClick is keyed on this layout's hash code, and the click goes ahead only when
            // it returns true.
            if (SystemUtil.isFastClick(changeQuestionLayout.hashCode())) {
                if (Util.IsLogin(mContext)) {
                    // The new-question screen opens only from the callback given to getIgnoreInfo;
                    // returning null satisfies that Kotlin lambda's return type.
                    SquareUtilsKt.getIgnoreInfo(this, 1, () -> {
                        startActivityForResult(new Intent(mContext, SquareNewQuestionActivity.class), NEW_QUESTION_REQUEST_CODE);
                        return null;
                    });
                }
            }
        });

        TextView tvQuestion = findViewById(R.id.textview_question);
        TextView tvCollect = findViewById(R.id.textview_collect);

        tvQuestion.setOnClickListener((v) -> {
            // Tab switches are ignored while a load is pending, so a switch cannot start while the
            // dialog is still open.
            if(loadingDialog == null) {
                tvQuestion.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white));
                tvCollect.setTextColor(ContextCompat.getColor(mContext, R.color.course_item_open));
                mDataAdapter.isMyQuestion(true);

                // Cancels in-flight list requests tagged with this class name; their onError then
                // sees a canceled call and skips the error page.
                OkHttpUtils.getInstance().cancelTag(this.getLocalClassName());

                tvQuestion.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_circle_sild4));
                tvCollect.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_circle_sild7));
                // The mode must be set before refresh, because the refresh listener reads question
                // when it builds the request.
                question = true;
                mRecyclerView.refresh();
            }
        });

        tvCollect.setOnClickListener((v) -> {
            if(loadingDialog == null) {
                tvCollect.setTextColor(ContextCompat.getColor(mContext, R.color.maincolor_bg_white));
                tvQuestion.setTextColor(ContextCompat.getColor(mContext, R.color.course_item_open));
                mDataAdapter.isMyQuestion(false);
                OkHttpUtils.getInstance().cancelTag(this.getLocalClassName());
                tvQuestion.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_circle_sild6));
                tvCollect.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_circle_sild5));
                question = false;
                mRecyclerView.refresh();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen was opened from the saved list; a result code of 0 with a position
        // removes that row.
        if(requestCode == CANCEL_COLLECT_CODE) {
            if (resultCode == 0 && data != null) {
                Bundle extras = data.getExtras();
                if (extras.containsKey("position")) {
                    int cancelPosition = extras.getInt("position");
                    mDataAdapter.remove(cancelPosition);
                    // Example: with four rows, removing one leaves three, so the footer is
                    // removed; removing the last row also shows the empty view.
                    if(mDataAdapter.getDataList().size() <= 3) {
                        recyclerViewAdapter.removeFooterView();
                        if (mDataAdapter.getDataList().size() == 0) {
                            setEmptyView();
                        }
                    }
                }
            }
        } else if(requestCode == CHANGE_STATUS_CODE) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras.containsKey("position") && extras.containsKey("status")) {
                    int changePosition = extras.getInt("position");
                    String status = extras.getString("status");
                    // The row is updated and redrawn only when the returned status differs from
                    // the stored one.
                    if(!mDataAdapter.getDataList().get(changePosition).getStatus().equals(status)) {
                        mDataAdapter.getDataList().get(changePosition).setStatus(status);
                        mDataAdapter.notifyItemChanged(changePosition);
                    }
                }
            }
        } else if(requestCode == NEW_QUESTION_REQUEST_CODE) {
            // Reloads only when the new-question screen returns 1 and the own-questions tab is
            // showing.
            if(resultCode == 1 && question) {
                OkHttpUtils.getInstance().cancelTag(this.getLocalClassName());
                mRecyclerView.refresh();
            }
        } else if(requestCode == LOGIN_CODE) {
            // A login result of 1 reloads the list; any other result closes this screen.
            if(resultCode == 1) {
                OkHttpUtils.getInstance().cancelTag(this.getLocalClassName());
                mRecyclerView.refresh();
            } else {
                finish();
            }
        }
    }

    /**
     * Runs on the main looper; any message closes the waiting dialog and clears the field, which
     * allows tab clicks again. onResponse sends it 500 ms after each reply.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            runOnUiThread(() -> {
                DialogWhiteUtils.closeDialog(loadingDialog);
                loadingDialog = null;
            });
        }
    };

    private void initRecyclerView() {
        emptyView = findViewById(R.id.empty_view);
        tvEmptyContent = findViewById(R.id.tv_empty_content);

        mRecyclerView = findViewById(R.id.recyclerView_question);
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            itemAnimator.setChangeDuration(0);
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // With the animator removed, notifyItemChanged after a status change redraws the row
        // without animation.
        mRecyclerView.setItemAnimator(null);

        mDataAdapter = new SquareMainAdapter(mContext);
        mDataAdapter.isMyQuestion(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(recyclerViewAdapter);

        // The position is the row's index in mDataAdapter's data list. It travels to the detail
        // screen so its result can address the same row, and the request code depends on the
        // active tab.
        recyclerViewAdapter.setOnItemClickListener((view1, position) -> {
            String squareId = mDataAdapter.getDataList().get(position).getId();
            Intent intent = new Intent(mContext, SquareContentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("squareId", squareId);
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            if(question) {
                startActivityForResult(intent, CHANGE_STATUS_CODE);
            } else {
                startActivityForResult(intent, CANCEL_COLLECT_CODE);
            }
        });

        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setLoadMoreEnabled(true);

        // Every reload, whether by pull, tab switch or result, runs here. The adapter is cleared
        // before the request, so page 1 replaces the old rows instead of adding to them.
        mRecyclerView.setOnRefreshListener(() -> {
            emptyView.setVisibility(View.GONE);
            runOnUiThread(() -> {
                loadingDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);
            });
            page = 1;
            mDataAdapter.clear();
            getSquareList(page, question);
        });

        mRecyclerView.setOnLoadMoreListener(() -> {
            // Load-more stops after any reply code other than 2000; ++page moves the field forward
            // before the request is sent.
            if (code == 2000) {
                getSquareList(++page, question);
            }
        });

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        // Starts the first load through the refresh listener, so it gets the same reset and dialog
        // as any other reload.
        mRecyclerView.refresh();
    }

    private void setEmptyView() {
        // Ends the refresh indicator before the empty view is shown.
        mRecyclerView.refreshComplete(1);
        emptyView.setVisibility(View.VISIBLE);
        if(question) {
            tvEmptyContent.setText("你暂时还没有提问哦~");
        } else {
            tvEmptyContent.setText("你还没有收藏提问哦~");
        }
    }

    /**
     * Sends a GET with the stored user id and key, the page and a page size of 10. The class-name
     * tag lets the tab and result handlers cancel it.
     */
    private void getSquareList(final int page, boolean question) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("page", "" + page);
        params.put("pagesize", "10");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url;
        if(question) {
            url = NetConfig.ASK_MYASK_LIST;
        } else {
            url = NetConfig.ASK_MYCOLLECT_LIST;
        }

        OkHttpUtils.get()
                .url(url)
                .params(params)
                .tag(this.getLocalClassName())
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is closed on every error, canceled calls included, so
                        // loadingDialog is always null again afterwards.
                        runOnUiThread(() -> {
                            DialogWhiteUtils.closeDialog(loadingDialog);
                            loadingDialog = null;
                        });
                        // Canceled calls come from tab switches and reloads, so they skip the
                        // error page.
                        if (!call.isCanceled()) {
                            setStatusBar();
                            mRecyclerView.refreshComplete(1);
                            multiStatePageManager.error();

                            ViewGroup contentView = findViewById(android.R.id.content);
                            hideKeyboard(contentView);

                            // Retry on the error page runs a fresh refresh; the finish event
                            // closes the screen.
                            multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> mRecyclerView.refresh());
                            multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        Gson gson = new Gson();
                        SquareQuestionItemBean itemBean = gson.fromJson(response, SquareQuestionItemBean.class);
                        // Stored in the field so the load-more listener can check the latest
                        // reply.
                        code = itemBean.getCode();
                        if (code == 2000) {
                            mDataAdapter.addAll(itemBean.getData());
                            // Example: page 1 with 3 items passes 10 to refreshComplete, while
                            // page 2 with 3 items passes 3.
                            if (page == 1 && itemBean.getData().size() < 5) {
                                mRecyclerView.refreshComplete(10);
                            } else {
                                mRecyclerView.refreshComplete(itemBean.getData().size());
                            }
                        } else if(code == 2099) {
                            // Code 2099 signs the user out and shows a dialog saying the account
                            // was used on another device.
                            HttpUtils.AgainLogin2();
                            HttpUtils.showExitLoginDialog(SquareMyQuestionActivity.this, "检测到账号在其他设备登录，请重新登录", 1);
                            mRecyclerView.refreshComplete(1);
                        } else if(code == 1001 || code == 1002) {
                            // Codes 1001 and 1002 show a dialog asking the user to log in.
                            HttpUtils.showExitLoginDialog(SquareMyQuestionActivity.this, "请先登录", 1);
                            mRecyclerView.refreshComplete(1);
                        } else{
                            // Any other code shows the empty view on page 1, and on later pages
                            // ends the refresh and marks the list as having no more items.
                            if (page == 1) {
                                setEmptyView();
                            } else {
                                mRecyclerView.refreshComplete(1);
                                mRecyclerView.setNoMore(true);
                            }
                        }
                        // After a reply the dialog closes through the handler 500 ms later, so tab
                        // clicks stay blocked until then.
                        handler.sendEmptyMessageDelayed(0, 500);
                    }
                });
    }
}
