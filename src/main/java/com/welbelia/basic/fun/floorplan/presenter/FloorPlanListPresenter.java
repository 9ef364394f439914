/*
 * Loads the floor plan list for a list view and exposes it by position. updateFloorPlanList
 * cancels any earlier request and fetches through the shared data model. The request is given a
 * default creator that builds placeholder beans and a Gson serializer for such lists. The
 * delivered list replaces mFloorPlanBeanList, and the view then reads it through the size and
 * position accessors. Errors map to the empty or fail UI depending on their type and status code.
 */
package com.welbelia.basic.fun.floorplan.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.basic.fun.floorplan.model.FloorPlanDataManager;
import com.welbelia.basic.fun.floorplan.model.FloorPlanServerInterface;
import com.welbelia.basic.fun.floorplan.model.bean.FloorPlanBean;
import com.welbelia.basic.fun.floorplan.view.inter.FloorPlanListView;
import com.welbelia.basic.staffutils.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class FloorPlanListPresenter extends BasePresenter<FloorPlanListView> {

    private Subscription mSubscription;

    /**
     * One argument object is reused by every refresh.
     */
    private FloorPlanServerInterface.GetFloorPlanListArg mGetBuzObjListArg;

    public FloorPlanListPresenter() {
        mGetBuzObjListArg = new FloorPlanServerInterface.GetFloorPlanListArg();
    }


    public void updateFloorPlanList() {
        if (!isViewAttached()) return;
        // The loading UI appears only while no list has been delivered; later refreshes keep the
        // old list on screen until the new one arrives.
        if (mFloorPlanBeanList == null) {
            getView().showLoadingFloorPlanListUi();
        }

        // Cancelling the previous request first means only the newest refresh can deliver a list
        // or an error.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = FloorPlanDataManager.sFloorPlanDataModel.getBuzObjListObservable(mGetBuzObjListArg)
                .setDefaultCreator(new Func1<HttpRequestable, Observable<List<FloorPlanBean>>>() {
                    @Override
                    public Observable<List<FloorPlanBean>> call(HttpRequestable httpRequestable) {
                        List<FloorPlanBean> list = new ArrayList<FloorPlanBean>();
                        for (int i = 0; i < 20; i++) {
                            list.add(new FloorPlanBean("" + i, "FloorPlan " + i));
                        }
                        return Observable.just(list);
                    }
                }, new Func1<List<FloorPlanBean>, String>() {
                    @Override
                    public String call(List<FloorPlanBean> list) {
                        return new Gson().toJson(list);
                    }
                })
                .setMode(5)
                .Observable()
                .subscribe(new Action1<List<FloorPlanBean>>() {
                               @Override
                               public void call(List<FloorPlanBean> floorPlanBeans) {
                                   if (!isViewAttached()) return;

                                   // The whole list is replaced rather than merged.
                                   mFloorPlanBeanList = floorPlanBeans;
                                   getView().showFloorPlanListUi();
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                // Errors that the shared helper handles show the fail UI but leave
                                // any earlier list in mFloorPlanBeanList.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailFloorPlanListUi();
                                    return;
                                }
                                if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyFloorPlanListUi();
                                    return;
                                }
                                // Error codes that the bad-authority helper does not handle split
                                // two ways: code 2003 shows the empty UI without a message, and
                                // any other code shows the server message and the fail UI. The
                                // cast requires the view to implement UserBadAuthorityView.
                                if (throwable instanceof ErrorCodeException) {
                                    RequestStatus status = ((ErrorCodeException) throwable).getRequestStatus();

                                    if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), status)) {

                                        final int code = status.getStateCode();
                                        final String msg = status.getStateMsg();

                                        // 2003: no data found
                                        if (code == 2003) {
                                            getView().showEmptyFloorPlanListUi();
                                        } else {
                                            showInfo(msg);
                                            getView().showFailFloorPlanListUi();
                                        }
                                    }
                                } else {
                                    // Any other exception shows a generic toast and the fail UI
                                    // and is printed.
                                    showInfo(R.string.util_toast_failed_get_data);
                                    getView().showFailFloorPlanListUi();

                                    throwable.printStackTrace();
                                }
                            }
                        }
                );

    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops delivery to the detached view; a later updateFloorPlanList call starts a new
        // request.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Null until the first successful load; getFloorPlanListSize reports 0 in that case.
     */
    List<FloorPlanBean> mFloorPlanBeanList;

    public List<FloorPlanBean> getFloorPlanBeanList() {
        return mFloorPlanBeanList;
    }

    /**
     * Throws on a null list or an out-of-range position, so callers should keep the position below
     * getFloorPlanListSize.
     */
    public FloorPlanBean getFloorPlanBean8Position(int position) {
        return mFloorPlanBeanList.get(position);
    }

    /**
     * Calls getView() without the isViewAttached check used by updateFloorPlanList.
     */
    public void selectFloorPlan(int position) {
        FloorPlanBean floorPlanBean = getFloorPlanBean8Position(position);

        getView().showSelectedFloorPlanUiAction(floorPlanBean);
    }

    public int getFloorPlanListSize() {
        return mFloorPlanBeanList == null ? 0 : mFloorPlanBeanList.size();
    }
}
