/*
 * Shows a loading dialog, asks the view for a logged-in user, then requests the web URL with that
 * user. It reports the ResultBean or the failure to the view. detachView cancels any pending
 * request.
 */
package com.welbelia.fun.interestclass.other.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.interestclass.other.model.OtherDataModel;
import com.welbelia.fun.interestclass.other.model.OtherServerInterface;
import com.welbelia.fun.interestclass.other.model.bean.ResultBean;
import com.welbelia.fun.interestclass.other.view.inter.GetWebUrlView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 取兴趣班电子课程表的地址（登录后请求）
 */
public class GetWebUrlPresenter extends BasePresenter<GetWebUrlView> {
    private Subscription mSubscription;

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public void GetWebUrl() {
        if (!isViewAttached()) return;
        final OtherServerInterface.GetWebUrlArg arg = new OtherServerInterface.GetWebUrlArg(null);
        // Shown before subscribing, so the dialog covers both the login step and the request.
        showLoadingDialog();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface user) {
                        arg.setUser(user);
                        return OtherDataModel.getWebUrlObservable(arg);
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        // Called before the attachment check, so it still runs when the result is
                        // then dropped.
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;
                        getView().showGetWebUrlSuccUi(arg, resultBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error path dismisses too, because either a failed login or a failed
                        // request ends here.
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;
                        getView().showGetWebUrlFailUi(arg);
                        throwable.printStackTrace();
                    }
                });
    }
}
