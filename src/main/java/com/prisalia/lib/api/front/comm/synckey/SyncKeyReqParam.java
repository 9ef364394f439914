/*
 * Request body of the key exchange; its only field is the device's new public key.
 */
package com.prisalia.lib.api.front.comm.synckey;

import java.io.Serializable;

/**
 * 交换密钥的请求：本机新公钥（Base64 的 X.509）
 */
public class SyncKeyReqParam implements Serializable {
    private String certInfo;

    public String getCertInfo() {
        return certInfo;
    }

    public void setCertInfo(String certInfo) {
        this.certInfo = certInfo;
    }
}
