/*
 * Sends the signed-in user's new mobile number and email to the server and reports the result to
 * the attached view. The current user is read from the module callback before the request, and
 * without a signed-in user the view is sent to the login screen instead. The request runs as an Rx
 * subscription that is kept so that detaching the view can cancel it.
 */
package com.welbelia.basic.pc_hk.presenter;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.HkUtilsModule;
import com.welbelia.basic.pc_hk.inter.PersonalInformationView;
import com.welbelia.basic.pc_hk.model.PersonalCenterDataManager;
import com.welbelia.basic.pc_hk.model.bean.UserHK;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 修改当前用户的手机号码与电邮
 */
public class PersonalInformationPresenter extends BasePresenter<PersonalInformationView> {
    private Subscription mSubscription;

    public void editUserInfoV3(Context context, String mobilePhone, String email) {
        if (!isViewAttached()) {
            return;
        }
        UserHK userHK;
        try {
            // Reading the user throws when nobody is signed in, which is why the loading dialog is
            // shown only after this lookup succeeds.
            userHK = HkUtilsModule.getInstance().getPcHKCallBack().getUserHK();
        } catch (UserNotLoginException e) {
            getView().showUserLoginUi();
            return;
        }
        showLoadingDialog();
        mSubscription = PersonalCenterDataManager.EditUserInfoV3(context, userHK, mobilePhone, email)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String userBeanStr) {
                        dismissLoadingDialog();
                        // The view may have detached while the request ran, so the dialog is
                        // closed first and attachment is checked again before any view call.
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().doAfterRequestSucc(userBeanStr);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        PcHkRequestErrorHandler.dealError(getView(), throwable);
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling stops callbacks from arriving after detach; an absent or finished
        // subscription needs nothing.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
