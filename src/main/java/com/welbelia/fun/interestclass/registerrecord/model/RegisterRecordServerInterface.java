/*
 * Builds the JSON request bodies for the course-registration server calls: listing a user's
 * registrations page by page, fetching one registration, cancelling, submitting a new registration
 * and uploading an image file. Each nested request class holds an argument object and turns it
 * into a single "JsonData" argument in getHttpRequestArgs by registering a custom Gson serializer
 * for that argument's class. Every serializer writes a Version and then the shared fields from
 * setBaseArguments, which read secret, estate, device and language from the RegisterRecordModule
 * singleton when the request is built, not when it is constructed. Most serializers also need a
 * user set on the argument before getHttpRequestArgs runs, since they read its token and id
 * without a null check. Upload requests additionally pass raw file bytes as a second argument.
 */
package com.welbelia.fun.interestclass.registerrecord.model;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.interestclass.course.model.bean.CourseBean;
import com.welbelia.fun.interestclass.registerrecord.RegisterRecordModule;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ApplierBean;
import com.welbelia.fun.interestclass.registerrecord.model.bean.RegisterInfo;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Static holder for the request classes and their argument types; its private helpers all read
 * module state at call time, so the same request object can produce different JSON if the module's
 * owner side, estate or language mode changes between builds.
 */
public class RegisterRecordServerInterface {

    /**
     * Maps a locale to one of three numeric language ids by letting SysRes pick among the three
     * boxed values according to the locale's language mode; the result is boxed so addProperty
     * writes it as a JSON number.
     */
    private static Integer getLanguageId(Locale locale) {
        return SysRes.chooseContentAccordingToLanguageMode(locale,
                Integer.valueOf(3),
                Integer.valueOf(2),
                Integer.valueOf(1));
    }
    /**
     * Read on every getHttpRequestArgs call, so the choice between the two serializers in each
     * request follows the module's current setting.
     */
    private static boolean isOwnerSide() {
        return RegisterRecordModule.getInstance().isOwnerSide();
    }
    /**
     * The secret comes from the module's background server options and is sent in clear inside
     * every JsonData body through setBaseArguments.
     */
    private static String getMasterSecret() {
        return RegisterRecordModule.getInstance().getBgServerOption().getMasterSecret();
    }
    /**
     * Uses the module's own language mode, so the Language field in every body follows the module
     * rather than any locale handed to a request factory.
     */
    private static Integer getLanguageId() {
        return getLanguageId(RegisterRecordModule.getInstance().getLanguageMode());
    }

    /**
     * Device description is produced by SysRes from the module's context each time, not cached.
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(RegisterRecordModule.getInstance().getContext());
    }
    private static String getAppEstateId() {
        return RegisterRecordModule.getInstance().getEstate().getAppEstateId();
    }
    /**
     * Adds the five fields every call shares; callers write Version first, and Gson's JsonObject
     * keeps insertion order, so bodies start with Version followed by these fields.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        // ClientType is a fixed number for every request built here; the server contract text
        // lists it without a value range.
        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", getLanguageId());
    }

    /**
     * Carries no fields; the list serializer below never reads its source object, so any instance
     * yields the same body.
     */
    public static class GetRegisterRecordListArg implements BaseBuzObjDataManager.GetBuzObjListArg {}

    /**
     * Single-page list request whose body contains only Version and the shared base fields.
     */
    public static class GetRegisterRecordList implements HttpRequestableV2 {
        private GetRegisterRecordListArg mArg;

        public GetRegisterRecordList(GetRegisterRecordListArg buildArg) {
            mArg = buildArg;
        }

        /**
         * Factory used by the generic data manager; the locale argument plays no part in the body
         * because language is read from the module.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetRegisterRecordListArg arg) {
            return new GetRegisterRecordList(arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer serializer;
            // Both branches build the same object, so the owner side and the other side currently
            // send identical bodies; a change to one branch must be mirrored in the other to keep
            // them aligned.
            serializer = isOwnerSide()
                    ? new JsonSerializer<GetRegisterRecordListArg>() {
                @Override
                public JsonElement
                serialize(GetRegisterRecordListArg src, Type typeOfSrc,
                          JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    return jsonObject;
                }
            }
                    : new JsonSerializer<GetRegisterRecordListArg>() {
                @Override
                public JsonElement serialize(GetRegisterRecordListArg src, Type typeOfSrc,
                                             JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    return jsonObject;
                }
            };

            // A fresh Gson is built per call; serializeNulls makes a null value appear as JSON
            // null instead of being dropped, and disableHtmlEscaping keeps characters such as < >
            // & = in tokens or names literal rather than turned into unicode escapes.
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(GetRegisterRecordListArg.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            // The server takes one string parameter named JsonData holding the whole body.
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            return "GetRegisterRecordList";
        }

        @Override
        public String getMethodDescription() {
            return "RegisterRecord单页加载";
        }

        /**
         * No type tag for this call; other requests here use the tag slot to carry reply field
         * text.
         */
        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Paged registration list calling GetRegCourseList; the page number and start tag given to the
     * base class are written into each body, so the same arg object serves every page.
     */
    public static class GetMultiRegisterRecordList extends MultiPageRequesterV2 {

        private GetRegisterRecordMultiListArg mArg;

        public GetMultiRegisterRecordList(String startTag, int page, GetRegisterRecordMultiListArg arg) {
            super(page, startTag);
            mArg = arg;
        }

        /**
         * Always starts at page 1 with a fixed start timestamp, which the serializer sends as
         * CurrentServerTime.
         */
        public static MutiPageRequester getInstance(GetRegisterRecordMultiListArg arg, Locale languageMode) {
            return new GetMultiRegisterRecordList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer serializer;
            serializer = isOwnerSide()
                    ? new JsonSerializer<GetRegisterRecordMultiListArg>() {
                @Override
                public JsonElement
                serialize(GetRegisterRecordMultiListArg src, Type typeOfSrc,
                          JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    // CurrentServerTime and page come from the base class getters, so advancing
                    // the page in the base class changes the next body without touching the arg.
                    jsonObject.addProperty("CurrentServerTime", getStartTag());
                    jsonObject.addProperty("page", getPage());
                    // Reads the private field of the arg directly; setUser must have been called,
                    // otherwise building the request throws a NullPointerException.
                    jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                    jsonObject.addProperty("UserId", src.mUser.getUserId());
                    return jsonObject;
                }
            }
                    : new JsonSerializer<GetRegisterRecordMultiListArg>() {
                @Override
                public JsonElement serialize(GetRegisterRecordMultiListArg src, Type typeOfSrc,
                                             JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("CurrentServerTime", getStartTag());
                    jsonObject.addProperty("page", getPage());
                    jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                    jsonObject.addProperty("UserId", src.mUser.getUserId());
                    return jsonObject;
                }
            };

            // Same Gson configuration as the other requests; only the adapter's target class
            // differs.
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(GetRegisterRecordMultiListArg.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        /**
         * Plain text of the server contract: the call signature, its purpose (registered-course
         * list) and the JsonData fields the serializer fills.
         */
        @Override
        public String getMethodDescription() {
            return "string GetRegCourseList(string JsonData)\n" +
                    "1、作用：課程已報名列表\n\n" +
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
                    "CurrentServerTime\n" +
                    "page\n\n" +
                    "}";
        }

        @Override
        public String getMethodName() {
            return "GetRegCourseList";
        }

        /**
         * Returns the contract text describing the reply: state code and message, then per-record
         * fields such as booking number, applicant data, price, status values 1 to 5 and nested
         * booking items.
         */
        @Override
        public String getTypeTag() {
            return "返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "CourseBookId：long 唯一ID\n" +
                    "CourseId：long 所屬課程\n" +
                    "CourseBookNo：string 報名編號\n" +
                    "CourseName：string 課程名稱\n" +
                    "Name：string 申請人姓名\n" +
                    "ResidentCard：string 住戶證編號\n" +
                    "Age：long 年齡\n" +
                    "Sex：long 1.男 2.女\n" +
                    "MobilePhone：string 電話\n" +
                    "Email：string 電郵\n" +
                    "CourseFeeId：long 申請人類型\n" +
                    "CourseFeeName：string 申請人類型名稱\n" +
                    "Price：decimal 價格\n" +
                    "Signature：string簽名默認N/A，當Age<18必須\n" +
                    "BookTime：datetime 報名時間\n" +
                    "Status：long 1.待繳費 2.繳費成功 3.逾期繳費 4.已取消 5.已完成\n" +
                    "LatestPayType：long 1.按天：設置為預訂后2天內繳費，那麼在2017/11月/03日 23:59:59后逾期 2.按小时：設置為預訂后48小時內繳費，那麼在2017/11月/03日\n" +
                    "18:30:00后逾期\n" +
                    "ChargeTime：datetime 需要在此之前繳費時間Status=1/繳費時間Status=2\n" +
                    "CancelTime：datetime 取消時間Status=4\n" +
                    "CourseNo：string 課程編號\n" +
                    "StartTime：datetime 開始時間\n" +
                    "EndTime：datetime 結束時間\n" +
                    "ValidStartTime：datetime 有效期開始\n" +
                    "ValidEndTime：datetime 有效期結束\n" +
                    "Add：string 課程地址\n" +
                    "AgeTips：string 年齡\n" +
                    "Section：long 堂數\n" +
                    "Tel：string 聯絡電話\n" +
                    "Introduction：string 課程說明（富文本）\n" +
                    "WeekNameList：string 星期一，星期二，星期三\n" +
                    "RegCourseBookItem\n" +
                    "{\n" +
                    "Name：string 申請人姓名\n" +
                    "ResidentCard：string 住戶證編號\n" +
                    "CourseFeeId：long 申請人類型\n" +
                    "CourseFeeName：string 申請人類型名稱\n" +
                    "}";
        }
    }

    /**
     * Paging argument; the serializers read only its user, so setUser is required before any page
     * is built.
     */
    public static class GetRegisterRecordMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private UserInterface mUser;
        public void setUser(UserInterface user) {
            mUser = user;
        }
        /**
         * Set once at construction and never changed, so one arg identifies one record for its
         * lifetime.
         */
        private final String mRegisterRecordId;
        public GetRegisterRecordMultiListArg(String registerRecordId) {
            mRegisterRecordId = registerRecordId;
        }
        public String getRegisterRecordId() {
            return mRegisterRecordId;
        }
    }

    /**
     * Detail request calling GetRegCourseDetails for one booking, identified by the arg's record
     * id sent as CourseBookId.
     */
    public static class GetRegisterRecordDetail implements HttpRequestableV2 {
        private GetRegisterRecordDetailArg mArg;

        public GetRegisterRecordDetail(GetRegisterRecordDetailArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale languageMode, GetRegisterRecordDetailArg arg) {
            return new GetRegisterRecordDetail(arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer serializer;
            serializer = isOwnerSide()
                    ? new JsonSerializer<GetRegisterRecordDetailArg>() {
                @Override
                public JsonElement
                serialize(GetRegisterRecordDetailArg src, Type typeOfSrc,
                          JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    // getUser returns whatever was last set; a missing setUser call makes this
                    // line throw.
                    jsonObject.addProperty("UserToken", src.getUser().getUserToken());
                    jsonObject.addProperty("UserId", src.getUser().getUserId());
                    // The id is sent as a JSON string, not a number, even though the contract text
                    // lists CourseBookId as long; with serializeNulls a null id is sent as
                    // CourseBookId:null.
                    jsonObject.addProperty("CourseBookId", src.getRegisterRecordId());
                    return jsonObject;
                }
            }
                    : new JsonSerializer<GetRegisterRecordDetailArg>() {
                @Override
                public JsonElement
                serialize(GetRegisterRecordDetailArg src, Type typeOfSrc,
                          JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", src.getUser().getUserToken());
                    jsonObject.addProperty("UserId", src.getUser().getUserId());
                    jsonObject.addProperty("CourseBookId", src.getRegisterRecordId());
                    return jsonObject;
                }
            };

            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(GetRegisterRecordDetailArg.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            return "GetRegCourseDetails";
        }

        @Override
        public String getMethodDescription() {
            // Contract text for the detail call; its reply text below repeats the list call's
            // record fields, so both calls return the same record shape.
            return "string GetRegCourseDetails(string JsonData)\n" +
                    "1、作用：課程報名詳細\n\n" +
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
                    "CourseBookId：long 報名ID\n" +
                    "}";
        }

        @Override
        public String getTypeTag() {
            return "返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "CourseBookId：long 唯一ID\n" +
                    "CourseId：long 所屬課程\n" +
                    "CourseBookNo：string 報名編號\n" +
                    "CourseName：string 課程名稱\n" +
                    "Name：string 申請人姓名\n" +
                    "ResidentCard：string 住戶證編號\n" +
                    "Age：long 年齡\n" +
                    "Sex：long 1.男 2.女\n" +
                    "MobilePhone：string 電話\n" +
                    "Email：string 電郵\n" +
                    "CourseFeeId：long 申請人類型\n" +
                    "CourseFeeName：string 申請人類型名稱\n" +
                    "Price：decimal 價格\n" +
                    "Signature：string簽名默認N/A，當Age<18必須\n" +
                    "BookTime：datetime 報名時間\n" +
                    "Status：long 1.待繳費 2.繳費成功 3.逾期繳費 4.已取消 5.已完成\n" +
                    "LatestPayType：long 1.按天：設置為預訂后2天內繳費，那麼在2017/11月/03日 23:59:59后逾期 2.按小时：設置為預訂后48小時內繳費，那麼在2017/11月/03日 18:30:00后逾期\n" +
                    "ChargeTime：datetime 需要在此之前繳費時間Status=1/繳費時間Status=2\n" +
                    "CancelTime：datetime 取消時間Status=4\n" +
                    "CourseNo：string 課程編號\n" +
                    "StartTime：datetime 開始時間\n" +
                    "EndTime：datetime 結束時間\n" +
                    "ValidStartTime：datetime 有效期開始\n" +
                    "ValidEndTime：datetime 有效期結束\n" +
                    "Add：string 課程地址\n" +
                    "AgeTips：string 年齡\n" +
                    "Section：long 堂數\n" +
                    "Tel：string 聯絡電話\n" +
                    "Introduction：string 課程說明（富文本）\n" +
                    "WeekNameList：string 星期一，星期二，星期三\n" +
                    "RegCourseBookItem\n" +
                    "{\n" +
                    "Name：string 申請人姓名\n" +
                    "ResidentCard：string 住戶證編號\n" +
                    "CourseFeeId：long 申請人類型\n" +
                    "CourseFeeName：string 申請人類型名稱\n" +
                    "}";
        }
    }

    /**
     * Detail argument; getIdStr and getRegisterRecordId return the same final id, so the data
     * manager and the serializer agree on which booking is requested.
     */
    public static class GetRegisterRecordDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private UserInterface mUser;
        public UserInterface getUser() {
            return mUser;
        }
        public void setUser(UserInterface user) {
            mUser = user;
        }
        private final String mRegisterRecordId;
        public GetRegisterRecordDetailArg(String registerRecordId) {
            mRegisterRecordId = registerRecordId;
        }
        public String getRegisterRecordId() {
            return mRegisterRecordId;
        }
        @Override
        public String getIdStr() {
            return mRegisterRecordId;
        }
    }

    /**
     * Editing argument that only records whether the object is a locally added one.
     */
    public static class GetRegisterRecordDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj, mIsSaveLocalInDisk;
        public GetRegisterRecordDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * Overwrites the field with false before returning it, so this always reports false
         * regardless of construction.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    /**
     * Registration argument holding a course as a plain Object, a list of appliers and the user;
     * the CourseRegister serializer reads only the user.
     */
    public static class CourseRegisterArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private Object Course;
        private List<ApplierBean> mApplierBeans;
        private UserInterface mUser;

        public CourseRegisterArg(String id) {
        }

        public UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public Object getCourse() {
            return Course;
        }

        public void setCourse(Object course) {
            Course = course;
        }

        public List<ApplierBean> getApplierBeans() {
            return mApplierBeans;
        }

        public void setApplierBeans(List<ApplierBean> applierBeans) {
            mApplierBeans = applierBeans;
        }
    }

    /**
     * Builds a body of Version, base fields, UserToken and UserId only; course and applier data on
     * the arg are not written.
     */
    public static class CourseRegister implements HttpRequestableV2 {
        private CourseRegisterArg mArg;

        public CourseRegister(CourseRegisterArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer serializer;
            serializer = isOwnerSide()
                    ? new JsonSerializer<CourseRegisterArg>() {
                @Override
                public JsonElement
                serialize(CourseRegisterArg src, Type typeOfSrc,
                          JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    // Throws if setUser was not called on the arg, as in the other user-bearing
                    // requests.
                    jsonObject.addProperty("UserToken", src.getUser().getUserToken());
                    jsonObject.addProperty("UserId", src.getUser().getUserId());
                    return jsonObject;
                }
            }
                    : new JsonSerializer<CourseRegisterArg>() {
                @Override
                public JsonElement serialize(CourseRegisterArg src, Type typeOfSrc,
                                             JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", src.getUser().getUserToken());
                    jsonObject.addProperty("UserId", src.getUser().getUserId());
                    return jsonObject;
                }
            };

            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(CourseRegisterArg.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            return "";
        }

        @Override
        public String getMethodDescription() {
            return "";
        }

        @Override
        public String getTypeTag() {
            return "";
        }
    }

    /**
     * Cancellation argument: the booking id given at construction can be replaced with
     * setRegisterrecordId before the request is built, and the user must be set.
     */
    public static class EditRegisterRecordArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private UserInterface mUser;
        private String registerrecordId;

        public EditRegisterRecordArg(String registerrecordId) {
            this.registerrecordId = registerrecordId;
        }

        public String getRegisterrecordId() {
            return registerrecordId;
        }

        public void setRegisterrecordId(String registerrecordId) {
            this.registerrecordId = registerrecordId;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * Cancels a booking through CancelRegCourse, sending the booking id as CourseBookId alongside
     * the user's token and id.
     */
    public static class EditRegisterRecord implements HttpRequestableV2 {
        private EditRegisterRecordArg mArg;

        public EditRegisterRecord(EditRegisterRecordArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer serializer;
            serializer = isOwnerSide()
                    ? new JsonSerializer<EditRegisterRecordArg>() {
                @Override
                public JsonElement
                serialize(EditRegisterRecordArg src, Type typeOfSrc,
                          JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", src.getUser().getUserToken());
                    jsonObject.addProperty("UserId", src.getUser().getUserId());
                    // The id is written as a string; a null id becomes CourseBookId:null because
                    // nulls are serialized.
                    jsonObject.addProperty("CourseBookId", src.getRegisterrecordId());
                    return jsonObject;
                }
            }
                    : new JsonSerializer<EditRegisterRecordArg>() {
                @Override
                public JsonElement serialize(EditRegisterRecordArg src, Type typeOfSrc,
                                             JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", src.getUser().getUserToken());
                    jsonObject.addProperty("UserId", src.getUser().getUserId());
                    jsonObject.addProperty("CourseBookId", src.getRegisterrecordId());
                    return jsonObject;
                }
            };

            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(EditRegisterRecordArg.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            return "CancelRegCourse";
        }

        @Override
        public String getMethodDescription() {
            // Contract text for the cancel call: purpose is a user cancelling a course booking,
            // with the same base fields plus CourseBookId.
            return "string CancelRegCourse(string JsonData)\n" +
                    "\n" +
                    "1、作用：用戶取消課程報名\n" +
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
                    "CourseBookId：long 課程報名ID\n" +
                    "}";
        }

        @Override
        public String getTypeTag() {
            // Reply text: ResultType distinguishes failure (0), success (1), past the cancellation
            // time limit (2), already paid (3) and record not found (4), with ResultMessage as the
            // prompt to show.
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "ResultType：long  0.失败 1.成功 2.已超过可取消时间限制 3.已缴费无法取消4.记录不存在\n" +
                    "ResultMessage：string 提示語";
        }
    }

    /**
     * Delete request whose body holds only Version and the base fields; nothing from the arg is
     * serialized.
     */
    public static class DeleteRegisterRecord implements HttpRequestableV2 {
        private DeleteRegisterRecordArg mArg;
        private int Language;
        private String UserToken, userId;

        /**
         * Converts the caller's locale to a language id with the locale-taking overload and stores
         * it at construction.
         */
        public static HttpRequestable newInstance(Locale languageMode, DeleteRegisterRecordArg arg) {
            return new DeleteRegisterRecord(getLanguageId(languageMode), arg);
        }

        public DeleteRegisterRecord(int language, DeleteRegisterRecordArg arg) {
            mArg = arg;
            this.Language = language;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer serializer;
            serializer = isOwnerSide()
                    ? new JsonSerializer<DeleteRegisterRecordArg>() {
                @Override
                public JsonElement
                serialize(DeleteRegisterRecordArg rs, Type typeOfSrc,
                          JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    return jsonObject;
                }
            }
                    : new JsonSerializer<DeleteRegisterRecordArg>() {
                @Override
                public JsonElement serialize(DeleteRegisterRecordArg src, Type typeOfSrc,
                                             JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    return jsonObject;
                }
            };

            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(DeleteRegisterRecordArg.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            return "DeleteRegisterRecord";
        }

        @Override
        public String getMethodDescription() {
            return "RegisterRecord删除";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Delete argument with no state; its constructor argument is not kept.
     */
    public static class DeleteRegisterRecordArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteRegisterRecordArg(String app) {
        }
    }

    /**
     * Submission argument for a new booking that also serves as RegisterInfo, exposing the
     * applicant, participant and extra applier data that the upload serializers read.
     */
    public static class UploadRegisterRecordArg implements BaseBuzObjDataManager.UploadBuzObjArg, RegisterInfo {

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        /**
         * Returns the value stored by setNo, so the resident card number is set through setNo, not
         * a matching setter name.
         */
        public String getResidentCard() {
            return mNo;
        }

        public void setNo(String no) {
            mNo = no;
        }

        public int getBookTypeQuantifier() {
            return mBookTypeQuantifier;
        }

        public void setBookTypeQuantifier(int bookTypeQuantifier) {
            mBookTypeQuantifier = bookTypeQuantifier;
        }

        @Override
        public String getAge() {
            return mAge;
        }

        public void setAge(String age) {
            mAge = age;
        }

        @Override
        public String getSex() {
            return mSex;
        }

        public void setSex(String sex) {
            mSex = sex;
        }

        @Override
        public String getApplierTypeName() {
            return mApplierTypeName;
        }

        public void setApplierTypeName(String applierTypeName) {
            mApplierTypeName = applierTypeName;
        }

        /**
         * Backed by mPhone, which is set through setPhone.
         */
        @Override
        public String getMobilePhone() {
            return mPhone;
        }

        public void setPhone(String phone) {
            mPhone = phone;
        }

        @Override
        public String getEmail() {
            return mEmail;
        }

        public void setEmail(String email) {
            mEmail = email;
        }

        /**
         * Holds the participation flag as a string; isSelf and the owner-side serializer both read
         * it, the latter sending it as ApplicantIsParticipation.
         */
        public String getApplicwantIsParticipation() {
            return ApplicwantIsParticipation;
        }

        @Override
        public String getOthersUserName() {
            return OthersUserName;
        }

        @Override
        public String getOthersResidentCard() {
            return OthersResidentCard;
        }

        @Override
        public String getOthersTel() {
            return OthersTel;
        }

        public void setApplicwantIsParticipation(String applicwantIsParticipation) {
            ApplicwantIsParticipation = applicwantIsParticipation;
        }

        public void setOthersUserName(String othersUserName) {
            OthersUserName = othersUserName;
        }

        public void setOthersResidentCard(String othersResidentCard) {
            OthersResidentCard = othersResidentCard;
        }

        public void setOthersTel(String othersTel) {
            OthersTel = othersTel;
        }

        @Override
        public List<ApplierBean> getApplierBeans() {
            return mApplierBeans;
        }

        public void setApplierBeans(List<ApplierBean> applierBeans) {
            mApplierBeans = applierBeans;
        }

        /**
         * Applicant and participant fields are kept as strings, so Age, Sex and the fee id reach
         * the server as JSON strings even where the contract lists long.
         */
        private String mName, mNo, mPhone, mEmail, mAge, mSex;
        private String mApplierTypeName, mApplierTypeValue;
        private String ApplicwantIsParticipation, OthersUserName, OthersResidentCard, OthersTel;
        private int mBookTypeQuantifier;
        /**
         * Starts as an empty list so the serializers' loops produce an empty CourseBookItem array
         * when no extra appliers are set; passing null to setApplierBeans would make those loops
         * throw.
         */
        private List<ApplierBean> mApplierBeans = new ArrayList<>();
        /**
         * Defaults to "N/A", matching the contract's stated default when no signature is required.
         */
        private String mSignature = "N/A";
        /**
         * Local file path of the signature image, used by getLocalBitmapPathList, separate from
         * the server path held in mSignature.
         */
        private String mSignaturePath; // 簽名

        public String getServerImagePathStr() {
            return mServerImagePathStr;
        }

        /**
         * Also replaces mSignature, so whichever of setServerImagePathStr and setSignature runs
         * last decides the Signature sent; for example setSignature("x") followed by
         * setServerImagePathStr("p") sends "p".
         */
        public void setServerImagePathStr(String serverImagePathStr) {
            mServerImagePathStr = serverImagePathStr;
            mSignature = mServerImagePathStr;
        }

        private String mServerImagePathStr;
        public String getSignaturePath() {
            return mSignaturePath;
        }

        public void setSignaturePath(String signaturePath) {
            mSignaturePath = signaturePath;
        }

        public UploadRegisterRecordArg() {}

        public CourseBean getCourseBean() {
            return mCourseBean;
        }

        public void setCourseBean(CourseBean courseBean) {
            mCourseBean = courseBean;
        }

        private CourseBean mCourseBean;

        public String getSignature() {
            return mSignature;
        }

        public void setSignature(String signature) {
            mSignature = signature;
        }

        public String getApplierTypeValue() {
            return mApplierTypeValue;
        }

        public void setApplierTypeValue(String applierTypeValue) {
            mApplierTypeValue = applierTypeValue;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public String getCourseId() {
            return mCourseId;
        }

        public void setCourseId(String courseId) {
            mCourseId = courseId;
        }

        private String mCourseId;
        private UserInterface mUser;

        public UserInterface getUser() {
            return mUser;
        }


        /**
         * Always returns a one-element list: the signature path, or a null entry when the path is
         * null or empty, so callers see a fixed single slot rather than an empty list.
         */
        public ArrayList<String> getLocalBitmapPathList() {
            ArrayList serverImagePathList = new ArrayList();
            serverImagePathList.add(TextUtils.isEmpty(mSignaturePath) ? null : mSignaturePath);
            return serverImagePathList;
        }

        /**
         * True only for the exact string "1"; null, "0" or any other value counts as another
         * resident taking part.
         */
        @Override
        public boolean isSelf() {
            return "1".equals(getApplicwantIsParticipation());
        }
    }

    /**
     * Submits a booking through SubmitCourse; the owner side sends version 2.0.0 with participant
     * fields, the other side version 1.0.0 with a shorter body.
     */
    public static class UploadRegisterRecord implements HttpRequestableV2 {
        private final UploadRegisterRecordArg mArg;

        public UploadRegisterRecord(UploadRegisterRecordArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadRegisterRecordArg arg) {
            return new UploadRegisterRecord(arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer serializer;
            serializer = isOwnerSide()
                    ? new JsonSerializer<UploadRegisterRecordArg>() {
                @Override
                public JsonElement
                serialize(UploadRegisterRecordArg src, Type typeOfSrc,
                          JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    // The owner side declares version 2.0.0, which the contract text below marks
                    // as required for this call's current fields.
                    jsonObject.addProperty("Version", "2.0.0");
                    setBaseArguments(jsonObject);
                    // Needs the user set on the arg; a missing user makes serialization throw
                    // before any field after this is written.
                    jsonObject.addProperty("UserToken", src.getUser().getUserToken());
                    jsonObject.addProperty("UserId", src.getUser().getUserId());

                    jsonObject.addProperty("CourseId", src.getCourseId());
                    // 申请人资料
                    jsonObject.addProperty("Name", src.getName()); // [*]申请人名字
                    jsonObject.addProperty("ResidentCard", src.getResidentCard());
                    jsonObject.addProperty("MobilePhone", src.getMobilePhone());
                    jsonObject.addProperty("Email", src.getEmail());
                    // -- 参与者资料
                    jsonObject.addProperty("ApplicantIsParticipation", src.getApplicwantIsParticipation()); // 參與者身份（1-本人，0-其他住戶）
                    jsonObject.addProperty("CourseFeeId", src.getApplierTypeValue());
                    jsonObject.addProperty("OthersUserName", src.getOthersUserName());
                    jsonObject.addProperty("OthersResidentCard", src.getOthersResidentCard());
                    jsonObject.addProperty("OthersTel", src.getOthersTel());
                    jsonObject.addProperty("Age", src.getAge());
                    jsonObject.addProperty("Sex", src.getSex());
                    jsonObject.addProperty("Signature", src.getSignature());

                    // 其他參加者
                    JsonArray jsonArray = new JsonArray();
                    // One array item per extra applier, each carrying fee type, name, resident
                    // card, visitor flag, phone, age and sex, in list order.
                    for (ApplierBean bean : src.getApplierBeans()) {
                        JsonObject itemObject = new JsonObject();
                        itemObject.addProperty("CourseFeeId", bean.getCourseFeeId());
                        itemObject.addProperty("Name", bean.getName());
                        itemObject.addProperty("ResidentCard", bean.getResidentCard());
                        // Sends the bean's visitor flag under the key IsVisitors, which the
                        // contract defines as 0 for another resident of the unit and 1 for a
                        // visitor.
                        itemObject.addProperty("IsVisitors",   bean.getIsViswitors());
                        itemObject.addProperty("Telphone", bean.getTelphone());
                        itemObject.addProperty("Age", bean.getAge());
                        itemObject.addProperty("Sex", bean.getSex());
                        jsonArray.add(itemObject);
                    }
                    // The array is always added, so an empty applier list still sends
                    // CourseBookItem as [].
                    jsonObject.add("CourseBookItem", jsonArray);
                    return jsonObject;
                }
            }
                    : new JsonSerializer<UploadRegisterRecordArg>() {
                @Override
                public JsonElement serialize(UploadRegisterRecordArg src, Type typeOfSrc,
                                             JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    // The other side stays on 1.0.0 and omits the participant fields and the extra
                    // appliers' visitor, phone, age and sex.
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", src.getUser().getUserToken());
                    jsonObject.addProperty("UserId", src.getUser().getUserId());
                    jsonObject.addProperty("CourseId", src.getCourseId());
                    jsonObject.addProperty("Name", src.getName()); // [*]申请人名字
                    jsonObject.addProperty("ResidentCard", src.getResidentCard());
                    jsonObject.addProperty("Age", src.getAge());
                    jsonObject.addProperty("Sex", src.getSex());
                    jsonObject.addProperty("MobilePhone", src.getMobilePhone());
                    jsonObject.addProperty("Email", src.getEmail());
                    jsonObject.addProperty("CourseFeeId", src.getApplierTypeValue());
                    jsonObject.addProperty("Signature", src.getSignature());

                    // 其他參加者
                    JsonArray jsonArray = new JsonArray();
                    // Extra appliers here carry only fee type, name and resident card.
                    for (ApplierBean bean : src.getApplierBeans()) {
                        JsonObject itemObject = new JsonObject();
                        itemObject.addProperty("CourseFeeId", bean.getCourseFeeId());
                        itemObject.addProperty("Name", bean.getName());
                        itemObject.addProperty("ResidentCard", bean.getResidentCard());
                        jsonArray.add(itemObject);
                    }
                    jsonObject.add("CourseBookItem", jsonArray);

                    return jsonObject;
                }
            };

            // The custom adapter replaces Gson's reflective output, so private fields such as the
            // course bean or local signature path never appear in the body.
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(UploadRegisterRecordArg.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            return "SubmitCourse";
        }
        @Override
        public String getMethodDescription() {
            // Contract text for SubmitCourse: applicant data, participant data and the
            // CourseBookItem list, noting the version upgrade to 2.0.0 and that a signature is
            // required when age is under 18.
            return "三、string SubmitCourse(string JsonData)\n"
                    +"1、作用：用戶提交課程報名\n"
                    +"2、参数：\n"
                    +"JsonData{\n"
                    +"MasterSecret：\n"
                    +"AppEstateId：\n"
                    +"Version：【注意升級為2.0.0】\n"
                    +"DeviceInfo：\n"
                    +"ClientType：\n"
                    +"Language：\n"
                    +"UserToken：\n"
                    +"UserId：\n"
                    +"CourseId：long 課程ID\n"
                    +"\n"
                    +"申請者資料\n"
                    +"Name：string 申請人姓名\n"
                    +"ResidentCard：string 住戶證編號\n"
                    +"MobilePhone：string 電話\n"
                    +"Email：string 電郵\n"
                    +"\n"
                    +"參加者資料\n"
                    +"ApplicantIsParticipation：long 1. 本人，0. 其他住戶\n"
                    +"CourseFeeId：long 收费類型\n"
                    +"OthersUserName：string 姓名\n"
                    +"OthersResidentCard：string 住戶帳戶（如有），默認傳遞空值字符串\n"
                    +"OthersTel：string 聯絡電話，默認傳遞空值字符串\n"
                    +"Age：long 年齡\n"
                    +"Sex：long 1.男 2.女\n"
                    +"Signature：string 簽名默認N/A，當Age<18必須\n"
                    + "\n"
                    + "其他參加者\n"
                    + "CourseBookItem：其他申請人\n"
                    + "{\n"
                    + "Name：string 申請人姓名\n"
                    + "ResidentCard：string 住戶證編號\n"
                    + "CourseFeeId：long 申請人類型\n"
                    + "IsVisitors：long 參加者身份:0.本單位其他住戶,1.訪客\n"
                    + "Telphone：string 電話\n"
                    + "Age：long 年齡\n"
                    + "Sex：long 1.男，2.女\n"
                    + "}\n"
                    + "\n"
                    + "\n"
                    + "}\n";
        }

        @Override
        public String getTypeTag() {
            // Reply text: ResultType 1 is success and the others explain refusals such as too few
            // places left, unit quota exceeded, booking not open or closed, age limits, missing
            // permission or too many visitors; CourseBookId returns the new booking's id.
            return "3、返回值：\n"
                    +"StateCode：int, 状态码\n"
                    +"StateMsg：string 状态信息\n"
                    +"-------------------------------------------------------------------------------------\n"
                    +"ResultType：long  \n" +
                    "0 失敗\n" +
                    "1.成功 ,\n" +
                    "2.課程剩餘名額不足，\n" +
                    "3.已超過單位限制名額，\n" +
                    "4.課程未開始報名,\n" +
                    "5.課程報名時間已過,\n" +
                    "6.當前課程無法在APP/網頁端報名,\n" +
                    "7.限制在XX~XX年齡範圍內，\n" +
                    "8.限制在XX歲或以上報名,\n" +
                    "9.权限问题，無該功能權限,\n" +
                    "10.已超過每個單位最多攜帶訪客數量\n" +
                    "\n" +
                    "\n"
                    +"ResultMessage：string 提示語\n"
                    +"CourseBookId：long 课程报名ID";

        }
    }

    /**
     * Holds an upload type, file name and user as plain values; the image upload request below
     * takes these as constructor parameters instead.
     */
    public static class UserUploadFileArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private String mType, CurrentFileName;
        private UserInterface mUser;

        public String getType() {
            return mType;
        }

        public void setType(String type) {
            mType = type;
        }

        public String getCurrentFileName() {
            return CurrentFileName;
        }

        public void setCurrentFileName(String currentFileName) {
            CurrentFileName = currentFileName;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public UserInterface getUser() {
            return mUser;
        }
    }

    /**
     * Uploads one file through UserUploadFile: the JSON body describes the file and the raw bytes
     * go as a second argument.
     */
    public static class UserUploadImageFile extends MultiImageInterfaces.UploadImageRequestable implements HttpRequestableV2 {

        private UserInterface mUser;
        private int mUploadType;
        public UserUploadImageFile(UserInterface user, Locale languageMode, String fileName, byte[] fileBytes, int uploadType) {
            // File name and bytes go to the base class, and this class reads them back through
            // getImageFileName and getImageFileBytes when building the request.
            super(fileName, fileBytes);
            mUser = user;
            mUploadType = uploadType;
        }

        @Override
        public String getMethodName() {
            return "UserUploadFile";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // 以空字符串觸發自定義序列化，參數取自當前請求
            JsonSerializer serializer = new JsonSerializer<String>() {
                // The serialized string value is ignored; every field comes from this request's
                // own user, upload type and file name.
                @Override
                public JsonElement serialize(String s, Type type, JsonSerializationContext jsonSerializationContext) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    // The user given at construction must be non-null, or building the body
                    // throws.
                    jsonObject.addProperty("UserId",  mUser.getUserId());
                    jsonObject.addProperty("UserToken", mUser.getUserToken());
                    jsonObject.addProperty("CurrentFileName", getImageFileName());
                    // Type is sent as a number; the contract text lists its accepted values.
                    jsonObject.addProperty("Type", mUploadType);
                    return jsonObject;
                }
            };

            // Registering the adapter for String and serializing an empty string is what makes
            // Gson call the custom serializer, producing the full object rather than a bare "".
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(String.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson("");
            // The server signature takes JsonData and currentFileBytes in that order, so both
            // arguments are returned together in one array.
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData),
                    new RequestArg("currentFileBytes", getImageFileBytes())
            };
        }

        @Override
        public String getMethodDescription() {
            // Contract text for the upload: base fields, user, Type and a file name with
            // extension, followed by the file stream.
            return "string UserUploadFile(string JsonData, byte[] currentFileBytes)\n" +
                    "\n" +
                    "1、作用：上傳文件\n" +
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
                    "Type：long 1.其他文件上傳 2.執漏文件上傳\n" +
                    "CurrentFileName：string文件名带后缀名，如1.jpg\n" +
                    "}\n" +
                    "currentFileBytes：文件流";
        }

        @Override
        public String getTypeTag() {
            // No reply text is given for uploads, so the tag is null as in the single-page list
            // and delete requests.
            return null;
        }
    }
}
