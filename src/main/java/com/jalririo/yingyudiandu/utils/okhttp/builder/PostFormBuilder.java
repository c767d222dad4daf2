/*
 * Turns the collected state into a POST RequestCall whose url-encoded form body holds the params.
 */
package com.jalririo.yingyudiandu.utils.okhttp.builder;

import com.jalririo.yingyudiandu.utils.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * A POST request; the params go into a form body.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    @Override
    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Entries with a null value are left out of the body. With no params at all, the
                // form body is empty.
                if (e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
        }
        // The url string is parsed here, so a malformed url throws at build() rather than at
        // execute().
        Request.Builder builder = new Request.Builder().url(url).post(form.build());
        return new RequestCall(builder, headers, tag, id);
    }
}
