/*
 * Builds the packet's common section from the environment's global packet parameters by delegating
 * to FrontBeanMapper.transFrom.
 */
package com.prisalia.lib.api.front.packet;

import com.prisalia.lib.api.environment.EnvironmentPacketGlobalParam;

/**
 * 由环境的报文公共参数生成报文的 common 段
 */
public class CommonParamBuilder {

    public static FrontGlobal build(EnvironmentPacketGlobalParam param) {
        return FrontBeanMapper.transFrom(param);
    }
}
