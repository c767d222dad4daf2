/*
 * Gson model for one page of a message conversation, each row holding the sender's id, name,
 * avatar and level, the text, and its time as strings. Rows compare equal by sender, text and time
 * alone, so lists and hash sets treat two copies of one message with different ids as duplicates.
 */
package com.jalririo.yingyudiandu.liuyansystem.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import java.util.List;

/** LIUYAN_XIANGQING answer: one page of the messages between the user and one other user, newest first. */
public class LiuYanMsgBean extends GsonResultok {
    /**
     * Stays null when the response has no data field.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String id;
        private String uid;
        private String name;
        private String avatar;
        private String level;
        private String content;
        private String create_time;
        /** Set on the screen once the user has reported this message. */
    private boolean report;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public boolean isReport() {
            return report;
        }

        public void setReport(boolean report) {
            this.report = report;
        }

        /** Two rows are the same message when the same sender sent the same text at the same time. */
        @Override
        public boolean equals(Object o) {
            // instanceof also rejects null. id, name, avatar, level and report play no part: two
            // rows with uid 7, text "hi" and the same create_time are equal even if their ids
            // differ, and two null fields count as equal.
            if (!(o instanceof Data)) return false;
            Data d = (Data) o;
            return java.util.Objects.equals(uid, d.uid) && java.util.Objects.equals(content, d.content)
                    && java.util.Objects.equals(create_time, d.create_time);
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields that equals compares, so equal rows land in the same
            // bucket of a HashSet or HashMap.
            return java.util.Objects.hash(uid, content, create_time);
        }
    }
}
