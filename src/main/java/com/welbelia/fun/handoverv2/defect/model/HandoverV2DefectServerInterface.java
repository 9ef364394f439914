/*
 * Builds the request objects that the handover defect screens pass to the app's server-request
 * layer. Each request class pairs with an argument holder, returns a remote method name, and turns
 * its argument into a single JsonData string through a one-off Gson serializer; the image upload
 * also sends raw file bytes. Every serializer writes a Version string, then calls
 * setBaseArguments, which reads the secret, estate id, device info and language from the
 * HandoverV2Module and BaseAppConfiguration singletons at the moment of serialization, then adds
 * its own keys. Several requests pick their method name and payload shape from isOwnerSide(), so
 * getMethodName and getHttpRequestArgs must see the same module flag. Argument holders whose user
 * comes through setUser need it before getHttpRequestArgs runs, because the serializers
 * dereference the user directly.
 */
package com.welbelia.fun.handoverv2.defect.model;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.handoverv2.HandoverV2Module;
import com.welbelia.fun.handoverv2.defect.model.bean.PreDefectBean;
import com.welbelia.fun.handoverv2.defect.model.bean.ResultTypeBean;
import com.welbelia.fun.handoverv2.defectState.model.bean.PreDefectStateBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.HandoverV2UserInterface;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * Holds no instance state of its own. It nests each request and argument type as a static class
 * and offers the private helpers that their serializers share.
 */
public class HandoverV2DefectServerInterface {
    /**
     * Hands three boxed candidate ids to SysRes.chooseContentAccordingToLanguageMode, which
     * returns one of them according to the given mode. The result is always one of the three
     * Integer values listed here, so the Language key in every body is one of those three numbers.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode,
                Integer.valueOf(3), Integer.valueOf(2),
                Integer.valueOf(1));
    }

    /**
     * Reads the owner flag from the module singleton on every call rather than caching it. A
     * request therefore reflects the mode in force when its name or arguments are asked for, not
     * the mode at the time it was constructed.
     */
    private static boolean isOwnerSide() {
        return HandoverV2Module.getInstance().isOwnerSide();
    }

    /**
     * Looked up again through the module's server option each time a payload is serialized. It
     * becomes the MasterSecret key that setBaseArguments writes into every JsonData body.
     */
    private static String getMasterSecret() {
        return HandoverV2Module.getInstance().getServerOption().getMasterSecret();
    }

    /**
     * Resolves the configuration's current language mode through the Locale overload. The Language
     * key therefore follows whatever the app configuration holds when the JSON is built, not when
     * the request object was created.
     */
    private static Integer getLanguageId() {
        return getLanguageId(BaseAppConfiguration.getInstance().getLanguageMode());
    }

    /**
     * Produces the device description text from the module's context through SysRes; it is written
     * as DeviceInfo in every body.
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(HandoverV2Module.getInstance().getContext());
    }

    /**
     * Taken from the estate currently held by the module, so a request built after the estate
     * changes carries the new AppEstateId.
     */
    private static String getAppEstateId() {
        return HandoverV2Module.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Writes the five keys shared by every JsonData body in this class. Callers add Version before
     * it and their own keys after it. JsonObject keeps insertion order, so the JSON text reads
     * Version, MasterSecret, AppEstateId, DeviceInfo, ClientType, Language, then the request's
     * fields such as UserToken. Calling it twice on one object would only overwrite the same five
     * keys.
     */
    private static void setBaseArguments(JsonObject jsonObj) {
        jsonObj.addProperty("MasterSecret", getMasterSecret());
        jsonObj.addProperty("AppEstateId", getAppEstateId());
        jsonObj.addProperty("DeviceInfo", getDeviceInfoStr());
        // Written as the JSON number 2 in every body built here, independent of owner or staff
        // mode.
        jsonObj.addProperty("ClientType", 2);
        // Added as a number, not a string, because getLanguageId returns an Integer and
        // addProperty keeps the Number type.
        jsonObj.addProperty("Language", getLanguageId());
    }

    /**
     * Carries the ids for the booked-handover detail query. The fields are package-private, so the
     * serializer in GetHandoverHouseBookedDetails reads them without getters.
     */
    public static class GetHandoverHouseBookedDetailsArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {


        String UserId;
        String UserToken;
        String HandoverHouseRecordId;

        /**
         * Stores the three strings as given; nulls are kept and later sent as JSON null because
         * the request's Gson uses serializeNulls.
         */
        public GetHandoverHouseBookedDetailsArg(String UserId, String UserToken, String HandoverHouseRecordId) {
            this.UserId = UserId;
            this.UserToken = UserToken;
            this.HandoverHouseRecordId = HandoverHouseRecordId;

        }

        /**
         * Hands the base data manager the UserId field as this argument's identifier string.
         */
        @Override
        public String getIdStr() {
            return this.UserId;
        }
    }

    /**
     * @describe 已预约交楼详情
     */
    public static class GetHandoverHouseBookedDetails implements HttpRequestable {

        /**
         * Set once by the constructor and read only when getHttpRequestArgs serializes it.
         */
        private GetHandoverHouseBookedDetailsArg mArg;

        /**
         * Static factory equivalent to the public constructor. It keeps no cache, so each call
         * yields a separate request around the same argument reference.
         */
        public static GetHandoverHouseBookedDetails getInstance(GetHandoverHouseBookedDetailsArg arg) {
            return new GetHandoverHouseBookedDetails(arg);
        }

        public GetHandoverHouseBookedDetails(GetHandoverHouseBookedDetailsArg arg) {
            mArg = arg;
        }

        /**
         * 获取服务器请求参数
         *
         * @return
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Replaces Gson's reflection for this argument type. The keys sent to the server are
            // the quoted names written here, not the Java field names, so renaming a field does
            // not change the wire format.
            JsonSerializer<GetHandoverHouseBookedDetailsArg> serializer = new JsonSerializer<GetHandoverHouseBookedDetailsArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseBookedDetailsArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject obj = new JsonObject();
                    // The version string tells the remote method which parameter set to expect;
                    // this request sends 1.0.0.
                    obj.addProperty("Version", "1.0.0");
                    setBaseArguments(obj);
                    obj.addProperty("UserId", src.UserId);
                    obj.addProperty("UserToken", src.UserToken);
                    obj.addProperty("HandoverHouseRecordId",src.HandoverHouseRecordId);
                    return obj;
                }
            };
            String jsonStr = new GsonBuilder().registerTypeAdapter(GetHandoverHouseBookedDetailsArg.class, serializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            // The whole payload travels as one argument named JsonData; which remote method
            // receives it comes from getMethodName.
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }


        /**
         * 获取类型标签，类似于变量名，通过该标签能识别返回类型
         *
         * @return
         */
        @Override
        public String getTypeTag() {
            // Yields the simple class name GetHandoverHouseBookedDetails, the same text that
            // getMethodName returns.
            return GetHandoverHouseBookedDetails.class.getSimpleName();
        }

        /**
         * 获取请求方法名
         *
         * @return
         */
        @Override
        public String getMethodName() {
            return "GetHandoverHouseBookedDetails";
        }
    }

    /**
     * @describe 预约交楼接口
     */
    public static class BookHandoverHouseArg {
        /**
         * Package-private fields read directly by the serializer in SubmitMalfunctionBook; each
         * has a setter except MalfunctionId.
         */
        String UserToken;
        String UserId;
        /**
         * Has no setter and can only be supplied through the constructor. SubmitMalfunctionBook
         * can still read it, because nested classes of one outer class share access to private
         * members.
         */
        private String MalfunctionId;
        String MalfunctionBookDateId;
        String NameOfOwner;
        String ContactTel1;
        String ContactTel2;
        String ContactEmail1;
        String ContactEmail2;

        /**
         * The setters let a caller adjust a booking after construction; the values take effect at
         * the next getHttpRequestArgs call, since serialization happens then.
         */
        public void setUserToken(String userToken) {
            UserToken = userToken;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public void setMalfunctionBookDateId(String malfunctionBookDateId) {
            MalfunctionBookDateId = malfunctionBookDateId;
        }

        public void setNameOfOwner(String nameOfOwner) {
            NameOfOwner = nameOfOwner;
        }

        public void setContactTel1(String contactTel1) {
            ContactTel1 = contactTel1;
        }

        public void setContactTel2(String contactTel2) {
            ContactTel2 = contactTel2;
        }

        public void setContactEmail1(String contactEmail1) {
            ContactEmail1 = contactEmail1;
        }

        public void setContactEmail2(String contactEmail2) {
            ContactEmail2 = contactEmail2;
        }


        /**
         * Takes all nine booking values in the order the serializer writes them. Any of them may
         * be null; the serializer then sends the key with a JSON null value.
         */
        public BookHandoverHouseArg(String UserToken, String UserId,
                                    String MalfunctionId, String MalfunctionBookDateId,
                                    String NameOfOwner, String ContactTel1,
                                    String ContactTel2, String ContactEmail1,
                                    String ContactEmail2) {
            this.UserToken = UserToken;
            this.UserId = UserId;
            this.MalfunctionId = MalfunctionId;
            this.MalfunctionBookDateId = MalfunctionBookDateId;
            this.NameOfOwner = NameOfOwner;
            this.ContactTel1 = ContactTel1;
            this.ContactTel2 = ContactTel2;
            this.ContactEmail1 = ContactEmail1;
            this.ContactEmail2 = ContactEmail2;

        }
    }

    /**
     * Sends a BookHandoverHouseArg to the SubmitMalfunctionBook remote method. The constructor is
     * private, so instances come only from getInstance.
     */
    public static class SubmitMalfunctionBook implements HttpRequestable {

        private BookHandoverHouseArg mArg;

        public static SubmitMalfunctionBook getInstance(BookHandoverHouseArg arg) {
            return new SubmitMalfunctionBook(arg);
        }

        private SubmitMalfunctionBook(BookHandoverHouseArg arg) {
            mArg = arg;
        }

        /**
         * 获取服务器请求参数
         *
         * @return
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Writes all nine booking fields, including both optional contact phone and e-mail
            // pairs. With serializeNulls, a pair member left null is sent as null rather than
            // omitted, so the body always has the same key set.
            JsonSerializer<BookHandoverHouseArg> serializer = new JsonSerializer<BookHandoverHouseArg>() {
                @Override
                public JsonElement serialize(BookHandoverHouseArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("Version", "1.0.0");
                    setBaseArguments(obj);
                    obj.addProperty("UserToken", src.UserToken);
                    obj.addProperty("UserId", src.UserId);
                    obj.addProperty("MalfunctionId", src.MalfunctionId);
                    obj.addProperty("MalfunctionBookDateId", src.MalfunctionBookDateId);
                    obj.addProperty("NameOfOwner", src.NameOfOwner);
                    obj.addProperty("ContactTel1", src.ContactTel1);
                    obj.addProperty("ContactTel2", src.ContactTel2);
                    obj.addProperty("ContactEmail1", src.ContactEmail1);
                    obj.addProperty("ContactEmail2", src.ContactEmail2);
                    return obj;
                }
            };
            // Same Gson setup as the other requests: one serializer registered for the argument
            // type, nulls kept, HTML escaping off.
            String jsonStr = new GsonBuilder().registerTypeAdapter(BookHandoverHouseArg.class, serializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }


        /**
         * 获取类型标签，类似于变量名，通过该标签能识别返回类型
         *
         * @return
         */
        @Override
        public String getTypeTag() {
            return SubmitMalfunctionBook.class.getSimpleName();
        }

        /**
         * 获取请求方法名
         *
         * @return
         */
        @Override
        public String getMethodName() {
            return "SubmitMalfunctionBook";
        }
    }


    // region 上传图片

    public static class UploadMatterImage extends MultiImageInterfaces.UploadImageRequestable implements HttpRequestableV2 {
        /**
         * Supplies the token and id for both serializer branches; the file name and bytes are held
         * by the UploadImageRequestable base class.
         */
        UserInterface mUser;
        long ClientType;

        /**
         * Passes the file name and bytes up to the base class, which later returns them through
         * getImageFileName and getImageFileBytes.
         */
        public UploadMatterImage(UserInterface user, String fileName,
                                 byte[] fileBytes) {
            super(fileName, fileBytes);
            mUser = user;
            ClientType = 2;
        }

        /**
         * Owner and staff sides upload through different remote methods; the choice is read from
         * the module flag each time.
         */
        @Override
        public String getMethodName() {
            return isOwnerSide() ? "UserUploadFile" : "StaffUploadFile";
        }

        /**
         * Both branches of the ternary yield the identical text, so the tag is the same on either
         * side.
         */
        @Override
        public String getTypeTag() {
            return isOwnerSide() ? "\n" +
                    "     FileUrl：string 文件路徑" :
                    "\n" +
                            "     FileUrl：string 文件路徑";
        }

        /**
         * The two description texts differ because the two remote methods take different keys: the
         * owner call takes a numeric Type, the staff call takes Building, Floor, Unit and
         * FormType.
         */
        @Override
        public String getMethodDescription() {
            if (isOwnerSide()) {
                return "\n" +
                        "     UserToken：\n" +
                        "     UserId：\n" +
                        "     Type：long 1.其他文件上傳 2.修繕文件上傳\n" +
                        "     CurrentFileName：string文件名带后缀名，如1.jpg\n" +
                        "     }\n" +
                        "     currentFileBytes：文件流";
            } else {
                return "\n" +
                        "     \n" +
                        "UserToken：\n" +
                        "UserId：\n" +
                        "CurrentFileName：string文件名带后缀名\n" +
                        "Building：string 座，默認N/A\n" +
                        "Floor：string 樓層，默認N/A\n" +
                        "Unit：string 單位，默認N/A\n" +
                        "FormType：long 1.移交表格-住宅單位 2.移交項目核對表 3.單位裝置及設備核對表 4.交樓及物業管理服務問卷調查 5.移交表格-車位 6.住戶證登記表 7.上傳圖片\n" +
                        " }\n" +
                        "currentFileBytes：文件流\n";
            }
        }

        /*
        * 获取接口调用参数数组
        * @return RequestArg[]
        */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The owner and staff payloads come from separate serializers, but both return the
            // same pair of arguments: JsonData and the raw bytes under currentFileBytes.
            if (isOwnerSide()) {
                // Registered for String because toJson is given an empty string purely to trigger
                // it. The serializer ignores src and builds the body from mUser and the base
                // class's file name.
                JsonSerializer<String> serializer = new JsonSerializer<String>() {
                    @Override
                    public JsonElement serialize(String src,
                                                 Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        obj.addProperty("UserToken", mUser.getUserToken());
                        obj.addProperty("UserId", mUser.getUserId());
                        // The owner body carries Type as the JSON number 2; the staff body has no
                        // Type key.
                        obj.addProperty("Type", 2);
                        obj.addProperty("CurrentFileName", getImageFileName());
                        return obj;
                    }
                };
                // Registering a String adapter replaces Gson's built-in String handling for this
                // Gson instance only, so toJson("") returns the object built above instead of a
                // quoted empty string.
                String jsonStr = new GsonBuilder().registerTypeAdapter(
                        String.class, serializer).serializeNulls()
                        .disableHtmlEscaping().create().toJson("");
                // The bytes go as a second RequestArg next to the JSON, so metadata and file
                // content reach the server in one call.
                return new RequestArg[]{new RequestArg("JsonData", jsonStr),
                        new RequestArg("currentFileBytes", getImageFileBytes())};
            } else {
                JsonSerializer<String> serializer = new JsonSerializer<String>() {

                    @Override
                    public JsonElement serialize(String src,
                                                 Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        obj.addProperty("UserToken", mUser.getUserToken());
                        obj.addProperty("UserId", mUser.getUserId());
                        obj.addProperty("CurrentFileName", getImageFileName());
                        // Building, Floor and Unit are fixed to N/A for image uploads. FormType is
                        // sent as the string "7", whereas the owner branch sends Type as a number.
                        obj.addProperty("Building", "N/A");
                        obj.addProperty("Floor", "N/A");
                        obj.addProperty("Unit", "N/A");
                        obj.addProperty("FormType", "7");// 上傳圖片
                        return obj;
                    }
                };
                String jsonStr = new GsonBuilder().registerTypeAdapter(
                        String.class, serializer).serializeNulls()
                        .disableHtmlEscaping().create().toJson("");
                // The staff branch returns the same two argument names as the owner branch, so the
                // upload layer handles both alike.
                return new RequestArg[]{new RequestArg("JsonData", jsonStr),
                        new RequestArg("currentFileBytes", getImageFileBytes())};
            }
        }
    }
    // endregion 上传图片

    // region 获取接收对象人员列表
    public static class GetStaffInfoListArg implements BaseBuzObjDataManager.ModifyBuzObjArg {


        /**
         * Stays null until setUser is called. Both serializers in GetStaffInfoList read its token,
         * so it must be set before the request is built.
         */
        private UserInterface mUser;

        /**
         * @param user Client side : user; Server side: staff
         */
        public void setUser(UserInterface user) {
            this.mUser = user;
        }

    }

    /**
     * @describe 获取职员列表
     */
    public static class GetStaffInfoList implements HttpRequestableV2 {

        private GetStaffInfoListArg mArg;

        /**
         * Keeps the argument by reference; a later setUser on it still affects the next
         * serialization.
         */
        public GetStaffInfoList(GetStaffInfoListArg arg) {
            this.mArg = arg;
        }

        /**
         * 获取服务器请求参数
         *
         * @return
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The owner body carries only the token, while the staff body adds UserId; SearchType
            // is 1 in both.
            JsonSerializer<GetStaffInfoListArg> ownerSerializer = new JsonSerializer<GetStaffInfoListArg>() {
                @Override
                public JsonElement serialize(GetStaffInfoListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("Version", "1.0.0");
                    setBaseArguments(obj);
                    obj.addProperty("UserToken", src.mUser.getUserToken());
                    obj.addProperty("SearchType", 1);
                    return obj;
                }
            };
            JsonSerializer<GetStaffInfoListArg> staffSerializer = new JsonSerializer<GetStaffInfoListArg>() {
                @Override
                public JsonElement serialize(GetStaffInfoListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("Version", "1.0.0");
                    setBaseArguments(obj);
                    obj.addProperty("UserToken", src.mUser.getUserToken());
                    obj.addProperty("UserId", src.mUser.getUserId());
                    obj.addProperty("SearchType", 1);
                    return obj;
                }
            };
            // isOwnerSide() decides which of the two serializers is registered, so each call
            // produces exactly one payload shape.
            String jsonStr = new GsonBuilder().registerTypeAdapter(GetStaffInfoListArg.class, isOwnerSide() ? ownerSerializer : staffSerializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }

        /**
         * 获取方法名称
         * @return
         */
        @Override
        public String getMethodName() {
            return "GetStaffInfoList";
        }

        /**
         * 获取方法描述
         * @return
         */
        @Override
        public String getMethodDescription() {
            // The description and the type tag are plain text returned to the request layer;
            // editing them does not change what is sent.
            return "四十三、string GetStaffInfoList(string JsonData)\n" +
                    "\n" +
                    "1、作用： 獲取職員列表\n" +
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
                    "SearchType：long 1. Sub-Contractor\n" +
                    "\n" +
                    "}\n" +
                    "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "Item\n" +
                    "UserId：long 用户ID\n" +
                    "UserDisplayName：string 姓名\n" +
                    "AppStaffMalfunctionClassEntity\n" +
                    "{\n" +
                    "Name：string Subject名稱\n" +
                    "}\n";
        }

        /**
         * 获取类型信息
         * @return
         */
        @Override
        public String getTypeTag() {
            // Repeats the return-value section of the description text word for word.
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "Item\n" +
                    "UserId：long 用户ID\n" +
                    "UserDisplayName：string 姓名\n" +
                    "AppStaffMalfunctionClassEntity\n" +
                    "{\n" +
                    "Name：string Subject名稱\n" +
                    "}\n";
        }
    }
    //endregion 获取接收对象人员列表


    // region 事项管理

    // region 更改修缮事项
    public static class UpdateMatterArg {
        /**
         * None of these fields has a setter, and two are final, so an UpdateMatterArg is fixed
         * once constructed.
         */
        private HandoverV2UserInterface mUser;
        private String MatterId;
        private String ContentStr;
        private String MalfunctionClassId;
        private final String WorkTrayMalfunctionClassId;
        private final String IssueMalfunctionClassIdList;

        /**
         * @param user                         Client side : user; Server side: staff
         * @param matterId                     事项ID
         * @param contentStr                   内容
         * @param malfunctionClassName         位置
         * @param workTrayMalfunctionClassId   事项类别ID
         * @param issueMalfunctionClassIdList; 每一个以英文逗号隔开
         */
        public UpdateMatterArg(HandoverV2UserInterface user, String matterId,
                               String contentStr, String malfunctionClassName,
                               String workTrayMalfunctionClassId,
                               String issueMalfunctionClassIdList) {
            mUser = user;
            MatterId = matterId;
            ContentStr = contentStr;
            // The parameter named malfunctionClassName is stored as MalfunctionClassId and sent
            // under that key.
            MalfunctionClassId = malfunctionClassName;
            WorkTrayMalfunctionClassId = workTrayMalfunctionClassId;
            IssueMalfunctionClassIdList = issueMalfunctionClassIdList;
        }

        /**
         * Exposes the user as the wider UserInterface; the serializer needs only its token and id.
         */
        public UserInterface getUser() {
            return mUser;
        }


    }

    /**
     * @describe 更改修缮事项
     */
    public static class UpdateMatter implements HttpRequestable {

        private UpdateMatterArg mArg;

        public static HttpRequestable newInstance(Locale languageMode,
                                                  UpdateMatterArg arg) {
            int languageId = getLanguageId(languageMode);
            return new UpdateMatter(arg);
        }

        public UpdateMatter(UpdateMatterArg arg) {
            this.mArg = arg;
        }

        /**
         * 获取服务器请求参数
         *
         * @return
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // src and mArg are the same object, because toJson is called with mArg, so reading
            // fields through either gives the same values.
            JsonSerializer<UpdateMatterArg> serializer = new JsonSerializer<UpdateMatterArg>() {
                @Override
                public JsonElement serialize(UpdateMatterArg src,
                                             Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject obj = new JsonObject();
                    // Version 1.0.0 with the UpdateMatter method name; the matter id goes out
                    // under MalfunctionImageId.
                    obj.addProperty("Version", "1.0.0");
                    setBaseArguments(obj);
                    obj.addProperty("UserToken", src.getUser().getUserToken());
                    obj.addProperty("UserId", src.getUser().getUserId());
                    obj.addProperty("MalfunctionImageId", mArg.MatterId);
                    obj.addProperty("ContentStr", mArg.ContentStr);
                    // The three class-related ids are sent as strings exactly as stored;
                    // IssueMalfunctionClassIdList keeps its comma-separated form.
                    obj.addProperty("MalfunctionClassId",
                            mArg.MalfunctionClassId);
                    obj.addProperty("WorkTrayMalfunctionClassId",
                            mArg.WorkTrayMalfunctionClassId);
                    obj.addProperty("IssueMalfunctionClassIdList",
                            mArg.IssueMalfunctionClassIdList);
                    return obj;
                }
            };
            String jsonStr = new GsonBuilder().registerTypeAdapter(
                    UpdateMatterArg.class, serializer).serializeNulls()
                    .disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }

        /**
         * Returns null, so this request carries no type tag.
         */
        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * 获取请求方法名
         *
         * @return
         */
        @Override
        public String getMethodName() {
            return "UpdateMatter";
        }
    }
    //endregion 更改修缮事项


    // region 更改修缮事项状态
    public static class StaffUpdateMalfunctionMatterArg {
        private HandoverV2UserInterface mUser;
        private String MatterId;
        /**
         * DoType decides the whole request. A value of 2 sends StaffUpdateMalfunctionV2 with a
         * different key set; any other value sends StaffUpdateMalfunctionMatter with DoType passed
         * through unchanged.
         */
        private int DoType;
        private String MalfunctionClassId;
        private String WorkTrayMalfunctionClassId;
        private String IssueMalfunctionClassIdList;
        private String LongLeadItemStatus;
        private String LongLeadItemMalfunctionClassId;
        /**
         * Used only by the DoType 2 body, together with AppStaffMalfunctionClassId; the other body
         * leaves both out.
         */
        private String MalfunctionPointId;
        private String AppStaffMalfunctionClassId;

        /**
         * @param mUser                         Client side : user; Server side: staff
         * @param MatterId                     事项ID
         * @param DoType                   （1.编辑(分配)及保存 2.更改Long Lead Item）
         * @param MalfunctionClassId           位置
         * @param WorkTrayMalfunctionClassId   事项类别ID
         * @param IssueMalfunctionClassIdList; 每一个以英文逗号隔开
         * @param LongLeadItemStatus; 1.無標記 2.查核/覆檢不通過 3. Long Lead Item 4.增加是紅色被取消 5.L被取消
         * @param LongLeadItemMalfunctionClassId;当 DoType=2 必须
         */
        public StaffUpdateMalfunctionMatterArg(HandoverV2UserInterface mUser,
                                               String MatterId,
                                               int DoType,
                                               String MalfunctionClassId,
                                               String WorkTrayMalfunctionClassId,
                                               String IssueMalfunctionClassIdList,
                                               String LongLeadItemStatus,
                                               String LongLeadItemMalfunctionClassId,
                                               String MalfunctionPointId,
                                               String AppStaffMalfunctionClassId
        ) {
            this.mUser = mUser;
            this.MatterId = MatterId;
            this.DoType = DoType;
            this.MalfunctionClassId = MalfunctionClassId;
            this.WorkTrayMalfunctionClassId = WorkTrayMalfunctionClassId;
            this.IssueMalfunctionClassIdList = IssueMalfunctionClassIdList;
            this.LongLeadItemStatus = LongLeadItemStatus;
            this.LongLeadItemMalfunctionClassId = LongLeadItemMalfunctionClassId;
            this.MalfunctionPointId = MalfunctionPointId;
            this.AppStaffMalfunctionClassId = AppStaffMalfunctionClassId;
        }

        /**
         * Returns the stored user; a null user makes both serializers fail when they read its
         * token.
         */
        public UserInterface getUser() {
            return mUser;
        }

    }

    /**
     * @describe 更改修缮事项状态
     */
    public static class StaffUpdateMalfunctionMatter implements HttpRequestableV2 {

        private StaffUpdateMalfunctionMatterArg mArg;

        public static HttpRequestable newInstance(Locale languageMode,
                                                  StaffUpdateMalfunctionMatterArg arg) {
            return new StaffUpdateMalfunctionMatter(arg);
        }

        public StaffUpdateMalfunctionMatter(StaffUpdateMalfunctionMatterArg arg) {
            this.mArg = arg;
        }

        /**
         * 获取方法名称
         *
         * @return
         */
        @Override
        public String getMethodName() {
            /* DoType == 2 时调用 StaffUpdateMalfunctionV2，否则调用 StaffUpdateMalfunctionMatter */
            if(mArg.DoType == 2 ) {
              return "StaffUpdateMalfunctionV2";
            }
            return "StaffUpdateMalfunctionMatter";
        }

        /**
         * 获取方法描述
         *
         * @return
         */
        @Override
        public String getMethodDescription() {
            // Follows the same DoType test as getMethodName, so the description always matches the
            // method actually called.
            if(mArg.DoType == 2 ) {
              return "三十九、string StaffUpdateMalfunctionV2(string JsonData)\n" +
                      "\n" +
                      "1、作用： 更改修繕狀態（第一、二期）\n" +
                      "\n" +
                      "2、参数：\n" +
                      "JsonData{\n" +
                      "MasterSecret：\n" +
                      "AppEstateId：\n" +
                      "Version：2.0.0\n" +
                      "DeviceInfo：\n" +
                      "ClientType：\n" +
                      "Language：\n" +
                      "UserId：\n" +
                      "UserToken：\n" +
                      "MalfunctionId：long 修繕单ID\n" +
                      "DoType：long   \n" +
                      "1.分配（监督组分配后状态Status变更为4）\n" +
                      "2.處理（事项跟进组，处理完成后状态Status变更为5） \n" +
                      "3.查核通过（查核组，查核通过后状态Status变更为7） \n" +
                      "4.查核不通過(查核组，查核不通過状态Status变更为4)\n" +
                      "5.第二期審閱（監督組審閱后状态Status变更为4）\n" +
                      "6.第二期處理（事项跟进组，处理完成后状态Status变更为5）\n" +
                      "7.第二期查核通过（查核组，查核通过后状态Status变更为7） \n" +
                      "8.第二期查核不通過(查核组，查核不通過状态Status变更为4)\n" +
                      "9.第二期點事項標記\n" +
                      "EstimatedDoneTime：datetime 預計完成時間 當DoType=1/5必傳\n" +
                      "LongItemRemark:string  备注  當DoType=1必傳\n" +
                      "Remark:string  备注  當DoType=5必傳\n" +
                      "MalfunctionPointId：long 點事項ID，當DoType=9必須\n" +
                      "LongLeadItemStatus：long  1.無標記 2.查核/覆檢不通過 3. Long Lead Item 4.曾经是紅色被取消5.L被取消 当DoType=9必须\n" +
                      "LongLeadItemMalfunctionClassId：long  类型 当DoType=9必须\n" +
                      "\n" +
                      "AppStaffMalfunctionClassId:long 角色权限组 来源于登录获取的 AppStaffMalfunctionClassEntity (-101.督察组，-100.查核组，>0 事项跟进组，-200監督組（第二期），-201事項跟進組（第二期），-202查核組（第二期）)\n" +
                      "\n" +
                      "}\n";

            } else {
              return "1、作用： 更改事项\n" +
                      "     * 2、参数：\n" +
                      "     * MatterId：long 事项ID\n" +
                      "     * DoType：long 1.更改事项2.更改Long Lead Item\n" +
                      "     * MalfunctionClassId：long 位置ID 当DoType=1必须\n" +
                      "     * WorkTrayMalfunctionClassId：long 事项类别ID当DoType=1必须\n" +
                      "     * IssueMalfunctionClassIdList：string 每一个以英文逗号隔开当DoType=1必须\n" +
                      "     * LongLeadItemStatus：long  1.無標記 2.查核/覆檢不通過 3. Long Lead Item 4.增加是紅色被取消5.L被取消 当DoType=2必须\n" +
                      "     * LongLeadItemMalfunctionClassId：long  类型 当DoType=2必须\n" +
                      "     * 3、返回值：\n" +
                      "     * ResultType：long 0.失敗 1.成功 2.位置不存在 3.事项不不存在";
            }
        }

        /**
         * 获取参数及参数类型信息
         * @return
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // This branch must agree with getMethodName. DoType 2 builds the
            // StaffUpdateMalfunctionV2 body with Version 2.0.0; every other value builds the
            // StaffUpdateMalfunctionMatter body with Version 1.0.1.
            if(mArg.DoType == 2) {
                JsonSerializer<StaffUpdateMalfunctionMatterArg> serializer = new JsonSerializer<StaffUpdateMalfunctionMatterArg>() {
                    @Override
                    public JsonElement serialize(StaffUpdateMalfunctionMatterArg src,
                                                 Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "2.0.0");
                        setBaseArguments(obj);
                        obj.addProperty("UserToken", src.getUser().getUserToken());
                        obj.addProperty("UserId", src.getUser().getUserId());
                        // In the V2 body the matter id is sent as MalfunctionId, whereas the other
                        // branch sends it as MalfunctionImageId.
                        obj.addProperty("MalfunctionId", mArg.MatterId);
                        // The outgoing DoType is fixed to 9 whatever the argument holds, and the
                        // time and remark keys go as empty strings rather than null. For example,
                        // an argument with DoType 2 and MalfunctionPointId "40" sends DoType 9
                        // with MalfunctionPointId "40".
                        obj.addProperty("DoType", 9);
                        obj.addProperty("EstimatedDoneTime", "");
                        obj.addProperty("LongItemRemark", "");
                        obj.addProperty("Remark", "");
                        obj.addProperty("MalfunctionPointId", mArg.MalfunctionPointId);
                        obj.addProperty("LongLeadItemStatus",
                                mArg.LongLeadItemStatus);
                        obj.addProperty("LongLeadItemMalfunctionClassId",
                                mArg.LongLeadItemMalfunctionClassId);
                        obj.addProperty("AppStaffMalfunctionClassId",
                                mArg.AppStaffMalfunctionClassId);
                        return obj;
                    }
                };
                String jsonStr = new GsonBuilder().registerTypeAdapter(
                        StaffUpdateMalfunctionMatterArg.class, serializer).serializeNulls()
                        .disableHtmlEscaping().create().toJson(mArg);
                return  new RequestArg[]{new RequestArg("JsonData", jsonStr)};
            }else {
                JsonSerializer<StaffUpdateMalfunctionMatterArg> serializer = new JsonSerializer<StaffUpdateMalfunctionMatterArg>() {
                    @Override
                    public JsonElement serialize(StaffUpdateMalfunctionMatterArg src,
                                                 Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        // Sends the argument's DoType as given, for example 1. The long-lead keys
                        // are always present as well; when left null they appear as JSON null
                        // because of serializeNulls.
                        obj.addProperty("Version", "1.0.1");
                        setBaseArguments(obj);
                        obj.addProperty("UserToken", src.getUser().getUserToken());
                        obj.addProperty("UserId", src.getUser().getUserId());
                        obj.addProperty("MalfunctionImageId", mArg.MatterId);
                        obj.addProperty("DoType", mArg.DoType);
                        obj.addProperty("MalfunctionClassId",
                                mArg.MalfunctionClassId);
                        obj.addProperty("WorkTrayMalfunctionClassId",
                                mArg.WorkTrayMalfunctionClassId);
                        obj.addProperty("IssueMalfunctionClassIdList",
                                mArg.IssueMalfunctionClassIdList);
                        obj.addProperty("LongLeadItemStatus",
                                mArg.LongLeadItemStatus);
                        obj.addProperty("LongLeadItemMalfunctionClassId",
                                mArg.LongLeadItemMalfunctionClassId);
                        return obj;
                    }
                };
                String jsonStr = new GsonBuilder().registerTypeAdapter(
                        StaffUpdateMalfunctionMatterArg.class, serializer).serializeNulls()
                        .disableHtmlEscaping().create().toJson(mArg);
                return  new RequestArg[]{new RequestArg("JsonData", jsonStr)};
            }
        }

        /**
         * 获取类型信息
         * @return
         */
        @Override
        public String getTypeTag() {
            // No type tag is supplied for either branch.
            return null;
        }

    }
    //endregion 更改修缮事项状态

// endregion 事项管理

// region 修缮点
    // region 添加修缮点备注
    public static class SubmitMatterRemarkArg {
        /**
         * Image URLs travel as the single string ImageUrlList. LocalImageUrlList holds a separate
         * list for callers and does not go into the request body.
         */
        private HandoverV2UserInterface mUser;
        private String mMalfunctionPointId;
        private String Remark;
        private String ImageUrlList;
        private ArrayList<String> LocalImageUrlList;
        private String AppStaffRole;
        /**
         * Defaults to false until setReportQAChb is called; it is sent as the IsReport boolean.
         */
        private boolean isReportQAChb;

        public void setReportQAChb(boolean reportQAChb) {
            isReportQAChb = reportQAChb;
        }

        public ArrayList<String> getLocalImageUrlList() {
            return LocalImageUrlList;
        }

        public void setLocalImageUrlList(ArrayList<String> LocalImageUrlList) {
            this.LocalImageUrlList = LocalImageUrlList;
        }

        public String getImageUrlList() {
            return ImageUrlList;
        }

        public String getAppStaffRole() {
            return AppStaffRole;
        }

        public void setAppStaffRole(String AppStaffRole) {
            this.AppStaffRole = AppStaffRole;
        }

        public void setImageUrlList(String ImageUrlList) {
            this.ImageUrlList = ImageUrlList;
        }

        /**
         * Sets only the user, point id and remark. ImageUrlList and AppStaffRole stay null unless
         * their setters run, and are then sent as JSON null.
         */
        public SubmitMatterRemarkArg(HandoverV2UserInterface user,
                                     String malfunctionPointId,
                                     String remark
        ) {
            mUser = user;
            mMalfunctionPointId = malfunctionPointId;
            Remark = remark;
        }

        public UserInterface getUser() {
            return mUser;
        }

    }

    /**
     * @describe 添加修缮点备注
     */
    public static class SubmitMalfunctionMatterRemark implements HttpRequestable {

        private SubmitMatterRemarkArg mArg;

        public static HttpRequestable newInstance(Locale languageMode,
                                                  SubmitMatterRemarkArg arg) {
            int languageId = getLanguageId(languageMode);
            return new SubmitMalfunctionMatterRemark(arg);
        }

        /**
         * Stores the argument by reference, so setters called on it before serialization still
         * take effect.
         */
        public SubmitMalfunctionMatterRemark(SubmitMatterRemarkArg arg) {
            this.mArg = arg;
        }

        /**
         * 获取服务器请求参数
         *
         * @return
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<SubmitMatterRemarkArg> serializer = new JsonSerializer<SubmitMatterRemarkArg>() {
                @Override
                public JsonElement serialize(SubmitMatterRemarkArg src,
                                             Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject obj = new JsonObject();
                    // Version 1.0.1, sent to SubmitMalfunctionPointRemark; the private
                    // mMalfunctionPointId goes out as MalfunctionPointId.
                    obj.addProperty("Version", "1.0.1");
                    setBaseArguments(obj);
                    obj.addProperty("UserToken", src.getUser().getUserToken());
                    obj.addProperty("UserId", src.getUser().getUserId());
                    obj.addProperty("MalfunctionPointId",
                            mArg.mMalfunctionPointId);
                    obj.addProperty("Remark", mArg.Remark);
                    obj.addProperty("ImageUrlList", mArg.ImageUrlList);
                    obj.addProperty("AppStaffRole", mArg.AppStaffRole);
                    // A primitive boolean, so the body always holds true or false here, never
                    // null.
                    obj.addProperty("IsReport",mArg.isReportQAChb);
                    return obj;
                }
            };
            String jsonStr = new GsonBuilder().registerTypeAdapter(
                    SubmitMatterRemarkArg.class, serializer).serializeNulls()
                    .disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * 获取请求方法名
         *
         * @return
         */
        @Override
        public String getMethodName() {
            return "SubmitMalfunctionPointRemark";
        }
    }
    //endregion 添加修缮点备注
// endregion 修缮点

    // region 备注

    //region 添加备注
    public static class SubmitMalfunctionRemarkArg {
        /**
         * All fields are set by the constructor and none has a setter; the serializer in
         * SubmitMalfunctionRemark reads them directly.
         */
        private HandoverV2UserInterface mUser;
        private String PreDefectId;
        private String AppStaffRole;
        private String Remark;
        private boolean ToAll;


        /**
         * The malfunctionId parameter is kept in PreDefectId and goes out as MalfunctionId;
         * isToAllBaoJianZu becomes the ToAll boolean.
         */
        public SubmitMalfunctionRemarkArg(HandoverV2UserInterface user,
                                          String malfunctionId,
                                          String remark, boolean isToAllBaoJianZu,
                                          String appStaffRole
        ) {
            mUser = user;
            PreDefectId = malfunctionId;
            this.AppStaffRole = appStaffRole;
            Remark = remark;
            this.ToAll = isToAllBaoJianZu;
        }

        public UserInterface getUser() {
            return mUser;
        }

    }

    /**
     * @describe 添加修缮单备注
     */
    public static class SubmitMalfunctionRemark implements HttpRequestable {

        private SubmitMalfunctionRemarkArg mArg;

        public static HttpRequestable newInstance(Locale languageMode,
                                                  SubmitMalfunctionRemarkArg arg) {
            int languageId = getLanguageId(languageMode);
            return new SubmitMalfunctionRemark(arg);
        }

        public SubmitMalfunctionRemark(SubmitMalfunctionRemarkArg arg) {
            this.mArg = arg;
        }

        /**
         * 获取服务器请求参数
         *
         * @return
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<SubmitMalfunctionRemarkArg> serializer = new JsonSerializer<SubmitMalfunctionRemarkArg>() {
                @Override
                public JsonElement serialize(SubmitMalfunctionRemarkArg src,
                                             Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("Version", "1.0.0");
                    setBaseArguments(obj);
                    obj.addProperty("UserToken", src.getUser().getUserToken());
                    obj.addProperty("UserId", src.getUser().getUserId());
                    // Reads through mArg, which is the same object as src, since toJson is given
                    // mArg.
                    obj.addProperty("MalfunctionId", mArg.PreDefectId);
                    obj.addProperty("AppStaffRole", mArg.AppStaffRole);
                    obj.addProperty("Remark", mArg.Remark);
                    // ToAll is primitive, so it is always sent as true or false.
                    obj.addProperty("ToAll", mArg.ToAll);
                    return obj;
                }
            };
            String jsonStr = new GsonBuilder().registerTypeAdapter(
                    SubmitMalfunctionRemarkArg.class, serializer).serializeNulls()
                    .disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * 获取请求方法名
         *
         * @return
         */
        @Override
        public String getMethodName() {
            return "SubmitMalfunctionRemark";
        }
    }
    //endregion 添加备注


    // endregion 备注

    /**
     * @describe 检查修缮单能否提交
     */
    public static class CheckSubmitMalfunction implements HttpRequestable {

        /**
         * Shares its argument type with UploadPreDefect; only the user and the bean's malfunction
         * id are read here.
         */
        private UploadPreDefectArg mArg;

        public CheckSubmitMalfunction(UploadPreDefectArg arg) {
            this.mArg = arg;
        }

        /**
         * 获取服务器请求参数
         *
         * @return
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<UploadPreDefectArg> serializer = new JsonSerializer<UploadPreDefectArg>() {
                @Override
                public JsonElement serialize(UploadPreDefectArg src,
                                             Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("Version", "1.0.0");
                    setBaseArguments(obj);
                    obj.addProperty("UserToken", src.getUser().getUserToken());
                    obj.addProperty("UserId", src.getUser().getUserId());
                    // mPreDefectBean must be non-null at this point; its getMalfunctionId supplies
                    // the only request-specific key.
                    obj.addProperty("MalfunctionId",
                            mArg.mPreDefectBean.getMalfunctionId());
                    return obj;
                }
            };
            String jsonStr = new GsonBuilder().registerTypeAdapter(
                    UploadPreDefectArg.class, serializer).serializeNulls()
                    .disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }

        /**
         * 获取请求方法名
         *
         * @return
         */
        @Override
        public String getMethodName() {
            return "CheckSubmitMalfunction";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    // region 修改修缮单阶段数据
    public static class UpdatePreDefectArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        /**
         * Most fields here can be changed through setters after construction; the serializer reads
         * them at call time, so the last values set are the ones sent.
         */
        private UserInterface mUser;
        private String PreDefectId;
        private int DoType;
        private DateTime EstimatedDoneTime;
        private String mMalfunctionClassIdList;
        private String Type;
        private boolean LongItem;
        private String LongItemRemark;
        private String Remark;
        private String LongItemIdList;
        private String MatterIdList;
        private String AppStaffMalfunctionClassId; //事项类别ID 或  人员角色ID
        private String LongLeadItemStatus;
        private String MalfunctionPointId;
        private String UserIdList;

        /**
         * Builds an argument with no user, no estimated time, Type "0", an empty class id list,
         * LongItem true, empty remarks and an empty long-item list, plus the given matter list and
         * role id. For example, newUpdateStatusInstance(3, "88", "1,2", "5") sends DoType 3,
         * MalfunctionId "88", LongItem true and EstimatedDoneTime "". setUser must be called
         * first, because the serializer reads getUser().
         */
        public static UpdatePreDefectArg newUpdateStatusInstance(int doType,
                                                                 String preDefectId,  String matterIdList,String appStaffMalfunctionClassId) {
            return new UpdatePreDefectArg(null, preDefectId, doType, null, "0","",true, "", "", matterIdList, appStaffMalfunctionClassId);
        }

        public void setDoType(int doType) {
            this.DoType = doType;
        }

        public void setUserIdList(String UserIdList){
          this.UserIdList = UserIdList;
        }

        public void setLongLeadItemStatus(String LongLeadItemStatus) {
            this.LongLeadItemStatus = LongLeadItemStatus;
        }

        public void setMalfunctionPointId(String MalfunctionPointId) {
            this.MalfunctionPointId = MalfunctionPointId;
        }

        /**
         * longItemRemark seeds both LongItemRemark and Remark, so Remark equals the long-item
         * remark until setRemark changes it. LongLeadItemType is stored in Type.
         */
        public UpdatePreDefectArg(UserInterface user,
                                  String preDefectId, int DoType, DateTime EstimatedDoneTime, String LongLeadItemType,
                                  String mMalfunctionClassIdList,boolean isLongItem,
                                  String longItemRemark,
                                  String longItemIdList,
                                  String matterIdList,
                                  String appStaffMalfunctionClassId

        ) {
            this.mUser = user;
            this.PreDefectId = preDefectId;
            this.DoType = DoType;
            this.EstimatedDoneTime = EstimatedDoneTime;
            this.mMalfunctionClassIdList = mMalfunctionClassIdList;
            this.Type = LongLeadItemType;
            this.LongItem = isLongItem;
            this.LongItemRemark = longItemRemark;
            this.Remark = longItemRemark;
            this.LongItemIdList = longItemIdList;
            this.MatterIdList = matterIdList;
            this.AppStaffMalfunctionClassId = appStaffMalfunctionClassId;
        }

        public void setLongItemIdList(String LongItemIdList) {
            this.LongItemIdList = LongItemIdList;
        }


        public UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface mUser) {
            this.mUser = mUser;
        }


        public void setEstimatedDoneTime(DateTime EstimatedDoneTime) {
            this.EstimatedDoneTime = EstimatedDoneTime;
        }

        public void setMalfunctionClassIdList(String mMalfunctionClassIdList) {
            this.mMalfunctionClassIdList = mMalfunctionClassIdList;
        }

        public void setType(String type) {
            this.Type = type;
        }

        public String getMalfunctionClassIdList() {
            return mMalfunctionClassIdList;
        }

        public DateTime getEstimatedDoneTime() {
            return EstimatedDoneTime;
        }

        public void setLongItem(boolean longItem) {
            LongItem = longItem;
        }

        public String getLongItemIdList() {
            return LongItemIdList;
        }

        public boolean isLongItem() {
            return LongItem;
        }

        public void setLongItemRemark(String longItemRemark) {
            LongItemRemark = longItemRemark;
        }

        /**
         * Null gives "", otherwise Joda's DateTime.toString, an ISO 8601 text with milliseconds
         * and zone offset. The serializer uses this, so an unset time is sent as an empty string
         * rather than as null.
         */
        public String getEstimatedDoneTimeStr() {
            return EstimatedDoneTime == null ? "" : EstimatedDoneTime.toString();
        }

    public void setRemark(String remark) {
            this.Remark = remark;
        }
    }

    public static class UpdatePreDefect implements HttpRequestableV2 {
        private UpdatePreDefectArg mArg;

        /**
         * Returns the request behind the HttpRequestable type; this compiles only because
         * HttpRequestableV2 is assignable to HttpRequestable.
         */
        public static HttpRequestable newInstance(Locale languageMode,
                                                  UpdatePreDefectArg arg) {
            int languageId = getLanguageId(languageMode);
            return new UpdatePreDefect(arg);
        }

        public UpdatePreDefect(UpdatePreDefectArg arg) {
            this.mArg = arg;
        }

        /**
         * 获取服务器请求参数
         *
         * @return
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<UpdatePreDefectArg> serializer = new JsonSerializer<UpdatePreDefectArg>() {
                @Override
                public JsonElement serialize(UpdatePreDefectArg src,
                                             Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject obj = new JsonObject();
                    // Version 2.0.0, posted to StaffUpdateMalfunctionV2. LongLeadItemStatus,
                    // MalfunctionPointId and UserIdList stay null unless their setters ran, and
                    // then go out as JSON null.
                    obj.addProperty("Version", "2.0.0");
                    setBaseArguments(obj);
                    obj.addProperty("UserToken", src.getUser().getUserToken());
                    obj.addProperty("UserId", src.getUser().getUserId());
                    obj.addProperty("MalfunctionId", mArg.PreDefectId);
                    // DoType is sent as the int held by the argument; setDoType can change it
                    // between builds of the same request.
                    obj.addProperty("DoType", mArg.DoType);
                    obj.addProperty("EstimatedDoneTime", mArg.getEstimatedDoneTimeStr());
                    obj.addProperty("AppStaffMalfunctionClassId", mArg.AppStaffMalfunctionClassId);
                    // LongItem is primitive, so it is always sent as true or false;
                    // newUpdateStatusInstance starts it at true.
                    obj.addProperty("LongItem", mArg.LongItem);
                    obj.addProperty("LongItemRemark", mArg.LongItemRemark);
                    obj.addProperty("Remark", mArg.Remark);
                    obj.addProperty("LongLeadItemStatus", mArg.LongLeadItemStatus);
                    obj.addProperty("MalfunctionPointId", mArg.MalfunctionPointId);
                    obj.addProperty("UserIdList", mArg.UserIdList);
                    return obj;
                }
            };
            String jsonStr = new GsonBuilder().registerTypeAdapter(UpdatePreDefectArg.class, serializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }

        /**
         * 获取方法名
         *
         * @return
         */
        @Override
        public String getMethodName() {
            // The same remote method name as the DoType 2 branch of StaffUpdateMalfunctionMatter,
            // though this body carries a different key set.
            return "StaffUpdateMalfunctionV2";
        }

        /**
         * 获取方法描述
         *
         * @return
         */
        @Override
        public String getMethodDescription() {
            return "     1、作用： 更改修繕狀態\n" +
                    "\n" +
                    "     2、参数：\n" +
                    "     JsonData{\n" +
                    "     MalfunctionId：long 修繕单ID\n" +
                    "     DoType：long   \n" +
                    "     1.分配（监督组分配后状态Status变更为4）\n" +
                    "     2.處理（事项跟进组，处理完成后状态Status变更为5） \n" +
                    "     3.查核通过（查核组，查核通过后状态Status变更为7） \n" +
                    "     4.查核不通過(查核组，查核不通過状态Status变更为4)\n" +
                    "\n" +
                    "     EstimatedDoneTime：datetime 預計完成時間 當DoType=1必傳\n" +
                    "     AppStaffMalfunctionClassId:long 角色权限组 来源于登录获取的 AppStaffMalfunctionClassEntity (-101.督察组，-100.查核组，>0 事项跟进组)";
        }


        /**
         * 获取类型信息
         *
         * @return
         */
        @Override
        public String getTypeTag() {
            return "\n" +
                    "     * ResultType：long 0.失敗 1.成功 2.當前狀態不滿足更改 3.沒有操作當前狀態的權限4.还未到可提交钥匙期5. 有未通過的item，請先處理";
        }
    }
    //endregion 修改修缮单阶段数据

    // region 删除事项
    public static class DeletePreDefectArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        /**
         * The public fields can be assigned directly by callers as well as through the setters.
         */
        public String MatterIdList;
        public long mDoType;
        public String mMalfunctionId;
        private UserInterface mUser;
        public String mMalfunctionPointId;
        public String MalfunctionImageIdList;

        public void setMalfunctionImageIdList(String malfunctionImageIdList) {
            MalfunctionImageIdList = malfunctionImageIdList;
        }

        public void setmMalfunctionId(String mMalfunctionId) {
            this.mMalfunctionId = mMalfunctionId;
        }

        /**
         * Copies the point id into MalfunctionImageIdList too, so a single id is the default list.
         * setMalfunctionImageIdList can replace it, for example with "11,12", to name several
         * items in one call.
         */
        public DeletePreDefectArg(UserInterface user, String malfunctionPointId) {
            mUser = user;
            mMalfunctionPointId = malfunctionPointId;
            MalfunctionImageIdList = malfunctionPointId;
        }

        public UserInterface getUser() {
            return mUser;
        }
    }

    /**
     * @describe 删除事项
     */
    public static class DeletePreDefect implements HttpRequestableV2 {
        private String UserToken;
        private String userId;
        private DeletePreDefectArg mArg;
        private int Language;

        public static HttpRequestable newInstance(Locale languageMode,
                                                  DeletePreDefectArg arg) {
            // Converts the Locale with the same chooser that setBaseArguments uses, and stores the
            // resulting id in the request.
            int languageId = getLanguageId(languageMode);
            return new DeletePreDefect(languageId, arg);
        }

        public DeletePreDefect(int language, DeletePreDefectArg arg) {
            this.mArg = arg;
            Language = language;
        }

        /**
         * 获取服务器请求参数
         *
         * @return
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<DeletePreDefectArg> serializer = new JsonSerializer<DeletePreDefectArg>() {
                @Override
                public JsonElement serialize(DeletePreDefectArg src,
                                             Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("Version", "2.0.0");
                    setBaseArguments(obj);
                    obj.addProperty("UserToken", src.getUser().getUserToken());
                    obj.addProperty("UserId", src.getUser().getUserId());
                    // Only MalfunctionImageIdList says what to remove; per the description text it
                    // is a comma-separated id list.
                    obj.addProperty("MalfunctionImageIdList", mArg.MalfunctionImageIdList);
                    return obj;
                }
            };
            String jsonStr = new GsonBuilder().registerTypeAdapter(DeletePreDefectArg.class, serializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }

        /**
         * 获取方法描述
         *
         * @return
         */
        @Override
        public String getMethodDescription() {
            return "九、string DeleteMatter(string JsonData)\n" +
                    "\n" +
                    "1、作用： 刪除事項\n" +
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
                    "MalfunctionImageIdList：string 每一個 MalfunctionImageId以英文逗號隔開\n" +
                    "\n" +
                    "}\n";
        }

        /**
         * 获取方法名
         *
         * @return
         */
        @Override
        public String getMethodName() {
            // The remote method is DeleteMatter, sent with Version 2.0.0.
            return "DeleteMatter";
        }

        /**
         * 获取类型信息
         *
         * @return
         */
        @Override
        public String getTypeTag() {
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "ResultType：long  0.失敗 1.成功  \n";
        }
    }
    //endregion 删除事项

    public static class ModifyPreDefectArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        /**
         * Wraps the PreDefectBean for the base data manager's modify path; getPreDefectBean
         * returns the same reference it was given.
         */
        private PreDefectBean mPreDefectBean;

        public ModifyPreDefectArg(UserInterface user, PreDefectBean preDefectBean) {
            mPreDefectBean = preDefectBean;
        }

        public PreDefectBean getPreDefectBean() {
            return mPreDefectBean;
        }
    }

    // region 提交修缮单
    public static class UploadPreDefectArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private String PreHandoverFloorPlan;
        private ResultTypeBean mCheckResult;
        private String mPreHandoverFloorPlanLocalPath;
        /**
         * Starts at 2 for every new argument; the submit body sends whatever setDoType last
         * stored.
         */
        private long DoType = 2;
        private UserInterface mUser;
        private PreDefectBean mPreDefectBean;
        /**
         * Sent as SubmitKey; setSubmitKey returns this so it can be chained at construction.
         */
        private int SubmitKey;

        public UploadPreDefectArg(UserInterface user, PreDefectBean preDefectBean, int submitKey) {
            mUser = user;
            mPreDefectBean = preDefectBean;
            SubmitKey = submitKey;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public void setPreDefectBean(PreDefectBean preDefectBean) {
            mPreDefectBean = preDefectBean;
        }

        public String getPreHandoverFloorPlan() {
            return PreHandoverFloorPlan;
        }

        public void setPreHandoverFloorPlan(String preHandoverFloorPlan) {
            PreHandoverFloorPlan = preHandoverFloorPlan;
        }

        public long getDoType() {
            return DoType;
        }

        public void setDoType(long doType) {
            DoType = doType;
        }

        public int getSubmitKey() {
            return SubmitKey;
        }

        /**
         * Returns the same instance, for example new UploadPreDefectArg(user, bean,
         * 0).setSubmitKey(1).
         */
        public UploadPreDefectArg setSubmitKey(int submitKey) {
            SubmitKey = submitKey;
            return this;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public void setCheckResult(ResultTypeBean checkResult) {
            mCheckResult = checkResult;
        }

        public ResultTypeBean getCheckResult() {
            return mCheckResult;
        }

        public void setPreHandoverFloorPlanLocalPath(String preHandoverFloorPlanLocalPath) {
            mPreHandoverFloorPlanLocalPath = preHandoverFloorPlanLocalPath;
        }

        /**
         * Builds a fresh list on each call holding zero or one path: null or "" gives an empty
         * list, any other text a one-element list.
         */
        public ArrayList<String> getPreHandoverFloorPlanLocalPath() {
            ArrayList<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(mPreHandoverFloorPlanLocalPath)) {
                list.add(mPreHandoverFloorPlanLocalPath);
            }
            return list;
        }
    }

    /**
     * @describe 提交修缮单
     */
    public static class UploadPreDefect implements HttpRequestableV2 {
        private UploadPreDefectArg mArg;

        public UploadPreDefect(UploadPreDefectArg arg) {
            this.mArg = arg;
        }

        /**
         * 获取服务器请求参数
         *
         * @return
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<UploadPreDefectArg> serializer = new JsonSerializer<UploadPreDefectArg>() {
                @Override
                public JsonElement serialize(UploadPreDefectArg src,
                                             Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("Version", "2.0.0");
                    setBaseArguments(obj);
                    obj.addProperty("UserToken", src.getUser().getUserToken());
                    obj.addProperty("UserId", src.getUser().getUserId());
                    // The bean must be set, because its malfunction id is the identifying key of
                    // the submit.
                    obj.addProperty("MalfunctionId", mArg.mPreDefectBean.getMalfunctionId());
                    // SubmitKey is an int and DoType a long; both go out as JSON numbers.
                    obj.addProperty("SubmitKey", mArg.SubmitKey);
                    obj.addProperty("DoType", mArg.getDoType());
                    // The same floor-plan string goes out under two keys, PreHandoverFloorPlan and
                    // HandoverFloorPlan; when unset, both are null.
                    obj.addProperty("PreHandoverFloorPlan", mArg.getPreHandoverFloorPlan());
                    obj.addProperty("HandoverFloorPlan", mArg.getPreHandoverFloorPlan());
                    return obj;
                }
            };
            String jsonStr = new GsonBuilder().registerTypeAdapter(UploadPreDefectArg.class, serializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }

        /**
         * 获取方法描述
         *
         * @return
         */
        @Override
        public String getMethodDescription() {
            return " 十一、string SubmitMalfunction(string JsonData)\n" +
                    "\n" +
                    "1、作用：完成修繕\n" +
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
                    "MalfunctionId：long 修繕單ID\n" +
                    "SubmitKey：long 1.預約交鑰匙2.放進鑰匙箱\n" +
                    "HandoverFloorPlan：string 標點后結構圖\n" +
                    "\n" +
                    "}\n";
        }

        /**
         * 获取方法名
         *
         * @return
         */
        @Override
        public String getMethodName() {
            return "SubmitMalfunction";
        }

        /**
         * 获取类型信息
         *
         * @return
         */
        @Override
        public String getTypeTag() {
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "ResultType：long  0.失敗 1.成功  2.保存失敗，已超過限期\n";
        }
    }
    //endregion 提交修缮单

    // region 修缮单详情

    /**
     * @describe 获取修缮单详情
     */
    public static class GetPreDefectDetail implements HttpRequestableV2 {
        private GetPreDefectDetailArg mArg;

        public static HttpRequestable newInstance(Locale languageMode,
                                                  GetPreDefectDetailArg arg) {
            return new GetPreDefectDetail(arg);
        }

        public GetPreDefectDetail(GetPreDefectDetailArg arg) {
            this.mArg = arg;
        }

        @Override
        public String getMethodName() {
            // Owner and staff read details through different remote methods, but the body below is
            // identical for both sides.
            return isOwnerSide() ? "GetMalfunctionDetails" : "StaffGetMalfunctionDetails";
        }

        /**
         * 获取方法描述
         *
         * @return
         */
        @Override
        public String getMethodDescription() {
            return isOwnerSide() ? "1、作用：獲取修繕單詳細\n" +
                    "\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "MalfunctionId：long 修繕單ID\n" +
                    "}\n" :
                    "十五、string StaffGetMalfunctionDetails(string JsonData)\n" +
                    "\n" +
                    "1、作用： 修繕詳情\n" +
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
                    "MalfunctionId：long 修繕ID\n" +
                    "AppStaffRole：long 2. 交樓組 3.審閱組 4.事項跟進組5.查核組 6.覆檢組13.新增事項組 14.業主覆檢組\n" +
                    "}\n";
        }

        /**
         * 获取服务器请求参数
         *
         * @return
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetPreDefectDetailArg> serializer = new JsonSerializer<GetPreDefectDetailArg>() {
                @Override
                public JsonElement serialize(GetPreDefectDetailArg src,
                                             Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("Version", "2.0.0");
                    setBaseArguments(obj);
                    // The argument's user comes only from setUser, so it must be set before this
                    // runs.
                    obj.addProperty("UserToken", src.getUser().getUserToken());
                    obj.addProperty("UserId", src.getUser().getUserId());
                    obj.addProperty("MalfunctionId", mArg.MalfunctionId);
                    // Both MalfunctionId and AppStaffRole are read straight from the argument's
                    // fields, as strings.
                    obj.addProperty("AppStaffRole", mArg.AppStaffRole);
                    return obj;
                }
            };
            String jsonStr = new GsonBuilder().registerTypeAdapter(GetPreDefectDetailArg.class, serializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }

        /**
         * 获取类型信息
         *
         * @return
         */
        @Override
        public String getTypeTag() {
            return " 3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "MalfunctionId：long 修繕單ID\n" +
                    "FromType：long 类型 1.普通（有事项） 2.PDF（有PDF）\n" +
                    "MalfunctionNo：string 修繕單號（對內）\n" +
                    "UnitMalfunctionNo：string 修繕單號（對外）\n" +
                    "Status：long  0.待提交 1. 待確認交匙方式 2.待交鑰匙 3.待審閱 4.處理中 5.待查核 6.待覆檢 7.已完成8.業主已覆檢\n" +
                    "MalfunctionPhase：long 第幾期\n" +
                    "DaysRemaining：long 提交剩餘天數\n" +
                    "SubmitKey：long 0.未選擇1.預約交鑰匙2.放進鑰匙箱\n" +
                    "IsFromStaff：bool 是否來自職員提交\n" +
                    "IsSignature：bool 是否已簽署\n" +
                    "Signature：string 簽署圖片，當IsSignature=true存在\n" +
                    "SignatureTime：datetime 簽署時間，當IsSignature=true存在\n" +
                    "EstimatedDoneTime：datetime 預計完成時間\n" +
                    "EstimatedDoneDays：long 預計完成天數 當SubmitKey=1存在\n" +
                    "Remark：string 覆檢組備註\n" +
                    "NameOfOwner：string 业主姓名\n" +
                    "Email：string 电邮\n" +
                    "MobilePhone：string 电话\n" +
                    "AddTime：datetime 提交時間/最後保存時間\n" +
                    "CurrentServerTime：datetime 當前服務器時間\n" +
                    "PDFUrl：string 文件地址 当FromType=2存在\n" +
                    "HandoverFloorPlan：string 標點后結構圖\n" +
                    "\n" +
                    "MalfunctionPDF\n" +
                    "{\n" +
                    "PDFUrl：string 文件地址\n" +
                    "Remark：string 备注\n" +
                    "AddTime：datetime 添加时间\n" +
                    "}\n" +
                    "MalfunctionClass\n" +
                    "{\n" +
                    "MalfunctionClassId：long 位置ID\n" +
                    "Name：string 位置\n" +
                    "TempMalfunctionPoint\n" +
                    "{\n" +
                    "PointName：string 點名稱\n" +
                    "MatterList\n" +
                    "{\n" +
                    "MalfunctionImageId：long 對應ID\n" +
                    "WorkTrayMalfunctionClassId：long 事项类别ID\n" +
                    "WorkTrayMalfunctionClassName：string 事项类别\n" +
                    "TypeMalfunctionClassId：long 事項類型ID\n" +
                    "TypeMalfunctionClassName：string 事項類型\n" +
                    "IssueMalfunctionClassIdList：string 每一个以英文逗号隔开\n" +
                    "IssueMalfunctionClassNameList：string 每一个以英文逗号隔开\n" +
                    "PointLocation：string 點坐標\n" +
                    "PointName：string 點名稱\n" +
                    "PointImage：string 標點后結構圖\n" +
                    "MalfunctionImageNo：string 編號\n" +
                    "\n" +
                    "LongLeadItemStatus：long 1.無標記 2.查核/覆檢不通過 3. Long Lead Item 4.增加是紅色被取消5.L被取消\n" +
                    "LongLeadItemMalfunctionClassId：long Long Lead Item類型 默认为0代表没有选择\n" +
                    "LongLeadItemMalfunctionClassName：string 名称\n" +
                    "Type：long 1.圖文 2.文字\n" +
                    "ContentStr：string 文字\n" +
                    "Status：long 状态：1.正常2.覆檢不通过3.覆检不通过 4.Long Lead Item 5.曾是2/3/4\n" +
                    "AddTime：datetime 添加時間\n" +
                    "HasRemark：bool 是否有备注\n" +
                    "NoOfDefects： int 缺陷数量\n" +
                    "SubContractor：string  SubContractor 信息\n" +
                    "ImageList\n" +
                    "{\n" +
                    "ImageUrl：string 圖片路徑\n" +
                    "}\n" +
                    "\n" +
                    "}\n" +
                    "}\n" +
                    "}\n" +
                    "\n" +
                    "Building：string 座\n" +
                    "Floor：string 樓層\n" +
                    "Unit：string 單位\n" +
                    "IsAgain：bool 是否再次處理\n" +
                    "FromStatus：long 從哪一個狀態打回 與Status定義一致\n" +
                    "當Status>3\n" +
                    "Type：long 對應type\n" +
                    "TypeName：string 對應type\n" +
                    "LongItem：bool 對應longitem\n" +
                    "LongItemIdList：string  每一個MalfunctionClassId逗號隔開\n" +
                    "LongItemNameList：string  每一個名稱逗號隔開\n" +
                    "LongItemRemark：string 備註\n" +
                    "MalfunctionClassIdList：string 事項類別，每一個MalfunctionClassId逗號隔開\n" +
                    "MalfunctionClassNameList：string事項類別，每一個名稱逗號隔開\n" +
                    "AssessmentTime：datetime 審閱時間\n" +
                    "AssessmentStaff：string 審閱職員\n" +
                    "當Status>4\n" +
                    "ActualCompletionTime：datetime 實際完成時間\n" +
                    "CompletionStaff：string 處理職員\n" +
                    "當Status>5\n" +
                    "AcceptanceTime：datetime 查核時間\n" +
                    "AcceptanceStaff：string 查核職員\n" +
                    "當Status>6\n" +
                    "AuditTime：datetime 覆檢時間\n" +
                    "AuditStaff：string 覆檢職員\n" +
                    "當Status>7\n" +
                    "OwnerAuditTime：datetime 業主覆檢時間\n" +
                    "MalfunctionBook：{\n" +
                    "MalfunctionBookId：bigint 唯一ID\n" +
                    "MalfunctionId：long 所属修繕单\n" +
                    "MalfunctionBookDateId：bigint 对应交楼日期ID\n" +
                    "BookDate：datetime 预约日期\n" +
                    "StartTime：datetime 开始时间\n" +
                    "EndTime：datetime 结束时间\n" +
                    "BookTime：datetime 預約時間\n" +
                    "BookType：long 預約方式：1.App預約 2.後台預約 3.電話預約\n" +
                    "NameOfOwner：string 業主姓名\n" +
                    "ContactTel1：string 聯絡電話1\n" +
                    "ContactTel2：string 聯絡電話2\n" +
                    "ContactEmail1：string 電郵地址1\n" +
                    "ContactEmail2：string 電郵地址2\n" +
                    "Status：long 預約狀態：1.取消預約 2.預約成功 \n" +
                    "Building：string 座\n" +
                    "Floor：string 楼层\n" +
                    "Unit：string 单位\n" +
                    "}\n" +
                    "MalfunctionHSRecord：{\n" +
                    "MalfunctionHSRecordId：bigint 唯一ID\n" +
                    "MalfunctionId：long 所属修繕单\n" +
                    "MalfunctionHSDateId：bigint 对应交楼日期ID\n" +
                    "BookDate：datetime 预约日期\n" +
                    "StartTime：datetime 开始时间\n" +
                    "EndTime：datetime 结束时间\n" +
                    "BookTime：datetime 預約時間\n" +
                    "BookType：long 預約方式：1.App預約 2.後台預約 3.電話預約\n" +
                    "NameOfOwner：string 業主姓名\n" +
                    "ContactTel1：string 聯絡電話1\n" +
                    "ContactTel2：string 聯絡電話2\n" +
                    "ContactEmail1：string 電郵地址1\n" +
                    "ContactEmail2：string 電郵地址2\n" +
                    "Status：long 預約狀態：1.取消預約 2.預約成功 \n" +
                    "Building：string 座\n" +
                    "Floor：string 楼层\n" +
                    "Unit：string 单位\n" +
                    "}\n";
        }
    }

    /**
     * The constructor leaves the user null; callers add it with setUser before the request is
     * serialized.
     */
    public static class GetPreDefectDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private UserInterface mUser;
        private String MalfunctionId;
        private String AppStaffRole;

        public GetPreDefectDetailArg(String malfunctionId, String appStaffRole) {
            MalfunctionId = malfunctionId;
            AppStaffRole = appStaffRole;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        /**
         * Uses MalfunctionId as the identifier string, so setMalfunctionId also changes what
         * getIdStr returns.
         */
        @Override
        public String getIdStr() {
            return MalfunctionId;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public String getAppStaffRole() {
            return AppStaffRole;
        }

        public String getMalfunctionId() {
            return MalfunctionId;
        }

        public void setMalfunctionId(String malfunctionId) {
            MalfunctionId = malfunctionId;
        }
    }

    /**
     * Answers the base data manager's editing questions with fixed flags.
     */
    public static class GetPreDefectDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsSaveLocalInDisk;
        private boolean mIsLocalAdditionBuzObj;

        public GetPreDefectDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            // Returns the flag given to the constructor unchanged.
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // Always returns false, and also stores false in the field, so the answer does not
            // depend on any earlier state.
            mIsSaveLocalInDisk = false;
            return false;
        }
    }
    //endregion 修缮单详情

    // region 修缮单列表（单页）
    public static class GetPreDefectListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        /**
         * Public, and read directly by GetPreDefectList.
         */
        public String PreDefectId;

        public GetPreDefectListArg(String preDefectId) {
            PreDefectId = preDefectId;
        }
    }

    public static class GetPreDefectList implements HttpRequestable {
        private GetPreDefectListArg mArg;

        public static HttpRequestable newInstance(Locale languageMode,
                                                  GetPreDefectListArg arg) {
            return new GetPreDefectList(arg);
        }

        public GetPreDefectList(GetPreDefectListArg arg) {
            this.mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Unlike the other requests, this sends a single plain argument named userId carrying
            // PreDefectId, with no JsonData wrapper and no base keys.
            return new RequestArg[]{new RequestArg("userId", mArg.PreDefectId)};
        }

        @Override
        public String getMethodName() {
            return "GetPreDefectList";
        }

        @Override
        public String getTypeTag() {
            // No type tag is supplied for this request.
            return null;
        }
    }
    //endregion 修缮单列表（单页）

    //region 修缮列表
    public static class GetPreDefectMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {



        private HandoverV2UserInterface mUser;
        /**
         * Final and fixed at construction. The staff serializer calls getPreDefectStateId on it,
         * so it must not be null on the staff side.
         */
        private final PreDefectStateBean mStateBean;
        private int SearchType; //0.全部 1.按照單位
        private String Building; //座
        private String Floor; //樓層
        private String Unit; //單位
        private String WorkTradeMalfunctionClassId; //WorkTradeId，当传递-1时表示全部
        private String AppStaffMalfunctionClassId; //角色权限组 来源于登录获取的 AppStaffMalfunctionClassEntity
        private String SubjectMalfunctionClassId; //SubjectId 默认传递0
        private String IssueMalfunctionClassId; //IssueId 默认传递0

        public void setUser(HandoverV2UserInterface user) {
            this.mUser = user;
        }

        public void setSearchType(int searchType) {
            this.SearchType = searchType;
        }

        public void setBuilding(String building) {
            Building = building;
        }

        public void setFloor(String floor) {
            Floor = floor;
        }

        public void setUnit(String unit) {
            Unit = unit;
        }

        public void setSubjectMalfunctionClassId(String subjectMalfunctionClassId) {
            SubjectMalfunctionClassId = subjectMalfunctionClassId;
        }

        public void setIssueMalfunctionClassId(String issueMalfunctionClassId) {
            IssueMalfunctionClassId = issueMalfunctionClassId;
        }

        public void setWorkTradeMalfunctionClassId(String workTradeMalfunctionClassId) {
            WorkTradeMalfunctionClassId = workTradeMalfunctionClassId;
        }
        /**
         * Parses the stored text to an int and falls back to -1 when parsing fails, since
         * Integer.parseInt throws NumberFormatException for null, "", non-digits or out-of-range
         * values. For example "0" gives 0, "abc" gives -1, "3000000000" gives -1, and "-1" also
         * gives -1.
         */
        public int getIssueMalfunctionClassId() {
            try {
                int id = Integer.parseInt(IssueMalfunctionClassId);
                return id;
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        /**
         * Same parse-or--1 rule as getIssueMalfunctionClassId, applied to the subject id.
         */
        public int getSubjectMalfunctionClassId() {
            try {
                int id = Integer.parseInt(SubjectMalfunctionClassId);
                return id;
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        /**
         * Same parse-or--1 rule; a failed parse and an explicit "-1" both reach the server as -1.
         */
        public int getWorkTradeMalfunctionClassId() {
            try {
                int id = Integer.parseInt(WorkTradeMalfunctionClassId);
                return id;
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        /**
         * Fills in defaults: null user, SearchType 0, empty building, floor and unit (which the
         * getters turn into N/A), work trade "-1", and subject and issue "0". setUser must then be
         * called before the request is built.
         */
        public GetPreDefectMultiListArg(PreDefectStateBean stateBean,
                                        String appStaffMalfunctionClassId) {
            this(null, stateBean, 0, "", "", "", "-1", appStaffMalfunctionClassId,"0","0");
        }

        /**
         * Stores every value as given. The three id strings are parsed only later, by their
         * getters at serialization time.
         */
        public GetPreDefectMultiListArg(HandoverV2UserInterface user,
                                        PreDefectStateBean stateBean,
                                        int searchType, String building, String floor, String unit,
                                        String workTradeMalfunctionClassId,
                                        String appStaffMalfunctionClassId,
                                        String subjectMalfunctionClassId,
                                        String issueMalfunctionClassId) {
            this.SubjectMalfunctionClassId = subjectMalfunctionClassId;
            this.IssueMalfunctionClassId = issueMalfunctionClassId;
            this.WorkTradeMalfunctionClassId = workTradeMalfunctionClassId;
            this.AppStaffMalfunctionClassId = appStaffMalfunctionClassId;
            this.mUser = user;
            mStateBean = stateBean;
            this.SearchType = searchType;
            Building = building;
            Floor = floor;
            Unit = unit;
        }

        /**
         * null or empty text gives "N/A", so the staff body never sends an empty Building;
         * getFloor and getUnit apply the same rule.
         */
        public String getBuilding() {
            if (!TextUtils.isEmpty(Building)) {
                return Building;
            }
            return "N/A";
        }

        public String getFloor() {
            if (!TextUtils.isEmpty(Floor)) {
                return Floor;
            }
            return "N/A";
        }

        public String getUnit() {
            if (!TextUtils.isEmpty(Unit)) {
                return Unit;
            }
            return "N/A";
        }

        public HandoverV2UserInterface getUser() {
            return mUser;
        }

    }

    /**
     * @describe 获取修缮列表
     */
    public static class GetMultiPreDefectList extends MutiPageRequester implements HttpRequestableV2 {


        private GetPreDefectMultiListArg mArg;

        /**
         * Starts at page 1 with a fixed start timestamp string as the tag. MutiPageRequester keeps
         * both, and the serializers read them back through getStartTag and getPage.
         */
        public static MutiPageRequester getInstance(GetPreDefectMultiListArg arg,
                                                    Locale languageMode) {
            return new GetMultiPreDefectList("2015-08-01T00:00:00", 1, arg);
        }

        public GetMultiPreDefectList(String startTag, int page,
                                     GetPreDefectMultiListArg arg) {
            // The base constructor takes page first and tag second, the reverse of this
            // constructor's parameter order.
            super(page, startTag);
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            // The owner side lists through GetMalfunctionList, the staff side through
            // StaffGetMalfunctionListV2.
            return isOwnerSide() ? "GetMalfunctionList" : "StaffGetMalfunctionListV2";

        }

        /**
         * 获取服务器请求参数
         *
         * @return
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The owner body carries only the user, the paging tag and the page number; none of
            // the filter fields are sent.
            JsonSerializer<GetPreDefectMultiListArg> ownerSerializer = new JsonSerializer<GetPreDefectMultiListArg>() {
               @Override
               public JsonElement serialize(GetPreDefectMultiListArg src,
                                            Type typeOfSrc, JsonSerializationContext context) {
                   JsonObject obj = new JsonObject();
                   obj.addProperty("Version", "2.0.0");
                   setBaseArguments(obj);
                   obj.addProperty("UserToken", src.getUser().getUserToken());
                   obj.addProperty("UserId", src.getUser().getUserId());
                   // The start tag held by MutiPageRequester is sent as CurrentServerTime, and the
                   // page number as page.
                   obj.addProperty("CurrentServerTime", getStartTag());
                   obj.addProperty("page", getPage());
                   return obj;
               }
           };
            JsonSerializer<GetPreDefectMultiListArg> staffSerializer = new JsonSerializer<GetPreDefectMultiListArg>() {
                @Override
                public JsonElement serialize(GetPreDefectMultiListArg src,
                                             Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("Version", "2.0.0");
                    setBaseArguments(obj);
                    obj.addProperty("UserToken", src.getUser().getUserToken());
                    obj.addProperty("UserId", src.getUser().getUserId());
                    obj.addProperty("CurrentServerTime", getStartTag());
                    obj.addProperty("page", getPage());
                    // The role id goes out as the raw string stored in the argument, unlike the
                    // other class ids below, which are parsed to ints.
                    obj.addProperty("AppStaffMalfunctionClassId",mArg.AppStaffMalfunctionClassId);//角色权限组
                    // SearchStatus comes from the state bean fixed at construction.
                    obj.addProperty("SearchStatus", mArg.mStateBean.getPreDefectStateId());
                    obj.addProperty("SearchType", mArg.SearchType);
                    // Building, Floor and Unit pass through the N/A fallback, so empty input
                    // reaches the server as N/A.
                    obj.addProperty("Building", mArg.getBuilding());
                    obj.addProperty("Floor", mArg.getFloor());
                    obj.addProperty("Unit", mArg.getUnit());
                    // The three filter ids go out as ints through the parse-or--1 getters. For
                    // example, a work trade of "-1" and a subject of "x" both become -1.
                    obj.addProperty("WorkTradeMalfunctionClassId",mArg.getWorkTradeMalfunctionClassId());

                    obj.addProperty("SubjectMalfunctionClassId",mArg.getSubjectMalfunctionClassId());
                    obj.addProperty("IssueMalfunctionClassId",mArg.getIssueMalfunctionClassId());
                    return obj;
                }
            };
            // As in the other two-sided requests, isOwnerSide() picks the serializer, so each call
            // emits one of the two shapes.
            String jsonStr = new GsonBuilder().registerTypeAdapter(GetPreDefectMultiListArg.class, isOwnerSide() ? ownerSerializer : staffSerializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }

        @Override
        public String getTypeTag() {
            // Text describing the list response fields, returned as the type tag; it has no effect
            // on the request body.
            return "MalfunctionId：long 修繕單ID\n" +
              "FromType：long 类型 1.普通（有事项） 2.PDF\n" +
              "MalfunctionNo：long 修繕單號\n" +
              "Status：long  0.待提交 1.已提交 2.待交鑰匙 3.待審閱 4.處理中 5.待查核 6.待覆檢 7.已完成\n" +
              "MalfunctionPhase：long 第幾期\n" +
              "DaysRemaining：long 提交剩餘天數\n" +
              "SubmitKey：long 0.未選擇1.預約交鑰匙2.放進鑰匙箱\n" +
              "EstimatedDoneTime：datetime 預計完成時間\n" +
              "EstimatedDoneDays：long 預計完成天數 當SubmitKey=1存在\n" +
              "Remark：string 覆檢組備註\n" +
              "AddTime：datetime 提交時間/最後保存時間\n" +
              "CurrentServerTime：datetime 當前服務器時間\n" +
              "PDFUrl：string 文件地址 当FromType=2存在\n" +
              "MalfunctionPDF\n" +
              "{\n" +
              "PDFUrl：string 文件地址\n" +
              "Remark：string 备注\n" +
              "AddTime：datetime 添加时间\n" +
              "}\n" +
              "MalfunctionClass\n" +
              "{\n" +
              "MalfunctionClassId：long 位置ID\n" +
              "Name：string 位置\n" +
              "MatterList\n" +
              "{\n" +
              "MatterId：long 對應ID\n" +
              "WorkTrayMalfunctionClassId：long 事项类别ID\n" +
              "WorkTrayMalfunctionClassName：string 事项类别\n" +
              "IssueMalfunctionClassIdList：string 每一个以英文逗号隔开\n" +
              "IssueMalfunctionClassNameList：string 每一个以英文逗号隔开\n" +
              "LongLeadItemStatus：long 1.無標記 2.查核/覆檢不通過 3. Long Lead Item 4.增加是紅色被取消5.L被取消\n" +
              "LongLeadItemMalfunctionClassId：long Long Lead Item類型 默认为0代表没有选择\n" +
              "LongLeadItemMalfunctionClassName：string 名称\n" +
              "Type：long 1.圖文 2.文字\n" +
              "ImageUrl：string 圖片路徑\n" +
              "ContentStr：string 文字\n" +
              "Status：long 状态：1.正常2.覆檢不通过3.覆检不通过 4.Long Lead Item 5.曾是2/3/4\n" +
              "AddTime：datetime 添加時間\n" +
              "HasRemark：bool 是否有备注\n" +
              "NoOfDefects： int 缺陷数量（当<0时表示该字段不存在）\n" +
              "SubContractor：string  SubContractor 信息\n" +
              "}\n" +
              "}\n" +
              "\n" +
              "Building：string 座\n" +
              "Floor：string 樓層\n" +
              "Unit：string 單位\n" +
              "IsAgain：bool 是否再次處理\n" +
              "FromStatus：long 從哪一個狀態打回 與Status定義一致\n" +
              "當Status>3\n" +
              "Type：long 對應type\n" +
              "TypeName：string 對應type\n" +
              "LongItem：bool 對應longitem\n" +
              "LongItemIdList：string  每一個MalfunctionClassId逗號隔開\n" +
              "LongItemNameList：string  每一個名稱逗號隔開\n" +
              "LongItemRemark：string 備註\n" +
              "MalfunctionClassIdList：string 事項類別，每一個MalfunctionClassId逗號隔開\n" +
              "MalfunctionClassNameList：string事項類別，每一個名稱逗號隔開\n" +
              "AssessmentTime：datetime 審閱時間\n" +
              "AssessmentStaff：string 審閱職員\n" +
              "當Status>4\n" +
              "ActualCompletionTime：datetime 實際完成時間\n" +
              "CompletionStaff：string 處理職員\n" +
              "當Status>5\n" +
              "AcceptanceTime：datetime 查核時間\n" +
              "AcceptanceStaff：string 查核職員\n" +
              "當Status>6\n" +
              "AuditTime：datetime 覆檢時間\n" +
              "AuditStaff：string 覆檢職員\n";
        }

        /**
         * 获取方法描述
         *
         * @return
         */
        @Override
        public String getMethodDescription() {
            // Text describing the staff list parameters; like the other description texts, editing
            // it does not change the payload.
            return "     1、作用： 獲取修繕列表\n" +
              "\n" +
              "     2、参数：\n" +
              "     AppStaffMalfunctionClassId:long 角色权限组 来源于登录获取的 AppStaffMalfunctionClassEntity (-101.督察组，-100.查核组，>0 事项跟进组)\n" +
              "     SearchStatus：long \n" +
              "     1.未提交（-101督察组） 、已提交（-100.查核组） 、待处理（事项跟进组）\n" +
              "     2.已提交（-101督察组）、待查核（-100.查核组）、已处理（事项跟进组）\n" +
              "     3.已分配（-101督察组）、已查核（-100.查核组）\n" +
              "\n" +
              "     SearchType：long 0.全部 1.按照單位\n" +
              "     Building：string 座 當SearchType=1必傳 默認N/A\n" +
              "     Floor：string 樓層 當SearchType=1必傳 默認N/A\n" +
              "     Unit：string 單位 當SearchType=1必傳 默認N/A\n" +
              "\n" +
              "     WorkTradeMalfunctionClassId: long  WorkTradeId，当传递-1时表示全部\n" +
              "SubjectMalfunctionClassId:long  SubjectId 默认传递0\n" +
              "IssueMalfunctionClassId：long IssueId 默认传递0\n" +
              "\n" +
              "     }";
        }

    }
    //endregion 修缮列表

}
