/*
 * Wraps an upload payload with a sign, which is the MD5 of the payload's Gson JSON with a fixed
 * secret appended.
 */
package com.jalririo.yingyudiandu.base

import com.google.gson.Gson

class UploadTongjiBean(
    private var sign: String,
    private var data: uploadData
){
    companion object {

        @Synchronized
        fun getInstance(data:uploadData
            ): UploadTongjiBean {
            var sign= Md5Utils.getMD5(Gson().toJson(data)+"YOUR_SIGN_SECRET")
             return UploadTongjiBean(sign,data)
        }
    }
}
