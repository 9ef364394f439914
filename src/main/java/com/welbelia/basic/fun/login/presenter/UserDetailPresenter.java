/*
 * Fetches the logged-in user's current details and keeps the latest copy for the view.
 * getUserBeanObservable reads the stored login user, asks the server for current info, parses each
 * reply and saves it back as the login user before emitting it. updateUserDetail subscribes to
 * that, stores the result in mUserBean and tells the view, which then reads it through
 * getUserBean.
 */
package com.welbelia.basic.fun.login.presenter;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.fun.login.view.inter.UserDetailView;
import com.welbelia.basic.pc_hk.model.PersonalCenterDataManager;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.google.gson.Gson;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 登录用户的资料：向后台取最新的资料（GetCurrentUserInfo）并保存为登录用户
 */
public class UserDetailPresenter extends BasePresenter<UserDetailView> {

    /**
     * Set only by the success callback in updateUserDetail; subscribing to getUserBeanObservable
     * directly does not set it.
     */
    private UserBean mUserBean;
    private Subscription mSubscription;

    /**
     * @return 最近一次取得的资料；未取得时为 null
     */
    public UserBean getUserBean() {
        return mUserBean;
    }

    /**
     * @return 已登录时发出最新的资料（取得后保存为登录用户）；未登录时以 UserNotLoginException 结束
     */
    public Observable<UserBean> getUserBeanObservable() {
        UserBean loginUser;
        try {
            // Not being logged in becomes an error Observable instead of a thrown exception, so
            // subscribers see it in onError.
            loginUser = AppConfiguration.getInstance().getUserLoginBean();
        } catch (UserNotLoginException e) {
            return Observable.error(e);
        }
        return PersonalCenterDataManager.GetCurrentUserInfoV3(getContext(), UserBean.newUserHKInstance(loginUser))
                .map(new Func1<String, UserBean>() {
                    @Override
                    public UserBean call(String userJson) {
                        // The stored login user is replaced on every emission, so any subscriber
                        // to this Observable updates it, not just updateUserDetail.
                        UserBean userBean = new Gson().fromJson(userJson, UserBean.class);
                        AppConfiguration.getInstance().setUserLoginBean(userBean).commitSave();
                        return userBean;
                    }
                });
    }

    public void updateUserDetail() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingUserDetailUi();
        mSubscription = getUserBeanObservable()
                .subscribe(new Action1<UserBean>() {
                    @Override
                    public void call(UserBean userBean) {
                        // Stored even without a view, so getUserBean stays current.
                        mUserBean = userBean;
                        if (isViewAttached()) {
                            getView().showUserDetailUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Not logged in shows the empty state, not the failure state.
                        if (throwable instanceof UserNotLoginException) {
                            getView().showEmptyUserDetailUi();
                            return;
                        }
                        // The failure state is shown whatever the shared handler returns.
                        ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                        getView().showFailUserDetailUi();
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Cancels a pending fetch so its callbacks stop.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
