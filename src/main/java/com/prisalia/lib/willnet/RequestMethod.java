/*
 * HTTP methods the request layer supports; toString yields the exact verb passed to
 * HttpURLConnection.setRequestMethod.
 */
package com.prisalia.lib.willnet;

public enum RequestMethod {
    POST,GET;
    @Override
    public String toString() {
        switch (this){
            case POST:
                return "POST";
            case GET:
                return "GET";
        }
        return "POST";
    }
}
