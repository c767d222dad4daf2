/*
 * Shows the practise grades in a two-column grid and opens the book picker for the grade that is
 * tapped. onCreate wires the title bar, share, back, close and wrong-answer buttons, builds the
 * adapter, then hands it to getGradeList, which fetches the grades with the stored user id and key
 * and fills that same adapter. The adapter is both where the request puts its data and what the
 * click handler reads, so a tap resolves its position against whatever list the last successful
 * parse set. On failure the state manager gets a retry handler that re-runs the request with the
 * same adapter.
 */
package com.jalririo.yingyudiandu.practise;

import android.annotation.SuppressLint;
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
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.practise.adapter.SelectGradeAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseGradeBean;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PractiseSelectGradeActivity extends ShareBaseActivity {
    /**
     * Created in onCreate before any request is sent; the request callbacks switch it between
     * error and success and attach retry and finish handlers to it.
     */
    private MultiStatePageManager multiStatePageManager;

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practise_select_grade);
        // Registers this screen with the application object, the same object whose exit_practise()
        // the close button calls.
        MyApplication.getInstance().addActivity_practise(this);

        multiStatePageManager = MultiStatePageManager.inject(mContext);


        ((TextView) findViewById(R.id.tv_home_title)).setText("练习");

        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);

        ImageView iv_ceping_home_share = findViewById(R.id.iv_ceping_home_share);
        iv_ceping_home_share.setVisibility(View.VISIBLE);
        ConstraintLayout layout_parent = findViewById(R.id.layout_parent);
        iv_ceping_home_share.setOnClickListener(v -> initSharePopupWindow(layout_parent));

        // Back finishes only this screen; the close button goes through the application's
        // exit_practise() instead.
        iv_web_back.setOnClickListener(v -> finish());
        tv_web_off.setOnClickListener(v -> MyApplication.getInstance().exit_practise());

        findViewById(R.id.imageviewWrong).setOnClickListener(v -> {
            startActivity(new Intent(mContext, PractiseWrongActivity.class));
        });


        RecyclerView recyclerview_select_grade = findViewById(R.id.recyclerview_select_grade);

        @SuppressLint("NotifyDataSetChanged") SelectGradeAdapter selectGradeAdapter = new SelectGradeAdapter(mContext);
        int spanCount = 2;
        // Two columns, so six grades lay out as three rows, filled left to right.
        recyclerview_select_grade.setLayoutManager(new GridLayoutManager(mContext, spanCount));
        recyclerview_select_grade.setAdapter(selectGradeAdapter);

        // Position indexes the adapter's data list as it is at tap time; the grade's name becomes
        // the next screen's title and its gid is passed along under the key "gid".
        selectGradeAdapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent(PractiseSelectGradeActivity.this, PractiseSelectBookActivity.class);
            Bundle extras = new Bundle();
            extras.putString("title", selectGradeAdapter.getDataList().get(position).getName());
            extras.putString("gid", selectGradeAdapter.getDataList().get(position).getGid());
            intent.putExtras(extras);
            startActivity(intent);
        });

        // Issued last, after the adapter and its click listener exist, so the first response
        // already has a wired grid to fill.
        getGradeList(selectGradeAdapter);
    }

    /**
     * Sends a GET to the grade list endpoint with the stored uid and key as params and pushes the
     * parsed data into the given adapter; it takes the adapter as an argument so the retry handler
     * can call it again with the same one.
     */
    private void getGradeList(SelectGradeAdapter selectGradeAdapter) {
        String url = NetConfig.PRACTISE_GET_GRADE_LIST;

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(PractiseSelectGradeActivity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(PractiseSelectGradeActivity.this));

        GetBuilder StringPostBuilder = OkHttpUtils
                .get()
                .url(url);

        StringPostBuilder
                .headers(headers)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        // Switches to the error state and hides the soft keyboard under the
                        // content root before the retry and finish handlers are attached.
                        multiStatePageManager.error();
                        ViewGroup group = findViewById(android.R.id.content);
                        hideKeyboard(group);
                        setStatusBar();

                        // Retry re-enters this method with the same adapter, so a later success
                        // fills the grid already on screen; the finish handler closes the activity
                        // instead.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getGradeList(selectGradeAdapter));
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) PractiseSelectGradeActivity.this::finish);

                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        // The page is marked successful before parsing, so a body that fails to
                        // parse still leaves the success state showing.
                        multiStatePageManager.success();
                        setStatusBar_mainColor();

                        Gson gson = new Gson();
                        // Any exception here, such as a null bean from an empty body reaching
                        // getData(), is swallowed and the adapter keeps its previous list.
                        try {


                            PractiseGradeBean practiseGradeList = gson.fromJson(response, PractiseGradeBean.class);

                            selectGradeAdapter.setDataList(practiseGradeList.getData());
                        } catch (Exception e) {
                        }
                    }
                });
    }


}
