// Stand-in for the Aliyun player SDK (AliyunPlayer): a VOD video id with STS credentials. It has no
// URL; only Aliyun's VOD service could resolve it, so the stand-in player reports an error for it.
package com.aliyun.player.source;

public class VidSts {
    private String vid, accessKeyId, accessKeySecret, securityToken, region;

    public String getVid() { return vid; }

    public void setVid(String vid) { this.vid = vid; }

    public void setAccessKeyId(String accessKeyId) { this.accessKeyId = accessKeyId; }

    public void setAccessKeySecret(String accessKeySecret) { this.accessKeySecret = accessKeySecret; }

    public void setSecurityToken(String securityToken) { this.securityToken = securityToken; }

    public void setRegion(String region) { this.region = region; }
}
