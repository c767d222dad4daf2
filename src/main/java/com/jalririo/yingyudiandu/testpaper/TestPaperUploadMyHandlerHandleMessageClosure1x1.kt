package com.jalririo.yingyudiandu.testpaper

/**
 * Callback taking a yes/no result: only true goes on to the upload screen's permission check, and
 * false does nothing.
 */
internal class TestPaperUploadMyHandlerHandleMessageClosure1x1(private val upload: TestPaperUpload) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            upload.checkPermission()
        }
    }
}
