/*
 * Defines the inbox message requests: paged and single-page lists, detail, delete or mark-read
 * operations, read-state updates and the unread count. Every request starts from
 * createBaseJsonObject, which merges the module-wide fields from InboxMsgModule with the user's id
 * and token. Each then adds its own fields and sends the result as one JsonData argument. The
 * argument classes carry the inputs and are read directly by the matching request classes, and the
 * Locale passed to the factories is ignored. Delete and upload both call OperateInboxMsg and
 * differ only in the OperationType and fields they send.
 */
package com.welbelia.fun.inboxMsg.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.inboxMsg.InboxMsgModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * 站内信的请求及其参数；每个请求只发送一个 JsonData（基础参数 + 用户凭证 + 各自的字段）
 */
public class InboxMsgServerInterface {

    /**
     * The three candidate ids are given in the order 2, 3, 1 and picked by the module's current
     * language mode when the request is built.
     */
    private static Integer getLanguageId() {
        return SysRes.chooseContentAccordingToLanguageMode(InboxMsgModule.getInstance().getLanguageMode(), 2, 3, 1);
    }

    // 所有请求共用的基础参数
    private static JsonObject createBaseJsonObject(UserInterface user) {
        // Credentials belong to the base of every inbox request, so the user must be non-null;
        // both of its getters are called here.
        InboxMsgModule module = InboxMsgModule.getInstance();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Version", "1.0.0");
        jsonObject.addProperty("MasterSecret", module.getServerOption().getMasterSecret());
        jsonObject.addProperty("AppEstateId", module.getEstate().getAppEstateId());
        jsonObject.addProperty("DeviceInfo", SysRes.getDeviceInfo(module.getContext()));
        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", getLanguageId());
        jsonObject.addProperty("UserId", user.getUserId());
        jsonObject.addProperty("UserToken", user.getUserToken());
        return jsonObject;
    }

    private static RequestArg[] toJsonDataArgs(JsonObject jsonObject) {
        // serializeNulls keeps null-valued keys as explicit JSON nulls, so for example a null
        // InboxMsgIdList is still sent rather than dropped; HTML characters are not escaped.
        String jsonStr = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(jsonObject);
        return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
    }

    //<editor-fold desc="分页列表">
    public static class GetInboxMsgMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        /**
         * Held until the request is built; GetMultiInboxMsgList reads these fields directly
         * through the enclosing class.
         */
        private final UserInterface mUser;
        /** 模块类型过滤，0 为全部 */
        private final int mType;
        /** 排序，0 为最新在前 */
        private final int mSort;

        public GetInboxMsgMultiListArg(UserInterface user, int type, int sort) {
            mUser = user;
            mType = type;
            mSort = sort;
        }
    }

    /**
     * Uses the inherited page and dtNow fields directly, so the values sent are whatever the
     * paging base class holds when getHttpRequestArgs runs.
     */
    public static class GetMultiInboxMsgList extends MutiPageRequester implements HttpRequestableV2 {
        private final GetInboxMsgMultiListArg mArg;

        public static GetMultiInboxMsgList getInstance(GetInboxMsgMultiListArg arg, Locale languageMode) {
            // Every load starts at page 1 with a fixed initial time tag; this constructor takes
            // the page first and the tag second.
            return new GetMultiInboxMsgList(1, "2015-08-01T00:00:00", arg);
        }

        public GetMultiInboxMsgList(long page, String dtNow, GetInboxMsgMultiListArg arg) {
            super(page, dtNow);
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetInboxMsgList";
        }

        @Override
        public String getMethodDescription() {
            return "string GetInboxMsgList(string JsonData)\n作用：站內信分頁列表\n"
                    + "JsonData{基礎參數, UserId, UserToken, CurrentServerTime, page, Type：模塊類型 0.全部, Sort：0.最新在前}";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject jsonObject = createBaseJsonObject(mArg.mUser);
            jsonObject.addProperty("CurrentServerTime", dtNow);
            jsonObject.addProperty("page", page);
            jsonObject.addProperty("Type", mArg.mType);
            jsonObject.addProperty("Sort", mArg.mSort);
            return toJsonDataArgs(jsonObject);
        }

        @Override
        public String getTypeTag() {
            // For this request the type tag is a readable list of the response fields, whereas the
            // work tray requests return null here.
            return "InboxMsgId, ClassID, MsgID, IsRead, MsgModuleType, Content, MsgModulePermissionName, MsgModuleClassName, AddTime, CurrentServerTime";
        }
    }
    //</editor-fold>

    //<editor-fold desc="单页列表（分页列表的第一页）">
    public static class GetInboxMsgListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        private final UserInterface mUser;

        public GetInboxMsgListArg(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * Not a request class itself: it reuses the paged request at page 1 with type 0 (all modules)
     * and sort 0 (newest first), so the single list is exactly the first page of the unfiltered,
     * newest-first paged list.
     */
    public static class GetInboxMsgList {
        public static HttpRequestable newInstance(Locale languageMode, GetInboxMsgListArg arg) {
            return GetMultiInboxMsgList.getInstance(new GetInboxMsgMultiListArg(arg.mUser, 0, 0), languageMode);
        }
    }
    //</editor-fold>

    //<editor-fold desc="详情">
    public static class GetInboxMsgDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final UserInterface mUser;
        private final String mInboxMsgId;

        public GetInboxMsgDetailArg(UserInterface user, String inboxMsgId) {
            mUser = user;
            mInboxMsgId = inboxMsgId;
        }

        /**
         * Returns the message id that the detail request sends as InboxMsgId.
         */
        @Override
        public String getIdStr() {
            return mInboxMsgId;
        }
    }

    /**
     * Unlike the work tray counterpart, this reports the object as a local addition; neither saves
     * to disk.
     */
    public static class GetInboxMsgDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        @Override
        public boolean isLocalAdditionBuzObj() {
            return true;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            return false;
        }
    }

    public static class GetInboxMsgDetail implements HttpRequestableV2 {
        private final GetInboxMsgDetailArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetInboxMsgDetailArg arg) {
            return new GetInboxMsgDetail(arg);
        }

        public GetInboxMsgDetail(GetInboxMsgDetailArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetInboxMsgDetail";
        }

        @Override
        public String getMethodDescription() {
            return "string GetInboxMsgDetail(string JsonData)\n作用：站內信詳情\nJsonData{基礎參數, UserId, UserToken, InboxMsgId}";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject jsonObject = createBaseJsonObject(mArg.mUser);
            // A null id is still sent, as an explicit null, because of serializeNulls.
            jsonObject.addProperty("InboxMsgId", mArg.mInboxMsgId);
            return toJsonDataArgs(jsonObject);
        }

        @Override
        public String getTypeTag() {
            // The detail fields are the list fields without the permission name, class name and
            // server time.
            return "InboxMsgId, ClassID, MsgID, IsRead, MsgModuleType, Content, AddTime";
        }
    }
    //</editor-fold>

    //<editor-fold desc="删除、标记已读">

    /**
     * OperationType：1 删除所列，2 标记所列为已读，4 删除所列以外的全部，5 标记所列以外的全部为已读。
     * 推送消息没有 InboxMsgId 时，所列为 "N/A"，以 ClassID、MsgID、Content 指定消息
     */
    public static class DeleteInboxMsgArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        private final UserInterface mUser;
        private final int mOperationType;
        /**
         * Sent verbatim; neither its comma-separated format nor the N/A marker is checked here.
         */
        private final String mInboxMsgIdList;
        /**
         * These default to empty strings, so when no setter is called the request still carries
         * ClassID, MsgID and Content as non-null values.
         */
        private String mClassID = "";
        private String mMsgID = "";
        private String mContent = "";

        public DeleteInboxMsgArg(UserInterface user, int operationType, String inboxMsgIdList) {
            mUser = user;
            mOperationType = operationType;
            mInboxMsgIdList = inboxMsgIdList;
        }

        public void setClassID(String classID) {
            mClassID = classID;
        }

        public void setMsgID(String msgID) {
            mMsgID = msgID;
        }

        public void setContent(String content) {
            mContent = content;
        }
    }

    /**
     * Despite the name, OperationType decides whether messages are deleted or marked read; the
     * value is sent as given, without any range check.
     */
    public static class DeleteInboxMsg implements HttpRequestableV2 {
        private final DeleteInboxMsgArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, DeleteInboxMsgArg arg) {
            return new DeleteInboxMsg(arg);
        }

        public DeleteInboxMsg(DeleteInboxMsgArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "OperateInboxMsg";
        }

        @Override
        public String getMethodDescription() {
            return "string OperateInboxMsg(string JsonData)\n作用：刪除站內信或標記為已讀\n"
                    + "JsonData{基礎參數, UserId, UserToken, OperationType：1.刪除 2.標記已讀 4.刪除所列以外的全部 5.所列以外的全部標記已讀,"
                    + " InboxMsgIdList：以逗號分隔，N/A 時以 ClassID、MsgID、Content 指定}";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject jsonObject = createBaseJsonObject(mArg.mUser);
            jsonObject.addProperty("OperationType", mArg.mOperationType);
            jsonObject.addProperty("InboxMsgIdList", mArg.mInboxMsgIdList);
            jsonObject.addProperty("ClassID", mArg.mClassID);
            jsonObject.addProperty("MsgID", mArg.mMsgID);
            jsonObject.addProperty("Content", mArg.mContent);
            return toJsonDataArgs(jsonObject);
        }

        @Override
        public String getTypeTag() {
            return "ResultType：1.成功 0.失敗, ResultMessage, UnReadMsgCount：操作後的未讀數目";
        }
    }
    //</editor-fold>

    //<editor-fold desc="新增、修改（站内信由后台产生，App 只修改已读状态）">
    public static class UploadInboxMsgArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private final UserInterface mUser;
        private final String mInboxMsgId;
        private final boolean mIsRead;

        public UploadInboxMsgArg(UserInterface user, String inboxMsgId, boolean isRead) {
            mUser = user;
            mInboxMsgId = inboxMsgId;
            mIsRead = isRead;
        }
    }

    /**
     * Extends the upload argument so the same fields serve modification; newModificationInstance
     * reads its id through the superclass.
     */
    public static class ModifyInboxMsgArg extends UploadInboxMsgArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        public ModifyInboxMsgArg(UserInterface user, String inboxMsgId, boolean isRead) {
            super(user, inboxMsgId, isRead);
        }
    }

    /**
     * 以标记已读/未读（OperationType 2/3）更新一条站内信
     */
    public static class UploadInboxMsg implements HttpRequestableV2 {
        private final UploadInboxMsgArg mArg;
        /**
         * Kept apart from mArg because the modification factory may replace the argument's id.
         */
        private final String mInboxMsgId;

        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadInboxMsgArg arg) {
            // Additions always take the id from the argument itself; there is no override as in
            // the modification factory.
            return new UploadInboxMsg(arg.mInboxMsgId, arg);
        }

        /**
         * @param inboxMsgId null 时用参数中的 Id
         */
        public static HttpRequestable newModificationInstance(String inboxMsgId, Locale languageMode, ModifyInboxMsgArg arg) {
            // Example: a null inboxMsgId with an argument holding A1 sends A1, while passing B2
            // sends B2 and ignores the argument's id.
            return new UploadInboxMsg(inboxMsgId == null ? ((UploadInboxMsgArg) arg).mInboxMsgId : inboxMsgId, arg);
        }

        private UploadInboxMsg(String inboxMsgId, UploadInboxMsgArg arg) {
            mInboxMsgId = inboxMsgId;
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "OperateInboxMsg";
        }

        @Override
        public String getMethodDescription() {
            return "string OperateInboxMsg(string JsonData)\n作用：標記站內信為已讀(2)或未讀(3)";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject jsonObject = createBaseJsonObject(mArg.mUser);
            // isRead true gives OperationType 2 and false gives 3; only the single id in
            // mInboxMsgId is sent, with no ClassID, MsgID or Content keys.
            jsonObject.addProperty("OperationType", mArg.mIsRead ? 2 : 3);
            jsonObject.addProperty("InboxMsgIdList", mInboxMsgId);
            return toJsonDataArgs(jsonObject);
        }

        @Override
        public String getTypeTag() {
            return "ResultType, ResultMessage, UnReadMsgCount";
        }
    }
    //</editor-fold>

    /**
     * 取未读站内信数目
     */
    public static class GetUnReadMsgCount implements HttpRequestableV2 {
        private final UserInterface mUser;

        public GetUnReadMsgCount(UserInterface user) {
            mUser = user;
        }

        @Override
        public String getMethodName() {
            return "GetInboxMsgUnReadCount";
        }

        @Override
        public String getMethodDescription() {
            return "string GetInboxMsgUnReadCount(string JsonData)\n作用：未讀站內信數目\nJsonData{基礎參數, UserId, UserToken}";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Sends only the base fields with the user's credentials, with no message id or
            // filter.
            return toJsonDataArgs(createBaseJsonObject(mUser));
        }

        @Override
        public String getTypeTag() {
            return "UnReadMsgCount：long";
        }
    }
}
