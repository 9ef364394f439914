/*
 * Turns a query string such as path?a=1&b=2 into a new M by writing each value into the declared
 * field of the same name through reflection. It turns M back into a=1&b=2 form by way of JSON. The
 * field map is built once in the constructor. Parsing keeps its progress in instance fields
 * (kvString, model, kvArray, key, value), so toModel runs deleteUrl, toKvArray and kvToField in
 * that order, all working on that shared state.
 */
package com.prisalia.lib.willcommon.model;

import android.text.TextUtils;

import com.prisalia.lib.willcommon.utils.GsonUtil;

import java.io.Reader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model的key-value转相互转换类;必须与网站协商好，将http_url_key与类属性绑定
 * 
 *
 */
public class KVModelConvert<M> extends BaseModelConvert<M> {
    private String kvString;
    private Object model;

    /**
     * Holds only the fields declared on modelClass itself; inherited fields are not included, so
     * their names are ignored during parsing.
     */
    private Map<String, Field> fieldMap = new HashMap<String, Field>();

    private String key;
    private String value;
    private String[] kvArray;

    public KVModelConvert(Class<M> modelClass) {
        super(modelClass);
        pretreatmentM();
    }

    private void pretreatmentM() {
        fieldMap.clear();
        Field[] fieldArray = modelClass.getDeclaredFields();
        String fieldName;
        for (Field field : fieldArray) {
            fieldName = field.getName();
            fieldMap.put(fieldName, field);
        }
    }

    @Override
    public M toModel(String modelString) throws IllegalAccessException, InstantiationException {
        kvString = modelString;
        // newInstance needs an accessible no-argument constructor; otherwise the declared
        // reflection exceptions propagate to the caller.
        model = modelClass.newInstance();

        deleteUrl();
        toKvArray();

        if (kvArray.length > 0) {
            for (int i = 0; i < kvArray.length; i++) {
                kvToField(i);
            }
        }

        return (M) model;
    }

    @Override
    public M toModel(Reader modelReader) throws InstantiationException, IllegalAccessException {
        kvString = getStreamString(modelReader);
        return toModel(kvString);
    }

    @Override
    public String m2String(M model) {
        String json = GsonUtil.toJson(model);
        return jsonToKv(json);
    }

    /**
     * 解析，删除域名部分
     *
     */
    private void deleteUrl() {
        // Drops everything up to and including the first '?'; text with no '?' is kept whole.
        int index = kvString.indexOf('?');
        if (index >= 0) {
            kvString = kvString.substring(index + 1);
        }
    }

    /**
     * 解析，将String转化成String[]
     *
     */
    private void toKvArray() {
        // String.split drops trailing empty items, so a trailing '&' adds nothing; an empty input
        // still yields one empty item, which fetchKv skips.
        kvArray = kvString.split("&");
    }

    /**
     * 解析，将key-value设置到M对应的字段
     *
     * @param i
     */
    private void kvToField(int i) throws IllegalAccessException {
        fetchKv(i);
        // A null key, which comes from an item without '=', finds no entry in the HashMap and is
        // skipped here.
        Field field = fieldMap.get(key);
        if (field == null) {
            return;
        }

        boolean accessible = gainAccessible(field);
        // The raw String value is stored without any decoding, so matched fields must be
        // String-typed; for other types Field.set throws IllegalArgumentException.
        field.set(model, value);
        regainAccessible(field, accessible);
    }

    /**
     * 解析，获取key与value的值
     *
     * @param i
     */
    private void fetchKv(int i) {
        String itemString = kvArray[i];
        int li = itemString.indexOf('=');
        if (li < 0) {
            // Items without '=' have no value and are skipped.
            key = null;
            value = null;
            return;
        }

        // Splits at the first '=': 'a=b=c' gives key 'a' and value 'b=c', while 'a=' gives an
        // empty value.
        key = itemString.substring(0, li);
        value = itemString.substring(li + 1, itemString.length());
    }

    /**
     * 获取字段的可访问状态
     *
     * @param field
     */
    private boolean gainAccessible(Field field) {
        // Returns the previous flag so that regainAccessible can restore it after the write.
        boolean accessible = field.isAccessible();

        field.setAccessible(true);

        return accessible;
    }

    /**
     * 恢复字段的可访问状态
     *
     * @param field
     * @param accessible
     */
    private void regainAccessible(Field field, boolean accessible) {
        field.setAccessible(accessible);
    }

    /**
     * Emits only the values that ModelConvertUtil.isBaseType accepts, with keys in JSONObject's
     * iteration order; {"a":"1","b":"2"} gives a=1&b=2 when both values pass.
     */
    private static String jsonToKv(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return "";
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Invalid JSON leaves jsonObject null and, like an empty object, yields an empty string.
        if (jsonObject != null && jsonObject.length() > 0) {
            Iterator<String> it = jsonObject.keys();
            StringBuffer buf = new StringBuffer();
            String key = "";
            String value = "";
            while (it.hasNext()) {
                key = it.next();
                value = jsonObject.optString(key);
                if (ModelConvertUtil.isBaseType(value)) {
                    buf.append(key).append("=").append(value).append("&");
                }
            }
            // Removes the trailing '&' that was added after the last pair.
            if (buf.length() > 0)
                buf.deleteCharAt(buf.length() - 1);
            String result = buf.toString();
            buf.delete(0, buf.length());
            return result;
        } else {
            return "";
        }
    }

}
