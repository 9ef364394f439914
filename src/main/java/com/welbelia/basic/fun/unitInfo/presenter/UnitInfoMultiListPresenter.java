/*
 * Loads unit-info rows page by page into a cache that lives in the shared data model, not in this
 * presenter. Page 1 starts a list and later page numbers come from the cache, until the cache
 * reports that it has reached the end. While a request is running, every new load is refused. Each
 * load waits for the view's login step, sets the user on a shared argument, and then fetches the
 * page. The position and size getters read the same cache, so the view reflects what the model
 * holds.
 */
package com.welbelia.basic.fun.unitInfo.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.fun.unitInfo.model.UnitInfoDataManager;
import com.welbelia.basic.fun.unitInfo.model.UnitInfoDataModel;
import com.welbelia.basic.fun.unitInfo.model.UnitInfoServerInterface;
import com.welbelia.basic.fun.unitInfo.model.bean.UnitInfoBean;
import com.welbelia.basic.fun.unitInfo.view.inter.UnitInfoMultiListView;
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

public class UnitInfoMultiListPresenter extends BasePresenter<UnitInfoMultiListView> {

    private Subscription mSubscription;
    /**
     * One argument object is reused for every page request. Only the user is set here, and
     * anything else on it comes from callers of getListArg.
     */
    private UnitInfoServerInterface.GetUnitInfoMultiListArg mArg;


    public UnitInfoMultiListPresenter() {
        this.mArg = UnitInfoServerInterface.GetUnitInfoMultiListArg.newInstance();
    }


    public void checkRefresh() {
        // Checking whether a request is still running first stops a refresh from starting a second
        // load.
        if (this.mSubscription != null && !this.mSubscription.isUnsubscribed()) return;
        UnitInfoDataModel.UnitInfoMultiPageBuzObjCache multiCache =
                UnitInfoDataManager.sUnitInfoDataModel.getUnitInfoMultiPageCache();
        // A reload happens only when the cache is empty, so returning to a list that already has
        // rows keeps them.
        if (multiCache.isEmpty()) reLoadFirstPage();
    }

    public void reLoadFirstPage() {
        // The cache is cleared before loading page 1, so getUnitInfoList8Page sees it empty and
        // passes true as the first loading flag.
        UnitInfoDataManager.sUnitInfoDataModel.destroyBuzObjMultiCache();
        getView().showUnitInfoListUi();
        loadFirstPage();
    }

    private void loadFirstPage() {
        getUnitInfoList8Page(1);
    }

    public void loadNextPage() {
        UnitInfoDataModel.UnitInfoMultiPageBuzObjCache multiCache =
                UnitInfoDataManager.sUnitInfoDataModel.getUnitInfoMultiPageCache();
        // Once the cache reports the end, no further request is made.
        if (multiCache.isReachEnd()) return;
        int nextPagination = multiCache.getNextPagination();
        getUnitInfoList8Page(nextPagination);
    }


    public void getUnitInfoList8Page(final int page) {
        if (!isViewAttached()) return;
        // Only one request runs at a time. After the previous request ends, its subscription
        // reports unsubscribed and this check lets the next load through.
        if (this.mSubscription != null && !this.mSubscription.isUnsubscribed()) return;
        // Read before the request starts, so the flag describes the cache as it was when this load
        // began. It is true for a first load and false when a later page is added.
        final boolean isReloadList =
                UnitInfoDataManager.sUnitInfoDataModel.getUnitInfoMultiPageCache().isEmpty();
        getView().showLoadingUnitInfoListUi(isReloadList, true, false);

        this.mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<UnitInfoBean>>>() {
                    @Override
                    public Observable<List<UnitInfoBean>> call(UserInterface user) {
                        // The user from the login step is set on the shared argument before each
                        // page request.
                        mArg.setUser(user);
                        return UnitInfoDataManager.sUnitInfoDataModel
                                .getBuzObjMultiListObservable(page, mArg)
                                .Observable();
                    }
                })
                .subscribe(new Action1<List<UnitInfoBean>>() {
                    @Override
                    public void call(List<UnitInfoBean> adverGroupBeen) {
                        // The emitted list is not kept here. The view re-reads its rows through
                        // the cache getters.
                        if (!isViewAttached()) return;
                        getView().showLoadingUnitInfoListUi(false, false, false);
                        getView().showUnitInfoListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) return;
                        // When the common handler takes the error, the loading flags are cleared
                        // and the failure screen is shown.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showLoadingUnitInfoListUi(false, false, false);
                            getView().showFailUnitInfoListUi();
                            return;
                        }
                        UnitInfoDataModel.UnitInfoMultiPageBuzObjCache multiCache =
                                UnitInfoDataManager.sUnitInfoDataModel.getUnitInfoMultiPageCache();

                        // NoSuchElementException marks the end of the data (third flag true). The
                        // empty screen appears only if the cache holds nothing. For example, a
                        // failure on page 3 keeps the rows from pages 1 and 2.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showLoadingUnitInfoListUi(false, false, true);
                            if (multiCache.isEmpty()) {
                                getView().showEmptyUnitInfoListUi();
                            }
                            return;
                        }

                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            final int stateCode = requestStatus.getStateCode();
                            final String stateMsg = requestStatus.getStateMsg();
                            // state code 2003 is treated as the end of the data
                            if (stateCode == 2003) {
                                getView().showLoadingUnitInfoListUi(false, false, true);
                                if (multiCache.isEmpty()) {
                                    getView().showEmptyUnitInfoListUi();
                                }
                                return;
                            }
                            // Any other server code clears the loading state, shows the failure
                            // screen, and shows the server's message.
                            getView().showLoadingUnitInfoListUi(false, false, false);
                            getView().showFailUnitInfoListUi();
                            showInfo(stateMsg);
                            return;
                        }

                        // This is the path for any remaining error. It shows a generic failure
                        // text and prints the stack trace.
                        getView().showLoadingUnitInfoListUi(false, false, false);
                        getView().showFailUnitInfoListUi();
                        showInfo(com.welbelia.do_visit.R.string.util_toast_failed_get_data);
                        throwable.printStackTrace();
                    }
                });
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling the request on detach also clears the in-flight guard, so the next load is
        // not blocked.
        if (this.mSubscription != null && !this.mSubscription.isUnsubscribed())
            this.mSubscription.unsubscribe();
    }


    public List<UnitInfoBean> getUnitInfoBeanList() {
        return UnitInfoDataManager.sUnitInfoDataModel
                .getUnitInfoMultiPageCache().getPageBuzObjList();
    }

    public UnitInfoBean getUnitInfoBean8Position(int position) {
        return UnitInfoDataManager.sUnitInfoDataModel
                .getUnitInfoMultiPageCache().getPageBuzObj8Position(position);
    }

    public void selectUnitInfo(int position) {
        UnitInfoBean unitInfoBean = getUnitInfoBean8Position(position);
        // A null from the cache lookup is ignored, so an out-of-range position does nothing.
        if (unitInfoBean == null) return;
        getView().showSelectedUnitInfoUiAction(unitInfoBean);
    }

    public int getUnitInfoBeanListSize() {
        return UnitInfoDataManager.sUnitInfoDataModel
                .getUnitInfoMultiPageCache().getPageBuzObjListSize();
    }

    /**
     * Clears the cache without reloading it or updating the view.
     */
    public void clearCache() {
        UnitInfoDataManager.sUnitInfoDataModel.destroyBuzObjMultiCache();
    }

    /**
     * Returns the live request argument. Changes a caller makes to it apply to every later page
     * request.
     */
    public UnitInfoServerInterface.GetUnitInfoMultiListArg getListArg() {
        return mArg;
    }
}
