/*
 * Runs the edit of a frequent-visitor entry. It first gets a logged-in user from the view, puts
 * that user on an EditVisitorManagementArg and calls the shared data model. The view then gets
 * either a success callback or a failure callback, and a loading dialog covers the whole call. The
 * subscription is kept so that detachView can cancel it.
 */
package com.welbelia.fun.visitorregister.visitormanagement.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementDataManager;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.ResultBean;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.VisitorManagementBean;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 新增或修改常用访客（EditVisitorManagement；没有 VisitorManagementId 即新增）
 */
public class VisitorManagementOperationPresenter extends BasePresenter<VisitorManagementOperationsView> {

    /**
     * The latest edit subscription, replaced on each call and cancelled on detach.
     */
    private Subscription mSubscription;

    public void editVisitorManagement(VisitorManagementBean bean) {
        // With no view attached nothing happens, not even the loading dialog.
        if (!isViewAttached()) {
            return;
        }
        final VisitorManagementServerInterface.EditVisitorManagementArg arg = new VisitorManagementServerInterface.EditVisitorManagementArg(bean);
        showLoadingDialog();
        // The arg is sent only after showUserLoginUiAction emits a user. Errors from the login
        // step also reach the error handler below.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface user) {
                        // Has to run before the request is built, because newJsonData reads the
                        // user from the arg.
                        arg.setUser(user);
                        return VisitorManagementDataManager.sVisitorManagementDataModel.EditVisitorManagementObservable(arg);
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        // Dismissed before the attach check, so the dismissal runs on every result
                        // path.
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // ResultType 1 counts as success. Any other value shows the server's
                        // message and reports failure.
                        if (resultBean.getResultType() == 1) {
                            getView().showEditVisitorManagementSuccUi(arg, resultBean);
                        } else {
                            showInfo(resultBean.getResultMessage());
                            getView().showEditVisitorManagementFailUi(arg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Shared error handling runs first, then the view is told the edit failed.
                        ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                        getView().showEditVisitorManagementFailUi(arg);
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing stops callbacks to a view that is no longer there.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
