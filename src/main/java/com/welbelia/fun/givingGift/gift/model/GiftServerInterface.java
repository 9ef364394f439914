/*
 * Two request objects for the Go-shop background server, the gift list and one gift's detail,
 * differ only in method name and in whether a GiftId is sent. Both build their single JsonData
 * argument through jsonData. That argument gathers version, master secret, merchant and estate
 * ids, client type, language, user credentials and gift activity id into one JSON string. The
 * arguments are built when getHttpRequestArgs is called, so they use the module state of that
 * moment.
 */
package com.welbelia.fun.givingGift.gift.model;

import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.givingGift.GivingGiftModule;
import com.welbelia.fun.givingGift.gift.GiftModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonObject;

/**
 * 礼品的后台接口（Go购后台）：礼品列表及礼品详情，返回 GiftBean（列表为数组）
 */
public class GiftServerInterface {

    /**
     * Builds the one JsonData argument. A null giftId leaves the GiftId key out entirely, which is
     * how the list request differs from the detail request.
     */
    private static RequestArg[] jsonData(UserInterface user, String giftId) {
        GiftModule module = GiftModule.getInstance();
        // With no estate set, AppEstateId is sent as an empty string; a null merchant id, however,
        // goes in through Gson's addProperty as a JSON null.
        AppMerchantEstateInterface estate = module.getEstate();
        JsonObject jobj = new JsonObject();
        jobj.addProperty("Version", "1.0.0");
        jobj.addProperty("MasterSecret", module.getGoShopBgServerOption().getMasterSecret());
        jobj.addProperty("AppMerchantId", GivingGiftModule.getInstance().getAppMerchantId());
        jobj.addProperty("AppEstateId", estate == null ? "" : estate.getAppEstateId());
        jobj.addProperty("ClientType", 2);
        // The language code is chosen by SysRes from the three given values according to the
        // current locale.
        jobj.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(module.getLanguageMode(), 3, 2, 1));
        // The user must not be null; its id and token are read here on every request build.
        jobj.addProperty("UserId", user.getUserId());
        jobj.addProperty("UserToken", user.getUserToken());
        jobj.addProperty("GiftActivityId", GivingGiftModule.getInstance().getGiftActivityId());
        if (giftId != null) {
            jobj.addProperty("GiftId", giftId);
        }
        // The whole JSON object travels as the text of a single request argument named JsonData.
        return new RequestArg[]{new RequestArg("JsonData", jobj.toString())};
    }

    /**
     * Requests the gifts available for redemption; its response parses to a list of GiftBean.
     */
    public static class GetGiftList implements HttpRequestableV2 {
        private final UserInterface mUser;

        public GetGiftList(UserInterface user) {
            mUser = user;
        }

        @Override
        public String getMethodName() {
            return "GetGiftList";
        }

        @Override
        public String getMethodDescription() {
            return "string GetGiftList(string JsonData) 獲取可兌換的禮品";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return jsonData(mUser, null);
        }
    }

    /**
     * Requests one gift by id; its response parses to a single GiftBean.
     */
    public static class GetGiftDetail implements HttpRequestableV2 {
        private final UserInterface mUser;
        private final String mGiftId;

        public GetGiftDetail(UserInterface user, String giftId) {
            mUser = user;
            mGiftId = giftId;
        }

        @Override
        public String getMethodName() {
            return "GetGiftDetail";
        }

        @Override
        public String getMethodDescription() {
            return "string GetGiftDetail(string JsonData) 獲取禮品詳情";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return jsonData(mUser, mGiftId);
        }
    }
}
