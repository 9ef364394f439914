/*
 * Sends a cancel request for one handover booking and reports the outcome to the shared record
 * detail view. cancelBookHoa shows the view's loading UI and a loading dialog, then subscribes to
 * the result. On success it passes the cancelled record id back to the view. Server rejections and
 * errors map to fail or empty UI, some with a message. The subscription is kept so that detaching
 * the view unsubscribes it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import android.text.TextUtils;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentResultType;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaRecordDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 取消收楼预约（CancelBookHandoverHouse）
 */
public class HoaCancelBookPresenter extends BasePresenter<HoaRecordDetailView> {

    /**
     * Only the latest request is held; calling cancelBookHoa again overwrites it, so detachView
     * cancels only that one.
     */
    private Subscription mSubscription;

    public void cancelBookHoa(String userToken, String userId, final String handoverHouseRecordId) {
        // With no view attached, nothing is sent and no loading UI is shown.
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingHoaCancelBookUi();
        showLoadingDialog();
        mSubscription = HoaDataManager.getResultTypeObservable(HandoverAppointmentServerInterface.CancelBookHandoverHouse.getInstance(
                new HandoverAppointmentServerInterface.CancelBookHandoverHouseArg(userToken, userId, handoverHouseRecordId)))
                .subscribe(new Action1<HandoverAppointmentResultType>() {
                    @Override
                    public void call(HandoverAppointmentResultType result) {
                        // Called before the attached check, so it runs on every result.
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // A result type of 1 is success; any other value is a rejection, shown
                        // with the server message or, when that is empty, the generic failure
                        // string.
                        if (result.getResultType() == 1) {
                            getView().showHoaCancelBookUi(handoverHouseRecordId);
                        } else {
                            getView().showFailHoaCancelBookUi();
                            String message = result.getResultMessage();
                            showInfo(TextUtils.isEmpty(message) ? getResourceString(R.string.util_toast_failed_get_data) : message);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Checks run in this order: common exceptions handled by the shared
                        // utility, then NoSuchElementException as an empty result, then
                        // ErrorCodeException with its own status message, then anything else with
                        // a generic message and a stack trace.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailHoaCancelBookUi();
                            return;
                        }
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyHoaCancelBookUi();
                            return;
                        }
                        getView().showFailHoaCancelBookUi();
                        if (throwable instanceof ErrorCodeException) {
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
