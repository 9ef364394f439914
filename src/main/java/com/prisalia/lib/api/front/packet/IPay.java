/*
 * Generic response packet filled by FrontRespBeanTool: a ModelConvert builds it from the decrypted
 * XML, then setRespBean attaches the raw response. That attachment lets a code and message still
 * be read when the head lacks them.
 */
package com.prisalia.lib.api.front.packet;

import android.text.TextUtils;

import com.prisalia.lib.api.front.RespBean;

import java.io.Serializable;

/**
 * 回应报文：根元素 ipay，含 head、common、body；respBean 为 HTTP 层的回应（不属报文）。
 * 结果码取 head.respCode，没有时取 HTTP 层的 errCode；"000000" 为成功。
 */
public class IPay<Head extends FrontRespHead, Body extends Serializable> implements Serializable {
    public static final String SUCC_CODE = "000000";

    private Head head;
    private FrontGlobal common;
    private Body body;
    /**
     * transient keeps the HTTP response out of Java serialization of the packet.
     */
    private transient RespBean respBean;

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public FrontGlobal getCommon() {
        return common;
    }

    public Body getBody() {
        return body;
    }

    public void setRespBean(RespBean respBean) {
        this.respBean = respBean;
    }

    public String getCode() {
        if (head != null && !TextUtils.isEmpty(head.getRespCode())) {
            return head.getRespCode();
        }
        // Example: a head with respCode "" and a respBean with errCode "E1" returns "E1". With no
        // head and no respBean, the result is null.
        return respBean == null ? null : respBean.getErrCode();
    }

    public String getMsg() {
        if (head != null && !TextUtils.isEmpty(head.getRespMsg())) {
            return head.getRespMsg();
        }
        return respBean == null ? null : respBean.getErrMsg();
    }

    public boolean isSucc() {
        // Calling equals on the constant makes a null code count as failure instead of throwing.
        return SUCC_CODE.equals(getCode());
    }
}
