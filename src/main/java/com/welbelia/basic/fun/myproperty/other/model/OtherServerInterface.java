/*
 * Describes the CheckCurrentUserInfo server method and builds its only request argument, a
 * JsonData string. CheckCurrentUserInfoArg carries the estate id and the user.
 * CheckCurrentUserInfo wraps one such argument and serializes it with a custom Gson serializer in
 * getHttpRequestArgs. The serializer writes Version, then the shared fields from setBaseArguments,
 * then the user id, token, DoType and estate id. The private static helpers read their values from
 * OtherModule at the moment the request is built.
 */
package com.welbelia.basic.fun.myproperty.other.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.fun.myproperty.other.OtherModule;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class OtherServerInterface {

    /**
     * Argument for the user-info check. The adapter position is only stored here and is not
     * written to the JSON.
     */
    public static class CheckCurrentUserInfoArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private int mAdapterPosition;// 当前操作的adapter中的position值
        public String mAppEstateId;
        private UserInterface mUser;

        /**
         * The user is not set here, so setUser must be called before the request arguments are
         * built. Otherwise the serializer dereferences a null mUser and throws
         * NullPointerException.
         */
        public CheckCurrentUserInfoArg(String appEstateId ) {
            mAppEstateId = appEstateId;
        }

        public void setAppEstateId(String appEstateId) {
            mAppEstateId = appEstateId;
        }

        public void setUser(UserInterface userInterface) {
            mUser = userInterface;
        }

        public int getAdapterPosition() {
            return mAdapterPosition;
        }

        public void setAdapterPosition(int adapterPosition) {
            mAdapterPosition = adapterPosition;
        }
    }

    /**
     * 四、string GetCurrentUserInfo(string JsonData)
     * 1、作用：获取当前用户信息
     *
     * 2、参数：
     * JsonData{
     *   MasterSecret：
     *   AppEstateId：
     *   Version：
     *   DeviceInfo：
     *   ClientType：
     *   Language：
     *   UserToken：
     *   UserId：
     * }
     *
     */
    public static class CheckCurrentUserInfo implements HttpRequestableV2 {

        /**
         * Returns a readable description of the server method; it plays no part in the request
         * body.
         */
        @Override
        public String getMethodDescription() {
            L.showMethodPathInLogCat4Req(this);
            return "四、string GetCurrentUserInfo(string JsonData)\n"
                    + "1、作用：获取当前用户信息\n" +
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
                    "}\n"
                    ;
        }

        @Override
        public String getMethodName() {

            return "CheckCurrentUserInfo";
        }

        @Override
        public String getTypeTag() {

            // Text listing the response fields: UserInfo, plus the unit or company mapping that
            // applies for each UserType. It is only returned as a string and does not drive
            // parsing here.
            String typeTag = "UserInfo：\n" +
                    "UserId：long 用户ID\n" +
                    "UserName：string 帐号\n" +
                    "Gender：string 性别（男、女）\n" +
                    "UserToken：string 密匙\n" +
                    "TagsList：string 标签组 每个标签以英文,隔开\n" +
                    "Alias：string 别名\n" +
                    "UserDisplayName：string 姓名\n" +
                    "UserChiDisplayName：string 繁體中文姓名\n" +
                    "UserSimChiDisplayName：string 简体中文姓名\n" +
                    "UserEngDisplayName：string 英文姓名\n" +
                    "Email：string 电邮\n" +
                    "Email2：string 电邮2\n" +
                    "HomePhone：string 固定电话\n" +
                    "MobilePhone：string 手机号码\n" +
                    "Avatar：string 用户头像\n" +
                    "UserType：long 1.业主 2.用户\n" +
                    "AppPermission：string 权限 1,智能家居|2,報事保修|3,會議室預訂\n" +
                    "CompanyId：long 所属公司，当UserType=2存在\n" +
                    "CompanyName：string 公司名，当UserType=2存在\n" +
                    "HandoverTips：string 收楼预约提示\n" +
                    "\n" +
                    "\n" +
                    "UserUnitMapping：当UserType=1存在\n" +
                    "{\n" +
                    "UserUnitMappingId：long 唯一ID\n" +
                    "UserId：long 所属用户\n" +
                    "Building：string 座\n" +
                    "Floor：string 樓層\n" +
                    "Unit：string 單位\n" +
                    "FloorPlan：string 结构图\n" +
                    "CanHandoverHouseBook：long 1.收楼预约功能不可用 2.收楼预约功能可用\n" +
                    "IsBooked：bool 是否已预约收楼\n" +
                    "HandoverHouseRecordId：long 预约收楼ID\n" +
                    "ReportProjectStatus：long 執漏狀態：1.未開放（未收楼） 2.已開放 3.未开放（功能关闭）\n" +
                    "AddMatterStatus：long  新增事項狀態：1.可新增事項 2.不可新增事項\n" +
                    "MatterStatus：long  執漏提交状态 1.非凍結期 2.凍結期\n" +
                    "DaysRemaining：long 提交剩餘天數\n" +
                    "CarParkingSpaceInfo\n" +
                    "{\n" +
                    "CarParkingSpaceInfoId：long 車位ID\n" +
                    "CarParkingFloor：string 車位樓層\n" +
                    "SpaceNo：string 車位\n" +
                    "CarParkingSpaceFloorPlan：string 車位位置圖\n" +
                    "}\n" +
                    "\n" +
                    "}\n" +
                    "CompanyUnitMapping：当UserType=2存在\n" +
                    "{\n" +
                    "CompanyUnitMappingId：long 唯一ID\n" +
                    "CompanyId：long 所属用户\n" +
                    "Building：string 座\n" +
                    "Floor：string 樓層\n" +
                    "Unit：string 單位\n" +
                    "\n" +
                    "}\n" +
                    "";
            return typeTag;
        }

        /**
         * Argument serialized when getHttpRequestArgs runs. If it is null, Gson writes null
         * without calling the custom serializer.
         */
        private CheckCurrentUserInfoArg mArg;

        public CheckCurrentUserInfo(CheckCurrentUserInfoArg arg) {
            mArg = arg;
        }


        @Override
        public RequestArg[] getHttpRequestArgs() {

            // The serializer is picked by the owner-side flag, read at call time. Either branch
            // writes the same keys in the same order.
            JsonSerializer<CheckCurrentUserInfoArg> myJsonSerializer = isOwnerSide()
                    ? new JsonSerializer<CheckCurrentUserInfoArg>() {

                        @Override
                        public JsonElement serialize( CheckCurrentUserInfoArg src, Type typeOfSrc, JsonSerializationContext context ) {
                            JsonObject result = new JsonObject();
                            result.addProperty( "Version", "1.0.0");
                            OtherServerInterface.setBaseArguments(result);
                            result.addProperty( "UserId", src.mUser.getUserId() );
                            result.addProperty( "UserToken", src.mUser.getUserToken() );
                            result.addProperty( "DoType", Integer.valueOf( 0 ) );
                            // setBaseArguments already wrote an AppEstateId from the stored
                            // estate. JsonObject keeps one value per key, so this line replaces
                            // that value and the argument's own estate id is what gets sent.
                            result.addProperty( "AppEstateId", src.mAppEstateId );
                            return result;
                        }
                    }
                    : new JsonSerializer<CheckCurrentUserInfoArg>() {

                        @Override
                        public JsonElement serialize( CheckCurrentUserInfoArg src, Type typeOfSrc, JsonSerializationContext context ) {
                            JsonObject result = new JsonObject();
                            result.addProperty("Version", "1.0.0");
                            OtherServerInterface.setBaseArguments(result);
                            result.addProperty("UserId", src.mUser.getUserId());
                            result.addProperty("UserToken", src.mUser.getUserToken());
                            result.addProperty("DoType", Integer.valueOf(0));
                            result.addProperty("AppEstateId", src.mAppEstateId);
                            return result;
                        }
                    };
            // serializeNulls keeps keys whose value is null, such as a missing token or estate id,
            // as JSON null instead of dropping them. disableHtmlEscaping leaves characters such as
            // < > & = unescaped in the text.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(CheckCurrentUserInfoArg.class, myJsonSerializer)
                    .serializeNulls().disableHtmlEscaping()
                    .create();
            // The custom serializer is used because mArg's runtime class is exactly the registered
            // CheckCurrentUserInfoArg type.
            String jsonDataStr = gson.toJson(mArg);
            // The whole JSON object goes into one form argument named JsonData, which is the
            // parameter the server method takes.
            RequestArg requestArg = new RequestArg("JsonData", jsonDataStr);
            return new RequestArg[] { requestArg };
        }
    }
    /**
     * Maps the locale to a numeric language id by passing 3, 2 and 1 as the three choices to
     * SysRes; SysRes decides which locale gets which value.
     */
    private static Integer getLanguageId(Locale mode) {
        return SysRes.chooseContentAccordingToLanguageMode(mode,
                Integer.valueOf(3),
                Integer.valueOf(2),
                Integer.valueOf(1));
    }

    private static boolean isOwnerSide() {
        return OtherModule.getInstance().isOwnerSide();
    }

    /**
     * Reads the master secret from the background server option each time it is called.
     */
    private static String getMasterSecret() {
        return OtherModule.getInstance().getBgServerOption().getMasterSecret();
    }

    private static Integer getLanguageId() {
        return getLanguageId(OtherModule.getInstance().getLanguageMode());
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(OtherModule.getInstance().getContext());
    }


    private static String getAppEstateId() {
        return OtherModule.getInstance().getEstate().getAppEstateId();
    }
    private static String getAppMerchantId() {
        return OtherModule.getInstance().getEstate().getAppMerchantId();
    }

    /**
     * Writes the fields shared by requests into the given object. Callers add their
     * request-specific keys afterwards, and any key written again later replaces the value set
     * here. ClientType is always the constant 2.
     */
    private static void setBaseArguments(JsonObject result) {
        result.addProperty( "MasterSecret", getMasterSecret() );
        result.addProperty( "AppMerchantId", getAppMerchantId() );
        result.addProperty( "AppEstateId", getAppEstateId() );
        result.addProperty( "DeviceInfo", getDeviceInfoStr() );
        result.addProperty( "ClientType", Integer.valueOf( 2 ) );
        // Language is the id from getLanguageId(), taken from the current locale when the request
        // is built.
        result.addProperty( "Language", getLanguageId() );
    }
}
