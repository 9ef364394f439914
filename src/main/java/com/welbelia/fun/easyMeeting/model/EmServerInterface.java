/*
 * Builds meeting-room backend requests. The four method-name constants select the call, and
 * EmRequest turns a method name, a user and an optional named id into the single JsonData
 * parameter. Settings are read from EmModule when the arguments are built, not when the request is
 * constructed.
 */
package com.welbelia.fun.easyMeeting.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.easyMeeting.EmModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonObject;

/**
 * 易会议（会议室预订）的后台接口：会议室列表及详情、预订记录及详情
 */
public class EmServerInterface {
    /**
     * These strings are sent as the server method name and also appear in the method description.
     */
    public static final String METHOD_MeetingRoomList = "GetMeetingRoomList";
    public static final String METHOD_MeetingRoomDetail = "GetMeetingRoomDetail";
    public static final String METHOD_MeetingRoomOrdersList = "GetMeetingRoomOrdersList";
    public static final String METHOD_MeetingRoomOrdersDetails = "GetMeetingRoomOrdersDetails";

    /**
     * 一个请求：方法名及可选的 Id 参数
     */
    public static class EmRequest implements HttpRequestableV2 {
        private final String mMethodName;
        private final UserInterface mUser;
        private final String mIdName;
        private final long mId;

        /**
         * @param idName 为 null 时不加 Id 参数
         */
        public EmRequest(String methodName, UserInterface user, String idName, long id) {
            mMethodName = methodName;
            mUser = user;
            mIdName = idName;
            mId = id;
        }

        @Override
        public String getMethodName() {
            return mMethodName;
        }

        @Override
        public String getMethodDescription() {
            return "string " + mMethodName + "(string JsonData)";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Unlike the company requests, this JSON has no AppEstateId or DeviceInfo.
            JsonObject jobj = new JsonObject();
            jobj.addProperty("Version", "1.0.0");
            jobj.addProperty("MasterSecret", EmModule.getInstance().getBgServerOption().getMasterSecret());
            jobj.addProperty("ClientType", 2);
            jobj.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(EmModule.getInstance().getLanguageMode(), 3, 2, 1));
            // The user must be non-null, or building the arguments throws NullPointerException.
            jobj.addProperty("UserId", mUser.getUserId());
            jobj.addProperty("UserToken", mUser.getUserToken());
            // The id is sent as a JSON number under the given name. For example, "OrdersId" with
            // 42 adds "OrdersId":42. With a null name nothing is added.
            if (mIdName != null) {
                jobj.addProperty(mIdName, mId);
            }
            return new RequestArg[]{new RequestArg("JsonData", jobj.toString())};
        }
    }
}
