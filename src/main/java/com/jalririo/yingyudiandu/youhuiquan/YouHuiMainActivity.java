/*
 * Lists the coupons the user has claimed and opens the matching feature screen when one is tapped.
 * onCreate builds the title bar, the RecyclerView and the click routing. onResume refetches the
 * list every time the screen becomes visible, so the list is rebuilt from the server on each
 * return. Two MultiStatePageManagers split the states: the page-level one shows a network error
 * with retry and close actions, while the one wrapping the list shows the empty state when the
 * server returns no usable list.
 */
package com.jalririo.yingyudiandu.youhuiquan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.home.CourseMainActivity;
import com.jalririo.yingyudiandu.home.DianDuBookActivity;
import com.jalririo.yingyudiandu.iflytek.ui.CepingMainActivity;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.youhuiquan.adapter.YouHuiItemAdapter;
import com.jalririo.yingyudiandu.youhuiquan.bean.DiscountList;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class YouHuiMainActivity extends BaseActivity implements View.OnClickListener {

    private MultiStatePageManager multiStatePageManager;
    private MultiStatePageManager multiStatePageManagerEmpty;

    private RecyclerView recyclerView;
    private YouHuiItemAdapter youHuiItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youhui_main);
        // Page-level manager; only onError puts it into an error state, and onResponse always
        // clears it.
        multiStatePageManager = MultiStatePageManager.inject(mContext);

        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("优惠券");

        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        tv_web_off.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);

        recyclerView = findViewById(R.id.rv_youhui);

        // Wraps only the list, so an empty result replaces just the list area while the title bar
        // and its buttons stay usable.
        multiStatePageManagerEmpty = MultiStatePageManager.inject(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        youHuiItemAdapter = new YouHuiItemAdapter(mContext);

        recyclerView.setAdapter(youHuiItemAdapter);
        // Reads the tapped item's type from the adapter's current list; types 1, 2 and 3 each open
        // a different screen, and any other value does nothing.
        youHuiItemAdapter.setOnItemClickListener((view, position) -> {
            int type = youHuiItemAdapter.getDataList().get(position).getType();
            if (type == 1) {

                mContext.startActivity(new Intent(mContext, DianDuBookActivity.class));

            } else if (type == 2) {

                mContext.startActivity(new Intent(mContext, CourseMainActivity.class));

            } else if (type == 3) {

                Intent intent = new Intent(mContext, CepingMainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "口语评测");
                // The target screen receives both values as strings through its extras Bundle.
                bundle.putString("type", "1");
                intent.putExtras(bundle);
                mContext.startActivity(intent);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so there is no separate
        // initial load.
        getYouHuiList();
    }

    /**
     * 领取过的优惠券列表
     */
    private void getYouHuiList() {

        Map<String, String> params = new HashMap<>();
        // Both values come from shared preferences; whatever they return, including an empty
        // string, is sent as is.
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");


        String url = NetConfig.DISCOUNT_LIST;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // Only the page-level manager shows the error; the inner list manager
                        // keeps whatever state it had before.
                        multiStatePageManager.error();

                        ViewGroup contentView = findViewById(android.R.id.content);
                        hideKeyboard(contentView);
                        setStatusBar();
                        // The casts select which listener type is being set: retry re-runs this
                        // request and the second closes the screen, and both are registered on the
                        // same manager.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () ->
                                getYouHuiList());
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                                    finish();
                                }
                        );
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // Cleared before parsing, so even a malformed or empty body leaves the
                        // page out of its error state and the inner manager decides what is shown.
                        multiStatePageManager.success();
                        setStatusBar_mainColor();

                        // Gson gives null for an empty body and throws for a non-JSON body; both
                        // fall through to the empty state below.
                        DiscountList couponsBean;
                        try {
                            couponsBean = new Gson().fromJson(response, DiscountList.class);
                        } catch (JsonParseException e) {
                            couponsBean = null;
                        }
                        // Only code 2000 counts as success; for example a parsed response with
                        // code 4000, like a null parse, goes to the empty branch and hides the
                        // list.
                        if (couponsBean != null && couponsBean.getCode() == 2000) {
                            multiStatePageManagerEmpty.success();

                            youHuiItemAdapter.setDataList(couponsBean.getData());
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            multiStatePageManagerEmpty.empty("你还没有优惠券");
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Both the back arrow and the close icon simply finish this activity.
        switch (view.getId()) {
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.tv_web_off:
                finish();
                break;
        }
    }
}
