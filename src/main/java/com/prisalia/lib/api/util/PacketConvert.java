/*
 * Uses reflection over a packet object's own declared fields to produce either an XML fragment or
 * a RequestParams holding its File values. For XML, each non-static, non-null, non-File field
 * becomes an element named after the field. Base-type values are wrapped in CDATA and other values
 * are inserted as their toString text. For file params, File fields and File values inside Map
 * fields are added, and Serializable non-base fields are searched recursively through a new
 * PacketConvert. Each field is made accessible only for the read and then restored.
 */
package com.prisalia.lib.api.util;

import android.text.TextUtils;

import com.prisalia.lib.willcommon.model.ModelConvertUtil;
import com.prisalia.lib.willnet.RequestParams;
import com.prisalia.lib.willnet.RequestParamsIm;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PacketConvert {

    /**
     * getDeclaredFields returns only fields declared on the packet's own class, so inherited
     * fields are never converted, and the returned order is not guaranteed.
     */
    private Field[] packetFields;

    private Object packet;

    /**
     * Cleared before and after each toXmlPacket call, so repeated calls on one instance return the
     * same fragment instead of accumulating text.
     */
    private StringBuilder builder = new StringBuilder();

    /**
     * Replaced by each toFileParams call and filled by the convert2FileParams methods; it is null
     * before the first call.
     */
    RequestParams fileRequestParams;

    public PacketConvert(Object packet) {
        this.packet = packet;
        this.packetFields = packet.getClass().getDeclaredFields();
    }

    /**
     * The result is a run of sibling elements with no root element or declaration. For example, a
     * base-type field named name holding a gives <name><![CDATA[a]]></name>.
     */
    public String toXmlPacket(){
        builder.delete(0,builder.length());
        convert2Xml();
        String xml = builder.toString();
        builder.delete(0,builder.length());
        return xml;
    }

    public RequestParams toFileParams(){
        fileRequestParams = new RequestParamsIm();
        convert2FileParams();
        return fileRequestParams;
    }

    /**
     * An IllegalAccessException ends the loop and is only printed, so the fragment then holds only
     * the fields handled before it.
     */
    private void convert2Xml() {
        try {
            int len = packetFields.length;
            for (int i = 0; i < len; i++) {
                convert2Xml(i);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void convert2FileParams(){
        try{
            int len = packetFields.length;
            for(int i = 0; i < len; i++){
                convert2FileParams(i);
            }
        }catch(IllegalAccessException e){
            e.printStackTrace();
        }
    }

    private void convert2Xml(int index) throws IllegalAccessException {
        Field tempField = packetFields[index];
        tempField.getName();
        boolean isAccessible = gainAccessible(tempField);
        convert2Xml(tempField);
        regainAccessible(tempField, isAccessible);
    }

    private void convert2FileParams(int index) throws IllegalAccessException{
        Field tempField = packetFields[index];
        tempField.getName();
        boolean isAccessible = gainAccessible(tempField);
        convert2FileParams(tempField);
        regainAccessible(tempField, isAccessible);
    }

    private boolean gainAccessible(Field tempField) {
        boolean isAccessible = tempField.isAccessible();
        if (!isAccessible) {
            tempField.setAccessible(true);
        }
        return isAccessible;
    }

    private void convert2Xml(Field tempField) throws IllegalAccessException {
        // Static fields are excluded here, but convert2FileParams does not check for them.
        if (Modifier.isStatic(tempField.getModifiers())) {
            return;
        }
        Object tempValue = tempField.get(packet);
        if (tempValue == null) {
            return;
        }
        // File values never appear in the XML; they are collected only by toFileParams.
        if(tempValue instanceof File){
            return;
        }
        String tempFieldValue = getFieldXmlValue(tempValue);
        String tempFieldName = tempField.getName();
        // A value whose toString is empty produces no element at all.
        if (!TextUtils.isEmpty(tempFieldValue)) {
            if (ModelConvertUtil.isBaseType(tempValue)) {
                convert2Xml(tempFieldName, tempFieldValue);
            } else {
                // 嵌套实体
                xmlPacket2Xml(tempFieldName, tempFieldValue);
            }
        }
    }

    /**
     * Static fields are not skipped on this path, so a static File field is added too.
     */
    private void convert2FileParams(Field tempField) throws IllegalAccessException{
        Object tempValue = tempField.get(packet);
        if (tempValue == null){
            return;
        }
        if(tempValue instanceof File){
            fileRequestParams.addFile(tempField.getName(), (File)tempValue);
        }else if(tempValue instanceof Map){
            // Only File values are taken from the map, and each is keyed by its map key, not by
            // the field name; other entries are ignored.
            Map<String, Object> map = (Map<String, Object>)tempValue;
            Set<String> keys = map.keySet();
            Iterator<String> iterator = keys.iterator();
            while(iterator.hasNext()){
                String key = iterator.next();
                Object obj = map.get(key);
                if(obj instanceof File){
                    fileRequestParams.addFile(key, (File)obj);
                }
            }
        }else if(!ModelConvertUtil.isBaseType(tempValue)){
            if(tempValue instanceof Serializable){
                convert2FileParams((Serializable)tempValue);
            }
        }
    }

    /**
     * Files from the nested bean keep their own field or map keys, with no prefix from the outer
     * field name.
     */
    private void convert2FileParams(Serializable bean){
        PacketConvert packetConvert = new PacketConvert(bean);
        RequestParams params = packetConvert.toFileParams();
        Set<String> keys = params.allFileKeys();
        Iterator<String> iterator = keys.iterator();
        while(iterator.hasNext()){
            String key = iterator.next();
            fileRequestParams.addFile(key, params.getFile(key));
        }
    }

    private String getFieldXmlValue(Object tempValue) {
        if (tempValue == null) {
            return "";
        }
        return tempValue.toString();
    }

    /**
     * The field name goes in as is. Example: the value a]]>b becomes
     * <![CDATA[a]]]]><![CDATA[>b]]>, and a parser reads this back as a]]>b.
     */
    private void convert2Xml(String fieldName, String fieldValue) {
        builder.append("<").append(fieldName).append(">");
        builder.append("<![CDATA[");
        // split any "]]>" so the value cannot end the CDATA section early
        builder.append(fieldValue.replace("]]>", "]]]]><![CDATA[>"));
        builder.append("]]>");
        builder.append("</").append(fieldName).append(">");
    }

    /**
     * The value is neither escaped nor wrapped in CDATA, so its toString text becomes markup
     * inside the element.
     */
    private void xmlPacket2Xml(String fieldName, String fieldValue) {
        builder.append("<").append(fieldName).append(">");
        builder.append(fieldValue);
        builder.append("</").append(fieldName).append(">");
    }

    private void regainAccessible(Field tempField, boolean isAccessible) {
        if (!isAccessible) {
            tempField.setAccessible(false);
        }
    }
}
