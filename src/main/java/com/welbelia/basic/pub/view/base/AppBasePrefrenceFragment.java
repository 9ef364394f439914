/*
 * Base preference fragment that handles authority failures itself instead of relaying them. On
 * identity invalidation it fetches settings so that a dialog can offer the PS phone number. If
 * that fetch fails, it logs out and closes straight away. A GetSettingInfoPresenter is attached in
 * onActivityCreated and detached in onDestroyView, so showIdentityInvalidationUi depends on being
 * called after activity creation. A kick-out finishes the activity and opens LoginActivity, while
 * a permission rejection only shows a dialog.
 */
package com.welbelia.basic.pub.view.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.fun.pushMsg.model.AppJpushManager;
import com.welbelia.basic.pc_hk.inter.HkBadAuthorityHandlerView;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.setting.modle.bean.SettingInfo;
import com.welbelia.basic.setting.presenter.GetSettingInfoPresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 *App基本的偏好界面
 *
 *
 */
public abstract class AppBasePrefrenceFragment extends CaBaseViewFragment
        implements HkBadAuthorityHandlerView {


    /**
     * Null until onActivityCreated; showIdentityInvalidationUi dereferences it.
     */
    private GetSettingInfoPresenter<BaseView> mBaseViewGetSettingInfoPresenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBaseViewGetSettingInfoPresenter =new GetSettingInfoPresenter<>();
        mBaseViewGetSettingInfoPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBaseViewGetSettingInfoPresenter.detachView(false);
    }

    @Override
    public void showIdentityInvalidationUi(final String identityInvalidationMessage) {
        // Each call replaces the listener. On success the settings' PS phone is shown in the
        // dialog; on failure the user is logged out without any dialog.
        mBaseViewGetSettingInfoPresenter.setGetSettingInfoListener(new GetSettingInfoPresenter.GetSettingInfoListener() {
            @Override
            public void getSucc(SettingInfo settingInfo) {
                String PSPhone = settingInfo.getPSPhone();
                callPsPhoneUi(identityInvalidationMessage,PSPhone);
            }

            @Override
            public void getFail() {
                logoutAndClosePage();
            }
        }).reqSettingInfo();
    }

    /**
     * 注销并关闭页面
     */
    private void logoutAndClosePage() {
        //注销登录
        AppConfiguration.getInstance().setUserLoginBean(null).commitSave();
        //重新注册JPush
        AppJpushManager.registerJpushManager();
        // The activity is finished only after the saved login has been cleared and push has been
        // re-registered, so the next screen sees a logged-out state.
        getActivity().finish();
    }

    /**
     * The dialog is built on the first call and reused afterwards, so later calls show the title
     * and phone number captured that first time.
     */
    private AlertDialog mIdentityInvalidationDialog;
    private void callPsPhoneUi(String identityInvalidationMessage, final String PSPhone) {
        if(mIdentityInvalidationDialog==null)
            mIdentityInvalidationDialog=new AlertDialog.Builder(getContext())
                    .setTitle(identityInvalidationMessage)
                    .setPositiveButton(com.welbelia.pay.R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Both buttons end in logoutAndClosePage; the positive button also
                            // starts a call to the PS phone first.
                            callPhone(PSPhone);
                            logoutAndClosePage();
                        }
                    })
                    .setNegativeButton(com.welbelia.do_visit.R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            logoutAndClosePage();
                        }
                    })
                    .setCancelable(false)
                    .create();
        mIdentityInvalidationDialog.show();
    }

    @Override
    public void showPermissionRejectUi(String rejectMessage) {
        showDialog(rejectMessage);
    }

    @Override
    public void showKickOutUi(String kickOutMessage) {
        // The activity reference is read again in showUserLoginUi after finish; it is still
        // available there, so LoginActivity can be started from it.
        getActivity().finish();
        showUserLoginUi();
    }

    @Override
    public void showUserLoginUi() {
        LoginActivity.start(getActivity());
    }

}
