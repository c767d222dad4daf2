package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Ad placement config: one entry per ad unit, grouped by placement tag, each with its weight.
 */
public class AdsInfoBean extends GsonResultok {

    /**
     * data : [{"tag":"app_lanch","val":"887xxxxxx","name":"开屏","source":1,"img":"","url":"","percent":50}]
     */

    private List<DataBean> data;

    /**
     * This is null unless the response set data.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Entries with the same tag are the ad units of one placement.
         */
        private String tag; //广告位标识 app_lanch app_home ...
        private String val; //广告位代码
        private String name;
        private int source; //广告来源
        private String img;
        private String url;
        /**
         * The weight is relative to the other entries with the same tag.
         */
        private int percent; //权重

        public String getTag() {
            return tag;
        }

        public String getVal() {
            return val;
        }

        public String getName() {
            return name;
        }

        public int getSource() {
            return source;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }

        public int getPercent() {
            return percent;
        }
    }
}
