/*
 * Holds a Request.Builder with headers and tag already applied, plus optional per-call time-outs.
 * execute() builds the request, rewrites its url through replaceUrl and passes the call to
 * OkHttpUtils.execute. If any time-out is set, a client derived from the shared one is used for
 * this call alone.
 */
package com.jalririo.yingyudiandu.utils.okhttp.request;

import com.jalririo.yingyudiandu.utils.StringUtilKt;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.Callback;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * A built request with its own time-outs; execute() sends it to the host the app picked.
 */
public class RequestCall {
    private final Request.Builder builder;
    private final int id;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;

    public RequestCall(Request.Builder builder, Map<String, String> headers, Object tag, int id) {
        this.builder = builder;
        this.id = id;
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // header() replaces any earlier value with the same name, so each header name
                // keeps one value.
                builder.header(e.getKey(), e.getValue());
            }
        }
        if (tag != null) {
            // The tag is stored under the Object.class key, which is the key OkHttpUtils.cancelTag
            // reads back.
            builder.tag(Object.class, tag);
        }
    }

    /**
     * The value is in milliseconds. Zero, the default, keeps the shared client's 10-second
     * time-out, as does any negative value.
     */
    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    public void execute(Callback callback) {
        Request request = builder.build();
        // The rewritten url must parse, or url() throws on the caller's thread before anything is
        // enqueued.
        request = request.newBuilder().url(StringUtilKt.replaceUrl(request.url().toString())).build();
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            // newBuilder shares the dispatcher with the shared client, so cancelTag still finds
            // calls made with the derived client. readTimeOut(30000), for example, gives a
            // 30-second read while connect stays at 10 seconds.
            OkHttpClient.Builder b = client.newBuilder();
            if (connTimeOut > 0) b.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) b.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            client = b.build();
        }
        OkHttpUtils.getInstance().execute(client.newCall(request), callback, id);
    }
}
