/*
 * Implements Callable around one HTTP call: chained setters fill a PrisaliaHttpHeader and a
 * RequestParams, and call builds a PrisaliaRequest from them, executes it and returns its
 * PrisaliaResponse. For GET the parameters are moved into the URL query; for other methods the URL
 * is used as given and the request sends the parameters in the body.
 */
package com.prisalia.lib.willnet;

import com.prisalia.lib.willcommon.model.ModelConvert;
import com.prisalia.lib.willcommon.utils.LogUtil;
import com.prisalia.lib.willnet.bean.PrisaliaHttpHeader;
import com.prisalia.lib.willnet.bean.PrisaliaRequest;
import com.prisalia.lib.willnet.bean.PrisaliaResponse;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Callable;

public class NetConnection<M> implements Callable<PrisaliaResponse<M>> {
    PrisaliaHttpHeader prisaliaHttpHeader=new PrisaliaHttpHeader();
    RequestParams requestParams;
    ModelConvert<M> modelConvert;
    String url;

    public NetConnection(String url, ModelConvert<M> modelConverter) {
        this.url=url;
        this.modelConvert=modelConverter;
    }

    public NetConnection setMethod(RequestMethod method){
        prisaliaHttpHeader.setMethod(method);
        return this;
    }

    public NetConnection setCharset(String charset){
        this.prisaliaHttpHeader.setCharset(charset);
        return this;
    }

    public NetConnection setReadTimeout(int readTimeout){
        this.prisaliaHttpHeader.setReadTimeout(readTimeout);
        return this;
    }

    public NetConnection setConnectTimeout(int connectTimeout){
        this.prisaliaHttpHeader.setConnectTimeout(connectTimeout);
        return this;
    }

    /**
     * Replaces the whole header object, so a method, charset or timeout set earlier through this
     * connection is lost; call setHeader before the other setters.
     */
    public NetConnection setHeader(PrisaliaHttpHeader prisaliaHttpHeader){
        this.prisaliaHttpHeader=prisaliaHttpHeader;
        return this;
    }

    public NetConnection setRequestParams(RequestParams requestParams){
        this.requestParams=requestParams;
        return this;
    }


    @Override
    public PrisaliaResponse<M> call() throws Exception {
        return callRequest();
    }

    /**
     * Logs the status and body before returning; a failed request still yields a response, with
     * code 999 when no status was read.
     */
    private PrisaliaResponse callRequest() throws MalformedURLException {
        PrisaliaResponse response=PrisaliaRequest.<M>Builder(modelConvert)
                .setUrl(getUrl())
                .setRequestParams(requestParams)
                .setHeader(prisaliaHttpHeader)
                .execute();
        LogUtil.d(response.getCode()+"-----\r\n" + response.getBody());
        return response;
    }

    public void setModelConvert(ModelConvert modelConvert) {
        this.modelConvert = modelConvert;
    }

    private URL getUrl() throws MalformedURLException {
        if (RequestMethod.GET.toString().equals(prisaliaHttpHeader.getMethod())){
            String url=this.url;
            String params=requestParams.toGetParams();
            if (url.contains("?")){
                url=String.format("%s&%s",url,params);
            }else{
                url=String.format("%s?%s",url,params);
            }
            return new URL(url);
        }else{
            return new URL(url);

        }

    }
}
