/*
 * Lists the user's purchased read-along books in a grid with pull-to-refresh and paging. The grid
 * has five columns on tablets and three otherwise. A tap routes to one of three reader screens,
 * chosen by the book's owns_type and fstatus. Paging works through shared fields: onRefresh resets
 * page and the adapter and calls userCourseType, whose callback stores code and the row count that
 * the load-more listener checks. Codes 2099, 1001 and 1002 open a login dialog. Its result comes
 * back in onActivityResult, which reloads from page 1 or finishes the host activity. Each branch
 * that opens a book first writes a statistics record via JsonFileUtils.createJson.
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
import com.jalririo.yingyudiandu.englishreadingaliyun.activity.ReadingALiYunContentActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.adapter.BuyDiandubookAdapter;
import com.jalririo.yingyudiandu.me.bean.BuyBookBean;
import com.jalririo.yingyudiandu.module.x5webview.X5ALiActivity;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.handwrite.util.SystemUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DianduBookFragment extends Fragment {
    private LRecyclerView mRecyclerView;
    private View mEmptyView;
    private TextView tv_empty_content;
    private BuyDiandubookAdapter buyDiandubookAdapter;
    private int page = 1;
    /**
     * Code of the last reply. It keeps its old value when onError runs. Its start value of 1 makes
     * an early load-more go to setNoMore.
     */
    private int code = 1;
    /**
     * Row count of the last page received, not a total. It is overwritten on each 2000 reply.
     */
    private int mCurrentCounter = 0;
    private Dialog mDialog;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Book id of the last tapped item. The click listener sets it before getIntent reads it.
     */
    private String bid;

    public DianduBookFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_diandu_book, container, false);
        initView(view);
        return view;
    }

    /**
     * Sends a GET with uid and key from SharepUtils and the page as a string. The callback appends
     * rows or routes the user to log in.
     */
    public void userCourseType(final int currentPage) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(getActivity()));
        params.put("key", SharepUtils.getUserUSER_KEY(getActivity()));
        params.put("page", currentPage + "");
        HashMap<String, String> herder = new HashMap<>();
        herder.put("APP-Key", "APP-Secret");
        herder.put("APP-Secret", "APP-Secret");
        String url = NetConfig.DIANDU_MYBUYBOOKS;
        OkHttpUtils
            .get()
            .url(url)
            .params(params)
            .headers(herder)
            .build()
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A detached fragment returns early, so refreshComplete is skipped in that
                    // case.
                    if (getActivity() == null) {
                        return;
                    }
                    ToastUtil.showShort(getActivity().getApplicationContext(), "网络连接失败,请稍后再试");
                    mRecyclerView.refreshComplete(10);
                }

                @Override
                public void onResponse(String response, int id) {
                    BuyBookBean bean = new Gson().fromJson(response, BuyBookBean.class);
                    // Failure codes are stored too, so a later load-more ends in setNoMore.
                    code = bean.getCode();
                    int i = 0;
                    if (code == 2000) {
                        List<BuyBookBean.DataBean> list = bean.getData();
                        i = list.size();
                        mCurrentCounter = i;
                        buyDiandubookAdapter.addAll(list);
                        // Paging turns on at 16 or more rows; the load-more listener then requires
                        // exactly 16.
                        if (mCurrentCounter >= 16) {
                            mRecyclerView.setLoadMoreEnabled(true);
                        }
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else if (code == 2099) {
                        // After HttpUtils.AgainLogin2, the dialog says the account was logged in
                        // on another device and asks to log in again.
                        HttpUtils.AgainLogin2();
                        showExitLoginDialog("检测到账号在其他设备登录，请重新登录");
                    } else if (code == 1001 || code == 1002) {
                        showExitLoginDialog("请先登录");
                    } else {
                        // Other codes show the server's msg in the empty view.
                        mRecyclerView.setEmptyView(mEmptyView);
                        tv_empty_content.setText(bean.getMsg());
                    }
                    // i stays 0 except on 2000, so the indicator is told how many rows were added.
                    mRecyclerView.refreshComplete(i);
                }
            });
    }

    private void initView(View view) {
        mEmptyView = view.findViewById(R.id.empty_view);
        tv_empty_content = view.findViewById(R.id.tv_empty_content);
        mRecyclerView = view.findViewById(R.id.diandubook_list);
        buyDiandubookAdapter = new BuyDiandubookAdapter(getActivity());
        lRecyclerViewAdapter = new LRecyclerViewAdapter(buyDiandubookAdapter);
        // Tablet detection uses the handwrite.util SystemUtil imported above.
        if (SystemUtil.isTablet(getActivity())) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        } else {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }
        mRecyclerView.setAdapter(lRecyclerViewAdapter);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        mRecyclerView.setOnNetWorkErrorListener(() -> {});
        mRecyclerView.setOnRefreshListener(() -> {
            // Same reset as onActivityResult. Unlike the course list, it leaves the empty view's
            // visibility alone.
            page = 1;
            mRecyclerView.setLoadMoreEnabled(false);
            buyDiandubookAdapter.clear();
            lRecyclerViewAdapter.notifyDataSetChanged();
            mCurrentCounter = 0;
            userCourseType(page);
        });
        mRecyclerView.setOnLoadMoreListener(() -> {
            // Example: the last page had 16 rows and code 2000, so page 2 is fetched. Fifteen
            // rows, or any other code, ends paging.
            if (code == 2000 && mCurrentCounter == 16) {
                page = page + 1;
                userCourseType(page);
            } else {
                mRecyclerView.setNoMore(true);
            }
        });
        lRecyclerViewAdapter.setOnItemClickListener((view1, i) -> {
            // Written with its full name because the imported SystemUtil is a different class.
            // Taps go ahead only when isFastClick(i) returns true.
            if(com.jalririo.yingyudiandu.utils.SystemUtil.isFastClick(i)) {
                bid = buyDiandubookAdapter.getDataList().get(i).getBookid();
                BuyBookBean.DataBean buyBookBean = buyDiandubookAdapter.getDataList().get(i);
                // owns_type "1" opens X5ALiActivity through getIntent. "2" does nothing. Any other
                // value opens a reader chosen by fstatus.
                if ("1".equals(buyBookBean.getOwns_type())) {//免费课程
                    //阿里的课本
                    Intent intent = getIntent(buyBookBean);
                    JsonFileUtils.createJson(getActivity(), TongjiBean.Companion.getInstance("2", "", bid, ""));
                    getActivity().startActivity(intent);
                } else if ("2".equals(buyBookBean.getOwns_type())) {//体验课程，不能读

                } else { //购买课程，可以读
                    if ("1".equals(buyBookBean.getFstatus())) { //1表示阿里的
                        //阿里云课本
                        Intent intent = new Intent(getActivity(), ReadingALiYunContentActivity.class);
                        JsonFileUtils.createJson(getActivity(), TongjiBean.Companion.getInstance("2", "", bid, ""));
                        intent.putExtra("bid",bid);
                        startActivity(intent);
                    } else {
                        JsonFileUtils.createJson(getActivity(), TongjiBean.Companion.getInstance("2", "", bid, ""));
                        Intent intent = new Intent(getActivity(),
                                ReadingSelectUnitActivity.class);
                        // The grade_name extra is the grade name joined directly to ceci_name.
                        intent.putExtra("grade_name",
                                buyBookBean.getGrade_name() + buyBookBean.getCeci_name());
                        intent.putExtra("book_name", buyBookBean.getEdition_name());
                        intent.putExtra("bid",bid);
                        intent.putExtra("is_no_img", buyBookBean.getIs_no_img());
                        startActivity(intent);
                    }
                }
            }
        });
        // Runs last so that the refresh listener already exists for the first load.
        mRecyclerView.refresh();
    }

    /**
     * Reads the bid field, so it must be called after bid is set. The title joins grade, ceci,
     * edition and subject names with no separator.
     */
    private Intent getIntent(BuyBookBean.DataBean buyBookBean) {
        Intent intent = new Intent(getActivity(), X5ALiActivity.class);
        intent.putExtra("owns_id", buyBookBean.getOwns_id());
        intent.putExtra("bid", bid);
        Bundle bundle = new Bundle();
        bundle.putString("URL",
                buyBookBean.getAli_book_url());
        bundle.putString("title",
                buyBookBean.getGrade_name()+buyBookBean.getCeci_name()+buyBookBean.getEdition_name()+buyBookBean.getSubject_name());
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the login screen started from showExitLoginDialog. Result 1 reloads from
        // page 1; any other result finishes the host activity.
        if (requestCode == 1) {
            if (resultCode == 1) {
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
     * The dialog is made non-cancelable so the user must pick one of its two buttons. "去登录" starts
     * login for request 1 with isfinish and is_need_resfresh set to "1". Cancel dismisses the
     * dialog and finishes the host activity.
     */
    private void showExitLoginDialog(String str) {
        final AlertDialog dialog =
            new AlertDialog.Builder(getActivity())
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_sure_aler_tv1, str)
                .show();
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, (view) -> {
            Intent intent = new Intent(getActivity(), LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, (view) -> {
            dialog.dismiss();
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
        // The page name must match the one passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("点读书的购买记录");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("点读书的购买记录");
    }
}
