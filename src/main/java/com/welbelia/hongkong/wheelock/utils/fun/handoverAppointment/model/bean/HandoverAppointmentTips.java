/*
 * Holds the handover notice's title and remark; the fields are package-private with no setters,
 * and this class only reads them.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import java.io.Serializable;

/**
 * 收楼须知（GetHandoverHouseTips）：标题与内容（HTML）
 */
public class HandoverAppointmentTips implements Serializable {
    String Title;
    String Remark;

    public String getTitle() {
        return Title;
    }

    public String getRemark() {
        return Remark;
    }
}
