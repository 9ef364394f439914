/*
 * Immutable value object carrying the owner name, phone and email given when booking; each value
 * is set once in the constructor and only read afterwards, with null kept as passed.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import java.io.Serializable;

/**
 * 预约成功时所填的业主姓名与联络方式，供预约结果页显示
 */
public class HandoverAppointmentBookInfo implements Serializable {
    private final String mOwnerName;
    private final String mPhone;
    private final String mEmail;

    public HandoverAppointmentBookInfo(String ownerName, String phone, String email) {
        mOwnerName = ownerName;
        mPhone = phone;
        mEmail = email;
    }

    public String getOwnerName() {
        return mOwnerName;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getEmail() {
        return mEmail;
    }
}
