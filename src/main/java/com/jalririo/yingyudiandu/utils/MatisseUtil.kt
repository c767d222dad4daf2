/*
 * Builds Matisse picker setups that use Glide for thumbnails: an images-only picker with a
 * caller-chosen limit, the same with camera capture added, and a picker for a single video.
 */
package com.jalririo.yingyudiandu.utils

import github.leavesczy.matisse.GlideImageEngine
import github.leavesczy.matisse.Matisse
import github.leavesczy.matisse.MediaType
import github.leavesczy.matisse.SmartCaptureStrategy

fun getMatisse(maxSelectable: Int): Matisse {
    return Matisse(
        maxSelectable = maxSelectable,
        imageEngine = GlideImageEngine(),
        mediaTypeExclusive = MediaType.ImageOnly
    )
}

fun getMatisse2(maxSelectable: Int): Matisse {
    return Matisse(
        maxSelectable = maxSelectable,
        imageEngine = GlideImageEngine(),
        mediaTypeExclusive = MediaType.ImageOnly,
        captureStrategy = SmartCaptureStrategy("com.diandutong.diandujun.FileProvider")
    )
}

fun getMatisseVideo(): Matisse {
    return Matisse(
        maxSelectable = 1,
        imageEngine = GlideImageEngine(),
        mediaTypeExclusive = MediaType.VideoOnly
    )
}
