/*
 * Holds the grade list for the arithmetic module: each entry's id, name and image.
 */
package com.jalririo.yingyudiandu.arithmetic.bean

import com.google.gson.annotations.SerializedName
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok

class ArithmeticGradeBean : GsonResultok() {

    var data: List<Data>? = null

    class Data {
        /**
         * Gson fills id from the JSON key gid.
         */
        @SerializedName("gid")
        var id: Int = 0
        var name: String? = null
        var image: String? = null
    }
}
