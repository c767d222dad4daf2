/*
 * Nested holder that mirrors one parsed chunk: choices, each holding a delta whose content is the
 * piece of answer text in that chunk.
 */
package com.jalririo.yingyudiandu.square.bean;

import java.util.List;

/** One streamed chunk of the Xunfei (OpenAI-style) answer. */
public class SquareAiResponseXfBean {
    /**
     * Null when the parsed chunk has no choices key, and the list may also be empty, so check both
     * before taking an entry.
     */
    private List<Choice> choices;

    public List<Choice> getChoices() {
        return choices;
    }

    public void setChoices(List<Choice> choices) {
        this.choices = choices;
    }

    public static class Choice {
        private Delta delta;

        public Delta getDelta() {
            return delta;
        }

        public void setDelta(Delta delta) {
            this.delta = delta;
        }

        public static class Delta {
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
