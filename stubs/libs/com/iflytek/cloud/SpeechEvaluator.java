// Stand-in for the iFlytek MSC speech evaluator (com.iflytek.cloud): evaluation runs locally and scores what it was
// given (the reference text and the audio recorded or written); no service is contacted.
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Audio is 16 kHz 16-bit mono PCM: taken from the microphone, or from writeAudio when "audio_source" is "-1".
 * stopEvaluating ends the take; the audio is saved to "ise_audio_path" (as WAV) when set, and the result XML
 * is delivered through onResult(result, true).
 */
public class SpeechEvaluator {
    static final int RATE = 16000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private volatile boolean evaluating;
    private volatile int session;
    private String text;
    private EvaluatorListener listener;

    public static SpeechEvaluator createEvaluator(Context context, InitListener initListener) {
        SpeechEvaluator evaluator = new SpeechEvaluator();
        // Init always reports code 0 (success) here, while the real SDK can pass a nonzero error
        // code to onInit.
        if (initListener != null) evaluator.main.post(() -> initListener.onInit(0));
        return evaluator;
    }

    public void setParameter(String key, String value) {
        params.put(key, value);
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    /**
     * extraParams is ignored and 0 is always returned, while the real evaluator applies those
     * parameters and returns an error code when it cannot start.
     */
    public int startEvaluating(String text, String extraParams, EvaluatorListener listener) {
        cancel();
        this.text = text == null ? "" : text;
        this.listener = listener;
        audio.reset();
        evaluating = true;
        int s = session;
        main.post(() -> {
            if (s == session && this.listener != null) this.listener.onBeginOfSpeech();
        });
        if (!writesAudio()) new Thread(() -> record(s)).start();
        return 0;
    }

    public void writeAudio(byte[] data, int offset, int length) {
        if (!evaluating) return;
        // a WAV file passed as a whole: skip its 44-byte header
        if (audio.size() == 0 && length > 44 && new String(data, offset, 4).equals("RIFF")) {
            offset += 44;
            length -= 44;
        }
        audio.write(data, offset, length);
        volumeChanged(session, Arrays.copyOfRange(data, offset, offset + length));
    }

    public void stopEvaluating() {
        if (!evaluating) return;
        evaluating = false;
        int s = session;
        // with the microphone, the recording thread finishes the take once it has stopped reading
        if (writesAudio()) main.post(() -> finish(s));
    }

    public boolean isEvaluating() {
        return evaluating;
    }

    public void cancel() {
        evaluating = false;
        listener = null;
        session++;
    }

    public void destroy() {
        cancel();
    }

    private boolean writesAudio() {
        return "-1".equals(params.get("audio_source"));
    }

    private void record(int s) {
        AudioRecord rec = null;
        byte[] buf = new byte[RATE / 10 * 2]; // 100 ms
        try {
            int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), buf.length);
            rec = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            rec.startRecording();
        } catch (Exception ignored) {
        }
        if (rec == null || rec.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            if (rec != null) rec.release();
            main.post(() -> {
                if (s != session || listener == null) return;
                EvaluatorListener l = listener;
                listener = null;
                evaluating = false;
                l.onError(new SpeechError(20006, "启动录音失败"));
            });
            return;
        }
        long start = System.currentTimeMillis();
        while (evaluating && s == session) {
            int n = rec.read(buf, 0, buf.length);
            if (n <= 0) break;
            audio.write(buf, 0, n);
            volumeChanged(s, Arrays.copyOf(buf, n));
            // a microphone blocks in read(); a host without one returns at once, so keep to real time
            long ahead = audio.size() * 1000L / (RATE * 2) - (System.currentTimeMillis() - start);
            if (ahead > 0) {
                try {
                    Thread.sleep(ahead);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        rec.stop();
        rec.release();
        main.post(() -> finish(s));
    }

    private void volumeChanged(int s, byte[] chunk) {
        long sum = 0;
        for (int i = 0; i + 1 < chunk.length; i += 2) sum += Math.abs((short) ((chunk[i] & 0xff) | (chunk[i + 1] << 8)));
        int volume = (int) Math.min(30, sum / Math.max(1, chunk.length / 2) * 30 / 8000);
        main.post(() -> {
            if (s == session && listener != null) listener.onVolumeChanged(volume, chunk);
        });
    }

    private void finish(int s) {
        if (s != session || listener == null) return;
        EvaluatorListener l = listener;
        listener = null;
        evaluating = false;
        byte[] pcm = audio.toByteArray();
        String path = params.get(SpeechConstant.ISE_AUDIO_PATH);
        if (path != null && !path.isEmpty()) saveWav(new File(path), pcm);
        l.onEndOfSpeech();
        l.onResult(new EvaluatorResult(IseResult.build(text, params, pcm)), true);
    }

    private static void saveWav(File file, byte[] pcm) {
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.length);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(pcm);
        } catch (IOException ignored) {
        }
    }
}
