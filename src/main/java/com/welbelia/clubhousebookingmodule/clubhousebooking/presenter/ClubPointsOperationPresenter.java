/*
 * Handles the booking payment page: a counter (offline) payment request, then writing the paid
 * bookings into the device calendar. CounterReservations fills in the user, calls
 * ChbDataManager.PayOffLineObservable and reports success, a server message or an error to the
 * view. The two showBookCalendarSuccUi overloads feed either booked sessions or record items into
 * insertCalendarEvent, which delegates to ClubHouseBookingPresenter and always ends in
 * afterInsertCalendarEvent. All subscriptions share one CompositeSubscription that is cleared on
 * detach.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.presenter;

import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ChbDataManager;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ClubHouseBookingServerInterfaceVJ;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.BookFacilityResultBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.BookItemInfoInterface;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseUserInterface;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.RecordListItem;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ClubPointsOperationsView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityErrorCodeViewUtil;
import com.welbelia.hkUtils.pc_hk.model.error.ModelSourceExceptionUtils;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 预订付款页的操作：柜台付款（PayOffLine），付款成功后把预订写入日历
 */
public class ClubPointsOperationPresenter extends BasePresenter<ClubPointsOperationsView> {
    /**
     * Collects every payment and calendar request. clear(), unlike unsubscribe(), leaves it
     * usable, so requests added after a detach and re-attach still run.
     */
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * 柜台付款：arg 的 PayCode 须已设好
     */
    public void CounterReservations(final ClubHouseBookingServerInterfaceVJ.CounterReservationsArg arg) {
        if (!isViewAttached()) {
            return;
        }
        ClubHouseUserInterface user = ClubHouseMvpModule.getInstance().getUser();
        if (user == null) {
            getView().showIdentityInvalidationUi("");
            return;
        }
        // The caller's arg is changed in place, and this same object is handed back to
        // showCounterReservationsSuccUi.
        arg.setUser(user);
        showLoadingDialog();
        // Earlier requests are not cancelled here, so two quick calls both reach the server and
        // both report back.
        Subscription subscription = ChbDataManager.PayOffLineObservable(arg)
                .subscribe(new Action1<BookFacilityResultBean>() {
                    @Override
                    public void call(BookFacilityResultBean resultBean) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Only result type 1 counts as success. Otherwise the server's
                        // ResultMessage is shown when SysRes.isNotNAstring accepts it, else a
                        // generic submission-failed text.
                        if (resultBean.getResultType() == 1) {
                            getView().showCounterReservationsSuccUi(arg, resultBean);
                        } else if (SysRes.isNotNAstring(resultBean.getResultMessage())) {
                            showInfo(resultBean.getResultMessage());
                        } else {
                            showInfo(R.string.utils_text_Submission_Failed);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        // An error-code failure shows the server's state message unless the
                        // authority handler takes it; any other error is logged and shown as a
                        // generic failure.
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            if (HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView(getView(), requestStatus)) {
                                return;
                            }
                            showInfo(requestStatus.getStateMsg());
                        } else {
                            throwable.printStackTrace();
                            showInfo(R.string.utils_text_Submission_Failed);
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * 在设施预订页预订并付款成功后：把所订时段写入日历
     */
    public void showBookCalendarSuccUi(ChbFacilityBean facilityBean, ArrayList<AvailableBookSessionBean> sessions) {
        // The facility name is stored statically on ClubHouseBookingPresenter before the insert; a
        // null facility leaves whatever name was stored before.
        if (facilityBean != null) {
            ClubHouseBookingPresenter.setFacilityName(facilityBean.getFacilityName());
        }
        insertCalendarEvent(sessions);
    }

    /**
     * 在预订记录页付款成功后：把这些记录写入日历
     */
    public void showBookCalendarSuccUi(ArrayList<RecordListItem> recordListItems) {
        insertCalendarEvent(recordListItems);
    }

    /**
     * Copying into a new list turns null input into an empty list and widens the wildcard list to
     * the ArrayList<BookItemInfoInterface> the helper takes.
     */
    private void insertCalendarEvent(List<? extends BookItemInfoInterface> items) {
        if (!isViewAttached()) {
            return;
        }
        ArrayList<BookItemInfoInterface> list = new ArrayList<>();
        if (items != null) {
            list.addAll(items);
        }
        showLoadingDialog();
        Subscription subscription = ClubHouseBookingPresenter.insertCalendarEvent(getContext(), getView(), list)
                .subscribe(new Action1<ArrayList<Long>>() {
                    @Override
                    public void call(ArrayList<Long> eventIds) {
                        afterInsertCalendarEvent();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed insert is logged but ends the same way as success, so the page
                        // always moves on after the loading dialog closes.
                        throwable.printStackTrace();
                        afterInsertCalendarEvent();
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    private void afterInsertCalendarEvent() {
        // The dialog is closed before the attach check; the view is only told when it is still
        // attached.
        dismissLoadingDialog();
        if (isViewAttached()) {
            getView().showInsertCalendarAfterUi();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels every pending payment and calendar request together.
        mCompositeSubscription.clear();
    }
}
