/*
 * Shows the signed-in user's purchased point-read books as a paged grid with pull-to-refresh and
 * load-more. initView wires the LRecyclerView, its wrapper adapter and the listeners, then calls
 * refresh(), so the refresh listener resets state and requests page 1 through userCourseType. Each
 * response does one of three things: it appends a page, it sends codes 2099, 1001 and 1002 to a
 * login dialog, or it shows the server message in the empty view. The fields page, code and
 * mCurrentCounter are shared by the response callback and the load-more listener, which use them
 * to decide whether another page is fetched. A login started from the dialog returns through
 * onActivityResult, which reloads from page 1.
 */
package com.jalririo.yingyudiandu.me.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.TongjiBean;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.adapter.BuyVasAdapter;
import com.jalririo.yingyudiandu.me.bean.BuyVasBean;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.handwrite.util.SystemUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DianduVasFragment extends Fragment{
    /**
     * Book id of the item clicked most recently. It is written into the statistics record and
     * passed to the activity that opens.
     */
    private String bid;
    /**
     * Wraps buyDiandubookAdapter for the LRecyclerView, so change notifications go through this
     * wrapper rather than the inner adapter.
     */
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    private LRecyclerView mRecyclerView;
    private View mEmptyView;
    private TextView tv_empty_content;
    private Dialog mDialog;

    private BuyVasAdapter buyDiandubookAdapter;
    /**
     * 1-based index of the page requested last. It is reset to 1 on refresh and advanced by
     * load-more.
     */
    private int page=1;
    /**
     * Code of the last response. It starts at 1, so a load-more that happens before any response
     * reaches setNoMore.
     */
    private int code=1;
    /**
     * Item count of the latest page only, not the running total. Exactly 16 means another page may
     * exist.
     */
    private int mCurrentCounter = 0;

    public DianduVasFragment() {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.fragment_diandu_book, container, false);
        initView(view);
        return view;
    }

    /**
     * Fetches one page of purchases with type "5", sending the stored user id and key as query
     * parameters plus fixed app headers. The parameter shadows the page field, so the callbacks
     * compare the two to tell whether this request is still the latest page.
     */
    public void userCourseType(final int page) {
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("uid", SharepUtils.getUserUSER_ID(getActivity()));
        mParams.put("key", SharepUtils.getUserUSER_KEY(getActivity()));
        mParams.put("page", page + "");
        mParams.put("type", "5");
        Map<String, String> mHeaderParams = new HashMap<String, String>();
        mHeaderParams.put("APP-Key", "APP-Secret");
        mHeaderParams.put("APP-Secret", "APP-Secret");
        String url = NetConfig.DIANDU_JIKAO_BUYLIST;
        ((GetBuilder) OkHttpUtils.get().url(url)).params(mParams).headers(mHeaderParams).build().execute(new StringCallback() {


            @Override
            public void onError(Call call, Exception e, int id) {
                if (getActivity() != null) {
                    ToastUtil.showShort(getActivity().getApplicationContext(),
                            "网络连接失败,请稍后再试");
                }
                // Steps the page index back so the next load-more asks for this page again.
                if (page > 1 && DianduVasFragment.this.page == page) {
                    DianduVasFragment.this.page = page - 1;
                }
                mRecyclerView.refreshComplete(10);
            }

            @Override
            public void onResponse(String response, int id) {

                // Gson maps the body onto BuyVasBean. The non-success branches leave size at 0, so
                // refreshComplete below reports an empty page.
                BuyVasBean bean = new Gson().fromJson(response, BuyVasBean.class);
                code = bean.getCode();
                int size = 0;
                if (code == 2000) {
                    List<BuyVasBean.DataBean> data = bean.getData();
                    size = data.size();
                    mCurrentCounter = size;
                    buyDiandubookAdapter.addAll(data);
                    // A page of 16 or more items turns load-more on. For example, page 1 with 16
                    // items enables it and the next pull-up asks for page 2, while 9 items leave
                    // it off.
                    if (mCurrentCounter >= 16) {
                        mRecyclerView.setLoadMoreEnabled(true);
                    }
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else if (code == 2099) {
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog("检测到账号在其他设备登录，请重新登录");
                } else
                    if (code == 1001 || code == 1002) {
                    showExitLoginDialog("请先登录");
                } else {
                    // Any other code shows the empty view, with the server's message, in place of
                    // the list.
                    mRecyclerView.setEmptyView(mEmptyView);
                    tv_empty_content.setText(bean.getMsg());

                }
                mRecyclerView.refreshComplete(size);

            }
        });
    }

    private void initView(View view) {
        mEmptyView = view.findViewById(R.id.empty_view);
        tv_empty_content = view.findViewById(R.id.tv_empty_content);
        mRecyclerView = view.findViewById(R.id.diandubook_list);
        buyDiandubookAdapter = new BuyVasAdapter(getActivity());
        lRecyclerViewAdapter = new LRecyclerViewAdapter(buyDiandubookAdapter);

        // Tablets get five columns; other devices get three.
        if (SystemUtil.isTablet(getActivity())) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));

        } else {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        }
        mRecyclerView.setAdapter(lRecyclerViewAdapter);

        //设置头部加载样式
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        //设置底部加载样式
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        mRecyclerView.setOnNetWorkErrorListener(() -> {
        });
        //下拉刷新
        mRecyclerView.setOnRefreshListener(() -> {
            page = 1;
            mRecyclerView.setLoadMoreEnabled(false);
            buyDiandubookAdapter.clear();
            lRecyclerViewAdapter.notifyDataSetChanged();
            mCurrentCounter = 0;
            userCourseType(page);

        });

        //上拉加载更多,获取下一页
        mRecyclerView.setOnLoadMoreListener(() -> {
            if (code == 2000 && mCurrentCounter == 16) {
                userCourseType(++page);
            } else {
                mRecyclerView.setNoMore(true);
            }
        });

        //设置Item点击事件

        lRecyclerViewAdapter.setOnItemClickListener((view1, i) -> {
            // Acts only when SystemUtil.isFastClick returns true for this position. It then writes
            // a statistics record with the book id and opens the unit-selection screen for that
            // book.
            if (com.jalririo.yingyudiandu.utils.SystemUtil.isFastClick(i)) {
                bid = buyDiandubookAdapter.getDataList().get(i).getBook_id();
                TongjiBean tongjiBean = TongjiBean.Companion.getInstance("2", "", bid, "");
                JsonFileUtils.createJson(getActivity(),tongjiBean);
                Intent intent = new Intent(getActivity(), ReadingSelectUnitActivity.class);
                intent.putExtra("bid",bid);
                startActivity(intent);

            }
        });


        // Starts the first load through the refresh listener above, which is why every listener is
        // set before this call.
        mRecyclerView.refresh();


    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the login screen started in showExitLoginDialog. Result 1
        // repeats the refresh steps; any other result closes the hosting activity.
        if (requestCode == 1) {
            if (resultCode == 1) {
                // 更新适配器
                page = 1;
                mRecyclerView.setLoadMoreEnabled(false);
                buyDiandubookAdapter.clear();
                lRecyclerViewAdapter.notifyDataSetChanged();
                mCurrentCounter = 0;
                userCourseType(page);

            } else {
                getActivity().finish();

            }
        }
    }

    /**
     * Shows a non-cancelable login prompt with the given message. The "去登录" button opens the login
     * screen for a result with request code 1 and both extras set to "1", and the cancel button
     * closes the hosting activity.
     */
    private void showExitLoginDialog(String content) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_sure_aler_tv1, content)
                .show();
        alertDialog.setCancelable(false);
        alertDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(getActivity(), LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
            alertDialog.dismiss();
        });
        alertDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            alertDialog.dismiss();
            getActivity().finish();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause uses the same label, so the analytics page start and end pair up.
        MobclickAgent.onPageStart("点读书的购买记录");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("点读书的购买记录");
    }

}
