/*
 * Request descriptors for the user points calls: the record list, the point balance, the scale in
 * three forms, and the estate list. All but GetEstateList extend UserHttpRequestable, which is
 * built from the user object, and each of those subclasses supplies only its own arguments through
 * getInterfaceArgs. GetEstateList implements HttpRequestable directly and supplies its full
 * argument array itself. Each class names its server method in getMethodName and reports a null
 * type tag.
 */
package com.welbelia.ecommerce.function.ecIntegral.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.dataSource.UserHttpRequestable;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

public class EcIntegralServerInterface {
    // GetIntergralRecordList 入参：userToken, PageSize, PageNo, PreCurrentServerTime

    public static class GetIntergralRecordList extends UserHttpRequestable {

        /**
         * Fixed at construction; a new request object is needed for each page.
         */
        private final int PageSize;
        private final int PageNo;
        private final String PreCurrentServerTime;

        /**
         * currentServerTime is stored as PreCurrentServerTime and sent under that key.
         */
        public GetIntergralRecordList(UserInterface ui, int pageSize, int pageNo, String currentServerTime) {

            super(ui);
            PageSize = pageSize;
            PageNo = pageNo;
            PreCurrentServerTime = currentServerTime;
        }

        @Override
        public String getMethodName() {
            return "GetIntergralRecordList";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[]{
                    new RequestArg("PageSize", PageSize),
                    new RequestArg("PageNo",PageNo),
                    new RequestArg("PreCurrentServerTime", PreCurrentServerTime),};
        }

        /**
         * Fixes PageSize at 10; only the page number and the previous server time vary between
         * calls.
         */
        public static GetIntergralRecordList getInstance(UserInterface ui, int PageNo, String preCurrentServerTime
        ) {
            return new GetIntergralRecordList(ui,10,PageNo,preCurrentServerTime);
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    public static class GetUserIntergral extends UserHttpRequestable {

        public GetUserIntergral(UserInterface ui) {
            super(ui);
        }

        @Override
        public String getMethodName() {
            return "GetUserIntergral";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[]{
            };
        }

        public static HttpRequestable getInstance(UserInterface ui) {
            return new GetUserIntergral(ui);
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Scale request for one estate, with a client type and language passed explicitly instead of
     * read from configuration.
     */
    public static class GetUserIntegralScaleV2 extends UserHttpRequestable {

        private String AppEstateId;
        long ClientType;
        private int Language;

        public GetUserIntegralScaleV2(UserInterface ui, String AppEstateId, long ClientType, int Language) {
            super(ui);
            this.AppEstateId = AppEstateId;
            this.ClientType = ClientType;
            this.Language = Language;
        }

        @Override
        public String getMethodName() {
            // The server method keeps the Intergral spelling even though the class name uses
            // Integral, so renaming the class must leave this string alone.
            return "GetUserIntergralScaleV2";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[]{
                    new RequestArg("AppEstateId", AppEstateId),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
            };
        }

        /**
         * Fixes ClientType at 2L; the Language is the caller's, unlike the voucher factories that
         * read it from configuration.
         */
        public static HttpRequestable getInstance(UserInterface ui, String AppEstateId, int Language) {
            return new GetUserIntegralScaleV2(ui, AppEstateId, 2L, Language);
        }

        @Override
        public String getTypeTag() {
            return null;
        }


    }

    /**
     * Deprecated form that takes a UserInterface; it calls the same server method, with no
     * arguments, as GetUserIntegralScale.
     */
    @Deprecated
    public static class GetUserIntergralScale extends UserHttpRequestable {

        public GetUserIntergralScale(UserInterface ui) {
            super(ui);
        }

        @Override
        public String getMethodName() {
            return "GetUserIntergralScale";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[]{
            };
        }

        public static HttpRequestable getInstance(UserInterface ui) {
            return new GetUserIntergralScale(ui);
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    public static class GetUserIntegralScale extends UserHttpRequestable {
        /**
         * Built from a User instead of a UserInterface, otherwise identical to the deprecated
         * GetUserIntergralScale.
         */
        public GetUserIntegralScale(User u) {
            super(u);
        }

        @Override
        public String getMethodName() {
            return "GetUserIntergralScale";
        }

        @Override
        protected RequestArg[] getInterfaceArgs() {
            return new RequestArg[]{

            };
        }

        public static HttpRequestable getInstance(User u) {
            return new GetUserIntegralScale(u);
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Needs no user: it implements HttpRequestable directly and sends AppMerchantId as its only
     * argument.
     */
    public static class GetEstateList implements HttpRequestable {

        private String AppMerchantId;

        public GetEstateList(String AppMerchantId) {
            this.AppMerchantId = AppMerchantId;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                new RequestArg("AppMerchantId", this.AppMerchantId)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

}
