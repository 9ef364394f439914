/*
 * Describes the remote calls of an inbox module as objects that implement HttpRequestable. Each
 * nested class takes its values from a constructor or a static getInstance factory and stores them
 * in fields. It then reports three things: the remote method name, an ordered array of named
 * RequestArg values built from those fields, and a type tag. The factories fix the client type to
 * 2 and, where a user object is given, copy its user id and token into the request. The classes
 * share no state, and nothing needs to be called in a particular order besides constructing the
 * object before reading its arguments.
 */
package com.welbelia.InboxModule.model;

import com.welbelia.Module.bean.UserInfo;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

import org.joda.time.DateTime;

public class InboxInterface {
    public static class GetNoticeContent implements HttpRequestable {
        private static final String REQUEST_TAG="GetNoticeContent";
        /**
         * Values held here are sent as-is by getHttpRequestArgs; none are checked or defaulted, so
         * null id or token strings go out unchanged.
         */
        private long mNoticeId;
        private String mUserId;
        private String mUsertoken;
        private long mClientType;
        private long mLanguage;


        public GetNoticeContent(long noticeId,String userId,String usertoken,long lan){
            this.mNoticeId=noticeId;
            this.mUserId=userId;
            this.mUsertoken=usertoken;
            // The client type is not a constructor parameter here and is always 2, whereas
            // CheckFavouriteReturnData takes it as an argument.
            this.mClientType= 2L;
            this.mLanguage=lan;
        }

        @Override
        public String getMethodName() {
            return "GetNoticeContent";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A new array is built on every call from the current field values. The key strings,
            // not the field names, are what the server receives, and their casing is mixed
            // ("noticeId" and "userId" in lower camel case, "UserToken" in upper), so keys must be
            // kept exactly as written.
            return new RequestArg[]{
                    new RequestArg("noticeId",mNoticeId),
                    new RequestArg("userId",mUserId),
                    new RequestArg("UserToken",mUsertoken),
                    new RequestArg("ClientType",mClientType),
                    new RequestArg("Language",mLanguage)
            };
        }

        @Override
        public String getTypeTag() {
            // Returns the constant, which happens to equal the method name; renaming the class
            // leaves this tag unchanged, unlike the classes below that use getSimpleName.
            return REQUEST_TAG;
        }
    }

    public static class CheckFavouriteReturnData implements HttpRequestable{
        /**
         * The list fields are single strings; how several ids are joined into one string is left
         * to the caller.
         */
        String EstateCode;
        String MerchantIdList;
        String NecessityIdList;
        long ClientType;//2
        long Language;

        /**
         * Unlike getInstance, this constructor lets the caller choose any client type.
         */
        public CheckFavouriteReturnData(String estateCode,String merchantIdList,String necessityIdList,long clientType,long language){
            this.EstateCode=estateCode;
            this.MerchantIdList=merchantIdList;
            this.NecessityIdList=necessityIdList;
            this.ClientType=clientType;
            this.Language=language;
        }

        /**
         * Pins the client type to 2 and otherwise passes arguments through in the same order.
         */
        public static CheckFavouriteReturnData getInstance(String estateCode,String merchantIdList,String necessityIdList,long language){
            return new CheckFavouriteReturnData(estateCode,merchantIdList,necessityIdList,
                    2L,language);
        }

        @Override
        public String getMethodName() {
            return "CheckFavouriteReturnData";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("EstateCode",EstateCode),
                    new RequestArg("MerchantIdList",MerchantIdList),
                    new RequestArg("NecessityIdList",NecessityIdList),
                    new RequestArg("ClientType",ClientType),
                    new RequestArg("Language",Language)
            };
        }

        @Override
        public String getTypeTag() {
            // The tag comes from the class's simple name, so renaming the class changes the tag.
            return CheckFavouriteReturnData.class.getSimpleName();
        }
    }

    public static class InboxupdateForShopReturnData implements HttpRequestable {
        String Estate;
        String ClassEngName;
        String LastUpdateTime;

        long Language;

        public InboxupdateForShopReturnData(String estate,String classEngName,String lastTime,long language){
            this.Estate=estate;
            this.ClassEngName=classEngName;
            this.LastUpdateTime=lastTime;
            this.Language=language;
        }

        /**
         * Parameter order differs from the constructor: language comes before lastTime here, but
         * after it in the constructor. Because one is long and the other String, swapping them
         * fails to compile rather than sending wrong data.
         */
        public static InboxupdateForShopReturnData getInstance(String estate,String classEngName,long language, String lastTime){
            return new InboxupdateForShopReturnData(estate,classEngName,lastTime,language);
        }

        @Override
        public String getMethodName() {
            return "InboxupdateForShopReturnData";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // This request carries no client type, user id or token, only estate, class name, last
            // update time and language.
            return new RequestArg[]{
                    new RequestArg("Estate",Estate),
                    new RequestArg("ClassEngName",ClassEngName),
                    new RequestArg("LastUpdateTime",LastUpdateTime),
                    new RequestArg("Language",Language)
            };
        }

        @Override
        public String getTypeTag() {
            return InboxupdateForShopReturnData.class.getSimpleName();
        }
    }

    public static class CheckUpdateReturnBoolListForShopReturnData implements HttpRequestable {
        String Estate;
        long Type;
        String ClassEngNameList;
        String ClassifyList;
        String LastUpdateTime;
        /**
         * Language is an int here and in the notice requests below, but a long in the earlier
         * classes; RequestArg receives whichever primitive type the field has.
         */
        int Language;

        public CheckUpdateReturnBoolListForShopReturnData(String estate, long type, String classNameList,
                                                          String classList,String lastTime,int language){
            this.Estate=estate;
            this.Type=type;
            this.ClassEngNameList=classNameList;
            this.ClassifyList=classList;
            this.LastUpdateTime=lastTime;
            this.Language= language;
        }

        /**
         * Joda DateTime.toString produces an ISO 8601 timestamp with its zone offset, and that
         * text becomes LastUpdateTime. A null lastT throws NullPointerException before any object
         * is built.
         */
        public static CheckUpdateReturnBoolListForShopReturnData getInstance(String estate, long type,
                                                                             String nameList,
                                                                             String classList, int lang, DateTime lastT){

            new DateTime(2011,1,1,1,11);
            return new CheckUpdateReturnBoolListForShopReturnData(estate,type,nameList,classList, lastT.toString(), lang);
        }

        /**
         * Builds the same request with Type fixed at 0 and ClassifyList as an empty string, so
         * only the class name list and the time vary.
         */
        public static CheckUpdateReturnBoolListForShopReturnData getClassEngNameListInstance(String estate,
                                                                                     String nameList,
                                                                                     int lang, DateTime lastT){

            return new CheckUpdateReturnBoolListForShopReturnData(estate,0,nameList,"",
                    lastT.toString(), lang);
        }


        @Override
        public String getMethodName() {
            return "CheckUpdateReturnBoolListForShopReturnData";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("Estate",Estate),
                    new RequestArg("Type",Type),
                    new RequestArg("ClassEngNameList",ClassEngNameList),
                    new RequestArg("ClassifyList",ClassifyList),
                    new RequestArg("LastUpdateTime", LastUpdateTime),
                    new RequestArg("Language",Language)
            };
        }

        @Override
        public String getTypeTag() {
            return CheckUpdateReturnBoolListForShopReturnData.class.getSimpleName();
        }
    }

    /** 收藏状态网络请求 */
    public static class CheckFavourite implements HttpRequestable {
        /**
         * Request for favourite status; the notice id list is one string, and EstateId is sent
         * last.
         */
        String NoticeIdList;
        String userId;
        String UserToken;
        int ClientType;
        int Language;
        private String EstateId;

        public CheckFavourite(String list, String userId, String t, int clientType, int language,
                              String estateId){
            this.NoticeIdList=list;
            this.userId=userId;
            UserToken=t;
            ClientType= clientType;
            Language= language;
            EstateId=estateId;
        }

        /**
         * User id and token are read from userInfo at construction time, so a later token change
         * does not affect this object; a null userInfo throws NullPointerException.
         */
        public static CheckFavourite getInstance(String list, UserInfo userInfo, int language, String estateId){
            return new CheckFavourite(list,userInfo.getUserId(),userInfo.getUserToken(), 2, language,
                    estateId);
        }

        @Override
        public String getMethodName() {
            return "CheckFavourite";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Six arguments in this order: notice list, user id, token, client type, language,
            // estate id.
            return new RequestArg[]{
                    new RequestArg("NoticeIdList",NoticeIdList),
                    new RequestArg("userId",userId),
                    new RequestArg("UserToken",UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId)
        };
        }

        @Override
        public String getTypeTag() {
            return CheckFavourite.class.getSimpleName();
        }
    }

    /** 判断公告是否有新通知(更新) */
    public static class InboxupdateForNotice implements HttpRequestable {

        /**
         * Fields and argument keys match CheckupdateForNotice exactly; the two requests differ
         * only in method name and type tag.
         */
        String LastUpdateTime;
        String userId;
        String UserToken;
        int ClientType;
        int Language;
        private String EstateId;

        public InboxupdateForNotice(String lastT, String userId, String t, int clientType,
                                    int language,
                                    String estateId){
            LastUpdateTime=lastT;
            this.userId=userId;
            UserToken=t;
            ClientType= clientType;
            Language= language;
            EstateId=estateId;
        }

        /**
         * Takes UserInterface rather than UserInfo, and passes lastUpdateTime as a
         * caller-formatted string, unlike the DateTime-based factories above.
         */
        public static InboxupdateForNotice getInstance(UserInterface userInfo,int language,
                                                       String lastUpdateTime,
                                                       String estateId){
            // The factory's parameter order (user, language, time, estate) is rearranged into the
            // constructor's order (time, user id, token, client type 2, language, estate).
            return new InboxupdateForNotice(lastUpdateTime,userInfo.getUserId(),userInfo.getUserToken(),
                    2, language,estateId);
        }

        @Override
        public String getMethodName() {
            return "InboxupdateForNotice";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("LastUpdateTime",LastUpdateTime),
                    new RequestArg("userId",userId),
                    new RequestArg("UserToken",UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId)
            };
        }

        @Override
        public String getTypeTag() {
            return InboxupdateForNotice.class.getSimpleName();
        }
    }

    public static class CheckupdateForNotice implements HttpRequestable {
        String LastUpdateTime;
        String userId;
        String UserToken;
        int ClientType;
        int Language;
        private String EstateId;

        public CheckupdateForNotice(String lastT, String userId, String t, int clientType,
                                    int language, String estateId){
            LastUpdateTime=lastT;
            this.userId=userId;
            UserToken=t;
            ClientType= clientType;
            Language= language;
            EstateId=estateId;
        }

        /**
         * Same parameter order and rearrangement as InboxupdateForNotice.getInstance; the client
         * type is again fixed at 2.
         */
        public static CheckupdateForNotice getInstance(UserInterface userInfo,int language,String
                lastUpdateTime, String estateId){
            return new CheckupdateForNotice(lastUpdateTime, userInfo.getUserId(),
                    userInfo.getUserToken(), 2, language,estateId);
        }

        @Override
        public String getMethodName() {
            return "CheckupdateForNotice";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("LastUpdateTime",LastUpdateTime),
                    new RequestArg("userId",userId),
                    new RequestArg("UserToken",UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId)
            };
        }

        @Override
        public String getTypeTag() {
            return CheckupdateForNotice.class.getSimpleName();
        }
    }
}
