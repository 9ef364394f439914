/*
 * Holds the head of each request packet as strings, each set before sending; the class has no
 * getters. toString renders it with PacketUtil.packet2Xml, so the enclosing Merchant packet can
 * nest it as XML.
 */
package com.prisalia.lib.api.front.packet;

import java.io.Serializable;

/**
 * 请求报文的 head
 */
public class FrontReqHead implements Serializable {
    /** 机构号（商户号） */
    private String agencyId;
    /** 报文类型：01 商户端，02 付款端 */
    private String msgType;
    /** 交易码 */
    private String tranCode;
    /** 请求时间（毫秒） */
    private String reqDate;
    /** 请求流水号 */
    private String reqMsgId;
    /** 报文版本，如 1.0.0 */
    private String version;

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setTranCode(String tranCode) {
        this.tranCode = tranCode;
    }

    public void setReqDate(String reqDate) {
        this.reqDate = reqDate;
    }

    public void setReqMsgId(String reqMsgId) {
        this.reqMsgId = reqMsgId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** 报文中的嵌套实体：各字段的 XML（PacketConvert 以 toString 取嵌套实体的 XML） */
    @Override
    public String toString() {
        return com.prisalia.lib.api.front.util.PacketUtil.packet2Xml(this);
    }
}
