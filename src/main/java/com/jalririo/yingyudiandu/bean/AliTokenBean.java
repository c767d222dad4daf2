package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * Token and reading id for the Aliyun click-to-read web book.
 */
public class AliTokenBean extends GsonResultok {

    /**
     * data : {"token":"...","readid":"..."}
     */

    private DataBean data;

    /**
     * This is null unless the response set data. The token and readid are used together.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String readid;

        public String getToken() {
            return token;
        }

        public String getReadid() {
            return readid;
        }
    }
}
