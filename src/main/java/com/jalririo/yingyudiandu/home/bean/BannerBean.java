/*
 * Maps the banner answer to a list of pages, each an image and a link kept as strings.
 */
package com.jalririo.yingyudiandu.home.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Book-store banner (HOME_URL): image and link of each page.
 */
public class BannerBean extends GsonResultok {

    /**
     * Null when the answer has no data array; an empty array gives an empty list.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String img;
        private String url;

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }
}
