package com.jalririo.yingyudiandu.utils;

import android.util.Base64;

/**
 * Base64 编码
 */
public class Base64Coder {

    /** flags are android.util.Base64 flags, e.g. Base64.NO_WRAP. */
    public static byte[] encode(byte[] bytes, int flags) {
        // Returns ASCII bytes, not a String; with Base64.DEFAULT the output wraps lines and ends
        // with a newline.
        return Base64.encode(bytes, flags);
    }
}
