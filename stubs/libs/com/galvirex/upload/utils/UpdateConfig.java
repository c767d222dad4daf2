// Stand-in for the galvirex app-update library: where checkUpdate() asks for the update description.
package com.galvirex.upload.utils;

public class UpdateConfig {
    private String baseUrl;

    public UpdateConfig setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
