/*
 * Defines the two server calls for lease objects: the paged list GetLeaseObjList and the
 * single-object GetLeaseObjDetails. Each arg class holds a user that is set after login. Each
 * request class builds one JsonData argument by serializing its arg with a hand-written Gson
 * serializer through toJsonDataArgs. Both serializers start from setBaseArguments, which adds the
 * version, the module fields and the user's token and id, and then add their own keys. The list
 * request also sends the start tag and page number kept by MultiPageRequesterV2.
 */
package com.welbelia.fun.lease.leaseobj.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.lease.leaseobj.LeaseObjModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * 租借物品（件）的后台请求：列表（分页）与详情。公共参数取自 LeaseObjModule
 */
public class LeaseObjServerInterface {

    /**
     * Reads the LeaseObjModule singleton at call time. The user must not be null, or reading its
     * token throws a NullPointerException.
     */
    private static void setBaseArguments(JsonObject jsonObject, UserInterface user) {
        LeaseObjModule module = LeaseObjModule.getInstance();
        jsonObject.addProperty("Version", "1.0.0");
        jsonObject.addProperty("MasterSecret", module.getBgServerOption().getMasterSecret());
        jsonObject.addProperty("AppEstateId", module.getEstate().getAppEstateId());
        jsonObject.addProperty("DeviceInfo", SysRes.getDeviceInfo(module.getContext()));
        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(module.getLanguageMode(), 3, 2, 1));
        jsonObject.addProperty("UserToken", user.getUserToken());
        jsonObject.addProperty("UserId", user.getUserId());
    }

    /**
     * The serializer is registered only for argClass, so the JSON is exactly what that serializer
     * builds, wrapped in one RequestArg named JsonData.
     */
    private static <T> RequestArg[] toJsonDataArgs(Class<T> argClass, T arg, JsonSerializer<T> serializer) {
        String jsonData = new GsonBuilder()
                .registerTypeAdapter(argClass, serializer)
                .serializeNulls().disableHtmlEscaping().create().toJson(arg);
        return new RequestArg[]{new RequestArg("JsonData", jsonData)};
    }

    /**
     * Holds only the user, which must be set before the list request is serialized.
     */
    public static class GetLeaseObjMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private UserInterface mUser;

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * A request for one page; the start tag and page number are kept in the MultiPageRequesterV2
     * base.
     */
    public static class GetMultiLeaseObjList extends MultiPageRequesterV2 {
        private final GetLeaseObjMultiListArg mArg;

        public GetMultiLeaseObjList(String startTag, int page, GetLeaseObjMultiListArg arg) {
            // The base takes the page first and the start tag second, the reverse of this
            // constructor's order.
            super(page, startTag);
            mArg = arg;
        }

        public static MutiPageRequester getInstance(GetLeaseObjMultiListArg arg, Locale languageMode) {
            // Always a page-1 request with a fixed start-tag time.
            return new GetMultiLeaseObjList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toJsonDataArgs(GetLeaseObjMultiListArg.class, mArg, new JsonSerializer<GetLeaseObjMultiListArg>() {
                @Override
                public JsonElement serialize(GetLeaseObjMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    setBaseArguments(jsonObject, src.mUser);
                    // The start tag is sent under CurrentServerTime, the same key from which
                    // LeaseObjBean reads its own start tag.
                    jsonObject.addProperty("CurrentServerTime", getStartTag());
                    // Lower-case key, unlike the others; the page number comes from the base.
                    jsonObject.addProperty("page", getPage());
                    return jsonObject;
                }
            });
        }

        @Override
        public String getMethodName() {
            return "GetLeaseObjList";
        }

        @Override
        public String getMethodDescription() {
            // The returned fields listed here are the ones LeaseObjBean reads: LeaseObjId, Name,
            // ImageURL, Content and CurrentServerTime.
            return "string GetLeaseObjList(string JsonData)\n" +
                    "1、作用：获取可借出的物品（分页）\n" +
                    "2、参数：JsonData{MasterSecret, AppEstateId, Version, DeviceInfo, ClientType, Language, UserToken, UserId, CurrentServerTime, page}\n" +
                    "3、返回值：[{LeaseObjId, Name, ImageURL, Content, CurrentServerTime}]";
        }

        @Override
        public String getTypeTag() {
            // No type tag for this request; the description above lists the returned fields.
            return null;
        }
    }

    /**
     * The id is fixed when the arg is built and is given to the base manager through getIdStr. The
     * user is set later.
     */
    public static class GetLeaseObjDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mLeaseObjId;
        private UserInterface mUser;

        public GetLeaseObjDetailArg(String leaseObjId) {
            mLeaseObjId = leaseObjId;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        @Override
        public String getIdStr() {
            return mLeaseObjId;
        }
    }

    /**
     * Keeps the arg by reference, so a user set after construction is still serialized.
     */
    public static class GetLeaseObjDetail implements HttpRequestableV2 {
        private final GetLeaseObjDetailArg mArg;

        public GetLeaseObjDetail(GetLeaseObjDetailArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale languageMode, GetLeaseObjDetailArg arg) {
            // Matches the model's createGetBuzObjDetailRequestable hook and wraps the arg in a new
            // request on each call.
            return new GetLeaseObjDetail(arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toJsonDataArgs(GetLeaseObjDetailArg.class, mArg, new JsonSerializer<GetLeaseObjDetailArg>() {
                @Override
                public JsonElement serialize(GetLeaseObjDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    setBaseArguments(jsonObject, src.mUser);
                    // The only key specific to this call; all the others come from
                    // setBaseArguments.
                    jsonObject.addProperty("LeaseObjId", src.mLeaseObjId);
                    return jsonObject;
                }
            });
        }

        @Override
        public String getMethodName() {
            return "GetLeaseObjDetails";
        }

        @Override
        public String getMethodDescription() {
            return "string GetLeaseObjDetails(string JsonData)\n" +
                    "1、作用：获取一件物品\n" +
                    "2、参数：JsonData{MasterSecret, AppEstateId, Version, DeviceInfo, ClientType, Language, UserToken, UserId, LeaseObjId}\n" +
                    "3、返回值：{LeaseObjId, Name, ImageURL, Content, CurrentServerTime}";
        }

        @Override
        public String getTypeTag() {
            // No type tag for this request, the same as the list request.
            return null;
        }
    }
}
