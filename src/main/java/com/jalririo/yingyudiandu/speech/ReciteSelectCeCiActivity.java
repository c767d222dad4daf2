/*
 * Loads the books for the grade passed in the launching intent and shows them in a grid, and a tap
 * opens ReciteSelectUnitActivity for the chosen book. onCreate runs initView, which builds the
 * grid and wraps the item adapter, then InitData, which reads the extras and starts the async
 * getbooklist request, and then sets up the listeners and the handler. A successful response fills
 * the adapter and posts a message whose handler sets the wrapper adapter on the list again. Before
 * starting the unit screen with request code 2, a tap stores the book id in shared preferences and
 * a JSON map in ACache for that screen to read. A result of 1 from that screen is passed on as
 * this screen's own result.
 */
package com.jalririo.yingyudiandu.speech;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.speech.adapter.ReciteSelcetCeCiAdapter;
import com.jalririo.yingyudiandu.speech.bean.ReciteBookBean;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ReciteSelectCeCiActivity extends ShareBaseActivity {

    private LRecyclerView recyclerView;
    private RelativeLayout re_ceci_recite;
    private TextView tv_home_title;
    private ImageView tv_web_off;
    private ImageView iv_top_home_share;
    private String grade;
    private List<ReciteBookBean.DataBean> list;
    private LRecyclerViewAdapter adapter;
    private ReciteSelcetCeCiAdapter ciAdapter;
    private String name;
    /**
     * Static, so all instances share it; each onCreate replaces it. It is assigned after InitData
     * has started the request, and only the later response callback reads it.
     */
    private static MyHandler handler;
    private ProgressBar progressbar;
    private MultiStatePageManager multiStatePageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_select_ce_ci);
        MyApplication.getInstance().addActivity_recite(this);
        initView();
        InitData();
        Listener();
        handler = new MyHandler();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the one used by the item click; ReciteSelectUnitActivity sets result 1
        // in its initView, so that 1 replaces the default 0 set in InitData for whoever opened
        // this screen.
        if (requestCode == 2 && resultCode == 1) {
            setResult(1);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_top_home_share) {
                initSharePopupWindow(re_ceci_recite, "我正在使用【点读君】背诵课文，你也来试试吧！", 2);
            }
        }
    }


    private void Listener() {
        MyListener myListener = new MyListener();
        iv_top_home_share.setOnClickListener(myListener);
        // The listener sits on the LRecyclerViewAdapter wrapper, and the body only runs when
        // Util.isFastClick returns true.
        adapter.setOnItemClickListener((view, position) -> {
            if (Util.isFastClick()) {
                // The book comes from the adapter's data but the title comes from list;
                // getbooklist sets list to the same data it adds to the adapter.
                ReciteBookBean.DataBean dataBean = ciAdapter.getDataList().get(position);
                Intent intent = new Intent(this, ReciteSelectUnitActivity.class);
                String title = list.get(position).getTitle();
                intent.putExtra("bid", dataBean.getBookid() + "");
                // The book id is also saved under "recite_bookid" in shared preferences, as well
                // as being sent as the "bid" extra.
                SharepUtils.setString_recite_info(mContext, dataBean.getBookid() + "", "recite_bookid");
                intent.putExtra("title", title);
                intent.putExtra("name", name);
                // ReciteSelectUnitActivity adds this "laiyuan" value to the cached map as
                // "LaiYuan" before sending its analytics event.
                intent.putExtra("laiyuan", "1");
                // ReciteSelectUnitActivity reads this map back from ACache under
                // "beisong_youmengJson". ShuMing joins subject, grade name, edition and volume
                // names with no separators.
                Map<String, String> map = new HashMap<>();
                map.put("ShuMing", dataBean.getSubject_name() + name + dataBean.getEdition_name() + dataBean.getCeci_name());
                map.put("BanBen", dataBean.getEdition_name());
                map.put("NianJi", name);
                map.put("KeMu", dataBean.getSubject_name());
                Gson gson = new Gson();
                String youmengJson = gson.toJson(map);
                ACache.get(mContext).put("beisong_youmengJson", youmengJson);
                startActivityForResult(intent, 2);
            }
        });
        tv_web_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // exit_recite is called on the same application object that this screen registered
                // with through addActivity_recite in onCreate.
                MyApplication.getInstance().exit_recite();
            }
        });
    }

    private void InitData() {
        list = new ArrayList<>();
        Intent from = getIntent();
        // Default result 0; it is replaced only when the unit screen returns 1 (see
        // onActivityResult).
        setResult(0);
        grade = from.getStringExtra("grade");
        name = from.getStringExtra("name");
        tv_home_title.setText(name);
        getbooklist();
    }


    private void getbooklist() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("uid", SharepUtils.getUserUSER_ID(this));
        hashMap.put("key", SharepUtils.getUserUSER_KEY(this));
        // discipline is fixed at "1". grade is whatever the "grade" extra held, which is null if
        // the caller did not pass it.
        hashMap.put("discipline", "1");
        hashMap.put("grade", grade);
        final String url = NetConfig.RECITE_BOOK_LIST;
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        // Both the connect and read timeouts are 8000 ms, so a stalled request reaches onError
        // after about 8 seconds.
        getBuilder.params(hashMap).build().connTimeOut(8000).readTimeOut(8000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressbar.setVisibility(View.INVISIBLE);
                        // Switches to the error page. Retry shows the spinner again and calls
                        // getbooklist once more with the same grade; the finish listener closes
                        // the screen.
                        multiStatePageManager.error();
                        ViewGroup contentView = findViewById(android.R.id.content);
                        hideKeyboard(contentView);
                        setStatusBar();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            progressbar.setVisibility(View.VISIBLE);
                            getbooklist();
                        });
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            multiStatePageManager.success();
                            setStatusBar_mainColor();
                            ReciteBookBean JSONBean = new Gson().fromJson(response, ReciteBookBean.class);
                            // Only code 2000 fills the grid. Any other code leaves it empty, but
                            // the spinner is still hidden and the handler message is still sent.
                            if (JSONBean.getCode() == 2000) {
                                list = JSONBean.getData();
                                ciAdapter.addAll(list);
                            }
                            progressbar.setVisibility(View.INVISIBLE);
                            // Posting to the view queues the message after pending view work.
                            // Message 1 makes MyHandler set the adapter again.
                            recyclerView.post(() -> {
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            });
                        } catch (Exception e) {
                            // A parse failure is only printed; if it happens before the spinner
                            // line, the spinner stays visible and no message is sent.
                            e.printStackTrace();
                        }
                    }
                });
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Setting the same wrapper adapter again makes the list rebind all rows from the
                // newly added data.
                recyclerView.setAdapter(adapter);
            }
        }
    }

    private void initView() {
        progressbar = findViewById(R.id.progressbar);
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        tv_web_off = findViewById(R.id.tv_web_off);
        iv_top_home_share = findViewById(R.id.iv_top_home_share);
        tv_web_off.setVisibility(View.VISIBLE);
        iv_top_home_share.setVisibility(View.VISIBLE);
        tv_home_title = findViewById(R.id.tv_home_title);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        recyclerView = findViewById(R.id.lrv_ceci);
        GridLayoutManager gridLayoutManager = null;
        // 5 columns on tablets, 3 otherwise.
        if (SystemUtil.isTablet(mContext)) {
            gridLayoutManager = new GridLayoutManager(ReciteSelectCeCiActivity.this, 5);
        } else {
            gridLayoutManager = new GridLayoutManager(ReciteSelectCeCiActivity.this, 3);
        }
        recyclerView.setLayoutManager(gridLayoutManager);
        ciAdapter = new ReciteSelcetCeCiAdapter(ReciteSelectCeCiActivity.this);
        adapter = new LRecyclerViewAdapter(ciAdapter);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh and load-more are off because the whole list comes from a single
        // request.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        re_ceci_recite = findViewById(R.id.re_ceci_recite);
    }

    @Override
    protected void onDestroy() {
        // Drops the queued message 1 so handleMessage does not touch the list after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
