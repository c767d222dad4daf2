/*
 * Routes every Glide network image load through an OkHttp client whose interceptors add a Referer
 * header and retry failed loads on a fallback host. `registerComponents` builds the client.
 * `ErrorInterceptor` asks `replaceOldUrl` for a rewritten URL when a load throws or returns
 * non-200, then retries once. When no rewrite applies, it reports through `ossFail` instead. The
 * static `cdnToOss` map, set through `setCdnToOss`, drives all rewriting and reporting. Rewritten
 * URLs collect in `FAIL_CDN_SET`, which `saveCdnErrorSet` and `clearCdnErrorSet` persist under the
 * "error_cdn_set" key.
 */
package com.jalririo.yingyudiandu;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@GlideModule
public class MyGlideModule extends AppGlideModule {

    /**
     * Maps a CDN host substring to its fallback OSS host. `setCdnToOss` replaces it wholesale and
     * may set it to null, so `replaceOldUrl` checks for null or empty before iterating.
     */
    private static Map<String, String> cdnToOss = new HashMap<>();
    /**
     * Event payload reused by every report and cleared before each new key is put in.
     */
    private static final Map<String, Object> FAIL_MAP = new HashMap<>();
    /**
     * Original URLs that were rewritten away from a CDN host; kept in memory until
     * `saveCdnErrorSet` writes them out.
     */
    private static final Set<String> FAIL_CDN_SET = new HashSet<>();

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Added first, so the request that reaches `ErrorInterceptor` already carries the Referer,
        // and the retry request built from it keeps that header.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request request = originalRequest.newBuilder()
                        .header("Referer", "https://android.reader-app.example") // 添加 Referer 信息
                        .build();
                return chain.proceed(request);
            }
        });
        builder.addInterceptor(new ErrorInterceptor());
        OkHttpClient okHttpClient = builder.build();
        // Replacing the GlideUrl-to-InputStream loader makes Glide's URL fetches use this client
        // instead of its default network stack.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));

    }

    public static void clearCdnErrorSet() {
        FAIL_CDN_SET.clear();
        // Clears the persisted copy as well, so a later `saveCdnErrorSet` call starts from an
        // empty set.
        SharepUtils.setString_info(MyApplication.getContext(), "", "error_cdn_set");
    }

    public static void saveCdnErrorSet() {
        // With an empty set nothing is written, so any earlier saved value under "error_cdn_set"
        // stays as it was.
        if (!FAIL_CDN_SET.isEmpty()) {
            Gson gson=new Gson();
            SharepUtils.setString_info(MyApplication.getContext(), gson.toJson(FAIL_CDN_SET), "error_cdn_set");
        }
    }

    public static void ossFail(String url, int from) {
        // Offline failures are not reported.
        if (!Util.isConnect(MyApplication.getContext())){
            return;
        }
        Set<String> keySet = cdnToOss.keySet();
        for (String cdnHost : keySet) {
            // Matches on the OSS value, not the CDN key, so only URLs already on a fallback host
            // are reported. One event is sent for each mapping entry whose OSS host the URL
            // contains.
            if (StringUtils.isNotEmpty(cdnToOss.get(cdnHost)) && url.contains(Objects.requireNonNull(cdnToOss.get(cdnHost)))) {
                // OSS 地址加载失败，上报统计
                if (from == 1) {
                    FAIL_MAP.clear();
                    FAIL_MAP.put("OSSTuPian", "OSS图片加载失败");
                } else if (from == 2) {
                    FAIL_MAP.clear();
                    FAIL_MAP.put("OSSYinPin", "OSS音频加载失败");
                }
                MobclickAgent.onEventObject(MyApplication.getContext(), "CdnFail", FAIL_MAP);

            }
        }
    }

    public static String replaceOldUrl(String url, int from) {
        // Returning the URL unchanged tells `ErrorInterceptor` that no retry applies; it compares
        // the result with the original URL.
        if (!StringUtils.isNotEmpty(url) || !Util.isConnect(MyApplication.getContext())) {
            return url;
        }
        if (cdnToOss == null || cdnToOss.isEmpty()) {
            return url;
        }
        Set<String> keyCdnSet = cdnToOss.keySet();
        for (String cdnHost : keyCdnSet) {
            // The first contained host wins, then `break`. HashMap iteration order is unspecified,
            // so if two CDN hosts both occur in a URL, which one is used is not fixed.
            if (url.contains(cdnHost)) {
                FAIL_CDN_SET.add(url);
                FAIL_MAP.clear();
                if (from == 1) {
                    FAIL_MAP.put("CDNTuPian", "CDN图片加载失败");
                } else if (from == 2) {
                    FAIL_MAP.put("CDNYinPin", "CDN音频加载失败");
                }
                MobclickAgent.onEventObject(MyApplication.getContext(), "CdnFail", FAIL_MAP);
                url = url.replaceAll(cdnHost, Objects.requireNonNull(cdnToOss.get(cdnHost)));
                break;
            }
        }
        return url;
    }

    public static void setCdnToOss(Map<String, String> cdnToOss) {
        MyGlideModule.cdnToOss = cdnToOss;
    }

    private static class ErrorInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Response response = null;
            try {
                // A thrown exception is swallowed here, leaving `response` null so the failure
                // path below still runs.
                response = chain.proceed(originalRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String url = originalRequest.url().toString();
            // 请求失败，进行错误处理
            if (response == null || response.code() != 200) {
                //请求失败
                String newUrl = replaceOldUrl(url, 1);
                // The `from` argument is always 1 here, so every load through this client is
                // counted as an image event. A URL equal to the original means no rewrite
                // happened.
                if (StringUtils.isNotEmpty(newUrl) && !newUrl.equals(url)) {
                    if (response != null) {
                        // Closes the failed response before proceeding again so its connection is
                        // released before the retry.
                        response.close();
                        response = null;
                    }
                    Request newRequest = originalRequest.newBuilder()
                            .url(newUrl)
                            .build();
                    try {
                        response = chain.proceed(newRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if (cdnToOss != null && !cdnToOss.isEmpty()){
                    //cdn替换后依然失败
                    ossFail(newUrl,1);
                }
            }
            // If neither attempt produced a response, an IOException lets Glide treat the load as
            // failed. A non-200 response that was not retried is returned as is.
            if (response == null) {
                throw new IOException();
            } else {
                return response;
            }
        }
    }
}
