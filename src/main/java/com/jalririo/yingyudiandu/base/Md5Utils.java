/*
 * Computes MD5 digests of a string, byte array, file or stream, returning either 16 raw bytes or
 * 32 lowercase hex characters through ByteUtils.bytesToHex. Each variant returns null instead of
 * throwing when the input is null or hashing fails.
 */
package com.jalririo.yingyudiandu.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String getMD5(String source) {
        if (source == null) {
            return null;
        }
        String sig = null;
        try {
            // Encodes the text with the platform default charset before hashing.
            byte[] b = source.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(b);
            byte[] binaryData = md.digest();
            sig = ByteUtils.bytesToHex(binaryData);
        } catch (Exception e) {
        }
        return sig;
    }

    public static byte[] getMD5(byte[] b) {
        byte[] binaryData = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(b);
            // Any exception, including one from a null array, leaves the result null.
            binaryData = md.digest();
        } catch (Exception e) {
        }
        return binaryData;
    }

    public static String getMD5(File file) {
        FileInputStream fis = null;
        try {
            MessageDigest digester = null;
            try {
                digester = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            fis = new FileInputStream(file);
            // Reads in 8 KB chunks, so large files are never held in memory whole.
            byte[] bytes = new byte[8192];
            int byteCount;
            while ((byteCount = fis.read(bytes)) != -1) {
                digester.update(bytes, 0, byteCount);//通过使用update方法处理数据使指定的byte数组更新摘要
            }
            byte[] digest = digester.digest();//通过执行诸如填充之类的最终操作完成哈希计算。
            return ByteUtils.bytesToHex(digest);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            // Runs on every path, including the failures that fall through to return null.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Reads the stream to its end but does not close it; the caller keeps ownership.
     */
    public static byte[] getMD5(InputStream fis) {
        byte[] buffer = new byte[8192];
        int length = -1;
        byte[] md5 = null;
        if (fis != null) {
            try {
                MessageDigest md5Provider = MessageDigest.getInstance("MD5");
                if (md5Provider != null) {
                    while ((length = fis.read(buffer)) != -1) {
                        md5Provider.update(buffer, 0, length);
                    }
                    // Any Throwable while reading discards partial work and leaves the result
                    // null.
                    md5 = md5Provider.digest();
                }
            } catch (Throwable e) {

            }
        }
        return md5;
    }
}
