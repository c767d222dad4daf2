/*
 * Shows the signed-in user's honors for a chosen month, after first recording app usage for users
 * whose login state is "999". For those users, onCreate adds the seconds since a stored start
 * timestamp to a cumulative online-time value and hands the interval to HttpUtils. uploadUseData
 * then sends any cached usage records and uploads a local JSON file to OSS, and only then builds
 * the screen; other users get the screen at once. initView builds a twelve-month picker and
 * requests the selected month's honor list. Responses replace the shared arrayList, whose entries
 * get per-id drawables in initData. A login dialog and onActivityResult reload the month after
 * signing in.
 */
package com.jalririo.yingyudiandu.honorsystem.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.UserRecord;
import com.jalririo.yingyudiandu.honorsystem.adapter.HonorItemAdapter;
import com.jalririo.yingyudiandu.honorsystem.adapter.HonorSelectDataAdapter;
import com.jalririo.yingyudiandu.honorsystem.bean.HonorDataSelectBean;
import com.jalririo.yingyudiandu.honorsystem.bean.HonorListBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Call;

/**
 * @Description： 荣誉系统 - 荣誉首页
 */
public class HonorHomeActivity extends ShareBaseActivity implements View.OnClickListener{

    /**
     * Three-column grid of selectable months; changeSelectStatus shows and hides it, and its
     * adapter's position is the single source of the selected month.
     */
    private RecyclerView rv_select_data;
    private TextView tv_select_data;
    private HonorSelectDataAdapter honorSelectDataAdapter;
    /**
     * ll_beijing is the overlay behind the picker, toggled between transparent and dimmed.
     * empty_view replaces scroll_rongyulist for months before 202208.
     */
    private LinearLayout ll_beijing, ll_beijing_white, empty_view;
    private HonorItemAdapter honorItemAdapter;
    private MultiStatePageManager multiStatePageManager;
    private NestedScrollView scroll_rongyulist;
    /**
     * Holds the last successful honor list; cleared and refilled on each code 2000 response, then
     * passed to honorItemAdapter by initData.
     */
    private final ArrayList<HonorListBean.Data> arrayList = new ArrayList<>();
    /**
     * Non-null while the login dialog is up; showExitLoginDialog checks it so repeated triggers do
     * not stack dialogs.
     */
    private AlertDialog logindialog = null;
    /**
     * Only assigned in onCreate when the login state is "999", which is also the only path that
     * reaches upLoadOSS.
     */
    private OSS oss;
    /**
     * Kept so onDestroy can cancel an upload that is still running.
     */
    private OSSAsyncTask<PutObjectResult> task;

    /*
     * 获取用户的使用数据，并进行上传服务器
     */
    private void uploadUseData() {
        // Without a user id there is nothing to upload, so the screen is built directly.
        String USER_ID = SharepUtils.getUserUSER_ID(getApplicationContext());//登录用户的uid
        if (!StringUtils.isNotEmpty(USER_ID)) {
            initView();
            return;
        }
        //此处存放的是 用户使用收书时间
        String dateTimeKey = "user_appusetime_cachedate_1" + USER_ID;
        /*获取用户阅读数据，如果有，则上传至服务器，没有则直接初始化页面*/
        String clickCount = SharepUtils.getString_info(mContext, dateTimeKey);
        // The count is checked before parseInt and must be a decimal integer. It is cleared before
        // any upload starts, so a later call finds it empty and goes straight to initView even if
        // this upload fails.
        if(StringUtils.isNotEmptypro(clickCount) && Integer.parseInt(clickCount) > 0){
            SharepUtils.setString_info(mContext, "", dateTimeKey);

            String keyJsonPart = "user_appusetime_cacheusertime_part_1" + USER_ID;
            String appT = SharepUtils.getString_info(mContext, keyJsonPart);
            // If the stored part yields no array, the record submission is skipped but the OSS
            // file upload below still runs.
            JSONArray timeArray = JSON.parseArray(appT);
            if (timeArray != null) {
                ArrayList<UserRecord.UserTime> list = new ArrayList<>(timeArray.toJavaList(UserRecord.UserTime.class));
                HttpUtils.saveUserData(USER_ID, list);
            }
            //上传到Oss上
            String oaph = mContext.getExternalFilesDir(null).getPath() + "/user_data/";
            String filename = "user_data_record_cache.json";
            // On this branch initView is not called here; it runs from the upload callback, on
            // success or failure.
            upLoadOSS(oaph + filename);
        }else{
            initView();
        }
    }

    /**
     * Builds the object name from the prefix and "android_<uid>_<millis>_log.json", e.g. uid 42 at
     * millis 1234567890123 gives "android_42_1234567890123_log.json", joined by
     * FileUtils.getOssPath.
     */
    private void upLoadOSS(String path) {
        String oss_file = "storage/user_use_log/";//服务器路径
        String time = System.currentTimeMillis() + "_log.json";
        time = "android_" + SharepUtils.getUserUSER_ID(mContext) + "_" + time;
        final String name = FileUtils.getOssPath(oss_file, time);
        // Bucket comes from the shared host settings; the third argument is the local file to
        // send.
        PutObjectRequest put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), name, path);
        put.setProgressCallback((request, currentSize, totalSize) -> {/* 暂时未使用*/ });

        // The completion callbacks post initView with runOnUiThread because it touches views.
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {//文件上传成功后处理.
                oss.presignPublicObjectURL(GetHostBean.Urls.getInstance().getK_ossFilePath(), name);
                //删除文件内容
                FileUtils.deleteFile(path);
                //开始记录时间戳
                String currentuid = SharepUtils.getUserUSER_ID(getApplicationContext());
                Date currentDate = new Date();
                String dst = TimerUtil.getSecondTimestampTwo(currentDate);
                // Resets the stored start timestamp to now, so the next onCreate measures online
                // time from this point.
                SharepUtils.setStartTime(mContext, dst, currentuid);

                runOnUiThread(() -> initView());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {//文件上传失败后处理.
                // A failed upload still builds the screen and leaves the start timestamp
                // unchanged.
                runOnUiThread(() -> initView());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels an upload still in flight when the screen is destroyed and drops the reference.
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_honor_home);
        MyApplication.getInstance().addActivity_rongyusystem(this);

        // Injected before any request, because getHonorList switches it to its error or success
        // view.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        multiStatePageManager.getConfig().errorView(R.layout.nonetlayout1);

        // The usage accounting and upload below run only for a user whose login state is "999".
        // For other states initView runs directly.
        if(SharepUtils.isLogin2(mContext).equals("999")){
            oss = OssUtils.initOss(this);
            String USER_ID = SharepUtils.getUserUSER_ID(getApplicationContext());//登录用户的uid
            String uids = SharepUtils.getStartTime(mContext, USER_ID);
            Date currentDate = new Date();
            String dsts = TimerUtil.getSecondTimestampTwo(currentDate);
            // Elapsed seconds between the stored start and now, both parsed as integers; e.g.
            // start 1000 and now 1600 give 600. With a stored online total of 300, the new total
            // written back is 900.
            int intTime = Integer.parseInt(dsts) - Integer.parseInt(uids);
            String oldOnlineDataTime = SharepUtils.getString_info_online(getApplicationContext(), "onlinetime" + USER_ID);
            int newOnlineTime = intTime + Integer.parseInt(oldOnlineDataTime);
            SharepUtils.setString_info_online(getApplicationContext(), newOnlineTime + "", "onlinetime" + USER_ID);
            // Receives the raw start and end strings together with the user id.
            HttpUtils.dealUserDate(uids, dsts, USER_ID);
            // Every path through uploadUseData ends in initView, directly or from an upload
            // callback.
            uploadUseData();
        } else {
            initView();
        }
    }

    /*
    获取荣誉列表
     */
    private void getHonorList(final String datestr) {
        // datestr is a six-digit yyyyMM string built by getData.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("datestr", datestr);

        String url = NetConfig.HONOR_GETLIST;
        ((GetBuilder) OkHttpUtils.get().url(url)).params(params)
                .build().connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the content is swapped for the error layout. Retry repeats the
                // request for the same month, and the finish listener closes the screen.
                multiStatePageManager.error();//切换到加载错误的界面
                ViewGroup data = findViewById(android.R.id.content);
                hideKeyboard(data);
                setStatusBar();
                /*监听重新加载事件*/
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getHonorList(datestr));

                //点击返回键关闭
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                // Switches to the content view before parsing, so non-2000 codes also leave the
                // normal view visible.
                multiStatePageManager.success();//切换到successView
                setStatusBar_mainColor();

                Gson gson = new Gson();
                HonorListBean honorListBean = gson.fromJson(response, HonorListBean.class);
                int code = honorListBean.getCode();
                // Code 2099 means the account is signed in on another device. The login state is
                // reset through HttpUtils and the user is offered a route to log in again.
                if (code == 2099) {
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录");
                } else if (code == 2000) {
                    empty_view.setVisibility(View.GONE);
                    scroll_rongyulist.setVisibility(View.VISIBLE);

                    arrayList.clear();
                    arrayList.addAll(honorListBean.getData());
                    initData();
                } else {
                    Toast.makeText(getApplicationContext(), honorListBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns early while a dialog is already showing, so repeated triggers from responses or
     * month taps produce one dialog.
     */
    private void showExitLoginDialog(Context context, String msg) {
        if (logindialog != null && logindialog.isShowing()) {
            return;
        }
        logindialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, msg)
                .show();
        logindialog.setCancelable(false);
        // Opens the login screen with request code 1. onActivityResult matches that code and
        // reloads the selected month.
        logindialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(context, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);//去登录界面
            logindialog.dismiss();
            logindialog = null;
        });

        // Cancelling closes the dialog and leaves this screen, since nothing can be shown without
        // a login.
        logindialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            logindialog.dismiss();
            logindialog = null;
            finish();
        });
    }

    /**
     * Binds views, builds the month list and both grids, and triggers the first fetch; it runs
     * once per screen from onCreate or the upload callbacks.
     */
    private void initView() {
        empty_view = findViewById(R.id.empty_view);
        scroll_rongyulist = findViewById(R.id.scroll_rongyulist);

        TextView tv_empty_content = findViewById(R.id.tv_empty_content);
        // Text shown in place of the list for months before 202208.
        tv_empty_content.setText("尊敬的用户，本系统上线前的数据不可以查询");

        ImageView cloud_voice_off = findViewById(R.id.tv_web_off);
        ImageView audio_back = findViewById(R.id.iv_web_back);
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("我的荣誉");
        cloud_voice_off.setVisibility(View.VISIBLE);
        audio_back.setVisibility(View.VISIBLE);
        cloud_voice_off.setOnClickListener(this);
        audio_back.setOnClickListener(this);

        ll_beijing_white = findViewById(R.id.ll_beijing_white);
        ll_beijing = findViewById(R.id.ll_beijing);
        ll_beijing.setOnClickListener(this);
        tv_select_data = findViewById(R.id.tv_select_data);
        tv_select_data.setOnClickListener(this);

        // Calendar months are zero-based. The first loop adds last year's months after the current
        // one, the second adds this year's months up to now, always 12 in total. E.g. month index
        // 4 gives last year 6–12 (7 entries) plus this year 1–5 (5 entries).
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int date1 = month + 1;
        ArrayList<HonorDataSelectBean> honorDataSelectBeans = new ArrayList<>();
        for (int i = month + 2; i <= 12; i++) {
            honorDataSelectBeans.add(new HonorDataSelectBean((year - 1) + "年" + i + "月", (year - 1) + "", i + ""));
        }
        for (int i = 1; i <= date1; i++) {
            honorDataSelectBeans.add(new HonorDataSelectBean(year + "年" + i + "月", year + "", i + ""));
        }
        // The last entry is the current month, which is the default label and selection.
        tv_select_data.setText(honorDataSelectBeans.get(honorDataSelectBeans.size() - 1).getDes());


        rv_select_data = findViewById(R.id.rv_select_data);
        rv_select_data.setLayoutManager(new GridLayoutManager(mContext, 3));
        honorSelectDataAdapter = new HonorSelectDataAdapter(mContext);
        rv_select_data.setAdapter(honorSelectDataAdapter);

        // The position is set before the data so the current month starts highlighted.
        honorSelectDataAdapter.setPos(honorDataSelectBeans.size() - 1);
        // A month can only be tapped while the picker is open, so changeSelectStatus here
        // collapses it before the new month is fetched.
        honorSelectDataAdapter.setOnItemClickListener((itemView, pos) -> {
            honorSelectDataAdapter.setPos(pos);
            honorSelectDataAdapter.notifyDataSetChanged();
            changeSelectStatus();
            getData();
        });
        honorSelectDataAdapter.setDataList(honorDataSelectBeans);

        // The request is asynchronous; initData needs honorItemAdapter, which is assigned below,
        // before the response is handled.
        getData();

        RecyclerView rv_honor = findViewById(R.id.rv_honor);
        rv_honor.setLayoutManager(new GridLayoutManager(mContext, 2));
        honorItemAdapter = new HonorItemAdapter(mContext);
        rv_honor.setAdapter(honorItemAdapter);

        honorItemAdapter.setOnItemClickListener((itemView, pos) -> {
            // The honor id, sent as "type" to the details screen.
            String type = honorItemAdapter.getDataList().get(pos).getId()+"";

            //打开荣誉详情页
            HonorDataSelectBean honorDataSelectBean = honorSelectDataAdapter.getDataList().get(honorSelectDataAdapter.getPos());
            // Zero-pads a one-digit month so the string is always yyyyMM, e.g. month "3" becomes
            // "03" while "11" stays.
            String datestr;
            String monthStr = honorDataSelectBean.getMonth();
            if (monthStr.length() == 1) {
                datestr = honorDataSelectBean.getYear() + "0" + honorDataSelectBean.getMonth();
            } else {
                datestr = honorDataSelectBean.getYear() + honorDataSelectBean.getMonth();
            }
            Intent intent = new Intent(this, HonorDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("datestr", datestr);
            bundle.putString("type", type);
            bundle.putString("title", honorItemAdapter.getDataList().get(pos).getName());
            intent.putExtras(bundle);
            startActivity(intent);
        });
    }

    /**
     * Reads the picker's selected month, updates the label, and decides between the empty view, a
     * login prompt and a network request.
     */
    private void getData() {
        int pos = honorSelectDataAdapter.getPos();
        HonorDataSelectBean honorDataSelectBean = honorSelectDataAdapter.getDataList().get(pos);
        tv_select_data.setText(honorDataSelectBean.getDes());
        String datestr;
        String date1 = honorDataSelectBean.getMonth();
        if (date1.length() == 1) {
            datestr = honorDataSelectBean.getYear() + "0" + honorDataSelectBean.getMonth();
        } else {
            datestr = honorDataSelectBean.getYear() + honorDataSelectBean.getMonth();
        }

        // Months before 202208 never reach the server; e.g. "202207" parses to 202207, which shows
        // the empty view.
        if (Integer.parseInt(datestr) < 202208) {
            empty_view.setVisibility(View.VISIBLE);
            scroll_rongyulist.setVisibility(View.GONE);
        } else if (!SharepUtils.isLogin2(mContext).equals("999")) {
            showExitLoginDialog(mContext, "请先登录");
        } else {
            getHonorList(datestr);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used only by the login dialog's confirm button.
        if (requestCode == 1) {
            /*
            执行网络获取和业务，刷新页面
             */
            getData();
        }
    }

    /**
     * Maps each honor id 1–7 to an earned or unearned image; ids outside that range keep whatever
     * drawable id they already had.
     */
    private void initData() {
        for (int i = 0; i < arrayList.size(); i++) {
            HonorListBean.Data data=arrayList.get(i);
            int is_get=data.getIs_get();
            switch (data.getId()) {
                case 1:
                    // is_get equal to 0 selects the unearned image; any other value selects the
                    // earned one.
                    if (is_get==0) {
                        data.setDrawableid(R.drawable.pic_nojijifenzi_rongyu);
                    } else {
                        data.setDrawableid(R.drawable.pic_jijifenzi_rongyu);
                    }
                    break;
                case 2:
                    if (is_get==0) {
                        data.setDrawableid(R.drawable.pic_nodiandudaren_rongyu);
                    } else {
                        data.setDrawableid(R.drawable.pic_diandudaren_rongyu);
                    }
                    break;
                case 3:
                    if (is_get==0) {
                        data.setDrawableid(R.drawable.pic_nokouyudareni_rongyu);
                    } else {
                        data.setDrawableid(R.drawable.pic_kouyudareni_rongyu);
                    }
                    break;
                case 4:
                    if (is_get==0) {
                        data.setDrawableid(R.drawable.pic_nobeisongdaren_rongyu);
                    } else {
                        data.setDrawableid(R.drawable.pic_beisongdaren_rongyu);
                    }
                    break;
                case 5:
                    if (is_get==0) {
                        data.setDrawableid(R.drawable.pic_notingxiedaren_rongyu);
                    } else {
                        data.setDrawableid(R.drawable.pic_tingxiedaren_rongyu);
                    }
                    break;
                case 6:
                    if (is_get==0) {
                        data.setDrawableid(R.drawable.pic_nolianzidaren_rongyu);
                    } else {
                        data.setDrawableid(R.drawable.pic_lianzidaren_rongyu);
                    }
                    break;
                case 7:
                    if (is_get==0) {
                        data.setDrawableid(R.drawable.pic_noyuedudaren_rongyu);
                    } else {
                        data.setDrawableid(R.drawable.pic_yuedudaren_rongyu);
                    }
                    break;
            }

        }
        // The adapter receives the same list instance that later responses clear and refill.
        honorItemAdapter.setDataList(arrayList);
    }

    /**
     * Toggles the month picker. Closing it restores the dropdown icon, a transparent wrap-content
     * overlay and the rounded white header. Opening it shows the pull-down icon and a full-height
     * overlay dimmed with #99000000.
     */
    private void changeSelectStatus() {
        if (rv_select_data.getVisibility() == View.VISIBLE) {
            Drawable right = ContextCompat.getDrawable(mContext, R.drawable.icon_dropdown_rongyu);
            tv_select_data.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
            rv_select_data.setVisibility(View.GONE);
            ll_beijing.setBackgroundColor(Color.parseColor("#00000000"));
            ll_beijing.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ll_beijing_white.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_white);
        } else {
            Drawable right = ContextCompat.getDrawable(mContext, R.drawable.icon_pulldown_rongyu);
            tv_select_data.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
            rv_select_data.setVisibility(View.VISIBLE);
            ll_beijing.setBackgroundColor(Color.parseColor("#99000000"));
            ll_beijing.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            ll_beijing_white.setBackgroundResource(R.drawable.background_bg_honor_selectdata);
        }
    }

    @Override
    public void onClick(View view) {
        // Both back controls close the screen. Both the overlay and the month label toggle the
        // picker, so tapping the dimmed area closes it.
        switch (view.getId()) {
            case R.id.iv_web_back:
            case R.id.tv_web_off:
                finish();
                break;
            case R.id.ll_beijing:
            case R.id.tv_select_data:
                changeSelectStatus();
                break;
        }
    }

}
