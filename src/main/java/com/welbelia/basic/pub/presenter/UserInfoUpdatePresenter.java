/*
 * Refreshes the current user's profile in two stages. First it subscribes to the view's login
 * observable to get a user. It then hands the refresh to an inner UpdateUserInfoPresenter, which
 * has this object attached as its own view. The fetched login string arrives through
 * doAfterGetUserInfo and is saved in AppConfiguration. attachView must run before updateUserInfo,
 * and every UI update checks that the view is still attached, because the results arrive
 * asynchronously.
 */
package com.welbelia.basic.pub.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.pc_hk.inter.UpdateUserInfoView;
import com.welbelia.basic.pc_hk.presenter.UpdateUserInfoPresenter;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.view.inter.UserInfoUpdateView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 *  用户信息更新 中间层
 *
 *
 */
public class UserInfoUpdatePresenter  extends BasePresenter<UserInfoUpdateView>implements UpdateUserInfoView {


    /**
     * 用户privder
     */
    private final UpdateUserInfoPresenter<UpdateUserInfoView> mUserInfoPresenter=new UpdateUserInfoPresenter<>();

    @Override
    public void attachView(UserInfoUpdateView view) {
        // The inner presenter gets this object, not the UI view, as its view, so its callbacks
        // such as doAfterGetUserInfo come back here; the UI view is attached separately through
        // super.
        mUserInfoPresenter.attachView(this);
        super.attachView(view);
    }

    public void updateUserInfo() {
        getView().showUserLoginUiAction()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserInterface>() {
                    @Override
                    public void call(UserInterface userInterface) {
                        // Delivery is switched to the main thread by observeOn above, so afterUser
                        // may touch the view directly once the attachment check passes.
                        afterUser(userInterface);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error from the login observable shows the failure UI, but only if the
                        // page has not been detached in the meantime.
                        if(!isViewAttached())
                            return;
                        getView().showUserInfoFailUi();
                    }
                });
    }

    /**
     * 处理用户信息,得到用户信息以后
     */
    private void afterUser(UserInterface user) {
        if(!isViewAttached())
            return;
        // A null user means the login step produced no user, so the page closes instead of
        // attempting an update.
        if(user==null){//无用户
            getView().closePage();
        }else{
            getView().showUserInfoLoadingUi();
            // Only the failure comes back through this listener; a successful refresh arrives
            // through doAfterGetUserInfo.
            mUserInfoPresenter.setListener(new UpdateUserInfoPresenter.Listener() {
                @Override
                public void onUpdateUserInfoFail() {
                    if(!isViewAttached())
                        return;
                    getView().showUserInfoFailUi();
                }
            }).updateCurrentUserInfoV3();
        }
    }

    @Override
    public void doAfterGetUserInfo(String userLoginBeanStr) {
        // The string is stored before the attachment check, so the new login data is saved even
        // when the page has already gone.
        AppConfiguration.getInstance().setUserLoginBeanStr(userLoginBeanStr).commitSave();
        if(!isViewAttached())
            return;
        getView().showUpdateUserInfoSuccUi();
    }

    @Override
    public void showIdentityInvalidationUi(String identityInvalidationMessage) {

    }

    @Override
    public void showPermissionRejectUi(String rejectDescription) {

    }

    @Override
    public void showKickOutUi(String kickOutDescription) {

    }

    @Override
    public void showUserLoginUi() {

    }
}
