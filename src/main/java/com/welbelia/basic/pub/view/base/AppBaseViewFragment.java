/*
 * Gives fragments without a presenter the user and identity handling of their host activity.
 * onAttach stores the host as an AppBaseActivity, and every user lookup and every login, kick-out,
 * expiry and permission screen is forwarded to it.
 */
package com.welbelia.basic.pub.view.base;

import android.app.Activity;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.pc_hk.inter.HkBadAuthorityHandlerView;
import com.welbelia.basic.pub.model.bean.UserBean;

import rx.Observable;

/**
 * 没有 presenter 的页面基类 (对应 {@link AppBaseMvpFragment}): 当前用户及身份问题的界面都交给宿主 Activity<br/>
 * 宿主必须继承 {@link AppBaseActivity}
 */
public abstract class AppBaseViewFragment extends CaBaseViewFragment
        implements HkBadAuthorityHandlerView, UserBadAuthorityView<UserInterface> {

    private AppBaseActivity mContainerActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host of any other type fails at attach with a ClassCastException that names its class,
        // instead of failing later at the first forwarded call.
        try {
            mContainerActivity = (AppBaseActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName()
                    + "必须继承自com.welbelia.basic.pub.view.base.AppBaseActivity");
        }
    }

    /**
     * 宿主 Activity, 未 attach 时为 null
     */
    public AppBaseActivity getContainerView() {
        return mContainerActivity;
    }

    /**
     * 由容器Activity提供当前用户
     */
    @Override
    public UserBean getUser_2() throws UserNotLoginException {
        // Each forwarding method reads the field set in onAttach, so calling one before attach
        // throws NullPointerException.
        return mContainerActivity.getUser_3();
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // Returns the host's Observable as it is, so subscribers receive whatever user the host
        // emits after login.
        return mContainerActivity.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerActivity.showUserNoExistUiAction();
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        mContainerActivity.showKickOutUiAction(kickOutMessage);
    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        mContainerActivity.showIdentityInvalidationUiAction(identityInvalidationMessage);
    }

    @Override
    public void showPermissionRejectUiAction(String rejectMessage) {
        mContainerActivity.showPermissionRejectUiAction(rejectMessage);
    }

    /**
     * The *UiAction methods and the plain *Ui methods come from the two implemented interfaces and
     * go to host methods of the same names.
     */
    @Override
    public void showIdentityInvalidationUi(String identityInvalidationMessage) {
        mContainerActivity.showIdentityInvalidationUi(identityInvalidationMessage);
    }

    @Override
    public void showPermissionRejectUi(String rejectMessage) {
        mContainerActivity.showPermissionRejectUi(rejectMessage);
    }

    @Override
    public void showKickOutUi(String kickOutMessage) {
        mContainerActivity.showKickOutUi(kickOutMessage);
    }

    @Override
    public void showUserLoginUi() {
        mContainerActivity.showUserLoginUi();
    }
}
