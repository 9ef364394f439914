/*
 * Holds a QR code response: a result code and message, a card number, a key string, a server time
 * and the code text. The time is kept as a string. getCSSTime parses it with Joda on every call,
 * while getCSSTimeStr returns it raw.
 */
package com.welbelia.access_acx.fun.accesscredentials.model.bean;

import org.joda.time.DateTime;

public class AccessQrBean {
/**
 * ResultType 0 成功  -1 失败
 * ResultMessage 成功或者失败的原因
 * CSSCardNumber csstoolsdk配置密钥返回的	int	4
 * CSSSystemKey 二维码密钥	string
 * CSSTime 当前时间	DateTime
 * AccessQRCode 二维码信息
 * 失败情况ResultType -1 ResultMessage 失败信息
 */
private int ResultType;
private String ResultMessage;
private int CSSCardNumber;
private String CSSSystemKey;
private String CSSTime;
private String AccessQRCode;

    public int getCSSCardNumber() {
        return CSSCardNumber;
    }

    public void setCSSCardNumber(int CSSCardNumber) {
        this.CSSCardNumber = CSSCardNumber;
    }

    public String getCSSSystemKey() {
        return CSSSystemKey;
    }

    public void setCSSSystemKey(String CSSSystemKey) {
        this.CSSSystemKey = CSSSystemKey;
    }

    public DateTime getCSSTime() {
        // Joda reads a null string as the current time and throws IllegalArgumentException on
        // empty or non-ISO text.
        return new DateTime(CSSTime);
    }

    public String getCSSTimeStr() {
        return CSSTime;
    }

    public void setCSSTime(String CSSTime) {
        this.CSSTime = CSSTime;
    }

    public String getAccessQRCode() {
        return AccessQRCode;
    }

    public void setAccessQRCode(String accessQRCode) {
        AccessQRCode = accessQRCode;
    }

    public void setResultType(int resultType) {
        ResultType = resultType;
    }

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }
}
