/*
 * Models a reply whose data object holds four strings, integral, num, pay_rush and pid, each
 * matched to its JSON key by exact field name. All four are strings, so numeric use needs parsing
 * by the caller, and a missing key leaves null.
 */
package com.jalririo.yingyudiandu.square.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class SquareUrgentInfoBean extends GsonResultok {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * SubmitAskBean.Data declares the same four keys, but the two nested types are separate
     * classes. A value parsed into one cannot be passed where the other is expected.
     */
    public static class DataBean {
        private String integral;
        private String num;
        private String pay_rush;
        private String pid;

        public String getIntegral() {
            return integral;
        }

        public String getNum() {
            return num;
        }

        public String getPay_rush() {
            return pay_rush;
        }

        public String getPid() {
            return pid;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setPay_rush(String pay_rush) {
            this.pay_rush = pay_rush;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }
    }
}
