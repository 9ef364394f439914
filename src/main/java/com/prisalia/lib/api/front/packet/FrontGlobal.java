/*
 * Common section of request and response packets, filled from environment parameters through
 * CommonParamBuilder. Only tokenId can be read back through a getter. toString renders the object
 * with PacketUtil.packet2Xml, so an enclosing packet can nest it as XML.
 */
package com.prisalia.lib.api.front.packet;

import java.io.Serializable;

/**
 * 报文的 common 段：应用号、设备号、设备类型、终端系统、会话令牌、设备语言
 */
public class FrontGlobal implements Serializable {
    private String appid;
    private String deviceId;
    private String deviceType;
    private String terSystem;
    private String tokenId;
    private String userDeviceLang;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setTerSystem(String terSystem) {
        this.terSystem = terSystem;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setUserDeviceLang(String userDeviceLang) {
        this.userDeviceLang = userDeviceLang;
    }

    /** 报文中的嵌套实体：各字段的 XML（PacketConvert 以 toString 取嵌套实体的 XML） */
    @Override
    public String toString() {
        return com.prisalia.lib.api.front.util.PacketUtil.packet2Xml(this);
    }
}
