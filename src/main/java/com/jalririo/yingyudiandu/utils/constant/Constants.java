package com.jalririo.yingyudiandu.utils.constant;

import java.util.Arrays;
import java.util.List;

/**
 * Base URLs of the app's server. They come from one setting, the system property {@code api.base}
 * (default: the stand-in server on this machine, http://127.0.0.1:8765); the spare hosts from
 * {@code api.spare1} / {@code api.spare2}.
 */
public class Constants {
    /**
     * Static final fields are read once, when the class loads; setting the property later has no
     * effect on them.
     */
    public static final String Ai_BASE = System.getProperty("api.base", "http://127.0.0.1:8765");
    /** Spare hosts: bare host names, tried after the host list is used up. */
    public static final String Ai_BASE_SPARE_1 = System.getProperty("api.spare1", "localhost");
    public static final String Ai_BASE_SPARE_2 = System.getProperty("api.spare2", "127.0.0.1");
    /** Host-list endpoints, tried in order. */
    public static final List<String> GET_HOST_LIST = Arrays.asList(Ai_BASE + "/hostlist/1", Ai_BASE + "/hostlist/2");
    public static final String MAIN_ADS_ADS_new = Ai_BASE + "/ads/ads_new";
    /** Object storage endpoint (setting oss.endpoint; default: the same server). */
    public static final String OSS_ENDPOINT = System.getProperty("oss.endpoint", Ai_BASE);
    public static final String AIDIANDU_SHARE_IMGURL = Ai_BASE + "/media/img/share.png";
    /** WeChat Pay partner id; overwritten from each order. */
    public static String MCH_ID = "";
}
