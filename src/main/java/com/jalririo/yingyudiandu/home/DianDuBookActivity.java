/*
 * Shows a paged grid of reading books filtered by four selectors: grade, ceci, subject and
 * edition. Each selector holds an id string, and "0" is its default. onCreate restores saved
 * selections and then triggers a refresh, which loads page 1 through getVideoList; load-more
 * fetches further pages while the last response code was 2000. Tapping a selector calls
 * getSelectMuLuList, which fetches its options into a CourseSelectPopWindow. The chosen option
 * comes back as an EventBus MessageInfo of type 3 that MessageEventBus applies before reloading
 * page 1. Tapping a book opens one of three screens chosen by owns_type and fstatus.
 */
package com.jalririo.yingyudiandu.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.TongjiBean;
import com.jalririo.yingyudiandu.course.bean.SelectBean;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;
import com.jalririo.yingyudiandu.englishreadingaliyun.activity.ReadingALiYunContentActivity;
import com.jalririo.yingyudiandu.home.adapter.DiandubookAdapter;
import com.jalririo.yingyudiandu.home.bean.DianDuBookPayBean;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.module.x5webview.X5ALiActivity;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.popwindow.CourseSelectPopWindow;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DianDuBookActivity extends BaseActivity {

    private TextView tv_course_grade;
    private TextView tv_course_ceci;
    private TextView tv_course_xueke;
    private TextView tv_course_editon;

    private RelativeLayout re_course_grade;
    private RelativeLayout re_course_ceci;
    private RelativeLayout re_course_xueke;
    private RelativeLayout re_course_editon;

    private LRecyclerView mRecyclerView = null;
    private DiandubookAdapter mDataAdapter = null;
    private CourseSelectPopWindow mPopwindow;
    private View mEmptyView;
    private TextView tv_empty_content;
    /**
     * Filter ids sent as query parameters on every list request; MessageEventBus shows a
     * selector's placeholder label when its id is "0".
     */
    private String grade = "0";
    private String ceci = "0";
    private String subject = "0";
    private String edition = "0";
    /**
     * Current list page; set to 1 on refresh and on any filter change, and incremented before each
     * load-more request.
     */
    private int page = 1;
    /**
     * Status of the most recent response from either request, since both callbacks assign it;
     * load-more asks for another page only when it equals 2000, so the initial 1 blocks paging
     * until a successful response arrives.
     */
    private int code = 1;
    /**
     * Selector that opened the latest popup (1 grade, 2 ceci, 3 subject, 4 edition);
     * MessageEventBus reads it to decide which filter an incoming choice belongs to.
     */
    private int mtype = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dian_du_book);
        // Registered before any popup can open, so selection events can reach MessageEventBus.
        EventBus.getDefault().register(this);
        // Must run before the restore block below, because it assigns the TextViews that block
        // writes to.
        initView();

        // A saved id is applied only when isNotEmpty_course accepts it; otherwise the field keeps
        // "0". The matching display name is read from the same key with a "_name" suffix.
        if (StringUtils.isNotEmpty_course(SharepUtils.getString_info(mContext, "book_grade"))) {
            grade = SharepUtils.getString_info(mContext, "book_grade");
            tv_course_grade.setText(SharepUtils.getString_info(mContext, "book_grade_name"));
        }
        if (StringUtils.isNotEmpty_course(SharepUtils.getString_info(mContext, "book_ceci"))) {
            ceci = SharepUtils.getString_info(mContext, "book_ceci");
            tv_course_ceci.setText(SharepUtils.getString_info(mContext, "book_ceci_name"));
        }
        if (StringUtils.isNotEmpty_course(SharepUtils.getString_info(mContext, "book_xueke"))) {
            subject = SharepUtils.getString_info(mContext, "book_xueke");
            tv_course_xueke.setText(SharepUtils.getString_info(mContext, "book_xueke_name"));
        }
        if (StringUtils.isNotEmpty_course(SharepUtils.getString_info(mContext, "book_banben"))) {
            edition = SharepUtils.getString_info(mContext, "book_banben");
            tv_course_editon.setText(SharepUtils.getString_info(mContext, "book_banben_name"));
        }
        mRecyclerView = findViewById(R.id.list);
        tv_empty_content = (TextView) findViewById(R.id.tv_empty_content);
        mDataAdapter = new DiandubookAdapter(mContext);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        // Tablets get five grid columns, phones three.
        if (SystemUtil.isTablet(mContext)) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
            mRecyclerView.setLayoutManager(gridLayoutManager);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            mRecyclerView.setLayoutManager(gridLayoutManager);
        }
        mRecyclerView.setAdapter(lRecyclerViewAdapter);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setLoadMoreEnabled(true);
        // Pull to refresh always restarts at page 1; getVideoList clears the old items only once
        // the response arrives.
        mRecyclerView.setOnRefreshListener(() -> {
            page = 1;
            getVideoList(page);
        });

        // Example: after page 1 came back with code 2000, reaching the end requests page 2. If the
        // last response had any other code, the footer switches to no-more instead.
        mRecyclerView.setOnLoadMoreListener(() -> {
            if (code == 2000) {
                getVideoList(++page);
            } else {
                mRecyclerView.setNoMore(true);
            }
        });

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);//设置头部加载颜色
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);//设置底部加载颜色
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");//设置底部加载文字提示

        // Fires the refresh listener above, which is what loads the first page.
        mRecyclerView.refresh();

        // position indexes the inner adapter's list. Navigation happens only when
        // Util.isFastClick() returns true.
        lRecyclerViewAdapter.setOnItemClickListener((view, position) -> {
            DianDuBookPayBean.DataBean dataBean = mDataAdapter.getDataList().get(position);
            if (Util.isFastClick()) {
                // owns_type "1" opens X5ALiActivity with the book's ali_book_url and a title built
                // by joining the grade, ceci, edition and discipline names; other books go to a
                // reading screen.
                if ("1".equals(dataBean.getOwns_type())) {
                    Intent intents = new Intent(mContext, X5ALiActivity.class);
                    intents.putExtra("owns_id", dataBean.getOwns_id());
                    intents.putExtra("bid", String.valueOf(dataBean.getId()));
                    // Records a TongjiBean with this book id through JsonFileUtils; the other
                    // branch makes the same call.
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("2", "", String.valueOf(dataBean.getId()), ""));
                    Bundle bundles = new Bundle();
                    bundles.putString("URL", dataBean.getAli_book_url());
                    bundles.putString("title", dataBean.getGradename() + dataBean.getCeciname()
                            + dataBean.getEdition_name() + dataBean.getDiscipline());
                    intents.putExtras(bundles);

                    mContext.startActivity(intents);
                } else {
                    Intent intents;
                    // fstatus "1" opens ReadingALiYunContentActivity with only bid. Otherwise
                    // ReadingSelectUnitActivity is opened and also gets the grade name, book name,
                    // famous and is_no_img extras.
                    if ("1".equals(dataBean.getFstatus())) {
                        intents = new Intent(mContext, ReadingALiYunContentActivity.class);
                    } else {
                        intents = new Intent(mContext, ReadingSelectUnitActivity.class);
                        intents.putExtra("grade_name", dataBean.getGradename() + dataBean.getCeciname());
                        intents.putExtra("book_name", dataBean.getName());
                        intents.putExtra("book_famous", dataBean.getFamous());
                        intents.putExtra("is_no_img", dataBean.getIs_no_img());
                    }
                    intents.putExtra("bid", String.valueOf(dataBean.getId()));
                    JsonFileUtils.createJson(mContext, TongjiBean.Companion.getInstance("2", "", String.valueOf(dataBean.getId()), ""));

                    // Analytics event "DianDuShu" carrying the book's title parts, edition, grade,
                    // discipline and bookname.
                    Map<String, String> map = new HashMap<>();
                    map.put("ShuMing", dataBean.getGradename() + dataBean.getCeciname() + dataBean.getDiscipline() + dataBean.getName());
                    map.put("BanBen", dataBean.getEdition_name());
                    map.put("NianJi", dataBean.getGradename());
                    map.put("KeMu", dataBean.getDiscipline());
                    map.put("BookName", dataBean.getBookname());
                    MobclickAgent.onEventObject(mContext, "DianDuShu", (Map) map);
                    // Saves the opened book id under id_keben in the "english_dian" preferences;
                    // apply writes asynchronously.
                    SharedPreferences.Editor km_xx = mContext.getSharedPreferences("english_dian", Context.MODE_PRIVATE).edit();
                    km_xx.putString("id_keben", String.valueOf(dataBean.getId()));
                    km_xx.apply();

                    mContext.startActivity(intents);
                }
            }
        });
    }

    /**
     * type (1 to 4) picks which option list is fetched and which selector button is restyled. The
     * method returns early when SystemUtil.isFastClick() is false. mtype is set before the request
     * so the later selection event is credited to this selector.
     */
    public void getSelectMuLuList(final RelativeLayout relativeLayout, final int type) {
        //防止快速点击布局
        if (!SystemUtil.isFastClick()) {
            return;
        }
        mtype = type;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("type", "" + type);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.DIANDUBOOK_COURSESELECTLIST;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(final Call call, final Exception e, final int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                mRecyclerView.setEmptyView(mEmptyView);
                tv_empty_content.setText("网络连接失败,请稍后再试");
                mRecyclerView.refreshComplete(10);
            }

            @Override
            public void onResponse(final String response, final int id) {
                // The parsed code goes into the shared field, so this response also decides
                // whether the next load-more runs.
                final SelectBean selectBean = new Gson().fromJson(response, SelectBean.class);
                code = selectBean.getCode();
                if (code == 2000) {
                    final List<SelectBean.DataBean> data = selectBean.getData();
                    mPopwindow = new CourseSelectPopWindow(DianDuBookActivity.this, data, 3);
                    // Below API 24 the popup drops down under the anchor, and above 24 it drops
                    // down with zero offsets. On exactly 24 it is placed at the anchor's window y
                    // plus its height.
                    if (Build.VERSION.SDK_INT < 24) {
                        mPopwindow.showAsDropDown(relativeLayout);
                    } else {
                        if (Build.VERSION.SDK_INT == 24) {//android7.0
                            int[] a = new int[2];
                            relativeLayout.getLocationInWindow(a);
                            // Example: an anchor whose top is at y=300 in the window with height
                            // 88 puts the popup at x=0, y=388.
                            mPopwindow.showAtLocation(relativeLayout, Gravity.NO_GRAVITY, 0, a[1] + relativeLayout.getHeight());
                        } else {
                            mPopwindow.showAsDropDown(relativeLayout, 0, 0);
                        }
                    }
                    //展示当前打开的箭头
                    if (type == 1) {
                        if (StringUtils.isNotEmptypro(SharepUtils.getString_info(mContext, "book_grade"))) {
                            for (int i = 0; i < data.size(); i++) {
                                if (data.get(i).getId().equals(SharepUtils.getString_info(mContext, "book_grade"))) {
                                    data.get(i).setType("1");
                                    break;
                                }
                            }
                        } else {
                            data.get(0).setType("1");
                        }
                        tv_course_grade.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.iv_home_course_up), null);
                        re_course_grade.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_maincolor_solidf3f3f3);
                        tv_course_grade.setTextColor(getResources().getColor(R.color.course_item_open));
                    } else if (type == 2) {
                        if (StringUtils.isNotEmptypro(SharepUtils.getString_info(mContext, "book_ceci"))) {
                            for (int i = 0; i < data.size(); i++) {
                                if (data.get(i).getId().equals(SharepUtils.getString_info(mContext, "book_ceci"))) {
                                    data.get(i).setType("1");
                                    break;
                                }
                            }
                        } else {
                            data.get(0).setType("1");
                        }
                        tv_course_ceci.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.iv_home_course_up), null);
                        re_course_ceci.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_maincolor_solidf3f3f3);
                        tv_course_ceci.setTextColor(getResources().getColor(R.color.course_item_open));
                    } else if (type == 3) {
                        if (StringUtils.isNotEmptypro(SharepUtils.getString_info(mContext, "book_xueke"))) {
                            for (int i = 0; i < data.size(); i++) {
                                if (data.get(i).getId().equals(SharepUtils.getString_info(mContext, "book_xueke"))) {
                                    data.get(i).setType("1");
                                    break;
                                }
                            }
                        } else {
                            data.get(0).setType("1");
                        }
                        tv_course_xueke.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.iv_home_course_up), null);
                        re_course_xueke.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_maincolor_solidf3f3f3);
                        tv_course_xueke.setTextColor(getResources().getColor(R.color.course_item_open));
                    } else if (type == 4) {
                        if (StringUtils.isNotEmptypro(SharepUtils.getString_info(mContext, "book_banben"))) {
                            for (int i = 0; i < data.size(); i++) {
                                if (data.get(i).getId().equals(SharepUtils.getString_info(mContext, "book_banben"))) {
                                    data.get(i).setType("1");
                                    break;
                                }
                            }
                        } else {
                            data.get(0).setType("1");
                        }
                        tv_course_editon.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.iv_home_course_up), null);
                        re_course_editon.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_maincolor_solidf3f3f3);
                        tv_course_editon.setTextColor(getResources().getColor(R.color.course_item_open));
                    }

                    // On dismiss, the same selector goes back to its closed style and the window
                    // alpha is set back to 1f.
                    mPopwindow.setOnDismissListener(() -> {
                        if (type == 1) {
                            tv_course_grade.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.iv_home_course_down), null);
                            re_course_grade.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
                            tv_course_grade.setTextColor(getResources().getColor(R.color.maincolor_bg_white));
                        } else if (type == 2) {
                            tv_course_ceci.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.iv_home_course_down), null);
                            re_course_ceci.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
                            tv_course_ceci.setTextColor(getResources().getColor(R.color.maincolor_bg_white));
                        } else if (type == 3) {
                            tv_course_xueke.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.iv_home_course_down), null);
                            re_course_xueke.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
                            tv_course_xueke.setTextColor(getResources().getColor(R.color.maincolor_bg_white));
                        } else if (type == 4) {
                            tv_course_editon.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.iv_home_course_down), null);
                            re_course_editon.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
                            tv_course_editon.setTextColor(getResources().getColor(R.color.maincolor_bg_white));
                        }
                        mPopwindow.backgroundAlpha(DianDuBookActivity.this, 1f);
                    });
                }
            }
        });
    }

    /**
     * Builds a query with the page, the four filters and a page size of 15. Page 1 clears the
     * no-more state so a refresh or a new filter can page again.
     */
    public void getVideoList(final int page) {
        Map<String, String> params = new HashMap<>();
        if (page == 1) {
            mRecyclerView.setNoMore(false);
        }
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("page", "" + page);
        params.put("grade", "" + grade);
        params.put("ceci", "" + ceci);
        params.put("subject", "" + subject);
        params.put("edition", "" + edition);
        // The page size must stay in step with the fewer-than-15 check in onResponse, which
        // detects the last page.
        params.put("pageSize", "15");

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.DIANDUBOOK_ALLPAYLIST;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(final Call call, final Exception e, final int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                mRecyclerView.setEmptyView(mEmptyView);
                tv_empty_content.setText("网络连接失败,请稍后再试");
                mRecyclerView.refreshComplete(10);
            }

            @Override
            public void onResponse(final String response, final int id) {

                DianDuBookPayBean dianDuBookPayBean = new Gson().fromJson(response, DianDuBookPayBean.class);
                code = dianDuBookPayBean.getCode();
                int size = 0;
                if (code == 2000) {
                    // Page 1 clears existing items before adding, so a refresh replaces the list
                    // instead of appending.
                    if (page == 1) {
                        if (mDataAdapter.getItemCount() > 0) {
                            mDataAdapter.clear();
                            mEmptyView.setVisibility(View.GONE);
                        }
                    }
                    List<DianDuBookPayBean.DataBean> dataBeans = dianDuBookPayBean.getData();
                    size = dataBeans.size();
                    // A short page after the first ends paging; for example, page 3 returning 7
                    // items sets no-more. A short first page does not, so one more load-more may
                    // still request page 2.
                    if (size < 15) {
                        if (page != 1) {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                    mDataAdapter.addAll(dataBeans);
                    mEmptyView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    // On a non-2000 code, page 1 drops the old items so stale results do not
                    // remain under a filter with no matches. The empty view then shows the
                    // not-found text.
                    if (page == 1) {
                        if (mDataAdapter.getItemCount() > 0) {
                            mDataAdapter.clear();
                            mEmptyView.setVisibility(View.GONE);
                        }
                    }
                    mRecyclerView.setEmptyView(mEmptyView);
                    tv_empty_content.setText("没有找到相关点读书");
                }
                // Receives the number of items just added, which is 0 whenever the code was not
                // 2000.
                mRecyclerView.refreshComplete(size);
            }
        });
    }

    /**
     * Looks up the selector views, points all four at one MyListener and makes both header buttons
     * finish the activity.
     */
    private void initView() {
        mEmptyView = findViewById(R.id.empty_view);
        tv_course_grade = findViewById(R.id.tv_course_grade);
        tv_course_ceci = findViewById(R.id.tv_course_ceci);
        tv_course_xueke = findViewById(R.id.tv_course_xueke);
        tv_course_editon = findViewById(R.id.tv_course_editon);

        re_course_grade = findViewById(R.id.re_course_grade);
        re_course_ceci = findViewById(R.id.re_course_ceci);
        re_course_xueke = findViewById(R.id.re_course_xueke);
        re_course_editon = findViewById(R.id.re_course_editon);

        MyListener myListener = new MyListener();
        re_course_grade.setOnClickListener(myListener);
        re_course_ceci.setOnClickListener(myListener);
        re_course_xueke.setOnClickListener(myListener);
        re_course_editon.setOnClickListener(myListener);
        ImageView im_web_off = findViewById(R.id.tv_web_off);
        ImageView im_web_back = findViewById(R.id.iv_web_back);
        im_web_off.setVisibility(View.VISIBLE);
        im_web_back.setVisibility(View.VISIBLE);

        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("点读书");
        im_web_off.setOnClickListener(v -> finish());
        im_web_back.setOnClickListener(v -> finish());
    }

    /**
     * Handles only type 3 messages. Content is the chosen option id and filepath is its display
     * name; both are stored under the keys of the selector named by mtype. The label shows a
     * placeholder when the id is "0".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void MessageEventBus(final MessageInfo messageInfo) {
        if (messageInfo.getType() == 3) {
            // Resetting page keeps later load-more requests counting from the reloaded first page.
            page = 1;
            if (mtype == 1) {
                SharepUtils.setString_info(mContext, messageInfo.getContent(), "book_grade");
                SharepUtils.setString_info(mContext, messageInfo.getFilepath(), "book_grade_name");
                grade = messageInfo.getContent();
                if ("0".equals(grade)) {
                    tv_course_grade.setText("选年级");
                } else {
                    tv_course_grade.setText(messageInfo.getFilepath());
                }
            } else if (mtype == 2) {
                SharepUtils.setString_info(mContext, messageInfo.getContent(), "book_ceci");
                SharepUtils.setString_info(mContext, messageInfo.getFilepath(), "book_ceci_name");
                ceci = messageInfo.getContent();
                if ("0".equals(ceci)) {
                    tv_course_ceci.setText("选册次");
                } else {
                    tv_course_ceci.setText(messageInfo.getFilepath());
                }
            } else if (mtype == 3) {
                SharepUtils.setString_info(mContext, messageInfo.getContent(), "book_xueke");
                SharepUtils.setString_info(mContext, messageInfo.getFilepath(), "book_xueke_name");
                subject = messageInfo.getContent();
                if ("0".equals(subject)) {
                    tv_course_xueke.setText("选学科");
                } else {
                    tv_course_xueke.setText(messageInfo.getFilepath());
                }
            } else if (mtype == 4) {
                SharepUtils.setString_info(mContext, messageInfo.getContent(), "book_banben");
                SharepUtils.setString_info(mContext, messageInfo.getFilepath(), "book_banben_name");
                edition = messageInfo.getContent();
                if ("0".equals(edition)) {
                    tv_course_editon.setText("选版本");
                } else {
                    tv_course_editon.setText(messageInfo.getFilepath());
                }
            }
            // Reloads page 1 with the updated filter, then sets course_notify to "1".
            getVideoList(page);
            SharepUtils.setString_info(mContext, "1", "course_notify");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(mContext)) {
            EventBus.getDefault().removeStickyEvent(mContext);
            EventBus.getDefault().unregister(mContext);
        }
    }

    /**
     * Maps each selector's view id to its type number for getSelectMuLuList; other ids are
     * ignored.
     */
    class MyListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.re_course_grade:
                    getSelectMuLuList(re_course_grade, 1);
                    break;
                case R.id.re_course_ceci:
                    getSelectMuLuList(re_course_ceci, 2);
                    break;
                case R.id.re_course_xueke:
                    getSelectMuLuList(re_course_xueke, 3);
                    break;
                case R.id.re_course_editon:
                    getSelectMuLuList(re_course_editon, 4);
                    break;
                default:
                    break;
            }
        }
    }
}
