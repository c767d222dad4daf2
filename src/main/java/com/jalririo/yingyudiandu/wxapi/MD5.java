package com.jalririo.yingyudiandu.wxapi;

import java.security.MessageDigest;

/**
 * MD5 of a byte array as lower-case hex, for the WeChat pay nonce.
 */
public class MD5 {

    public static String getMessageDigest(byte[] buffer) {
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
            StringBuilder sb = new StringBuilder();
            for (byte b : md) {
                // "%02x" keeps a leading zero, so each byte gives two characters and 16 bytes give
                // 32.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
