/*
 * Write-only model: setters fill the stream flag and the message list, and Gson serializes the
 * private fields into the request body.
 */
package com.jalririo.yingyudiandu.me.bean;

import java.util.List;

/**
 * Body of the test page's streamed chat request.
 */
public class TestBaidu1Bean {
    private boolean stream;
    private List<Data> messages;

    public void setStream(boolean stream) {
        this.stream = stream;
    }

    public void setMessages(List<Data> messages) {
        this.messages = messages;
    }

    /**
     * One message of the conversation; its role and content are set before sending.
     */
    public static class Data {
        private String role;
        private String content;

        public void setRole(String role) {
            this.role = role;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
