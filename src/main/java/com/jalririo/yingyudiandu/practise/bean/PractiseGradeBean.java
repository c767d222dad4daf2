/*
 * Gson shape of the grade-list response: the fields GsonResultok declares plus a list of grades,
 * each with id, name and picture URL.
 */
package com.jalririo.yingyudiandu.practise.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * 练习年级列表 (PRACTISE_GET_GRADE_LIST)
 */
public class PractiseGradeBean extends GsonResultok {
    /**
     * Stays null if the response carries no data field, since Gson leaves unmatched fields unset.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String gid;//年级ID
        private String name;//年级名称
        private String image;//年级图片

        public String getGid() {
            return gid;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }
    }
}
