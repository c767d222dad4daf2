// Stand-in for the Aliyun player UI base module (aliyunplayerbase): the player's screen mode.
package com.aliyun.player.aliyunplayerbase.util;

public enum AliyunScreenMode {
    Small, Full
}
