/*
 * Gson target for a response carrying one avatar string under data, with code and msg inherited
 * from GsonResultok.
 */
package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class Avatar extends GsonResultok {
    private DataBean data;

    @Override
    public String toString() {
        return "Avatar{" +
                "data=" + data +
                '}';
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * data or avatar is null when its key is missing, and toString then prints "null" rather than
     * failing.
     */
    public static class DataBean {
        private String avatar;

        @Override
        public String toString() {
            return "DataBean{" +
                    "avatar='" + avatar + '\'' +
                    '}';
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
