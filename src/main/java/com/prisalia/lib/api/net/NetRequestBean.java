/*
 * Describes a request: a URL, typed params, and an HTTP header that the constructor sets to GET.
 * The builder sets only the URL and leaves params null until setParams. The header setters write
 * into that one header object and return this for chaining.
 */
package com.prisalia.lib.api.net;

import com.prisalia.lib.willnet.RequestMethod;
import com.prisalia.lib.willnet.bean.PrisaliaHttpHeader;

import java.io.Serializable;

public class NetRequestBean<P extends Serializable> {

    private String url;
    private P params;
    private PrisaliaHttpHeader prisaliaHttpHeader;

    /**
     * Every new bean starts as GET, so other methods must be set explicitly through setMethod.
     */
    public NetRequestBean() {
        this.prisaliaHttpHeader = new PrisaliaHttpHeader();
        this.prisaliaHttpHeader.setMethod(RequestMethod.GET);
    }

    public static <P extends Serializable> NetRequestBean<P> builder(String url) {
        NetRequestBean<P> netRequestBean = new NetRequestBean<>();
        netRequestBean.setUrl(url);
        return netRequestBean;
    }

    public NetRequestBean setMethod(RequestMethod method) {
        prisaliaHttpHeader.setMethod(method);
        return this;
    }

    public NetRequestBean setCharset(String charset) {
        prisaliaHttpHeader.setCharset(charset);
        return this;
    }

    public NetRequestBean setReadTimeout(int readTimeout) {
        prisaliaHttpHeader.setReadTimeout(readTimeout);
        return this;
    }

    public NetRequestBean setConnectTimeout(int connectTimeout) {
        prisaliaHttpHeader.setConnectTimeout(connectTimeout);
        return this;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public P getParams() {
        return params;
    }

    public void setParams(P params) {
        this.params = params;
    }

    public PrisaliaHttpHeader getPrisaliaHttpHeader() {
        return prisaliaHttpHeader;
    }
}
