/*
 * Holder for a parsed error body: error wraps a code and a message, both kept as strings.
 */
package com.jalririo.yingyudiandu.square.bean;

/** Error body of the Xunfei provider. */
public class XunfeiAiErrorBean {
    /**
     * Null when the parsed body has no error object, for example an ordinary answer chunk.
     */
    private Error error;

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public static class Error {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
