// Stand-in for the iFlytek MSC speech evaluator (com.iflytek.cloud): evaluation runs locally and scores what it was
// given (the reference text and the audio recorded or written); no service is contacted.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
