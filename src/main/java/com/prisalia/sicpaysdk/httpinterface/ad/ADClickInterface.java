/*
 * Base for the ad-click request. It fixes the clickAdvert.do endpoint and parses each reply with a
 * new ADResponseBean, leaving parameters and callbacks to subclasses.
 */
package com.prisalia.sicpaysdk.httpinterface.ad;

import com.prisalia.base.FormInterface;
import com.prisalia.http.HttpResponseBean;
import com.prisalia.http.Interface.BaseHttpInterfaceTask;

/**
 * 功能：记录一次广告点击。参数 location、merchantNo、putId
 */
public abstract class ADClickInterface extends BaseHttpInterfaceTask {

    public ADClickInterface(FormInterface form) {
        super(form);
    }

    @Override
    public String InterfaceName() {
        return "appAdvert/clickAdvert.do";
    }

    @Override
    public HttpResponseBean getHttpResponseBean() {
        return new ADResponseBean();
    }
}
