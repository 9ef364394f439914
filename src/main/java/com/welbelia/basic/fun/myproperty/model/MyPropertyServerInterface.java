/*
 * Builds the JSON bodies for the property unit server calls: the paged unit list, one unit's
 * details, and switching the current unit. Each request class puts a Version, the shared fields
 * from setBaseArguments and its own fields into one JsonObject. It then sends that object as a
 * single JsonData argument under the method name it returns. Base fields are read from
 * MyPropertyModule at build time, so init must already have run with a server option and an
 * estate. The list and edit requests also need setUser on their argument before they build a body.
 */
package com.welbelia.basic.fun.myproperty.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.fun.model.bean.BasicFunUserInterface;
import com.welbelia.basic.fun.myproperty.MyPropertyModule;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * 我的物业（用户名下的单位）：所有與後台溝通的entry class
 */
public class MyPropertyServerInterface {

    /**
     * Read on every request from the module's current server option.
     */
    private static String getMasterSecret() {
        return MyPropertyModule.getInstance().getBgServerOption().getMasterSecret();
    }

    private static Integer getLanguageId(Locale locale) {
        // Returns one of 3, 2 or 1, chosen by SysRes from the locale; the server receives it as
        // the Language field.
        return SysRes.chooseContentAccordingToLanguageMode(locale, 3, 2, 1);
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(MyPropertyModule.getInstance().getContext());
    }

    /**
     * Shared by all three requests; the estate getters are called without null checks, so a module
     * with no estate fails here.
     */
    private static void setBaseArguments(JsonObject jsonObject, Locale locale) {
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppMerchantId", MyPropertyModule.getInstance().getEstate().getAppMerchantId());
        jsonObject.addProperty("AppEstateId", MyPropertyModule.getInstance().getEstate().getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", getLanguageId(locale));
    }

    private static void setUserArguments(JsonObject jsonObject, UserInterface user) {
        // Called only by the list and edit requests; the detail request sends no user id or token.
        jsonObject.addProperty("UserId", user.getUserId());
        jsonObject.addProperty("UserToken", user.getUserToken());
    }

    // 用户名下的单位列表（分页）；setUser 须在请求前调用
    public static class GetMyPropertyMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        /**
         * Null until setUser runs; setUserArguments dereferences it, so an unset user throws
         * NullPointerException when the body is built.
         */
        private UserInterface mUser;

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    // 单页列表的参数（单页列表取分页列表的第一页）
    public static class GetMyPropertyListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
    }

    /**
     * string GetUserUnitList(string JsonData)
     * 作用：获取用户名下的单位（KeyId、Building、Floor、Unit、FloorPlan、PropertyType、IsDefaultUnit、AppPermission）
     */
    public static class GetMultiMyPropertyList extends MultiPageRequesterV2 {
        private final GetMyPropertyMultiListArg mArg;
        private final Locale mLocale;

        /**
         * The start tag is later sent as CurrentServerTime and the page as page; both are kept by
         * MultiPageRequesterV2.
         */
        public GetMultiMyPropertyList(String startTag, int page, GetMyPropertyMultiListArg arg, Locale locale) {
            super(page, startTag);
            mArg = arg;
            mLocale = locale;
        }

        public static MutiPageRequester getInstance(GetMyPropertyMultiListArg arg, Locale locale) {
            // Every requester made here starts at page 1 with the same fixed start tag; only the
            // locale and argument vary.
            return new GetMultiMyPropertyList("2015-08-01T00:00:00", 1, arg, locale);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Example body: Version 1.0.0, the six base fields, UserId and UserToken,
            // CurrentServerTime set to the start tag, and page 1, all serialized into one string
            // under JsonData.
            JsonObject jObj = new JsonObject();
            jObj.addProperty("Version", "1.0.0");
            setBaseArguments(jObj, mLocale);
            setUserArguments(jObj, mArg.mUser);
            jObj.addProperty("CurrentServerTime", getStartTag());
            jObj.addProperty("page", getPage());
            return new RequestArg[]{new RequestArg("JsonData", jObj.toString())};
        }

        @Override
        public String getMethodName() {
            return "GetUserUnitList";
        }

        @Override
        public String getMethodDescription() {
            // Logs the request path as a side effect each time the description is requested.
            L.showMethodPathInLogCat4Req(this);
            return "string GetUserUnitList(string JsonData) 获取用户名下的单位";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    // 查看某一单位
    public static class GetMyPropertyDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        /**
         * Sent as KeyId in the detail request.
         */
        private final String mMyPropertyId;

        public GetMyPropertyDetailArg(String myPropertyId) {
            mMyPropertyId = myPropertyId;
        }

        @Override
        public String getIdStr() {
            return mMyPropertyId;
        }
    }

    /**
     * string GetMyPropertyDetail(string JsonData)
     * 作用：获取一个单位的资料，参数 KeyId
     */
    public static class GetMyPropertyDetail implements HttpRequestableV2 {
        private final GetMyPropertyDetailArg mArg;
        private final Locale mLocale;

        public GetMyPropertyDetail(Locale locale, GetMyPropertyDetailArg arg) {
            mLocale = locale;
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The detail body carries only the base fields and KeyId, with no user fields.
            JsonObject jObj = new JsonObject();
            jObj.addProperty("Version", "1.0.0");
            setBaseArguments(jObj, mLocale);
            jObj.addProperty("KeyId", mArg.mMyPropertyId);
            return new RequestArg[]{new RequestArg("JsonData", jObj.toString())};
        }

        @Override
        public String getMethodName() {
            return "GetMyPropertyDetail";
        }

        @Override
        public String getMethodDescription() {
            L.showMethodPathInLogCat4Req(this);
            return "string GetMyPropertyDetail(string JsonData) 获取单位资料";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    // 切换当前单位（设为默认单位）；setUser 须在请求前调用
    public static class EditMyPropertyArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        /**
         * The unit fields are fixed at construction; only the user is set later, by the presenter
         * once login succeeds.
         */
        private final String mKeyId;
        private final String mBuilding;
        private final String mUnit;
        private final String mFloor;
        private UserInterface mUser;

        /**
         * The parameter order is keyId, building, unit, floor, while the request writes Floor
         * before Unit, so check the argument order at call sites.
         */
        public EditMyPropertyArg(String keyId, String building, String unit, String floor) {
            mKeyId = keyId;
            mBuilding = building;
            mUnit = unit;
            mFloor = floor;
        }

        @Override
        public void setUser(UserInterface user) {
            mUser = user;
        }

        /**
         * 发出请求的用户，须同时实现 BasicFunUserInterface（如 UserBean）
         */
        public BasicFunUserInterface getUser() {
            // Unchecked cast: a user that does not implement BasicFunUserInterface throws
            // ClassCastException here, and null is returned as null.
            return (BasicFunUserInterface) mUser;
        }

        public String getBuilding() {
            return mBuilding;
        }

        public String getUnit() {
            return mUnit;
        }

        public String getFloor() {
            return mFloor;
        }
    }

    /**
     * string EditMyProperty(string JsonData)
     * 作用：把用户名下的一个单位设为当前（默认）单位，参数 KeyId、Building、Floor、Unit
     * 返回：ResultType（1 成功）、ResultMessage
     */
    public static class EditMyProperty implements HttpRequestableV2 {
        private final EditMyPropertyArg mArg;
        private final Locale mLocale;

        public EditMyProperty(Locale locale, EditMyPropertyArg arg) {
            mLocale = locale;
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Sends the base fields, the user id and token, then KeyId, Building, Floor and Unit
            // of the chosen unit.
            JsonObject jObj = new JsonObject();
            jObj.addProperty("Version", "1.0.0");
            setBaseArguments(jObj, mLocale);
            setUserArguments(jObj, mArg.mUser);
            jObj.addProperty("KeyId", mArg.mKeyId);
            jObj.addProperty("Building", mArg.mBuilding);
            jObj.addProperty("Floor", mArg.mFloor);
            jObj.addProperty("Unit", mArg.mUnit);
            return new RequestArg[]{new RequestArg("JsonData", jObj.toString())};
        }

        @Override
        public String getMethodName() {
            return "EditMyProperty";
        }

        @Override
        public String getMethodDescription() {
            L.showMethodPathInLogCat4Req(this);
            return "string EditMyProperty(string JsonData) 切换当前单位";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    // 新增单位的编辑参数（单位由后台登记，App 只显示编辑页）
    public static class UploadMyPropertyArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        /**
         * Held so MyPropertyCreatorPresenter can hand it to the editor view.
         */
        private final String mMyPropertyId;

        public UploadMyPropertyArg(String myPropertyId) {
            mMyPropertyId = myPropertyId;
        }
    }
}
