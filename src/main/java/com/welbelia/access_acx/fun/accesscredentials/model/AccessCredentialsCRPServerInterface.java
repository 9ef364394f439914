/*
 * Builds the single request for a lift QR code. An argument object collects the credential id, a
 * do-type and the user. The requestable turns these into one JsonData parameter holding the
 * version, the base fields, the user id and token, and those values. The argument must receive its
 * user through setUser before the request arguments are built, because building reads the user
 * with no fallback.
 */
package com.welbelia.access_acx.fun.accesscredentials.model;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.access_acx.fun.accesscredentials.AccessCredentialsModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonObject;

/**
 * 升降机（CRP 读卡器）二维码的后台接口，发往门禁模块的 getBgServerOption
 */
public class AccessCredentialsCRPServerInterface {

    public static class GetAccessCredentialsQrCodeArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private final String mAccessCredentialsId;
        /**
         * Stays 0 unless setDoType is called, and is sent as DoType exactly as stored.
         */
        private int mDoType;
        /**
         * Read without a null check when the request is built, so setUser must be called first or
         * building throws.
         */
        private UserInterface mUser;

        public GetAccessCredentialsQrCodeArg(String accessCredentialsId) {
            mAccessCredentialsId = accessCredentialsId;
        }

        /**
         * @param doType 1 取得二维码的卡号、密钥及服务器时间
         */
        public void setDoType(int doType) {
            mDoType = doType;
        }

        @Override
        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * 返回 AccessQrBean：CSSCardNumber、CSSSystemKey、CSSTime
     */
    public static class GetAccessCredentialsQrCode implements HttpRequestableV2 {
        private final GetAccessCredentialsQrCodeArg mArg;

        public GetAccessCredentialsQrCode(GetAccessCredentialsQrCodeArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetAccessCredentialsQrCode";
        }

        @Override
        public String getMethodDescription() {
            return "string GetAccessCredentialsQrCode(string JsonData) 獲取升降機二維碼的卡號及密鑰";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            AccessCredentialsModule module = AccessCredentialsModule.getInstance();
            EstateInterface estate = module.getEstate();
            JsonObject jobj = new JsonObject();
            jobj.addProperty("Version", "1.0.0");
            // Takes the master secret from getBgServerOption, whereas the shared helper in the
            // access server interface reads getGoShopBgServerOption.
            jobj.addProperty("MasterSecret", module.getBgServerOption().getMasterSecret());
            jobj.addProperty("AppMerchantId", module.getAppMerchantId());
            // When there is no estate, an empty AppEstateId is sent, so the field is always
            // present.
            jobj.addProperty("AppEstateId", estate == null ? "" : estate.getAppEstateId());
            jobj.addProperty("DeviceInfo", SysRes.getDeviceInfo(module.getContext()));
            jobj.addProperty("ClientType", 2);
            // Picks 3, 2 or 1 from the module's language mode with the same SysRes helper the
            // other access requests use.
            jobj.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(module.getLanguageMode(), 3, 2, 1));
            // Unlike the shared newJsonData helper, this code does not replace a null id or token
            // with "0" or an empty string; the values go in as they are.
            jobj.addProperty("UserId", mArg.mUser.getUserId());
            jobj.addProperty("UserToken", mArg.mUser.getUserToken());
            jobj.addProperty("AccessCredentialsId", mArg.mAccessCredentialsId);
            jobj.addProperty("DoType", mArg.mDoType);
            return new RequestArg[]{new RequestArg("JsonData", jobj.toString())};
        }
    }
}
