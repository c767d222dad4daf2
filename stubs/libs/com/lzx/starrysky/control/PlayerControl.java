// Stand-in for StarrySky (com.lzx.starrysky): a play list played with android.media.MediaPlayer.
// Stages go to the listeners registered under a tag, posted to the main looper: they arrive after the
// call that changed the stage has returned (the getters tell the new stage at once). Repeat mode 200
// plays the current track (again and again when loop is set); 100 goes on through the list. When a
// track ends, IDLE is reported first, and the repeat mode applies only if no listener started
// something else.
package com.lzx.starrysky.control;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;

import com.lzx.starrysky.OnPlayProgressListener;
import com.lzx.starrysky.OnPlayerEventListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.manager.PlaybackStage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlayerControl {
    private static final int REPEAT_MODE_NONE = 100;
    private static final int REPEAT_MODE_ONE = 200;

    private final List<SongInfo> playList = new ArrayList<>();
    private final Map<String, OnPlayerEventListener> eventListeners = new LinkedHashMap<>();
    private final Map<String, OnPlayProgressListener> progressListeners = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private boolean prepared;
    private SongInfo current;
    private String stage = PlaybackStage.IDLE;
    private int session;
    private int repeatMode = REPEAT_MODE_NONE;
    private boolean loop;
    private float speed = 1f;
    private int bufferPercent;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (!isPlaying()) return;
            for (OnPlayProgressListener l : new ArrayList<>(progressListeners.values())) {
                l.onPlayProgress(getPlayingPosition(), getDuration());
            }
            handler.postDelayed(this, 500);
        }
    };

    // ---- play list ----

    public void updatePlayList(List<SongInfo> songs) {
        List<SongInfo> copy = new ArrayList<>(songs);
        playList.clear();
        playList.addAll(copy);
    }

    public void addSongInfo(SongInfo song) {
        if (indexOf(song.getSongId()) < 0) playList.add(song);
    }

    public void clearPlayList() {
        playList.clear();
    }

    public List<SongInfo> getPlayList() {
        return playList;
    }

    private int indexOf(String songId) {
        for (int i = 0; i < playList.size(); i++) {
            if (playList.get(i).getSongId().equals(songId)) return i;
        }
        return -1;
    }

    // ---- playback ----

    public void playMusicById(String songId) {
        int i = indexOf(songId);
        if (i >= 0) play(playList.get(i));
    }

    public void playMusic(List<SongInfo> songs, int index) {
        updatePlayList(songs);
        play(playList.get(index));
    }

    public void playMusicByInfo(SongInfo song) {
        addSongInfo(song);
        play(song);
    }

    public void playMusicByUrl(String url) {
        playMusicByInfo(new SongInfo(url, url));
    }

    private void play(SongInfo song) {
        releasePlayer();
        session++;
        if (current != null && !current.getSongId().equals(song.getSongId())) setStage(PlaybackStage.SWITCH, false);
        current = song;
        bufferPercent = song.getSongUrl().startsWith("http") ? 0 : 100;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> {
            prepared = true;
            p.start();
            applySpeed();
            setStage(PlaybackStage.PLAYING, false);
        });
        mp.setOnBufferingUpdateListener((p, percent) -> bufferPercent = percent);
        mp.setOnCompletionListener(p -> onCompletion());
        mp.setOnErrorListener((p, what, extra) -> {
            releasePlayer();
            setStage(PlaybackStage.ERROR, false);
            return true;
        });
        try {
            mp.setDataSource(song.getSongUrl());
            mp.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
            setStage(PlaybackStage.ERROR, false);
            return;
        }
        setStage(PlaybackStage.BUFFERING, false);
    }

    private void onCompletion() {
        int ended = session;
        setStage(PlaybackStage.IDLE, false);
        handler.post(() -> {
            if (ended != session) return;
            if (repeatMode == REPEAT_MODE_ONE && loop) {
                play(current);
            } else if (repeatMode == REPEAT_MODE_NONE && isSkipToNextEnabled()) {
                skipToNext();
            }
        });
    }

    public void skipToNext() {
        int i = getNowPlayingIndex();
        if (i >= 0 && i < playList.size() - 1) play(playList.get(i + 1));
        else if (loop && !playList.isEmpty()) play(playList.get(0));
    }

    public boolean isSkipToNextEnabled() {
        int i = getNowPlayingIndex();
        return (loop && repeatMode == REPEAT_MODE_NONE && !playList.isEmpty()) || (i >= 0 && i < playList.size() - 1);
    }

    public void pauseMusic() {
        if (!isPlaying()) return;
        player.pause();
        setStage(PlaybackStage.PAUSE, false);
    }

    public void restoreMusic() {
        if (!isPaused() || !prepared) return;
        player.start();
        applySpeed();
        setStage(PlaybackStage.PLAYING, false);
    }

    public void stopMusic() {
        if (player == null) return;
        releasePlayer();
        session++;
        setStage(PlaybackStage.IDLE, true);
    }

    public void release() {
        releasePlayer();
        session++;
        stage = PlaybackStage.IDLE;
    }

    public void seekTo(long pos, boolean playWhenPaused) {
        if (!prepared) return;
        player.seekTo((int) pos);
        if (playWhenPaused) restoreMusic();
    }

    /** Sets the speed to multiple, or multiplies the current speed by it when refer is true. */
    public void onDerailleur(boolean refer, float multiple) {
        speed = refer ? speed * multiple : multiple;
        if (isPlaying()) applySpeed();
    }

    /**
     * Only modes 100 and 200 change what happens when a track ends. The library's shuffle and
     * reverse modes are not handled here, so with any other mode, playback stops at the end of the
     * track.
     */
    public void setRepeatMode(int repeatMode, boolean loop) {
        this.repeatMode = repeatMode;
        this.loop = loop;
    }

    private void applySpeed() {
        if (speed != 1f) player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTick);
        if (player != null) player.release();
        player = null;
        prepared = false;
    }

    private void setStage(String newStage, boolean stop) {
        stage = newStage;
        if (PlaybackStage.PLAYING.equals(newStage)) {
            handler.removeCallbacks(progressTick);
            handler.post(progressTick);
        }
        PlaybackStage s = new PlaybackStage(newStage, stop);
        List<OnPlayerEventListener> listeners = new ArrayList<>(eventListeners.values());
        handler.post(() -> {
            for (OnPlayerEventListener l : listeners) l.onPlaybackStageChange(s);
        });
    }

    // ---- state ----

    public String getNowPlayingSongId() {
        return current != null ? current.getSongId() : "";
    }

    public String getNowPlayingSongUrl() {
        return current != null ? current.getSongUrl() : "";
    }

    public int getNowPlayingIndex() {
        return current != null ? indexOf(current.getSongId()) : -1;
    }

    public SongInfo getNowPlayingSongInfo() {
        return current;
    }

    public boolean isPlaying() {
        return PlaybackStage.PLAYING.equals(stage);
    }

    public boolean isPaused() {
        return PlaybackStage.PAUSE.equals(stage);
    }

    public boolean isBuffering() {
        return PlaybackStage.BUFFERING.equals(stage);
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public long getPlayingPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long getBufferedPosition() {
        // Estimated from the last buffering percent, which is set to 100 for sources not starting
        // with "http", rather than read from the player as the library does.
        return getDuration() * bufferPercent / 100;
    }

    // ---- listeners ----

    public void addPlayerEventListener(OnPlayerEventListener listener, String tag) {
        eventListeners.put(tag, listener);
    }

    public void removePlayerEventListener(String tag) {
        eventListeners.remove(tag);
    }

    public void setOnPlayProgressListener(OnPlayProgressListener listener, String tag) {
        progressListeners.put(tag, listener);
    }

    public void removeProgressListener(String tag) {
        progressListeners.remove(tag);
    }
}
