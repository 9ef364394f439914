/*
 * Builds the JSON request bodies for the unit-management server calls (delete, list, paged list,
 * detail and add-or-update) and the argument objects that feed them. Each request class pairs with
 * an argument class, and its getHttpRequestArgs picks a Gson serializer according to
 * isOwnerSide(). The serializer writes Version, the shared base arguments from setBaseArguments
 * and any call-specific fields, and the result goes out as a single JsonData argument.
 * getMethodName supplies the remote method name. All requests read the UnitInfoModule singleton
 * and BaseAppConfiguration while the body is built, so the module must be set up before any
 * request is serialized.
 */
package com.welbelia.basic.fun.unitInfo.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.fun.unitInfo.UnitInfoModule;
import com.welbelia.basic.fun.unitInfo.model.bean.UnitInfoBean;
import com.welbelia.basic.fun.unitInfo.searchType.model.bean.SearchTypeBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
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
 * Holds no instance state: every nested class and helper is static, and the helpers read the
 * module singleton each time they are called.
 */
public class UnitInfoServerInterface {

    /**
     * Lets SysRes pick one of the ids 3, 2 or 1 for the given language mode.
     * DeleteUnitInfo.newInstance passes the caller's locale here, while request bodies use the
     * app-wide mode through the no-argument overload.
     */
    private static Integer getLanguageId(Locale localMode) {
        return SysRes.chooseContentAccordingToLanguageMode(localMode, 3, 2, 1);
    }

    /**
     * Read each time getHttpRequestArgs runs, not when a request object is created, so the chosen
     * serializer follows the module's side at serialization time.
     */
    private static boolean isOwnerSide() {
        return UnitInfoModule.getInstance().isOwnerSide();
    }

    /**
     * This helper and the estate and context helpers below dereference objects held by the module,
     * so the module needs a server option, an estate and a context before any body is built.
     */
    private static String getMasterSecret() {
        return UnitInfoModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Reads the language mode from the app configuration, so every body's Language key follows
     * that mode rather than any locale given to a factory.
     */
    private static Integer getLanguageId() {
        return getLanguageId(BaseAppConfiguration.getInstance().getLanguageMode());
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(UnitInfoModule.getInstance().getContext());
    }

    private static String getAppEstateId() {
        return UnitInfoModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * 方法介绍：设置必要的参数
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        // Adds the five keys every body carries right after Version. ClientType is fixed at 2 on
        // both the owner and management sides.
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", getLanguageId());
    }

    /**
     * Carries no data into the body: the delete serializers below read nothing from it, so the
     * request holds only Version and the base arguments.
     */
    public static class DeleteUnitInfoArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        public DeleteUnitInfoArg(String unitInfoId) {
        }
    }

    public static class DeleteUnitInfo implements HttpRequestable {
        private static final String METHOD_NAME = "DeleteUnitInfo";

        private String UserToken;
        private String userId;
        private DeleteUnitInfoArg mArg;
        private int Language;

        /**
         * 构造对象方法
         */
        public static HttpRequestable newInstance(Locale puppetLanguage, DeleteUnitInfoArg arg) {
            // Turns the locale into the numeric id first, because the constructor takes the id
            // rather than a Locale.
            int languageId = getLanguageId(puppetLanguage);
            return new DeleteUnitInfo(languageId, arg);
        }

        public DeleteUnitInfo(int language, DeleteUnitInfoArg arg) {
            mArg = arg;
            Language = language;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<DeleteUnitInfoArg> requestSerializer;
            // Chooses the serializer on each call. For this request both branches build the same
            // object: Version plus the base arguments.
            if (isOwnerSide()) {
                requestSerializer = new JsonSerializer<DeleteUnitInfoArg>() {
                    @Override
                    public JsonElement serialize(DeleteUnitInfoArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        /* 业主端 */
                        setBaseArguments(jsonObject);

                        return jsonObject;
                    }
                };
            } else {
                requestSerializer = new JsonSerializer<DeleteUnitInfoArg>() {
                    @Override
                    public JsonElement serialize(DeleteUnitInfoArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        /* 管理端 */
                        setBaseArguments(jsonObject);

                        return jsonObject;
                    }
                };
            }

            // A new Gson is built on every call with the chosen serializer registered for the
            // argument class, so toJson below runs through it instead of reflecting over the
            // argument's fields. serializeNulls writes keys whose value is null, such as a missing
            // AppEstateId, as explicit nulls instead of dropping them. disableHtmlEscaping leaves
            // characters like < and & unescaped in the text.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(DeleteUnitInfoArg.class, requestSerializer)
                    .serializeNulls()   //空值转换成空标签
                    .disableHtmlEscaping()
                    .create();

            // When mArg is null, Gson returns the text null without calling the serializer.
            String jsonData = gson.toJson(mArg);

            // The whole body travels as one request argument named JsonData. The server method
            // comes separately from getMethodName.
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            return METHOD_NAME;
        }

        @Override
        public String getTypeTag() {
            // Returns no response-field description for this call. Only the paged list returns
            // one.
            return null;
        }
    }

    public static class GetUnitInfoList implements HttpRequestable {
        private static final String METHOD_NAME = "GetUnitInfoList";

        /**
         * 构造对象方法
         */
        public static HttpRequestable newInstance(Locale puppetLanguage, GetUnitInfoListArg arg) {
            // The locale is not used. The language id comes from the app configuration when the
            // body is serialized.
            return new GetUnitInfoList(arg);
        }

        private GetUnitInfoListArg mArg;

        public GetUnitInfoList(GetUnitInfoListArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetUnitInfoListArg> requestSerializer;
            // Both branches write only Version and the base arguments. The UnitInfoId held by the
            // argument is not placed in the body.
            if (isOwnerSide()) {
                requestSerializer = new JsonSerializer<GetUnitInfoListArg>() {
                    @Override
                    public JsonElement serialize(GetUnitInfoListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        /* 业主端 */
                        setBaseArguments(jsonObject);

                        return jsonObject;
                    }
                };
            } else {
                requestSerializer = new JsonSerializer<GetUnitInfoListArg>() {
                    @Override
                    public JsonElement serialize(GetUnitInfoListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        /* 管理端 */
                        setBaseArguments(jsonObject);

                        return jsonObject;
                    }
                };
            }

            // Same Gson setup as in the delete request. The adapter is registered per argument
            // class, so each request registers its own.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(GetUnitInfoListArg.class, requestSerializer)
                    .serializeNulls()   //空值转换成空标签
                    .disableHtmlEscaping()
                    .create();

            String jsonData = gson.toJson(mArg);

            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            return METHOD_NAME;
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetUnitInfoListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        /**
         * A public field read directly. The serializers in this file do not send it.
         */
        public String UnitInfoId;

        public GetUnitInfoListArg(String unitInfoId) {
            this.UnitInfoId = unitInfoId;
        }
    }

    public static class GetUnitInfoDetail implements HttpRequestable {
        /**
         * The remote method fetches one unit's management details.
         */
        private static final String METHOD_NAME = "StaffGetUnitManageDetails";

        /**
         * 构造对象方法
         */
        public static HttpRequestable newInstance(Locale puppetLanguage, GetUnitInfoDetailArg arg) {
            return new GetUnitInfoDetail(arg);
        }

        private GetUnitInfoDetailArg mArg;

        public GetUnitInfoDetail(GetUnitInfoDetailArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetUnitInfoDetailArg> requestSerializer;
            // The owner side sends only Version and the base arguments. The management side also
            // sends the user's token, the user id and the unit id.
            if (isOwnerSide()) {
                requestSerializer = new JsonSerializer<GetUnitInfoDetailArg>() {
                    @Override
                    public JsonElement serialize(GetUnitInfoDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        /* 业主端 */
                        setBaseArguments(jsonObject);

                        return jsonObject;
                    }
                };
            } else {
                requestSerializer = new JsonSerializer<GetUnitInfoDetailArg>() {
                    @Override
                    public JsonElement serialize(GetUnitInfoDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        /* 管理端 */
                        setBaseArguments(jsonObject);
                        /* 自定义参数 */
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        // The management side needs a user: with a null mUser, this line and the
                        // token line above throw NullPointerException during serialization.
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        // With a null id, the key is still present as JSON null because of
                        // serializeNulls.
                        jsonObject.addProperty("UnitInfoId", src.mUnitInfoId);

                        return jsonObject;
                    }
                };
            }

            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(GetUnitInfoDetailArg.class, requestSerializer)
                    .serializeNulls()   //空值转换成空标签
                    .disableHtmlEscaping()
                    .create();

            String jsonData = gson.toJson(mArg);

            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            return METHOD_NAME;
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetUnitInfoDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mUnitInfoId;
        private UserInterface mUser;

        public GetUnitInfoDetailArg(UserInterface user, String unitInfoId) {
            mUser = user;
            mUnitInfoId = unitInfoId;
        }

        public String getUnitInfoId() {
            return mUnitInfoId;
        }

        /**
         * Returns the same final id as getUnitInfoId, which is set once in the constructor.
         */
        @Override
        public String getIdStr() {
            return mUnitInfoId;
        }
    }

    /**
     * Tells the data manager how to treat a unit being edited. None of the serializers above reads
     * this state.
     */
    public static class GetUnitInfoDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        public GetUnitInfoDetail4EditingArg(boolean isLocalAddition) {
            mIsLocalAdditionBuzObj = isLocalAddition;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // The field is overwritten with false on every call, so this method always reports
            // false whatever the field held before.
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    /**
     * Filter set for the paged list. The setters mutate it in place, so one instance can carry
     * changed filters into later page requests.
     */
    public static class GetUnitInfoMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private UserInterface mUser;
        private String Building;
        private String Floor;
        private String Unit;
        private int HotCase;//1.Normal 2.Potential Hot 3.Hot

        public static GetUnitInfoMultiListArg newInstance() {
            // Default filter: all three location filters set to the text N/A and HotCase 0, which
            // is none of the 1 to 3 values listed on the field. The user stays null, so setUser
            // must be called before the body is built, or serialization throws.
            return new GetUnitInfoMultiListArg("N/A", "N/A", "N/A", 0);
        }

        public GetUnitInfoMultiListArg(String Building, String Floor, String unit, int hotCase) {
            this.Building = Building;
            this.Floor = Floor;
            this.Unit = unit;
            this.HotCase = hotCase;
        }

        public void setUser(UserInterface userInterface) {
            mUser = userInterface;
        }

        public void setBuilding(String building) {
            this.Building = building;
        }

        public void setFloor(String floor) {
            this.Floor = floor;
        }

        public void setUnit(String unit) {
            this.Unit = unit;
        }

        public void setHotCase(int hotCase) {
            this.HotCase = hotCase;
        }
    }

    /**
     * 方法介绍：分页获取单位管理列表(参数为查询条件)
     */
    public static class GetMultiUnitInfoList extends MutiPageRequester {
        /**
         * Paging state, the start tag and the page number, lives in the MutiPageRequester
         * superclass and is read back through getStartTag and getPage while the body is built.
         */
        private static final String METHOD_NAME = "StaffGetUnitManageList";

        public static MutiPageRequester getInstance(GetUnitInfoMultiListArg arg, Locale puppetLanguage) {
            // Every requester made here starts at page 1 with the same fixed start timestamp. The
            // locale argument is not used.
            return new GetMultiUnitInfoList("2015-08-01T00:00:00", 1, arg);
        }

        private GetUnitInfoMultiListArg mArg;

        public GetMultiUnitInfoList(String startTag, int page, GetUnitInfoMultiListArg arg) {
            // The superclass takes the page first and the start tag second, the reverse of this
            // constructor's parameter order.
            super(page, startTag);
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetUnitInfoMultiListArg> requestSerializer;
            // Both branches write identical keys. Unlike the detail request, the owner side here
            // also needs a user set on the argument.
            if (isOwnerSide()) {
                requestSerializer = new JsonSerializer<GetUnitInfoMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetUnitInfoMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        /* 业主端 */
                        setBaseArguments(jsonObject);
                        // CurrentServerTime carries the superclass start tag and page carries the
                        // current page number, both read at serialization time, so each call
                        // reflects the requester's state at that moment.
                        jsonObject.addProperty("CurrentServerTime", getStartTag());
                        jsonObject.addProperty("page", getPage());
                        /* 自定义参数 */
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        // The filter strings go out exactly as held, including the N/A defaults.
                        // HotCase is written as a number even when it is 0.
                        jsonObject.addProperty("Building", src.Building);
                        jsonObject.addProperty("Floor", src.Floor);
                        jsonObject.addProperty("Unit", src.Unit);
                        jsonObject.addProperty("HotCase", src.HotCase);

                        return jsonObject;
                    }
                };
            } else {
                requestSerializer = new JsonSerializer<GetUnitInfoMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetUnitInfoMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        /* 管理端 */
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("CurrentServerTime", getStartTag());
                        jsonObject.addProperty("page", getPage());
                        /* 自定义参数 */
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        jsonObject.addProperty("Building", src.Building);
                        jsonObject.addProperty("Floor", src.Floor);
                        jsonObject.addProperty("Unit", src.Unit);
                        jsonObject.addProperty("HotCase", src.HotCase);

                        return jsonObject;
                    }
                };
            }

            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(GetUnitInfoMultiListArg.class, requestSerializer)
                    .serializeNulls()   //空值转换成空标签
                    .disableHtmlEscaping()
                    .create();

            String jsonData = gson.toJson(mArg);

            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            return METHOD_NAME;
        }

        @Override
        public String getTypeTag() {
            // Unlike the other requests, returns a plain-text description of the response fields,
            // including the code lists for HotCase, KeyHoldRole and Status.
            return "UnitInfoId：long 唯一ID\n" +
                    "Building：string 座 \n" +
                    "Floor：string 樓層 \n" +
                    "Unit：string 單位 \n" +
                    "PreHandoverFloorPlan：string 單位結構圖\n" +
                    "PreHandoverFloorPlanX：long單位結構圖X\n" +
                    "PreHandoverFloorPlanY：long單位結構圖Y\n" +
                    "HotCase：long 1.Normal 2.Potential Hot 3.Hot\n" +
                    "KeyHoldRole：long 1.Owner 2.Handover team 3.Mgt office 4.Contractors 5.Project team 6.Other\n" +
                    "KeyHoldRoleName：string 1.Owner 2.Handover team 3.Mgt office 4.Contractors 5.Project team 6.Other\n" +
                    "MalfunctionNo：string 單號\n" +
                    "Status：long 0.待提交 1.已提交 2.已提交 3.待審閱 4.處理中 5.待查核 6.待覆檢 7.已完成\n" +
                    "CurrentServerTime：datetime 當前服務器时间";

        }
    }

    public static class ModifyUnitInfoArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private UnitInfoBean mUnitInfoBean;

        public ModifyUnitInfoArg(UserInterface user, UnitInfoBean unitInfoBean) {
        }

        public UnitInfoBean getUnitInfoBean() {
            return mUnitInfoBean;
        }
    }

    public static class UploadUnitInfo implements HttpRequestableV2 {
        /**
         * A single remote method covers three actions, chosen by DoType. As an HttpRequestableV2,
         * this class also supplies getMethodDescription.
         */
        private static final String METHOD_NAME = "AddOrUpdateUnitManage";

        public static HttpRequestable newAdditionInstance(Locale puppetLanguage, UploadUnitInfoArg arg) {
            // The locale is not used. All body content comes from the argument and the module.
            return new UploadUnitInfo(arg);
        }

        public static HttpRequestable newModificationInstance(UserInterface user, Locale puppetLanguage, ModifyUnitInfoArg arg) {
            return new UploadUnitInfo(null);
        }

        private final UploadUnitInfoArg mArg;

        public UploadUnitInfo(UploadUnitInfoArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<UploadUnitInfoArg> requestSerializer;
            // Both sides send the same keys. Every action field is written whatever DoType holds,
            // so unused ones go out as null, or as 0 for the role and status keys.
            if (isOwnerSide()) {
                requestSerializer = new JsonSerializer<UploadUnitInfoArg>() {
                    @Override
                    public JsonElement serialize(UploadUnitInfoArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        /* 业主端 */
                        setBaseArguments(jsonObject);
                        // src.mUser must be set through setUser before serialization. Otherwise
                        // this line throws NullPointerException.
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("UserId", src.mUser.getUserId());//用户id
                        jsonObject.addProperty("UnitInfoId", src.mUnitInfoId);
                        jsonObject.addProperty("DoType", src.DoType);
                        jsonObject.addProperty("Remark", src.Remark);//备注
                        // Role and status go out as integer keys taken from their SearchTypeBean,
                        // or 0 when none is set. For example, a DoType 1 comment with no role or
                        // status sends KeyHoldRole 0 and MalfunctionStatus 0.
                        jsonObject.addProperty("KeyHoldRole", src.getKeyHoldRoleStr());//持匙人
                        jsonObject.addProperty("OtherRemark", src.OtherRemark);//持匙人的其他单位
                        jsonObject.addProperty("MalfunctionStatus", src.getMalfunctionStatusStr());//维修单状态

                        return jsonObject;
                    }
                };
            } else {
                requestSerializer = new JsonSerializer<UploadUnitInfoArg>() {
                    @Override
                    public JsonElement serialize(UploadUnitInfoArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        /* 管理端 */
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("UserId", src.mUser.getUserId());//用户id
                        jsonObject.addProperty("UnitInfoId", src.mUnitInfoId);
                        jsonObject.addProperty("DoType", src.DoType);//type  1.新增单位评论 2.修改门匙记录 3.修改后续单总状态
                        jsonObject.addProperty("Remark", src.Remark);//备注type=1
                        jsonObject.addProperty("KeyHoldRole", src.getKeyHoldRoleStr());//持匙人type=2
                        jsonObject.addProperty("OtherRemark", src.OtherRemark);//持匙人的其他单位type=2
                        jsonObject.addProperty("MalfunctionStatus", src.getMalfunctionStatusStr());//维修单状态type=3

                        return jsonObject;
                    }
                };
            }

            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(UploadUnitInfoArg.class, requestSerializer)
                    .serializeNulls()   //空值转换成空标签
                    .disableHtmlEscaping()
                    .create();

            String jsonData = gson.toJson(mArg);

            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodDescription() {
            // Returns the server's parameter and result documentation as text, listing which
            // fields each DoType requires and the ResultType codes.
            return "1、作用： 新增/更改單位管理狀態\n" +
                    "     * 2、参数：\n" +
                    "     * UnitInfoId：long 唯一ID\n" +
                    "     * DoType：long 1.新增單位評論 2.修改門匙記錄 3.修改後續單總狀態\n" +
                    "     * Remark：string 座 当DoType=1必须\n" +
                    "     * KeyHoldRole：long 對應角色 当DoType=2必须\n" +
                    "     * OtherRemark：string 單位 当DoType=2必须\n" +
                    "     * MalfunctionStatus：long 對應狀態 当DoType=3必须\n" +
                    "     3、返回值：\n" +
                    "     ResultType：long  0.失敗 1.成功 2.無權限\n" +
                    "     ResultMessage：string 提示语";
        }

        @Override
        public String getMethodName() {
            return METHOD_NAME;
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Fluent builder: each setter returns this, so a caller can chain
     * newInstance(id).setUser(u).setDoType(2).setKeyHoldRole(role). Fields left unset stay null,
     * and DoType stays 0.
     */
    public static class UploadUnitInfoArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        /**
         * Final and set only through the constructor, so the unit id cannot change after creation.
         */
        private final String mUnitInfoId;
        private UserInterface mUser;
        private int DoType;//1.新增单位评论 2.修改门匙记录 3.修改后续单总状态
        private SearchTypeBean KeyHoldRole;//持匙人对应角色 type=2
        private String OtherRemark;//持匙人的单位 type=2
        private String Remark;//备注type=1
        private SearchTypeBean MalfunctionStatus;//维修单状态 type=3

        public static UploadUnitInfoArg newInstance(String unitInfoId) {
            return new UploadUnitInfoArg(unitInfoId);
        }

        public UploadUnitInfoArg(String unitInfoId) {
            mUnitInfoId = unitInfoId;
        }

        public UploadUnitInfoArg setUser(UserInterface  user) {
            mUser = user;
            return this;
        }

        public UploadUnitInfoArg setDoType(int unitInfoActionType) {
            DoType = unitInfoActionType;
            return this;
        }

        public UploadUnitInfoArg setRemark(String remark) {
            Remark = remark;
            return this;
        }

        public UploadUnitInfoArg setKeyHoldRole(SearchTypeBean keyHoldRole) {
            KeyHoldRole = keyHoldRole;
            return this;
        }

        public UploadUnitInfoArg setOtherRemark(String otherRemark) {
            OtherRemark = otherRemark;
            return this;
        }

        public UploadUnitInfoArg setMalfunctionStatus(SearchTypeBean malfunctionStatus) {
            this.MalfunctionStatus = malfunctionStatus;
            return this;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public int getDoType() {
            return DoType;
        }

        public SearchTypeBean getKeyHoldRole() {
            return KeyHoldRole;
        }

        public SearchTypeBean getMalfunctionStatus() {
            return MalfunctionStatus;
        }

        public int getKeyHoldRoleStr() {
            // Returns an int: the role bean's getStrKey value, or 0 when no role is set, so the
            // KeyHoldRole key is never null in the body.
            return null == KeyHoldRole ? 0 : KeyHoldRole.getStrKey();
        }

        public int getMalfunctionStatusStr() {
            // Same rule for the repair status: a null bean gives 0, otherwise the bean's getStrKey
            // value.
            return null == MalfunctionStatus ? 0 : MalfunctionStatus.getStrKey();
        }
    }
}
