/*
 * Lets the user type a word, queries the word-search endpoint on every text change, and shows the
 * matches in a list. Each edit cancels the previous tagged request before sending a new one. The
 * last parsed response is kept in searchWordListBean, and both the keyboard search action and the
 * search button read it to open WordContentActivity with the first match. Two
 * MultiStatePageManager instances split the states: one covers the whole page for network errors,
 * with retry and finish actions, and the other covers the ll_empty area for the not-found message.
 */
package com.jalririo.yingyudiandu.wordsystem;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.wordsystem.adapter.WordSearchListAdapter;
import com.jalririo.yingyudiandu.wordsystem.bean.WordListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SearchWordActivity extends BaseActivity implements View.OnClickListener {
    private WordSearchListAdapter wordSearchListAdapter;
    private RecyclerView rec_wordlist;

    /**
     * Last response parsed in onResponse. It is null until the first reply arrives and is not
     * cleared when the text is cleared, so the search actions act on whichever reply came last.
     */
    private WordListBean searchWordListBean;
    /**
     * Page-wide overlay, used only for the network error state and cleared on any successful
     * reply.
     */
    private MultiStatePageManager multiStatePageManager;
    /**
     * Overlay bound to the ll_empty view, used for the not-found message and reset with success()
     * whenever the list is hidden or refilled.
     */
    private MultiStatePageManager multiStatePageManagerEmpty;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_word);
        MyApplication.getInstance().addActivity_englishword(SearchWordActivity.this);
        initView();
    }

    private void initView() {
        rec_wordlist = (RecyclerView) findViewById(R.id.rec_wordlist);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rec_wordlist.setLayoutManager(manager);
        // The adapter receives a supplier rather than a string, so it reads the query text at the
        // moment it asks for it instead of a copy taken here.
        wordSearchListAdapter = new WordSearchListAdapter(mContext, () -> {
            return editText.getText().toString();
        });
        rec_wordlist.setAdapter(wordSearchListAdapter);

        multiStatePageManager = MultiStatePageManager.inject(mContext);
        multiStatePageManagerEmpty = MultiStatePageManager.inject(findViewById(R.id.ll_empty));

        ImageView iv_search_exit = (ImageView) findViewById(R.id.iv_search_exit);
        LinearLayout ll_iv_search_exit = (LinearLayout) findViewById(R.id.ll_iv_search_exit);
        iv_search_exit.setOnClickListener(this);
        ll_iv_search_exit.setOnClickListener(this);

        TextView tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        ImageView iv_search_clear = (ImageView) findViewById(R.id.iv_search_clear);
        iv_search_clear.setOnClickListener(this);

        editText = (EditText) findViewById(R.id.ed_seacheshengzi);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cancelling by tag first means only the newest edit's request can reach
                // onResponse, while the cancelled call's onError is ignored by the isCanceled
                // check. For example, typing "ca" then "t" aborts the "ca" request before "cat" is
                // sent.
                OkHttpUtils.getInstance().cancelTag("getSearchWord");
                if (StringUtils.isNotEmpty(s.toString())) {
                    iv_search_clear.setVisibility(View.VISIBLE);
                    getSearchWord(s.toString());
                } else {
                    // Empty text hides the list and clears any not-found message instead of
                    // sending a request.
                    rec_wordlist.setVisibility(View.GONE);
                    multiStatePageManagerEmpty.success();
                    iv_search_clear.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Handles the keyboard's search key. It returns true only when the text was non-empty, so
        // an empty field or any other action returns false.
        editText.setOnEditorActionListener((v, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (StringUtils.isNotEmpty(editText.getText().toString())) {
                    hideKeyboard(editText);
                    // The first entry of the latest response is repackaged as a WordListBean
                    // holding a one-item list and passed as JSON under the "response" extra, with
                    // "from" set to "0".
                    if (searchWordListBean != null && searchWordListBean.getData() != null && !searchWordListBean.getData().isEmpty()) {
                        List<WordListBean.Data> list = new ArrayList<>();
                        list.add(searchWordListBean.getData().get(0));
                        WordListBean bean = new WordListBean();
                        bean.setData(list);
                        Gson gson = new Gson();
                        Intent intent = new Intent(mContext, WordContentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "0");
                        bundle.putString("response", gson.toJson(bean));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        ToastUtil.showShort(getApplicationContext(), "没有找到这个词");
                    }
                    return true;
                } else {
                    ToastUtil.showShort(getApplicationContext(), "请输入搜索内容");
                }
            }
            return false;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setStatusBar();
        // Re-requesting focus on each resume puts the cursor back in the search field, including
        // after returning from WordContentActivity.
        editText.setFocusable(true);
        //可触
        editText.setFocusableInTouchMode(true);
        //请求获得焦点
        editText.requestFocus();
    }

    /**
     * Sends a GET with the stored user id and key plus the word. It is tagged "getSearchWord" so
     * that afterTextChanged can cancel it, and both the connect and read timeouts are 8000 ms.
     */
    private void getSearchWord(String word) {

        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("word", word);

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.WORD_SEARCH;
        ((GetBuilder) OkHttpUtils.get().url(url).tag("getSearchWord"))
                .params(params).headers(headers).build()
                .connTimeOut(8000).readTimeOut(8000)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Cancelled calls are skipped so that a superseded search does not bring
                        // up the error page.
                        if (!call.isCanceled()) {
                            multiStatePageManager.error();
                            ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
                            hideKeyboard(rootView);
                            setStatusBar();
                            // Retry reissues the same word, but only when SystemUtil.isFastClick()
                            // returns true. The second listener lets the error page close the
                            // activity.
                            multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                                if (!SystemUtil.isFastClick()) {
                                    return;
                                }
                                getSearchWord(word);
                            });
                            multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                                finish();
                            });
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Any reply first clears the page-wide error overlay; the response code
                        // then decides between the list, the dialog and the not-found message.
                        multiStatePageManager.success();
                    setStatusBar_mainColor();
                        setStatusBar();
                        Gson gson = new Gson();
                        searchWordListBean = gson.fromJson(response, WordListBean.class);
                        // Code 2000 with entries fills the list. Code 2000 with an empty list
                        // hides the list and shows the dialog. Any other code hides the list and
                        // shows the not-found message in the ll_empty overlay.
                        if (searchWordListBean.getCode() == 2000) {
                            multiStatePageManagerEmpty.success();
                            if (!searchWordListBean.getData().isEmpty()) {
                                wordSearchListAdapter.setDataList(searchWordListBean.getData());
                                rec_wordlist.setVisibility(View.VISIBLE);
                            } else {
                                rec_wordlist.setVisibility(View.GONE);
                                showDialog();
                            }
                        } else {
                            rec_wordlist.setVisibility(View.GONE);
                            Error();
                        }
                    }
                });
    }

    /**
     * Shows the not-found text in the empty-area overlay only; the page-wide overlay stays in its
     * success state.
     */
    private void Error() {
        multiStatePageManagerEmpty.empty("没有找到这个词");
    }

    /**
     * One-button dialog shown when a search succeeds but returns no entries; its button only
     * dismisses it.
     */
    private void showDialog() {
        AlertDialog alertDeleteDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu_single)
                .setText(R.id.buyactivity_sure, "知道了")
                .setText(R.id.buyactivity_sure_aler_tv1, "内容正在制作中")
                .show();
        //退出
        alertDeleteDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            alertDeleteDialog.dismiss();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the icon and its surrounding layout close the screen.
            case R.id.ll_iv_search_exit:
            case R.id.iv_search_exit:
                finish();
                break;
            // Setting empty text also fires afterTextChanged, which cancels any pending request
            // and runs the same empty-text reset as the lines below.
            case R.id.iv_search_clear:
                editText.setText("");
                multiStatePageManagerEmpty.success();
                rec_wordlist.setVisibility(View.GONE);
                break;
            case R.id.tv_search:
                // The button acts only when SystemUtil.isFastClick() returns true; otherwise the
                // click is dropped with no feedback.
                if (!SystemUtil.isFastClick()) {
                    return;
                }
                if (StringUtils.isNotEmpty(editText.getText().toString())) {
                    hideKeyboard(editText);
                    // Same path as the keyboard search action: the first entry of the latest
                    // response is sent to WordContentActivity, or a not-found toast is shown when
                    // there is none.
                    if (searchWordListBean != null && searchWordListBean.getData() != null && !searchWordListBean.getData().isEmpty()) {
                        List<WordListBean.Data> list = new ArrayList<>();
                        list.add(searchWordListBean.getData().get(0));
                        WordListBean bean = new WordListBean();
                        bean.setData(list);
                        Gson gson = new Gson();
                        Intent intent = new Intent(mContext, WordContentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "0");
                        bundle.putString("response", gson.toJson(bean));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        ToastUtil.showShort(getApplicationContext(), "没有找到这个词");
                    }
                } else {
                    ToastUtil.showShort(getApplicationContext(), "请输入搜索内容");
                }
                break;
        }
    }
}
