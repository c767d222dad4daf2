/*
 * Holds a parsed server reply whose data object carries three values, cost_integral, free_times
 * and times, all kept as strings. Gson also fills any fields that GsonResultok declares, because
 * it reads superclass fields too.
 */
package com.jalririo.yingyudiandu.square.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

public class SendTimeBean extends GsonResultok {


    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }



    public static class DataDTO {
        private String cost_integral;
        private String free_times;
        private String times;

        public String getCost_integral() {
            return cost_integral;
        }

        public String getFree_times() {
            return free_times;
        }

        public String getTimes() {
            return times;
        }

        public void setCost_integral(String cost_integral) {
            this.cost_integral = cost_integral;
        }

        public void setFree_times(String free_times) {
            this.free_times = free_times;
        }

        public void setTimes(String times) {
            this.times = times;
        }
    }
}
