/*
 * Wraps a list of UserBean groups in one object; HawkMMKV turns it into JSON and HawkUtils stores
 * it whole in Hawk.
 */
package com.welbelia.basic.utils;

import com.welbelia.basic.pub.model.bean.UserBean;

import java.util.List;

public class HawkBean {
    private List<List<UserBean>> prantList;

    public List<List<UserBean>> getPrantList() {
        return prantList;
    }

    public void setPrantList(List<List<UserBean>> prantList) {
        this.prantList = prantList;
    }
}
