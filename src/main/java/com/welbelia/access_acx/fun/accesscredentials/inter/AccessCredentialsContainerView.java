/*
 * Single contract for the activity that hosts the access-credentials pages. It gathers navigation,
 * date pickers, web opening, location permission, app pages and bad-authority handling from the
 * interfaces it extends. It also adds access to the title bar and to a content web view. Pages are
 * handed over through setCurrentFragment as AccessCredentialsBaseView, the type that carries
 * onActivityResult and onBackPressed.
 */
package com.welbelia.access_acx.fun.accesscredentials.inter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.LocationPermissionView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.inter.WebOpenView;
import com.welbelia.access_acx.R;
import com.welbelia.fun.appPage.view.inter.AppPageContainerView;

public interface AccessCredentialsContainerView extends CaBaseContainerView
        , AccessCredentialsPageStarterView
        , UserBadAuthorityView<UserInterface>
        , DateTimePickerView
        , DateTimePickerView1
        , AppPageContainerView
        , WebOpenView
        , LocationPermissionView {
    /**
     * Chinese warning text saying that the fragment's activity must extend FragmentActivity and
     * implement this interface. Like every interface field, it is implicitly public static final.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现AccessCredentialsContainerView接口";

    /**
     * Resource id of the container view. Interface fields are static final, so every implementer
     * shares this one value.
     */
    int mContainerResID = R.id.containerFl_accesscredentials_activity_main;


    void setCurrentFragment(AccessCredentialsBaseView accessCredentialsOperationsFragment);
    AccessCredentialsTitleBarView getAccessCredentialsToolBarView();
    void showContentWebView(@NonNull Context context);
}
