/*
 * Parses strings into double, float or int, returning zero instead of throwing when the input is
 * null, empty or not a number.
 */
package com.prisalia.lib.willcommon.utils;

import android.text.TextUtils;

public class ConvertUtil {
    /**
     * Fallback values are non-final statics, so any code in this package can change them for every
     * caller.
     */
    static double defualtDouble = 0;
    static float defualtFloat = 0.0f;
    static int defualtInt = 0;

    /**
     * 将字符串转换为 double，为空或解析失败时返回默认值
     */
    public static double string2Double(String value){
        if(TextUtils.isEmpty(value)){
            return defualtDouble;
        }
        try {
            return Double.parseDouble(value);
        }catch (Exception e){
            return defualtDouble;
        }
    }

    public static float string2Float(String value){
        if(TextUtils.isEmpty(value)){
            return defualtFloat;
        }
        try {
            return Float.parseFloat(value);
        }catch (Exception e){
            return defualtFloat;
        }
    }

    public static int string2Int(String value){
        if(TextUtils.isEmpty(value)){
            return defualtInt;
        }
        try {
            // Only whole numbers within int range parse; for example "1.5" or "3000000000" throw
            // NumberFormatException and give 0.
            return Integer.parseInt(value);
        }catch (Exception e){
            return defualtInt;
        }
    }
}
