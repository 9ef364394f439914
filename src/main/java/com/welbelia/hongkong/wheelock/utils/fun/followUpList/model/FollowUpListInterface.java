/*
 * Builds the request objects for a repair (修繕) follow-up service. Each nested class gives a caller
 * a remote method name, its request arguments and a type tag, and the HttpRequestableV2 classes
 * also give readable method notes. Seven of the eight classes pack their payload into one
 * "JsonData" argument: they register a Gson serializer for String and serialize a single string,
 * so that serializer runs once and builds the whole object. SubmitTextMatter sends flat arguments
 * instead. The private static helpers read the FulModule singleton on every call, so secret,
 * estate, device, language and owner-or-staff side reflect module state when arguments are built,
 * not when a request is constructed.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * <p>
 * 1、作用：修繕上傳方法整理類
 */
public class FollowUpListInterface {
    /**
     * Read on every call, not cached. UploadMatterImage and GetMatterDetail use it to choose
     * between owner and staff endpoints, so a request built after the module switches sides
     * follows the new side.
     */
    private static boolean isOwnerSide() {
        return FulModule.getInstance().isOwnerSide();
    }

    /**
     * Fetched from the module's server options each time base arguments are built, then sent as
     * "MasterSecret" in every JsonData payload.
     */
    private static String getMasterSecret() {
        return FulModule.getInstance().getServerOption().getMasterSecret();
    }

    /**
     * The "Language" sent in JSON payloads comes from the module's current language mode, not from
     * the Language value passed to the request constructors.
     */
    private static Integer getLanguageId() {
        return getLanguageId(FulModule.getInstance().getLanguageMode());
    }

    /**
     * Delegates to SysRes with the mode and the three candidate ids 3, 2 and 1; whichever Integer
     * it returns goes out as "Language".
     */
    private static Integer getLanguageId(Locale mode) {
        return SysRes.chooseContentAccordingToLanguageMode(mode, 3, 2, 1);
    }

    /**
     * Device description produced by SysRes from the module's context, sent as "DeviceInfo".
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(FulModule.getInstance().getContext());
    }

    /**
     * Read from the module's current estate each time, so it must be set before any JsonData
     * request is serialized.
     */
    private static String getAppEstateId() {
        return FulModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Adds the five properties that every JsonData payload shares. Callers add "Version" first and
     * their own fields afterwards, and JsonObject keeps insertion order, so a GetFulTagList
     * payload starts
     * {"Version":"1.0.0","MasterSecret":…,"AppEstateId":…,"DeviceInfo":…,"ClientType":2,"Language":…}.
     * If a module value is null, addProperty stores a JSON null, which serializeNulls keeps in the
     * output.
     */
    private static void setBaseArguments(JsonObject object) {
        object.addProperty("MasterSecret", getMasterSecret());
        object.addProperty("AppEstateId", getAppEstateId());
        object.addProperty("DeviceInfo", getDeviceInfoStr());
        object.addProperty("ClientType", 2);
        object.addProperty("Language", getLanguageId());
    }

    /**
     * 獲取位置列表
     */
    public static class GetMatterPlaceList implements HttpRequestable {
        String userId, UserToken;
        long ClientType, Language;

        public GetMatterPlaceList(String userId, String UserToken, long Language) {
            this.userId = userId;
            this.UserToken = UserToken;
            // ClientType is fixed at 2 in every request class, the same number setBaseArguments
            // writes.
            this.ClientType = 2;
            this.Language = Language;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Anonymous class, so it reads userId from this instance, while src is the token
            // passed to toJson below. Its addProperty calls build primitives directly and never
            // pass back through this String adapter, so there is no recursion.
            JsonSerializer<String> dserializer = new JsonSerializer<String>() {
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject json = new JsonObject();
                    json.addProperty("Version", "1.0.0");
                    setBaseArguments(json);
                    json.addProperty("UserToken", src);
                    json.addProperty("UserId", userId);
                    // Type 2 is the value GetFulTagList's notes label 事項位置 (matter places). The
                    // resulting JsonData is the same as GetFulTagList built with type 2.
                    json.addProperty("Type", 2);
                    return json;
                }
            };

            // serializeNulls keeps null-valued properties, such as a null userId, as explicit JSON
            // nulls instead of dropping them. disableHtmlEscaping leaves characters such as <, >
            // and = unescaped.
            Gson gson = new GsonBuilder().registerTypeAdapter(String.class, dserializer)
                    .serializeNulls().disableHtmlEscaping().create();
            // If UserToken is null, Gson's toJson returns the text null without calling the
            // serializer, so JsonData then carries none of the fields.
            String JsonStr = gson.toJson(UserToken);
            // The server receives one argument named JsonData whose value is the whole serialized
            // object.
            return new RequestArg[] { new RequestArg("JsonData", JsonStr),
            };
        }

        @Override
        public String getMethodName() {
            // Same remote method as GetFulTagList; the Type field decides which list comes back.
            return "GetMalfunctionClass";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * 提交修繕訊息
     */
    public static class SubmitTextMatter implements HttpRequestable {
        String userId, UserToken, JsonStr;
        long ClientType, Language;

        public SubmitTextMatter(String userId, String UserToken, long Language, String jsonStr) {
            this.userId = userId;
            this.UserToken = UserToken;
            this.JsonStr = jsonStr;
            this.ClientType = 2;
            this.Language = Language;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Unlike the JSON-based requests, this one sends five separate arguments and none of
            // the base properties from setBaseArguments. jsonStr must already be serialized text,
            // given to RequestArg as it is under the name JsonTextAndImageStr. ClientType and
            // Language go as longs, and Language here is the constructor value, not the module's
            // language mode.
            return new RequestArg[] {
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("JsonTextAndImageStr", JsonStr),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getMethodName() {
            return "SubmitTextMatter";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * 上傳圖片
     */
    public static class UploadMatterImage extends MultiImageInterfaces.UploadImageRequestable implements HttpRequestableV2 {
        /**
         * Source of the token and user id. It is read only when getHttpRequestArgs runs, so it
         * must be non-null by then.
         */
        UserInterface mUser;
        long ClientType;

        public UploadMatterImage(UserInterface mUser, String fileName, byte[] imageBytes) {
            // The file name and bytes are held by the superclass and read back through
            // getImageFileName and getImageFileBytes when the arguments are built.
            super(fileName, imageBytes);
            this.mUser = mUser;
            this.ClientType = 2;
        }

        @Override
        public String getMethodName() {
            // getHttpRequestArgs reads the same flag separately. Both should run while the side
            // stays the same, or the chosen method and the payload shape will not match.
            return isOwnerSide() ? "UserUploadFile" : "StaffUploadFile";
        }

        @Override
        public String getMethodDescription() {
            // Readable parameter notes for each side, matching the two payloads built below:
            // owners send Type, while staff send Building, Floor, Unit and FormType.
            if (isOwnerSide())
                return "\n     " +
                        "UserToken：\n" +
                        "     UserId：\n" +
                        "     Type：long 1.其他文件上傳 2.修繕文件上傳\n" +
                        "     CurrentFileName：string文件名带后缀名，如1.jpg\n" +
                        "     }\n" +
                        "     currentFileBytes：文件流";
            else
            return "\n     " +
                        "\nUserToken：\n" +
                    "UserId：\n" +
                    "CurrentFileName：string文件名带后缀名\n" +
                    "Building：string 座，默認N/A\n" +
                    "Floor：string 樓層，默認N/A\n" +
                    "Unit：string 單位，默認N/A\n" +
                    "FormType：long 1.移交表格-住宅單位 2.移交項目核對表 3.單位裝置及設備核對表 4.交樓及物業管理服務問卷調查 5.移交表格-車位 6.住戶證登記表 7.上傳圖片\n" +
                        " }\n" +
                        "currentFileBytes：文件流\n";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Both branches send JsonData plus the raw bytes as currentFileBytes; only the JSON
            // fields differ.
            if (isOwnerSide()) {
                JsonSerializer<String> dserializer = new JsonSerializer<String>() {
                    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject json = new JsonObject();
                        json.addProperty("Version", "1.0.0");
                        setBaseArguments(json);
                        json.addProperty("UserToken", mUser.getUserToken());
                        json.addProperty("UserId", mUser.getUserId());
                        // Type 2 is the value the owner-side notes list for repair file uploads
                        // (修繕文件上傳), as against 1 for other files.
                        json.addProperty("Type", 2);
                        json.addProperty("CurrentFileName", getImageFileName());
                        return json;
                    }
                };

                Gson gson = new GsonBuilder().registerTypeAdapter(String.class, dserializer).serializeNulls().disableHtmlEscaping().create();
                // The string passed here only triggers the String serializer; the serializer
                // ignores src and takes the token and id from mUser.
                String jsonStr = gson.toJson("");
                return new RequestArg[] {
                        new RequestArg("JsonData", jsonStr),
                        new RequestArg("currentFileBytes", getImageFileBytes()),
                };
            } else {
                JsonSerializer<String> dserializer = new JsonSerializer<String>() {
                    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject json = new JsonObject();
                        json.addProperty("Version", "1.0.0");
                        setBaseArguments(json);
                        json.addProperty("UserToken", mUser.getUserToken());
                        json.addProperty("UserId", mUser.getUserId());
                        json.addProperty("CurrentFileName", getImageFileName());
                        // Building, Floor and Unit are sent as the "N/A" defaults that the
                        // staff-side notes list.
                        json.addProperty("Building", "N/A");
                        json.addProperty("Floor", "N/A");
                        json.addProperty("Unit", "N/A");
                        // FormType goes out as the JSON string "7", not as a number.
                        json.addProperty("FormType", "7" /* “7” 代表的是圖片在後台的固定標記 */);
                        return json;
                    }
                };

                Gson gson = new GsonBuilder().registerTypeAdapter(String.class, dserializer).serializeNulls().disableHtmlEscaping().create();
                String jsonStr = gson.toJson("");
                return new RequestArg[] {
                        new RequestArg("JsonData", jsonStr),
                        new RequestArg("currentFileBytes", getImageFileBytes()),
                };
            }
        }

        @Override
        public String getTypeTag() {
            // Describes the response field the upload returns: FileUrl, the path of the stored
            // file.
            return "\n     FileUrl：string 文件路徑";
        }
    }

    /**
     * 提交事項
     */
    public static class SubmitMatter implements HttpRequestableV2 {
        /**
         * MatterPlaceId is sent as MalfunctionClassId, which the notes call the location id.
         * TextDetailTitle becomes the top-level ContentStr.
         */
        String userId, UserToken, OwnerPhone, MatterPlaceId, TextDetailTitle;
        FulMatter mFulMatter;
        /**
         * These four are strings, so the JSON carries them as strings or nulls. Per the notes,
         * MalfunctionId is 0 on the first submission and the server's returned id afterwards, and
         * staff must supply Building, Floor and Unit when it is 0.
         */
        private String MalfunctionId;
        private String Building;
        private String Floor;
        private String Unit;
        long ClientType, Language;

        public SubmitMatter(String userId, String UserToken, long Language,
                            String OwnerPhone, String MatterPlaceId,
                            String TextDetailTitle, FulMatter mFulMatter,
                            String MalfunctionId, String Building, String Floor, String Unit) {
            this.userId = userId;
            this.UserToken = UserToken;
            this.OwnerPhone = OwnerPhone;
            this.MatterPlaceId = MatterPlaceId;
            this.TextDetailTitle = TextDetailTitle;
            this.mFulMatter = mFulMatter;
            this.MalfunctionId = MalfunctionId;
            this.Building = Building;
            this.Floor = Floor;
            this.Unit = Unit;
            this.ClientType = 2;
            this.Language = Language;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> dserializer = new JsonSerializer<String>() {
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject json = new JsonObject();
                    // Sends Version 2.0.1, while every other payload here sends 1.0.0.
                    json.addProperty("Version", "2.0.1");
                    setBaseArguments(json);
                    json.addProperty("UserToken", src);
                    json.addProperty("UserId", userId);
                    json.addProperty("MalfunctionClassId", MatterPlaceId);
                    json.addProperty("ContentStr", TextDetailTitle);
                    json.addProperty("OwnerPhone", OwnerPhone);
                    JsonArray jsonArray=new JsonArray();
                    // Builds one JSON object per FulItem, in list order. An empty matter list
                    // gives an empty RequestMatterList array. A null mFulMatter throws only when
                    // the serializer runs, not when the request is constructed.
                    for (FulItem item : mFulMatter.getMatterList()) {
                        JsonObject object = new JsonObject();
                        // With no selected work-tray bean, the id is sent as an explicit null,
                        // which serializeNulls keeps.
                        object.addProperty("WorkTrayMalfunctionClassId", item.getSelectedWorkTrayBean() == null ? null : item.getSelectedWorkTrayBean().getWorkTrayId());
                        object.addProperty("TypeMalfunctionClassId", item.getSelectedIssueMalfunctionClassIdList());
                        object.addProperty("IssueMalfunctionClassIdList", item.getSelectedIssueMalfunctionClassIdList());
                        object.addProperty("Type", item.getItemType());
                        object.addProperty("ImageUrl", item.getImageUrl());
                        object.addProperty("ContentStr", item.getContentStr());
                        // These three constant zeros are the defaults the method notes ask for
                        // (【默认传递0】).
                        object.addProperty("NoOfDefects", 0);
                        object.addProperty("SubjectMalfunctionClassId", 0);
                        object.addProperty("UnitManageLocationImageId", 0);
                        jsonArray.add(object);
                    }
                    json.add("RequestMatterList",jsonArray);
                    // Added after the matter list, so they follow it in the output; a null
                    // MalfunctionId, Building, Floor or Unit is written as JSON null.
                    json.addProperty("MalfunctionId",MalfunctionId);
                    json.addProperty("Building",Building);
                    json.addProperty("Floor",Floor);
                    json.addProperty("Unit",Unit);
                    return json;
                }
            };

            Gson gson = new GsonBuilder().registerTypeAdapter(String.class, dserializer)
                    .serializeNulls().disableHtmlEscaping().create();
            String JsonStr = gson.toJson(UserToken);
            return new RequestArg[] { new RequestArg("JsonData", JsonStr),
            };
        }

        @Override
        public String getMethodDescription() {
            // Readable notes for the call. The fields listed under PointLocation, PointName and
            // PointImage are not added to the payload above.
            return "八、string SubmitMatter (string JsonData)\n" +
                    "\n" +
                    "1、作用：保存事項\n" +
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
                    "MalfunctionClassId：long 位置ID\n" +
                    "RequestMatterList\n" +
                    "{\n" +
                    "WorkTrayMalfunctionClassId：long 事项类别ID\n" +
                    "TypeMalfunctionClassId：long 事項類型\n" +
                    "IssueMalfunctionClassIdList：string 事項狀況：每一个以英文逗号隔开\n" +
                    "Type：long 1.圖文 2.文字\n" +
                    "ImageUrl：string 圖片路徑\n" +
                    "ContentStr：string 文字\n" +
                    "NoOfDefects:int 缺陷数量，【默认传递0】\n" +
                    "SubjectMalfunctionClassId：long Subject数据对应的ID ，【默认传递0】\n" +
                    "UnitManageLocationImageId：long 位置图片ID【默认传递0】\n" +
                    "\n" +
                    "}\n" +
                    "MalfunctionId：所屬修繕單，首次提交事項為0，後續為返回值\n" +
                    "PointLocation：string 點坐標\n" +
                    "PointName：string 點名稱\n" +
                    "PointImage：string 標點后結構圖\n" +
                    "\n" +
                    "\n" +
                    "Building：string 座，職員並且MalfunctionId=0必須\n" +
                    "Floor：string 樓層，職員並且MalfunctionId=0必須\n" +
                    "Unit：string 單位，職員並且MalfunctionId=0必須\n" +
                    "\n" +
                    "}\n";
        }

        @Override
        public String getMethodName() {
            return "SubmitMatter";
        }

        @Override
        public String getTypeTag() {
            // The response gives ResultType (0 failed, 1 success, 2 not saved because uploaded
            // matters are still unprocessed) and the MalfunctionId that the next SubmitMatter on
            // the same repair order sends back.
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "ResultType：long  0.失敗 1.成功 2.保存失敗，已上傳事項未被處理\n" +
                    "MalfunctionId：long 所屬修繕單ID\n";
        }
    }

    /**
     * 獲取事項位置列表
     */
    public static class GetMatterList implements HttpRequestable {
        String userId, UserToken;
        private String MalfunctionId;
        private String MalfunctionClassId;
        long ClientType, Language;

        public GetMatterList(String userId, String UserToken, long Language,
                             String MalfunctionId, String MalfunctionClassId) {
            this.userId = userId;
            this.UserToken = UserToken;
            this.MalfunctionId = MalfunctionId;
            this.MalfunctionClassId = MalfunctionClassId;
            this.ClientType = 2;
            this.Language = Language;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> dserializer = new JsonSerializer<String>() {
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject json = new JsonObject();
                    json.addProperty("Version", "1.0.0");
                    setBaseArguments(json);
                    json.addProperty("UserToken", src);
                    json.addProperty("UserId", userId);
                    // Both ids go out as JSON strings, or as nulls when not given.
                    json.addProperty("MalfunctionId", MalfunctionId);
                    json.addProperty("MalfunctionClassId", MalfunctionClassId);
                    return json;
                }
            };

            Gson gson = new GsonBuilder().registerTypeAdapter(String.class, dserializer)
                    .serializeNulls().disableHtmlEscaping().create();
            String JsonStr = gson.toJson(UserToken);
            return new RequestArg[] { new RequestArg("JsonData", JsonStr),
            };
        }

        @Override
        public String getMethodName() {
            // Always uses the owner endpoint. GetMatterDetail sends an identical payload but
            // switches to StaffGetMalfunctionMatterDetails on the staff side.
            return "GetMalfunctionMatterDetails";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    /**
     * 獲取事項詳情
     */
    public static class GetMatterDetail implements HttpRequestable {
        String userId, UserToken;
        private String MalfunctionId;
        private String MalfunctionClassId;
        long ClientType, Language;

        public GetMatterDetail(String userId, String UserToken, long Language,
                             String MalfunctionId, String MalfunctionClassId) {
            this.userId = userId;
            this.UserToken = UserToken;
            this.MalfunctionId = MalfunctionId;
            this.MalfunctionClassId = MalfunctionClassId;
            this.ClientType = 2;
            this.Language = Language;
        }

        @Override
        public String getMethodName() {
            // Chosen on each call from the module flag. Owner and staff endpoints receive the same
            // JsonData built below.
            return isOwnerSide() ? "GetMalfunctionMatterDetails" : "StaffGetMalfunctionMatterDetails";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> dserializer = new JsonSerializer<String>() {
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject json = new JsonObject();
                    json.addProperty("Version", "1.0.0");
                    setBaseArguments(json);
                    json.addProperty("UserToken", src);
                    json.addProperty("UserId", userId);
                    // Sent as JSON strings, or nulls, exactly as in GetMatterList.
                    json.addProperty("MalfunctionId", MalfunctionId);
                    json.addProperty("MalfunctionClassId", MalfunctionClassId);
                    return json;
                }
            };

            Gson gson = new GsonBuilder().registerTypeAdapter(String.class, dserializer)
                    .serializeNulls().disableHtmlEscaping().create();
            String JsonStr = gson.toJson(UserToken);
            return new RequestArg[] { new RequestArg("JsonData", JsonStr),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * 獲取修繕列表留言
     * 访问方法：GetMalfunctionMatterRemarkList (string JsonData)
     * 参数：JsonData｛
     * Version：string 接口版本号
     * MasterSecret：
     * AppEstateId：
     * DeviceInfo：
     * ClientType：
     * Language：
     * UserToken：
     * UserId：
     * MalfunctionImageId：long 修繕事項ID
     * <p>
     * ｝
     */
    public static class GetMalfunctionMatterRemarkList implements HttpRequestable {
        String userId, UserToken;
        long ClientType;
        /**
         * The matter id given to the constructor, sent under the key MalfunctionImageId.
         */
        private String mMatterId;

        public GetMalfunctionMatterRemarkList(String userId, String UserToken, String MatterId) {
            this.userId = userId;
            this.UserToken = UserToken;
            // The constructor takes no language; the payload still carries Language from
            // setBaseArguments.
            this.ClientType = 2;
            this.mMatterId = MatterId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> dserializer = new JsonSerializer<String>() {
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject json = new JsonObject();
                    json.addProperty("Version", "1.0.0");
                    setBaseArguments(json);
                    json.addProperty("UserToken", src);
                    json.addProperty("UserId", userId);
                    // A null matter id is written as "MalfunctionImageId": null rather than
                    // omitted.
                    json.addProperty("MalfunctionImageId", mMatterId);
                    return json;
                }
            };

            Gson gson = new GsonBuilder().registerTypeAdapter(String.class, dserializer)
                    .serializeNulls().disableHtmlEscaping().create();
            String jsonStr = gson.toJson(UserToken);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonStr),
            };
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionMatterRemarkList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * 访问方法：GetMalfunctionClass (string JsonData)
     * 参数：JsonData{
     * Version：string 接口版本号
     * MasterSecret：
     * AppEstateId：
     * DeviceInfo：
     * ClientType：
     * Language：
     * UserToken：
     * UserId：
     * Type：long 1.修繕類別 2.事項位置 3.Type 4.LongItem
     * <p>
     * }
     */
    public static class GetFulTagList implements HttpRequestableV2 {
        String userId, UserToken;
        /**
         * Sent as a JSON number with no range check, so any int reaches the server as given.
         */
        private int mType;
        long ClientType;

        public GetFulTagList(String userId, String UserToken, int type) {
            this.userId = userId;
            this.UserToken = UserToken;
            this.ClientType = 2;
            this.mType = type;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> dserializer = new JsonSerializer<String>() {
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject json = new JsonObject();
                    json.addProperty("Version", "1.0.0");
                    setBaseArguments(json);
                    json.addProperty("UserToken", src);
                    json.addProperty("UserId", userId);
                    // With mType 2 this payload matches GetMatterPlaceList's field for field.
                    json.addProperty("Type",mType);
                    return json;
                }
            };

            Gson gson = new GsonBuilder().registerTypeAdapter(String.class, dserializer)
                    .serializeNulls().disableHtmlEscaping().create();
            String jsonStr = gson.toJson(UserToken);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonStr),
            };
        }

        @Override
        public String getMethodDescription() {
            // Readable notes repeating the Type codes; they do not affect the request sent.
            return "1、作用：獲取事項分類、位置、Type\n" +
                    "     * 2、参数：\n" +
                    "     * Type：long 1.修繕類別 2.事項位置 3.Type 4.LongItem";
        }

        @Override
        public String getMethodName() {
            // Same remote method as GetMatterPlaceList; only the Type value in JsonData changes
            // the result.
            return "GetMalfunctionClass";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
