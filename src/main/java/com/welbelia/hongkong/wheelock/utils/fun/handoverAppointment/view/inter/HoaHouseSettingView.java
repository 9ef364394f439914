/*
 * Loading, empty, failed and loaded states for the handover house settings, added to the
 * user-authority handling inherited from UserBadAuthorityView.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * 收楼预约的设定（GetHandoverHouseSetting）
 */
public interface HoaHouseSettingView extends UserBadAuthorityView<UserInterface> {

    void showLoadingHouseSettingUi();

    void showEmptyHouseSettingUi();

    void showFailHouseSettingUi();

    void showHouseSettingUi();
}
