/*
 * Paged staff record list with owner-arrival states and user access. The loading call tells
 * whether one item or a whole page loads, whether it follows an empty list and whether it is the
 * first page.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;

/**
 * 职员的预约记录分页列表，及登记业主到场
 */
public interface HoaRecordMultiListView extends HoaArriveView, HoaUserView {

    void showLoadingRepairListUi(boolean ifJustOneDataLoading, boolean ifFromEmpty, boolean isFromFirstPage);

    void showEmptyRepairListUi();

    void showFailRepairListUi();

    void showRepairListUi();

    void showSelectedRepairUiAction(HandoverAppointmentRecord repairItemBean);
}
