/*
 * Carries the URL parameters of one front request as a serializable bean. FrontReqBeanTool fills
 * encryptData, encryptKey and signData with Base64 text, and HttpCall sends the object as the
 * request's parameters.
 */
package com.prisalia.lib.api.front;

import java.io.Serializable;

/**
 * 前置请求的 URL 参数：加密报文、加密的对称密钥、签名，以及交换所得的密钥编号（certId）与本机新公钥（certInfo）
 */
public class RequestParam implements Serializable {
    private String encryptData;
    private String encryptKey;
    private String signData;
    private String certId;
    private String certInfo;

    public void setEncryptData(String encryptData) {
        this.encryptData = encryptData;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public void setCertInfo(String certInfo) {
        this.certInfo = certInfo;
    }
}
