/*
 * Response model for a list of compositions, where each Data entry carries an id, title, content,
 * image and color string.
 */
package com.jalririo.yingyudiandu.composition.bean

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok

class CompositionListBean : GsonResultok() {
    var data: List<Data>? = null

    class Data {
        var id: Int = 0
        var color: String?= null
        var content: String? = null
        var image: String? = null
        var title: String? = null
    }
}
