/*
 * Adds a state text and the entry to the evaluation page to the booking result view.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

/**
 * 预约结果与收楼状态；收楼完成后可以评价
 */
public interface HoaResultRecordStateView extends HoaResultRecordView {

    void setHoaStateUi(String state);

    void showHoaEvaluateUi();
}
