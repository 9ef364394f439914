/*
 * Describes server requests. Every class here sends the method name "GetEstateList" with one
 * argument, "AppMerchantId", which carries the id given to its constructor, and returns a null
 * type tag. Three of the classes implement HttpRequestable directly; GetMultiSampleList extends
 * MutiPageRequester and also hands a start time and a page index to that base class.
 */
package com.welbelia.fun.l_register_activity.sample.view;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * 此Java文件为与服务器交互所用的业务类
 */

public class SampleServerInterface {

    /**
     * A single-id request; the id is given to the constructor as estateId and is stored in
     * SampleId.
     */
    public static class uploadSample implements HttpRequestable {
        private String SampleId;

        public uploadSample(String estateId) {
            this.SampleId = estateId;
        }


        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A new one-element array is built on each call; if the constructor got null, the
            // argument value is null.
            return new RequestArg[]{
                    new RequestArg("AppMerchantId",SampleId)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Same request shape as uploadSample: the same method name, argument key and null type tag.
     */
    public static class GetSampleDetail implements HttpRequestable {
        private String SampleId;

        public GetSampleDetail(String estateId) {
            this.SampleId = estateId;
        }


        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId",SampleId)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Same request shape as the other classes; only the class name differs.
     */
    public static class GetSampleList implements HttpRequestable {
        private String SampleId;

        public GetSampleList(String estateId) {
            this.SampleId = estateId;
        }


        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId",SampleId)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetMultiSampleList extends MutiPageRequester {
        private String SampleId;

        public static GetMultiSampleList getInstance(String estateId) {
            // Always starts from the fixed start-time literal and page index 1.
            return new GetMultiSampleList("2015-08-01T00:00:00", 1, estateId);
        }

        public GetMultiSampleList(String firstTime, int pageIndex, String estateId) {
            // MutiPageRequester takes the page index first and the time second, the reverse of
            // this constructor's parameter order.
            super(pageIndex, firstTime);
            this.SampleId = estateId;
        }


        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", SampleId)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
