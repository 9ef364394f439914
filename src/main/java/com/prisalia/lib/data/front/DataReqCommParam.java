/*
 * Collects per-request overrides for the packet head and common section in two nested holders.
 * Both are created with the object and are final, so getHeadParam and getCommonParam always return
 * the same non-null instances, which callers fill in place.
 */
package com.prisalia.lib.data.front;

/**
 * 一次请求要覆盖的报文 head 与 common 字段（为空的不覆盖）
 */
public class DataReqCommParam {
    private final HeadParam headParam = new HeadParam();
    private final CommonParam commonParam = new CommonParam();

    public HeadParam getHeadParam() {
        return headParam;
    }

    public CommonParam getCommonParam() {
        return commonParam;
    }

    /**
     * Mirrors the six string fields of FrontReqHead, one per head element.
     */
    public static class HeadParam {
        private String agencyId;
        private String msgType;
        private String reqDate;
        private String reqMsgId;
        private String tranCode;
        private String version;

        public String getAgencyId() {
            return agencyId;
        }

        public void setAgencyId(String agencyId) {
            this.agencyId = agencyId;
        }

        public String getMsgType() {
            return msgType;
        }

        public String getReqDate() {
            return reqDate;
        }

        public String getReqMsgId() {
            return reqMsgId;
        }

        public void setReqMsgId(String reqMsgId) {
            this.reqMsgId = reqMsgId;
        }

        public String getTranCode() {
            return tranCode;
        }

        public String getVersion() {
            return version;
        }
    }

    /**
     * Mirrors the six fields of FrontGlobal; of these, only tokenId has a setter.
     */
    public static class CommonParam {
        private String appid;
        private String deviceId;
        private String deviceType;
        private String terSystem;
        private String tokenId;
        private String userDeviceLang;

        public String getAppid() {
            return appid;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getTerSystem() {
            return terSystem;
        }

        public String getTokenId() {
            return tokenId;
        }

        public void setTokenId(String tokenId) {
            this.tokenId = tokenId;
        }

        public String getUserDeviceLang() {
            return userDeviceLang;
        }
    }
}
