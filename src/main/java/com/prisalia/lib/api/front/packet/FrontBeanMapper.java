/*
 * Copies exactly six device and session fields from an environment global parameter set into a new
 * FrontGlobal.
 */
package com.prisalia.lib.api.front.packet;

import com.prisalia.lib.api.environment.EnvironmentPacketGlobalParam;

public class FrontBeanMapper {


   public static FrontGlobal transFrom(EnvironmentPacketGlobalParam global) {
        // A new FrontGlobal is built on every call, so later changes to it do not touch the source
        // bean. A null argument throws NullPointerException at the first getter.
        FrontGlobal frontGlobal = new FrontGlobal();
        frontGlobal.setAppid(global.getAppid());
        frontGlobal.setDeviceId(global.getDeviceId());
        frontGlobal.setDeviceType(global.getDeviceType());
        frontGlobal.setTerSystem(global.getTerSystem());
        frontGlobal.setTokenId(global.getTokenId());
        frontGlobal.setUserDeviceLang(global.getUserDeviceLang());
        return frontGlobal;
    }

}
