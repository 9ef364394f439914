/*
 * Wraps the JCA Cipher, Signature and KeyFactory classes, with the caller choosing the algorithm
 * and transformation names. AES goes through one helper that takes an optional IV. RSA splits the
 * data into blocks and joins each block's doFinal output. The key parsers turn Base64 text into
 * keys and return null on any failure.
 */
package com.prisalia.lib.willcommon.security;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES / RSA encryption and SHA1WithRSA signing of the payment packets.
 */
public class CryptoUtil {

    public static byte[] AESEncrypt(byte[] data, byte[] key, String algorithm, String transformation, byte[] iv) throws Exception {
        return aes(Cipher.ENCRYPT_MODE, data, key, algorithm, transformation, iv);
    }

    public static byte[] AESDecrypt(byte[] data, byte[] key, String algorithm, String transformation, byte[] iv) throws Exception {
        return aes(Cipher.DECRYPT_MODE, data, key, algorithm, transformation, iv);
    }

    private static byte[] aes(int mode, byte[] data, byte[] key, String algorithm, String transformation, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
        // Without an IV the cipher is initialized with the key alone, for transformations that
        // take no IV.
        if (iv == null) {
            cipher.init(mode, keySpec);
        } else {
            cipher.init(mode, keySpec, new IvParameterSpec(iv));
        }
        return cipher.doFinal(data);
    }

    /** Encrypts block by block: each block holds at most keySize / 8 - padding bytes. */
    public static byte[] RSAEncrypt(byte[] data, Key key, int keySize, int padding, String transformation) throws Exception {
        // Example: a 2048-bit key with padding 11 gives 2048 / 8 - 11 = 245 plaintext bytes per
        // block, so a 16-byte AES key fits in one block.
        return rsa(Cipher.ENCRYPT_MODE, data, key, keySize / 8 - padding, transformation);
    }

    /** Decrypts block by block: each encrypted block is keySize / 8 bytes. */
    public static byte[] RSADecrypt(byte[] data, Key key, int keySize, int padding, String transformation) throws Exception {
        // Each RSA ciphertext block is as long as the key, so a 2048-bit key reads 256-byte
        // blocks, and 512 input bytes decrypt as two blocks.
        return rsa(Cipher.DECRYPT_MODE, data, key, keySize / 8, transformation);
    }

    private static byte[] rsa(int mode, byte[] data, Key key, int blockSize, String transformation) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each chunk is one doFinal call on the same Cipher, which resets it for the next chunk.
        // The last chunk takes what is left: 300 bytes with 245-byte blocks give chunks of 245 and
        // 55. Empty input returns an empty array without calling the cipher.
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }

    public static byte[] digitalSign(byte[] content, PrivateKey privateKey, String algorithm) throws Exception {
        Signature signature = Signature.getInstance(algorithm);
        signature.initSign(privateKey);
        signature.update(content);
        return signature.sign();
    }

    public static boolean verifyDigitalSign(byte[] content, byte[] sign, PublicKey publicKey, String algorithm) throws Exception {
        Signature signature = Signature.getInstance(algorithm);
        signature.initVerify(publicKey);
        signature.update(content);
        // Returns false on a mismatch; a badly formed signature can throw instead.
        return signature.verify(sign);
    }

    /** The key text is the Base64 of a PKCS#8 key; null when it is not one. */
    public static PrivateKey getRSAPrivateKeyByString(String key, String algorithm) {
        try {
            // DEFAULT decoding accepts line breaks in the key text. Any decoding or key-spec error
            // is swallowed and reported as null.
            byte[] encoded = android.util.Base64.decode(key, android.util.Base64.DEFAULT);
            return KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(encoded));
        } catch (Exception e) {
            return null;
        }
    }

    /** The key text is the Base64 of an X.509 key; null when it is not one. */
    public static PublicKey getRSAPublicKeyByString(String key, String algorithm) {
        try {
            byte[] encoded = android.util.Base64.decode(key, android.util.Base64.DEFAULT);
            return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(encoded));
        } catch (Exception e) {
            return null;
        }
    }
}
