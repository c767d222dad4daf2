/*
 * Reaches the platform's identifier provider by reflection to check or request permission to read
 * the OAID, calling its methods statically with a null receiver.
 */
package com.jalririo.yingyudiandu.utils

import android.app.Activity
import android.content.Context

fun checkOAIDPermission(context: Context): Int {
    try {
        val cls = Class.forName("com.android.id.impl.IdProviderImpl")
        val method = cls.getDeclaredMethod(
            "checkSelfOAIDPermission",
            Context::class.java
        )
        return method.invoke(null, context) as Int
    } catch (ignore: Throwable) {
    }
    // -2 is returned when the class or method is missing or the call throws, since every Throwable
    // is swallowed above.
    return -2
}

fun requestOAIDPermission(activity: Activity, requestCode: Int) {
    try {
        val cls = Class.forName("com.android.id.impl.IdProviderImpl")
        val method = cls.getDeclaredMethod(
            "requestOAIDPermission",
            Activity::class.java,
            Int::class.javaPrimitiveType!!
        )
        method.invoke(null, activity, requestCode)
    } catch (ignore: Throwable) {
    }
}
