/*
 * Lists the units of one practise book as expandable groups. onCreate reads the book's title, bid
 * and four descriptive names from the intent extras, keeping defaults for any missing key, then
 * calls getGradeList with the list view, bid and title. That request sends the stored uid and key
 * plus bid; a parsed body with code 2000 and non-null data gets a linear layout, its first group
 * opened, a GroupedListAdapter whose header taps toggle groups, and a decoration built from that
 * adapter. Any other outcome shows the empty view with a fixed message. The four name fields are
 * only read when the adapter is built.
 */
package com.jalririo.yingyudiandu.practise;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.practise.adapter.GroupedListAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseUnitBean;
import com.jalririo.yingyudiandu.practise.group.CustomLinearItemDecoration;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PractiseSelectUnitActivity extends ShareBaseActivity {
    private MultiStatePageManager multiStatePageManager;
    /**
     * Empty strings are kept when the extras lack a key; the values are set once in onCreate and
     * passed unchanged to GroupedListAdapter.
     */
    private String editionName = "", ceCiName = "", discipline = "", gradeName = "";

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practise_select_unit);
        MyApplication.getInstance().addActivity_practise(this);

        multiStatePageManager = MultiStatePageManager.inject(mContext);

        // Fallbacks: this title is shown, and the empty bid is still sent as a request param, when
        // the extras don't carry them.
        String title = "选练习";
        String bid = "";

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("title")) {
                title = extras.getString("title");
            }
            if (extras.containsKey("bid")) {
                bid = extras.getString("bid");
            }
            if (extras.containsKey("edition_name")) {
                editionName = extras.getString("edition_name");
            }
            if (extras.containsKey("ceci_name")) {
                ceCiName = extras.getString("ceci_name");
            }
            if (extras.containsKey("discipline")) {
                discipline = extras.getString("discipline");
            }
            if (extras.containsKey("grade_name")) {
                gradeName = extras.getString("grade_name");
            }
        }

        ((TextView) findViewById(R.id.tv_home_title)).setText(title);

        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);

        ImageView iv_ceping_home_share = findViewById(R.id.iv_ceping_home_share);
        iv_ceping_home_share.setVisibility(View.VISIBLE);
        ConstraintLayout layout_parent = findViewById(R.id.layout_parent);
        iv_ceping_home_share.setOnClickListener(v -> initSharePopupWindow(layout_parent));

        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        iv_web_back.setOnClickListener(v -> finish());
        tv_web_off.setOnClickListener(v -> MyApplication.getInstance().exit_practise());

        // Stays without a layout manager or adapter until a successful response with data arrives.
        RecyclerView rv_list = findViewById(R.id.rv_list);


        // The title is passed as the book name, which the request only carries into its retry
        // call.
        getGradeList(rv_list, bid, title);
    }

    /**
     * Fetches the unit list for book bid; bookName is not used by the request itself and is only
     * handed back to the retry.
     */
    private void getGradeList(RecyclerView rv_list, String bid, String bookName) {
        String url = NetConfig.PRACTISE_GET_UNIT_LIST;

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(PractiseSelectUnitActivity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(PractiseSelectUnitActivity.this));
        // bid is the param that selects which book's units come back.
        params.put("bid", bid);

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
                        multiStatePageManager.error();
                        ViewGroup group = findViewById(android.R.id.content);
                        hideKeyboard(group);
                        setStatusBar();

                        // Retry reissues the request with the same view, bid and name; the finish
                        // handler closes this screen.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getGradeList(rv_list, bid, bookName));
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) PractiseSelectUnitActivity.this::finish);

                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        // Success is set before parsing, so the empty view below can appear inside
                        // the success state.
                        multiStatePageManager.success();
                        setStatusBar_mainColor();

                        Gson gson = new Gson();

                        // A malformed body leaves the bean null, so it falls through to the
                        // empty view below.
                        PractiseUnitBean practiseUnitBean;
                        try {
                            practiseUnitBean = gson.fromJson(response, PractiseUnitBean.class);
                        } catch (JsonParseException e) {
                            practiseUnitBean = null;
                        }

                        // All three must hold to build the list; for example a well-formed body
                        // whose code is not 2000, or code 2000 with null data, takes the else
                        // branch the same way an unparsable one does.
                        if (practiseUnitBean != null && practiseUnitBean.getCode() == 2000 && practiseUnitBean.getData() != null) {
                            // The layout manager is set only on this path, so a screen that never
                            // got data leaves the list view without one.
                            rv_list.setLayoutManager(new LinearLayoutManager(PractiseSelectUnitActivity.this));
                            // The list may be null or empty; in either case no group is opened.
                            try {
                                // Opens the first group by default.
                                if (practiseUnitBean.getData().getList() != null && practiseUnitBean.getData().getList().size() > 0) {
                                    practiseUnitBean.getData().getList().get(0).setExpand(true);
                                }
                            } catch (Exception ignored) {
                            }

                            // The group list and the four names from the extras go to the adapter,
                            // which holds the expansion state that the header listener queries and
                            // flips.
                            GroupedListAdapter adapter = new GroupedListAdapter(PractiseSelectUnitActivity.this, practiseUnitBean.getData().getList(), gradeName, editionName, ceCiName, discipline);
                            // Tapping a header toggles its group: an open group collapses and a
                            // closed one expands.
                            adapter.setOnHeaderClickListener((adapterr, holder, groupPosition) -> {
                                GroupedListAdapter commonAdapter = (GroupedListAdapter) adapterr;
                                if (commonAdapter.isExpand(groupPosition)) {
                                    commonAdapter.collapseGroup(groupPosition);
                                } else {
                                    commonAdapter.expandGroup(groupPosition);
                                }
                            });

                            // Built on the same adapter instance that is then attached to the
                            // list.
                            CustomLinearItemDecoration itemDecoration = new CustomLinearItemDecoration(mContext, adapter);

                            rv_list.addItemDecoration(itemDecoration);
                            rv_list.setAdapter(adapter);

                        } else {
                            // Shown for every outcome that doesn't build the list, with a fixed
                            // message; the list view itself stays empty.
                            LinearLayout empty_view = findViewById(R.id.empty_view);
                            TextView tv_empty_content = findViewById(R.id.tv_empty_content);
                            tv_empty_content.setText("内容正在制作中");
                            empty_view.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
