/*
 * Converts between XML and JSON with the xmltojson library, and maps XML to Java objects by first
 * turning it into a JSON string and then parsing that with GsonUtil. toXml goes the other way: an
 * object becomes JSON through Gson, and that JSON becomes XML.
 */
package com.prisalia.lib.willcommon.utils;

import fr.arnaudguyon.xmltojsonlib.JsonToXml;
import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * xml 转化成json
 */
public class XmlUtil {
    /**
     * 将 xml 转化成 json
     */
    public static JSONObject xml2Json(String xmlString) {
        XmlToJson xmlToJson = new XmlToJson.Builder(xmlString).build();
        return xmlToJson.toJson();
    }

    public static String xml2JsonString(String xmlString) {
        XmlToJson xmlToJson = new XmlToJson.Builder(xmlString).build();
        // toString gives the JSON text, which xmlToBean hands to Gson instead of the JSONObject.
        return xmlToJson.toString();
    }

    /**
     * 转化成 xml
     */
    public static String toXml(Object o){
        String str = GsonUtil.toJson(o);
        JsonToXml body =new JsonToXml.Builder(str).build();
        return body.toString();
    }

    public static <T> T xmlToBean(String xmlString,Class<T> classOfT) {
        String jsonString = xml2JsonString(xmlString);
        // Field names in classOfT must match the JSON keys that XmlToJson builds from the element
        // and attribute names.
        return GsonUtil.fromJson(jsonString, classOfT);
    }

    public static <T> T xmlToBean(String xmlString,Type typeOfT) {
        String jsonString = xml2JsonString(xmlString);
        return GsonUtil.fromJson(jsonString, typeOfT);
    }




}
