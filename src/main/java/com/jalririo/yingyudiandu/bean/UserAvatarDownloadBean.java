package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Avatar frame images, one per level; msg tags the version of the whole set.
 */
public class UserAvatarDownloadBean extends GsonResultok {

    /**
     * data : [{"level_img":"https://..."}]
     */

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A full image URL, as the sample above shows; each entry stands for one level of frame.
         */
        private String level_img;

        public String getLevel_img() {
            return level_img;
        }
    }
}
