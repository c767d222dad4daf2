/*
 * Carries a nullable list of entries on top of GsonResultok, each with an int id defaulting to 0
 * and nullable image and name strings.
 */
package com.jalririo.yingyudiandu.preview.bean

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok

class PreviewGradeBean: GsonResultok() {
    var data: List<Data>? = null

    class Data {
        var id = 0
        var image: String? = null
        var name: String? = null
    }
}
