/*
 * Holds the Gson-parsed reply of the user lock request, with the lock details in a nested data
 * object. GetUserLock reads limit_days, lock_word and lastday from it to cache settings and choose
 * between the setup and unlock screens.
 */
package com.jalririo.yingyudiandu.parentlock.api.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class UserLockStatusBean extends GsonResultok{
    /**
     * Gson fills this from the data key by field name; getDataBean is only an accessor.
     */
    private DataBean data;

    public DataBean getDataBean() {
        return data;
    }

    public void setDataBean(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String age;//年龄
        /**
         * Kept as a String; getParentLockInfo converts it with Integer.parseInt before passing it
         * to the setup screen as an int extra.
         */
        private String lastday;//重置密码在这个时间段不能重置；如果是0则未锁屏
        /**
         * getUserLock stores this in preferences under parentlock_limit_day on each reply with
         * code 2000.
         */
        private String limit_days;//重置密码需要的时间段
        /**
         * GetUserLock branches on this field, not on lockword. Empty or "0" sends the user to
         * setup; any other value is cached as the password.
         */
        private String lock_word;//解锁密码，登录手机号和0的时候需要设置解锁密码，否则需要填写
        private String lockword;//解锁密码
        /**
         * A String here, while getLockStatus gets the status as an int from a separate request.
         */
        private String status;//锁屏状态
        private String step;//操作步骤
        private String stoken;
        private String uid;
        private String update_time;

        public String getAge() {
            return age;
        }

        public String getLastday() {
            return lastday;
        }

        public String getLimit_days() {
            return limit_days;
        }

        public String getLock_word() {
            return lock_word;
        }

        public String getLockword() {
            return lockword;
        }

        public String getStatus() {
            return status;
        }

        public String getStep() {
            return step;
        }

        public String getStoken() {
            return stoken;
        }

        public String getUid() {
            return uid;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setLastday(String lastday) {
            this.lastday = lastday;
        }

        public void setLimit_days(String limit_days) {
            this.limit_days = limit_days;
        }

        public void setLock_word(String lock_word) {
            this.lock_word = lock_word;
        }

        public void setLockword(String lockword) {
            this.lockword = lockword;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public void setStoken(String stoken) {
            this.stoken = stoken;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }
    }
}
