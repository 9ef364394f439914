/*
 * Builds the CheckQrCode request. A CheckQrCodeArg is filled through its setters and wrapped in
 * CheckQrCode. getHttpRequestArgs then returns a single JsonData argument holding one JSON object.
 * That object starts with Version, then holds the shared fields from setBaseArguments, then the
 * scanned code and the user's id and token.
 */
package com.welbelia.basic.fun.qrScanner.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.fun.qrScanner.QrCodeModule;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonObject;

/**
 * 扫描二维码：所有與後台溝通的entry class
 */
public class QrCodeServerInterface {

    /**
     * Reads QrCodeModule at call time, so every request reflects the latest init, and init must
     * already have set a server option and an estate. Language is chosen among three candidate
     * values by the module's language mode.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        QrCodeModule module = QrCodeModule.getInstance();
        jsonObject.addProperty("MasterSecret", module.getBgServerOption().getMasterSecret());
        jsonObject.addProperty("AppMerchantId", module.getEstate().getAppMerchantId());
        jsonObject.addProperty("AppEstateId", module.getEstate().getAppEstateId());
        jsonObject.addProperty("DeviceInfo", SysRes.getDeviceInfo(module.getContext()));
        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(module.getLanguageMode(), 3, 2, 1));
    }

    // 扫描到的二维码，及扫描的用户（未登录时为空）
    public static class CheckQrCodeArg {
        private String mQRCode;
        private UserInterface mUser;

        public void setQRCode(String QRCode) {
            mQRCode = QRCode;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * string CheckQrCode(string JsonData)
     * 作用：检查扫描到的二维码，返回 ResultType（1 有效）、ResultMessage、FileUrl（要打开的页面）；
     * 需要登录时 StateCode 为 1006
     */
    public static class CheckQrCode implements HttpRequestableV2 {
        private final CheckQrCodeArg mArg;

        public CheckQrCode(CheckQrCodeArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject jObj = new JsonObject();
            jObj.addProperty("Version", "1.0.0");
            setBaseArguments(jObj);
            jObj.addProperty("QRCode", mArg.mQRCode);
            // A null user, as for a scan before login, adds UserId and UserToken as JSON nulls
            // instead of dereferencing the user.
            jObj.addProperty("UserId", mArg.mUser == null ? null : mArg.mUser.getUserId());
            jObj.addProperty("UserToken", mArg.mUser == null ? null : mArg.mUser.getUserToken());
            return new RequestArg[]{new RequestArg("JsonData", jObj.toString())};
        }

        @Override
        public String getMethodName() {
            return "CheckQrCode";
        }

        @Override
        public String getMethodDescription() {
            // Logging happens as a side effect every time the description is asked for.
            L.showMethodPathInLogCat4Req(this);
            return "string CheckQrCode(string JsonData) 检查扫描到的二维码";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
