/*
 * Fixes the ad query endpoint and parses each reply with a new ADResponseBean, the same response
 * type as the click request. Subclasses supply the parameters and handle status, adData and
 * merchData.
 */
package com.prisalia.sicpaysdk.httpinterface.ad;

import com.prisalia.base.FormInterface;
import com.prisalia.http.HttpResponseBean;
import com.prisalia.http.Interface.BaseHttpInterfaceTask;

/**
 * 功能：广告查询。参数 location、merchantNo、reqType（0 只查是否有广告，1 取广告内容）；
 * 回应 status（Y/N）、adData、merchData
 */
public abstract class ADQryInterface extends BaseHttpInterfaceTask {

    public ADQryInterface(FormInterface form) {
        super(form);
    }

    @Override
    public String InterfaceName() {
        return "appAdvert/qryAdvert.do";
    }

    @Override
    public HttpResponseBean getHttpResponseBean() {
        return new ADResponseBean();
    }
}
