/*
 * A serializable bean for the header of a front response, with plain getters and setters and no
 * validation. String fields stay null and the two long fields stay 0 until set. reqDate is held as
 * a number while respDate, documented in the same yyyyMMddHHmmss form, is a String. Code that
 * compares request and response times must therefore convert one of them.
 */
package com.prisalia.lib.api.front.packet;

import java.io.Serializable;

public class FrontRespHead implements Serializable {

    /**
     * app/jet	是	所用渠道测试商城默认jet，呼叫默认app（指应用app）
     */
    private String respType;

    /**
     * 报文类型	是	未来考量区分商户跟买家端 01：商户端 02：买家端
     */
    private String msgType;

    /**
     * 报文请求时间	是	格式:   yyyyMMddHHmmss
     */
    private long reqDate;

    /**
     * 报文响应信息	是	\
     */
    private String respMsg;

    /**
     * 买家端报文流水号	是	买家App报文上送序号，从1开始，
     */
    private String payMsgId;

    /**
     * 机构标识	是
     */
    private String agencyId;

    /**
     * 交易代碼	是
     */
    private String tranCode;

    /**
     * jet默认带1	是
     */
    private String version;

    /**
     * 报文请求流水号	是	全域唯一值，由1起始，不得重复使用
     */
    private long reqMsgId;

    /**
     * 报文响应时间	是	格式：yyyyMMddHHmmss
     */
    private String respDate;

    /**
     * 报文响应代码	是	成功：000000-000000
     */
    private String respCode;

    public String getRespType() {
        return respType;
    }

    public void setRespType(String respType) {
        this.respType = respType;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * A 14-digit yyyyMMddHHmmss value fits easily in a long, whose maximum is about 9.2e18, but
     * leading zeros and formatting are lost.
     */
    public long getReqDate() {
        return reqDate;
    }

    public void setReqDate(long reqDate) {
        this.reqDate = reqDate;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    public String getPayMsgId() {
        return payMsgId;
    }

    public void setPayMsgId(String payMsgId) {
        this.payMsgId = payMsgId;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public String getTranCode() {
        return tranCode;
    }

    public void setTranCode(String tranCode) {
        this.tranCode = tranCode;
    }

    public String getRespDate() {
        return respDate;
    }

    public void setRespDate(String respDate) {
        this.respDate = respDate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    /**
     * Returns 0 when never set, which is below the documented starting value of 1. A 0 here means
     * the field was not filled.
     */
    public long getReqMsgId() {
        return reqMsgId;
    }

    public void setReqMsgId(long reqMsgId) {
        this.reqMsgId = reqMsgId;
    }
}
