/*
 * Loading, empty, failure and success states of the owner-arrival request.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * 登记业主已到场（HandoverHouseBookedArrived）
 */
public interface HoaArriveView extends BaseView {

    void showLoadingHoaArriveUi();

    void showEmptyHoaArriveUi();

    void showFailHoaArriveUi();

    /**
     * The success state receives no result data.
     */
    void showHoaArriveUi();
}
