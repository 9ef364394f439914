/*
 * Describes notice requests that send each value as its own named RequestArg instead of one JSON
 * payload: a notice's content, a paged list of notices in a class, and the list of classes. The
 * caller passes the user id, token, client type and language explicitly, and nothing here reads
 * module or configuration state. Each class returns its method name and, as its type tag, a fixed
 * string equal to that name.
 */
package com.welbelia.AnnounceModule.model;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * http request services belong to the announce module
 *
 */
public class HttpReqSer_Announce
{
    /**
     * Sends five separate arguments. Their names mix lower-case keys (noticeId, userId) with
     * capitalised ones (UserToken, ClientType, Language), and they are sent exactly as written.
     */
    public static class GetNoticeContent implements HttpRequestable
    {
        private static final String REQUEST_TAG = "GetNoticeContent";

        /**
         * noticeId公告ID
         * userId用戶ID
         * UserToken用戶Token
         * ClientType
         * Language語言
         */
        private long mNoticeId;

        private String mUserId;

        private String mUsertoken;

        private long mClientType;

        private long mLanguage;

        /**
         * Values are stored as given and read only when getHttpRequestArgs builds the argument
         * array.
         */
        public GetNoticeContent(long noticeId, String userId, String usertoken, long clientType, long language)
        {
            super();
            this.mNoticeId = noticeId;
            this.mUserId = userId;
            this.mUsertoken = usertoken;
            this.mClientType = clientType;
            this.mLanguage = language;
        }

        @Override
        public String getMethodName() {
            return "GetNoticeContent";
        }

        @Override
        public RequestArg[] getHttpRequestArgs()
        {
            return new RequestArg[]{
                    new RequestArg("noticeId", mNoticeId),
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


    public static class GetNoticeListByClassId extends MutiPageRequester
    {
        /**
         * Creates the first page for a class: page 1 with a fixed start timestamp. For example,
         * newFirstInstance(7, 42, token, 2, 1) requests page 1 of class 7 for user 42.
         */
        public static GetNoticeListByClassId newFirstInstance(long id, long userId, String usertoken, long clientType, long language)
        {
            return new GetNoticeListByClassId(1L, "2015-08-01T00:00:00", id, userId, usertoken, clientType, language);
        }

        public GetNoticeListByClassId(long page, String startDt, long id,
                 long userId, String userToken, long clientType, long language)
        {
            // The page and start timestamp go to MutiPageRequester, whose inherited fields are
            // sent below.
            super(page, startDt);
            this.noticeClassId = id;
            this.mUserId = userId;
            this.mUsertoken = userToken;
            this.mClientType = clientType;
            this.mLanguage = language;
        }

        @Override
        public String getMethodName() {
            return "GetNoticeListByClassId";
        }

        @Override
        public RequestArg[] getHttpRequestArgs()
        {
            // CurrentServerTime and page are read from fields inherited from MutiPageRequester, so
            // later changes the base class makes to them are picked up on the next call.
            return new RequestArg[]{
                    new RequestArg("CurrentServerTime", dtNow),
                    new RequestArg("page", page),
                    new RequestArg("noticeClassId", noticeClassId),
                    new RequestArg("userId", mUserId),
                    new RequestArg("UserToken", mUsertoken),
                    new RequestArg("ClientType", mClientType),
                    new RequestArg("Language", mLanguage)
            };
        }

        private long noticeClassId;

        private long mUserId;

        private String mUsertoken;

        private long mClientType;

        private long mLanguage;

        private static final String REQUEST_TAG = "GetNoticeListByClassId";

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }

    /**
     * Requests the notice class list with four separately named arguments.
     */
    public static class GetNoticeClassList implements HttpRequestable
    {
        private static final String REQUEST_TAG = "GetNoticeClassList";
        /**
         * userId用戶ID
         * UserToken用戶Token
         * ClientType
         * Language語言
         */
        private long mUserId;

        private String mUsertoken;

        private long mClientType;

        private long mLanguage;

        /**
         * Here userId is a long, sent as a numeric argument.
         */
        public GetNoticeClassList(long userId, String usertoken, long clientType, long language)
        {
            super();
            this.mUserId = userId;
            this.mUsertoken = usertoken;
            this.mClientType = clientType;
            this.mLanguage = language;
        }

        @Override
        public String getMethodName() {
            return "GetNoticeClassList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs()
        {
            // The argument order and names here are exactly what gets sent, with no JSON wrapping.
            return new RequestArg[]{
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
