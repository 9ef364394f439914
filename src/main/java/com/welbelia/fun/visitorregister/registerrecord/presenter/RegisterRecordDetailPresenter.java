/*
 * Loads the detail of one visitor registration, whose key is fixed at construction, and keeps the
 * result for the view to read through getRegisterRecordBean. updateRegisterRecordDetail shows a
 * loading state, waits for a user from the view's login action, requests the detail, and then
 * picks the detail, empty or failure UI.
 */
package com.welbelia.fun.visitorregister.registerrecord.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordDataManager;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 一次访客登记的详情
 */
public class RegisterRecordDetailPresenter extends BasePresenter<RegisterRecordDetailView> {

    private final String mKeyId;
    /**
     * Null until a load succeeds; also set back to null when the server returns no record.
     */
    private RegisterRecordBean mRegisterRecordBean;
    private Subscription mSubscription;

    public RegisterRecordDetailPresenter(String keyId) {
        mKeyId = keyId;
    }

    public RegisterRecordBean getRegisterRecordBean() {
        return mRegisterRecordBean;
    }

    public void updateRegisterRecordDetail() {
        if (!isViewAttached()) {
            return;
        }
        // No loading dialog here; the view shows its own loading state, so the callbacks have
        // nothing to dismiss.
        getView().showLoadingRegisterRecordDetailUi();
        final RegisterRecordServerInterface.GetRegisterRecordDetailArg arg = new RegisterRecordServerInterface.GetRegisterRecordDetailArg(mKeyId);
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<RegisterRecordBean>>() {
                    @Override
                    public Observable<RegisterRecordBean> call(UserInterface user) {
                        arg.setUser(user);
                        return RegisterRecordDataManager.sRegisterRecordDataModel.getBuzObjDetailObservable(arg).Observable();
                    }
                })
                .subscribe(new Action1<RegisterRecordBean>() {
                    @Override
                    public void call(RegisterRecordBean bean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Stored before the view is told, because the detail UI reads the bean
                        // back through getRegisterRecordBean.
                        mRegisterRecordBean = bean;
                        if (bean == null) {
                            getView().showEmptyRegisterRecordDetailUi();
                        } else {
                            getView().showRegisterRecordDetailUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The empty UI is shown only when dealCommonException returns false and
                        // the error is a NoSuchElementException; every other case, including a
                        // true return, ends in the failure UI.
                        if (!ModelSourceExceptionUtils.dealCommonException(throwable, getView())
                                && throwable instanceof NoSuchElementException) {
                            getView().showEmptyRegisterRecordDetailUi();
                        } else {
                            getView().showFailRegisterRecordDetailUi();
                        }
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
