/*
 * Shows a paginated ranking list for one wordid, fetched page by page from
 * NetConfig.SHENGZI_RANKLIST into an LRecyclerView, with pull-to-refresh restarting at page 1 and
 * load-more moving to the next page. The first page's response also fills the header area: a top
 * image loaded from ossurl, the user's avatar and level frame, name, points, and either a rank
 * text or a claim button. The claim button calls getJiFen, which hits NetConfig.SHENGZI_GETJIFEN
 * and stores a per-user "0" flag in SharepUtils; onCreate reads that flag to grey the button on
 * later visits. A 2099 response code opens a login dialog, and the login result comes back through
 * onActivityResult with request code 1, which reloads the list or closes the screen.
 */
package com.jalririo.yingyudiandu.shengzi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageConfig;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.shengzi.adapter.ShengziRankListAdapter;
import com.jalririo.yingyudiandu.shengzi.bean.ShengziRankBean;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideCircleBorderTransform;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Screen for the ranking list; the field page tracks the last requested page, and code holds the
 * result code of the latest list response, starting at 2000.
 */
public class ShengziRankActivity extends ShareBaseActivity implements View.OnClickListener {

    /**
     * Rebuilt as a fresh list on every successful response, so it holds only the newest page,
     * never the running total kept by the adapter.
     */
    private ArrayList<ShengziRankBean.Rankinfo> rankList;
    private LRecyclerViewAdapter mLRankListAdapter;
    private LRecyclerView rv_ranklist;
    private String wordid;
    private int page = 1;
    private int code = 2000;
    private ShengziRankListAdapter shengziRankListAdapter;
    private ImageView iv_shengzirank_touxiang,iv_shengzi_top;
    private TextView tv_shengzirank_nicheng;
    /**
     * Full image address from the most recent first-page response; it stays set until a later
     * first page replaces it, and the top-image click needs it to be non-empty.
     */
    private String ossurl;
    private TextView tv_jifen, tv_save;
    private LinearLayout bt_lingjifen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shengzi_rank);
        MyApplication.getInstance().addActivity_shengzi(this);
        // wordid is optional; if the extra is missing it stays null, and the requests then send
        // the text "null", because wordid + "" turns null into that string.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("wordid")) {
                wordid = bundle.getString("wordid");
            }
        }
        initView();
        listener();
    }

    private void listener() {
        rv_ranklist.setLoadMoreEnabled(true);
        rv_ranklist.setPullRefreshEnabled(true);
        // Refresh resets page to 1 and clears the adapter before fetching, so the first page
        // replaces the old rows instead of being appended to them.
        rv_ranklist.setOnRefreshListener(() -> {
            page = 1;
            shengziRankListAdapter.clear();
            getRankListData(page);
        });
        // Load-more increments the field first and then requests that page; its rows are appended
        // by addAll in the response handler.
        rv_ranklist.setOnLoadMoreListener(() -> {
            page++;
            getRankListData(page);
        });
        // Item taps only pass through the fast-click filter; no other action is attached.
        mLRankListAdapter.setOnItemClickListener((v, position) -> {
            if (SystemUtil.isFastClick()) return;
        });
        // Requests the first page through the refresh path set up above, so the initial load also
        // starts at page 1 with an empty adapter.
        rv_ranklist.refresh();
    }

    private MultiStatePageManager multiStatePageManager;
    private MultiStatePageManager multiStatePageManagerEmpty;

    private void initView() {
        // This manager wraps the whole activity and switches between the error page and normal
        // content for network failures in both requests.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        rv_ranklist = (LRecyclerView) findViewById(R.id.rv_ranklist);
        ImageView tv_web_off = (ImageView) findViewById(R.id.tv_web_off);
        ImageView iv_web_back = (ImageView) findViewById(R.id.iv_web_back);
        ImageView iv_ceping_home_share = (ImageView) findViewById(R.id.iv_ceping_home_share);
        TextView titleTV = (TextView) findViewById(R.id.tv_home_title);
        titleTV.setText("作品榜");
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        iv_ceping_home_share.setVisibility(View.VISIBLE);
        tv_web_off.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);
        iv_ceping_home_share.setOnClickListener(this);

        WindowManager wm = (WindowManager) mContext.getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels drives the banner size: at 1080 px wide the banner becomes 1080
        // by 360, keeping a 3:1 ratio on every device.
        int width = dm.widthPixels;

        ImageView iv_ranktop = (ImageView) findViewById(R.id.iv_ranktop);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) iv_ranktop.getLayoutParams();
        params2.width = width;
        params2.height = width / 3;
        iv_ranktop.setLayoutParams(params2);

        iv_shengzi_top = (ImageView) findViewById(R.id.iv_shengzi_top);
        bt_lingjifen = (LinearLayout) findViewById(R.id.bt_lingjifen);
        tv_jifen = (TextView) findViewById(R.id.tv_jifen);

        tv_shengzirank_nicheng = (TextView) findViewById(R.id.tv_shengzirank_nicheng);
        tv_save = (TextView) findViewById(R.id.tv_save);
        iv_shengzirank_touxiang = (ImageView) findViewById(R.id.iv_shengzirank_touxiang);
        iv_shengzi_top.setOnClickListener(this);

        // The flag key is built from the current user id, so each account on the device keeps its
        // own claimed state; "0" is the value getJiFen writes after a claim, and it shows the
        // button greyed with white text.
        if ("0".equals(SharepUtils.getString_info(getApplicationContext(), "shengzi_jifenlight" + SharepUtils.getUserUSER_ID(mContext)))) {
            bt_lingjifen.setBackgroundResource(R.drawable.background_bg_banyuan_18dp_hui_dcdcdc);
            tv_save.setTextColor(getResources().getColor(R.color.white));
        }
        bt_lingjifen.setOnClickListener(this);

        rv_ranklist.setNestedScrollingEnabled(false);
        rv_ranklist.setLayoutManager(new LinearLayoutManager(mContext));
        // The custom adapter holds the rows, and LRecyclerViewAdapter wraps it so the list can add
        // its refresh header and load-more footer; clear and addAll go to the inner adapter.
        shengziRankListAdapter = new ShengziRankListAdapter(this);
        mLRankListAdapter = new LRecyclerViewAdapter(shengziRankListAdapter);
        rv_ranklist.setAdapter(mLRankListAdapter);

        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.background_hui)
                .build();
        rv_ranklist.addItemDecoration(divider);

        rv_ranklist.setRefreshProgressStyle(23);
        rv_ranklist.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        rv_ranklist.setLoadingMoreProgressStyle(22);

        /*---修改刷新字体颜色---*/
        rv_ranklist.setHeaderViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        // 设置底部加载颜色
        rv_ranklist.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        // 设置底部加载文字提示
        rv_ranklist.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
    }

    /**
     * The parameter page shadows the field, so the callbacks below see the page number this call
     * was made with, not any later change to the field.
     */
    private void getRankListData(int page) {
        Map<String, String> mPRankList = new HashMap<String, String>();
        mPRankList.put("uid", SharepUtils.getUserUSER_ID(mContext));
        mPRankList.put("key", SharepUtils.getUserUSER_KEY(mContext));
        mPRankList.put("wordid", wordid + "");
        mPRankList.put("page", page + "");
        Map<String, String> mHRankList = new HashMap<String, String>();
        // The same header map is sent by getJiFen; both requests use 8000 ms connect and read
        // timeouts.
        mHRankList.put("APP-Key", "APP-Secret");
        mHRankList.put("APP-Secret", "APP-Secret");
        String url = NetConfig.SHENGZI_RANKLIST;
        OkHttpUtils.get().url(url).params(mPRankList).headers(mHRankList).build().connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // Any network failure swaps in the error page, hides the keyboard over the content
                // root and resets the status bar style.
                multiStatePageManager.error();
                ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
                hideKeyboard(contentView);
                setStatusBar();
                // The casts pick which listener type is being set: retry asks for the same page
                // number again, and finish closes the activity.
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getRankListData(page));
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                // The network call succeeded, so the error page is cleared before the body is
                // parsed; a server-side failure is then reported through the code field instead.
                multiStatePageManager.success();
                setStatusBar_mainColor();
                ShengziRankBean shengziRankBean = new Gson().fromJson(response, ShengziRankBean.class);
                code = shengziRankBean.getCode();
                String msg = shengziRankBean.getMsg();
                if (code == 2000) {
                    rankList = new ArrayList<>();
                    // Only the first page refreshes the header, so later pages append rows without
                    // reloading images or texts.
                    rankList.addAll(shengziRankBean.getData().getRankinfo());
                    if (page == 1) {
                        // With an image address, the banner image is shown and loaded; with none,
                        // the top image is hidden, and its click then does nothing because ossurl
                        // is still empty.
                        if (StringUtils.isNotEmpty(shengziRankBean.getData().getOssurl())) {
                            ossurl = shengziRankBean.getData().getOssurl();
                            RequestOptions requestOptions = new RequestOptions()
                                    .placeholder(R.drawable.grade)  //占位符
                                    .error(R.drawable.grade);    //失败展示
                            RequestListener<Drawable> log = new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // The frame background is set only once the image actually
                                    // loads, so a failed load shows the placeholder drawable
                                    // without that frame.
                                    iv_shengzi_top.setBackgroundResource(R.drawable.img_zuopinbang_tianzige);
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                            };
                            // The small copy is requested by adding a resize query to ossurl,
                            // while ossurl itself stays unchanged for the enlarged view opened on
                            // click.
                            GlideTry.glideDrawableTry(mContext, ossurl + "?x-oss-process=image/resize,p_20", log, requestOptions, iv_shengzi_top);
                            iv_shengzi_top.setVisibility(View.VISIBLE);
                        } else {
                            iv_shengzi_top.setVisibility(View.GONE);
                        }
                        // Draws the avatar as a circle with a 0.8 dp border, converted to pixels
                        // for the current density; the default avatar drawable covers loading,
                        // null addresses and failures.
                        RequestOptions mRequestOptions = RequestOptions.bitmapTransform(new GlideCircleBorderTransform(DisplayUtil.dip2px(mContext, 0.8f), mContext.getResources().getColor(R.color.bg_E5E5E5)))
                                .placeholder(R.drawable.iv_me_header)
                                .fallback(R.drawable.iv_me_header)
                                .error(R.drawable.iv_me_header);
                        GlideTry.glideTry(mContext, shengziRankBean.getData().getAvatar(), mRequestOptions, iv_shengzirank_touxiang);
                        RelativeLayout rl_touxiang = (RelativeLayout) findViewById(R.id.rl_touxiang);
                        // The avatar area opens the profile page for the current user's own id,
                        // since other_uid is read from SharepUtils, not from the ranking data.
                        rl_touxiang.setOnClickListener(v -> {
                            Intent intent = new Intent(mContext, LiuYanAboutTaActivity.class);
                            intent.putExtra("title", "关于ta");
                            intent.putExtra("from", "2");
                            intent.putExtra("other_uid", SharepUtils.getUserUSER_ID(mContext));
                            mContext.startActivity(intent);
                        });
                        ImageView iv_me_photo_dengji = (ImageView) findViewById(R.id.iv_me_photo_dengji);
                        String filePath= FileUtils.getUserPath(mContext,"/Images/");//头像框

                        // A frame image saved for the user's level in the app's Images folder is
                        // preferred; the drawable named pic_avatarframe plus the same level is the
                        // error fallback when that file is present, and is decoded directly when
                        // it is not.
                        File file = new File(filePath,"avatar_box_msg_"+SharepUtils.getUserLevel(mContext)+".png");
                        // getIdentifier looks the drawable up by name at runtime; for level 3 it
                        // searches for pic_avatarframe3 in this package's drawables.
                        int i = mContext.getResources().getIdentifier("pic_avatarframe"+SharepUtils.getUserLevel(mContext), "drawable", mContext.getApplicationInfo().packageName);
                        if (file.exists()){
                            Glide.with((Context) mContext).load(file).apply(new RequestOptions().error(i))
                                    .into(iv_me_photo_dengji);
                        }else {
                            Bitmap src = BitmapFactory.decodeResource(mContext.getResources(), i);
                            Glide.with((Context) mContext).load(src).into(iv_me_photo_dengji);
                        }
                        iv_me_photo_dengji.setVisibility(View.VISIBLE);
                        tv_shengzirank_nicheng.setText(shengziRankBean.getData().getUsername());
                        tv_jifen.setText(shengziRankBean.getData().getGet_integral());
                        TextView tv_weishangbang = (TextView) findViewById(R.id.tv_weishangbang);
                        // An is_on value of "0" hides the claim button and shows user_rank as text
                        // instead; any other value, including null, shows the button.
                        if ("0".equals(shengziRankBean.getData().getIs_on())) {
                            bt_lingjifen.setVisibility(View.GONE);
                            tv_weishangbang.setVisibility(View.VISIBLE);
                            tv_weishangbang.setText(shengziRankBean.getData().getUser_rank());
                        } else {
                            tv_weishangbang.setVisibility(View.GONE);
                            bt_lingjifen.setVisibility(View.VISIBLE);
                        }
                    }
                    // An empty first page replaces the list with the empty view and returns before
                    // addAll; an empty later page only marks the list as having no more data.
                    if (rankList.size() == 0) {
                        if (page == 1) {
                            Error();
                            return;
                        } else {
                            rv_ranklist.setNoMore(true);
                        }
                    }
                    shengziRankListAdapter.addAll(rankList);
                    rv_ranklist.refreshComplete(20);
                } else if (code == 2099) {
                    // 2099 signals a login used elsewhere: HttpUtils.AgainLogin2 runs, then a
                    // dialog offers logging in again or leaving.
                    HttpUtils.AgainLogin2();
                    showAlertDialog();
                    // refreshComplete is called for every code, including those other than 2000 and 2099.
                    rv_ranklist.refreshComplete(20);
                } else {
                    // Any other code shows the server's message as a toast and leaves the current
                    // rows in place.
                    ToastUtil.showShort(getApplicationContext(), msg);
                    rv_ranklist.refreshComplete(20);
                }
            }

        });
    }

    /**
     * Request code 1 is the login started from the dialog; a result code of 1 reloads from page 1
     * with refresh and load-more enabled again, and any other result closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 1) {
                page = 1;
                shengziRankListAdapter.clear();
                rv_ranklist.setLoadMoreEnabled(true);
                rv_ranklist.setPullRefreshEnabled(true);
                rv_ranklist.refresh();
            } else {
                finish();
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the user must choose between
     * going to login and leaving this screen.
     */
    private void showAlertDialog() {
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        // The custom layout is set on the window after show(), because an AlertDialog builds its
        // own content when first shown and would replace a layout set earlier.
        dialog.getWindow().setContentView(R.layout.dialog_ai_diandu);
        // An empty BitmapDrawable as the window background removes the default dialog frame around
        // the custom layout.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView bt_sure = (TextView) dialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView buyactivity_sure_aler_tv1 = (TextView) dialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView bt_cancel = (TextView) dialog.getWindow().findViewById(R.id.buyactivity_cancel);
        buyactivity_sure_aler_tv1.setText("检测到账号在其他设备登录，请重新登录");
        bt_cancel.setText("取消");
        bt_sure.setText("去登录");
        dialog.setCancelable(false);
        dialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(v -> {
            finish();
            dialog.dismiss();
        });
        dialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener( v -> {
            Intent intent = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            // Started for a result with request code 1 so that onActivityResult can reload or
            // close once login finishes; the extras ask the login screen to finish and to refresh.
            startActivityForResult(intent, 1);
            dialog.dismiss();
        });
    }

    /**
     * Claims the points for this wordid; it sends the same user id, key and wordid as the list
     * request but without a page.
     */
    private void getJiFen() {
        Map<String, String> mPAl = new HashMap<String, String>();
        mPAl.put("uid", SharepUtils.getUserUSER_ID(mContext));
        mPAl.put("key", SharepUtils.getUserUSER_KEY(mContext));
        mPAl.put("wordid", wordid + "");
        Map<String, String> mHAl = new HashMap<String, String>();
        mHAl.put("APP-Key", "APP-Secret");
        mHAl.put("APP-Secret", "APP-Secret");
        String url = NetConfig.SHENGZI_GETJIFEN;
        OkHttpUtils.get().url(url).params(mPAl).headers(mHAl).build().connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                multiStatePageManager.error();
                setStatusBar();
                // The retry listener reloads the ranking list using the field page, not the claim,
                // so a retry after a failed claim does not send the claim again.
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getRankListData(page));
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                multiStatePageManager.success();
                setStatusBar_mainColor();
                MyDataBean myDataBean = new Gson().fromJson(response, MyDataBean.class);
                // On any parsed response, whatever its code, the button is greyed and the per-user
                // flag is saved; the server message is only shown as a toast.
                bt_lingjifen.setBackgroundResource(R.drawable.background_bg_banyuan_18dp_hui_dcdcdc);
                tv_save.setTextColor(getResources().getColor(R.color.white));
                // setString_info takes the value before the key, the reverse of getString_info, so
                // "0" is the stored value and the per-user name is the key.
                SharepUtils.setString_info(getApplicationContext(), "0", "shengzi_jifenlight" + SharepUtils.getUserUSER_ID(mContext));
                ToastUtil.showShort(getApplicationContext(), myDataBean.getMsg());
            }
        });
    }

    /**
     * Creates the empty-state manager on the list only once and reuses it on later empty first
     * pages.
     */
    private void Error() {
        if (multiStatePageManagerEmpty == null) {
            multiStatePageManagerEmpty = MultiStatePageManager.inject(rv_ranklist, new MultiStatePageConfig()
                    .emptyView(R.layout.layout_empty_ceping_vip)
            );
        }
        multiStatePageManagerEmpty.empty("还没有人上榜哦~");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.iv_shengzi_top:
                // Opens the full-size image, not the resized copy, in ImgFangdaActivity; the
                // new-task flag is set because the start goes through mContext.
                if (StringUtils.isNotEmpty(ossurl)) {
                    if (StringUtils.isNotEmpty(ossurl)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", ossurl);
                        bundle.putString("isavatar", "1");
                        bundle.putString("shengzi_img", "shengzi_img");
                        Intent intent = new Intent(mContext, ImgFangdaActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
                break;
            case R.id.tv_web_off:
                // Calls MyApplication.exit_shengzi; onCreate registered this activity through
                // addActivity_shengzi.
                MyApplication.getInstance().exit_shengzi();
                break;
            case R.id.bt_lingjifen:
                getJiFen();
                break;
            case R.id.iv_ceping_home_share:
                // Opens the share popup anchored on the re_rankhome view, with fixed share text
                // and a type of 1.
                initSharePopupWindow(findViewById(R.id.re_rankhome), "我正在使用【点读君】学习生字，你也来体验吧！", 1);
                break;
        }
    }
}
