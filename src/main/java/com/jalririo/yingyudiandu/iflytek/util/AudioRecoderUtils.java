/*
 * Records the microphone to a new AMR-NB file named by the start time in milliseconds. startRecord
 * builds and starts one MediaRecorder, then updateMicStatus reposts itself on the main looper
 * every 100 ms to report level and elapsed time. stopRecord cancels that loop, stops and frees the
 * recorder, and passes the elapsed time and path to the listener. The recorder field serves as the
 * recording flag: while it is set, a second startRecord does nothing, and once it is cleared,
 * stopRecord returns 0.
 */
package com.jalririo.yingyudiandu.iflytek.util;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Records the microphone to an AMR file under the given folder, reporting the level and elapsed time every 100 ms;
 * stopRecord hands the file and its length to the listener.
 */
public class AudioRecoderUtils {

    public interface OnAudioStatusUpdateListener {
        void onUpdate(double db, long time);

        void onStop(long time, String filePath);

        void onError();
    }

    private final String folderPath;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaRecorder mMediaRecorder;
    private String filePath;
    private long startTime;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;

    private final Runnable mUpdateMicStatusTimer = new Runnable() {
        @Override
        public void run() {
            updateMicStatus();
        }
    };

    public AudioRecoderUtils(String filePath) {
        this.folderPath = filePath;
        new File(filePath).mkdirs();
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    public void startRecord(Activity activity) {
        if (mMediaRecorder != null) return;
        // folderPath is joined directly, so it must end with a separator: "/rec/" at time 123
        // gives "/rec/123.amr", but "/rec" gives "/rec123.amr" beside the folder.
        filePath = folderPath + System.currentTimeMillis() + ".amr";
        try {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Frees the half-set-up recorder and clears the field, so the next startRecord can try
            // again instead of returning early.
            mMediaRecorder.release();
            mMediaRecorder = null;
            if (audioStatusUpdateListener != null) audioStatusUpdateListener.onError();
            return;
        }
        startTime = System.currentTimeMillis();
        updateMicStatus();
    }

    public long stopRecord() {
        if (mMediaRecorder == null) return 0L;
        // Measured before stop(), so tear-down is not counted: a start at 1000 and a stop at 4500
        // give 3500 ms.
        long time = System.currentTimeMillis() - startTime;
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        try {
            // MediaRecorder.stop() throws a RuntimeException when no valid audio was received.
            // Catching it lets release and onStop still run.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        mMediaRecorder.release();
        mMediaRecorder = null;
        if (audioStatusUpdateListener != null) audioStatusUpdateListener.onStop(time, filePath);
        return time;
    }

    private void updateMicStatus() {
        if (mMediaRecorder == null) return;
        double ratio = mMediaRecorder.getMaxAmplitude();
        // Turns peak amplitude into decibels relative to 1: 1000 gives 20 × 3 = 60, while 0 or 1
        // give 0, so log10 of 0 is never taken.
        double db = ratio > 1 ? 20 * Math.log10(ratio) : 0;
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onUpdate(db, System.currentTimeMillis() - startTime);
        }
        // Reposts the timer. The loop ends when stopRecord removes the callback, or when a run
        // finds the recorder null.
        mHandler.postDelayed(mUpdateMicStatusTimer, 100);
    }
}
