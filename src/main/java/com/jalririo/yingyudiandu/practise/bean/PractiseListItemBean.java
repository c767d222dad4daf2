/*
 * Wraps a single question by reusing PractiseListBean.Data, alongside the fields GsonResultok
 * supplies.
 */
package com.jalririo.yingyudiandu.practise.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class PractiseListItemBean extends GsonResultok{
    private PractiseListBean.Data data;

    public PractiseListBean.Data getData() {
        return data;
    }

    public void setData(PractiseListBean.Data data) {
        this.data = data;
    }
}
