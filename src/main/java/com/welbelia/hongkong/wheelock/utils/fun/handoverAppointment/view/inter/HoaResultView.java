/*
 * Host contract that switches between the booking, booking-result and evaluation-done pages, shows
 * tips and an empty state, and handles bad authority.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentTips;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * 收楼预约的宿主：按用户的预约状态显示预约、预约结果或评价完成
 */
public interface HoaResultView extends UserBadAuthorityView<UserInterface> {

    void showHoaSelectionUi();

    void showHoaResultRecordUi();

    void showHoaEvaluateSuccUi();

    void showTipUi(HandoverAppointmentTips tips);

    void showEmptyUI();
}
