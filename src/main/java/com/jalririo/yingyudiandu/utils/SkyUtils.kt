/*
 * Ties a callback to the activity's lifecycle, passing true on each pause and false on each
 * resume.
 */
package com.jalririo.yingyudiandu.utils

import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

fun changeSkyListener(activity: ComponentActivity, operate:(Boolean)->Unit) {
    // Adding the observer to an already resumed activity replays onResume, so operate(false) runs
    // at once.
    activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onPause(owner: LifecycleOwner) {
            operate(true)
        }

        override fun onResume(owner: LifecycleOwner) {
            operate(false)
        }
    })
}
