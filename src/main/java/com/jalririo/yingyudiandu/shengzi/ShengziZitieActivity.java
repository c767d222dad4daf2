/*
 * Lists copybook templates in a two-column grid and lets the user pick one, then opens the
 * printing screen with the picked template's id and an optional class id. onCreate reads "cid"
 * from the extras, builds the grid and requests the template list. Each response replaces the
 * adapter contents. A row tap only records the selected position in the adapter. The separate
 * generate button reads that position back to choose the entry to send.
 */
package com.jalririo.yingyudiandu.shengzi;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.shengzi.adapter.ShengziZitieListAdapter;
import com.jalririo.yingyudiandu.shengzi.bean.ZitieListBean;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.galvirex.upload.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ShengziZitieActivity extends ShareBaseActivity implements View.OnClickListener {

    private MultiStatePageManager multiStatePageManager;
    private ZitieListBean zitieListBean;
    private ShengziZitieListAdapter shengziZitieListAdapter;
    /**
     * Stays null when the starting intent has no "cid" extra, and is forwarded unchanged as
     * "classid".
     */
    private String cid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shengzi_zitie);
        MyApplication.getInstance().addActivity_shengzi(this);
        Bundle extras = getIntent().getExtras();
        // Checks containsKey so an intent without the key keeps cid null rather than relying on
        // getString.
        if (extras != null && extras.containsKey("cid")) {
            cid = extras.getString("cid");
        }
        initView();
        getZitieListData();
    }

    private void initView() {
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        ImageView tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        ImageView iv_web_back = (ImageView) findViewById(R.id.iv_web_back);
        ImageView iv_ceping_home_share = (ImageView) findViewById(R.id.iv_ceping_home_share);
        TextView tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText("生成字帖");
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        iv_ceping_home_share.setVisibility(View.VISIBLE);
        tv_web_off.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);
        iv_ceping_home_share.setOnClickListener(this);
        LinearLayout ll_shengchengzitie = (LinearLayout) findViewById(R.id.ll_shengchengzitie);
        ll_shengchengzitie.setOnClickListener(this);
        LRecyclerView rv_zitielist = (LRecyclerView) findViewById(R.id.rv_zitielist);
        rv_zitielist.setNestedScrollingEnabled(false);
        // Two columns per row; the item decoration's even/odd test depends on this span count.
        rv_zitielist.setLayoutManager(new GridLayoutManager(mContext, 2));
        // 10 dp of left spacing and 14 dp of bottom spacing, converted to pixels.
        rv_zitielist.addItemDecoration(new SpaceItemDecoration(AppUtils.dp2px(10), AppUtils.dp2px(14)));
        shengziZitieListAdapter = new ShengziZitieListAdapter(this);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(shengziZitieListAdapter);
        rv_zitielist.setAdapter(lRecyclerViewAdapter);
        rv_zitielist.setPullRefreshEnabled(false);
        rv_zitielist.setLoadMoreEnabled(false);
        lRecyclerViewAdapter.setOnItemClickListener((itemView, position) -> {
            // Selection is stored in the adapter only; nothing opens until the generate button is
            // pressed.
            shengziZitieListAdapter.setPos(position);
        });
    }

    private void getZitieListData() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.SHENGZI_ZITIELIST;
        OkHttpUtils.get().url(url).params(params).headers(headers).build().connTimeOut(8000l).readTimeOut(8000l).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                multiStatePageManager.error();
                ViewGroup insertView = (ViewGroup) findViewById(android.R.id.content);
                hideKeyboard(insertView);
                setStatusBar();
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getZitieListData());
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                multiStatePageManager.success();
                setStatusBar_mainColor();
                Gson gson = new Gson();
                zitieListBean = gson.fromJson(response, ZitieListBean.class);
                // Clearing before addAll makes a retry replace the grid instead of duplicating it.
                shengziZitieListAdapter.clear();
                shengziZitieListAdapter.addAll(zitieListBean.getData());
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_web_off:
                MyApplication.getInstance().exit_shengzi();
                break;
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.iv_ceping_home_share:
                initSharePopupWindow(findViewById(R.id.rec_layout), "我正在使用【点读君】学习生字，你也来体验吧！", 1);
                break;
            case R.id.ll_shengchengzitie:
                // Returns early unless SystemUtil.isFastClick() returns true, so only some taps
                // get through.
                if (!SystemUtil.isFastClick()) return;
                // zitieListBean stays null until the first response arrives, so taps before that
                // do nothing.
                if (shengziZitieListAdapter == null || zitieListBean == null) return;
                Intent intent = new Intent(this, ShengziZitiedayinActivity.class);
                Bundle bundle = new Bundle();
                // The adapter position indexes the response data directly; with position 1
                // selected, the second template's id is sent as "type".
                bundle.putString("type", zitieListBean.getData().get(shengziZitieListAdapter.getPos()).getId());
                bundle.putString("classid", cid);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Gives every grid cell the same bottom gap and gives the left gap only to the first column.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int left;
        private final int bottom;

        public SpaceItemDecoration(int left, int bottom) {
            this.left = left;
            this.bottom = bottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = left;
            outRect.bottom = bottom;
            int childLayoutPosition = parent.getChildLayoutPosition(view);
            // Odd positions are second-column cells in the two-column grid; position 0 gets left
            // 10 dp, while position 1 gets left 0 and bottom 14 dp.
            if (childLayoutPosition % 2 != 0) {
                outRect.left = 0;
            }
        }
    }
}
