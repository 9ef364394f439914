/*
 * Shows a booking's date, time slot, unit and contact details as text, or an empty state.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * 预约结果：收楼日期、时段、单位与联络资料
 */
public interface HoaResultRecordView extends BaseView, HoaUserView {

    void setHoaRecordInfoUi(String handoverDate, String handoverTime, String unitAddress, String ownerName, String tel, String email);

    void showEmptyUI();
}
