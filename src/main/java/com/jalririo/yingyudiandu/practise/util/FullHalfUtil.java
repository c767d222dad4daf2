package com.jalririo.yingyudiandu.practise.util;

/**
 * Compares fill-in answers the way a pupil writes them: full-width and half-width characters
 * (Ａ/A, ，/,) count as the same, and surrounding spaces are ignored.
 */
public class FullHalfUtil {

    public static String toHalf(String text) {
        // null counts as empty, so it equals "" and "  ".
        if (text == null) return "";
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if (chars[i] >= '\uFF01' && chars[i] <= '\uFF5E') {
                // The full-width ASCII block maps by a fixed offset: 'Ａ' U+FF21 − 0xFEE0 = U+0041
                // 'A'.
                chars[i] = (char) (chars[i] - 0xFEE0);
            }
        }
        return new String(chars).trim();
    }

    public static boolean equalsIgnoreFullHalf(String a, String b) {
        return toHalf(a).equals(toHalf(b));
    }
}
