/*
 * Shows the user's saved dictation words for one course id and lets the user select words and
 * delete them on the server. onCreate reads cid, tag and name from the launching intent and builds
 * the views in initView, with the list hidden behind a progress bar. get_userword then fetches the
 * list, and on code 2000 it clears every selection flag and hands the data to the adapter. The
 * select-all toggle and the per-item choices both live in the is_select flags of
 * dectationUserWordBean's data, which get_delwordList reads to build the id string for
 * del_userword. A successful delete refetches the list, and login-related codes in either request
 * open showAlertDialog.
 */
package com.jalririo.yingyudiandu.dectation.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.bean.CommonData;
import com.jalririo.yingyudiandu.dectation.adapter.adminlistadapter.DectationUserChineseListAdapter;
import com.jalririo.yingyudiandu.dectation.bean.DectationUserWordBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DectationAdminChineseActivity extends ShareBaseActivity {
    /**
     * Public static, so it outlives the instance; onCreate resets it to false so each opening
     * starts unselected, and the select-all click flips it and copies it into every item.
     */
    public static boolean is_chooseed;
    private CardView card_bottom;
    /**
     * Course id from the intent extras, sent as cid to both the list request and the delete
     * request.
     */
    private int cid;
    private DectationUserChineseListAdapter dectationUserChineseListAdapter;
    /**
     * Last parsed list response: null until the first response arrives, replaced on every refetch,
     * and read by both select-all and delete for the is_select flags.
     */
    private DectationUserWordBean dectationUserWordBean;
    private String name;
    private ProgressBar progressbar;
    private RecyclerView rv_selectuserword;
    /**
     * Extra from the intent that is only forwarded as the tag parameter of the list request.
     */
    private int tag;
    private TextView tv_select_all;
    private View userword_empty_view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dectation_admin_chinese);
        is_chooseed = false;
        // getExtras() is dereferenced directly, so the launching intent has to carry a bundle; a
        // missing int key reads as 0.
        cid = getIntent().getExtras().getInt("cid");
        tag = getIntent().getExtras().getInt("tag");
        name = getIntent().getExtras().getString("name");
        // initView runs first because the response callback writes to the views and the adapter it
        // creates.
        initView();
        get_userword();
    }

    private void initView() {
        // Registers this activity through addActivity_dectation; the close icon below calls
        // exit_dectation on the same application instance instead of finishing only this screen.
        MyApplication.getInstance().addActivity_dectation(this);
        ((ImageView) findViewById(R.id.tv_web_off)).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                MyApplication.getInstance().exit_dectation();
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                DectationAdminChineseActivity.this.finish();
            }
        });
        ImageView iv_top_home_share = (ImageView) findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setVisibility(View.VISIBLE);
        iv_top_home_share.setOnClickListener(v -> initSharePopupWindow(findViewById(R.id.layout_dectation_adminchinese)));
        ((TextView) findViewById(R.id.tv_home_title)).setText(this.name);
        this.tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        this.tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_default), null);
        this.tv_select_all.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // The flag and icon are flipped first, then the new value is written into every
                // item; with three words and is_chooseed false, one tap sets all three to true and
                // shows the checked icon.
                int i = 0;
                if (is_chooseed) {
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_default), null);
                    is_chooseed = false;
                } else {
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon__select_square), null);
                    is_chooseed = true;
                }
                while (i < dectationUserWordBean.getData().size()) {
                    dectationUserWordBean.getData().get(i).setIs_select(is_chooseed);
                    i++;
                }
                // Resubmits the same list so the adapter redraws with the changed flags.
                dectationUserChineseListAdapter.setDataList(dectationUserWordBean.getData());
            }
        });
        ((LinearLayout) findViewById(R.id.tv_finish)).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                DectationAdminChineseActivity.this.finish();
            }
        });
        ((LinearLayout) findViewById(R.id.tv_delword)).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // The delete path runs only when SystemUtil.isFastClick() returns true.
                if (SystemUtil.isFastClick()) {
                    // strip the list brackets, leaving comma-separated ids
                    String str = get_delwordList().replaceAll("[\\[\\]]", "");
                    // An empty selection gives "[]", which the bracket strip turns into an empty
                    // string, so a toast is shown and no request is sent.
                    if (str == null || "".equals(str)) {
                        ToastUtil.showShort(getApplicationContext(), "请先选择词语");
                    } else {
                        del_userword(str);
                    }
                }
            }
        });
        this.rv_selectuserword = (RecyclerView) findViewById(R.id.rv_selectuserword);
        // The list stays invisible, and the select-all and bottom bar stay gone, until the first
        // response chooses between the list and the empty view.
        this.rv_selectuserword.setVisibility(View.INVISIBLE);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this.mContext);
        // The raw values are flexbox constants: row direction, flex-start justification, wrapping
        // onto new lines and centred cross-axis alignment, so words flow like text.
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setJustifyContent(0);
        flexboxLayoutManager.setFlexWrap(1);
        flexboxLayoutManager.setAlignItems(2);
        this.rv_selectuserword.setLayoutManager(flexboxLayoutManager);
        this.dectationUserChineseListAdapter = new DectationUserChineseListAdapter(this.mContext, this.tv_select_all);
        this.rv_selectuserword.setAdapter(this.dectationUserChineseListAdapter);
        this.userword_empty_view = findViewById(R.id.choose_chourse_empty_view);
        ((TextView) findViewById(R.id.tv_empty_content)).setText("暂无内容");
        this.card_bottom = (CardView) findViewById(R.id.card_bottom);
        this.tv_select_all.setVisibility(View.GONE);
        this.card_bottom.setVisibility(View.GONE);
        this.progressbar = (ProgressBar) findViewById(R.id.progressbar);
        this.progressbar.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the word list for cid and tag with the stored user id and key; it is called on start
     * and again after each successful delete, and each call replaces dectationUserWordBean.
     */
    private void get_userword() {
        Map<String, String> params = new HashMap();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("cid", "" + this.cid);
        params.put("tag", "" + this.tag);
        params.put("entrance", "1");
        Map<String, String> headers = new HashMap();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        ((GetBuilder) OkHttpUtils.get().url(NetConfig.DECTATION_WORDLIST)).params(params).headers(headers).build().execute(new StringCallback() {
            public void onError(Call call, Exception e, int i) {
                // On a network failure the bar is hidden but the list stays invisible and the
                // empty view untouched, so only the toast appears.
                DectationAdminChineseActivity.this.progressbar.setVisibility(View.INVISIBLE);
                ToastUtil.showShort(getApplicationContext(), DectationAdminChineseActivity.this.getResources().getString(R.string.server_error));
            }

            public void onResponse(String response, int i) {
                Gson gson = new Gson();
                dectationUserWordBean = gson.fromJson(response, DectationUserWordBean.class);
                int code = dectationUserWordBean.getCode();
                // The list is made visible for every parsed code, not just the success branch.
                rv_selectuserword.setVisibility(View.VISIBLE);
                LogU.Le("AAAAAAAAAAAAAAZZSDSFSDFD", "CODE:" + code);
                if (code == 2000) {
                    progressbar.setVisibility(View.INVISIBLE);
                    userword_empty_view.setVisibility(View.GONE);
                    card_bottom.setVisibility(View.VISIBLE);
                    tv_select_all.setVisibility(View.VISIBLE);
                    // Flags coming from the server are cleared so each load starts with nothing
                    // selected.
                    for (int i2 = 0; i2 < dectationUserWordBean.getData().size(); i2++) {
                        dectationUserWordBean.getData().get(i2).setIs_select(false);
                    }
                    dectationUserChineseListAdapter.setDataList(dectationUserWordBean.getData());
                } else if (code == 2099) {
                    HttpUtils.AgainLogin2();
                    showAlertDialog("检测到账号在其他设备登录，请重新登录");
                } else if (code == 1001 || code == 1002) {
                    showAlertDialog("请先登录");
                } else {
                    // Any other code hides the bar and the bottom controls and shows the empty
                    // view.
                    progressbar.setVisibility(View.INVISIBLE);
                    card_bottom.setVisibility(View.GONE);
                    tv_select_all.setVisibility(View.GONE);
                    userword_empty_view.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Collects the ids of items whose is_select is true, in list order, and returns
     * List.toString(); for selected ids 12 and 15 that is "[12, 15]", which the caller strips to
     * "12, 15", keeping the space after the comma.
     */
    private String get_delwordList() {
        List<Integer> list1 = new ArrayList();
        // Any exception while reading the data, such as when no response has set
        // dectationUserWordBean yet, is printed and the ids gathered so far are returned.
        try {
            for (int i = 0; i < dectationUserWordBean.getData().size(); i++) {
                if (dectationUserWordBean.getData().get(i).isIs_select()) {
                    list1.add(dectationUserWordBean.getData().get(i).getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list1.toString();
    }

    /**
     * Shows a non-cancelable prompt with the given message. Cancel finishes this activity, while
     * confirm opens LoginActivityNew with isfinish and is_need_resfresh set to "1" and leaves this
     * activity open.
     */
    public void showAlertDialog(String str1) {
        final AlertDialog myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        // The custom layout is placed into the dialog window after show(), and the three text
        // views are then looked up from that window.
        myDialog.getWindow().setContentView(R.layout.dialog_ai_diandu);
        // An empty BitmapDrawable replaces the default window background, so only the custom
        // layout's own background shows.
        myDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView tv1 = myDialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView tv2 = myDialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView tv3 = myDialog.getWindow().findViewById(R.id.buyactivity_cancel);
        tv2.setText(str1);
        tv3.setText("取消");
        tv1.setText("去登录");
        myDialog.setCancelable(false);
        myDialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                finish();
                myDialog.dismiss();
            }
        });
        myDialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(mContext, LoginActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("isfinish", "1");
                bundle.putString("is_need_resfresh", "1");
                intent.putExtras(bundle);
                startActivity(intent);
                myDialog.dismiss();
            }
        });
    }

    /**
     * Sends the comma-separated ids as wid_str for cid. On code 2000 it toasts the server message
     * and stores "1" under dectation_addwordsuccess through SharepUtils before refetching.
     */
    private void del_userword(String str) {
        Map<String, String> params = new HashMap();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("cid", "" + this.cid);
        params.put("wid_str", str);
        Map<String, String> headers = new HashMap();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        ((GetBuilder) OkHttpUtils.get().url(NetConfig.DECTATION_DELWORD)).params(params).headers(headers).build().execute(new StringCallback() {
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showShort(getApplicationContext(), DectationAdminChineseActivity.this.getResources().getString(R.string.server_error));
            }

            public void onResponse(String response, int i) {
                Gson gson = new Gson();
                CommonData commonData = gson.fromJson(response, CommonData.class);
                int code = commonData.getCode();
                if (code == 2000) {
                    ToastUtil.showShort(getApplicationContext(), commonData.getMsg());
                    SharepUtils.setString_info(mContext, "1", "dectation_addwordsuccess");
                    // Refetching rather than removing items locally keeps the list in step with
                    // the server, and the new response clears every selection.
                    get_userword();
                } else if (code == 2099) {
                    HttpUtils.AgainLogin2();
                    progressbar.setVisibility(View.INVISIBLE);
                    showAlertDialog("检测到账号在其他设备登录，请重新登录");
                } else if (code == 1001 || code == 1002) {
                    showAlertDialog("请先登录");
                } else {
                    // Other codes keep the current list and selections and show the server's
                    // message.
                    progressbar.setVisibility(View.INVISIBLE);
                    ToastUtil.showShort(getApplicationContext(), commonData.getMsg());
                }
            }
        });
    }
}
