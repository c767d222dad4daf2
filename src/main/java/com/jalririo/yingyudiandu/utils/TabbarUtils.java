/*
 * Fetches two server configurations over GET and caches their fields in SharedPreferences through
 * SharepUtils. getTabbarConfig sends the stored uid and key. On a 2000 response it writes the tab,
 * share, dest_app and submit fields via saveTabbarConfigToCache before notifying the success
 * listener. getAppConfInfo runs only for a logged-in user and clears the cached mask_id otherwise;
 * on success it stores mask_id and the wxpay settings. Both methods report network and parse
 * failures to optional error listeners, while a well-formed response with another code reaches
 * neither listener.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.bean.GetappconfinfoBean;
import com.jalririo.yingyudiandu.bean.HomeTabbarBean;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Stateless holder whose members are all static.
 */
public class TabbarUtils {
    
    /**
     * 底部Tabbar配置回调接口
     */
    public interface OnTabbarConfigListener {
        /**
         * Receives the parsed data only after it has been written to the cache.
         */
        void onSuccess(HomeTabbarBean.Data tabbarData);
    }
    
    /**
     * 底部Tabbar错误回调接口
     */
    public interface OnTabbarErrorListener {
        /**
         * Mirrors the HTTP callback's arguments; call is null when the failure came from parsing
         * the response.
         */
        void onError(Call call, Exception e, int id);
    }
    
    /**
     * 获取底部Tabbar配置
     * 
     * @param context 上下文
     * @param tag OkHttp请求标签，用于取消请求
     * @param onSuccessListener 成功回调
     * @param onErrorListener 错误回调
     */
    public static void getTabbarConfig(final Context context, 
                                        final String tag,
                                        final OnTabbarConfigListener onSuccessListener,
                                        final OnTabbarErrorListener onErrorListener) {
        
        // A null context aborts silently, and neither listener is called.
        if (context == null) {
            return;
        }
        
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(context));
        params.put("key", SharepUtils.getUserUSER_KEY(context));
        // Fixed request header; unlike params, it does not depend on the logged-in user.
        final Map<String, String> map1 = new HashMap<String, String>();
        map1.put("APP-Key", "APP-Secret");
        final String url = NetConfig.HOME_TABBAR;
        ((GetBuilder) OkHttpUtils.get()
                .url(url)
                .tag(tag))
                .params(params)
                .headers(map1)
                .build()
                .execute(new StringCallback() {
                    // Network and HTTP failures are forwarded unchanged.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (onErrorListener != null) {
                            onErrorListener.onError(call, e, id);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final Gson gson = new Gson();
                        try {
                            HomeTabbarBean homeTabbar = gson.fromJson(response, HomeTabbarBean.class);
                            // Code is compared as an int here, unlike the string "2000" in
                            // getAppConfInfo. Any other code, or a missing data block, ends
                            // silently with no callback and no cache write.
                            if (homeTabbar.getCode() == 2000 && homeTabbar.getData() != null) {
                                // 保存tabbar配置到SharedPreferences
                                saveTabbarConfigToCache(context, homeTabbar.getData());
                                
                                if (onSuccessListener != null) {
                                    onSuccessListener.onSuccess(homeTabbar.getData());
                                }
                            }
                        } catch (Exception e) {
                            // Covers malformed JSON and a null parse result, since Gson returns
                            // null for empty input and getCode then throws. call is null because
                            // the request itself succeeded.
                            if (onErrorListener != null) {
                                onErrorListener.onError(null, e, id);
                            }
                        }
                    }
                });
    }
    
    /**
     * 保存tabbar配置到SharedPreferences缓存
     */
    private static void saveTabbarConfigToCache(Context context, HomeTabbarBean.Data data) {
        // Guards direct calls; the only shown caller already ensures both are non-null.
        if (context == null || data == null) {
            return;
        }
        // Arguments are (context, value, key), and each field goes to its own preference key.
        // Several keys differ from the getter names: getDest_app_jump_android_path is stored as
        // "dest_app_jump_path", for example, so readers must use these exact keys.
        SharepUtils.setString_info(context, data.getApp_tab_course(), "courseshownew");
        SharepUtils.setString_info(context, data.getApp_tab_shop(), "shopshownew");
        SharepUtils.setString_info(context, data.getApp_tab_tools(), "toolshownew");
        SharepUtils.setString_info(context, data.getApp_tab_diandu(), "diandushushownew");
        SharepUtils.setString_info(context, data.getApp_me_status(), "app_me_status");
        SharepUtils.setString_info(context, data.getShare(), "shareshow");
        SharepUtils.setString_info(context, data.getOpen_app_show(), "open_app_show");
        SharepUtils.setString_info(context, data.getDest_app_show(), "dest_app_show");
        SharepUtils.setString_info(context, data.getDest_app_name(), "dest_app_name");
        SharepUtils.setString_info(context, data.getDest_app_download(), "dest_app_download");
        SharepUtils.setString_info(context, data.getDest_app_jump_android(),"dest_app_jump_android");
        SharepUtils.setString_info(context, data.getDest_app_jump_android_path(),"dest_app_jump_path");
        // 保存口语测试时间
        SharepUtils.setString_info(context, data.getSpokentest_time(), "spokentest_time");
        // Values are passed as returned, with no null check here.
        SharepUtils.setString_info(context, data.getApp_me_chatmsg(), "app_me_chatmsg");
        SharepUtils.setString_info(context, data.getApp_clicksubmit_num(), "app_clicksubmit_num");
        SharepUtils.setString_info(context, data.getApp_clicksubmit_time(), "app_clicksubmit_time");

    }
    
    /**
     * mask_id 获取结果回调接口
     */
    public interface OnAppConfInfoListener {
        /**
         * Receives the mask_id that has just been written to the cache.
         */
        void onSuccess(String maskId);
    }

    /**
     * mask_id 获取错误回调接口
     */
    public interface OnAppConfInfoErrorListener {
        void onError(okhttp3.Call call, Exception e, int id);
    }

    /**
     * 获取应用配置信息（含 mask_id），缓存到 SharedPreferences
     *
     * @param context             上下文
     * @param tag                 OkHttp 请求标签，用于取消请求
     * @param onSuccessListener   成功回调（可为 null）
     * @param onErrorListener     错误回调（可为 null）
     */
    public static void getAppConfInfo(final Context context,
                                      final String tag,
                                      final OnAppConfInfoListener onSuccessListener,
                                      final OnAppConfInfoErrorListener onErrorListener) {
        if (context == null) return;
        String uid = SharepUtils.getUserUSER_ID(context);
        // Logged in means a non-empty uid and isLogin2 returning "999". Otherwise the cached
        // mask_id is reset to "" and the method returns without calling any listener.
        if (uid == null || uid.isEmpty() || !SharepUtils.isLogin2(context).equals("999")) {
            LogU.Le("TabbarUtils", "USER_ID不存在（用户未登录），清除MASK_ID缓存");
            SharepUtils.setString_info(context, "", "mask_id");
            return;
        }
        // Only uid is sent, with no key parameter or header, unlike getTabbarConfig.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        final String url = NetConfig.GET_APP_CONFINFO;
        ((GetBuilder) OkHttpUtils.get()
                .url(url)
                .tag(tag))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        // A failed request leaves the previously cached mask_id and wxpay values
                        // in place.
                        LogU.Le("TabbarUtils", "getAppConfInfo接口调用失败: " + e.getMessage());
                        if (onErrorListener != null) {
                            onErrorListener.onError(call, e, id);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogU.Le("TabbarUtils", "getAppConfInfo response:" + response);
                        Gson gson = new Gson();
                        try {
                            GetappconfinfoBean bean = gson.fromJson(response, GetappconfinfoBean.class);
                            String code = bean.getCode();
                            // All three conditions must hold before anything is written, so the
                            // wxpay fields are stored only alongside a non-null mask_id.
                            if ("2000".equals(code) && bean.getData() != null && bean.getData().getMask_id() != null) {
                                String maskId = bean.getData().getMask_id();
                                SharepUtils.setString_info(context, maskId, "mask_id");
                                SharepUtils.setString_info(context, bean.getData().getWxpay_k_payLeixing(), "wxpay_k_payLeixing");
                                SharepUtils.setString_info(context, bean.getData().getWxpay_mini_path(), "wxpay_mini_path");
                                SharepUtils.setString_info(context, bean.getData().getWxpay_h5_referer_android(), "wxpay_h5_referer_android");
                                SharepUtils.setString_info(context, bean.getData().getWxpay_mini_appid(), "wxpay_mini_appid");
                                SharepUtils.setString_info(context, bean.getData().getWxpay_gh_appid(), "wxpay_gh_appid");
                                SharepUtils.setString_info(context, bean.getData().getWxpay_paytype_id(), "wxpay_paytype_id");
                                SharepUtils.setString_info(context, bean.getData().getWxpay_pay_url(), "wxpay_pay_url");

                                LogU.Le("TabbarUtils", "mask_id已写入缓存: " + maskId);
                                if (onSuccessListener != null) {
                                    onSuccessListener.onSuccess(maskId);
                                }
                            } else {
                                // Invalid data is logged only; neither listener is called and the
                                // cache is unchanged.
                                LogU.Le("TabbarUtils", "getAppConfInfo返回数据无效，code: " + code);
                            }
                        } catch (Exception e) {
                            LogU.Le("TabbarUtils", "getAppConfInfo解析失败: " + e.getMessage());
                            if (onErrorListener != null) {
                                // call is null because the failure came from parsing, not from the
                                // request.
                                onErrorListener.onError(null, e, id);
                            }
                        }
                    }
                });
    }
}
