/*
 * Drives a paged list of lease records for the view. reLoadFirstPage clears the model's page cache
 * and asks for page 1, and loadNextPage asks the cache for the next page number; both go through
 * getLeaseRecordList8Page. That method waits for the view's login observable and then fetches the
 * page from this presenter's own LeaseRecordDataModel. Only one request runs at a time, tracked by
 * mSubscription: a reload cancels the running request, while a next-page call made during loading
 * is dropped. The subscriber ignores the emitted list and only tells the view to redraw, and the
 * view reads rows back through the getters, which read the same multi-page cache.
 */
package com.welbelia.fun.lease.leaserecord.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordMultiListView;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordDataModel;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordServerInterface;
import com.welbelia.fun.lease.leaserecord.model.bean.LeaseRecordBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 当前用户（住户端）的租借记录分页列表，可只取指定的记录。每个 presenter 有自己的 LeaseRecordDataModel
 */
public class LeaseRecordMultiListPresenter extends BasePresenter<LeaseRecordMultiListView> {
    /** 全部记录 */
    private static final int TYPE_ALL = 0;

    /**
     * Owned by this instance alone. Its multi-page cache holds both the paging state (empty,
     * reached end, next page number) and the rows the getters return.
     */
    private final LeaseRecordDataModel mLeaseRecordDataModel = new LeaseRecordDataModel();
    /**
     * The filter persists across reloads and next pages. It changes only through the two-argument
     * reLoadFirstPage, so a later no-argument reload keeps the last filter.
     */
    private int mType = TYPE_ALL;
    private String mReservationRecordIdList = "";
    /**
     * A request is in flight when this is non-null and still subscribed; isLoading tests exactly
     * that.
     */
    private Subscription mSubscription;

    /**
     * @return 住户端的租借记录列表
     */
    public static LeaseRecordMultiListPresenter newClientInstance() {
        return new LeaseRecordMultiListPresenter();
    }

    /**
     * Private, so instances come only from newClientInstance.
     */
    private LeaseRecordMultiListPresenter() {
    }

    private boolean isLoading() {
        return mSubscription != null && !mSubscription.isUnsubscribed();
    }

    public void reLoadFirstPage() {
        // The running request must be cancelled first. Otherwise getLeaseRecordList8Page would see
        // isLoading() as true and return without loading page 1.
        if (isLoading()) mSubscription.unsubscribe();
        // The cache is cleared before the request, so getLeaseRecordList8Page finds it empty and
        // reports the load as the first page.
        mLeaseRecordDataModel.destroyBuzObjMultiCache();
        getView().showLeaseRecordListUi();
        getLeaseRecordList8Page(1);
    }

    /**
     * @param type                    0 全部；1 只取 reservationRecordIdList 中的记录
     * @param reservationRecordIdList 逗号分隔的记录Id
     */
    public void reLoadFirstPage(int type, String reservationRecordIdList) {
        // For example, reLoadFirstPage(1, "12,15") stores type 1 with those ids, and every later
        // loadNextPage sends the same pair.
        mType = type;
        mReservationRecordIdList = reservationRecordIdList;
        reLoadFirstPage();
    }

    public void loadNextPage() {
        LeaseRecordDataModel.LeaseRecordMultiPageBuzObjCache cache = mLeaseRecordDataModel.getLeaseRecordMultiPageCache();
        // Once the cache reports the end was reached, further calls request nothing.
        if (cache.isReachEnd()) return;
        getLeaseRecordList8Page(cache.getNextPagination());
    }

    private void getLeaseRecordList8Page(final int page) {
        if (!isViewAttached()) return;
        // A call made while loading is dropped, not queued, so a scroll-triggered next page during
        // a load simply does nothing.
        if (isLoading()) return;
        // The first flag given to the view is true when nothing is cached yet, which always holds
        // right after reLoadFirstPage.
        boolean isFirstPage = mLeaseRecordDataModel.getLeaseRecordMultiPageCache().isEmpty();
        getView().showLoadingLeaseRecordListUi(isFirstPage, true, false);
        // The arg is built from the current filter when the request starts. The user is filled in
        // only after login succeeds.
        final LeaseRecordServerInterface.GetLeaseRecordMultiListArg arg =
                new LeaseRecordServerInterface.GetLeaseRecordMultiListArg(mType, mReservationRecordIdList);
        // Nothing is fetched until the login observable emits a user. flatMap then chains the page
        // fetch onto that user.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<LeaseRecordBean>>>() {
                    @Override
                    public Observable<List<LeaseRecordBean>> call(UserInterface user) {
                        arg.setUser(user);
                        return mLeaseRecordDataModel.getBuzObjMultiListObservable(page, arg).Observable();
                    }
                })
                .subscribe(new Action1<List<LeaseRecordBean>>() {
                    @Override
                    public void call(List<LeaseRecordBean> leaseRecordBeans) {
                        // The callback can arrive after the view detached, so each callback checks
                        // attachment before touching the view.
                        if (!isViewAttached()) return;
                        getView().showLoadingLeaseRecordListUi(false, false, false);
                        getView().showLeaseRecordListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) return;
                        // When the common handler takes the exception, the list still leaves the
                        // loading state and shows the failure UI.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showLoadingLeaseRecordListUi(false, false, false);
                            getView().showFailLeaseRecordListUi();
                            return;
                        }
                        LeaseRecordDataModel.LeaseRecordMultiPageBuzObjCache cache = mLeaseRecordDataModel.getLeaseRecordMultiPageCache();
                        // NoSuchElementException is treated as no more data: the third loading
                        // flag is true. The empty screen appears only if nothing was cached, so
                        // running out on page 3 keeps the rows already shown.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showLoadingLeaseRecordListUi(false, false, true);
                            if (cache.isEmpty()) getView().showEmptyLeaseRecordListUi();
                        } else if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            // The cast requires the view to implement UserBadAuthorityView, or a
                            // ClassCastException is thrown. When the helper handles the status,
                            // this returns without changing the loading state.
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
                                return;
                            }
                            // State code 2003 gets the same treatment as NoSuchElementException.
                            if (requestStatus.getStateCode() == 2003) {
                                getView().showLoadingLeaseRecordListUi(false, false, true);
                                if (cache.isEmpty()) getView().showEmptyLeaseRecordListUi();
                            } else {
                                // Any other code shows the failure UI plus the server's state
                                // message.
                                getView().showLoadingLeaseRecordListUi(false, false, false);
                                getView().showFailLeaseRecordListUi();
                                showInfo(requestStatus.getStateMsg());
                            }
                        } else {
                            getView().showLoadingLeaseRecordListUi(false, false, false);
                            getView().showFailLeaseRecordListUi();
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling on detach also clears isLoading, so a re-attached view can start a new
        // request.
        if (isLoading()) {
            mSubscription.unsubscribe();
        }
    }

    public List<LeaseRecordBean> getLeaseRecordBeanList() {
        // The getters read the live cache, so the position and size stay consistent with the list
        // returned here.
        return mLeaseRecordDataModel.getLeaseRecordMultiPageCache().getPageBuzObjList();
    }

    public LeaseRecordBean getLeaseRecordBean8Position(int position) {
        return mLeaseRecordDataModel.getLeaseRecordMultiPageCache().getPageBuzObj8Position(position);
    }

    public int getLeaseRecordListSize() {
        return mLeaseRecordDataModel.getLeaseRecordMultiPageCache().getPageBuzObjListSize();
    }
}
