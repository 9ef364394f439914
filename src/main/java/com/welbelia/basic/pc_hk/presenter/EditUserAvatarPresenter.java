/*
 * Uploads a new avatar for the logged-in user. It takes the user from the module's personal-centre
 * callback and sends the image through PersonalCenterDataManager. The reply text goes to the view
 * and any error goes to PcHkRequestErrorHandler. The subscription is kept in mSubscription so
 * detachView can cancel it.
 */
package com.welbelia.basic.pc_hk.presenter;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.HkUtilsModule;
import com.welbelia.basic.pc_hk.inter.PersonalCenterView;
import com.welbelia.basic.pc_hk.model.PersonalCenterDataManager;
import com.welbelia.basic.pc_hk.model.bean.UserHK;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 上传当前用户的新头像（页面已显示加载中，结束时由本类或页面关闭）
 */
public class EditUserAvatarPresenter extends BasePresenter<PersonalCenterView> {
    private Subscription mSubscription;

    public void editUserAvatarV3(Context context, byte[] imageBytes, String fileName) {
        if (!isViewAttached()) {
            return;
        }
        UserHK userHK;
        try {
            // A UserNotLoginException ends the attempt before any request: the loading dialog is
            // closed and the view shows the login screen.
            userHK = HkUtilsModule.getInstance().getPcHKCallBack().getUserHK();
        } catch (UserNotLoginException e) {
            dismissLoadingDialog();
            getView().showUserLoginUi();
            return;
        }
        // Each call replaces mSubscription, so detachView cancels only the latest upload.
        mSubscription = PersonalCenterDataManager.UpdateAppUserAvatorV3(context, userHK, imageBytes, fileName)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String userBeanStr) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Unlike the error path, the success path does not close the loading
                        // dialog here.
                        getView().showAfterEditUserAvatar(userBeanStr);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        dismissLoadingDialog();
                        PcHkRequestErrorHandler.dealError(getView(), throwable);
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
