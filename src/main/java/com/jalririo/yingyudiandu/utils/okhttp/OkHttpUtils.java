/*
 * Keeps one process-wide OkHttpClient with 10-second connect and read time-outs, plus a Handler on
 * the main looper, and runs the calls that RequestCall hands in. execute() enqueues a call and
 * sends each outcome to the Callback on the main thread: onBefore first, then onResponse or
 * onError, then onAfter. Only parseNetworkResponse runs on the network thread. cancelTag walks the
 * dispatcher's queued and running calls and cancels those whose request carries an equal Object
 * tag.
 */
package com.jalririo.yingyudiandu.utils.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.builder.PostFormBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The app's HTTP client: builders for GET and POST, one shared OkHttpClient, callbacks on the main thread,
 * and cancelling by tag.
 */
public class OkHttpUtils {
    /**
     * volatile is needed for the double-checked lock in getInstance, so another thread never sees
     * a half-built instance.
     */
    private static volatile OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The outer check avoids locking once the instance exists. The inner check stops two racing
     * threads from each creating one.
     */
    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    public void execute(final Call call, final Callback callback, final int id) {
        // onBefore is posted rather than called directly, so it runs on the main thread even when
        // execute is called from elsewhere, and it is queued ahead of any result post.
        mDelivery.post(() -> callback.onBefore(call.request(), id));
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFail(call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path. parseNetworkResponse must
                // therefore read the body fully before it returns.
                try (Response r = response) {
                    // A call cancelled after its response arrived reports an error rather than a
                    // response.
                    if (call.isCanceled()) {
                        sendFail(call, new IOException("Canceled!"), callback, id);
                        return;
                    }
                    if (!r.isSuccessful()) {
                        // For a 404, for example, onError receives "request failed, response's
                        // code is : 404".
                        sendFail(call, new IOException("request failed, response's code is : " + r.code()), callback, id);
                        return;
                    }
                    // Parsing runs on the dispatcher thread. Anything it throws is caught below
                    // and becomes onError.
                    Object o = callback.parseNetworkResponse(r, id);
                    // onResponse and onAfter share one posted runnable, so onAfter runs right
                    // after onResponse.
                    mDelivery.post(() -> {
                        callback.onResponse(o, id);
                        callback.onAfter(id);
                    });
                } catch (Exception e) {
                    sendFail(call, e, callback, id);
                }
            }
        });
    }

    /**
     * Each failure path ends with onAfter as well, so onAfter runs once per call whatever the
     * result.
     */
    private void sendFail(Call call, Exception e, Callback callback, int id) {
        mDelivery.post(() -> {
            callback.onError(call, e, id);
            callback.onAfter(id);
        });
    }

    /**
     * The tag must be non-null. Requests built without a tag carry null under the Object.class key
     * and never match.
     */
    public void cancelTag(Object tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag(Object.class))) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag(Object.class))) {
                call.cancel();
            }
        }
    }
}
