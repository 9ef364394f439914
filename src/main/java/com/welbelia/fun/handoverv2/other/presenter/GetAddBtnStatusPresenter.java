/*
 * Fetches the add-button status for the logged-in user and reports success or failure to the
 * attached view. The view's login observable supplies the user, which is written into the argument
 * before the model request starts. A successful result is cached in mResultBean, and the
 * subscription is cancelled on detach.
 */
package com.welbelia.fun.handoverv2.other.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.handoverv2.other.model.OtherDataModel;
import com.welbelia.fun.handoverv2.other.model.OtherServerInterface;
import com.welbelia.fun.handoverv2.other.model.bean.ResultBean;
import com.welbelia.fun.handoverv2.other.view.inter.GetAddBtnStatusView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class GetAddBtnStatusPresenter extends BasePresenter<GetAddBtnStatusView> {
    private ResultBean mResultBean;
    private Subscription mSubscription;

    public void GetAddBtnStatus() {
        if (!isViewAttached()) {
            return;
        }

        // The same arg is filled with the user inside flatMap and then handed to both view
        // callbacks, so those callbacks see the user that was set.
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
                // The response may arrive after the view has detached, and this guard avoids
                // calling getView in that case.
                if (!isViewAttached()) {
                    return;
                }

                mResultBean = result;
                getView().showGetAddBtnStatusSuccUi(arg, mResultBean);
            }
        },
        new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                if (!isViewAttached()) {
                    return;
                }

                getView().showGetAddBtnStatusFailUi(arg);
                error.printStackTrace();
            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // Only the latest subscription is held, because each GetAddBtnStatus call overwrites
        // mSubscription.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public ResultBean getResultBean() {
        // This is null until the first successful response.
        return mResultBean;
    }
}
