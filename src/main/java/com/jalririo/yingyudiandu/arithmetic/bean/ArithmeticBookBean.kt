/*
 * Holds the book list for the arithmetic module. Each Data entry has an id and name-like strings.
 * Code outside Data can read its fields but cannot assign them.
 */
package com.jalririo.yingyudiandu.arithmetic.bean

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok

class ArithmeticBookBean : GsonResultok() {

    /**
     * Null rather than empty until assigned, so callers must null-check before iterating.
     */
    var data: List<Data>? = null

    class Data {

        /**
         * Stays 0 when never assigned, so a missing id looks the same as id 0.
         */
        var id: Int = 0
            private set
        var discip: String? = null
            private set
        var famous: String? = null
            private set
        var name: String? = null
            private set
        var ceci: String? = null
            private set
        var ceci_name: String? = null
            private set
        var discipline_id: String? = null
            private set
        var discipline: String? = null
            private set
        var bookname: String? = null
            private set
        var edition: String? = null
            private set
        var edition_name: String? = null
            private set
    }
}
