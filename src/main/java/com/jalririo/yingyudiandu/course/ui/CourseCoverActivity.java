/*
 * Shows a course's detail page: a cover with title, lesson count, sales count and a buy button,
 * above a two-tab pager holding the video list and the introduction. GetVideoInfo fetches the
 * course detail over HTTP. A 2000 response fills the cover, builds the pager once, sets is_buy and
 * the button's look, and posts the purchase state over EventBus. The buy button opens BuyActivity
 * with a Gson-encoded goods description. A result of 1 from BuyActivity, or a login or SVip change
 * noticed in onRestart, triggers a fresh fetch. Scrolling past the cover height shows a pinned
 * copy of the tab bar.
 */
package com.jalririo.yingyudiandu.course.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.course.adapter.FragmentAdapter;
import com.jalririo.yingyudiandu.course.bean.CourseVideoInfoBean;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.pay.BuyActivity;
import com.jalririo.yingyudiandu.pay.GoodsInfoBean;
import com.jalririo.yingyudiandu.utils.ChildViewPager;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideRoundedCorners;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CourseCoverActivity extends ShareBaseActivity {
    private ChildViewPager mViewPager;
    /**
     * Course id taken from the "vid" extra; sent as "cid" on every fetch and passed to both pager
     * pages. It stays null if the extra is missing.
     */
    private String id;
    /**
     * Read from shared preferences key "main_1_bookid". Sent as bookid_self and used as the goods
     * id when the app name is "dx".
     */
    private String bookid;
    private LinearLayout li_course_bg;
    private View mEmptyView;
    /**
     * Latest parsed detail response. The buy click reads price, goods and course data from it, so
     * it is only meaningful after a response has arrived.
     */
    private CourseVideoInfoBean packlist;
    private LinearLayout li_course_botton;
    private ImageView iv_course_fengmian_img;
    private TextView tv_course_fengmian_title,tv_course_fengmian_cnum,tv_course_fengmian_rnum;
    private Button btn_course_fengmian_buy;
    private NestedScrollView scrollView;

    //标识用户是否进入登录界面
    private boolean is_gologin =false;

    /**
     * Set on the first initViewPager call so later successful fetches don't add the tabs and
     * fragments a second time.
     */
    private boolean pager_init =false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Puts the shared static purchase flag back to "not bought", so a later screen does not
        // see this course's state.
        is_buy_1 ="1";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_infor);
        // Registers this screen with the application-wide course activity list.
        MyApplication.getInstance().addCourseActivity(this);
        Bundle bundle = getIntent().getExtras();

        // The static flag starts at "1" (not bought) until a response sets it.
        is_buy_1 ="1";
        // Clears the login-cancel marker so only a cancel that happens while this screen is open
        // makes onRestart finish it.
        SharepUtils.setString_info(CourseCoverActivity.this, "0", "is_login_cancel");

        if (bundle != null && bundle.containsKey("vid")) {
            id = bundle.getString("vid");
        }
        bookid = SharepUtils.getString_info(CourseCoverActivity.this, "main_1_bookid");


        // Remembers that the user was not SVip on entry, so onRestart can refetch once if the user
        // becomes SVip while away.
        if (!GetSVipInfo.judgeSVipInfo(mContext)){
            sVip_notify =true;
        }

        // Views must be looked up before initView and GetVideoInfo touch them. The response
        // handler uses fields set here, such as hiddenTabLayout and view_1.
        initViewLayout();
        initViewTitle();
        initView();

        GetVideoInfo(id);

        // Announces to EventBus subscribers a message with content "1" when the page opens. The
        // bottom-of-scroll event sends "0".
        MessageInfo info = new MessageInfo();
        info.setContent("1");
        EventBus.getDefault().post(info);



    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A "1" under is_login_cancel means the login flow was abandoned. The marker is reset and
        // this screen closes instead of refreshing.
        if ("1".equals(SharepUtils.getString_info(CourseCoverActivity.this, "is_login_cancel"))) {
            SharepUtils.setString_info(this, "0", "is_login_cancel");
            finish();
            return;
        }

        // Refreshes when the user was sent off after tapping buy while logged out, when the
        // "course_login" marker is "1", or when an SVip upgrade happened since entry.
        if (is_gologin || "1".equals(SharepUtils.getString_info(CourseCoverActivity.this, "course_login"))
                || (GetSVipInfo.judgeSVipInfo(mContext) && sVip_notify )){
            is_gologin = false;
            String login = SharepUtils.isLogin2(this);
            // Only a login state of "999" from isLogin2 leads to a refetch. Any other value keeps
            // the current data, and is_gologin stays cleared.
            if (login.equals("999")){
                SharepUtils.setString_info(CourseCoverActivity.this, "0", "course_login");
                // Clearing sVip_notify means the SVip-driven refresh happens once per screen.
                if (GetSVipInfo.judgeSVipInfo(mContext)){
                    sVip_notify = false;
                }
                GetVideoInfo(id);

            }
        }

    }

    /**
     * 初始化标题
     */
    private void initViewTitle(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView iv_top_home_share = findViewById(R.id.iv_top_home_share);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_home_title)).setText("视频详情");
        iv_top_home_share.setVisibility(View.VISIBLE);
        iv_top_home_share.setOnClickListener(v -> {
            // The share popup is anchored to the page's root layout.
            RelativeLayout re_layout = findViewById(R.id.re_main_course);
            initSharePopupWindow(re_layout);
        });
    }

    /**
     * 初始化布局
     */
    private void initViewLayout(){
        iv_course_fengmian_img = findViewById(R.id.iv_course_fengmian_img);
        // The cover image, bottom bar, background and divider stay invisible until a 2000 response
        // makes them visible.
        iv_course_fengmian_img.setVisibility(View.INVISIBLE);

        tv_course_fengmian_title = findViewById(R.id.tv_course_fengmian_title);
        tv_course_fengmian_cnum = findViewById(R.id.tv_course_fengmian_cnum);
        tv_course_fengmian_rnum = findViewById(R.id.tv_course_fengmian_rnum);

        li_course_bg = findViewById(R.id.li_course_bg);
        mViewPager = findViewById(R.id.masterInfo_viewPager);
        mEmptyView = findViewById(R.id.empty_view);
        li_course_botton = findViewById(R.id.li_course_botton);

        li_course_botton.setVisibility(View.INVISIBLE);
        li_course_bg.setVisibility(View.INVISIBLE);
        view_1 = findViewById(R.id.view_1);
        view_1.setVisibility(View.INVISIBLE);
        TextView tv_empty_content = findViewById(R.id.tv_empty_content);
        // This text shows when the response code is neither 2000 nor 2099 and the empty view
        // replaces the content.
        tv_empty_content.setText("内容正在制作中");

        hiddenTabLayout = findViewById(R.id.hidden_tabLayout);
    }

    private void initViewPager(String description_url) {
        // Runs only once per activity instance. Later calls keep the first description_url, ids
        // and is_buys.
        if(pager_init)
            return;
        pager_init = true;

        TabLayout mTabLayout = findViewById(R.id.masterInfo_tabLayout);
        List<String> mTitleList = new ArrayList<>();
        mTitleList.add("        视频目录        ");
        mTitleList.add("        视频介绍        ");

        // Each page gets the same course id. The adapter receives parallel lists with one entry
        // per title.
        List<String> ids = new ArrayList<>();
        ids.add(id);
        ids.add(id);
        List<String> is_buys = new ArrayList<>();
        // is_buy here is the value held before the current response updates it, because onResponse
        // calls this method before assigning is_buy. On the first load that value is "1".
        is_buys.add(is_buy);
        is_buys.add(is_buy);

        //创建适配数据
        for (int i = 0; i < mTitleList.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(i)));
        }

        //添加fragment
        List<Fragment> mFragmentList = new ArrayList<>();
        for (int i = 0; i < mTitleList.size(); i++) {
            if (i == 0) {
                // Page 0 gets the knowledge and practice flags and bookid. onResponse sets these
                // fields just before calling this method.
                mFragmentList.add(new ListFragment(knowledge_show,practice_show,bookid));
            }
            else if (i == 1) {
                mFragmentList.add(new ListFragment2());
            }
        }

        // Drop any pages an earlier adapter attached to the pager before the adapter is set. Pages
        // the system restored after a recreation stay: the new adapter finds and reuses them.
        if (mViewPager.getAdapter() != null && mViewPager.getChildCount() > 0) {
            // Existing child views are cleared only when an adapter was already attached and the
            // pager has children.
            mViewPager.removeAllViews();
        }
        FragmentAdapter mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList, mTitleList,ids,is_buys,description_url);

        mViewPager.setAdapter(mFragmentAdapter);

        //将其与ViewPager关联起来
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mFragmentAdapter);

        TabLayout title_tabLayout = findViewById(R.id.masterInfo_title_tabLayout);
        // A second tab bar, shown in the pinned header, is bound to the same pager so both stay in
        // step.
        title_tabLayout.setupWithViewPager(mViewPager);

        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Asks the pager to fit its height to the selected page, so the outer scroll view
                // can measure the content.
                mViewPager.resetHeight(position);

                // The list page uses the grey background and the introduction page uses white. Any
                // other position leaves the color unchanged.
                if (position == 0) {
                    li_course_bg.setBackgroundColor(getResources().getColor(R.color.background_hui));
                } else if (position == 1) {
                    li_course_bg.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };


        mViewPager.addOnPageChangeListener(onPageChangeListener);
        //第一次进入时按第0页设置
        onPageChangeListener.onPageSelected(0);

    }



    private LinearLayout hiddenTabLayout;
    private View view_1;

    /**
     * Scroll progress as a fraction of the cover height. At 1 or more the pinned tab bar shows.
     */
    private float mAlpha = 0;


    //初始化封面区域、滚动监听与购买按钮
    private void initView() {
        // ml is a 20dp margin converted to pixels and rounded. For example, at density 3 that is
        // (int)(60.5) = 60 px.
        float scale = getResources().getDisplayMetrics().density;
        float scale2 = 20;
        int ml = (int) (scale * scale2 + 0.5);
        // Cover height is 0.3975 of the width left after the margin. For example, a 1080 px wide
        // screen gives (1080 - 60) * 0.3975 = 405.45, which becomes 405.
        int height = (int) ((DisplayUtil.getMobileWidth(this) - ml) * 0.3975);

        float mHeadRectH = 103; //头部的高度
        // The scroll distance at which the pinned tabs appear is 103dp of header plus the cover
        // height. At density 3 that is 309 + 405 = 714 px.
        final float scrollCha = (int) (scale * mHeadRectH + 0.5) + height;//滑动的距离


        //调整图片显示区域大小
        RelativeLayout re_course_fengmian_img = findViewById(R.id.re_course_fengmian_img);
        ViewGroup.LayoutParams params = re_course_fengmian_img.getLayoutParams();
        params.width = DisplayUtil.getMobileWidth(this) - ml;
        params.height = height;
        re_course_fengmian_img.setLayoutParams(params);

        //tabLayout出场
        scrollView = findViewById(R.id.masterInfo_scrollView);

        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // scrollY equals the child height minus the viewport height only when the view is
            // scrolled fully to the bottom. The "0" event is posted then.
            if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                MessageInfo info = new MessageInfo();
                info.setContent("0");
                EventBus.getDefault().post(info);
            }

            // With scrollCha 714, scrollY 357 gives 0.5, so the pinned bar stays hidden. It shows
            // from scrollY 714 onward.
            mAlpha = (float) scrollY / scrollCha;
            setTitleBarAlpha();
        });


        btn_course_fengmian_buy = findViewById(R.id.btn_course_fengmian_buy);
        btn_course_fengmian_buy.setOnClickListener(v -> {

            // "1" means not bought. SVip users have is_buy forced to "0", so they only get the
            // already-bought toast.
            if ("1".equals(is_buy)) {

                if (Util.IsLogin(mContext)) {
                    // The "dx" build skips the confirmation dialog. Inside this branch the inner
                    // check is always true, so the goods id is always bookid.
                    if("dx".equals(getString(R.string.app_name_s))){
                        Intent intent = new Intent(mContext, BuyActivity.class);
                        Bundle bundle = new Bundle();
                        CourseVideoInfoBean.DataBean dataBean = packlist.getData();
                        GoodsInfoBean goodsInfoBean = new GoodsInfoBean();
                        if("dx".equals(getString(R.string.app_name_s))){
                            // Goods type 2 and a 365 lifespan are sent as fixed values. Prices
                            // come as strings from the last response.
                            goodsInfoBean.setGoods_id(bookid);
                        }else{
                            goodsInfoBean.setGoods_id(""+dataBean.getGoods_id());
                        }
                        goodsInfoBean.setGoods_famous(dataBean.getImg());
                        goodsInfoBean.setGoods_type(2); //课程固定为2
                        goodsInfoBean.setGoods_lifespan("365");
                        goodsInfoBean.setGoods_price_yuan(""+dataBean.getPrice());
                        goodsInfoBean.setGoods_price_point(""+dataBean.getIntegral());
                        GoodsInfoBean.CourseInfo courseInfo = new GoodsInfoBean.CourseInfo();
                        // The course id prefers the launch extra and falls back to the id in the
                        // response.
                        if(StringUtils.isNotEmpty(id)){
                            courseInfo.setCourse_id(id);
                        }else{
                            courseInfo.setCourse_id(""+dataBean.getId());
                        }
                        courseInfo.setCourse_title(""+dataBean.getTitle());
                        goodsInfoBean.setCourseInfo(courseInfo);
                        bundle.putString("goods_info_json", new Gson().toJson(goodsInfoBean));

                        intent.putExtras(bundle);
                        // Request code 1 matches the check in onActivityResult, which refetches to
                        // show the new purchase state.
                        startActivityForResult(intent, 1);
                    }else{
                        // Builds outside "dx" confirm first. Here the inner "dx" check is always
                        // false, so the goods id is the response's goods id.
                        AlertDialog builder = new AlertDialog.Builder(CourseCoverActivity.this)
                                .setContentView(R.layout.dialog_ai_diandu)
                                .setText(R.id.buyactivity_sure_aler_tv1, "此商品为虚拟电子商品\n不支持退换")
                                .setText(R.id.buyactivity_sure, "确认购买")
                                .setText(R.id.buyactivity_cancel, "再想想")
                                .show();
                        //设置你的操作事项
                        builder.setOnClickListener(R.id.buyactivity_sure, v1 -> {
                            Intent intent = new Intent(mContext, BuyActivity.class);
                            Bundle bundle = new Bundle();
                            CourseVideoInfoBean.DataBean dataBean = packlist.getData();
                            GoodsInfoBean goodsInfoBean = new GoodsInfoBean();
                            if("dx".equals(getString(R.string.app_name_s))){
                                goodsInfoBean.setGoods_id(bookid);
                            }else{
                                goodsInfoBean.setGoods_id(""+dataBean.getGoods_id());
                            }
                            goodsInfoBean.setGoods_famous(dataBean.getImg());
                            goodsInfoBean.setGoods_type(2); //课程固定为2
                            goodsInfoBean.setGoods_lifespan("365");
                            goodsInfoBean.setGoods_price_yuan(""+dataBean.getPrice());
                            goodsInfoBean.setGoods_price_point(""+dataBean.getIntegral());
                            GoodsInfoBean.CourseInfo courseInfo = new GoodsInfoBean.CourseInfo();
                            if(StringUtils.isNotEmpty(id)){
                                courseInfo.setCourse_id(id);
                            }else{
                                courseInfo.setCourse_id(""+dataBean.getId());
                            }
                            courseInfo.setCourse_title(""+dataBean.getTitle());
                            goodsInfoBean.setCourseInfo(courseInfo);
                            bundle.putString("goods_info_json", new Gson().toJson(goodsInfoBean));

                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                            // The dialog closes only after BuyActivity has been started.
                            builder.dismiss();
                        });
                        builder.setOnClickListener(R.id.buyactivity_cancel, v12 -> {
                            builder.dismiss();
                        });
                    }

                } else {
                    // Marks that a login is expected, so onRestart refetches when the user comes
                    // back logged in.
                    is_gologin = true;
                }
            } else {
                ToastUtil.showShort(getApplicationContext(), "该套视频已经购买");
            }

        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a BuyActivity result code of 1 triggers a refresh. Other results leave the page as
        // it is.
        if (requestCode == 1 && resultCode == 1) {
            GetVideoInfo(id);
        }
    }


    //显示或隐藏标题栏
    private void setTitleBarAlpha() {
        // mAlpha is never reset, so the bar's visibility simply follows the latest scroll
        // position.
        if (mAlpha >= 1) {
            hiddenTabLayout.setVisibility(View.VISIBLE);
        } else {
            hiddenTabLayout.setVisibility(View.GONE);
        }
    }





    /**
     * Static copy of is_buy shared with other classes. It is reset to "1" in onCreate and
     * onDestroy and set on each successful response.
     */
    public static String is_buy_1 = "1";
    /**
     * Per-screen purchase state: "0" bought or SVip, "1" not bought. It controls what the buy
     * button does.
     */
    private String is_buy = "1";

    /**
     * Visibility flags from the response, handed to the list fragment when the pager is built.
     */
    private int knowledge_show = 0;
    private int practice_show = 0;
    private boolean sVip_notify =false;
    /**
     * The parameter is the course id, sent as "cid". Each call fires a new asynchronous request,
     * and its callback overwrites packlist and the UI.
     */
    public void GetVideoInfo(String video_type) {
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("uid", SharepUtils.getUserUSER_ID(CourseCoverActivity.this));//用户UID
        urlParams.put("key", SharepUtils.getUserUSER_KEY(CourseCoverActivity.this));//客户端KEY
        urlParams.put("cid", video_type);//课程id
        // bookid_self is added only for the "dx" build, and only when isNotEmptypro accepts
        // bookid.
        if("dx".equals(getString(R.string.app_name_s)) && StringUtils.isNotEmptypro(bookid)){
            urlParams.put("bookid_self", bookid);
        }
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("APP-Key", "APP-Secret");//APP唯一
        headerParams.put("APP-Secret", "APP-Secret");//APP密钥
        String url = NetConfig.COURSE_COURSEDETAIL;

        GetBuilder getBuilder = OkHttpUtils.get()
                .url(url);

        getBuilder
                .params(urlParams)
                .headers(headerParams)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure leaves the screen unchanged, with the cover still
                        // hidden if no earlier response succeeded.
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        packlist = gson.fromJson(response, CourseVideoInfoBean.class);
                        int code = packlist.getCode();
                        // 2000 is success, 2099 triggers a new login, and any other code swaps the
                        // content for the empty view.
                        if(code == 2000){
                            // The old-edition notice is shown only when is_new is "1" and the
                            // activity is still alive, because the dialog needs a live window.
                            if("1".equals(packlist.getData().getIs_new()) && !Util.isDestroy(CourseCoverActivity.this)) {
                                showNewCourseDialog("" + packlist.getData().getId());
                            }

                            knowledge_show = packlist.getData().getKnowledge_show();
                            practice_show = packlist.getData().getPractice_show();
                            li_course_bg.setVisibility(View.VISIBLE);
                            li_course_botton.setVisibility(View.VISIBLE);
                            view_1.setVisibility(View.VISIBLE);

                            //显示图片
                            iv_course_fengmian_img.setVisibility(View.VISIBLE);

                            //加载下方的布局
                            initViewPager(packlist.getData().getDescription_url());




                            //设置数据
                            tv_course_fengmian_title.setText(packlist.getData().getTitle());//课程名称
                            tv_course_fengmian_cnum.setText("课时："+packlist.getData().getCourse_num());//课时
                            tv_course_fengmian_rnum.setText(packlist.getData().getSale_num()+"人已买");
                            // The server value is replaced by "0" for SVip users, so the button
                            // handler treats them as owners.
                            is_buy = packlist.getData().getIs_buy();//是否已购买（0：已购买、1：未购买） is_buy
                            if(GetSVipInfo.judgeSVipInfo(mContext)){
                                is_buy = "0";
                            }
                            is_buy_1 = is_buy;

                            boolean isHongxue = "dx".equals(getString(R.string.app_name_s));

                            // The price layout uses the raw server flag. If that flag is neither
                            // "0" nor "1" and the user isn't SVip, neither branch runs and the
                            // button keeps its old text and color.
                            if ("1".equals(packlist.getData().getIs_buy()) && !GetSVipInfo.judgeSVipInfo(mContext)) {
                                if(isHongxue){ //不显示价格
                                    btn_course_fengmian_buy.setText("我要购买（共"+packlist.getData().getCourse_num()+"课时）");
                                }else{
                                    // Shows points and yuan price together with the lesson count.
                                    btn_course_fengmian_buy.setText(packlist.getData().getIntegral()+"积分/￥"+packlist.getData().getPrice() + " 立即购买（共" + packlist.getData().getCourse_num()+ "课时）");
                                }

                                btn_course_fengmian_buy.setBackgroundColor(getResources().getColor(R.color.main_cheng));


                            } else if ("0".equals(packlist.getData().getIs_buy()) || GetSVipInfo.judgeSVipInfo(mContext)) {
                                boolean is_svip = false;
                                if(GetSVipInfo.judgeSVipInfo(mContext)){

                                    // is_svip is true when access comes from SVip and not from an
                                    // actual purchase. The expiry date then comes from the stored
                                    // SVip expiry instead of the course's own.
                                    if("1".equals(packlist.getData().getIs_buy())){
                                        is_svip =true;
                                    }
                                }

                                SpannableString ss;
                                if(isHongxue){
                                    ss = new SpannableString("已购买");
                                }else{
                                    String course_title = "已购买  "+(is_svip ? "vip 过期时间：" : "过期时间：")+(is_svip ? SharepUtils.getString_info(mContext, "svip_expire_time") : packlist.getData().getExpire_time());
                                    ss = new SpannableString(course_title);
                                    // style0 covers the first three characters ("已购买"). style1
                                    // runs from index 3 to one before the end, so the last
                                    // character keeps the button's default style.
                                    ss.setSpan(new TextAppearanceSpan(mContext, R.style.style0),0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    ss.setSpan(new TextAppearanceSpan(mContext, R.style.style1),3,course_title.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                btn_course_fengmian_buy.setText(ss, TextView.BufferType.SPANNABLE);

                                btn_course_fengmian_buy.setTextColor(getResources().getColor(R.color.white));
                                btn_course_fengmian_buy.setBackgroundColor(getResources().getColor(R.color.bg_course_buy));

                            }
                            MessageInfo messageInfo = new MessageInfo();
                            messageInfo.setType(13);
                            // Subscribers receive the raw server is_buy, not the SVip-adjusted
                            // value, under message type 13.
                            messageInfo.setContent(packlist.getData().getIs_buy());
                            EventBus.getDefault().post(messageInfo);



                            // Glide must not be given a destroyed activity's context, so loading
                            // stops here if the screen is gone.
                            if (Util.isDestroy(CourseCoverActivity.this)) {
                                return;
                            }
                            RequestOptions options = new RequestOptions()
                                    .placeholder(R.drawable.iv_bg_video_home)
                                    .error(R.drawable.iv_bg_video_home);
                            // Corners are rounded by 5dp. The placeholder also serves as the error
                            // image.
                            options = options.optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 5), GlideRoundedCorners.CornerType.ALL));
                            GlideTry.glideTry(mContext, packlist.getData().getImg(), options, iv_course_fengmian_img);

                        } else if(code == 2099){
                            HttpUtils.AgainLogin();
                        } else {
                            li_course_botton.setVisibility(View.INVISIBLE);
                            view_1.setVisibility(View.INVISIBLE);
                            hiddenTabLayout.setVisibility(View.INVISIBLE);
                            // Hiding the scroll view removes the tabs and cover from view, leaving
                            // only the empty-state message.
                            scrollView.setVisibility(View.INVISIBLE);
                            mEmptyView.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }




    private void showNewCourseDialog(String course_id) {
        // Once the user picks "不再提示" for this course id, the preference holds "1" and the notice
        // is never shown again.
        if(StringUtils.isNotEmptypro(SharepUtils.getString_info(mContext, "new_course_id"+course_id)))
            return;

        Calendar mCal = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        final int year = mCal.get(Calendar.YEAR);

        AlertDialog builder =new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "关闭")
                .setText(R.id.buyactivity_cancel, "不再提示")
                .setText(R.id.buyactivity_sure_aler_tv1, "由于你购买了旧版本教材配套视频，因为教材变动，为您免费开通新版本教材配套视频")
                .show();
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        //设置你的操作事项
        builder.setOnClickListener(R.id.buyactivity_sure, v12 -> {
            builder.dismiss();
        });
        builder.setOnClickListener(R.id.buyactivity_cancel, v13 -> {
            // Stored under "new_course_id" plus the course id, so the choice applies to that
            // course alone.
            SharepUtils.setString_info(mContext, "1", "new_course_id"+course_id);
            builder.dismiss();
        });
    }





}
