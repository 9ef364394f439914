/*
 * Adds no fields or behaviour: it passes every constructor argument unchanged to the shared UserHK
 * base class, so this package has its own type name.
 */
package com.welbelia.basic.pc_hk.model.bean;

/**
 * 个人中心所用的登录用户信息（由容器 App 的用户转换而来）; 同 {@link com.welbelia.hkUtils.pc_hk.model.bean.UserHK}
 */
public class UserHK extends com.welbelia.hkUtils.pc_hk.model.bean.UserHK {

    public UserHK(String userId, String userToken, String userName, String email, String mobilePhone,
                  String avatar, String alias, String tagsList, String native_User_Id, String nickName,
                  String userDisplayName, String homePhone, long resultType, boolean isOwner,
                  boolean canReport, boolean canReportProject, String building, String unit, String floor) {
        // The argument order must match the base constructor exactly, because many neighbouring
        // parameters are Strings and a swap would still compile.
        super(userId, userToken, userName, email, mobilePhone, avatar, alias, tagsList, native_User_Id, nickName,
                userDisplayName, homePhone, resultType, isOwner, canReport, canReportProject, building, unit, floor);
    }
}
