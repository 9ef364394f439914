/*
 * Loads a flat list of areas and keeps it for the view to read by position. updateAreaList
 * subscribes to the data model's list observable, configured with a default creator that builds
 * twenty AreaBeans, a Gson function that turns such a list into JSON, and mode 5. On success the
 * list is stored in mAreaBeanList and the view is told to redraw; the view then reads it through
 * getAreaBeanList, getAreaListSize and getAreaBean8Position. selectArea passes the bean at a
 * position to the view. Errors are sorted into empty, fail and authority cases, and detachView
 * cancels the pending request.
 */
package com.welbelia.fun.area.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.area.model.AreaDataManager;
import com.welbelia.fun.area.model.AreaServerInterface;
import com.welbelia.fun.area.model.bean.AreaBean;
import com.welbelia.fun.area.view.inter.AreaListView;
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

public class AreaListPresenter extends BasePresenter<AreaListView> {

    /**
     * One argument object is built once and reused for every refresh.
     */
    private AreaServerInterface.GetAreaListArg mGetBuzObjListArg
            = new AreaServerInterface.GetAreaListArg();

    private Subscription mSubscription;

    /**
     * 初始化
     */
    public AreaListPresenter() {

    }

    public void updateAreaList() {
        if (!isViewAttached()) {
            return;
        }

        // The loading screen appears only before the first successful load; later refreshes keep
        // the current list on screen.
        if (mAreaBeanList == null) {
            getView().showLoadingAreaListUi();
        }

        mSubscription = AreaDataManager.sAreaDataModel
                .getBuzObjListObservable(mGetBuzObjListArg)
                .setDefaultCreator(new Func1<HttpRequestable, Observable<List<AreaBean>>>() {
                    @Override
                    public Observable<List<AreaBean>> call(HttpRequestable requestable) {
                        List<AreaBean> list = new ArrayList<AreaBean>();

                        for (int i = 0; i < 20; i++) {
                            list.add(new AreaBean("" + i, "Area " + i));
                        }

                        return Observable.just(list);
                    }
                }, new Func1<List<AreaBean>, String>() {
                    @Override
                    public String call(List<AreaBean> areaBeanList) {
                        return new Gson().toJson(areaBeanList);
                    }
                })
                .setMode(5)
                .Observable()
                .subscribe(new Action1<List<AreaBean>>() {
                               @Override
                               public void call(final List<AreaBean> data) {
                                   if (!isViewAttached()) {
                                       return;
                                   }

                                   // Stored before showAreaListUi because the view reads the list
                                   // back through this presenter.
                                   mAreaBeanList = data;

                                   getView().showAreaListUi();
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(final Throwable t) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                // Errors taken by the common handler still leave the view on the
                                // fail UI.
                                if (ModelSourceExceptionUtils.dealCommonException(t, getView())) {
                                    getView().showFailAreaListUi();
                                    return;
                                }
                                // An observable that completes without items is shown as an empty
                                // list.
                                if (t instanceof NoSuchElementException) {
                                    getView().showEmptyAreaListUi();
                                } else {
                                    if (t instanceof ErrorCodeException) {
                                        RequestStatus status = ((ErrorCodeException) t).getRequestStatus();

                                        if (CommonBadAuthorityErrorCodeViewUtils
                                                .dealErrorCodeNeedView((UserBadAuthorityView) getView(), status)) {
                                            return;
                                        }

                                        int code = status.getStateCode();
                                        String msg = status.getStateMsg();

                                        // status code 2003 means there is no data
                                        if (code == 2003) {
                                            getView().showEmptyAreaListUi();
                                            return;
                                        }

                                        // Any other server error shows the server message and then
                                        // the fail UI.
                                        showInfo(msg);
                                        getView().showFailAreaListUi();

                                    } else {
                                        // Non-server errors get a generic toast and fail UI, and
                                        // the stack trace is printed.
                                        showInfo(com.welbelia.do_visit.R.string.util_toast_failed_get_data);
                                        getView().showFailAreaListUi();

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
     * Null until the first successful load replaces it wholesale.
     */
    List<AreaBean> mAreaBeanList;

    public List<AreaBean> getAreaBeanList() {
        return mAreaBeanList;
    }

    /**
     * Needs a loaded list and a position from 0 to size minus 1; a null list throws
     * NullPointerException and an out-of-range position throws IndexOutOfBoundsException.
     */
    public AreaBean getAreaBean8Position(int receiptPosition) {
        AreaBean addBean = mAreaBeanList.get(receiptPosition);

        return addBean;
    }

    /**
     * Calls the view without an attach check, so it must run only while the view is attached.
     */
    public void selectArea(int areaPosition) {
        AreaBean addBean = getAreaBean8Position(areaPosition);

        getView().showSelectedAreaUiAction(addBean);

    }

    /**
     * 初始化时必须 mAreaBeanList 有值
     *
     * @return
     */
    public int getAreaListSize() {
        return mAreaBeanList.size();
    }

}
