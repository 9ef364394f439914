/*
 * Runs the rule-info request for an attached GetRuleInfoVJView. It shows a loading dialog,
 * subscribes to the observable from OtherDataModel, and routes the result either to the success UI
 * or to a network-failure toast plus the failure UI. The subscription is kept so that detachView
 * can cancel a request still in flight.
 */
package com.welbelia.basic.fun.main.view.base.other.presenter;

import com.welbelia.basic.fun.R;
import com.welbelia.basic.fun.main.view.base.other.model.OtherDataModel;
import com.welbelia.basic.fun.main.view.base.other.model.bean.GetRuleInfoVJResultBean;
import com.welbelia.basic.fun.main.view.base.other.view.inter.GetRuleInfoVJView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

public class GetRuleInfoVJPresenter  extends BasePresenter<GetRuleInfoVJView> {

    private Subscription mSubscription;

    public void GetRuleInfoVJ() {
        // No request starts without a view, because the dialog and both callbacks work through it.
        if(!isViewAttached()) return;
        showLoadingDialog();
        // Each call overwrites mSubscription, so detachView only cancels the most recent request.
        mSubscription = OtherDataModel.GetRuleInfoVJObservable().subscribe(new Action1<GetRuleInfoVJResultBean>() {
            @Override
            public void call(GetRuleInfoVJResultBean bean) {
                // Dismissal comes before the attach check in both callbacks, so it runs whether or
                // not the view is still attached.
                dismissLoadingDialog();
                if(!isViewAttached()) return;
                getView().showGetRuleInfoVJSuccUi(bean);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoadingDialog();
                if(!isViewAttached()) return;
                getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                getView().showGetRuleInfoVJFailUi();
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing stops a pending request's callbacks from reaching a detached view.
        if(mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
