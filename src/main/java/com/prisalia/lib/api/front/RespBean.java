/*
 * Holds one front server response: encrypted payload, key, signature, error code and message, plus
 * the cert id and server cert that a key exchange uses.
 */
package com.prisalia.lib.api.front;

import android.text.TextUtils;

import com.prisalia.lib.api.net.NetRespBean;

public class RespBean extends NetRespBean {
    private String encryptKey;
    private String encryptData;
    private String signData;
    /**
     * Defaults to empty, which isSuccess counts as success.
     */
    private String errCode = "";
    private String errMsg = "";
    private String certId;
    private String serverCert;

    public String getCertId() {
        return certId;
    }

    public String getEncryptData() {
        return encryptData;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    /**
     * A non-200 HTTP status takes priority: status 404 returns "404" whatever errCode holds.
     */
    public String getErrCode() {
        return getRespHttpBean() != null && getRespHttpBean().getCode() != 200 ? String.valueOf(getRespHttpBean().getCode()) : errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getServerCert() {
        return serverCert;
    }

    public String getSignData() {
        return signData;
    }

    /**
     * Reads the errCode field directly, not getErrCode, and also requires the HTTP check to pass.
     * An errCode of 000000 or empty counts as success.
     */
    public boolean isSuccess() {
        return super.isRespHttpSuccess() && (TextUtils.isEmpty(errCode) || "000000".equals(errCode));
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public void setEncryptData(String encryptData) {
        this.encryptData = encryptData;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setServerCert(String serverCert) {
        this.serverCert = serverCert;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    /**
     * Also reads the raw field, so an HTTP error status does not affect it.
     */
    public boolean tokenCheckFail() {
        return "100026".equals(errCode);
    }
}
