package com.jalririo.yingyudiandu.diandubook2.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * Answer of PAISHU_SEARCH: the self-made book the photographed page was recognised in or added to.
 */
public class PaishuBean extends GsonResultok {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * book_id keeps the JSON key's spelling, because Gson fills fields by their names.
         */
        private String book_id;

        public String getBook_id() {
            return book_id;
        }
    }
}
