/*
 * Encrypts a string with DES in ECB mode with PKCS5 padding and returns the ciphertext as Base64
 * without line breaks; the key string is first reduced to exactly 8 bytes.
 */
package com.welbelia.utils.resource;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密：DES/ECB/PKCS5Padding，密钥取 key 的 UTF-8 字节（前 8 字节有效），结果为 Base64（无换行）。
 */
public class CaDESHelper {

    public static String encrypt(String message, String key) {
        try {
            DESKeySpec keySpec = new DESKeySpec(padKey(key));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
            byte[] bytes = cipher.doFinal(message.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a null message or key, surfaces as an unchecked
            // IllegalStateException wrapping the cause.
            throw new IllegalStateException("DES encrypt failed", e);
        }
    }

    private static byte[] padKey(String key) {
        byte[] keyBytes = new byte[8];
        byte[] src = key.getBytes(StandardCharsets.UTF_8);
        // A key shorter than 8 UTF-8 bytes is padded with zero bytes and a longer one is cut, e.g.
        // "abc" becomes its 3 bytes followed by five zeros.
        System.arraycopy(src, 0, keyBytes, 0, Math.min(src.length, 8));
        return keyBytes;
    }
}
