/*
 * Fetches badge state for a user with a GET request and caches the outcome in shared preferences
 * as flags the UI can read. The request carries the caller's params plus two fixed headers, and
 * the JSON reply is parsed into BadgeBean. Only a reply with code 2000 is acted on. It then sets
 * three things: a new-push-message flag, the task-list read status, and a new-feedback flag. Each
 * flag compares the id just received with an id cached from an earlier reply, so the stored
 * baselines decide whether a red dot shows.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.bean.BadgeBean;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class OkhttpUtils {


    /**
     * okhttp 请求
     *
     * @param url
     * @param mContect
     */
    public static void OkHttpBadge(String url, final Context mContect, final Map<String, String> params) {
        // Both headers carry fixed values and go out with every badge request, alongside the
        // caller's query parameters.
        Map<String, String> header = new HashMap<>();
        header.put("APP-Key", "APP-Secret");
        header.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(header)
                .build()
                .execute(new StringCallback() {
                    // Network and HTTP failures are ignored, so every stored badge flag keeps its
                    // previous value.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //response 结果数据
                        Gson gson = new Gson();
                        LogU.Le("MyReceiver", "收到了自定义消息。1消息内容是4：" + "count=response" + response);
                        BadgeBean bean = gson.fromJson(response, BadgeBean.class);
                        // Only code 2000 updates preferences; any other code leaves all cached ids
                        // and flags untouched.
                        if (bean.getCode() == 2000) {
                            String is_badge_message;
                            if (StringUtils.isNotEmptypro(bean.getData().getPushmessage_id())) {
                                // The message key joins a fixed prefix, the uid from params and
                                // the push message id. For example, uid 12 and id 34 give
                                // aidiandu1234, so the same push id under another uid counts as a
                                // different message.
                                is_badge_message = "aidiandu" + params.get("uid") + bean.getData().getPushmessage_id();
                            } else {
                                //默认
                                is_badge_message = "0";
                            }
                            //缓存我收到的消息id
                            if (!StringUtils.isNotEmptypro(SharepUtils.getString_info(mContect, "badge_message"))) {
                                // When nothing is cached yet, the current key becomes the baseline
                                // first. The comparison below then finds them equal and the flag
                                // is 0.
                                SharepUtils.setString_info(mContect, is_badge_message, "badge_message");
                            }
                            //交互状态：消息状态
                            if (!is_badge_message.equals(SharepUtils.getString_info(mContect, "badge_message")) && !"0".equals(is_badge_message)) {
                                SharepUtils.setString_info(mContect, "1", "is_badge_message");
                            } else {
                                SharepUtils.setString_info(mContect, "0", "is_badge_message");
                            }


                            //任务列表是否已读
                            String is_fankui_message;
                            // An empty task-list value defaults to 1; any other value is stored
                            // exactly as received under is_badge_task.
                            if (StringUtils.isNotEmptypro(bean.getData().getIstasklistread())) {
                                is_fankui_message = bean.getData().getIstasklistread();
                            } else {
                                //默认
                                is_fankui_message = "1";
                            }
                            //缓存任务列表已读状态
                            SharepUtils.setString_info(mContect, is_fankui_message, "is_badge_task");

                            //我的反馈消息id
                            String is_my_fankui;
                            // Both an empty feedback id and the id 0 count as having no feedback.
                            if (StringUtils.isNotEmptypro(bean.getData().getFeedback_id()) && !"0".equals(bean.getData().getFeedback_id())) {
                                is_my_fankui = bean.getData().getFeedback_id();
                            } else {
                                //默认
                                is_my_fankui = "0";
                            }

                            // The feedback baseline is written only while nothing is cached.
                            // badge_message, by contrast, is overwritten on every successful
                            // reply.
                            if (!StringUtils.isNotEmptypro(SharepUtils.getString_info(mContect, "badge_fankuiid"))) {
                                SharepUtils.setString_info(mContect, is_my_fankui, "badge_fankuiid");
                            }
                            //缓存我收到的消息id
                            SharepUtils.setString_info(mContect, is_badge_message, "badge_message");

                            // A non-zero feedback id that differs from the baseline sets the
                            // feedback red dot and also asks for the home user info to refresh;
                            // otherwise only the dot flag is cleared.
                            if (!is_my_fankui.equals(SharepUtils.getString_info(mContect, "badge_fankuiid")) && !"0".equals(is_my_fankui)) {
                                SharepUtils.setString_info(mContect, "1", "home_userinfo_refresh");
                                //标记红点
                                SharepUtils.setString_info(mContect, "1", "is_badge_fankui");
                            } else {
                                SharepUtils.setString_info(mContect, "0", "is_badge_fankui");
                            }
                        }

                    }
                });

    }
}
