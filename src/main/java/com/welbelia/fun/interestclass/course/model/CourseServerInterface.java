package com.welbelia.fun.interestclass.course.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.interestclass.courseclass.CourseClassModule;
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
 * 课程的后台请求：课程类别下的课程列表（分页 / 单页）与课程详情。
 * 公共参数取自兴趣班的 CourseClassModule
 */
public class CourseServerInterface {

    private static Integer getLanguageId(Locale locale) {
        return SysRes.chooseContentAccordingToLanguageMode(locale, Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(1));
    }

    private static void setBaseArguments(JsonObject jsonObject) {
        CourseClassModule module = CourseClassModule.getInstance();
        jsonObject.addProperty("MasterSecret", module.getBgServerOption().getMasterSecret());
        jsonObject.addProperty("AppEstateId", module.getEstate().getAppEstateId());
        jsonObject.addProperty("DeviceInfo", SysRes.getDeviceInfo(module.getContext()));
        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", getLanguageId(module.getLanguageMode()));
    }

    private static void setUserArguments(JsonObject jsonObject, UserInterface user) {
        jsonObject.addProperty("UserToken", user == null ? "N/A" : user.getUserToken());
        jsonObject.addProperty("UserId", user == null ? "0" : user.getUserId());
    }

    private static <T> RequestArg[] toJsonDataArgs(Class<T> argClass, T arg, JsonSerializer<T> serializer) {
        String jsonData = new GsonBuilder()
                .registerTypeAdapter(argClass, serializer)
                .serializeNulls().disableHtmlEscaping().create().toJson(arg);
        return new RequestArg[]{new RequestArg("JsonData", jsonData)};
    }

    /**
     * 课程列表（单页），不带课程类别
     */
    public static class GetCourseListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
    }

    public static class GetCourseList implements HttpRequestableV2 {
        private final GetCourseListArg mArg;

        public GetCourseList(GetCourseListArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale languageMode, GetCourseListArg arg) {
            return new GetCourseList(arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toJsonDataArgs(GetCourseListArg.class, mArg, new JsonSerializer<GetCourseListArg>() {
                @Override
                public JsonElement serialize(GetCourseListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("CurrentServerTime", "2015-08-01T00:00:00");
                    jsonObject.addProperty("page", 1);
                    return jsonObject;
                }
            });
        }

        @Override
        public String getMethodName() {
            return "GetCourseList";
        }

        @Override
        public String getMethodDescription() {
            return "Course单页加载";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * 某课程类别下的课程（分页）
     */
    public static class GetCourseMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mCourseClassId;
        private UserInterface mUser;

        public GetCourseMultiListArg(String courseClassId) {
            mCourseClassId = courseClassId;
        }

        public String getCourseClassId() {
            return mCourseClassId;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    public static class GetMultiCourseList extends MultiPageRequesterV2 {
        private final GetCourseMultiListArg mArg;

        public GetMultiCourseList(String startTag, int page, GetCourseMultiListArg arg) {
            super(page, startTag);
            mArg = arg;
        }

        public static MutiPageRequester getInstance(GetCourseMultiListArg arg, Locale languageMode) {
            return new GetMultiCourseList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toJsonDataArgs(GetCourseMultiListArg.class, mArg, new JsonSerializer<GetCourseMultiListArg>() {
                @Override
                public JsonElement serialize(GetCourseMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    setUserArguments(jsonObject, src.mUser);
                    jsonObject.addProperty("CurrentServerTime", getStartTag());
                    jsonObject.addProperty("page", getPage());
                    jsonObject.addProperty("CourseClassId", src.mCourseClassId);
                    return jsonObject;
                }
            });
        }

        @Override
        public String getMethodName() {
            return "GetCourseList";
        }

        @Override
        public String getMethodDescription() {
            return "string GetCourseList(string JsonData)\n" +
                    "1、作用：获取某课程类别下的课程（分页）\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "CurrentServerTime：\n" +
                    "page：\n" +
                    "CourseClassId：long 课程类别ID\n" +
                    "}\n";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * 课程详情
     */
    public static class GetCourseDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mCourseId;
        private UserInterface mUser;

        public GetCourseDetailArg(String courseId) {
            mCourseId = courseId;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        @Override
        public String getIdStr() {
            return mCourseId;
        }
    }

    public static class GetCourseDetail implements HttpRequestableV2 {
        private final GetCourseDetailArg mArg;

        public GetCourseDetail(GetCourseDetailArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale languageMode, GetCourseDetailArg arg) {
            return new GetCourseDetail(arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toJsonDataArgs(GetCourseDetailArg.class, mArg, new JsonSerializer<GetCourseDetailArg>() {
                @Override
                public JsonElement serialize(GetCourseDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    setUserArguments(jsonObject, src.mUser);
                    jsonObject.addProperty("CourseId", src.mCourseId);
                    return jsonObject;
                }
            });
        }

        @Override
        public String getMethodName() {
            return "GetCourseDetails";
        }

        @Override
        public String getMethodDescription() {
            return "string GetCourseDetails(string JsonData)\n" +
                    "1、作用：获取课程详情（含费用类型、当前单位剩余名额）\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "CourseId：long 课程ID\n" +
                    "}\n";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
