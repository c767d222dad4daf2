/*
 * Model extending GsonResultok for the paper list; each Data row carries the fields
 * TestPaperMainAdapter shows.
 */
package com.jalririo.yingyudiandu.testpaper.bean

import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok

class PaperMainList : GsonResultok(){
    var data:List<Data>? = null
    class Data {
        var id:Int = 0
        var img:String? = null
        var subTitle:String? = null
        var title:String? = null
        var year:String? = null
        var readNum:String? = null
    }
}
