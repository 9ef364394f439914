/*
 * Slot-list view that adds a loading state, a date-list refresh and a move to owner-info entry for
 * a chosen slot.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;

public interface HoaSelectionView extends HoaSlotListView {

    void showLoadingUi();

    void updateDateListUi();

    void go2commitOwnerInfoUi(HoaSlotBean slotBean);
}
