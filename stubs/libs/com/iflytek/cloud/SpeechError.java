// Stand-in for the iFlytek MSC speech evaluator (com.iflytek.cloud): evaluation runs locally and scores what it was
// given (the reference text and the audio recorded or written); no service is contacted.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode) {
        this(errorCode, "错误码：" + errorCode);
    }

    SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
