/*
 * Models a nested result: data holds a top_title and a list of UnitList groups, and each group
 * holds its id, name and a list of Classes entries.
 */
package com.jalririo.yingyudiandu.preview.bean

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok

class PreviewUnitBean: GsonResultok() {
    var data: Data? = null

    class Classes {
        var id = 0
        var is_login = 0
        var name: String? = null
        var tag = 0
    }

    class Data {
        var list: List<UnitList>? = null
        var top_title: String? = null
    }

    class UnitList {
        var classes: List<Classes>? = null
        var id = 0
        var name: String? = null
    }
}
