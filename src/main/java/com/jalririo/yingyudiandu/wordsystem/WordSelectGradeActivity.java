/*
 * Shows the list of grades as the entry screen of the word-study flow, with a search entry and
 * header controls. onCreate takes an optional title, falling back to a fixed default, then builds
 * the views and fetches the grades with getCollectList. That request's callback either fills
 * WordHomeAdapter or shows the MultiStatePageManager error page with a retry action. Tapping a
 * grade starts WordSelectBookActivity with that grade's name and id, which that screen reads as
 * "title" and "gradeid". The screen registers itself with MyApplication so the shared close action
 * can end the whole flow.
 */
package com.jalririo.yingyudiandu.wordsystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.wordsystem.adapter.WordHomeAdapter;
import com.jalririo.yingyudiandu.wordsystem.bean.WordGradeBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class WordSelectGradeActivity extends ShareBaseActivity implements View.OnClickListener {


    /**
     * Holds the grade rows. The click handler reads name and id by position from its data list, so
     * a tap can only map to a grade after a successful response.
     */
    private WordHomeAdapter englishHomeAdapter;
    /**
     * Created in initView. The retry and finish listeners are set each time a request fails.
     */
    private MultiStatePageManager multiStatePageManager;

    private String title;
    private ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_select_grade);
        MyApplication.getInstance().addActivity_englishword(this);

        // getExtras can return null when the intent has no extras, so the null check comes before
        // containsKey. Without a "title" key, the fixed default title is used.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("title")) {
            title = bundle.getString("title");

        } else {
            title = "英语单词";
        }


        // initView must run before getCollectList, because the callbacks use progressbar, the
        // adapter and the page manager that it creates.
        initView();
        getCollectList();
    }

    private void initView() {
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        LinearLayout ll_word_search = findViewById(R.id.ll_word_search);
        ll_word_search.setOnClickListener(this);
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


        LRecyclerView rl_englishword_nianji = findViewById(R.id.rl_englishword_nianji);
        rl_englishword_nianji.setPullRefreshEnabled(false);
        // The grade list is a fixed two-column grid, with no separate tablet layout as the book
        // screen has.
        GridLayoutManager mLinearLayoutManager = new GridLayoutManager(this, 2);
        rl_englishword_nianji.setLayoutManager(mLinearLayoutManager);

        englishHomeAdapter = new WordHomeAdapter(mContext);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(englishHomeAdapter);
        rl_englishword_nianji.setAdapter(lRecyclerViewAdapter);
        lRecyclerViewAdapter.setOnItemClickListener((view, position) -> {

            // Only opens the book screen when SystemUtil.isFastClick() returns true.
            if (SystemUtil.isFastClick()) {
                Intent intent = new Intent(WordSelectGradeActivity.this, WordSelectBookActivity.class);
                intent.putExtra("title", englishHomeAdapter.getDataList().get(position).getName());
                // The id is concatenated with "" to make a String, because WordSelectBookActivity
                // reads "gradeid" with getStringExtra.
                intent.putExtra("gradeid", "" + englishHomeAdapter.getDataList().get(position).getId());
                startActivity(intent);
            }
        });

        // The progress bar is shown here and hidden in both callback paths.
        progressbar = findViewById(R.id.progressbar);
        progressbar.setVisibility(View.VISIBLE);

    }

    /**
     * Sends a GET request with only the stored uid and key, and uses 8000 ms connect and read
     * timeouts. The response is parsed as a WordGradeBean.
     */
    private void getCollectList() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        ((GetBuilder) OkHttpUtils
                .get()
                .url(NetConfig.WORD_GRADELIST))
                .params(params)
                .headers(headers)

                .build().connTimeOut(8000)
                .readTimeOut(8000)
                .execute(new StringCallback() {
                    // Also reached from onResponse with a null call and exception when parsing
                    // fails. This body ignores both, so the nulls are harmless.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressbar.setVisibility(View.INVISIBLE);

                        multiStatePageManager.error();
                        ViewGroup contentLayout = findViewById(android.R.id.content);
                        hideKeyboard(contentLayout);
                        setStatusBar();

                        // The cast picks the retry overload of setListener. Retry calls
                        // getCollectList again, and each failure sets new listeners.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {

                            if (!SystemUtil.isFastClick()) {
                                return;
                            }

                            getCollectList();
                        });

                        // The finish listener on the error page closes this screen.
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) WordSelectGradeActivity.this::finish);

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        progressbar.setVisibility(View.INVISIBLE);

                        //正常显示
                        multiStatePageManager.success();
                        // The success page is shown before parsing. A parse failure below reverts
                        // it through onError.
                        setStatusBar_mainColor();

                        Gson gson = new Gson();

                        // A body that is not JSON, or an empty one, shows the error page instead.
                        WordGradeBean wordCeTingHomeBean = null;
                        // Only JsonParseException is caught here, which leaves the bean null. An
                        // empty body also makes Gson return null, so both cases reach the error
                        // page.
                        try {
                            wordCeTingHomeBean = gson.fromJson(response, WordGradeBean.class);
                        } catch (JsonParseException ignored) {
                        }
                        if (wordCeTingHomeBean == null) {
                            onError(null, null, id);
                            return;
                        }

                        int code = wordCeTingHomeBean.getCode();

                        // Code 2000 fills the grid. Other codes show the server's message as a
                        // toast and leave the grid unchanged.
                        if (code == 2000) {

                            englishHomeAdapter.setDataList(wordCeTingHomeBean.getData());

                        } else {
                            ToastUtil.showShort(getApplicationContext(), wordCeTingHomeBean.getMsg());

                        }

                    }
                });

    }

    @Override
    public void onClick(View view) {
        // One guard covers every header button and the search bar: a click does nothing when
        // SystemUtil.isFastClickTime(500) returns false.
        if (!SystemUtil.isFastClickTime(500)) {
            return;
        }

        switch (view.getId()) {
            case R.id.ll_word_search:
                startActivity(new Intent(WordSelectGradeActivity.this, SearchWordActivity.class));

                break;

            // Closing relies on this screen having been registered with addActivity_englishword in
            // onCreate.
            case R.id.tv_web_off:
                //关闭整个单词背诵的所有界面
                MyApplication.getInstance().exit_englishword();

                break;
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.iv_ceping_home_share:
                // The share popup is anchored to rec_layout.
                initSharePopupWindow(findViewById(R.id.rec_layout));
                break;
        }
    }
}
