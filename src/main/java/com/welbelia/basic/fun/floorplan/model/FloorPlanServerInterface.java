/*
 * Builds the JSON request payloads for the floor-plan backend calls: fetching one plan's detail,
 * single-page and multi-page lists, editing, uploading and deleting. Each operation pairs an
 * argument class with a request class whose getHttpRequestArgs serializes that argument through a
 * per-call Gson serializer into one "JsonData" form argument. Every payload starts with "Version"
 * and then the shared fields from setBaseArguments, which reads the FloorPlanModule singleton at
 * serialization time. Several requests pick an owner-side or staff-side serializer from that same
 * singleton. Requests that send the user's token and id need setUser to be called on their
 * argument first.
 */
package com.welbelia.basic.fun.floorplan.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.fun.floorplan.FloorPlanModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * <p>
 * 所有與後台溝通的entry class
 */
public class FloorPlanServerInterface {

    /**
     * Hands the locale to SysRes, which picks one of the three numeric codes given here. The
     * result becomes the "Language" field, or DeleteFloorPlan's stored language when built through
     * newInstance.
     */
    private static Integer getLanguageId(Locale locale) {
        return SysRes.chooseContentAccordingToLanguageMode(locale,
                3,
                2,
                1);
    }

    /**
     * Read from the module on every call, so the owner-or-staff serializer choice follows the
     * module's state at the moment a request is built, not when it was constructed.
     */
    private static boolean isOwnerSide() {
        return FloorPlanModule.getInstance().isOwnerSide();
    }

    /**
     * 获取通信秘钥
     */
    private static String getMasterSecret() {
        // Read from the module's background server options each time a payload is built, never
        // cached here.
        return FloorPlanModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * 获取语言Id
     */
    private static Integer getLanguageId() {
        // Uses the module's current language mode rather than a caller's locale. This is the value
        // every payload's "Language" field gets through setBaseArguments.
        return getLanguageId(FloorPlanModule.getInstance().getLanguageMode());
    }

    /**
     * 获取当前手机设备信息
     */
    private static String getDeviceInfoStr() {
        // SysRes builds the device description string from the module's Android context.
        return SysRes.getDeviceInfo(FloorPlanModule.getInstance().getContext());
    }

    /**
     * 获取当前社区的id
     */
    private static String getAppEstateId() {
        return FloorPlanModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Adds the five fields shared by every request. Callers add "Version" first and call this
     * second, and Gson's JsonObject keeps insertion order, so the JSON reads Version,
     * MasterSecret, AppEstateId, DeviceInfo, ClientType, Language, then the request's own fields.
     * A later addProperty with one of these keys would replace the value already added.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());

        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", getLanguageId());
    }

    // 查看單位結構圖
    public static class GetFloorPlanDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        /**
         * Stays null until setUser is called. The detail serializer dereferences it, so building
         * request args for an argument without a user throws a NullPointerException.
         */
        private UserInterface mUser;

        /**
         * The id is the building alone. Two arguments for the same building but different floors
         * or units return the same id string.
         */
        @Override
        public String getIdStr() {
            return Building;
        }

        public String getBuilding() {
            return Building;
        }

        /**
         * Keeps the three location parts as given. A null part is not rejected here and is later
         * sent as an explicit JSON null.
         */
        public GetFloorPlanDetailArg(String building, String floor, String unit) {
            this.Building = building;
            this.Floor = floor;
            this.Unit = unit;
        }

        private String Building;
        private String Floor;
        private String Unit;

        public void setUser(UserInterface user) {
            this.mUser = user;
        }
    }

    /**
     * Builds the "StaffGetFloorPlan" request. Unlike the other requests here, it uses a single
     * serializer with no owner or staff branch, and it sends the user credentials and location
     * fields.
     */
    public static class GetFloorPlanDetail implements HttpRequestableV2 {
        private GetFloorPlanDetailArg mArg;

        public GetFloorPlanDetail(GetFloorPlanDetailArg arg) {
            mArg = arg;
        }

        /**
         * Builds the request from the argument alone. The locale is not put into the payload;
         * "Language" comes from the module's language mode through setBaseArguments.
         */
        public static HttpRequestable newInstance(Locale locale,
                                                  GetFloorPlanDetailArg getFloorPlanDetailArg) {
            return new GetFloorPlanDetail(getFloorPlanDetailArg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A fresh serializer is created on each call, so base fields such as the secret and
            // language reflect the module state at that moment.
            JsonSerializer<GetFloorPlanDetailArg> serializer = new JsonSerializer<GetFloorPlanDetailArg>() {
                @Override
                public JsonElement serialize(GetFloorPlanDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");

                    FloorPlanServerInterface.setBaseArguments(jsonObject);
                    // Needs mUser to be set. The token and user id go right after the base fields
                    // and before the location fields.
                    jsonObject.addProperty("UserToken", src.mUser.getUserToken() );
                    jsonObject.addProperty("UserId", src.mUser.getUserId());

                    // Reads the location from mArg rather than src. They are the same object,
                    // because mArg is what gets passed to toJson below.
                    jsonObject.addProperty("Building", mArg.Building);
                    jsonObject.addProperty("Floor", mArg.Floor);
                    jsonObject.addProperty("Unit", mArg.Unit);
                    // According to the method description text below, DoType 1 asks for the unit
                    // floor-plan diagram.
                    jsonObject.addProperty("DoType", 1);

                    return jsonObject;
                }
            };

            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(GetFloorPlanDetailArg.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping().create();
            // Gson routes mArg to the registered serializer, so the output holds exactly the
            // fields that serializer adds and none of the argument's Java field names.
            String jsonData = gson.toJson(mArg);

            // The whole payload travels as one string argument named "JsonData", matching the
            // backend method's single string parameter.
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            // This backend name is used whether the module is on the owner or the staff side.
            return "StaffGetFloorPlan";
        }

        @Override
        public String getMethodDescription() {
            // Returns a readable text of the backend method's parameters. It lists the same
            // fields, in the same order, that the serializer above writes.
            return "三十六、string StaffGetFloorPlan(string JsonData)\n" +
                    "\n" +
                    "1、作用： 獲取單位結構圖\n" +
                    "\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "Building：string 座 \n" +
                    "Floor：string 樓層 \n" +
                    "Unit：string 單位 \n" +
                    "DoType：long 1.單位結構圖\n" +
                    "}\n" +
                    "\n"
                    ;
        }

        @Override
        public String getTypeTag() {
            // Returns a text describing the response fields (state code, state message, the plan
            // and its house-type id) rather than a type identifier.
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "FloorPlan：string 單位結構圖，無為N/A\n" +
                    "HouseFloorInfoId：long 所屬戶型\n" +
                    ""
                    ;
        }

    }

    // 單頁加載列表
    public static class GetFloorPlanListArg implements BaseBuzObjDataManager.GetBuzObjListArg{
        /**
         * Carries no data. The list payload is built only from "Version" and the base fields.
         */
        public GetFloorPlanListArg(){}
    }

    /**
     * Builds the single-page "GetFloorPlanList" request. Its payload holds only Version and the
     * base arguments.
     */
    public static class GetFloorPlanList implements HttpRequestableV2 {
        private GetFloorPlanListArg mArg;

        public GetFloorPlanList(GetFloorPlanListArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale locale,
                                                  GetFloorPlanListArg arg) {
            return new GetFloorPlanList(arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetFloorPlanListArg> ownerSerializer = new JsonSerializer<GetFloorPlanListArg>() {
                @Override
                public JsonElement serialize(GetFloorPlanListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    FloorPlanServerInterface.setBaseArguments(jsonObject);
                    return jsonObject;
                }
            };

            JsonSerializer<GetFloorPlanListArg> staffSerializer = new JsonSerializer<GetFloorPlanListArg>() {
                @Override
                public JsonElement serialize(GetFloorPlanListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    FloorPlanServerInterface.setBaseArguments(jsonObject);
                    return jsonObject;
                }
            };

            // Both serializers write the same fields, so the owner or staff branch gives an
            // identical payload. The choice is made again on every call.
            JsonSerializer<GetFloorPlanListArg> serializer = isOwnerSide() ? ownerSerializer : staffSerializer;

            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(GetFloorPlanListArg.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping().create();

            // The argument's own state does not matter here, because the serializer ignores src
            // and uses only module-level values.
            String jsonData = gson.toJson(mArg);

            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            return "GetFloorPlanList";
        }

        @Override
        public String getMethodDescription() {
            return "FloorPlan单页加载";
        }

        @Override
        public String getTypeTag() {
            // Returns null, unlike GetFloorPlanDetail, which returns a response description.
            return null;
        }

    }

    // 多頁加載列表
    public static class GetFloorPlanMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mFloorPlanId;

        public String getFloorPlanId() {
            return mFloorPlanId;
        }

        public GetFloorPlanMultiListArg(String floorPlanId) {
            mFloorPlanId = floorPlanId;
        }
    }

    /**
     * Builds the paged "GetMultiFloorPlanList" request. Paging state lives in
     * MultiPageRequesterV2, and each call to getHttpRequestArgs reads the requester's current
     * start tag and page.
     */
    public static class GetMultiFloorPlanList extends MultiPageRequesterV2 {
        private GetFloorPlanMultiListArg mArg;

        public GetMultiFloorPlanList(String startTag, int pageNum, GetFloorPlanMultiListArg arg) {
            // The superclass takes the page number first and the start tag second, the reverse of
            // this constructor's parameter order.
            super(pageNum, startTag);
            this.mArg = arg;
        }

        public static MutiPageRequester getInstance(GetFloorPlanMultiListArg arg, Locale languageMode) {
            // Every new requester starts from page 1 with a fixed start tag. The locale argument
            // plays no part in the payload.
            return new GetMultiFloorPlanList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetFloorPlanMultiListArg> ownSerializer = new JsonSerializer<GetFloorPlanMultiListArg>() {
                @Override
                public JsonElement serialize(GetFloorPlanMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jObj = new JsonObject();


                    jObj.addProperty("Version", "1.0.0");
                    setBaseArguments(jObj);

                    // Both values are read when serialization runs, not when the requester is
                    // built. Paging forward in the superclass therefore changes
                    // "CurrentServerTime" and "page" on the next call.
                    jObj.addProperty("CurrentServerTime", getStartTag());
                    jObj.addProperty("page", getPage());

                    return jObj;
                }
            };

            JsonSerializer<GetFloorPlanMultiListArg> staffSerializer = new JsonSerializer<GetFloorPlanMultiListArg>() {
                @Override
                public JsonElement serialize(GetFloorPlanMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jObj = new JsonObject();

                    jObj.addProperty("Version", "1.0.0");
                    setBaseArguments(jObj);

                    jObj.addProperty("CurrentServerTime", getStartTag());
                    jObj.addProperty("page", getPage());

                    return jObj;
                }
            };

            // Both serializers produce the same fields in the same order, so the branch does not
            // change what is sent.
            JsonSerializer<GetFloorPlanMultiListArg> serializer = isOwnerSide() ? ownSerializer : staffSerializer;

            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(GetFloorPlanMultiListArg.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            String jsonData = gson.toJson(mArg);

            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            return "GetMultiFloorPlanList";
        }

        @Override
        public String getMethodDescription() {
            return "FloorPlan多页加载";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    // 編輯或更改
    public static class EditFloorPlanArg implements BaseBuzObjDataManager.ModifyBuzObjArg{
        /**
         * Must be set through setUser before the edit request is built, because both edit
         * serializers read its token and id.
         */
        private UserInterface mUser;
        private final String mFloorPlanId;

        public EditFloorPlanArg(String editFloorPlanId) {
            mFloorPlanId = editFloorPlanId;
        }

        public void setUser(UserInterface user) {
            this.mUser = user;
        }
    }

    public static class EditFloorPlan implements HttpRequestableV2 {
        private EditFloorPlanArg mArg;

        public EditFloorPlan(EditFloorPlanArg arg){
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<EditFloorPlanArg> ownSerializer = new JsonSerializer<EditFloorPlanArg>() {
                @Override
                public JsonElement serialize(EditFloorPlanArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jObj = new JsonObject();


                    jObj.addProperty("Version", "1.0.0");
                    setBaseArguments(jObj);

                    // Throws a NullPointerException when setUser was never called on the argument.
                    jObj.addProperty("UserToken", src.mUser.getUserToken());
                    jObj.addProperty("UserId", src.mUser.getUserId());
                    // A null id is still sent, as "FloorPlanId":null, because of serializeNulls.
                    jObj.addProperty("FloorPlanId", src.mFloorPlanId);

                    return jObj;
                }
            };

            JsonSerializer<EditFloorPlanArg> staffSerializer = new JsonSerializer<EditFloorPlanArg>() {
                @Override
                public JsonElement serialize(EditFloorPlanArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jObj = new JsonObject();

                    jObj.addProperty("Version", "1.0.0");
                    setBaseArguments(jObj);

                    jObj.addProperty("UserToken", src.mUser.getUserToken());
                    jObj.addProperty("UserId", src.mUser.getUserId());
                    jObj.addProperty("FloorPlanId", src.mFloorPlanId);

                    return jObj;
                }
            };

            // The two edit serializers write identical fields, so the owner or staff choice leaves
            // the payload the same.
            JsonSerializer<EditFloorPlanArg> serializer = isOwnerSide() ? ownSerializer : staffSerializer;

            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(EditFloorPlanArg.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            String jsonData = gson.toJson(mArg);

            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            return "EditFloorPlan";
        }

        @Override
        public String getMethodDescription() {
            return "FloorPlan編輯或更改";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    // 新增單位結構圖
    public static class UploadFloorPlanArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private UserInterface mUser;
        private final String mFloorPlanId;

        public UserInterface getUser() {
            return mUser;
        }

        public UploadFloorPlanArg(String floorPlanId) {
            mFloorPlanId = floorPlanId;
        }
    }

    /**
     * Builds the "UploadFloorPlan" request. Its payload sends only Version and the base fields,
     * without the plan id or user credentials.
     */
    public static class UploadFloorPlan implements HttpRequestableV2 {
        private final UploadFloorPlanArg mArg;

        public UploadFloorPlan(UploadFloorPlanArg arg) {
            mArg = arg;
        }

        /**
         * Wraps the argument in a new request. The locale is not used in the payload.
         */
        public static HttpRequestable newAdditionInstance(Locale locale,
                                                          UploadFloorPlanArg arg) {
            return new UploadFloorPlan(arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<UploadFloorPlanArg> ownJson = new JsonSerializer<UploadFloorPlanArg>() {
                @Override
                public JsonElement serialize(UploadFloorPlanArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jObj = new JsonObject();

                    jObj.addProperty("Version", "1.0.0");
                    setBaseArguments(jObj);

                    return jObj;
                }
            };


            JsonSerializer<UploadFloorPlanArg> staffJson = new JsonSerializer<UploadFloorPlanArg>() {
                @Override
                public JsonElement serialize(UploadFloorPlanArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jObj = new JsonObject();

                    jObj.addProperty("Version", "1.0.0");

                    setBaseArguments(jObj);

                    return jObj;
                }
            };

            // Both serializers produce the same two-part payload, so the choice only picks between
            // equal objects.
            JsonSerializer<UploadFloorPlanArg> serializer = isOwnerSide() ? ownJson : staffJson;

            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(UploadFloorPlanArg.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            String jsonData = gson.toJson(mArg);

            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            return "UploadFloorPlan";
        }

        @Override
        public String getMethodDescription() {
            return "FloorPlan新增或编辑";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    // 刪除
    public static class DeleteFloorPlanArg implements BaseBuzObjDataManager.DeleteBuzObjArg{
        private final String mFloorPlanId;

        public DeleteFloorPlanArg(String deleteFloorPlanId) {
            mFloorPlanId = deleteFloorPlanId;
        }
    }

    public static class DeleteFloorPlan implements HttpRequestableV2 {
        private DeleteFloorPlanArg mArg;
        private int Language;
        private String UserToken;
        private String userId;

        /**
         * Stores the given language code next to the argument. The payload's "Language" still
         * comes from setBaseArguments.
         */
        public DeleteFloorPlan(int Language, DeleteFloorPlanArg arg){
            mArg = arg;
            this.Language = Language;
        }

        public static HttpRequestable newInstance(Locale locale,
                                                  DeleteFloorPlanArg arg) {
            // Converts the caller's locale with the same three-way mapping setBaseArguments uses
            // for the module's language mode.
            int language = getLanguageId(locale);

            return new DeleteFloorPlan(language, arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<DeleteFloorPlanArg> ownSerializer = new JsonSerializer<DeleteFloorPlanArg>() {
                @Override
                public JsonElement serialize(DeleteFloorPlanArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jObj = new JsonObject();

                    jObj.addProperty("Version", "1.0.0");
                    setBaseArguments(jObj);
                    // No user token or id is added to the delete payload, so it needs no user on
                    // the argument.
                    jObj.addProperty("FloorPlanId", src.mFloorPlanId);

                    return jObj;
                }
            };

            JsonSerializer<DeleteFloorPlanArg> staffSerializer = new JsonSerializer<DeleteFloorPlanArg>() {
                @Override
                public JsonElement serialize(DeleteFloorPlanArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jObj = new JsonObject();

                    jObj.addProperty("Version", "1.0.0");
                    setBaseArguments(jObj);
                    jObj.addProperty("FloorPlanId", src.mFloorPlanId);

                    return jObj;
                }
            };

            // Chosen per call. The delete serializers send Version, the base fields and the plan's id.
            JsonSerializer<DeleteFloorPlanArg> serializer = isOwnerSide() ? ownSerializer : staffSerializer;

            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(DeleteFloorPlanArg.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            String jsonData = gson.toJson(mArg);

            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            return "DeleteFloorPlan";
        }

        @Override
        public String getMethodDescription() {
            return "FloorPlan删除";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    // 用於查看某一個業務對象的詳細後台數據（編輯用）的參數類
    public static class GetFloorPlanDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {

        /**
         * Set once by the constructor and exposed through isLocalAdditionBuzObj.
         */
        private boolean mIsLocalAdditionBuzObj;

        public GetFloorPlanDetail4EditingArg(boolean isLocalAdditionNews) {
            mIsLocalAdditionBuzObj = isLocalAdditionNews;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        private boolean mIsSaveLocalInDisk;

        @Override
        public boolean isSaveLocalInDisk() {
            // Assigns false to the field and returns it, so this method returns false on every
            // call whatever the field held before.
            return mIsSaveLocalInDisk = false;
        }
    }
}
