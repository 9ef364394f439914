/*
 * Runs the server-time request for a GetCurrentServerTimeView. It shows a loading dialog,
 * subscribes to the Observable from OtherDataModel, and passes either the parsed bean or a failure
 * to the view, together with the caller's user and Uri. The subscription is kept so detachView can
 * cancel it.
 */
package com.welbelia.basic.fun.other.presenter;

import android.net.Uri;

import com.welbelia.basic.fun.other.model.OtherDataModel;
import com.welbelia.basic.fun.other.model.OtherServerInterface;
import com.welbelia.basic.fun.other.model.bean.GetCurrentServerTimeResultBean;
import com.welbelia.basic.fun.other.view.inter.GetCurrentServerTimeView;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

public class GetCurrentServerTimePresenter extends BasePresenter<GetCurrentServerTimeView> {
    private Subscription mSubscription;

    public GetCurrentServerTimePresenter() {

    }
    public void GetCurrentServerTime(final UserBean pUser, final Uri pUri) {

        if (!isViewAttached()) {
            return;
        }

        showLoadingDialog();
        // No user is set on lArg. The same instance is handed back to the view in both callbacks.
        final OtherServerInterface.GetCurrentServerTimeArg lArg = new OtherServerInterface.GetCurrentServerTimeArg("");
        // Each call replaces mSubscription, so detachView can only cancel the most recent request.
        mSubscription = OtherDataModel.GetCurrentServerTimeObservable(lArg)
                .subscribe(new Action1<GetCurrentServerTimeResultBean>() {
                    @Override
                    public void call(GetCurrentServerTimeResultBean pBean) {
                        // The dialog is dismissed before the attachment check, so it still closes
                        // if the view detached while the request was pending.
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showGetCurrentServerTimeSuccUi(lArg,pBean, pUser, pUri);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showGetCurrentServerTimeFailUi(lArg, pUser, pUri);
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
}
