/*
 * One status entry of a reply; Gson fills it as an item of the StateList in ResponeDataBean, and
 * only the code has a getter.
 */
package com.welbelia.mainland.publibs.serverrequest;

import java.io.Serializable;

/**
 * 后台返回的状态 {"StateCode":1001,"StateMsg":"..."},1001 为成功
 */
public class RequestStatus implements Serializable {
    private int StateCode;
    private String StateMsg;

    public int getStateCode() {
        return StateCode;
    }
}
