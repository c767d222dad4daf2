// Stand-in for Matisse (github.leavesczy.matisse): the picker request and MatisseContract, which
// opens the system content picker (ACTION_GET_CONTENT with the request's mime type) and returns the
// picked items, or null when nothing was picked. The image engine and capture strategy are only kept.
package github.leavesczy.matisse

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

sealed class MediaType(val mimeType: String) {
    object ImageOnly : MediaType("image/*")
    object VideoOnly : MediaType("video/*")
}

interface ImageEngine

class GlideImageEngine : ImageEngine

interface CaptureStrategy

class SmartCaptureStrategy(val authority: String) : CaptureStrategy

data class Matisse(
    val maxSelectable: Int = 1,
    val imageEngine: ImageEngine = GlideImageEngine(),
    val mediaTypeExclusive: MediaType = MediaType.ImageOnly,
    val captureStrategy: CaptureStrategy? = null
)

class MediaResource(val uri: Uri, val path: String)

class MatisseContract : ActivityResultContract<Matisse, @JvmSuppressWildcards List<MediaResource>?>() {
    private var context: Context? = null
    private var maxSelectable = 1

    override fun createIntent(context: Context, input: Matisse): Intent {
        this.context = context.applicationContext
        maxSelectable = input.maxSelectable
        return Intent(Intent.ACTION_GET_CONTENT)
            .setType(input.mediaTypeExclusive.mimeType)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input.maxSelectable > 1)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): List<MediaResource>? {
        if (resultCode != Activity.RESULT_OK || intent == null) return null
        val uris = mutableListOf<Uri>()
        val clip = intent.clipData
        if (clip != null) {
            for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri)
        } else {
            intent.data?.let { uris.add(it) }
        }
        // The system picker has no selection limit, so extra picks are dropped here; Matisse's own
        // picker stops selection at the limit.
        return uris.take(maxSelectable).map { MediaResource(it, pathOf(it)) }.ifEmpty { null }
    }

    /** The file path behind a picked Uri, from MediaStore's DATA column when the provider has one. */
    private fun pathOf(uri: Uri): String {
        if (uri.scheme == "file") return uri.path ?: ""
        context?.contentResolver?.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { c ->
            val col = c.getColumnIndex(MediaStore.MediaColumns.DATA)
            if (col >= 0 && c.moveToFirst()) c.getString(col)?.let { return it }
        }
        return uri.path ?: ""
    }
}
