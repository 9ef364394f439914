/*
 * Holds request descriptions for visit statistics; its one nested request records a single visit
 * as named arguments for a remote method called DoVisit. A caller builds a DoVisit, either
 * directly or through the ad-page factory, and then passes it wherever an HttpRequestable is
 * expected. The method name, the argument array and the type tag are all fixed by the class, so
 * only the five constructor values change from visit to visit.
 */
package com.welbelia.Module.HkProject.serverRequestUtils;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * 访问统计的请求 (GoShop 后台)
 */
public class VisitStatisticsRequesterList {

    /**
     * 记录一次访问: 哪个 App、哪台设备、访问类型、访问对象及积分
     */
    public static class DoVisit implements HttpRequestable {
        /** 访问类型: 打开广告详情页 */
        public static final long TYPE_OPEN_ADS_DETAIL_PAGE = 2;
        /**
         * Sent as ClientType with every DoVisit; no constructor argument can change it.
         */
        private static final long CLIENT_TYPE_ANDROID = 2;

        /**
         * Field names match the server's argument names, so each field maps one to one onto a
         * RequestArg in getHttpRequestArgs.
         */
        private final String AppCode;
        private final String DeviceIdentification;
        private final long Type;
        private final String PointId;
        private final long Integral;

        public DoVisit(String appCode, String deviceIdentification, long type, String pointId, long integral) {
            AppCode = appCode;
            DeviceIdentification = deviceIdentification;
            Type = type;
            PointId = pointId;
            Integral = integral;
        }

        /**
         * @param adsId    广告 (banner) Id
         * @param integral 本次访问获得的积分
         */
        public static DoVisit newOpenAdsDetailPageInstance(String appCode, String deviceIdentification, long adsId, long integral) {
            // The numeric ad id is sent as a string PointId; for example, adsId 57 becomes "57".
            return new DoVisit(appCode, deviceIdentification, TYPE_OPEN_ADS_DETAIL_PAGE, String.valueOf(adsId), integral);
        }

        @Override
        public String getMethodName() {
            return "DoVisit";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Six arguments go in a fixed order, and ClientType is appended from the constant
            // rather than from a field.
            return new RequestArg[]{
                    new RequestArg("AppCode", AppCode),
                    new RequestArg("DeviceIdentification", DeviceIdentification),
                    new RequestArg("Type", Type),
                    new RequestArg("PointId", PointId),
                    new RequestArg("Integral", Integral),
                    new RequestArg("ClientType", CLIENT_TYPE_ANDROID)
            };
        }

        @Override
        public String getTypeTag() {
            return DoVisit.class.getSimpleName();
        }
    }
}
