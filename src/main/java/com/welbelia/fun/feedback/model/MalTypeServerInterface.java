/*
 * Defines the argument types and HTTP requests for feedback types. Each request class names a
 * server method and builds its parameters through userArgs, which appends the user id, token,
 * client type and language id after the request's own fields. Language comes from the Locale
 * handed to each request and is converted by MalfunctionServerInterface.getLanguageId. The upload,
 * delete and modify argument classes carry no data, and GetMalTypeDetail4EditingArg always answers
 * false to both of its questions.
 */
package com.welbelia.fun.feedback.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

import java.util.Locale;

/**
 * 意见反馈类型的请求；类型只从后台读取，新增、修改与删除的参数只作类型之用（MalTypeDataManager 不发送这些请求）
 */
public class MalTypeServerInterface {

    public static class GetMalTypeListArg implements com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager.GetBuzObjListArg {
        private final UserInterface mUser;

        public GetMalTypeListArg(UserInterface user) {
            mUser = user;
        }

        public UserInterface getUser() {
            return mUser;
        }
    }

    /**
     * There is no getter; GetMultiMalTypeList reads mUser directly, which classes nested in one
     * outer class may do.
     */
    public static class GetMalTypeMultiListArg implements com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final UserInterface mUser;

        public GetMalTypeMultiListArg(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * getIdStr exposes only the type id; GetMalTypeDetail reads both private fields directly to
     * build its parameters.
     */
    public static class GetMalTypeDetailArg implements com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mMalTypeId;
        private final UserInterface mUser;

        public GetMalTypeDetailArg(String malTypeId, UserInterface user) {
            mMalTypeId = malTypeId;
            mUser = user;
        }

        @Override
        public String getIdStr() {
            return mMalTypeId;
        }
    }

    public static class GetMalTypeDetail4EditingArg implements com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        @Override
        public boolean isLocalAdditionBuzObj() {
            return false;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            return false;
        }
    }

    public static class UploadMalTypeArg implements com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager.UploadBuzObjArg {
    }

    public static class DeleteMalTypeArg implements com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager.DeleteBuzObjArg {
    }

    public static class ModifyMalTypeArg implements com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager.ModifyBuzObjArg {
    }

    /**
     * The request's own parameters are copied first, then four shared ones are appended, so the
     * array is args.length + 4 long. For example, one MalTypeId argument gives five entries in the
     * order MalTypeId, userId, UserToken, ClientType 2, Language. user must be non-null because
     * its getters are called here.
     */
    private static RequestArg[] userArgs(UserInterface user, Locale languageMode, RequestArg... args) {
        RequestArg[] requestArgs = new RequestArg[args.length + 4];
        System.arraycopy(args, 0, requestArgs, 0, args.length);
        requestArgs[args.length] = new RequestArg("userId", user.getUserId());
        requestArgs[args.length + 1] = new RequestArg("UserToken", user.getUserToken());
        requestArgs[args.length + 2] = new RequestArg("ClientType", 2);
        // The locale passed in is converted here, unlike MalfunctionServerInterface.userArgs,
        // which reads it from FeedbackModule.
        requestArgs[args.length + 3] = new RequestArg("Language", MalfunctionServerInterface.getLanguageId(languageMode));
        return requestArgs;
    }

    public static class GetMalTypeList implements HttpRequestable {
        private final UserInterface mUser;
        private final Locale mLanguageMode;

        /**
         * Returns the request as the plain HttpRequestable interface, so callers cannot tell it
         * apart from other requests.
         */
        public static HttpRequestable newInstance(Locale languageMode, UserInterface user) {
            return new GetMalTypeList(languageMode, user);
        }

        public GetMalTypeList(Locale languageMode, UserInterface user) {
            mLanguageMode = languageMode;
            mUser = user;
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionClassList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The list request has no fields of its own, so it sends only the four shared
            // parameters.
            return userArgs(mUser, mLanguageMode);
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetMalTypeDetail implements HttpRequestable {
        private final GetMalTypeDetailArg mArg;
        private final Locale mLanguageMode;

        public static HttpRequestable newInstance(Locale languageMode, GetMalTypeDetailArg arg) {
            return new GetMalTypeDetail(languageMode, arg);
        }

        public GetMalTypeDetail(Locale languageMode, GetMalTypeDetailArg arg) {
            mLanguageMode = languageMode;
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetMalTypeDetails";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Sends MalTypeId first, then the four shared parameters, taken from the user and id
            // stored in the argument.
            return userArgs(mArg.mUser, mLanguageMode, new RequestArg("MalTypeId", mArg.mMalTypeId));
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetMultiMalTypeList extends MutiPageRequester {
        private final GetMalTypeMultiListArg mArg;
        private final Locale mLanguageMode;

        public static GetMultiMalTypeList getInstance(GetMalTypeMultiListArg arg, Locale languageMode) {
            // Always starts at page 1 with a fixed start-time string.
            return new GetMultiMalTypeList(1, "2015-08-01T00:00:00", arg, languageMode);
        }

        public GetMultiMalTypeList(long page, String dtNow, GetMalTypeMultiListArg arg, Locale languageMode) {
            // page and dtNow are held by MutiPageRequester and read back in getHttpRequestArgs.
            super(page, dtNow);
            mArg = arg;
            mLanguageMode = languageMode;
        }

        @Override
        public String getMethodName() {
            return "GetMalTypeList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Parameter order: CurrentServerTime (set from dtNow), page, then userId, UserToken,
            // ClientType and Language.
            return userArgs(mArg.mUser, mLanguageMode, new RequestArg("CurrentServerTime", dtNow), new RequestArg("page", page));
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
