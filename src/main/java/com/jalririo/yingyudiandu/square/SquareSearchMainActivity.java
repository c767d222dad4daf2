/*
 * Searches questions by their text and shows the matches as a paged list with pull-to-refresh and
 * load-more. The search button and the keyboard's search action both start
 * `mRecyclerView.refresh()`, and its refresh listener makes the actual request. `getSquareList`
 * fetches one page and reads the server's result code. That code goes into the shared `code`
 * field, and the load-more listener checks it before asking for the next page. Failures switch the
 * page to an error state whose retry runs the same refresh again.
 */
package com.jalririo.yingyudiandu.square;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

//按问题内容查询
public class SquareSearchMainActivity extends BaseActivity {

    /**
     * Set to error when a request fails and back to success on any response; its retry listener
     * starts a new refresh.
     */
    private MultiStatePageManager multiStatePageManager = null;

    private LRecyclerView mRecyclerView = null;
    private SquareMainAdapter mDataAdapter = null;

    private EditText editSearch;
    private LinearLayout emptyView;

    /**
     * Page number sent as "page", starting at 1. A refresh resets it to 1, and load-more
     * increments it before sending, so the first load-more asks for page 2.
     */
    private int page = 1;
    /**
     * Result code from the last parsed response. It starts at 1, so load-more does nothing until a
     * response returns 2000. After any other code, load-more stays blocked until a later response
     * returns 2000.
     */
    private int code = 1;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_search_main);

        MyApplication.getInstance().addActivity_square(this);//添加到Activity栈中管理
        setStatusBar();
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        initTitle();
        initRecyclerView();
    }

    /**
     * Asks for focus on every resume, so coming back from a detail screen puts the cursor in the
     * search box again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        editSearch.setFocusable(true);
        editSearch.setFocusableInTouchMode(true);
        editSearch.requestFocus();
    }

    private void initTitle(){
        ImageView iv_web_back = findViewById(R.id.iv_web_back);
        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        tv_web_off.setVisibility(View.GONE);

        iv_web_back.setOnClickListener(v -> finish());

        editSearch = findViewById(R.id.edit_search);
        editSearch.setHint("请输入需要查询的内容");
        final ImageView ivSearchClear = findViewById(R.id.iv_search_clear);
        // Clears the text, the loaded items and the empty view locally without sending a request.
        ivSearchClear.setOnClickListener(v -> {
            editSearch.setText("");
            mDataAdapter.clear();
            emptyView.setVisibility(View.GONE);
        });
        TextView textView_search = findViewById(R.id.textview_search);
        // Non-empty text hides the keyboard and starts a refresh, which runs the refresh listener
        // set in initRecyclerView; empty text only shows a toast.
        textView_search.setOnClickListener(v -> {
            if (StringUtils.isNotEmptypro(editSearch.getText().toString())){
                editSearch.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);

                mRecyclerView.refresh();
            } else {
                ToastUtil.showShort(getApplicationContext(),"请输入需要查询的内容");
            }
        });

        // Same check as the search button, but only for the keyboard's search action. Returning
        // false leaves the event unconsumed.
        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (StringUtils.isNotEmptypro(editSearch.getText().toString())){
                    editSearch.clearFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);

                    mRecyclerView.refresh();
                } else {
                    ToastUtil.showShort(getApplicationContext(),"请输入需要查询的内容");
                }
            }
            return false;
        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The clear icon shows only while there is text; INVISIBLE keeps its layout space so
            // the row does not shift.
            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotEmpty(s.toString())){
                    ivSearchClear.setVisibility(View.VISIBLE);
                } else {
                    ivSearchClear.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @SuppressLint("InflateParams")
    private void initRecyclerView() {
        mRecyclerView = findViewById(R.id.list);
        // 修复 刷新和删除后 notifyItemChanged 闪烁
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        // Turns off change animations to stop flicker when items change after a refresh or delete.
        if (animator instanceof SimpleItemAnimator) {
            animator.setChangeDuration(0);
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // Removes the item animator entirely, so no item animation runs at all.
        mRecyclerView.setItemAnimator(null);

        mDataAdapter = new SquareMainAdapter(mContext);
        // Passes the tapped item's id under "squareId" to the detail screen, using the position
        // given to the adapter's listener.
        mDataAdapter.setOnItemClickListener((view, position) -> {
            String squareId = mDataAdapter.getDataList().get(position).getId();
            Intent intent = new Intent(mContext, SquareContentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("squareId", squareId);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Wrapped in LRecyclerViewAdapter, which supplies the header and footer that
        // pull-to-refresh and load-more use.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        emptyView = findViewById(R.id.empty_view);

        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);

        // Every refresh hides the empty view, resets page to 1 and clears the list before fetching
        // the first page with the current text.
        mRecyclerView.setOnRefreshListener(() -> {
            emptyView.setVisibility(View.GONE);
            page=1;
            mDataAdapter.clear();
            getSquareList(page,editSearch.getText().toString());
        });

        // Load-more asks for the next page only if the last response returned 2000.
        mRecyclerView.setOnLoadMoreListener(() -> {
            if (code==2000){
                getSquareList(++page,editSearch.getText().toString());
            }
        });

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark,R.color.bg_content);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
    }


    /**
     * Sends a GET request with the user id and key from shared preferences, the keyword, the page
     * number and a fixed page size of 10. The callback adds results to the adapter and ends the
     * refresh or load-more state.
     */
    private void getSquareList(final int page, String keyword){
        Map<String,String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("keyword", keyword);
        params.put("page", ""+page);
        params.put("pagesize", "10");
        Map<String, String> header = new HashMap<>();
        header.put("APP-Key", "APP-Secret");
        header.put("APP-Secret", "APP-Secret");

        String url = NetConfig.ASK_GET_ASK_SQUARE_LIST;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(header)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        // Ends the refresh with a count of 1, shows the error state and hides the
                        // keyboard. It then sets retry to refresh again and the finish action to
                        // close this screen.
                        mRecyclerView.refreshComplete(1);
                        multiStatePageManager.error();
                        ViewGroup view = findViewById(android.R.id.content);
                        hideKeyboard(view);
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> mRecyclerView.refresh());
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        // 2000 appends the items, 2001 means there are no more results, and any
                        // other code shows the server's message.
                        SquareQuestionItemBean bean = new Gson().fromJson(response, SquareQuestionItemBean.class);
                        code = bean.getCode();
                        if (code==2000) {
                            mDataAdapter.addAll(bean.getData());
                            // A first page with fewer than 5 items reports 20 instead of its size.
                            // For example, 3 items report 20, while 8 items, or 3 items on page 2,
                            // report their real count.
                            if (page==1&&bean.getData().size()<5){
                                mRecyclerView.refreshComplete(20);
                            }else {
                                mRecyclerView.refreshComplete(bean.getData().size());
                            }
                        } else if (code == 2001) {
                            // 2001 on page 1 means nothing matched, so the empty view is shown. On
                            // a later page it marks the list as having no more items.
                            if (page == 1) {
                                setEmptyView();
                            } else {
                                mRecyclerView.refreshComplete(1);
                                mRecyclerView.setNoMore(true);
                            }
                        } else {
                            ToastUtil.showShort(getApplicationContext(),bean.getMsg());
                            mRecyclerView.refreshComplete(1);
                        }
                    }
                });
    }

    /**
     * Ends the refresh with a count of 1 and shows the empty layout over the list.
     */
    private void setEmptyView() {
        mRecyclerView.refreshComplete(1);
        emptyView.setVisibility(View.VISIBLE);
    }

}
