/*
 * Holds one remark on a unit: the remark text, the staff name in English and Chinese, the unit's
 * building, floor and unit, and the time it was added. The add time is stored as text and parsed
 * on read.
 */
package com.welbelia.basic.fun.unitInfo.model.bean;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * 单位信息的相关 备注 Bean
 * <p>
 */
public class UnitInfoRemarkBean implements Serializable
{
    private String Remark;

    private String StaffNameEng;

    private String StaffNameChi;

    private String Building;

    private String Floor;

    private String Unit;

    private String AddTime;

    // ------------------------------------------------ ↓↓ getter setter ↓↓ -------------------------------------------------

    public String getRemark()
    {
        return Remark;
    }

    public String getStaffNameEng()
    {
        return StaffNameEng;
    }

    public String getStaffNameChi()
    {
        return StaffNameChi;
    }

    public String getBuilding()
    {
        return Building;
    }

    public String getFloor()
    {
        return Floor;
    }

    public String getUnit()
    {
        return Unit;
    }

    public DateTime getAddTime()
    {
        // A new DateTime is parsed on every call; unparseable text throws
        // IllegalArgumentException, and null becomes the current instant under Joda's null rule.
        return new DateTime(AddTime);
    }
}
