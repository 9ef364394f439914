package com.prisalia.core.data.convert;

import com.prisalia.lib.willcommon.model.ModelConvert;

/**
 * 文本（JSON / XML / 键值对）与对象之间的转换
 */
public interface Converter<T> extends ModelConvert<T> {
}
