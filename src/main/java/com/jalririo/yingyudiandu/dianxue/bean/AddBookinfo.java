/*
 * Wraps a response whose data is a single DianxueHome SubjectsDTO, so the result has that
 * Parcelable shape and parcel layout.
 */
package com.jalririo.yingyudiandu.dianxue.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class AddBookinfo extends GsonResultok {
    private DianxueHome.DataDTO.SubjectsDTO data;

    public DianxueHome.DataDTO.SubjectsDTO getData() {
        return data;
    }

    public void setData(DianxueHome.DataDTO.SubjectsDTO data) {
        this.data = data;
    }
}
