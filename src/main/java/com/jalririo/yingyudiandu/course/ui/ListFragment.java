/*
 * Shows a list of entries fetched page by page with GET requests to
 * NetConfig.COURSE_COURSEDIRECTORY and appended to a CourseCoverAdapter inside an LRecyclerView.
 * The page and code fields are shared by the load-more listener, the EventBus handler and the
 * response callback, and a further page is requested only while the last response code was 2000.
 * Tapping an entry opens PlayActivity when the entry is a trial, is_buy is "0" or GetSVipInfo
 * approves, after login, click and network checks. EventBus messages of type 13 replace the
 * purchase flag held by the adapter.
 */
package com.jalririo.yingyudiandu.course.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.aliyun.vodplayerview.utils.NetWatchdog;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.course.adapter.CourseCoverAdapter;
import com.jalririo.yingyudiandu.course.bean.CourseVideoListInfoBean;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListFragment extends Fragment  {
    private View mEmptyView;
    private LRecyclerView mRecyclerView = null;
    private CourseCoverAdapter mDataAdapter = null;

    /**
     * Current page number; raised before each further request and lowered again when that request
     * fails, so it tracks the last page asked for.
     */
    private int page=1;
    /**
     * Last response code; it starts at 1, not 2000, so a load-more or a "0" message before the
     * first success only marks the list as ended.
     */
    private int code=1;
    private TextView tv_empty_content;
    /**
     * Both defaults are replaced in onCreateView, from the "vid" argument and from
     * CourseCoverActivity.is_buy_1.
     */
    private String video_type="3";
    private String is_buy="1";

    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    /**
     * Handed to the adapter and forwarded to PlayActivity; bookid is also sent as book_id on every
     * request.
     */
    private int knowledgeShow;
    private int practiceShow;
    private String bookid;

    /**
     * Takes constructor arguments; the system rebuilds this fragment with the no-argument
     * constructor, and the three values come back from the saved state.
     */
    public ListFragment(int knowledgeShow, int practiceShow, String bookid){
        this.knowledgeShow = knowledgeShow;
        this.practiceShow = practiceShow;
        this.bookid = bookid;
    }

    public ListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null on first creation, when the constructor values stand; on recreation getInt gives 0
        // for a missing key.
        if (savedInstanceState != null) {
            knowledgeShow = savedInstanceState.getInt("knowledgeShow");
            practiceShow = savedInstanceState.getInt("practiceShow");
            bookid = savedInstanceState.getString("bookid");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("knowledgeShow", knowledgeShow);
        outState.putInt("practiceShow", practiceShow);
        outState.putString("bookid", bookid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.list_fragment, container, false);

        // getArguments() must be set with a "vid" string, or this line throws a
        // NullPointerException; the value is sent as cid on every request.
        video_type = getArguments().getString("vid");
        // Read from a static field each time the view is built; later changes arrive only through
        // type-13 events.
        is_buy = CourseCoverActivity.is_buy_1;

        mEmptyView =(View) rootView.findViewById(R.id.empty_view);
        mRecyclerView = (LRecyclerView) rootView.findViewById(R.id.list);
        tv_empty_content=(TextView) rootView.findViewById(R.id.tv_empty_content);

        // Unregistering happens only in onDestroy, so the view can be rebuilt while still
        // registered, and EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }

        // The adapter receives is_buy here; later changes must be pushed with setMis_buy, as
        // MessageEventBus does.
        mDataAdapter = new CourseCoverAdapter(getActivity(),is_buy,knowledgeShow,practiceShow);

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);

        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        LogU.Le("okhttpurl","1111111111");
        // Loads the current page, which is 1 when the fragment is new; later pages come from the
        // load-more listener.
        userCourseType(page,video_type);

        mRecyclerView.setLoadMoreEnabled(true);//是否开启上拉加载功能
        mRecyclerView.setPullRefreshEnabled(false);//是否开启下拉刷新功能
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: page 1 answers 2000, so reaching the end requests page 2; if the last
                // answer was any other code, the list is only marked as having no more.
                if (code==2000){
                    page++;
                    LogU.Le("okhttpurl","222222222p"+page);
                    userCourseType(page,video_type);
                }else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");

        mRecyclerView.refresh();
        // Clicks are set on the wrapping adapter, and position is used directly as an index into
        // the inner adapter's data list.
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final CourseVideoListInfoBean.DataBean dataBean = mDataAdapter.getDataList().get(position);
                // Without login, only a course_login value of "1" is stored through SharepUtils;
                // nothing else happens on the tap.
                if (Util.IsLogin(getActivity())){
                    if (SystemUtil.isFastClick()){
                        //试看课程 || is_buy 为0 || 是VIP
                        if (dataBean.getTry_watch()==1||"0".equals(is_buy)||GetSVipInfo.judgeSVipInfo(getActivity())){
                            if (NetWatchdog.hasNet(getActivity())) {
                                if (Util.IsLogin(getActivity())) {
                                    // PlayActivity receives the entry id as cid, its title and
                                    // both display flags.
                                    Bundle bundle = new Bundle();
                                    Intent intent = new Intent(getActivity(), PlayActivity.class);
                                    bundle.putString("cid", dataBean.getId());
                                    bundle.putString("title", dataBean.getTitle());
                                    bundle.putInt("knowledgeShow",knowledgeShow);
                                    bundle.putInt("practiceShow",practiceShow);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            }else {
                                ToastUtil.showShort(getActivity(),"网络已断开，请检查网络连接！");
                            }
                        }else {
                            ToastUtil.showShort(getActivity(),"请先购买视频");
                        }
                    }
                }else {
                    SharepUtils.setString_info(getActivity(), "1", "course_login");
                }
            }
        });
        return rootView;
    }
    /**
     * Runs on the main thread, and its two checks are independent: an event of type 13 with
     * content "0" both requests the next page and sets is_buy to "0".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageInfo info) {
        String buy_code_info = info.getContent();
        if ("0".equals(buy_code_info)){
            if (code==2000){
                page++;
                LogU.Le("okhttpurl","33333p"+page);
                userCourseType(page,video_type);
            }else {
                mRecyclerView.setNoMore(true);
            }
        }

        if (info.getType() == 13) {
            is_buy=info.getContent();
            mDataAdapter.setMis_buy(is_buy);
            // Ends the list's refresh state with a count of 1, then all rows are redrawn with the
            // new flag.
            mRecyclerView.refreshComplete(1);
            mLRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches one directory page; the parameter shadows the video_type field, and a failed later page
     * steps the page field back.
     */
    public void userCourseType(final int page, String video_type) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(getActivity()) + "");
        params.put("key", SharepUtils.getUserUSER_KEY(getActivity()));

        //课程id
        params.put("cid", video_type);
        params.put("book_id", bookid);
        params.put("page", page+"");
        String url = NetConfig.COURSE_COURSEDIRECTORY;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(url);

        getBuilder.params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // page here is the requested page, not the field; example: page 3 fails, the field
                // becomes 2 and the next load-more asks for 3 again, while a failed page 1 leaves
                // the field at 1.
                if (page > 1) {
                    ListFragment.this.page = page - 1;
                }
                mRecyclerView.refreshComplete(0);
                ToastUtil.showShort(MyApplication.getContext(),"网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                CourseVideoListInfoBean bean = new Gson().fromJson(response, CourseVideoListInfoBean.class);
                // Stored for the load-more listener and MessageEventBus, which request more pages
                // only while it is 2000.
                code=bean.getCode();
                List<CourseVideoListInfoBean.DataBean> DataBeans=null;
                int size = 0;
                if (code==2000){
                    DataBeans=new ArrayList<>();
                    DataBeans = bean.getData();
                    size = DataBeans.size();
                    // Rows are appended, never cleared, so pages pile up in the order their
                    // responses arrive.
                    mDataAdapter.addAll(DataBeans);

                    mEmptyView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }else if (code==2099){
                    // Code 2099 calls HttpUtils.AgainLogin and closes the host activity;
                    // getActivity() is null once the fragment is detached.
                    HttpUtils.AgainLogin();
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }else {
                    // Any other code sets the empty view and its text; only for pages after the
                    // first is the list also marked as ended.
                    if (page>1){
                        mRecyclerView.setNoMore(true);
                    }

                    mRecyclerView.setEmptyView(mEmptyView);
                    tv_empty_content.setText("内容正在制作中");
                }
                // size is 0 for every code except 2000, where it is the number of rows just added.
                mRecyclerView.refreshComplete(size);
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().removeStickyEvent(getActivity());
            EventBus.getDefault().unregister(this);
        }
    }
}
