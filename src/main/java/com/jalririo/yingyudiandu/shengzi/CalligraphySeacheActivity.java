/*
 * Searches for a single character in the free character-learning section and opens
 * ShengziContentActivity for a result. Input from the keyboard's search action and from the search
 * button goes through the same whitespace strip and one-character check before getListData sends a
 * GET and parses the reply into searchListBean. A single hit with a class id opens its detail page
 * at once, several hits fill SearchItemAdapter for the user to tap, and a bad or non-2000 reply
 * shows the empty view with a not-found message. A result without a class id shows a short notice
 * dialog instead.
 */
package com.jalririo.yingyudiandu.shengzi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.shengzi.adapter.SearchItemAdapter;
import com.jalririo.yingyudiandu.shengzi.bean.SearchListBean;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 描述：免费---生字---搜索
 */

public class CalligraphySeacheActivity extends ShareBaseActivity implements View.OnClickListener {
    /**
     * Last reply that parsed successfully; the item click handler reads rows from it by position,
     * and a failed parse leaves the previous value in place.
     */
    private SearchListBean searchListBean;
    private EditText editText;
    private LRecyclerView recyclerview_main;
    private SearchItemAdapter searchItemAdapter;
    private View mEmptyView;
    private TextView tv_empty_content;
    private MultiStatePageManager multiStatePageManager;
    /**
     * Wait dialog opened by getListData and closed in both of its callbacks.
     */
    private Dialog mDialog;

    /**
     * Single-button notice, dismissed by its own button, used whenever a chosen result's class id
     * fails StringUtils.isNotEmpty and so has no detail page to open.
     */
    private void showDialog() {

        AlertDialog builder = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu_single)
                .setText(R.id.buyactivity_sure, "知道了")
                .setText(R.id.buyactivity_sure_aler_tv1, "内容正在制作中")
                .show();
        builder.setOnClickListener(R.id.buyactivity_sure, view -> builder.dismiss());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calligraphy_seache);
        // Registers this screen with the application the same way the home screen does.
        MyApplication.getInstance().addActivity_shengzi(this);
        setStatusBar();
        initView();
    }


    private void initView() {
        multiStatePageManager = MultiStatePageManager.inject(mContext);

        ImageView iv_search_clear = (ImageView) findViewById(R.id.iv_search_clear);
        ImageView iv_search_exit = (ImageView) findViewById(R.id.iv_search_exit);
        LinearLayout ll_iv_search_exit = (LinearLayout) findViewById(R.id.ll_iv_search_exit);


        iv_search_clear.setOnClickListener(this);
        iv_search_exit.setOnClickListener(this);
        ll_iv_search_exit.setOnClickListener(this);

        //初始化无数据布局
        mEmptyView = findViewById(R.id.empty_view);
        tv_empty_content = (TextView) findViewById(R.id.tv_empty_content);


        recyclerview_main = (LRecyclerView) findViewById(R.id.rv_resultlist);
        recyclerview_main.setLayoutManager(new LinearLayoutManager(this));
        searchItemAdapter = new SearchItemAdapter(this);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(searchItemAdapter);
        recyclerview_main.setAdapter(lRecyclerViewAdapter);
        //禁用下拉刷新功能
        recyclerview_main.setPullRefreshEnabled(false);
        //禁用加载更多功能
        recyclerview_main.setLoadMoreEnabled(false);

        // Reads the row at the tapped position from searchListBean; the adapter only holds rows
        // from that object, since it is cleared on every reply before refilling.
        lRecyclerViewAdapter.setOnItemClickListener((view, position) -> {
            String cidData = searchListBean.getData().get(position).getClassid();
            String titleData = searchListBean.getData().get(position).getTitle();
            String wordData = searchListBean.getData().get(position).getWord();
            String id = searchListBean.getData().get(position).getId();
            // The detail page receives cid, title and the row's id under the seach_wordid key; a
            // class id rejected by StringUtils.isNotEmpty gets the notice dialog instead.
            if (StringUtils.isNotEmpty(cidData)) {
                // 跳转到详情
                Intent Activityintent = new Intent(CalligraphySeacheActivity.this, ShengziContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", cidData);
                bundle.putString("title", titleData);
                bundle.putString("seach_wordid", id);
                Activityintent.putExtras(bundle);
                startActivity(Activityintent);
            } else {
                showDialog();
            }
        });


        editText = (EditText) findViewById(R.id.ed_seacheshengzi);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only while the field holds text; INVISIBLE rather than GONE
                // keeps its space in the layout.
                if (StringUtils.isNotEmpty(s.toString())) {
                    iv_search_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_search_clear.setVisibility(View.INVISIBLE);
                }
            }
        });

        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action is handled and consumed; other actions return
            // false so default handling goes on.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // All whitespace is removed, not only trimmed: " 书 " becomes "书" and is searched,
                // while "学 习" becomes "学习", whose length of 2 triggers the one-character toast.
                String wordTitle = editText.getText().toString().trim().replaceAll("\\s+", "");
                if (StringUtils.isNotEmpty(wordTitle) && !wordTitle.trim().isEmpty()) {
                    if (wordTitle.length() >= 2) {
                        ToastUtil.showShort(getApplicationContext(), "每次只能搜索一个生字哦");
                        return true;
                    } else {
                        hideKeyboard(editText);
                        getListData(wordTitle);
                    }
                } else {
                    ToastUtil.showShort(getApplicationContext(), "请输入搜索内容");
                }
                return true;
            }
            return false;
        });


        TextView tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBar();
        // Focus is requested again on every resume, so coming back from the detail page puts the
        // cursor back in the search field.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    private void getListData(final String wordTitle) {
        // 加载框
        mDialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        // The cleaned word goes out with the stored user id and key; the retry action below
        // resends this same word.
        params.put("word", wordTitle);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");


        String url = NetConfig.SHENGZI_SEARCH;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .connTimeOut(8000)
                .readTimeOut(8000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogWhiteUtils.closeDialog(mDialog);
                        multiStatePageManager.error();
                        setStatusBar();
                        // Retry calls getListData with the same word again, which opens a new wait
                        // dialog; finish closes the screen.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getListData(wordTitle));
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DialogWhiteUtils.closeDialog(mDialog);
                        multiStatePageManager.success();
                        setStatusBar();
                        Gson gson = new Gson();
                        SearchListBean bean;
                        // A malformed body throws JsonParseException and is mapped to null, and
                        // Gson also yields null for an empty body; both cases clear the list and
                        // set up the not-found view without replacing searchListBean.
                        try {
                            bean = gson.fromJson(response, SearchListBean.class);
                        } catch (JsonParseException e) {
                            bean = null;
                        }
                        if (bean == null) {
                            searchItemAdapter.clear();
                            Error();
                            return;
                        }
                        searchListBean = bean;
                        int code = searchListBean.getCode();
                        // Clearing before the code check means no rows from an earlier search
                        // survive, whatever this reply holds.
                        searchItemAdapter.clear();
                        if (code == 2000) {
                            // Undoes an earlier Error call by hiding the empty view and showing
                            // the list again.
                            if (mEmptyView.getVisibility() == View.VISIBLE) {
                                mEmptyView.setVisibility(View.GONE);
                                recyclerview_main.setVisibility(View.VISIBLE);
                            }
                            int size = searchListBean.getData().size();
                            // A single result skips the list: with a class id it opens the detail
                            // page directly, otherwise the notice dialog appears, and the return
                            // leaves the adapter empty.
                            if (size == 1) {// 如果只有一个直接跳转
                                String cidData = searchListBean.getData().get(0).getClassid();
                                String titleData = searchListBean.getData().get(0).getTitle();
                                String wordId = searchListBean.getData().get(0).getId();
                                if (StringUtils.isNotEmpty(cidData)) {
                                    // 跳转到详情
                                    Intent Activityintent = new Intent(CalligraphySeacheActivity.this, ShengziContentActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("cid", cidData);
                                    bundle.putString("title", titleData);
                                    bundle.putString("seach_wordid", wordId);
                                    Activityintent.putExtras(bundle);
                                    startActivity(Activityintent);
                                } else {
                                    showDialog();
                                }
                                return;
                            } else {
                                // Zero or several results are added as they are; with zero rows
                                // the list is simply empty, since Error is not called here.
                                searchItemAdapter.addAll(searchListBean.getData());

                            }
                        } else {
                            // Any code other than 2000 is treated as not found.
                            Error();
                        }
                    }
                });

    }


    /**
     * Hands mEmptyView to the list as its empty view and sets the not-found message; the success
     * branch hides it again on the next good reply.
     */
    private void Error() {
        //设置无数据布局
        recyclerview_main.setEmptyView(mEmptyView);
        tv_empty_content.setText("没有找到这个字");
        setStatusBar();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_clear:
                // Setting empty text fires afterTextChanged, which hides the clear icon.
                editText.setText("");
                break;
            case R.id.iv_search_exit:
            case R.id.ll_iv_search_exit:
                finish();
                break;
            // Same validation as the keyboard search action, behind a SystemUtil.isFastClick guard
            // that drops the tap when it returns false.
            case R.id.tv_search:
                //快速点击
                if (!SystemUtil.isFastClick()) {
                    return;
                }
                String wordTitle = editText.getText().toString().trim().replaceAll("\\s+", "");
                if (StringUtils.isNotEmpty(wordTitle) && !wordTitle.trim().isEmpty()) {
                    if (wordTitle.length() >= 2) {
                        ToastUtil.showShort(getApplicationContext(), "每次只能搜索一个生字哦");
                        return;
                    } else {
                        hideKeyboard(editText);
                        getListData(wordTitle);
                    }
                } else {
                    ToastUtil.showShort(getApplicationContext(), "请输入搜索内容");
                }
                break;
        }
    }
}
