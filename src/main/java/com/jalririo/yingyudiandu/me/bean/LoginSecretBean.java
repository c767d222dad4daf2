/*
 * Read-only Gson model whose data is a single object holding the auth id and secret.
 */
package com.jalririo.yingyudiandu.me.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * One-tap login secret (USER_GET_AUTO_SECRET).
 */
public class LoginSecretBean extends GsonResultok {
    /**
     * An object, not a list. It is null if absent, so check it before calling getAuth_id.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int auth_id;
        private String auth_secret;

        public int getAuth_id() {
            return auth_id;
        }

        public String getAuth_secret() {
            return auth_secret;
        }
    }
}
