/*
 * Requests a status for the logged-in user and shows the outcome through GetHoaFulStatusView. It
 * builds the same argument type and calls the same model observable as the add-button presenter,
 * and differs only in the view callbacks it reports to. The user from the view's login observable
 * is set on the argument before the request. A successful result is kept in mResultBean, and
 * detachView cancels the pending subscription.
 */
package com.welbelia.fun.handoverv2.other.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.handoverv2.other.model.OtherDataModel;
import com.welbelia.fun.handoverv2.other.model.OtherServerInterface;
import com.welbelia.fun.handoverv2.other.model.bean.ResultBean;
import com.welbelia.fun.handoverv2.other.view.inter.GetHoaFulStatusView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class GetHoaFulStatusPresenter extends BasePresenter<GetHoaFulStatusView> {
    private ResultBean mResultBean;
    private Subscription mSubscription;

    public void GetHoaFulStatus() {
        if (!isViewAttached()) {
            return;
        }

        final OtherServerInterface.GetAddBtnStatusArg arg = new OtherServerInterface.GetAddBtnStatusArg("");
        mSubscription = getView().showUserLoginUiAction()
        .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
            @Override
            public Observable<ResultBean> call(UserInterface userInterface) {
                arg.setUser(userInterface);
                return OtherDataModel.GetAddBtnStatusObservable(arg);
            }
        })
        .subscribe(new Action1<ResultBean>() {
            @Override
            public void call(ResultBean result) {
                // The view update is skipped when the view detached before the response, and the
                // result is then not cached either.
                if (!isViewAttached()) {
                    return;
                }

                mResultBean = result;
                getView().showGetHoaFulStatusSuccUi(arg, mResultBean);
            }
        },
        new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                // Failures after detach are dropped silently, and no stack trace is printed.
                if (!isViewAttached()) {
                    return;
                }

                getView().showGetHoaFulStatusFailUi(arg);
                error.printStackTrace();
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

    public ResultBean getResultBean() {
        // Returns the last successful result, or null if none has arrived yet.
        return mResultBean;
    }
}
