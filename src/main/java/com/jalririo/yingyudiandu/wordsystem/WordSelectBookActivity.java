/*
 * Shows the textbooks available for one grade as a grid and opens the unit list for the book the
 * user taps. onCreate reads the grade id and grade title from the launching intent, builds the
 * header and grid in initView, and then calls getBookList. getBookList sends a GET request, and
 * its callback switches the MultiStatePageManager between the content page and the error page. On
 * success the callback fills WordBookListAdapter, and the item click handler reads rows back from
 * that same adapter by position. The screen is registered with MyApplication so that the header
 * close button can shut down every word-study screen together.
 */
package com.jalririo.yingyudiandu.wordsystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.wordsystem.adapter.WordBookListAdapter;
import com.jalririo.yingyudiandu.wordsystem.bean.WordBookBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class WordSelectBookActivity extends ShareBaseActivity implements View.OnClickListener {


    /**
     * Injected in initView. It swaps the window between the content page and the error page, and
     * each failed request binds fresh retry and finish listeners to it.
     */
    private MultiStatePageManager multiStatePageManager;

    /**
     * Holds the grade name from the "title" extra. It becomes the header text and the analytics
     * prefix, and it is null if the extra is absent because getStringExtra replaces the ""
     * default.
     */
    private String title="";
    private ProgressBar progressbar;
    /**
     * Owns the book rows. The click handler looks up rows by adapter position in getDataList, so
     * taps only map correctly after onResponse has set the data.
     */
    private WordBookListAdapter wordBookListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_select_book);
        MyApplication.getInstance().addActivity_englishword(this);

        // The order matters here: title must be read before initView sets the header from it, and
        // initView must finish before getBookList, because the callbacks use progressbar, the
        // adapter and the page manager.
        Intent intent = getIntent();
        String gradeid = intent.getStringExtra("gradeid");
        title = intent.getStringExtra("title");
        initView();
        getBookList(gradeid);
    }

    private void initView() {
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);
        ImageView iv_ceping_home_share = findViewById(R.id.iv_ceping_home_share);
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText(title);
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        iv_ceping_home_share.setVisibility(View.VISIBLE);
        tv_web_off.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);
        iv_ceping_home_share.setOnClickListener(this);

         progressbar = findViewById(R.id.progressbar);
        progressbar.setVisibility(View.VISIBLE);
        LRecyclerView rv_mybooklist = findViewById(R.id.rv_mybooklist);
        rv_mybooklist.setPullRefreshEnabled(false);
        // Tablets get 5 columns and other devices get 3, so 12 books fill 3 rows on a tablet and 4
        // rows on a phone.
        if (SystemUtil.isTablet(mContext)) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
            rv_mybooklist.setLayoutManager(gridLayoutManager);
        } else {
            GridLayoutManager mLinearLayoutManager = new GridLayoutManager(this, 3);
            rv_mybooklist.setLayoutManager(mLinearLayoutManager);
        }

        wordBookListAdapter = new WordBookListAdapter(mContext);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(wordBookListAdapter);
        rv_mybooklist.setAdapter(lRecyclerViewAdapter);
        // Runs on item taps. The position comes from LRecyclerViewAdapter and indexes the inner
        // adapter's data list directly.
        lRecyclerViewAdapter.setOnItemClickListener((view, position) -> {


            // Only proceeds when SystemUtil.isFastClickTime(500) returns true; otherwise the tap
            // does nothing.
            if (SystemUtil.isFastClickTime(500)) {
                // Builds the analytics event. NianJi is the grade title, BanBen is the edition
                // name and ShuMing is the grade title joined to the book title with no separator,
                // so "Grade 3" plus "Volume 1" gives "Grade 3Volume 1".
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("NianJi", title);
                map.put("BanBen", wordBookListAdapter.getDataList().get(position).getEdition_name());
                map.put("ShuMing", title + wordBookListAdapter.getDataList().get(position).getTitle());

                LogU.Le("word", "title=" + title);
                LogU.Le("word", "BanBen=" + wordBookListAdapter.getDataList().get(position).getEdition_name());
                LogU.Le("word", "ShuMing=" + title + wordBookListAdapter.getDataList().get(position).getTitle());

                MobclickAgent.onEventObject(mContext, "Word", map);

                // Concatenating with "" turns the id and title into Strings, which the unit screen
                // reads back with getStringExtra. A null value becomes the text "null".
                Intent intent1 = new Intent(WordSelectBookActivity.this, WordSelectUnitActivity.class);
                intent1.putExtra("bookid", "" + wordBookListAdapter.getDataList().get(position).getBookid());
                intent1.putExtra("title", "" + wordBookListAdapter.getDataList().get(position).getTitle());
                startActivity(intent1);
            }


        });
    }


    /**
     * Sends a GET request with the stored uid and key plus the grade id, and uses 8000 ms connect
     * and read timeouts. Both callback paths hide the progress bar.
     */
    private void getBookList(String gradeid) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("grade", gradeid);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        ((GetBuilder) OkHttpUtils
                .get()
                .url(NetConfig.WORD_BOOKLIST))
                .params(params)
                .headers(headers)

                .build().connTimeOut(8000)
                .readTimeOut(8000)
                .execute(new StringCallback() {
                    // Called by the HTTP layer on failure, and also by onResponse with a null call
                    // and exception when parsing fails. This body uses neither argument, so those
                    // nulls are harmless.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                         progressbar.setVisibility(View.INVISIBLE);

                        multiStatePageManager.error();
                        ViewGroup contentLayout = findViewById(android.R.id.content);
                        hideKeyboard(contentLayout);
                        setStatusBar();

                        // The setListener calls are distinguished by the lambda casts, which pick
                        // the overload. Retry sends the request again with the same gradeid
                        // captured from the original call.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {

                            if (!SystemUtil.isFastClick()) {
                                return;
                            }

                            getBookList(gradeid);
                        });

                        // The finish listener on the error page closes this screen.
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) WordSelectBookActivity.this::finish);

                    }

                    @Override
                    public void onResponse(String response, int id) {

                         progressbar.setVisibility(View.INVISIBLE);

                        //正常显示
                        multiStatePageManager.success();
                        // The success page is shown before the body is parsed. A parse failure
                        // below calls onError, which switches the page back to the error state.
                        setStatusBar_mainColor();

                        Gson gson = new Gson();

                        // Assumes the body is JSON in the WordBookBean shape. A body that is not
                        // JSON, or is empty, shows the error page instead.
                        WordBookBean wordBookBean;
                        try {
                            wordBookBean = gson.fromJson(response, WordBookBean.class);
                        } catch (RuntimeException e) {
                            // Any RuntimeException from Gson is caught here, including a malformed
                            // body, and the error page is shown instead.
                            onError(null, e, id);
                            return;
                        }
                        // Gson returns null for an empty body, and that case is sent to the error
                        // page as well.
                        if (wordBookBean == null) {
                            onError(null, null, id);
                            return;
                        }

                        int code = wordBookBean.getCode();

                        // Code 2000 means success and replaces the grid data. Any other code shows
                        // the server's message as a toast and leaves the grid as it was.
                        if (code == 2000) {

                            wordBookListAdapter.setDataList(wordBookBean.getData());

                        } else {
                            ToastUtil.showShort(getApplicationContext(), wordBookBean.getMsg());

                        }

                    }
                });

    }

    /**
     * Unlike the grade screen, these header buttons have no fast-click guard.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // exit_englishword can only close this screen because onCreate registered it with
            // addActivity_englishword.
            case R.id.tv_web_off:
                //关闭整个单词背诵的所有界面
                MyApplication.getInstance().exit_englishword();

                break;
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.iv_ceping_home_share:
                // The share popup is anchored to the rec_layout view.
                initSharePopupWindow(findViewById(R.id.rec_layout));
                break;
        }

    }

}
