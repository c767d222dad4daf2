// Stand-in for the galvirex app-update library: result of checking a downloaded file's MD5.
package com.galvirex.upload.interfaces;

public interface MD5CheckListener {
    void fileMd5CheckSuccess();

    void fileMd5CheckFail(String serverMD5, String localMD5);
}
