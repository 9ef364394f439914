/*
 * Builds the request objects for the pre-handover matter server calls: each nested class names a
 * server method and turns its inputs into RequestArg name/value pairs. Every class except
 * SubmitTextMatter packs its inputs into one JsonData string. To do that, a hand-written Gson
 * serializer starts with a version tag, adds the shared fields from setBaseArguments, then appends
 * the call's own fields. The owner/staff side and the shared fields are read from the
 * HandoverV2Module singleton each time a request is built, so the module's estate, server option
 * and context must be ready first.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.fun.locationSelection.model.LocationObjInter;
import com.welbelia.fun.handoverv2.HandoverV2Module;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.SubmitMatterArg;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * Holds no state of its own; the private static helpers below are shared by every nested request
 * class when it builds its JSON.
 */
public class PrehandoverServerInterface {
    /**
     * Read on every call rather than cached, so a request built after the module switches side
     * follows the new side.
     */
    private static boolean isOwnerSide(){
        return HandoverV2Module.getInstance().isOwnerSide();
    }
    /**获取masterSecret*/
    private static String getMasterSecret(){
        // Comes from the module's server option; setBaseArguments puts it into every JsonData
        // payload, so the server option must be set before any request is built.
        return HandoverV2Module.getInstance().getServerOption().getMasterSecret();
    }
    /**根据当前语言，自动选取语言ID*/
    private static Integer getLanguageId(){
        // Uses the app-wide language mode as it stands when the request is serialized, not when
        // the request object was constructed.
        return getLanguageId(BaseAppConfiguration.getInstance().getLanguageMode());
    }
    /**根据传入的语言信息，自动选取语言ID*/
    private static Integer getLanguageId(Locale lang){
        // Returns one of the three server language ids 3, 2 or 1 according to the locale; SysRes
        // decides which locale gets which id. The Integer return makes addProperty write it as a
        // JSON number.
        return SysRes.chooseContentAccordingToLanguageMode(lang, 3, 2, 1);
    }

    /**获取deviceInfo*/
    private static String getDeviceInfoStr(){
        // Needs the module's context to be set; the resulting string is sent as-is in the
        // DeviceInfo field.
        return SysRes.getDeviceInfo(HandoverV2Module.getInstance().getContext());
    }
    /**获取AppEstateId*/
    private static String getAppEstateId(){
        // Dereferences the module's current estate, so an estate must be selected before any
        // request is serialized.
        return HandoverV2Module.getInstance().getEstate().getAppEstateId();
    }


    /**
     * Adds the five fields shared by every JsonData payload. Callers first add Version, then call
     * this, and JsonObject keeps insertion order, so these keys follow Version in the output.
     * ClientType is the literal 2 here, the same value the request classes store in their own
     * ClientType fields.
     */
    private static void setBaseArguments(JsonObject jsonObject){
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", getLanguageId());
    }

    /**
     * 职员端保存事項的参数
     */
    public static class SubmitMatterByStaffArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        /**
         * Sent only by the staff-side serializer, as the MalfunctionClassId key; the owner-side
         * payload leaves it out.
         */
        private String MalfunctionClassId;
        /**
         * Both serializers read the token and id from this, so it must be set through setUser
         * before getHttpRequestArgs runs; a null user makes either serializer throw
         * NullPointerException.
         */
        private UserInterface mUser;

        public SubmitMatterByStaffArg(String malfunctionClassId) {
            MalfunctionClassId = malfunctionClassId;
        }

        /**
         * Must run before the owning SubmitMatterByStaff builds its arguments.
         */
        public void setUser(UserInterface user) {
            mUser = user;
        }

        public static class RequestMatter {
            private String IssueMalfunctionClassIdList;
            private String MalfunctionClassId;
            private String Type;
        }
    }

    /**
     * 职员端保存事項
     */
    public static class SubmitMatterByStaff implements HttpRequestableV2 {
        /**
         * Serialized as a whole by the serializer chosen in getHttpRequestArgs.
         */
        private SubmitMatterByStaffArg mArg;

        public SubmitMatterByStaff(SubmitMatterByStaffArg arg) {
            mArg = arg;
        }

        /**
         * Chooses the serializer from the side at call time and registers it for the exact class
         * SubmitMatterByStaffArg, so Gson hands mArg to it. If mArg were null, Gson would write
         * the literal null without calling the serializer.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // 业主端只提交用户信息，职员端另带位置ID及事项列表
            JsonSerializer<SubmitMatterByStaffArg> szr = isOwnerSide() ? new JsonSerializer<SubmitMatterByStaffArg>(){
                @Override
                public JsonElement serialize(SubmitMatterByStaffArg customJsonBean, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", customJsonBean.mUser.getUserToken());
                    jsonObject.addProperty("UserId", customJsonBean.mUser.getUserId());
                    return jsonObject;
                }
            } : new JsonSerializer<SubmitMatterByStaffArg>(){
                @Override
                public JsonElement serialize(SubmitMatterByStaffArg customJsonBean, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", customJsonBean.mUser.getUserToken());
                    jsonObject.addProperty("UserId", customJsonBean.mUser.getUserId());
                    jsonObject.addProperty("MalfunctionClassId", customJsonBean.MalfunctionClassId);
                    // Always an empty array on the staff side, even though the method description
                    // lists the fields that entries could carry.
                    jsonObject.add("RequestMatterList", new JsonArray());
                    return jsonObject;
                }
            };
            String jsonArg = new GsonBuilder().registerTypeAdapter(SubmitMatterByStaffArg.class, szr)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);
            // The whole payload travels as one argument named JsonData.
            RequestArg[] arr = new RequestArg[]{
                    new RequestArg("JsonData", jsonArg),
            };
            return arr;
        }

        @Override
        public String getMethodDescription() {
            // Descriptive text for the SubmitMatterByStaff server method: the location id plus the
            // fields each RequestMatterList entry may hold.
            return " 1、作用：职员端保存事項\n"
                    + "\n"
                    + "     2、参数：\n"
                    + "     MalfunctionClassId：long 位置ID \n"
                    + "     RequestMatterList\n"
                    + "     {\n"
                    + "     WorkTrayMalfunctionClassId：long 事项类别ID \n"
                    + "     IssueMalfunctionClassIdList：string 每一个以英文逗号隔开 （即对应Issue数据）\n"
                    + "     Type：long 1.圖文 2.文字\n"
                    + "     ImageUrl：string 圖片路徑\n"
                    + "     ContentStr：string 文字\n"
                    + "     NoOfDefects:int 缺陷数量\n"
                    + "     SubjectMalfunctionClassId：long Subject数据对应的ID\n"
                    + "     }\n"
                    + "     }";
        }

        @Override
        public String getMethodName() {
            // The same server method is called from both sides; only the payload differs.
            return "SubmitMatterByStaff";
        }

        @Override
        public String getTypeTag() {
            // Describes the reply: ResultType 0 means failure, 1 success, 2 save failed with
            // uploaded matters left unprocessed, plus the MalfunctionId of the owning repair
            // order.
            return "  ResultType：long  0.失敗 1.成功 2.保存失敗，已上傳事項未被處理\n"
                    + "     MalfunctionId：long 所屬修繕單ID\n"
                    + "\n";
        }
    }

    /**
     * Asks the server for the remark list of one malfunction point, identified by the id passed to
     * the constructor.
     */
    public static class GetMalfunctionMatterRemarkList implements HttpRequestable {
        String userId;
        String UserToken;
        long ClientType;
        private String mMalfunctionPointId;

        public GetMalfunctionMatterRemarkList(String userId, String userToken, String malfunctionPointId) {
            this.userId = userId;
            UserToken = userToken;
            ClientType = 2;
            mMalfunctionPointId = malfunctionPointId;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            // The server method name is not the same as this class name; the server is called as
            // GetMalfunctionPointRemarkList.
            return "GetMalfunctionPointRemarkList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer is registered for String and handed UserToken, so the token arrives
            // as the serialized value. userId and mMalfunctionPointId are read from the enclosing
            // request when serialize runs.
            JsonSerializer<String> szr = new JsonSerializer<String>(){
                @Override
                public JsonElement serialize(String userToken, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", userToken);
                    jsonObject.addProperty("UserId", userId);
                    jsonObject.addProperty("MalfunctionPointId",mMalfunctionPointId);
                    return jsonObject;
                }
            };
            // Because the top-level value is the token string, a null UserToken makes Gson write
            // the literal null without invoking the serializer, and JsonData would then be just
            // "null".
            String jsonArg = new GsonBuilder().registerTypeAdapter(String.class, szr)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(UserToken);
            RequestArg[] arr = new RequestArg[]{
                    new RequestArg("JsonData", jsonArg)
            };
            return arr;
        }




    }

    /**
     * Unlike the other requests, sends five flat arguments instead of a JsonData object, and none
     * of the shared MasterSecret, AppEstateId or DeviceInfo fields.
     */
    public static class SubmitTextMatter implements HttpRequestable {
        /**
         * 用户ID*/
        String userId;
        /**
         * 用户授权码*/
        String UserToken;
        /**
         * Passed through unchanged under the argument name JsonTextAndImageStr; this class does
         * not build or check its content.
         */
        String JsonStr;
        /**
         * 客戶端類型*/
        long ClientType;
        /**
         * 语言*/
        long Language;

        /**
         * ClientType is fixed at 2; the language id is supplied by the caller rather than taken
         * from getLanguageId.
         */
        public SubmitTextMatter(String userId, String userToken, long language, String str) {
            this.userId = userId;
            UserToken = userToken;
            JsonStr = str;
            ClientType = 2;
            Language = language;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "SubmitTextMatter";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // ClientType and Language are passed to RequestArg as long values; how they become
            // text is left to RequestArg.
            RequestArg[] arr = new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("JsonTextAndImageStr", JsonStr),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
            };

            return arr;
        }


    }

    /**
     * The file name and bytes given to the constructor are held by the UploadImageRequestable base
     * class and read back through its accessors when the arguments are built.
     */
    public static class UploadMatterImage extends MultiImageInterfaces.UploadImageRequestable {
        String userId;
        String UserToken;
        long ClientType;

        public UploadMatterImage(String userId, String userToken, String currentFileName, byte[] currentFileBytes) {
            super(currentFileName, currentFileBytes);
            this.userId = userId;
            UserToken = userToken;
            ClientType = 2;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "UserUploadFile";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Same token-as-value pattern as the other requests. The file name comes from the base
            // class accessor at serialization time, so it matches whatever the base holds then.
            JsonSerializer<String> szr = new JsonSerializer<String>(){
                @Override
                public JsonElement serialize(String userToken, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", userToken);
                    jsonObject.addProperty("UserId", userId);
                    jsonObject.addProperty("Type", 2);
                    jsonObject.addProperty("CurrentFileName", getImageFileName());

                    return jsonObject;
                }
            };
            String jsonArg = new GsonBuilder().registerTypeAdapter(String.class, szr)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(UserToken);
            // Two arguments go out: the JSON metadata as JsonData, and the raw image bytes as
            // currentFileBytes.
            RequestArg[] arr = new RequestArg[]{
                    new RequestArg("JsonData", jsonArg),
                    new RequestArg("currentFileBytes", getImageFileBytes()),
            };
            return arr;
        }


    }

    /**
     * 获取事项地点列表
     */
    public static class GetMatterPlaceList implements HttpRequestableV2 {
        /**
         * Asks GetMalfunctionClass for the matter locations of one house floor layout.
         */
        String userId;
        String UserToken;
        long ClientType;
        long Language;
        String HouseFloorInfoId;

        public GetMatterPlaceList(String userId, String userToken, long language, String houseFloorInfoId) {
            this.userId = userId;
            UserToken = userToken;
            // 0x2L is simply 2, the same client type the other requests use.
            ClientType = 0x2L;
            Language = language;
            HouseFloorInfoId=houseFloorInfoId;
        }


        @Override
        public String getMethodName() {
            return "GetMalfunctionClass";
        }
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> szr = new JsonSerializer<String>(){
                @Override
                public JsonElement serialize(String userToken, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", userToken);
                    jsonObject.addProperty("UserId", userId);
                    // The method description lists Type 2 as matter locations, and that type
                    // requires HouseFloorInfoId.
                    jsonObject.addProperty("Type", 2);
                    // Held as a String, so it goes out as a JSON string; for example, "15" becomes
                    // "HouseFloorInfoId":"15". GetPrehandoverTagList sends the same key as a
                    // number.
                    jsonObject.addProperty("HouseFloorInfoId", HouseFloorInfoId);
                    // Per the description, LocationMalfunctionClassId is only required for Type 9,
                    // so this Type 2 request sends 0.
                    jsonObject.addProperty("LocationMalfunctionClassId",0);
                    return jsonObject;
                }
            };
            String jsonArg = new GsonBuilder().registerTypeAdapter(String.class, szr)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(UserToken);
            RequestArg[] arr = new RequestArg[]{
                    new RequestArg("JsonData", jsonArg),
            };
            return arr;


        }

        @Override
        public String getMethodDescription() {
            // Descriptive text: explains the Type codes and which extra id each Type needs.
            return "二十、string GetMalfunctionClass(string JsonData)\n"
                    + "\n"
                    + "1、作用：獲取事項分類、位置、Type\n"
                    + "\n"
                    + "2、参数：\n"
                    + "JsonData{\n"
                    + "Type：long  2,事項位置|3,Type|4,Long Lead Item|5,Issue|9,Work Trade（Handover）\n"
                    + "HouseFloorInfoId：long 所屬戶型，當Type=2必須\n"
                    + "LocationMalfunctionClassId：long 所屬位置，當Type=9必須\n"
                    + "\n"
                    + "}\n";
        }

        @Override
        public String getTypeTag() {
            // Describes the reply items; SubjectClass and nested IssueClass appear only for Type
            // 9, so this Type 2 request gets only id and name.
            return "MalfunctionClassId：long 對應ID\n"
                    + "Name：string 名稱\n"
                    + "\n"
                    + "SubjectClass 当Type=9时存在\n"
                    + "{\n"
                    + "SubjectMalfunctionClassId：long 對應ID\n"
                    + "Name：string 名稱\n"
                    + "IssueClass 当Type=9时存在\n"
                    + "{\n"
                    + "IssueMalfunctionClassId：long 對應ID\n"
                    + "Name：string 名稱\n"
                    + "}\n"
                    + "}\n"
                    ;
        }
    }




    /**
     * 获取事项列表
     */
    public static class GetMatterList implements HttpRequestable {
        /**
         * Calls GetMalfunctionMatterDetails with payload version 1.0.0 for a given repair order
         * and location class.
         */
        String userId;
        String UserToken;
        private String MalfunctionId;
        private String MalfunctionClassId;
        long ClientType;
        long Language;

        public GetMatterList(String userId, String userToken, long language, String MalfunctionId, String MalfunctionClassId) {
            this.userId = userId;
            UserToken = userToken;
            this.MalfunctionId = MalfunctionId;
            this.MalfunctionClassId = MalfunctionClassId;
            ClientType = 2;
            Language = language;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionMatterDetails";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> szr = new JsonSerializer<String>(){
                @Override
                public JsonElement serialize(String userToken, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", userToken);
                    jsonObject.addProperty("UserId", userId);
                    // Both ids are Strings and are written as JSON strings; a null id is kept as
                    // null because of serializeNulls.
                    jsonObject.addProperty("MalfunctionId", MalfunctionId);
                    jsonObject.addProperty("MalfunctionClassId", MalfunctionClassId);

                    return jsonObject;
                }
            };
            String jsonArg = new GsonBuilder().registerTypeAdapter(String.class, szr)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(UserToken);
            RequestArg[] arr = new RequestArg[]{
                    new RequestArg("JsonData", jsonArg),
            };
            return arr;
        }


    }
    /**
     * 获取事项详情
     */
    public static class GetMatterDetail implements HttpRequestable {
        /**
         * Same fields as GetMatterList, but the server method depends on the side and the payload
         * version is 2.0.0.
         */
        String userId;
        String UserToken;
        private String MalfunctionId;
        private String MalfunctionClassId;
        long ClientType;
        long Language;

        public GetMatterDetail(String userId, String userToken, long language, String MalfunctionId, String MalfunctionClassId) {
            this.userId = userId;
            UserToken = userToken;
            this.MalfunctionId = MalfunctionId;
            this.MalfunctionClassId = MalfunctionClassId;
            ClientType = 2;
            Language = language;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            // The side is read each time this is called, so the method name and the rest of the
            // request follow the side current at that moment.
            return isOwnerSide() ? "GetMalfunctionMatterDetails" : "StaffGetMalfunctionMatterDetailsV2";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> szr = new JsonSerializer<String>(){
                @Override
                public JsonElement serialize(String userToken, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    // Version 2.0.0 is sent on both sides, including the owner-side
                    // GetMalfunctionMatterDetails call that GetMatterList makes with 1.0.0.
                    jsonObject.addProperty("Version", "2.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", userToken);
                    jsonObject.addProperty("UserId", userId);
                    jsonObject.addProperty("MalfunctionId", MalfunctionId);
                    jsonObject.addProperty("MalfunctionClassId", MalfunctionClassId);

                    return jsonObject;
                }
            };
            String jsonArg = new GsonBuilder().registerTypeAdapter(String.class, szr)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(UserToken);
            RequestArg[] arr = new RequestArg[]{
                    new RequestArg("JsonData", jsonArg),
            };
            return arr;
        }



    }

    /**

     1、作用：獲取事項分類、位置、Type

     2、参数：

     Type： 1.修繕類別 2.事項位置 3.Type 4.LongItem

     * */
    public static class GetPrehandoverTagList implements HttpRequestableV2 {
        /**
         * The Type passed to the constructor selects which class list GetMalfunctionClass returns;
         * the class comment lists the codes.
         */
        String userId;
        String UserToken;
        long ClientType;
        private int mType;


        /**
         * Only takes effect if called before getHttpRequestArgs, because the serializer reads the
         * field when it runs.
         */
        public  void setHouseFloorInfoId(long HouseFloorInfoId){
            this.HouseFloorInfoId =HouseFloorInfoId;
        };
        /**
         * A primitive long, so it is 0 until the setter runs and never null in the payload.
         */
        long HouseFloorInfoId;

        public GetPrehandoverTagList(String userId, String userToken,int Type) {
            this.userId = userId;
            UserToken = userToken;
            ClientType = 2;
            mType = Type;
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionClass";
        }


        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> szr = new JsonSerializer<String>(){
                @Override
                public JsonElement serialize(String userToken, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", userToken);
                    jsonObject.addProperty("UserId", userId);
                    jsonObject.addProperty("Type", mType);
                    // Written as a JSON number; for example, new GetPrehandoverTagList(id, token,
                    // 2) followed by setHouseFloorInfoId(15) gives "Type":2,"HouseFloorInfoId":15,
                    // and without the setter gives "HouseFloorInfoId":0.
                    jsonObject.addProperty("HouseFloorInfoId", HouseFloorInfoId);

                    return jsonObject;
                }
            };
            String jsonArg = new GsonBuilder().registerTypeAdapter(String.class, szr)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(UserToken);
            RequestArg[] arr = new RequestArg[]{
                    new RequestArg("JsonData", jsonArg),
            };
            return arr;


        }

        @Override
        public String getMethodDescription() {
            // Descriptive text repeating the Type codes from the class comment.
            return "1、作用：獲取事項分類、位置、Type\n"
                    + "     * 2、参数：\n"
                    + "     * Type：long 1.修繕類別 2.事項位置 3.Type 4.LongItem";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }







    /**
     * 保存或更新事項
     */
    public static class SubmitMatter implements HttpRequestableV2 {
        /**
         * Final and set once; the same argument object decides both the method name and the
         * payload.
         */
        private final SubmitMatterArg mArg;

        public SubmitMatter(SubmitMatterArg arg) {
            mArg = arg;
        }

        @Override
        public String getTypeTag() {
            // Describes the reply; the returned MalfunctionId is the value the description asks to
            // send back on later submissions.
            return "3、返回值：\n"
                    + "-------------------------------------------------------------------------------------\n"
                    + "ResultType：long  0.失敗 1.成功 2.保存失敗，已上傳事項未被處理\n"
                    + "MalfunctionId：long 所屬修繕單ID\n"
                    + "MalfunctionClassId：long 位置ID\n"
                    + "MalfunctionImageId：long 事項ID\n"
                    + "PointLocation：string 點坐標\n"
                    + "PointName：string 點名稱\n"
                    + "PointImage：string 標點后結構圖\n"
                    ;
        }

        @Override
        public String getMethodName() {
            // isEdit only changes the server method name; getHttpRequestArgs builds the same
            // payload for both.
            if(!mArg.isEdit){
                return "SubmitMatter";
            } else{
                return "UpdateMatter";
            }
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Every getter on the argument is read when Gson calls serialize, so changes to the
            // argument object up to that moment are sent.
            JsonSerializer<SubmitMatterArg> szr = new JsonSerializer<SubmitMatterArg>(){
                @Override
                public JsonElement serialize(SubmitMatterArg customJsonBean, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "2.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", customJsonBean.getUserToken());
                    jsonObject.addProperty("UserId", customJsonBean.getUserId());
                    // DoType is always 1 here, for both the submit and the update method.
                    jsonObject.addProperty("DoType",1);
                    // Per the method description, this is 0 on the first submission of a repair
                    // order and afterwards the MalfunctionId returned by the server.
                    jsonObject.addProperty("MalfunctionId", customJsonBean.getMalfunctionId());
                    JsonArray jsonArray = new JsonArray();
                    // getRequestMatterList must not be null, or the loop throws. Each bean
                    // contributes only its ImageUrl, in list order: two beans with a.jpg and b.jpg
                    // give [{"ImageUrl":"a.jpg"},{"ImageUrl":"b.jpg"}], and an empty list gives
                    // [].
                    for(PrehandoverItemBean bean : customJsonBean.getRequestMatterList()) {
                        JsonObject jo = new JsonObject();
                        jo.addProperty("ImageUrl", bean.getImageUrl());
                        jsonArray.add(jo);
                    }
                    jsonObject.add("RequestMatterImage",jsonArray);
                    jsonObject.addProperty("MalfunctionClassId", customJsonBean.getMalfunctionClassId());
                    jsonObject.addProperty("MalfunctionImageId", customJsonBean.getMalfunctionImageId());
                    jsonObject.addProperty("PointLocation",customJsonBean.getPointLocation());
                    jsonObject.addProperty("PointName", customJsonBean.getPointName());
                    // Sends the server-side path string of the marked structure image, not a local
                    // file.
                    jsonObject.addProperty("PointImage", customJsonBean.getServerPointImagePathStr());
                    jsonObject.addProperty("WorkTrayMalfunctionClassId",customJsonBean.getWorkTrayMalfunctionClassId());
                    // The TypeMalfunctionClassId key is filled from the subject class id of the
                    // argument.
                    jsonObject.addProperty("TypeMalfunctionClassId",customJsonBean.getSubjectMalfunctionClassId());
                    jsonObject.addProperty("IssueMalfunctionClassIdList",customJsonBean.getIssueMalfunctionClassIdList());
                    // Always 1, which the method description lists as the image-and-text kind.
                    jsonObject.addProperty("Type",1);
                    jsonObject.addProperty("ContentStr",customJsonBean.getContentStr());
                    // getLocationObj must return a location, or the next line throws. Building,
                    // Floor and Unit are added on every call, though the description only requires
                    // them for staff when MalfunctionId is 0.
                    LocationObjInter location = customJsonBean.getLocationObj();
                    jsonObject.addProperty("Building",location.getBuilding());
                    jsonObject.addProperty("Floor", location.getFloor());
                    jsonObject.addProperty("Unit",location.getUnit());


                    return jsonObject;
                }
            };
            // Registered for the exact class SubmitMatterArg, so Gson routes mArg through the
            // serializer above.
            String jsonArg = new GsonBuilder().registerTypeAdapter(SubmitMatterArg.class, szr)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);


                RequestArg[] arr = new RequestArg[]{
                        new RequestArg("JsonData", jsonArg),
                };
                return arr;

        }

        @Override
        public String getMethodDescription() {
            // Descriptive text listing every JsonData key with its meaning and when Building,
            // Floor and Unit are required.
            return ""
                    + "八、string SubmitMatter(string JsonData)\n"
                    + "\n"
                    + "1、作用：保存事項\n"
                    + "\n"
                    + "2、参数：\n"
                    + "JsonData{\n"
                    + "MasterSecret：\n"
                    + "AppEstateId：\n"
                    + "Version：\n"
                    + "DeviceInfo：\n"
                    + "ClientType：\n"
                    + "Language：\n"
                    + "UserToken：\n"
                    + "UserId：\n"
                    + "MalfunctionClassId：long 位置ID\n"
                    + "RequestMatterImage\n"
                    + "{\n"
                    + "ImageUrl：string 圖片路徑\n"
                    + "}\n"
                    + "MalfunctionId：所屬修繕單，首次提交事項為0，後續為返回值\n"
                    + "PointLocation：string 點坐標\n"
                    + "PointName：string 點名稱\n"
                    + "PointImage：string 標點后結構圖\n"
                    + "\n"
                    + "WorkTrayMalfunctionClassId：long 事项类别ID\n"
                    + "TypeMalfunctionClassId：long 事項類型\n"
                    + "IssueMalfunctionClassIdList：string 事項狀況：每一个以英文逗号隔开\n"
                    + "Type：long 1.圖文 2.文字\n"
                    + "ContentStr：string 文字\n"
                    + "\n"
                    + "\n"
                    + "\n"
                    + "\n"
                    + "Building：string 座，職員並且MalfunctionId=0必須\n"
                    + "Floor：string 樓層，職員並且MalfunctionId=0必須\n"
                    + "Unit：string 單位，職員並且MalfunctionId=0必須\n"
                    + "\n"
                    + "}\n";
        }





    }



}
