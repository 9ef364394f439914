/*
 * Builds the request objects and argument holders for loading, detailing, paging and uploading
 * malfunction types from a remote service. Each request class implements HttpRequestable or
 * extends MutiPageRequester. Each one turns its fields into an ordered RequestArg array and names
 * the remote method to call. The static factories read the user id and token from a UserInterface
 * or an Arg holder, and get the language id from a Locale through getLanguageId. The Arg classes
 * implement BaseBuzObjDataManager argument interfaces and carry inputs such as the user, a type id
 * or a bean to the code that builds requests.
 */
package com.welbelia.fun.malfunction.malfunctionform.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalTypeBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

import java.util.Locale;

public class MalTypeServerInterface {



    /**
     * Request for GetMalfunctionClassList scoped to one estate; getHttpRequestArgs sends EstateId,
     * userId, UserToken, ClientType and Language in that order.
     */
    public static class GetMalTypeList implements HttpRequestable {
        private String EstateId;
        private String userId;
        private String UserToken;
        private int Language;

        /**
         * The id and token are copied from user at creation, so a later token change on user does
         * not reach this request, and user must be non-null. The Integer from getLanguageId is
         * unboxed into the int constructor parameter, so a null result throws NullPointerException
         * here.
         */
        public static HttpRequestable newInstance(String estateId, Locale locale, UserInterface user) {

            final Integer languageId = getLanguageId(locale);

            return new GetMalTypeList(estateId,
                    user.getUserId(),
                    user.getUserToken(),
                    languageId);
        }

        public GetMalTypeList(String estateId, String userId, String userToken, int languageId) {
            EstateId = estateId;
            this.userId = userId;
            this.UserToken = userToken;
            this.Language = languageId;
        }


        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Argument names are spelled with the exact mixed case used here, and ClientType is
            // the fixed value 2 in every request built in this class.
            return new RequestArg[]{
                    new RequestArg("EstateId", EstateId),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)

            };
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionClassList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    /**
     * Detail request for one type id, sent to GetMalTypeDetails; both factories produce the same
     * object, one reading from a GetMalTypeDetailArg and one from loose values.
     */
    public static class GetMalTypeDetail implements HttpRequestable {
        private String MalTypeId;
        private String userId;
        private String UserToken;
        private int Language;

        /**
         * arg and the user it returns must be non-null, since their getters are called without
         * checks.
         */
        public static HttpRequestable newInstance(Locale locale, GetMalTypeDetailArg arg) {

            final Integer languageId = getLanguageId(locale);
            String malTypeId=arg.getMalTypeId();
            UserInterface user=arg.getUser();
            return new GetMalTypeDetail(malTypeId,user.getUserId(),user.getUserToken(),languageId);
        }

        public static HttpRequestable newInstance(String malTypeId,
                                                  UserInterface user,
                                                  Locale locale) {

            final Integer languageId = getLanguageId(locale);

            return new GetMalTypeDetail(malTypeId,
                    user.getUserId(),
                    user.getUserToken(),
                    languageId);
        }

        public GetMalTypeDetail(String malTypeId, String userId, String userToken, int languageId) {
            this.MalTypeId = malTypeId;
            this.userId = userId;
            this.UserToken = userToken;
            this.Language = languageId;
        }


        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("MalTypeId", MalTypeId),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getMethodName() {
            return "GetMalTypeDetails";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    /**
     * Paged list request for GetMalTypeList; getHttpRequestArgs reads page and dtNow, which are
     * not declared here and come from MutiPageRequester.
     */
    public static class GetMultiMalTypeList extends MutiPageRequester {

        private String userId;
        private String UserToken;
        private int Language;

        /**
         * Both factories start at page 1 with the same fixed server-time string and differ only in
         * where the id and token come from.
         */
        public static GetMultiMalTypeList getInstance(GetMalTypeMultiListArg arg, Locale locale) {

            int i = getLanguageId(locale);
            return new GetMultiMalTypeList( "2015-08-01T00:00:00", 1, arg.getUserId(),
                    arg.getUserToken(), i);
        }

        public static GetMultiMalTypeList getInstance(UserInterface user, Locale locale) {
            int i = getLanguageId(locale);
            return new GetMultiMalTypeList("2015-08-01T00:00:00", 1, user.getUserId(),
                    user.getUserToken(), i);
        }

        public GetMultiMalTypeList(String currentServerTime, int page, String userId, String userToken, int languageId) {
            // The constructor receives server time before page but passes them to super in the
            // order page, then time.
            super(page, currentServerTime);

            this.userId = userId;
            UserToken = userToken;
            Language = languageId;
        }


        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("CurrentServertime", dtNow),
                    new RequestArg("page", page),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getMethodName() {
            return "GetMalTypeList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    /**
     * Uploads a JSON payload already serialized by the caller to SendMalType; it has no factory,
     * and getLanguageId is private, so callers outside this class must supply the language id
     * themselves.
     */
    public static class uploadMalType implements HttpRequestable {

        private String JsonData;
        private String userId;
        private String UserToken;
        private int Language;

        public uploadMalType(String userId, String userToken, int languageId, String jsonData) {

            this.JsonData = jsonData;

            this.userId = userId;
            this.UserToken = userToken;
            this.Language = languageId;
        }


        @Override
        public RequestArg[] getHttpRequestArgs() {

            return new RequestArg[]{
                    new RequestArg("JsonData", JsonData),

                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getMethodName() {
            return "SendMalType";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    /**
     * Passes the locale and the candidates 3, 2 and 1 to SysRes and returns its Integer unchanged;
     * every request factory here unboxes it into an int.
     */
    private static Integer getLanguageId(Locale locale) {
        return SysRes.chooseContentAccordingToLanguageMode(locale, 3, 2, 1);
    }

    /**
     * Carries only the user for a list load through BaseBuzObjDataManager; the reference is final
     * and set once.
     */
    public static class GetMalTypeListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

        private final UserInterface mUser;

        public GetMalTypeListArg(UserInterface user) {
            mUser = user;
        }


        public UserInterface getUser() {
            return mUser;
        }
    }

    /**
     * Holds id and token strings rather than a UserInterface, which is the form
     * GetMultiMalTypeList.getInstance(arg, locale) reads.
     */
    public static class GetMalTypeMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private String mUserId;
        private String mUserToken;

        public GetMalTypeMultiListArg(String userId, String userToken) {
            mUserId = userId;

            mUserToken = userToken;
        }


        public String getUserId() {
            return mUserId;
        }

        public String getUserToken() {
            return mUserToken;
        }
    }

    /**
     * getIdStr returns the same value as getMalTypeId, so the interface-level id and the id sent
     * in GetMalTypeDetail always match.
     */
    public static class GetMalTypeDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        private final String mMalTypeId;
        private UserInterface mUser;

        public GetMalTypeDetailArg(String malTypeId, UserInterface user) {
            mMalTypeId = malTypeId;
            mUser = user;
        }

        public String getMalTypeId() {
            return mMalTypeId;
        }

        public UserInterface getUser() {
            return mUser;
        }

        @Override
        public String getIdStr() {
            return mMalTypeId;
        }
    }

    /**
     * Only the local-addition flag is set from the constructor; the disk flag is decided in
     * isSaveLocalInDisk.
     */
    public static class GetMalTypeDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {

        private boolean mIsSaveLocalInDisk;
        private boolean mIsLocalAdditionBuzObj;

        public GetMalTypeDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * Overwrites the field with false before returning it, so every call returns false
         * whatever state came before.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk=false;
            return mIsSaveLocalInDisk;
        }

    }

    /**
     * Pairs the user with the bean to upload; both references are stored as given, without
     * copying.
     */
    public static class UploadMalTypeArg implements BaseBuzObjDataManager.UploadBuzObjArg {

        private UserInterface mUser;
        private MalTypeBean mMalTypeBean;

        public UploadMalTypeArg(UserInterface user, MalTypeBean malTypeBean) {
            mUser = user;
            mMalTypeBean = malTypeBean;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public MalTypeBean getMalTypeBean() {
            return mMalTypeBean;
        }

    }

    public static class DeleteMalTypeArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteMalTypeArg(String buzObjId) {

        }
    }

    public static class ModifyMalTypeArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        public ModifyMalTypeArg(UserInterface user, MalTypeBean bean) {

        }
    }

}
