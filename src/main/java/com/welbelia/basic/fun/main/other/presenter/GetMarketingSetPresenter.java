/*
 * Runs the GetMarketingSet request for an attached GetMarketingSetView and hands the parsed result
 * to it. The presenter holds one request subscription at a time and drops it when the view
 * detaches.
 */
package com.welbelia.basic.fun.main.other.presenter;

import com.welbelia.basic.fun.main.other.model.OtherDataModel;
import com.welbelia.basic.fun.main.other.model.bean.GetMarketingSetResultBean;
import com.welbelia.basic.fun.main.other.view.inter.GetMarketingSetView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

public class GetMarketingSetPresenter extends BasePresenter<GetMarketingSetView> {

    private Subscription mSubscription;

    public void GetMarketingSet(){
        if (!isViewAttached()){
            return;
        }

        // Cancels a request still in flight so a repeated call cannot deliver two results to the
        // view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
        mSubscription = OtherDataModel.GetMarketingSetObservable().subscribe(new Action1<GetMarketingSetResultBean>() {
            @Override
            public void call(GetMarketingSetResultBean result) {
                if (!isViewAttached()){
                    return;
                }

                getView().showGetMarketingSetSuccUi(result);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Failures are only printed; the view receives no callback for a failed request.
                if (!isViewAttached()){
                    return;
                }

                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing here stops a late response from reaching a view that has gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }
}
