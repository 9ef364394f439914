/*
 * Changes the signed-in user's password in two chained requests. The first fetches the user's
 * login info to obtain a salt. The second sends the old and new passwords, each hashed as MD5 of
 * salt, user name and password joined by colons. Input checks run before any request, and the
 * server's JSON result decides whether the view's success callback is called. The chained
 * subscription is kept so that detaching the view cancels it.
 */
package com.welbelia.basic.pc_hk.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.HkUtilsModule;
import com.welbelia.basic.R;
import com.welbelia.basic.pc_hk.inter.ReplacePasswordView;
import com.welbelia.basic.pc_hk.model.PersonalCenterDataManager;
import com.welbelia.basic.pc_hk.model.PersonalCenterInterface;
import com.welbelia.basic.pc_hk.model.bean.ResultTypeBean;
import com.welbelia.basic.pc_hk.model.bean.UserHK;
import com.welbelia.basic.pc_hk.model.bean.UserInfo;
import com.welbelia.utils.helper.Helper_MD5;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.resource.SysRes;
import com.google.gson.Gson;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 修改密码：与登录相同，先取得用户的 Salt，新旧密码都以 MD5(Salt:用户名:密码) 发送
 */
public class ReplacePasswordPresenter extends BasePresenter<ReplacePasswordView> {
    private Subscription mSubscription;

    /**
     * againPwd is only compared with newPwd and is never sent. Checks stop at the first failure:
     * an empty old or new password shows one message, a mismatch shows another.
     */
    public void editPasswordV3(final Context context, final String oldPwd, final String newPwd, String againPwd) {
        if (!isViewAttached()) {
            return;
        }
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
            showInfo(R.string.pc_password_empty);
            return;
        }
        if (!newPwd.equals(againPwd)) {
            showInfo(R.string.pc_password_not_same);
            return;
        }
        final UserHK userHK;
        try {
            userHK = HkUtilsModule.getInstance().getPcHKCallBack().getUserHK();
        } catch (UserNotLoginException e) {
            getView().showUserLoginUi();
            return;
        }
        HkUtilsModule module = HkUtilsModule.getInstance();
        // The login-info request is built from the main backend's master secret, the current
        // estate id and the language mode, all taken from the same module that supplies the user.
        PersonalCenterInterface.GetUserLoginInfoV3 getUserLoginInfo = new PersonalCenterInterface.GetUserLoginInfoV3(
                module.getBgServerOption().getMasterSecret(), module.getEstate().getAppEstateId(), module.getLanguageMode());
        getUserLoginInfo.setUserName(userHK.getUserName());
        showLoadingDialog();
        mSubscription = PersonalCenterDataManager.GetUserLoginInfo(context, getUserLoginInfo, null)
                .flatMap(new Func1<UserInfo, Observable<String>>() {
                    @Override
                    public Observable<String> call(UserInfo userInfo) {
                        // For salt s, user u and password p the hashed text is "s:u:p"; both
                        // passwords share the prefix, so only the last segment differs.
                        String prefix = userInfo.getSalt() + ":" + userHK.getUserName() + ":";
                        return PersonalCenterDataManager.EditPasswordV3(context, userHK,
                                Helper_MD5.encryptToMD5(prefix + oldPwd), Helper_MD5.encryptToMD5(prefix + newPwd));
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String resultStr) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        ResultTypeBean resultTypeBean = new Gson().fromJson(resultStr, ResultTypeBean.class);
                        // The server's message is shown whenever SysRes.isNotNAstring accepts it,
                        // even when the change failed.
                        if (resultTypeBean != null && SysRes.isNotNAstring(resultTypeBean.getResultMessage())) {
                            showInfo(resultTypeBean.getResultMessage());
                        }
                        // A null parse or any ResultType other than 1 ends here, so on failure the
                        // view sees only the message and never the success callback.
                        if (resultTypeBean == null || resultTypeBean.getResultType() != 1) {
                            return;
                        }
                        getView().doAfterRequestSucc(resultStr);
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
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
