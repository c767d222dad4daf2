/*
 * Lists the units of one textbook and leads into the word content for the unit the user picks.
 * onCreate reads the book id and a fallback title from the intent, then fetches units with
 * getBookList. The response either fills the list and sets the header from the server, or shows an
 * empty-state message or a toast. When the adapter reports a unit pick, the screen stores that
 * unit's id and title in fields and starts LoginActivityNew for a result. onActivityResult then
 * opens WordContentActivity from those stored fields when the result code is 1.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.wordsystem.adapter.WordSelectUnitListAdapter;
import com.jalririo.yingyudiandu.wordsystem.bean.WordUnitBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class WordSelectUnitActivity extends ShareBaseActivity implements View.OnClickListener {

    /**
     * Set by the adapter callback just before the login screen is launched, and read back in
     * onActivityResult. Together with englishword_title it carries the chosen unit across that
     * round trip.
     */
    private String class_id;
    private String englishword_title;
    private MultiStatePageManager multiStatePageManager;

    private WordSelectUnitListAdapter wordSelectUnitListAdapter;
    private RecyclerView rv_unitlist;
    /**
     * The fallback header text from the "title" extra. It is used whenever the response is not a
     * 2000 success.
     */
    private String title="";
    /**
     * Shown in place of rv_unitlist when the server answers with code 2001.
     */
    private LinearLayout empty_view;
    private TextView empty_view_content;

    private TextView tv_home_title;
    private ProgressBar progressbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_select_unit);
        MyApplication.getInstance().addActivity_englishword(this);

        Intent intent = getIntent();
        String bookid = intent.getStringExtra("bookid");
        // The title and book id are read before initView and getBookList, which depend on the
        // views and the request parameter.
        title = intent.getStringExtra("title");
       initView();
        getBookList(bookid);


    }

    private void initView() {
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        progressbar = findViewById(R.id.progressbar);
        progressbar.setVisibility(View.VISIBLE);
        empty_view = findViewById(R.id.empty_view);
        empty_view_content = findViewById(R.id.tv_empty_content);
        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);
        ImageView iv_ceping_home_share = findViewById(R.id.iv_ceping_home_share);
        tv_home_title = findViewById(R.id.tv_home_title);
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        iv_ceping_home_share.setVisibility(View.VISIBLE);
        tv_web_off.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);
        iv_ceping_home_share.setOnClickListener(this);

        rv_unitlist = findViewById(R.id.rv_unitlist);
        rv_unitlist.setLayoutManager(new LinearLayoutManager(this));
        // The adapter calls this lambda with a unit id and title. The values are saved on the
        // activity rather than passed through the login intent, so they must still be in the
        // fields when the result returns.
        wordSelectUnitListAdapter = new WordSelectUnitListAdapter(mContext, (class_id, englishword_title) -> {
            WordSelectUnitActivity.this.class_id = class_id;
            WordSelectUnitActivity.this.englishword_title = englishword_title;

            Intent intent1 = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle1 = new Bundle();
            // Sends "isfinish" and "is_need_resfresh" as "1" to the login screen, which interprets
            // them.
            bundle1.putString("isfinish", "1");
            bundle1.putString("is_need_resfresh", "1");
            intent1.putExtras(bundle1);
            // Request code 1 is matched in onActivityResult.
            startActivityForResult(intent1, 1);

        });
        rv_unitlist.setAdapter(wordSelectUnitListAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1 with result code 1 continues to the word content screen. Any other
        // result, such as the user backing out, leaves the user on this list.
        if (requestCode == 1) {
            if (resultCode == 1) {
                Intent intent1 = new Intent(mContext, WordContentActivity.class);
                Bundle bundle1 = new Bundle();
                // Passes "from" as "1" together with the stored unit id and title.
                bundle1.putString("from", "1");
                bundle1.putString("class_id", class_id);
                bundle1.putString("title", englishword_title);
                intent1.putExtras(bundle1);
                mContext.startActivity(intent1);


            }
        }
    }

    /**
     * Sends a GET request with the stored uid and key plus bookid. No timeouts are set here,
     * unlike the grade and book screens.
     */
    private void getBookList(String bookid) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("bookid", bookid);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        ((GetBuilder) OkHttpUtils
                .get()
                .url(NetConfig.WORD_UNITLIST))
                .params(params)
                .headers(headers)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                // Shows the error page. The progress bar is not touched on this path.
                multiStatePageManager.error();
                ViewGroup contentLayout = findViewById(android.R.id.content);
                hideKeyboard(contentLayout);
                setStatusBar();

                // The cast selects the retry overload. Retry re-sends the request with the same
                // bookid.
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {

                    if (!SystemUtil.isFastClick()) {
                        return;
                    }

                    getBookList(bookid);
                });

                // The finish listener on the error page closes this screen.
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) WordSelectUnitActivity.this::finish);


            }

            @Override
            public void onResponse(String response, int id) {

                //正常显示
                multiStatePageManager.success();
                // The success page and main-color status bar are applied before the body is
                // inspected, so a parse failure below keeps the content page.
                setStatusBar_mainColor();

                progressbar.setVisibility(View.INVISIBLE);

                Gson gson = new Gson();

                WordUnitBean wordUnitBean;
                // A JsonParseException, or a null result from an empty body, leaves wordUnitBean
                // null. That case sets the fallback title and stops, with the list left empty.
                try {
                    wordUnitBean = gson.fromJson(response, WordUnitBean.class);
                } catch (JsonParseException e) {
                    wordUnitBean = null;
                }
                if (wordUnitBean == null) {
                    tv_home_title.setText(title);
                    return;
                }
                int code = wordUnitBean.getCode();
                // Code 2000 fills the list and uses the server's top_title as the header,
                // replacing the intent title.
                if (code == 2000) {

                    wordSelectUnitListAdapter.setDataList(wordUnitBean.getData().getList());
                    tv_home_title.setText(wordUnitBean.getData().getTop_title());


                } else {
                    tv_home_title.setText(title);

                    // Code 2001 swaps the list for the empty view showing the server message. Any
                    // other code only shows that message as a toast.
                    if (code == 2001) {
                        rv_unitlist.setVisibility(View.GONE);
                        empty_view.setVisibility(View.VISIBLE);
                        empty_view_content.setText(wordUnitBean.getMsg());

                    } else {
                        ToastUtil.showShort(getApplicationContext(), wordUnitBean.getMsg());

                    }
                }


            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Closes this screen together with the other registered word-study screens.
            case R.id.tv_web_off:
                //关闭整个单词背诵的所有界面
                MyApplication.getInstance().exit_englishword();

                break;
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.iv_ceping_home_share:
                // The share popup is anchored to re_unit_recite, unlike the rec_layout anchor used
                // by the grade and book screens.
                initSharePopupWindow(findViewById(R.id.re_unit_recite));
                break;
        }
    }
}
