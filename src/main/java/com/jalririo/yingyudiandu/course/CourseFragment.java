/*
 * Shows a two-column grid of courses that the server returns page by page, filtered by four ids
 * (grade, ceci, subject, edition) that are saved in SharepUtils preferences and restored when the
 * view is built. Tapping one of the four filter bars fetches that filter's options and shows them
 * in a CourseSelectPopWindow. The chosen option comes back as an EventBus MessageInfo of type 1,
 * which is saved, shown on the bar and followed by a reload of page 1. The host activity can also
 * call ASendMessageValue to re-read the saved filters and reload. Pull-to-refresh restarts at page
 * 1, and load-more asks for the next page only while the last server code was 2000.
 */
package com.jalririo.yingyudiandu.course;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.course.adapter.CourseAdapter;
import com.jalririo.yingyudiandu.course.bean.CourseHomeBean;
import com.jalririo.yingyudiandu.course.bean.SelectBean;
import com.jalririo.yingyudiandu.course.ui.CourseCoverActivity;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.utils.ActivityToFragment;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ActivityToFragment so the host activity can push a filter reload through
 * ASendMessageValue. The fields page, code, mtype and the four filter ids are shared by the UI
 * listeners, the network callbacks and the EventBus handler, all of which run on the main thread.
 */
public class CourseFragment extends Fragment implements ActivityToFragment {
    private View view;

    private LRecyclerView mRecyclerView = null;
    private CourseAdapter mDataAdapter = null;
    private View mEmptyView;
    private TextView tv_empty_content;
    private CourseSelectPopWindow mPopwindow;


    /**
     * Current page, starting at 1. Refresh and filter changes reset it to 1, load-more
     * pre-increments it, and a failed load-more rolls it back by one.
     */
    private int page=1;
    /**
     * Last server status code. A value of 2000 means success, and the load-more listener only
     * requests another page while it holds 2000. Both getVideoList and getSelectMuLuList write it,
     * so load-more follows whichever response arrived last.
     */
    private int code=1;
    private String type="3";
    //需要传的参数
    private String grade="0";
    /**
     * Each filter id is sent as a query parameter. "0" is the starting value, and wherever the
     * code resets a filter it pairs "0" with the placeholder label on its bar.
     */
    private String ceci="0";
    private String subject="0";
    private String edition="0";

    /**
     * The four clickable filter bars. MyListener maps each one to a selection type from 1 to 4.
     */
    private RelativeLayout re_course_grade;
    private RelativeLayout re_course_ceci;
    private RelativeLayout re_course_xueke;
    private RelativeLayout re_course_editon;

    /**
     * Arrow icons that getSelectMuLuList swaps to the up image while a popup is open and back to
     * the down image on dismiss.
     */
    private ImageView iv_course_grade;
    private ImageView iv_course_ceci;
    private ImageView iv_course_xueke;
    private ImageView iv_course_editon;


    private TextView tv_course_grade, tv_course_ceci, tv_course_xueke, tv_course_editon;
    /**
     * Plain factory: the fragment gets no arguments, and all of its state comes from preferences
     * and server responses.
     */
    public static CourseFragment getInstance() {
        CourseFragment f = new CourseFragment();
        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_course, container, false);
        // initView must run before the restore block below, because that block writes to the
        // tv_course_* fields it binds.
        initView();
        // Restores each saved filter: the plain key holds the id, and the key with a "_name"
        // suffix holds the bar label. A filter is overridden only when
        // StringUtils.isNotEmpty_course accepts the saved id; otherwise it keeps "0" and the label
        // from the layout.
        if(StringUtils.isNotEmpty_course( SharepUtils.getString_info(getActivity(),"course_grade"))){
            grade=SharepUtils.getString_info(getActivity(),"course_grade");
            tv_course_grade.setText(SharepUtils.getString_info(getActivity(),"course_grade_name"));
        }
        if(StringUtils.isNotEmpty_course( SharepUtils.getString_info(getActivity(),"course_ceci"))){
            ceci=SharepUtils.getString_info(getActivity(),"course_ceci");
            tv_course_ceci.setText(SharepUtils.getString_info(getActivity(),"course_ceci_name"));
        }
        if(StringUtils.isNotEmpty_course( SharepUtils.getString_info(getActivity(),"course_xueke"))){
            subject=SharepUtils.getString_info(getActivity(),"course_xueke");
            tv_course_xueke.setText(SharepUtils.getString_info(getActivity(),"course_xueke_name"));
        }
        if(StringUtils.isNotEmpty_course( SharepUtils.getString_info(getActivity(),"course_banben"))){
            edition=SharepUtils.getString_info(getActivity(),"course_banben");
            tv_course_editon.setText(SharepUtils.getString_info(getActivity(),"course_banben_name"));
        }

        // The isRegistered guard matters because onCreateView can run again for the same fragment
        // instance while the registration stays until onDestroy, and EventBus refuses to register
        // the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRecyclerView =   view.findViewById(R.id.list);
        tv_empty_content=view.findViewById(R.id.tv_empty_content);
        //设置每行显示的个数
        mDataAdapter = new CourseAdapter(getActivity());
        // LRecyclerViewAdapter wraps CourseAdapter so LRecyclerView can add its refresh header and
        // load-more footer. The data itself stays in mDataAdapter.
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        //设置头部加载样式
        mRecyclerView.setRefreshProgressStyle(23);
        //设置下拉箭头
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        //设置底部加载样式
        mRecyclerView.setLoadingMoreProgressStyle(22);
        //开启加载更多
        mRecyclerView.setLoadMoreEnabled(true);
        //下拉刷新
        mRecyclerView.setOnRefreshListener(() -> {
            // Refresh always restarts at page 1. getVideoList then clears the no-more state and
            // replaces the list contents.
            page=1;
            getVideoList(page);
        });

        mRecyclerView.setOnLoadMoreListener(() -> {
            // Example: after page 3 arrives with code 2000, the next scroll to the bottom sets
            // page to 4 and requests it. If the last code was anything else, the footer switches
            // to no-more and page stays unchanged.
            if(code==2000){
                getVideoList(++page);
            }else{
                mRecyclerView.setNoMore(true);
            }
            LogU.Le("CourseFragment","点击了跳转"+"page="+page);
        });
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark ,R.color.bg_content);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark ,R.color.bg_content);
        mRecyclerView.setFooterViewHint("努力加载中",  "我是有底线的", "网络不给力啊，点击再试一次吧");
        //首次加载
        mRecyclerView.refresh();
        //设置item的监听
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CourseHomeBean.DataBean model = mDataAdapter.getDataList().get(position);
                // Acts only when Util.isFastClick() returns true.
                if(Util.isFastClick()){
                    // Sends an analytics event named "KeCheng" with the tapped course's category,
                    // title, edition, grade and subject names.
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("KeChengFenLei", model.getName());
                    map1.put("KeChengMingCheng", model.getTitle());
                    map1.put("BanBen", model.getEdition_name());
                    map1.put("NianJi", model.getGrade_name());
                    map1.put("KeMu", model.getSubject_name());
                    MobclickAgent.onEventObject(getActivity(), "KeCheng", map1);
                    LogU.Le("CourseFragment","点击了跳转");
                    Intent intent=new Intent(getActivity(), CourseCoverActivity.class);
                    Bundle arguments=new Bundle();
                    // The course id is passed to CourseCoverActivity as the string extra "vid".
                    // The "" + prefix turns it into a String whatever its declared type.
                    arguments.putString("vid",""+model.getId());
                    intent.putExtras(arguments);
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Binds the label, arrow and bar views of the four filters and attaches one shared click
     * listener to the bars.
     */
    private void initView() {
        mEmptyView=view.findViewById(R.id.empty_view);
        tv_course_grade = (TextView) view.findViewById(R.id.tv_course_grade);
        tv_course_ceci = (TextView) view.findViewById(R.id.tv_course_ceci);
        tv_course_xueke = (TextView) view.findViewById(R.id.tv_course_xueke);
        tv_course_editon = (TextView) view.findViewById(R.id.tv_course_editon);

        iv_course_grade = (ImageView) view.findViewById(R.id.iv_course_grade);
        iv_course_ceci = (ImageView) view.findViewById(R.id.iv_course_ceci);
        iv_course_xueke = (ImageView) view.findViewById(R.id.iv_course_xueke);
        iv_course_editon = (ImageView) view.findViewById(R.id.iv_course_editon);

        re_course_grade=(RelativeLayout) view.findViewById(R.id.re_course_grade);
        re_course_ceci=(RelativeLayout) view.findViewById(R.id.re_course_ceci);
        re_course_xueke=(RelativeLayout) view.findViewById(R.id.re_course_xueke);
        re_course_editon=(RelativeLayout) view.findViewById(R.id.re_course_editon);
        // A single MyListener instance serves all four bars and tells them apart by view id.
        MyListener listener=new MyListener();
        re_course_grade.setOnClickListener(listener);
        re_course_ceci.setOnClickListener(listener);
        re_course_xueke.setOnClickListener(listener);
        re_course_editon.setOnClickListener(listener);



    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 用于与activity之间通信
    @Override
    public void ASendMessageValue(String strValue) {
        //根据不同情况不同进行不同操作
        if(StringUtils.isNotEmpty_course( SharepUtils.getString_info(getActivity(),"course_grade"))){
            // Unlike onCreateView, this re-read also resets any filter whose saved id is empty
            // back to "0" and its placeholder label, so cleared preferences take effect. The
            // strValue argument is not read.
            grade=SharepUtils.getString_info(getActivity(),"course_grade");
            tv_course_grade.setText(SharepUtils.getString_info(getActivity(),"course_grade_name"));
        }else{
            grade="0";
            tv_course_grade.setText("选年级");
        }
        if(StringUtils.isNotEmpty_course( SharepUtils.getString_info(getActivity(),"course_ceci"))){
            ceci=SharepUtils.getString_info(getActivity(),"course_ceci");
            tv_course_ceci.setText(SharepUtils.getString_info(getActivity(),"course_ceci_name"));
        }else{
            ceci="0";
            tv_course_ceci.setText("选册次");
        }
        if(StringUtils.isNotEmpty_course( SharepUtils.getString_info(getActivity(),"course_xueke"))){
            subject=SharepUtils.getString_info(getActivity(),"course_xueke");
            tv_course_xueke.setText(SharepUtils.getString_info(getActivity(),"course_xueke_name"));
        }else{
            subject="0";
            tv_course_xueke.setText("选学科");
        }
        if(StringUtils.isNotEmpty_course( SharepUtils.getString_info(getActivity(),"course_banben"))){
            edition=SharepUtils.getString_info(getActivity(),"course_banben");
            tv_course_editon.setText(SharepUtils.getString_info(getActivity(),"course_banben_name"));
        }else{
            edition="0";
            tv_course_editon.setText("选版本");
        }
        LogU.Le("AAAAAAABBBBBBBBBBB", "grade:" + grade);
        LogU.Le("AAAAAAABBBBBBBBBBB", "ceci:" + ceci);
        LogU.Le("AAAAAAABBBBBBBBBBB", "subject:" + subject);
        LogU.Le("AAAAAAABBBBBBBBBBB", "edition:" + edition);
        // Setting page to 1 makes the response handler clear the old items instead of appending to
        // them.
        page=1;
        getVideoList(page);

    }

    /**
     * 视频列表
     * @param page 页码
     */
    public void getVideoList(int page) {
        // Builds the query from the user id and key, the page and the four current filter ids,
        // then performs a GET on NetConfig.COURSE_ALLCOURSE. The response is handled
        // asynchronously in the callbacks.
        Map<String, String> m=new HashMap<String,String>();
        // A first-page request clears any earlier no-more footer state, so load-more works again
        // after a refresh or a filter change.
        if(page==1){
            mRecyclerView.setNoMore(false);
        }
        m.put("uid", SharepUtils.getUserUSER_ID(getActivity()));
        m.put("key", SharepUtils.getUserUSER_KEY(getActivity()));
        m.put("page", ""+page);
        m.put("grade", ""+grade);
        m.put("ceci", ""+ceci);
        m.put("subject", ""+subject);
        m.put("edition", ""+edition);

        Map<String, String> mapHeader=new HashMap<String,String>();
        // These same fixed header entries are also sent by getSelectMuLuList.
        mapHeader.put("APP-Key","APP-Secret");
        mapHeader.put("APP-Secret","APP-Secret");
        String url= NetConfig.COURSE_ALLCOURSE;
        OkHttpUtils
                .get()
                .url(url)
                .params(m)
                .headers(mapHeader)
                .build()
                .execute(
                        new StringCallback() {
                            @Override
                            public void onError(
                                    Call call, Exception e, int id) {
                                ToastUtil.showShort(getActivity(),"网络连接失败,请稍后再试");
                                // On a network failure the empty view and a failure message are
                                // shown, and the items already loaded stay in the adapter.
                                mRecyclerView.setEmptyView(mEmptyView);
                                tv_empty_content.setText("网络连接失败,请稍后再试");
                                // Rolls back only a load-more and only if no newer request has
                                // changed the field since. Example: load-more sets page to 4, the
                                // request fails, so page goes back to 3 and the next load-more
                                // asks for 4 again. If a refresh had already set page to 1, the
                                // check fails and 1 is kept.
                                if(page>1&&CourseFragment.this.page==page){
                                    CourseFragment.this.page=page-1;
                                }
                                mRecyclerView.refreshComplete(10);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Gson mGson = new Gson();
                                CourseHomeBean bean = mGson .fromJson(response, CourseHomeBean.class);
                                // Saving the code here is what the load-more listener checks
                                // before asking for the next page.
                                code=bean.getCode();
                                if (code == 2000) {
                                    //刷新不增加 或者第一次加载
                                    if(page==1){
                                        LogU.Le("CourseFragment", mDataAdapter.getItemCount()+"mDataAdapter.getItemCount()");
                                        if (mDataAdapter.getItemCount() > 0) {
                                            mDataAdapter.clear();
                                            mEmptyView.setVisibility(View.GONE);
                                        }
                                        LogU.Le("CourseFragment", mDataAdapter.getItemCount()+"mDataAdapter.getItemCount()");
                                    }
                                    ArrayList<CourseHomeBean.DataBean> items = new ArrayList<CourseHomeBean.DataBean>();
                                    List<CourseHomeBean.DataBean> listdata = bean.getData();
                                    //不足16条时没有更多数据
                                    if(listdata.size()<16&&page!=1){
                                        mRecyclerView.setNoMore(true);
                                    }
                                    LogU.Le("CourseFragment", ""+page+"点击了跳转");

                                    // Appends the new page to whatever the adapter already holds,
                                    // which is empty after a page-1 clear.
                                    mDataAdapter.addAll(listdata);
                                    mEmptyView.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    // For a non-2000 response on page 1 the list is cleared. On
                                    // later pages the loaded items stay and only the empty view
                                    // and its message are set.
                                    if(page==1){
                                        LogU.Le("CourseFragment", mDataAdapter.getItemCount()+"mDataAdapter.getItemCount()");
                                        if (mDataAdapter.getItemCount() > 0) {
                                            mDataAdapter.clear();
                                            mEmptyView.setVisibility(View.GONE);
                                        }
                                        LogU.Le("CourseFragment", mDataAdapter.getItemCount()+"mDataAdapter.getItemCount()");
                                    }
                                    mRecyclerView.setEmptyView(mEmptyView);
                                    tv_empty_content.setText("没有找到相关视频");
                                }
                                // Ends the header or footer loading state for every response that
                                // reached this callback.
                                mRecyclerView.refreshComplete(1);
                            }
                        });
    }
    /**
     * Sets the host window's alpha to bgAlpha, from 0.0 to 1.0, and adds FLAG_DIM_BEHIND. A value
     * of 1f makes the window opaque. It needs the fragment to be attached, because it goes through
     * getActivity().
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Type of the filter popup that was opened last. The EventBus handler uses it to decide which
     * filter an incoming selection belongs to.
     */
    private int mtype=0;//1：年级 2：册次 3：学科 4：版本

    /**
     * Fetches the option list for one filter type and shows it in a popup under the tapped bar. It
     * marks the current option, restyles the bar as open while the popup is shown and restores the
     * closed style on dismiss. A call is ignored when SystemUtil.isFastClick() returns false.
     */
    public void getSelectMuLuList(final RelativeLayout review, final int type) {
        if (!SystemUtil.isFastClick()) {
            return;
        }
        // mtype is set as soon as the request starts, so a selection event is filed under the bar
        // that was tapped last.
        mtype=type;
//        1：年级  2：层次 3：学科 4：版本
        Map<String, String> m=new HashMap<String,String>();
        m.put("uid", SharepUtils.getUserUSER_ID(getActivity()));
        m.put("key", SharepUtils.getUserUSER_KEY(getActivity()));
        m.put("type", ""+type);
        Map<String, String> mapHeader=new HashMap<String,String>();
        mapHeader.put("APP-Key","APP-Secret");
        mapHeader.put("APP-Secret","APP-Secret");
        String url= NetConfig.COURSE_COURSESELECTLIST;
        OkHttpUtils
                .get()
                .url(url)
                .params(m)
                .headers(mapHeader)
                .build()
                .execute(
                        new StringCallback() {
                            @Override
                            public void onError(
                                    Call call, Exception e, int id) {
                                ToastUtil.showShort(getActivity(),"网络连接失败,请稍后再试");
                                mRecyclerView.setEmptyView(mEmptyView);
                                tv_empty_content.setText("网络连接失败,请稍后再试");
                                mRecyclerView.refreshComplete(10);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Gson mGson = new Gson();
                                SelectBean bean = mGson .fromJson(response, SelectBean.class);
                                code=bean.getCode();
                                if (code == 2000) {
                                    ArrayList<SelectBean.DataBean> items = new ArrayList<SelectBean.DataBean>();
                                    List<SelectBean.DataBean> listdata = bean.getData();
                                    int size=listdata.size();
                                    // A new popup is created for every successful response and
                                    // replaces the reference to the previous one.
                                    mPopwindow = new CourseSelectPopWindow(getActivity(),listdata,1);
                                    //2确定位置
                                    if (Build.VERSION.SDK_INT < 24) {
                                        //7.0以下
                                        mPopwindow.showAsDropDown(review);
                                    } else if (Build.VERSION.SDK_INT == 24) {
                                        //7.0
                                        int[] a = new int[2];
                                        // On API 24 the popup is placed by hand at the bar's
                                        // window y plus its height. Example: a bar whose top is at
                                        // y 300 with height 88 puts the popup at y 388, at x 0.
                                        review.getLocationInWindow(a); //获取在当前窗口内的绝对坐标
                                        mPopwindow.showAtLocation(review, Gravity.NO_GRAVITY, 0, a[1]+review.getHeight());
                                    } else {
                                        //7.0以上
                                        mPopwindow.showAsDropDown(review, 0, 0);
                                    }
                                    //3有选中的设置选中
                                    if(type==1){
                                        // Flags the first option whose id equals the saved grade
                                        // id. When nothing is saved, entry 0 is flagged, so the
                                        // list must hold at least one entry. A saved id that
                                        // matches no option leaves every entry unflagged.
                                        if(StringUtils.isNotEmptypro(SharepUtils.getString_info(getActivity(),"course_grade"))){
                                            for (int i = 0; i < listdata.size(); i++) {
                                                if(listdata.get(i).getId().equals(SharepUtils.getString_info(getActivity(),"course_grade"))){
                                                    listdata.get(i).setType("1");
                                                    break;
                                                }
                                            }
                                        }else{
                                            listdata.get(0).setType("1");
                                        }
                                        // Switches the grade bar to its open style: up arrow, the
                                        // open background and the open text color.
                                        iv_course_grade.setImageDrawable(getResources().getDrawable(R.drawable.iv_home_course_up));
                                        re_course_grade.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_maincolor_solidf3f3f3);
                                        tv_course_grade.setTextColor(getActivity().getResources().getColor(R.color.course_item_open));
                                    }else if(type==2){
                                        // Same selection marking as for grade, keyed by the saved
                                        // ceci id.
                                        if(StringUtils.isNotEmptypro(SharepUtils.getString_info(getActivity(),"course_ceci"))){
                                            for (int i = 0; i < listdata.size(); i++) {
                                                if(listdata.get(i).getId().equals(SharepUtils.getString_info(getActivity(),"course_ceci"))){
                                                    listdata.get(i).setType("1");
                                                    break;
                                                }
                                            }
                                        }else{
                                            listdata.get(0).setType("1");
                                        }
                                        iv_course_ceci.setImageDrawable(getResources().getDrawable(R.drawable.iv_home_course_up));
                                        re_course_ceci.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_maincolor_solidf3f3f3);
                                        tv_course_ceci.setTextColor(getActivity().getResources().getColor(R.color.course_item_open));
                                    }else if(type==3){
                                        // Same selection marking as for grade, keyed by the saved
                                        // subject id stored under "course_xueke".
                                        if(StringUtils.isNotEmptypro(SharepUtils.getString_info(getActivity(),"course_xueke"))){
                                            for (int i = 0; i < listdata.size(); i++) {
                                                if(listdata.get(i).getId().equals(SharepUtils.getString_info(getActivity(),"course_xueke"))){
                                                    listdata.get(i).setType("1");
                                                    break;
                                                }
                                            }
                                        }else{
                                            listdata.get(0).setType("1");
                                        }
                                        iv_course_xueke.setImageDrawable(getResources().getDrawable(R.drawable.iv_home_course_up));
                                        re_course_xueke.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_maincolor_solidf3f3f3);
                                        tv_course_xueke.setTextColor(getActivity().getResources().getColor(R.color.course_item_open));
                                    }else if(type==4){
                                        // Same selection marking as for grade, keyed by the saved
                                        // edition id stored under "course_banben".
                                        if(StringUtils.isNotEmptypro(SharepUtils.getString_info(getActivity(),"course_banben"))){
                                            for (int i = 0; i < listdata.size(); i++) {
                                                if(listdata.get(i).getId().equals(SharepUtils.getString_info(getActivity(),"course_banben"))){
                                                    listdata.get(i).setType("1");
                                                    break;
                                                }
                                            }
                                        }else{
                                            listdata.get(0).setType("1");
                                        }
                                        iv_course_editon.setImageDrawable(getResources().getDrawable(R.drawable.iv_home_course_up));
                                        re_course_editon.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_maincolor_solidf3f3f3);
                                        tv_course_editon.setTextColor(getActivity().getResources().getColor(R.color.course_item_open));
                                    }
                                    //dismiss 监听
                                    mPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                        // The final parameter type captured here picks which bar
                                        // goes back to its closed style, whatever mtype holds by
                                        // the time the popup closes.
                                        @Override
                                        public void onDismiss() {
                                            //改变背景
                                            if(type==1) {
                                                iv_course_grade.setImageDrawable(getResources().getDrawable(R.drawable.iv_home_course_down));
                                                re_course_grade.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
                                                tv_course_grade.setTextColor(getActivity().getResources().getColor(R.color.maincolor_bg_white));
                                            }else if(type==2) {
                                                iv_course_ceci.setImageDrawable(getResources().getDrawable(R.drawable.iv_home_course_down));
                                                re_course_ceci.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
                                                tv_course_ceci.setTextColor(getActivity().getResources().getColor(R.color.maincolor_bg_white));
                                            }else if(type==3) {
                                                iv_course_xueke.setImageDrawable(getResources().getDrawable(R.drawable.iv_home_course_down));
                                                re_course_xueke.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
                                                tv_course_xueke.setTextColor(getActivity().getResources().getColor(R.color.maincolor_bg_white));
                                            }else if(type==4) {
                                                iv_course_editon.setImageDrawable(getResources().getDrawable(R.drawable.iv_home_course_down));
                                                re_course_editon.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
                                                tv_course_editon.setTextColor(getActivity().getResources().getColor(R.color.maincolor_bg_white));
                                            }
                                            // Restores full window opacity through the popup's own
                                            // backgroundAlpha helper.
                                            mPopwindow.backgroundAlpha(getActivity(), 1f);//恢复不透明
                                        }
                                    });
                                } else {
                                    //出错
                                }
                            }
                        });
    }



    /**
     * Runs on the main thread, and only MessageInfo type 1 is handled. The content field carries
     * the chosen option id, and filepath carries its display name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(final MessageInfo messageInfo) {
        if(messageInfo.getType()==1) {
            // The new selection always reloads from page 1, which clears the current list in the
            // response handler.
            page=1;
            LogU.Le("AAAAAAABBBBBBBBBBB", "222mtype:" + mtype);
            LogU.Le("AAAAAAABBBBBBBBBBB", "222getContent:" + messageInfo.getContent());
            LogU.Le("AAAAAAABBBBBBBBBBB", "222getFilepath:" + messageInfo.getFilepath());
            if(mtype==1){
                // setString_info takes the value first and the key last. The id and the label are
                // saved under the grade keys that onCreateView and ASendMessageValue read back.
                SharepUtils.setString_info(getActivity(), messageInfo.getContent(),"course_grade");
                SharepUtils.setString_info(getActivity(), messageInfo.getFilepath(),"course_grade_name");
                grade=messageInfo.getContent();
                // Choosing the "0" option shows the placeholder label again instead of the
                // option's name.
                if("0".equals(grade)){
                    tv_course_grade.setText("选年级");
                }else{
                    tv_course_grade.setText(messageInfo.getFilepath());
                }
            }else if (mtype==2){
                SharepUtils.setString_info(getActivity(), messageInfo.getContent(),"course_ceci");
                SharepUtils.setString_info(getActivity(), messageInfo.getFilepath(),"course_ceci_name");
                ceci=messageInfo.getContent();
                if("0".equals(ceci)){
                    tv_course_ceci.setText("选册次");
                }else{
                    tv_course_ceci.setText(messageInfo.getFilepath());
                }

            }else if (mtype==3){
                SharepUtils.setString_info(getActivity(), messageInfo.getContent(),"course_xueke");
                SharepUtils.setString_info(getActivity(), messageInfo.getFilepath(),"course_xueke_name");
                subject = messageInfo.getContent();
                if("0".equals(subject)){
                    tv_course_xueke.setText("选学科");
                }else{
                    tv_course_xueke.setText(messageInfo.getFilepath());
                }

            }else if (mtype == 4) {
                SharepUtils.setString_info(getActivity(), messageInfo.getContent(),"course_banben");
                SharepUtils.setString_info(getActivity(), messageInfo.getFilepath(),"course_banben_name");
                edition=messageInfo.getContent();
                if("0".equals(edition)){
                    tv_course_editon.setText("选版本");
                }else{
                    tv_course_editon.setText(messageInfo.getFilepath());
                }
            }
            // The reload uses the filter fields as updated just above.
            getVideoList(page);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, which mirrors the guarded registration in
        // onCreateView.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().removeStickyEvent(getActivity());
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Maps each filter bar's view id to a selection type: 1 for grade, 2 for ceci, 3 for subject
     * and 4 for edition. Clicks on any other id are ignored.
     */
    class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch(view.getId()) {
//                   1：年级  2：层次 3：学科 4：版本
                case R.id.re_course_grade:
                    getSelectMuLuList(re_course_grade,1);
                    break;
                case R.id.re_course_ceci:
                    getSelectMuLuList(re_course_ceci,2);
                    break;
                case R.id.re_course_xueke:
                    getSelectMuLuList(re_course_xueke,3);
                    break;
                case R.id.re_course_editon:
                    getSelectMuLuList(re_course_editon,4);
                    break;
                default:break;
            }
        }
    }
}
