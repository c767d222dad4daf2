package com.jalririo.yingyudiandu.listeningexam.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * One shared MediaPlayer for the exam screens: question audio from a URL or file, and the
 * prompt sounds ("开始录音" …) from assets.
 */
public class MediaManagerNew {
    /**
     * The one shared player. Each new sound releases the previous one, so only one plays at a time
     * and its listeners stop firing.
     */
    private static MediaPlayer mMediaPlayer;

    private static MediaPlayer newPlayer() {
        release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA).build());
        // Returning false makes MediaPlayer call the completion listener, so a flow waiting on
        // onCompletion still moves on after an error.
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            mp.reset();
            return false;
        });
        return mMediaPlayer;
    }

    /**
     * Prepares the audio at path; onPrepared decides when it starts (it calls start()), and
     * onCompletion runs when it has played to the end.
     */
    public static void playSound2(String path, MediaPlayer.OnCompletionListener onCompletion,
                                  MediaPlayer.OnPreparedListener onPrepared) {
        // Nothing here calls start(). The onPrepared passed in has to do it.
        MediaPlayer player = newPlayer();
        try {
            player.setOnCompletionListener(onCompletion);
            player.setOnPreparedListener(onPrepared);
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Plays a prompt sound from assets and runs onCompletion when it ends. */
    public static void playAssetsSound(String name, Context context, MediaPlayer.OnCompletionListener onCompletion) {
        MediaPlayer player = newPlayer();
        // The descriptor is closed when the try block ends. MediaPlayer allows this once
        // setDataSource has returned.
        try (AssetFileDescriptor fd = context.getAssets().openFd(name)) {
            player.setOnCompletionListener(onCompletion);
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Without the prompt sound the flow still has to go on.
            if (onCompletion != null) onCompletion.onCompletion(player);
        }
    }

    /**
     * isPlaying throws in some player states, and those states count as not playing.
     */
    public static boolean isplaying() {
        try {
            return mMediaPlayer != null && mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public static void start() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.start();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /**
     * Pausing only while playing avoids an IllegalStateException from other states.
     */
    public static void pause() {
        if (isplaying()) {
            mMediaPlayer.pause();
        }
    }

    public static void stop() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /** Position in seconds. */
    public static int getCuTime() {
        try {
            // Whole seconds, truncated: 2999 ms gives 2.
            return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition() / 1000;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /** Length in seconds. */
    public static int getTotalTime() {
        try {
            // getDuration can be negative when the length is unknown. That is clamped to 0.
            return mMediaPlayer == null ? 0 : Math.max(mMediaPlayer.getDuration(), 0) / 1000;
        } catch (IllegalStateException e) {
            return 0;
        }
    }
}
