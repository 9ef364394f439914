/*
 * Fetches a booking report for the window from mStartTime to mEndTime and shows a list, empty or
 * failure UI. It takes the user from the view, flatMaps that to the report request, and stores the
 * result in mHoaReportList. The window defaults to today, 00:00:00 through 23:59:59, and can be
 * changed through the string setters before getHoaReportList is called. Each call cancels any
 * earlier request, so only the latest window's result reaches the view.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaReportListBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaReportListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 一段时间内（默认今天）的收楼预约报表（GetHandoverHouseBookedReport）
 */
public class HoaReportListPresenter extends BasePresenter<HoaReportListView> {

    /**
     * Computed at construction and sent as DateTime.toString strings.
     */
    private DateTime mStartTime = DateTime.now().withTimeAtStartOfDay();
    private DateTime mEndTime = DateTime.now().withTime(23, 59, 59, 0);
    /**
     * Replaced on every successful load; a null result is stored as an empty list, so it is never
     * null after a success.
     */
    private ArrayList<HoaReportListBean> mHoaReportList = new ArrayList<>();
    private Subscription mSubscription;

    public DateTime getStartTime() {
        return mStartTime;
    }

    public DateTime getEndTime() {
        return mEndTime;
    }

    /**
     * Joda parses the string as an ISO date-time; an unparseable string throws
     * IllegalArgumentException here, and mStartTime keeps its old value.
     */
    public void setStartTimeStr(String startTime) {
        mStartTime = new DateTime(startTime);
    }

    public void setEndTimeStr(String endTime) {
        mEndTime = new DateTime(endTime);
    }

    public void getHoaReportList() {
        if (!isViewAttached()) {
            return;
        }
        // Loading UI is shown before the old request is cancelled, so the view shows loading even
        // when this replaces a request in flight.
        getView().showLoadingHoaReportListUi();
        // Cancelling the older request stops a late response for a previous window from
        // overwriting this one.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = getView().getHoaUser()
                .flatMap(new Func1<HoaUserInterface, Observable<ArrayList<HoaReportListBean>>>() {
                    @Override
                    public Observable<ArrayList<HoaReportListBean>> call(HoaUserInterface user) {
                        // mStartTime and mEndTime are read when the user emits, not when
                        // getHoaReportList is called, so a setter called in between changes the
                        // request.
                        return HoaDataManager.getHoaReportListObservable(new HandoverAppointmentServerInterface.GetHandoverHouseBookedReportArg(
                                user.getUserId(), user.getUserToken(), mStartTime.toString(), mEndTime.toString()));
                    }
                })
                .subscribe(new Action1<ArrayList<HoaReportListBean>>() {
                    @Override
                    public void call(ArrayList<HoaReportListBean> list) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A null result and an empty list both lead to the empty UI.
                        mHoaReportList = list != null ? list : new ArrayList<HoaReportListBean>();
                        if (mHoaReportList.isEmpty()) {
                            getView().showEmptyHoaReportListUi();
                        } else {
                            getView().showHoaReportListUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A handled common exception shows the failure UI without a toast.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailHoaReportListUi();
                            return;
                        }
                        // 2003：这段时间没有预约
                        if (throwable instanceof NoSuchElementException || (throwable instanceof ErrorCodeException
                                && ((ErrorCodeException) throwable).getRequestStatus().getStateCode() == 2003)) {
                            getView().showEmptyHoaReportListUi();
                            return;
                        }
                        // Any other error shows the failure UI, then either the server's state
                        // message or the generic toast with a printed stack trace.
                        getView().showFailHoaReportListUi();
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
        // Cancelled after super.detachView; a callback that still runs finds the view detached and
        // returns.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
