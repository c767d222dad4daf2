/*
 * Gson model of the unit list: each unit has a name, its lessons and a local expand flag.
 */
package com.jalririo.yingyudiandu.arithmetic.bean

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok

/**
 * 口算单元课程列表 (ARITHMETIC_UNIT_CLASS_LIST): units, each with its lessons.
 */
class ArithmeticUnitBean : GsonResultok() {

    /**
     * These defaults keep data and the lists non-null when the response leaves them out.
     */
    var data: Data = Data()

    class Data {
        var list: List<ClassList> = emptyList()
    }

    class ClassList {
        var name: String? = null
        var classes: List<Classes> = emptyList()
        // 是否展开（本地）
        var isExpand: Boolean = false
    }

    class Classes {
        var id: String? = null
        var name: String? = null
        var goal: String? = null
    }
}
