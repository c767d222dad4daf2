/*
 * Shows the recitation home screen: a two-column grid of grades loaded over HTTP, a card for the
 * user's own book, a records link, a share button and an exit button. onCreate binds views in
 * initView, then starts the request in getdata, then wires clicks in Listner. That order matters
 * because Listner registers on records and mLRecyclerViewAdapter, which initView creates. The list
 * field is shared: onResponse fills it and item clicks read it by position. Results from the grade
 * and login screens return through onActivityResult under request codes 1 and 2.
 */
package com.jalririo.yingyudiandu.speech;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.speech.adapter.ReciteMainAdapter;
import com.jalririo.yingyudiandu.speech.bean.ReciteGradeBean;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ReciteMainActivity extends ShareBaseActivity {
    private ProgressBar progressbar;
    private RelativeLayout btn_my_books;
    private RelativeLayout re_main_recite;
    private TextView records;
    private MultiStatePageManager multiStatePageManager;
    private CardView cd_mybook;
    private ReciteMainAdapter mDataAdapter;
    private ImageView tv_web_off;// 退出背诵
    private ImageView iv_top_home_share;//分享
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private LRecyclerView mRecyclerView;
    private List<ReciteGradeBean.DataBean> list;
    private View mEmptyView;
    private TextView tv_empty_content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_main);
        // Registers this activity through addActivity_recite; the exit button later calls
        // exit_recite on the same application object.
        MyApplication.getInstance().addActivity_recite(ReciteMainActivity.this);
        initView();

        getdata();
        Listner();

    }

    private void initView() {
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("背诵");
        btn_my_books = findViewById(R.id.btn_my_books);
        re_main_recite = findViewById(R.id.re_main_recite);

        records = findViewById(R.id.tv_records);
        multiStatePageManager = MultiStatePageManager.inject(mContext);

        cd_mybook = findViewById(R.id.cd_mybook);
        // The card becomes visible only when the stored value is exactly "1". A null or any other
        // value leaves its visibility as the layout set it.
        String mybook = SharepUtils.getString_info(mContext, "mybook");
        if (mybook != null) {
            if (mybook.equals("1")) {
                cd_mybook.setVisibility(View.VISIBLE);
            }
        }
        // 设置适配器
        mDataAdapter = new ReciteMainAdapter(this);
        // The wrapper is what the RecyclerView and the item click listener use, while grade data
        // is handed to the inner mDataAdapter.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);

        tv_web_off = findViewById(R.id.tv_web_off);
        iv_top_home_share = findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setVisibility(View.VISIBLE);

        tv_web_off.setVisibility(View.VISIBLE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        mEmptyView = findViewById(R.id.empty_view);
        tv_empty_content = (TextView) findViewById(R.id.tv_empty_content);

        progressbar = findViewById(R.id.progressbar);

        mRecyclerView = findViewById(R.id.RecyclerView_recite);

        // Lays the grade cards out in two columns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        //下拉刷新
        mRecyclerView.setPullRefreshEnabled(false);
        // 上拉加载
        mRecyclerView.setLoadMoreEnabled(false);

    }

    /**
     * Runs only when the server answers with a code other than 2000. Network failures go to the
     * multi-state error page instead.
     */
    private void Error() {
        mRecyclerView.setEmptyView(mEmptyView);
        tv_empty_content.setText("内容上传中，敬请期待~");
    }

    private void getdata() {
        // Reset before each request, so list stays empty until a reply with code 2000 arrives.
        list = new ArrayList<>();
        String url = NetConfig.RECITE_GRADE_LIST;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("1", "1");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        // Both the connect and read timeouts are 8000 ms; a slower server ends in onError.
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
                        progressbar.setVisibility(View.INVISIBLE);
                        multiStatePageManager.error();
                        ViewGroup group = (ViewGroup) findViewById(android.R.id.content);
                        hideKeyboard(group);
                        setStatusBar();
                        // A retry shows the progress bar again, since both callbacks hide it, then
                        // calls getdata, which resets list and sends a fresh request.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            progressbar.setVisibility(View.VISIBLE);
                            getdata();
                        });
                        // Lets the error page close this screen.
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            finish();
                        });

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        progressbar.setVisibility(View.INVISIBLE);
                        multiStatePageManager.success();
                    setStatusBar_mainColor();

                    try {
                        // Any parse failure throws inside the try and is only printed, which
                        // leaves the grid as it was. Gson returns null for an empty response, so
                        // getCode() then throws and the same thing happens.
                        ReciteGradeBean bookBeans = new Gson().fromJson(response, ReciteGradeBean.class);
                        // 2000 is the only success code; any other value shows the empty-view text
                        // through Error().
                        if (bookBeans.getCode() == 2000) {
                            //刷新数据
                            list = bookBeans.getData();
                            // list and the adapter receive the same data, so grid position n is
                            // read back as list.get(n) when an item is clicked.
                            mDataAdapter.addAll(list);
                        } else {
                            Error();
                        }
                        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the grade screen (request 1) returns result code 1, the my-book card is revealed if
        // it was hidden, and the grid's adapter is set again.
        if (requestCode == 1 && resultCode == 1) {
            if (cd_mybook.getVisibility() != View.VISIBLE) {
                cd_mybook.setVisibility(View.VISIBLE);
                mRecyclerView.setAdapter(mLRecyclerViewAdapter);
            }
        }
        // 登录成功后打开背诵记录
        if (requestCode == 2 && resultCode == 1) {
            Intent records = new Intent(ReciteMainActivity.this, ReciteRecordsActivity.class);
            startActivity(records);
        }
    }


    private void Listner() {
        MyListener myListener = new MyListener();
        records.setOnClickListener(myListener);

        btn_my_books.setOnClickListener(myListener);
        tv_web_off.setOnClickListener(myListener);
        iv_top_home_share.setOnClickListener(myListener);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tap acts only when isFastClick returns true.
                if (SystemUtil.isFastClick()) {
                    Intent gradeintent = new Intent(ReciteMainActivity.this, ReciteSelectCeCiActivity.class);
                    int id = list.get(position).getId();
                    String ball_name = list.get(position).getName();
                    // The grade id is sent as a string: for example, id 3 becomes "3".
                    gradeintent.putExtra("grade", id + "");
                    gradeintent.putExtra("name", ball_name);
                    // Request code 1 matches the first branch of onActivityResult.
                    startActivityForResult(gradeintent, 1);
                }
            }
        });
    }

    /**
     * Shows a login prompt. Confirming opens the login screen and dismisses the dialog; cancel
     * only dismisses it.
     */
    private void denglu() {
        com.jalririo.yingyudiandu.utils.mdialog.AlertDialog alert = new AlertDialog.Builder(this).setContentView(R.layout.payactivity_rechargealert)
                .setText(R.id.buyactivity_sure, "登录").setText(R.id.buyactivity_sure_aler_tv1, "请先登录").show();
        alert.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(this, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            intent.putExtra("from", "ReciteMainActivity");
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            // Request code 2 sends a login result back to onActivityResult, where result code 1
            // opens the records screen.
            startActivityForResult(intent, 2);

            alert.dismiss();
        });
        alert.setOnClickListener(R.id.buyactivity_cancel, v -> alert.dismiss());
    }

    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_records:
                    // Records open directly only when isLogin2 returns "999"; any other value
                    // shows the login prompt instead.
                    if (SharepUtils.isLogin2(ReciteMainActivity.this).equals("999")) {
                        Intent records = new Intent(ReciteMainActivity.this, ReciteRecordsActivity.class);
                        startActivity(records);
                    } else {
                        denglu();
                    }


                    break;
                case R.id.btn_my_books:
                    if (SystemUtil.isFastClick()) {
                        Intent intentjinru = new Intent(ReciteMainActivity.this, ReciteSelectUnitActivity.class);
                        // The book id is read from stored recite info under "recite_bookid", and
                        // laiyuan "2" is sent with it.
                        intentjinru.putExtra("bid", SharepUtils.getString_recite_info(ReciteMainActivity.this.mContext, "recite_bookid"));
                        intentjinru.putExtra("laiyuan", "2");
                        startActivity(intentjinru);
                    }

                    break;
                case R.id.tv_web_off:
                    // Calls exit_recite, the counterpart of the addActivity_recite call made in
                    // onCreate.
                    MyApplication.getInstance().exit_recite();
                    break;
                case R.id.iv_top_home_share:
                    initSharePopupWindow(re_main_recite, "我正在使用【点读君】背诵课文，你也来试试吧！", 2);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * onStart, onStop and onDestroy only call their super methods.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
