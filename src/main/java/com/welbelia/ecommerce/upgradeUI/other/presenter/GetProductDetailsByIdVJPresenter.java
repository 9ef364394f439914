/*
 * Requests product details and reports the outcome to an attached GetProductDetailsByIdVJView.
 * GetProductDetailsByIdVJ builds the argument, subscribes to the data model's observable and keeps
 * the returned subscription in mSubscription. The success or error callback then hands that same
 * argument back to the view. detachView ends the cycle by cancelling a request still pending, so a
 * late reply is dropped rather than delivered.
 */
package com.welbelia.ecommerce.upgradeUI.other.presenter;

import com.welbelia.ecommerce.upgradeUI.other.model.OtherDataModel;
import com.welbelia.ecommerce.upgradeUI.other.model.OtherServerInterface;
import com.welbelia.ecommerce.upgradeUI.other.model.bean.GetProductDetailsByIdVJResultBean;
import com.welbelia.ecommerce.upgradeUI.other.view.inter.GetProductDetailsByIdVJView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

public class GetProductDetailsByIdVJPresenter extends BasePresenter<GetProductDetailsByIdVJView> {
    private Subscription mSubscription;

    public void GetProductDetailsByIdVJ() {
        // Without an attached view there is nobody to show the result to, so no request is sent.
        if (!isViewAttached()) {
            return;
        }
        // Both callbacks capture this one argument object, so the view receives exactly the
        // instance that was sent.
        OtherServerInterface.GetProductDetailsByIdVJArg lArg = new OtherServerInterface.GetProductDetailsByIdVJArg( "");
        mSubscription = OtherDataModel.GetProductDetailsByIdVJObservable(lArg).subscribe(new Action1<GetProductDetailsByIdVJResultBean>() {
            @Override
            public void call(GetProductDetailsByIdVJResultBean lResultBean) {
                // Checked again because the view can detach between subscribing and the reply
                // arriving.
                if (!isViewAttached()) {
                    return;
                }
                getView().showGetProductDetailsByIdVJSuccUi(lArg, lResultBean);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable lThrowable) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showGetProductDetailsByIdVJFailUi(lArg);
                lThrowable.printStackTrace();
            }
        });
    }

    @Override
    public void detachView(boolean lRetainInstance) {
        super.detachView(lRetainInstance);
        // mSubscription is null if no request was ever made; super runs first, then any unfinished
        // request is cancelled.
        if (null != mSubscription && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
