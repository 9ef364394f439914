package com.prisalia.lib.data.front;

import android.content.Context;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * 数据请求（DataFactory 的短名）：a(context, ...) 初始化，a(接口, ...) 发出请求
 */
public class b {

    public static void a(Context context, String baseUrl, String appId, String appKey) {
        DataFactory.init(context, baseUrl, appId, appKey);
    }

    public static <ReqBody extends Serializable, RespBody extends Serializable> void a(String subUrl, ReqBody reqBody,
                                                                                       Type type, DataAbserver<RespBody> observer) {
        DataFactory.requestData(subUrl, reqBody, type, observer);
    }

    public static <ReqBody extends Serializable, RespBody extends Serializable> void a(String subUrl, DataReqCommParam reqParam,
                                                                                       ReqBody reqBody, Type type,
                                                                                       DataAbserver<RespBody> observer) {
        DataFactory.requestData(subUrl, reqParam, reqBody, type, observer);
    }
}
