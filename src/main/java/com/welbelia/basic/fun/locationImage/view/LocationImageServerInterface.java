/*
 * Describes four location-image server calls as request objects that a request layer can read for
 * the argument list, server method name, type tag and description. Each class keeps one id given
 * at construction and sends it as its single argument under the "AppMerchantId" key, and each
 * returns null as its type tag. GetMultiLocationImageList also extends MultiPageRequesterV2, which
 * holds the page index and the string it is constructed with. Its getInstance factory starts that
 * request at page 1.
 */
package com.welbelia.basic.fun.locationImage.view;

import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * <br> ClassName:   LocationImageServerInterface
 */
public class LocationImageServerInterface {

    /**
     * Holds one id and sends it as the only argument when getHttpRequestArgs is called. Nothing is
     * checked at construction, so a null id is passed through unchanged.
     */
    public static class UploadLocationImage implements HttpRequestableV2 {

        private String LocationImageId;

        public UploadLocationImage(String locationImageId) {
            this.LocationImageId = locationImageId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            return new RequestArg[]{
                    new RequestArg("AppMerchantId", LocationImageId)
            };
        }

        @Override
        public String getMethodName() {
            return "UploadLocationImage";
        }

        @Override
        public String getTypeTag() {
            // No type tag is supplied, and every descriptor in this class does the same.
            return null;
        }

        @Override
        public String getMethodDescription() {
            return "1、作用： LocationImage新增或编辑";
        }
    }

    public static class GetLocationImageDetail implements HttpRequestableV2 {
        private String LocationImageId;

        public GetLocationImageDetail(String locationImageId) {
            this.LocationImageId = locationImageId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            return new RequestArg[]{
                    new RequestArg("AppMerchantId", LocationImageId)
            };
        }

        @Override
        public String getMethodName() {
            // The list and multi-page descriptors return this same method name, so these three
            // requests differ only in their class and description text.
            return "GetEstateList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodDescription() {
            return "LocationImage单个详情";
        }
    }

    public static class GetLocationImageList implements HttpRequestableV2 {

        private String LocationImageId;

        public GetLocationImageList(String locationImageId) {
            this.LocationImageId = locationImageId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            return new RequestArg[]{
                    new RequestArg("AppMerchantId", LocationImageId)
            };
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodDescription() {
            return "作用：LocationImage单页加载";
        }
    }

    public static class GetMultiLocationImageList extends MultiPageRequesterV2 {

        private String LocationImageId;

        /**
         * Creates the request for the first page, with page index 1 and a fixed string constant in
         * the deviceInfo position.
         */
        public static GetMultiLocationImageList getInstance(String locationImageId) {
            return new GetMultiLocationImageList("2015-08-01T00:00:00", 1, locationImageId);
        }


        public GetMultiLocationImageList(String deviceInfo, int pageIndex, String locationImageId) {
            // The superclass takes the page index first and the string second, which is the
            // reverse of this constructor's own parameter order.
            super(pageIndex, deviceInfo);
            this.LocationImageId = locationImageId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            return new RequestArg[]{
                    new RequestArg("AppMerchantId", LocationImageId)
            };
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodDescription() {
            return "LocationImage多页加载";
        }
    }
}
