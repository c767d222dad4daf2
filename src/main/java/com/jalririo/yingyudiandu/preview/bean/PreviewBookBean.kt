/*
 * Holds a nullable list of book entries on top of GsonResultok. Each Data field has a private
 * setter, so code outside Data can read the values but not assign them.
 */
package com.jalririo.yingyudiandu.preview.bean

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok

class PreviewBookBean: GsonResultok() {
    var data: List<Data>? = null

    class Data {
        var bookname: String? = null
            private set
        var ceci: String? = null
            private set
        var ceci_name: String? = null
            private set
        var discip: String? = null
            private set
        var discipline: String? = null
            private set
        var discipline_id: String? = null
            private set
        var edition: String? = null
            private set
        var edition_name: String? = null
            private set
        var famous: String? = null
            private set
        /**
         * id defaults to 0 when it is never set.
         */
        var id = 0
            private set
        var name: String? = null
            private set
    }
}
