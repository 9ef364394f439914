/*
 * Builds the GetVisitorCardPark server request, whose single HTTP argument, JsonData, is a JSON
 * object produced by a Gson serializer registered for GetVisitorCardParkArg. The private static
 * helpers pull the master secret, merchant and estate ids, device info and language id from the
 * OtherModule singleton, and setBaseArguments writes them into the body. The stored user's token
 * and id are added when a user is saved, and the record type is fixed at 3. OtherDataModel creates
 * one GetVisitorCardPark per observable.
 */
package com.welbelia.fun.visitorregisterimpl.visitorcardpark.other.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.pub.view.newbase.UserBean;
import com.welbelia.fun.visitorregisterimpl.visitorcardpark.other.OtherModule;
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
     * Maps the locale to one of the numeric ids 3, 2 or 1 through
     * SysRes.chooseContentAccordingToLanguageMode, which picks among them by language.
     */
    private static Integer getLanguageId(Locale lg) {
        return SysRes.chooseContentAccordingToLanguageMode(lg, 3, 2, 1);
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

    private static String getAppEstateId(){
        return OtherModule.getInstance().getEstate().getAppEstateId();
    }

    private static String getAppMerchantId(){
        return OtherModule.getInstance().getEstate().getAppMerchantId();
    }

    /**
     * Adds the fields shared by both serializers; each getter reads OtherModule at call time, so a
     * change of estate or language shows up in the next body built. ClientType is sent as the
     * constant 2.
     */
    private static void setBaseArguments(JsonObject json){
        json.addProperty("MasterSecret", getMasterSecret());
        json.addProperty("AppMerchantId", getAppMerchantId());
        json.addProperty("AppEstateId", getAppEstateId());
        json.addProperty("DeviceInfo", getDeviceInfoStr());
        json.addProperty("ClientType", 2);
        json.addProperty("Language", getLanguageId());
    }

    public static class GetVisitorCardPark implements HttpRequestableV2 {
        private GetVisitorCardParkArg mArg;

        public GetVisitorCardPark(GetVisitorCardParkArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodDescription() {
            // Only logs the request's method path to logcat before returning the description.
            L.showMethodPathInLogCat4Req(this);
            return "";
        }

        @Override
        public String getMethodName() {
            return "GetVisitorCardPark";
        }

        /**
         * The serializer is picked by isOwnerSide() on each call; either one builds the body from
         * module state and the stored user, not from the argument's fields, so mArg serves as the
         * object Gson is asked to convert.
         */
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetVisitorCardParkArg> serialization;
            if(isOwnerSide()){
                serialization = new JsonSerializer<GetVisitorCardParkArg>(){
                    @Override
                    public JsonElement serialize(GetVisitorCardParkArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject json = new JsonObject();
                        json.addProperty("Version", "1.0.0");

                        setBaseArguments(json);

                        // UserToken and UserId are left out entirely when no user is stored,
                        // rather than written as null.
                        UserBean user = MMKVHelper.getUserBean(UserBean.class);
                        if (user != null) {
                            json.addProperty("UserToken", user.getUserToken());
                            json.addProperty("UserId", user.getUserId());
                        }

                        json.addProperty("CarParkSlotRightsRecordType", 3);
                        return json;
                    }
                };
            }else {
                serialization = new JsonSerializer<GetVisitorCardParkArg>() {
                    @Override
                    public JsonElement serialize(GetVisitorCardParkArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject json = new JsonObject();
                        json.addProperty("Version", "1.0.0");

                        setBaseArguments(json);

                        UserBean user = MMKVHelper.getUserBean(UserBean.class);
                        if (user != null) {
                            json.addProperty("UserToken", user.getUserToken());
                            json.addProperty("UserId", user.getUserId());
                        }

                        json.addProperty("CarParkSlotRightsRecordType", 3);

                        return json;
                    }
                };
            }

            // serializeNulls keeps properties whose value is null as JSON null instead of dropping
            // them, and disableHtmlEscaping leaves characters such as <, >, & and = unescaped
            // instead of turning them into unicode escapes.
            Gson gson = new GsonBuilder().registerTypeAdapter(GetVisitorCardParkArg.class, serialization)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            String args = gson.toJson(mArg);
            // The whole JSON string travels as one request argument named JsonData.
            RequestArg reqArg = new RequestArg("JsonData", args);
            return new RequestArg[]{reqArg};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Argument object for the request; Gson sees it only through the serializer registered in
     * getHttpRequestArgs.
     */
    public static class GetVisitorCardParkArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private UserInterface mUser;

        public GetVisitorCardParkArg(String statisticsValue){

        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

}
