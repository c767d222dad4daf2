/*
 * Builds an Aliyun OSS client that authenticates with temporary credentials fetched from the app's
 * own token endpoint. initOssConfig fixes the transfer limits. initOss wires a federation
 * credential provider into the client. The OSS SDK calls that provider's getFederationToken when
 * it needs credentials. The provider then makes a blocking HTTP request and returns the parsed
 * access key, secret, security token and expiration, or null if anything fails.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.bean.OssClientBean;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.constant.Constants;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import okhttp3.HttpUrl;

public class OssUtils {
    /**
     * Sets 15-second connect and socket timeouts, at most 5 concurrent requests and 2 retries
     * after a failure, and switches on SDK logging each time it is called.
     */
    public static ClientConfiguration initOssConfig() {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        OSSLog.enableLog();
        return conf;
    }

    public static OSS initOss(Context context) {
        // Context is captured from initOss and read on every token fetch, for the user id, user
        // key and app name.
        OSSFederationCredentialProvider mCredenTialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    String netAddress = NetConfig.TOOLS_ALIYUNOSS;
                    // If the configured address cannot be parsed, requireNonNull throws inside the
                    // try, and the provider returns null.
                    String host = Objects.requireNonNull(HttpUrl.parse(netAddress)).host();
                    String apiHost;
                    apiHost = SharepUtils.getString_info(MyApplication.getContext(), "app_host_cache_item");

                    // 使用缓存的接口域名替换默认域名
                    if (StringUtils.isNotEmpty(apiHost)) {
                        // String.replace swaps every occurrence of the default host text for the
                        // cached host, so requests go to the cached domain while the path is kept.
                        netAddress = netAddress.replace(host, apiHost);
                    }

                    String app_channel = SystemUtil.getAppChannelVersion();
                    Uri.Builder builder = Uri.parse(netAddress).buildUpon();
                    builder.appendQueryParameter("channel", app_channel);
                    builder.appendQueryParameter("uid", SharepUtils.getUserUSER_ID(context));
                    builder.appendQueryParameter("key", SharepUtils.getUserUSER_KEY(context));
                    // cv and androidversion carry the same app code version.
                    builder.appendQueryParameter("cv", String.valueOf(SystemUtil.getAppCodeVersion()));
                    builder.appendQueryParameter("app_name", context.getString(R.string.app_name_s));
                    builder.appendQueryParameter("from", "android");
                    builder.appendQueryParameter("system_version", SystemUtil.getSystemVersion());
                    builder.appendQueryParameter("androidversion", String.valueOf(SystemUtil.getAppCodeVersion()));
                    URL url = new URL(builder.build().toString());
                    HttpURLConnection connect = (HttpURLConnection) url.openConnection();
                    connect.setRequestProperty("Referer", "https://android.reader.example");
                    // The token endpoint's body is read as UTF-8 JSON. Credentials are expected
                    // under data.credentials, and a missing level throws and leads to the null
                    // return.
                    String content = IOUtils.readStreamAsString(connect.getInputStream(), "utf-8");
                    OssClientBean bean = new Gson().fromJson(content, OssClientBean.class);
                    String key = bean.getData().getCredentials().getAccessKeyId();
                    String secret = bean.getData().getCredentials().getAccessKeySecret();
                    String token = bean.getData().getCredentials().getSecurityToken();
                    String expiration = bean.getData().getCredentials().getExpiration();
                    // The expiration string is passed to the SDK unchanged, in the form the
                    // endpoint returned.
                    return new OSSFederationToken(key, secret, token, expiration);
                } catch (Exception e) {
                    // Any failure, whether network, parsing or a missing field, is logged and
                    // turned into a null token.
                    e.printStackTrace();
                    return null;
                }
            }
        };
        String endPoint = Constants.OSS_ENDPOINT;
        // The client uses the fixed endpoint from Constants, with the provider and configuration
        // built above.
        return new OSSClient(context, endPoint, mCredenTialProvider, initOssConfig());
    }
}
