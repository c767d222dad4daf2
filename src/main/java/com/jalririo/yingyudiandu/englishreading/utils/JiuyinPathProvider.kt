/*
 * On each invoke, it returns the path FileUtils.getUserPath gives for the diandujun_jiuyin folder.
 */
package com.jalririo.yingyudiandu.englishreading.utils

import android.content.Context

import com.jalririo.yingyudiandu.utils.FileUtils

internal class JiuyinPathProvider(private val mContext: Context) :
    () -> String {
    override fun invoke(): String {
        return FileUtils.getUserPath(mContext, "/diandujun/diandujun_jiuyin/")
    }
}
