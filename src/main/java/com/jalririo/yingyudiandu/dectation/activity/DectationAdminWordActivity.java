/*
 * Shows the signed-in user's saved dictation words for the item given by the launching extras and
 * lets them delete words in bulk. onCreate reads cid, tag and name, and builds views that hide the
 * list controls behind a progress bar. It then calls get_userword. A successful load stores the
 * parsed bean in dectationUserWordBean, clears every item's selection and hands the list to the
 * adapter, which reveals the select-all toggle and the bottom bar. The delete button joins the
 * selected ids, sends them through del_userword and reloads the list on success. Login-related
 * response codes from either request open showAlertDialog.
 */
package com.jalririo.yingyudiandu.dectation.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.bean.CommonData;
import com.jalririo.yingyudiandu.dectation.adapter.adminlistadapter.DectationUserWordListAdapter;
import com.jalririo.yingyudiandu.dectation.bean.DectationUserWordBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DectationAdminWordActivity extends ShareBaseActivity {
    /**
     * Shared select-all state for the toggle. Because a static outlives the activity, onCreate
     * resets it to false so a new screen never starts "all selected".
     */
    public static boolean is_chooseed = false;
    private RecyclerView rv_selectuserword;
    private DectationUserWordListAdapter dectationUserWordListAdapter;
    /**
     * Last parsed list response, null until the first response parses. The select-all and delete
     * handlers read its data list, and their buttons only become visible after a successful load.
     */
    private DectationUserWordBean dectationUserWordBean;
    private View userword_empty_view;
    private ProgressBar progressbar;
    private TextView tv_select_all;
    private CardView card_bottom;
    private int cid;
    private int tag;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dectation_admin_word);
        // Reset before the views are built so it matches the unchecked icon that initView sets on
        // the toggle.
        is_chooseed = false;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Bundle.getInt returns 0 when a key is absent, so a missing cid or tag is sent to the
        // server as "0".
        cid = bundle.getInt("cid");
        tag = bundle.getInt("tag");
        name = bundle.getString("name");
        initView();
        get_userword();
    }

    private void initView() {
        // Registers this screen with the application object; the close icon below calls
        // exit_dectation on the same object.
        MyApplication.getInstance().addActivity_dectation(this);
        ImageView tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        tv_web_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().exit_dectation();
            }
        });
        Toolbar tool_textbook = (Toolbar) findViewById(R.id.toolbar);
        //给标题设置为空,目的就是为了自定义文字
        tool_textbook.setTitle("");
        //设置Toolbar作为Activity的ActionBar
        setSupportActionBar(tool_textbook);

        tool_textbook.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView tv_top_home_share = (ImageView) findViewById(R.id.iv_top_home_share);
        tv_top_home_share.setVisibility(View.VISIBLE);
        tv_top_home_share.setOnClickListener(view -> {
            initSharePopupWindow(findViewById(R.id.layout_dectation_adminword));
        });
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText(name);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        // Start with the unchecked icon, matching is_chooseed being false.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_unchecked);
        tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        tv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flip the flag and swap the right-hand icon to match the new state.
                if (is_chooseed) {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_unchecked);
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    is_chooseed = false;
                } else {
                    Drawable drawable2 = getResources().getDrawable(R.drawable.icon_checked);
                    tv_select_all.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
                    is_chooseed = true;
                }
                // Apply the new state to every item, then pass the same list back so the adapter
                // redraws all rows at once.
                for (int i = 0; i < dectationUserWordBean.getData().size(); i++) {
                    dectationUserWordBean.getData().get(i).setIs_select(is_chooseed);
                }
                dectationUserWordListAdapter.setDataList(dectationUserWordBean.getData());
            }
        });
        LinearLayout tv_finish = findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout tv_delword = findViewById(R.id.tv_delword);
        tv_delword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemUtil.isFastClick()) {
                    // List.toString gives "[12, 34]" for ids 12 and 34, and stripping the brackets
                    // leaves "12, 34" with the space kept. With nothing selected it gives "[]",
                    // which becomes "" and leads to the toast branch instead of a request.
                    String wid_list = get_delwordList().replaceAll("[\\[\\]]", "");
                    if (wid_list == null || "".equals(wid_list)) {
                        ToastUtil.showShort(getApplicationContext(), "请先选择词语");
                    } else {
                        del_userword(wid_list);
                    }
                }
            }
        });
        rv_selectuserword = (RecyclerView) findViewById(R.id.rv_selectuserword);
        rv_selectuserword.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is also given the select-all view, so the adapter can act on that view as
        // well as on the rows.
        dectationUserWordListAdapter = new DectationUserWordListAdapter(mContext, tv_select_all);
        rv_selectuserword.setAdapter(dectationUserWordListAdapter);
        userword_empty_view = (View) findViewById(R.id.choose_chourse_empty_view);
        TextView tv_main_book_empty = findViewById(R.id.tv_empty_content);
        tv_main_book_empty.setText("暂无内容");
        card_bottom = findViewById(R.id.card_bottom);
        // Controls stay hidden and the progress bar shows until the first list response decides
        // which state to display.
        tv_select_all.setVisibility(View.GONE);
        card_bottom.setVisibility(View.GONE);
        progressbar = findViewById(R.id.progressbar);
        progressbar.setVisibility(View.VISIBLE);
    }

    /**
     * GETs the word list for this user, cid and tag, with entrance fixed at "1". The response code
     * chooses one of four outcomes: show the list, show the login dialog (two codes), or show the
     * empty view. The empty view covers any other code and any parse failure.
     */
    private void get_userword() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));// 用户id
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("cid", "" + cid);
        params.put("tag", "" + tag);
        params.put("entrance", "1");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String stringurl = NetConfig.DECTATION_WORDLIST;
        OkHttpUtils.get().url(stringurl).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                progressbar.setVisibility(View.INVISIBLE);
                ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String s, int i) {
                Gson gson = new Gson();
                try {
                    // Parsing is inside the try so that malformed JSON, or a response whose data
                    // is missing, ends in the empty-view state instead of crashing.
                    dectationUserWordBean = gson.fromJson(s, DectationUserWordBean.class);
                    int code = dectationUserWordBean.getCode();
                    LogU.Le("AAAAAAAAAAAAAAAA", "CODE:" + code);
                    if (code == 2000) {
                        progressbar.setVisibility(View.INVISIBLE);
                        userword_empty_view.setVisibility(View.GONE);
                        card_bottom.setVisibility(View.VISIBLE);
                        tv_select_all.setVisibility(View.VISIBLE);
                        // Every reload clears each item's selection, so the list shown after a
                        // successful delete starts with nothing selected.
                        for (int i1 = 0; i1 < dectationUserWordBean.getData().size(); i1++) {
                            dectationUserWordBean.getData().get(i1).setIs_select(false);
                        }
                        dectationUserWordListAdapter.setDataList(dectationUserWordBean.getData());
                    } else if (code == 2099) {// 账号已经在其他设备登录
                        HttpUtils.AgainLogin2();
                        showAlertDialog("检测到账号在其他设备登录，请重新登录");
                    } else if (code == 1001 || code == 1002) {
                        showAlertDialog("请先登录");
                    } else {
                        // Any code not handled above, for example one meaning there are no words,
                        // is treated as an empty list: the controls are hidden and the empty view
                        // is shown.
                        progressbar.setVisibility(View.INVISIBLE);
                        card_bottom.setVisibility(View.GONE);
                        tv_select_all.setVisibility(View.GONE);
                        userword_empty_view.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressbar.setVisibility(View.INVISIBLE);
                    card_bottom.setVisibility(View.GONE);
                    tv_select_all.setVisibility(View.GONE);
                    userword_empty_view.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shows a non-cancelable login prompt with message str. "Cancel" closes this activity as well
     * as the dialog, so the user cannot stay on the screen without choosing; "go to login" opens
     * LoginActivityNew and leaves this screen open.
     */
    public void showAlertDialog(String str) {
        final AlertDialog myDialog = new AlertDialog.Builder(mContext).create();
        // The content view is set after show() because AlertDialog installs its own layout when it
        // is first shown, and that layout would replace a view set earlier.
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.dialog_ai_diandu);
        // An empty BitmapDrawable draws nothing, so only the custom layout's own background is
        // visible.
        myDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        TextView tv_ii = myDialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView buyactivity_sure_aler_tv1 = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView tv_jj = myDialog.getWindow().findViewById(R.id.buyactivity_cancel);
        buyactivity_sure_aler_tv1.setText(str);
        tv_jj.setText("取消");
        tv_ii.setText("去登录");
        myDialog.setCancelable(false);
        myDialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                myDialog.dismiss();
            }
        });
        myDialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LoginActivityNew.class);
                Bundle bundle = new Bundle();
                // Both extras are passed as the string "1" in the bundle given to the login
                // screen.
                bundle.putString("isfinish", "1");
                bundle.putString("is_need_resfresh", "1");
                intent.putExtras(bundle);
                startActivity(intent);
                myDialog.dismiss();
            }
        });
    }

    /**
     * Collects the ids of selected items in list order and returns them in List.toString form, for
     * example "[3, 7]", or "[]" when none are selected.
     */
    private String get_delwordList() {
        List<Integer> data = new ArrayList<>();
        for (int i = 0; i < dectationUserWordBean.getData().size(); i++) {
            if (dectationUserWordBean.getData().get(i).isIs_select()) {
                data.add(dectationUserWordBean.getData().get(i).getId());
            }
        }
        return data.toString();
    }

    /**
     * Sends the comma-separated ids as wid_str for this cid and handles the result code the same
     * way get_userword does. On success it shows the server message and reloads the list.
     */
    private void del_userword(String wid_list) {
        progressbar.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));// 用户id
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("cid", "" + cid);
        params.put("wid_str", wid_list);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String stringurl = NetConfig.DECTATION_DELWORD;
        OkHttpUtils.get().url(stringurl).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                progressbar.setVisibility(View.INVISIBLE);
                ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String s, int i) {
                Gson gson = new Gson();
                // Unlike get_userword, this parse is not inside a try block.
                CommonData commonData = gson.fromJson(s, CommonData.class);
                int code = commonData.getCode();
                if (code == 2000) {
                    progressbar.setVisibility(View.INVISIBLE);
                    ToastUtil.showShort(getApplicationContext(), commonData.getMsg());
                    // Stores "1" under the key dectation_addwordsuccess in shared preferences
                    // before the list is reloaded.
                    SharepUtils.setString_info(mContext, "1", "dectation_addwordsuccess");
                    // Reloading fetches the list again, so deleted words disappear and all
                    // selections are cleared.
                    get_userword();
                } else if (code == 2099) {// 账号已经在其他设备登录
                    HttpUtils.AgainLogin2();
                    progressbar.setVisibility(View.INVISIBLE);
                    showAlertDialog("检测到账号在其他设备登录，请重新登录");
                } else if (code == 1001 || code == 1002) {
                    progressbar.setVisibility(View.INVISIBLE);
                    showAlertDialog("请先登录");
                } else {
                    progressbar.setVisibility(View.INVISIBLE);
                    // Other codes leave the list as it is and only show the server's message.
                    ToastUtil.showShort(getApplicationContext(), commonData.getMsg());
                }
            }
        });
    }

}
