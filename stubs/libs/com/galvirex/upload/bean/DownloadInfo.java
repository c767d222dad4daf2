// Stand-in for the galvirex app-update library: the update description read from the update URL.
package com.galvirex.upload.bean;

/**
 * Nothing here assigns the fields; each getter returns its initial 0, false or empty string.
 */
public class DownloadInfo {
    private long prodVersionCode;
    private String prodVersionName = "";
    private String updateLog = "";
    private boolean forceUpdateFlag;
    private String channel = "";
    private String id = "";
    private String apkUrl = "";
    private String md5Check = "";

    public long getProdVersionCode() {
        return prodVersionCode;
    }

    public String getProdVersionName() {
        return prodVersionName;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public boolean isForceUpdateFlag() {
        return forceUpdateFlag;
    }

    public String getChannel() {
        return channel;
    }

    public String getId() {
        return id;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getMd5Check() {
        return md5Check;
    }
}
