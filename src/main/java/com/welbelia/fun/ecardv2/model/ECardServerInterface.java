/*
 * Builds the request objects for the resident card back end. Each request keeps its inputs, and
 * getHttpRequestArgs builds a JSON object of shared fields (version, secret, estate, client type,
 * language and optional user credentials). It then adds the request's own field and sends the
 * whole object as one string argument named JsonData. getMethodName gives the remote method each
 * object calls.
 */
package com.welbelia.fun.ecardv2.model;

import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * 住户卡（电子卡）的后台接口：卡的资料（会员二维码、卡号）、卡面图片及住户卡的使用条款
 */
public class ECardServerInterface {
    /** 住户卡使用条款的规则类型 */
    public static final int RULE_TYPE_RESIDENT_CARD = 24;

    /**
     * Serialises the whole JSON object to text, so the server receives exactly one argument
     * however many fields were added.
     */
    private static RequestArg[] jsonData(JsonObject jobj) {
        return new RequestArg[]{new RequestArg("JsonData", jobj.toString())};
    }

    /**
     * @param user 为 null 时不加用户凭证
     */
    private static JsonObject newJsonData(String masterSecret, AppMerchantEstateInterface estate, Locale languageMode, UserInterface user) {
        JsonObject jobj = new JsonObject();
        jobj.addProperty("Version", "1.0.0");
        jobj.addProperty("MasterSecret", masterSecret);
        // A null estate sends an empty AppEstateId instead of leaving the key out.
        jobj.addProperty("AppEstateId", estate == null ? "" : estate.getAppEstateId());
        jobj.addProperty("ClientType", 2);
        // Picks 3, 2 or 1 depending on the languageMode passed in.
        jobj.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1));
        if (user != null) {
            jobj.addProperty("UserId", user.getUserId());
            jobj.addProperty("UserToken", user.getUserToken());
        }
        return jobj;
    }

    /**
     * Shared base for the three requests: it stores the constructor values and builds the common
     * JSON from them, so subclasses only add their own fields before wrapping.
     */
    private abstract static class Request implements HttpRequestableV2 {
        final String mMasterSecret;
        final AppMerchantEstateInterface mEstate;
        final Locale mLanguageMode;
        final UserInterface mUser;

        Request(String masterSecret, AppMerchantEstateInterface estate, Locale languageMode, UserInterface user) {
            mMasterSecret = masterSecret;
            mEstate = estate;
            mLanguageMode = languageMode;
            mUser = user;
        }

        /**
         * Returns a new object on every call, so the fields a subclass adds never carry over into
         * a later call's data.
         */
        JsonObject newJsonData() {
            return ECardServerInterface.newJsonData(mMasterSecret, mEstate, mLanguageMode, mUser);
        }

        @Override
        public String getTypeTag() {
            // None of the requests in this file overrides this, so none supplies a type tag.
            return null;
        }
    }

    /**
     * 住户卡的使用条款（HTML）
     */
    public static class GetECardRuleInfo extends Request {
        public GetECardRuleInfo(String masterSecret, AppMerchantEstateInterface estate, Locale languageMode) {
            // Passes a null user, so the terms request carries no UserId or UserToken.
            super(masterSecret, estate, languageMode, null);
        }

        @Override
        public String getMethodName() {
            return "GetRuleInfoVJ";
        }

        @Override
        public String getMethodDescription() {
            return "string GetRuleInfoVJ(string JsonData) 獲取住戶卡使用條款，RuleType " + RULE_TYPE_RESIDENT_CARD;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject jobj = newJsonData();
            // Adds the rule type after the common fields, giving {Version, MasterSecret,
            // AppEstateId, ClientType, Language, RuleType}.
            jobj.addProperty("RuleType", RULE_TYPE_RESIDENT_CARD);
            return jsonData(jobj);
        }
    }

    /**
     * 住户卡的资料：ECardBean {CardNo, CICMemberQRCode, QRCodeEffectiveDuration}
     */
    public static class GetECardDetail extends Request {
        private final String mECardId;

        public GetECardDetail(String masterSecret, AppMerchantEstateInterface estate, Locale languageMode, UserInterface user, String eCardId) {
            super(masterSecret, estate, languageMode, user);
            mECardId = eCardId;
        }

        @Override
        public String getMethodName() {
            return "GetECardDetail";
        }

        @Override
        public String getMethodDescription() {
            return "string GetECardDetail(string JsonData) 獲取住戶卡的卡號及會員二維碼";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject jobj = newJsonData();
            // The card id is sent as ECardId next to the user credentials.
            jobj.addProperty("ECardId", mECardId);
            return jsonData(jobj);
        }
    }

    /**
     * 住户卡的卡面图片网址（文字）
     */
    public static class GetECardImage extends Request {
        private final String mECardId;

        public GetECardImage(String masterSecret, AppMerchantEstateInterface estate, Locale languageMode, UserInterface user, String eCardId) {
            super(masterSecret, estate, languageMode, user);
            mECardId = eCardId;
        }

        @Override
        public String getMethodName() {
            return "GetECardImage";
        }

        @Override
        public String getMethodDescription() {
            return "string GetECardImage(string JsonData) 獲取住戶卡卡面圖片的網址";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject jobj = newJsonData();
            // Same body as GetECardDetail; only the method name and description differ.
            jobj.addProperty("ECardId", mECardId);
            return jsonData(jobj);
        }
    }
}
