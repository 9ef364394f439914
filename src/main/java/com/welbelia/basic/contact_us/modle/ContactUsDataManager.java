/*
 * Builds an RxJava Observable for an estate's contact list: GetContactUs turns HkUtilsModule's
 * current settings into one JsonData request argument, ModelSource sends it with the module's
 * server option, and Gson parses the result string into a list of ContactUsInfo.
 * HkUtilsModule.init must have run first, because getBgServerOption throws otherwise.
 */
package com.welbelia.basic.contact_us.modle;

import android.text.TextUtils;

import com.welbelia.basic.HkUtilsModule;
import com.welbelia.basic.contact_us.modle.bean.ContactUsInfo;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

/**
 * 联络我们（小区的联络方式，按类别分组）的数据
 */
public class ContactUsDataManager {

    /**
     * 按指定的小区取得（可在登录前，如选择小区后）
     *
     * @param appEstateId 小区id；为空时用当前小区
     */
    public static Observable<ArrayList<ContactUsInfo>> getContactUsInfoObservableV3(String appEstateId) {
        HkUtilsModule module = HkUtilsModule.getInstance();
        // getBgServerOption is called while the Observable is being built, so a missing init fails
        // at this call rather than on subscribe.
        return new ModelSource<ArrayList<ContactUsInfo>>(module.getContext(), module.getBgServerOption(), new GetContactUs(appEstateId),
                new Func1<String, ArrayList<ContactUsInfo>>() {
                    @Override
                    public ArrayList<ContactUsInfo> call(String resultData) {
                        // An anonymous TypeToken subclass keeps the ArrayList<ContactUsInfo>
                        // element type, which a plain class literal would lose to erasure.
                        return new Gson().fromJson(resultData, new TypeToken<ArrayList<ContactUsInfo>>() {
                        }.getType());
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ArrayList<ContactUsInfo>>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    /**
     * string GetContactUs(string JsonData)：小区的联络方式，按类别分组
     * （ContactClassID、ContactClassName、Contact[ContactID、ContactClassID、ContactType、ContactName、Lat、Lng]）
     */
    static class GetContactUs implements HttpRequestableV2 {
        private final String mAppEstateId;

        GetContactUs(String appEstateId) {
            mAppEstateId = appEstateId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Module settings are read when getHttpRequestArgs runs, not when this request object
            // is created, so an init between the two is reflected.
            HkUtilsModule module = HkUtilsModule.getInstance();
            JsonObject json = new JsonObject();
            json.addProperty("Version", "1.0.0");
            json.addProperty("MasterSecret", module.getBgServerOption().getMasterSecret());
            // TextUtils.isEmpty covers both null and "", so either falls back to the current
            // estate's id, which then needs a non-null estate from init.
            json.addProperty("AppEstateId", TextUtils.isEmpty(mAppEstateId) ? module.getEstate().getAppEstateId() : mAppEstateId);
            json.addProperty("DeviceInfo", SysRes.getDeviceInfo(module.getContext()));
            json.addProperty("ClientType", module.getClientType());
            json.addProperty("Language", module.getLanguageType());
            // The whole payload travels as one JSON string under the JsonData argument name.
            return new RequestArg[]{new RequestArg("JsonData", json.toString())};
        }

        @Override
        public String getMethodName() {
            return "GetContactUs";
        }

        @Override
        public String getMethodDescription() {
            return "string GetContactUs(string JsonData) 小区的联络方式";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
