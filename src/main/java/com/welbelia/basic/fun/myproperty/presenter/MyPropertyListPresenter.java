/*
 * Loads the signed-in user's property list and exposes its items to the view by position.
 * updateMyPropertyList first waits for the view's login observable to emit a user. It puts that
 * user into a multi-list argument and switches, via flatMap, to the data model's list observable.
 * On success the list is stored and the view is told to render, reading items back through the
 * size and position accessors. Errors are sorted into failed, empty and bad-authority outcomes,
 * and detachView cancels the single stored subscription.
 */
package com.welbelia.basic.fun.myproperty.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.basic.fun.myproperty.model.MyPropertyDataManager;
import com.welbelia.basic.fun.myproperty.model.MyPropertyServerInterface;
import com.welbelia.basic.fun.myproperty.model.bean.MyPropertyBean;
import com.welbelia.basic.fun.myproperty.view.inter.MyPropertyListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class MyPropertyListPresenter extends BasePresenter<MyPropertyListView> {
    private Subscription mSubscription;
    private MyPropertyServerInterface.GetMyPropertyListArg mGetBuzObjListArg =
            new MyPropertyServerInterface.GetMyPropertyListArg();
    /**
     * Null until the first successful load and replaced whole on each later one;
     * getMyPropertyListSize treats null as empty.
     */
    List<MyPropertyBean> mMyPropertyBeanList;

    public void updateMyPropertyList() {
        if (!isViewAttached()) {
            return;
        }
        // The loading UI appears only on the first load, so a refresh keeps the current list
        // visible until the new one arrives.
        if (mMyPropertyBeanList == null) {
            getView().showLoadingMyPropertyListUi();
        }
        // Created per call and final so the flatMap function can fill in the user once login
        // emits.
        final MyPropertyServerInterface.GetMyPropertyMultiListArg mArg = new MyPropertyServerInterface.GetMyPropertyMultiListArg();
        mSubscription =
                getView().showUserLoginUiAction()
                        .flatMap(new Func1<UserInterface, Observable<List<MyPropertyBean>>>() {
                            @Override
                            public Observable<List<MyPropertyBean>> call(UserInterface userInterface) {
                                mArg.setUser(userInterface);
                                return MyPropertyDataManager.sMyPropertyDataModel
                                        .getBuzObjSingleListObservable(mArg)
                                        .Observable();
                            }
                        })
                        .subscribe(new Action1<List<MyPropertyBean>>() {
                            @Override
                            public void call(List<MyPropertyBean> myPropertyBeanList) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                // Stored before showMyPropertyListUi because the view reads it
                                // through the accessors while rendering.
                                mMyPropertyBeanList = myPropertyBeanList;
                                getView().showMyPropertyListUi();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                // Even when the shared utility handles the error, the list is
                                // still moved to its failed state.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailMyPropertyListUi();
                                    return;
                                }
                                // An empty source shows the empty state rather than a failure.
                                if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyMyPropertyListUi();
                                    return;
                                }
                                if (throwable instanceof ErrorCodeException) {
                                    RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                    // Codes the shared authority utility handles stop here with no
                                    // further list UI change.
                                    if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
                                        return;
                                    }
                                    int stateCode = requestStatus.getStateCode();
                                    String errorMsg = requestStatus.getStateMsg();
                                    // Code 2003 counts as an empty list. Any other code not taken
                                    // by the authority handler shows the server's message and then
                                    // the failed state. Putting the default label first does not
                                    // change matching, since Java checks every case label
                                    // regardless of order.
                                    switch (stateCode) {

                                        default:
                                            showInfo(errorMsg);
                                            getView().showFailMyPropertyListUi();
                                            break;
                                        case 2003:
                                            getView().showEmptyMyPropertyListUi();
                                            break;
                                    }
                                } else {
                                    // Errors without a status code show a generic
                                    // failed-to-get-data message, set the failed state and are
                                    // logged.
                                    showInfo(com.welbelia.basic.fun.R.string.util_toast_failed_get_data);
                                    getView().showFailMyPropertyListUi();
                                    L.e(throwable);
                                }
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

    public List<MyPropertyBean> getMyPropertyBeanList() {
        return mMyPropertyBeanList;
    }

    /**
     * Requires a completed load and an index in range; a null list or an out-of-range position
     * makes this throw.
     */
    public MyPropertyBean getMyPropertyBean8Position(int position) {
        return mMyPropertyBeanList.get(position);
    }

    /**
     * Looks the bean up by adapter position and hands it to the view's selection action.
     */
    public void selectMyProperty(int position) {
        final MyPropertyBean myPropertyBean = getMyPropertyBean8Position(position);
        getView().showSelectedMyPropertyUiAction(myPropertyBean);
    }

    /**
     * Returns 0 if called before the first stored load, since the list is still null.
     */
    public int getMyPropertyListSize() {
        return mMyPropertyBeanList == null ? 0 : mMyPropertyBeanList.size();
    }
}
