/*
 * Loads the lendable item list one page at a time into a paging cache owned by this presenter's
 * own data model. Each load first asks the view for a logged-in user, then requests the page. On
 * success it only refreshes the view, which reads rows back through getLeaseProductBean8Position
 * and getLeaseProductListSize. Errors are sorted into end of list, authority problems and
 * failures. One subscription field guards against overlapping loads and is cancelled on detach.
 */
package com.welbelia.fun.lease.leaseproduct.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductDataModel;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductServerInterface;
import com.welbelia.fun.lease.leaseproduct.model.bean.LeaseProductBean;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductMultiListView;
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
 * 可租借物品的分页列表。每个 presenter 有自己的 LeaseProductDataModel，页面数据从其分页缓存读取
 */
public class LeaseProductMultiListPresenter extends BasePresenter<LeaseProductMultiListView> {
    /**
     * A new model per presenter, so two lists never share cached pages.
     */
    private final LeaseProductDataModel mLeaseProductDataModel;
    private Subscription mSubscription;

    /**
     * @param leaseProductStatusId 列表的状态（后台不区分，只随页面传入）
     */
    public LeaseProductMultiListPresenter(String leaseProductStatusId) {
        mLeaseProductDataModel = new LeaseProductDataModel();
    }

    /**
     * A load counts as running while its subscription exists and is still subscribed.
     */
    private boolean isLoading() {
        return mSubscription != null && !mSubscription.isUnsubscribed();
    }

    /**
     * 没有缓存的页时重新加载
     */
    public void checkRefresh() {
        if (isLoading()) return;
        // Only loads when nothing is cached, so returning to a filled list keeps its pages and
        // scroll data.
        if (mLeaseProductDataModel.getLeaseProductMultiPageCache().isEmpty()) reLoadFirstPage();
    }

    public void reLoadFirstPage() {
        if (isLoading()) return;
        // The cache is cleared before loading, so getLeaseProductList8Page sees it empty and
        // treats page 1 as the first page.
        mLeaseProductDataModel.destroyBuzObjMultiCache();
        getView().showLeaseProductListUi();
        getLeaseProductList8Page(1);
    }

    public void loadNextPage() {
        LeaseProductDataModel.LeaseProductMultiPageBuzObjCache cache = mLeaseProductDataModel.getLeaseProductMultiPageCache();
        // Once the cache is at its end no request is made. Otherwise the cache supplies the next
        // page number, for example 3 after two pages.
        if (cache.isReachEnd()) return;
        getLeaseProductList8Page(cache.getNextPagination());
    }

    private void getLeaseProductList8Page(final int page) {
        if (!isViewAttached()) return;
        if (isLoading()) return;
        // Worked out before the request, because a successful load fills the cache.
        boolean isFirstPage = mLeaseProductDataModel.getLeaseProductMultiPageCache().isEmpty();
        getView().showLoadingLeaseProductListUi(isFirstPage, true, false);
        // A fresh argument for each request, filled with the user once login emits.
        final LeaseProductServerInterface.GetLeaseProductMultiListArg arg = new LeaseProductServerInterface.GetLeaseProductMultiListArg();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<LeaseProductBean>>>() {
                    @Override
                    public Observable<List<LeaseProductBean>> call(UserInterface user) {
                        arg.setUser(user);
                        return mLeaseProductDataModel.getBuzObjMultiListObservable(page, arg).Observable();
                    }
                })
                .subscribe(new Action1<List<LeaseProductBean>>() {
                    @Override
                    public void call(List<LeaseProductBean> leaseProductBeans) {
                        // The emitted list is not used here, because the view reads rows from the
                        // cache that the data model filled.
                        if (!isViewAttached()) return;
                        getView().showLoadingLeaseProductListUi(false, false, false);
                        getView().showLeaseProductListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) return;
                        // For errors the shared helper handles, this still stops the loading state
                        // and shows the failure view, so the list does not stay in loading.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showLoadingLeaseProductListUi(false, false, false);
                            getView().showFailLeaseProductListUi();
                            return;
                        }
                        LeaseProductDataModel.LeaseProductMultiPageBuzObjCache cache = mLeaseProductDataModel.getLeaseProductMultiPageCache();
                        // NoSuchElementException marks the end of the data. The empty view is
                        // shown only if no page was cached at all.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showLoadingLeaseProductListUi(false, false, true);
                            if (cache.isEmpty()) getView().showEmptyLeaseProductListUi();
                        } else if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            // The view is cast to UserBadAuthorityView, so the view must implement
                            // it for authority error codes to be handled.
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
                                return;
                            }
                            // State code 2003 is handled the same way as the end of data.
                            if (requestStatus.getStateCode() == 2003) {
                                getView().showLoadingLeaseProductListUi(false, false, true);
                                if (cache.isEmpty()) getView().showEmptyLeaseProductListUi();
                            } else {
                                getView().showLoadingLeaseProductListUi(false, false, false);
                                getView().showFailLeaseProductListUi();
                                showInfo(requestStatus.getStateMsg());
                            }
                        } else {
                            getView().showLoadingLeaseProductListUi(false, false, false);
                            getView().showFailLeaseProductListUi();
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels an unfinished page load when the view detaches.
        if (isLoading()) {
            mSubscription.unsubscribe();
        }
    }

    public LeaseProductBean getLeaseProductBean8Position(int position) {
        // Positions index the rows of all cached pages together.
        return mLeaseProductDataModel.getLeaseProductMultiPageCache().getPageBuzObj8Position(position);
    }

    public int getLeaseProductListSize() {
        return mLeaseProductDataModel.getLeaseProductMultiPageCache().getPageBuzObjListSize();
    }
}
