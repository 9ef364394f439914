/*
 * Immutable pair of a device key alias and its Base64 public key, as returned by
 * ClientKeyGenerator.
 */
package com.prisalia.lib.api.front.key;

/**
 * 本机密钥：别名与公钥（Base64）
 */
public class KeyInfo {
    private final String keyAlias;
    private final String publicKey;

    public KeyInfo(String keyAlias, String publicKey) {
        this.keyAlias = keyAlias;
        this.publicKey = publicKey;
    }

    public String getKeyAlias() {
        return keyAlias;
    }

    public String getPublicKey() {
        return publicKey;
    }
}
