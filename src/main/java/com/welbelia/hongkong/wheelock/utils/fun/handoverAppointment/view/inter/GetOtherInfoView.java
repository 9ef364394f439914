/*
 * View contract for a screen that loads "other info" and remaining parking spaces. The loading,
 * empty, failure and content states each take an int resource id, and the parking-space result
 * carries its query argument and the remaining count.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.utils.mvp.BaseView;

public interface GetOtherInfoView extends BaseView {

    void showLoadingQueriesRemainingParkingSpacesUi();

    void showLoadingOtherInfoUi(int resId);

    void showEmptyOtherInfoUi(int resId);

    void showFailOtherInfoUi(int resId);

    void showOtherInfoUi(int resId);

    void showQueriesRemainingParkingSpacesUi(HandoverAppointmentServerInterface.QueriesRemainingParkingSpacesArg arg, Integer residue);

}
