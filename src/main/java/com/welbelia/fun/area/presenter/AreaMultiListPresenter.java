/*
 * Pages through areas for one status id, around the device's current location. The pages live in
 * the shared multi-page cache on AreaDataManager.sAreaDataModel, not in this presenter: the
 * getters read that cache, and reLoadFirstPage and clearCache wipe it for every user of the model.
 * getAreaList8Page asks the view for the current location, builds a GetAreaMultiListArg from the
 * status id, longitude and latitude, and flatMaps into the data model's single-list observable.
 * The success callback ignores the emitted list and only redraws, so the view gets its rows
 * through the cache getters. mSubscription allows one request at a time; checkRefresh and
 * getAreaList8Page both return early while one is running, and detachView cancels it.
 */
package com.welbelia.fun.area.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.area.model.AreaDataManager;
import com.welbelia.fun.area.model.AreaDataModel;
import com.welbelia.fun.area.model.AreaServerInterface;
import com.welbelia.fun.area.model.bean.AreaBean;
import com.welbelia.fun.area.view.inter.AreaMultiListView;
import com.welbelia.utils.amap.bean.LatLngBean;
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

public class AreaMultiListPresenter extends BasePresenter<AreaMultiListView> {

    private Subscription mSubscription;
    private String mAreaStatusId;

    /**
     * 初始化
     */
    public AreaMultiListPresenter(String areaStatusId) {
        mAreaStatusId = areaStatusId;
    }

    /**
     * Does nothing while a request is running, and reloads from page 1 only when the cache holds
     * nothing.
     */
    public void checkRefresh() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }

        if (AreaDataManager.sAreaDataModel.getAreaMultiPageCache().isEmpty()) {
            reLoadFirstPage();
        }
    }

    public void reLoadFirstPage() {
        // The cache is destroyed before page 1 is requested, so the view's list is empty until the
        // new first page arrives.
        AreaDataManager.sAreaDataModel.destroyBuzObjMultiCache();

        loadFirstPage();
    }

    private void loadFirstPage() {
        getAreaList8Page(1);
    }

    public void loadNextPage() {

        AreaDataModel.AreaMultiPageBuzObjCache cache = AreaDataManager.sAreaDataModel.getAreaMultiPageCache();

        // Once the cache reports the end, no further request is made.
        if (cache.isReachEnd()) {
            return;
        }

        // The next page number comes from the cache, not from a counter kept here.
        int pagination = cache.getNextPagination();

        getAreaList8Page(pagination);
    }

    /**
     * Location used by the most recent request; null until the location observable first emits.
     */
    private LatLngBean mLatLngBean;
    public LatLngBean getLatLngBean() {
        return mLatLngBean;
    }

    public void getAreaList8Page(int pagination) {
        if (!isViewAttached()) {
            return;
        }

        // A page request made while another is running is dropped without any view update.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }

        // Read before the request, so the first loading flag tells the view whether the cache had
        // items when this load began.
        boolean isCacheEmpty = AreaDataManager.sAreaDataModel.getAreaMultiPageCache().isEmpty();

        getView().showLoadingAreaListUi(isCacheEmpty, true, false);

        // The location comes from the view; if its observable fails, the error reaches the same
        // handler as a failed request.
        mSubscription = getView().getCurrentLatLngObservable()
                .flatMap(new Func1<LatLngBean, Observable<List<AreaBean>>>() {
                    @Override
                    public Observable<List<AreaBean>> call(final LatLngBean data) {
                        final double latitude = data.getLat();
                        final double longitude = data.getLng();

                        AreaServerInterface.GetAreaMultiListArg activityListArg
                                = new AreaServerInterface.GetAreaMultiListArg(mAreaStatusId,longitude,latitude);


                        // Recorded before the request is made, so it changes even if that request
                        // later fails.
                        mLatLngBean = data;
                        return AreaDataManager.sAreaDataModel
                                .getBuzObjSingleListObservable(activityListArg)
                                .Observable();
                    }
                })
                .subscribe(new Action1<List<AreaBean>>() {
                               @Override
                               public void call(final List<AreaBean> data) {
                                   if (!isViewAttached()) {
                                       return;
                                   }

                                   // Loading flags are cleared before the redraw.
                                   getView().showLoadingAreaListUi(false, false, false);

                                   getView().showAreaListUi();
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(final Throwable t) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                // Errors taken by the common handler clear the loading flags and
                                // show the fail UI.
                                if (ModelSourceExceptionUtils.dealCommonException(t, getView())) {
                                    getView().showLoadingAreaListUi(false, false, false);
                                    getView().showFailAreaListUi();
                                    return;
                                }

                                AreaDataModel.AreaMultiPageBuzObjCache cache = AreaDataManager.sAreaDataModel.getAreaMultiPageCache();

                                if (t instanceof NoSuchElementException) {
                                    // The third loading flag is true only here and in the 2003
                                    // branch; the empty screen follows only when the cache holds
                                    // nothing, so an empty later page keeps the rows already
                                    // loaded.
                                    getView().showLoadingAreaListUi(false, false, true);
                                    if (cache.isEmpty()) {
                                        getView().showEmptyAreaListUi();
                                    }
                                } else {
                                    if (t instanceof ErrorCodeException) {
                                        RequestStatus status = ((ErrorCodeException) t).getRequestStatus();

                                        if (CommonBadAuthorityErrorCodeViewUtils
                                                .dealErrorCodeNeedView((UserBadAuthorityView) getView(), status)) {
                                            return;
                                        }

                                        int code = status.getStateCode();
                                        String msg = status.getStateMsg();
                                        // if status code is 2003,means reachd end ,then set reach end.
                                        if (code == 2003) {
                                            getView().showLoadingAreaListUi(false, false, true);
                                            if (cache.isEmpty()) {
                                                getView().showEmptyAreaListUi();
                                            }
                                            return;
                                        }

                                        // Other server errors clear the loading flags, show the
                                        // fail UI and then the server message.
                                        getView().showLoadingAreaListUi(false, false, false);
                                        getView().showFailAreaListUi();

                                        showInfo(msg);

                                    } else {
                                        // Non-server errors clear the loading flags, show the fail
                                        // UI and a generic toast, and print the stack trace.
                                        getView().showLoadingAreaListUi(false, false, false);
                                        getView().showFailAreaListUi();

                                        showInfo(com.welbelia.do_visit.R.string.util_toast_failed_get_data);

                                        t.printStackTrace();
                                    }
                                }
                            }
                        }
                );
    }

    @Override
    public void detachView(final boolean retainInstance) {
        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Returns the cache's list directly, so it reflects whatever the model holds at call time.
     */
    public List<AreaBean> getAreaBeanList() {
        List<AreaBean> data = AreaDataManager.sAreaDataModel.getAreaMultiPageCache().getPageBuzObjList();
        return data;
    }

    public AreaBean getAreaBean8Position(int position) {
        AreaBean areaBean = AreaDataManager.sAreaDataModel.getAreaMultiPageCache().getPageBuzObj8Position(position);

        return areaBean;
    }

    public void selectArea(int position) {
        AreaBean areaBean = getAreaBean8Position(position);
        // selectArea does nothing when the cache returns null for the position.
        if (areaBean == null) {
            return;
        }

        getView().showSelectedAreaUiAction(areaBean);

    }

    public int getAreaListSize() {
        return AreaDataManager.sAreaDataModel.getAreaMultiPageCache().getPageBuzObjListSize();
    }

    /**
     * Same wipe as reLoadFirstPage but without requesting a new first page.
     */
    public void clearCache() {
        AreaDataManager.sAreaDataModel.destroyBuzObjMultiCache();
    }


}
