/*
 * Chooses the booking entry page for the logged-in user. Once the view supplies a user, the
 * date-list request's result type and record pick between the selection UI, the record UI and the
 * evaluation UI. The record is written to HoaDataManager.sCache, or cleared there when there is no
 * booking. HoaResultRecordInfoPresenter and HoaResultRecordStatePresenter read it from that cache.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 按用户的预约状态决定收楼预约的首页：未预约时选日期时段，已预约时显示预约记录（存入 HoaDataManager.sCache），
 * 收楼完成后显示评价
 */
public class HoaResultPresenter extends BasePresenter<HoaResultView> {

    /**
     * When true, the completed status no longer leads to the evaluation success page; the record
     * UI is shown instead.
     */
    private final boolean mIsOpenFromJpush;
    private Subscription mSubscription;

    /**
     * @param isOpenFromJpush 从推送打开：一定显示预约记录
     */
    public HoaResultPresenter(boolean isOpenFromJpush) {
        mIsOpenFromJpush = isOpenFromJpush;
    }

    public void updateHoaResult() {
        if (!isViewAttached()) {
            return;
        }
        // The dialog is dismissed first in both handlers, before the isViewAttached check, so it
        // is closed even when the view has gone.
        showLoadingDialog();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<HoaDataManager.HoaDateListResult>>() {
                    @Override
                    public Observable<HoaDataManager.HoaDateListResult> call(UserInterface user) {
                        // Passes null as the assignment date, unlike HoaSelectionPresenter, which
                        // sends the signing date.
                        return HoaDataManager.getHoaDateListObservable(new HandoverAppointmentServerInterface.GetHandoverHouseDateListArg(
                                user.getUserToken(), user.getUserId(), null));
                    }
                })
                .subscribe(new Action1<HoaDataManager.HoaDateListResult>() {
                    @Override
                    public void call(HoaDataManager.HoaDateListResult result) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        HandoverAppointmentRecord record = result.getHandoverHouseRecord();
                        // Both a result type other than booked and a booked result without a
                        // record lead to the selection page.
                        if (result.getResultType() != HoaDataManager.HoaDateListResult.RESULT_TYPE_2_BOOKED || record == null) {
                            // no booking (any longer): the pages show the slot being chosen, not a record kept from before
                            HoaDataManager.sCache.setHandoverHouseRecord(null);
                            getView().showHoaSelectionUi();
                            return;
                        }
                        HoaDataManager.sCache.setHandoverHouseRecord(record);
                        // For example, a completed booking opened normally shows the evaluation
                        // success UI, while the same booking opened from a push shows the record
                        // UI.
                        if (!mIsOpenFromJpush && record.getStatus() == HandoverAppointmentRecord.BOOK_STATUS_3_HO_COMPLETE) {
                            getView().showHoaEvaluateSuccUi();
                        } else {
                            getView().showHoaResultRecordUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // The empty UI is shown for every error; a toast follows only when the
                        // common handler did not deal with the error.
                        getView().showEmptyUI();
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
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
        // Callbacks that were already running find the view detached and return after dismissing
        // the dialog.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
