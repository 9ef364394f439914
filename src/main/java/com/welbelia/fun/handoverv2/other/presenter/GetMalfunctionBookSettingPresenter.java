/*
 * Loads the malfunction book settings for a given user id and passes them to
 * GetMalfunctionBookSettingView. The user id goes into the request argument when it is
 * constructed, and the logged-in user from the view's observable is added inside flatMap. The
 * model observable's result or error is routed to the matching view callback. Nothing is cached
 * here, and each result goes straight to the view.
 */
package com.welbelia.fun.handoverv2.other.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.handoverv2.other.model.OtherDataModel;
import com.welbelia.fun.handoverv2.other.model.OtherServerInterface;
import com.welbelia.fun.handoverv2.other.model.bean.GetMalfunctionBookSettingResultBean;
import com.welbelia.fun.handoverv2.other.view.inter.GetMalfunctionBookSettingView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class GetMalfunctionBookSettingPresenter extends BasePresenter<GetMalfunctionBookSettingView> {
    private Subscription mSubscription;

    public void GetMalfunctionBookSetting(String userId) {
        // With no view attached nothing is requested, because showUserLoginUiAction is obtained
        // from the view.
        if (!isViewAttached()) {
            return;
        }

        final OtherServerInterface.GetMalfunctionBookSettingArg arg = new OtherServerInterface.GetMalfunctionBookSettingArg(userId);
        mSubscription = getView().showUserLoginUiAction()
        .flatMap(new Func1<UserInterface, Observable<GetMalfunctionBookSettingResultBean>>() {
            @Override
            public Observable<GetMalfunctionBookSettingResultBean> call(UserInterface userInterface) {
                arg.setUser(userInterface);
                return OtherDataModel.GetMalfunctionBookSettingObservable(arg);
            }
        })
        .subscribe(new Action1<GetMalfunctionBookSettingResultBean>() {
            @Override
            public void call(GetMalfunctionBookSettingResultBean result) {
                if (!isViewAttached()) {
                    return;
                }

                // The same arg, now carrying the user, is passed back so the view receives the
                // request together with its result.
                getView().showGetMalfunctionBookSettingSuccUi(arg, result);
            }
        },
        new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                if (!isViewAttached()) {
                    return;
                }

                getView().showGetMalfunctionBookSettingFailUi(arg);
                error.printStackTrace();
            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // This cancels the pending request, and only the most recent one is tracked, since each
        // call overwrites mSubscription.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
