/*
 * Creates and reads the device RSA key pair in the Android KeyStore, keyed by alias.
 * generateRSAKeyPair stores a new pair under the alias. getLocalPublicKeyString exports the public
 * half for the key exchange, getPrivateKey supplies the private half for signing and decryption,
 * and deleteKey removes the entry.
 */
package com.prisalia.lib.api.front.key;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.prisalia.lib.willcommon.security.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;

/**
 * 本机与前置交换密钥所用的 RSA-2048 密钥对，保存在 Android KeyStore 中（按别名）
 */
public class KeyStoreUtil {
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";

    /**
     * Generating through the AndroidKeyStore provider stores the pair under the alias. The spec
     * allows signing and decryption with PKCS#1 padding and SHA-1 or SHA-256, matching SHA1withRSA
     * signing and RSA decryption of response keys.
     */
    public static KeyPair generateRSAKeyPair(Context context, String alias)
            throws InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, ANDROID_KEY_STORE);
        generator.initialize(new KeyGenParameterSpec.Builder(alias,
                KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_DECRYPT)
                .setKeySize(2048)
                .setDigests(KeyProperties.DIGEST_SHA1, KeyProperties.DIGEST_SHA256)
                .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .build());
        return generator.generateKeyPair();
    }

    private static KeyStore loadKeyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        // The AndroidKeyStore must be loaded before use, and load(null) passes no stream or
        // password.
        keyStore.load(null);
        return keyStore;
    }

    /**
     * @return 别名的公钥（Base64 的 X.509）；没有时为 ""
     */
    public static String getLocalPublicKeyString(String alias) {
        try {
            Certificate certificate = loadKeyStore().getCertificate(alias);
            // Reads the public key from the certificate the KeyStore keeps with the pair. An
            // unknown alias gives a null certificate.
            return certificate == null ? "" : Base64.encode(certificate.getPublicKey().getEncoded());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @return 别名的私钥；没有时为 null
     */
    public static PrivateKey getPrivateKey(String alias) {
        try {
            // Reads the entry with a null password because AndroidKeyStore entries have none.
            return (PrivateKey) loadKeyStore().getKey(alias, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Errors are only logged, so a caller cannot tell whether the entry existed or was removed.
     */
    public static void deleteKey(String alias) {
        try {
            loadKeyStore().deleteEntry(alias);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
