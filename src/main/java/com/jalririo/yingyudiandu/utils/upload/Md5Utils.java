/*
 * Computes an uppercase hexadecimal MD5 digest of a file by streaming its bytes through
 * MessageDigest in 8192-byte chunks, then turning the digest bytes into two characters each. A
 * null or missing file and any exception during hashing all yield an empty string, so callers
 * cannot tell these cases apart.
 */
package com.jalririo.yingyudiandu.utils.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public final class Md5Utils {

    /**
     * Throwing here blocks instantiation even through reflection.
     */
    private Md5Utils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获取文件的md5 摘要
     * @param mFile 文件
     * @return md5 摘要
     */
    public static String getFileMD5(File mFile) {
        if (mFile == null || !mFile.exists()) {
            return "";
        }
        FileInputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(mFile);
            byte buffer[] = new byte[8192];
            int len;
            // read returns -1 at end of stream; only the first len bytes go to the digest because
            // the last chunk may be partial.
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return bytes2Hex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {}
            }
        }
    }

    private static String bytes2Hex(byte[] digest) {
        char[] str = new char[digest.length << 1];
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        int k = 0;
        for (byte aDigest1 : digest) {
            byte b = aDigest1;
            // A negative byte sign-extends under >>>, so & 0xf keeps just the high nibble; byte
            // 0xAB (-85) gives 'A' then 'B'.
            str[k++] = hexDigits[b >>> 4 & 0xf];
            str[k++] = hexDigits[b & 0xf];
        }
        return new String(str);
    }

}
