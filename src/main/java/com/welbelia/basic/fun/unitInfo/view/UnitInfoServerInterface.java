/*
 * Builds the server request descriptors for unit info. Each nested class stores one ID and sends
 * it as a single AppMerchantId argument. All four name the server method GetEstateList and return
 * a null type tag. Three implement HttpRequestable directly. The paged one extends
 * MutiPageRequester, which takes the page index and sync date from its constructor. No state is
 * shared between the classes, so each instance describes one request.
 */
package com.welbelia.basic.fun.unitInfo.view;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

public class UnitInfoServerInterface {

    /*─------------------------------------------查询列表-----------------------------------------*/

    /**
     * 查询数据
     */
    public static class GetUnitInfoList implements HttpRequestable {

        /**
         * The only value this request sends, set once in the constructor.
         */
        private String UnitInfoId;

        /**
         * 查询UnitInfo列表
         *
         * @param UnitInfoId 作为AppMerchantId发送的ID
         */
        public GetUnitInfoList(String UnitInfoId) {
            this.UnitInfoId = UnitInfoId;
        }


        /**
         * Builds a one-element array whose single argument is keyed AppMerchantId and carries the
         * stored ID.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            RequestArg InfoId = new RequestArg("AppMerchantId", UnitInfoId);
            RequestArg[] args = new RequestArg[]{InfoId};
            return args;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    /**
     * 查询数据
     */
    public static class GetMultiUnitInfoList extends MutiPageRequester {

        private String UnitInfoId;

        /**
         * @param UnitType 作为AppMerchantId发送的ID
         */
        public static GetMultiUnitInfoList getInstance(String UnitType) {
            // Convenience start point for paging: page 1 with a fixed sync date string, so the
            // caller supplies only the ID.
            return new GetMultiUnitInfoList("2015-08-01T00:00:00",
                    1, UnitType);
        }

        /**
         * @param pageIndex 分页索引, 起始从1开始
         */
        public GetMultiUnitInfoList(String syncDate, int pageIndex, String UnitType) {
            // The paging state (page index and sync date) is owned by MutiPageRequester; note that
            // its constructor takes them in the reverse order of this one's parameters.
            super(pageIndex, syncDate);
            this.UnitInfoId = UnitType;
        }


        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Only the ID is added here; any page or sync arguments come from the
            // MutiPageRequester side.
            RequestArg getid = new RequestArg("AppMerchantId", UnitInfoId);

            return new RequestArg[]{getid};
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    /**
     * 查询数据
     */
    public static class GetUnitInfoDetail implements HttpRequestable {

        private String UnitInfoId;

        public GetUnitInfoDetail(String mUnitInfoId) {
            this.UnitInfoId = mUnitInfoId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Same single AppMerchantId argument as the list requests, so this call differs from
            // them only by class.
            RequestArg AdviceColumnId = new RequestArg("AppMerchantId", UnitInfoId);

            return new RequestArg[]{AdviceColumnId};
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    /**
     * 插入数据
     */
    public static class uploadUnitInfo implements HttpRequestable {

        private String UnitInfoId;


        public uploadUnitInfo(String mUnitInfoId) {
            this.UnitInfoId = mUnitInfoId;
        }


        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Sends just the stored ID under AppMerchantId; no other unit fields are included in
            // this request.
            RequestArg UnitName = new RequestArg("AppMerchantId", UnitInfoId);
            RequestArg[] args = new RequestArg[]{UnitName};
            return args;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
