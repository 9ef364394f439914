/*
 * Fetches a string for a given rule type while a loading dialog is shown, then hands it with a
 * caller-supplied listener to GetRuleInfoVJView. The method named GetProductDetailsByIdVJ opens
 * the dialog, starts the request and stores the subscription. Each callback closes the dialog and
 * then updates the view if it is still attached. detachView cancels a request that has not
 * finished.
 */
package com.welbelia.ecommerce.upgradeUI.other.presenter;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.disclaimer.EcommerceDisclaimerView;
import com.welbelia.ecommerce.upgradeUI.other.model.OtherDataModel;
import com.welbelia.ecommerce.upgradeUI.other.view.inter.GetRuleInfoVJView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

public class GetRuleInfoVJPresenter extends BasePresenter<GetRuleInfoVJView> {
    private Subscription mSubscription;

    public void GetProductDetailsByIdVJ(int lRuleType, EcommerceDisclaimerView.ViewLister viewLister) {
        if (!isViewAttached()) {
            return;
        }
        // Shown only after the attach check, so the callbacks below always have a dialog to
        // dismiss.
        showLoadingDialog(false);
        mSubscription = OtherDataModel.GetRuleInfoVJObservable(lRuleType).subscribe(new Action1<String>() {
            @Override
            public void call(String lResultBean) {
                // Dismissed before the attach check so the dialog closes even when the view has
                // already gone.
                dismissLoadingDialog();
                if (!isViewAttached()) {
                    return;
                }
                // viewLister is passed through unchanged; this presenter never calls it.
                getView().showGetRuleInfoVJSuccUi(lResultBean, viewLister);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable lThrowable) {
                dismissLoadingDialog();
                if (!isViewAttached()) {
                    return;
                }
                // On failure the user first sees the network-failure message, then the view's own
                // failure state.
                getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                getView().showGetRuleInfoVJFailUi();
                lThrowable.printStackTrace();
            }
        });
    }

    @Override
    public void detachView(boolean lRetainInstance) {
        super.detachView(lRetainInstance);
        // Null when no request was made; otherwise a pending request is cancelled so no callback
        // runs after detach.
        if (null != mSubscription && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
