/*
 * Shows a grid of books for one study-tool category, chosen by the intent's "tag" extra, with an
 * "添加书" item always appended last and a header button that toggles per-item delete marks. onCreate
 * must run initData before initView, because initView reads tag and title, and both must run
 * before loading, because loading fills myCommonAdapter and tv_del. Logged-in users get the list
 * from the server through getCollectList; otherwise clearData builds it from the locally stored
 * list. For tag "3", a parent-lock state is kept in static fields shared by all instances and in
 * SharepUtils, and while the lock is on or unknown it sends delete clicks to getLock.
 */
package com.jalririo.yingyudiandu.studytools;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.parentlock.api.GetUserLock;
import com.jalririo.yingyudiandu.studytools.adapter.CommonAdapter;
import com.jalririo.yingyudiandu.studytools.bean.MyNoteBook;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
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

public class CommonActivity extends ShareBaseActivity {

    private MultiStatePageManager multiStatePageManager;
    private CommonAdapter myCommonAdapter;
    private MyNoteBook myNoteBook;
    private List<MyNoteBook.Data> myDataBeanList;
    private TextView tv_del;
    private Drawable icon_done;
    private Drawable icon_basket;
    /**
     * Category key from the intent, and also the key under which SharepUtils stores the local
     * list; "3" turns on the parent-lock features.
     */
    private String tag = "0";
    private String title;
    private String url;
    /**
     * Static, so the value is shared across instances and outlives them; onCreate resets this and
     * lockStatus so each new screen fetches the lock state again.
     */
    private static boolean isGet_LockStatus = false;//是否已经获取过锁
    private static boolean lockStatus = true;//锁状态
    private ImageView ivJiaZhangSuo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        isGet_LockStatus = false;
        lockStatus = true;
        initData();
        initView();

        // Reset the reload flag so onResume, which runs right after onCreate, does not load the
        // list a second time; any value other than "0" triggers a reload there.
        SharepUtils.setString_info(mContext, "0", "isrefpreviewnote");
        //判断是否登录
        if (SharepUtils.isLogin2(this).equals("999")) {
            getCollectList();                                                   //已登录
        } else {
            clearData();                                                        //未登录
        }
    }

    /**
     * Builds the logged-out list. It loads the stored list for tag, appends an "添加书" item, clears
     * the delete and login flags on every item, wraps the list in a new MyNoteBook and hands it to
     * the adapter. With nothing stored, the list is just the add item (size 1), so the delete
     * button is hidden; two or more items show it.
     */
    private void clearData() {
        getData();
        MyNoteBook.Data dataBean = new MyNoteBook.Data();
        dataBean.setName("添加书");
        myDataBeanList.add(dataBean);
        for (int i = 0; i < myDataBeanList.size(); i++) {                       //不显示删除按钮
            myDataBeanList.get(i).setIs_showdel(false);
            myDataBeanList.get(i).setIs_login(false);
        }
        myNoteBook = new MyNoteBook();
        myNoteBook.setData(myDataBeanList);
        myCommonAdapter.setDataList(myNoteBook.getData());                      //更改UI
        if (myNoteBook.getData().size() <= 1) {                                 //隐藏删除按钮
            tv_del.setVisibility(View.INVISIBLE);
        } else {
            tv_del.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the current list, or creates one when it is null or empty, and stores that empty
     * list under tag, replacing the stored list for this category.
     */
    private void saveData() {
        if (myDataBeanList != null && myDataBeanList.size() > 0) {
            myDataBeanList.clear();
        } else {
            myDataBeanList = new ArrayList<>();
        }
        SharepUtils.savepreviewnoteList(mContext, myDataBeanList, tag);

    }

    /**
     * A null or empty result becomes a new ArrayList, so callers such as clearData can always add
     * to it.
     */
    private void getData() {
        myDataBeanList = SharepUtils.getpreviewnoteList(mContext, tag);
        if (myDataBeanList == null || myDataBeanList.size() == 0) {
            myDataBeanList = new ArrayList<>();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if ("3".equals(tag)) {
            // First resume since onCreate, or a resume after an unknown state: store "3" as the
            // lock kind, which getLock also reads, then ask GetUserLock for the state.
            if (!isGet_LockStatus) {
                SharepUtils.setString_info(mContext, "3", "user_parentlock_kind");
                GetUserLock.getLockStatus(true,SharepUtils.getString_info(mContext, "user_parentlock_kind"), mContext, multiStatePageManager, new GetUserLock.GetStatus() {
                    @Override
                    public void getStatus(int locktate) {
                        // Cache the state as text so later resumes and getLock can read it without
                        // asking again.
                        SharepUtils.setString_info(mContext, locktate+"", "parentlock_password_setlocksuccess");
                        isGet_LockStatus = true;
                        if (locktate == 0) {
                            lockStatus = false;
                            ivJiaZhangSuo.setImageResource(R.drawable.icon_unlockjiazhangsuo_floating);
                        } else if (locktate == 1) {
                            lockStatus = true;
                            ivJiaZhangSuo.setImageResource(R.drawable.icon_lockjiazhangsuo_floating);
                        } else {
                            SharepUtils.setString_info(mContext, "1", "isrefpreviewnote");
                            isGet_LockStatus = false;
                            lockStatus = false;
                            ivJiaZhangSuo.setImageResource(R.drawable.icon_unlockjiazhangsuo_floating);
                        }
                    }


                });
            } else {
                // Already fetched: rebuild lockStatus and the icon from the cached text; a missing
                // value or any other value behaves like the unknown case.
                String s = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
                if ("0".equals(s)) {
                    lockStatus = false;
                    ivJiaZhangSuo.setImageResource(R.drawable.icon_unlockjiazhangsuo_floating);
                } else if ("1".equals(s)) {
                    lockStatus = true;
                    ivJiaZhangSuo.setImageResource(R.drawable.icon_lockjiazhangsuo_floating);
                } else {
                    isGet_LockStatus = false;
                    lockStatus = false;
                    ivJiaZhangSuo.setImageResource(R.drawable.icon_unlockjiazhangsuo_floating);
                }

            }
        }
        // Before reloading, the button is put back into "删除" mode, because the rebuilt items all
        // have their delete marks cleared.
        if (!"0".equals(SharepUtils.getString_info(mContext, "isrefpreviewnote"))) {
            tv_del.setText("删除");
            tv_del.setCompoundDrawablesWithIntrinsicBounds(icon_basket, null, null, null);
            //判断是否登录
            if (SharepUtils.isLogin2(this).equals("999")) {
                getCollectList();                                                   //已登录
            } else {
                clearData();                                                        //未登录
            }
        }
    }

    /**
     * Maps tags "1" to "4" onto a list URL; any other tag leaves url null. With no extras or no
     * tag this throws, since switching on a null String throws NullPointerException.
     */
    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        tag = bundle.getString("tag");
        title = bundle.getString("title");

        switch (tag) {
            case "1":
                url = NetConfig.BOOK_ELECTRON_LIST;
                break;
            case "2":
                url = NetConfig.BOOK_READ_LIST;
                break;
            case "3":
                url = NetConfig.BOOK_ANSWER_LIST;
                break;
            case "4":
                url = NetConfig.BOOK_COLLECT_LIST;
                break;
        }
    }

    private void initView() {

        // Registers this screen in the STUDY_TOOL scope so the close button's exitActivity call
        // covers it.
        MyApplication.getInstance().addActivity(MyApplication.ActivityScope.STUDY_TOOL, this);
        //关闭该界面
        ImageView tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        tv_web_off.setOnClickListener(v -> {
            MyApplication.getInstance().exitActivity(MyApplication.ActivityScope.STUDY_TOOL);
        });
        //设置Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");//取消默认标题
        setSupportActionBar(toolbar);//用Toolbar代替ActionBar
        toolbar.setNavigationOnClickListener(v -> {
            //关闭该界面
            finish();
        });
        //分享功能
        ImageView btnTopBack = (ImageView) findViewById(R.id.iv_top_home_share);
        btnTopBack.setVisibility(View.VISIBLE);
        btnTopBack.setOnClickListener(v -> {
            initSharePopupWindow(findViewById(R.id.layout_commonactivity));
        });
        //设置Title
        TextView tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText(title);
        //RecycleView

        LRecyclerView re_mybooklist = (LRecyclerView) findViewById(R.id.re_mybooklist);

        // Five columns on tablets, three otherwise.
        if (SystemUtil.isTablet(mContext)) {//平板
            GridLayoutManager layoutManager1 = new GridLayoutManager(this, 5);
            re_mybooklist.setLayoutManager(layoutManager1);
        } else {
            GridLayoutManager layoutManager1 = new GridLayoutManager(this, 3);
            re_mybooklist.setLayoutManager(layoutManager1);
        }

        // Created before the adapter, which receives it, and before the lock handlers and network
        // callbacks that use it.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        multiStatePageManager.getConfig().errorView(R.layout.nonetlayout1);
        ivJiaZhangSuo = (ImageView) findViewById(R.id.iv_jiazhangsuo);
        ivJiaZhangSuo.setOnClickListener(v -> {
            // The click goes on only when SystemUtil.isFastClick returns true.
            if (!SystemUtil.isFastClick()) {
                return;
            }
            getLock();
        });
        if ("3".equals(tag)) {
            ivJiaZhangSuo.setVisibility(View.VISIBLE);
        }
        //适配器
        myCommonAdapter = new CommonAdapter(mContext, tag, multiStatePageManager, () -> {
            if ("删除".contentEquals(tv_del.getText())) {
                tv_del.setText("完成");
                tv_del.setCompoundDrawablesWithIntrinsicBounds(icon_done, null, null, null);

                for (int i = 0; i < myNoteBook.getData().size(); i++) {
                    myNoteBook.getData().get(i).setIs_showdel(true);
                }
            } else {
                tv_del.setText("删除");
                tv_del.setCompoundDrawablesWithIntrinsicBounds(icon_basket, null, null, null);
                for (int i = 0; i < myNoteBook.getData().size(); i++) {
                    myNoteBook.getData().get(i).setIs_showdel(false);
                }
            }
            myCommonAdapter.notifyDataSetChanged();
            tv_del.setVisibility(View.INVISIBLE);
        });
        LRecyclerViewAdapter adapter = new LRecyclerViewAdapter(myCommonAdapter);
        re_mybooklist.setAdapter(adapter);
        //头部
        ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_common_head, null);
        // The delete button lives in this header layout, so tv_del is found on it rather than on
        // the activity. It is assigned here, before onCreate loads the list and sets its
        // visibility.
        adapter.addHeaderView(layout);
        re_mybooklist.setRefreshProgressStyle(23);
        re_mybooklist.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        re_mybooklist.setLoadingMoreProgressStyle(22);

        re_mybooklist.setOnRefreshListener(() -> {
        });
        // Pull-to-refresh and load-more are both off, so the list changes only through
        // getCollectList and clearData.
        re_mybooklist.setLoadMoreEnabled(false);
        re_mybooklist.setPullRefreshEnabled(false);
        re_mybooklist.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        re_mybooklist.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        re_mybooklist.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        re_mybooklist.refresh();
        tv_del = (TextView) layout.findViewById(R.id.tv_del);
        icon_done = getResources().getDrawable(R.drawable.icon_done);
        icon_basket = getResources().getDrawable(R.drawable.icon_basket_hei);
        tv_del.setOnClickListener(v -> {
            // With tag "3", a logged-in user and a lock that is on or not yet fetched, the click
            // goes to getLock instead of toggling. Otherwise the button flips between "删除" (marks
            // hidden) and "完成" (marks shown) on every item, then redraws.
            if (getIsGet_LockStatusOrLockStatus() && tag.equals("3") && SharepUtils.isLogin2(mContext).equals("999")) {
                if (!SystemUtil.isFastClick()) {
                    return;
                }
                getLock();
                return;
            }
            if ("删除".contentEquals(tv_del.getText())) {
                tv_del.setText("完成");
                tv_del.setCompoundDrawablesWithIntrinsicBounds(icon_done, null, null, null);

                for (int i = 0; i < myNoteBook.getData().size(); i++) {
                    myNoteBook.getData().get(i).setIs_showdel(true);
                }
            } else {
                tv_del.setText("删除");
                tv_del.setCompoundDrawablesWithIntrinsicBounds(icon_basket, null, null, null);
                for (int i = 0; i < myNoteBook.getData().size(); i++) {
                    myNoteBook.getData().get(i).setIs_showdel(false);

                }
            }


            myCommonAdapter.notifyDataSetChanged();
        });
    }

    /**
     * 锁校验
     */
    private void getLock() {
        // Empty or non-numeric text leaves 999: for example "1" gives 1 and "abc" gives 999. The
        // value goes, with the stored lock kind, to GetUserLock.getParentLockInfo.
        String s = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
        int lockState = 999;
        try {
            if (StringUtils.isNotEmpty(s)) {
                lockState = Integer.parseInt(s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GetUserLock.getParentLockInfo(SharepUtils.getString_info(mContext, "user_parentlock_kind"), mContext, multiStatePageManager, lockState);
    }

    /**
     * True while the lock state is not yet fetched or is locked; false only after a fetch that
     * found it unlocked. For example, fetched with state 0 gives !true || false, which is false.
     */
    public static boolean getIsGet_LockStatusOrLockStatus() {
        return !isGet_LockStatus || lockStatus;
    }

    /**
     * Requests the list from url with the stored user id and key. On failure it shows the error
     * page, wires retry to call this method again and wires finish to close the screen.
     */
    private void getCollectList() {                                                                    //获取书单列表
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(CommonActivity.this, getResources().getString(R.string.server_error));
                        multiStatePageManager.error();
                        final ViewGroup contentView = findViewById(android.R.id.content);
                        hideKeyboard(contentView);
                        setStatusBar();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            getCollectList();
                        });
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) CommonActivity.this::finish);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        Gson gson = new Gson();
                        myNoteBook = gson.fromJson(response, MyNoteBook.class);
                        // Code 2000 keeps the server list and appends the add item. Every other
                        // code replaces myNoteBook with the local list from clearData, and 2099
                        // also calls HttpUtils.AgainLogin. Every branch calls saveData first,
                        // which empties the stored list for tag.
                        if (myNoteBook.getCode() == 2000) {
                            MyNoteBook.Data dataBean = new MyNoteBook.Data();
                            dataBean.setName("添加书");
                            myNoteBook.getData().add(dataBean);
                            saveData();
                        } else if (myNoteBook.getCode() == 2099) {
                            saveData();
                            clearData();
                            HttpUtils.AgainLogin();
                        }else if (myNoteBook.getCode() == 2001) {
                            saveData();
                            clearData();
                        } else {
                            saveData();
                            clearData();
                        }
                        // This runs for every branch, so even the clearData path ends with
                        // is_login true. For example, three server books become four items with
                        // the add item, and the delete button is shown.
                        for (int i = 0; i < myNoteBook.getData().size(); i++) {
                            myNoteBook.getData().get(i).setIs_showdel(false);
                            myNoteBook.getData().get(i).setIs_login(true);
                        }
                        myCommonAdapter.setDataList(myNoteBook.getData());
                        if (myNoteBook.getData().size() <= 1) {//隐藏删除按钮
                            tv_del.setVisibility(View.INVISIBLE);
                        } else {
                            tv_del.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


}
