/*
 * Defines the GetMarketingSet server request and the common arguments it sends. Arguments are
 * built when getHttpRequestArgs is called. The master secret, merchant and estate ids, device info
 * and language are read from OtherModule at that moment, so a language or estate change applies to
 * the next request. The whole payload travels as one JSON string in a single argument.
 */
package com.welbelia.basic.fun.main.other.model;

import com.welbelia.basic.fun.main.other.OtherModule;
import com.welbelia.hkUtils.easyLife.model.bean.HkUtilsUserBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonObject;

import java.util.Locale;

public class OtherServerInterface {
    /**
     * Delegates to SysRes.chooseContentAccordingToLanguageMode with the locale and the candidate
     * ids 3, 2 and 1; the result is sent as the Language field.
     */
    private static Integer getLanguageId(Locale language) {
        return SysRes.chooseContentAccordingToLanguageMode(language, 3, 2, 1);
    }

    private static boolean isOwnerSide() {
        return OtherModule.getInstance().isOwnerSide();
    }

    private static String getMasterSecret() {
        return OtherModule.getInstance().getGoShopBackgroundServerOption().getMasterSecret();
    }

    private static Integer getLanguageId() {
        return getLanguageId(OtherModule.getInstance().getLanguageMode());
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(OtherModule.getInstance().getContext());
    }

    private static String getAppEstateId(){
        return OtherModule.getInstance().getEstate().getAppEstateId();
    }

    private static String getAppMerchantId(){
        return OtherModule.getInstance().getEstate().getAppMerchantId();
    }

    /**
     * Adds the fields shared by requests in this class to the given object; addProperty replaces
     * any property of the same name already present.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppMerchantId", getAppMerchantId());
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", getLanguageId());
    }

    public static class GetMarketingSet implements HttpRequestableV2 {
        public GetMarketingSet() {
        }

        @Override
        public String getMethodName() {
            return "GetMarketingSet";
        }

        @Override
        public String getMethodDescription() {
            // Logs the request's method path as a side effect each time the description is read.
            L.showMethodPathInLogCat4Req(this);
            return "GetMarketingSet編輯或更改";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        public RequestArg[] getHttpRequestArgs() {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("Version", "1.0.0");
            setBaseArguments(jsonObject);

            // Without a stored user the request still goes out, with UserId 0 and an empty
            // UserToken.
            HkUtilsUserBean hkUserBean = MMKVHelper.getUserBean(HkUtilsUserBean.class);
            if (hkUserBean != null) {
                jsonObject.addProperty("UserId", hkUserBean.getUserId());
                jsonObject.addProperty("UserToken", hkUserBean.getUserToken());
            } else {
                jsonObject.addProperty("UserId", 0);
                jsonObject.addProperty("UserToken", "");
            }

            return new RequestArg[]{
                    new RequestArg("JsonData", jsonObject.toString())
            };
        }


    }

}
