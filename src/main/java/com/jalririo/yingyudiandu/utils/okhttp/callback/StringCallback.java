package com.jalririo.yingyudiandu.utils.okhttp.callback;

import okhttp3.Response;

/**
 * Hands the answer's body on as a String.
 */
public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        // Reads the whole body into memory; OkHttpUtils closes the response afterwards.
        return response.body().string();
    }
}
