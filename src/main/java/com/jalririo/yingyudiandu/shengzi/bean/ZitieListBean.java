package com.jalririo.yingyudiandu.shengzi.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Copybook styles: id (sent as type to the preview), title and a sample picture.
 */
public class ZitieListBean extends GsonResultok {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        /**
         * Sent as the type parameter of the preview, not as an id.
         */
        private String id;
        private String title;
        private String pic;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }
    }
}
