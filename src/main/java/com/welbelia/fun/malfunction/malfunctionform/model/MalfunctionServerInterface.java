/*
 * Builds the request objects a client uses to call a remote malfunction-report service: submitting
 * a report, listing reports page by page, fetching one report's details, changing its state,
 * sending check data and uploading files. Each request class implements HttpRequestable or
 * HttpRequestableV2 and supplies a method name, fixed descriptive text and its RequestArg array,
 * usually one "JsonData" string. The matching argument classes hold the user, ids, filters and
 * form content. At request time a per-call Gson, with a serializer registered for that argument
 * type, writes "Version", the shared fields from setBaseArguments, then the call-specific fields.
 * Several requests check isOwnerSide to choose both the server method and the payload shape.
 */
package com.welbelia.fun.malfunction.malfunctionform.model;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.malfunction.MalfunctionModule;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.state.model.bean.MalfunctionStateBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;

public class MalfunctionServerInterface {

    /**
     * Reads the side from the MalfunctionModule singleton on every call instead of caching it.
     * Each request below therefore picks its method name, description and JSON shape from the
     * module's side at the moment that method runs, not when the request object was created.
     */
    private static boolean isOwnerSide() {
        return MalfunctionModule.getInstance().isOwnerSide();
    }

    /**
     * Maps a Locale to one of three fixed integer ids by handing all three candidates to
     * SysRes.chooseContentAccordingToLanguageMode, which picks one by language mode. It is public
     * so factory methods can convert a caller-supplied Locale before the request object exists.
     */
    public static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode,
                3, 2,
                1);
    }

    /**
     * Looked up through the module's background-server option on each call, so a changed option is
     * used by the next payload serialized.
     */
    private static String getMasterSecret() {
        return MalfunctionModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * This overload takes no Locale and uses the module's current language mode. setBaseArguments
     * relies on it, so the base "Language" field follows the module's language mode, not a Locale
     * passed to any factory method.
     */
    private static Integer getLanguageId() {
        return getLanguageId(MalfunctionModule.getInstance().getLanguageMode());
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(MalfunctionModule.getInstance().getContext());
    }

    private static String getAppEstateId() {
        return MalfunctionModule.getInstance().getEstate().getAppEstateId();
    }

    // 所有请求共用的基础参数
    private static void setBaseArguments(JsonObject jsonObject) {
        // Every JsonData payload except the one from UploadCheckInfo contains these five keys.
        // Callers add "Version" first, and Gson's JsonObject keeps insertion order, so the written
        // object starts with Version and then these keys in this order. All values come from the
        // module at serialization time, not from when the request object was constructed.
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        // UploadCheckInfo skips this method and writes the same ClientType constant itself.
        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", getLanguageId());
    }

    /**
     * Argument for a staff state change on one report: the report id, the requested DoType, an
     * optional local signature file path and the user whose token goes with the call. The
     * signature takes two steps. getLocalSignaturePathList exposes the local path for upload, and
     * setServerSignaturePathStr stores the resulting server path before StaffUpdateMalfunction
     * serializes the argument.
     */
    public static class StaffUpdateMalfunctionArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        /**
         * Server path of the uploaded signature image. It stays null until
         * setServerSignaturePathStr runs. Because the request's Gson serializes nulls, an unset
         * value goes out as "Signature": null instead of being left out.
         */
        private String Signature;
        private UserInterface mUser;
        private String MalfunctionId;
        private int DoType;
        /**
         * Path of a signature file on the device. It may be null or empty when the state change
         * has no signature.
         */
        private String LocalSignature;

        public StaffUpdateMalfunctionArg(String malfunctionId, int doType, String localSignature) {
            MalfunctionId = malfunctionId;
            DoType = doType;
            LocalSignature = localSignature;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public UserInterface getUser() {
            return mUser;
        }

        /**
         * Wraps the local signature path in a new list for code that works on lists of files. A
         * null or empty path gives an empty list; any other value gives exactly one element, for
         * example a path such as sig.png gives a one-item list.
         */
        public ArrayList<String> getLocalSignaturePathList() {
            ArrayList<String> localSignaturePathList = new ArrayList<>();
            if (!TextUtils.isEmpty(LocalSignature)) {
                localSignaturePathList.add(LocalSignature);
            }
            return localSignaturePathList;
        }

        public int getDoType() {
            return DoType;
        }

        /**
         * Stores the server path returned for the uploaded signature. It must be called before
         * StaffUpdateMalfunction.getHttpRequestArgs for the path to reach the "Signature" key.
         */
        public void setServerSignaturePathStr(String serverSignaturePathStr) {
            Signature = serverSignaturePathStr;
        }
    }

    /**
     * Request that changes a report's state. Both serializers read the token and id from the
     * argument's user, so setUser must have been called with a non-null user before
     * getHttpRequestArgs runs.
     */
    public static class StaffUpdateMalfunction implements HttpRequestableV2 {
        private StaffUpdateMalfunctionArg mArg;

        public StaffUpdateMalfunction(StaffUpdateMalfunctionArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Declared with the raw JsonSerializer type so either anonymous serializer can be
            // assigned here and then registered for StaffUpdateMalfunctionArg.
            JsonSerializer jsonSerializer;
            if (isOwnerSide()) {
                // Owner-side payload: Version, the base fields and the user credentials. The
                // report id, DoType and Signature held in the argument are not written in this
                // branch.
                jsonSerializer = new JsonSerializer<StaffUpdateMalfunctionArg>() {
                    @Override
                    public JsonElement serialize(
                            StaffUpdateMalfunctionArg staffUpdateMalfunctionArg, Type type, JsonSerializationContext jsonSerializationContext) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", staffUpdateMalfunctionArg.mUser.getUserToken());
                        jsonObject.addProperty("UserId", staffUpdateMalfunctionArg.mUser.getUserId());
                        return jsonObject;
                    }
                };
            } else {
                // Staff-side payload: credentials plus the report fields. MalfunctionId goes out
                // as the string the caller passed and DoType as a JSON number.
                jsonSerializer = new JsonSerializer<StaffUpdateMalfunctionArg>() {
                    @Override
                    public JsonElement serialize(
                            StaffUpdateMalfunctionArg staffUpdateMalfunctionArg, Type type, JsonSerializationContext jsonSerializationContext) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", staffUpdateMalfunctionArg.mUser.getUserToken());
                        jsonObject.addProperty("UserId", staffUpdateMalfunctionArg.mUser.getUserId());
                        jsonObject.addProperty("MalfunctionId", staffUpdateMalfunctionArg.MalfunctionId);
                        jsonObject.addProperty("DoType", staffUpdateMalfunctionArg.DoType);
                        jsonObject.addProperty("Signature", staffUpdateMalfunctionArg.Signature);
                        return jsonObject;
                    }
                };
            }
            // A new Gson is built on each call, with the serializer registered for the argument
            // class. toJson therefore writes exactly the object built above instead of reflecting
            // over the fields. serializeNulls keeps keys whose value is null. disableHtmlEscaping
            // leaves characters such as <, > and & literal instead of writing them as unicode
            // escapes.
            Gson gson = new GsonBuilder().registerTypeAdapter(StaffUpdateMalfunctionArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            // The complete JSON text becomes the value of the single argument named JsonData.
            String jsonStr = gson.toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonStr),
            };
        }

        @Override
        public String getMethodDescription() {
            // Fixed reference text listing the server call and the meaning of each JsonData field,
            // including the DoType codes. Nothing in this class parses it, and it has no effect on
            // the payload.
            return "七、string StaffUpdateMalfunction(string JsonData)\n" +
                    "\n" +
                    "     1、作用： 更改報事單狀態\n" +
                    "\n" +
                    "     2、参数：\n" +
                    "     JsonData{\n" +
                    "     MasterSecret：\n" +
                    "     AppEstateId：\n" +
                    "     Version：\n" +
                    "     DeviceInfo：\n" +
                    "     ClientType：\n" +
                    "     Language：\n" +
                    "     UserId：\n" +
                    "     UserToken：\n" +
                    "     MalfunctionId：long 執漏单ID\n" +
                    "     DoType：long 1.取消 2.已處理 3.移交施工 4.已處理，提交查核 5.查核不通過 6.查核通過 7.批閱\n" +
                    "     Signature：string 簽名圖片，當DoType=7必傳\n" +
                    "\n" +
                    "     }";
        }

        @Override
        public String getMethodName() {
            return "StaffUpdateMalfunction";
        }

        @Override
        public String getTypeTag() {
            // Fixed text describing the result fields. It is returned unchanged and is not used
            // here to read responses.
            return " ResultType：long 0.失敗 1.成功 2.當前狀態不滿足更改 3.沒有操作當前狀態的權限 \n" +
                    "     ResultMessage：string 提示語\n";
        }
    }

    /**
     * List request built on the plain HttpRequestable interface. It sends one "userId" argument
     * carrying the stored merchant id, with no JSON wrapper and none of the base fields.
     */
    public static class GetMalfunctionList implements HttpRequestable {
        private String AppMerchantId;

        public GetMalfunctionList(String AppMerchantId) {
            this.AppMerchantId = AppMerchantId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The value is sent as a bare argument, so whatever string the constructor received is
            // passed through unchanged.
            return new RequestArg[]{
                    new RequestArg("userId", AppMerchantId)
            };
        }

        @Override
        public String getTypeTag() {
            // No result description is kept for this call, so null is returned.
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetReportRepairList";
        }

        public static HttpRequestable newInstance(Locale languageMode, GetMalfunctionListArg arg) {
            return new GetMalfunctionList("");
        }

    }

    /**
     * Filter set for the paged GetMultiMalfunctionList request: the user, a status bean, the staff
     * role, a search type and a class id. GetMultiMalfunctionList.getInstance writes languageId
     * directly, since classes nested in one outer class can reach each other's private fields.
     */
    public static class GetMalfunctionMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private UserInterface mUser;
        private int languageId;

        private int AppStaffRole;
        private String SearchStatus;
        /**
         * Source of the status filter. Both GetMultiMalfunctionList serializers call
         * getSearchStatus on this bean, so it must be non-null before the request is serialized.
         */
        private MalfunctionStateBean Status;

        private String IssueMalfunctionClassId;
        private int SearchType;


        public void setUser(UserInterface mUser) {
            this.mUser = mUser;
        }

        public MalfunctionStateBean getStatus() {
            return Status;
        }

        /**
         * Sets the user and status together. AppStaffRole and SearchType stay 0 and
         * IssueMalfunctionClassId stays null until their setters run.
         */
        public GetMalfunctionMultiListArg(UserInterface user, MalfunctionStateBean statue) {
            mUser = user;
            this.Status = statue;
        }

        /**
         * Returns the role as a numeric string, "0" when no role has been parsed.
         */
        public String getAppStaffRole() {
            return String.valueOf(AppStaffRole);
        }

        public void setAppStaffRole(String appStaffRole) {
            // Parses the role text. On failure the previous value is kept, including for null,
            // which Integer.parseInt also rejects with NumberFormatException. For example, "5"
            // stores 5, and a later "abc" leaves 5 in place.
            try {
                AppStaffRole = Integer.parseInt(appStaffRole);
            } catch (NumberFormatException e) {

            }
        }

        /**
         * Leaves mUser null, so setUser must be called before the request serializes this
         * argument.
         */
        public GetMalfunctionMultiListArg(MalfunctionStateBean status) {
            this.Status = status;
        }

        public void setSearchStatus(String searchStatus) {
            SearchStatus = searchStatus;
        }

        public int getSearchType() {
            return SearchType;
        }

        public String getIssueMalfunctionClassId() {
            return IssueMalfunctionClassId;
        }

        public void setSearchType(int searchType) {
            SearchType = searchType;
        }

        public void setIssueMalfunctionClassId(String issueMalfunctionClassId) {
            IssueMalfunctionClassId = issueMalfunctionClassId;
        }
    }

    /**
     * Paged list request used by both sides. The owner side calls the owner list method with a
     * DoType filter. The staff side calls the staff list method with role, status, type and class
     * filters. The paging values dtNow and page live in the MutiPageRequester superclass, and the
     * serializers read them from there.
     */
    public static class GetMultiMalfunctionList
            extends MutiPageRequester
            implements HttpRequestableV2 {

        /**
         * Starts a listing at page 1 with a fixed starting timestamp string. It also stores the
         * language id derived from languageMode in the argument before creating the request.
         */
        public static GetMultiMalfunctionList getInstance(GetMalfunctionMultiListArg arg, Locale languageMode) {
            int languageId = getLanguageId(languageMode);
            arg.languageId = languageId;
            return new GetMultiMalfunctionList("2015-08-01T00:00:00", 1, arg);
        }

        private GetMalfunctionMultiListArg mArg;

        /**
         * Passes page and dtNow to the superclass in that order. The serializers below read them
         * back as the inherited fields dtNow and page.
         */
        public GetMultiMalfunctionList(String dtNow, int page, GetMalfunctionMultiListArg arg) {
            super(page, dtNow);
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            // Chosen per call from isOwnerSide, like the serializer in getHttpRequestArgs. The
            // name and the payload therefore match as long as the side does not change between the
            // two calls.
            if (isOwnerSide()) {
                return "GetReportRepairList";
            } else {
                return "StaffGetMalfunctionList";
            }
        }

        @Override
        public String getMethodDescription() {
            if (isOwnerSide()) {
                return "四、string GetReportRepairList(string JsonData)\n" +
                        "     " +
                        "1、作用：報事單列表\n" +
                        "\n" +
                        "     2、参数：\n" +
                        "     JsonData{\n" +
                        "     MasterSecret：\n" +
                        "     AppEstateId：\n" +
                        "     Version：\n" +
                        "     DeviceInfo：\n" +
                        "     ClientType：\n" +
                        "     Language：\n" +
                        "     UserToken：\n" +
                        "     UserId：\n" +
                        "     CurrentServerTime\n" +
                        "     page\n" +
                        "     DoType：long 1.已提交 2.已完成 3.已取消\n" +
                        "\n" +
                        "     }";
            } else {
                return "五、string StaffGetMalfunctionList(string JsonData)\n" +
                        "\n" +
                        "1、作用： 獲取報事列表\n" +
                        "\n" +
                        "2、参数：\n" +
                        "JsonData{\n" +
                        "MasterSecret：\n" +
                        "AppEstateId：\n" +
                        "Version：\n" +
                        "DeviceInfo：\n" +
                        "ClientType：\n" +
                        "Language：\n" +
                        "UserId：\n" +
                        "UserToken：\n" +
                        "CurrentServerTime：\n" +
                        "page：\n" +
                        "AppStaffRole：long 1,報事報修|2,清潔接單|3,保安接單|4,客服接單|5,維修施工|6,事項查核|7,事項批閱\n" +
                        "SearchStatus：long  0.已取消1.已提交 2.移交施工 3.待查核 4.查核不通過 5.已查核\n" +
                        "SearchType：long 0.全部 1.按類型分類\n" +
                        "IssueMalfunctionClassId：long 類型分類 當SearchType=1必傳 默認0\n" +
                        "\n" +
                        "}\n";
            }
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer jsonSerializer;
            // One serializer per side, registered for the argument class. The result is wrapped in
            // a JsonData argument, as in the other requests.
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<GetMalfunctionMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetMalfunctionMultiListArg getMalfunctionMultiListArg,
                                                 Type type, JsonSerializationContext jsonSerializationContext) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserId", getMalfunctionMultiListArg.mUser.getUserId());
                        jsonObject.addProperty("UserToken", getMalfunctionMultiListArg.mUser.getUserToken());
                        // dtNow and page are read when serialization runs, so whatever values the
                        // inherited paging state holds at that moment are the ones sent.
                        jsonObject.addProperty("CurrentServerTime", dtNow);
                        jsonObject.addProperty("page", page);
                        // The status bean's search status is written as a JSON number under the
                        // owner-side key "DoType". If that value is a String, a non-numeric one
                        // makes Integer.valueOf throw NumberFormatException here.
                        jsonObject.addProperty("DoType", Integer.valueOf(getMalfunctionMultiListArg.Status.getSearchStatus()));
                        return jsonObject;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<GetMalfunctionMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetMalfunctionMultiListArg getMalfunctionMultiListArg,
                                                 Type type, JsonSerializationContext jsonSerializationContext) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserId", getMalfunctionMultiListArg.mUser.getUserId());
                        jsonObject.addProperty("UserToken", getMalfunctionMultiListArg.mUser.getUserToken());
                        jsonObject.addProperty("CurrentServerTime", dtNow);
                        jsonObject.addProperty("page", page);
                        // Staff-side filters. AppStaffRole and SearchType go out as numbers. The
                        // search status is taken from the Status bean, as on the owner side, not
                        // from the SearchStatus string field. IssueMalfunctionClassId goes out as
                        // a string, or null when unset.
                        jsonObject.addProperty("AppStaffRole", getMalfunctionMultiListArg.AppStaffRole);
                        jsonObject.addProperty("SearchStatus", Integer.valueOf(getMalfunctionMultiListArg.Status.getSearchStatus()));
                        jsonObject.addProperty("SearchType", getMalfunctionMultiListArg.SearchType);
                        jsonObject.addProperty("IssueMalfunctionClassId", getMalfunctionMultiListArg.IssueMalfunctionClassId);
                        return jsonObject;
                    }
                };
            }

            // With serializeNulls, an unset IssueMalfunctionClassId is written as
            // "IssueMalfunctionClassId": null instead of being dropped from the object.
            Gson gson = new GsonBuilder().registerTypeAdapter(GetMalfunctionMultiListArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            String jsonStr = gson.toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonStr),
            };
        }

        @Override
        public String getTypeTag() {
            // Two fixed texts describing the list result, one per side. They differ only in
            // whitespace and are not parsed here.
            if (isOwnerSide()) {
                return "3、返回值：\n" +
                        "     StateCode：int, 状态码\n" +
                        "     StateMsg：string 状态信息\n" +
                        "     -------------------------------------------------------------------------------------\n" +
                        "     MalfunctionId：long 執漏單ID\n" +
                        "     UserId：long 所屬用戶\n" +
                        "     Type：long 1.用戶提交 2.職員提交\n" +
                        "     LocationParentMalfunctionClassId：long 位置ID\n" +
                        "     LocationParentMalfunctionName：string 位置名稱\n" +
                        "     LocationMalfunctionClassId：long 位置分類ID\n" +
                        "     LocationMalfunctionName：string 位置分類名稱\n" +
                        "     TypeParentMalfunctionClassId：long 類型ID\n" +
                        "     TypeParentMalfunctionClassName：string 類型名稱\n" +
                        "     TypeMalfunctionClassId：long 類型分類ID\n" +
                        "     TypeMalfunctionClassName：string 類型分類名稱\n" +
                        "     MalfunctionNo：long 報事單號\n" +
                        "     Remark：string 報事描述\n" +
                        "     VoiceUrl：string 音頻文件，無則為N/A\n" +
                        "     ContactTitle：long 1.先生 2.女士\n" +
                        "     ContactName：string 姓名\n" +
                        "     ContactNumber：string 電話\n" +
                        "     ContactEmailAddress：string 電郵\n" +
                        "     Signature：string 批閱簽名圖片，無則為N/A，當Status>5存在\n" +
                        "     Status：long  0.已取消 1.已提交 2.待施工 3.待查核 4.查核不通過 5.已查核待批閱 6.已查核已批閱\n" +
                        "     CurrentServerTime：datetime 當前服務器時間\n" +
                        "     AddTime：datetime 提交時間\n" +
                        "     DoneStaff：string 完成職員，當Status>4存在\n" +
                        "     DoneTime：datetime 完成時間，當Status>4存在\n" +
                        "     ReviewStaff：string 批閱職員，當Status>5存在\n" +
                        "     ReviewTime：datetime 批閱時間，當Status>5存在\n" +
                        "     MatterList\n" +
                        "     {\n" +
                        "     ImageUrl：string 圖片路徑\n" +
                        "     ContentStr：string 文字\n" +
                        "     }\n";
            } else {
                return "3、返回值：\n" +
                        "StateCode：int, 状态码\n" +
                        "StateMsg：string 状态信息\n" +
                        "-------------------------------------------------------------------------------------\n" +
                        "MalfunctionId：long 執漏單ID\n" +
                        "UserId：long 所屬用戶\n" +
                        "Type：long 1.用戶提交 2.職員提交\n" +
                        "LocationParentMalfunctionClassId：long 位置ID\n" +
                        "LocationParentMalfunctionName：string 位置名稱\n" +
                        "LocationMalfunctionClassId：long 位置分類ID\n" +
                        "LocationMalfunctionName：string 位置分類名稱\n" +
                        "TypeParentMalfunctionClassId：long 類型ID\n" +
                        "TypeParentMalfunctionClassName：string 類型名稱\n" +
                        "TypeMalfunctionClassId：long 類型分類ID\n" +
                        "TypeMalfunctionClassName：string 類型分類名稱\n" +
                        "MalfunctionNo：long 報事單號\n" +
                        "Remark：string 報事描述\n" +
                        "VoiceUrl：string 音頻文件，無則為N/A\n" +
                        "ContactTitle：long 1.先生 2.女士\n" +
                        "ContactName：string 姓名\n" +
                        "ContactNumber：string 電話\n" +
                        "ContactEmailAddress：string 電郵\n" +
                        "Signature：string 批閱簽名圖片，無則為N/A，當Status>5存在\n" +
                        "Status：long  0.已取消 1.已提交 2.待施工 3.待查核 4.查核不通過 5.已查核待批閱 6.已查核已批閱\n" +
                        "CurrentServerTime：datetime 當前服務器時間\n" +
                        "AddTime：datetime 提交時間\n" +
                        "DoneStaff：string 完成職員，當Status>4存在\n" +
                        "DoneTime：datetime 完成時間，當Status>4存在\n" +
                        "ReviewStaff：string 批閱職員，當Status>5存在\n" +
                        "ReviewTime：datetime 批閱時間，當Status>5存在\n" +
                        "MatterList\n" +
                        "{\n" +
                        "ImageUrl：string 圖片路徑\n" +
                        "ContentStr：string 文字\n" +
                        "}\n\n\n";
            }
        }
    }

    /**
     * Staff-only paged list request with its own argument type, StaffGetMalfunctionMultiListArg,
     * where search status and search type are plain strings. Paging works as in
     * GetMultiMalfunctionList: page 1 and a fixed starting timestamp from getInstance, read back
     * from the superclass.
     */
    public static class StaffGetMalfunctionList
            extends MutiPageRequester
            implements HttpRequestableV2 {

        /**
         * Same start as GetMultiMalfunctionList.getInstance: page 1, the fixed starting timestamp
         * string, and the language id written into the argument.
         */
        public static StaffGetMalfunctionList getInstance(StaffGetMalfunctionMultiListArg arg, Locale languageMode) {
            int languageId = getLanguageId(languageMode);
            arg.languageId = languageId;
            return new StaffGetMalfunctionList("2015-08-01T00:00:00", 1, arg);
        }

        private StaffGetMalfunctionMultiListArg mArg;

        public StaffGetMalfunctionList(String dtNow, int page, StaffGetMalfunctionMultiListArg arg) {
            super(page, dtNow);
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Builds the staff payload whatever isOwnerSide returns. The method name is also fixed
            // to the staff list call.
            JsonSerializer jsonSerializer = new JsonSerializer<StaffGetMalfunctionMultiListArg>() {
                @Override
                public JsonElement serialize(StaffGetMalfunctionMultiListArg staffGetMalfunctionMultiListArg,
                                             Type type, JsonSerializationContext jsonSerializationContext) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserId", staffGetMalfunctionMultiListArg.mUser.getUserId());
                    jsonObject.addProperty("UserToken", staffGetMalfunctionMultiListArg.mUser.getUserToken());
                    jsonObject.addProperty("CurrentServerTime", dtNow);
                    jsonObject.addProperty("page", page);
                    jsonObject.addProperty("AppStaffRole", staffGetMalfunctionMultiListArg.AppStaffRole);
                    // SearchStatus and SearchType come from String fields, so they go out as JSON
                    // strings such as "1", or null when unset. GetMultiMalfunctionList sends both
                    // as numbers.
                    jsonObject.addProperty("SearchStatus", staffGetMalfunctionMultiListArg.SearchStatus);
                    jsonObject.addProperty("SearchType", staffGetMalfunctionMultiListArg.SearchType);
                    jsonObject.addProperty("IssueMalfunctionClassId", staffGetMalfunctionMultiListArg.IssueMalfunctionClassId);
                    return jsonObject;
                }
            };
            // This builder leaves Gson's HTML escaping on, so characters such as < or & in any
            // value are written as unicode escapes. The other requests in this class turn escaping
            // off.
            Gson gson = new GsonBuilder().registerTypeAdapter(StaffGetMalfunctionMultiListArg.class, jsonSerializer)
                    .serializeNulls()
                    .create();
            String jsonStr = gson.toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonStr),
            };
        }

        @Override
        public String getMethodDescription() {
            return "五、string StaffGetMalfunctionList(string JsonData)\n" +
                    "\n" +
                    "        1、作用： 獲取報事列表\n" +
                    "\n" +
                    "        2、参数：\n" +
                    "        JsonData{\n" +
                    "        MasterSecret：\n" +
                    "        AppEstateId：\n" +
                    "        Version：\n" +
                    "        DeviceInfo：\n" +
                    "        ClientType：\n" +
                    "        Language：\n" +
                    "        UserId：\n" +
                    "        UserToken：\n" +
                    "        CurrentServerTime：\n" +
                    "        page：\n" +
                    "        AppStaffRole：long 1,報事報修|2,清潔接單|3,保安接單|4,客服接單|5,維修施工|6,事項查核|7,事項批閱\n" +
                    "        SearchStatus：long  0.已取消1.已提交 2.移交施工 3.待查核 4.查核不通過 5.已查核\n" +
                    "        SearchType：long 0.全部 1.按類型分類\n" +
                    "        IssueMalfunctionClassId：long 類型分類 當SearchType=1必傳 默認0\n" +
                    "\n" +
                    "        }";
        }

        @Override
        public String getMethodName() {
            return "StaffGetMalfunctionList";
        }

        @Override
        public String getTypeTag() {
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "MalfunctionId：long 執漏單ID\n" +
                    "UserId：long 所屬用戶\n" +
                    "Type：long 1.用戶提交 2.職員提交\n" +
                    "LocationParentMalfunctionClassId：long 位置ID\n" +
                    "LocationParentMalfunctionName：string 位置名稱\n" +
                    "LocationMalfunctionClassId：long 位置分類ID\n" +
                    "LocationMalfunctionName：string 位置分類名稱\n" +
                    "TypeParentMalfunctionClassId：long 類型ID\n" +
                    "TypeParentMalfunctionClassName：string 類型名稱\n" +
                    "TypeMalfunctionClassId：long 類型分類ID\n" +
                    "TypeMalfunctionClassName：string 類型分類名稱\n" +
                    "MalfunctionNo：long 報事單號\n" +
                    "Remark：string 報事描述\n" +
                    "VoiceUrl：string 音頻文件，無則為N/A\n" +
                    "ContactTitle：long 1.先生 2.女士\n" +
                    "ContactName：string 姓名\n" +
                    "ContactNumber：string 電話\n" +
                    "ContactEmailAddress：string 電郵\n" +
                    "Signature：string 批閱簽名圖片，無則為N/A，當Status>5存在\n" +
                    "Status：long  0.已取消 1.已提交 2.待施工 3.待查核 4.查核不通過 5.已查核待批閱 6.已查核已批閱\n" +
                    "CurrentServerTime：datetime 當前服務器時間\n" +
                    "AddTime：datetime 提交時間\n" +
                    "DoneStaff：string 完成職員，當Status>4存在\n" +
                    "DoneTime：datetime 完成時間，當Status>4存在\n" +
                    "ReviewStaff：string 批閱職員，當Status>5存在\n" +
                    "ReviewTime：datetime 批閱時間，當Status>5存在\n" +
                    "MatterList\n" +
                    "{\n" +
                    "ImageUrl：string 圖片路徑\n" +
                    "ContentStr：string 文字\n" +
                    "}\n";
        }

        /**
         * Argument for StaffGetMalfunctionList. The serializer writes its user, role, search
         * status, search type and class id. The status bean and language id are held here with
         * getters and setters.
         */
        public static class StaffGetMalfunctionMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
            private int AppStaffRole;
            private String IssueMalfunctionClassId;
            private String SearchStatus;
            /**
             * Held as text and sent as text, unlike the int SearchType in
             * GetMalfunctionMultiListArg.
             */
            private String SearchType;
            private MalfunctionStateBean Status;
            private int languageId;
            private UserInterface mUser;

            public UserInterface getUser() {
                return mUser;
            }

            public void setUser(UserInterface user) {
                mUser = user;
            }

            public int getLanguageId() {
                return languageId;
            }

            public void setLanguageId(int languageId) {
                this.languageId = languageId;
            }

            public MalfunctionStateBean getStatus() {
                return Status;
            }

            public void setStatus(MalfunctionStateBean status) {
                Status = status;
            }

            public String getAppStaffRole() {
                return String.valueOf(AppStaffRole);
            }

            public void setAppStaffRole(String appStaffRole) {
                // Same parsing rule as in GetMalfunctionMultiListArg: null or non-numeric text
                // leaves the previous role, which is 0 by default.
                try {
                    AppStaffRole = Integer.parseInt(appStaffRole);
                } catch (NumberFormatException e) {

                }
            }

            public String getSearchStatus() {
                return SearchStatus;
            }

            public void setSearchStatus(String searchStatus) {
                SearchStatus = searchStatus;
            }

            public String getSearchType() {
                return SearchType;
            }

            public void setSearchType(String searchType) {
                SearchType = searchType;
            }

            public String getIssueMalfunctionClassId() {
                return IssueMalfunctionClassId;
            }

            public void setIssueMalfunctionClassId(String issueMalfunctionClassId) {
                IssueMalfunctionClassId = issueMalfunctionClassId;
            }
        }
    }

    /**
     * List argument that carries only the user.
     */
    public static class GetMalfunctionListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        private UserInterface mUser;

        public GetMalfunctionListArg(UserInterface user) {
            mUser = user;
        }

        public UserInterface getUser() {
            return mUser;
        }

    }

    public static class DeleteMalfunctionArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        public DeleteMalfunctionArg(String malfunctionId) {
        }

    }

    /**
     * Argument for loading a report for editing. It records whether the object being edited was
     * added locally.
     */
    public static class GetMalfunctionDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        public GetMalfunctionDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // The field is overwritten with false before it is returned, so this method returns
            // false on every call whatever was stored before.
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    public static class ModifyMalfunctionArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        public ModifyMalfunctionArg(UserInterface user, MalfunctionBean Malfunction) {
        }

    }

    /**
     * Holder of report form fields. It is a non-static inner class, so creating one needs an
     * enclosing MalfunctionServerInterface instance. The three class ids and Title are filled only
     * by the bean constructor.
     */
    public class MalfunctionUploader {
        private Integer MalfunctionClassId1;
        private Integer MalfunctionClassId2;
        private Integer MalfunctionClassId3;
        private String Title;
        private String ContactName;
        private String ContactNumber;
        private String Sex;
        private String ContactEmailAddress;
        private ArrayList<MalfunctionBean.MalItemBean> MalfunctionImage;

        public MalfunctionUploader(String contactName, String contactNumber, String sex, String contactEmailAddress) {
            ContactName = contactName;
            ContactNumber = contactNumber;
            Sex = sex;
            ContactEmailAddress = contactEmailAddress;
            MalfunctionImage = new ArrayList<>();
        }

        /**
         * Copies the class ids, title and contact fields from the bean. Sex takes the bean's
         * contact salutation, and MalfunctionImage holds whatever list the bean's getter returns.
         */
        public MalfunctionUploader(MalfunctionBean malfunctionBean) {
            MalfunctionClassId1 = malfunctionBean.getMalfunctionClassId1();
            MalfunctionClassId2 = malfunctionBean.getMalfunctionClassId2();
            MalfunctionClassId3 = malfunctionBean.getMalfunctionClassId3();
            Title = malfunctionBean.getTitle();
            ContactName = malfunctionBean.getContactName();
            ContactNumber = malfunctionBean.getContactNumber();
            Sex = malfunctionBean.getContactSalutation();
            ContactEmailAddress = malfunctionBean.getContactEmailAddress();
            MalfunctionImage = malfunctionBean.getMalfunctionImage();
        }
    }

    /**
     * Form state for a new report sent through uploadMalfunction: category ids, remark, voice
     * path, contact details and image-and-text items, with INT_MAX_ITEM_COUNT as the reported
     * capacity. The id is "Local" followed by the creation time in milliseconds, so two instances
     * made in the same millisecond share it. Class ids and ContactTitle default to "1", and the
     * contact strings default to empty.
     */
    public static class UploadMalfunctionArg implements BaseBuzObjDataManager.UploadBuzObjArg, Serializable {
        private UserInterface mUser;

        /**
         * 报事报修ID
         */
        private String mMalfunctionId = "Local" + DateTime.now().getMillis();
        /**
         * 位置分类, 使用id来上传
         */
        private String LocationMalfunctionClassId = "1";
        /**
         * 类型分类, 使用id来上传
         */
        private String TypeMalfunctionClassId = "1";
        /**
         * 报事报修内容
         */
        private String Remark;
        /**
         * 語音路徑，默认N/A
         */
        private String VoiceUrl;
        /**
         * 先生/女士
         */
        private String ContactTitle = "1";
        /**
         * 报事报修人名字
         */
        private String ContactName = "";
        /**
         * 报事报修人电话
         */
        private String ContactNumber = "";
        /**
         * 报事报修人聯絡電郵
         */
        private String ContactEmailAddress = "";
        /**
         * 报事报修人图片与文字描述
         */
        private ArrayList<MalfunctionBean.MalItemBean> MalfunctionImage = new ArrayList<MalfunctionBean.MalItemBean>();

        /**
         * 最多可添加的项数
         */
        public static final int INT_MAX_ITEM_COUNT = 10;

        /**
         * Empty form: the field initialisers supply the defaults, and mUser stays null until
         * setUser is called, which the upload serializer needs.
         */
        public UploadMalfunctionArg() {
        }

        /**
         * 提交一张存在本机或以旧表单编辑的报修单：用户与报修单的分类、内容、语音、联络人及图片
         */
        public UploadMalfunctionArg(UserInterface user, MalfunctionBean bean) {
            // Replaces every default with the bean's values. Class ids and contact title are
            // stored in their string form, so the serializer sends them as JSON strings.
            mUser = user;
            LocationMalfunctionClassId = String.valueOf(bean.getLocationMalfunctionClassId());
            TypeMalfunctionClassId = String.valueOf(bean.getTypeMalfunctionClassId());
            Remark = bean.getRemark();
            VoiceUrl = bean.getVoiceUrl();
            ContactTitle = String.valueOf(bean.getContactTitle());
            ContactName = bean.getContactName();
            ContactNumber = bean.getContactNumber();
            ContactEmailAddress = bean.getContactEmailAddress();
            // The item list comes straight from the bean. It must be non-null for addMalItem,
            // refreshMalItem and the upload serializer, although getItemListCount tolerates null.
            MalfunctionImage = bean.getMalfunctionImage();
        }

        /**
         * Replaces the whole item list. Counts and free slots are computed from whichever list is
         * set at the time.
         */
        public void setMalfunctionImage(ArrayList<MalfunctionBean.MalItemBean> malfunctionImage) {
            MalfunctionImage = malfunctionImage;
        }

        /**
         * 本地文件路径，用于上传前的语音路径
         */
        private String mLocalVoicePath;

        public void setLocationMalfunctionClassId(String locationMalfunctionClassId) {
            LocationMalfunctionClassId = locationMalfunctionClassId;
        }

        public void setTypeMalfunctionClassId(String typeMalfunctionClassId) {
            TypeMalfunctionClassId = typeMalfunctionClassId;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public ArrayList<MalfunctionBean.MalItemBean> getMalfunctionImage() {
            return MalfunctionImage;
        }

        public String getLocalVoicePath() {
            return mLocalVoicePath;
        }

        public void setVoiceUrl(String voiceUrl) {
            VoiceUrl = voiceUrl;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        /**
         * 替换指定位置的项
         */
        public void refreshMalItem(int index, MalfunctionBean.MalItemBean malItemBean) {
            // index must be in 0..size-1, or ArrayList.set throws IndexOutOfBoundsException. The
            // item count does not change.
            MalfunctionImage.set(index, malItemBean);
        }

        public String getRemark() {
            return Remark;
        }

        public void setLocalVoicePath(String localVoicePath) {
            mLocalVoicePath = localVoicePath;
        }

        public String getContactName() {
            return ContactName;
        }

        public String getContactNumber() {
            return ContactNumber;
        }

        public String getContactEmailAddress() {
            return ContactEmailAddress;
        }

        public String getContactSalutation() {
            return ContactTitle;
        }

        public void setContactName(String contactName) {
            ContactName = contactName;
        }

        public void setContactNumber(String contactNumber) {
            ContactNumber = contactNumber;
        }

        public void setContactEmailAddress(String contactEmailAddress) {
            ContactEmailAddress = contactEmailAddress;
        }

        public void setContactSalutation(String contactSalutation) {
            ContactTitle = contactSalutation;
        }

        public int getSurplusItemNum() {
            // Free item slots: 10 minus the current count, never below 0. With 3 items it returns
            // 7. A list that already holds 12 gives -2, which is clamped to 0.
            int surplusNum = (INT_MAX_ITEM_COUNT - getItemListCount());
            if (surplusNum < 0) {
                surplusNum = 0;
            }
            return surplusNum;
        }

        public int getItemListCount() {
            try {
                // A null list makes size() throw, and the catch turns that into 0. The count, and
                // with it getSurplusItemNum (then 10), still work when no list is set.
                return MalfunctionImage.size();
            } catch (Exception e) {
                return 0;
            }
        }

        public int addMalItem(MalfunctionBean.MalItemBean malItemBean) {
            // No limit check here; the cap is only reported through getSurplusItemNum. Returns the
            // new item's index, for example 0 after adding to an empty list.
            MalfunctionImage.add(malItemBean);
            return MalfunctionImage.size() - 1;
        }

        /**
         * The local id set when the object was constructed. No method changes it.
         */
        public String getMalfunctionId() {
            return mMalfunctionId;
        }
    }

    /**
     * Argument for UploadCheckInfo: the user, plus the report bean whose id, title and item list
     * are sent.
     */
    public static class UploadCheckInfoArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private UserInterface mUser;
        private MalfunctionBean mMalfunctionBean;

        public UserInterface getUser() {
            return mUser;
        }

        public UploadCheckInfoArg(UserInterface user, MalfunctionBean malfunctionBean) {
            mUser = user;
            mMalfunctionBean = malfunctionBean;
        }

        public MalfunctionBean getMalfunctionBean() {
            return mMalfunctionBean;
        }

        /**
         * Private, but the UploadCheckInfo serializer can still call it because both classes are
         * nested in the same outer class.
         */
        private ArrayList<MalfunctionBean.MalItemBean> getMalfunctionImage() {
            return mMalfunctionBean.getMalfunctionImage();
        }
    }

    /**
     * Request that submits a new report built from an UploadMalfunctionArg. The argument's user
     * must be set before the arguments are built.
     */
    public static class uploadMalfunction implements HttpRequestableV2 {

        /**
         * Converts the Locale to a language id with getLanguageId and stores it in the request's
         * Language field.
         */
        public static HttpRequestable newInstance(Locale languageMode, UploadMalfunctionArg arg) {
            int languageId = getLanguageId(languageMode);
            return new uploadMalfunction(languageId, arg);
        }

        private UploadMalfunctionArg mArg;
        private int Language;

        public uploadMalfunction(int languageId, UploadMalfunctionArg arg) {
            mArg = arg;
            Language = languageId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Builds the submission body by hand, so the key names are chosen here rather than
            // taken from field names. The class ids, for example, go out as
            // "LocationReportRepairClassId" and "TypeReportRepairClassId".
            JsonSerializer jsonSerializer = new JsonSerializer<UploadMalfunctionArg>() {
                @Override
                public JsonElement serialize(UploadMalfunctionArg uploadMalfunctionArg, Type type,
                                             JsonSerializationContext jsonSerializationContext) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    // This payload uses the lowercase key "userId" next to "UserToken". The key
                    // string is what the server receives, so changing its case changes the
                    // request.
                    jsonObject.addProperty("userId", uploadMalfunctionArg.mUser.getUserId());
                    jsonObject.addProperty("UserToken", uploadMalfunctionArg.mUser.getUserToken());
                    jsonObject.addProperty("LocationReportRepairClassId", uploadMalfunctionArg.LocationMalfunctionClassId);
                    jsonObject.addProperty("TypeReportRepairClassId", uploadMalfunctionArg.TypeMalfunctionClassId);
                    jsonObject.addProperty("Remark", uploadMalfunctionArg.Remark);
                    // VoiceUrl is sent as stored, null when never set. The local recording path in
                    // mLocalVoicePath is not part of the body.
                    jsonObject.addProperty("VoiceUrl", uploadMalfunctionArg.VoiceUrl);
                    jsonObject.addProperty("ContactTitle", uploadMalfunctionArg.ContactTitle);
                    jsonObject.addProperty("ContactName", uploadMalfunctionArg.ContactName);
                    jsonObject.addProperty("ContactNumber", uploadMalfunctionArg.ContactNumber);
                    jsonObject.addProperty("ContactEmailAddress", uploadMalfunctionArg.ContactEmailAddress);
                    JsonArray jsonArray = new JsonArray();
                    // Each item becomes an object with "ImageUrl" and "ContentStr", in list order.
                    // The list must be non-null here. An empty list yields "RequestMatterList":
                    // [].
                    for (MalfunctionBean.MalItemBean malItemBean : uploadMalfunctionArg.getMalfunctionImage()) {
                        JsonObject malItemBeanJsonObject = new JsonObject();
                        malItemBeanJsonObject.addProperty("ImageUrl", malItemBean.getImageUrl());
                        malItemBeanJsonObject.addProperty("ContentStr", malItemBean.getContentStr());
                        jsonArray.add(malItemBeanJsonObject);
                    }
                    jsonObject.add("RequestMatterList", jsonArray);
                    return jsonObject;
                }
            };
            // Same Gson setup as the other JSON requests: nulls kept, HTML escaping off, and the
            // text sent as the single JsonData argument.
            Gson gson = new GsonBuilder().registerTypeAdapter(UploadMalfunctionArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            String jsonStr = gson.toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonStr),
            };
        }


        @Override
        public String getMethodName() {
            return "SubmitReportRepair";
        }

        @Override
        public String getMethodDescription() {
            return "三、string SubmitReportRepair(string JsonData)\n" +
                    "\n" +
                    "     1、作用：用戶提交報事\n" +
                    "\n" +
                    "     2、参数：\n" +
                    "     JsonData{\n" +
                    "     MasterSecret：\n" +
                    "     AppEstateId：\n" +
                    "     Version：\n" +
                    "     DeviceInfo：\n" +
                    "     ClientType：\n" +
                    "     Language：\n" +
                    "     UserToken：\n" +
                    "     UserId：\n" +
                    "     LocationMalfunctionClassId：long 位置分類\n" +
                    "     TypeMalfunctionClassId：long  類型分類\n" +
                    "     Remark：string 報事描述\n" +
                    "     VoiceUrl：string 音頻路徑，默認N/A\n" +
                    "     ContactTitle：long 1.先生 2.女士\n" +
                    "     ContactName：string 聯絡人姓名\n" +
                    "     ContactNumber：string 聯絡人電話\n" +
                    "     ContactEmailAddress：string 聯絡人電郵\n" +
                    "     RequestMatterList\n" +
                    "     {\n" +
                    "     ImageUrl：string 圖片\n" +
                    "     ContentStr：string 描述\n" +
                    "     }\n" +
                    "     }";
        }

        @Override
        public String getTypeTag() {
            return " 3、返回值：\n" +
                    "     StateCode：int, 状态码\n" +
                    "     StateMsg：string 状态信息\n" +
                    "     -------------------------------------------------------------------------------------\n" +
                    "     ResultType：long  0.失敗 1.成功\n" +
                    "     ResultMessage：string 提示語";
        }

    }

    /**
     * Request that sends check information for an existing report, built on the plain
     * HttpRequestable interface.
     */
    public static class UploadCheckInfo implements HttpRequestable {

        public static HttpRequestable newInstance(Locale languageMode, UploadCheckInfoArg arg) {
            int languageId = getLanguageId(languageMode);
            return new UploadCheckInfo(languageId, arg);
        }

        private UploadCheckInfoArg mArg;
        private int Language;

        public UploadCheckInfo(int languageId, UploadCheckInfoArg arg) {
            mArg = arg;
            Language = languageId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer jsonSerializer = new JsonSerializer<UploadCheckInfoArg>() {
                @Override
                public JsonElement serialize(
                        UploadCheckInfoArg uploadCheckInfoArg, Type type, JsonSerializationContext jsonSerializationContext) {
                    // This payload does not call setBaseArguments and has no "Version". It holds
                    // only the credentials, ClientType, the language id, the report id, a remark
                    // and the items.
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("userId", uploadCheckInfoArg.mUser.getUserId());
                    jsonObject.addProperty("UserToken", uploadCheckInfoArg.mUser.getUserToken());

                    jsonObject.addProperty("ClientType", 2);
                    // Here Language is the id computed from the Locale given to newInstance, not
                    // the module's language mode used by setBaseArguments.
                    jsonObject.addProperty("Language", Language);
                    jsonObject.addProperty("MalfunctionId", uploadCheckInfoArg.getMalfunctionBean().getMalfunctionId());
                    // The bean's title is sent under the "Remark" key.
                    jsonObject.addProperty("Remark", uploadCheckInfoArg.getMalfunctionBean().getTitle());
                    JsonArray jsonArray = new JsonArray();
                    for (MalfunctionBean.MalItemBean malItemBean : uploadCheckInfoArg.getMalfunctionImage()) {
                        JsonObject malItemBeanJsonObject = new JsonObject();
                        malItemBeanJsonObject.addProperty("ImageUrl", malItemBean.getImageUrl());
                        // Items here use "Content" for the text, where the submission uses
                        // "ContentStr", and the array goes under "MalfunctionImage".
                        malItemBeanJsonObject.addProperty("Content", malItemBean.getContentStr());
                        jsonArray.add(malItemBeanJsonObject);
                    }
                    jsonObject.add("MalfunctionImage", jsonArray);
                    return jsonObject;
                }
            };
            Gson gson = new GsonBuilder().registerTypeAdapter(UploadCheckInfoArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            String jsonStr = gson.toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonStr),
            };
        }


        @Override
        public String getMethodName() {
            return "SendCheckMalfunction";
        }

        @Override
        public String getTypeTag() {
            // No result description is kept for this call, so null is returned.
            return null;
        }
    }

    /**
     * Argument for a detail lookup: report id, staff role text and user. The id is final, and
     * getIdStr returns the same value for the generic data-manager interface.
     */
    public static class GetMalfunctionDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private UserInterface mUser;
        private final String mMalfunctionId;

        /**
         * The role is kept as the text given. Only the staff-side payload sends it.
         */
        public GetMalfunctionDetailArg(String MalfunctionId, String AppStaffRole, UserInterface user) {
            mMalfunctionId = MalfunctionId;
            mAppStaffRole = AppStaffRole;
            mUser = user;
        }

        public String getMalfunctionId() {
            return mMalfunctionId;
        }

        private String mAppStaffRole;

        public UserInterface getUser() {
            return mUser;
        }

        @Override
        public String getIdStr() {
            return mMalfunctionId;
        }
    }

    /**
     * Detail request for both sides. The method name, description and payload shape follow
     * isOwnerSide, checked separately in each method.
     */
    public static class GetMalfunctionDetail implements HttpRequestableV2 {

        public static HttpRequestable newInstance(Locale languageMode, GetMalfunctionDetailArg arg) {
            return new GetMalfunctionDetail(arg);
        }

        private GetMalfunctionDetailArg mArg;

        public GetMalfunctionDetail(GetMalfunctionDetailArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            // Must agree with the branch getHttpRequestArgs takes, since each side's server method
            // expects its own id key.
            if (isOwnerSide()) {
                return "GetReportRepairDetails";
            } else {
                return "StaffGetMalfunctionDetails";
            }
        }

        @Override
        public String getMethodDescription() {
            if (isOwnerSide()) {
                return "五、string GetReportRepairDetails(string JsonData)\n" +
                        "     1、作用：報事單詳細\n" +
                        "\n" +
                        "     2、参数：\n" +
                        "     JsonData{\n" +
                        "     MasterSecret：\n" +
                        "     AppEstateId：\n" +
                        "     Version：\n" +
                        "     DeviceInfo：\n" +
                        "     ClientType：\n" +
                        "     Language：\n" +
                        "     UserToken：\n" +
                        "     UserId：\n" +
                        "     MalfunctionId：long 執漏單ID\n" +
                        "     }";
            } else {
                return "六、string StaffGetMalfunctionDetails(string JsonData)\n" +
                        "     * <p>\n" +
                        "     * 1、作用： 報事詳情\n" +
                        "     * <p>\n" +
                        "     * 2、参数：\n" +
                        "     * JsonData{\n" +
                        "     * MasterSecret：\n" +
                        "     * AppEstateId：\n" +
                        "     * Version：\n" +
                        "     * DeviceInfo：\n" +
                        "     * ClientType：\n" +
                        "     * Language：\n" +
                        "     * UserId：\n" +
                        "     * UserToken：\n" +
                        "     * MalfunctionId：long 執漏ID\n" +
                        "     * AppStaffRole：long 1,報事報修|2,清潔接單|3,保安接單|4,客服接單|5,維修施工|6,事項查核|7,事項批閱\n" +
                        "     * }\n";
            }
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer jsonSerializer;
            // Both serializers write the report id from the final mMalfunctionId, but under
            // different keys per side.
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<GetMalfunctionDetailArg>() {
                    @Override
                    public JsonElement serialize(
                            GetMalfunctionDetailArg getMalfunctionDetailArg, Type type, JsonSerializationContext jsonSerializationContext) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserId", getMalfunctionDetailArg.mUser.getUserId());
                        jsonObject.addProperty("UserToken", getMalfunctionDetailArg.mUser.getUserToken());
                        // The owner side names the id key "ReportRepairId".
                        jsonObject.addProperty("ReportRepairId", getMalfunctionDetailArg.mMalfunctionId);
                        return jsonObject;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<GetMalfunctionDetailArg>() {
                    @Override
                    public JsonElement serialize(
                            GetMalfunctionDetailArg getMalfunctionDetailArg, Type type, JsonSerializationContext jsonSerializationContext) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserId", getMalfunctionDetailArg.mUser.getUserId());
                        jsonObject.addProperty("UserToken", getMalfunctionDetailArg.mUser.getUserToken());
                        // The staff side uses "MalfunctionId" and adds the role string.
                        // serializeNulls writes the role as null if none was given.
                        jsonObject.addProperty("MalfunctionId", getMalfunctionDetailArg.mMalfunctionId);
                        jsonObject.addProperty("AppStaffRole", getMalfunctionDetailArg.mAppStaffRole);
                        return jsonObject;
                    }
                };
            }
            Gson gson = new GsonBuilder().registerTypeAdapter(GetMalfunctionDetailArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            String jsonStr = gson.toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonStr),
            };
        }

        /**
         * Fixed texts describing the detail fields, one per side. They differ only in trailing
         * whitespace and are not parsed here.
         */
        @Override
        public String getTypeTag() {
            if (isOwnerSide()) {
                return "MalfunctionId：long 執漏單ID\n" +
                        "     UserId：long 所屬用戶\n" +
                        "     Type：long 1.用戶提交 2.職員提交\n" +
                        "     LocationParentMalfunctionClassId：long 位置ID\n" +
                        "     LocationParentMalfunctionName：string 位置名稱\n" +
                        "     LocationMalfunctionClassId：long 位置分類ID\n" +
                        "     LocationMalfunctionName：string 位置分類名稱\n" +
                        "     TypeParentMalfunctionClassId：long 類型ID\n" +
                        "     TypeParentMalfunctionClassName：string 類型名稱\n" +
                        "     TypeMalfunctionClassId：long 類型分類ID\n" +
                        "     TypeMalfunctionClassName：string 類型分類名稱\n" +
                        "     MalfunctionNo：long 報事單號\n" +
                        "     Remark：string 報事描述\n" +
                        "     VoiceUrl：string 音頻文件，無則為N/A\n" +
                        "     ContactTitle：long 1.先生 2.女士\n" +
                        "     ContactName：string 姓名\n" +
                        "     ContactNumber：string 電話\n" +
                        "     ContactEmailAddress：string 電郵\n" +
                        "     Signature：string 批閱簽名圖片，無則為N/A，當Status>5存在\n" +
                        "     Status：long  0.已取消 1.已提交 2.待施工 3.待查核 4.查核不通過 5.已查核待批閱 6.已查核已批閱\n" +
                        "     CurrentServerTime：datetime 當前服務器時間\n" +
                        "     AddTime：datetime 提交時間\n" +
                        "     DoneStaff：string 完成職員，當Status>4存在\n" +
                        "     DoneTime：datetime 完成時間，當Status>4存在\n" +
                        "     ReviewStaff：string 批閱職員，當Status>5存在\n" +
                        "     ReviewTime：datetime 批閱時間，當Status>5存在\n" +
                        "     MatterList\n" +
                        "     {\n" +
                        "     ImageUrl：string 圖片路徑\n" +
                        "     ContentStr：string 文字\n" +
                        "     }\n";
            } else {
                return "MalfunctionId：long 執漏單ID\n" +
                        "     UserId：long 所屬用戶\n" +
                        "     Type：long 1.用戶提交 2.職員提交\n" +
                        "     LocationParentMalfunctionClassId：long 位置ID\n" +
                        "     LocationParentMalfunctionName：string 位置名稱\n" +
                        "     LocationMalfunctionClassId：long 位置分類ID\n" +
                        "     LocationMalfunctionName：string 位置分類名稱\n" +
                        "     TypeParentMalfunctionClassId：long 類型ID\n" +
                        "     TypeParentMalfunctionClassName：string 類型名稱\n" +
                        "     TypeMalfunctionClassId：long 類型分類ID\n" +
                        "     TypeMalfunctionClassName：string 類型分類名稱\n" +
                        "     MalfunctionNo：long 報事單號\n" +
                        "     Remark：string 報事描述\n" +
                        "     VoiceUrl：string 音頻文件，無則為N/A\n" +
                        "     ContactTitle：long 1.先生 2.女士\n" +
                        "     ContactName：string 姓名\n" +
                        "     ContactNumber：string 電話\n" +
                        "     ContactEmailAddress：string 電郵\n" +
                        "     Signature：string 批閱簽名圖片，無則為N/A，當Status>5存在\n" +
                        "     Status：long  0.已取消 1.已提交 2.待施工 3.待查核 4.查核不通過 5.已查核待批閱 6.已查核已批閱\n" +
                        "     CurrentServerTime：datetime 當前服務器時間\n" +
                        "     AddTime：datetime 提交時間\n" +
                        "     DoneStaff：string 完成職員，當Status>4存在\n" +
                        "     DoneTime：datetime 完成時間，當Status>4存在\n" +
                        "     ReviewStaff：string 批閱職員，當Status>5存在\n" +
                        "     ReviewTime：datetime 批閱時間，當Status>5存在\n" +
                        "     MatterList\n" +
                        "     {\n" +
                        "     ImageUrl：string 圖片路徑\n" +
                        "     ContentStr：string 文字\n" +
                        "     }\n\n";
            }

        }
    }

    /**
     * Uploads one file. The JSON metadata goes in "JsonData" and the raw bytes in
     * "currentFileBytes". The file name and bytes come from the UploadImageRequestable superclass,
     * which receives the two values passed to the constructor.
     */
    public static class UploadMatterImage
            extends MultiImageInterfaces.UploadImageRequestable
            implements HttpRequestableV2 {

        UserInterface mUser;
        private int mUploadType;

        /**
         * The two upload values go straight to the superclass. uploadType is stored and sent as
         * the "Type" field.
         */
        public UploadMatterImage(UserInterface user, Locale languageMode, String ims, byte[] ima, int uploadType) {
            super(ims, ima);
            mUser = user;
            mUploadType = uploadType;
        }

        @Override
        public String getMethodName() {
            // The method name is the same on both sides, although the description and type tag
            // texts branch on isOwnerSide.
            return "ReportRepairUserUploadFile";
        }

        @Override
        public String getMethodDescription() {
            if (isOwnerSide()) {
                return "二、string ReportRepairUserUploadFile(string JsonData, byte[] currentFileBytes)\n" +
                        "\n" +
                        "     1、作用：上傳文件\n" +
                        "\n" +
                        "     2、参数：\n" +
                        "     JsonData{\n" +
                        "     MasterSecret：\n" +
                        "     AppEstateId：\n" +
                        "     Version：\n" +
                        "     DeviceInfo：\n" +
                        "     ClientType：\n" +
                        "     Language：\n" +
                        "     UserToken：\n" +
                        "     UserId：\n" +
                        "     Type：long 1.非音頻文件2.音頻文件\n" +
                        "     CurrentFileName：string文件名带后缀名，如1.jpg\n" +
                        "     }\n" +
                        "     currentFileBytes：文件流";
            } else {
                // On the staff side the description and type tag both return just this name text.
                return "StaffUploadFile";
            }
        }

        @Override
        public String getTypeTag() {
            if (isOwnerSide()) {
                return "     FileUrl：string 文件路徑\n";
            } else {
                return "StaffUploadFile";
            }

        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Registered for String, so serializing any string runs this serializer. The string
            // itself is ignored, and the object is built from the request's own fields.
            JsonSerializer jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String s,
                                             Type type, JsonSerializationContext jsonSerializationContext) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    // mUser must be non-null, since the id and token are read from it here.
                    jsonObject.addProperty("UserId", mUser.getUserId());
                    jsonObject.addProperty("UserToken", mUser.getUserToken());
                    jsonObject.addProperty("CurrentFileName", getImageFileName());
                    jsonObject.addProperty("Type", mUploadType);
                    return jsonObject;
                }
            };

            Gson gson =
                    new GsonBuilder()
                            .registerTypeAdapter(String.class, jsonSerializer)
                            .serializeNulls()
                            .disableHtmlEscaping()
                            .create();
            // The value passed only selects the String adapter registered above. mUser, the file
            // name and mUploadType are read during this call.
            String jsonStr = gson.toJson("");
            // Two arguments in this order: the metadata JSON, then the bytes returned by
            // getImageFileBytes.
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonStr),
                    new RequestArg("currentFileBytes", getImageFileBytes())
            };
        }
    }


}
