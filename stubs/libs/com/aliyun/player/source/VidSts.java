// Stand-in for the Aliyun player SDK (AliyunPlayer): a VOD video id with the STS credentials that let the
// VOD service turn it into a play URL (see the AliyunVodPlayerView stand-in).
package com.aliyun.player.source;

public class VidSts {
    private String vid, accessKeyId, accessKeySecret, securityToken, region;

    public String getVid() { return vid; }

    public void setVid(String vid) { this.vid = vid; }

    public String getAccessKeyId() { return accessKeyId; }

    public void setAccessKeyId(String accessKeyId) { this.accessKeyId = accessKeyId; }

    public void setAccessKeySecret(String accessKeySecret) { this.accessKeySecret = accessKeySecret; }

    public String getSecurityToken() { return securityToken; }

    public void setSecurityToken(String securityToken) { this.securityToken = securityToken; }

    public void setRegion(String region) { this.region = region; }
}
