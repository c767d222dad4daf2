/*
 * Models a reply whose data object holds integral, num, pay_rush and pid as strings, the same key
 * layout as SquareUrgentInfoBean.DataBean. The field names must match the JSON keys exactly for
 * Gson to fill them.
 */
package com.jalririo.yingyudiandu.square.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class SubmitAskBean extends GsonResultok {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * This nested type belongs to this outer class alone. Code that reads this reply must use
     * SubmitAskBean.Data, even though the same keys appear in SquareUrgentInfoBean.
     */
    public static class Data {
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
