// Stand-in for ZlwAudioRecorder (com.zlw.main.recorderlib): recording settings.
package com.zlw.main.recorderlib.recorder;

import android.media.AudioFormat;

public class RecordConfig {
    /** MediaRecorder cannot write MP3, so MP3 recordings are AAC in an MPEG-4 (.m4a) file. */
    public enum RecordFormat {MP3}

    /**
     * Only MP3 is defined here; the library also offers WAV and PCM.
     */
    private RecordFormat format = RecordFormat.MP3;
    private int sampleRate = 16000;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private String recordDir;

    public RecordFormat getFormat() {
        return format;
    }

    public void setFormat(RecordFormat format) {
        this.format = format;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getChannelConfig() {
        return channelConfig;
    }

    public void setChannelConfig(int channelConfig) {
        this.channelConfig = channelConfig;
    }

    public String getRecordDir() {
        return recordDir;
    }

    public void setRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }
}
