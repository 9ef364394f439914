/*
 * Carries a result code and message, read through getters and filled by field reflection.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

/**
 * 交房預約的結果的類型
 */
public class HandoverAppointmentResultType
{
    int ResultType;
    String ResultMessage;

    public String getResultMessage() {
        return ResultMessage;
    }

    public int getResultType() {
        return ResultType;
    }
}
