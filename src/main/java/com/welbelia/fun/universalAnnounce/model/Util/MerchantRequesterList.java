/*
 * Describes shop-related server calls in the same HttpRequestable form as the notice requests: a
 * method name, a RequestArg array built from constructor inputs, and a type tag. GetShopClassList
 * sends an estate and a type. The two shop-list classes send a shop id, page, class id, estate,
 * English class name and Type. GetShopDetailsV2 sends a shop id and an estate. The two list
 * classes call the same server method name, one holding the page itself and the other through
 * MutiPageRequester, and only their type tags differ.
 */
package com.welbelia.fun.universalAnnounce.model.Util;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

public class MerchantRequesterList {

    public static class GetShopClassList implements HttpRequestable{

        private static final String REQUEST_TAG = "GetShopClassList";

        private String mEstate;
        private String mType;

        /**
         * Both inputs are strings and are sent unchanged under the keys "Estate" and "Type".
         */
        public GetShopClassList(String estate,String type){
            this.mEstate = estate;
            this.mType = type;
        }

        @Override
        public String getMethodName() {
            return "GetNoticeClasses";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[] {
                    new RequestArg("Estate",this.mEstate),
                    new RequestArg("Type",this.mType)
            };
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }

    public static class GetShopsListByClass implements HttpRequestable{

        private static final String REQUEST_TAG = "GetShopsListByClass";

        /**
         * Selects by class id, with shop id 0, page 1 and Type 1, leaving estate and English class
         * name null. For example, classId 42 sends shopId 0, page 1, classId 42, Estate null,
         * ClassEngName null and Type 1.
         */
        public static GetShopsListByClass newInstanceOfClassType(long classId) {
            return new GetShopsListByClass(0, 1, classId, null, null,  1);
        }

        /**
         * Selects by estate and English class name instead, with class id 0 and Type 0, again at
         * shop id 0 and page 1.
         */
        public static GetShopsListByClass newInstanceOfClassName(String estate, String classEngName) {
            return new GetShopsListByClass(0, 1, 0, estate, classEngName,  0);
        }

        //入參定義
        private long mShopId;
        /**
         * The page is a private field with no setter, so asking for another page means building a
         * new instance.
         */
        private int mPage;
        private long mClassId;
        private String mEstate;
        private String mClassEngName;
        private int mType;

        public GetShopsListByClass(long shopId, int page,long classId, String estate, String classEngName, int type){
            this.mShopId = shopId;
            this.mPage = page;
            this.mClassId =classId;
            this.mEstate = estate;
            this.mClassEngName = classEngName;
            this.mType = type;
        }

        @Override
        public String getMethodName() {
            return "GetShopsListByClass";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Six arguments in constructor order. The null estate and class name from
            // newInstanceOfClassType are passed through as null values; the trailing comma adds no
            // entry.
            return new RequestArg[] {
                    new RequestArg("shopId", this.mShopId),
                    new RequestArg("page",this.mPage),
                    new RequestArg("classId",this.mClassId),
                    new RequestArg("Estate",this.mEstate),
                    new RequestArg("ClassEngName",this.mClassEngName),
                    new RequestArg("Type",this.mType),
            };
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }

    /**
     * Takes the same inputs as GetShopsListByClass, but the page is kept by the MutiPageRequester
     * base. A null server time is passed to that base, and no time argument is sent.
     */
    public static class GetShopsListByClass2 extends MutiPageRequester {

        private static final String REQUEST_TAG = "GetShopsListByClass2";

        /**
         * Same defaults as GetShopsListByClass.newInstanceOfClassType: shop id 0, page 1, Type 1,
         * null estate and class name.
         */
        public static GetShopsListByClass2 newInstanceOfClassType(long classId) {
            return new GetShopsListByClass2(0, 1, classId, null, null, 1);
        }

        public static GetShopsListByClass2 newInstanceOfClassName(String estate, String classEngName) {
            return new GetShopsListByClass2(0, 1, 0, estate, classEngName, 0);
        }

        //入參定義
        private long mShopId;
        private long mClassId;
        private String mEstate;
        private String mClassEngName;
        private int mType;

        public GetShopsListByClass2(long shopId, int page, long classId, String estate, String classEngName, int type) {
            super(page, null);
            this.mEstate = estate;
            this.mClassId = classId;
            this.mClassEngName = classEngName;
            this.mShopId = shopId;
            this.mType = type;
        }

        @Override
        public String getMethodName() {
            // Uses the same server method name as GetShopsListByClass; only the tag
            // "GetShopsListByClass2" tells the two apart.
            return "GetShopsListByClass";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The page value comes from the inherited page field set through super, not from a
            // field of this class.
            return new RequestArg[]{
                    new RequestArg("shopId", this.mShopId),
                    new RequestArg("page", this.page),
                    new RequestArg("classId", this.mClassId),
                    new RequestArg("Estate", this.mEstate),
                    new RequestArg("ClassEngName", this.mClassEngName),
                    new RequestArg("Type", this.mType)
            };
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }

    public static class GetShopDetailsV2 implements HttpRequestable{


        //入參定義
        private long mShopId;
        private String mEstate;

        /**
         * Takes the estate first and the shop id second, while the argument array lists shopId
         * first.
         */
        public GetShopDetailsV2(String estate,long shopId){
            this.mShopId = shopId;
            this.mEstate = estate;
        }

        @Override
        public String getMethodName() {
            return "GetShopDetailsV2";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[] {
                    new RequestArg("shopId", this.mShopId),
                    new RequestArg("Estate",this.mEstate),
            };
        }

        @Override
        public String getTypeTag() {
            // The tag is derived from the class's simple name, giving "GetShopDetailsV2", so
            // renaming the class changes the tag.
            return GetShopDetailsV2.class.getSimpleName();
        }
    }
}
