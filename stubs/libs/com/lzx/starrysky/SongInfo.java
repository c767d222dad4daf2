// Stand-in for StarrySky (com.lzx.starrysky): one track of the play list.
package com.lzx.starrysky;

import java.util.HashMap;

/**
 * Holds only the id, url, name, artist and request headers, while the library's SongInfo also
 * carries cover art, duration and more.
 */
public class SongInfo {
    private String songId = "";
    private String songUrl = "";
    private String songName = "";
    private String artist = "";
    private HashMap<String, String> headData;

    public SongInfo() {
    }

    public SongInfo(String songId, String songUrl) {
        this.songId = songId;
        this.songUrl = songUrl;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public HashMap<String, String> getHeadData() {
        return headData;
    }

    public void setHeadData(HashMap<String, String> headData) {
        this.headData = headData;
    }
}
