/*
 * Builds a Converter by wrapping the library's model converter for the given mode and target type,
 * so callers depend only on this package's Converter interface. Each method of the wrapper passes
 * its argument to that one underlying converter.
 */
package com.prisalia.core.data.convert;

import com.prisalia.lib.willcommon.model.ModelConvert;
import com.prisalia.lib.willcommon.model.ModelConvertFactory;

import java.io.Reader;
import java.lang.reflect.Type;

public class ConverterFactory {

    /**
     * @param mode ModelConvertFactory.JSON（2）或 XML（3）
     */
    public static <T> Converter<T> create(int mode, Type type) {
        final ModelConvert<T> convert = ModelConvertFactory.createModeConvert(mode, type);
        // The converter is created once and captured by this anonymous class, so one returned
        // Converter reuses it for every call.
        return new Converter<T>() {
            @Override
            public T toModel(String modelString) throws IllegalAccessException, InstantiationException {
                return convert.toModel(modelString);
            }

            @Override
            public T toModel(Reader modelReader) throws InstantiationException, IllegalAccessException {
                return convert.toModel(modelReader);
            }

            @Override
            public String m2String(T model) {
                return convert.m2String(model);
            }
        };
    }
}
