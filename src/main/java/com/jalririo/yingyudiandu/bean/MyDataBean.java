package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * Answer whose data is a single number (points, a count, a status or an id).
 */
public class MyDataBean extends GsonResultok {

    /**
     * It is 0 when unset, which cannot be told apart from a real 0.
     */
    private int data;

    public int getData() {
        return data;
    }
}
