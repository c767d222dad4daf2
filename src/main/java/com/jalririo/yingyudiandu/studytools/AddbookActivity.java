/*
 * Shows a paged list of books that the user can add for one of four study tools, chosen by the
 * "tag" extra, with optional grade, volume, subject and edition filters and, for tags 2 and 3, a
 * name search. initData maps the tag to list, add and filter endpoints and to per-tag preference
 * keys, and initView wires the UI to those values. getBookList then fetches pages into
 * allNoteBooks and the adapter. Each filter click opens a popup built by getSelectMuLuList, and
 * dismissing that popup reloads page 1 with the new filter. For tag 3 a parent-lock state, fetched
 * in onResume and cached in preferences, gates the filters and the book request entry through
 * getIsGet_LockStatusOrLockStatus and getLock.
 */
package com.jalririo.yingyudiandu.studytools;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.parentlock.api.GetUserLock;
import com.jalririo.yingyudiandu.studytools.adapter.AddbookAdapter;
import com.jalririo.yingyudiandu.studytools.bean.AllNoteBooks;
import com.jalririo.yingyudiandu.studytools.bean.SelectItemBean;
import com.jalririo.yingyudiandu.studytools.utils.StudyToolPopWindow;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.galvirex.upload.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

public class AddbookActivity extends ShareBaseActivity implements View.OnClickListener {

    /**
     * Tool type, expected to be "1" to "4". It picks the endpoints and preference keys in
     * initData; "3" also enables the parent lock, the book request entry and hides the edition
     * filter, while "2" enables name search without a filter bar.
     */
    private String tag;//学习工具类型

    /**
     * Time in milliseconds of the last accepted filter click; onClick drops any click arriving
     * within 1000 ms of it.
     */
    private long oldTime;//限制按钮的点击间隔时间

    /**
     * Filter ids sent as query parameters by getBookList. initView sets them all to "" and the
     * popup callback in getSelectMuLuList overwrites the one for the chosen type.
     */
    private String grade;//年级ID
    private String ceci;//册次ID
    private String subject;//学科ID
    private String edition;//版本ID

    /**
     * Labels shown on the filter bar; a chosen "全部" entry is replaced by the column title, such as
     * "年级".
     */
    private String grade_name;//年级名称
    private String ceci_name;//册次名称
    private String subject_name;//学科名称
    private String edition_name;//版本名称


    private TextView tv_nianji;
    private TextView tv_ceci;
    private TextView tv_xueke;
    private TextView tv_banben;

    private LinearLayout ll_nianji;
    private LinearLayout ll_ceci;
    private LinearLayout ll_xueke;
    private LinearLayout ll_banben;

    /**
     * Shows the total book count reported by the server, not the number of rows loaded.
     */
    private TextView tv_booknum;//书本数量
    private LRecyclerView rl_bookList;
    private AddbookAdapter addbookAdapter;

    private String url;//接口地址
    private String url_list;//请求目录列表接口地址
    /**
     * 1-based page number sent with each list request. Load-more increments it before fetching,
     * and every reset path (search, clear, resume flag, popup dismiss) sets it back to 1.
     */
    private int page = 1;


    /**
     * Parsed first-page response. Load-more appends to its book list and the scroll listener reads
     * its size; reset paths set it to null until the next first-page response arrives.
     */
    private AllNoteBooks allNoteBooks;

    /**
     * These hold preference keys, not values: the chosen ids are stored under them. initData gives
     * each tag its own suffix so every tool keeps separate selections.
     */
    private String selectitem_nianji_id;//年级id
    private String selectitem_ceci_id;//册次id
    private String selectitem_xueke_id;//学科id
    private String selectitem_banben_id;//版本id

    /**
     * Preference keys under which the chosen filter labels are stored, suffixed per tag like the
     * id keys above.
     */
    private String selectitem_nianji_name;//年级名称
    private String selectitem_ceci_name;//册次名称
    private String selectitem_xueke_name;//学科名称
    private String selectitem_banben_name;//版本名称

    /**
     * Add endpoint for the current tag, handed to the adapter in initView.
     */
    private String url_add;

    private View addbook_empty_view;
    private TextView tv_empty_view;

    /**
     * Sent as the "name" query parameter; "" means no search is active.
     */
    private String search_name = "";

    private ImageView ivJiaZhangSuo;

    /**
     * Becomes true once the lock status request returns 0 or 1 during this activity; on any other
     * result it stays false so the next onResume asks the server again.
     */
    private boolean isGet_LockStatus = false;
    /**
     * true means locked. Read only through getIsGet_LockStatusOrLockStatus, which also treats an
     * unfetched status as locked.
     */
    private boolean lockStatus = true;//默认加锁


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addbook);

        // initData must run first: initView reads tag, url_list, url_add and the preference keys
        // it sets, and getBookList reads url.
        initData();
        initView();
        // First page is requested with every filter empty and no search text.
        getBookList(false);
    }


    /**
     * Switches between the error page and the content; its retry and finish listeners are replaced
     * on every failed request.
     */
    private MultiStatePageManager multiStatePageManager;

    private void initView() {
        // Registering under the STUDY_TOOL scope lets the tv_web_off button below close every
        // activity in that scope at once.
        MyApplication.getInstance().addActivity(MyApplication.ActivityScope.STUDY_TOOL, this);
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        tv_web_off.setOnClickListener(v -> MyApplication.getInstance().exitActivity(MyApplication.ActivityScope.STUDY_TOOL));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        ImageView iv_top_home_share = findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setVisibility(View.VISIBLE);
        iv_top_home_share.setOnClickListener(view -> initSharePopupWindow(findViewById(R.id.layout_addbook)));

        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("添加书");

        ImageView iv_top = findViewById(R.id.iv_top);
        iv_top.setOnClickListener(v -> {
            // page above 2 means load-more has run at least twice. Jumping to position 20 first
            // keeps the animated scroll to the top short instead of running through every loaded
            // row.
            if (page > 2) {
                rl_bookList.scrollToPosition(20);
                addbookAdapter.notifyDataSetChanged();
            }
            rl_bookList.smoothScrollToPosition(0);
        });

        ivJiaZhangSuo = findViewById(R.id.iv_jiazhangsuo);
        ivJiaZhangSuo.setOnClickListener(v -> {
            // getLock runs only when SystemUtil.isFastClick returns true, which guards against
            // repeated taps.
            if (SystemUtil.isFastClick()) {
                getLock();
            }
        });

        ll_banben = findViewById(R.id.ll_banben);

        // The bottom margin of the back-to-top button is set per tag below: 20 dp for tag 3, 88 dp
        // otherwise.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) iv_top.getLayoutParams();

        // Tag 3 shows the book request entry and the parent-lock button and hides the edition
        // filter.
        if ("3".equals(tag)) {
            LinearLayout ll_qiushu = findViewById(R.id.ll_qiushu);
            ll_qiushu.setVisibility(View.VISIBLE);
            ll_qiushu.setOnClickListener(view -> {
                // The request entry needs a login per Util.IsLogin; while the lock is on or not
                // yet known it opens the lock flow instead of SeekbookActivity.
                if (Util.IsLogin(mContext)) {
                    //需要登录
                    if (getIsGet_LockStatusOrLockStatus() && tag.equals("3")) {
                        //锁着
                        if (SystemUtil.isFastClick()) {
                            getLock();
                        }
                        return;
                    }
                    startActivity(new Intent(this, SeekbookActivity.class));
                }
            });
            ivJiaZhangSuo.setVisibility(View.VISIBLE);
            ll_banben.setVisibility(View.GONE);
            lp.bottomMargin = AppUtils.dp2px(20);
        } else {
            ivJiaZhangSuo.setVisibility(View.GONE);
            lp.bottomMargin = AppUtils.dp2px(88);
        }


        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        // The filter bar is hidden when the tool has no filter-list endpoint; initData sets
        // url_list to "" for tag 2.
        if ("".equals(url_list)) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
        }

        // The search box appears only for tags 2 and 3, with a hint that matches the tool.
        if ("2".equals(tag) || "3".equals(tag)) {

            //tag为2、3时显示搜索框
            LinearLayout ll_search = findViewById(R.id.ll_search);
            ImageView iv_search = findViewById(R.id.iv_search);
            EditText edit_search = findViewById(R.id.edit_search);
            ImageView iv_search_clear = findViewById(R.id.iv_search_clear);
            ll_search.setVisibility(View.VISIBLE);
            if ("2".equals(tag)) {
                edit_search.setHint("请输入要搜索的名著");
                // Tag 2 searches by name only, so the filter bar stays hidden here as well.
                linearLayout.setVisibility(View.GONE);
            } else {
                edit_search.setHint("请输入要搜索的书名");
                linearLayout.setVisibility(View.VISIBLE);
            }

            // Clear button: the list is reloaded only if the box held text, so clearing an empty
            // box sends no request. The text is always cleared, which also fires afterTextChanged
            // and hides this icon.
            iv_search_clear.setOnClickListener(v -> {
                search_name = edit_search.getText().toString();
                if (StringUtils.isNotEmpty(search_name)) {
                    search_name = "";
                    hideKeyboard(edit_search);
                    // Resetting page, the no-more flag and allNoteBooks makes the next response
                    // load as a fresh first page.
                    page = 1;
                    rl_bookList.setNoMore(false);
                    allNoteBooks = null;
                    getBookList(false);
                }
                edit_search.setText("");
            });


            // Search button: an empty box shows a toast instead of sending a request.
            iv_search.setOnClickListener(v -> {
                search_name = edit_search.getText().toString();
                if (StringUtils.isNotEmpty(search_name)) {
                    hideKeyboard(edit_search);
                    page = 1;
                    rl_bookList.setNoMore(false);
                    allNoteBooks = null;
                    getBookList(false);
                } else {
                    ToastUtil.showShort(getApplicationContext(), "请输入搜索内容");
                }
            });


            edit_search.setOnEditorActionListener((view, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    hideKeyboard(edit_search);
                    page = 1;
                    rl_bookList.setNoMore(false);
                    allNoteBooks = null;
                    getBookList(false);
                }
                return false;
            });


            // Keyboard search action: it returns true only when a non-empty search was started, so
            // the keyboard action counts as handled; empty input shows a toast and returns false.
            edit_search.setOnEditorActionListener((textView_search, actionId, keyEvent) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 先隐藏键盘
                    search_name = edit_search.getText().toString();
                    if (StringUtils.isNotEmpty(search_name)) {
                        hideKeyboard(edit_search);
                        page = 1;
                        rl_bookList.setNoMore(false);
                        allNoteBooks = null;
                        getBookList(false);
                        return true;
                    } else {
                        ToastUtil.showShort(getApplicationContext(), "请输入搜索内容");
                    }
                }
                return false;
            });


            //监听搜索框edittext输入的变化
            edit_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // INVISIBLE rather than GONE keeps the icon's space, so the search row does
                    // not shift as text appears or disappears.
                    if (StringUtils.isNotEmpty(s.toString())) {
                        iv_search_clear.setVisibility(View.VISIBLE);
                    } else {
                        iv_search_clear.setVisibility(View.INVISIBLE);
                    }

                }
            });
        }

        addbook_empty_view = findViewById(R.id.addbook_empty_view);
        tv_empty_view = findViewById(R.id.tv_empty_content);
        // Default empty-state text; getBookList replaces it with a "not found" message when a
        // search returns nothing.
        tv_empty_view.setText("内容正在制作中~");

        ll_nianji = findViewById(R.id.ll_nianji);
        ll_ceci = findViewById(R.id.ll_ceci);
        ll_xueke = findViewById(R.id.ll_xueke);

        ll_nianji.setOnClickListener(this);
        ll_ceci.setOnClickListener(this);
        ll_xueke.setOnClickListener(this);
        ll_banben.setOnClickListener(this);


        tv_nianji = findViewById(R.id.tv_nianji);
        tv_ceci = findViewById(R.id.tv_ceci);
        tv_xueke = findViewById(R.id.tv_xueke);
        tv_banben = findViewById(R.id.tv_banben);

        // Filters are cleared on each creation, and the stored selections below are wiped too, so
        // a new visit starts unfiltered and each popup marks its first entry.
        grade = "";//年级ID
        ceci = "";//册次ID
        subject = "";//学科ID
        edition = "";//版本ID

        // setString_info takes the value before the key, as in getSelectMuLuList, so these lines
        // write "" under each per-tag id key.
        SharepUtils.setString_info(mContext, "", selectitem_nianji_id);//年级id
        SharepUtils.setString_info(mContext, "", selectitem_ceci_id);//册次id
        SharepUtils.setString_info(mContext, "", selectitem_xueke_id);//学科id
        SharepUtils.setString_info(mContext, "", selectitem_banben_id);//版本id


        grade_name = "";//年级名称
        ceci_name = "";//册次名称
        subject_name = "";//学科名称
        edition_name = "";//版本名称

        // Same reset for the stored filter labels.
        SharepUtils.setString_info(mContext, "", selectitem_nianji_name);//年级名称
        SharepUtils.setString_info(mContext, "", selectitem_ceci_name);//册次名称
        SharepUtils.setString_info(mContext, "", selectitem_xueke_name);//学科名称
        SharepUtils.setString_info(mContext, "", selectitem_banben_name);//版本名称


        rl_bookList = findViewById(R.id.rl_booklist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rl_bookList.setLayoutManager(layoutManager);

        // The handler runs on the main looper and is passed to the adapter; any message it
        // receives opens the parent-lock flow, behind the same fast-click guard.
        @SuppressLint("HandlerLeak") Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (SystemUtil.isFastClick()) {
                    getLock();
                }
            }
        };

        // The adapter also gets the add endpoint, the tag and a reference to the lock check, so
        // the lock state is read when an item is clicked rather than when the adapter is built.
        addbookAdapter = new AddbookAdapter(mContext, handler, url_add, tag, this::getIsGet_LockStatusOrLockStatus);
        LRecyclerViewAdapter adapter = new LRecyclerViewAdapter(addbookAdapter);
        rl_bookList.setAdapter(adapter);
        rl_bookList.setRefreshProgressStyle(23);
        rl_bookList.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        rl_bookList.setLoadingMoreProgressStyle(22);


        rl_bookList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button shows only when row 4 is not laid out, meaning the list
                // has scrolled past it, and more than four books are loaded. With 3 books the
                // button stays hidden.
                if (Objects.requireNonNull(recyclerView.getLayoutManager()).findViewByPosition(4) == null && allNoteBooks != null && allNoteBooks.getData() != null && allNoteBooks.getData().getBooks() != null && allNoteBooks.getData().getBooks().size() > 4) {
                    iv_top.setVisibility(View.VISIBLE);
                } else {
                    iv_top.setVisibility(View.GONE);
                }
            }
        });


        rl_bookList.setLoadMoreEnabled(true);

        // page is incremented before the request; if it fails, the retry repeats that same page
        // number.
        rl_bookList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                getBookList(true);
            }
        });


        // Pull-to-refresh is off, so new data comes only from load-more and the explicit reset
        // paths.
        rl_bookList.setPullRefreshEnabled(false);
        // 设置下拉刷新的样式
        rl_bookList.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        // 设置加载更多的样式
        rl_bookList.setFooterViewColor(R.color.colorAccent, R.color.text_999999, R.color.background_hui);
        rl_bookList.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");

        rl_bookList.refresh();

        // Assigned before onCreate calls getBookList, so the response callback can fill it.
        tv_booknum = findViewById(R.id.tv_booknum);
    }

    private void initData() {
        // A missing extra or a null value leaves tag as "", which matches no case below.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("tag")) {
                tag = extras.getString("tag");
            }
        }

        if (tag == null) {
            tag = "";
        }
        // Each case sets the list, add and filter endpoints plus the eight preference keys. A tag
        // outside "1" to "4" matches no case and leaves all of them null.
        switch (tag) {
            case "1":
                url = NetConfig.ALLNOTBOOKS_ELECTRON;
                url_add = NetConfig.ELECTRON_ADD;
                url_list = NetConfig.ELECTRON_SELECT_LIST;
                selectitem_nianji_id = "selectitem_nianji_id_ELECTRON";//年级id
                selectitem_ceci_id = "selectitem_ceci_id_ELECTRON";//册次id
                selectitem_xueke_id = "selectitem_xueke_id_ELECTRON";//学科id
                selectitem_banben_id = "selectitem_banben_id_ELECTRON";//版本id
                selectitem_nianji_name = "selectitem_nianji_name_ELECTRON";//年级名称
                selectitem_ceci_name = "selectitem_ceci_name_ELECTRON";//册次名称
                selectitem_xueke_name = "selectitem_xueke_name_ELECTRON";//学科名称
                selectitem_banben_name = "selectitem_banben_name_ELECTRON";//版本名称
                break;
            case "2":
                url = NetConfig.ALLNOTBOOKS_READ;
                url_add = NetConfig.READ_ADD;
                // Tag 2 has no filter list; initView hides the filter bar because this value is
                // "".
                url_list = "";
                selectitem_nianji_id = "selectitem_nianji_id_READ";//年级id
                selectitem_ceci_id = "selectitem_ceci_id_READ";//册次id
                selectitem_xueke_id = "selectitem_xueke_id_READ";//学科id
                selectitem_banben_id = "selectitem_banben_id_READ";//版本id
                selectitem_nianji_name = "selectitem_nianji_name_READ";//年级名称
                selectitem_ceci_name = "selectitem_ceci_name_READ";//册次名称
                selectitem_xueke_name = "selectitem_xueke_name_READ";//学科名称
                selectitem_banben_name = "selectitem_banben_name_READ";//版本名称
                break;
            case "3":
                url = NetConfig.ALLNOTBOOKS_ANSWER;
                url_add = NetConfig.ANSWER_ADD;
                url_list = NetConfig.ANSWER_SELECT_LIST;
                selectitem_nianji_id = "selectitem_nianji_id_ANSWER";//年级id
                selectitem_ceci_id = "selectitem_ceci_id_ANSWER";//册次id
                selectitem_xueke_id = "selectitem_xueke_id_ANSWER";//学科id
                selectitem_banben_id = "selectitem_banben_id_ANSWER";//版本id
                selectitem_nianji_name = "selectitem_nianji_name_ANSWER";//年级名称
                selectitem_ceci_name = "selectitem_ceci_name_ANSWER";//册次名称
                selectitem_xueke_name = "selectitem_xueke_name_ANSWER";//学科名称
                selectitem_banben_name = "selectitem_banben_name_ANSWER";//版本名称
                break;
            case "4":
                url = NetConfig.ALLNOTBOOKS_PREVIENOTE;
                url_add = NetConfig.MYNOTEBOOK_ADD;
                url_list = NetConfig.PREVIEWNOTE_SELECT_LIST;
                selectitem_nianji_id = "selectitem_nianji_id_PREVIENOTE";//年级id
                selectitem_ceci_id = "selectitem_ceci_id_PREVIENOTE";//册次id
                selectitem_xueke_id = "selectitem_xueke_id_PREVIENOTE";//学科id
                selectitem_banben_id = "selectitem_banben_id_PREVIENOTE";//版本id
                selectitem_nianji_name = "selectitem_nianji_name_PREVIENOTE";//年级名称
                selectitem_ceci_name = "selectitem_ceci_name_PREVIENOTE";//册次名称
                selectitem_xueke_name = "selectitem_xueke_name_PREVIENOTE";//学科名称
                selectitem_banben_name = "selectitem_banben_name_PREVIENOTE";//版本名称
                break;
        }
    }


    private void getBookList(boolean isLoad) {
        // Query parameters are the user id and key, the four filter ids, the search name and the
        // page; empty filters are sent as "".
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map.put("key", SharepUtils.getUserUSER_KEY(mContext));
        map.put("grade", grade);
        map.put("ceci", ceci);
        map.put("edition", edition);
        map.put("subject", subject);
        map.put("name", search_name);
        // Captured when the request is built, so the empty-state message matches the query that
        // was actually sent even if search_name changes before the response arrives.
        boolean is_search = StringUtils.isNotEmptypro(search_name);
        map.put("page", page + "");

        // Fixed request headers sent with every list and filter request.
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the error page is shown and the keyboard hidden. Retry
                        // repeats the request with the same isLoad and the current page, and
                        // finish closes the activity.
                        ToastUtil.showShort(mContext, mContext.getResources().getString(R.string.server_error));
                        multiStatePageManager.error();
                        ViewGroup contentView = findViewById(android.R.id.content);
                        hideKeyboard(contentView);
                        setStatusBar();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getBookList(isLoad));
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @SuppressLint({"CheckResult", "SetTextI18n"})
                    @Override
                    public void onResponse(String response, int IS) {
                        // The success page is restored before parsing, so a retry that succeeds
                        // leaves the error page.
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        Gson gson = new Gson();

                        // Load-more path: the new page is merged into the existing list instead of
                        // replacing it.
                        if (isLoad) {
                            AllNoteBooks tempAllNoteBooks;
                            try {
                                tempAllNoteBooks = gson.fromJson(response, AllNoteBooks.class);
                                List<AllNoteBooks.Books> tempBookList = tempAllNoteBooks.getData().getBooks();
                                // New books are appended to the list held by allNoteBooks, and
                                // that same list is handed back to the adapter.
                                allNoteBooks.getData().getBooks().addAll(tempBookList);
                                addbookAdapter.setDataList(allNoteBooks.getData().getBooks());
                                rl_bookList.setNoMore(false);
                            } catch (Exception e) {
                                rl_bookList.setNoMore(true);
                            }
                            addbook_empty_view.setVisibility(View.GONE);
                        } else {
                            // First-page path: the parse is outside the try block and replaces
                            // allNoteBooks completely.
                            allNoteBooks = gson.fromJson(response, AllNoteBooks.class);
                            if (allNoteBooks.getData() != null) {
                                try {
                                    addbookAdapter.setDataList(allNoteBooks.getData().getBooks());
                                    // A first page with fewer than 16 books marks the end. For
                                    // example, 10 books stop load-more, while 16 let it request
                                    // page 2.
                                    if (16 > allNoteBooks.getData().getBooks().size()) {
                                        rl_bookList.setNoMore(true);
                                    }
                                } catch (Exception e) {
                                    rl_bookList.setNoMore(true);
                                }
                                addbook_empty_view.setVisibility(View.GONE);
                                tv_booknum.setVisibility(View.VISIBLE);
                                // The count comes from the server's total_num, so it can exceed
                                // the number of rows loaded so far.
                                tv_booknum.setText("共" + allNoteBooks.getData().getTotal_num() + "本书");
                            } else {
                                // Null data means nothing matched. A search shows "暂无此名著" for tag
                                // 2 and "暂无此书" otherwise; without a search, the default message is
                                // restored.
                                if (is_search) {
                                    if ("2".equals(tag)) {
                                        tv_empty_view.setText("暂无此名著");
                                    } else {
                                        tv_empty_view.setText("暂无此书");
                                    }
                                } else {
                                    tv_empty_view.setText("内容正在制作中~");
                                }

                                //无数据时清空列表
                                List<AllNoteBooks.Books> list = new ArrayList<>();
                                addbookAdapter.setDataList(list);
                                tv_booknum.setVisibility(View.GONE);
                                addbook_empty_view.setVisibility(View.VISIBLE);
                                tv_booknum.setText("共0本书");
                            }
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another screen can set "isrefpreviewnote" to "1" to force a reload from page 1; this
        // method reads the flag but does not clear it.
        if ("1".equals(SharepUtils.getString_info(mContext, "isrefpreviewnote"))) {
            page = 1;
            rl_bookList.setNoMore(false);
            allNoteBooks = null;
            getBookList(false);
        }

        // Only tag 3 uses the parent lock. The status is fetched from the server until it is
        // known, then read from the preference cache on later resumes.
        if ("3".equals(tag)) {
            if (!isGet_LockStatus) {
                // Stores lock kind "3" and reads it back as the kind argument; getLock reads the
                // same key later.
                SharepUtils.setString_info(mContext, "3", "user_parentlock_kind");
                GetUserLock.getLockStatus(true, SharepUtils.getString_info(mContext, "user_parentlock_kind"), mContext, multiStatePageManager, lockstatus -> {
                    // The result is cached under "parentlock_password_setlocksuccess" for later
                    // resumes and for getLock.
                    SharepUtils.setString_info(mContext, lockstatus + "", "parentlock_password_setlocksuccess");
                    isGet_LockStatus = true;
                    if (lockstatus == 0) {
                        lockStatus = false;
                        ivJiaZhangSuo.setImageResource(R.drawable.icon_unlockjiazhangsuo_floating);
                    } else if (lockstatus == 1) {
                        lockStatus = true;
                        ivJiaZhangSuo.setImageResource(R.drawable.icon_lockjiazhangsuo_floating);
                    } else {
                        SharepUtils.setString_info(mContext, "1", "isrefpreviewnote");
                        isGet_LockStatus = false;
                        lockStatus = false;
                        ivJiaZhangSuo.setImageResource(R.drawable.icon_unlockjiazhangsuo_floating);
                    }
                });
            } else {
                // Cached path with the same mapping: "0" is unlocked and "1" is locked. Any other
                // cached value resets isGet_LockStatus, so the next onResume fetches from the
                // server again.
                String string_info = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
                if ("0".equals(string_info)) {
                    lockStatus = false;
                    ivJiaZhangSuo.setImageResource(R.drawable.icon_unlockjiazhangsuo_floating);
                } else if ("1".equals(string_info)) {
                    lockStatus = true;
                    ivJiaZhangSuo.setImageResource(R.drawable.icon_lockjiazhangsuo_floating);
                } else {
                    isGet_LockStatus = false;
                    lockStatus = false;
                    ivJiaZhangSuo.setImageResource(R.drawable.icon_unlockjiazhangsuo_floating);
                }
            }
        }
    }

    /**
     * The most recent filter popup; its dismiss listener refers back to it to restore the
     * background alpha.
     */
    private StudyToolPopWindow mPopwindow;

    /**
     * 获取目录
     */
    public void getSelectMuLuList(LinearLayout thisLayout, int type) {
        // One filter list is requested per call; the type code says which column it is for.
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map.put("key", SharepUtils.getUserUSER_KEY(mContext));
        map.put("type", type + "");//   1年级   2册次   3学科   4版本

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        OkHttpUtils
                .get()
                .url(url_list)
                .params(map)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Same error handling as getBookList; retry requests the same filter type
                        // again and reopens the popup for the same layout.
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                        multiStatePageManager.error();
                        ViewGroup contentView = findViewById(android.R.id.content);
                        hideKeyboard(contentView);
                        setStatusBar();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getSelectMuLuList(thisLayout, type));
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());

                    }

                    @Override
                    public void onResponse(String response, int IS) {
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        Gson gson = new Gson();
                        SelectItemBean selectItemBean = gson.fromJson(response, SelectItemBean.class);
                        // Only code 2000 opens a popup; any other code ends silently after the
                        // success page is shown.
                        if (selectItemBean.getCode() == 2000) {
                            List<SelectItemBean.Data> selectItemBeans = selectItemBean.getData();
                            //type  1年级   2册次   3学科   4版本
                            //已有保存的选中项时将其标记为选中,否则默认选中第一项
                            if (type == 1) {
                                if (StringUtils.isNotEmptypro(SharepUtils.getString_info(mContext, selectitem_nianji_id))) {
                                    for (int i = 0; i < selectItemBeans.size(); i++) {
                                        SelectItemBean.Data nianjiiddata = selectItemBeans.get(i);
                                        if (nianjiiddata.getId().equals(SharepUtils.getString_info(mContext, selectitem_nianji_id))) {
                                            nianjiiddata.setType("1");
                                            break;
                                        }
                                    }
                                } else {
                                    SelectItemBean.Data nianjiiddata = selectItemBeans.get(0);
                                    nianjiiddata.setType("1");
                                }
                            } else if (type == 2) {
                                if (StringUtils.isNotEmptypro(SharepUtils.getString_info(mContext, selectitem_ceci_id))) {
                                    for (int i = 0; i < selectItemBeans.size(); i++) {
                                        SelectItemBean.Data ceciiddata = selectItemBeans.get(i);
                                        if (ceciiddata.getId().equals(SharepUtils.getString_info(mContext, selectitem_ceci_id))) {
                                            ceciiddata.setType("1");
                                            break;
                                        }
                                    }
                                } else {
                                    SelectItemBean.Data ceciiddata = selectItemBeans.get(0);
                                    ceciiddata.setType("1");
                                }
                            } else if (type == 3) {
                                if (StringUtils.isNotEmptypro(SharepUtils.getString_info(mContext, selectitem_xueke_id))) {
                                    for (int i = 0; i < selectItemBeans.size(); i++) {
                                        SelectItemBean.Data xuekeiddata = selectItemBeans.get(i);
                                        if (xuekeiddata.getId().equals(SharepUtils.getString_info(mContext, selectitem_xueke_id))) {
                                            xuekeiddata.setType("1");
                                            break;
                                        }
                                    }
                                } else {
                                    SelectItemBean.Data xuekeiddata = selectItemBeans.get(0);
                                    xuekeiddata.setType("1");
                                }
                            } else if (type == 4) {
                                if (StringUtils.isNotEmptypro(SharepUtils.getString_info(mContext, selectitem_banben_id))) {
                                    for (int i = 0; i < selectItemBeans.size(); i++) {
                                        SelectItemBean.Data banbeniddata = selectItemBeans.get(i);
                                        if (banbeniddata.getId().equals(SharepUtils.getString_info(mContext, selectitem_banben_id))) {
                                            banbeniddata.setType("1");
                                            break;
                                        }
                                    }
                                } else {
                                    SelectItemBean.Data banbeniddata = selectItemBeans.get(0);
                                    banbeniddata.setType("1");
                                }
                            }

                            // The response can arrive after the user has left, and a popup needs a
                            // live window, so none is shown for a finishing or destroyed activity.
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }

                            // On selection, the chosen id and label go into the fields, the
                            // per-tag preferences and the bar label. The id is kept as returned;
                            // only the label "全部" is replaced by the column title.
                            mPopwindow = new StudyToolPopWindow(AddbookActivity.this, selectItemBeans, data -> {
                                if (type == 1) {
                                    grade = data.getId();
                                    grade_name = data.getName();
                                    if ("全部".equals(grade_name)) {
                                        grade_name = "年级";
                                    }
                                    SharepUtils.setString_info(mContext, grade, selectitem_nianji_id);//年级id
                                    SharepUtils.setString_info(mContext, grade_name, selectitem_nianji_name);//年级name
                                    tv_nianji.setText(grade_name);
                                } else if (type == 2) {
                                    ceci = data.getId();
                                    ceci_name = data.getName();
                                    if ("全部".equals(ceci_name)) {
                                        ceci_name = "册次";
                                    }
                                    SharepUtils.setString_info(mContext, ceci, selectitem_ceci_id);//册次id
                                    SharepUtils.setString_info(mContext, ceci_name, selectitem_ceci_name);//册次名称
                                    tv_ceci.setText(ceci_name);
                                } else if (type == 3) {
                                    subject = data.getId();
                                    subject_name = data.getName();
                                    if ("全部".equals(subject_name)) {
                                        subject_name = "学科";
                                    }
                                    SharepUtils.setString_info(mContext, subject, selectitem_xueke_id);//学科id
                                    SharepUtils.setString_info(mContext, subject_name, selectitem_xueke_name);//学科名称
                                    tv_xueke.setText(subject_name);
                                } else if (type == 4) {
                                    edition = data.getId();
                                    edition_name = data.getName();
                                    if ("全部".equals(edition_name)) {
                                        edition_name = "版本";
                                    }
                                    SharepUtils.setString_info(mContext, edition, selectitem_banben_id);//版本id
                                    SharepUtils.setString_info(mContext, edition_name, selectitem_banben_name);//版本名称
                                    tv_banben.setText(edition_name);
                                }
                            });
                            // Before Android N the popup drops down from the layout; later
                            // versions other than N use drop-down with zero offsets.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                mPopwindow.showAsDropDown(thisLayout);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                                //7.0系统，按窗口坐标显示在布局下方
                                int[] location = new int[2];
                                thisLayout.getLocationInWindow(location);
                                // y is the layout's top in window coordinates plus its height. For
                                // example, a top of 300 px and a height of 120 px place the popup
                                // at 420 px.
                                mPopwindow.showAtLocation(thisLayout, Gravity.NO_GRAVITY, 0, location[1] + thisLayout.getHeight());
                            } else {
                                //其他系统，显示在布局下方
                                mPopwindow.showAsDropDown(thisLayout, 0, 0);
                            }

                            //该监听调用的是onDismiss()方法
                            mPopwindow.setOnDismissListener(() -> {
                                //恢复透明度
                                mPopwindow.backgroundAlpha(AddbookActivity.this, 1.0f);
                                // Dismissing the popup reloads page 1 with the current filters,
                                // whether or not the selection changed; onClick has already
                                // cleared the no-more flag.
                                page = 1;
                                getBookList(false);
                            });

                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Debounce: with an accepted click at 5000 ms, a click at 5800 ms is dropped (800 <=
        // 1000), while one at 6100 ms is accepted and becomes the new oldTime.
        long newTime = System.currentTimeMillis();
        if ((newTime - oldTime) <= 1000) {
            return;
        } else {
            oldTime = newTime;
        }

        // Cleared before any branch, even one that returns into the lock flow, so the list
        // refetched after a filter change can page again.
        rl_bookList.setNoMore(false);

        switch (v.getId()) {
            case R.id.ll_nianji:
                // For tag 3, when the lock is on or unknown and SharepUtils.isLogin2 returns
                // "999", the filter opens the lock flow instead of its popup; the same check
                // guards all four filters.
                if (getIsGet_LockStatusOrLockStatus() && tag.equals("3") && SharepUtils.isLogin2(mContext).equals("999")) {
                    if (SystemUtil.isFastClick()) {
                        getLock();
                    }
                    return;
                }
                getSelectMuLuList(ll_nianji, 1);
                break;
            case R.id.ll_ceci:
                if (getIsGet_LockStatusOrLockStatus() && tag.equals("3") && SharepUtils.isLogin2(mContext).equals("999")) {
                    if (SystemUtil.isFastClick()) {
                        getLock();
                    }
                    return;
                }
                getSelectMuLuList(ll_ceci, 2);
                break;
            case R.id.ll_xueke:
                if (getIsGet_LockStatusOrLockStatus() && tag.equals("3") && SharepUtils.isLogin2(mContext).equals("999")) {
                    if (SystemUtil.isFastClick()) {
                        getLock();
                    }
                    return;
                }
                getSelectMuLuList(ll_xueke, 3);
                break;
            case R.id.ll_banben:
                if (getIsGet_LockStatusOrLockStatus() && tag.equals("3") && SharepUtils.isLogin2(mContext).equals("999")) {
                    if (SystemUtil.isFastClick()) {
                        getLock();
                    }
                    return;
                }
                getSelectMuLuList(ll_banben, 4);
                break;
        }
    }


    private void getLock() {
        // 999 is passed when no status is cached or the cached text is not a number; otherwise the
        // parsed cached status goes to getParentLockInfo along with the stored lock kind.
        int lockstatus = 999;//设置过的锁状态,需要记录
        try {
            String string_info = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
            if (StringUtils.isNotEmpty(string_info)) {
                lockstatus = Integer.parseInt(string_info);//设置过的锁状态,需要记录
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GetUserLock.getParentLockInfo(SharepUtils.getString_info(mContext, "user_parentlock_kind"), mContext, multiStatePageManager, lockstatus);
    }


    private boolean getIsGet_LockStatusOrLockStatus() {
        // true while the status has not been fetched or when it is locked. Before the first fetch
        // this gives true; after a fetch that returned 0 it gives false.
        boolean result = !isGet_LockStatus || lockStatus;
        return result;
    }
}
