/*
 * One scored line: display text plus a score kept as a string.
 */
package com.jalririo.yingyudiandu.englishreadingaliyun.adapter

data class ScoreBean(
    val content: String,
    val score: String
)
