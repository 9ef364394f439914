/*
 * Account and security screen with two actions: a row that opens the password reset page and a
 * rounded button that asks the user to confirm logout. initView looks up both views and
 * initOnClickListener attaches their listeners, so it must run after initView. Confirming logout
 * saves a fixed estate and a null user, re-registers push, clears cached local data and moves to
 * the login screen.
 */
package com.welbelia.fun.PersonalCenterInfo.act;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.welbelia.basic.AppApplication;
import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterActivity;
import com.welbelia.basic.fun.pushMsg.model.AppJpushManager;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.fun.PersonalCenterInfo.base.PersonalCenterInfoBaseActivity;
import com.welbelia.fun.handoverv2.other.model.bean.GetMalfunctionBookSettingResultBeanLoder;
import com.welbelia.fun.personalCenter.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaOwnerInfoCacheBean;
import com.welbelia.utils.view.OnDebouncedClickListener;

import org.litepal.crud.DataSupport;

import skin.support.content.res.SkinCompatResources;

public class AccountsAndSecurityAct extends PersonalCenterInfoBaseActivity {
    @Override
    protected int initLayout() {
        return R.layout.personal_center_accounts_and_security_act;
    }

    @Override
    protected void initPresenter() {
    }

    /**
     * Opens this screen with an explicit intent from the caller's context.
     */
    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, AccountsAndSecurityAct.class));
    }

    @Override
    protected void initView() {
        setTitle(R.string.str_account_and_security);
        llView_1 = findViewById(R.id.llView_1);
        button = findViewById(com.facebook.R.id.button);
        this.getToolbar().setBackgroundColor(SkinCompatResources.getColor(getContext(), com.welbelia.pay.R.color.colorPrimaryDark));
        // The logout button's background is built in code: white fill, corners rounded by the
        // dp_50 dimension, and a border dp_1 wide in pixels whose colour is the current skin's
        // accent.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(mContext.getResources().getDimension(com.welbelia.pay.R.dimen.dp_50));
        drawable.setStroke(mContext.getResources().getDimensionPixelOffset(com.welbelia.pay.R.dimen.dp_1), SkinCompatResources.getColor(mContext, com.welbelia.pay.R.color.colorAccent));
        drawable.setShape(GradientDrawable.RECTANGLE);
        button.setBackground(drawable);
    }

    @Override
    protected void initOnClickListener() {
        llView_1.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                PersonalCenterActivity.startResetPassword(mContext);
            }
        });
        button.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                showDialog4Logout(mContext);
            }
        });
    }

    /**
     * Created on the first logout tap and reused afterwards, so later taps show the same dialog
     * instead of building a new one.
     */
    private AlertDialog mLogoutDialog;

    private void showDialog4Logout(final Context mContext) {
        if (mLogoutDialog == null) {
            // Cancel has no listener, so it only dismisses; only the confirm button reaches
            // rea2ConfirmLogout.
            mLogoutDialog = new AlertDialog.Builder(mContext)
                    .setTitle(com.welbelia.basic.R.string.personCenter_Confirm_Logout)
                    .setPositiveButton(com.welbelia.pay.R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            rea2ConfirmLogout();
                        }
                    })
                    .setNegativeButton(com.welbelia.do_visit.R.string.util_text_cancel, null).create();
        }
        mLogoutDialog.show();
    }

    private void rea2ConfirmLogout() {
        // The estate is replaced and committed before initModuleConfig runs, and the user is
        // cleared only after that, so the module setup call happens while the old user is still
        // stored.
        EstateBean mEstateBean = new EstateBean("F84A28DF2064C37A", "N/A", "", "N/A", "", "", "");
        AppConfiguration.getInstance().setCurrentSelectedEstate(mEstateBean).commitSave();
        AppApplication.initModuleConfig();
        AppConfiguration.getInstance().setUserLoginBean(null).commitSave();
        // Push is re-registered after the user is set to null, so registration runs with no
        // logged-in user stored.
        AppJpushManager.registerJpushManager();
        // Clears cached follow-up matters, every owner info row and the stored malfunction booking
        // setting result, so none of them carry over to the next login.
        FulDataManager.sCache.clearLocalFulMatter();
        //清除业主信息表
        DataSupport.deleteAll(HoaOwnerInfoCacheBean.class);
        GetMalfunctionBookSettingResultBeanLoder.getInstance().setResultBean(null);
        // Login opens and this screen finishes, so Back from login does not return here.
        LoginActivity.start(getContext());
        getActivity().finish();
    }

    @Override
    protected void initData() {

    }

    /**
     * Password-reset row and logout button; set in initView and read by the listeners in
     * initOnClickListener.
     */
    View llView_1,button;
}
