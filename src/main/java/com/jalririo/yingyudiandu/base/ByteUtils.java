/*
 * Static byte helpers: big-endian packing of a short, lowercase hex encoding, and copying a slice
 * of an array.
 */
package com.jalririo.yingyudiandu.base;

public class ByteUtils {
    public static void Word2Byte(byte[] Bytes, int Offset, short Word) {
        // High byte first: 0x1234 at Offset 4 puts 0x12 in Bytes[4] and 0x34 in Bytes[5].
        Bytes[Offset] = (byte) (Word >> 8 & 0xFF);
        Bytes[Offset + 1] = (byte) (Word & 0xFF);
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            StringBuffer md5str = new StringBuffer(bytes.length * 2);
            int digital;
            for (int i = 0; i < bytes.length; i++) {
                digital = bytes[i];
                // Maps signed bytes to 0..255, so -1 prints "ff"; values below 16 get a leading
                // zero, so 10 prints "0a".
                if (digital < 0) {
                    digital += 256;
                }
                if (digital < 16) {
                    md5str.append("0");
                }
                md5str.append(Long.toString(digital, 16));
            }
            return md5str.toString();
        } else {
            // Null or empty input gives null, not an empty string.
            return null;
        }
    }

    public static byte[] subByte(byte[] b, int off, int length) {
        if (off < 0 || off + length > b.length) {
            return null;
        }

        // A negative length means "to the end": for 10 bytes, off 3 and length -1 pass the check
        // above (3 + -1 = 2) and copy 7 bytes.
        if (length < 0) {
            length = b.length - off;
        }

        byte[] b1 = new byte[length];
        for (int i = 0; i < length; i++) {
            b1[i] = b[i + off];
        }
        return b1;
    }
}
