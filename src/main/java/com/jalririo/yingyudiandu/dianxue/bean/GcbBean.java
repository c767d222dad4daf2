/*
 * Holds a response whose data is a list of DxDataBean entries; the list is null until set and is
 * returned without copying.
 */
package com.jalririo.yingyudiandu.dianxue.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

public class GcbBean extends GsonResultok {

    private List<DxDataBean> data;

    public List<DxDataBean> getData() {
        return data;
    }

    public void setData(List<DxDataBean> data) {
        this.data = data;
    }
}
