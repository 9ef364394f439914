/*
 * Describes the GetECard server request: GetECard names the method and turns a GetECardArg into
 * one JsonData form field holding a JSON body. A Gson serializer builds that body from a version,
 * the common fields from setBaseArguments, and the user's token and id. The common fields are read
 * from the OtherModule singleton at serialization time, so they follow the current server option,
 * estate, locale and device.
 */
package com.welbelia.fun.ecard.other.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.ecard.other.OtherModule;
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
     * Passes the locale and three candidate ids to SysRes, and the Integer it returns becomes the
     * Language field.
     */
    private static Integer getLanguageId(Locale l) {

        return SysRes.chooseContentAccordingToLanguageMode(l,
                Integer.valueOf(3),
                Integer.valueOf(2),
                Integer.valueOf(1));
    }

    /**
     * Adds the fields that every request body here shares. It is called after Version is set, so
     * these keys follow Version in the output, because JsonObject keeps insertion order.
     */
    private static void setBaseArguments(JsonObject jo) {

        jo.addProperty("MasterSecret", getMasterSecret());
        jo.addProperty("AppMerchantId", getAppMerchantId());
        jo.addProperty("AppEstateId", getAppEstateId());
        jo.addProperty("DeviceInfo", getDeviceInfoStr());
        jo.addProperty("ClientType", Integer.valueOf(2));
        jo.addProperty("Language", getLanguageId());
    }

    private static String getMasterSecret() {
        return OtherModule.getInstance().getBgServerOption().getMasterSecret();
    }

    private static String getAppMerchantId() {
        // getEstate must return a non-null estate, or this method and getAppEstateId throw
        // NullPointerException.
        return OtherModule.getInstance().getEstate().getAppMerchantId();
    }

    private static String getAppEstateId() {
        return OtherModule.getInstance().getEstate().getAppEstateId();
    }

    private static String getDeviceInfoStr() {

        String deviceInfo = SysRes.getDeviceInfo(OtherModule.getInstance().getContext());

        return deviceInfo;
    }

    private static boolean isOwnerSide() {
        return OtherModule.getInstance().isOwnerSide();
    }

    private static Integer getLanguageId() {
        return getLanguageId(OtherModule.getInstance().getLanguageMode());
    }

    /**
     * Carries the user whose token and id go into the request body. setUser must be called before
     * serialization, because both serializers dereference mUser.
     */
    public static class GetECardArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        private UserInterface mUser;

        public GetECardArg(String CardNo) {
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    public static class GetECard implements HttpRequestableV2 {

        private GetECardArg mArg;

        public GetECard(GetECardArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetECard";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodDescription() {

            L.showMethodPathInLogCat4Req(this);

            return getMethodName() + "編輯或更改";
        }

        /**
         * Chooses a serializer by isOwnerSide and registers it for GetECardArg. It then serializes
         * mArg with nulls kept and HTML characters unescaped, and the resulting string is the only
         * request argument.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer ser = null;

            if (isOwnerSide()) {

                ser = new JsonSerializer<GetECardArg>() {
                    @Override
                    public JsonElement serialize(GetECardArg src, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject jo = new JsonObject();

                        // arguments
                        jo.addProperty("Version", "2.0.0");

                        // basic
                        setBaseArguments(jo);

                        // arguments
                        jo.addProperty("UserToken", src.mUser.getUserToken());
                        jo.addProperty("UserId", src.mUser.getUserId());

                        return jo;
                    }

                };

            } else {

                ser = new JsonSerializer<GetECardArg>() {
                    @Override
                    public JsonElement serialize(GetECardArg src, Type typeOfSrc, JsonSerializationContext context) {

                        JsonObject jo = new JsonObject();

                        // arguments
                        jo.addProperty("Version", "2.0.0");

                        // basic
                        setBaseArguments(jo);

                        // arguments
                        jo.addProperty("UserToken", src.mUser.getUserToken());
                        jo.addProperty("UserId", src.mUser.getUserId());

                        return jo;
                    }
                };
            }

            // serializeNulls writes a null token or id as an explicit JSON null instead of
            // dropping the key. disableHtmlEscaping keeps characters such as <, > and & literal in
            // strings like the device info.
            Gson gson = new GsonBuilder().registerTypeAdapter(GetECardArg.class, ser)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();

            // If mArg is null, Gson writes the text null without calling the registered
            // serializer.
            String jsonString = gson.toJson(mArg);

            return new RequestArg[]{
                    // body
                    new RequestArg("JsonData", jsonString),
            };
        }
    }
}
