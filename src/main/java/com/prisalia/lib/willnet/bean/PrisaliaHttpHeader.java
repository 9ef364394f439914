/*
 * Per-request settings with defaults POST, UTF-8, 60000 ms read and 10000 ms connect timeout;
 * PrisaliaRequest reads them when opening the connection.
 */
package com.prisalia.lib.willnet.bean;

import com.prisalia.lib.willnet.Constant;
import com.prisalia.lib.willnet.RequestMethod;

public class PrisaliaHttpHeader {
    RequestMethod method=RequestMethod.POST;
    String charset= Constant.CHARSET;
    int readTimeout= Constant.DEFULT_READ_TIMEOUT;
    int connectTimeout=Constant.DEFULT_CONNECT_TIMEOUT;

    public void setMethod(RequestMethod method) {
        this.method = method;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }
    /**
     * Returns the verb as text, which callers compare against "GET" to choose query or body
     * parameters.
     */
    public String getMethod() {
        return method.toString();
    }

    /**
     * Used both as the Charset request header and to encode the POST text body.
     */
    public String getCharset() {
        return charset;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

}
