/*
 * Records the microphone on a background thread into an in-memory PCM buffer and writes it out as
 * a WAV file when stopped. One shared instance moves through three states: createDefaultAudio
 * builds the AudioRecord and sets READY, startRecord needs READY and sets START, and stopRecord
 * sets NO_READY, releases the recorder and writes the file. Since each stop releases the recorder,
 * createDefaultAudio must run again before the next take.
 */
package com.jalririo.yingyudiandu.iflytek.util.record;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records the microphone as 16 kHz 16-bit mono PCM and saves it, on stop, as
 * {externalFilesDir}/beisu100/wav/{name}.wav (the file the exam screens hand to the evaluator).
 */
public class AudioRecorder {
    public enum Status {
        STATUS_NO_READY,
        STATUS_READY,
        STATUS_START
    }

    private static final int RATE = 16000;
    private static AudioRecorder instance;
    private Status status = Status.STATUS_NO_READY;
    private String fileName;
    private AudioRecord audioRecord;
    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
    private Thread thread;

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) instance = new AudioRecorder();
        return instance;
    }

    public Status getStatus() {
        return status;
    }

    public void createDefaultAudio(String fileName) {
        this.fileName = fileName;
        // The buffer is at least RATE / 5 = 3200 bytes, which is 100 ms of 16-bit mono at 16 kHz
        // (32000 bytes per second), or the platform minimum if that is larger.
        int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), RATE / 5);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        status = Status.STATUS_READY;
    }

    public void startRecord(RecordStreamListener listener, Context context) {
        if (status != Status.STATUS_READY || audioRecord == null) return;
        // Clears the previous take so the file holds only this recording.
        pcm.reset();
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        status = Status.STATUS_START;
        AudioRecord rec = audioRecord;
        thread = new Thread(() -> {
            // Each read asks for 1600 samples × 2 bytes = 3200 bytes, 100 ms of audio; the same
            // array is reused for every read, so a listener must use or copy the bytes before it
            // returns.
            byte[] buf = new byte[RATE / 10 * 2];
            long start = System.currentTimeMillis();
            while (status == Status.STATUS_START) {
                int n = rec.read(buf, 0, buf.length);
                if (n <= 0) break;
                synchronized (pcm) {
                    pcm.write(buf, 0, n);
                }
                if (listener != null) listener.recordOfByte(buf, 0, n);
                // without a microphone read() returns at once: keep to real time
                long ahead = pcm.size() * 1000L / (RATE * 2) - (System.currentTimeMillis() - start);
                if (ahead > 0) {
                    try {
                        Thread.sleep(ahead);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        });
        thread.start();
    }

    public void startRecord2(RecordStreamListener listener, Context context) {
        startRecord(listener, context);
    }

    public void stopRecord(Context context) {
        if (status == Status.STATUS_NO_READY) return;
        // Leaving START first ends the read loop; join then waits at most 500 ms for the last
        // chunk before the buffer is read.
        status = Status.STATUS_NO_READY;
        try {
            if (thread != null) thread.join(500);
        } catch (InterruptedException ignored) {
        }
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
            audioRecord = null;
        }
        File dir = new File(context.getExternalFilesDir(null).getPath() + "/beisu100/wav/");
        dir.mkdirs();
        byte[] data;
        synchronized (pcm) {
            data = pcm.toByteArray();
        }
        // A 44-byte little-endian WAV header: RIFF size is 36 plus the data length, a 16-byte fmt
        // chunk with format 1 (PCM), one channel, 16000 Hz, byte rate 32000, block align 2 and 16
        // bits, then the data chunk size.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data.length);
        try (FileOutputStream out = new FileOutputStream(new File(dir, fileName + ".wav"))) {
            out.write(header.array());
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
