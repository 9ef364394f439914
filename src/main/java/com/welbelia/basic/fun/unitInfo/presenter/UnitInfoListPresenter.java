/*
 * Loads the unit-info rows for one id with a single request and keeps the returned list so the
 * view can read rows by position. The first load shows a loading screen. A reload keeps the old
 * rows until the new list replaces them. Errors lead to either the failure screen or the empty
 * screen, depending on their kind and state code.
 */
package com.welbelia.basic.fun.unitInfo.presenter;

import com.welbelia.basic.fun.unitInfo.model.UnitInfoDataManager;
import com.welbelia.basic.fun.unitInfo.model.UnitInfoServerInterface;
import com.welbelia.basic.fun.unitInfo.model.bean.UnitInfoBean;
import com.welbelia.basic.fun.unitInfo.view.inter.UnitInfoListView;
import com.welbelia.do_visit.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class UnitInfoListPresenter extends BasePresenter<UnitInfoListView> {

    private String mUnitInfoId;

    /**
     * Stays null until the first successful load. Only the size getter guards against null.
     */
    List<UnitInfoBean> mUnitInfoBeanList;
    private Subscription mSubscription;

    public UnitInfoListPresenter(String unitInfoId) {
        this.mUnitInfoId = unitInfoId;
    }

    public void updateUnitInfoList() {
        if (!isViewAttached()) return;
        // The loading placeholder appears only before any list has loaded, so a refresh does not
        // blank the rows already shown.
        if (mUnitInfoBeanList == null) {
            getView().showLoadingUnitInfoListUi();
        }
        // A new request argument is built on each call, from the id given to the constructor.
        UnitInfoServerInterface.GetUnitInfoListArg postObj = new UnitInfoServerInterface.GetUnitInfoListArg(mUnitInfoId);

        this.mSubscription =
                UnitInfoDataManager.sUnitInfoDataModel.getBuzObjListObservable(postObj).Observable()
                        .subscribe(new Action1<List<UnitInfoBean>>() {
                            @Override
                            public void call(List<UnitInfoBean> unitInfoBeanList) {
                                if (!isViewAttached()) return;
                                // The whole list is replaced rather than merged, so rows from an
                                // earlier load are dropped.
                                mUnitInfoBeanList = unitInfoBeanList;
                                getView().showUnitInfoListUi();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (!isViewAttached()) return;

                                // The common handler may show its own message, but the list still
                                // switches to the failure screen.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailUnitInfoListUi();
                                    return;
                                }

                                // NoSuchElementException is taken to mean the server had no rows,
                                // so the empty screen is shown.
                                if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyUnitInfoListUi();
                                    return;
                                }

                                // This runs before the error code is checked. For code 2003 the
                                // view gets the failure screen and then the empty screen, and the
                                // later call is the one left showing.
                                getView().showFailUnitInfoListUi();

                                if (throwable instanceof ErrorCodeException) {
                                    RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                    final int stateCode = requestStatus.getStateCode();
                                    final String stateMsg = requestStatus.getStateMsg();
                                    // state code 2003 is treated as an empty result
                                    if (stateCode == 2003) {
                                        getView().showEmptyUnitInfoListUi();
                                        return;
                                    }
                                    // Any other server code shows the server's own message on top
                                    // of the failure screen.
                                    showInfo(stateMsg);
                                    return;
                                }

                                // Reached only for errors that are neither handled in common nor
                                // code errors. The user sees a generic failure text.
                                showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        });


    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (this.mSubscription != null && !this.mSubscription.isUnsubscribed())
            this.mSubscription.unsubscribe();
    }

    public List<UnitInfoBean> getUnitInfoBeanList() {
        return mUnitInfoBeanList;
    }

    /**
     * The caller must only ask for a position that exists. Before the first load the list is null,
     * and List.get throws for an index out of range.
     */
    public UnitInfoBean getUnitInfoBean8Position(int position) {
        return mUnitInfoBeanList.get(position);
    }

    /**
     * There is no view-attached or null check, so this relies on the list being loaded and the
     * view being present.
     */
    public void selectUnitInfo(int position) {
        UnitInfoBean unitInfoBean = getUnitInfoBean8Position(position);
        getView().showSelectedUnitInfoUiAction(unitInfoBean);
    }

    public int getUnitInfoListSize() {
        return mUnitInfoBeanList == null ? 0 : mUnitInfoBeanList.size();
    }
}
