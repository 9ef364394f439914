/*
 * Encrypts and decrypts byte arrays with AES in ECB mode with PKCS5 padding, passing the raw key
 * through to CryptoUtil.
 */
package com.prisalia.lib.api.util;

import com.prisalia.lib.willcommon.security.CryptoUtil;

public class AesUtil {
    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        return CryptoUtil.AESEncrypt(data, key, "AES", "AES/ECB/PKCS5Padding", null);
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        return CryptoUtil.AESDecrypt(data, key, "AES", "AES/ECB/PKCS5Padding", null);
    }
}
