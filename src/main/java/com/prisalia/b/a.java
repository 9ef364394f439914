package com.prisalia.b;

import com.prisalia.lib.willcommon.security.CryptoUtil;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * 报文加解密：AES 对称加解密、RSA 分段加解密、RSA 签名与验签、由 Base64 文本得到密钥。
 */
public class a {

    /** Base64(PKCS#8) 文本 → 私钥；不是有效密钥时为 null */
    public static PrivateKey a(String key, String algorithm) {
        return CryptoUtil.getRSAPrivateKeyByString(key, algorithm);
    }

    /** Base64(X.509) 文本 → 公钥；不是有效密钥时为 null */
    public static PublicKey b(String key, String algorithm) {
        return CryptoUtil.getRSAPublicKeyByString(key, algorithm);
    }

    /** 对称加密 */
    public static byte[] b(byte[] data, byte[] key, String algorithm, String transformation, byte[] iv) throws Exception {
        return CryptoUtil.AESEncrypt(data, key, algorithm, transformation, iv);
    }

    /** 对称解密 */
    public static byte[] a(byte[] data, byte[] key, String algorithm, String transformation, byte[] iv) throws Exception {
        return CryptoUtil.AESDecrypt(data, key, algorithm, transformation, iv);
    }

    /** RSA 公钥加密 */
    public static byte[] a(byte[] data, PublicKey key, int keySize, int padding, String transformation) throws Exception {
        return CryptoUtil.RSAEncrypt(data, key, keySize, padding, transformation);
    }

    /** RSA 私钥解密 */
    public static byte[] a(byte[] data, PrivateKey key, int keySize, int padding, String transformation) throws Exception {
        return CryptoUtil.RSADecrypt(data, key, keySize, padding, transformation);
    }

    /** 签名 */
    public static byte[] a(byte[] content, PrivateKey key, String algorithm) throws Exception {
        return CryptoUtil.digitalSign(content, key, algorithm);
    }

    /** 验签 */
    public static boolean a(byte[] content, byte[] sign, PublicKey key, String algorithm) throws Exception {
        return CryptoUtil.verifyDigitalSign(content, sign, key, algorithm);
    }
}
