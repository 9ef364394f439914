/*
 * Holds one remark on a defect order: its text, the staff member, their role code and the time it
 * was added, which is parsed into a Joda DateTime on each getAddTime call.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * 执修单的一条备注：备注人、其角色（3 评估组，4 承办商，5 验收组，6 检查组）与时间
 */
public class RemarkBean implements Serializable {
    String Remark;
    String Staff;
    int AppStaffRole;
    String AddTime;

    public String getRemark() {
        return Remark;
    }

    public String getStaff() {
        return Staff;
    }

    public int getAppStaffRole() {
        return AppStaffRole;
    }

    public DateTime getAddTime() {
        return new DateTime(AddTime);
    }
}
