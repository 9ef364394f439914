/*
 * Holds a second set of descriptors for the same three notice-service method names as
 * AnnounceServerInterface, each building its RequestArg array from values captured in the
 * constructor. Unlike that set, no EstateId is sent, and each getTypeTag returns a tag equal to
 * its method name. The list and class-list requests also take the user id as a long. Only
 * GetNoticeListByClassId extends MutiPageRequester, so it alone sends page and server-time
 * arguments.
 */
package com.welbelia.fun.universalAnnounce.model;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

public class HttpReqSer_Announce {
    public static class GetNoticeListByClassId extends MutiPageRequester{

        private static final String REQUEST_TAG = "GetNoticeListByClassId";

        /**
         * Starts paging at page 1 with a fixed timestamp literal. This constructor takes the page
         * first and the time second, the reverse of the AnnounceServerInterface variant.
         */
        public static GetNoticeListByClassId newFirstInstance(long noticeClassId, long userId, String userToken, long clientType, long language) {
            return new GetNoticeListByClassId(1, "2015-08-01T00:00:00", noticeClassId, userId, userToken, clientType, language);
        }

        //入参定义
        private long noticeClassId;
        private long mUserId;
        private String mUsertoken;
        private long mClientType;
        private long mLanguage;

        /**
         * The page and time go to the MutiPageRequester constructor; the remaining inputs are kept
         * here and sent unchanged.
         */
        public GetNoticeListByClassId(long currentPage, String currentServerTime, long noticeClassId, long userId, String usertoken, long clientType, long language){
            super(currentPage, currentServerTime);
            this.noticeClassId = noticeClassId;
            mUserId = userId;
            mUsertoken = usertoken;
            mClientType = clientType;
            mLanguage = language;
        }

        @Override
        public String getMethodName() {
            return "GetNoticeListByClassId";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Seven arguments: the base-class dtNow and page, then class id, numeric user id,
            // token, client type and language, with no EstateId key.
            return new RequestArg[] {
                    new RequestArg("CurrentServerTime", this.dtNow),
                    new RequestArg("page", this.page),
                    new RequestArg("noticeClassId", this.noticeClassId),
                    new RequestArg("userId", mUserId),
                    new RequestArg("UserToken", this.mUsertoken),
                    new RequestArg("ClientType", this.mClientType),
                    new RequestArg("Language", this.mLanguage)
            };
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }


    public static class GetNoticeContent implements HttpRequestable{

        private static final String REQUEST_TAG = "GetNoticeContent";

        //入参定义
        private long mNoticeId;
        private String mUserId;
        private String mUsertoken;
        private long mClientType;
        private long mLanguage;

        /**
         * userId is a String here, while the list and class-list requests in this class take a
         * long.
         */
        public GetNoticeContent(long noticeId, String userId, String usertoken, long clientType, long language){
            mNoticeId = noticeId;
            mUserId = userId;
            mUsertoken = usertoken;
            mClientType = clientType;
            mLanguage = language;
        }

        @Override
        public String getMethodName() {
            return "GetNoticeContent";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The trailing comma after the last element is legal Java and adds no entry, so
            // exactly five arguments are sent.
            return new RequestArg[] {
                    new RequestArg("noticeId", mNoticeId),
                    new RequestArg("userId",mUserId),
                    new RequestArg("UserToken",mUsertoken),
                    new RequestArg("ClientType",mClientType),
                    new RequestArg("Language",mLanguage),
            };
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }


    /**
     * Sends only identity, client type and language, with no page, time or estate.
     */
    public static class GetNoticeClassList implements HttpRequestable{

        private static final String REQUEST_TAG = "GetNoticeClassList";
        //入参定义
        private long mUserId;
        private String mUsertoken;
        private long mClientType;
        private long mLanguage;

        public GetNoticeClassList(long userId, String usertoken, long clientType, long language){
            mUserId = userId;
            mUsertoken = usertoken;
            mClientType = clientType;
            mLanguage = language;
        }

        @Override
        public String getMethodName() {
            return "GetNoticeClassList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Four arguments in constructor order; the numeric user id is passed as a long value
            // under the key "userId".
            return new RequestArg[] {
                    new RequestArg("userId", mUserId),
                    new RequestArg("UserToken", mUsertoken),
                    new RequestArg("ClientType", mClientType),
                    new RequestArg("Language", mLanguage)
            };
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }

}
