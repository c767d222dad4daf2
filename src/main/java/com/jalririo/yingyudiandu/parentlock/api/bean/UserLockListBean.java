/*
 * The parent-lock project list reply. It adds a data list to the code and msg inherited from
 * GsonResultok, and each entry has a kind, a name, an image and a status.
 */
package com.jalririo.yingyudiandu.parentlock.api.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * The functions a parent lock can lock (pro_kind), each with its lock status (1 locked).
 */
public class UserLockListBean extends GsonResultok {
    /**
     * Null when the reply has no data field. ParentLockHomeActivity passes it to its adapter
     * unchanged.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private int pro_kind;
        private String name;
        private String img;
        /**
         * Forwarded to GetUserLock by the home screen's switch callback.
         */
        private int status;

        public int getPro_kind() {
            return pro_kind;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public int getStatus() {
            return status;
        }
    }
}
