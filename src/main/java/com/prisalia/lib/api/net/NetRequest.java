/*
 * Sends one HTTP request described by a NetRequestBean and returns it as a typed response bean.
 * The constructor builds the connection from the bean's URL with model converter type 1, and seeds
 * RequestParams from the params present at that moment. The setters write into the bean's header,
 * which call() reads at send time, so they may run any time before call(). call() merges the
 * bean's current params, attaches the header, runs the connection and turns the reply into Resp
 * with the HTTP status attached.
 */
package com.prisalia.lib.api.net;

import com.prisalia.lib.api.util.PacketUtil;
import com.prisalia.lib.willcommon.model.ModelConvertFactory;
import com.prisalia.lib.willcommon.model.ModelConvertUtil;
import com.prisalia.lib.willnet.NetConnection;
import com.prisalia.lib.willnet.NetFactory;
import com.prisalia.lib.willnet.RequestMethod;
import com.prisalia.lib.willnet.RequestParams;
import com.prisalia.lib.willnet.bean.PrisaliaResponse;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;

public class NetRequest<Resp extends NetRespBean> implements Callable<Resp> {

    private Class<Resp> bClass;
    private NetConnection<Resp> apiConnection;
    private RequestParams requestParams;
    private NetRequestBean netRequestBean;


    public NetRequest(NetRequestBean netRequestBean, Class<Resp> bClass) {
        this.bClass = bClass;
        this.apiConnection = NetFactory.createApiConnection(netRequestBean.getUrl(), ModelConvertFactory.createModeConvert(1, bClass));
        this.requestParams = PacketUtil.packet2FileParams(netRequestBean.getParams());
        this.netRequestBean = netRequestBean;
    }


    /**
     * Changes the header owned by the shared NetRequestBean, so the change is also seen by anyone
     * else holding that bean.
     */
    public NetRequest setMethod(RequestMethod method) {
        netRequestBean.setMethod(method);
        return this;
    }

    public NetRequest setCharset(String charset) {
        netRequestBean.setCharset(charset);
        return this;
    }

    public NetRequest setReadTimeout(int readTimeout) {
        netRequestBean.setReadTimeout(readTimeout);
        return this;
    }

    public NetRequest setConnectTimeout(int connectTimeout) {
        netRequestBean.setConnectTimeout(connectTimeout);
        return this;
    }

    /**
     * Replaces the converter that parses the response body. Without this call, the converter type
     * stays at 1, as set in the constructor.
     */
    public NetRequest setModelConvertType(int type){
        apiConnection.setModelConvert(ModelConvertFactory.createModeConvert(type, bClass));
        return this;
    }

    public void addParams(Map<String, String> params) {
        requestParams.addAll(params);
    }

    public void addFile(String name,File file){
        requestParams.addFile(name, file);
    }

    @Override
    public Resp call() throws Exception {
        // Re-reads the bean's params at send time, so params set after construction still reach
        // the request. They are merged into the same RequestParams that the constructor, addParams
        // and addFile filled.
        requestParams.addAll(ModelConvertUtil.toMap(netRequestBean.getParams()));
        apiConnection.setRequestParams(requestParams);
        apiConnection.setHeader(netRequestBean.getPrisaliaHttpHeader());
        return respFrom(apiConnection.call());
    }

    private Resp respFrom(PrisaliaResponse<Resp> prisaliaResponse) throws InstantiationException, IllegalAccessException {
        Resp resp = prisaliaResponse.getBody();
        // When no body was produced, an empty Resp is created through the no-arg constructor, so
        // callers always get an object carrying the HTTP status. If bClass has no accessible
        // no-arg constructor, InstantiationException or IllegalAccessException is thrown instead.
        if (resp == null)
            resp = bClass.newInstance();
        resp.setRespHttpBean(netRespHttpBeanFrom(prisaliaResponse));
        return resp;
    }

    private NetRespHttpBean netRespHttpBeanFrom(PrisaliaResponse<Resp> prisaliaResponse) {
        NetRespHttpBean netRespHttpBean = new NetRespHttpBean();
        netRespHttpBean.setCode(prisaliaResponse.getCode());
        netRespHttpBean.setErrorBody(prisaliaResponse.getErrorBody());
        netRespHttpBean.setMessage(prisaliaResponse.getMessage());
        return netRespHttpBean;
    }
}
