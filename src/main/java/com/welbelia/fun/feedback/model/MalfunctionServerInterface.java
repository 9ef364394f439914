/*
 * Builds the feedback HTTP requests: a user's own entries as a paged list, one entry's details,
 * submission or update of an entry, and upload of a single image. Each request gives a server
 * method name, its parameters and a type tag listing the reply fields it expects. All requests
 * except the image upload build their parameters through userArgs, which appends the user id,
 * token, client type 2 and a language id read from the FeedbackModule singleton, so
 * FeedbackModule.init must have run first. Argument classes hold the user and ids in private
 * fields that the sibling request classes read directly.
 */
package com.welbelia.fun.feedback.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.feedback.FeedbackModule;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.Gson;

import java.util.Locale;

/**
 * 意见反馈的请求（每个参数各自发送：userId、UserToken、ClientType、Language 及各自的字段；反馈本身以 JsonData 发送）
 */
public class MalfunctionServerInterface {

    /**
     * @return 3 繁体，2 简体，1 英文
     */
    public static int getLanguageId(Locale languageMode) {
        // The candidate ids are passed in the order 2, 3, 1, and SysRes picks one of them
        // according to the locale.
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 2, 3, 1);
    }

    /**
     * The language is read from FeedbackModule each time getHttpRequestArgs runs, not stored in
     * the request, so a later init call also changes requests built earlier. The array layout
     * matches MalTypeServerInterface.userArgs: own parameters first, then userId, UserToken,
     * ClientType 2 and Language.
     */
    private static RequestArg[] userArgs(UserInterface user, RequestArg... args) {
        RequestArg[] requestArgs = new RequestArg[args.length + 4];
        System.arraycopy(args, 0, requestArgs, 0, args.length);
        requestArgs[args.length] = new RequestArg("userId", user.getUserId());
        requestArgs[args.length + 1] = new RequestArg("UserToken", user.getUserToken());
        requestArgs[args.length + 2] = new RequestArg("ClientType", 2);
        requestArgs[args.length + 3] = new RequestArg("Language", getLanguageId(FeedbackModule.getInstance().getLanguageMode()));
        return requestArgs;
    }

    //<editor-fold desc="列表">
    public static class GetMalfunctionListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        private final UserInterface mUser;

        public GetMalfunctionListArg(UserInterface user) {
            mUser = user;
        }
    }

    public static class GetMalfunctionMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final UserInterface mUser;

        public GetMalfunctionMultiListArg(UserInterface user) {
            mUser = user;
        }

        /**
         * FeedbackDataManager passes this user to GetMultiMalfunctionList.getInstance.
         */
        public UserInterface getUser() {
            return mUser;
        }
    }

    /**
     * 用户自己提交的意见反馈，分页，最新在前
     */
    public static class GetMultiMalfunctionList extends MutiPageRequester {
        private final UserInterface mUser;

        public static GetMultiMalfunctionList getInstance(UserInterface user) {
            // Always starts at page 1 with a fixed start-time string.
            return new GetMultiMalfunctionList(1, "2015-08-01T00:00:00", user);
        }

        public GetMultiMalfunctionList(long page, String dtNow, UserInterface user) {
            super(page, dtNow);
            mUser = user;
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // dtNow is sent as CurrentServerTime, before page and the shared parameters.
            return userArgs(mUser, new RequestArg("CurrentServerTime", dtNow), new RequestArg("page", page));
        }

        @Override
        public String getTypeTag() {
            // Reply fields per row; CurrentServerTime later serves as the start tag of each
            // MalfunctionBean.
            return "MalfunctionId, Title, AddTime, CurrentServerTime";
        }
    }
    //</editor-fold>

    //<editor-fold desc="详情">
    public static class GetMalfunctionDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mMalfunctionId;
        private final UserInterface mUser;

        public GetMalfunctionDetailArg(String malfunctionId, UserInterface user) {
            mMalfunctionId = malfunctionId;
            mUser = user;
        }

        @Override
        public String getIdStr() {
            return mMalfunctionId;
        }
    }

    public static class GetMalfunctionDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private final boolean mIsLocalAddition;

        public GetMalfunctionDetail4EditingArg(boolean isLocalAddition) {
            mIsLocalAddition = isLocalAddition;
        }

        /**
         * FeedbackDataManager.createDefaultBuzObjObservable builds the same placeholder bean
         * whatever this returns.
         */
        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAddition;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            return false;
        }
    }

    public static class GetMalfunctionDetail implements HttpRequestable {
        private final GetMalfunctionDetailArg mArg;

        public GetMalfunctionDetail(GetMalfunctionDetailArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionDetails";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return userArgs(mArg.mUser, new RequestArg("MalfunctionId", mArg.mMalfunctionId));
        }

        @Override
        public String getTypeTag() {
            // Nested braces list the sub-fields of each list; the names match the fields of
            // MalfunctionBean, MalClassBean and MalItemBean that Gson fills by name.
            return "MalfunctionId, Title, ContactSalutation, ContactName, ContactNumber, ContactEmailAddress, NeedReply, AddTime, "
                    + "MalfunctionClassList{MalfunctionClassId, Name}, MalfunctionImage{ImageUrl, Content}";
        }
    }
    //</editor-fold>

    //<editor-fold desc="提交、修改、删除">
    public static class UploadMalfunctionArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private final UserInterface mUser;
        private final MalfunctionBean mMalfunctionBean;

        public UploadMalfunctionArg(UserInterface user, MalfunctionBean malfunctionBean) {
            mUser = user;
            mMalfunctionBean = malfunctionBean;
        }
    }

    /**
     * Carries the same user and bean as an upload and only adds the modify marker interface, so
     * FeedbackDataManager can pass it to the same UploadMalfunction constructor.
     */
    public static class ModifyMalfunctionArg extends UploadMalfunctionArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        public ModifyMalfunctionArg(UserInterface user, MalfunctionBean malfunctionBean) {
            super(user, malfunctionBean);
        }
    }

    public static class DeleteMalfunctionArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
    }

    /**
     * 提交（SendMalfunction）或修改（UpdateMalfunction）一条意见反馈；图片须先上传，只发送其后台地址
     */
    public static class UploadMalfunction implements HttpRequestable {
        private final UploadMalfunctionArg mArg;
        private final boolean mIsModification;

        public UploadMalfunction(UploadMalfunctionArg arg, boolean isModification) {
            mArg = arg;
            mIsModification = isModification;
        }

        @Override
        public String getMethodName() {
            // The flag only picks the method name; the parameters are built the same way for both.
            return mIsModification ? "UpdateMalfunction" : "SendMalfunction";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            MalfunctionBean bean = mArg.mMalfunctionBean;
            // A new entry still carries the placeholder ID_LOCAL_ADDITION, and it is sent as an
            // empty string, while a server id is sent unchanged. Calling equals on the constant
            // also lets a null id through, which is then sent as null.
            String malfunctionId = MalfunctionBean.ID_LOCAL_ADDITION.equals(bean.getMalfunctionId()) ? "" : bean.getMalfunctionId();
            // Gson serializes every field of the bean into JsonData, including local image paths,
            // the paging fields and the id as stored, so for a new entry only the separate
            // MalfunctionId parameter is blanked.
            return userArgs(mArg.mUser,
                    new RequestArg("MalfunctionId", malfunctionId),
                    new RequestArg("JsonData", new Gson().toJson(bean)));
        }

        @Override
        public String getTypeTag() {
            // FeedbackDataManager.parseResultTypeFromResult reads these fields into a
            // ResultTypeBean.
            return "ResultType, ResultMessage";
        }
    }
    //</editor-fold>

    /**
     * 上传一张图片（文件名与内容），结果为其后台地址 FileUrl
     */
    public static class UploadMatterImage extends MultiImageInterfaces.UploadImageRequestable {
        /**
         * The user id, token and language id are passed in by the caller instead of being read
         * from FeedbackModule, so this request does not depend on init having run.
         */
        private final String mUserId;
        private final String mUserToken;
        private final int mLanguageId;

        public UploadMatterImage(String userId, String userToken, int languageId, String currentFileName, byte[] currentFileBytes) {
            super(currentFileName, currentFileBytes);
            mUserId = userId;
            mUserToken = userToken;
            mLanguageId = languageId;
        }

        @Override
        public String getMethodName() {
            return "UploadFileByUser";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Built by hand rather than through userArgs: the file bytes and name come first,
            // followed by the same four shared parameters.
            return new RequestArg[]{
                    new RequestArg("currentFileBytes", getImageFileBytes()),
                    new RequestArg("currentFileName", getImageFileName()),
                    new RequestArg("userId", mUserId),
                    new RequestArg("UserToken", mUserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", mLanguageId),
            };
        }

        @Override
        public String getTypeTag() {
            return "FileUrl";
        }
    }
}
