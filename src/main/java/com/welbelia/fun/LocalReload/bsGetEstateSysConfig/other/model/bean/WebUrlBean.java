/*
 * Wraps a single web URL; getUrl returns an empty string when it is null.
 */
package com.welbelia.fun.LocalReload.bsGetEstateSysConfig.other.model.bean;

public class WebUrlBean {
    String WebUrl;

    public String getUrl(){
        return WebUrl==null?"":WebUrl;
    }

}
