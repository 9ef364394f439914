/*
 * Holds one server environment's default merchant as plain serializable state. ServerBean embeds
 * one, and both the request and response tools read keyAlias from it to find the device key in the
 * Android KeyStore.
 */
package com.prisalia.lib.api.environment;

import java.io.Serializable;

/**
 * 服务器环境的默认商户：商户号、终端号、子商户号、是否境内，以及与该服务器交换密钥时本机密钥的别名
 */
public class MerchantBean implements Serializable {
    private String merchantNo;
    private String terminalNo;
    private String childMerchantNo;
    private boolean inside;
    /**
     * Names the KeyStore entry whose private key signs requests and decrypts the AES key of each
     * response.
     */
    private String keyAlias;

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    public void setChildMerchantNo(String childMerchantNo) {
        this.childMerchantNo = childMerchantNo;
    }

    public void setInside(boolean inside) {
        this.inside = inside;
    }

    public String getKeyAlias() {
        return keyAlias;
    }

    public void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }
}
