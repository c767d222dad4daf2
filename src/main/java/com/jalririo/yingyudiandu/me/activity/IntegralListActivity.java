/*
 * Shows a paged list of points records for one chosen year and month, loaded from the server.
 * onCreate builds the year and month choices from the current date in GMT+08:00, sets up the
 * pull-to-refresh list and starts a refresh. The refresh listener and each popup selection reset
 * page to 1, clear the adapter and call uploadFile, which sends the user, page and selected date
 * and appends the returned rows. The code field, taken from each response, decides whether
 * load-more asks for the next page or marks the list finished. A wait dialog opened with each
 * reload is closed by the response, by a handler message 8 seconds later, or in onPause.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.me.adapter.IntegralAdapter;
import com.jalririo.yingyudiandu.me.bean.IntergralDate;
import com.jalririo.yingyudiandu.me.weight.DateSelectPopWindow;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.RecyclerViewCornerRadius;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;

/**
 * Handles clicks on the year and month selectors; the text views and their containers share one
 * listener, so tapping either opens the same popup.
 */
public class IntegralListActivity extends BaseActivity implements View.OnClickListener {
    private LRecyclerView mRecyclerView = null;
    private Dialog mDialog;
    private IntegralAdapter mDataAdapter = null;

    /**
     * One-based page number sent to the server; every new query resets it to 1, and only load-more
     * increments it.
     */
    private int page = 1;
    //是否 还有下一页
    private int code = 1;
    /**
     * Year choices, from 2016 up to the current year inclusive.
     */
    ArrayList<Integer> arrayList_year;
    ArrayList<Integer> arrayList_month;
    /**
     * Month choices for the current year, from 1 up to the current month. In May, for example,
     * this holds 1 to 5, while arrayList_month always holds 1 to 12.
     */
    ArrayList<Integer> arrayList_month_nowyear;
    private DateSelectPopWindow mPopwindow;
    private LinearLayout message_year;
    private LinearLayout message_month;
    private TextView tv_message_year;
    private TextView tv_message_month;
    private View mEmptyView;
    private TextView tv_empty_content;
    /**
     * Current year and month, fixed when onCreate runs and used to limit the month choices.
     */
    private int year;
    private int month;
    /**
     * Sent as the year and month parameters of every request.
     */
    private  int selected_year;//选择的年份
    private int selected_month;//选择的月份

    /**
     * Creates the three lists empty so onCreate can fill them.
     */
    public IntegralListActivity() {
        arrayList_year = new ArrayList<>();
        arrayList_month = new ArrayList<>();
        arrayList_month_nowyear = new ArrayList<>();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before the date labels below are set, because it looks up the text
        // views.
        setContentView(R.layout.activity_public_listview);
        initView();
        // Calendar.MONTH is zero-based, so one is added: January becomes 1.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        year = calendar.get(Calendar.YEAR);
        month= calendar.get(Calendar.MONTH) + 1;

        //----初始化数据
        for (int i = 2016; i <= year; i++) {
            arrayList_year.add(i);
        }
        for (int i = 1; i <= 12; i++) {
            arrayList_month.add(i);
        }
        for (int i = 1; i <= month; i++) {
            arrayList_month_nowyear.add(i);
        }
        //显示当前的年份和月份
        tv_message_year.setText(year+"年");
        tv_message_month.setText(month+"月");
        //默认选择的年份和月份都是当前
        selected_year=year;
        selected_month=month;

        mRecyclerView = findViewById(R.id.list);

        mDataAdapter = new IntegralAdapter(this);
        // The adapter is wrapped so the list can add its refresh header and load-more footer
        // around the rows.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(lRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The corner radius is given as 8dp, converted to pixels for this screen.
        RecyclerViewCornerRadius decoration = new RecyclerViewCornerRadius(mRecyclerView);

        decoration.setCornerRadius(DisplayUtil.dip2px(mContext,8));
        mRecyclerView.addItemDecoration(decoration);

        //设置头部加载样式
        mRecyclerView.setRefreshProgressStyle(23);
        //设置下拉箭头
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        //设置底部加载样式
        mRecyclerView.setLoadingMoreProgressStyle(22);

        // Clears old rows before the request so the first page replaces them. The handler message
        // closes the dialog after 8000 ms even if no response arrives.
        mRecyclerView.setOnRefreshListener(() -> {
            page = 1;
            mDataAdapter.clear();
            uploadFile(page);
            mDialog = DialogWhiteUtils.showWaitDialog(this, true, true);
            mHandler2.sendEmptyMessageDelayed(1, 8000);


        });
        mRecyclerView.setLoadMoreEnabled(true);
        // Asks for the next page only when the last response returned 2000; any other code shows
        // the no-more footer.
        mRecyclerView.setOnLoadMoreListener(() -> {
            if (code == 2000) {
                //递增页码，请求下一页数据
                page = page + 1;
                uploadFile(page);

            } else {
                mRecyclerView.setNoMore(true);
            }
        });


        //设置头部加载颜色
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        //设置底部加载颜色
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.text_999999, R.color.background_hui);
        //设置底部加载文字提示
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {

            }
        });

        // Starts the header refresh, which runs the refresh listener above to load page 1.
        mRecyclerView.refresh();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The navigation button closes this screen.
        toolbar.setNavigationOnClickListener(v -> IntegralListActivity.this.finish());
        TextView tv_title = (TextView) findViewById(R.id.tv_home_title);
        tv_empty_content = (TextView) findViewById(R.id.tv_empty_content);
        tv_title.setText("积分明细");
        // The empty view is shown instead of the list when the first page returns no records.
        mEmptyView=findViewById(R.id.empty_view);
        message_year = (LinearLayout) findViewById(R.id.message_year);
        message_month = (LinearLayout) findViewById(R.id.message_month);
        tv_message_year = (TextView) findViewById(R.id.tv_message_year);
        tv_message_month = (TextView) findViewById(R.id.tv_message_month);
        message_year.setOnClickListener(this);
        message_month.setOnClickListener(this);
        tv_message_year.setOnClickListener(this);
        tv_message_month.setOnClickListener(this);


    }

    @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_message_month:
                case R.id.message_month:
                    //月份
                    tv_message_month.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.icon_dropup_gray), null);
                    // When the selected year is the current year, only months up to the current
                    // one are offered.
                    if (selected_year == year) {
                        mPopwindow = new DateSelectPopWindow(this, arrayList_month_nowyear, 1, selected_month, selected_month -> {
                            // Clears the no-more state left by an earlier query so load-more works
                            // again for the new month.
                            mRecyclerView.setNoMore(false);
                            this.selected_month =selected_month;
                            tv_message_month.setText(selected_month + "月");
                            page = 1;
                            mDataAdapter.clear();
                            uploadFile(page);
                            mDialog = DialogWhiteUtils.showWaitDialog(this, true, true);
                            mHandler2.sendEmptyMessageDelayed(1, 8000);

                        });
                    } else {
                        mPopwindow = new DateSelectPopWindow(this, arrayList_month, 1, selected_month, selected_month -> {
                            mRecyclerView.setNoMore(false);
                            this.selected_month =selected_month;
                            tv_message_month.setText(selected_month + "月");
                            page = 1;
                            mDataAdapter.clear();
                            uploadFile(page);
                            mDialog = DialogWhiteUtils.showWaitDialog(this, true, true);
                            mHandler2.sendEmptyMessageDelayed(1, 8000);

                        });
                    }
                    // Popup placement depends on API level. API 24 positions it by hand at the
                    // view's window y plus its height, just below the selector; other levels
                    // anchor it with showAsDropDown.
                    if (Build.VERSION.SDK_INT < 24) {
                        mPopwindow.showAsDropDown(message_month);
                    } else {
                        if (Build.VERSION.SDK_INT == 24) {
                            int[] a = new int[2];
                            message_month.getLocationInWindow(a);
                            mPopwindow.showAtLocation(message_month, Gravity.NO_GRAVITY, 0, a[1] + message_month.getHeight());
                        } else {
                            mPopwindow.showAsDropDown(message_month, 0, 0);
                        }
                    }
                    // On dismiss, the arrow turns back to the drop-down icon and the window's
                    // background alpha is set back to 1.
                    mPopwindow.setOnDismissListener(() -> {
                        tv_message_month.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.icon_dropdown_gray), null);
                        mPopwindow.backgroundAlpha(IntegralListActivity.this, 1f);
                    });
                    break;
                case R.id.tv_message_year:
                case R.id.message_year:
                    //年份
                    tv_message_year.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.icon_dropup_gray), null);
                    // Choosing a year reloads page 1 for the new year and the current selected
                    // month.
                    mPopwindow = new DateSelectPopWindow(this, arrayList_year, 0, selected_year, (selected_year) -> {
                        this.selected_year =selected_year;
                        tv_message_year.setText(selected_year + "年");
                        mRecyclerView.setNoMore(false);
                        //选择当前年份时，月份不能超过当前月份
                        if (this.selected_year==year&&selected_month>month) {
                            tv_message_month.setText(month + "月");
                            selected_month=month;
                        }
                        page = 1;
                        mDataAdapter.clear();
                        uploadFile(page);
                        mDialog = DialogWhiteUtils.showWaitDialog(this, true, true);
                        mHandler2.sendEmptyMessageDelayed(1, 8000);

                    });
                    if (Build.VERSION.SDK_INT < 24) {
                        mPopwindow.showAsDropDown(message_year);
                    } else {
                        if (Build.VERSION.SDK_INT == 24) {
                            int[] a = new int[2];
                            message_year.getLocationInWindow(a);
                            mPopwindow.showAtLocation(message_year, Gravity.NO_GRAVITY, 0, a[1] + message_year.getHeight());
                        } else {
                            mPopwindow.showAsDropDown(message_year, 0, 0);
                        }

                    }
                    mPopwindow.setOnDismissListener(() -> {
                        tv_message_year.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.icon_dropdown_gray), null);
                        mPopwindow.backgroundAlpha(IntegralListActivity.this, 1f);
                    });
                    break;
            }
        }



    //设置数据
    public void addItems(List<IntergralDate.DataBean> list) {
        mDataAdapter.addAll(list);
    }

    /**
     * Sends a GET with the stored user id and key, the given page and the selected year and month.
     * Results arrive in the callback, which updates code, the adapter and the empty view.
     */
    public void uploadFile(final int page) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", SharepUtils.getUserUSER_ID(this));
        map.put("key", SharepUtils.getUserUSER_KEY(this));
        map.put("page", "" + page);
        map.put("year", ""+selected_year);
        map.put("month",""+selected_month);
        Map<String, String> headers = new HashMap<>();

        // Application credentials sent as request headers with every request.
        headers.put("APP-Key", "YOUR_APP_KEY");
        headers.put("APP-Secret", "YOUR_APP_SECRET");
        String url = NetConfig.JiFenList;
        OkHttpUtils.get()
                .url(url)
                .params(map)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failed request shows a toast, closes the dialog and stops the spinner;
                        // code keeps its previous value.
                        ToastUtil.showShort(IntegralListActivity.this.getApplicationContext(), "网络连接失败,请稍后再试");
                        DialogWhiteUtils.closeDialog(mDialog);
                        mRecyclerView.refreshComplete(0);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // Stays 0 unless the response succeeds, so refreshComplete reports no new
                        // rows otherwise.
                        int listsize = 0;
                        Gson gson = new Gson();
                        DialogWhiteUtils.closeDialog(mDialog);
                        IntergralDate beauty = gson.fromJson(s, IntergralDate.class);
                        //后台用来判断是否 还有下一页
                        code = beauty.getCode();
                        if (code == 2000) {
                            List<IntergralDate.DataBean> lists = new ArrayList<>();
                            lists = beauty.getData();
                            listsize = lists.size();
                            // The returned page is appended after the rows already shown.
                            addItems(lists);

                            mEmptyView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);

                        } else if (code == 2099) {
                            // Code 2099 triggers a new login; the list and empty view are left
                            // unchanged.
                            HttpUtils.AgainLogin();
                        } else {
                           // Only an empty first page swaps in the empty view. On a later page the
                           // rows already loaded stay, and load-more stops because code is no
                           // longer 2000.
                           if (page==1){
                               mRecyclerView.setVisibility(View.GONE);
                               mEmptyView.setVisibility(View.VISIBLE);
                               tv_empty_content.setText("您还没有积分消费记录");
                           }
                        }
                        // Ends the header or footer loading state and passes the number of rows
                        // just added.
                        mRecyclerView.refreshComplete(listsize);
                    }
                });
    }


    /**
     * Runs on the main thread. Message 1, sent 8 seconds after each reload, closes the current
     * wait dialog.
     */
    private final Handler mHandler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    DialogWhiteUtils.closeDialog(mDialog);
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        DialogWhiteUtils.closeDialog(mDialog);
    }
}
