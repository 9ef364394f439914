/*
 * Loads lease objects page by page for a list view and answers the view's row queries from the
 * shared LeaseObjDataModel page cache, so the presenter keeps no list of its own. Each load waits
 * for showUserLoginUiAction to yield a user, puts that user into a new request argument and then
 * asks the model for the page. Only one load runs at a time: reload, next-page and detach all
 * check mSubscription. Success and every error path end the loading state before the view is
 * switched to list, empty or fail.
 */
package com.welbelia.fun.lease.leaseobj.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaseobj.model.LeaseObjDataManager;
import com.welbelia.fun.lease.leaseobj.model.LeaseObjDataModel;
import com.welbelia.fun.lease.leaseobj.model.LeaseObjServerInterface;
import com.welbelia.fun.lease.leaseobj.model.bean.LeaseObjBean;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjMultiListView;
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
 * 可借出物品（件）的分页列表，页面数据从共用的 LeaseObjDataModel 的分页缓存读取
 */
public class LeaseObjMultiListPresenter extends BasePresenter<LeaseObjMultiListView> {
    /**
     * Current page request; when it is non-null and still subscribed, a load is running.
     */
    private Subscription mSubscription;

    /**
     * Read from LeaseObjDataManager's static field on every call, so all pages work on the same
     * model and cache.
     */
    private LeaseObjDataModel getDataModel() {
        return LeaseObjDataManager.sLeaseObjDataModel;
    }

    private boolean isLoading() {
        return mSubscription != null && !mSubscription.isUnsubscribed();
    }

    /**
     * Ignored while a load runs, so a pull-to-refresh during a page load leaves the cache alone.
     * Otherwise destroyBuzObjMultiCache runs before page 1 is requested.
     */
    public void reLoadFirstPage() {
        if (isLoading()) return;
        getDataModel().destroyBuzObjMultiCache();
        getView().showLeaseObjListUi();
        getLeaseObjList8Page(1);
    }

    public void loadNextPage() {
        LeaseObjDataModel.LeaseObjMultiPageBuzObjCache cache = getDataModel().getLeaseObjMultiPageCache();
        // Stops once the cache reports the end. Scroll events that arrive while a page loads are
        // dropped by the isLoading check in getLeaseObjList8Page.
        if (cache.isReachEnd()) return;
        getLeaseObjList8Page(cache.getNextPagination());
    }

    private void getLeaseObjList8Page(final int page) {
        if (!isViewAttached()) return;
        if (isLoading()) return;
        // The full-screen wait is requested only while the cache is empty; later pages keep the
        // list visible and only signal loading.
        getView().showLoadingLeaseObjListUi(getDataModel().getLeaseObjMultiPageCache().isEmpty(), true);
        final LeaseObjServerInterface.GetLeaseObjMultiListArg arg = new LeaseObjServerInterface.GetLeaseObjMultiListArg();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<LeaseObjBean>>>() {
                    @Override
                    public Observable<List<LeaseObjBean>> call(UserInterface user) {
                        // The user is set inside flatMap, so each user the login action emits goes
                        // into the request.
                        arg.setUser(user);
                        return getDataModel().getBuzObjMultiListObservable(page, arg).Observable();
                    }
                })
                .subscribe(new Action1<List<LeaseObjBean>>() {
                    @Override
                    public void call(List<LeaseObjBean> leaseObjBeans) {
                        if (!isViewAttached()) return;
                        // Ends the loading state and then re-renders; the adapter reads the newly
                        // cached page through getLeaseObjBean8Position and getLeaseObjListSize.
                        getView().showLoadingLeaseObjListUi(false, false);
                        getView().showLeaseObjListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) return;
                        getView().showLoadingLeaseObjListUi(false, false);
                        // Emptiness is read before the error is sorted. An end-of-data signal on a
                        // later page therefore keeps the loaded rows instead of showing the empty
                        // screen.
                        boolean isEmpty = getDataModel().getLeaseObjMultiPageCache().isEmpty();
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailLeaseObjListUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            if (isEmpty) getView().showEmptyLeaseObjListUi();
                        } else if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            // Authority codes are left to the view's UserBadAuthorityView
                            // handling, and the list state is not changed.
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
                                return;
                            }
                            // State code 2003 is handled like NoSuchElementException: the empty
                            // screen appears only when nothing is cached.
                            if (requestStatus.getStateCode() == 2003) {
                                if (isEmpty) getView().showEmptyLeaseObjListUi();
                            } else {
                                getView().showFailLeaseObjListUi();
                                showInfo(requestStatus.getStateMsg());
                            }
                        } else {
                            getView().showFailLeaseObjListUi();
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing after detach keeps pending callbacks away from the detached view and lets
        // the next attach start a new load.
        if (isLoading()) {
            mSubscription.unsubscribe();
        }
    }

    public LeaseObjBean getLeaseObjBean8Position(int position) {
        return getDataModel().getLeaseObjMultiPageCache().getPageBuzObj8Position(position);
    }

    public int getLeaseObjListSize() {
        return getDataModel().getLeaseObjMultiPageCache().getPageBuzObjListSize();
    }

    /**
     * If the cache gives null for this position, the call is ignored and no page opens.
     */
    public void selectLeaseObj(int position) {
        LeaseObjBean leaseObjBean = getLeaseObjBean8Position(position);
        if (leaseObjBean == null) return;
        getView().showSelectedLeaseObjUiAction(leaseObjBean);
    }
}
