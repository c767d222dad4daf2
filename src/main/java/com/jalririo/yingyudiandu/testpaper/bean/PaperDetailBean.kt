/*
 * Model extending GsonResultok for one paper's detail: data holds the paper's id, title, time and
 * read count plus lists of question pictures, analysis pictures and audio tracks, which
 * PaperDetailAdapter and PaperSoundAdapter bind.
 */
package com.jalririo.yingyudiandu.testpaper.bean

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok

class PaperDetailBean : GsonResultok(){
    var data: DataDTO? = null

    class DataDTO {
        var id: Int = 0
        var title: String? = null
        var create_time: String? = null
        var read_num: String? = null
        /**
         * Analysis entries reuse QuestionsDTO, so each is an id plus a picture, and unlike
         * questions the entries themselves may be null.
         */
        var analysis // 解析
                : List<QuestionsDTO?>? = null
        var questions // 卷子
                : List<QuestionsDTO>? = null

        class QuestionsDTO {
            var id: Int = 0
            var pic: String? = null

        }

        var audios // 音频
                : List<AudioDTO>? = null

        class AudioDTO {
            var id: Int = 0
            /**
             * Audio fields default to empty strings rather than null, so name can be shown without
             * null checks.
             */
            var audio: String = ""
            var name:String = ""
            var audio_time: String = ""
        }
    }
}
