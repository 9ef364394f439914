/*
 * Builds the three to-do booking requests. Every getHttpRequestArgs call makes a new JsonObject
 * and lets setBaseArguments fill the shared keys from the FulModule singleton and the user. It
 * then adds the request's own keys and wraps the result as one JsonData argument. Because the JSON
 * is built at send time, the module's language mode and estate at that moment are what get sent.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonObject;

/**
 * 执修待办预约记录的后台请求。每个请求以一个 JsonData 参数送出：共同的基本参数（setBaseArguments）加请求的字段
 */
public class MalfunctionToDoBookServerInterface {

    /**
     * The user is required: its id and token are read without a null check. Language comes from
     * the module's current language mode, not from a caller argument.
     */
    private static void setBaseArguments(JsonObject json, UserInterface user) {
        FulModule module = FulModule.getInstance();
        json.addProperty("Version", "1.0.0");
        json.addProperty("MasterSecret", module.getServerOption().getMasterSecret());
        json.addProperty("AppEstateId", module.getEstate().getAppEstateId());
        json.addProperty("DeviceInfo", SysRes.getDeviceInfo(module.getContext()));
        json.addProperty("ClientType", 2);
        json.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(module.getLanguageMode(), 3, 2, 1));
        json.addProperty("UserId", user.getUserId());
        json.addProperty("UserToken", user.getUserToken());
    }

    /**
     * The server receives one string parameter holding the whole object.
     */
    private static RequestArg[] jsonDataArgs(JsonObject json) {
        return new RequestArg[]{new RequestArg("JsonData", json.toString())};
    }

    /**
     * GetMalfunctionToDoBookList：用户的预约记录分页（每页 10 条），State 为空时不按状态筛选；
     * 第 2 页起送回第 1 页的 CurrentServerTime
     */
    public static class GetMalfunctionToDoBookList extends MutiPageRequester {
        private final UserInterface mUser;
        private final String mState;

        /**
         * page and dtNow are handed to the MutiPageRequester base, from which getHttpRequestArgs
         * later reads page and getStartTag().
         */
        public GetMalfunctionToDoBookList(UserInterface user, String state, long page, String dtNow) {
            super(page, dtNow);
            mUser = user;
            mState = state;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject json = new JsonObject();
            setBaseArguments(json, mUser);
            // A null state is written as a JSON null rather than left out, because addProperty
            // stores JsonNull.
            json.addProperty("State", mState);
            json.addProperty("page", page);
            // Sent as getStartTag returns it, a null value included.
            json.addProperty("CurrentServerTime", getStartTag());
            return jsonDataArgs(json);
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionToDoBookList";
        }

        @Override
        public String getTypeTag() {
            // A class literal, so a subclass would still report this name.
            return GetMalfunctionToDoBookList.class.getSimpleName();
        }
    }

    /**
     * GetMalfunctionToDoBookDetails：WorkOrderCode
     */
    public static class GetMalfunctionToDoBookDetails implements HttpRequestableV2 {
        /**
         * Both fields are sent as given on each call; there are no paging keys.
         */
        private final UserInterface mUser;
        private final String mWorkOrderCode;

        public GetMalfunctionToDoBookDetails(UserInterface user, String workOrderCode) {
            mUser = user;
            mWorkOrderCode = workOrderCode;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject json = new JsonObject();
            setBaseArguments(json, mUser);
            json.addProperty("WorkOrderCode", mWorkOrderCode);
            return jsonDataArgs(json);
        }

        @Override
        public String getMethodDescription() {
            return "取得一条执修待办预约记录：WorkOrderCode";
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionToDoBookDetails";
        }

        @Override
        public String getTypeTag() {
            return GetMalfunctionToDoBookDetails.class.getSimpleName();
        }
    }

    /**
     * GetMalfunctionToDoBookStateList：STaskId、State、CallMalfunctionDelayBack
     */
    public static class GetMalfunctionToDoBookStateList implements HttpRequestableV2 {
        /**
         * All three strings are sent unchanged; a null one becomes a JSON null key.
         */
        private final UserInterface mUser;
        private final String mSTaskId;
        private final String mState;
        private final String mCallMalfunctionDelayBack;

        public GetMalfunctionToDoBookStateList(UserInterface user, String sTaskId, String state, String callMalfunctionDelayBack) {
            mUser = user;
            mSTaskId = sTaskId;
            mState = state;
            mCallMalfunctionDelayBack = callMalfunctionDelayBack;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject json = new JsonObject();
            setBaseArguments(json, mUser);
            json.addProperty("STaskId", mSTaskId);
            json.addProperty("State", mState);
            json.addProperty("CallMalfunctionDelayBack", mCallMalfunctionDelayBack);
            return jsonDataArgs(json);
        }

        @Override
        public String getMethodDescription() {
            return "取得执修待办的状态记录：STaskId、State、CallMalfunctionDelayBack";
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionToDoBookStateList";
        }

        @Override
        public String getTypeTag() {
            return GetMalfunctionToDoBookStateList.class.getSimpleName();
        }
    }
}
