/*
 * Generic request packet, typed by its head and body. FrontReqBeanTool converts the whole object
 * to XML with PacketUtil.packet2Xml before encrypting and signing it, so head, common and body are
 * read at that point.
 */
package com.prisalia.lib.api.front.packet;

import java.io.Serializable;

/**
 * 请求报文：根元素 merchant，含 head、common、body
 */
public class Merchant<Head extends FrontReqHead, Body extends Serializable> implements Serializable {
    private Head head;
    private FrontGlobal common;
    private Body body;

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public FrontGlobal getCommon() {
        return common;
    }

    public void setCommon(FrontGlobal common) {
        this.common = common;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }
}
