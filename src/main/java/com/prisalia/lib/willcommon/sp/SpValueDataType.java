/*
 * Classifies a setting value by its runtime class so a caller can pick the matching typed read or
 * write; sureDataType tests the five boxed types in turn.
 */
package com.prisalia.lib.willcommon.sp;

/**
 * 设置项值的类型
 */
public enum SpValueDataType {
    dataString,
    dataInt,
    dataBoolean,
    dataFloat,
    dataLong,
    dataOther;

    public static SpValueDataType sureDataType(Object value) {
        if (value instanceof String) {
            return dataString;
        } else if (value instanceof Integer) {
            return dataInt;
        } else if (value instanceof Boolean) {
            return dataBoolean;
        } else if (value instanceof Float) {
            return dataFloat;
        } else if (value instanceof Long) {
            return dataLong;
        }
        // null, Double, Short and any other class fall through to dataOther.
        return dataOther;
    }
}
