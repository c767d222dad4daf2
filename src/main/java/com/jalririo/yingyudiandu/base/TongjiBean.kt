/*
 * Builds one statistics event record with a second-based timestamp, an event category, a fixed
 * count of "1" and a single id picked from the book, video or type values.
 */
package com.jalririo.yingyudiandu.base

import com.jalririo.yingyudiandu.utils.StringUtils
import com.jalririo.yingyudiandu.utils.TimerUtil

import java.util.Date

/**
 * 单条数据
 */

class TongjiBean(
    var timestamp: String,//时间戳
    var category: String, // 事件
    var num: String,//数量,默认为1
    var id: String// ID,可以为空
){
    companion object {

        @Synchronized
        fun getInstance(category: String, type: String, book_id: String, video_id: String
        ): TongjiBean {
            // The id prefers book_id, then video_id, then type, else empty: book_id "" with
            // video_id "v9" gives "v9".
            var id = type
            if (StringUtils.isNotEmptypro(book_id)) {
                id = book_id
            } else if (StringUtils.isNotEmptypro(video_id)) {
                id = video_id
            } else if (StringUtils.isNotEmptypro(type)) {
                id = type
            } else {
                id = ""
            }
            val secondTimestamp = TimerUtil.getSecondTimestampTwo(Date())
            return  TongjiBean(
                secondTimestamp, category, "1", id
            )
        }
    }
}
