package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

import java.util.List;

/**
 * Feedback thread (YIJIANANDFANKUILIST), one page, newest first: the user's messages and the replies.
 */
public class MessageListBean extends GsonResultok {
    /**
     * data is null when the answer has no list. Rows come newest first.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String id;
        /**
         * pid is an int here, while id is a string.
         */
        private int pid;
        /**
         * 1 = written by the user, 0 = a reply.
         */
        private int isuser;
        private String text;
        /**
         * Gson leaves imgs null when a message has no image list, so check it before reading
         * entries.
         */
        private List<String> imgs;
        /**
         * "" = none, "2" = a video is asked for, "1" = the video was uploaded.
         */
        private String video;
        private String avatar;
        private String nickname;
        private String create_time;

        public String getId() {
            return id;
        }

        public int getPid() {
            return pid;
        }

        public int getIsuser() {
            return isuser;
        }

        public String getText() {
            return text;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public String getVideo() {
            return video;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
