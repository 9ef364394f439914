/*
 * Confirms a sign-in for a scanned QR code. Once the view's login action supplies a user, it
 * submits the code and shows a success or failure screen. A loading dialog covers the request from
 * the start until either callback, and detachView cancels a pending request.
 */
package com.welbelia.AnnounceModule.presenter;

import com.welbelia.AnnounceModule.model.AnnounceServerInterfaceV2;
import com.welbelia.AnnounceModule.model.bean.ResultBean;
import com.welbelia.AnnounceModule.view.inter.CommitteeOperationsView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 确认签到（SubmitOCSign）：ResultType 1 成功，2 已签到，都算成功
 */
public class CommitteeOperationPresenter extends BasePresenter<CommitteeOperationsView> {

    private Subscription mSubscription;

    public void editCommittee(String qrCode) {
        if (!isViewAttached()) {
            return;
        }
        // The same arg object is filled with the user later and handed to both result screens, so
        // the view gets back what was submitted.
        final AnnounceServerInterfaceV2.SubmitOCSignArg arg = new AnnounceServerInterfaceV2.SubmitOCSignArg(qrCode);
        showLoadingDialog();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface user) {
                        arg.setUser(user);
                        return AnnounceModelSources.request(new AnnounceServerInterfaceV2.SubmitOCSign(arg), ResultBean.class, 2);
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        // The dialog is dismissed before the attach check, so it closes even when
                        // the view has already gone.
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // The server's message is shown whatever the result type turns out to be.
                        showInfo(resultBean.getResultMessage());
                        // Types 1 and 2 both count as success, so a repeated scan that returns 2
                        // still reaches the success screen; a type such as 3 goes to the failure
                        // screen.
                        if (resultBean.getResultType() == 1 || resultBean.getResultType() == 2) {
                            getView().showEditCommitteeSuccUi(arg, resultBean);
                        } else {
                            getView().showEditCommitteeFailUi(arg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // dealException may report the error in its own way, but the failure
                        // screen is shown in every case.
                        AnnounceModelSources.dealException(throwable, getView());
                        getView().showEditCommitteeFailUi(arg);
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
