/*
 * Converts between JSON text and M through GsonUtil, targeting either a Class or a generic Type
 * supplied at construction.
 */
package com.prisalia.lib.willcommon.model;

import com.prisalia.lib.willcommon.utils.GsonUtil;

import java.io.Reader;
import java.lang.reflect.Type;

public class JsonModelConvert<M> implements ModelConvert<M> {
    Class<M> modelClass;
    Type typeOfM;

    @SuppressWarnings("unchecked")
	public JsonModelConvert(Class modelClass) {
        this.modelClass = modelClass;
    }

	public JsonModelConvert(Type typeOfM){
    	this.typeOfM = typeOfM;
    }
    @Override
    public M toModel(String modelString) {
    	// The Class takes priority when set; the Type constructor leaves modelClass null, so
    	// typeOfM is used in that case.
    	Type type = modelClass == null ? typeOfM : modelClass;
        return GsonUtil.fromJson(modelString, type);
    }

    @Override
    public M toModel(Reader modelReader) {
    	Type type = modelClass == null ? typeOfM : modelClass;
        return GsonUtil.fromJson(modelReader, type);
    }

    @Override
    public String m2String(M model) {
        return GsonUtil.toJson(model);
    }

}
