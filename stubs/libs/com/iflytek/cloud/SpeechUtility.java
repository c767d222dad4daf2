// Stand-in for the iFlytek MSC speech evaluator (com.iflytek.cloud): evaluation runs locally and scores what it was
// given (the reference text and the audio recorded or written); no service is contacted.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    public static SpeechUtility createUtility(Context context, String params) {
        // The params string is ignored, though MSC reads the appid from it.
        if (utility == null) utility = new SpeechUtility();
        return utility;
    }
}
