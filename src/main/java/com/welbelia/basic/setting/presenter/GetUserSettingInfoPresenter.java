/*
 * Requests the estate settings, adding the logged-in user's id and token when they are available,
 * and reports the result to the view. The user lookup goes through the callback registered on
 * HkUtilsModule. When that callback is missing or reports no login, both values stay null and the
 * request goes out like an anonymous one. Success and failure reach the view only if it is still
 * attached, and detachView cancels the request.
 */
package com.welbelia.basic.setting.presenter;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.HkUtilsModule;
import com.welbelia.basic.pc_hk.model.bean.UserHK;
import com.welbelia.basic.setting.modle.SettingDataManager;
import com.welbelia.basic.setting.modle.bean.SettingInfo;
import com.welbelia.basic.setting.view.inter.UserSettingInfoView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 取得小区通用设置：已登录时带上登录用户
 */
public class GetUserSettingInfoPresenter<U> extends BasePresenter<UserSettingInfoView<U>> {

    private Subscription mSubscription;

    public void reqSettingInfo() {
        if (!isViewAttached()) {
            return;
        }
        // Both stay null unless the lookup below returns a user, so every other path yields the
        // anonymous request.
        String userId = null;
        String userToken = null;
        HkUtilsModule.PcHKCallBack callBack = HkUtilsModule.getInstance().getPcHKCallBack();
        if (callBack != null) {
            try {
                UserHK userHK = callBack.getUserHK();
                // Id and token are read from the same UserHK, so the request always pairs them for
                // one user.
                userId = userHK.getUserId();
                userToken = userHK.getUserToken();
            } catch (UserNotLoginException e) {
                // 未登录：只取小区设置
            }
        }
        mSubscription = SettingDataManager.getSettingInfo(userId, userToken)
                .subscribe(new Action1<SettingInfo>() {
                    @Override
                    public void call(SettingInfo settingInfo) {
                        if (isViewAttached()) {
                            getView().showSettingUiAction(settingInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (isViewAttached()) {
                            getView().showFailSettingUiAction();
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
