// Stand-in for StarrySky (com.lzx.starrysky): position updates (milliseconds) while playing.
package com.lzx.starrysky;

public interface OnPlayProgressListener {
    void onPlayProgress(long currPos, long duration);
}
