/*
 * Encrypts and decrypts strings with AES in CBC mode under one key held as a string. encrypt draws
 * a fresh 16-byte IV for each call, puts it before the ciphertext and Base64-encodes the whole
 * without line breaks. decrypt expects exactly that layout: it splits off the first 16 bytes as
 * the IV and decrypts the rest with the same key.
 */
package com.jalririo.yingyudiandu.utils

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AESUtil {

    private val ALGORITHM = "AES/CBC/PKCS7Padding"//采用PKCS7Padding补码
    private val KEY_SIZE = 32 // 必须是 32 字节
    private val KEY = "YOUR_32_BYTE_AES_KEY_PLACEHOLDER"


    fun encrypt(data: String): String {
        // 生成随机偏移量
        val iv = ByteArray(16)//AES:16byte
        // A random IV per call makes the same plaintext encrypt to different output each time,
        // which is why it must travel with the data.
        SecureRandom().nextBytes(iv)
        //KEY：Key就是我们的密钥
        val keySpec = SecretKeySpec(KEY.toByteArray(), "AES")

        //vi:偏移量
        val ivSpec = IvParameterSpec(iv)
        val cipher = Cipher.getInstance(ALGORITHM)
        //加密解密,加密模式，KEY（密匙）偏移量
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
        // Padding rounds up to whole 16-byte blocks, so a 5-byte input gives 16 bytes of
        // ciphertext and 32 bytes in total once the IV is prepended.
        var encryptData = cipher.doFinal(data.toByteArray())
        // 拼接偏移量和加密后的数据
        val encryptedBytes = ByteArray(iv.size + encryptData.size)
        iv.copyInto(encryptedBytes, 0, 0, iv.size)
        encryptData.copyInto(encryptedBytes, iv.size)
        // 将加密后的数据转换为Base64格式并返回
        return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
    }

    fun decrypt(base64Str: String): String {
        // 将Base64格式的密文转换为ByteArray格式
        val encryptedBytes = Base64.decode(base64Str, Base64.NO_WRAP)
        // Input shorter than 16 bytes after decoding throws here, before any decryption is
        // attempted.
        val iv = encryptedBytes.copyOfRange(0, 16)
        val encryptedData = encryptedBytes.copyOfRange(16, encryptedBytes.size)
        // 创建AES密钥
        val secretKeySpec = SecretKeySpec(KEY.toByteArray(), "AES")
        //vi:偏移量
        val ivSpec = IvParameterSpec(iv)
        val cipher = Cipher.getInstance(ALGORITHM)
        //解密
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec)

        // A wrong key, a changed IV or altered bytes usually fail here with a padding exception
        // instead of returning text.
        val decryptedData = cipher.doFinal(encryptedData)
        // 将解密后的数据转换为String格式并返回
        return String(decryptedData)
    }
}
