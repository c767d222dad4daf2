package com.jalririo.yingyudiandu.dectation.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Answer of DECTATION_RECORD: the user's checked dictation sheets, newest first.
 */
public class DectationRecordBean extends GsonResultok {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        /**
         * Only the url is read from each record, in the order the list arrives.
         */
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
