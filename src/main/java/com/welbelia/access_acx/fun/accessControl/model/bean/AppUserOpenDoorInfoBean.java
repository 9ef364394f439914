/*
 * Read-only holder for a user's door-opening info: validity end time, server time as strings, and
 * a role whose values 1 to 3 match the USER_ROLE constants. With no setters or constructor
 * arguments, only reflection, such as a JSON deserializer, can fill the fields.
 */
package com.welbelia.access_acx.fun.accessControl.model.bean;

/**
 * ValidEndDataTime：用户有效期结束时间
 * UserRole：用户角色【1：普通用户，2：施工用户，3：工程监督用户】
 * CurrentServerTime：当前服务器时间
 */

public class AppUserOpenDoorInfoBean {

    public static final int USER_ROLE_NORMAL = 1;
    public static final int USER_ROLE_WORKER = 2;
    public static final int USER_ROLE_ADMIN = 3;

    private String ValidEndDataTime;
    private String CurrentServerTime;
    private int UserRole;

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }


    public int getUserRole() {
        return UserRole;
    }


    public String getValidEndDataTime() {
        return ValidEndDataTime;
    }

}
