/*
 * Lists the user's 学豆 history page by page in an LRecyclerView, and shows an empty view when the
 * first page has no entries. GetIntegral(false) from onCreate loads page 1 and keeps the parsed
 * bean in xuedouBeanAll. Each load-more increments page and calls GetIntegral(true), which appends
 * that page's entries to the same bean's list and hands the whole list to the adapter again.
 * Pull-to-refresh is disabled, so paging only moves forward. An exception while handling a page
 * marks the list as having no more.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.me.adapter.MyXuedouAdapter;
import com.jalririo.yingyudiandu.me.bean.XuedouBean;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.RecyclerViewCornerRadius;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的学豆
 */

public class MyXuedouActivity extends BaseActivity {

    private LRecyclerView list_mingxi;
    private MyXuedouAdapter mAdapter;
    /**
     * Page number sent with every request. It is incremented before each load-more request and put
     * back when that request fails.
     */
    private int page = 1;
    private View mEmptyView;
    /**
     * Holds every entry loaded so far, and load-more appends to its data list. It must therefore
     * be set by the first load before any load-more response is handled.
     */
    private XuedouBean xuedouBeanAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_xuedou);
        initView();
        GetIntegral(false);
    }

    private void initView() {
        TextView tv_my_jifen_title = findViewById(R.id.tv_home_title);
        ImageView iv_back = findViewById(R.id.iv_back);
        tv_my_jifen_title.setText("明细");
        iv_back.setOnClickListener(view -> finish());

        list_mingxi = findViewById(R.id.list_mingxi);
        list_mingxi.setLayoutManager(new LinearLayoutManager(this));
        RecyclerViewCornerRadius cornerRadius = new RecyclerViewCornerRadius(list_mingxi);
        cornerRadius.setCornerRadius(DisplayUtil.dip2px(mContext, 5));
        list_mingxi.addItemDecoration(cornerRadius);
        mAdapter = new MyXuedouAdapter(mContext);

        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        list_mingxi.setAdapter(lRecyclerViewAdapter);
        list_mingxi.setRefreshProgressStyle(23);
        list_mingxi.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        list_mingxi.setLoadingMoreProgressStyle(22);
        list_mingxi.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
        list_mingxi.setLoadMoreEnabled(true);

        // Only load-more paging is active; the refresh listener above has an empty body.
        list_mingxi.setPullRefreshEnabled(false);

        list_mingxi.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                GetIntegral(true);
            }
        });


        list_mingxi.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        list_mingxi.setFooterViewColor(R.color.colorAccent, R.color.text_999999, R.color.bg_content);
        list_mingxi.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        list_mingxi.refresh();  // 刷新

        mEmptyView = findViewById(R.id.xuedou_empty_view);
        TextView tv_content = findViewById(R.id.tv_empty_content);
        tv_content.setText("您还没有学豆记录");

    }

    /**
     * With isLoad false, the response replaces the whole list. With isLoad true, the response is
     * appended to xuedouBeanAll's list.
     */
    public void GetIntegral(boolean isLoad) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("page", page + "");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String url = NetConfig.USER_XUEDOULIST;

        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed load-more puts the page number back and lets the footer retry it.
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                        if (isLoad) {
                            page--;
                            // The retry increments page again, so it asks for the page that
                            // failed. For example, page 2 fails, page drops to 1, and reload
                            // requests page 2 again.
                            list_mingxi.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                                @Override
                                public void reload() {
                                    page++;
                                    GetIntegral(true);
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        List<XuedouBean.DataBean> dataList;

                        Gson gson = new Gson();
                        if (isLoad) {
                            try {
                                XuedouBean xuedouBean = gson.fromJson(response, XuedouBean.class);
                                dataList = xuedouBean.getData();
                                // Gson gives a List field an ArrayList, so a page without data
                                // makes addAll throw. The catch then marks the list as ended.
                                xuedouBeanAll.getData().addAll(dataList);
                                mAdapter.setDataList(xuedouBeanAll.getData());
                                // Load-more stays enabled after any page that appends without
                                // error, including a page with zero entries.
                                list_mingxi.setNoMore(false);
                            } catch (Exception e) {
                                list_mingxi.setNoMore(true);
                            }
                        } else {
                            xuedouBeanAll = gson.fromJson(response, XuedouBean.class);
                            // A missing or empty first page shows the empty view and leaves the
                            // adapter untouched.
                            if (xuedouBeanAll.getData() == null || xuedouBeanAll.getData().size() == 0) {
                                mEmptyView.setVisibility(View.VISIBLE);
                            } else {
                                try {
                                    mAdapter.setDataList(xuedouBeanAll.getData());
                                    mEmptyView.setVisibility(View.GONE);
                                    list_mingxi.setNoMore(false);
                                } catch (Exception e) {
                                    list_mingxi.setNoMore(true);
                                }
                            }
                        }
                    }
                });
    }
}
