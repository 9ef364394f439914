/*
 * Builds the request for the personal-center server call. GetPersonalCenterInfo supplies the
 * method name and a single "JsonData" argument. Its value is a JSON object with a version plus the
 * base arguments: master secret, merchant and estate ids, device info, client type, language, user
 * token and user id. All of these are read from OtherModule and MMKV each time getHttpRequestArgs
 * runs, so a request always reflects the currently stored user and estate.
 */
package com.welbelia.fun.PersonalCenterInfo.other.model;

import androidx.annotation.Nullable;

import com.welbelia.basic.pub.view.newbase.UserBean;
import com.welbelia.fun.PersonalCenterInfo.other.OtherModule;
import com.welbelia.utils.mmkv.MMKVHelper;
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
    private static Integer getLanguageId(Locale languageMode) {
        // Passes 3, 2 and 1 as the candidate ids, and SysRes decides which one matches the given
        // language mode.
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    private static boolean isOwnerSide() {
        return OtherModule.getInstance().isOwnerSide();
    }

    private static String getMasterSecret() {
        return OtherModule.getInstance().getBgServerOption().getMasterSecret();
    }

    public static Integer getLanguageId() {
        return getLanguageId(OtherModule.getInstance().getLanguageMode());
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(OtherModule.getInstance().getContext());
    }

    public static String getAppEstateId(){
        // getEstate() is used directly, so an estate must already be stored before any request is
        // built.
        return OtherModule.getInstance().getEstate().getAppEstateId();
    }
    public static String getAppMerchantId(){
        return OtherModule.getInstance().getEstate().getAppMerchantId();
    }

    /**
     * 填入BaseArguments到Json物件
     * 主要包含：MasterSecret,DeviceInfo,ClientType,Language,
     *          AppEstateId,AppMerchantId,UserId,UserToken
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppMerchantId", getAppMerchantId());
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", getLanguageId());
        UserBean userLoginBean = MMKVHelper.getUserBean(UserBean.class);
        // With no stored user, the request still carries both keys, with an empty token and user
        // id 0.
        if (userLoginBean != null) {
            jsonObject.addProperty("UserToken", userLoginBean.getUserToken());
            jsonObject.addProperty("UserId",  userLoginBean.getUserId());
        } else {
            jsonObject.addProperty("UserToken", "");
            jsonObject.addProperty("UserId", 0);
        }
    }

    /** 獲取個人中心資訊 */
    public static class GetPersonalCenterInfo  implements HttpRequestableV2 {
        @Nullable
        @Override
        public String getTypeTag() {
            return null;
        }

        @Nullable
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer ignores the string it is given and always builds the full request
            // object. Registering it for String.class makes gson.toJson("") emit that object
            // instead of a quoted empty string.
            JsonSerializer<String> serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    return jsonObject;
                }
            };
            GsonBuilder gb = new GsonBuilder();
            // serializeNulls keeps properties whose values are null, such as a missing merchant
            // id, as explicit JSON nulls. disableHtmlEscaping stops Gson from escaping characters
            // like <, > or = inside values such as the device info.
            Gson gson = gb.registerTypeAdapter(String.class, serializer).serializeNulls().disableHtmlEscaping().create();
                    return new RequestArg[]{new RequestArg("JsonData", gson.toJson(""))};
        }

        @Override
        public String getMethodName() {
            return "GetPersonalCenterInfo";
        }

        @Override
        public String getMethodDescription() {
            L.showMethodPathInLogCat4Req(this);
            // Each call logs the request's method path before returning the description.
            return "GetPersonalCenterInfo編輯或更改";
        }
    }
}
