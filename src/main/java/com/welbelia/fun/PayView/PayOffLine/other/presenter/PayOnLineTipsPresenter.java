/*
 * Fetches pay tips for a pay type through two chained requests and sends the outcome to the
 * attached view. The first request, from the shared PayView model, yields a list of strings.
 * flatMap feeds that list into the offline-pay model's tips request, which produces one result
 * bean. A result type of 1 opens the tips screen, while any other value or any error shows a
 * message. The subscription is kept so that detachView can cancel work still in flight.
 */
package com.welbelia.fun.PayView.PayOffLine.other.presenter;

import com.welbelia.fun.PayView.PayOffLine.other.model.OtherDataModel;
import com.welbelia.fun.PayView.PayOffLine.other.model.bean.PayOffLineBean;
import com.welbelia.fun.PayView.PayOffLine.other.view.PayOnLineTipsView;
import com.welbelia.fun.PayView.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class PayOnLineTipsPresenter extends BasePresenter<PayOnLineTipsView> {
    /**
     * Holds the latest request's subscription; each call replaces it, and detachView cancels it.
     */
    private Subscription mSubscription;


    /**
     * Returns before showing the loading dialog or starting a request when no view is attached.
     */
    public void PayOnLineTipsView(String type) {
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog();
        mSubscription = com.welbelia.fun.PayView.other.model.OtherDataModel.GetPayCodeInfo(type)
                .flatMap(new Func1<List<String>, Observable<PayOffLineBean>>() {
                    @Override
                    public Observable<PayOffLineBean> call(List<String> strings) {
                        return OtherDataModel.PayOnLineTipsObservable(strings);
                    }
                })
                .subscribe(new Action1<PayOffLineBean>() {
                    @Override
                    public void call(PayOffLineBean mPayOffLineBean) {
                        // The loading dialog is dismissed first, on both the success and error
                        // paths, ahead of the attach check.
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        if ( mPayOffLineBean.getResultType() == 1) {
                            getView().showPayOnLineTipsUi(mPayOffLineBean);
                        } else {
                            getView().showInfo(mPayOffLineBean.getResultMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // The shared handler gets the first chance, and when it reports the error
                        // as handled nothing more is shown. A status-coded error shows its code,
                        // so code 500 gives "System Error (500)". Any other error shows the
                        // generic failure string.
                        if (ModelSourceExceptionUtils.dealCommonException(error, getView())) {
                            return;
                        }
                        if (error instanceof ErrorCodeException) {
                            int stateCode = ((ErrorCodeException) error).getRequestStatus().getStateCode();
                            showInfo("System Error (" + stateCode + ")");
                            return;
                        }
                        showInfo(R.string.util_toast_failed_get_data);
                        error.printStackTrace();
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribes only a live subscription; null means no request was ever started.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
