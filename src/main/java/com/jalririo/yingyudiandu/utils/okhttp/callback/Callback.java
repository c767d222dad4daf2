package com.jalririo.yingyudiandu.utils.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What a request reports back on the main thread: before, progress, the parsed answer or the error, after.
 */
public abstract class Callback<T> {

    /**
     * Runs on the main thread before the call is sent.
     */
    public void onBefore(Request request, int id) {
    }

    /**
     * Runs on the main thread after onResponse or onError, once per request.
     */
    public void onAfter(int id) {
    }

    public void inProgress(float progress, long total, int id) {
    }

    /** Runs on the network thread; its result goes to onResponse. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
