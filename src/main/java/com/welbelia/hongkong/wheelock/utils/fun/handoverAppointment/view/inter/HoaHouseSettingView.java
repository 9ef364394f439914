package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

/**
 * 收楼预约的设定（GetHandoverHouseSetting）
 */
public interface HoaHouseSettingView extends HoaSlotListView {

    void showLoadingHouseSettingUi();

    void showEmptyHouseSettingUi();

    void showFailHouseSettingUi();

    void showHouseSettingUi();
}
