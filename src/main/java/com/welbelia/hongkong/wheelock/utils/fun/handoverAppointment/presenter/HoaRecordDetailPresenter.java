/*
 * Waits for the view to supply a logged-in user, then fetches one booking record by one of two
 * routes chosen by the staff flag and hands the record to the view. Both routes end in a single
 * record or an error, so one success handler and one error handler serve both. The cached copy in
 * HoaDataManager.sCache is what HoaEvaluationPresenter later submits against. The two child
 * presenters are attached to and detached from the same view together with this one, giving them
 * the same lifecycle.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaRecordDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaRecordDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 预约记录的详情：职员按记录 id 取得（GetHandoverHouseBookedDetails）；业主取得自己的预约
 * （GetHandoverHouseDateList 在已预约时返回的记录）。取得的记录存入 HoaDataManager.sCache。
 * 另带收楼设定与取消预约的 Presenter，共用同一视图。
 */
public class HoaRecordDetailPresenter extends BasePresenter<HoaRecordDetailView> {

    /**
     * Fixed at construction; chooses which request getApplySuccRecordDetail sends.
     */
    private final boolean mIsStaff;
    /**
     * Read only on the staff path; it must be set before getApplySuccRecordDetail runs for staff,
     * otherwise the value held at that time, possibly null, is sent.
     */
    private String mHandoverHouseRecordId;
    private HandoverAppointmentRecord mHandoverAppointmentRecord;
    /**
     * Owned by this presenter and never replaced, so the view reaches them through the getters and
     * they follow this presenter's attach and detach.
     */
    private final HoaHouseSettingPresenter mHoaHouseSettingPresenter = new HoaHouseSettingPresenter();
    private final HoaCancelBookPresenter mHoaCancelBookPresenter = new HoaCancelBookPresenter();
    private Subscription mSubscription;

    /**
     * @param isStaff true：职员查看某个记录（须 setHandoverHouseRecordId）；false：业主查看自己的预约
     */
    public HoaRecordDetailPresenter(boolean isStaff) {
        mIsStaff = isStaff;
    }

    public void setHandoverHouseRecordId(String handoverHouseRecordId) {
        mHandoverHouseRecordId = handoverHouseRecordId;
    }

    public HoaHouseSettingPresenter getHoaHouseSettingPresenter() {
        return mHoaHouseSettingPresenter;
    }

    public HoaCancelBookPresenter getHoaCancelBookPresenter() {
        return mHoaCancelBookPresenter;
    }

    /**
     * @return 最后一次取得的记录；还没取得时为 null
     */
    public HandoverAppointmentRecord getHandoverAppointmentRecord() {
        return mHandoverAppointmentRecord;
    }

    @Override
    public void attachView(HoaRecordDetailView view) {
        mHoaHouseSettingPresenter.attachView(view);
        mHoaCancelBookPresenter.attachView(view);
        super.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Children detach first, then this presenter; the record request is cancelled after
        // super.detachView, and only the latest one is held.
        mHoaHouseSettingPresenter.detachView(retainInstance);
        mHoaCancelBookPresenter.detachView(retainInstance);
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public void getApplySuccRecordDetail() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingHoaRecordDetailUi();
        // The request chain starts only when the view emits a logged-in user; each user emitted
        // starts one fetch through flatMap.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<HandoverAppointmentRecord>>() {
                    @Override
                    public Observable<HandoverAppointmentRecord> call(UserInterface user) {
                        if (mIsStaff) {
                            // Staff path: the record is looked up by mHandoverHouseRecordId with
                            // the user's id and token.
                            return new HoaRecordDataModel().getBuzObjDetailObservable(
                                    new HandoverAppointmentServerInterface.GetHandoverHouseBookedDetailsArg(
                                            user.getUserId(), user.getUserToken(), mHandoverHouseRecordId))
                                    .Observable();
                        }
                        // Owner path: the date list is requested with null as its third argument,
                        // and the record attached to the result is taken.
                        return HoaDataManager.getHoaDateListObservable(new HandoverAppointmentServerInterface.GetHandoverHouseDateListArg(
                                user.getUserToken(), user.getUserId(), null))
                                .flatMap(new Func1<HoaDataManager.HoaDateListResult, Observable<HandoverAppointmentRecord>>() {
                                    @Override
                                    public Observable<HandoverAppointmentRecord> call(HoaDataManager.HoaDateListResult result) {
                                        HandoverAppointmentRecord record = result.getHandoverHouseRecord();
                                        // A missing record is raised as NoSuchElementException, so
                                        // the error handler shows the empty UI instead of a
                                        // failure.
                                        return record != null ? Observable.just(record)
                                                : Observable.<HandoverAppointmentRecord>error(new NoSuchElementException("no handover appointment"));
                                    }
                                });
                    }
                })
                .subscribe(new Action1<HandoverAppointmentRecord>() {
                    @Override
                    public void call(HandoverAppointmentRecord record) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Stored here and in the shared cache before the view is told, so anything
                        // reading either from showHoaRecordDetailUi sees this record; a record
                        // arriving after detach is dropped entirely.
                        mHandoverAppointmentRecord = record;
                        HoaDataManager.sCache.setHandoverHouseRecord(record);
                        getView().showHoaRecordDetailUi(record);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Checked in order: shared common handling with fail UI, then
                        // NoSuchElementException for a missing owner booking, then
                        // ErrorCodeException with the server message, then a generic message and
                        // stack trace.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailHoaRecordDetailUi();
                            return;
                        }
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyHoaRecordDetailUi();
                            return;
                        }
                        getView().showFailHoaRecordDetailUi();
                        if (throwable instanceof ErrorCodeException) {
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }
}
