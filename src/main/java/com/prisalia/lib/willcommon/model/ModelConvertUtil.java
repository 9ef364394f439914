/*
 * Reflection helpers: one flattens an object into a map of its field values as strings, the other
 * tests whether a value is a simple scalar.
 */
package com.prisalia.lib.willcommon.model;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class ModelConvertUtil {

    /**
     * @return 对象（含父类）的非静态、非空字段：字段名 → 字符串值；对象为 null 时为空表
     */
    public static Map<String, String> toMap(Object bean) {
        Map<String, String> map = new HashMap<>();
        // Walks from the object's class up to, but not including, Object, so inherited fields are
        // included.
        for (Class<?> c = bean == null ? null : bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Subclass fields are visited first, so a subclass value wins over a same-named
                // superclass field. A null subclass field is not stored, which leaves that name
                // free for the superclass field.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(bean);
                    if (value != null) {
                        map.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * @return 是否为基本类型的值（字符串、数字、布尔、字符）
     */
    public static boolean isBaseType(Object value) {
        return value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Character;
    }
}
