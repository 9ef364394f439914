/*
 * Describes the MerchantPaymentByPayway server call and turns its arguments into the request body.
 * MerchantPaymentByPaywayArg holds the pay way, wallet type, order code and user.
 * MerchantPaymentByPayway wraps that argument and, when asked for its HTTP arguments, serializes
 * it with a custom Gson serializer into one JSON string. The private static helpers fill in the
 * common fields (secret, merchant and estate ids, device info, client type, language) from the
 * OtherModule singleton. Both serializers read the user set through setUser, so that call must
 * come before the request is built.
 */
package com.welbelia.pay.other.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.pay.other.OtherModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class OtherServerInterface {

    /**
     * Request argument; its fields are written only by the custom serializer below, never by
     * Gson's default field reflection.
     */
    public static class MerchantPaymentByPaywayArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private int Payway;
        private String WalletType;
        private String OrdersCode;


        public int getPayway() {
            return Payway;
        }

        public void setPayway(int payway) {
            Payway = payway;
        }

        public String getWalletType() {

            // A null wallet type is sent as "" rather than JSON null, so this key always carries a
            // string.
            return WalletType==null?"":WalletType;
        }

        public void setWalletType(String walletType) {
            WalletType = walletType;
        }

        public String getOrdersCode() {
            // Same null-to-empty rule as the wallet type: a null order code is sent as "".
            return OrdersCode==null?"":OrdersCode;
        }

        public void setOrdersCode(String ordersCode) {
            OrdersCode = ordersCode;
        }

        /**
         * Not set by the constructor; setUser must be called before serialization, which reads
         * getUserToken and getUserId from it.
         */
        private UserInterface mUser;
        public MerchantPaymentByPaywayArg(int Payway ,String WalletType, String OrdersCode) {

            this.Payway =Payway;
            this.WalletType=WalletType;
            this.OrdersCode=OrdersCode;

        }

        public void setUser(UserInterface user) {
            this.mUser = user;
        }
    }

    /**
     * Request definition handed to ModelSource; it supplies the method name and the single
     * JsonData argument built from mArg.
     */
    public static class MerchantPaymentByPayway implements HttpRequestableV2 {

        private MerchantPaymentByPaywayArg mArg;

        public MerchantPaymentByPayway(MerchantPaymentByPaywayArg arg){
            this.mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "MerchantPaymentByPayway";
        }
        @Override
        public String getMethodDescription() {
            // Logs where this request is defined before returning the description.
            SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
            return "MerchantPaymentByPayway編輯或更改";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            Object adapter;

            // The module's owner-side flag chooses which serializer is registered; each writes
            // Version, the base arguments, user token and id, then Payway, WalletType and
            // OrdersCode, in that order.
            if (isOwnerSide() == true) {
                adapter = new JsonSerializer<MerchantPaymentByPaywayArg>() {
                    @Override
                    public JsonElement serialize(MerchantPaymentByPaywayArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jobj = new JsonObject();
                        jobj.addProperty("Version", "1.0.0");
                        setBaseArguments(jobj);
                        jobj.addProperty("UserToken", src.mUser.getUserToken());
                        jobj.addProperty("UserId", src.mUser.getUserId());
                        jobj.addProperty("Payway",     src.getPayway());
                        jobj.addProperty("WalletType", src.getWalletType());
                        jobj.addProperty("OrdersCode", src.getOrdersCode());
                        return jobj;
                    }
                };
            } else {
                adapter = new JsonSerializer<MerchantPaymentByPaywayArg>() {
                    @Override
                    public JsonElement serialize(MerchantPaymentByPaywayArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jobj = new JsonObject();
                        jobj.addProperty("Version", "1.0.0");
                        setBaseArguments(jobj);
                        jobj.addProperty("UserToken", src.mUser.getUserToken());
                        jobj.addProperty("UserId", src.mUser.getUserId());
                        jobj.addProperty("Payway",     src.getPayway());
                        jobj.addProperty("WalletType", src.getWalletType());
                        jobj.addProperty("OrdersCode", src.getOrdersCode());
                        return jobj;
                    }
                };
            }

            // Registering the adapter makes toJson(mArg) use it instead of reflection.
            // serializeNulls keeps null values in the output, so a null user token appears as
            // "UserToken":null instead of being dropped. disableHtmlEscaping leaves characters
            // such as < and & unescaped.
            return new RequestArg[]{new RequestArg("JsonData", new GsonBuilder()
                    .registerTypeAdapter(MerchantPaymentByPaywayArg.class, adapter)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg))
            };
        }

        @Override
        public String getTypeTag() { return null; }
    }

    private static boolean isOwnerSide()         { return OtherModule.getInstance().isOwnerSide();}
    private static String getMasterSecret()      { return OtherModule.getInstance().getBgServerOption().getMasterSecret();}
    /**
     * Converts the module's current Locale to the numeric language id sent to the server.
     */
    private static Integer getLanguageId()       { return getLanguageId(OtherModule.getInstance().getLanguageMode());}
    private static String getDeviceInfoStr()     { return SysRes.getDeviceInfo(OtherModule.getInstance().getContext()); }
    private static String getAppEstateId()       { return OtherModule.getInstance().getEstate().getAppEstateId(); }
    private static String getAppMerchantId()     { return OtherModule.getInstance().getEstate().getAppMerchantId(); }
    private static Integer getLanguageId(Locale locale) {
        // SysRes picks one of 3, 2 or 1 according to the locale's language mode.
        return SysRes.chooseContentAccordingToLanguageMode(locale, 3, 2, 1);
    }


    /**
     * Adds the fields common to every request from this module; it is called right after Version,
     * so these keys come before the user and payment fields.
     */
    private static void setBaseArguments(JsonObject jobj) {
        jobj.addProperty("MasterSecret", getMasterSecret());
        jobj.addProperty("AppMerchantId", getAppMerchantId());
        jobj.addProperty("AppEstateId", getAppEstateId());
        jobj.addProperty("DeviceInfo", getDeviceInfoStr());
        jobj.addProperty("ClientType", 2);
        jobj.addProperty("Language", getLanguageId());
    }
}
