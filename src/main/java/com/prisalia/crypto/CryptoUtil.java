/*
 * Gathers key loading, symmetric and RSA encryption, and signing for merchant messages in one
 * place. Each method passes its arguments unchanged to the shared library's security utility and
 * returns its result. Keys arrive as Base64 text and must be turned into key objects before they
 * are used. The caller chooses the algorithm, transformation, padding and IV names; this class
 * does not.
 */
package com.prisalia.crypto;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * 商户接口报文的加解密与签名
 */
public class CryptoUtil {

    /** Base64(PKCS#8) 文本 → 私钥；不是有效密钥时为 null */
    public static PrivateKey loadPrivateKey(String key, String algorithm) {
        return com.prisalia.lib.willcommon.security.CryptoUtil.getRSAPrivateKeyByString(key, algorithm);
    }

    /** Base64(X.509) 文本 → 公钥；不是有效密钥时为 null */
    public static PublicKey loadPublicKey(String key, String algorithm) {
        return com.prisalia.lib.willcommon.security.CryptoUtil.getRSAPublicKeyByString(key, algorithm);
    }

    /**
     * Although the library method is named for AES, the algorithm, transformation and IV are all
     * passed through, so the caller decides them; decryptSymmetric must get the same key,
     * transformation and IV.
     */
    public static byte[] encryptSymmetric(byte[] data, byte[] key, String algorithm, String transformation, byte[] iv) throws Exception {
        return com.prisalia.lib.willcommon.security.CryptoUtil.AESEncrypt(data, key, algorithm, transformation, iv);
    }

    public static byte[] decryptSymmetric(byte[] data, byte[] key, String algorithm, String transformation, byte[] iv) throws Exception {
        return com.prisalia.lib.willcommon.security.CryptoUtil.AESDecrypt(data, key, algorithm, transformation, iv);
    }

    /**
     * keySize, padding and transformation go straight to the library; decrypting needs matching
     * values and the private key from the same key pair.
     */
    public static byte[] encryptRsa(byte[] data, PublicKey key, int keySize, int padding, String transformation) throws Exception {
        return com.prisalia.lib.willcommon.security.CryptoUtil.RSAEncrypt(data, key, keySize, padding, transformation);
    }

    public static byte[] decryptRsa(byte[] data, PrivateKey key, int keySize, int padding, String transformation) throws Exception {
        return com.prisalia.lib.willcommon.security.CryptoUtil.RSADecrypt(data, key, keySize, padding, transformation);
    }

    /**
     * Signs with the private key, using the signature algorithm name given by the caller.
     */
    public static byte[] sign(byte[] content, PrivateKey key, String algorithm) throws Exception {
        return com.prisalia.lib.willcommon.security.CryptoUtil.digitalSign(content, key, algorithm);
    }
}
