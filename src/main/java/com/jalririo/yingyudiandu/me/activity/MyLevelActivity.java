/*
 * Shows the signed-in user's level, experience and discount, and first syncs cached app usage
 * time. onCreate scales the top banner to a 1080-pixel-wide design. When the login check returns
 * "999", it adds the seconds since the stored start time to the stored online total and hands the
 * interval to HttpUtils.dealUserDate. It then calls uploadUseData, which may upload a cached usage
 * file to OSS before the level is requested; otherwise the level is requested at once.
 * GetUserAvatar turns the server's reply into views or a login prompt, and the prompt's result
 * returns through onActivityResult with request code 2.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.UserRecord;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.bean.MyLevel;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/*
 * 我的等级页面
 * */
public class MyLevelActivity extends BaseActivity {
    private RelativeLayout rl_top;
    private TextView tv_dengji, tv_dengji_2, tv_youhui, tv_tishi_1, tv_tishi_2, tv_tishi_3, tv_tishi_4, tv_dengji_v;
    private LinearLayout ll_tishi_3;
    private ProgressBar seekbar_jindu;
    private AlertDialog logindialog;
    /**
     * Set only in the "999" branch of onCreate, and upLoadOSS is reached only through that branch,
     * so it is non-null whenever an upload starts.
     */
    private OSS oss;
    /**
     * Kept so that onDestroy can cancel an upload still running when the page closes.
     */
    private OSSAsyncTask<PutObjectResult> task;

    /*
     * 上传使用时长数据到oss
     * */
    private void uploadUseData() {
        // Without a uid or a positive cached marker nothing is uploaded, and the level is
        // requested straight away.
        String USER_ID_STR = SharepUtils.getUserUSER_ID(getApplicationContext()); //获取用户uid
        if (StringUtils.isNotEmpty(USER_ID_STR)) {
            // The uid is appended to a fixed prefix, so each user has a separate cache-marker key.
            String partPath = "user_appusetime_cachedate_1" + USER_ID_STR;

            String user_appusetime_cache_date = SharepUtils.getString_info(mContext, partPath);
            int cacheTimeInt = 0;
            // The marker is parsed only when isNotEmptypro accepts it; a non-numeric value would
            // make Integer.parseInt throw NumberFormatException.
            if (StringUtils.isNotEmptypro(user_appusetime_cache_date))
                cacheTimeInt = Integer.parseInt(user_appusetime_cache_date);
            LogU.Ld("AAAAAAAAAAAAAAAAAXXXXXXXXXXXXXXWWW", "cacheTimeInt:" + cacheTimeInt);
            //判断是否存在缓存数据
            if (cacheTimeInt > 0) {
                //清除缓存日期
                SharepUtils.setString_info(mContext, "", partPath);

                // The usage list is stored under its own per-user key, a JSON array of
                // UserRecord.UserTime entries.
                String partname = "user_appusetime_cacheusertime_part_1" + USER_ID_STR;
                String user_appustile_cache_date = SharepUtils.getString_info(mContext, partname);

                //根据用户id获取使用时长缓存(从本地缓存中)
                JSONArray solution_json_array = JSON.parseArray(user_appustile_cache_date);

                // When the stored list does not parse to an array, saveUserData is skipped but the
                // file upload below still runs.
                if (solution_json_array != null) {//存在缓存
                    ArrayList<UserRecord.UserTime> userTimes = new ArrayList<>(solution_json_array.toJavaList(UserRecord.UserTime.class));
                    HttpUtils.saveUserData(USER_ID_STR, userTimes);
                }
                //上传使用时长记录到oss
                String userDate_cacheLoc = mContext.getExternalFilesDir(null).getPath() + "/" + "user_data/";//日志路径
                String saveFileName = "user_data_record_cache.json";
                // The array holds one name, so the loop starts exactly one upload and therefore
                // exactly one later GetUserAvatar call.
                String[] names = new String[]{saveFileName};
                for (String fileOssSaveName : names) {
                    String cache_usertime_localfile_path = userDate_cacheLoc + fileOssSaveName;
                    // The marker was cleared before this call, so a failed upload is not retried
                    // through the marker on the next visit. The level request waits until the
                    // upload either succeeds or fails.
                    upLoadOSS(cache_usertime_localfile_path);
                }
            } else {
                // No cached usage is waiting, so only the level is requested.
                GetUserAvatar();
            }

        } else {
            GetUserAvatar();
        }
    }

    /*
     * 上传本地使用时长缓存文件到oss
     * cache_usertime_localfile_path  本地使用时长缓存文件全路径
     * */
    private void upLoadOSS(final String cache_usertime_localfile_path) {   // 上传文件回调
        //ossurl全路径 storage/user_use_log/android_{uid}_{时间戳}_log.json
        final String name = FileUtils.getOssPath("storage/user_use_log/", "android" + "_"
                + SharepUtils.getUserUSER_ID(mContext) + "_"
                + System.currentTimeMillis() + "_log.json");
        // 构造上传请求
        final PutObjectRequest put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), name, cache_usertime_localfile_path);
        // 设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            // Progress is reported but ignored; the request still needs the callback object.
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        // The object key is built from the uid and the current millisecond time, so repeated
        // uploads by one user never reuse a key.
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Logs a presigned public URL for the uploaded object, built from the same bucket
                // path and key as the request.
                LogU.Le("AAAAAAAAAAAAAAAAAXXXXXXXXXXXXXXWWW", "ossurl:" + oss.presignPublicObjectURL(GetHostBean.Urls.getInstance().getK_ossFilePath(), name));
                //删除旧文件
                FileUtils.deleteFile(cache_usertime_localfile_path);
                String get_uid = SharepUtils.getUserUSER_ID(getApplicationContext());//获取用户uid
                // 生成当前时间戳
                String currentTimeStamp_str = TimerUtil.getSecondTimestampTwo(new Date());
                // The start time is reset to now, so the next onCreate measures elapsed time from
                // this successful upload rather than from the older start.
                SharepUtils.setStartTime(mContext, currentTimeStamp_str, get_uid);
                // GetUserAvatar updates views when its response arrives, so both outcomes pass
                // through runOnUiThread before calling it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GetUserAvatar();
                    }
                });
            }

            // On failure the local file is kept and the start time is left unchanged, but the
            // level is still requested.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GetUserAvatar();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending upload; the field is cleared so a later onDestroy does not cancel it
        // twice.
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_level);

        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("我的等级");
        tv_web_off.setVisibility(View.INVISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        iv_web_back.setOnClickListener(v -> {
            finish();
        });
        rl_top = findViewById(R.id.rl_top);
        tv_dengji = findViewById(R.id.tv_dengji);
        tv_dengji_2 = findViewById(R.id.tv_dengji_2);
        tv_youhui = findViewById(R.id.tv_youhui);
        tv_tishi_1 = findViewById(R.id.tv_tishi_1);
        tv_tishi_2 = findViewById(R.id.tv_tishi_2);
        tv_tishi_3 = findViewById(R.id.tv_tishi_3);
        tv_tishi_4 = findViewById(R.id.tv_tishi_4);
        ll_tishi_3 = findViewById(R.id.ll_tishi_3);
        tv_dengji_v = findViewById(R.id.tv_dengji_v);
        seekbar_jindu = findViewById(R.id.seekbar_jindu);

        // 按1080宽度的设计稿等比缩放布局
        rl_top.post(() -> {
            // This runs inside post so that rl_top has been measured; before layout getWidth
            // returns 0, and every margin and text size would become 0. For example, a width of
            // 720 gives a scale of 0.6667.
            float scale = rl_top.getWidth() / 1080.0f;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_dengji.getLayoutParams();
            // At a scale of 0.6667, 95 becomes a 63-pixel margin and the 48 text size below
            // becomes 32 pixels. Sizes are set in COMPLEX_UNIT_PX, so they already follow the
            // scale.
            params.leftMargin = (int) (95 * scale);
            params.topMargin = (int) (115 * scale);
            tv_dengji.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * scale);

            params = (RelativeLayout.LayoutParams) tv_youhui.getLayoutParams();
            params.topMargin = (int) (24 * scale);
            tv_youhui.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48 * scale);

            params = (RelativeLayout.LayoutParams) tv_dengji_v.getLayoutParams();
            params.topMargin = (int) (140 * scale);
            params.rightMargin = (int) (110 * scale);
            params.width = (int) (198 * scale);
            tv_dengji_v.setTextSize(TypedValue.COMPLEX_UNIT_PX, 90 * scale);

            params = (RelativeLayout.LayoutParams) tv_tishi_3.getLayoutParams();
            params.bottomMargin = (int) (120 * scale);
            params.leftMargin = (int) (97 * scale);

            params = (RelativeLayout.LayoutParams) ll_tishi_3.getLayoutParams();
            params.bottomMargin = (int) (83 * scale);
            // The chained assignment gives the left and right margins the same scaled value.
            params.leftMargin = params.rightMargin = (int) (100 * scale);

            tv_tishi_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
            tv_dengji_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36 * scale);
            tv_tishi_3.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42 * scale);

            // The cast assumes the progress bar's parent in the layout is a LinearLayout; any
            // other parent would throw ClassCastException.
            LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) seekbar_jindu.getLayoutParams();
            ps.topMargin = (int) (30 * scale);
        });


        // Only when isLogin2 returns "999" are usage time recorded and OSS set up; any other value
        // goes straight to the level request.
        if (SharepUtils.isLogin2(mContext).equals("999")) {
            oss = OssUtils.initOss(MyLevelActivity.this);

            String get_uid = SharepUtils.getUserUSER_ID(getApplicationContext());//获取用户uid

            //记录app在线使用时长更新
            String startTimeCount = SharepUtils.getStartTime(mContext, get_uid);
            // 生成当前时间戳
            String currentTimeStamp_str = TimerUtil.getSecondTimestampTwo(new Date());
            // Both timestamps are whole seconds, so a start of 1000 and a current value of 1300
            // add 300 to the stored online total.
            int currentTimeCount = Integer.parseInt(currentTimeStamp_str);
            int startTimeCountInt = Integer.parseInt(startTimeCount);
            int totalTimeCount = currentTimeCount - startTimeCountInt;
            // The stored online total must be a numeric string, or parseInt throws and onCreate
            // fails.
            int get_current_online_time = Integer.parseInt(SharepUtils.getString_info_online(getApplicationContext(), "onlinetime" + get_uid));

            String get_current_online_time_end = (get_current_online_time + totalTimeCount) + "";
            SharepUtils.setString_info_online(MyLevelActivity.this.getApplicationContext(), get_current_online_time_end, "onlinetime" + get_uid);
            //处理用户使用时长记录数据
            HttpUtils.dealUserDate(startTimeCount, currentTimeStamp_str, get_uid);

            // This runs after the online total and dealUserDate have used the old start time,
            // which a successful upload later replaces.
            uploadUseData();
        } else {
            GetUserAvatar();
        }

    }

    /**
     * 提示登录对话框
     *
     * @param context     上下文
     * @param message     提示内容
     * @param requestCode 跳转登录页的请求码
     */
    private void showExitLoginDialog(Context context, String message, final int requestCode) {
        // Repeated error responses reuse the dialog already on screen instead of stacking a new
        // one.
        if (logindialog != null && logindialog.isShowing()) {
            return;
        }
        logindialog = new AlertDialog.Builder(context).setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, message).show();
        // The dialog cannot be dismissed with back or an outside tap, so the user must pick log in
        // or cancel.
        logindialog.setCancelable(false);
        logindialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            Intent intent = new Intent(context, LoginActivityNew.class);
            Bundle bb = new Bundle();
            bb.putString("isfinish", "1");
            bb.putString("is_need_resfresh", "1");
            intent.putExtras(bb);
            // Both callers pass request code 2, which onActivityResult uses to either close the
            // page or reload the level.
            startActivityForResult(intent, requestCode);
            logindialog.dismiss();
            logindialog = null;
        });
        logindialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            logindialog.dismiss();
            logindialog = null;
            // Cancel closes the page, since the level cannot be shown without a valid login.
            finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //登录页返回的结果，未登录则关闭页面
        if (requestCode == 2) {
            // RESULT_CANCELED means the login page returned without logging in. Any other result
            // reloads the level.
            if (resultCode == RESULT_CANCELED) {
                finish();
            } else {
                GetUserAvatar();
            }
        }
    }

    /*获取等级信息*/
    public void GetUserAvatar() {
        // The request is a GET that sends the stored uid and key as query parameters.
        String url = NetConfig.USER_MYLEVEL;
        Map<String, String> mapparams = new HashMap<String, String>();
        mapparams.put("uid", SharepUtils.getUserUSER_ID(this));
        mapparams.put("key", SharepUtils.getUserUSER_KEY(this));
        Map<String, String> maperr = new HashMap<String, String>();
        maperr.put("APP-Key", "APP-Secret");
        maperr.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(url).params(mapparams).headers(maperr).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                // getData is read only under code 2000; codes other than 2000, 2099 and 1001
                // change nothing.
                MyLevel myLevel = gson.fromJson(response, MyLevel.class);
                int code = myLevel.getCode();
                String msg = myLevel.getMsg();
                if (code == 2000) {
                    // INVISIBLE is used rather than GONE, so the hidden view still takes up its
                    // space and the layout does not shift between the two cases.
                    if (myLevel.getData().getLevel() > 9) {
                        tv_tishi_3.setVisibility(View.VISIBLE);
                        ll_tishi_3.setVisibility(View.INVISIBLE);
                    } else {
                        tv_tishi_3.setVisibility(View.INVISIBLE);
                        ll_tishi_3.setVisibility(View.VISIBLE);
                    }
                    tv_dengji_v.setText("L" + myLevel.getData().getLevel());

                    tv_dengji.setText("您当前的等级：" + myLevel.getData().getLevel() + "级");
                    // Level 1 shows no discount line. For other levels the discount is hidden only
                    // when app_name_s equals "dx".
                    if (myLevel.getData().getLevel() == 1) {
                        tv_youhui.setVisibility(View.INVISIBLE);
                    } else {
                        if (!"dx".equals(getString(R.string.app_name_s))) {
                            tv_youhui.setVisibility(View.VISIBLE);
                            tv_youhui.setText("享" + myLevel.getData().getDiscount_han() + "折优惠");
                        } else {
                            tv_youhui.setVisibility(View.GONE);
                        }
                    }
                    //当前经验值/下一等级经验值
                    String cur_value = (int) Float.parseFloat(myLevel.getData().getCur_value()) + "/" + (int) Float.parseFloat(myLevel.getData().getLevel_next_value());
                    // Its length marks where the current value ends, to split the two colours.
                    // With cur_value "35.0" and next "100.0" the text is "35/100"; indices 0 to 2
                    // are white and 2 to 6 are semi-white.
                    String numts = (int) Float.parseFloat(myLevel.getData().getCur_value()) + "";

                    // 创建一个SpannableString对象，设置显示的内容
                    SpannableStringBuilder style = new SpannableStringBuilder(cur_value);

                    // 设置字体颜色
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, numts.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定位置textView的字体颜色
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_66white)), numts.length(), cur_value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定位置textView的字体颜色

                    tv_dengji_2.setText(style);

                    // Both values are truncated to int before subtracting, so 100.0 minus 35.7
                    // shows 65, not 64.3.
                    tv_tishi_1.setText("距下一等级还需要" + ((int) Float.parseFloat(myLevel.getData().getLevel_next_value()) - (int) Float.parseFloat(myLevel.getData().getCur_value())) + "经验值");
                    // When app_name_s equals "dx", the discount tip is removed and tv_tishi_4 gets
                    // the daily experience-cap text instead.
                    if (!"dx".equals(getString(R.string.app_name_s))) {
                        tv_tishi_2.setText("2、在微信支付购买软件内服务时，不同等级将享受不同的折扣，10级将享受" + myLevel.getData().getLevel_max_discount_han() + "折优惠。");
                    } else {
                        tv_tishi_2.setVisibility(View.GONE);
                        tv_tishi_4.setText("2、每天最多累计60点经验值。用户等级数据不是实时更新，每天会不定时更新。");
                    }
                    // The percentage uses the float values before truncation, so 35.7 out of 100
                    // gives 35 and 99.9 out of 100 gives 99.
                    int pascent = (int) (Float.parseFloat(myLevel.getData().getCur_value()) / Float.parseFloat(myLevel.getData().getLevel_next_value()) * 100);
                    seekbar_jindu.setProgress(pascent);
                } else if (code == 2099) {
                    // AgainLogin2 runs before the prompt, and the prompt's message says the
                    // account was signed in on another device.
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog(mContext, "检测到账号在其他设备登录，请重新登录", 2);
                } else if (code == 1001) {
                    // This prompt leads to the same login flow and request code as the one for
                    // 2099.
                    showExitLoginDialog(mContext, "请先登录", 2);
                }

            }
        });
    }
}
