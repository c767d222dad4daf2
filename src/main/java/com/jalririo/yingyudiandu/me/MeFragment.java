/*
 * Builds and runs the "Me" tab of the app: a profile header, a points row and a grid of feature
 * entries, with each entry opening another screen or action. onCreateView creates the grid
 * entries, finds the views, wires click handlers and registers a local broadcast receiver.
 * showUserInfo then either shows the stored profile and fetches points from the server, or resets
 * everything to the logged-out state; both paths end in setDataList, which rebuilds the grid. Red
 * badges on grid cells come from SharedPreferences flags read by initXiaoDian, which is re-run by
 * a retrying Handler, the broadcast receiver and messages from the host activity. Results from
 * launched screens come back through onActivityResult, which refreshes the profile or logs out
 * depending on the result code.
 */
package com.jalririo.yingyudiandu.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.ImageShareUtilsKt;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.TongjiBean;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.bean.UserInfoBean;
import com.jalririo.yingyudiandu.honorsystem.activity.HonorHomeActivity;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanHomeActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.activity.BuyMainActivity;
import com.jalririo.yingyudiandu.me.activity.CreditActivity;
import com.jalririo.yingyudiandu.me.activity.EditDataActivity;
import com.jalririo.yingyudiandu.me.activity.MessageInfoActivity;
import com.jalririo.yingyudiandu.me.activity.MyLevelActivity;
import com.jalririo.yingyudiandu.me.activity.MySVipActivity;
import com.jalririo.yingyudiandu.me.activity.MyVipActivity;
import com.jalririo.yingyudiandu.me.activity.SettingActivity;
import com.jalririo.yingyudiandu.me.activity.SettingFanActivity;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;
import com.jalririo.yingyudiandu.me.adapter.MeItemAdapter;
import com.jalririo.yingyudiandu.me.bean.MeItemBean;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.parentlock.activity.ParentLockHomeActivity;
import com.jalririo.yingyudiandu.utils.ActivityToFragment;
import com.jalririo.yingyudiandu.utils.FragmentToActivity;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.JsonFileUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.utils.umshare.UmShareBean;
import com.jalririo.yingyudiandu.utils.umshare.UmsharePopWindow;
import com.jalririo.yingyudiandu.youhuiquan.YouHuiMainActivity;
import com.galvirex.upload.utils.AppUpdateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Fragment for the personal-centre tab; the host activity is talked to through FragmentToActivity
 * and talks back through ASendMessageValue.
 */
public class MeFragment extends Fragment implements ActivityToFragment {

    private View view;

    private LinearLayout sc_m4_all;
    private ImageView iv_me_photo, iv_me_photo_dengji;
    private TextView tv_user_name, tv_editdata, tv_editdata_dianxue, tv_grade,
            tv_no_login_register;
    /**
     * Glide options shared by every avatar load: circular crop with the default header image as
     * placeholder; built in onCreateView before any view code uses it.
     */
    private RequestOptions myOptions;
    private LinearLayout ll_login, ll_user;
    private LinearLayout ll_user_info;
    /**
     * Single reusable analytics map; each click puts a new "MingCheng" value over the previous one
     * before the Umeng event is sent.
     */
    private Map<String, Object> mebutton;

    // 积分
    private TextView tv_me_integral;
    private ImageView iv_me_integral;
    private TextView tv_phonenumber;

    private LinearLayout rv_myjifen;
    private TextView tv_getjifen;

    /**
     * The host activity cast to FragmentToActivity; showUserInfo sends "1", unlisted sends "3" and
     * the result code 6 path sends "4" through it.
     */
    private FragmentToActivity fragmentToActivity;
    private Context context;
    private MeItemAdapter meItemAdapter;

    /**
     * Grid column count; initView sets it to 6 on tablets or 4 otherwise, before the layout
     * manager, the adapter and the padding in setDataList use it.
     */
    private int LINE_COUNT = 4; //number per row
    private LocalBroadcastManager broadcastManager;

    private RelativeLayout re_toolbar;
    private ImageView toolbar_back;
    private ImageView iv_top_home_shezhi;

    private ImageView imageView_nianji;
    /**
     * Share image URL for the Umeng share panel; starts from the host config and is replaced by
     * share_img after a successful points request in Getintegral.
     */
    private String share_image = GetHostBean.Urls.getInstance().getK_shareImgUrl();

    /**
     * Refreshes the profile only when another screen has set the "home_userinfo_refresh"
     * preference to "1"; showUserInfo resets it to "0", so one request gives one refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        String version = SharepUtils.getString_info(context, "home_userinfo_refresh");
        if ("1".equals(version)) {
            showUserInfo();
        }
    }

    /**
     * Unregisters the receiver registered in receiveAdDownload during onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 销毁时反注册接收器
        broadcastManager.unregisterReceiver(myReceiver);
    }

    /**
     * Same refresh check as onResume, for when the fragment is shown again by a show/hide
     * transaction instead of being resumed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden == false) {
            String version = SharepUtils.getString_info(context, "home_userinfo_refresh");
            if ("1".equals(version)) {
                showUserInfo();
            }
        }
    }

    /**
     * Order matters: context must be set before the config request reads preferences, the grid
     * entries from initData must exist before initView, because initView ends in showUserInfo
     * which can rebuild the grid, and the views must be found before listener attaches handlers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        view = inflater.inflate(R.layout.fragment_me, container, false);

        myOptions = new RequestOptions().circleCropTransform()
                .placeholder(R.drawable.iv_me_header);

        // The host activity must implement FragmentToActivity; otherwise this cast throws
        // ClassCastException when the view is created.
        fragmentToActivity = (FragmentToActivity) getActivity();

        // Fire-and-forget request whose result is only stored in preferences, so it does not block
        // the view setup that follows.
        GetJuBaoConfig();
        initData();//list initialization data
        initView();//初始化布局
        //事件监听
        listener();

        //注册广播接收器
        receiveAdDownload();
        return view;
    }

    /**
     * Grid entries are created once and reused by reference, so indexOf in initXiaoDian can find
     * the same object that setDataList put into the adapter.
     */
    private MeItemBean.Data me_oldvip, me_newvip, me_svip, me_level, me_buy, me_youhui, me_task, me_share, me_help, me_huodong, me_fankui,
            me_call, me_collect, me_setting, me_system_message, me_update, me_liuyan, me_rongyu, me_test, me_lock, me_document_download;

    /**
     * Creates every grid entry with its label and icon; the labels also act as keys for click
     * dispatch in initView, so changing one label changes which branch a tap reaches.
     */
    private void initData() {
        mebutton = new HashMap<String, Object>();

        me_oldvip = new MeItemBean.Data("我的会员", R.drawable.icon_quguanggao_wo);
        me_newvip = new MeItemBean.Data("去广告", R.drawable.icon_quguanggao_wo);
        me_svip = new MeItemBean.Data("VIP", R.drawable.icon_vip_wo);
        me_level = new MeItemBean.Data("等级", R.drawable.icon_dengji_wo);
        me_collect = new MeItemBean.Data("收藏", R.drawable.icon_shoucang_wo);
        me_buy = new MeItemBean.Data("已购", R.drawable.icon_yigou_wo);
        me_youhui = new MeItemBean.Data("优惠券", R.drawable.icon_youhuiquan_wo);
        me_task = new MeItemBean.Data("任务", R.drawable.icon_renwu_wo);
        me_share = new MeItemBean.Data("分享", R.drawable.icon_fenxiang_wo);
        me_help = new MeItemBean.Data("帮助", R.drawable.icon_bangzhu_wo);
        me_fankui = new MeItemBean.Data("客服", R.drawable.icon_yijianfankui_wo);
        me_call = new MeItemBean.Data("在线客服", R.drawable.iv_me_call);
        me_system_message = new MeItemBean.Data("系统消息", R.drawable.icon_xitongxiaoxi_wo);
        me_setting = new MeItemBean.Data("设置", R.drawable.icon_shezhi_wo);
        me_update = new MeItemBean.Data("检查更新", R.drawable.icon_jianchagengxin_wo);
        me_rongyu = new MeItemBean.Data("荣誉", R.drawable.icon_rongyu_wo);
        me_liuyan = new MeItemBean.Data("留言", R.drawable.icon_liuyan_wo);
        me_test = new MeItemBean.Data("测试", R.drawable.icon_liuyan_wo);
        me_lock = new MeItemBean.Data("家长锁", R.drawable.icon_jiazhangsuo_wo);
        me_huodong = new MeItemBean.Data("活动中心", R.drawable.icon_huodong_wo);
        me_document_download = new MeItemBean.Data("文档下载", R.drawable.icon_huodong_wo);
    }

    /**
     * Rebuilds the adapter's list from preference flags and the app_name_s flavor string, then
     * pads it with blank cells so the last grid row is full.
     */
    private void setDataList(boolean isshowsvip) {
        meItemAdapter.clear();
        ArrayList<MeItemBean.Data> list = new ArrayList<>();

        // When "app_me_status" is "1", the VIP, purchased, coupon, task and honour entries are
        // left out, and only the entries outside these blocks are shown.
        if (!"1".equals(SharepUtils.getString_info(context, "app_me_status"))) {
            //是否显示svip
            if (("1").equals(SharepUtils.getString_info(context, "svip_config"))) {
                list.add(me_svip);
            }
            //已购
            list.add(me_buy);
        }
        //等级
        list.add(me_level);

        if (!"1".equals(SharepUtils.getString_info(context, "app_me_status"))) {
            if ("dx".equals(getString(R.string.app_name_s))) {
                // 优惠券
            } else {
                list.add(me_youhui);
            }

            list.add(me_task);
            list.add(me_rongyu);
        }

        // The message-board entry is hidden only when "app_me_chatmsg" is "1".
        if (!"1".equals(SharepUtils.getString_info(context, "app_me_chatmsg"))) {
            list.add(me_liuyan);
        }

        //家长锁
        list.add(me_lock);
        //分享
        list.add(me_share);
        if ("dx".equals(getString(R.string.app_name_s))) {
            //活动中心
            list.add(me_huodong);
        }

        //帮助
        list.add(me_help);
        //反馈
        list.add(me_fankui);
        //系统消息
        list.add(me_system_message);
        if ("dx".equals(getString(R.string.app_name_s))) {
            // 设置
        } else {
            list.add(me_setting);//设置
        }
        //版本
        list.add(me_update);

        // The padding loop re-reads list.size() on each pass and stops once the size is a multiple
        // of LINE_COUNT; with 4 columns and 14 entries it adds one blank (15, remainder 3), then
        // another (16, remainder 0) and stops. Blank cells have an empty name and icon 0, so no
        // click branch matches them.
        if (list.size() % LINE_COUNT == 0) {
            meItemAdapter.setDataList(list);
        } else {
            for (int i = 0; i < list.size() % LINE_COUNT; i++) {
                list.add(new MeItemBean.Data("", 0));
            }
            meItemAdapter.setDataList(list);
        }
    }

    /**
     * Sets the column count, builds the grid and its click dispatch, finds the header views,
     * applies the "dx" or default layout, then shows the user state.
     */
    private void initView() {

        if(SystemUtil.isTablet(context)) {
            LINE_COUNT = 6;
        } else {
            LINE_COUNT = 4;
        }

        // LINE_COUNT is final for this view from here on; the layout manager and the adapter both
        // take the value set just above.
        RecyclerView rev_me = view.findViewById(R.id.rev_me);

        rev_me.setLayoutManager(new GridLayoutManager(context, LINE_COUNT));
        meItemAdapter = new MeItemAdapter(context, LINE_COUNT);
        rev_me.setAdapter(meItemAdapter);
        // Taps are dispatched by comparing the tapped entry's label with each stored entry's
        // label, in this order; the first match wins.
        meItemAdapter.setOnItemClickListener((v, position) -> {
            // isFastClick returning false drops the tap, which stops repeated quick taps from
            // opening the same screen twice.
            if (!SystemUtil.isFastClick()) {
                return;
            }
            // Reads the label from the adapter's current list, so the position must refer to the
            // list last set by setDataList.
            String name = meItemAdapter.getDataList().get(position).getName();
            if (me_newvip.getName().equals(name) || me_oldvip.getName().equals(name)) {
                Intent newvip = new Intent(getActivity(), MyVipActivity.class);
                startActivityForResult(newvip, 3);
                // Each branch logs twice: a local stats file through JsonFileUtils with its own
                // code, and a Umeng "GeRenZhongXin" event carrying the label in mebutton.
                mebutton.put("MingCheng", "去广告");
                // requireContext throws if the fragment is detached; the click can only arrive
                // while the view exists, so a context is present here.
                JsonFileUtils.createJson(requireContext(), TongjiBean.Companion.getInstance("1", "26", "", ""));
                MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
            } else if (me_svip.getName().equals(name)) {
                startActivity(new Intent(context, MySVipActivity.class));
                mebutton.put("MingCheng", "VIP");
                JsonFileUtils.createJson(requireContext(), TongjiBean.Companion.getInstance("1", "25", "", ""));
                MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
            } else if (me_buy.getName().equals(name)) {
                if (Util.IsLogin(getActivity())) {
                    startActivity(new Intent(context, BuyMainActivity.class));
                    mebutton.put("MingCheng", "我的已购");
                    JsonFileUtils.createJson(requireContext(), TongjiBean.Companion.getInstance("1", "27", "", ""));
                    MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                }
            } else if (me_task.getName().equals(name)) {
                // Sets the "home_m4_refresh" preference to "1" before opening the task screen; the
                // feedback, message and update branches do the same.
                SharepUtils.setString_info(context, "1", "home_m4_refresh");
                Intent renwu = new Intent(getActivity(), TaskActivity.class);
                startActivityForResult(renwu, 3);
                mebutton.put("MingCheng", "做任务赚积分");
                JsonFileUtils.createJson(requireContext(), TongjiBean.Companion.getInstance("1", "30", "", ""));
                MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
            } else if (me_share.getName().equals(name)) {
                mebutton.put("MingCheng", "分享给好友");
                JsonFileUtils.createJson(requireContext(), TongjiBean.Companion.getInstance("1", "34", "", ""));
                MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                initPopupWindow();
            } else if (me_help.getName().equals(name)) {
                mebutton.put("MingCheng", "帮助中心");
                JsonFileUtils.createJson(requireContext(), TongjiBean.Companion.getInstance("1", "35", "", ""));
                MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                Intent jumpIntent = new Intent(getActivity(), X5WebActivity.class);
                Bundle values = new Bundle();
                values.putString("title", "帮助中心");
                values.putString("nodata", "1");
                values.putString("URL", GetHostBean.Urls.getInstance().getK_personHelp());
                jumpIntent.putExtras(values);
                startActivity(jumpIntent);
            } else if (me_huodong.getName().equals(name)) {
                mebutton.put("MingCheng", "活动中心");
                JsonFileUtils.createJson(requireContext(), TongjiBean.Companion.getInstance("1", "53", "", ""));
                MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                Intent jumpIntent = new Intent(getActivity(), X5WebActivity.class);
                Bundle values = new Bundle();
                values.putString("title", "活动中心");
                values.putString("nodata", "2");
                values.putString("URL", GetHostBean.Urls.getInstance().getK_huodong_url());
                jumpIntent.putExtras(values);
                startActivity(jumpIntent);
            } else if (me_fankui.getName().equals(name)) {
                if (Util.IsLogin(getActivity())) {
                    SharepUtils.setString_info(context, "1", "home_m4_refresh");
                    Intent fankui = new Intent(getActivity(), SettingFanActivity.class);
                    startActivityForResult(fankui, 3);
                    mebutton.put("MingCheng", "客服");
                    JsonFileUtils.createJson(requireContext(), TongjiBean.Companion.getInstance("1", "36", "", ""));
                    MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                }
            } else if (me_setting.getName().equals(name)) {
                if (Util.IsLogin(getActivity())) {
                    Intent setting = new Intent(getContext(),
                            SettingActivity.class);
                    Bundle data = new Bundle();
                    // The settings screen receives the stored "setpwd" value; its result code then
                    // decides in onActivityResult whether this tab refreshes or logs out.
                    data.putString("setpwd", SharepUtils.getUserSetPwd(requireContext()));
                    setting.putExtras(data);
                    startActivityForResult(setting, 2);
                    mebutton.put("MingCheng", "设置");
                    JsonFileUtils.createJson(requireContext(), TongjiBean.Companion.getInstance("1", "38", "", ""));
                    MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                }
            } else if (me_system_message.getName().equals(name)) {
                if (Util.IsLogin(getActivity())) {
                    SharepUtils.setString_info(context, "1", "home_m4_refresh");
                    Intent messge = new Intent(getActivity(), MessageInfoActivity.class);
                    startActivityForResult(messge, 4);
                    mebutton.put("MingCheng", "消息");
                    JsonFileUtils.createJson(requireContext(), TongjiBean.Companion.getInstance("1", "37", "", ""));
                    MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                }
            } else if (me_update.getName().equals(name)) {
                // Marks the update check as started by the user and clears
                // MyApplication.isFirstJump before asking AppUpdateUtils to check.
                SharepUtils.setBoolean(getActivity(), "home_me_update", true);
                mebutton.put("MingCheng", "检查更新");
                MyApplication.isFirstJump = false;
                JsonFileUtils.createJson(requireContext(), TongjiBean.Companion.getInstance("1", "39", "", ""));
                MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                SharepUtils.setString_info(context, "1", "home_m4_refresh");
                AppUpdateUtils.getInstance().checkUpdate();

            } else if (me_rongyu.getName().equals(name)) {
                if (Util.IsLogin(getActivity())) {
                    mebutton.put("MingCheng", "荣誉");
                    JsonFileUtils.createJson(requireContext(), TongjiBean.Companion.getInstance("1", "31", "", ""));
                    MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    Intent liuyan = new Intent(getActivity(), HonorHomeActivity.class);
                    startActivity(liuyan);
                }
            } else if (me_liuyan.getName().equals(name)) {
                if (Util.IsLogin(getActivity())) {
                    SharepUtils.setString_info(context, "1", "home_m4_refresh");
                    mebutton.put("MingCheng", "留言");
                    JsonFileUtils.createJson(requireContext(), TongjiBean.Companion.getInstance("1", "32", "", ""));
                    MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    Intent liuyan = new Intent(getActivity(), LiuYanHomeActivity.class);
                    startActivity(liuyan);
                }
            } else if (me_youhui.getName().equals(name)) {
                if (Util.IsLogin(getActivity())) {
                    mebutton.put("MingCheng", "优惠券");
                    JsonFileUtils.createJson(requireContext(), TongjiBean.Companion.getInstance("1", "29", "", ""));
                    MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    Intent liuyan = new Intent(getActivity(), YouHuiMainActivity.class);
                    startActivity(liuyan);
                }
            } else if (me_test.getName().equals(name)) {
                ToastUtil.showShort(getActivity(), "功能开发中");
            } else if (me_document_download.getName().equals(name)) {
                ToastUtil.showShort(getActivity(), "功能开发中");
            } else if (me_lock.getName().equals(name)) {
                if (Util.IsLogin(getActivity())) {
                    mebutton.put("MingCheng", "家长锁");
                    JsonFileUtils.createJson(requireContext(), TongjiBean.Companion.getInstance("1", "33", "", ""));
                    MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    Intent liuyan = new Intent(getActivity(), ParentLockHomeActivity.class);
                    startActivity(liuyan);
                }
            } else if (me_level.getName().equals(name)) {
                if (Util.IsLogin(getActivity())) {
                    mebutton.put("MingCheng", "等级");
                    JsonFileUtils.createJson(requireContext(), TongjiBean.Companion.getInstance("1", "28", "", ""));
                    MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    Intent dengji = new Intent(context, MyLevelActivity.class);
                    startActivity(dengji);
                }
            }
        });

        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_editdata = view.findViewById(R.id.tv_editdata);
        tv_editdata_dianxue = view.findViewById(R.id.tv_editdata_dianxue);
        tv_no_login_register = view.findViewById(R.id.tv_no_login_register);
        tv_grade = view.findViewById(R.id.tv_grade);

        //toolbar
        re_toolbar = view.findViewById(R.id.re_toolbar);
        toolbar_back = view.findViewById(R.id.toolbar_back);
        iv_top_home_shezhi = view.findViewById(R.id.iv_top_home_shezhi);

        //grade
        imageView_nianji = view.findViewById(R.id.imageView_nianji);
        // In the "lb100" flavor the grade text and its icon are hidden, but their click handler is
        // still attached in listener.
        if (getString(R.string.app_name_s).equals("lb100")) {
            tv_grade.setVisibility(View.GONE);
            imageView_nianji.setVisibility(View.GONE);
        }

        iv_me_photo = view.findViewById(R.id.iv_me_photo);
        iv_me_photo_dengji = view.findViewById(R.id.iv_me_photo_dengji);
        sc_m4_all = view.findViewById(R.id.sc_m4_all);
        ll_login = view.findViewById(R.id.ll_login);
        ll_user = view.findViewById(R.id.ll_user);
        ll_user_info = view.findViewById(R.id.ll_user_info);

        tv_me_integral = view.findViewById(R.id.tv_me_integral);
        iv_me_integral = view.findViewById(R.id.iv_me_integral);
        tv_phonenumber = view.findViewById(R.id.tv_phonenumber);

        tv_getjifen = view.findViewById(R.id.tv_getjifen);
        rv_myjifen = view.findViewById(R.id.rv_myjifen);

        //dx
        if ("dx".equals(getActivity().getString(R.string.app_name_s))) {
            tv_user_name.setTextColor(getActivity().getResources().getColor(R.color.text_c4_bg_282828));
            tv_grade.setTextColor(getActivity().getResources().getColor(R.color.text_c4_bg_282828));
            tv_phonenumber.setTextColor(getActivity().getResources().getColor(R.color.text_c4_bg_282828));
            tv_no_login_register.setTextColor(getActivity().getResources().getColor(R.color.text_c4_bg_282828));

            tv_editdata_dianxue.setVisibility(View.VISIBLE);

            re_toolbar.setVisibility(View.VISIBLE);

            tv_editdata.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_user_info.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.re_toolbar);
            // Converts 25dp to pixels with rounding: at density 2.0, 25 × 2.0 + 0.5 = 50.5,
            // truncated to 50 px; at density 3.0 it gives 75 px.
            int dp = (int) (25 * getResources().getDisplayMetrics().density + 0.5f);
            layoutParams.setMargins(0, dp, 0, 0);
            ll_user_info.setLayoutParams(layoutParams);
        } else {
            tv_editdata.setVisibility(View.VISIBLE);
            tv_editdata_dianxue.setVisibility(View.GONE);

            re_toolbar.setVisibility(View.GONE);
        }

        // Runs last because it needs the views found above and, in the logged-out path, the
        // adapter built above.
        showUserInfo();//show user data
    }

    /**
     * One MyListener handles every header click; it dispatches on the view id.
     */
    private void listener() {
        MyListener myListener = new MyListener();
        tv_user_name.setOnClickListener(myListener);
        tv_editdata.setOnClickListener(myListener);
        tv_editdata_dianxue.setOnClickListener(myListener);
        tv_grade.setOnClickListener(myListener);

        iv_me_photo.setOnClickListener(myListener);

        ll_login.setOnClickListener(myListener);

        tv_getjifen.setOnClickListener(myListener);
        rv_myjifen.setOnClickListener(myListener);
        tv_phonenumber.setOnClickListener(myListener);

        toolbar_back.setOnClickListener(myListener);
        iv_top_home_shezhi.setOnClickListener(myListener);
    }

    /**
     * Opens the share UI: the image-share dialog when "shareshow" is "1", otherwise a Umeng panel
     * with five channels anchored at the bottom of the page.
     */
    private void initPopupWindow() {
        String shareImageInfo = SharepUtils.getString_info(requireContext(), "shareshow");
        // The early return means the channel list below is built only for the panel path.
        if (("1").equals(shareImageInfo)) {
            ImageShareUtilsKt.showShareImageDialog(requireContext());
            return;
        }

        UmShareBean bean = new UmShareBean();
        bean.setType(2);
        // Uses whatever share_image holds at tap time: the host default, or the server value if
        // Getintegral has already succeeded.
        bean.setShareimgurl(share_image);
        List<UmShareBean.DataBean> list = new ArrayList<>();
        UmShareBean.DataBean ss0 = new UmShareBean.DataBean();
        ss0.setId(R.drawable.umeng_socialize_wechat_me);
        ss0.setName("微信");
        ss0.setChannel(SHARE_MEDIA.WEIXIN);
        list.add(ss0);
        UmShareBean.DataBean ss1 = new UmShareBean.DataBean();
        ss1.setId(R.drawable.umeng_socialize_wxcircle_me);
        ss1.setName("微信朋友圈");
        ss1.setChannel(SHARE_MEDIA.WEIXIN_CIRCLE);
        list.add(ss1);
        UmShareBean.DataBean ss2 = new UmShareBean.DataBean();
        ss2.setId(R.drawable.umeng_socialize_fav_me);
        ss2.setName("微信收藏");
        ss2.setChannel(SHARE_MEDIA.WEIXIN_FAVORITE);
        list.add(ss2);
        UmShareBean.DataBean ss3 = new UmShareBean.DataBean();
        ss3.setId(R.drawable.umeng_socialize_qq_me);
        ss3.setName("QQ");
        ss3.setChannel(SHARE_MEDIA.QQ);
        list.add(ss3);
        UmShareBean.DataBean ss4 = new UmShareBean.DataBean();
        ss4.setId(R.drawable.umeng_socialize_ding_me);
        ss4.setName("钉钉");
        ss4.setChannel(SHARE_MEDIA.DINGTALK);
        list.add(ss4);
        bean.setData(list);
        UmsharePopWindow popWindow = new UmsharePopWindow(getActivity(), bean);//内容界面
        // sc_m4_all is only the anchor view; with gravity bottom and centre-horizontal and zero
        // offsets the panel sits at the bottom centre of the window.
        popWindow.showAtLocation(sc_m4_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Dispatches on the result code, not the request code: 1, 3 and 4 refresh the profile, 2 logs
     * out, 6 logs out and sends "4" to the host, and any other code is handed to UMShareAPI so
     * share callbacks complete.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            showUserInfo();
        } else if (resultCode == 2) {
            unlisted();
        } else if (resultCode == 3) {
            showUserInfo();
        } else if (resultCode == 4) {
            showUserInfo();
        } else if (resultCode == 6) {
            unlisted();
            fragmentToActivity.FSendMessageValue("4");
        } else {
            // Share activities return codes outside 1 to 6, so they fall into this branch.
            UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Puts the page into the logged-out state: shows the login row, hides the profile, resets
     * points text and avatar, rebuilds the grid and turns badges off.
     */
    private void unlisted() {
        ll_login.setVisibility(View.VISIBLE);
        ll_user.setVisibility(View.GONE);

        if ("dx".equals(getActivity().getString(R.string.app_name_s))) {
            tv_editdata.setVisibility(View.GONE);
            tv_editdata_dianxue.setVisibility(View.INVISIBLE);
        } else {
            tv_editdata.setVisibility(View.INVISIBLE);
            tv_editdata_dianxue.setVisibility(View.GONE);
        }

        iv_me_integral.setVisibility(View.GONE);
        tv_me_integral.setText("登录后查看");
        tv_me_integral.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        Glide.with(context).load(R.drawable.iv_me_header).apply(myOptions).into(iv_me_photo);
        iv_me_photo_dengji.setVisibility(View.INVISIBLE);

        // Rebuilds the grid here because Getintegral is not called when logged out; this is what
        // fills the adapter on the logged-out path and lets the badge handler stop retrying.
        setDataList(true);
        meItemAdapter.setShow(false);

        // The host is told about the logout before the stored login data is deleted.
        fragmentToActivity.FSendMessageValue("3");
        // clear login data
        SharepUtils.deleLogin(context);
    }

    /**
     * Shows the stored profile and starts the points request when isLogin2 returns "999", and
     * calls unlisted in every other case.
     */
    private void showUserInfo() {
        // Clears the refresh flag first, so onResume and onHiddenChanged skip the refresh until
        // something sets it to "1" again.
        SharepUtils.setString_info(context, "0", "home_userinfo_refresh");
        String mobile = SharepUtils.isLogin2(context);
        // The header text falls back to the placeholder labels when the stored nickname or grade
        // is empty; the phone text is left unchanged when the number is empty.
        if ("999".equals(mobile)) {
            ll_login.setVisibility(View.GONE);
            ll_user.setVisibility(View.VISIBLE);
            if ("dx".equals(getActivity().getString(R.string.app_name_s))) {
                tv_editdata_dianxue.setVisibility(View.VISIBLE);
                tv_editdata.setVisibility(View.GONE);
            } else {
                tv_editdata.setVisibility(View.VISIBLE);
                tv_editdata_dianxue.setVisibility(View.GONE);
            }
            String uuser_name = SharepUtils.getUserUSER_NAME(context);
            String grade_name = SharepUtils.getGradeName(context);
            String phonenum = SharepUtils.getUserName(context);
            if (TextUtils.isEmpty(uuser_name)) {
                tv_user_name.setText("昵称");
            } else {
                tv_user_name.setText(uuser_name);
            }
            if (TextUtils.isEmpty(grade_name)) {
                tv_grade.setText("年级");
            } else {
                tv_grade.setText(grade_name);
            }
            if (!TextUtils.isEmpty(phonenum)) {
                tv_phonenumber.setText(phonenum);
            }

            // After telling the host, message 1 queues a badge update; the handler retries until
            // Getintegral's response has filled the grid.
            fragmentToActivity.FSendMessageValue("1");

            //红点
            handler.sendEmptyMessage(1);

            // Loads the stored avatar through GlideTry with the circular options.
            GlideTry.glideTry(context, SharepUtils.getAvatar(context), myOptions, iv_me_photo);
            // The level frame is first looked for in the app's external files under Images/, named
            // avatar_box_msg_ plus the stored level, for example avatar_box_msg_3.png for level 3.
            String pathPath = context.getExternalFilesDir(null).getPath() + "/Images/";
            File f1 = new File(pathPath, "avatar_box_msg_" + SharepUtils.getUserLevel(context) + ".png");

            String Imageicon = "pic_avatarframe" + SharepUtils.getUserLevel(context);

            // Fallback drawable looked up by name, for example pic_avatarframe3; getIdentifier
            // returns 0 when no such drawable exists.
            int nv = this.getResources().getIdentifier(Imageicon, "drawable", context.getApplicationInfo().packageName);
            // When the file exists it is loaded with the drawable as the error image; otherwise
            // the drawable is decoded to a bitmap and loaded directly.
            if (f1.exists()) {
                RequestOptions options = new RequestOptions().error(nv);
                Glide.with(context).load(f1).apply(options).into(iv_me_photo_dengji);
                iv_me_photo_dengji.setVisibility(View.VISIBLE);

            } else {
                Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), nv);
                Glide.with(this).load(mBitmap).into(iv_me_photo_dengji);
                iv_me_photo_dengji.setVisibility(View.VISIBLE);
            }

            // Fetches points and account data; its success path rebuilds the grid and its 2099
            // path logs out.
            Getintegral();
        } else {// not login
            unlisted();
        }

    }

    /**
     * Turns badges on and collects the grid positions of entries whose preference flags ask for a
     * red dot, then hands them to the adapter.
     */
    private void initXiaoDian() {
        // Re-enables badges, which unlisted turns off.
        meItemAdapter.setShow(true);
        //消息数
        ArrayList<Integer> list = new ArrayList<>();

        if (("1").equals(SharepUtils.getString_info(context, "is_badge_message"))) {
            // indexOf returns -1 when the entry is not in the current grid, for example when a
            // flavor or preference left it out; such entries get no badge.
            int i = meItemAdapter.getDataList().indexOf(me_system_message);
            if (i != -1) {
                list.add(i);
            }
        }

        if (("1").equals(SharepUtils.getString_info(context, "is_badge_appupload"))) {
            int i = meItemAdapter.getDataList().indexOf(me_update);
            if (i != -1) {
                list.add(i);
            }
        }

        //任务或者有红点，都显示
        if (("0").equals(SharepUtils.getString_info(context, "is_badge_task"))) {
            // The task entry is badged when "is_badge_task" is "0"; only if that fails is
            // "is_badge_zaixian" checked, and a "1" there badges the same task entry.
            int i = meItemAdapter.getDataList().indexOf(me_task);
            if (i != -1) {
                list.add(i);
            }
        } else if (("1").equals(SharepUtils.getString_info(context, "is_badge_zaixian"))) {
            int i = meItemAdapter.getDataList().indexOf(me_task);
            if (i != -1) {
                list.add(i);
            }
        }

        //服务热线
        if (("1").equals(SharepUtils.getString_info(context, "is_badge_fankui"))) {
            int i = meItemAdapter.getDataList().indexOf(me_fankui);
            if (i != -1) {
                list.add(i);
            }
        }

        //留言
        if (("1").equals(SharepUtils.getString_info(context, "is_badge_liuyan"))) {
            int i = meItemAdapter.getDataList().indexOf(me_liuyan);
            if (i != -1) {
                list.add(i);
            }
        }

        // The list replaces the adapter's previous badge positions; an empty list means no badges.
        meItemAdapter.setHongdian(list);
    }

    /**
     * Click handler for the header, points row and toolbar views; each case opens a screen, often
     * only after Util.IsLogin succeeds.
     */
    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Several cases have no break and share the code of the case below them.
            switch (v.getId()) {
                // The nickname case logs its event and then falls through into the grade case, so
                // both open the profile editor with request code 3.
                case R.id.tv_user_name:
                    mebutton.put("MingCheng", "昵称");
                    MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                case R.id.tv_grade:
                    if (Util.IsLogin(getActivity()) && SystemUtil.isFastClick()) {
                        Intent editdata = new Intent(getContext(), EditDataActivity.class);
                        startActivityForResult(editdata, 3);
                        mebutton.put("MingCheng", "年级");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    }
                    break;
                // Both edit-profile controls fall through to the phone-number case, so all three
                // open the editor the same way.
                case R.id.tv_editdata_dianxue:

                case R.id.tv_editdata:

                case R.id.tv_phonenumber:
                    if (Util.IsLogin(getActivity()) && SystemUtil.isFastClick()) {
                        Intent editdata = new Intent(getContext(), EditDataActivity.class);
                        startActivityForResult(editdata, 3);
                        mebutton.put("MingCheng", "编辑资料");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    }

                    break;
                // The avatar and the login row share one path: logged-in users with an avatar URL
                // get the image viewer, users who are not logged in get the login screen.
                case R.id.iv_me_photo:
                case R.id.ll_login:
                    // Only this case checks isFastClick before anything else; the name, grade and
                    // edit cases check it after the login check.
                    if (SystemUtil.isFastClick()) {
                        String mobile = SharepUtils.isLogin2(getContext());
                        if ("999".equals(mobile)) {
                            String avatar = SharepUtils.getAvatar(context);
                            if (StringUtils.isNotEmpty(avatar)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url",  avatar);
                                bundle.putString("isavatar",  "1");
                                Intent intent = new Intent(context, ImgFangdaActivity.class);
                                // The viewer opens on top of the current screen stack, so back
                                // returns here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }

                        } else {
                            // The login screen is started for result with request code 1; a result
                            // code of 1 makes onActivityResult refresh the profile.
                            Intent indexto = new Intent(getActivity(), LoginActivityNew.class);
                            Bundle datato = new Bundle();
                            datato.putString("isfinish", "1");
                            datato.putString("is_need_resfresh", "1");
                            indexto.putExtras(datato);
                            startActivityForResult(indexto, 1);
                            mebutton.put("MingCheng", "登录/注册");
                            MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                        }
                    }
                    break;

                case R.id.tv_getjifen:
                case R.id.rv_myjifen:
                    // The points screen uses request code 3, so returning with result code 3
                    // reloads the profile and points.
                    if (Util.IsLogin(getActivity())) {
                        Intent jifen = new Intent(getActivity(), CreditActivity.class);
                        startActivityForResult(jifen, 3);
                        mebutton.put("MingCheng", "我的积分");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    }

                    break;
                // The toolbar is visible only in the "dx" flavor, so this finishes the host
                // activity only there.
                case R.id.toolbar_back:
                    // 退出
                    getActivity().finish();
                    break;
                // Same launch and logging as the grid's settings entry, including stats code 38.
                case R.id.iv_top_home_shezhi:
                    if (Util.IsLogin(getActivity())) {
                        Intent setting = new Intent(getContext(),
                                SettingActivity.class);

                        Bundle data = new Bundle();
                        data.putString("setpwd", SharepUtils.getUserSetPwd(requireContext()));
                        setting.putExtras(data);
                        startActivityForResult(setting, 2);
                        mebutton.put("MingCheng", "设置");
                        JsonFileUtils.createJson(requireContext(), TongjiBean.Companion.getInstance("1", "38", "", ""));
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Requests a config value with the stored user id and key and, when the response code is 2000,
     * stores its data as the int preference "main_jubao_show".
     */
    private void GetJuBaoConfig() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(context));
        params.put("key", SharepUtils.getUserUSER_KEY(context));

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String userName = NetConfig.JUBAO_CONFIG;
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(userName);
        getBuilder.params(params).headers(headers)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() != null) {
                            ToastUtil.showShort(getActivity().getApplication(), getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Skips the result when the fragment is no longer attached; parse errors
                        // and other codes leave the stored value unchanged.
                        if(!isAdded()) return;
                        try {
                            Gson gson = new Gson();
                            MyDataBean personInfoBean = gson.fromJson(response, MyDataBean.class);
                            if (personInfoBean.getCode() == 2000) {
                                // Only the stored preference changes; nothing on this page reads
                                // it here.
                                SharepUtils.setInt(context, "main_jubao_show", personInfoBean.getData());
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Requests the user's account data; code 2000 saves it and updates points, share image and
     * grid, code 2099 logs out and asks for a new login, and any other code shows the server
     * message.
     */
    private void Getintegral() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(context));
        params.put("key", SharepUtils.getUserUSER_KEY(context));

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        String userName = NetConfig.GET_USERINFO;
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils.get().url(userName);
        getBuilder.params(params).headers(headers)
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() != null) {
                            ToastUtil.showShort(getActivity().getApplication(), getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Gson gson = new Gson();
                        // Parsing happens before the attachment check; a response that cannot
                        // be parsed is ignored.
                        UserInfoBean bean;
                        try {
                            bean = gson.fromJson(response, UserInfoBean.class);
                        } catch (Exception e) {
                            return;
                        }
                        // A null result from Gson, such as for an empty body, is dropped here
                        // along with detached fragments.
                        if(!isAdded() || bean == null) return;
                        // The same integral value is shown as bold text and saved as a preference
                        // string.
                        if (bean.getCode() == 2000) {
                            UserInfoBean.DataBean userInfoBean = bean.getData();
                            SharepUtils.saveUserInfonew(context, userInfoBean);
                            String integral = bean.getData().getIntegral();

                            iv_me_integral.setVisibility(View.VISIBLE);
                            tv_me_integral.setText(integral);

                            tv_me_integral.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

                            SharepUtils.setINTERGRAL(context, "" + bean.getData().getIntegral());
                            // Updates the image later used by initPopupWindow.
                            share_image = bean.getData().getShare_img();
                            //set data list
                            if ("0".equals(SharepUtils.getUserIsVip(context))) {
                                // Both branches rebuild the grid; for non-VIP users the argument
                                // comes from the "show_quguanggao" preference, otherwise it is
                                // true.
                                setDataList(!"0".equals(SharepUtils.getString_info(context, "show_quguanggao")));//data list
                            } else {
                                setDataList(true);//data list
                            }
                        } else if (bean.getCode() == 2099) {
                            // Resets the page to logged out before HttpUtils.AgainLogin2 runs.
                            unlisted();
                            HttpUtils.AgainLogin2();
                        } else {
                            // Shows the server's message with "!" appended.
                            Toast.makeText(context, bean.getMsg() + "!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    // retries until the adapter has items, then shows the badges
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Handles message 1 by polling every 100 ms until the adapter holds items, then calls
            // initXiaoDian; the handler uses the looper of the thread that created the fragment.
            if (meItemAdapter != null && meItemAdapter.getDataList().size() != 0) {
                initXiaoDian();
            } else {
                handler.sendEmptyMessageDelayed(1, 100);
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Listens for the local broadcast action "fresh_user_info"; registration happens in
     * onCreateView and is undone in onDestroy.
     */
    private void receiveAdDownload() {
        broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fresh_user_info");
        broadcastManager.registerReceiver(myReceiver, intentFilter);
    }

    /**
     * A "resource" extra of "1" sets the feedback badge flag and "2" sets the message badge flag;
     * other values and broadcasts without extras change no flags.
     */
    BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("resource")) {
                    String resource = bundle.getString("resource");
                    if ("1".equals(resource))// feedback
                    {
                        SharepUtils.setString_info(context, "1", "is_badge_fankui");
                    }
                    if ("2".equals(resource))// message
                    {
                        SharepUtils.setString_info(context, "1", "is_badge_message");
                    }
                }
            }
            // Badges are recomputed for every broadcast, even when no flag changed.
            initXiaoDian();
        }
    };

    /**
     * Messages from the host activity: "2" reloads the profile and points, and every other value
     * only recomputes the badges from the stored flags.
     */
    @Override
    public void ASendMessageValue(String strValue) {
        if ("2".equals(strValue)) {
            showUserInfo();
        } else {
            LogU.Le("okhttpurl", "123456789");
            initXiaoDian();
        }
    }
}
