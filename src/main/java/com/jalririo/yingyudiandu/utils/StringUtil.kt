package com.jalririo.yingyudiandu.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.jalririo.yingyudiandu.base.MyApplication
import com.jalririo.yingyudiandu.utils.constant.Constants
import com.jalririo.yingyudiandu.utils.share.SharepUtils
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Points a URL of the app's server at the host the app picked (app_host_cache_item). */
fun replaceUrl(url: String): String {
    val httpUrl = url.toHttpUrlOrNull() ?: return url
    val context = MyApplication.getContext() ?: return url
    val host = SharepUtils.getString_info(context, "app_host_cache_item")
    // URLs of other hosts are returned unchanged.
    if (host.isNullOrEmpty() || httpUrl.host != Constants.Ai_BASE.toHttpUrlOrNull()?.host) return url
    return httpUrl.newBuilder().host(host).build().toString()
}

/**
 * \s matches only ASCII whitespace, not full-width spaces.
 */
fun filterWhitespaceAndLineBreaks(str: String): String = str.replace(Regex("\\s"), "")

/** Caps the input at maxLength characters and drops emoji, telling the user through the two callbacks. */
fun EditText.filterEmojiAndLength(maxLength: Int, onTooLong: () -> Unit, onEmoji: () -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            // emoji lie outside the basic plane
            val noEmoji = s.codePoints().filter { Character.charCount(it) == 1 }.toArray().let { String(it, 0, it.size) }
            if (noEmoji.length != s.length) {
                onEmoji()
                // replace calls afterTextChanged again, and that pass applies the length cap.
                s.replace(0, s.length, noEmoji)
            } else if (s.length > maxLength) {
                onTooLong()
                s.delete(maxLength, s.length)
            }
        }
    })
}
