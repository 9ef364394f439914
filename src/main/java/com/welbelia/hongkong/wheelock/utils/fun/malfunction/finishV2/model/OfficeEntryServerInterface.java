/*
 * Request descriptors for two server methods. Each class implements HttpRequestable by naming the
 * remote method and listing its arguments as name/value pairs. Both return null from getTypeTag.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.model;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

public class OfficeEntryServerInterface {

    /**
     * Carries one int that is sent under the argument name "Type".
     */
    public static class GetOtherInfo implements HttpRequestable {

        private final int mType;

        public GetOtherInfo(int type) {
            mType = type;
        }

        @Override
        public String getMethodName() {
            return "GetOtherInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Argument names must match what the server expects; this one is capitalised "Type",
            // while GetMalfunctionDetail sends lowercase "type".
            return new RequestArg[] {
                    new RequestArg("Type", mType),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Holds four values set only in the constructor and sends all four with each request.
     */
    public static class GetMalfunctionDetail implements HttpRequestable {

        private int mType;
        private String UserToken;
        private String userId;
        private String malfunctionId;

        /**
         * malId is stored as malfunctionId; null strings are kept as they are and passed on.
         */
        public GetMalfunctionDetail(int type, String userId, String malId, String UserToken) {
            this.mType = type;
            this.userId = userId;
            this.malfunctionId = malId;
            this.UserToken = UserToken;
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionDetail";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Arguments go out in the order type, userId, malfunctionId, UserToken, which matches
            // the constructor's parameter order.
            return new RequestArg[] {
                    new RequestArg("type", mType),
                    new RequestArg("userId", userId),
                    new RequestArg("malfunctionId", malfunctionId),
                    new RequestArg("UserToken", UserToken)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
