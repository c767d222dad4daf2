/*
 * Lets the user pick a textbook for the grade passed in the extras. onCreate sets up the title bar
 * and a grid of books, then getGradeList fetches the book list for the "gid" extra and hands it to
 * the adapter. Tapping a book logs an analytics event and opens the unit selection screen with
 * that book's details. The "title" extra serves as the screen title, as the grade name passed on,
 * and as the prefix of the logged book name.
 */
package com.jalririo.yingyudiandu.practise;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.practise.adapter.SelectBookAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseBookBean;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PractiseSelectBookActivity extends ShareBaseActivity {

    /**
     * Shows an error page with retry and back actions when the book request fails.
     */
    private MultiStatePageManager multiStatePageManager;
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practise_select_book);
        MyApplication.getInstance().addActivity_practise(this);
        multiStatePageManager = MultiStatePageManager.inject(mContext);


        // Missing extras leave both title and gid empty, and the request is still sent with the
        // empty gid.
        Bundle bundle = getIntent().getExtras();
        String gid = "";
        if (bundle != null){
            if (bundle.containsKey("title")){
                title = bundle.getString("title");
            }
            if (bundle.containsKey("gid")){
                gid = bundle.getString("gid");
            }
        }

        ((TextView)findViewById(R.id.tv_home_title)).setText(title);

        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);

        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);

        ImageView iv_ceping_home_share = findViewById(R.id.iv_ceping_home_share);
        iv_ceping_home_share.setVisibility(View.VISIBLE);


        ConstraintLayout layout_parent = findViewById(R.id.layout_parent);
        // Sharing goes through the inherited initSharePopupWindow, which is given the root layout.
        iv_ceping_home_share.setOnClickListener(v -> {
            initSharePopupWindow(layout_parent);
        });

        iv_web_back.setOnClickListener(v -> {
            // 关闭Activity
            finish();
        });

        View.OnClickListener onClickListener = v -> {
            MyApplication.getInstance().exit_practise();
        };
        tv_web_off.setOnClickListener(onClickListener);

        RecyclerView recyclerView = findViewById(R.id.recyclerview_select_book);
        SelectBookAdapter selectBookAdapter = new SelectBookAdapter(mContext);
        GridLayoutManager viewGroup;
        // Five columns on tablets, three on phones.
        if (SystemUtil.isTablet(mContext)) {
            //平板
            viewGroup = new GridLayoutManager(mContext,5);
        } else {
            //手机
            viewGroup = new GridLayoutManager(mContext,3);
        }
        recyclerView.setLayoutManager(viewGroup);
        recyclerView.setAdapter(selectBookAdapter);
        
        selectBookAdapter.setOnItemClickListener((itemView, position) -> {
            if (SystemUtil.isFastClick()) {
                // "ShuMing" joins the grade title, ceci name, discipline and name with no
                // separator; for example, "G3"+"Vol1"+"English"+"Book" gives "G3Vol1EnglishBook".
                // The other keys hold edition, grade title and subject.
                Map<String, Object> content = new HashMap<>(4);
                content.put("ShuMing",title + selectBookAdapter.getDataList().get(position).getCeci_name()+selectBookAdapter.getDataList().get(position).getDiscipline()+selectBookAdapter.getDataList().get(position).getName());
                content.put("BanBen",selectBookAdapter.getDataList().get(position).getEdition_name());
                content.put("NianJi",title);
                content.put("KeMu",selectBookAdapter.getDataList().get(position).getDiscipline());
                MobclickAgent.onEventObject(mContext,"LianXi",content);
                Intent intent = new Intent(this, PractiseSelectUnitActivity.class);
                // The unit screen receives the book name as its title, plus the grade title,
                // edition, ceci name, discipline and the book id under "bid".
                Bundle bundle2 = new Bundle();
                bundle2.putString("title",selectBookAdapter.getDataList().get(position).getName());
                bundle2.putString("grade_name",title);
                bundle2.putString("edition_name",selectBookAdapter.getDataList().get(position).getEdition_name());
                bundle2.putString("ceci_name",selectBookAdapter.getDataList().get(position).getCeci_name());
                bundle2.putString("discipline",selectBookAdapter.getDataList().get(position).getDiscipline());
                bundle2.putString("bid",selectBookAdapter.getDataList().get(position).getId());
                intent.putExtras(bundle2);
                startActivity(intent);
            }
        });

        // The request runs after the adapter and click listener are in place, so the first
        // response fills a grid that is ready to use.
        getGradeList(selectBookAdapter,gid);
    }

    /**
     * Sends a GET with the stored user id and key plus gid.
     */
    private void getGradeList(SelectBookAdapter selectBookAdapter,String gid) {
        //封装参数和headers
        String url = NetConfig.PRACTISE_GET_BOOK_LIST;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String USER_ID = SharepUtils.getUserUSER_ID(PractiseSelectBookActivity.this);
        String USER_KEY = SharepUtils.getUserUSER_KEY(PractiseSelectBookActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put("uid", USER_ID);
        params.put("key", USER_KEY);
        params.put("gid", gid);
        OkHttpUtils.get()
                .url(url)
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the error page is shown and the keyboard hidden. Retry
                        // re-sends the same gid with no fast-click guard.
                        multiStatePageManager.error();
                        ViewGroup viewGroup =  findViewById(android.R.id.content);
                        hideKeyboard(viewGroup);
                        //错误情况下，将statusBar还原
                        setStatusBar();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            //重试
                            getGradeList(selectBookAdapter,gid);
                        });
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            //返回
                            finish();
                        });
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // The page is marked successful before parsing. Any exception from parsing
                        // or from setDataList is swallowed, and the adapter gets no new data.
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        Gson gson = new Gson();
                        PractiseBookBean practiseBookBean;
                        try {
                            practiseBookBean = gson.fromJson(response, PractiseBookBean.class);
                            selectBookAdapter.setDataList(practiseBookBean.getData());
                        } catch (Exception e) {
                        }
                    }
                });
    }
}
