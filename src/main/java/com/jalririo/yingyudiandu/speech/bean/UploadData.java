package com.jalririo.yingyudiandu.speech.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/** Answers whose data is one value: free times left, a new record id, a share id. */
public class UploadData extends GsonResultok {
    /**
     * data is a plain string even when it holds a number, so callers parse it themselves.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
