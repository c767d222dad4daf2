package com.jalririo.yingyudiandu.englishreadingaliyun.bean;

/**
 * Three playback modes; the per-constant comments name each one, so keep them beside their
 * constants.
 */
public enum  ReadMode {
    //连读
    LIANDU,
    //点读
    DIANDU,
    //复读
    FUDU
}
