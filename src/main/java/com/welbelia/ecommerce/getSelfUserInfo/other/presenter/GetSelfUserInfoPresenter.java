/*
 * Drives the self-user-info fetch for an attached GetSelfUserInfoView. GetSelfUserInfo shows a
 * loading dialog and subscribes to OtherDataModel's observable. On either outcome it dismisses the
 * dialog, then forwards the result, or a network-failure message, to the view. The subscription is
 * kept so that detachView can cancel a request still in flight.
 */
package com.welbelia.ecommerce.getSelfUserInfo.other.presenter;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.getSelfUserInfo.other.model.OtherDataModel;
import com.welbelia.ecommerce.getSelfUserInfo.other.model.OtherServerInterface;
import com.welbelia.ecommerce.getSelfUserInfo.other.model.bean.GetSelfUserInfoResultBean;
import com.welbelia.ecommerce.getSelfUserInfo.other.view.inter.GetSelfUserInfoView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

public class GetSelfUserInfoPresenter extends BasePresenter<GetSelfUserInfoView> {

    private Subscription mSubscription;

    public void  GetSelfUserInfo() {
        // With no view attached, nothing is requested and no dialog is shown.
        if (!isViewAttached()) {
            return;
        }

        showLoadingDialog();

        final OtherServerInterface.GetSelfUserInfoArg arg = new OtherServerInterface.GetSelfUserInfoArg("");
        mSubscription = OtherDataModel.GetSelfUserInfoObservable(arg)
                .subscribe(new Action1<GetSelfUserInfoResultBean>() {
                    @Override
                    public void call(GetSelfUserInfoResultBean resultBean) {
                        // Dismissal comes before the attachment check, so it runs on every
                        // successful outcome; the view itself is touched only while attached.
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }

                        getView().showGetSelfUserInfoSuccUi(arg,resultBean);
                    }
                },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // As on success, the dialog is dismissed first, and the toast and
                                // fail callback reach the view only while it is attached.
                                dismissLoadingDialog();
                                if (!isViewAttached()) {
                                    return;
                                }
                                getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                                getView().showGetSelfUserInfoFailUi(arg);
                                throwable.printStackTrace();
                            }
                        }
                );
    }



    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // Unsubscribing keeps either callback from firing after detach. The isViewAttached checks
        // inside the callbacks cover results that arrive before this point.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

}
