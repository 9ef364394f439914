/*
 * Presenter for a paged list of location images whose pages live in the shared static model held
 * by LocationImageDataManager.sLocationImageDataModel, not in the presenter. A reload clears that
 * cache and requests page 1. Loading more asks the cache for its next page number and stops once
 * the cache reports the end. One subscription field lets only one request run at a time, and
 * detachView cancels it. The list accessors read the shared cache rather than the list handed to
 * the success callback, so other code using the same model sees the same rows.
 */
package com.welbelia.basic.fun.locationImage.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.basic.fun.locationImage.model.LocationImageDataManager;
import com.welbelia.basic.fun.locationImage.model.LocationImageDataModel;
import com.welbelia.basic.fun.locationImage.model.LocationImageServerInterface;
import com.welbelia.basic.fun.locationImage.model.bean.LocationImageBean;
import com.welbelia.basic.fun.locationImage.view.inter.LocationImageMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class LocationImageMultiListPresenter extends BasePresenter<LocationImageMultiListView> {
    /**
     * Status id copied into the argument of every list request this presenter makes.
     */
    private String mLocationImageStatusId;

    public LocationImageMultiListPresenter(String locationImageStatusId) {
        mLocationImageStatusId = locationImageStatusId;
    }

    /**
     * Does nothing while a request is running, and reloads only when the cache holds nothing, so
     * returning to a screen that already has pages keeps them.
     */
    public void checkRefresh() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) return;
        if (LocationImageDataManager.sLocationImageDataModel.getLocationImageMultiPageCache().isEmpty()) {
            reLoadFirstPage();
        }
    }

    /**
     * The cache is cleared before loading so that the emptiness check in getLocationImageList8Page
     * sees an empty cache and reports the load as initial.
     */
    public void reLoadFirstPage() {
        LocationImageDataManager.sLocationImageDataModel.destroyBuzObjMultiCache();
        getView().showLocationImageListUi();
        loadFirstPage();
    }

    private void loadFirstPage() {
        getLocationImageList8Page(1);
    }

    public void loadNextPage() {
        LocationImageDataModel.LocationImageMultiPageBuzObjCache buzObjMultiCache = LocationImageDataManager.sLocationImageDataModel.getLocationImageMultiPageCache();
        // Once the cache reports the end, no further page requests are made until a reload clears
        // it.
        if (buzObjMultiCache.isReachEnd()) return;
        getLocationImageList8Page(buzObjMultiCache.getNextPagination());
    }

    /**
     * Non-null and still subscribed means a request is in flight; any page request made meanwhile
     * is dropped, not queued.
     */
    private Subscription mSubscription;

    public void getLocationImageList8Page(int page) {
        if (!isViewAttached()) return;
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        // Read before the request starts, so it is true only when no page is cached yet, e.g.
        // right after reLoadFirstPage.
        boolean isInitial = LocationImageDataManager.sLocationImageDataModel.getLocationImageMultiPageCache().isEmpty();
        getView().showLoadingLocationImageListUi(isInitial, true, false);
        LocationImageServerInterface.GetLocationImageMultiListArg arg = new LocationImageServerInterface.GetLocationImageMultiListArg(mLocationImageStatusId);
        mSubscription = LocationImageDataManager.sLocationImageDataModel
                .getBuzObjMultiListObservable(page, arg)
                // Default creator supplies placeholder test data; the second function serializes a page to JSON
                .setDefaultCreator(new Func1<MutiPageRequester, Observable<List<LocationImageBean>>>() {
                    @Override
                    public Observable<List<LocationImageBean>> call(MutiPageRequester resultBeanRequester) {
                        // Builds 20 beans whose ids run from "0" to "19".
                        List<LocationImageBean> data = new ArrayList<LocationImageBean>();
                        for (int i = 0; i < 20; i++) {
                            data.add(new LocationImageBean(i + "", "測試數據" + i));
                        }
                        return Observable.just(data);
                    }
                }, new Func1<List<LocationImageBean>, String>() {
                    @Override
                    public String call(List<LocationImageBean> resultBeen) {
                        return new Gson().toJson(resultBeen);
                    }
                })
                .setMode(5)
                .Observable()
                .subscribe(new Action1<List<LocationImageBean>>() {
                    @Override
                    public void call(List<LocationImageBean> resultBeen) {
                        // The result can arrive after the view has gone, so each callback checks
                        // attachment before touching it.
                        if (!isViewAttached()) return;
                        getView().showLoadingLocationImageListUi(false, false, false);
                        getView().showLocationImageListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) return;
                        // Exceptions the shared helper recognises are handled there first; the
                        // list then only switches to its failure state.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showLoadingLocationImageListUi(false, false, false);
                            getView().showFailLocationImageListUi();
                            return;
                        }
                        LocationImageDataModel.LocationImageMultiPageBuzObjCache locationImageMultiPageBuzObjCache = LocationImageDataManager.sLocationImageDataModel.getLocationImageMultiPageCache();
                        // No more elements is treated as the end of the list: loading stops with
                        // the third flag set, and the empty state is shown only if nothing was
                        // cached, so running out on a later page keeps the rows already shown.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showLoadingLocationImageListUi(false, false, true);
                            if (locationImageMultiPageBuzObjCache.isEmpty()) {
                                getView().showEmptyLocationImageListUi();
                            }
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException exception = (ErrorCodeException) throwable;
                            RequestStatus requestStatus = exception.getRequestStatus();
                            // Authority errors handled by the helper end here without resetting
                            // the loading UI.
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus))
                                return;
                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            switch (stateCode) {
                                // State code 2003 gets the same end-of-list handling as
                                // NoSuchElementException.
                                case 2003:
                                    getView().showLoadingLocationImageListUi(false, false, true);
                                    if (locationImageMultiPageBuzObjCache.isEmpty()) {
                                        getView().showEmptyLocationImageListUi();
                                    }
                                    break;
                                default:
                                    // Any other state code shows the failure state plus the
                                    // server's message.
                                    getView().showLoadingLocationImageListUi(false, false, false);
                                    getView().showFailLocationImageListUi();
                                    showInfo(stateMsg);
                            }
                            return;
                        }
                        // Unrecognised errors fall back to the failure state and a generic toast.
                        getView().showLoadingLocationImageListUi(false, false, false);
                        getView().showFailLocationImageListUi();
                        showInfo(com.welbelia.basic.staffutils.R.string.util_toast_failed_get_data);
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling also makes the in-flight check false, so a request can start after the view
        // attaches again.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Reads straight from the shared cache, so the result reflects every page loaded so far.
     */
    public List<LocationImageBean> getLocationImageBeanList() {
        return LocationImageDataManager.sLocationImageDataModel.getLocationImageMultiPageCache().getPageBuzObjList();
    }

    public LocationImageBean getLocationImageBean8Position(int position) {
        return LocationImageDataManager.sLocationImageDataModel.getLocationImageMultiPageCache().getPageBuzObj8Position(position);
    }

    public void selectLocationImage(int position) {
        LocationImageBean locationImageBean = getLocationImageBean8Position(position);
        // A position with no bean in the cache is ignored, so no selection reaches the view.
        if (locationImageBean == null) return;
        getView().showSelectedLocationImageUiAction(locationImageBean);
    }

    public int getLocationImageListSize() {
        return LocationImageDataManager.sLocationImageDataModel.getLocationImageMultiPageCache().getPageBuzObjListSize();
    }

    /**
     * Clears the cache without reloading; the next checkRefresh will then find it empty and
     * request page 1.
     */
    public void clearCache() {
        LocationImageDataManager.sLocationImageDataModel.destroyBuzObjMultiCache();
    }
}
