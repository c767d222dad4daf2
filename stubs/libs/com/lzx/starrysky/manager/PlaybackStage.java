// Stand-in for StarrySky (com.lzx.starrysky): a playback stage; isStop() tells an IDLE caused by
// stopMusic() from one reached because the track ended.
package com.lzx.starrysky.manager;

public class PlaybackStage {
    public static final String IDLE = "IDLE";
    public static final String PLAYING = "PLAYING";
    public static final String PAUSE = "PAUSE";
    public static final String BUFFERING = "BUFFERING";
    public static final String ERROR = "ERROR";
    public static final String SWITCH = "SWITCH";

    private final String stage;
    private final boolean stop;

    public PlaybackStage(String stage, boolean stop) {
        this.stage = stage;
        this.stop = stop;
    }

    public String getStage() {
        return stage;
    }

    public boolean isStop() {
        return stop;
    }
}
