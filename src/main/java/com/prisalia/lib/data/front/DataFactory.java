/*
 * The data-layer entry point that builds and runs front API requests once init has stored the
 * Context and configured FrontApiFactory. Every requestData overload ends in the five-argument
 * version. That version creates a Merchant from the body, overlays any non-empty head and common
 * parameters, builds a FrontApiBean for the sub-URL and response type with a response converter,
 * and runs it. The map and no-body overloads wrap their input in a DataCommBody first.
 */
package com.prisalia.lib.data.front;

import android.content.Context;

import com.prisalia.lib.api.front.FrontApiBean;
import com.prisalia.lib.api.front.FrontApiFactory;
import com.prisalia.lib.api.front.packet.Merchant;
import com.prisalia.lib.willcommon.utils.LogUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Data层工厂
 */
public class DataFactory {

    /**
     * Static, and set only by init. Until init runs, every request logs an error and returns
     * without calling the observer.
     */
    private static Context context;

    public static void init(Context context, String baseUrl, String appId, String appKey) {
        FrontApiFactory.init(context, baseUrl, appId, appKey);
        DataFactory.context = context;
    }

    public static <ReqBody extends Serializable, RespBody extends Serializable> void requestData(String subUrl, DataReqCommParam reqParam, ReqBody reqBody, Type type, DataAbserver<RespBody> apiObserver) {
        if (context == null) {
            LogUtil.e("please init DataFactory");
            return;
        }
        Merchant reqData = FrontApiFactory.createReq(context, reqBody);
        reqData.setBody(reqBody);
        // When reqParam is null the merge does nothing, so the head and common values from
        // createReq stay as they are.
        DataReqCommParamMapper.merge(reqData, reqParam);
        FrontApiBean apiBean = FrontApiFactory.createFrontApiBean(context, subUrl, type);
        apiBean.setMerchant(reqData)
                .setApiObserver(apiObserver);
        apiBean.setModelConvert(FrontApiFactory.createRespConvert(2, type));
        FrontApiFactory.createFrontApi(apiBean).run();
    }

    /**
     * @param subUrl      服务器网址
     * @param reqBody     请求数据
     * @param type        返回数据类型
     * @param apiObserver 回调接口
     */
    public static <ReqBody extends Serializable, RespBody extends Serializable> void requestData(String subUrl, ReqBody reqBody, Type type, DataAbserver<RespBody> apiObserver) {
        if (context == null) {
            LogUtil.e("please init DataFactory");
            return;
        }
        requestData(subUrl, null, reqBody, type, apiObserver);
    }

    /**
     * @param subUrl       服务器网址
     * @param mapParamBody 键值对
     * @param type         返回数据类型
     * @param apiObserver  回调接口
     */
    public static <RespBody extends Serializable>
    void requestData(String subUrl, HashMap<String, String> mapParamBody, Type type, DataAbserver<RespBody> apiObserver) {
        DataCommBody reqBody = new DataCommBody();
        reqBody.putAll(mapParamBody);
        // The Serializable cast makes overload resolution pick the generic ReqBody version instead
        // of this HashMap version.
        requestData(subUrl, (Serializable) reqBody, type, apiObserver);
    }

    /**
     * @param subUrl      服务器网址
     * @param type        返回数据类型
     * @param apiObserver 回调接口
     */
    public static <RespBody extends Serializable>
    void requestData(String subUrl, Type type, DataAbserver<RespBody> apiObserver) {
        DataCommBody reqBody = new DataCommBody();
        requestData(subUrl, (Serializable) reqBody, type, apiObserver);
    }

}
