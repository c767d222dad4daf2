/*
 * Builds the upload payload that wraps a list of TongjiBean events with the upload time, app name,
 * device type and app version.
 */
package com.jalririo.yingyudiandu.base

import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.utils.SystemUtil
import com.jalririo.yingyudiandu.utils.TimerUtil

import java.util.ArrayList
import java.util.Date

class uploadData(
    private var up_time: String, //请求上传时间戳
    private var app_name: String, //应用名、包名
    private var device: String, //设备类型（android/ios）
    private var cv: String, //应用版本
    private var info: ArrayList<TongjiBean> //数据列表
) {



    companion object {

        @Synchronized
        fun getInstance(info: ArrayList<TongjiBean>
            ): uploadData {
             val uptime= TimerUtil.getSecondTimestampTwo(Date())
            // The app name is read through MyApplication.getContext(), so the application context
            // must exist before this call; device is always "android" and the version code becomes
            // a string.
            val appName=MyApplication.getContext().getString(R.string.app_name_s)
            val codeVersion=""+SystemUtil.getAppCodeVersion()
            return  uploadData(
                uptime, appName, "android", codeVersion, info
            )
        }
    }
}
