// Stand-in for the iFlytek MSC speech evaluator (com.iflytek.cloud): evaluation runs locally and scores what it was
// given (the reference text and the audio recorded or written); no service is contacted.
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String ISE_AUDIO_PATH = "ise_audio_path";
}
