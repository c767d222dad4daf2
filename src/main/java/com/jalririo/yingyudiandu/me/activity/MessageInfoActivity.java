/*
 * Shows a paged list of the signed-in user's messages for one chosen year and month, fetched from
 * NetConfig.MESSAGE_URL. onCreate reads the launch extras, starts the selection at the current
 * month in GMT+08:00, builds the picker lists, wires the LRecyclerView and requests page 1. The
 * year and month pop-ups change selected_year or selected_month, clear the adapter and request
 * page 1 again; reaching the list end requests the next page only while the last reply code was
 * 2000. The request callback appends rows through addItems, switches between list and empty view,
 * and writes badge values to shared preferences.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.MainActivity;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.mfr.ActivityCollector;
import com.jalririo.yingyudiandu.dianxue.DianxueMainActivity;
import com.jalririo.yingyudiandu.me.adapter.MeMessageAdapter;
import com.jalririo.yingyudiandu.me.bean.MessageBean;
import com.jalririo.yingyudiandu.me.weight.DateSelectPopWindow;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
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

public class MessageInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_home_title, tv_empty_content;
    private Toolbar toolbar;
    private LinearLayout message_year,message_month;
    private TextView tv_message_year, tv_message_month;
    private DateSelectPopWindow mPopwindow;
    /**
     * year and month hold today's date (month 1..12); selected_year and selected_month are what
     * each request sends and what the pop-ups start on.
     */
    private int year, month,selected_year,selected_month;

    private View mEmptyView;

    /**
     * Filled in onCreate: years from 2016 through the current year, and both month lists with
     * 1..12; the "nowyear" list is offered only when the selected year is the current year.
     */
    ArrayList<Integer> arrayList_year = new ArrayList<>();
    ArrayList<Integer> arrayList_month = new ArrayList<>();
    ArrayList<Integer> arrayList_month_nowyear = new ArrayList<>();
    private LRecyclerView mRecyclerView = null;

    private MeMessageAdapter mDataAdapter = null;

    /**
     * Last page requested; onError rolls it back by one so a later load-more asks for the same
     * page again.
     */
    private int page = 1;
    /**
     * Code from the latest reply; it starts at 1, so a load-more before any 2000 reply marks the
     * list as having no more.
     */
    private int code = 1;
    /**
     * Static, so shared by all instances; onCreate resets it and addItems adds each batch size.
     */
    private static int mCurrentCounter = 0;

    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Both flags come from optional launch extras and stay false when absent.
     */
    private boolean ismainactivity = false;
    private boolean ismfrmessage = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Only when both flags are true is a main screen opened before finishing;
        // DianxueMainActivity is chosen when the app_name_s resource equals "dx", MainActivity
        // otherwise.
        if (ismfrmessage){
            if (ismainactivity){
                if ("dx".equals(getString(R.string.app_name_s))){
                    startActivity(new Intent(this, DianxueMainActivity.class));
                }else {
                    startActivity(new Intent(this, MainActivity.class));
                }
            }
        }
        // Only the Back key reaches this point and finishes the activity.
        setResult(4);
        finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_public_listview);

        initView();

        ActivityCollector.addActivity(this, this.getClass());

        // Each extra is read only if its key is present, so a missing key keeps the false default.
        Bundle bundle1 = this.getIntent().getExtras();
        if (bundle1 != null) {
            if (bundle1.containsKey("ismainactivity")) {
                ismainactivity = bundle1.getBoolean("ismainactivity");
            }
        }
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("ismfrmessage")) {
                ismfrmessage = bundle.getBoolean("ismfrmessage");
            }
        }

        // The fixed GMT+08:00 zone decides which month counts as current whatever the device zone
        // is; Calendar.MONTH is 0-based, so January gives 0 + 1 = 1.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;

        // For example, a current year of 2024 yields 2016..2024, nine entries.
        for (int i = 2016; i <= year; i++) {
            arrayList_year.add(i);
        }

        for (int j = 1; j <= 12; j++) {
            arrayList_month.add(j);
        }

        for (int k = 1; k <= 12; k++) {
            arrayList_month_nowyear.add(k);
        }

        tv_message_year.setText(year + "年");
        tv_message_month.setText(month + "月");

        selected_year = year;
        selected_month = month;

        mRecyclerView = (LRecyclerView) findViewById(R.id.list);

        // Opening the list resets the is_badge_message preference to "0".
        SharepUtils.setString_info(MessageInfoActivity.this,"0","is_badge_message");

        mDataAdapter = new MeMessageAdapter(this);

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);

        // State is reset before the first request so page 1 starts from an empty adapter and
        // counter.
        page = 1;
        mDataAdapter.clear();
        mCurrentCounter = 0;
        uploadFile(page);

        mRecyclerView.setLoadMoreEnabled(true);
        // Pull-to-refresh is off; new data arrives only through load-more paging and the date
        // pop-ups.
        mRecyclerView.setPullRefreshEnabled(false);

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A 2000 reply means the last page returned data, so the next page is asked for;
                // any other code stops paging.
                if (code == 2000) {
                    page++;
                    uploadFile(page);
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });

        mRecyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
            }

            @Override
            public void onScrollStateChanged(int state) {
            }

        });

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);//加载中的颜色,加载完毕的颜色,背景色

        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.text_999999, R.color.background_hui);//加载中的颜色,加载完毕的颜色,加载错误的颜色
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");

        mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
            }
        });

        mRecyclerView.refresh();

        mLRecyclerViewAdapter.setOnItemClickListener(new LRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's data list; only kind "2" opens X5WebActivity with
                // the item's title and URL, and other kinds do nothing on click.
                MessageBean.DataBean homeBean = mDataAdapter.getDataList().get(position);
                LogU.Le("onItemClick",position+"position");
                if ("2".equals(homeBean.getKind())) {
                    Intent intent2 = new Intent(MessageInfoActivity.this, X5WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", homeBean.getTitle());
                    bundle.putBoolean("addAdBottom", true);
                    bundle.putString("URL", homeBean.getUrl() + "");
                    intent2.putExtras(bundle);
                    MessageInfoActivity.this.startActivity(intent2);
                }
            }

        });
    }

    /**
     * Must run right after setContentView, because onCreate writes to tv_message_year and
     * tv_message_month that are looked up here.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow follows the same exit path as the Back key: result 4, an
                // optional main screen, then finish.
                setResult(4);
                if (ismfrmessage){
                    if (ismainactivity){
                        if ("dx".equals(getString(R.string.app_name_s))){
                            startActivity(new Intent(MessageInfoActivity.this, DianxueMainActivity.class));
                        }else {
                            startActivity(new Intent(MessageInfoActivity.this, MainActivity.class));
                        }
                    }
                }
                finish();
            }
        });

        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_empty_content = (TextView) findViewById(R.id.tv_empty_content);
        tv_home_title.setText("消息");

        mEmptyView = findViewById(R.id.empty_view);
        message_year = (LinearLayout) findViewById(R.id.message_year);
        message_month = (LinearLayout) findViewById(R.id.message_month);

        tv_message_year = (TextView) findViewById(R.id.tv_message_year);
        tv_message_month = (TextView) findViewById(R.id.tv_message_month);

        // Both the layouts and their text views are registered so a tap on either opens the same
        // pop-up in onClick.
        message_year.setOnClickListener(this);
        message_month.setOnClickListener(this);
        tv_message_year.setOnClickListener(this);
        tv_message_month.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate so ActivityCollector does not keep this
        // finished activity.
        ActivityCollector.removeActivity(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.message_year:
            case R.id.tv_message_year:

                // The arrow icon points up while the pop-up is open; onDismiss sets it back to the
                // down icon.
                tv_message_year.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_dropup_gray), null);
                mPopwindow = new DateSelectPopWindow(
                        this, arrayList_year, 0,selected_year,new DateSelectPopWindow.RefrushCallBack() {
                    @Override
                    public void back(int selected_year_) {
                        // A new date restarts paging, so the no-more state from an earlier date is
                        // cleared first.
                        mRecyclerView.setNoMore(false);
                        selected_year  = selected_year_;
                        tv_message_year.setText(selected_year+"年");
                        // Keeps the month from lying in the future: with today at 2024-03 and
                        // 2023-11 selected, picking 2024 resets the month to 3.
                        if (selected_year == year) {
                            if (selected_month > month) {
                                tv_message_month.setText(month + "月");
                                selected_month = month;
                            }
                        }

                        // The new query starts again at page 1 on an emptied adapter;
                        // mCurrentCounter is not reset here.
                        page = 1;
                        mDataAdapter.clear();
                        uploadFile(page);
                    }
                });

                // On SDK 24 the pop-up is placed by hand at the anchor's window y plus its height,
                // e.g. top 200 and height 48 put it at y 248; other versions drop it down from the
                // anchor.
                if (Build.VERSION.SDK_INT < 24) {
                    mPopwindow.showAsDropDown(message_year);
                } else if (Build.VERSION.SDK_INT == 24) {
                    int[] location = new int[2];
                    // 获取控件在窗体的坐标
                    message_year.getLocationInWindow(location);
                    mPopwindow.showAtLocation(message_year, Gravity.NO_GRAVITY, 0, location[1] + message_year.getHeight());
                } else {
                    mPopwindow.showAsDropDown(message_year,0,0);
                }

                mPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        // Restores full background opacity (1f) when the pop-up closes.
                        mPopwindow.backgroundAlpha(MessageInfoActivity.this, 1f);
                        tv_message_year.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_dropdown_gray), null);

                    }
                });
                break;
            case R.id.message_month:
            case R.id.tv_message_month:

                tv_message_month.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_dropup_gray), null);
                // In the current year the month pop-up uses the now-year list; for other years it
                // uses the full 1..12 list.
                if ((selected_year) == (year)) {
                    mPopwindow = new DateSelectPopWindow(
                            this, arrayList_month_nowyear,1,selected_month, new DateSelectPopWindow.RefrushCallBack() {
                        @Override
                        public void back(int selected_month_) {
                            mRecyclerView.setNoMore(false);
                            selected_month = selected_month_;
                            tv_message_month.setText(selected_month+"月");
                            page = 1;
                            mDataAdapter.clear();
                            uploadFile(page);
                        }
                    });
                } else {
                    mPopwindow = new DateSelectPopWindow(
                            this, arrayList_month,1,selected_month, new DateSelectPopWindow.RefrushCallBack() {
                        @Override
                        public void back(int selected_month_) {
                            mRecyclerView.setNoMore(false);
                            selected_month = selected_month_;
                            tv_message_month.setText(selected_month+"月");
                            page = 1;
                            mDataAdapter.clear();
                            uploadFile(page);
                        }
                    });
                }

                if (Build.VERSION.SDK_INT < 24) {
                    mPopwindow.showAsDropDown(message_month);
                } else if (Build.VERSION.SDK_INT == 24) {
                    int[] location = new int[2];
                    // 获取控件在窗体的坐标
                    message_month.getLocationInWindow(location);
                    mPopwindow.showAtLocation(message_month, Gravity.NO_GRAVITY, 0, location[1] + message_month.getHeight());
                } else {
                    mPopwindow.showAsDropDown(message_month,0,0);
                }
                mPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        mPopwindow.backgroundAlpha(MessageInfoActivity.this, 1f);
                        tv_message_month.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_dropdown_gray), null);

                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * Appends one reply's rows to the adapter and adds their count to mCurrentCounter.
     */
    public void addItems(List<MessageBean.DataBean> newItems) {
        mDataAdapter.addAll(newItems);
        mCurrentCounter += newItems.size();
    }



    /**
     * Sends a GET with the stored user id and key, the page and the selected year and month; the
     * page parameter shadows the field, which only onError changes here.
     */
    public void uploadFile(final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("page", "" + page);
        params.put("year", "" + selected_year);
        params.put("month", "" + selected_month);
        Map<String, String> headers = new HashMap<String, String>();
        // Two fixed app headers go with every request.
        headers.put("APP-Key", "APP-Secret222");
        headers.put("APP-Secret", "APP-Secret111");

        String url = NetConfig.MESSAGE_URL;

        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                        // Page 1 is never rolled back below 1; refreshComplete(0) ends the loading
                        // footer with no new rows.
                        if (page > 1) {
                            MessageInfoActivity.this.page = page - 1;
                        }
                        mRecyclerView.refreshComplete(0);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The parsed code is stored in the field, so it also decides whether the
                        // next load-more proceeds.
                        MessageBean bean = new Gson().fromJson(response,MessageBean.class);
                        code = bean.getCode();
                        int lenth = 0;
                        if (code == 2000){

                            List<MessageBean.DataBean> newItems = bean.getData();
                            // lenth records how many rows arrived and is passed to refreshComplete
                            // at the end.
                            lenth = newItems.size();
                            addItems(newItems);
                            mEmptyView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            SharepUtils.setString_info(mContext,"0","is_badge_message");

                            // Only page 1 of the current month updates badge_message: "aidiandu" +
                            // uid + the first item's id when that id's string is non-empty,
                            // otherwise "0".
                            if (page == 1){
                                if (selected_month == month&&selected_year == year){
                                    if (StringUtils.isNotEmptypro(bean.getData().get(0).getId()+""))
                                    {
                                        SharepUtils.setString_info(MessageInfoActivity.this, "aidiandu" + params.get("uid") + bean.getData().get(0).getId(), "badge_message");
                                    }else {
                                        SharepUtils.setString_info(MessageInfoActivity.this, "0", "badge_message");
                                    }
                                }
                            }
                        }
                        else if (code == 2099){
                            mRecyclerView.setVisibility(View.GONE);
                            mEmptyView.setVisibility(View.VISIBLE);
                            tv_empty_content.setText("暂时没有系统消息");
                            HttpUtils.AgainLogin();
                        }
                        else {
                            // Other codes show the empty view only for page 1; on later pages the
                            // loaded rows stay, and since the code is not 2000 the next load-more
                            // sets no more.
                            if (page==1){
                                mRecyclerView.setVisibility(View.GONE);
                                mEmptyView.setVisibility(View.VISIBLE);
                                tv_empty_content.setText("暂时没有系统消息");
                            }

                        }
                        // lenth is still 0 for every code other than 2000.
                        mRecyclerView.refreshComplete(lenth);
                    }
                });
    }


    @Override
    public void onBackPressed() {
        // Sets result 4 like the Back key and toolbar paths before the default back handling.
        setResult(4);
        super.onBackPressed();
    }
}
