/*
 * Serializable snapshot of the server environment, saved as JSON by Environments. It holds a
 * fallback server address, the list of servers to choose from, parameters added to every request
 * and to every message's common part, and a token. In a new bean the list and parameter objects
 * start non-null, but the setters and JSON loading can replace them.
 */
package com.prisalia.lib.api.environment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 前置接口的环境：默认服务地址、服务器环境列表、全局参数、报文公共参数、服务配置的版本令牌
 */
public class EnvironmentBean implements Serializable {
    private String defualtServerUrl;
    private String latestToken;
    private List<ServerBean> serverBeans = new ArrayList<>();
    private EnvironmentGlobalParam globalParam = new EnvironmentGlobalParam();
    private EnvironmentPacketGlobalParam packetGlobalParam = new EnvironmentPacketGlobalParam();

    /** 设置了 backend.url 时为它的主机（见 PrisaliaRunningInfo.hostUrl） */
    public String getDefualtServerUrl() {
        // The stored address goes through hostUrl and is not returned as it was stored, so this
        // getter can differ from what the setter received.
        return com.prisalia.utils.PrisaliaRunningInfo.hostUrl(defualtServerUrl);
    }

    public void setDefualtServerUrl(String defualtServerUrl) {
        this.defualtServerUrl = defualtServerUrl;
    }

    public String getLatestToken() {
        return latestToken;
    }

    public void setLatestToken(String latestToken) {
        this.latestToken = latestToken;
    }

    public List<ServerBean> getServerBeans() {
        return serverBeans;
    }

    public void setServerBeans(List<ServerBean> serverBeans) {
        this.serverBeans = serverBeans;
    }

    public EnvironmentGlobalParam getGlobalParam() {
        return globalParam;
    }

    public void setGlobalParam(EnvironmentGlobalParam globalParam) {
        this.globalParam = globalParam;
    }

    public EnvironmentPacketGlobalParam getPacketGlobalParam() {
        return packetGlobalParam;
    }

    public void setPacketGlobalParam(EnvironmentPacketGlobalParam packetGlobalParam) {
        this.packetGlobalParam = packetGlobalParam;
    }
}
