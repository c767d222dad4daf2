/*
 * Response model for a book's units, where Data holds the book id, a title and the ClassList
 * units.
 */
package com.jalririo.yingyudiandu.composition.bean

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok

class CompositionUnitBean : GsonResultok() {
    var data: Data? = null

    class ClassList {
        var id: String? = null
        var name: String? = null
        /**
         * May be null, and CompositionUnitAdapter checks for that before building the nested class
         * list.
         */
        var classes: List<Classes>? = null
    }

    class Classes {
        var id: Int = 0
        var name: String? = null
        var is_login: Int = 0
    }

    class Data {
        val top_title: String? =null
        var bookid: Int = 0
        var list: List<ClassList>? =null
    }
}
