/*
 * Groups the request descriptors for the notice-service calls named GetNoticeClassList,
 * GetNoticeListByClassId and GetNoticeContent. Each nested class takes the caller's identity,
 * client type, language and estate id in its constructor. It hands them back through
 * getMethodName, getHttpRequestArgs and getTypeTag. Only GetNoticeListByClassId extends
 * MutiPageRequester, so only it adds page and server-time arguments. The key strings in each
 * RequestArg array are what the server receives, so their spelling and casing matter.
 */
package com.welbelia.fun.universalAnnounce.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

public class AnnounceServerInterface {


    public static class GetNoticeListByClassId extends MutiPageRequester {

        //入参定义
        private long noticeClassId;
        private String userId;
        private String UserToken;
        private int ClientType;
        private int Language;
        private String EstateId;

        /**
         * The page and the server-time string are handed to the MutiPageRequester constructor, and
         * getHttpRequestArgs later reads them back as the base-class fields page and dtNow.
         */
        public GetNoticeListByClassId(String currentServerTime, int page ,long noticeClassId,String userId,String UserToken,int ClientType,int Language,String EstateId){
            super(page, currentServerTime);
            this.noticeClassId = noticeClassId;
            this.userId = userId;
            this.UserToken = UserToken;
            this.ClientType = ClientType;
            this.Language = Language;
            this.EstateId = EstateId;
        }


        @Override
        public String getMethodName() {
            return "GetNoticeListByClassId";
        }

        @Override
        public RequestArg[] getHttpRequestArgs(){
            // Eight arguments in a fixed order: the base-class time and page come first, then the
            // class id, user id, token, client type, language and estate. Key casing is mixed,
            // with "userId" next to "UserToken".
            return new RequestArg[] {
                    new RequestArg("CurrentServerTime", this.dtNow),
                    new RequestArg("page", this.page),
                    new RequestArg("noticeClassId", this.noticeClassId),
                    new RequestArg("userId", this.userId),
                    new RequestArg("UserToken", this.UserToken),
                    new RequestArg("ClientType", this.ClientType),
                    new RequestArg("Language", this.Language),
                    new RequestArg("EstateId", this.EstateId)
            };
        }

        /**
         * Returns null rather than a tag string, unlike GetNoticeContent below, which returns a
         * tag equal to its method name.
         */
        @Override
        public String getTypeTag() {
            return null;
        }
        /**
         * Builds a first-page request with page 1 and a fixed timestamp literal as the server
         * time. The user id and token are pulled from the UserInterface at call time, so a null
         * userInterface throws NullPointerException here.
         */
        public static GetNoticeListByClassId getInstance(long noticeClassId, UserInterface userInterface, int ClientType,int Language,String EstateId){
            return new GetNoticeListByClassId("2015-08-01T00:00:00",1,noticeClassId,userInterface.getUserId(),userInterface.getUserToken(),ClientType,Language,EstateId);
        }
    }

    /**
     * Not paged: it implements HttpRequestable directly, so it sends no page or time, only
     * identity, client type, language and estate.
     */
    public static class GetNoticeClassList implements HttpRequestable {

        private String userId;
        private String UserToken;
        private int ClientType;
        private int Language;
        private String EstateId;

        public GetNoticeClassList(String userId,String UserToken,int ClientType,int Language,String EstateId){
            this.userId = userId;
            this.UserToken = UserToken;
            this.ClientType = ClientType;
            this.Language = Language;
            this.EstateId = EstateId;
        }

        @Override
        public String getMethodName() {
            return "GetNoticeClassList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[] {
                    new RequestArg("userId", this.userId),
                    new RequestArg("UserToken", this.UserToken),
                    new RequestArg("ClientType", this.ClientType),
                    new RequestArg("Language", this.Language),
                    new RequestArg("EstateId", this.EstateId)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    /**
     * Client type and language are stored as long here but as int in the other two descriptors of
     * this class. Callers passing int values are widened automatically.
     */
    public static class GetNoticeContent implements HttpRequestable{

        private static final String REQUEST_TAG = "GetNoticeContent";

        //入参定义
        private long mNoticeId;
        private String mUserId;
        private String mUsertoken;
        private long mClientType;
        private long mLanguage;
        private String EstateId;

        public GetNoticeContent(long noticeId, String userId, String usertoken, long clientType, long language, String EstateId){
            mNoticeId = noticeId;
            mUserId = userId;
            mUsertoken = usertoken;
            mClientType = clientType;
            mLanguage = language;
            this.EstateId = EstateId;
        }

        @Override
        public String getMethodName() {
            return "GetNoticeContent";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Six arguments, and the notice id comes first; EstateId is read through this while
            // the other fields use the m prefix.
            return new RequestArg[] {
                    new RequestArg("noticeId", mNoticeId),
                    new RequestArg("userId",mUserId),
                    new RequestArg("UserToken",mUsertoken),
                    new RequestArg("ClientType",mClientType),
                    new RequestArg("Language",mLanguage),
                    new RequestArg("EstateId", this.EstateId)
            };
        }

        @Override
        public String getTypeTag() {
            // Returns REQUEST_TAG, which is the same string as the method name.
            return REQUEST_TAG;
        }
    }


}
