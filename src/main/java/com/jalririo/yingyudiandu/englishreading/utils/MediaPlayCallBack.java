/*
 * Callback contract that passes a type code, a state code and an int value from media playback.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

public interface MediaPlayCallBack {

    int TYPE_PATH = 0;

    int TYPE_ID = 1;

    int STATE_START = 0;

    int STATE_PLAY = 1;

    int STATE_PAUSE = 2;

    int STATE_STOP = 3;

    int STATE_CUT = 4;


    void mediaPlayCallBack(int type, int state, int data);


}
