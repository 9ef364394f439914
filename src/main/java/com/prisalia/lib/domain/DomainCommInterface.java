/*
 * Collects string key/value parameters and sends that map as the request body in place of reqBody.
 */
package com.prisalia.lib.domain;

import com.prisalia.lib.data.front.DataCommBody;
import com.prisalia.lib.data.front.DataFactory;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 通用参数接口访问当统一处理类
 */
public abstract class DomainCommInterface<RespBody extends Serializable> extends DomainInterface<DataCommBody,RespBody> {
    private HashMap dataCommParams=new DataCommBody();

    @Override
    protected void excuteApi() {
        DataFactory.requestData(apiName, commParam, dataCommParams, ipayType, this);
    }


    /**
     * Call before execute; putting the same key again replaces its earlier value.
     */
    public void addParam(String key,String value){
        dataCommParams.put(key,value);
    }

}
