/*
 * Holds two int flags and one nested LockinfoBean, each behind a getter and setter, with no logic.
 * The nested class carries its own ints and a string the same way. Nothing is validated, so any
 * combination of values can be stored.
 */
package com.jalririo.yingyudiandu.module.x5webview.bean;

public class jiaZhangSuoBean {
    private int islock;
    /**
     * Null until setLockinfo is called, so code that chains getLockinfo() into a getter of the
     * nested class must check for null first.
     */
    private LockinfoBean lockinfo;
    private int project;

    public int getIslock() {
        return islock;
    }

    public LockinfoBean getLockinfo() {
        return lockinfo;
    }

    public int getProject() {
        return project;
    }

    public void setIslock(int islock) {
        this.islock = islock;
    }

    public void setLockinfo(LockinfoBean lockinfo) {
        this.lockinfo = lockinfo;
    }

    public void setProject(int project) {
        this.project = project;
    }

    /**
     * Static nested class, so it can be created on its own without an outer instance; its int
     * fields read as 0 and lock_word as null when unset.
     */
    public static class LockinfoBean {
        private int lastday;
        private int limit_days;
        private String lock_word;
        private int status;
        private int uid;
        private int update_time;

        public int getLastday() {
            return lastday;
        }

        public int getLimit_days() {
            return limit_days;
        }

        public String getLock_word() {
            return lock_word;
        }

        public int getStatus() {
            return status;
        }

        public int getUid() {
            return uid;
        }

        public int getUpdate_time() {
            return update_time;
        }

        public void setLastday(int lastday) {
            this.lastday = lastday;
        }

        public void setLimit_days(int limit_days) {
            this.limit_days = limit_days;
        }

        public void setLock_word(String lock_word) {
            this.lock_word = lock_word;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUpdate_time(int update_time) {
            this.update_time = update_time;
        }
    }
}
