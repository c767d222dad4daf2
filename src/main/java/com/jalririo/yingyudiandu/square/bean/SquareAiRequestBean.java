/*
 * Plain getter/setter holder that is serialized as the chat request body. Each field stays null
 * until its setter runs, and Data is one message with a role and its text.
 */
package com.jalririo.yingyudiandu.square.bean;

import java.util.List;

/** The chat request sent to the AI provider (OpenAI-style messages; Baidu takes the prompt in system). */
public class SquareAiRequestBean {
    /**
     * A Boolean rather than a boolean, so it stays null until set instead of defaulting to false.
     */
    private Boolean stream;
    private String model;
    private String system;
    /**
     * The conversation turns, in order; each Data carries one role and its content.
     */
    private List<Data> messages;

    public Boolean getStream() {
        return stream;
    }

    public void setStream(Boolean stream) {
        this.stream = stream;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public List<Data> getMessages() {
        return messages;
    }

    public void setMessages(List<Data> messages) {
        this.messages = messages;
    }

    public static class Data {
        private String role;
        private String content;

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
