/*
 * Base class for response beans. It holds the HTTP status that NetRequest attaches, and
 * isRespHttpSuccess is true only when that status exists and is exactly 200, so 204 counts as
 * failure.
 */
package com.prisalia.lib.api.net;

import java.io.Serializable;

public class NetRespBean implements Serializable{

    NetRespHttpBean respHttpBean;

    public NetRespHttpBean getRespHttpBean() {
        return respHttpBean;
    }

    public void setRespHttpBean(NetRespHttpBean respHttpBean) {
        this.respHttpBean = respHttpBean;
    }

    public boolean isRespHttpSuccess() {
        return null != respHttpBean && 200 == respHttpBean.getCode();
    }
}
