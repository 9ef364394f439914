/*
 * Builds the HTTP requests for matter items. Each request class starts from newBaseJson, adds its
 * own fields and passes the JsonObject to toJsonDataArgs, which serializes it into the one
 * JsonData argument. Arg classes carry the ids and, where needed, a user that must be set before
 * getHttpRequestArgs runs. Server option, estate, context, language and the owner-side flag are
 * read from HandoverV2Module when a request is built, so its init must have run by then.
 */
package com.welbelia.fun.handoverv2.creator.prehandoveritem.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.handoverv2.HandoverV2Module;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * 缺陷标点的事项（图文 / 文字项）的后台请求；请求体以 "JsonData" 一个参数发出
 */
public class PrehandoverItemServerInterface {

    /**
     * Read on each call, so the list method name follows the latest init.
     */
    private static boolean isOwnerSide() {
        return HandoverV2Module.getInstance().isOwnerSide();
    }

    /**
     * 各请求共有的参数：版本、MasterSecret、小区、设备、客户端类型与语言
     */
    private static JsonObject newBaseJson(String version) {
        // The server option and estate are dereferenced directly, so calling this before init
        // throws NullPointerException.
        HandoverV2Module module = HandoverV2Module.getInstance();
        JsonObject obj = new JsonObject();
        obj.addProperty("Version", version);
        obj.addProperty("MasterSecret", module.getServerOption().getMasterSecret());
        obj.addProperty("AppEstateId", module.getEstate().getAppEstateId());
        obj.addProperty("DeviceInfo", SysRes.getDeviceInfo(module.getContext()));
        obj.addProperty("ClientType", 2);
        obj.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(module.getLanguageMode(), 3, 2, 1));
        return obj;
    }

    private static RequestArg[] toJsonDataArgs(JsonObject obj) {
        // serializeNulls keeps null fields as JSON null instead of dropping them; a null
        // MalfunctionId is sent as "MalfunctionId":null. disableHtmlEscaping leaves characters
        // such as < > & = unescaped in the string.
        String json = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(obj);
        return new RequestArg[]{new RequestArg("JsonData", json)};
    }

    /**
     * 缺陷某位置某标点的事项
     */
    public static class GetPrehandoverItemListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        /**
         * Point name and location are fixed at construction. The two malfunction ids have setters,
         * so the same arg can be pointed at another defect.
         */
        private final String mAppStaffMalfunctionClassId;
        private String mMalfunctionId;
        private String mMalfunctionClassId;
        private final String mPointName;
        private final String mPointLocation;
        /**
         * Null until setUser is called. GetPrehandoverItemList dereferences it, so building that
         * request without a user throws NullPointerException.
         */
        private UserInterface mUser;

        /**
         * @param matterId 与 pointLocation 相同（标点以其坐标区分）
         */
        public GetPrehandoverItemListArg(String appStaffMalfunctionClassId, String malfunctionId, String malfunctionClassId,
                                         String pointName, String pointLocation, String matterId) {
            mAppStaffMalfunctionClassId = appStaffMalfunctionClassId;
            mMalfunctionId = malfunctionId;
            mMalfunctionClassId = malfunctionClassId;
            mPointName = pointName;
            mPointLocation = pointLocation;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public String getMalfunctionId() {
            return mMalfunctionId;
        }

        /**
         * Lets a caller retarget the arg without rebuilding the fixed point fields.
         */
        public void setMalfunctionId(String malfunctionId) {
            mMalfunctionId = malfunctionId;
        }

        public String getMalfunctionClassId() {
            return mMalfunctionClassId;
        }

        public void setMalfunctionClassId(String malfunctionClassId) {
            mMalfunctionClassId = malfunctionClassId;
        }

        public String getPointName() {
            return mPointName;
        }

        public String getPointLocation() {
            return mPointLocation;
        }
    }

    /**
     * 取得缺陷某位置某标点（PointName、PointLocation）的事项（GetMalfunctionMatterDetails / StaffGetMalfunctionMatterDetailsV2）
     */
    public static class GetPrehandoverItemList implements HttpRequestableV2 {
        private final GetPrehandoverItemListArg mArg;

        public GetPrehandoverItemList(GetPrehandoverItemListArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale languageMode, GetPrehandoverItemListArg arg) {
            // languageMode is not kept; the language in the body comes from newBaseJson.
            return new GetPrehandoverItemList(arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // This list request sends version 2.0.0, while both UpdateMatter requests send 1.0.0.
            JsonObject obj = newBaseJson("2.0.0");
            obj.addProperty("UserToken", mArg.mUser.getUserToken());
            obj.addProperty("UserId", mArg.mUser.getUserId());
            obj.addProperty("MalfunctionId", mArg.mMalfunctionId);
            obj.addProperty("MalfunctionClassId", mArg.mMalfunctionClassId);
            obj.addProperty("AppStaffMalfunctionClassId", mArg.mAppStaffMalfunctionClassId);
            obj.addProperty("PointName", mArg.mPointName);
            obj.addProperty("PointLocation", mArg.mPointLocation);
            return toJsonDataArgs(obj);
        }

        @Override
        public String getMethodName() {
            // Chosen when the request is built: the owner side uses GetMalfunctionMatterDetails
            // and the staff side uses StaffGetMalfunctionMatterDetailsV2. The body is the same
            // either way.
            return isOwnerSide() ? "GetMalfunctionMatterDetails" : "StaffGetMalfunctionMatterDetailsV2";
        }

        @Override
        public String getMethodDescription() {
            return "獲取修繕單某位置的事項（按標點篩選）";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class UploadPrehandoverItemArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        /**
         * Holds only the matter id; this arg carries no user.
         */
        private final String mMatterId;

        public UploadPrehandoverItemArg(String matterId) {
            mMatterId = matterId;
        }
    }

    /**
     * 保存一个事项（UpdateMatter）
     */
    public static class UploadPrehandoverItem implements HttpRequestableV2 {
        private final UploadPrehandoverItemArg mArg;

        public UploadPrehandoverItem(UploadPrehandoverItemArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject obj = newBaseJson("1.0.0");
            // The matter id is sent under the key MalfunctionImageId. No UserToken or UserId is
            // added, unlike EditPrehandoverItem.
            obj.addProperty("MalfunctionImageId", mArg.mMatterId);
            return toJsonDataArgs(obj);
        }

        @Override
        public String getMethodName() {
            return "UpdateMatter";
        }

        @Override
        public String getMethodDescription() {
            return "保存事項";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class EditPrehandoverItemArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private final String mMatterId;
        /**
         * Null until setUser is called. EditPrehandoverItem reads its token and id, so setUser
         * must come before the request is built.
         */
        private UserInterface mUser;

        public EditPrehandoverItemArg(String matterId) {
            mMatterId = matterId;
        }

        @Override
        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * 以用户修改一个事项（UpdateMatter）
     */
    public static class EditPrehandoverItem implements HttpRequestableV2 {
        private final EditPrehandoverItemArg mArg;

        public EditPrehandoverItem(EditPrehandoverItemArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject obj = newBaseJson("1.0.0");
            // Same body as UploadPrehandoverItem plus the user's token and id, sent to the same
            // UpdateMatter method.
            obj.addProperty("UserToken", mArg.mUser.getUserToken());
            obj.addProperty("UserId", mArg.mUser.getUserId());
            obj.addProperty("MalfunctionImageId", mArg.mMatterId);
            return toJsonDataArgs(obj);
        }

        @Override
        public String getMethodName() {
            return "UpdateMatter";
        }

        @Override
        public String getMethodDescription() {
            return "修改事項";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
