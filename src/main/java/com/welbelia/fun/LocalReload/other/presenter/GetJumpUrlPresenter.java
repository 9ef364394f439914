/*
 * Requests a jump URL for two parameters, shows a loading dialog while the request runs, and hands
 * either the result bean or a failure to the attached view. The RxJava subscription is kept in one
 * field so that detachView can cancel a request still in flight.
 */
package com.welbelia.fun.LocalReload.other.presenter;

import com.welbelia.do_visit.R;
import com.welbelia.fun.LocalReload.other.model.OtherDataModel;
import com.welbelia.fun.LocalReload.other.model.bean.GetJumpUrlResultBean;
import com.welbelia.fun.LocalReload.other.view.inter.GetJumpUrlView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

public class GetJumpUrlPresenter extends BasePresenter<GetJumpUrlView> {

    private Subscription mSubscription;

    public void GetJumpUrl(String jumpParam, String extraParam) {
        // Without an attached view the call does nothing, not even showing the dialog.
        if (!isViewAttached())
            return;
        showLoadingDialog();
        mSubscription = OtherDataModel.GetJumpUrlObservable(jumpParam, extraParam)
                .subscribe(new Action1<GetJumpUrlResultBean>() {
                    @Override
                    public void call(GetJumpUrlResultBean resultBean) {
                        // Dismissal comes before the attachment check on both the success and
                        // error paths.
                        dismissLoadingDialog();
                        if (!isViewAttached())
                            return;
                        getView().showGetJumpUrlSuccUi(resultBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached())
                            return;
                        // On error the user first sees a generic failed-to-load toast, then the
                        // view's failure UI.
                        showInfo(R.string.util_toast_failed_get_data);
                        getView().showGetJumpUrlFailUi();
                        throwable.printStackTrace();
                    }
                });
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing on detach stops a late result from reaching these callbacks; the null
        // check covers a detach before any request was made.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
