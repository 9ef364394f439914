/*
 * Defines request objects for two server methods; each builds a single JsonData argument that
 * holds a JSON string. Both share setBaseArguments for the secret, merchant and estate ids, device
 * info, client type and language id. Both add the user token and user id only when a user is
 * stored in MMKV. BsGetWebUrl also adds the URL type passed to its constructor.
 */
package com.welbelia.fun.LocalReload.bsGetEstateSysConfig.other.model;

import com.welbelia.basic.pub.view.newbase.UserBean;
import com.welbelia.fun.LocalReload.bsGetEstateSysConfig.other.OtherModule;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonObject;

import java.util.Locale;

public class OtherServerInterface {

    private static Integer getLanguageId(Locale currentLanguage) {
        // Maps the locale to one of the ids 3, 2 or 1 through SysRes.
        return SysRes.chooseContentAccordingToLanguageMode(currentLanguage, 3, 2, 1);
    }

    private static boolean isOwnerSide() {
        return OtherModule.getInstance().isOwnerSide();
    }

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
        // The stored estate is dereferenced directly, so an estate must already be stored.
        return OtherModule.getInstance().getEstate().getAppEstateId();
    }

    private static String getAppMerchantId() {
        return OtherModule.getInstance().getEstate().getAppMerchantId();
    }

    /**
     * Every value is read when the request arguments are built, so a change of language or estate
     * applies from the next request on.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppMerchantId", getAppMerchantId());
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", getLanguageId());
    }

    public static class GetFloatingMenuList implements HttpRequestableV2 {
        @Override
        public String getMethodName() {
            return "bsGetEstateSysConfig";
        }

        @Override
        public String getMethodDescription() {
            // Asking for the description also logs the request's method path.
            L.showMethodPathInLogCat4Req(this);
            return "bsGetEstateSysConfig獲取飄浮菜單列表";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("Version", "1.0.0");
            setBaseArguments(jsonObject);
            // Without a stored user, the request goes out with no token and no user id.
            UserBean userBean = MMKVHelper.getUserBean(UserBean.class);
            if (userBean != null) {
                jsonObject.addProperty("UserToken", userBean.getUserToken());//用戶令牌
                jsonObject.addProperty("UserId", userBean.getUserId());//用戶ID 未註冊無須填寫
            }
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonObject.toString()),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class BsGetWebUrl implements HttpRequestableV2 {
        /**
         * The URL type given by the caller is sent unchanged as UrlType.
         */
        int TypeId;

        public BsGetWebUrl(int TypeId) {
            this.TypeId = TypeId;
        }

        @Override
        public String getMethodName() {
            return "GetWebUrl";
        }

        @Override
        public String getMethodDescription() {
            L.showMethodPathInLogCat4Req(this);
            return "GetWebUrl 获取网页地址";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("Version", "1.0.0");
            setBaseArguments(jsonObject);
            UserBean userBean = MMKVHelper.getUserBean(UserBean.class);
            if (userBean != null) {
                jsonObject.addProperty("UserToken", userBean.getUserToken());//用戶令牌
                jsonObject.addProperty("UserId", userBean.getUserId());//用戶ID 未註冊無須填寫
            }
            // Added after the base and user fields, so it is the last property in the JSON.
            jsonObject.addProperty("UrlType", TypeId);//地址来源
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonObject.toString()),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

}
