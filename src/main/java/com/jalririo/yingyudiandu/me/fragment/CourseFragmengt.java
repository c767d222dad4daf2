/*
 * Shows the user's purchased courses in a two-column pull-to-refresh list, and tapping an item
 * opens that course's cover screen. Each refresh clears the adapter, resets to page 1 and calls
 * userCourseType. The request's callback appends the rows, stores the response code and row count,
 * and decides whether load-more stays enabled. The load-more listener reads those same two fields,
 * so a further page is asked for only after a full page came back with code 2000. A 2099 reply
 * sets is_Login, so the next onStart reloads from page 1. onResume and onPause bracket the page
 * for MobclickAgent tracking.
 */
package com.jalririo.yingyudiandu.me.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.course.ui.CourseCoverActivity;
import com.jalririo.yingyudiandu.me.adapter.BuyCourseAdapter;
import com.jalririo.yingyudiandu.me.bean.BuyCourseBean;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CourseFragmengt extends Fragment {
    protected static final String TAG = "CourseFragmengt";

    private View parentView;
    private Toolbar toolbar;
    private TextView tv_home_title;
    /**
     * Set to true only by a 2099 reply, and cleared again in onStart. It starts as false rather
     * than null, so the unboxing check in onStart cannot fail.
     */
    private Boolean is_Login = false;
    private LRecyclerView mRecyclerView = null;
    private BuyCourseAdapter mDataAdapter = null;
    /**
     * Page number of the latest request. It goes back to 1 on every refresh and rises by one per
     * load-more.
     */
    private int page = 1;
    /**
     * Code of the last reply. It is not changed by onError. Its start value of 1 makes a load-more
     * before any reply fall through to setNoMore.
     */
    private int code = 1;
    private String type = "3";
    /**
     * Size of the last page received, not a running total. It is overwritten on each 2000 reply.
     */
    private int mCurrentCounter = 0;
    private View mEmptyView;
    private TextView tv_empty_content;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    public CourseFragmengt() {

    }

    @Override
    public void onStart() {
        super.onStart();
        LogU.Le(TAG, "hidden=" + "4444444444");
        // onCreateView runs before onStart, so the views and adapters used here already exist.
        // This repeats the refresh reset to reload after the 2099 path.
        if (is_Login) {
            is_Login = false;
            page = 1;
            mRecyclerView.setLoadMoreEnabled(false);
            mDataAdapter.clear();
            mLRecyclerViewAdapter.notifyDataSetChanged();
            mCurrentCounter = 0;
            mEmptyView.setVisibility(View.GONE);
            userCourseType(page);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.activity_me_buy_course, container, false);
        // Must follow the inflate, because initView reads parentView.
        initView();
        mRecyclerView = parentView.findViewById(R.id.list);
        tv_empty_content = parentView.findViewById(R.id.tv_empty_content);
        mDataAdapter = new BuyCourseAdapter(getActivity());
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        final DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.background_login)
                .build();
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Load-more stays off until a page with at least 16 rows arrives. Clearing and
                // notifying before the request removes the stale rows at once.
                mRecyclerView.setLoadMoreEnabled(false);
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                mCurrentCounter = 0;
                mEmptyView.setVisibility(View.GONE);
                userCourseType(page);
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: page 1 returned 16 rows with code 2000, so page becomes 2 and is
                // fetched. Had it returned 9 rows, or a non-2000 code, the footer switches to its
                // no-more state.
                if (code == 2000 && mCurrentCounter == 16) {
                    page = page + 1;
                    userCourseType(page);
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        // The three footer texts are for loading, end of list and network failure (tap to retry).
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
            }
        });
        // Starts the first load through the refresh listener, so that listener must already be
        // set.
        mRecyclerView.refresh();
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BuyCourseBean.DataBean buyCourseBean = mDataAdapter.getDataList().get(position);
                // The screen opens only when Util.isFastClick returns true. The course id travels
                // as the "vid" extra.
                if (Util.isFastClick()) {
                    Intent intent = new Intent(getActivity(), CourseCoverActivity.class);
                    Bundle bb = new Bundle();
                    bb.putString("vid", buyCourseBean.getId());
                    intent.putExtras(bb);
                    startActivity(intent);
                }
            }
        });
        return parentView;
    }

    private void initView() {
        mEmptyView = parentView.findViewById(R.id.empty_view);
    }

    //获取已购买的课程
    public void userCourseType(final int currentPage) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(getActivity()));
        params.put("key", SharepUtils.getUserUSER_KEY(getActivity()));
        params.put("page", currentPage + "");
        HashMap<String, String> herder = new HashMap<>();
        herder.put("APP-Key", "APP-Secret");
        herder.put("APP-Secret", "APP-Secret");
        String url = NetConfig.MAIN_COURSELIST_BUYFREEVIDEOTYPE;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(herder)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the toast is guarded against a detached fragment; the view calls
                        // after it are not.
                        if (getActivity() != null) {
                            ToastUtil.showShort(getActivity().getApplicationContext(), "网络连接失败,请稍后再试");
                        }
                        mRecyclerView.setEmptyView(mEmptyView);
                        tv_empty_content.setText("网络连接失败,请稍后再试");
                        mRecyclerView.refreshComplete(10);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        BuyCourseBean bean = new Gson().fromJson(response, BuyCourseBean.class);
                        // list and i start empty and zero, so the non-2000 branches report zero
                        // rows to refreshComplete.
                        List<BuyCourseBean.DataBean> list = new ArrayList<>();
                        code = bean.getCode();
                        int i = 0;
                        if (code == 2000) {
                            list = bean.getData();
                            i = list.size();
                            mCurrentCounter = i;
                            mDataAdapter.addAll(list);

                            // Enables paging at 16 or more rows, but the load-more listener asks
                            // for exactly 16.
                            if (mCurrentCounter >= 16) {
                                mRecyclerView.setLoadMoreEnabled(true);
                            }
                            mEmptyView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        } else if (code == 2099) {
                            // Keeps the current rows, marks a reload for onStart, then hands off
                            // to HttpUtils.AgainLogin.
                            is_Login = true;
                            HttpUtils.AgainLogin();
                        } else {
                            // Any other code shows the empty view with the message that no videos
                            // have been bought.
                            mRecyclerView.setEmptyView(mEmptyView);
                            tv_empty_content.setText("您还没有购买视频");
                        }
                        // Ends the refresh or load-more indicator, passing the number of rows just
                        // added.
                        mRecyclerView.refreshComplete(i);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("课程的购买记录");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("课程的购买记录");
    }

}
