/*
 * View contract with two calls: show a loading state while remaining parking spaces are queried,
 * then show the query argument together with the remaining count as a boxed Integer.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.utils.mvp.BaseView;

public interface QueriesRemainingParkingSpacesView extends BaseView {

    void showLoadingQueriesRemainingParkingSpacesUi();

    void showQueriesRemainingParkingSpacesUi(HandoverAppointmentServerInterface.QueriesRemainingParkingSpacesArg arg, Integer residue);

}
