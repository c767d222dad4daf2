// Stand-in for the galvirex app-update library: download progress callbacks.
package com.galvirex.upload.interfaces;

public interface AppDownloadListener {
    void downloadStart();

    void downloading(int progress);

    void downloadComplete(String path);

    void downloadFail(String msg);

    void reDownload();

    void pause();

    void install();
}
