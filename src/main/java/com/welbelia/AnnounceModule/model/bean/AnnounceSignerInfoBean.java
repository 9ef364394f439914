/*
 * Read-only holder for one sign-in record's meeting name, user name and building, floor and unit.
 * With no setters or constructor, it can only be filled by reflection-based parsing such as
 * Gson's, which matches fields by name.
 */
package com.welbelia.AnnounceModule.model.bean;

/**
 * 扫描签到二维码后的签到人资料（GetOCSignRecordDetails）
 */
public class AnnounceSignerInfoBean {
    /** 标题（会议） */
    private String Name;
    /** 姓名 */
    private String UserName;
    private String Building;
    private String Floor;
    private String Unit;

    public String getName() {
        return Name;
    }

    public String getUserName() {
        return UserName;
    }

    public String getBuilding() {
        return Building;
    }

    public String getFloor() {
        return Floor;
    }

    public String getUnit() {
        return Unit;
    }
}
