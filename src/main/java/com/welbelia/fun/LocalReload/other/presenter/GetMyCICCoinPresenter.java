/*
 * Presenter that runs the GetMyCICCoin request through OtherDataModel and keeps the subscription
 * so that detachView can cancel it.
 */
package com.welbelia.fun.LocalReload.other.presenter;

import com.welbelia.fun.LocalReload.other.model.OtherDataModel;
import com.welbelia.fun.LocalReload.other.model.bean.GetMyCICCoinResultBean;
import com.welbelia.fun.LocalReload.other.view.inter.GetMyCICCoinView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

public class GetMyCICCoinPresenter extends BasePresenter<GetMyCICCoinView> {
    private Subscription mSubscription;

    public void GetMyCICCoin(){
    if (!isViewAttached()) {
        return;
    }
    mSubscription = OtherDataModel.GetMyCICCoinObservable()
            .subscribe(new Action1<GetMyCICCoinResultBean>() {
                           @Override
                           public void call(GetMyCICCoinResultBean getMyCICCoinResultBean) {
                               // The received bean is not passed to the view, and the result of
                               // this attach check is not used, so a successful response has no
                               // visible effect.
                               isViewAttached();
                           }
                       },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (!isViewAttached()) {
                                return;
                            }
                            // Errors are logged only when the view is still attached.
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
