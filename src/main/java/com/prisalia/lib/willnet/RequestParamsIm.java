/*
 * Stores text parameters and files in two HashMaps keyed by name; adding an existing key replaces
 * its value, and iteration order, hence query and part order, is unspecified. toGetParams turns
 * the text pairs into a URL-encoded query string.
 */
package com.prisalia.lib.willnet;

import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RequestParamsIm implements RequestParams {
    Map<String,String> params=new HashMap<String, String>();
    Map<String,File> files=new HashMap<String, File>();

    public RequestParams addParam(String key, String value) {
        params.put(key,value);
        return this;
    }

    public String getParam(String key) {
        return params.get(key);
    }

    /**
     * Removes the entry whose key equals the argument.
     */
    public void removeParam(String value) {
        params.remove(value);
    }

    public void addAll(Map<String, String> params) {
        this.params.putAll(params);
    }


    /**
     * Returns the map's live key set, so removals through it change the stored parameters.
     */
    public Set<String> allParamKeys() {
        return params.keySet();
    }

    public RequestParams addFile(String key, File file) {
        files.put(key,file);
        return this;
    }

    public Set<String> allFileKeys() {
        return files.keySet();
    }

    public File getFile(String key) {
        return files.get(key);
    }

    public String toGetParams() {
        StringBuilder builder=new StringBuilder();
        // Example: {a="1", b="x y"} gives "a=1&b=x+y" in map order; the trailing '&' is trimmed,
        // and an empty map gives "". Keys are not encoded.
        if (allParamKeys().size()>0) {
            for (String key : allParamKeys()) {
                builder.append(key).append("=").append(getUrlEncoderParamValue(key));
                builder.append("&");
            }
            builder.delete(builder.length()-1,builder.length());
        }
        String result= builder.toString();
        builder.delete(0,builder.length());
        return result;
    }

    private String getUrlEncoderParamValue(String key) {
        String param=getParam(key);
        // Null or empty values render as "key=".
        if (TextUtils.isEmpty(param)){
            return "";
        }
        try {
            return urlEncoder(param);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    private String urlEncoder(String param) throws UnsupportedEncodingException {
        return URLEncoder.encode(param,Constant.CHARSET);
    }
}
