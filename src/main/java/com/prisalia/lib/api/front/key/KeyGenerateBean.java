/*
 * Result of key generation: the new key's alias, fixed at construction, and its Base64 public key,
 * set afterwards.
 */
package com.prisalia.lib.api.front.key;

/**
 * 生成的密钥：原别名、新别名与新公钥（Base64）
 */
public class KeyGenerateBean {
    private final String alias;
    private String publicKeyString;

    public KeyGenerateBean(String oldAlias, String alias) {
        this.alias = alias;
    }

    /** 新密钥的别名 */
    public String getAlias() {
        return alias;
    }

    public String getPublicKeyString() {
        return publicKeyString;
    }

    public void setPublicKeyString(String publicKeyString) {
        this.publicKeyString = publicKeyString;
    }
}
