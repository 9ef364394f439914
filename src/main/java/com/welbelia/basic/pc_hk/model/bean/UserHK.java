package com.welbelia.basic.pc_hk.model.bean;

import java.io.Serializable;

/**
 * 个人中心所用的登录用户信息（由容器 App 的用户转换而来）
 */
public class UserHK implements Serializable {
    private String UserId;
    private String UserToken;
    private String UserName;
    private String Email;
    private String MobilePhone;
    private String Avatar;
    private String Alias;
    private String TagsList;
    private String Native_User_Id;
    private String NickName;
    private String UserDisplayName;
    private String HomePhone;
    private long ResultType;
    private boolean IsOwner;
    private boolean CanReport;
    private boolean CanReportProject;
    private String Building;
    private String Unit;
    private String Floor;

    public UserHK(String userId, String userToken, String userName, String email, String mobilePhone,
                  String avatar, String alias, String tagsList, String native_User_Id, String nickName,
                  String userDisplayName, String homePhone, long resultType, boolean isOwner,
                  boolean canReport, boolean canReportProject, String building, String unit, String floor) {
        UserId = userId;
        UserToken = userToken;
        UserName = userName;
        Email = email;
        MobilePhone = mobilePhone;
        Avatar = avatar;
        Alias = alias;
        TagsList = tagsList;
        Native_User_Id = native_User_Id;
        NickName = nickName;
        UserDisplayName = userDisplayName;
        HomePhone = homePhone;
        ResultType = resultType;
        IsOwner = isOwner;
        CanReport = canReport;
        CanReportProject = canReportProject;
        Building = building;
        Unit = unit;
        Floor = floor;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserToken() {
        return UserToken;
    }

    public String getUserName() {
        return UserName;
    }

    public String getEmail() {
        return Email;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public String getAvatar() {
        return Avatar;
    }

    public String getAlias() {
        return Alias;
    }

    public String getTagsList() {
        return TagsList;
    }

    public String getNative_User_Id() {
        return Native_User_Id;
    }

    public String getNickName() {
        return NickName;
    }

    public String getUserDisplayName() {
        return UserDisplayName;
    }

    public String getHomePhone() {
        return HomePhone;
    }

    public long getResultType() {
        return ResultType;
    }

    public boolean isOwner() {
        return IsOwner;
    }

    public boolean isCanReport() {
        return CanReport;
    }

    public boolean isCanReportProject() {
        return CanReportProject;
    }

    public String getBuilding() {
        return Building;
    }

    public String getUnit() {
        return Unit;
    }

    public String getFloor() {
        return Floor;
    }
}
