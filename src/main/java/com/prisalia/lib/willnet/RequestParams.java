/*
 * Parameter container for a request: text key/value pairs and files by key, plus toGetParams to
 * render the text pairs as a URL query string.
 */
package com.prisalia.lib.willnet;

import java.io.File;
import java.util.Map;
import java.util.Set;

public interface RequestParams {
    RequestParams addParam(String key, String value);
    String getParam(String key);
    void removeParam(String value);
    void addAll(Map<String,String> params);
    Set<String> allParamKeys();


    RequestParams addFile(String key, File file);
    Set<String> allFileKeys();
    File getFile(String key);

    String toGetParams();
}
