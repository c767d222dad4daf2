package com.jalririo.yingyudiandu.diandubook.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * Answer of the page photo search (DIANDUSHU_IMAGESEARCH) and of the page picture update
 * (DIANDUSHU_IMAGESEARCH_PAGE): type "1" found (book_id, pic_id), "2" book found but not the page,
 * anything else no book.
 */
public class ImageSearch extends GsonResultok {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * The type is text ("1", "2"), so compare it as a string; pic_id only points to a page
         * when the type is "1".
         */
        private String type;
        private String book_id;
        private String pic_id;

        public String getType() {
            return type;
        }

        public String getBook_id() {
            return book_id;
        }

        public String getPic_id() {
            return pic_id;
        }
    }
}
