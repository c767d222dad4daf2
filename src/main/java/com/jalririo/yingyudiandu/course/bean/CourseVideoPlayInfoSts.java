/*
 * All five values are plain strings read through getters only; playing needs vid together with the
 * key id, secret, token and region from the same response, since they are one issued set.
 */
package com.jalririo.yingyudiandu.course.bean;

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;

/**
 * 视频播放凭证 (COURSE_VIDEOBYSTS): the VOD video id and the STS credentials to play it.
 */
public class CourseVideoPlayInfoSts extends GsonResultok {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String vid;
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        /**
         * region is null if absent; nothing here supplies a default.
         */
        private String region;

        public String getVid() {
            return vid;
        }

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getRegion() {
            return region;
        }
    }
}
