/*
 * Response model for a list of books, adding a nullable list of book entries to the GsonResultok
 * base.
 */
package com.jalririo.yingyudiandu.composition.bean

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok

class CompositionBookBean : GsonResultok() {
    var data: List<Data>? = null

    class Data {
        val bookname: String? = null
        val ceci: String? = null
        val ceci_name: String? = null
        val discip: String? = null
        val discipline: String? = null
        val discipline_id: String? = null
        val edition: String? = null
        val edition_name: String? = null
        val famous: String? = null
        /**
         * Defaults to 0 when the response has no id, while every other field stays a nullable
         * String.
         */
        val id: Int = 0
        val name: String? = null
    }
}
