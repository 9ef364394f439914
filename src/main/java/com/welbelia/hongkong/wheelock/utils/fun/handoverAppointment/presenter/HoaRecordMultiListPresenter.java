/*
 * Loads appointment records page by page into the model's multi-page cache, and drives the view
 * through its loading, list, empty and failure states. checkRefresh, reLoadFirstPage and
 * loadNextPage all go through getRecordList8Page. That method first makes sure there is a user,
 * asking the view through loadUser when the constructor got null. It then builds the request from
 * the status and the search type, adding the start and end DateTime for the time-period search.
 * mSubscription guards the one page request that may be in flight, and mUserSubscription guards
 * the user fetch. The arrive presenter shares this presenter's view and is replaced once a user
 * arrives.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaRecordDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaRecordMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import org.joda.time.DateTime;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 职员的预约记录分页列表（GetHandoverHouseBookedList）：按预约状态，及（SearchType 1 时）开始与结束日期筛选；
 * 列表上可以登记业主到场（getHoaArrivePresenter）。构造时还没有用户（页面的 getHoaUser 尚未回来）时，第一次加载前取用户
 */
public class HoaRecordMultiListPresenter extends BasePresenter<HoaRecordMultiListView> {

    /**
     * Null when the constructor got no user; while it is null, every page request is routed to
     * loadUser instead of the server.
     */
    private HoaUserInterface mUser;
    private final int mStatus;
    private int mSearchType;
    /**
     * Both bounds are computed when the presenter is constructed: today from 00:00:00.000 to
     * 23:59:59.000 local time. They are sent only for the time-period search type.
     */
    private DateTime mStartDateTime = DateTime.now().withTimeAtStartOfDay();
    private DateTime mEndDateTime = DateTime.now().withTime(23, 59, 59, 0);
    /**
     * Owns the page cache that the row getters read; reLoadFirstPage destroys it before loading
     * page 1.
     */
    private final HoaRecordDataModel mHoaRecordDataModel = new HoaRecordDataModel();
    /**
     * Replaced in loadUser, so a reference taken from getHoaArrivePresenter before the user
     * arrives points at the detached old instance.
     */
    private HoaArrivePresenter mHoaArrivePresenter;
    /**
     * The page request in flight; while it is live, getRecordList8Page ignores new requests and
     * checkRefresh does nothing.
     */
    private Subscription mSubscription;
    private Subscription mUserSubscription;

    /**
     * @param status     预约状态，见 GetHandoverHouseBookedListArg.STATUS_*
     * @param searchType 0 全部，1 按时段
     */
    public HoaRecordMultiListPresenter(HoaUserInterface user, int status, int searchType) {
        mUser = user;
        mStatus = status;
        mSearchType = searchType;
        // Built even without a user so that attachView has something to attach; its id and token
        // stay null until loadUser replaces it.
        mHoaArrivePresenter = new HoaArrivePresenter(user != null ? user.getUserId() : null, user != null ? user.getUserToken() : null);
    }

    @Override
    public void attachView(HoaRecordMultiListView view) {
        // Attached to the same view, so arrive actions report through this list's view.
        mHoaArrivePresenter.attachView(view);
        super.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        mHoaArrivePresenter.detachView(retainInstance);
        super.detachView(retainInstance);
        // Callbacks that were already running check isViewAttached after this and return.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            mUserSubscription.unsubscribe();
        }
    }

    /**
     * 取页面的用户后加载该页；到场登记也改用这个用户
     */
    private void loadUser(final int pagination) {
        // A user fetch is already running, so this call's pagination is dropped; only the first
        // caller's page loads when the user arrives.
        if (mUserSubscription != null && !mUserSubscription.isUnsubscribed()) {
            return;
        }
        mUserSubscription = getView().getHoaUser().subscribe(new Action1<HoaUserInterface>() {
            @Override
            public void call(HoaUserInterface user) {
                // A null user leaves mUser null and loads nothing; the next page request tries
                // loadUser again.
                if (user == null || !isViewAttached()) {
                    return;
                }
                mUser = user;
                // The old arrive presenter is detached before it is replaced, so only the new one
                // keeps the view.
                mHoaArrivePresenter.detachView(false);
                mHoaArrivePresenter = new HoaArrivePresenter(user.getUserId(), user.getUserToken());
                mHoaArrivePresenter.attachView(getView());
                // mUser is now set, so this call gets past the user check and requests the page
                // that was asked for originally.
                getRecordList8Page(pagination);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The failure list is shown only when dealCommonException returns false, meaning
                // it did not handle the error itself.
                if (isViewAttached() && !ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                    getView().showFailRepairListUi();
                }
            }
        });
    }

    public HoaArrivePresenter getHoaArrivePresenter() {
        return mHoaArrivePresenter;
    }

    public void setSearchType(int searchType) {
        mSearchType = searchType;
    }

    public void setStartTime(DateTime startDateTime) {
        mStartDateTime = startDateTime;
    }

    public void setEndTime(DateTime endDateTime) {
        mEndDateTime = endDateTime;
    }

    public DateTime getStartDateTime() {
        return mStartDateTime;
    }

    public DateTime getEndDateTime() {
        return mEndDateTime;
    }

    /**
     * Joda's DateTime.toString gives an ISO 8601 string; this is the form placed into the
     * request's start and end time.
     */
    public String getStartTime() {
        return mStartDateTime.toString();
    }

    public String getEndTime() {
        return mEndDateTime.toString();
    }

    /**
     * 还没有数据（且不在加载中）时加载第一页
     */
    public void checkRefresh() {
        // A running request is left alone, so a refresh never interrupts a page that is loading.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        // Only an empty cache triggers a reload; rows already loaded are kept.
        if (mHoaRecordDataModel.getHoaRecordMultiPageCache().isEmpty()) {
            reLoadFirstPage();
        }
    }

    public void reLoadFirstPage() {
        // Unlike checkRefresh, this cancels a running request so the reload always starts, then
        // empties the cache so page 1 starts from nothing.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mHoaRecordDataModel.destroyBuzObjMultiCache();
        if (isViewAttached()) {
            getView().showRepairListUi();
        }
        getRecordList8Page(1);
    }

    public void loadNextPage() {
        HoaRecordDataModel.HoaRecordMultiPageCache cache = mHoaRecordDataModel.getHoaRecordMultiPageCache();
        // Once the cache reports the end, no further request is made.
        if (cache.isReachEnd()) {
            return;
        }
        getRecordList8Page(cache.getNextPagination());
    }

    private void getRecordList8Page(final int pagination) {
        if (!isViewAttached()) {
            return;
        }
        // The user check comes before the in-flight check, so a missing user is fetched even while
        // a page subscription is live.
        if (mUser == null) {
            loadUser(pagination);
            return;
        }
        // A request is already running, so this call is dropped; several quick loadNextPage calls
        // produce one request.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        HandoverAppointmentServerInterface.GetHandoverHouseBookedListArg arg = new HandoverAppointmentServerInterface.GetHandoverHouseBookedListArg(
                mUser.getUserId(), mUser.getUserToken(), mStatus, mSearchType);
        // Only the time-period search sends start and end times; any other search type sends
        // neither.
        if (mSearchType == HandoverAppointmentServerInterface.GetHandoverHouseBookedListArg.SEARCH_TYPE_1_TIME_PERIOD) {
            arg.setStartTime(getStartTime());
            arg.setEndTime(getEndTime());
        }
        final HoaRecordDataModel.HoaRecordMultiPageCache cache = mHoaRecordDataModel.getHoaRecordMultiPageCache();
        // The first flag is true while nothing is cached, and the third is true only for page 1.
        getView().showLoadingRepairListUi(cache.isEmpty(), true, pagination == 1);
        mSubscription = mHoaRecordDataModel.getBuzObjMultiListObservable(pagination, arg)
                .Observable()
                .subscribe(new Action1<List<HandoverAppointmentRecord>>() {
                    @Override
                    public void call(List<HandoverAppointmentRecord> list) {
                        // The list argument is not read here; the view redraws and reads rows
                        // through getRepairBean8Position and getRepairBeanListSize.
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showLoadingRepairListUi(false, false, false);
                        getView().showRepairListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        HoaRecordDataModel.HoaRecordMultiPageCache cache = mHoaRecordDataModel.getHoaRecordMultiPageCache();
                        // When the common handler deals with the error, only the loading and
                        // failure UI are updated and no toast is shown.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showLoadingRepairListUi(false, false, false);
                            getView().showFailRepairListUi();
                            return;
                        }
                        // No more data: the third flag is passed as true. The empty UI appears
                        // only when nothing is cached, so a later page that returns nothing keeps
                        // the rows already loaded.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showLoadingRepairListUi(false, false, true);
                            if (cache.isEmpty()) {
                                getView().showEmptyRepairListUi();
                            }
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus status = ((ErrorCodeException) throwable).getRequestStatus();
                            // State code 2003 is handled exactly like NoSuchElementException.
                            if (status.getStateCode() == 2003) {
                                getView().showLoadingRepairListUi(false, false, true);
                                if (cache.isEmpty()) {
                                    getView().showEmptyRepairListUi();
                                }
                                return;
                            }
                            // Any other error code shows the failure UI and toasts the server's
                            // state message.
                            getView().showLoadingRepairListUi(false, false, false);
                            getView().showFailRepairListUi();
                            showInfo(status.getStateMsg());
                        } else {
                            // An error that is not an ErrorCodeException gets the generic toast
                            // and a printed stack trace.
                            getView().showLoadingRepairListUi(false, false, false);
                            getView().showFailRepairListUi();
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The position counts across all loaded pages in the cache.
     */
    public HandoverAppointmentRecord getRepairBean8Position(int position) {
        return mHoaRecordDataModel.getHoaRecordMultiPageCache().getPageBuzObj8Position(position);
    }

    public int getRepairBeanListSize() {
        return mHoaRecordDataModel.getHoaRecordMultiPageCache().getPageBuzObjListSize();
    }

    public void selectRepair(int position) {
        HandoverAppointmentRecord record = getRepairBean8Position(position);
        // A null record or a detached view selects nothing.
        if (record == null || !isViewAttached()) {
            return;
        }
        getView().showSelectedRepairUiAction(record);
    }
}
