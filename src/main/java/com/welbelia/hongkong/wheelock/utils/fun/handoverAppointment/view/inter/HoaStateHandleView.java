/*
 * Slot-list view that the booking-permission check either opens into the booking page or closes.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

/**
 * 按用户的收楼状态决定显示预约页面或关闭
 */
public interface HoaStateHandleView extends HoaSlotListView {

    /**
     * 可以预约：显示预约页面
     */
    void showHoaUiAction();

    void closePage();
}
