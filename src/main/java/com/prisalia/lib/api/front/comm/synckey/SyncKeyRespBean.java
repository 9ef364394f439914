/*
 * Holds the key-exchange reply plus an alias set locally. isSuccess decides whether serverCert and
 * certId may be used.
 */
package com.prisalia.lib.api.front.comm.synckey;

import android.text.TextUtils;

import com.prisalia.lib.api.net.NetRespBean;

/**
 * 交换密钥的回应：服务器公钥（serverCert）、密钥编号（certId）；alias 为本机新密钥的别名（不来自回应）
 */
public class SyncKeyRespBean extends NetRespBean {
    private String serverCert;
    private String certId;
    private String errCode = "";
    private String errMsg = "";
    private String alias;

    public String getServerCert() {
        return serverCert;
    }

    public String getCertId() {
        return certId;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Uses the same rule as EnvironmentBean: HTTP must succeed and errCode must be empty or
     * "000000". Since errCode defaults to "", a reply that omits it counts as success.
     */
    public boolean isSuccess() {
        return isRespHttpSuccess() && (TextUtils.isEmpty(errCode) || "000000".equals(errCode));
    }
}
