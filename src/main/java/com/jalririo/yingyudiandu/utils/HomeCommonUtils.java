/*
 * Static helpers that call the app's backend with the stored uid and key, and turn the JSON
 * replies into SharepUtils preferences such as the ads switch, VIP and ad-removal state, badge
 * flags and downloaded avatar frames. isVipUser does the most: on success it writes the VIP flags,
 * then uploads the collected failing hosts and CDN URLs as JSON reports to OSS and gives
 * MyGlideModule a CDN-to-OSS map. Uploads use the OSS client passed in by the caller. Each upload
 * keeps its pending task in a static field, so selfdestroy can cancel it. A separate path fetches
 * a promo image and shows it in a dialog. Tapping it opens a WeChat mini program with user details
 * in its query string for a logged-in user, or asks the user to log in otherwise.
 */
package com.jalririo.yingyudiandu.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalririo.yingyudiandu.MyGlideModule;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.bean.BadgeBean;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.bean.UserAvatarDownloadBean;
import com.jalririo.yingyudiandu.bean.UserRecord;
import com.jalririo.yingyudiandu.home.bean.ErrorHostBean;
import com.jalririo.yingyudiandu.home.bean.WeChatOpenTopBean;
import com.jalririo.yingyudiandu.liuyansystem.bean.LiuYanListBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.bean.VipInfoNew;
import com.jalririo.yingyudiandu.module.x5webview.WeiXinBean;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import static com.jalririo.yingyudiandu.utils.StringUtils.isNotEmpty;
import static com.jalririo.yingyudiandu.utils.StringUtils.isNotEmptypro;

/**
 * Has no instance state: every method is static and works only through its arguments, the
 * preference store and the static fields below.
 */
public class HomeCommonUtils {

    /**
     * Latest task from upLoadOSS; each call overwrites it, so selfdestroy can cancel only the most
     * recent usage-log upload.
     */
    public static OSSAsyncTask<PutObjectResult> task;
    /**
     * Latest error-host report upload from upLoadHostToOSS, cancelled and cleared by selfdestroy.
     */
    public static OSSAsyncTask<PutObjectResult> task_host;
    /**
     * Latest failing-CDN report upload from upLoadCDNToOSS, cancelled and cleared by selfdestroy.
     */
    public static OSSAsyncTask<PutObjectResult> task_cdn;
    public static WeiXinBean weiXinBean;


    //获取广告是否开启
    public static void getAdChannel(Context mContext) {
        // Reads the ad switch from the server and stores it in the "ads_channel" preference, "1"
        // for on and "0" otherwise.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String okhttpurl = NetConfig.ADS_ISADSON;
        OkHttpUtils.get()
                .url(okhttpurl)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    // A network failure leaves "ads_channel" as it was, so the last known setting
                    // stays in force.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        MyDataBean mDataBean = gson.fromJson(response, MyDataBean.class);
                        // Reset to "0" before checking, so any reply other than code 2000 with
                        // data 1 turns ads off; e.g. code 2000 with data 0 stores "0".
                        SharepUtils.setString_info(mContext, "0", "ads_channel");
                        if (mDataBean.getCode() == 2000) {
                            int da = mDataBean.getData();
                            if (da == 1) {
                                SharepUtils.setString_info(mContext, "1", "ads_channel");
                            }
                        }
                    }
                });
    }


    /**
     * Syncs the avatar frame images to local storage, downloading only when the server's msg
     * differs from the one stored under "user_avatar_msg".
     */
    public static void getUserAvatar(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(context));
        params.put("key", SharepUtils.getUserUSER_KEY(context));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String okhttpurl = NetConfig.USER_AVATAR;
        OkHttpUtils.get()
                .url(okhttpurl)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Reports the failure with a toast; no local files are touched.
                        ToastUtil.showShort(context.getApplicationContext(), context.getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        UserAvatarDownloadBean mAvatarBean = gson.fromJson(response, UserAvatarDownloadBean.class);
                        int code = mAvatarBean.getCode();
                        String msg = mAvatarBean.getMsg();
                        // The msg acts as a version tag: an unchanged tag means the files in
                        // /Images/ are current and nothing is fetched.
                        if (code == 2000 && !msg.equals(SharepUtils.getString_info(context, "user_avatar_msg"))) {
                            String userPath = FileUtils.getUserPath(context, "/Images/");
                            // Old frames are removed first, so a shorter list from the server
                            // leaves no stale files behind.
                            FileUtils.deleteDirWihtFile(new File(userPath));
                            int sizeAvatar = mAvatarBean.getData().size();
                            String[] urls = new String[sizeAvatar];
                            String[] nameUrl = new String[mAvatarBean.getData().size()];
                            for (int i = 0; i < sizeAvatar; i++) {
                                urls[i] = mAvatarBean.getData().get(i).getLevel_img();
                                // Files are numbered from 1 in server order, e.g. three entries
                                // become avatar_box_msg_1.png, avatar_box_msg_2.png and
                                // avatar_box_msg_3.png.
                                nameUrl[i] = "avatar_box_msg_" + (i + 1) + ".png";
                            }
                            // Only failure is acted on; the success and progress callbacks do
                            // nothing.
                            DownloadUtil.getInstance().downloadFiles(urls, nameUrl, userPath, new DownloadUtil.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess(String savePath) {
                                }

                                @Override
                                public void onDownloading(int progress) {
                                }

                                @Override
                                public void onDownloadFailed() {
                                    SharepUtils.setString_info(context, "", "user_avatar_msg");
                                }
                            });
                            // The msg is stored right after the download starts. A failed download
                            // clears it, so the next call downloads the set again.
                            SharepUtils.setString_info(context, msg, "user_avatar_msg");
                        }


                    }
                });
    }



    //更新用户信息
    public static void updateUseInfo(Context context) {
        // Skips the call for a user with no stored id, since uid and key are the only parameters.
        if (!isNotEmptypro(SharepUtils.getUserUSER_ID(context))) {
            return;
        }
        String okhttpurl = NetConfig.UPLOAD_USEINFO;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(context));
        params.put("key", SharepUtils.getUserUSER_KEY(context));
        // Sent without the APP-Key headers the other requests carry, and both callbacks ignore the
        // outcome, so nothing local depends on this request.
        OkHttpUtils.get()
                .url(okhttpurl)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
    }



    /**
     * Reports the CDN URLs that failed to load, kept as a JSON set under "error_cdn_set", by
     * writing them into a JSON file and uploading that file to OSS.
     */
    public static void upLoadCDNToOSS(Context mContext, String ipnum, OSS oss) {
        Gson gson = new Gson();
        String host_str = SharepUtils.getString_info(mContext, "error_cdn_set");
        // Gson reads a JSON array into a raw Set; a null or empty string parses to null, which the
        // next check turns into an early return.
        Set<String> host_set = gson.fromJson(host_str, Set.class);
        if (host_set == null || host_set.isEmpty()) {
            return;
        }
        ArrayList<String> host_list = new ArrayList<>(host_set);

        // The report pairs the failing URLs with app, device and account details and the ip passed
        // in, which isVipUser takes from the VIP reply.
        ErrorHostBean mErrorHostBean = new ErrorHostBean();
        mErrorHostBean.setApp_name(mContext.getString(R.string.app_name_s));
        mErrorHostBean.setUid(SharepUtils.getUserUSER_ID(mContext));
        mErrorHostBean.setCv(SystemUtil.getAppCodeVersion() + "");
        mErrorHostBean.setPhoneModel(SystemUtil.getDeviceBrand() + "  " + SystemUtil.getSystemModel());
        mErrorHostBean.setPhoneVersion(SystemUtil.getSystemVersion());
        mErrorHostBean.setUsername(SharepUtils.getUserName(mContext));
        mErrorHostBean.setVersion(SystemUtil.getAppVersion(mContext));
        mErrorHostBean.setKey(SharepUtils.getUserUSER_KEY(mContext));
        mErrorHostBean.setIp(ipnum);
        mErrorHostBean.setUrl(host_list);
        String json = gson.toJson(mErrorHostBean);

        // The cache file name matches the host report, but it lives in the user_cdn directory
        // instead of user_host, so the two reports do not overwrite each other.
        String userPath = FileUtils.getUserPath(mContext, "/user_cdn/");
        final String cacheName = "user_data_host_error_cache.json";
        String path = userPath + cacheName;
        File file_dir = new File(userPath);
        if (!file_dir.exists()) {
            file_dir.mkdirs();
        }
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            // FileWriter truncates the file, so it holds only this report even if an earlier
            // failed upload left an older one behind.
            FileWriter fileWriter = new FileWriter(file);
            fileWriter.write(json);
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String uid = SharepUtils.getUserUSER_ID(mContext);
        // The current time in milliseconds goes into the object key, e.g.
        // android_<uid>_<millis>_log.json under the error_cdn folder, so uploads made at different
        // milliseconds get different keys.
        final String logPath = FileUtils.getOssPath("storage/user_use_log/error_cdn/", "android_" + uid + "_" + System.currentTimeMillis() + "_log.json");

        task_cdn = oss.asyncPutObject(new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), logPath, path), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The error set and the local file are cleared only after OSS confirms the upload;
                // on failure both stay, so the same URLs are reported again on the next call.
                MyGlideModule.clearCdnErrorSet();
                FileUtils.deleteFile(path);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

            }
        });
    }


    /**
     * Same flow as upLoadCDNToOSS, but for failing API hosts read from the "error_host_set"
     * preference and uploaded under the error folder.
     */
    public static void upLoadHostToOSS(Context mContext, String ipnum, OSS oss) {
        Gson gson = new Gson();
        String host_str = SharepUtils.getString_info(mContext, "error_host_set");
        Set<String> host_set = gson.fromJson(host_str, Set.class);
        if (host_set == null || host_set.isEmpty()) {
            return;
        }
        ArrayList<String> host_list = new ArrayList<>(host_set);

        ErrorHostBean mErrorHostBean = new ErrorHostBean();
        mErrorHostBean.setApp_name(mContext.getString(R.string.app_name_s));
        mErrorHostBean.setUid(SharepUtils.getUserUSER_ID(mContext));
        mErrorHostBean.setCv(SystemUtil.getAppCodeVersion() + "");
        mErrorHostBean.setPhoneModel(SystemUtil.getDeviceBrand() + "  " + SystemUtil.getSystemModel());
        mErrorHostBean.setPhoneVersion(SystemUtil.getSystemVersion());
        mErrorHostBean.setUsername(SharepUtils.getUserName(mContext));
        mErrorHostBean.setVersion(SystemUtil.getAppVersion(mContext));
        mErrorHostBean.setKey(SharepUtils.getUserUSER_KEY(mContext));
        mErrorHostBean.setIp(ipnum);
        mErrorHostBean.setUrl(host_list);
        String json = gson.toJson(mErrorHostBean);

        // Built from the app-specific external files directory instead of FileUtils.getUserPath.
        String userPath = mContext.getExternalFilesDir(null).getPath() + "/user_host/";
        final String cacheName = "user_data_host_error_cache.json";
        String path = userPath + cacheName;
        File file_dir = new File(userPath);
        if (!file_dir.exists()) {
            file_dir.mkdirs();
        }
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            FileWriter fileWriter = new FileWriter(file);
            fileWriter.write(json);
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String uid = SharepUtils.getUserUSER_ID(mContext);
        final String logPath = FileUtils.getOssPath("storage/user_use_log/error/", "android_" + uid + "_" + System.currentTimeMillis() + "_log.json");

        task_host = oss.asyncPutObject(new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), logPath, path), new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The host set is emptied by overwriting its preference, whereas the CDN report
                // clears its set through MyGlideModule.
                SharepUtils.setString_info(mContext, "", "error_host_set");//清空集合
                FileUtils.deleteFile(path);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

            }
        });
    }

    /**
     * Uploads an existing local file at path to OSS under a timestamped key and deletes the local
     * copy once the upload succeeds.
     */
    public static void upLoadOSS(Context mContext, String path, OSS oss) {
        String uid = SharepUtils.getUserUSER_ID(mContext);
        // Keys take the form storage/user_use_log/android_<uid>_<millis>_log.json as built by
        // getOssPath, so uploads made at different milliseconds get different keys.
        final String nmae = FileUtils.getOssPath("storage/user_use_log/", "android_" + uid + "_" + System.currentTimeMillis() + "_log.json");
        PutObjectRequest put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), nmae, path);
        // 异步上传时可以设置进度回调
        put.setProgressCallback((request, currentSize, totalSize) -> {

        });
        // Stored in the static task field so selfdestroy can cancel it; on failure the local file
        // is kept.
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                //上传成功删除本地文件
                oss.presignPublicObjectURL(GetHostBean.Urls.getInstance().getK_ossFilePath(), nmae);
                FileUtils.deleteFile(path);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

            }
        });
    }


    /**
     * Flushes the cached usage records when is_next is true or the cached counter exceeds 60;
     * otherwise it does nothing.
     */
    public static void uploadUseData(Context mContext, boolean is_next, OSS oss) {
        String uid = SharepUtils.getUserUSER_ID(mContext);
        if (!isNotEmpty(uid)) {
            return;
        }
        //缓存的使用时长
        String cachedate = SharepUtils.getString_info(mContext, "user_appusetime_cachedate_1" + uid);
        int cachedate_int = 0;
        // An empty or missing counter counts as 0.
        if (isNotEmptypro(cachedate)) {
            cachedate_int = Integer.parseInt(cachedate);
        }
        //第二天或者已经到了上传阈值时候就上传到oss
        if (is_next || cachedate_int > 60) {
            // The counter is cleared before the upload, so the threshold starts over even if the
            // upload later fails.
            SharepUtils.setString_info(mContext, "", "user_appusetime_cachedate_1" + uid);
            //上传到OSS并且清空缓存
            JSONArray jsonArray = JSON.parseArray(SharepUtils.getString_info(mContext, "user_appusetime_cacheusertime_part_1" + uid));
            // Guards the case where parseArray yields null; then only the file upload below runs.
            if (jsonArray != null) {
                ArrayList<UserRecord.UserTime> part = new ArrayList<>(jsonArray.toJavaList(UserRecord.UserTime.class));
                HttpUtils.saveUserData(uid, part);
            }
            // The file under user_data in the external files directory is handed to upLoadOSS,
            // which deletes it after a successful upload.
            final String cacheName = "user_data_record_cache.json";
            String userPath = mContext.getExternalFilesDir(null).getPath() + "/user_data/";
            String path = userPath + cacheName;
            upLoadOSS(mContext, path, oss);
        }
    }

    /**
     * Cancels any pending upload held in the three task fields and nulls each one, so a second
     * call does nothing.
     */
    public static void selfdestroy() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (task_host != null) {
            task_host.cancel();
            task_host = null;
        }
        if (task_cdn != null) {
            task_cdn.cancel();
            task_cdn = null;
        }
    }

    /**
     * Fetches VIP info and maps it into the VIP and ad-removal preferences; on success it also
     * starts the pending error reports and sets the CDN-to-OSS map.
     */
    public static void isVipUser(Context mContext, OSS oss) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String okhttpurl = NetConfig.USER_GETVIPINFO;
        OkHttpUtils.get()
                .url(okhttpurl)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The toast says the network connection failed and asks the user to try
                        // later; no preferences change on error.
                        ToastUtil.showShort(mContext, "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        VipInfoNew vipInfoBean = gson.fromJson(response, VipInfoNew.class);
                        VipInfoNew.Data vdata = vipInfoBean.getData();
                        // vip_config is saved before the code is checked, so it is stored from any
                        // reply that carries data.
                        SharepUtils.setString_info(mContext, vdata.getVip_config(), "vip_config");
                        if (vipInfoBean.getCode() == 2000) {

                            // isvip_old is tested before isvip_ad. Example: isvip_old "1" stores
                            // vip "0" and show_quguanggao "0"; isvip_old "0" with isvip_ad "1"
                            // stores "0" and "1"; with neither flag set it stores "1" and "0".
                            if ("1".equals(vdata.getIsvip_old())) {
                                SharepUtils.setUserIsVip(mContext, "0");
                                SharepUtils.setString_info(mContext, "0", "show_quguanggao");
                            } else if ("1".equals(vdata.getIsvip_ad())) {
                                SharepUtils.setUserIsVip(mContext, "0");
                                SharepUtils.setString_info(mContext, "1", "show_quguanggao");
                            } else {
                                SharepUtils.setUserIsVip(mContext, "1");
                                SharepUtils.setString_info(mContext, "0", "show_quguanggao");
                            }

                            // The ip from this reply goes into both reports; each upload returns
                            // at once when its error set is empty.
                            upLoadHostToOSS(mContext, vdata.getIp(), oss);
                            upLoadCDNToOSS(mContext, vdata.getIp(), oss);
                            Map<String, String> userCdnToOss = new HashMap<>();

                            // Each CDN url from the reply is keyed to its OSS url; if both CDN
                            // urls are equal, the second put replaces the first.
                            userCdnToOss.put(vdata.getCdn_url_user(), vdata.getOss_url_user());
                            userCdnToOss.put(vdata.getCdn_url_content(), vdata.getOss_url_content());
                            MyGlideModule.setCdnToOss(userCdnToOss);

                            SharepUtils.setString_info(mContext, vdata.getMsg_report_num(), "liuyan_report_count_num");//留言举报的最多次数
                        } else {
                            // A code other than 2000 falls back to the same values as the branch
                            // with no VIP flag above.
                            SharepUtils.setUserIsVip(mContext, "1");
                            SharepUtils.setString_info(mContext, "0", "show_quguanggao");
                        }
                    }
                });
    }

    /**
     * Fetches the first page of 20 messages and sets "is_badge_liuyan" to "1" if any of them is
     * unread.
     */
    public static void getLiuYanList(Activity activity, onSuccessListener onSuccess, onErrorListener onError) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(activity));
        params.put("key", SharepUtils.getUserUSER_KEY(activity));
        params.put("page", "1");
        params.put("pagesize", "20");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String okhttpurl = NetConfig.LIUYAN_GETMSGLIST;
        OkHttpUtils.get()
                .url(okhttpurl)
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
                        LiuYanListBean messageBean = gson.fromJson(response, LiuYanListBean.class);
                        int code = messageBean.getCode();
                        if (code == 2000) {
                            List<LiuYanListBean.Data> data = messageBean.getData();
                            int size = data.size();
                            // Reset first, so the badge clears when every message on the page has
                            // been read.
                            SharepUtils.setString_info(activity, "0", "is_badge_liuyan");
                            for (int i = 0; i < size; i++) {
                                int isread = data.get(i).getIsread();
                                // The first unread message sets the flag and calls onSuccess once,
                                // then the loop stops; if no message is unread, onSuccess is not
                                // called for code 2000.
                                if (isread == 0) {
                                    SharepUtils.setString_info(activity, "1", "is_badge_liuyan");
                                    if (onSuccess != null) {
                                        onSuccess.onSuccess(code);
                                    }
                                    break;
                                }
                            }
                        } else if (code == 2099) {
                            // Code 2099 is passed on to onSuccess as it is, without touching the
                            // badge flag.
                            if (onSuccess != null) {
                                onSuccess.onSuccess(code);
                            }
                        }
                    }
                });
    }

    /**
     * Refreshes the message, task and feedback badge flags from the server; passing is_message_ok
     * as true marks the current push message as seen.
     */
    public static void GetBadge(Activity activity, Boolean is_message_ok, onSuccessListener onSuccess, onErrorListener onError) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(activity));
        params.put("key", SharepUtils.getUserUSER_KEY(activity));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String okhttpurl = NetConfig.MAIN_USERINFO_GETBADGE;
        OkHttpUtils.get()
                .url(okhttpurl)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(activity, activity.getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BadgeBean mBadgeBean = gson.fromJson(response, BadgeBean.class);
                        int code = mBadgeBean.getCode();
                        if (code == 2000) {
                            // Code 2000 also resets "home_m4_refresh" to "0", and further down
                            // sets "home_userinfo_refresh" to "1".
                            SharepUtils.setString_info(activity, "0", "home_m4_refresh");
                            String badgemessageNew = "0";
                            // The message key joins a prefix, the uid and the push message id;
                            // with no id it stays "0", meaning no message.
                            if (isNotEmptypro(mBadgeBean.getData().getPushmessage_id())) {
                                badgemessageNew = "aidiandu" + params.get("uid") + mBadgeBean.getData().getPushmessage_id();
                            }
                            // When nothing is stored yet, the current message is recorded as seen,
                            // so no badge appears for it.
                            if (!isNotEmptypro(SharepUtils.getString_info(activity, "badge_message"))) {
                                SharepUtils.setString_info(activity, badgemessageNew, "badge_message");
                            }
                            // When the caller has shown the messages, the is_message_ok preference
                            // is reset and the current key becomes the seen one.
                            if (is_message_ok) {
                                SharepUtils.setBoolean(activity, "is_message_ok", false);
                                SharepUtils.setString_info(activity, badgemessageNew, "badge_message");
                            }

                            // Example: with uid "7", stored key "aidiandu75" and push id "6", the
                            // new key "aidiandu76" differs, so is_badge_message becomes "1"; after
                            // is_message_ok the keys match and it becomes "0".
                            if (!badgemessageNew.equals(SharepUtils.getString_info(activity, "badge_message")) && !"0".equals(badgemessageNew)) {
                                SharepUtils.setString_info(activity, "1", "is_badge_message");
                            } else {
                                SharepUtils.setString_info(activity, "0", "is_badge_message");
                            }
                            // An empty value from the server defaults to "1"; otherwise the
                            // server's string is stored unchanged.
                            String istasklist = "1";
                            if (isNotEmptypro(mBadgeBean.getData().getIstasklistread())) {
                                istasklist = mBadgeBean.getData().getIstasklistread();
                            }
                            SharepUtils.setString_info(activity, istasklist, "is_badge_task");

                            // A feedback id that is empty or "0" is treated as none, in the same
                            // way as the message key.
                            String feedbackid_new = "0";
                            if (isNotEmptypro(mBadgeBean.getData().getFeedback_id())) {
                                if (!"0".equals(mBadgeBean.getData().getFeedback_id())) {
                                    feedbackid_new = mBadgeBean.getData().getFeedback_id();
                                }
                            }
                            // The same rule as for messages applies: when nothing is stored yet,
                            // the current id becomes the seen one.
                            if (!isNotEmptypro(SharepUtils.getString_info(activity, "badge_fankuiid"))) {
                                SharepUtils.setString_info(activity, feedbackid_new, "badge_fankuiid");
                            }
                            // A nonzero feedback id that differs from the stored "badge_fankuiid"
                            // raises "is_badge_fankui"; this method does not update
                            // "badge_fankuiid" afterwards.
                            if (!feedbackid_new.equals(SharepUtils.getString_info(activity, "badge_fankuiid")) && !"0".equals(feedbackid_new)) {
                                SharepUtils.setString_info(activity, "1", "is_badge_fankui");
                            } else {
                                SharepUtils.setString_info(activity, "0", "is_badge_fankui");
                            }
                            //我的页面刷新
                            SharepUtils.setString_info(activity, "1", "home_userinfo_refresh");
                            // onSuccess runs only for code 2000, after all flags are written.
                            if (onSuccess != null) {
                                onSuccess.onSuccess(code);
                            }
                        }
                    }


                });
    }

    /**
     * Matches the argument list of StringCallback.onError.
     */
    public interface onErrorListener {
        void onError(Call call, Exception e, int id);
    }

    /**
     * Receives the server result code: 2000 from either request, or 2099 from getLiuYanList.
     */
    public interface onSuccessListener {
        void onSuccess(int code);
    }

    /**
     * Asks the server whether to show the WeChat promo; on code 2000 it builds the mini program
     * target and shows the image dialog.
     */
    public static void GetWeChatOpenTopShow(Context activity) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(activity));
        params.put("key", SharepUtils.getUserUSER_KEY(activity));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String okhttpurl = NetConfig.WX_OPEN_TOP_SHOW;
        OkHttpUtils.get()
                .url(okhttpurl)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    // Failures are silent, so no dialog is shown.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        WeChatOpenTopBean mBean = gson.fromJson(response, WeChatOpenTopBean.class);
                        if (mBean.getCode() == 2000) {
                            WeChatOpenTopBean.Data mData = mBean.getData();

                            // This local WeiXinBean goes straight into the dialog; the static
                            // weiXinBean field is not set here.
                            WeiXinBean weiXinBean = new WeiXinBean();
                            weiXinBean.setKind(mData.getKind());
                            weiXinBean.setPath(mData.getPath());
                            weiXinBean.setUserName(mData.getUserName());
                            weiXinBean.setDomain(mData.getDomain());
                            showWeChatImageDialog(mData.getImg_show(), weiXinBean, activity);
                        }


                    }
                });

    }

    /**
     * Shows img_show in a dialog whose image opens the WeChat mini program for a logged-in user,
     * or a login prompt otherwise.
     */
    public static void showWeChatImageDialog(String img_show, WeiXinBean weiXinBean, Context activity) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setContentView(R.layout.mainactivity_image_alert)
                .show();
        ImageView images = alertDialog.findViewById(R.id.iv_youhui);
        ImageView iv_close = alertDialog.findViewById(R.id.iv_close);
        // iv_close is made visible only in onResourceReady, so the close button shows once the
        // picture is ready.
        alertDialog.setOnClickListener(R.id.iv_close, view -> alertDialog.dismiss());
        alertDialog.setOnClickListener(R.id.iv_youhui, view -> {
            // Clicks for which isFastClick returns false are ignored and leave the dialog open.
            if (!SystemUtil.isFastClick()) {
                return;
            }
            alertDialog.dismiss();
            // A return of "999" from isLogin2 is the logged-in case here; any other value leads to
            // the login prompt.
            String isLogin = SharepUtils.isLogin2(activity);
            if ("999".equals(isLogin)) {
                goWeChat(weiXinBean, activity);
            } else {
                showAlertDialogWX(activity);
            }
        });
        alertDialog.setOnClickListener(R.id.ll_youhui, v -> alertDialog.dismiss());
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) images.getLayoutParams();
        // Integer division sets the width to about five sevenths of the screen; e.g. 1080 px gives
        // 1080 / 7 = 154, times 5 = 770 px.
        layoutParams.width = widthPixels / 7 * 5;
        // A loading dialog covers the wait for Glide and is closed in both outcomes.
        Dialog loading_dialog = DialogWhiteUtils.showWaitDialog(activity, true, true);
        GlideTry.glideDrawableTry(activity, img_show, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // A failed image also dismisses the promo, so no empty dialog is left on screen.
                DialogWhiteUtils.closeDialog(loading_dialog);
                alertDialog.dismiss();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                DialogWhiteUtils.closeDialog(loading_dialog);
                iv_close.setVisibility(View.VISIBLE);
                // Returning false lets Glide go on to set the drawable into images itself.
                return false;
            }
        }, images);
    }



    /**
     * Launches a WeChat mini program through the WeChat SDK, adding the user's id, key, versions,
     * channel, domain, kind, app name and phone to the page path.
     */
    private static void goWeChat(WeiXinBean weiXinBean, Context activity) {
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = weiXinBean.getUserName(); // 填小程序原始id
            String path = weiXinBean.getPath();
            String domain = weiXinBean.getDomain();
            String weixinPath;
            String app_name = activity.getString(R.string.app_name_s);
            String phone = SharepUtils.getUserName(activity);
            if (isNotEmptypro(path)) {
                String appChannelVersion = SystemUtil.getAppChannelVersion();
                // Parameters are joined with "?" or "&" depending on whether the path already has
                // a query, e.g. "pages/a" becomes "pages/a?uid=..." and "pages/a?x=1" becomes
                // "pages/a?x=1&uid=...".
                if (!path.contains("?")) {
                    weixinPath = path + "?uid=" + SharepUtils.getUserUSER_ID(activity) + "&key=" + SharepUtils.getUserUSER_KEY(activity) + "&version=1&code_version=" + SystemUtil.getAppCodeVersion() + "&cv=" + SystemUtil.getAppCodeVersion() + "&channel=" + appChannelVersion + "&url=" + domain + "&kind=" + weiXinBean.getKind() + "&app_name=" + app_name + "&phone=" + phone;
                } else {
                    weixinPath = path + "&uid=" + SharepUtils.getUserUSER_ID(activity) + "&key=" + SharepUtils.getUserUSER_KEY(activity) + "&version=1&code_version=" + SystemUtil.getAppCodeVersion() + "&cv=" + SystemUtil.getAppCodeVersion() + "&channel=" + appChannelVersion + "&url=" + domain + "&kind=" + weiXinBean.getKind() + "&app_name=" + app_name + "&phone=" + phone;
                }
                LogU.Ld("okhttpurl","weixinPath:"+path);
                req.path = weixinPath;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
            }

            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
            // When sendReq returns false, the user is told that the WeChat client must be
            // installed.
            boolean b = api.sendReq(req);
            if (!b) {
                ToastUtil.showShort(activity, "您需要安装微信客户端");
            }
        } catch (Exception e) {
            // Any exception while building or sending the request ends in a generic "unknown
            // error" toast.
            ToastUtil.showShort(activity, "未知错误");
        }
    }

    /**
     * Asks the user to log in; confirming opens LoginActivityNew with isfinish and
     * is_need_resfresh both set to "1".
     */
    private static void showAlertDialogWX(Context activity) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "请先登录")
                .show();
        alertDialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            Intent intent = new Intent(activity, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            // From an Activity the login screen starts with request code 2, so that Activity
            // receives the result; any other Context just starts it.
            if (activity instanceof Activity) {
                ((Activity) activity).startActivityForResult(intent, 2);
            } else {
                activity.startActivity(intent);
            }
            alertDialog.dismiss();
        });
        // Cancel only closes the dialog.
        alertDialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            alertDialog.dismiss();
        });
    }

    // 获取徽章的回调接口
    public interface BadgeCallback {
        void onSuccess(BadgeBean badge);

        void onError(Exception e);
    }

    // 获取头像的回调接口
    public interface AvatarCallback {
        void onSuccess();

        void onError(Exception e);
    }

    // 获取广告是否可用的回调接口
    public interface AdChannelCallback {
        void onSuccess(boolean hasAds);

        void onError(Exception e);
    }


}
