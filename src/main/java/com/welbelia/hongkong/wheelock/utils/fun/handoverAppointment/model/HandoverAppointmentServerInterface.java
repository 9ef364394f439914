/*
 * Builds the requests for the handover appointment web service. Each nested request class turns an
 * argument object into the parameters that a shared HTTP layer sends, and also supplies the remote
 * method name and a type tag. Most requests serialize their argument into a single JsonData string
 * through a Gson serializer created on each call. In that string, setBaseArguments adds the
 * estate, device, client and language fields read from the HoaModule singleton. ScoreandoverHouse,
 * GetHandoverHouseTips and GetHoaStateList instead send flat named arguments. Argument objects are
 * mutable holders, and they are read only when getHttpRequestArgs runs, so their fields must be
 * set before then.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.pub.view.newbase.UserBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * Acts as a namespace. The static nested classes need no instance of it, while the non-static
 * marker Arg classes further down can only be created through an instance of it.
 */
public class HandoverAppointmentServerInterface {
    public static class GetHandoverHouseSettingArg {
        String UserToken;
        String UserId;
        /** 交樓日期*/
        String HandoverHouseDate;

        /**
         * The order of userId and userToken differs between the Arg classes in this file, and this
         * one takes userId first. Both are Strings, so a swapped call compiles and sends each
         * value under the other key.
         */
        public GetHandoverHouseSettingArg(String userId, String userToken, String HandoverHouseDate) {
            UserToken = userToken;
            UserId = userId;
            this.HandoverHouseDate = HandoverHouseDate;
        }
    }

    /**
     * Requests the handover settings for one date. It is created only through getInstance, which
     * stores the argument as given, without checking it.
     */
    public static class GetHandoverHouseSetting implements HttpRequestable {
        private GetHandoverHouseSettingArg mArg;

        public static GetHandoverHouseSetting getInstance(GetHandoverHouseSettingArg arg) {
            return new GetHandoverHouseSetting(arg);
        }

        private GetHandoverHouseSetting(GetHandoverHouseSettingArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Writes properties in a fixed sequence: Version, the shared base fields, then the
            // argument fields. Gson's JsonObject keeps insertion order, so the emitted JSON
            // follows this sequence.
            JsonSerializer<GetHandoverHouseSettingArg> jsonSerializer = new JsonSerializer<GetHandoverHouseSettingArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseSettingArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject object = new JsonObject();
                    // Version is fixed per request type. It is 1.0.1 here, 1.0.2 for
                    // BookHandoverHouse and 1.0.0 for the other JSON requests in this file.
                    object.addProperty("Version", "1.0.1");
                    setBaseArguments(object);
                    object.addProperty("UserToken", src.UserToken);
                    object.addProperty("UserId", src.UserId);
                    object.addProperty("HandoverHouseDate", src.HandoverHouseDate);
                    return object;
                }
            };
            String JsonData = new GsonBuilder()
                    .registerTypeAdapter(GetHandoverHouseSettingArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);
            // The whole payload travels as one argument named JsonData. Every JSON request here
            // returns a one-element array of this form.
            return new RequestArg[]{
                    new RequestArg("JsonData", JsonData)
            };
        }

        @Override
        public String getTypeTag() {
            // The tag is the simple class name, so it reads GetHandoverHouseSetting.
            return GetHandoverHouseSetting.class.getSimpleName();
        }

        @Override
        public String getMethodName() {
            return "GetHandoverHouseSetting";
        }
    }

    /** 根據日期獲取可預約列表 */
    public static class GetHandoverHouseListArg {
        String UserToken;
        String UserId;
        /** 交樓日期*/
        String HandoverHouseDate;
        /** 上律師樓簽樓契時間*/
        String AssignmentDate;


        /**
         * Takes userToken first, then userId, then the handover date and the assignment date. The
         * date strings are sent exactly as passed, with no format check.
         */
        public GetHandoverHouseListArg(String userToken, String userId, String handoverHouseDate, String assignmentDate) {
            UserToken = userToken;
            UserId = userId;
            HandoverHouseDate = handoverHouseDate;
            AssignmentDate = assignmentDate;
        }

    }



    /**
     * A V2 request: besides the arguments, name and tag, it overrides getMethodDescription with a
     * text listing the call's parameters.
     */
    public static class GetHandoverHouseList implements HttpRequestableV2 {
        private GetHandoverHouseListArg mArg;

        public static GetHandoverHouseList getInstance(GetHandoverHouseListArg arg) {
            return new GetHandoverHouseList(arg);
        }

        private GetHandoverHouseList(GetHandoverHouseListArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Sends both HandoverHouseDate and AssignmentDate. Either one left null is still
            // present in the JSON, as null, because of serializeNulls below.
            JsonSerializer<GetHandoverHouseListArg> jsonSerializer = new JsonSerializer<GetHandoverHouseListArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject object = new JsonObject();
                    object.addProperty("Version", "1.0.0");
                    setBaseArguments(object);
                    object.addProperty("UserToken", src.UserToken);
                    object.addProperty("UserId", src.UserId);
                    object.addProperty("HandoverHouseDate", src.HandoverHouseDate);
                    object.addProperty("AssignmentDate", src.AssignmentDate);

                    return object;
                }
            };

            String JsonData = new GsonBuilder()
                    .registerTypeAdapter(GetHandoverHouseListArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("JsonData", JsonData)
            };
        }



        @Override
        public String getTypeTag() {
            // Unlike the classes that return their simple name, this tag is a multi-line text of
            // the response fields. It lists StateCode, StateMsg, ResultType and, when ResultType
            // is 1, the slot list with its nested HandoverFeederVehicle block.
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "ResultType：long 1.未提交预约2.已提交预约\n" +
                    "" +
                    "------------------------------------------\n" +
                    "HandoverHouseDateList：当ResultType=1存在\n" +
                    "HandoverHouseId：bigint 唯一ID\n" +
                    "HandoverHouseDate：datetime 交楼日期\n" +
                    "StartTime：datetime 开始时间\n" +
                    "EndTime：datetime 结束时间\n" +
                    "LimitQuantity：long 最大可预约人数\n" +
                    "BookedQuantity：long 已预约人数\n" +
                    "CanBookQuantity：long 剩余人数\n" +
                    "HandoverFeederVehicle\n" +
                    "{\n" +
                    "HandoverFeederVehicleId：long 唯一ID\n" +
                    "Add：string 地点\n" +
                    "FeederVehicleMins：long 多少分鐘前到達乘車地點\n" +
                    "WaitingTime：long 等候時間（分鐘）\n" +
                    "LimitQuantity：long 最大接駁人數\n" +
                    "}\n" +
                    "";
        }

        @Override
        public String getMethodName() {
            return "GetHandoverHouseList";
        }

        @Override
        public String getMethodDescription() {
            // Lists the parameters in the same groups the serializer writes: the shared fields
            // (Version plus those from setBaseArguments), then UserToken, UserId and the two
            // dates.
            return "三、string GetHandoverHouseList(string JsonData)\n" +
                    "\n" +
                    "1、作用：根據日期獲取可预约列表\n" +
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
                    "HandoverHouseDate：datetime 交樓日期\n" +
                    "AssignmentDate：datetime 上律師樓簽樓契時間\n" +
                    "" +
                    "\n" +
                    "}\n" +
                    "\n" +
                    "";
        }
    }

    /** 可預約日期列表 */

    public static class GetHandoverHouseDateListArg{
        String UserToken;
        String UserId;
        /** 上律師樓簽樓契時間*/
        String AssignmentDate;

        /**
         * Takes only AssignmentDate besides the user credentials. Unlike GetHandoverHouseListArg,
         * there is no HandoverHouseDate field to send.
         */
        public GetHandoverHouseDateListArg(String userToken, String userId, String assignmentDate) {
            UserToken = userToken;
            UserId = userId;
            AssignmentDate = assignmentDate;
        }
    }

    /**
     * Fetches the dates that can still be booked. According to its method description, a user
     * whose booking succeeded gets back only the booking record.
     */
    public static class GetHandoverHouseDateList implements HttpRequestableV2 {
        private GetHandoverHouseDateListArg mArg;

        public static GetHandoverHouseDateList getInstance(GetHandoverHouseDateListArg arg) {
            return new GetHandoverHouseDateList(arg);
        }

        private GetHandoverHouseDateList(GetHandoverHouseDateListArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The payload is Version 1.0.0, the shared fields, UserToken, UserId and
            // AssignmentDate, in that order.
            JsonSerializer<GetHandoverHouseDateListArg> jsonSerializer = new JsonSerializer<GetHandoverHouseDateListArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseDateListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject object = new JsonObject();
                    object.addProperty("Version","1.0.0");
                    setBaseArguments(object);
                    object.addProperty("UserToken", src.UserToken);
                    object.addProperty("UserId", src.UserId);
                    object.addProperty("AssignmentDate", src.AssignmentDate);

                    return object;
                }
            };

            String JsonData = new GsonBuilder()
                    .registerTypeAdapter(GetHandoverHouseDateListArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("JsonData", JsonData)
            };
        }



        @Override
        public String getTypeTag() {
            // The response text says that ResultType 1 comes with a date list. Each entry carries
            // HandoverHouseDate and CanBookQuantity.
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "ResultType：long 1.未提交预约2.已提交预约\n" +
                    "------------------------------------------\n" +
                    "HandoverHouseDateList：当ResultType=1存在\n" +
                    "HandoverHouseDate：datetime 交楼日期\n" +
                    "CanBookQuantity：long 剩余人数\n";
        }

        @Override
        public String getMethodName() {
            return "GetHandoverHouseDateList";
        }

        @Override
        public String getMethodDescription() {
            return "二、string GetHandoverHouseDateList(string JsonData)\n" +
                    "\n" +
                    "1、作用：可預約日期列表(注意若预约成功用户则只返回预约记录信息)\n" +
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
                    "AssignmentDate：datetime 上律師樓簽樓契時間\n" +
                    "\n" +
                    "}\n" +
                    "" +
                    "";
        }
    }

    /**
     * A flat request that sends each field as its own argument instead of a JsonData string. It
     * therefore carries no Version and none of the setBaseArguments fields. Its key is the
     * lowercase userId, unlike UserId in the JSON payloads.
     */
    public static class ScoreandoverHouse implements HttpRequestable {
        String userId;
        String HandoverHouseRecordId;
        long Score;
        String ScoreDetails;
        String UserToken;
        long ClientType;
        long Language;

        /**
         * ClientType is not a parameter; it is fixed at 2, the same value setBaseArguments writes.
         * Score and Language arrive as longs and are handed to RequestArg as long values.
         */
        public ScoreandoverHouse(String userId, String HandoverHouseRecordId, long Score, String ScoreDetails, String UserToken, long Language) {
            this.userId = userId;
            this.HandoverHouseRecordId = HandoverHouseRecordId;
            this.Score = Score;
            this.ScoreDetails = ScoreDetails;
            this.UserToken = UserToken;
            this.ClientType = 2;
            this.Language = Language;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The arguments are handed over in this order: userId, record id, score, details,
            // token, client type and language.
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("HandoverHouseRecordId", HandoverHouseRecordId),
                    new RequestArg("Score", Score),
                    new RequestArg("ScoreDetails", ScoreDetails),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getMethodName() {
            return "ScoreandoverHouse";
        }

        @Override
        public String getTypeTag() {
            // No type tag is supplied. GetHandoverHouseTips and GetHoaStateList also return null
            // here.
            return null;
        }
    }

    /**
     * A flat request for tips selected by Type. Like ScoreandoverHouse, it fixes ClientType at 2
     * in its constructor and sends none of the shared JSON fields.
     */
    public static class GetHandoverHouseTips implements HttpRequestable {
        String userId;
        long Type;
        String UserToken;
        long ClientType;
        long Language;

        public GetHandoverHouseTips(String userId, long Type, String UserToken, long Language) {
            this.userId = userId;
            this.Type = Type;
            this.UserToken = UserToken;
            this.ClientType = 2;
            this.Language = Language;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("Type", Type),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getMethodName() {
            return "GetHandoverHouseTips";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Holds a single string, which GetHoaStateList sends under the key userId.
     */
    public static class GetHoaStateListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        public String mRepairRole;

        public GetHoaStateListArg(final String repairRole) {
            mRepairRole = repairRole;
        }
    }

    public static class GetHoaStateList implements HttpRequestable {
        private GetHoaStateListArg mArg;

        public static HttpRequestable newInstance(Locale locale, GetHoaStateListArg arg) {
            return new GetHoaStateList(arg);
        }

        public GetHoaStateList(GetHoaStateListArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The request has exactly one argument: mRepairRole, sent under the name userId.
            return new RequestArg[]{new RequestArg("userId", mArg.mRepairRole)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetNaHistoryList";
        }
    }

    /**
     * An empty marker type that lets this module pass arguments to the BaseBuzObjDataManager
     * interfaces. This and the next three markers are non-static inner classes, so each needs an
     * enclosing instance, as in outer.new ModifyHoaRecordArg().
     */
    public class ModifyHoaRecordArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
    }

    public class DeleteHoaRecordArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
    }

    public class UploadHoaRecordArg implements BaseBuzObjDataManager.UploadBuzObjArg {
    }

    public class GetHoaRecordListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
    }

    /**
     * The argument for fetching a record to edit. Both overrides return false, so the data manager
     * is told this record is neither saved locally on disk nor a locally added object.
     */
    public class GetHoaRecord4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {

        @Override
        public boolean isSaveLocalInDisk() {
            return false;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return false;
        }
    }

    /**
     * Adds the fields that every JSON request shares. Each serializer calls it right after
     * Version. AppEstateId, DeviceInfo and the language id are read from HoaModule at the moment
     * of serialization, so they reflect HoaModule's state when getHttpRequestArgs runs, not when
     * the request object was created.
     */
    private static void setBaseArguments(JsonObject object) {
        object.addProperty("MasterSecret", "YOUR_MASTER_SECRET");
        object.addProperty("AppEstateId", HoaModule.getInstance().getAppEstateId());
        object.addProperty("DeviceInfo", HoaModule.getInstance().getDeviceInfo());
        // 2L becomes the JSON number 2. The flat requests ScoreandoverHouse and
        // GetHandoverHouseTips store the same value in their own ClientType fields.
        object.addProperty("ClientType", 2L);
        object.addProperty("Language", HoaModule.getInstance().getLanguageId());
    }



    /** 提交預約 */
    public static class BookHandoverHouseArg {
        String UserToken;
        String UserId;

        /** 交樓唯一ID*/
        String HandoverHouseId;

        /** 業主姓名*/
        String NameOfOwner;
        /** 聯絡電話1*/
        String ContactTel1;
        /** 聯絡電話2*/
        String ContactTel2;
        /** 電郵地址1*/
        String ContactEmail1;
        /** 電郵地址2*/
        String ContactEmail2;
        /** 備註*/
        String Remark;

        /**
         * Authorization fields. The constructor sets the four Empower strings to "" only when
         * empowerOthers is false. When it is true they stay null until the setters fill them, and
         * a null is sent as JSON null.
         */
        boolean EmpowerOthers;
        String EmpowerName;
        String EmpowerID;
        String EmpowerTel;
        String EmpowerEmail;

        /** 需要免費停車位*/
        boolean FreeParkingSpace;
        /** 車牌號碼，每一個車牌以英文逗號隔開*/
        String LicensePlate;
        /**
         * Comma-separated car parking space ids. The constructor replaces them with N/A when no
         * free parking space is requested.
         */
        String CarParkingSpaceInfoIdList;

        /**
         * Feeder vehicle fields. The constructor gives Address, ArrivalTime and Quantity defaults
         * ("", "" and "0") only when feederVehicle is false. Otherwise these fields get values
         * only from their setters.
         */
        boolean FeederVehicle;
        String Address;
        String ArrivalTime;
        /**
         * Held and sent as a JSON string, for example "0", not as a number.
         */
        String Quantity;
        /** 接駁地點ID*/
        private final int mHandoverFeederVehicleId;

        /**
         * Glass protection removal choice, sent under the key GlassProtectionRS. The method
         * description of BookHandoverHouse lists the codes 0 to 3.
         */
        private final int mRemovalOfGlassesWay;

        /** 交樓預計人數*/
        int EstimatedAttendance;
        /** 	上律師樓簽契日期*/
        String SigningDate;
        /** 	是否有其他單位*/
        boolean HasOtherUnit;
        /** 	其他单位备注*/
        String OtherUnitRemark;

        /**
         * Start and end of the chosen slot. The serializer reads them through their getters, and
         * no setter exists, so they are fixed at construction.
         */
        private String startTime;

        private String endTime;

        /**
         * Takes twenty-one positional arguments. Runs of the same type sit side by side: three
         * booleans in a row, and removalOfGlassesWay followed by feederVehicleId as two ints.
         * Shifting or swapping them compiles without complaint and sends the values under the
         * wrong keys.
         */
        public BookHandoverHouseArg(final String userToken, final String userId
                , final String handoverHouseId
                , final String nameOfOwner
                , final String contactTel1, final String contactTel2
                , final String contactEmail1, final String contactEmail2
                , final String remark
                , final boolean empowerOthers
                , final boolean freeParkingSpace
                , final boolean feederVehicle
                , final String carParkingSpace, final int removalOfGlassesWay, final int feederVehicleId
                , final boolean hasOtherUnit
                , final String otherUnitRemark
                , int estimatedAttendance
                , String signingDate
                , String startTime, String endTime
        ) {
            UserToken = userToken;
            UserId = userId;

            HandoverHouseId = handoverHouseId;

            NameOfOwner = nameOfOwner;
            ContactTel1 = contactTel1;
            ContactTel2 = contactTel2;
            ContactEmail1 = contactEmail1;
            ContactEmail2 = contactEmail2;
            Remark = remark;

            EmpowerOthers = empowerOthers;
            // The feeder vehicle id is stored even when feederVehicle is false. Whatever int the
            // caller passes is still sent as HandoverFeederVehicleId.
            mHandoverFeederVehicleId = feederVehicleId;
            if (!empowerOthers) {
                // 業主交樓
                EmpowerName = "";
                EmpowerID = "";
                EmpowerTel = "";
                EmpowerEmail = "";
            }

            FreeParkingSpace = freeParkingSpace;
            CarParkingSpaceInfoIdList = carParkingSpace;
            // Example: with freeParkingSpace false and carParkingSpace "12,15", the payload still
            // carries CarParkingSpaceInfoIdList "N/A" and LicensePlate "". With true, "12,15"
            // passes through, and LicensePlate stays null until setLicensePlate is called.
            if (!freeParkingSpace) {
                LicensePlate = "";
                CarParkingSpaceInfoIdList = "N/A";
            }

            FeederVehicle = feederVehicle;
            // With feederVehicle false, the payload carries Address "", ArrivalTime "" and
            // Quantity "0". With true, all three are null until their setters run.
            if(!feederVehicle) {
                Address = "";
                ArrivalTime = "";
                Quantity = "0";
            }

            EstimatedAttendance = estimatedAttendance;
            SigningDate = signingDate;

            HasOtherUnit = hasOtherUnit;
            // The remark is kept only when hasOtherUnit is true. A remark passed with the flag
            // false is replaced by "".
            if (!hasOtherUnit) {
                OtherUnitRemark = "";
            } else {
                OtherUnitRemark = otherUnitRemark;
            }

            // The int is stored as given. No check ties it to the 0 to 3 codes in the method
            // description.
            mRemovalOfGlassesWay = removalOfGlassesWay;

            this.startTime = startTime;
            this.endTime = endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        /**
         * The setters change fields after construction without reapplying the constructor's
         * defaults. For example, setFreeParkingSpace(true) on an argument built with false leaves
         * CarParkingSpaceInfoIdList at N/A. Likewise, setEmpowerOthers(false) keeps any Empower
         * values that were already set.
         */
        public void setUserToken(String userToken) {
            UserToken = userToken;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public void setHandoverHouseId(String handoverHouseId) {
            HandoverHouseId = handoverHouseId;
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

        public void setRemark(String remark) {
            Remark = remark;
        }

        public void setEmpowerOthers(boolean empowerOthers) {
            EmpowerOthers = empowerOthers;
        }

        public void setEmpowerName(String empowerName) {
            EmpowerName = empowerName;
        }

        public void setEmpowerID(String empowerID) {
            EmpowerID = empowerID;
        }

        public void setEmpowerTel(String empowerTel) {
            EmpowerTel = empowerTel;
        }

        public void setEmpowerEmail(String empowerEmail) {
            EmpowerEmail = empowerEmail;
        }

        public void setFreeParkingSpace(boolean freeParkingSpace) {
            FreeParkingSpace = freeParkingSpace;
        }

        public void setLicensePlate(String licensePlate) {
            LicensePlate = licensePlate;
        }

        public void setFeederVehicle(boolean feederVehicle) {
            FeederVehicle = feederVehicle;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public void setArrivalTime(String arrivalTime) {
            ArrivalTime = arrivalTime;
        }

        public void setQuantity(String quantity) {
            Quantity = quantity;
        }
    }

    /**
     * Submits the booking. The remote method name is BookHandoverHouseV2 and the payload Version
     * is 1.0.2.
     */
    public static class BookHandoverHouse implements HttpRequestableV2 {
        private BookHandoverHouseArg mArg;

        public static BookHandoverHouse getInstance(BookHandoverHouseArg arg) {
            return new BookHandoverHouse(arg);
        }

        private BookHandoverHouse(final BookHandoverHouseArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Writes every BookHandoverHouseArg field, including those the constructor left null,
            // which appear as JSON null. The private mHandoverFeederVehicleId and
            // mRemovalOfGlassesWay are sent under the keys HandoverFeederVehicleId and
            // GlassProtectionRS.
            final JsonSerializer<BookHandoverHouseArg> jsonSerializer = new JsonSerializer<BookHandoverHouseArg>() {
                @Override
                public JsonElement serialize(final BookHandoverHouseArg src, final Type typeOfSrc, final JsonSerializationContext context) {
                    final JsonObject object = new JsonObject();
                    object.addProperty("Version", "1.0.2");
                    setBaseArguments(object);
                    object.addProperty("UserToken", src.UserToken);
                    object.addProperty("UserId", src.UserId);
                    object.addProperty("HandoverHouseId", src.HandoverHouseId);
                    object.addProperty("NameOfOwner", src.NameOfOwner);
                    object.addProperty("ContactTel1", src.ContactTel1);
                    object.addProperty("ContactTel2", src.ContactTel2);
                    object.addProperty("ContactEmail1", src.ContactEmail1);
                    object.addProperty("ContactEmail2", src.ContactEmail2);
                    object.addProperty("Remark", src.Remark);

                    // EstimatedAttendance is an int and the flags are booleans, so Gson writes
                    // them as a JSON number and as true or false, not as strings.
                    object.addProperty("EstimatedAttendance", src.EstimatedAttendance);
                    object.addProperty("SigningDate", src.SigningDate);
                    object.addProperty("HasOtherUnit", src.HasOtherUnit);
                    object.addProperty("OtherUnitRemark", src.OtherUnitRemark);

                    object.addProperty("EmpowerOthers", src.EmpowerOthers);
                    object.addProperty("EmpowerName", src.EmpowerName);
                    object.addProperty("EmpowerID", src.EmpowerID);
                    object.addProperty("EmpowerTel", src.EmpowerTel);
                    object.addProperty("EmpowerEmail", src.EmpowerEmail);

                    object.addProperty("FreeParkingSpace", src.FreeParkingSpace);
                    object.addProperty("LicensePlate", src.LicensePlate);
                    object.addProperty("CarParkingSpaceInfoIdList", src.CarParkingSpaceInfoIdList);
                    object.addProperty("FeederVehicle", src.FeederVehicle);
                    object.addProperty("Address", src.Address);
                    object.addProperty("ArrivalTime", src.ArrivalTime);
                    object.addProperty("Quantity", src.Quantity);
                    object.addProperty("HandoverFeederVehicleId", src.mHandoverFeederVehicleId);

                    object.addProperty("GlassProtectionRS", src.mRemovalOfGlassesWay);

                    // The slot times go through the getters, the only way to read these private
                    // fields.
                    object.addProperty("StartTime", src.getStartTime());
                    object.addProperty("EndTime", src.getEndTime());

                    return object;
                }
            };

            final String JsonData = new GsonBuilder()
                    .registerTypeAdapter(BookHandoverHouseArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);


            return new RequestArg[]{
                    new RequestArg("JsonData", JsonData)
            };
        }

        @Override
        public String getMethodDescription() {
            return "四、string BookHandoverHouse(string JsonData)\n" +
                    "\n" +
                    "1、作用： 提交預約\n" +
                    "\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：1.0.2\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "HandoverHouseId：long 交楼唯一ID\n" +
                    "NameOfOwner：string 業主姓名\n" +
                    "ContactTel1：string 聯絡電話1\n" +
                    "ContactTel2：string 聯絡電話2\n" +
                    "ContactEmail1：string 電郵地址1\n" +
                    "ContactEmail2：string 電郵地址2\n" +
                    "Remark：string 備註\n" +
                    "\n" +
                    "EmpowerOthers：bool 是否授權他人交樓 \n" +
                    "EmpowerName：string 被授權人姓名 EmpowerEmail =true必傳\n" +
                    "EmpowerID：string 被授權人身份證 EmpowerEmail =true必傳\n" +
                    "EmpowerTel：string 被授權人電話 EmpowerEmail =true必傳\n" +
                    "EmpowerEmail：string 被授權人電郵 EmpowerEmail =true必傳\n" +
                    "\n" +
                    "FreeParkingSpace：bool 需要免費停車位\n" +
                    "LicensePlate：string 車牌號碼 FreeParkingSpace =true必傳，每一個車牌以英文逗號隔開\n" +
                    "CarParkingSpaceInfoIdList：string 每一個以英文逗號隔開，注意僅當業主有車位傳,默認N/A\n" +
                    "\n" +
                    "FeederVehicle：bool 需要接駁車輛服務\n" +
                    "Address：string 接駁地點 FeederVehicle=true必傳\n" +
                    "ArrivalTime：datetime 到達時間 FeederVehicle=true必傳\n" +
                    "Quantity：long 人數 FeederVehicle=true必傳\n" +
                    "HandoverFeederVehicleId：long 地點ID FeederVehicle=true必傳\n" +
                    "\n" +
                    "GlassProtectionRS：long玻璃保護貼移除服務 0.無1. 交樓期間在業主或其代表面前進行(視乎工作團隊的實際情況)" +
                    " 2. 另一個時段進行，本人會與交樓辦事處預約(電話: 5555 0100)" +
                    " 3. 在交樓之前，及同意在沒有業主的情況下進行\n" +
                    "}\n" +
                    "";
        }

        @Override
        public String getMethodName() {
            return "BookHandoverHouseV2";
        }

        @Override
        public String getTypeTag() {
            // The tag text lists the ResultType codes a booking can return. They run from 0, a
            // failure for system reasons, through 6, a change made outside the allowed time.
            return "ResultType：long  0.失败（系统原因）" +
                    "1.提交成功 " +
                    "2.失败，剩余位置为0 \n" +
                    "3.您已提交过预约，但取消预约失败，超出可取消時間範圍" +
                    "4.失败，剩余车位数不足" +
                    "5.失败，提交的车位数大于你所拥有的车位数" +
                    "6.失败，超出可更改预约的时间\n" +
                    "\n";
        }
    }

    /** 獲取預約記錄 */
    public static class GetHandoverHouseBookedReportArg  {

        String UserId;
        String UserToken;
        String StartTime;
        String EndTime;


        public GetHandoverHouseBookedReportArg(String userId, String userToken, String startTime, String endTime) {
            UserId = userId;
            UserToken = userToken;
            StartTime = startTime;
            EndTime = endTime;
        }


    }

    /**
     * Fetches the booking report for the range from StartTime to EndTime. It is a plain
     * HttpRequestable and does not override getMethodDescription.
     */
    public static class GetHandoverHouseBookedReport implements HttpRequestable {
        private GetHandoverHouseBookedReportArg mArg;

        public static GetHandoverHouseBookedReport getInstance(GetHandoverHouseBookedReportArg arg) {
            return new GetHandoverHouseBookedReport(arg);
        }

        private GetHandoverHouseBookedReport(GetHandoverHouseBookedReportArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Both range bounds are sent exactly as given. A null bound is written as JSON null.
            JsonSerializer<GetHandoverHouseBookedReportArg> jsonSerializer = new JsonSerializer<GetHandoverHouseBookedReportArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseBookedReportArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject object = new JsonObject();
                    object.addProperty("Version","1.0.0");
                    setBaseArguments(object);
                    object.addProperty("UserId", src.UserId);
                    object.addProperty("UserToken", src.UserToken);
                    object.addProperty("StartTime", src.StartTime);
                    object.addProperty("EndTime", src.EndTime);
                    return object;
                }
            };

            String JsonData = new GsonBuilder()
                    .registerTypeAdapter(GetHandoverHouseBookedReportArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("JsonData", JsonData)
            };
        }


        @Override
        public String getTypeTag() {
            return GetHandoverHouseBookedReport.class.getSimpleName();
        }

        @Override
        public String getMethodName() {
            return "GetHandoverHouseBookedReport";
        }
    }

    /** 已到達 */
    public static class HandoverHouseBookedArrivedArg {
        String UserId;
        String UserToken;
        /** 記錄ID*/
        String HandoverHouseRecordId;

        public HandoverHouseBookedArrivedArg(String userId, String userToken, String handoverHouseRecordId) {
            UserId = userId;
            UserToken = userToken;
            HandoverHouseRecordId = handoverHouseRecordId;
        }
    }

    /**
     * Marks a booked record as arrived. According to its description, the answer is ResultType 0
     * for failure, 1 for success, or 2 when the current state does not allow it.
     */
    public static class HandoverHouseBookedArrived implements HttpRequestableV2 {
        private HandoverHouseBookedArrivedArg mArg;

        public static HandoverHouseBookedArrived getInstance(HandoverHouseBookedArrivedArg arg) {
            return new HandoverHouseBookedArrived(arg);
        }

        private HandoverHouseBookedArrived(HandoverHouseBookedArrivedArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Sends the record id as a string, although the description lists it as long.
            JsonSerializer<HandoverHouseBookedArrivedArg> jsonSerializer = new JsonSerializer<HandoverHouseBookedArrivedArg>() {
                @Override
                public JsonElement serialize(HandoverHouseBookedArrivedArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject object = new JsonObject();
                    object.addProperty("Version", "1.0.0");
                    setBaseArguments(object);
                    object.addProperty("UserId", src.UserId);
                    object.addProperty("UserToken", src.UserToken);
                    object.addProperty("HandoverHouseRecordId", src.HandoverHouseRecordId);
                    return object;
                }
            };

            String JsonData = new GsonBuilder()
                    .registerTypeAdapter(HandoverHouseBookedArrivedArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("JsonData", JsonData)
            };
        }

        @Override
        public String getTypeTag() {
            return HandoverHouseBookedArrived.class.getSimpleName();
        }

        @Override
        public String getMethodDescription() {
            return "        1、作用： 已到達\n" +
                    "        2、参数：\n" +
                    "                HandoverHouseRecordId：long 記錄ID\n" +
                    "        3、返回值：\n" +
                    "            ResultType：long 0.失敗 1.成功 2.當前狀態不滿足";
        }

        @Override
        public String getMethodName() {
            return "HandoverHouseBookedArrived";
        }
    }

    /** 獲取預約詳情 */
    public static class GetHandoverHouseBookedDetailsArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        String UserId;
        String UserToken;
        /** 預約記錄ID*/
        String HandoverHouseRecordId;

        public GetHandoverHouseBookedDetailsArg(String userId, String userToken, String handoverHouseRecordId) {
            UserId = userId;
            UserToken = userToken;
            HandoverHouseRecordId = handoverHouseRecordId;
        }

        /**
         * The id string given to the data manager is UserId, not HandoverHouseRecordId.
         */
        @Override
        public String getIdStr() {
            return UserId;
        }

    }

    /**
     * Fetches one booking in detail by HandoverHouseRecordId. Its payload has the same shape as
     * HandoverHouseBookedArrived, but it is a plain HttpRequestable.
     */
    public static class GetHandoverHouseBookedDetails implements HttpRequestable {
        private GetHandoverHouseBookedDetailsArg mArg;

        public static GetHandoverHouseBookedDetails getInstance(GetHandoverHouseBookedDetailsArg arg) {
            return new GetHandoverHouseBookedDetails(arg);
        }

        private GetHandoverHouseBookedDetails(GetHandoverHouseBookedDetailsArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetHandoverHouseBookedDetailsArg> jsonSerializer = new JsonSerializer<GetHandoverHouseBookedDetailsArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseBookedDetailsArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject object = new JsonObject();
                    object.addProperty("Version","1.0.0");
                    setBaseArguments(object);
                    object.addProperty("UserId", src.UserId);
                    object.addProperty("UserToken", src.UserToken);
                    object.addProperty("HandoverHouseRecordId", src.HandoverHouseRecordId);
                    return object;
                }
            };

            String JsonData = new GsonBuilder()
                    .registerTypeAdapter(GetHandoverHouseBookedDetailsArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("JsonData", JsonData)
            };
        }



        @Override
        public String getTypeTag() {
            return GetHandoverHouseBookedDetails.class.getSimpleName();
        }

        @Override
        public String getMethodName() {
            return "GetHandoverHouseBookedDetails";
        }
    }

    /** 預約列表 */
    public static class GetHandoverHouseBookedListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        /**
         * Named values for SearchType and Status. The constructor and setters accept any int, so
         * these constants do not limit what is sent.
         */
        public static final int SEARCH_TYPE_0_ALL = 0;
        public static final int SEARCH_TYPE_1_TIME_PERIOD = 1;
        public static final int STATUS_1_CANCEL = 1;
        public static final int STATUS_2_BOOK_SUCC = 2;
        public static final int STATUS_3_HO_COMPLETE = 3;
        /**
         * StartTime and EndTime are not set by the constructor. They stay null, and are sent as
         * JSON null, unless setStartTime and setEndTime are called before the request is built.
         */
        String EndTime;
        String StartTime;
        String UserId;
        String UserToken;
        int Status;
        int SearchType;

        public GetHandoverHouseBookedListArg(String userId, String userToken, int status, int searchType) {
            UserId = userId;
            UserToken = userToken;
            Status = status;
            SearchType = searchType;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public void setSearchType(int searchType) {
            SearchType = searchType;
        }

        public void setStartTime(String startTime) {
            StartTime = startTime;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }
    }

    /**
     * A paged list request. The page number and the CurrentServerTime value come from the state of
     * MutiPageRequester, which the serializer reads each time getHttpRequestArgs is called.
     */
    public static class GetHandoverHouseBookedList extends MutiPageRequester {
        private GetHandoverHouseBookedListArg mArg;

        public static GetHandoverHouseBookedList getInstance(GetHandoverHouseBookedListArg arg) {
            return new GetHandoverHouseBookedList(arg);
        }

        private GetHandoverHouseBookedList(GetHandoverHouseBookedListArg arg) {
            // Hands 1L and the timestamp string 2000-01-01T00:00:00 to the MutiPageRequester
            // constructor before storing the argument.
            super(1L, "2000-01-01T00:00:00");
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetHandoverHouseBookedListArg> jsonSerializer = new JsonSerializer<GetHandoverHouseBookedListArg>() {
                @Override
                public JsonElement serialize(GetHandoverHouseBookedListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject object = new JsonObject();
                    object.addProperty("Version", "1.0.0");
                    setBaseArguments(object);
                    object.addProperty("UserId", src.UserId);
                    object.addProperty("UserToken", src.UserToken);
                    // Inside the anonymous serializer a plain this refers to the serializer, so
                    // GetHandoverHouseBookedList.this is needed to reach the requester's
                    // getStartTag() and page. page is boxed with Long.valueOf so that addProperty
                    // receives a Number.
                    object.addProperty("CurrentServerTime", GetHandoverHouseBookedList.this.getStartTag());
                    object.addProperty("page", Long.valueOf(GetHandoverHouseBookedList.this.page));
                    object.addProperty("Status", src.Status);
                    object.addProperty("SearchType", src.SearchType);
                    object.addProperty("StartTime", src.StartTime);
                    object.addProperty("EndTime", src.EndTime);
                    return object;
                }
            };

            String JsonData = new GsonBuilder()
                    .registerTypeAdapter(GetHandoverHouseBookedListArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("JsonData", JsonData)
            };
        }

        @Override
        public String getTypeTag() {
            return GetHandoverHouseBookedList.class.getSimpleName();
        }

        @Override
        public String getMethodName() {
            return "GetHandoverHouseBookedList";
        }
    }

    /** 取消預約 */
    public static class CancelBookHandoverHouseArg  {

        String UserToken;
        String UserId;
        String HandoverHouseRecordId;

        public CancelBookHandoverHouseArg(String userToken, String userId, String handoverHouseRecordId) {
            UserToken = userToken;
            UserId = userId;
            HandoverHouseRecordId = handoverHouseRecordId;
        }

    }

    /**
     * Cancels one booking by HandoverHouseRecordId. The payload holds only the token, user id and
     * record id on top of the shared fields.
     */
    public static class CancelBookHandoverHouse implements HttpRequestable {
        private CancelBookHandoverHouseArg mArg;

        public static CancelBookHandoverHouse getInstance(CancelBookHandoverHouseArg arg) {
            return new CancelBookHandoverHouse(arg);
        }

        private CancelBookHandoverHouse(CancelBookHandoverHouseArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<CancelBookHandoverHouseArg> jsonSerializer = new JsonSerializer<CancelBookHandoverHouseArg>() {
                @Override
                public JsonElement serialize(CancelBookHandoverHouseArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject object = new JsonObject();
                    object.addProperty("Version", "1.0.0");
                    setBaseArguments(object);
                    object.addProperty("UserToken", src.UserToken);
                    object.addProperty("UserId", src.UserId);
                    object.addProperty("HandoverHouseRecordId", src.HandoverHouseRecordId);

                    return object;
                }
            };

            String JsonData = new GsonBuilder()
                    .registerTypeAdapter(CancelBookHandoverHouseArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("JsonData", JsonData)
            };
        }



        @Override
        public String getTypeTag() {
            return CancelBookHandoverHouse.class.getSimpleName();
        }

        @Override
        public String getMethodName() {
            return "CancelBookHandoverHouse";
        }
    }


    /**
     * Type codes that select which information GetOtherInfo fetches. The constructor stores any
     * int without checking it against these constants.
     */
    public static class GetOtherInfoArg {

        public final static int TYPE_1_NOTICE_ITEM = 1;
        public final static int TYPE_2_ABOUT_ESTATE = 2;
        public final static int TYPE_3_ADVICE_FEED_BACK = 3;
        public final static int TYPE_4_HOA_FILE = 4;
        public final static int TYPE_5_AUTH_OTHER_NOTICE = 5;
        public final static int TYPE_6_FREE_PARK_NTOICE = 6;
        /** 穿梭巴士乘坐須知*/
        public final static int TYPE_7_SHUTTLE_BUS_NOTICE = 7;
        public final static int TYPE_8_MAL_SUBMIT_NOTICE = 8;
        public final static int TYPE_9_HO_KEY_NOTICE = 9;
        public final static int TYPE_10_PUT_IN_KEY_BOX_NOTICE = 10;
        public final static int TYPE_11_APPOINT_HO_KEY = 11;
        public final static int TYPE_31_RemovalOfGlasses = 31;
        public final static int TYPE_652_HasOtherUnit = 652;

        int Type;

        public GetOtherInfoArg(int type) {
            Type = type;
        }
    }

    public static class GetOtherInfo implements HttpRequestable {
        private GetOtherInfoArg mArg;

        public static GetOtherInfo getInstance(GetOtherInfoArg arg) {
            return new GetOtherInfo(arg);
        }

        private GetOtherInfo(GetOtherInfoArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Type is the only field sent besides the shared ones; no user token or id is included
            // in this request.
            JsonSerializer<GetOtherInfoArg> jsonSerializer = new JsonSerializer<GetOtherInfoArg>() {
                @Override
                public JsonElement serialize(GetOtherInfoArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject object = new JsonObject();
                    object.addProperty("Version", "1.0.0");
                    setBaseArguments(object);
                    // Type is written as a JSON number, not a string.
                    object.addProperty("Type", src.Type);

                    return object;
                }
            };

            String JsonData = new GsonBuilder()
                    .registerTypeAdapter(GetOtherInfoArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("JsonData", JsonData)
            };
        }

        @Override
        public String getTypeTag() {
            return GetOtherInfo.class.getSimpleName();
        }

        @Override
        public String getMethodName() {
            return "GetOtherInfo";
        }
    }

    public static class QueriesRemainingParkingSpacesArg {
        /** 起始時間*/
        private String startTime;
        /** 結束時間*/
        private String endTime;
        /** 免費車位數量*/
        private final long mFreeCarParkingSpaceQty;

        /**
         * mFreeCarParkingSpaceQty is available to callers through getFreeCarParkingSpaceQty, but
         * it is not part of the request payload.
         */
        public QueriesRemainingParkingSpacesArg(String startTime, String endTime, long freeCarParkingSpaceQty) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.mFreeCarParkingSpaceQty = freeCarParkingSpaceQty;
        }

        public long getFreeCarParkingSpaceQty() {
            return mFreeCarParkingSpaceQty;
        }
    }

    public static class QueriesRemainingParkingSpaces implements HttpRequestable {
        private QueriesRemainingParkingSpacesArg mArg;

        public static QueriesRemainingParkingSpaces getInstance(QueriesRemainingParkingSpacesArg arg) {
            return new QueriesRemainingParkingSpaces(arg);
        }

        private QueriesRemainingParkingSpaces(final QueriesRemainingParkingSpacesArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The user token and id come from the UserBean stored in MMKV, not from the argument.
            // They are read once per getHttpRequestArgs call, and the anonymous serializer
            // captures this local.
            final UserBean lUser = MMKVHelper.getUserBean(UserBean.class);
            JsonSerializer<QueriesRemainingParkingSpacesArg> jsonSerializer = new JsonSerializer<QueriesRemainingParkingSpacesArg>() {
                @Override
                public JsonElement serialize(final QueriesRemainingParkingSpacesArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject object = new JsonObject();
                    object.addProperty("Version","1.0.0");
                    setBaseArguments(object);
                    object.addProperty("UserToken", lUser.getUserToken());
                    object.addProperty("UserId", lUser.getUserId());
                    // The serializer reads the private fields directly, because a nested class may
                    // access them.
                    object.addProperty("StartTime", src.startTime);
                    object.addProperty("EndTime", src.endTime);
                    // CarParkSlotRightsRecordType is always the literal 4 for this call, whatever
                    // the argument holds.
                    object.addProperty("CarParkSlotRightsRecordType", 4);
                    return object;
                }
            };

            String JsonData = new GsonBuilder()
                    .registerTypeAdapter(QueriesRemainingParkingSpacesArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("JsonData", JsonData)
            };
        }



        @Override
        public String getTypeTag() {
            return QueriesRemainingParkingSpaces.class.getSimpleName();
        }

        @Override
        public String getMethodName() {
            return "QueriesRemainingParkingSpaces";
        }
    }
}
