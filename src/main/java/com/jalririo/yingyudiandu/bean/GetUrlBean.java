/*
 * Maps a reply whose data carries an ip string and a time number. The fields are public and read
 * directly rather than through getters.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class GetUrlBean extends GsonResultok {

    /**
     * data : {"ip":"203.0.113.10","time":1621484249}
     */

    public DataDTO data;

    public static class DataDTO {
        /**
         * ip : 203.0.113.10
         * time : 1621484249
         */

        public String ip;
        /**
         * Integer rather than int, so it is null when time is missing.
         */
        public Integer time;
    }
}
