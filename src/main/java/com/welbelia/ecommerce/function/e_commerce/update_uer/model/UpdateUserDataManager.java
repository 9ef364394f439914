/*
 * Sends the UpdateUser request, which exchanges the app user's id and token for the mall's own
 * user id and token. getUserToken wraps an UpdateUser in a ModelSource with the caller's context
 * and server option. Gson parses ResultData into an UpdateUserBean, the shared pre-handler deals
 * with failure statuses, and setMode(2) builds the stream. The request packs every argument into
 * one JSON string.
 */
package com.welbelia.ecommerce.function.e_commerce.update_uer.model;

import android.content.Context;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.update_uer.model.bean.UpdateUserBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import rx.Observable;
import rx.functions.Func1;

/**
 * 以 App 登录用户的令牌向小区后台换取商城的用户 Id 与令牌（UpdateUser）
 */
public class UpdateUserDataManager {

    /**
     * @param userId     App 登录用户的 Id；为 null 时只以令牌识别
     * @param languageId 简体 3，繁体 2，英文 1
     */
    public static Observable<UpdateUserBean> getUserToken(Context context, String userId, String userToken, long languageId, ServerOption serverOption) {
        return new ModelSource<UpdateUserBean>(context, serverOption, new UpdateUser(userId, userToken, languageId), new Func1<String, UpdateUserBean>() {
            @Override
            public UpdateUserBean call(String json) {
                return new Gson().fromJson(json, UpdateUserBean.class);
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<UpdateUserBean>createPreHandleErrorcodeFunc())
                .setMode(2)
                .Observable();
    }

    static class UpdateUser implements HttpRequestable {
        private final String mUserId;
        private final String mUserToken;
        private final long mLanguageId;

        UpdateUser(String userId, String userToken, long languageId) {
            mUserId = userId;
            mUserToken = userToken;
            mLanguageId = languageId;
        }

        @Override
        public String getMethodName() {
            return "UpdateUser";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject object = new JsonObject();
            // Version, ClientType and the merchant and estate ids do not change between calls;
            // only Language, UserId and UserToken come from the caller.
            object.addProperty("Version", "1.0.0");
            object.addProperty("AppMerchantId", ECommerce.getConfiguration().getAppMerchantId());
            object.addProperty("AppEstateId", ECommerce.getConfiguration().getAppEstateId());
            object.addProperty("DeviceInfo", SysRes.getDeviceInfo(ECommerce.getContext()));
            object.addProperty("ClientType", 2);
            object.addProperty("Language", mLanguageId);
            // With a null String, Gson's addProperty stores a JSON null, so a null userId is sent
            // as "UserId":null instead of being left out.
            object.addProperty("UserId", mUserId);
            object.addProperty("UserToken", mUserToken);
            // The whole object travels as one argument named JsonData, whereas the product detail
            // requests send each value as its own argument.
            return new RequestArg[]{new RequestArg("JsonData", object.toString())};
        }

        @Override
        public String getTypeTag() {
            // No type tag is given, unlike the product detail requests, which use their method
            // name as the tag.
            return null;
        }
    }
}
