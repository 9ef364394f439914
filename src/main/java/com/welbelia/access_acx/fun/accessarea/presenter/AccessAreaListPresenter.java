/*
 * Loads the list of access areas for the logged-in user and tracks which row was selected. Each
 * refresh first waits for the view's login observable to emit a user, puts that user on the shared
 * list argument, and then fetches the list from the shared data model. Results and errors drive
 * the loading, list, empty and failure view states. The list accessors and selection methods read
 * the last list stored by a successful load.
 */
package com.welbelia.access_acx.fun.accessarea.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.accessarea.model.AccessAreaDataManager;
import com.welbelia.access_acx.fun.accessarea.model.AccessAreaServerInterface;
import com.welbelia.access_acx.fun.accessarea.model.bean.AccessAreaBean;
import com.welbelia.access_acx.fun.accessarea.view.inter.AccessAreaListView;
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

public class AccessAreaListPresenter extends BasePresenter<AccessAreaListView> {

    /**
     * Null until the first successful load; getAccessAreaBean8Position and getAccessAreaListSize
     * throw NullPointerException before then.
     */
    List<AccessAreaBean> mAccessAreaBeanList;
    private Subscription mSubscription;
    private AccessAreaServerInterface.GetAccessAreaListArg mGetBuzObjListArg = new AccessAreaServerInterface.GetAccessAreaListArg();
    /**
     * Index of the last selected row, null until selectAccessArea runs. It is not reset when the
     * list reloads, so it then names whatever item sits at that index.
     */
    private Integer mPosition;

    public void updateAccessAreaList() {
        if (!isViewAttached())
            return;
        // The loading view appears only before the first list arrives; later refreshes keep the
        // current list on screen until the result comes.
        if (mAccessAreaBeanList == null)
            getView().showLoadingAccessAreaListUi();
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
        // flatMap runs the list request once for each user the login observable emits, each time
        // overwriting the user in mGetBuzObjListArg.
        mSubscription = getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<List<AccessAreaBean>>>() {
            @Override
            public Observable<List<AccessAreaBean>> call(UserInterface user) {
                mGetBuzObjListArg.setUser(user);
                return AccessAreaDataManager.sAccessAreaDataModel.getAccessAreaObjListObservable(mGetBuzObjListArg).Observable();
            }
        }).subscribe(new Action1<List<AccessAreaBean>>() {
            @Override
            public void call(List<AccessAreaBean> accessAreaBeanList) {
                if (!isViewAttached())
                    return;
                mAccessAreaBeanList = accessAreaBeanList;
                getView().showAccessAreaListUi();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (!isViewAttached())
                    return;

                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                    getView().showFailAccessAreaListUi();
                    return;
                }

                if (throwable instanceof NoSuchElementException) {
                    getView().showEmptyAccessAreaListUi();
                    return;
                }

                // Error codes other than the authority ones the helper handles are split by state
                // code; the view cast requires UserBadAuthorityView.
                if (throwable instanceof ErrorCodeException) {
                    RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                    if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(),
                            requestStatus))
                        return;

                    int stateCode = requestStatus.getStateCode();
                    String stateMsg = requestStatus.getStateMsg();
                    // state code 2003 is treated as an empty list
                    if (stateCode == 2003) {
                        getView().showEmptyAccessAreaListUi();
                    } else {
                        showInfo(stateMsg);
                        getView().showFailAccessAreaListUi();
                    }
                    return;
                }

                // Unrecognised errors get the generic toast, the failure view and a printed stack
                // trace.
                showInfo(R.string.util_toast_failed_get_data);
                getView().showFailAccessAreaListUi();
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<AccessAreaBean> getAccessAreaBeanList() {
        return mAccessAreaBeanList;
    }

    public AccessAreaBean getAccessAreaBean8Position(int position) {
        return mAccessAreaBeanList.get(position);
    }

    /**
     * mPosition is set before the lookup, so an out-of-range position still marks that index as
     * selected when get throws.
     */
    public void selectAccessArea(int position) {
        mPosition = position;
        AccessAreaBean mSelectedAccessAreaBean = getAccessAreaBean8Position(position);
        getView().showSelectedAccessAreaUiAction(mSelectedAccessAreaBean);
    }

    public boolean isSelectedAccessArea(int position) {
        // Unboxes mPosition only after the null check, so no row counts as selected before the
        // first selection.
        return mPosition != null && position == mPosition;
    }

    public int getAccessAreaListSize() {
        return mAccessAreaBeanList.size();
    }

}
