/*
 * Keeps one static MediaPlayer shared by every caller; it is created on the first playSound and
 * reset before each later one, so a new sound cuts off the current one. playSound prepares
 * asynchronously: the one-listener form starts playback as soon as preparation ends, and the other
 * hands that moment to the caller. The remaining calls act on that same player and do nothing, or
 * return 0 or false, when it has not been made or has been released.
 */
package com.jalririo.yingyudiandu.iflytek.util;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * One shared MediaPlayer for the rank recordings and the exam's audio: playSound starts a URL or file,
 * the other calls drive that same player. Times: getTotalTime/getCuTime in seconds, the *Long ones in ms.
 */
public class MediaManager {
    private static MediaPlayer mMediaPlayer;

    public static void playSound(String path, MediaPlayer.OnCompletionListener onCompletionListener) {
        playSound(path, onCompletionListener, MediaPlayer::start);
    }

    public static void playSound(String path, MediaPlayer.OnCompletionListener onCompletionListener,
                                 MediaPlayer.OnPreparedListener onPreparedListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            // On an error the player is reset and false is returned, which makes the platform go
            // on to call the completion listener.
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                mp.reset();
                return false;
            });
        } else {
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setOnPreparedListener(onPreparedListener);
            mMediaPlayer.setDataSource(path);
            // A bad path or data source throws before this line and is only logged, so no prepared
            // or completion callback arrives.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isplaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public static void start() {
        if (mMediaPlayer != null) mMediaPlayer.start();
    }

    public static void pause() {
        if (isplaying()) mMediaPlayer.pause();
    }

    public static void stop() {
        if (isplaying()) mMediaPlayer.stop();
    }

    public static void seekToTime(int ms) {
        if (mMediaPlayer != null) mMediaPlayer.seekTo(ms);
    }

    public static long getTotalTimeLong() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getDuration();
    }

    public static long getCuTimeLong() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
    }

    public static long getTotalTime() {
        // Integer division drops the remainder: 125900 ms gives 125 s.
        return getTotalTimeLong() / 1000;
    }

    public static long getCuTime() {
        return getCuTimeLong() / 1000;
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
