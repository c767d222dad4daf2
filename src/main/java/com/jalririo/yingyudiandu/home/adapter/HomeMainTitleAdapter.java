/*
 * Binds each row of the home list: a title, a divider, a delete/done toggle, a "more" link and an
 * inner LRecyclerView whose grid and child adapter depend on the row's kind (2 to 6). Kinds 3 and
 * 2 use MainInfoAdapter instances held in mDataAdapter1 and mDataAdapter2. Their delete callbacks
 * go through getDelete, which either removes at once or first sends a delete request, and then
 * initItemView drops the child from the adapter, from the section list and from the locally saved
 * list. Kinds 4, 5 and 6 show tool, course and shop grids, and kinds 5 and 6 open activities on
 * click. Binding and deletion share mDataList and the two adapter fields.
 */
package com.jalririo.yingyudiandu.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.course.ui.CourseCoverActivity;
import com.jalririo.yingyudiandu.home.CourseMainActivity;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.home.bean.HomeUri;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.galvirex.upload.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HomeMainTitleAdapter extends ListBaseAdapter<HomeUri.DataBean> {

    /**
     * Outer list passed in by the caller; it is only touched to raise its item view cache size to
     * 20 when a delete toggle is pressed.
     */
    private final LRecyclerView mLRecyclerView;
    /**
     * Reassigned on every kind-3 bind and on every toggle click in a kind-3 row; getDelete with
     * kind 0 passes whichever instance it holds at that moment to initItemView.
     */
    private MainInfoAdapter mDataAdapter1;
    /**
     * Same role as mDataAdapter1 but for kind-2 rows, chosen when getDelete runs with kind 1.
     */
    private MainInfoAdapter mDataAdapter2;

    public HomeMainTitleAdapter(Context context, LRecyclerView mLRecyclerView) {
        super(context);
        this.mLRecyclerView = mLRecyclerView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_home_title_r;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        TextView info_text = holder.getView(R.id.info_text);
        LRecyclerView recyclerView = holder.getView(R.id.recyclerview_inner);
        final LinearLayout li_home_divider = holder.getView(R.id.li_home_divider);
        TextView info_text_delete = holder.getView(R.id.info_text_delete);
        TextView info_text_more = holder.getView(R.id.info_text_more);

        HomeUri.DataBean mDataBean = mDataList.get(position);

        info_text_delete.setText("删除");
        info_text.setText(mDataBean.getTitle());
        // Hidden by default because rows are recycled across kinds; only the kind 5 and 6 branches
        // make it visible again.
        info_text_more.setVisibility(View.GONE);



        // Kind 3 uses a 5-column grid on tablets and a 3-column grid on phones, and shows the
        // delete toggle.
        if (3 == mDataBean.getKind()) {

            if (SystemUtil.isTablet(mContext)) {
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            }

            info_text_delete.setVisibility(View.VISIBLE);

            mDataAdapter1 = new MainInfoAdapter(mContext, mDataList.get(position).getList(),mDataList.get(position).getKind());
            LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter1);
            recyclerView.setAdapter(mLRecyclerViewAdapter);

            // Within kind 3, the divider is hidden only for the row at position 0.
            if (position == 0) {
                li_home_divider.setVisibility(View.GONE);
            } else {
                li_home_divider.setVisibility(View.VISIBLE);
            }

            // Toggle handler. When the label reads 删除 it sets is_show_delete to "1" on every child
            // and switches the label to 完成; otherwise it sets "0" and restores 删除. A new adapter
            // is then built so the children redraw with the new flag. The delete listener is set
            // again because the new adapter starts without one.
            info_text_delete.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    LogU.Le("HomePos", "pos:" + position);

                    if ("删除".equals(info_text_delete.getText().toString())) {//删除
                        for (int i = 0; i < mDataList.get(position).getList().size(); i++) {
                            mDataList.get(position).getList().get(i).setIs_show_delete("1");
                        }
                        info_text_delete.setText("完成");
                    } else {
                        for (int i = 0; i < mDataList.get(position).getList().size(); i++) {
                            mDataList.get(position).getList().get(i).setIs_show_delete("0");
                        }
                        info_text_delete.setText("删除");
                    }

                    mDataAdapter1 = new MainInfoAdapter(mContext, mDataList.get(position).getList(),mDataList.get(position).getKind());
                    LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter1);
                    recyclerView.setAdapter(mLRecyclerViewAdapter);

                    mLRecyclerView.setItemViewCacheSize(20);
                    mDataAdapter1.clear();
                    mDataAdapter1.addAll(mDataList.get(position).getList());

                    mDataAdapter1.setOnDelListener(new MainInfoAdapter.onSwipeListener() {
                        @Override
                        public void onDel( final int pos) {
                            LogU.Le("pospospos", "pos=pos"+pos);

                            // Kind argument 0 makes getDelete pick mDataAdapter1 and is also sent
                            // as the request's kind parameter.
                            getDelete(info_text_delete, recyclerView, position, pos, mDataList.get(position).getList().get(pos).getId(),mDataList.get(position).getList().get(pos).getIs_no_img(),0);
                        }
                    });
                    recyclerView.refreshComplete(1);
                }
            });

            // Attached to the first adapter as well, so a swipe delete works before the toggle has
            // ever been pressed.
            mDataAdapter1.setOnDelListener(new MainInfoAdapter.onSwipeListener() {
                @Override
                public void onDel( final int pos) {
                    LogU.Le("pospospos", "pos=pos"+pos);

                    getDelete(info_text_delete, recyclerView, position, pos, mDataList.get(position).getList().get(pos).getId(),mDataList.get(position).getList().get(pos).getIs_no_img(),0);
                }
            });

            // With exactly one child, the toggle is made INVISIBLE rather than GONE, so it still
            // keeps its space in the header.
            if(1==mDataBean.getList().size()){
                info_text_delete.setVisibility(View.INVISIBLE);
            }

            // The inner grid gets no touch focus, and load-more and pull-to-refresh are off, so it
            // acts as a fixed block inside the outer row.
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            recyclerView.setLoadMoreEnabled(false);
            recyclerView.setPullRefreshEnabled(false);

        } else if (4 == mDataBean.getKind()) {
            li_home_divider.setVisibility(View.VISIBLE);
            if (SystemUtil.isTablet(mContext)) {
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 6));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            }

            info_text_delete.setVisibility(View.GONE);

            MainToolsAdapter mDataAdapter = new MainToolsAdapter(mContext, mDataList.get(position).getList(),mDataList.get(position).getId());
            LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
            recyclerView.setAdapter(mLRecyclerViewAdapter);

            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            recyclerView.setLoadMoreEnabled(false);
            recyclerView.setPullRefreshEnabled(false);
        } else if (2 == mDataBean.getKind()) {
            if (SystemUtil.isTablet(mContext)) {
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            }

            info_text_delete.setVisibility(View.VISIBLE);

            mDataAdapter2 = new MainInfoAdapter(mContext, mDataList.get(position).getList(),mDataList.get(position).getKind());

            LogU.Le("HomeKind","KIND2:"+mDataList.get(position).getKind());
            LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter2);
            recyclerView.setAdapter(mLRecyclerViewAdapter);

            li_home_divider.setVisibility(View.GONE);

            info_text_delete.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {

                    if ("删除".equals(info_text_delete.getText().toString())) {//删除
                        for (int i = 0; i < mDataList.get(position).getList().size(); i++) {
                            mDataList.get(position).getList().get(i).setIs_show_delete("1");
                        }
                        info_text_delete.setText("完成");
                    } else {
                        for (int i = 0; i < mDataList.get(position).getList().size(); i++) {
                            mDataList.get(position).getList().get(i).setIs_show_delete("0");
                        }
                        info_text_delete.setText("删除");
                    }

                    mDataAdapter2 = new MainInfoAdapter(mContext, mDataList.get(position).getList(),mDataList.get(position).getKind());
                    LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter2);
                    recyclerView.setAdapter(mLRecyclerViewAdapter);

                    mLRecyclerView.setItemViewCacheSize(20);
                    mDataAdapter2.clear();
                    mDataAdapter2.addAll(mDataList.get(position).getList());

                    mDataAdapter2.setOnDelListener(new MainInfoAdapter.onSwipeListener() {
                        @Override
                        public void onDel( final int pos) {
                            LogU.Le("pospospos", "pos=pos"+pos);

                            getDelete(info_text_delete, recyclerView, position, pos, mDataList.get(position).getList().get(pos).getId(),mDataList.get(position).getList().get(pos).getIs_no_img(),1);
                        }
                    });
                    recyclerView.refreshComplete(1);

                }
            });

            mDataAdapter2.setOnDelListener(new MainInfoAdapter.onSwipeListener() {
                @Override
                public void onDel( final int pos) {
                    LogU.Le("pospospos", "pos=pos" + pos);
                    getDelete(info_text_delete, recyclerView, position, pos, mDataList.get(position).getList().get(pos).getId(),mDataList.get(position).getList().get(pos).getIs_no_img(),1);
                }
            });

            if(1==mDataBean.getList().size()){
                info_text_delete.setVisibility(View.INVISIBLE);
            }

            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            recyclerView.setLoadMoreEnabled(false);
            recyclerView.setPullRefreshEnabled(false);
        } else if (5 == mDataBean.getKind()) {
            li_home_divider.setVisibility(View.VISIBLE);
            info_text_more.setVisibility(View.VISIBLE);
            info_text_delete.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));

            KechengAdapter kechengAdapter = new KechengAdapter(mContext);
            kechengAdapter.setDataList(mDataList.get(position).getList());
            LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(kechengAdapter);
            recyclerView.setAdapter(lRecyclerViewAdapter);
            recyclerView.setPadding(AppUtils.dp2px(10),0,AppUtils.dp2px(10),AppUtils.dp2px(16));

            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            recyclerView.setLoadMoreEnabled(false);
            recyclerView.setPullRefreshEnabled(false);

            // Inside this listener, position is the tapped child's index and shadows the row
            // position. The action runs only when Util.isFastClick returns true.
            lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    HomeBaseBean.DataBean dataBean = kechengAdapter.getDataList().get(position);
                    if (Util.isFastClick()) {
                        // Analytics event with the course's category, title, edition, grade and
                        // subject names, sent before CourseCoverActivity opens with the id as the
                        // "vid" string.
                        Map<String, Object> maplogin = new HashMap<>();
                        maplogin.put("KeChengFenLei", dataBean.getName());
                        maplogin.put("KeChengMingCheng", dataBean.getTitle());
                        maplogin.put("BanBen", dataBean.getEdition_name());
                        maplogin.put("NianJi", dataBean.getGrade_name());
                        maplogin.put("KeMu",  dataBean.getSubject_name());
                        MobclickAgent.onEventObject(mContext, "KeCheng", maplogin);
                        LogU.Le("CourseFragment", "点击了跳转");
                        Intent intent = new Intent(mContext, CourseCoverActivity.class);
                        Bundle bundle = new Bundle();

                        bundle.putString("vid", "" + dataBean.getId());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            });

            // The "more" link for courses opens CourseMainActivity with no extras.
            info_text_more.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, CourseMainActivity.class);
                mContext.startActivity(intent);
            });
        } else if (6 == mDataBean.getKind()) {
            li_home_divider.setVisibility(View.VISIBLE);
            info_text_more.setVisibility(View.VISIBLE);
            info_text_delete.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));

            FaxianAdapter faxianAdapter = new FaxianAdapter(mContext);
            faxianAdapter.setDataList(mDataList.get(position).getList());
            LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(faxianAdapter);
            recyclerView.setAdapter(lRecyclerViewAdapter);
            recyclerView.setPadding(AppUtils.dp2px(10),0,AppUtils.dp2px(10),AppUtils.dp2px(12));

            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            recyclerView.setLoadMoreEnabled(false);
            recyclerView.setPullRefreshEnabled(false);

            lRecyclerViewAdapter.setOnItemClickListener((view, position1) -> {
                HomeBaseBean.DataBean dataBean = faxianAdapter.getDataList().get(position1);
                if (Util.isFastClick()) {
                    Intent intent = new Intent(mContext, X5WebActivity.class);
                    Bundle bundle = new Bundle();
                    // Page URL is the web base plus a fixed path, the goods id and is_miao as
                    // type; for example goodsid 12 and is_miao 1 give
                    // ".../appMall/ad_buy.html?goodsid=12&type=1".
                    bundle.putString("URL", GetHostBean.Urls.getInstance().getK_webUrl() + "/appMall/ad_buy.html?goodsid=" + dataBean.getGoodsid() + "&type=" + dataBean.getIs_miao());

                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            // Gated by SystemUtil.isFastClick; it logs a home-button event and opens the mall URL
            // with an empty title.
            info_text_more.setOnClickListener(view -> {
                if (SystemUtil.isFastClick()) {

                    Map<String, Object> map = new HashMap<>();
                    map.put("MingCheng", "商城");
                    MobclickAgent.onEventObject(mContext, "ShouYeAnNiu", map);

                        Intent intent = new Intent(mContext, X5WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "");
                        bundle.putString("URL", GetHostBean.Urls.getInstance().getK_webMallUrl());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * 删除关键代码
     *
     * @param info_text_delete
     * @param recyclerView
     * @param groupPos         recyclerView所在的位置
     * @param pos              底部的子条目的位置
     */
    public void initItemView(TextView info_text_delete, LRecyclerView recyclerView, final int groupPos, final int pos, MainInfoAdapter mDataAdapter, int kind) {
        // Removes the child at pos from the adapter's own list and animates the removal, then
        // removes the same index from the section's list in mDataList.
        mDataAdapter.getDataList().remove(pos);
        mDataAdapter.notifyItemRemoved(pos);

        mDataList.get(groupPos).getList().remove(pos);//更新数据源，移除数据

        //同步更新本地保存的列表
        try {
            // The saved home list loses the same index pos, which relies on its order matching the
            // section's. Any exception is caught and printed, so the on-screen removal stands even
            // if the saved copy is not updated.
            List<HomeBaseBean.DataBean> mDataList5 = new ArrayList<>();
            mDataList5 = SharepUtils.getHomeTypeList(mContext);
            mDataList5.remove(pos);
            SharepUtils.saveHomeTypeList(mContext, mDataList5);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Rebinds the items that shifted up. For example, with 5 children and pos 1, size becomes
        // 4 and items 1 to 3 (count 3) are refreshed. If pos equals the new size, the removed item
        // was last and nothing moves.
        if (pos != mDataAdapter.getDataList().size()) { // 如果移除的是最后一个，忽略
            mDataAdapter.notifyItemRangeChanged(pos, mDataAdapter.getDataList().size() - pos);
        }

        // Once a single child is left: for kind 0 the flags and label are reset, the toggle is
        // hidden and the adapter is reloaded. For any other kind the whole section is removed from
        // the outer list and all rows are rebound.
        if (1 == mDataList.get(groupPos).getList().size()) {
            if (kind==0) {
                for (int i = 0; i < mDataList.get(groupPos).getList().size(); i++) {
                    mDataList.get(groupPos).getList().get(i).setIs_show_delete("0");
                }
                info_text_delete.setText("删除");
                info_text_delete.setVisibility(View.INVISIBLE);

                mDataAdapter.clear();
                mDataAdapter.addAll(mDataList.get(groupPos).getList());
                recyclerView.refreshComplete(1);
            } else {
                mDataList.remove(groupPos);
                notifyDataSetChanged();
            }
        }
    }


    public void getDelete(final TextView info_text_delete, final LRecyclerView recyclerView, final int groupPos, final int pos, final String book_id, final String is_no_img,final int kind) {
        // When isLogin2 returns anything other than "999", the item is removed locally and no
        // request is made.
        if (!SharepUtils.isLogin2(mContext).equals("999")) {
            // This path picks the adapter by kind, as the server path does.
            initItemView(info_text_delete, recyclerView, groupPos, pos, kind==0 ? mDataAdapter1 : mDataAdapter2,kind);
            return;
        }
        LogU.Le("pospospos", "pos=book_id" + book_id);
        // Request parameters are the stored user id and key, the child's id as book_id, its
        // is_no_img value and the kind as a string.
        Map<String, String> map_login = new HashMap<>();
        map_login.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map_login.put("key", SharepUtils.getUserUSER_KEY(mContext));
        map_login.put("book_id", book_id);
        map_login.put("is_no_img", is_no_img);
        map_login.put("kind", "" + kind);

        Map<String, String> header = new HashMap<>();
        header.put("APP-Key", "APP-Secret");
        header.put("APP-Secret", "APP-Secret");

        String url = NetConfig.DELMYBOOK;

        OkHttpUtils
                .get()
                .url(url)
                .params(map_login)
                .headers(header)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On network failure only a toast is shown and the list stays as it was.
                        ToastUtil.showShort(mContext.getApplicationContext(), "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        GsonResultok resultOK = gson.fromJson(response, GsonResultok.class);
                        // Only result code 2000 leads to removal; any other code leaves the list
                        // unchanged with no message.
                        if (resultOK.getCode() == 2000) {
                            if (kind==0) {
                                initItemView(info_text_delete, recyclerView, groupPos, pos, mDataAdapter1,kind);
                            } else {
                                initItemView(info_text_delete, recyclerView, groupPos, pos, mDataAdapter2,kind);
                            }
                        }
                    }
                });
    }
}
