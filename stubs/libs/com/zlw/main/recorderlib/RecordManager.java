// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib): records the microphone with
// android.media.MediaRecorder into a new file in the record dir; stop() hands the file to the
// result listener. The sound-size listener gets the loudness (0-100) every 100 ms.
package com.zlw.main.recorderlib;

import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordManager {
    private static final RecordManager INSTANCE = new RecordManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordConfig config = new RecordConfig();
    private RecordResultListener resultListener;
    private RecordSoundSizeListener soundSizeListener;
    private MediaRecorder recorder;
    private File file;
    private RecordHelper.RecordState state = RecordHelper.RecordState.IDLE;

    private final Runnable soundTick = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) return;
            int amplitude = recorder.getMaxAmplitude();
            if (soundSizeListener != null) {
                soundSizeListener.onSoundSize(amplitude > 1 ? (int) Math.min(100, 20 * Math.log10(amplitude)) : 0);
            }
            handler.postDelayed(this, 100);
        }
    };

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        config.setFormat(format);
    }

    public void changeRecordDir(String dir) {
        config.setRecordDir(dir);
    }

    public RecordConfig getRecordConfig() {
        return config;
    }

    public void changeRecordConfig(RecordConfig config) {
        this.config = config;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener listener) {
        soundSizeListener = listener;
    }

    public RecordHelper.RecordState getState() {
        return state;
    }

    public void start() {
        if (state == RecordHelper.RecordState.RECORDING) return;
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.US).format(new Date()) + ".m4a";
        file = new File(config.getRecordDir(), name);
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(config.getSampleRate());
            recorder.setAudioChannels(config.getChannelConfig() == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1);
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // A failed start is only logged and the state stays IDLE, with nothing told to any
            // listener, whereas the library reports recording errors through its state listener's
            // error callback.
            Log.e("RecordManager", "start failed", e);
            recorder.release();
            recorder = null;
            return;
        }
        state = RecordHelper.RecordState.RECORDING;
        handler.post(soundTick);
    }

    public void stop() {
        if (recorder == null) return;
        handler.removeCallbacks(soundTick);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Log.e("RecordManager", "stop failed", e);
        }
        recorder.release();
        recorder = null;
        state = RecordHelper.RecordState.IDLE;
        if (resultListener != null) resultListener.onResult(file);
    }
}
