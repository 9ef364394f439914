/*
 * Response of the service-configuration request. NetRespBean supplies the HTTP status, and
 * isSuccess adds the business error code.
 */
package com.prisalia.lib.api.front.comm.serviceinfo.bean;

import android.text.TextUtils;

import com.prisalia.lib.api.net.NetRespBean;

import java.util.List;

/**
 * 服务配置（getServiceInfo）的回应：各环境的配置（confInfo）与配置的版本令牌（latestToken）
 */
public class EnvironmentBean extends NetRespBean {
    private String errCode = "";
    private String errMsg = "";
    private String latestToken;
    private List<ServiceConfBean> confInfo;

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getLatestToken() {
        return latestToken;
    }

    public List<ServiceConfBean> getConfInfo() {
        return confInfo;
    }

    /**
     * Requires HTTP success and an empty or "000000" errCode. Because errCode starts as "", a
     * response without the field counts as success.
     */
    public boolean isSuccess() {
        return isRespHttpSuccess() && (TextUtils.isEmpty(errCode) || "000000".equals(errCode));
    }
}
