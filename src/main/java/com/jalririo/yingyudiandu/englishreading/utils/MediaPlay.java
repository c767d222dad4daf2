package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.List;

/**
 * Plays a list of raw sound resources one after another (the silent gaps between read
 * sentences). After each clip the callback gets STATE_STOP with the 1-based number of clips
 * played so far.
 */
public class MediaPlay {

    private static MediaPlayer mediaPlayer;

    public static void startMediaPlayList(Context context, MediaPlayCallBack callBack, List<Integer> list, int index) {
        // Releases any clip still held, so only one player exists at a time.
        stopMedia();
        // Past the end the chain just stops; the last clip's STATE_STOP is the final callback.
        if (list == null || index >= list.size()) {
            return;
        }
        mediaPlayer = MediaPlayer.create(context, list.get(index));
        // create gives null for a resource it cannot play; that clip is reported as done and
        // skipped.
        if (mediaPlayer == null) {
            callBack.mediaPlayCallBack(MediaPlayCallBack.TYPE_ID, MediaPlayCallBack.STATE_STOP, index + 1);
            startMediaPlayList(context, callBack, list, index + 1);
            return;
        }
        mediaPlayer.setOnCompletionListener(mp -> {
            callBack.mediaPlayCallBack(MediaPlayCallBack.TYPE_ID, MediaPlayCallBack.STATE_STOP, index + 1);
            startMediaPlayList(context, callBack, list, index + 1);
        });
        // STATE_PLAY goes out before start; index 0 is reported as clip 1.
        callBack.mediaPlayCallBack(MediaPlayCallBack.TYPE_ID, MediaPlayCallBack.STATE_PLAY, index + 1);
        mediaPlayer.start();
    }

    public static void stopMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
