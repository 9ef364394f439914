/*
 * Record detail contract: separate loading, empty, failure and success states for fetching a
 * record and for cancelling it, on top of the house-setting states.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;

/**
 * 预约记录的详情、取消预约及收楼设定
 */
public interface HoaRecordDetailView extends HoaHouseSettingView {

    void showLoadingHoaRecordDetailUi();

    void showEmptyHoaRecordDetailUi();

    void showFailHoaRecordDetailUi();

    /**
     * The success state receives the fetched record.
     */
    void showHoaRecordDetailUi(HandoverAppointmentRecord handoverAppointmentRecord);

    void showLoadingHoaCancelBookUi();

    void showEmptyHoaCancelBookUi();

    void showFailHoaCancelBookUi();

    /**
     * @param handoverAppointmentRecordId 已取消的预约
     */
    void showHoaCancelBookUi(String handoverAppointmentRecordId);
}
