/*
 * Builds the form arguments for the visit-list upload. DoVisitList implements HttpRequestableV2,
 * and its getHttpRequestArgs serializes one JSON object into a single JsonData argument. The
 * private static helpers gather the common fields from OtherModule, MMKVHelper and the device
 * utilities: the secret, the merchant and estate ids, device and language info, network type and
 * user credentials. They read these when the request is built, so the values reflect the state at
 * that moment.
 */
package com.welbelia.fun.DoVisitList.other.model;

import android.os.Build;

import com.welbelia.fun.DoVisitList.other.OtherModule;
import com.welbelia.fun.DoVisitList.other.model.bean.DoVisitUserBean;
import com.welbelia.fun.DoVisitList.other.model.bean.DoVisitVJListBean;
import com.welbelia.fun.DoVisitList.util.DeviceIdUtil;
import com.welbelia.utils.helper.Helper_NetWork;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

public class OtherServerInterface {

    /**
     * Passes the candidate ids 3, 2 and 1 to SysRes, which picks one according to the given
     * language mode.
     */
    private static Integer getLanguageId(Locale language) {
        return SysRes.chooseContentAccordingToLanguageMode(language, 3, 2, 1);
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
        return OtherModule.getInstance().getEstate().getAppEstateId();
    }

    private static String getAppMerchantId() {
        return OtherModule.getInstance().getEstate().getAppMerchantId();
    }

    private static String getDeviceIdStr() {
        return DeviceIdUtil.getDeviceId(OtherModule.getInstance().getContext());
    }

    /**
     * Adds the common fields that head the request body, reading fresh values on each call,
     * including the network type and the stored user. When no user bean is stored, UserId falls
     * back to "0" and UserToken to "N/A", so both fields are always present.
     */
    private static void setBaseArguments(JsonObject obj){
        obj.addProperty("MasterSecret",getMasterSecret());
        obj.addProperty("AppMerchantId",getAppMerchantId());
        obj.addProperty("AppEstateId",getAppEstateId());
        obj.addProperty("DeviceInfo",getDeviceInfoStr());
        obj.addProperty("ClientType",2);
        obj.addProperty("Language",getLanguageId());
        obj.addProperty("SystemLanguage",DeviceIdUtil.getMMKVLanguage());
        obj.addProperty("Identification",getDeviceIdStr());
        obj.addProperty("SystemVersion",android.os.Build.VERSION.RELEASE);
        obj.addProperty("DeviceModel",android.os.Build.MODEL);

        obj.addProperty("Resolution",OtherModule.getInstance().getResolution());
        obj.addProperty("NetWorkType",Helper_NetWork.getAPNTypeName(OtherModule.getInstance().getContext()));
        DoVisitUserBean mUserBean = MMKVHelper.getUserBean(DoVisitUserBean.class);
        if (mUserBean != null) {
            obj.addProperty("UserId", mUserBean.getUserId());
            obj.addProperty("UserToken", mUserBean.getUserToken());
        } else {
            obj.addProperty("UserId", "0");
            obj.addProperty("UserToken", "N/A");
        }
    }


    /**
     * A request carrying the visit records to upload. The list is held by reference, so changes
     * the caller makes before getHttpRequestArgs runs are included.
     */
    public static class DoVisitList implements HttpRequestableV2 {
        private List<DoVisitVJListBean> listBeans;
        public DoVisitList(List<DoVisitVJListBean>listBeans){
            this.listBeans = listBeans;
        }

        @Override
        public String getMethodName() {
            return "DoVisitList";
        }

        @Override
        public String getMethodDescription() {
            L.showMethodPathInLogCat4Req(this);
            return "DoVisitList編輯或更改";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Gson calls this serializer through the String adapter when toJson runs below. The
            // string it is handed is ignored, and the whole payload is built from listBeans and
            // the base fields.
            JsonSerializer<String> serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("Version","1.0.0");
                    setBaseArguments(obj);
                    JsonArray visitItem = new JsonArray();
                    // Adds one VisitItem entry per record. An empty list still sends the base
                    // fields with an empty VisitItem array.
                    for (DoVisitVJListBean bean:listBeans){
                        JsonObject objBean = new JsonObject();
                        objBean.addProperty("ClientType",2);
                        objBean.addProperty("Type",bean.getType());
                        objBean.addProperty("FunctionType",101);
                        objBean.addProperty("UserId",bean.getUserId());
                        objBean.addProperty("Language",getLanguageId());
                        // Only types 24300, 24900 and 26000 get a Title and an Entry; any other
                        // type leaves out both fields.
                        if (bean.getType() == 24300){
                            objBean.addProperty("Title","個人中心,Banner圖曝光次數");
                            objBean.addProperty("Entry","個人中心模塊");
                        }else if (bean.getType() == 24900){
                            objBean.addProperty("Title","APP 電子住戶證,Banner圖曝光次數");
                            objBean.addProperty("Entry","電子住戶證模塊");
                        }else if (bean.getType() == 26000){
                            objBean.addProperty("Title","App支付模塊,Banner圖曝光次數");
                            objBean.addProperty("Entry","支付模塊");
                        }
                        objBean.addProperty("PointId",bean.getPointId());
                        objBean.addProperty("NetWorkType",Helper_NetWork.getAPNTypeName(OtherModule.getInstance().getContext()));
                        // Stay duration and click count are always sent as 0, and only the display
                        // count comes from the record. For example, a record counted three times
                        // sends DisplayQty 3.
                        objBean.addProperty("DurationOfStay",0);
                        objBean.addProperty("ClickQuantity",0);
                        objBean.addProperty("DisplayQty",bean.getQuantity());
                        visitItem.add(objBean);
                    }
                    obj.add("VisitItem",visitItem);
                    return obj;
                }
            };

            // serializeNulls keeps null-valued properties in the output rather than dropping them,
            // and disableHtmlEscaping leaves characters such as < or = unescaped in the titles and
            // other values.
            String data = new GsonBuilder()
                    .registerTypeAdapter(String.class,serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson("");
            return new RequestArg[]{
                    new RequestArg("JsonData", data)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


}
