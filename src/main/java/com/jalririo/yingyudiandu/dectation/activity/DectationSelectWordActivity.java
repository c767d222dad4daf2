/*
 * Shows the word list of one dictation unit, picked by the cid, tag and name launch extras, lets
 * the user choose which words to dictate, and starts a dictation screen with the chosen words.
 * onCreate reads the extras, builds both panels and raises a preference flag so that the onResume
 * that follows fetches the list. getBookList then fills either the Chinese wrap-layout panel or
 * the English list panel, depending on the returned subject and study_id. The shared
 * dectationWordBean holds the list and each item's is_select flag, which the select-all toggles,
 * the adapters and getObj read or write. Starting a dictation takes two steps: a mode dialog sets
 * the intent field and posts a delayed message, and the handler then collects the selected words
 * and starts that intent.
 */
package com.jalririo.yingyudiandu.dectation.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.bean.CheckLoginBean;
import com.jalririo.yingyudiandu.dectation.adapter.DectationSelectChineseListAdapter;
import com.jalririo.yingyudiandu.dectation.adapter.DectationSelectWordJuniorListAdapter;
import com.jalririo.yingyudiandu.dectation.adapter.DectationSelectWordPrimaryListAdapter;
import com.jalririo.yingyudiandu.dectation.bean.DectationWordBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DectationSelectWordActivity extends ShareBaseActivity {

    /**
     * Target screen for the next dictation, set to the write or the pinyin activity by whichever
     * mode dialog opened last. The handler and the startActivity helper read it later, so a dialog
     * must run before any handler message is handled.
     */
    private Intent intent;
    private RecyclerView rv_selectword_chinese;
    private RecyclerView rv_selectword_english;
    private String name;
    /**
     * Used for English lists whose study_id is "1"; the junior adapter declared below serves every
     * other study_id.
     */
    private DectationSelectWordPrimaryListAdapter dectationSelectWordListAdapter;
    private LinearLayout errorlayout;
    private ProgressBar progressbar;
    private DectationSelectChineseListAdapter dectationSelectChineseListAdapter;
    private TextView tv_select_all_chinese;
    /**
     * Shared select-all state for both panels; true means every item is selected. It is static, so
     * it outlives this instance, which is why initView and the reload path in onResume set it back
     * to true, matching getBookList marking every word selected.
     */
    public static boolean selectall = true;
    /**
     * Last parsed server response; null until the first response arrives, which the select-all
     * handlers and getObj check before touching it.
     */
    private DectationWordBean dectationWordBean;
    private Dialog loadDialog;
    private TextView tv_select_all_english;
    private View choose_chourse_empty_view;
    private DectationSelectWordJuniorListAdapter dectationSelectWordJuniorListAdapter;
    /**
     * Panel that getBookList last showed, "chinese" or "english". It is null before the first
     * successful load, so the first onResume resets no icon.
     */
    private String MODE;
    private int cid;
    /**
     * Sent with the word list request and passed on to the add-word screen; a value of 1 hides
     * both add-word buttons.
     */
    private int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dectation_select_word);
        // initData must run first because initView reads name and tag.
        initData();
        initView();
        // Raising this flag makes the onResume right after onCreate fetch the list. onResume
        // lowers it again, so later resumes reload only when the flag is found set to "1".
        SharepUtils.setString_info(mContext, "1", "dectation_addwordsuccess");
    }

    /**
     * Asks the server whether the stored uid and key still form a valid session. Codes 2000 and
     * 2099 leave the screen as it is. Any other code opens a non-cancelable prompt: its confirm
     * button starts the login screen with request code 1, handled in onActivityResult, and its
     * cancel button closes this activity.
     */
    private void checkLogin() {
        String videoUrl = NetConfig.CHECK_LOGIN;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        OkHttpUtils.get()
                .url(videoUrl)
                .tag(getLocalClassName())
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        CheckLoginBean checkLoginBean = gson.fromJson(response, CheckLoginBean.class);
                        int code = checkLoginBean.getCode();
                        if (code == 2099 || code == 2000) {

                        } else {
                            AlertDialog dialog = new AlertDialog.Builder(mContext)
                                    .setContentView(R.layout.dialog_ai_diandu)
                                    .setText(R.id.buyactivity_sure, "去登录")
                                    .setText(R.id.buyactivity_sure_aler_tv1, "请先登录")
                                    .show();
                            dialog.setCancelable(false);
                            dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                                Intent intent = new Intent(DectationSelectWordActivity.this, LoginActivityNew.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("isfinish", "1");
                                bundle.putString("is_need_resfresh", "1");
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 1);
                                dialog.dismiss();
                            });
                            dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                                finish();
                            });
                        }
                    }
                });
    }

    /**
     * Wires both panels up front even though only one is shown after loading; the data arrives
     * later through getBookList.
     */
    private void initView() {
        MyApplication.getInstance().addActivity_dectation(this);
        choose_chourse_empty_view = findViewById(R.id.choose_chourse_empty_view);
        ((ImageView) findViewById(R.id.tv_web_off)).setOnClickListener(v -> MyApplication.getInstance().exit_dectation());

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        ImageView iv_top_home_share = findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setVisibility(View.VISIBLE);
        iv_top_home_share.setOnClickListener(v -> {
            // initSharePopupWindow comes from ShareBaseActivity and is anchored to the page root.
            initSharePopupWindow(findViewById(R.id.re_select_word));
        });

        ((TextView) findViewById(R.id.tv_home_title)).setText(name);
        errorlayout = findViewById(R.id.ly_main_loding);
        errorlayout.setVisibility(View.INVISIBLE);
        // Retry after a failed load: hides the error layout, shows the progress bar and fetches
        // again. progressbar is assigned further down, which works because this listener runs only
        // after initView returns.
        findViewById(R.id.bt_main_again).setOnClickListener(v -> {
            progressbar.setVisibility(View.VISIBLE);
            errorlayout.setVisibility(View.INVISIBLE);
            getBookList();
        });

        progressbar = findViewById(R.id.progressbar);
        // Stays visible until getBookList's callback hides it on success or error.
        progressbar.setVisibility(View.VISIBLE);

        // Both panels contain children with the same ids, so each lookup is scoped to its panel
        // root to get the right copy.
        ConstraintLayout ll_select_word = findViewById(R.id.window_chinese);
        rv_selectword_chinese = ll_select_word.findViewById(R.id.rv_selectword);
        LinearLayout add_word = ll_select_word.findViewById(R.id.add_word);
        TextView begin_dectation_chinese = ll_select_word.findViewById(R.id.begin_dectation);
        tv_select_all_chinese = ll_select_word.findViewById(R.id.tv_select_all);
        TextView begin_dectation_online_chinese = ll_select_word.findViewById(R.id.begin_dectation_online);
        ConstraintLayout window_english = findViewById(R.id.window_english);
        rv_selectword_english = window_english.findViewById(R.id.rv_selectword);
        LinearLayout add_word_english = window_english.findViewById(R.id.add_word);
        TextView begin_dectation_english = window_english.findViewById(R.id.begin_dectation);
        tv_select_all_english = window_english.findViewById(R.id.tv_select_all);
        TextView begin_dectation_online_english = window_english.findViewById(R.id.begin_dectation_online);

        // The online buttons pass true, which targets DectationWriteActivity, and the plain begin
        // buttons pass false, which targets DectationPinyinActivity. The English panel opens the
        // dialog that adds word-mode switches.
        begin_dectation_online_english.setOnClickListener(v -> {
            selectModeOnLineDialog(true);
        });

        begin_dectation_online_chinese.setOnClickListener(v -> {
            selectModeChineseDialog(true);
        });

        begin_dectation_chinese.setOnClickListener(v -> {
            selectModeChineseDialog(false);
        });

        begin_dectation_english.setOnClickListener(v -> {
            selectModeOnLineDialog(false);
        });

        selectall = true;

        // With tag 1 the user cannot add words, so both add-word buttons are removed from the
        // layout.
        if (tag == 1) {
            add_word.setVisibility(View.GONE);
            add_word_english.setVisibility(View.GONE);
        }
        // Does nothing until a response with data has arrived. Otherwise it flips selectall, swaps
        // the icon to match, writes the new value into every item and redraws the Chinese adapter.
        // For example, with selectall true a tap marks all items unselected and shows
        // icon_default.
        tv_select_all_chinese.setOnClickListener(v -> {
            if (dectationWordBean != null && dectationWordBean.getData() != null) {
                if (selectall) {
                    selectall = false;
                    tv_select_all_chinese.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_default), null);
                } else {
                    tv_select_all_chinese.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon__select_square), null);
                    selectall = true;
                }
                for (int i = 0; i < dectationWordBean.getData().getList().size(); i++) {
                    dectationWordBean.getData().getList().get(i).setIs_select(selectall);
                }
                dectationSelectChineseListAdapter.notifyDataSetChanged();
            }
        });
        // Same toggle for the English panel, with the checked and unchecked icons. It redraws
        // whichever adapter getBookList installed, chosen by the same study_id test.
        tv_select_all_english.setOnClickListener(v -> {
            if (dectationWordBean != null && dectationWordBean.getData() != null) {
                if (selectall) {
                    selectall = false;
                    tv_select_all_english.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_unchecked), null);
                } else {
                    tv_select_all_english.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_checked), null);
                    selectall = true;
                }
                for (int i = 0; i < dectationWordBean.getData().getList().size(); i++) {
                    dectationWordBean.getData().getList().get(i).setIs_select(selectall);
                }
                if ("1".equals(dectationWordBean.getData().getStudy_id())) {
                    dectationSelectWordListAdapter.notifyDataSetChanged();
                } else {
                    dectationSelectWordJuniorListAdapter.notifyDataSetChanged();
                }
            }
        });
        // Adapters are created once and receive their lists later in getBookList; the listeners
        // above use them only on tap, after this line has run.
        dectationSelectChineseListAdapter = new DectationSelectChineseListAdapter(mContext, tv_select_all_chinese);
        dectationSelectWordListAdapter = new DectationSelectWordPrimaryListAdapter(mContext, tv_select_all_english);
        dectationSelectWordJuniorListAdapter = new DectationSelectWordJuniorListAdapter(mContext, tv_select_all_english);
        // Opens the add-word screen for the Chinese panel with what set to chinese. It goes on
        // only when SystemUtil.isFastClick() returns true and ReadingIsLogin passes; in the second
        // case ReadingIsLogin has already shown the login prompt.
        add_word.setOnClickListener(v -> {
            if (!SystemUtil.isFastClick() || !ReadingIsLogin("请先登录")) {
                return;
            }
            Intent intent = new Intent(mContext, DectationAddwordActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("cid", cid);
            bundle.putInt("tag", tag);
            bundle.putString("what", "chinese");
            bundle.putString("name", name);
            intent.putExtras(bundle);
            startActivity(intent);
        });
        // Same as the Chinese add-word button, with what set to english.
        add_word_english.setOnClickListener(v -> {
            if (!SystemUtil.isFastClick() || !ReadingIsLogin("请先登录")) {
                return;
            }
            Intent intent = new Intent(mContext, DectationAddwordActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("cid", cid);
            bundle.putInt("tag", tag);
            bundle.putString("what", "english");
            bundle.putString("name", name);
            intent.putExtras(bundle);
            startActivity(intent);
        });
    }


    /**
     * Returns true when SharepUtils.isLogin2 reports "999". Any other value shows the login prompt
     * with the given message and returns false, so the boxed result is never null.
     */
    public Boolean ReadingIsLogin(String str) {
        if (SharepUtils.isLogin2(mContext).equals("999")) {
            return true;
        } else {
            showAlertDialog(str);
            return false;
        }
    }

    /**
     * Builds the prompt on a platform AlertDialog. Unlike the prompt in checkLogin, cancel only
     * dismisses it, and login starts without a request code, so onActivityResult is not involved.
     */
    public void showAlertDialog(String str) {
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(mContext).create();
        // show() comes first so that the custom layout set on the window replaces the content the
        // dialog installs when it is created.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_ai_diandu);
        // An empty BitmapDrawable draws nothing, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView buyactivity_sure = ((TextView) dialog.getWindow().findViewById(R.id.buyactivity_sure));
        TextView buyactivity_sure_aler_tv1 = ((TextView) dialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1));
        TextView buyactivity_cancel = ((TextView) dialog.getWindow().findViewById(R.id.buyactivity_cancel));
        buyactivity_sure_aler_tv1.setText(str);
        buyactivity_cancel.setText("取消");
        buyactivity_sure.setText("去登录");
        dialog.setCancelable(false);
        dialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            startActivity(intent);
            dialog.dismiss();
        });
    }

    /**
     * Reads the launch extras; getExtras() must not return null, so the caller has to supply a
     * bundle. A missing int key reads as 0 and a missing name as null.
     */
    private void initData() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        cid = extras.getInt("cid");
        tag = extras.getInt("tag");
        name = extras.getString("name");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the flag is "1", and lowers it first so the next resume does not fetch
        // again.
        if ("1".equals(SharepUtils.getString_info(mContext, "dectation_addwordsuccess"))) {
            SharepUtils.setString_info(mContext, "0", "dectation_addwordsuccess");
            // The reload below marks every word selected, so the current panel's select-all state
            // and icon are reset to match before fetching.
            if ("chinese".equals(MODE)) {
                selectall = true;
                tv_select_all_chinese.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon__select_square), null);
            } else if ("english".equals(MODE)) {
                selectall = true;
                tv_select_all_english.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_checked), null);
            }
            getBookList();
        }
    }

    /**
     * Fetches the unit's words and routes on the response code: 2000 fills a panel, 2099 forces a
     * new login, 2001 shows the empty view with the server message, and anything else shows the
     * message as a toast.
     */
    private void getBookList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("cid", cid + "");
        params.put("tag", tag + "");
        params.put("entrance", "0");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get()
                .url(NetConfig.DECTATION_WORDLIST)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure hides the spinner and shows the retry layout wired in
                        // initView.
                        progressbar.setVisibility(View.INVISIBLE);
                        errorlayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // Replaces the previous bean, so the select-all handlers and getObj always
                        // work on the latest list.
                        dectationWordBean = gson.fromJson(response, DectationWordBean.class);
                        int code = dectationWordBean.getCode();
                        progressbar.setVisibility(View.INVISIBLE);
                        if (code == 2000) {
                            choose_chourse_empty_view.setVisibility(View.GONE);
                            // Every word starts selected, in line with selectall being true.
                            for (int i = 0; i < dectationWordBean.getData().getList().size(); i++) {
                                dectationWordBean.getData().getList().get(i).setIs_select(true);
                            }
                            // The Chinese subject gets wrapped rows of word chips in the Chinese
                            // panel; any other subject gets a vertical list in the English panel.
                            if ("语文".equals(dectationWordBean.getData().getSubject())) {
                                MODE = "chinese";
                                findViewById(R.id.window_chinese).setVisibility(View.VISIBLE);
                                findViewById(R.id.window_english).setVisibility(View.GONE);
                                // Row direction with wrapping lays items left to right and
                                // continues on a new line when a row is full, with items centered
                                // vertically in each line.
                                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
                                flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                                flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                                flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
                                flexboxLayoutManager.setAlignItems(AlignItems.CENTER);
                                rv_selectword_chinese.setLayoutManager(flexboxLayoutManager);
                                dectationSelectChineseListAdapter.setDataList(dectationWordBean.getData().getList());
                                rv_selectword_chinese.setAdapter(dectationSelectChineseListAdapter);
                            } else {
                                MODE = "english";
                                findViewById(R.id.window_chinese).setVisibility(View.GONE);
                                findViewById(R.id.window_english).setVisibility(View.VISIBLE);
                                // study_id "1" selects the primary adapter and any other value the
                                // junior one; the English select-all toggle repeats this test.
                                if ("1".equals(dectationWordBean.getData().getStudy_id())) {
                                    rv_selectword_english.setLayoutManager(new LinearLayoutManager(mContext));
                                    dectationSelectWordListAdapter.setDataList(dectationWordBean.getData().getList());
                                    rv_selectword_english.setAdapter(dectationSelectWordListAdapter);
                                } else {
                                    rv_selectword_english.setLayoutManager(new LinearLayoutManager(mContext));
                                    dectationSelectWordJuniorListAdapter.setDataList(dectationWordBean.getData().getList());
                                    rv_selectword_english.setAdapter(dectationSelectWordJuniorListAdapter);
                                }
                            }
                            // The session check runs only when the response does not mark is_login
                            // as "0".
                            if (!"0".equals(dectationWordBean.getData().getIs_login())) {
                                checkLogin();
                            }
                        } else if (2099 == code) {
                            // Tells the user the account signed in on another device. The dialog
                            // cannot be cancelled: confirm starts login with request code 1, and
                            // cancel closes this screen.
                            HttpUtils.AgainLogin2();
                            AlertDialog dialog = new AlertDialog.Builder(mContext)
                                    .setContentView(R.layout.dialog_ai_diandu)
                                    .setText(R.id.buyactivity_sure, "去登录")
                                    .setText(R.id.buyactivity_sure_aler_tv1, "检测到账号在其他设备登录，请重新登录")
                                    .show();
                            dialog.setCancelable(false);
                            dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                                Intent intent = new Intent(mContext, LoginActivityNew.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("isfinish", "1");
                                bundle.putString("is_need_resfresh", "1");
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 1);
                                dialog.dismiss();
                            });
                            dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                                finish();
                            });
                        } else if (2001 == code) {
                            // The empty view shows the server's own message text.
                            choose_chourse_empty_view.setVisibility(View.VISIBLE);
                            TextView textView = findViewById(R.id.tv_empty_content);
                            textView.setText(dectationWordBean.getMsg());
                        } else {
                            // The spinner is already hidden, but the error layout stays hidden, so
                            // no retry button is offered for these codes.
                            ToastUtil.showShort(getApplicationContext(), dectationWordBean.getMsg());
                        }
                    }
                });
    }

    // what: 0/1 Chinese shuffled/in order, 2/3 English words shuffled/in order, 4/5 Chinese meanings shuffled/in order
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper about one second after a mode dialog posts. It collects the
        // selected words, closes the wait dialog in every case, and stops when the selection is
        // empty, since getObj has already shown a toast. Otherwise it starts the intent the dialog
        // chose.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<DectationWordBean.WordList> obj = getObj();
            if (obj.size() == 0) {
                DialogWhiteUtils.closeDialog(loadDialog);
                return;
            }
            DialogWhiteUtils.closeDialog(loadDialog);
            // Cases 0 and 1 fill the extras inline and carry no study_id; cases 2 to 5 go through
            // the helper, which adds it. Shuffling acts on the freshly built list, so the bean
            // keeps its order: words A, B, C sent with message 0 may arrive as C, A, B while the
            // panel still shows A, B, C.
            switch (msg.what) {
                case 0:
                    Collections.shuffle(obj);
                    intent.putExtra("listobj", (Serializable) obj);
                    intent.putExtra("mode", "chinese");
                    intent.putExtra("name", name);
                    startActivity(intent);
                    break;
                case 1:
                    intent.putExtra("listobj", (Serializable) obj);
                    intent.putExtra("mode", "chinese");
                    intent.putExtra("name", name);
                    startActivity(intent);
                    break;
                case 2:
                    Collections.shuffle(obj);
                    startActivity(obj, "english_yingwen");
                    break;
                case 3:
                    startActivity(obj, "english_yingwen");
                    break;
                case 4:
                    Collections.shuffle(obj);
                    startActivity(obj, "english_zhongwen");
                    break;
                case 5:
                    startActivity(obj, "english_zhongwen");
                    break;
            }
        }
    };

    /**
     * Collects the items whose is_select is true, in list order. Each chosen name is trimmed on
     * the item itself, so the bean keeps the trimmed name too. Returns an empty list with no toast
     * when nothing has loaded, and with a toast asking the user to pick words when nothing is
     * selected.
     */
    private List<DectationWordBean.WordList> getObj() {
        List<DectationWordBean.WordList> listobj = new ArrayList<>();
        if (dectationWordBean != null && dectationWordBean.getData() != null) {
            for (int i = 0; i < dectationWordBean.getData().getList().size(); i++) {
                if (dectationWordBean.getData().getList().get(i).isIs_select()) {
                    DectationWordBean.WordList wordList = dectationWordBean.getData().getList().get(i);
                    wordList.setName(wordList.getName().trim());
                    listobj.add(wordList);
                }
            }

            if (listobj.size() == 0) {
                ToastUtil.showShort(getApplicationContext(), "请选择要听写的词语");
            }
        }
        return listobj;
    }

    /**
     * Uses the same layout as the English dialog, with its explanatory text and word-mode row
     * hidden, so only the two order switches remain.
     */
    private void selectModeChineseDialog(boolean inputmethod) {
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(mContext).create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(R.layout.dialog_select_primarymode_online);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        Switch switchsuiji = ((Switch) dialog.getWindow().findViewById(R.id.dictation_suiji));
        Switch switchshunxu = ((Switch) dialog.getWindow().findViewById(R.id.dictation_shunxu));
        ((ImageView) dialog.getWindow().findViewById(R.id.iv_close_selectmode)).setOnClickListener(v -> {
            dialog.dismiss();
        });
        TextView dialogcontent = ((TextView) dialog.getWindow().findViewById(R.id.tv_dialogcontent));
        LinearLayout ll_englishmode = ((LinearLayout) dialog.getWindow().findViewById(R.id.ll_english_mode));
        dialogcontent.setVisibility(View.GONE);
        ll_englishmode.setVisibility(View.GONE);
        if (inputmethod)
            intent = new Intent(mContext, DectationWriteActivity.class);
        else
            intent = new Intent(mContext, DectationPinyinActivity.class);

        // The two switches keep each other opposite. CompoundButton fires a listener only on a
        // real change, so turning random on sets in-order off, whose listener tries to set random
        // on again and changes nothing, and then random posts message 0. Turning random off
        // instead turns in-order on, whose listener posts message 1.
        switchsuiji.setOnCheckedChangeListener((v, isChecked) -> {
            switchshunxu.setChecked(!isChecked);
            if (isChecked) {
                loadDialog = DialogWhiteUtils.showWaitDialog(mContext, true, false);
                // Shows a wait dialog and delays the handler by 1000 ms; the handler closes this
                // dialog.
                handler.sendEmptyMessageDelayed(0, 1000);
                dialog.dismiss();
            }
        });
        switchshunxu.setOnCheckedChangeListener((v, isChecked) -> {
            switchsuiji.setChecked(!isChecked);
            if (isChecked) {
                loadDialog = DialogWhiteUtils.showWaitDialog(mContext, true, false);
                handler.sendEmptyMessageDelayed(1, 1000);
                dialog.dismiss();
            }
        });
    }


    /**
     * A dictation starts only once both a word mode (yingwen or zhongwen) and an order (random or
     * in-order) are on; whichever choice is made second posts the message. yingwen maps to 2 or 3
     * and zhongwen to 4 or 5, for random or in-order.
     */
    private void selectModeOnLineDialog(boolean inputmethod) {
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(mContext).create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(R.layout.dialog_select_primarymode_online);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        Switch mode_english_yingwen = ((Switch) dialog.getWindow().findViewById(R.id.mode_english_yingwen));
        Switch mode_english_zhongwen = ((Switch) dialog.getWindow().findViewById(R.id.mode_english_zhongwen));
        Switch switchsuiji = ((Switch) dialog.getWindow().findViewById(R.id.dictation_suiji));
        Switch switchshunxu = ((Switch) dialog.getWindow().findViewById(R.id.dictation_shunxu));
        ((ImageView) dialog.getWindow().findViewById(R.id.iv_close_selectmode)).setOnClickListener(v -> {
            dialog.dismiss();
        });
        if (inputmethod)
            intent = new Intent(mContext, DectationWriteActivity.class);
        else
            intent = new Intent(mContext, DectationPinyinActivity.class);
        // Word-mode switches exclude each other like the order switches. For example, turning
        // yingwen on while random is on sets zhongwen off, which changes nothing further, and then
        // posts message 2.
        mode_english_yingwen.setOnCheckedChangeListener((v, isChecked) -> {
            mode_english_zhongwen.setChecked(!isChecked);
            if (isChecked) {
                if (switchsuiji.isChecked()) {
                    loadDialog = DialogWhiteUtils.showWaitDialog(mContext, true, false);
                    handler.sendEmptyMessageDelayed(2, 1000);
                    dialog.dismiss();
                } else if (switchshunxu.isChecked()) {
                    loadDialog = DialogWhiteUtils.showWaitDialog(mContext, true, false);
                    handler.sendEmptyMessageDelayed(3, 1000);
                    dialog.dismiss();
                }
            }
        });
        mode_english_zhongwen.setOnCheckedChangeListener((v, isChecked) -> {
            mode_english_yingwen.setChecked(!isChecked);
            if (isChecked) {
                if (switchsuiji.isChecked()) {
                    loadDialog = DialogWhiteUtils.showWaitDialog(mContext, true, false);
                    handler.sendEmptyMessageDelayed(4, 1000);
                    dialog.dismiss();
                } else if (switchshunxu.isChecked()) {
                    loadDialog = DialogWhiteUtils.showWaitDialog(mContext, true, false);
                    handler.sendEmptyMessageDelayed(5, 1000);
                    dialog.dismiss();
                }
            }
        });
        // The order switches check the already chosen word mode. If neither word mode is on,
        // turning an order on only flips its partner and waits for a word-mode choice.
        switchsuiji.setOnCheckedChangeListener((v, isChecked) -> {
            switchshunxu.setChecked(!isChecked);
            if (isChecked) {
                if (mode_english_zhongwen.isChecked()) {
                    loadDialog = DialogWhiteUtils.showWaitDialog(mContext, true, false);
                    handler.sendEmptyMessageDelayed(4, 1000);
                    dialog.dismiss();
                } else if (mode_english_yingwen.isChecked()) {
                    loadDialog = DialogWhiteUtils.showWaitDialog(mContext, true, false);
                    handler.sendEmptyMessageDelayed(2, 1000);
                    dialog.dismiss();
                }
            }
        });
        switchshunxu.setOnCheckedChangeListener((v, isChecked) -> {
            switchsuiji.setChecked(!isChecked);
            if (isChecked) {
                if (mode_english_zhongwen.isChecked()) {
                    loadDialog = DialogWhiteUtils.showWaitDialog(mContext, true, false);
                    handler.sendEmptyMessageDelayed(5, 1000);
                    dialog.dismiss();
                } else if (mode_english_yingwen.isChecked()) {
                    loadDialog = DialogWhiteUtils.showWaitDialog(mContext, true, false);
                    handler.sendEmptyMessageDelayed(3, 1000);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Adds study_id to the common extras. dectationWordBean cannot be null here because the
     * handler reaches this helper only with a non-empty list, which getObj builds only from loaded
     * data.
     */
    private void startActivity(List<DectationWordBean.WordList> listobj, String mode) {
        intent.putExtra("listobj", (Serializable) listobj);
        intent.putExtra("mode", mode);
        intent.putExtra("name", name);
        intent.putExtra("study_id", dectationWordBean.getData().getStudy_id());
        startActivity(intent);
    }

    /**
     * Handles the login screens started with request code 1 from the checkLogin and 2099 prompts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 1:
                        // Result 1 raises the isrefdectationunitlist preference flag and reloads
                        // this list with the new session.
                        SharepUtils.setString_info(mContext, "1", "isrefdectationunitlist");
                        getBookList();
                        break;
                    case 2:
                        // Result 2 closes this screen as well.
                        finish();
                        break;
                    default:
                        break;
                }
        }
    }
}
