// Stand-in for Umeng share (com.umeng.socialize): DingTalk's callback activity. Nothing is shared
// through DingTalk, so it has no answer to handle and closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class DingCallBack extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
