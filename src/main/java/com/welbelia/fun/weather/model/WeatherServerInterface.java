/*
 * Describes the two weather calls as HttpRequestableV2 requests. They differ only in method name
 * and description and share the same single JsonData argument. Each class keeps the estate id and
 * locale passed to its constructor and builds the JSON through jsonData every time
 * getHttpRequestArgs is called. Neither class supplies a type tag.
 */
package com.welbelia.fun.weather.model;

import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * 天气的后台接口：现时天气及天气警告，返回 WeatherBean {Item:[{Title, Description, Image, AirTemperature, Humidity}]}
 */
public class WeatherServerInterface {

    private static RequestArg[] jsonData(String appEstateId, Locale languageMode) {
        JsonObject jobj = new JsonObject();
        jobj.addProperty("Version", "1.0.0");
        jobj.addProperty("AppEstateId", appEstateId);
        jobj.addProperty("ClientType", 2);
        // Language is 3, 2 or 1, chosen by SysRes from the locale passed in. Apart from the estate
        // id, the other fields are fixed values.
        jobj.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1));
        // The whole object is serialized into one string argument named JsonData, which matches
        // the single string parameter in both method descriptions.
        return new RequestArg[]{new RequestArg("JsonData", jobj.toString())};
    }

    public static class GetCurrentWeather implements HttpRequestableV2 {
        private final String mAppEstateId;
        private final Locale mLanguageMode;

        public GetCurrentWeather(String appEstateId, Locale languageMode) {
            mAppEstateId = appEstateId;
            mLanguageMode = languageMode;
        }

        @Override
        public String getMethodName() {
            return "GetCurrentWeather";
        }

        @Override
        public String getMethodDescription() {
            return "string GetCurrentWeather(string JsonData) 獲取現時天氣";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return jsonData(mAppEstateId, mLanguageMode);
        }
    }

    public static class GetWeatherWarning implements HttpRequestableV2 {
        private final String mAppEstateId;
        private final Locale mLanguageMode;

        public GetWeatherWarning(String appEstateId, Locale languageMode) {
            mAppEstateId = appEstateId;
            mLanguageMode = languageMode;
        }

        @Override
        public String getMethodName() {
            return "GetWeatherWarning";
        }

        @Override
        public String getMethodDescription() {
            return "string GetWeatherWarning(string JsonData) 獲取生效中的天氣警告";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return jsonData(mAppEstateId, mLanguageMode);
        }
    }
}
