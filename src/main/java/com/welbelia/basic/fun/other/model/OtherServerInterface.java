/*
 * Describes the GetCurrentServerTime request: an argument holder, the HttpRequestableV2
 * implementation that names the method and serializes its body, and private helpers that gather
 * the common request fields from OtherModule. getHttpRequestArgs picks one of two Gson serializers
 * by the owner-side flag. Both write a Version, the shared base fields, and the user's token and
 * id into one JSON object, which is sent as a single JsonData argument.
 */
package com.welbelia.basic.fun.other.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.fun.other.OtherModule;
import com.welbelia.basic.pub.view.newbase.UserBean;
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
    /**
     * 把語系Code轉換為語系ID
     *
     * @param languageMode
     * @return
     */
    private static Integer getLanguageId(Locale languageMode) {
        // Passes three candidate ids to SysRes.chooseContentAccordingToLanguageMode, which picks
        // one according to the locale. Which locale maps to 3, 2 or 1 is decided inside that
        // method.
        Integer lId = SysRes.chooseContentAccordingToLanguageMode(languageMode,
                Integer.valueOf(3),
                Integer.valueOf(2),
                Integer.valueOf(1)
        );
        return lId;
    }

    private static boolean isOwnerSide() {
        return OtherModule.getInstance().isOwnerSide();
    }

    private static String getMasterSecret() {

        // Read from the current background server option on every call, so a changed server option
        // takes effect on the next request body.
        String masterSecret = OtherModule.getInstance().getBgServerOption().getMasterSecret();
        return masterSecret;
    }

    /**
     * 目前手機預設語系
     *
     * @return
     */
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
     * Adds the six fields every request body shares, and fetches their values at serialization
     * time. ClientType is fixed at 2. getEstate() must return non-null here, or the merchant and
     * estate id lookups throw.
     */
    private static void setBaseArguments(JsonObject gson) {
        gson.addProperty("MasterSecret", getMasterSecret());
        gson.addProperty("AppMerchantId",getAppMerchantId());
        gson.addProperty("AppEstateId",getAppEstateId());
        gson.addProperty("DeviceInfo", getDeviceInfoStr());
        gson.addProperty("ClientType", Integer.valueOf(2));
        gson.addProperty("Language", getLanguageId());
    }

    /**
     * 取得當前服務器時間
     */
    static public class GetCurrentServerTimeArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        /**
         * Set only through setUser. The non-owner-side serializer reads it, so on that path
         * setUser must be called before getHttpRequestArgs, or mUser.getUserToken() throws.
         */
        private UserInterface mUser;

        public GetCurrentServerTimeArg(String ownerSideQueueing) {
        }

        @Override
        public void setUser(UserInterface user) {
            mUser = user;
        }

    }

    /**
     * 取得當前服務器時間的請求
     */
    public static class GetCurrentServerTime implements HttpRequestableV2 {
        private GetCurrentServerTimeArg mArg;

        public GetCurrentServerTime(GetCurrentServerTimeArg lArg) {
            mArg = lArg;
        }

        @Override
        public String getMethodDescription() {
            L.showMethodPathInLogCat4Req(this);
            String mString = "GetCurrentServerTime編輯或更改";
            return mString;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetCurrentServerTimeArg> lSer; //使用此案子會要的物件
            // On the owner side, the user comes from the bean stored in MMKV, and the token and id
            // are left out when none is stored. Otherwise they come from the user set on mArg
            // through setUser.
            if (OtherServerInterface.isOwnerSide()) {
                lSer = new JsonSerializer<GetCurrentServerTimeArg>() {
                    @Override
                    public JsonElement serialize(GetCurrentServerTimeArg getCurrentServerTimeArg, Type type, JsonSerializationContext jsonSerializationContext) {
                        JsonObject ret = new JsonObject();
                        ret.addProperty("Version", "1.0.0");
                        OtherServerInterface.setBaseArguments(ret);
                        UserBean user = MMKVHelper.getUserBean(UserBean.class);
                        if (user != null) {
                            ret.addProperty("UserToken", user.getUserToken());
                            ret.addProperty("UserId", user.getUserId());
                        }
                        return ret;
                    }

                };
            } else {
                lSer = new JsonSerializer<GetCurrentServerTimeArg>() {
                    @Override
                    public JsonElement serialize(GetCurrentServerTimeArg getCurrentServerTimeArg, Type type, JsonSerializationContext jsonSerializationContext) {
                        JsonObject ret = new JsonObject();
                        ret.addProperty("Version", "1.0.0");

                        OtherServerInterface.setBaseArguments(ret);
                        ret.addProperty("UserToken", getCurrentServerTimeArg.mUser.getUserToken());
                        ret.addProperty("UserId", getCurrentServerTimeArg.mUser.getUserId());
                        return ret;
                    }
                };
            }
            // serializeNulls keeps fields such as a null MasterSecret or UserToken in the body as
            // JSON null instead of dropping them. disableHtmlEscaping leaves characters such as <
            // and = unescaped in the output.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(GetCurrentServerTimeArg.class, lSer)
                    .serializeNulls().disableHtmlEscaping().create();

            String targetString = gson.toJson(mArg);
            // The whole JSON body travels as one request argument named JsonData.
            return new RequestArg[]{
                    new RequestArg("JsonData", targetString)
            };

        }

        @Override
        public String getMethodName() {

            return "GetCurrentServerTime";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }



}
