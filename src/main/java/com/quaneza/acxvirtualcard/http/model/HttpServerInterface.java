/*
 * Builds the request descriptions for a remote server API, one nested class per server method.
 * Each HttpRequestableV2 (or MultiPageRequesterV2) class supplies a server method name, a log
 * description and one "JsonData" RequestArg. That argument's JSON text is built by a Gson
 * serializer created inside getHttpRequestArgs(). The serializers take the shared fields (secret,
 * estate or merchant id, device info, client type, language) from the HttpModule singleton through
 * setBaseArguments or setBaseArguments2. The *Arg classes carry caller data into
 * BaseBuzObjDataManager's argument interfaces, and any user they need must be set before the
 * request arguments are built.
 */
package com.quaneza.acxvirtualcard.http.model;

import android.text.TextUtils;

import com.quaneza.acxvirtualcard.http.HttpModule;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class HttpServerInterface {


    /**
     * Read from the HttpModule singleton on every call, so each getHttpRequestArgs() call picks
     * its serializer branch from the module state at that moment, not from the state when the
     * request object was built.
     */
    private static boolean isOwnerSide() {
        return HttpModule.getInstance().isOwnerSide();
    }


    /**
     * Goes through getBgServerOption(), so the module's server option must be set before any
     * request body is built.
     */
    private static String getMasterSecret() {
        return HttpModule.getInstance().getBgServerOption().getMasterSecret();
    }
    /**
     * Maps a locale to the numeric language id the server expects; SysRes decides which of the
     * three ids matches the given locale.
     */
    private static Integer getLanguageId(Locale language){
        return SysRes.chooseContentAccordingToLanguageMode(language,
                Integer.valueOf(3), //繁體中文
                Integer.valueOf(2), //簡體中文
                Integer.valueOf(1)); //英文
    }
    /**
     * Uses the module's current language mode, so every body built through setBaseArguments
     * carries the language active when it is serialized.
     */
    private static Integer getLanguageId(){
        return getLanguageId(HttpModule.getInstance().getLanguageMode());
    }
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(HttpModule.getInstance().getContext());
    }

    /**
     * Dereferences getEstate() without a check, so an estate must be set on HttpModule before
     * setBaseArguments runs.
     */
    private static String getAppEstateId() {
        return HttpModule.getInstance().getEstate().getAppEstateId();
    }
    /**
     * Unlike getAppEstateId(), this tolerates a missing estate and returns a fixed literal instead
     * of throwing.
     */
    private static String getAppMerchantId() {
        if (HttpModule.getInstance().getEstate() != null) {
            return HttpModule.getInstance().getEstate().getAppMerchantId();
        }
        return "YOUR_APP_MERCHANT_ID";
    }

    /**
     * Adds the five fields shared by most request bodies; a null secret, estate id or device
     * string still appears in the output as a JSON null, because every Gson built here calls
     * serializeNulls().
     */
    private static void setBaseArguments(JsonObject jobj) {
        jobj.addProperty("MasterSecret", getMasterSecret());
        jobj.addProperty("AppEstateId", getAppEstateId());
        jobj.addProperty("DeviceInfo", getDeviceInfoStr());
        jobj.addProperty("ClientType", 2);
        jobj.addProperty("Language", getLanguageId());
    }
    /**
     * Same fields as setBaseArguments, except that AppMerchantId replaces AppEstateId; this keeps
     * merchant-scoped requests apart from estate-scoped ones.
     */
    private static void setBaseArguments2(JsonObject jobj) {
        jobj.addProperty("MasterSecret", getMasterSecret());
        jobj.addProperty("AppMerchantId", getAppMerchantId());
        jobj.addProperty("DeviceInfo", getDeviceInfoStr());
        jobj.addProperty("ClientType", 2);
        jobj.addProperty("Language", getLanguageId());
    }


    /**
     * Sends GetOtherInfo with the base fields and a numeric Type chosen by the caller; it takes no
     * user or estate argument of its own.
     */
    public static class GetOtherInfo implements HttpRequestableV2 {
        /**
         * Read by the serializer when getHttpRequestArgs() runs, so changing it after construction
         * changes the next request body.
         */
        long Type;

        public GetOtherInfo(long type) {
            Type = type;
        }

        @Override
        public String getMethodDescription() {
            // Logs the call site of the request for debugging; the description itself is empty.
            L.showMethodPathInLogCat4Req(this);
            return "";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer ignores its String input and builds the whole body from outer state.
            // Registering it for String.class and then serializing a String is what sends Gson
            // through this adapter.
            JsonSerializer mSer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jobj = new JsonObject();
                    jobj.addProperty("Version", "1.0.0");
                    setBaseArguments(jobj);
                    // Inside this expression Type resolves to the outer long field, not to
                    // java.lang.reflect.Type, so the caller's number is sent.
                    jobj.addProperty("Type", Type);
                    return jobj;
                }
            };
            String json = new GsonBuilder()
                    .registerTypeAdapter(String.class, mSer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson("");

            // The server receives the whole body as one form value named JsonData.
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getMethodName() {
            return "GetOtherInfo";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    //獲得身份列表
    public static class GetUserRoleList implements HttpRequestableV2 {
        /**
         * Optional estate override. Null and empty behave the same, because the getter maps both
         * to "".
         */
        String AppEstateId;

        public String getAppEstateId() {
            return TextUtils.isEmpty(AppEstateId) ? "" : AppEstateId;
        }

        /**
         * Use this constructor to ask for the role list of a specific estate instead of the
         * module's own estate.
         */
        public GetUserRoleList(String appEstateId) {
            AppEstateId = appEstateId;
        }

        /**
         * Leaves AppEstateId null, so the body falls back to the module estate through
         * setBaseArguments.
         */
        public GetUserRoleList() {
        }

        @Override
        public String getMethodDescription() {
            L.showMethodPathInLogCat4Req(this);
            return "二十七、string GetUserRoleList(string JsonData)\n" +
                    "1、作用：根據屋苑獲身份類型列表\n" +
                    "\n" +
                    "2、参数：\n" +
                    "JsonData： \n" +
                    "{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "} \n" +
                    "\n" +
                    "3、返回值：\n" +
                    "StateCode：int, 状态码 注意2006為數據限制。並且狀態信息將提示對應的限制信息\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "UserRoleId：long 唯一標識\n" +
                    "Name：string 名稱";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer mSer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jobj = new JsonObject();
                    jobj.addProperty("Version", "1.0.0");
                    // Example: new GetUserRoleList("E1") takes the else branch and sends Version,
                    // MasterSecret, AppMerchantId, DeviceInfo, ClientType 2, Language and
                    // AppEstateId "E1". The no-arg form instead sends the module's AppEstateId and
                    // no AppMerchantId.
                    if (TextUtils.isEmpty(getAppEstateId())) {
                        setBaseArguments(jobj);
                    } else {
                        setBaseArguments2(jobj);
                        // Added after setBaseArguments2, which never writes AppEstateId, so the
                        // caller's estate is the only AppEstateId in the body.
                        jobj.addProperty("AppEstateId", getAppEstateId());
                    }
                    return jobj;
                }
            };
            String json = new GsonBuilder()
                    .registerTypeAdapter(String.class, mSer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson("");

            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getMethodName() {
            return "GetUserRoleList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }




    /**
     * Holds the user and optional building, floor and unit for the activation request. The unit
     * fields are only serialized on the owner side.
     */
    public static class GetActiveCodeArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private UserInterface mUser;
        private String Building;
        private String Floor;
        private String Unit;

        /**
         * Null and empty both become "", so Building, Floor and Unit are never JSON null even
         * though serializeNulls() is on.
         */
        public String getBuilding() {
            return TextUtils.isEmpty(Building) ? "" : Building;
        }

        public String getFloor() {
            return TextUtils.isEmpty(Floor) ? "" : Floor;
        }

        public String getUnit() {
            return TextUtils.isEmpty(Unit) ? "" : Unit;
        }

        public GetActiveCodeArg(String building, String floor, String unit) {
            Building = building;
            Floor = floor;
            Unit = unit;
        }

        public GetActiveCodeArg() {
        }

        /**
         * Must be called before GetActiveCode.getHttpRequestArgs(); both serializer branches
         * dereference mUser and would throw a NullPointerException without it.
         */
        public void setUser(UserInterface user) {
            this.mUser = user;
        }
    }

    //激活| 獲取卡片信息
    public static class GetActiveCode implements HttpRequestableV2 {
        private GetActiveCodeArg mArg;

        public GetActiveCode(GetActiveCodeArg arg) {
            mArg = arg;

        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The owner side also sends the estate and the building, floor and unit location; the
            // other side sends only the user's token and id.
            JsonSerializer mSer = isOwnerSide() ?
                    new JsonSerializer<GetActiveCodeArg>() {
                        @Override
                        public JsonElement serialize(GetActiveCodeArg src, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject jobj = new JsonObject();
                            jobj.addProperty("Version", "1.0.0");
                            setBaseArguments(jobj);
                            // src.mUser is the user set through setUser(); its token and id
                            // identify the caller to the server.
                            jobj.addProperty("UserToken", src.mUser.getUserToken());
                            jobj.addProperty("UserId", src.mUser.getUserId());

                            // EstateId comes from the estate stored by MMKVHelper, not from
                            // HttpModule's estate that supplies AppEstateId, so the two ids can
                            // differ if the two stores disagree.
                            jobj.addProperty("EstateId", MMKVHelper.getAppMerchantEstate().getAppEstateId());//屋苑编號ID
                            jobj.addProperty("Building", src.getBuilding());//樓棟名稱
                            jobj.addProperty("Floor", src.getFloor());//樓層
                            jobj.addProperty("Unit", src.getUnit());//單元
                            return jobj;
                        }
                    } :
                    new JsonSerializer<GetActiveCodeArg>() {
                        @Override
                        public JsonElement serialize(GetActiveCodeArg src, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject jobj = new JsonObject();
                            jobj.addProperty("Version", "1.0.0");
                            setBaseArguments(jobj);
                            jobj.addProperty("UserToken", src.mUser.getUserToken());
                            jobj.addProperty("UserId", src.mUser.getUserId());
                            return jobj;
                        }
                    };

            // Gson picks the adapter by mArg's runtime class. A subclass of GetActiveCodeArg would
            // not match this exact-type registration and would skip the custom body, and a null
            // mArg serializes to the text "null" without calling the serializer.
            String json = new GsonBuilder()
                    .registerTypeAdapter(GetActiveCodeArg.class, mSer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getMethodDescription() {
            return "";
        }

        @Override
        public String getMethodName() {
            // The server method name is GetActiveCard, which differs from the class name.
            return "GetActiveCard";
        }

        @Override
        public String getTypeTag() {
            return "";
        }

    }

    /**
     * The id passed to the constructor is not stored; only the user set through setUser() reaches
     * the request body.
     */
    public static class EditHttpArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        public EditHttpArg(String IdString) {

        }

        public void setUser(UserInterface user) {
            this.mUser = user;
        }

        private UserInterface mUser;
    }

    public static class EditHttp implements HttpRequestableV2 {
        private EditHttpArg mArg;

        public EditHttp(EditHttpArg editArg) {
            mArg = editArg;

        }

        @Override
        public String getMethodDescription() {
            SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
            return "Http編輯或更改";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Both branches add the same fields, so EditHttp's body does not depend on
            // isOwnerSide(); both require setUser() to have been called on the argument.
            JsonSerializer mSer = isOwnerSide() ?
                    new JsonSerializer<EditHttpArg>() {
                        @Override
                        public JsonElement serialize(EditHttpArg src, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject jobj = new JsonObject();
                            jobj.addProperty("Version", "1.0.0");
                            setBaseArguments(jobj);
                            jobj.addProperty("UserToken", src.mUser.getUserToken());
                            jobj.addProperty("UserId", src.mUser.getUserId());
                            return jobj;
                        }
                    } :
                    new JsonSerializer<EditHttpArg>() {
                        @Override
                        public JsonElement serialize(EditHttpArg src, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject jobj = new JsonObject();
                            jobj.addProperty("Version", "1.0.0");
                            setBaseArguments(jobj);
                            jobj.addProperty("UserToken", src.mUser.getUserToken());
                            jobj.addProperty("UserId", src.mUser.getUserId());
                            return jobj;
                        }
                    };

            String json = new GsonBuilder()
                    .registerTypeAdapter(EditHttpArg.class, mSer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getMethodName() {
            return "EditHttp";
        }


        @Override
        public String getTypeTag() {
            return null;
        }


    }

    /**
     * Carries no data; DeleteHttp's body is made up only of the base fields.
     */
    public static class DeleteHttpArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        public DeleteHttpArg(String IdString) {
        }
    }

    public static class DeleteHttp implements HttpRequestableV2 {
        private int Language;
        private DeleteHttpArg mArg;
        private String UserToken, userId;

        public DeleteHttp(int language, DeleteHttpArg mArg) {
            this.mArg = mArg;
            Language = language;
        }

        /**
         * Converts the locale to a numeric language id with getLanguageId(Locale) before
         * construction, so callers can pass a Locale instead of a raw id.
         */
        public static HttpRequestable newInstance(Locale locale, DeleteHttpArg arg) {
            Integer language = getLanguageId(locale);
            return new DeleteHttp(language, arg);
        }


        @Override
        public String getMethodDescription() {
            SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
            return "Http删除";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Both branches produce only Version plus the base fields, so the body does not depend
            // on the argument's contents.
            JsonSerializer mSer = isOwnerSide() ?
                    new JsonSerializer<DeleteHttpArg>() {
                        @Override
                        public JsonElement serialize(DeleteHttpArg src, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject jobj = new JsonObject();
                            jobj.addProperty("Version", "1.0.0");
                            setBaseArguments(jobj);
                            return jobj;
                        }
                    } :
                    new JsonSerializer<DeleteHttpArg>() {
                        @Override
                        public JsonElement serialize(DeleteHttpArg src, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject jobj = new JsonObject();
                            jobj.addProperty("Version", "1.0.0");
                            setBaseArguments(jobj);
                            return jobj;
                        }
                    };

            String json = new GsonBuilder()
                    .registerTypeAdapter(DeleteHttpArg.class, mSer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getMethodName() {
            return "DeleteHttp";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Holds an id and a user that can be read through getUser(); UploadHttp's serializers read
     * neither field.
     */
    public static class UploadHttpArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private final String mHttpId;
        private UserInterface mUser;

        public UploadHttpArg(String httpId) {
            this.mHttpId = httpId;
        }

        public UserInterface getUser() {
            return mUser;
        }
    }

    public static class UploadHttp implements HttpRequestableV2 {
        private final UploadHttpArg mArg;


        public UploadHttp(UploadHttpArg arg) {
            mArg = arg;
        }

        /**
         * Builds the request from postModel alone; the locale plays no part in the result.
         */
        public static HttpRequestable newAdditionInstance(Locale locale, UploadHttpArg postModel) {
            return new UploadHttp(postModel);
        }

        @Override
        public String getMethodDescription() {
            SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
            return "Http新增或编辑"
                    ;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Both branches write only Version and the base fields, so the body is the same on the
            // owner side and the other side.
            JsonSerializer mSer = isOwnerSide() ?
                    new JsonSerializer<UploadHttpArg>() {
                        @Override
                        public JsonElement serialize(UploadHttpArg src, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject jobj = new JsonObject();
                            jobj.addProperty("Version", "1.0.0");
                            setBaseArguments(jobj);
                            return jobj;
                        }
                    } :
                    new JsonSerializer<UploadHttpArg>() {
                        @Override
                        public JsonElement serialize(UploadHttpArg src, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject jobj = new JsonObject();
                            jobj.addProperty("Version", "1.0.0");
                            setBaseArguments(jobj);
                            return jobj;
                        }
                    };

            String json = new GsonBuilder()
                    .registerTypeAdapter(UploadHttpArg.class, mSer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }


        @Override
        public String getMethodName() {
            return "UploadHttp";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    //單個詳情
    public static class GetHttpDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {

        /**
         * Overwritten with false on every isSaveLocalInDisk() call, so it never holds anything but
         * false after that call.
         */
        private boolean mIsSaveLocalInDisk;
        private final boolean mIsLocalAdditionBuzObj;

        public GetHttpDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            this.mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * Always answers false, so the detail fetched for editing is not kept on disk whatever the
         * caller expects.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return false;
        }
    }

    //單個詳情
    public static class GetHttpDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        /**
         * Returned by both getHttpId() and getIdStr(), so the data manager and the caller see the
         * same id.
         */
        private final String mHttpId;

        public GetHttpDetailArg(String httpId) {
            mHttpId = httpId;
        }

        public String getHttpId() {
            return mHttpId;
        }

        @Override
        public String getIdStr() {
            return mHttpId;
        }
    }


    //單個詳情
    public static class GetHttpDetail implements HttpRequestableV2 {

        private GetHttpDetailArg mArg;

        public GetHttpDetail(GetHttpDetailArg arg) {
            mArg = arg;
        }

        /**
         * The locale is accepted for a uniform factory signature but does not affect the request.
         */
        public static HttpRequestable newInstance(Locale locale, GetHttpDetailArg arg) {
            return new GetHttpDetail(arg);
        }

        @Override
        public String getMethodDescription() {
            SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
            return "Http单个详情";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The body carries only Version and the base fields, so the detail id in mArg is not
            // sent to the server.
            JsonSerializer mSer = isOwnerSide() ?
                    new JsonSerializer<GetHttpDetailArg>() {
                        @Override
                        public JsonElement serialize(GetHttpDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject jobj = new JsonObject();
                            jobj.addProperty("Version", "1.0.0");
                            setBaseArguments(jobj);
                            return jobj;
                        }
                    } :
                    new JsonSerializer<GetHttpDetailArg>() {
                        @Override
                        public JsonElement serialize(GetHttpDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject jobj = new JsonObject();
                            jobj.addProperty("Version", "1.0.0");
                            setBaseArguments(jobj);
                            return jobj;
                        }
                    };

            String json = new GsonBuilder()
                    .registerTypeAdapter(GetHttpDetailArg.class, mSer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getMethodName() {
            // Sent under the server method name GetEstateList, the same name GetMultiHttpList
            // uses.
            return "GetEstateList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    //單頁加載
    public static class GetHttpListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
    }

    //單頁加載
    public static class GetHttpList implements HttpRequestableV2 {

        /**
         * Serialized through the adapter registered for GetHttpListArg; the class has no fields,
         * so the body is only Version plus the base fields.
         */
        private GetHttpListArg mArg;

        public GetHttpList(GetHttpListArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale locale, GetHttpListArg arg) {
            return new GetHttpList(arg);
        }

        @Override
        public String getMethodDescription() {
            SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
            return "Http单页加载";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer mSer = isOwnerSide() ?
                    new JsonSerializer<GetHttpListArg>() {
                        @Override
                        public JsonElement serialize(GetHttpListArg src, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject jobj = new JsonObject();
                            jobj.addProperty("Version", "1.0.0");
                            setBaseArguments(jobj);
                            return jobj;
                        }
                    } :
                    new JsonSerializer<GetHttpListArg>() {
                        @Override
                        public JsonElement serialize(GetHttpListArg src, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject jobj = new JsonObject();
                            jobj.addProperty("Version", "1.0.0");
                            setBaseArguments(jobj);
                            return jobj;
                        }
                    };

            String json = new GsonBuilder()
                    .registerTypeAdapter(GetHttpListArg.class, mSer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getMethodName() {
            return "GetHttpList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    //多頁加載

    public static class GetHttpMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        /**
         * Exposed through getHttpId(); the multi-page serializers below do not write it into the
         * body.
         */
        private final String mHttpId;

        public GetHttpMultiListArg(String httpId) {
            this.mHttpId = httpId;
        }

        public String getHttpId() {
            return mHttpId;
        }
    }

    public static class GetMultiHttpList extends MultiPageRequesterV2 {

        private GetHttpMultiListArg mArg;


        /**
         * The parameters reach the superclass in the order (page, startTag), the reverse of this
         * constructor's order.
         */
        public GetMultiHttpList(String startTag, int page, GetHttpMultiListArg arg) {
            super(page, startTag);
            this.mArg = arg;
        }

        /**
         * Always starts paging at page 1 with a fixed start tag; the locale is not used.
         */
        public static MutiPageRequester getInstance(GetHttpMultiListArg arg, Locale locale) {
            return new GetMultiHttpList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public String getMethodDescription() {
            SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
            return "Http多页加载";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer mSer = isOwnerSide() ?
                    new JsonSerializer<GetHttpMultiListArg>() {
                        @Override
                        public JsonElement serialize(GetHttpMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject jobj = new JsonObject();
                            jobj.addProperty("Version", "1.0.0");
                            setBaseArguments(jobj);
                            // getStartTag() and getPage() read the superclass's paging state when
                            // the body is built. A later page therefore sends the page number and
                            // start tag held at that moment, under the keys CurrentServerTime and
                            // page.
                            jobj.addProperty("CurrentServerTime", getStartTag());
                            jobj.addProperty("page", getPage());
                            return jobj;
                        }
                    } :
                    new JsonSerializer<GetHttpMultiListArg>() {
                        @Override
                        public JsonElement serialize(GetHttpMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject jobj = new JsonObject();
                            jobj.addProperty("Version", "1.0.0");
                            setBaseArguments(jobj);
                            jobj.addProperty("CurrentServerTime", getStartTag());
                            jobj.addProperty("page", getPage());
                            return jobj;
                        }
                    };
            // The adapter is registered only for GetHttpMultiListArg, so mArg must be that exact
            // class for the paging fields to be written.
            String json = new GsonBuilder()
                    .registerTypeAdapter(GetHttpMultiListArg.class, mSer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getMethodName() {
            // Shares the server method name GetEstateList with GetHttpDetail; only the added
            // CurrentServerTime and page fields make the two bodies differ.
            return "GetEstateList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

}
