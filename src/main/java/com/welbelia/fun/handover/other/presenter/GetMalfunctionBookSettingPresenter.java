/*
 * Loads the malfunction-booking settings for a given name once a user is available, and reports
 * success or failure to the attached view. The view's showUserLoginUiAction supplies the user;
 * flatMap puts that user into the request argument and switches to the data-model observable. The
 * result or error goes back to the view together with the same argument.
 */
package com.welbelia.fun.handover.other.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.handover.other.model.OtherDataModel;
import com.welbelia.fun.handover.other.model.OtherServerInterface;
import com.welbelia.fun.handover.other.model.bean.GetMalfunctionBookSettingResultBean;
import com.welbelia.fun.handover.other.view.inter.GetMalfunctionBookSettingView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class GetMalfunctionBookSettingPresenter extends BasePresenter<GetMalfunctionBookSettingView> {
    /**
     * Holds the subscription from the latest GetMalfunctionBookSetting call, which detachView
     * cancels.
     */
    private Subscription mSubscription;

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // Cancels the pending request so a late result is not delivered after the view is
        // detached; the null check covers a detach that happens before any request.
        if (this.mSubscription != null && !this.mSubscription.isUnsubscribed()) {
            this.mSubscription.unsubscribe();
        }
    }

    public void GetMalfunctionBookSetting(String name) {
        // Without a view there is no user observable to start from, so the call does nothing.
        if (!isViewAttached()) return;
        final OtherServerInterface.GetMalfunctionBookSettingArg arg =
                new OtherServerInterface.GetMalfunctionBookSettingArg(name);

        this.mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<GetMalfunctionBookSettingResultBean>>() {
                    @Override
                    public Observable<GetMalfunctionBookSettingResultBean> call(UserInterface s) {
                        // The final arg is shared by the request and both callbacks, so the view
                        // receives the same argument, now carrying the user.
                        arg.setUser(s);
                        return OtherDataModel.GetMalfunctionBookSettingObservable(arg);
                    }
                })
                .subscribe(new Action1<GetMalfunctionBookSettingResultBean>() {
                    @Override
                    public void call(GetMalfunctionBookSettingResultBean getMalfunctionBookSetting) {
                        // The view may have detached while the request was running, so it is
                        // checked again before use.
                        if (!isViewAttached()) return;

                        getView().showGetMalfunctionBookSettingSuccUi(arg, getMalfunctionBookSetting);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) return;
                        // The view is told about the failure first, and the stack trace is only
                        // printed afterwards.
                        getView().showGetMalfunctionBookSettingFailUi(arg);
                        throwable.printStackTrace();
                    }
                });
    }
}
