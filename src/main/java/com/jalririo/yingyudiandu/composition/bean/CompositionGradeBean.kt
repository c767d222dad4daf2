/*
 * Response model for the grade list that CompositionGradeAdapter binds, with one Data entry per
 * grade.
 */
package com.jalririo.yingyudiandu.composition.bean

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok

class CompositionGradeBean : GsonResultok() {
    var data: List<Data>? = null

    class Data {
        var gid: Int = 0
        var image: String? = null
        var name: String? = null
    }
}
