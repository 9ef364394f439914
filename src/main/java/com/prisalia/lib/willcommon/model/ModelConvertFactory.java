/*
 * Builds a new converter on every call from a format code. When given a Class, the KV, JSON and
 * XML codes map to their matching converters, and any other code falls back to KV. When given a
 * Type there is no KV case, so KV and unknown codes both yield a JSON converter.
 */
package com.prisalia.lib.willcommon.model;

import java.lang.reflect.Type;

public class ModelConvertFactory {

    public static final int KV = 1;
    public static final int JSON = 2;
    public static final int XML = 3;

    public static <M> ModelConvert<M> createModeConvert(
            final int convertType, final Class<M> modelClass) {
        ModelConvert<M> result = null;

        switch (convertType) {
            case KV:
                result = new KVModelConvert<M>(modelClass);
                break;
            case JSON:
                result = new JsonModelConvert<M>(modelClass);
                break;
            case XML:
                result = new XmlModelConvert<M>(modelClass);
                break;
            default:
                result = new KVModelConvert<M>(modelClass);
                break;
        }

        return result;
    }

    /**
     * KVModelConvert cannot be built here because its constructor needs a Class to reflect over.
     */
    public static <M> ModelConvert<M> createModeConvert(
            final int convertType, final Type modelType) {
        ModelConvert<M> result = null;

        switch (convertType) {
            case JSON:
                result = new JsonModelConvert<M>(modelType);
                break;
            case XML:
                result = new XmlModelConvert<M>(modelType);
                break;
            default:
                result = new JsonModelConvert<M>(modelType);
                break;
        }

        return result;
    }
    
    
    
}
