/*
 * Gates entry to the CIC coin home page behind a disclaimer. A global MMKV flag that is true skips
 * straight to the home page. Otherwise a non-cancelable dialog is shown, and the disclaimer text
 * for rule type 25 is requested at the same time and filled in when it arrives. If the request
 * fails, a toast is shown and the dialog and activity are closed. Confirm stores the dialog's
 * checkbox value and opens the home page, and close just finishes. onDestroy unsubscribes any
 * pending request.
 */
package com.welbelia.fun.ciccoin.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welbelia.fun.ciccoin.view.base.CiccoinBaseActivity;
import com.welbelia.fun.ciccoin.view.base.page.CICCoinDisclaimerDialog;
import com.welbelia.fun.ciccoin.view.base.page.CICCoinDisclaimerView;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.other.OtherModule;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.other.model.OtherServerInterface;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 进入 CIC 积分：先显示免责声明（用户勾选不再提示后略过），同意后打开积分首页
 */
public class CICCoinStartActivity extends CiccoinBaseActivity {
    /**
     * Global-settings key whose Boolean value is read on entry and written on confirm.
     */
    private static final String KEY_NotRemindDisclaimer = "KEY_CICCoin_NotRemindDisclaimer";
    /** 免责声明的规则类型 */
    private static final int RULE_TYPE_DISCLAIMER = 25;
    private Subscription mSubscription;

    public static void start(Context context) {
        Intent intent = new Intent(context, CICCoinStartActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the key has never been stored.
        Boolean notRemind = MMKVHelper.getObj8Key4GlobalSettings(KEY_NotRemindDisclaimer, Boolean.class);
        // The null check comes first because unboxing a missing value would throw.
        if (notRemind != null && notRemind) {
            openHomePage();
            return;
        }
        final CICCoinDisclaimerDialog dialog = new CICCoinDisclaimerDialog(this, new CICCoinDisclaimerView.ViewLister() {
            @Override
            public void onConfirmBtnClick(boolean isRemindNextTime) {
                // Stores the checkbox value unchanged under the key read in onCreate, so a stored
                // true skips the dialog on the next entry.
                MMKVHelper.setObj8Key4GlobalSettings(KEY_NotRemindDisclaimer, isRemindNextTime);
                openHomePage();
            }

            @Override
            public void onCloseBtnClick() {
                finish();
            }

            @Override
            public void onMoreDetailBtnClick() {
            }
        });
        // Back key and outside touches cannot dismiss it, so the user must choose a dialog button.
        dialog.setCancelable(false);
        dialog.show();
        // The request starts after the dialog is visible, so the dialog shows without its text
        // until the reply arrives. The identity mapper passes the server string through unchanged.
        mSubscription = new ModelSource<>(OtherModule.getInstance().getContext(), OtherModule.getGoShopBackgroundServerOption(),
                OtherServerInterface.GetCicCoinDisclaimerInfo.newInstance(OtherModule.getInstance().getLanguageMode(),
                        new OtherServerInterface.GetCicCoinDisclaimerInfoArg(RULE_TYPE_DISCLAIMER)),
                new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return s;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<String>createPreHandleErrorcodeFunc())
                .setMode(1)
                .Observable()
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String content) {
                        dialog.setContentTv(content);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed text request closes the whole flow rather than leaving a dialog
                        // without text.
                        throwable.printStackTrace();
                        showInfo(com.welbelia.fun.ciccoin.R.string.util_toast_failed_get_data);
                        dialog.dismiss();
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Null when the stored flag made onCreate return before any request was made.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void openHomePage() {
        CICCoinActivity.startCICCoinHomePage(this);
        // Finishing after the start keeps this gate page off the back stack.
        finish();
    }
}
