/*
 * Shows the books of one grade and volume as tabbed pages. onCreate reads gid, cid and the display
 * names from the launching Intent, and getSubjectList then requests the subject list with those
 * ids plus the stored user id and key. A successful response builds one DianduBookFragment per
 * subject in a ViewPager2 linked to a TabLayout. A failed request, or a netError call, switches
 * the MultiStatePageManager to its error page with retry and close actions. The test button opens
 * a login dialog unless SharepUtils reports "999", and a login started from that dialog comes back
 * through onActivityResult, which reloads the list.
 */
package com.jalririo.yingyudiandu.englishreading.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.composition.widgets.viewpager.ViewPagerExtensionsKt;
import com.jalririo.yingyudiandu.englishreading.bean.SubjectBean;
import com.jalririo.yingyudiandu.englishreading.fragment.DianduBookFragment;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * netError below is the DianduBookFragment.NetError callback. It repeats the error-page setup from
 * the request's onError but shows no toast.
 */
public class ReadingBookActivity extends BaseActivity implements DianduBookFragment.NetError {


    private ImageView tv_web_off;
    /**
     * grade_name and ceci_name are only handed on to each fragment. gradececi is only shown as the
     * toolbar title.
     */
    private String grade_name, ceci_name, gradececi;
    private MultiStatePageManager multiStatePageManager;
    /**
     * gid and cid fall back to 0 when the extras are missing, and are sent as the "gid" and "ceci"
     * request parameters.
     */
    private int gid;
    private int cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_select_book);

        MyApplication.getInstance().addActivity_read_english(this);
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        // initData must run before getSubjectList, which sends gid and cid. initTitle must run
        // before listener, because listener attaches a click handler to tv_web_off, which
        // initTitle looks up.
        initData();
        initTitle();
        getSubjectList();
        listener();
    }

    private void initData() {
        Intent intent = getIntent();
        gid = intent.getIntExtra("gid", 0);
        cid = intent.getIntExtra("cid", 0);
        grade_name = intent.getStringExtra("grade_name");
        ceci_name = intent.getStringExtra("ceci_name");
        gradececi = intent.getStringExtra("gradececi");
    }

    public void showAlertDialog(String msg) {
        // HttpUtils.AgainLogin2 runs before the isFinishing check, so it is called even when no
        // dialog ends up being shown.
        HttpUtils.AgainLogin2();
        if (isFinishing()) {
            return;
        }
        // The dialog's two buttons read "go to login" and "cancel", and msg fills its body text
        // view.
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, msg)
                .show();
        dialog.setOnClickListener(R.id.buyactivity_sure, v0 -> {
            Intent intent = new Intent(ReadingBookActivity.this, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");//是否刷新
            intent.putExtras(bundle);
            // Request code 1 is the one onActivityResult checks before reloading the subject list.
            startActivityForResult(intent, 1);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v0 -> {
            dialog.dismiss();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 together with result code 1 triggers a reload. Any other result,
        // such as a cancelled login returning 0, leaves the page as it is.
        if (requestCode == 1 && resultCode == 1) {
            getSubjectList();
        }
    }

    private void listener() {
        // The close icon calls exit_read_english on the application, the counterpart of the
        // addActivity_read_english registration in onCreate.
        tv_web_off.setOnClickListener(v -> {
            MyApplication.getInstance().exit_read_english();
        });
        Button bt_test = (Button) findViewById(R.id.bt_test);
        bt_test.setOnClickListener(v -> {
            // The click is acted on only when isFastClick, keyed by this button's hash code,
            // returns true.
            if (SystemUtil.isFastClick(bt_test.hashCode())) {
                String USER_ID = SharepUtils.isLogin2(ReadingBookActivity.this);
                // When isLogin2 returns exactly "999", the reading screens are exited and "4" is
                // stored under "setmainactivitytab". Any other value shows the login dialog
                // instead.
                boolean isdelete = USER_ID.equals("999");
                if (isdelete) {
                    MyApplication.getInstance().exit_read_english();
                    SharepUtils.setString_info(mContext, "4", "setmainactivitytab");
                } else {
                    showAlertDialog("请先登录");
                }
            }
        });
    }

    private void initTitle() {
        TextView tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        tv_home_title.setText(gradececi);
        tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        tv_web_off.setVisibility(View.VISIBLE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Clearing the toolbar's own title leaves tv_home_title as the only visible heading.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The navigation icon finishes only this activity, whereas tv_web_off calls
        // exit_read_english.
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    private void getSubjectList() {
        String url = NetConfig.DIANDUSHU_SUBJECT_LIST;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("gid", gid + "");
        params.put("ceci", cid + "");
        ((GetBuilder) OkHttpUtils.get().url(url)).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败，请稍后再试！");
                // The error page is set up only while the manager is in its success state. A
                // second failure while already showing the error page adds just the toast and
                // keeps the listeners registered earlier.
                if (multiStatePageManager.isSuccess()) {
                    multiStatePageManager.error();
                    ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
                    hideKeyboard(contentView);
                    setStatusBar();
                    //重试按钮点击监听
                    multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                        if (SystemUtil.isFastClick()) {
                            getSubjectList();
                        }
                    });
                    multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                        finish();
                    });
                }
            }

            @Override
            public void onResponse(String response, int id) {
                //设置颜色
                setStatusBar_mainColor();
                // success() is called before the body is parsed, so the content layout is shown
                // for every response code, including 2001 and other server codes.
                multiStatePageManager.success();
                SubjectBean subject = new Gson().fromJson(response, SubjectBean.class);
                int code = subject.getCode();
                // Code 2000 builds the tabs, code 2001 reveals the empty view with a "content in
                // production" text, and any other code toasts the server's msg and builds no tabs.
                if (code == 2000) {//数据正常
                    initView(subject.getData());
                } else if (code == 2001) {
                    LinearLayout empty_view = (LinearLayout) findViewById(R.id.empty_view);
                    empty_view.setVisibility(View.VISIBLE);
                    TextView tv_empty_content = findViewById(R.id.tv_empty_content);
                    tv_empty_content.setText("内容正在制作中~");
                } else {
                    ToastUtil.showShort(getApplicationContext(), subject.getMsg());
                }
            }
        });
    }

    private void initView(List<SubjectBean.DataBean> data) {
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        // titles and fragments are built index-aligned from data. With three subjects, titles
        // holds three names and fragments holds three pages, each given its subject id as tid. The
        // mediator then reads titles.get(position) for the same position.
        for (int i = 0; i < data.size(); i++) {
            titles.add(data.get(i).getName());
        }
        for (int i = 0; i < data.size(); i++) {
            int tid = data.get(i).getId();
            fragments.add(DianduBookFragment.newInstance(grade_name, ceci_name, gid, cid, tid));
        }
        ViewPager2 viewPager2 = findViewById(R.id.viewPager2);
        // Swiping is disabled, so pages change only by tapping tabs.
        viewPager2.setUserInputEnabled(false);
        ViewPagerExtensionsKt.bindFragment(viewPager2, getSupportFragmentManager(), getLifecycle(), fragments);
        TabLayout tabLayout = findViewById(R.id.tabLayoutBook);
        tabLayout.setVisibility(View.VISIBLE);
        // The listener restyles the tab's custom TextView: main color and bold when selected, grey
        // and regular when unselected. The null check covers tabs that have no custom view.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                if (textView != null) {
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
                    textView.setTypeface(Typeface.DEFAULT_BOLD);//当前选中为粗体
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                if (textView != null) {
                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
                    textView.setTypeface(Typeface.DEFAULT);//未选中为标准体
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // For each position, the mediator builds a centred 14sp TextView in the unselected grey.
        // The bold main-color style comes only from the selection listener above.
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> {
            TextView textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setText(titles.get(position));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
            tab.setCustomView(textView);
        });//自定义样式需要
        // attach fills the TabLayout from the pager's pages and keeps the two in sync. Without it
        // the tab strip stays empty.
        mediator.attach();//一定要有
    }

    //无网络时的点击事件：重试
    @Override
    public void netError() {
        if (multiStatePageManager.isSuccess()) {
            multiStatePageManager.error();
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            hideKeyboard(contentView);
            setStatusBar();
            //重试按钮点击监听
            multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                if (SystemUtil.isFastClick()) {
                    getSubjectList();
                }
            });
            multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                finish();
            });
        }
    }
}
