package com.jalririo.yingyudiandu.bean;

/**
 * Push message body; the app reads only the custom extra fields that say where to go.
 */
public class PushMessageBean {

    /**
     * extra : {"kind":"1","url":"","title":"","pid":""}
     */

    private ExtraBean extra;

    public ExtraBean getExtra() {
        return extra;
    }

    public static class ExtraBean {
        /**
         * kind arrives as text ("1", "2", …), not a number, so compare it as a string; the values
         * are noted to the right.
         */
        private String kind; //1 消息 2 网页 5 反馈 6 广场
        private String url;
        private String title;
        private String pid;

        public String getKind() {
            return kind;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getPid() {
            return pid;
        }
    }
}
