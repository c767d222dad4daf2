/*
 * Maps the data object of a GsonResultok response onto nested holders for a set of temporary
 * credentials. The capitalized field names Credentials, AccessKeyId, AccessKeySecret,
 * SecurityToken and Expiration match the keys of the sample exactly, so renaming a field breaks
 * that match.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * STS token for the OSS client, in the shape of Aliyun's AssumeRole answer.
 */
public class OssClientBean extends GsonResultok {

    /**
     * data : {"Credentials":{"AccessKeyId":"","AccessKeySecret":"","SecurityToken":"","Expiration":"2021-01-01T00:00:00Z"}}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private CredentialsBean Credentials;

        public CredentialsBean getCredentials() {
            return Credentials;
        }
    }

    public static class CredentialsBean {
        private String AccessKeyId;
        private String AccessKeySecret;
        private String SecurityToken;
        /**
         * Expiration is kept as raw timestamp text; nothing here parses it into a time or checks
         * it.
         */
        private String Expiration;

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public String getExpiration() {
            return Expiration;
        }
    }
}
