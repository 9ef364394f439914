/*
 * Flattens an object into a map from field name to string value through the shared model utility.
 */
package com.prisalia.core.data.convert;

import com.prisalia.lib.willcommon.model.ModelConvertUtil;

import java.util.Map;

public class BeanConverter {

    /**
     * @return 对象的非空字段：字段名 → 字符串值
     */
    public static Map<String, String> convert(Object bean) {
        return ModelConvertUtil.toMap(bean);
    }
}
