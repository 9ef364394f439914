/*
 * Builds the request objects that a shared server-request layer uses to call the setting-info
 * service methods: fetch detail, edit, delete, upload, single-page list and multi-page list. Each
 * request class is paired with an argument class that fills one of the BaseBuzObjDataManager
 * argument roles. When the request is sent, getHttpRequestArgs turns that argument into one
 * "JsonData" request argument. The JSON comes from a Gson serializer built for each request, which
 * calls setBaseArguments. That helper reads the master secret, estate id, device info and language
 * from the SettingInfoModule singleton, so the module must be set up before any request is
 * serialized.
 */
package com.welbelia.basic.fun.settinginfo.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.fun.settinginfo.SettingInfoModule;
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

public class SettingInfoServerInterface {

    /**
     * Maps a locale to one of the integers 3, 2 or 1 through
     * SysRes.chooseContentAccordingToLanguageMode. Which locale gets which value is decided there.
     * The result is what goes out as the "Language" property.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    /**
     * Read from the module on every call, so the branch chosen in each getHttpRequestArgs reflects
     * the module's state when the request is serialized, not when it was constructed.
     */
    private static boolean isOwnerSide() {
        return SettingInfoModule.getInstance().isOwnerSide();
    }

    /**
     * Taken from the module's background server option on each call, so the module needs a
     * non-null server option before any request body is built.
     */
    private static String getMasterSecret() {
        return SettingInfoModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Uses the module's current language mode at serialization time, so a language change in the
     * module also affects request objects built earlier but sent later.
     */
    private static Integer getLanguageId() {
        return getLanguageId(SettingInfoModule.getInstance().getLanguageMode());
    }

    /**
     * Device description produced by SysRes from the module's context.
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(SettingInfoModule.getInstance().getContext());
    }

    private static String getAppEstateId() {
        return SettingInfoModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Adds the five common properties that every request body in this file carries. Together with
     * "Version" they are the six keys listed by the detail request's description. A getter that
     * returns null still leaves its key in the output, because every Gson instance below calls
     * serializeNulls. ClientType is the fixed value 2 for all requests. Each getter goes through
     * SettingInfoModule.getInstance(), so a module without a server option or estate makes this
     * throw.
     */
    private static void setBaseArguments(JsonObject item) {
        item.addProperty("MasterSecret", getMasterSecret());
        item.addProperty("AppEstateId", getAppEstateId());
        item.addProperty("DeviceInfo", getDeviceInfoStr());
        item.addProperty("ClientType", 2);
        item.addProperty("Language", getLanguageId());
    }

    public static class GetSettingInfoDetail implements HttpRequestableV2 {
        /**
         * Passed to Gson.toJson. The registered serializer decides every key that is written, not
         * the fields of this object.
         */
        private GetSettingInfoDetailArg mArg;

        public GetSettingInfoDetail(GetSettingInfoDetailArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale languageMode, GetSettingInfoDetailArg arg) {
            return new GetSettingInfoDetail(arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetSettingInfoDetailArg> jsonSerializer;
            // Both branches currently build the same body: Version plus the base arguments. A
            // change meant only for the owner side, or only for the other side, belongs in just
            // one branch.
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<GetSettingInfoDetailArg>() {
					@Override
					public JsonElement serialize(GetSettingInfoDetailArg arg, Type typeOfSrc, JsonSerializationContext context) {
						JsonObject item = new JsonObject();
						item.addProperty("Version", "1.0.0");
                        setBaseArguments(item);
						return item;
					}
                };
            } else {
                jsonSerializer = new JsonSerializer<GetSettingInfoDetailArg>() {
					@Override
					public JsonElement serialize(GetSettingInfoDetailArg arg, Type typeOfSrc, JsonSerializationContext context) {
						JsonObject item = new JsonObject();
						item.addProperty("Version", "1.0.0");
                        setBaseArguments(item);
						return item;
					}
                };
            }
            String jsonData = new GsonBuilder().registerTypeAdapter(GetSettingInfoDetailArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            // The whole body travels as a single argument named "JsonData", the parameter name the
            // method description documents.
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            // Remote method name the request layer invokes; it has to match the server's method
            // name exactly.
            return "GetSettingInfo";
        }

        @Override
        public String getMethodDescription() {
            // Readable signature and parameter list for the remote call. The six JsonData keys
            // listed here are the same six that the serializer above emits.
            StringBuffer sb = new StringBuffer();
            sb.append("五、string GetSettingInfo(string JsonData)\n");
            sb.append("1、作用： 獲取設置信息\n");
            sb.append("\n");
            sb.append("2、参数：\n");
            sb.append("JsonData{\n");
            sb.append("MasterSecret：\n");
            sb.append("AppEstateId：\n");
            sb.append("Version：\n");
            sb.append("DeviceInfo：\n");
            sb.append("ClientType：\n");
            sb.append("Language：\n");
            sb.append("}\n");
            return sb.toString();
        }

        @Override
        public String getTypeTag() {
            // Text describing the response rather than a type token. It lists a status code and
            // message, the estate name in several scripts, the start image, phone numbers, logos
            // and background images. It then gives, for each feature, an existence or open flag
            // with a matching "ComingSoon" string, followed by the visitor-registration options.
            StringBuffer sb = new StringBuffer();
            sb.append("3、返回值：\n");
            sb.append("StateCode：int, 状态码\n");
            sb.append("StateMsg：string 状态信息\n");
            sb.append("-------------------------------------------------------------------------------------\n");
            sb.append("ChiName：string 屋苑名稱(繁體)\n");
            sb.append("SimChiName：string 屋苑名稱（簡體）\n");
            sb.append("EngName：string 屋苑名稱（英文）\n");
            sb.append("Name：string 屋苑名稱\n");
            sb.append("HasStartImage：bool 是否存在開機廣告圖\n");
            sb.append("StartImage：string 開機廣告圖地址\n");
            sb.append("PSPhone：string 管理处电话\n");
            sb.append("ClubPhone：string 会所电话\n");
            sb.append("CICMemberImage：string 電子住戶證地址\n");
            sb.append("UserAppCss：string 用戶端配色\n");
            sb.append("iOSAppLogo：string 蘋果logo\n");
            sb.append("AndroidAppLogo：string 安卓logo\n");
            sb.append("iOSBgImageUrl：string 蘋果背景圖\n");
            sb.append("AndroidBgImageUrl：string 安卓背景圖\n");
            sb.append("\n");
            sb.append("HasClubhouse：bool 是否存在會所\n");
            sb.append("ClubhouseIsOpening：bool 会所是否开放中\n");
            sb.append("ClubhouseComingSoon：strng 會所未開放跳轉\n");
            sb.append("HasOpenDoor：bool 是否存在门禁功能\n");
            sb.append("IsOpen_OpenDoor：bool 门禁功能是否开放中\n");
            sb.append("OpenDoorComingSoon：string 门禁功能未開放跳轉\n");
            sb.append("IsOpen_BorrowAndReturn：bool 借用服務是否開放中\n");
            sb.append("BorrowAndReturnComingSoon：string 借用服務未開放跳轉\n");
            sb.append("IsOpen_VisitorRegister：bool 訪客登記是否開放中\n");
            sb.append("VisitorRegisterComingSoon：string 訪客登記未開放跳轉\n");
            sb.append("IsOpen_TradePlatform：bool 交易板是否開放中\n");
            sb.append("TradePlatformComingSoon：string 交易板未開放跳轉\n");
            sb.append("HasEnquiry：bool 是否存在查詢功能\n");
            sb.append("IsOpen_Enquiry：bool 查詢功能是否開放中\n");
            sb.append("EnquiryComingSoon：string 查詢功能未開放跳轉\n");
            sb.append("HasCourse：bool 是否存在興趣班\n");
            sb.append("IsOpen_Course：bool 興趣班是否開放中\n");
            sb.append("CourseComingSoon：string 興趣班未開放跳轉\n");
            sb.append("\n");
            // VRPassType 0 means visitor registration offers no single/multiple pass choice, and 1
            // means the resident makes that choice.
            sb.append("VRPassType：long 訪客登記是否存在：證件類型單次/多次選擇 按钮 ：0.非用戶設定【即訪客登記提交時無該選擇項】， 1.住戶設定選擇 \n");
            // The required-field codes come joined by commas. For example, "1,2,3,4" marks
            // purpose, expected visitor count, pass type and phone as all required. This last line
            // has no trailing newline.
            sb.append("VRRequiredField：string  1.目的必填 2.預計到訪人數必填 3.訪客證件類型必填 4.聯絡電話必填 【多個之間使用,隔开，如：”1,2,3,4”】");
            return sb.toString();
        }
    }

    public static class GetSettingInfoDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        /**
         * Id given at construction. getSettingInfoId and getIdStr both return it, and getIdStr is
         * the accessor the detail-argument interface requires.
         */
        private final String mSettingInfoId;

        public GetSettingInfoDetailArg(String id) {
            mSettingInfoId = id;
        }

        public String getSettingInfoId() {
        	return mSettingInfoId;
        }
        
        @Override
        public String getIdStr() {
            return mSettingInfoId;
        }
    }

    public static class EditSettingInfo implements HttpRequestableV2 {
        private EditSettingInfoArg mArg;

        public EditSettingInfo(EditSettingInfoArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<EditSettingInfoArg> jsonSerializer;
            // As in the detail request, the two branches emit identical keys. Edit bodies differ
            // from detail bodies only by the UserToken and UserId added after the base arguments.
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<EditSettingInfoArg>() {
					@Override
					public JsonElement serialize(EditSettingInfoArg arg, Type typeOfSrc, JsonSerializationContext context) {
						JsonObject item = new JsonObject();
						item.addProperty("Version", "1.0.0");
                        setBaseArguments(item);
						// Needs setUser to have been called on the argument first. If mUser is
						// null this line throws NullPointerException inside toJson, before any
						// request is sent.
						item.addProperty("UserToken",arg.mUser.getUserToken());
                   	    item.addProperty("UserId",arg.mUser.getUserId());
						return item;
					}
                };
            } else {
                jsonSerializer = new JsonSerializer<EditSettingInfoArg>() {
					@Override
					public JsonElement serialize(EditSettingInfoArg arg, Type typeOfSrc, JsonSerializationContext context) {
						JsonObject item = new JsonObject();
						item.addProperty("Version", "1.0.0");
                        setBaseArguments(item);
						item.addProperty("UserToken",arg.mUser.getUserToken());
                   	    item.addProperty("UserId",arg.mUser.getUserId());
						return item;
					}
                };
            }
            // Same Gson setup as the detail request. A null token or user id is still written as
            // an explicit null because of serializeNulls.
            String jsonData = new GsonBuilder().registerTypeAdapter(EditSettingInfoArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            return "EditSettingInfo";
        }

        @Override
        public String getMethodDescription() {
            return "SettingInfo編輯或更改";
        }

        @Override
        public String getTypeTag() {
            // Only the detail request returns descriptive response text; edit, delete, upload and
            // both list requests return null here.
            return null;
        }
    }

    public static class EditSettingInfoArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        /**
         * User whose token and id the edit serializer reads. It is not set by the constructor, so
         * setUser has to run before the request is serialized.
         */
        private UserInterface mUser;

        public EditSettingInfoArg(String SettingInfoId) {
        }

        /**
         * Must be called before EditSettingInfo.getHttpRequestArgs; see the serializer's
         * dependency on this field.
         */
        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    public static class DeleteSettingInfo implements HttpRequestableV2 {

        /**
         * Keeps the integer language id and the argument; the serialized body still takes its
         * "Language" from setBaseArguments.
         */
        public DeleteSettingInfo(int languageId, DeleteSettingInfoArg arg) {
            mArg = arg;
            Language = languageId;
        }

        /**
         * Converts the locale to the integer id through the outer getLanguageId before
         * construction, so the stored id is fixed when the request object is created.
         */
        public static HttpRequestable newInstance(Locale languageMode, DeleteSettingInfoArg arg) {
            int languageId = getLanguageId(languageMode);
            return new DeleteSettingInfo(languageId, arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<DeleteSettingInfoArg> jsonSerializer = null;
            // Delete bodies carry only Version and the base arguments; neither branch adds an id
            // or user fields.
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<DeleteSettingInfoArg>() {
					@Override
					public JsonElement serialize(DeleteSettingInfoArg arg, Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject item = new JsonObject();
						item.addProperty("Version", "1.0.0");
                        setBaseArguments(item);
						return item;
					}
                };
            } else {
                jsonSerializer = new JsonSerializer<DeleteSettingInfoArg>() {
					@Override
					public JsonElement serialize(DeleteSettingInfoArg arg, Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject item = new JsonObject();
						item.addProperty("Version", "1.0.0");
                        setBaseArguments(item);
						return item;
					}
                };
            }
            // Same Gson configuration as the other requests, registered for DeleteSettingInfoArg
            // so only the keys added in serialize are written.
            String jsonData = new GsonBuilder().registerTypeAdapter(DeleteSettingInfoArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            // Wrapped in a one-element RequestArg array under "JsonData", the same transport shape
            // every request in this file uses.
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            return "DeleteSettingInfo";
        }

        @Override
        public String getMethodDescription() {
            return "SettingInfo删除";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        private String UserToken;
        private String userId;
        private DeleteSettingInfoArg mArg;
        private int Language;

    }

    public static class DeleteSettingInfoArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteSettingInfoArg(String SettingInfoId) {
        }
    }

    public static class UploadSettingInfo implements HttpRequestableV2 {
        private final UploadSettingInfoArg mArg;

        public UploadSettingInfo(UploadSettingInfoArg arg) {
            mArg = arg;
        }

        /**
         * Factory for the addition case; it returns the same object the public constructor builds.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadSettingInfoArg arg) {
            return new UploadSettingInfo(arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<UploadSettingInfoArg> jsonSerializer = null;
            // Upload bodies, like delete bodies, hold only Version and the base arguments in
            // either branch.
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<UploadSettingInfoArg>() {
					@Override
					public JsonElement serialize(UploadSettingInfoArg arg, Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject item = new JsonObject();
						item.addProperty("Version", "1.0.0");
                        setBaseArguments(item);
						return item;
					}
                };
            } else {
                jsonSerializer = new JsonSerializer<UploadSettingInfoArg>() {
					@Override
					public JsonElement serialize(UploadSettingInfoArg arg, Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject item = new JsonObject();
						item.addProperty("Version", "1.0.0");
                        setBaseArguments(item);
						return item;
					}
                };
            }
            // The adapter is keyed on UploadSettingInfoArg.class, so it applies to the
            // toJson(mArg) call below as long as mArg's runtime class is exactly that class.
            String jsonData = new GsonBuilder().registerTypeAdapter(UploadSettingInfoArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            return "UploadSettingInfo";
        }

        @Override
        public String getMethodDescription() {
            return "SettingInfo新增或编辑";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class UploadSettingInfoArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private UserInterface mUser;
        /**
         * Id fixed at construction; final, so it cannot change after the argument is built.
         */
        private final String mSettingInfoId;

        public UploadSettingInfoArg(String SettingInfoId) {
            mSettingInfoId = SettingInfoId;
        }

        /**
         * Returns mUser as stored; this class itself never assigns it.
         */
        public UserInterface getUser() {
            return mUser;
        }
    }

    public static class GetSettingInfoList implements HttpRequestableV2 {
        private GetSettingInfoListArg mArg;

        public GetSettingInfoList(GetSettingInfoListArg arg) {
            mArg = arg;
        }

        /**
         * Builds the single-page list request. Its body has the same six keys as detail, upload
         * and delete, and no paging fields.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetSettingInfoListArg arg) {
            return new GetSettingInfoList(arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetSettingInfoListArg> jsonSerializer = null;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<GetSettingInfoListArg>() {
					@Override
					public JsonElement serialize(GetSettingInfoListArg arg, Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject item = new JsonObject();
						item.addProperty("Version", "1.0.0");
                        setBaseArguments(item);
						return item;
					}
                };
            } else {
                jsonSerializer = new JsonSerializer<GetSettingInfoListArg>() {
					@Override
					public JsonElement serialize(GetSettingInfoListArg arg, Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject item = new JsonObject();
						item.addProperty("Version", "1.0.0");
                        setBaseArguments(item);
						return item;
					}
                };
            }
            // Same Gson setup, registered for the list argument type.
            String jsonData = new GsonBuilder().registerTypeAdapter(GetSettingInfoListArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            return "GetSettingInfoList";
        }

        @Override
        public String getMethodDescription() {
            // Description for the single-page list call, as opposed to the multi-page request
            // below.
            return "SettingInfo单页加载";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetSettingInfoListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

        public GetSettingInfoListArg() {
        }
    }

    /**
     * Paged variant of the list request. Page number and start tag live in MultiPageRequesterV2
     * and are read back when the body is serialized.
     */
    public static class GetMultiSettingInfoList extends MultiPageRequesterV2 {
        private GetSettingInfoMultiListArg mArg;

        /**
         * The parameters come in as (startTag, page) but go to the superclass as (page, startTag);
         * reordering either list would swap the two values.
         */
        public GetMultiSettingInfoList(String startTag, int page, GetSettingInfoMultiListArg arg) {
            super(page, startTag);
            mArg = arg;
        }

        public static MutiPageRequester getInstance(GetSettingInfoMultiListArg arg, Locale languageMode) {
            // Every first request starts on page 1 with a fixed, timestamp-shaped start tag. The
            // argument is stored, but the locale does not reach the constructor.
            return new GetMultiSettingInfoList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetSettingInfoMultiListArg> jsonSerializer = null;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<GetSettingInfoMultiListArg>() {
					@Override
					public JsonElement serialize(GetSettingInfoMultiListArg arg, Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject item = new JsonObject();
						item.addProperty("Version", "1.0.0");
                        setBaseArguments(item);
                        // The start tag and page come from the base-class getters when serialize
                        // runs, not from the constructor values directly. For example, an instance
                        // made by getInstance and not advanced sends "page":1 and its fixed start
                        // tag as "CurrentServerTime".
                        item.addProperty("CurrentServerTime", getStartTag());
						item.addProperty("page", getPage());
						return item;
					}
                };
            } else {
                jsonSerializer = new JsonSerializer<GetSettingInfoMultiListArg>() {
					@Override
					public JsonElement serialize(GetSettingInfoMultiListArg arg, Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject item = new JsonObject();
						item.addProperty("Version", "1.0.0");
                        setBaseArguments(item);
                        item.addProperty("CurrentServerTime", getStartTag());
						item.addProperty("page", getPage());
						return item;
					}
                };
            }
            // Same Gson configuration. The two paging keys are written after the base arguments,
            // so they follow Language in the output object.
            String jsonData = new GsonBuilder().registerTypeAdapter(GetSettingInfoMultiListArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            return "GetMultiSettingInfoList";
        }

        @Override
        public String getMethodDescription() {
            return "SettingInfo多页加载";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetSettingInfoMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        /**
         * Id stored for the multi-list argument and exposed through getSettingInfoId.
         */
        private final String mSettingInfoId;

        public GetSettingInfoMultiListArg(String SettingInfoId) {
            mSettingInfoId = SettingInfoId;
        }

        public String getSettingInfoId() {
            return mSettingInfoId;
        }
    }

    /**
     * Argument for fetching a setting-info object to edit. Only the local-addition flag can be
     * configured.
     */
    public static class GetSettingInfoDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        /**
         * Only the local-addition flag is set here; mIsSaveLocalInDisk is left at its default
         * until isSaveLocalInDisk runs.
         */
        public GetSettingInfoDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // Always returns false. The field is overwritten just before it is returned, so no
            // earlier value can change the answer.
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }
}
