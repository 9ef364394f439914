/*
 * Data object for an open-door user whose fields are named like JSON keys. The empty constructor
 * lets reflective tools such as Gson create it, and the full constructor sets every field.
 */
package com.welbelia.access_acx.fun.accessControl.opendooruser.model.bean;

/**
 * 开门人：所在小区、登录凭证，及可开的门禁 (蓝牙名称)
 */
public class OpenDoorUserBean {

    private String UserMobile;
    private String EstateId;
    private String UserToken;
    /**
     * 可开门禁的蓝牙名称
     */
    private String[] UserAccessStrArr;

    public OpenDoorUserBean() {
    }

    public OpenDoorUserBean(String userMobile, String estateId, String userToken, String[] userAccessStrArr) {
        UserMobile = userMobile;
        EstateId = estateId;
        UserToken = userToken;
        UserAccessStrArr = userAccessStrArr;
    }

    public String getUserMobile() {
        return UserMobile;
    }

    public String getEstateId() {
        return EstateId;
    }

    public String getUserToken() {
        return UserToken;
    }

    public String[] getUserAccessStrArr() {
        // Returns a new empty array when the field is null, so callers can loop without a check;
        // otherwise the stored array itself is returned, and changes to it show in the bean.
        return UserAccessStrArr == null ? new String[0] : UserAccessStrArr;
    }
}
