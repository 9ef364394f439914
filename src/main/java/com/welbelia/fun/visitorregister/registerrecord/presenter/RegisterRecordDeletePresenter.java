/*
 * Deletes one visitor registration by key: once the view's login action supplies a user, the
 * delete request is sent and its ResultBean decides between the success and failure callbacks. A
 * loading dialog covers the request, and the argument built for the key is handed back to the view
 * in every outcome.
 */
package com.welbelia.fun.visitorregister.registerrecord.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordDataManager;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.ResultBean;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordDeleteView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 删除一次访客登记
 */
public class RegisterRecordDeletePresenter extends BasePresenter<RegisterRecordDeleteView> {

    /**
     * Latest delete request; detachView unsubscribes it so no callback runs after the view
     * detaches.
     */
    private Subscription mSubscription;

    public void DeleteRegisterRecord(String keyId) {
        if (!isViewAttached()) {
            return;
        }
        // Final so the callbacks can capture it; the same object goes back to the view, telling it
        // which key the result is for.
        final RegisterRecordServerInterface.DeleteRegisterRecordArg arg = new RegisterRecordServerInterface.DeleteRegisterRecordArg(keyId);
        showLoadingDialog();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface user) {
                        arg.setUser(user);
                        return RegisterRecordDataManager.sRegisterRecordDataModel.deleteBuzObjResultObservable(arg).Observable();
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        // Runs before the attached check, so the dismissal happens whether or not
                        // the view is still attached.
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // ResultType 1 is success; otherwise the server's message is shown along
                        // with the failure UI.
                        if (resultBean.getResultType() == 1) {
                            getView().showDeleteRegisterRecordSuccUi(arg, resultBean);
                        } else {
                            showInfo(resultBean.getResultMessage());
                            getView().showDeleteRegisterRecordFailUi(arg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                        getView().showDeleteRegisterRecordFailUi(arg);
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
