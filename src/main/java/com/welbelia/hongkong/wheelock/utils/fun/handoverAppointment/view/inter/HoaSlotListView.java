/*
 * Time-slot list contract: four load states, bad-authority handling and a slot-chosen callback.
 * The callback has an empty default, so an implementation that only lists slots need not override
 * it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * 某天可预约的收楼时段列表（取得时段需要登录用户）
 */
public interface HoaSlotListView extends UserBadAuthorityView<UserInterface> {

    void showLoadingHoaSlotListUi();

    void showEmptyHoaSlotListUi();

    void showFailHoaSlotListUi();

    void showHoaSlotListUi();

    /**
     * 选了一个时段（HoaSelectionPresenter.selectHoaSlot）；只显示时段的页面不用处理
     */
    default void showSelectedHoaSlotUiAction(HoaSlotBean slot) {
    }
}
