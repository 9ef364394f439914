/*
 * Base activity for e-commerce screens that routes user, login, analytics and map requests to the
 * ECommerce singleton and its container app. It wraps its context in the configured language at
 * attach time and asks ECommerce to upload unsent orders in each onCreate. It also answers
 * authority events: a missing user or a kick-out opens the login UI, while identity invalidation
 * and permission rejection do nothing here.
 */
package com.welbelia.ecommerce.pub.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.Module.moduleImpl.view.inter.MapOpenView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.pub.view.inter.EcommerceContainerApp;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

import rx.Observable;

public class ECBaseActivity extends CaBaseActivity implements UserBadAuthorityView<UserInterface>, GoogleAnalyticsView, MapOpenView {

    @Override
    protected void attachBaseContext(Context context) {
        // Wrapping happens in attachBaseContext, before resources are loaded, so strings and
        // layouts resolve in the language mode configured for ECommerce.
        super.attachBaseContext(BaseAppConfiguration.createNewLanguageConfigurationContext(context, ECommerce.getConfiguration().getLanguageMode()));
    }

    /**
     * Translates the personal-center exception into the module's own UserNotLoginException, so
     * callers depend only on that type; the original exception is dropped.
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        try {
            return ECommerce.getInstance().getPersonalCenterModule().getUser();
        } catch (PersonalCenterException.UserNotLoginException ignored) {
            throw new UserNotLoginException("");
        }
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public void showUserNoExistUiAction() {
        showUserLoginUiAction();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ECommerce.getInstance().uploadUnSendOrder();//進入每個模塊 進行一次訂單上傳
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void logoutAndClosePage() {
        finish();
    }

    private AlertDialog mIdentityInvalidationDialog;

    /**
     * The dialog is built once and then reused. setCancelable(false) forces a button choice. Both
     * buttons end in logoutAndClosePage, and confirm first calls the given number.
     */
    private void callPsPhoneUi(String psPhone, final String phoneNumber) {
        if (mIdentityInvalidationDialog == null) {
            mIdentityInvalidationDialog = new AlertDialog.Builder(this)
                    .setTitle(psPhone)
                    .setPositiveButton(com.welbelia.ecommerce.R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ECBaseActivity.this.callPhone(phoneNumber);
                            logoutAndClosePage();
                        }
                    })
                    .setNegativeButton(com.welbelia.ecommerce.R.string.util_text_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logoutAndClosePage();
                        }
                    })
                    .setCancelable(false)
                    .create();
        }

        mIdentityInvalidationDialog.show();
    }

    @Override
    public void showIdentityInvalidationUiAction(String psPhone) {
    }

    @Override
    public void showKickOutUiAction(String psPhone) {
        // finish comes first. The login request then goes to the container app with this activity,
        // and the returned Observable is not used.
        finish();
        showUserLoginUiAction();
    }

    @Override
    public void showPermissionRejectUiAction(String psPhone) {
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // Delegates to the container app with this activity and returns its Observable of
        // UserInterface.
        return ECommerce.getInstance().getEcommerceContainerApp().showUserLoginUiAction(this);
    }

    @Override
    public void sendTracker(String category, String action, String label, int value) {
        // The container app also serves as the analytics view; when none is registered, the event
        // is dropped without error.
        GoogleAnalyticsView googleAnalyticsView = ECommerce.getInstance().getEcommerceContainerApp();
        if (googleAnalyticsView != null) {
            googleAnalyticsView.sendTracker(category, action, label, value);
        }
    }

    @Override
    public void openMap(String title, double lat, double lng, String address) {
        // With no container app registered, the map request does nothing.
        EcommerceContainerApp app = ECommerce.getInstance().getEcommerceContainerApp();
        if (app != null) {
            app.openMap(this, title, lat, lng, address);
        }
    }
}
