/*
 * Builds the server requests for type 1 malfunction classes: add, edit, delete, detail, full list
 * and paged list. Every request sends a single JsonData form value holding a JSON object that
 * starts from baseJson and adds the fields of that call. The Arg classes carry the caller's data
 * into the static factories, which build the JSON once at creation. The paged requester instead
 * rebuilds it on every getHttpRequestArgs call, so the current page and start tag are sent.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassOne.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.MalClassSelectionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass.malClassOne.model.bean.MalClassOneBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

/**
 * 执修大类（MalfunctionClass 的 Type 1）的后台请求。每个请求以一个 JsonData 参数送出：
 * 共同的基本参数（取自 MalClassSelectionModule）加 Type 与请求的字段
 */
public class MalClassOneServerInterface {

    /**
     * Sent as the Type field in every request from this class.
     */
    private static final int TYPE = 1;

    /**
     * Builds a new object per call, so requests never share or alter each other's JSON. Module
     * values are read at call time, so a request carries the estate and server option that were
     * current when it was built.
     */
    private static JsonObject baseJson(Locale languageMode) {
        MalClassSelectionModule module = MalClassSelectionModule.getInstance();
        JsonObject json = new JsonObject();
        json.addProperty("Version", "1.0.0");
        json.addProperty("MasterSecret", module.getBgServerOption().getMasterSecret());
        json.addProperty("AppEstateId", module.getEstate().getAppEstateId());
        json.addProperty("DeviceInfo", SysRes.getDeviceInfo(module.getContext()));
        json.addProperty("ClientType", 2);
        // SysRes picks the language code from languageMode among the three given values.
        json.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1));
        json.addProperty("Type", TYPE);
        return json;
    }

    /**
     * 一个以 JsonData 送出的请求
     */
    private static class JsonDataRequest implements HttpRequestableV2 {
        private final String mMethodName;
        private final String mMethodDescription;
        private final JsonObject mJson;

        JsonDataRequest(String methodName, String methodDescription, JsonObject json) {
            mMethodName = methodName;
            mMethodDescription = methodDescription;
            mJson = json;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The JSON is serialized on each call, but it was filled once in the constructor, so
            // repeated calls send the same content.
            return new RequestArg[]{new RequestArg("JsonData", mJson.toString())};
        }

        @Override
        public String getMethodName() {
            return mMethodName;
        }

        @Override
        public String getMethodDescription() {
            return mMethodDescription;
        }

        @Override
        public String getTypeTag() {
            // getClass() is the runtime class, so each subclass reports its own simple name, for
            // example DeleteMalClassOne.
            return getClass().getSimpleName();
        }
    }

    public static class UploadMalClassOneArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        /**
         * Package-visible, so the request factories of this class can read it.
         */
        final MalClassOneBean mBean;

        public UploadMalClassOneArg(MalClassOneBean bean) {
            mBean = bean;
        }
    }

    public static class ModifyMalClassOneArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        final MalClassOneBean mBean;

        public ModifyMalClassOneArg(MalClassOneBean bean) {
            mBean = bean;
        }
    }

    public static class DeleteMalClassOneArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        final String mMalfunctionClassId;

        public DeleteMalClassOneArg(String malfunctionClassId) {
            mMalfunctionClassId = malfunctionClassId;
        }
    }

    public static class GetMalClassOneDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        final String mMalfunctionClassId;

        public GetMalClassOneDetailArg(String malfunctionClassId) {
            mMalfunctionClassId = malfunctionClassId;
        }

        @Override
        public String getIdStr() {
            return mMalfunctionClassId;
        }
    }

    /**
     * 编辑中的大类只存在内存
     */
    public static class GetMalClassOneDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private final boolean mIsLocalAdditionBuzObj;

        public GetMalClassOneDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // Editing copies are never written to disk, whatever the local-addition flag says.
            return false;
        }
    }

    public static class GetMalClassOneListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
    }

    public static class GetMalClassOneMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
    }

    /**
     * UploadMalfunctionClass（新增，不带 MalfunctionClassId）/ EditMalfunctionClass（修改）：类别的字段
     */
    public static class UploadMalClassOne extends JsonDataRequest {

        /**
         * Private: instances come only from the two factories, which choose the method name.
         */
        private UploadMalClassOne(String methodName, JsonObject json) {
            super(methodName, "执修大类新增或编辑", json);
        }

        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadMalClassOneArg arg) {
            // Passes a null user, so an addition never carries UserId or UserToken.
            return new UploadMalClassOne("UploadMalfunctionClass", beanJson(languageMode, null, arg.mBean));
        }

        /**
         * @param user 可为 null（不带用户凭证）
         */
        public static HttpRequestable newModificationInstance(UserInterface user, Locale languageMode, ModifyMalClassOneArg arg) {
            return new UploadMalClassOne("EditMalfunctionClass", beanJson(languageMode, user, arg.mBean));
        }

        private static JsonObject beanJson(Locale languageMode, UserInterface user, MalClassOneBean bean) {
            JsonObject json = baseJson(languageMode);
            // Without a user, UserId and UserToken are left out entirely rather than sent as null.
            if (user != null) {
                json.addProperty("UserId", user.getUserId());
                json.addProperty("UserToken", user.getUserToken());
            }
            // Gson's default tree conversion omits null bean fields, so only fields that are set
            // are sent.
            JsonObject beanJson = new Gson().toJsonTree(bean).getAsJsonObject();
            // Bean fields are copied after the base fields, and JsonObject.add replaces an
            // existing key. A bean field named like a base field, for example Type, therefore
            // overrides the base value.
            for (Map.Entry<String, JsonElement> entry : beanJson.entrySet()) {
                json.add(entry.getKey(), entry.getValue());
            }
            return json;
        }
    }

    /**
     * DeleteMalfunctionClass：MalfunctionClassId
     */
    public static class DeleteMalClassOne extends JsonDataRequest {

        private DeleteMalClassOne(JsonObject json) {
            super("DeleteMalfunctionClass", "执修大类删除", json);
        }

        public static HttpRequestable newInstance(Locale languageMode, DeleteMalClassOneArg arg) {
            JsonObject json = baseJson(languageMode);
            // The id is added as given; a null id becomes a JSON null under addProperty.
            json.addProperty("MalfunctionClassId", arg.mMalfunctionClassId);
            return new DeleteMalClassOne(json);
        }
    }

    /**
     * GetMalfunctionClassDetails：MalfunctionClassId
     */
    public static class GetMalClassOneDetail extends JsonDataRequest {

        private GetMalClassOneDetail(JsonObject json) {
            super("GetMalfunctionClassDetails", "执修大类单个详情", json);
        }

        public static HttpRequestable newInstance(Locale languageMode, GetMalClassOneDetailArg arg) {
            JsonObject json = baseJson(languageMode);
            json.addProperty("MalfunctionClassId", arg.mMalfunctionClassId);
            return new GetMalClassOneDetail(json);
        }
    }

    /**
     * GetMalfunctionClass：全部大类
     */
    public static class GetMalClassOneList extends JsonDataRequest {

        private GetMalClassOneList(JsonObject json) {
            super("GetMalfunctionClass", "执修大类列表", json);
        }

        public static HttpRequestable newInstance(Locale languageMode, GetMalClassOneListArg arg) {
            // The full list request carries no fields beyond the base ones.
            return new GetMalClassOneList(baseJson(languageMode));
        }
    }

    /**
     * GetMalfunctionClass 分页：page 与第 1 页的 CurrentServerTime
     */
    public static class GetMultiMalClassOneList extends MultiPageRequesterV2 {
        private final Locale mLanguageMode;

        private GetMultiMalClassOneList(Locale languageMode) {
            // Fixed arguments for MultiPageRequesterV2; getPage and getStartTag below return the
            // values it tracks.
            super(1, "2015-08-01T00:00:00");
            mLanguageMode = languageMode;
        }

        /**
         * Returns the requester typed as MutiPageRequester; each call creates a new one, so each
         * list load starts its own paging.
         */
        public static MutiPageRequester getInstance(GetMalClassOneMultiListArg arg, Locale languageMode) {
            return new GetMultiMalClassOneList(languageMode);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Rebuilt per call, so the page and start tag read now from the base class are the
            // ones sent.
            JsonObject json = baseJson(mLanguageMode);
            json.addProperty("CurrentServerTime", getStartTag());
            json.addProperty("page", getPage());
            return new RequestArg[]{new RequestArg("JsonData", json.toString())};
        }

        /**
         * Same server method as GetMalClassOneList; the page and time fields make this request
         * paged.
         */
        @Override
        public String getMethodName() {
            return "GetMalfunctionClass";
        }

        @Override
        public String getMethodDescription() {
            return "执修大类多页加载";
        }

        @Override
        public String getTypeTag() {
            // Gives the same simple name the JsonDataRequest subclasses report, used as this
            // requester's tag.
            return GetMultiMalClassOneList.class.getSimpleName();
        }
    }
}
