/*
 * Loads personal-center info from OtherDataModel's observable and hands the bean to the attached
 * view, or chooses a failure screen from the kind of error. Every callback checks again that a
 * view is still attached before using it, because the result can arrive after the screen is gone.
 * The subscription is kept in a field so that detachView can cancel a pending request. When a load
 * runs in cache mode, errors are dropped without any UI change.
 */
package com.welbelia.fun.PersonalCenterInfo.other.presenter;

import com.welbelia.fun.PersonalCenterInfo.other.model.OtherDataModel;
import com.welbelia.fun.PersonalCenterInfo.other.model.bean.PersonalCenterInfoBean;
import com.welbelia.fun.PersonalCenterInfo.other.view.inter.GetPersonalCenterInfoView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class GetPersonalCenterInfoPresenter extends BasePresenter<GetPersonalCenterInfoView> {

    /**
     * Each call to GetPersonalCenterInfo overwrites this field, so detachView can cancel only the
     * most recent request; earlier ones still run to completion.
     */
    private Subscription mSubscription;


    /**
     * 获取个人中心信息
     *
     */
    public void GetPersonalCenterInfo(final boolean isCache) {
        // With no view attached the request is never made, and mSubscription keeps its previous
        // value.
        if (!isViewAttached()) {
            return;
        }
        mSubscription = OtherDataModel.GetPersonalCenterInfoObservable()
                .subscribe(
                        new Action1<PersonalCenterInfoBean>() {
                            @Override
                            public void call(PersonalCenterInfoBean bean) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                getView().showGetPersonalCenterInfoSuccUi(bean);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                // A cache-mode load that fails leaves whatever the view already
                                // shows, so neither failure UI nor a stack trace appears.
                                if (isCache) {
                                    return;
                                }
                                // The shared handler gets the first look at the error; when it
                                // reports the error as handled, the view is still told to fail
                                // with true.
                                if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                                    getView().showGetPersonalCenterInfoFailUi(true);
                                    return;
                                }
                                // NoSuchElementException is handled like the general case and
                                // passes true.
                                if (e instanceof NoSuchElementException) {
                                    getView().showGetPersonalCenterInfoFailUi(true);
                                    return;
                                }
                                if (e instanceof ErrorCodeException) {
                                    RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
                                    int stateCode = requestStatus.getStateCode();
                                    requestStatus.getStateMsg();
                                    // Status code 2003 is the only error that passes false; any
                                    // other code falls through to the general failure below.
                                    if (stateCode == 2003) {
                                        getView().showGetPersonalCenterInfoFailUi(false);
                                        return;
                                    }
                                }
                                getView().showGetPersonalCenterInfoFailUi(true);
                                e.printStackTrace();
                            }
                        }
                );
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // The check avoids unsubscribing twice, and mSubscription is still null if no request was
        // ever made.
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }
}
