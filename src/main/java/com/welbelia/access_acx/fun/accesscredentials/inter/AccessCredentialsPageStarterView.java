/*
 * Navigation contract for the access-credentials module, extending the app-wide page starter. Most
 * methods only open a page. The detail page and one list overload take the current fragment and
 * return an Observable of the opened page's result.
 */
package com.welbelia.access_acx.fun.accesscredentials.inter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

import rx.Observable;

import rx_activity_result.Result;

public interface AccessCredentialsPageStarterView extends AppPageStarterView {
    /**
     * Takes the number of pages to go back, unlike pageBack, which has no count.
     */
    void goBackPage(int count);
    void pageBack();
    void showAcHome(@NonNull Context context);
    void exitAccessCredentialsModule();
    void showAccessSettingPage(@NonNull Context activity);
    void showAccessCredentialsQrCodeFragment(@NonNull Context activity);
    <T extends Fragment>Observable<Result<T>> showAccessCredentialsDetailPage(@NonNull Context activity, @NonNull T currentFragment, String accessCredentialsId);
    /**
     * The overload without a fragment returns nothing, so use the one below when the list page's
     * result is needed.
     */
    void showAccessCredentialsListPage(@NonNull Context activity);
    <T extends Fragment>Observable<Result<T>> showAccessCredentialsListPage(@NonNull Context activity, @NonNull T currentFragment);
}
