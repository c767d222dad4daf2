/*
 * Maps a reply whose data is a single integer, on top of the shared GsonResultok fields.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class CommonintBean extends GsonResultok {
    /**
     * Stays 0 when the reply has no data key.
     */
    int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
