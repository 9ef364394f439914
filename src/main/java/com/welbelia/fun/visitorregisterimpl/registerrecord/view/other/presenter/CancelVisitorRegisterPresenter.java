/*
 * Drives the cancel request for a view. getCancelVisitorRegister builds the argument from the
 * record key, subscribes to the Observable from OtherDataModel and forwards the outcome, with that
 * same argument, to the attached view. detachView stops the pending subscription.
 */
package com.welbelia.fun.visitorregisterimpl.registerrecord.view.other.presenter;

import com.welbelia.fun.visitorregisterimpl.registerrecord.view.other.model.OtherDataModel;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.other.model.OtherServerInterface;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.other.model.bean.CancelVisitorRegisterResultBean;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.other.view.inter.CancelVisitorRegisterView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

public class CancelVisitorRegisterPresenter extends BasePresenter<CancelVisitorRegisterView> {
    private Subscription mSubscription;
    public CancelVisitorRegisterPresenter(){
    }

    public void getCancelVisitorRegister(String keyId) {
        // With no view attached the call does nothing, and no request is built or sent.
        if (!isViewAttached()) {
            return;
        }
        OtherServerInterface.CancelVisitorRegisterArg lArg = new OtherServerInterface.CancelVisitorRegisterArg(keyId);
        mSubscription = OtherDataModel.CancelVisitorRegisterObservable(lArg)
                .subscribe(new Action1<CancelVisitorRegisterResultBean>() {
                    @Override
                    public void call(CancelVisitorRegisterResultBean s) {
                        // The view may have detached while the request was in flight, so each
                        // callback checks again before touching it.
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showCancelVisitorRegisterSuccUi(lArg,s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // On failure the view gets only the argument, which still tells it which
                        // record failed, and the stack trace is printed after the view is updated.
                        getView().showCancelVisitorRegisterFailUi(lArg);
                        e.printStackTrace();
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (this.mSubscription != null && !this.mSubscription.isUnsubscribed()) {
            this.mSubscription.unsubscribe();
        }
    }

}
