/*
 * Forwards the answer to a storage permission request to the given upload screen, which rechecks
 * permission only when access was granted.
 */
package com.jalririo.yingyudiandu.testpaper

internal class OnStoragePermissionAnswer(private val upload: TestPaperUpload) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            upload.checkPermission()
        }
    }
}
