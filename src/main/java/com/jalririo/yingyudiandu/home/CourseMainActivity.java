/*
 * Shows a two-column, pull-to-refresh grid of course videos narrowed by four filters, and opens a
 * video's cover screen when an item is tapped. onCreate reads the launch extras, initData restores
 * the saved filter ids and labels, and initView wires the views; its refresh() call triggers the
 * first getVideoList request. Tapping a filter calls getSelectMuLuList, which records the filter
 * in mtype and shows the options in a popup. The chosen option comes back as an EventBus
 * MessageInfo of type 3, which MessageEventBus saves before reloading page 1. The "courseAdv"
 * launch type sends both requests to the advert endpoints with advId, and the shared page, code
 * and filter fields tie these paths together.
 */
package com.jalririo.yingyudiandu.home;

import android.content.Intent;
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
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.course.adapter.CourseAdapter;
import com.jalririo.yingyudiandu.course.bean.CourseHomeBean;
import com.jalririo.yingyudiandu.course.bean.SelectBean;
import com.jalririo.yingyudiandu.course.ui.CourseCoverActivity;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.utils.LogU;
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

public class CourseMainActivity extends ShareBaseActivity {
    /**
     * Wrapped in an LRecyclerViewAdapter around mDataAdapter, so the positions passed to item
     * clicks are indexes into mDataAdapter's data list.
     */
    private LRecyclerView mRecyclerView = null;
    private CourseAdapter mDataAdapter = null;
    private View mEmptyView;
    /**
     * Filter ids sent with every video request; "0" is the unselected value, for which the label
     * shows its placeholder text and the popup marks its first entry.
     */
    private String grade = "0", ceci = "0", subject = "0", edition = "0";
    /**
     * Page number of the video list. Load-more raises it, refresh and filter changes reset it to
     * 1, and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Last response code from either request; both getSelectMuLuList and getVideoList write it.
     * Load-more fetches a page only while it is 2000, so a non-2000 option response stops
     * load-more until a later video response returns 2000.
     */
    private int code = 1;
    private RelativeLayout re_course_grade, re_course_ceci, re_course_xueke, re_course_editon;
    private ImageView iv_course_grade, iv_course_ceci, iv_course_xueke, iv_course_editon;
    private CourseSelectPopWindow mPopwindow;
    private TextView tv_course_grade, tv_course_ceci, tv_course_xueke, tv_course_editon;
    /**
     * 1-年级，2-册次，3-学科，4-版本
     */
    private int mtype = 0;
    private TextView tv_empty_content;
    /**
     * When it equals "courseAdv", both requests use the advert endpoints and send advId as "id".
     */
    private String activityType = "";
    private String advId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_main);
        // Extras are read before initData because initData branches on activityType.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("type")) {
            activityType = bundle.getString("type", "");
            advId = bundle.getString("id", "");
        }
        // initData must run before initView, because initView's refresh() starts the first request
        // using grade, ceci, subject and edition.
        initData();
        initView();
        // Registered after the views exist, because MessageEventBus updates the filter labels and
        // reloads the list.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        tv_course_grade = findViewById(R.id.tv_course_grade);
        tv_course_ceci = findViewById(R.id.tv_course_ceci);
        tv_course_xueke = findViewById(R.id.tv_course_xueke);
        tv_course_editon = findViewById(R.id.tv_course_editon);
        // In advert mode the four saved ids are overwritten with "0" and the fields keep their "0"
        // defaults. The saved names are left untouched, and the reset also applies to later
        // non-advert visits, which read the same keys.
        if ("courseAdv".equals(activityType)) {
            SharepUtils.setString_info(mContext, "0", "course_grade");
            SharepUtils.setString_info(mContext, "0", "course_ceci");
            SharepUtils.setString_info(mContext, "0", "course_xueke");
            SharepUtils.setString_info(mContext, "0", "course_banben");
        } else {
            // Each filter restores its id and its label from the matching "_name" key, but only
            // when isNotEmpty_course accepts the saved id. Otherwise the field stays "0" and the
            // layout's own label remains.
            if (StringUtils.isNotEmpty_course(SharepUtils.getString_info(mContext, "course_grade"))) {
                grade = SharepUtils.getString_info(mContext, "course_grade");
                tv_course_grade.setText(SharepUtils.getString_info(mContext, "course_grade_name"));
            }
            if (StringUtils.isNotEmpty_course(SharepUtils.getString_info(mContext, "course_ceci"))) {
                ceci = SharepUtils.getString_info(mContext, "course_ceci");
                tv_course_ceci.setText(SharepUtils.getString_info(mContext, "course_ceci_name"));
            }
            if (StringUtils.isNotEmpty_course(SharepUtils.getString_info(mContext, "course_xueke"))) {
                subject = SharepUtils.getString_info(mContext, "course_xueke");
                tv_course_xueke.setText(SharepUtils.getString_info(mContext, "course_xueke_name"));
            }
            if (StringUtils.isNotEmpty_course(SharepUtils.getString_info(mContext, "course_banben"))) {
                edition = SharepUtils.getString_info(mContext, "course_banben");
                tv_course_editon.setText(SharepUtils.getString_info(mContext, "course_banben_name"));
            }
        }
    }

    private void initView() {
        mEmptyView = findViewById(R.id.empty_view);
        iv_course_grade = findViewById(R.id.iv_course_grade);
        iv_course_ceci = findViewById(R.id.iv_course_ceci);
        iv_course_xueke = findViewById(R.id.iv_course_xueke);
        iv_course_editon = findViewById(R.id.iv_course_editon);
        re_course_grade = findViewById(R.id.re_course_grade);
        re_course_ceci = findViewById(R.id.re_course_ceci);
        re_course_xueke = findViewById(R.id.re_course_xueke);
        re_course_editon = findViewById(R.id.re_course_editon);
        // Each selector passes its own hashCode to SystemUtil.isFastClick and ignores the tap when
        // that returns false. The numbers 1 to 4 passed on are the same codes listed on mtype.
        re_course_grade.setOnClickListener(v -> {
            if (!SystemUtil.isFastClick(re_course_grade.hashCode())) {
                return;
            }
            getSelectMuLuList(re_course_grade, 1);
        });
        re_course_ceci.setOnClickListener(v -> {
            if (!SystemUtil.isFastClick(re_course_ceci.hashCode())) {
                return;
            }
            getSelectMuLuList(re_course_ceci, 2);
        });
        re_course_xueke.setOnClickListener(v -> {
            if (!SystemUtil.isFastClick(re_course_xueke.hashCode())) {
                return;
            }
            getSelectMuLuList(re_course_xueke, 3);
        });
        re_course_editon.setOnClickListener(v -> {
            if (!SystemUtil.isFastClick(re_course_editon.hashCode())) {
                return;
            }
            getSelectMuLuList(re_course_editon, 4);
        });
        ImageView tv_course_off = (ImageView) findViewById(R.id.tv_web_off);
        ImageView iv_course_back = (ImageView) findViewById(R.id.iv_web_back);
        tv_course_off.setVisibility(View.VISIBLE);
        iv_course_back.setVisibility(View.VISIBLE);
        TextView tv_course_title = (TextView) findViewById(R.id.tv_home_title);
        tv_course_title.setText("视频");
        tv_course_off.setOnClickListener(v -> finish());
        iv_course_back.setOnClickListener(v -> {
            finish();
        });
        // The list is a two-column GridLayoutManager grid with both pull-to-refresh and load-more
        // enabled.
        mRecyclerView = (LRecyclerView) findViewById(R.id.list);
        tv_empty_content = findViewById(R.id.tv_empty_content);
        mDataAdapter = new CourseAdapter(mContext);
        LRecyclerViewAdapter mAdapter = new LRecyclerViewAdapter(mDataAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setLoadMoreEnabled(true);
        // A pull-to-refresh always restarts from the first page, replacing the current items.
        mRecyclerView.setOnRefreshListener(() -> {
            page = 1;
            getVideoList(1);
        });
        // For example, after page 2 loads with code 2000, this raises page to 3 and requests it.
        // Any other last code only marks the list as having no more data.
        mRecyclerView.setOnLoadMoreListener(() -> {
            if (code == 2000) {
                page++;
                getVideoList(page);
            } else {
                mRecyclerView.setNoMore(true);
            }
            LogU.Le("CourseFragment", "点击了跳转page=" + page);
        });
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        // Starts the initial load through the refresh listener, which calls getVideoList(1).
        mRecyclerView.refresh();
        mAdapter.setOnItemClickListener((v, position) -> {
            // The item is read before the click check so the analytics map and intent both use the
            // same tapped entry.
            CourseHomeBean.DataBean classifyData = mDataAdapter.getDataList().get(position);
            // The item opens only when Util.isFastClick returns true. It logs a "KeCheng"
            // analytics event with the item's category, title, edition, grade and subject, then
            // starts CourseCoverActivity with the item id as a string under "vid".
            if (Util.isFastClick()) {
                Map<String, Object> map = new HashMap<>();
                map.put("KeChengFenLei", classifyData.getName());
                map.put("KeChengMingCheng", classifyData.getTitle());
                map.put("BanBen", classifyData.getEdition_name());
                map.put("NianJi", classifyData.getGrade_name());
                map.put("KeMu", classifyData.getSubject_name());
                MobclickAgent.onEventObject(mContext, "KeCheng", map);
                Intent intent = new Intent(mContext, CourseCoverActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("vid", classifyData.getId() + "");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取目录集合
     */
    public void getSelectMuLuList(final RelativeLayout view, final int type) {
        // mtype is stored before the request. The option chosen in the popup arrives later through
        // MessageEventBus, which uses mtype to decide which filter it updates, even if this
        // request failed.
        mtype = type;
        Map<String, String> map = new HashMap<>();
        // The user's id and key go as query parameters, and type tells the server which filter's
        // options to return.
        map.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map.put("key", SharepUtils.getUserUSER_KEY(mContext));
        map.put("type", String.valueOf(type));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url;
        // Advert mode asks a different endpoint and also sends the advert id.
        if ("courseAdv".equals(activityType)) {
            url = NetConfig.ADV_COURSE_SELECT_LIST;
            map.put("id", advId);
        } else {
            url = NetConfig.COURSE_COURSESELECTLIST;
        }
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A failed option request leaves no popup. It shows the empty view with a
                        // network message and ends any running refresh.
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                        mRecyclerView.setEmptyView(mEmptyView);
                        tv_empty_content.setText("网络连接失败,请稍后再试");
                        mRecyclerView.refreshComplete(10);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        SelectBean selectBean = new Gson().fromJson(s, SelectBean.class);
                        // The shared code field is overwritten here, which also decides whether
                        // load-more proceeds afterwards.
                        code = selectBean.getCode();
                        if (code == 2000) {
                            final List<SelectBean.DataBean> list = selectBean.getData();
                            mPopwindow = new CourseSelectPopWindow(CourseMainActivity.this, list, 3);
                            // Below API 24 and above it the popup drops down under the selector.
                            // On API 24 it is placed by window coordinates instead; for a selector
                            // whose top is at y=300 and height is 88, the popup's top goes to
                            // y=388 at x=0.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                mPopwindow.showAsDropDown(view);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                int[] location = new int[2];
                                view.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                                mPopwindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, location[1] + view.getHeight());
                            } else {
                                mPopwindow.showAsDropDown(view, 0, 0);
                            }
                            // Marks the current choice in the list with type "1" before the popup
                            // renders it. It searches by id for the saved value, or marks the
                            // first entry when the value is "0". An id not found in the list
                            // leaves no entry marked, and the "0" case relies on the list having
                            // at least one entry.
                            if (type == 1) {
                                if (!"0".equals(grade)) {
                                    for (int j = 0; j < list.size(); j++) {
                                        if (list.get(j).getId().equals(grade)) {
                                            list.get(j).setType("1");
                                            break;
                                        }
                                    }
                                } else {
                                    list.get(0).setType("1");
                                }
                                // Switches the tapped selector to its open look: an up arrow, a
                                // hollow background and the open text colour.
                                iv_course_grade.setImageResource(R.drawable.iv_home_course_up);
                                re_course_grade.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_maincolor_solidf3f3f3);
                                tv_course_grade.setTextColor(getResources().getColor(R.color.course_item_open));
                            } else if (type == 2) {
                                if (!"0".equals(ceci)) {
                                    for (int j = 0; j < list.size(); j++) {
                                        if (list.get(j).getId().equals(ceci)) {
                                            list.get(j).setType("1");
                                            break;
                                        }
                                    }
                                } else {
                                    list.get(0).setType("1");
                                }
                                iv_course_ceci.setImageResource(R.drawable.iv_home_course_up);
                                re_course_ceci.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_maincolor_solidf3f3f3);
                                tv_course_ceci.setTextColor(getResources().getColor(R.color.course_item_open));
                            } else if (type == 3) {
                                if (!"0".equals(subject)) {
                                    for (int j = 0; j < list.size(); j++) {
                                        if (list.get(j).getId().equals(subject)) {
                                            list.get(j).setType("1");
                                            break;
                                        }
                                    }
                                } else {
                                    list.get(0).setType("1");
                                }
                                iv_course_xueke.setImageResource(R.drawable.iv_home_course_up);
                                re_course_xueke.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_maincolor_solidf3f3f3);
                                tv_course_xueke.setTextColor(getResources().getColor(R.color.course_item_open));
                            } else if (type == 4) {
                                if (!"0".equals(edition)) {
                                    for (int j = 0; j < list.size(); j++) {
                                        if (list.get(j).getId().equals(edition)) {
                                            list.get(j).setType("1");
                                            break;
                                        }
                                    }
                                } else {
                                    list.get(0).setType("1");
                                }
                                iv_course_editon.setImageResource(R.drawable.iv_home_course_up);
                                re_course_editon.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_maincolor_solidf3f3f3);
                                tv_course_editon.setTextColor(getResources().getColor(R.color.course_item_open));
                            }
                            // On dismiss the same selector returns to its closed look. Because
                            // type is captured per request, only the selector that opened this
                            // popup is restored.
                            mPopwindow.setOnDismissListener(() -> {
                                if (type == 1) {
                                    iv_course_grade.setImageResource(R.drawable.iv_home_course_down);
                                    re_course_grade.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
                                    tv_course_grade.setTextColor(getResources().getColor(R.color.maincolor_bg_white));
                                } else if (type == 2) {
                                    iv_course_ceci.setImageResource(R.drawable.iv_home_course_down);
                                    re_course_ceci.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
                                    tv_course_ceci.setTextColor(getResources().getColor(R.color.maincolor_bg_white));
                                } else if (type == 3) {
                                    iv_course_xueke.setImageResource(R.drawable.iv_home_course_down);
                                    re_course_xueke.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
                                    tv_course_xueke.setTextColor(getResources().getColor(R.color.maincolor_bg_white));
                                } else if (type == 4) {
                                    iv_course_editon.setImageResource(R.drawable.iv_home_course_down);
                                    re_course_editon.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
                                    tv_course_editon.setTextColor(getResources().getColor(R.color.maincolor_bg_white));
                                }
                                // Restores the window's full opacity with an alpha of 1.
                                mPopwindow.backgroundAlpha(CourseMainActivity.this, 1f);
                            });
                        }
                    }
                });
    }

    /**
     * 接收目录参数，还要切换变量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(final MessageInfo messageInfo) {
        // Only type 3 messages carry a filter choice; all other types are ignored here.
        if (messageInfo.getType() == 3) {
            // A new filter always restarts the list from page 1.
            page = 1;
            LogU.Le("AAAAAAABBBBBBBBBBB", "111mtype:" + mtype);
            LogU.Le("AAAAAAABBBBBBBBBBB", "111getContent:" + messageInfo.getContent());
            LogU.Le("AAAAAAABBBBBBBBBBB", "111getFilepath:" + messageInfo.getFilepath());
            // mtype is the filter tapped last, set in getSelectMuLuList, so the choice is applied
            // to that filter.
            if (mtype == 1) {
                // The message's content holds the option id and filepath holds its display name.
                // Both are saved so initData can restore them on the next launch.
                SharepUtils.setString_info(mContext, messageInfo.getContent(), "course_grade");
                SharepUtils.setString_info(mContext, messageInfo.getFilepath(), "course_grade_name");
                grade = messageInfo.getContent();
                // Choosing the "0" option restores the placeholder label instead of the option's
                // name.
                if ("0".equals(grade)) {
                    tv_course_grade.setText("选年级");
                } else {
                    tv_course_grade.setText(messageInfo.getFilepath());
                }
            } else if (mtype == 2) {
                SharepUtils.setString_info(mContext, messageInfo.getContent(), "course_ceci");
                SharepUtils.setString_info(mContext, messageInfo.getFilepath(), "course_ceci_name");
                ceci = messageInfo.getContent();
                if ("0".equals(ceci)) {
                    tv_course_ceci.setText("选册次");
                } else {
                    tv_course_ceci.setText(messageInfo.getFilepath());
                }
            } else if (mtype == 3) {
                SharepUtils.setString_info(mContext, messageInfo.getContent(), "course_xueke");
                SharepUtils.setString_info(mContext, messageInfo.getFilepath(), "course_xueke_name");
                subject = messageInfo.getContent();
                if ("0".equals(subject)) {
                    tv_course_xueke.setText("选学科");
                } else {
                    tv_course_xueke.setText(messageInfo.getFilepath());
                }
            } else if (mtype == 4) {
                SharepUtils.setString_info(mContext, messageInfo.getContent(), "course_banben");
                SharepUtils.setString_info(mContext, messageInfo.getFilepath(), "course_banben_name");
                edition = messageInfo.getContent();
                if ("0".equals(edition)) {
                    tv_course_editon.setText("选版本");
                } else {
                    tv_course_editon.setText(messageInfo.getFilepath());
                }
            }
            // page is 1 here, so the reload replaces the grid with results for the new filters.
            getVideoList(page);
            // Saves "1" under "course_notify" after each filter change.
            SharepUtils.setString_info(mContext, "1", "course_notify");
        }
    }

    /**
     * 获取视频列表
     */
    public void getVideoList(final int page) {
        Map<String, String> map = new HashMap<>();
        // A fresh first page re-enables load-more in case a previous run marked the end.
        if (page == 1) {
            mRecyclerView.setNoMore(false);
        }
        map.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map.put("key", SharepUtils.getUserUSER_KEY(mContext));
        map.put("page", String.valueOf(page));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url;
        // Advert mode uses its own endpoint, sends a page size of 20 and adds the advert id.
        if ("courseAdv".equals(activityType)) {
            url = NetConfig.ADV_COURSE_LIST;
            map.put("pagesize", "20");
            map.put("id", advId);
        } else {
            url = NetConfig.COURSE_ALLCOURSE;
        }
        // The four filters are always sent, with "0" for any filter not chosen.
        map.put("grade", grade);
        map.put("ceci", ceci);
        map.put("subject", subject);
        map.put("edition", edition);
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                        // The parameter shadows the field, so the rollback writes the field
                        // explicitly. If load-more had raised page to 3 and this fails, page
                        // returns to 2, and the next load-more asks for page 3 again.
                        if (page > 1) {
                            CourseMainActivity.this.page = page - 1;
                        }
                        mRecyclerView.setEmptyView(mEmptyView);
                        tv_empty_content.setText("网络连接失败,请稍后再试");
                        mRecyclerView.refreshComplete(10);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // The parsed code is stored in the shared field, so the next load-more
                        // checks this response's result.
                        CourseHomeBean courseHomeBean = new Gson().fromJson(s, CourseHomeBean.class);
                        code = courseHomeBean.getCode();
                        if (code == 2000) {
                            // On page 1 the old items are cleared before the new ones are added,
                            // so a refresh or filter change replaces the grid instead of extending
                            // it.
                            if (page == 1) {
                                LogU.Le("CourseFragment", mDataAdapter.getItemCount() + "mDataAdapter.getItemCount()");
                                if (mDataAdapter.getItemCount() > 0) {
                                    mDataAdapter.clear();
                                    mEmptyView.setVisibility(View.GONE);
                                }
                                LogU.Le("CourseFragment", mDataAdapter.getItemCount() + "mDataAdapter.getItemCount()");
                            }
                            final List<CourseHomeBean.DataBean> list = courseHomeBean.getData();
                            //数据不足一页时不再加载更多
                            if (list.size() < 16 && page != 1) {
                                mRecyclerView.setNoMore(true);
                            }
                            mDataAdapter.addAll(list);
                            // The empty view is hidden and the list shown whenever a page arrives
                            // with code 2000, even if that page has no items.
                            mEmptyView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            // A non-2000 code on page 1 empties the grid, and any non-2000 code
                            // shows the empty view with the no-videos message. On later pages the
                            // items already loaded stay.
                            if (page == 1) {
                                if (mDataAdapter.getItemCount() > 0) {
                                    mDataAdapter.clear();
                                    mEmptyView.setVisibility(View.GONE);
                                }
                            }
                            mRecyclerView.setEmptyView(mEmptyView);
                            tv_empty_content.setText("没有找到相关视频");
                        }
                        mRecyclerView.refreshComplete(1);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(mContext)) {
            EventBus.getDefault().removeStickyEvent(mContext);
            EventBus.getDefault().unregister(mContext);
        }
    }
}
