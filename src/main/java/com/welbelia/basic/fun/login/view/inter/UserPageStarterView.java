/*
 * Navigation the user module asks of its host: going back, leaving the module, and opening the
 * list, register and detail pages. Each page opener returns an Observable of the page's result.
 */
package com.welbelia.basic.fun.login.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.appPage.view.inter.AppPageContainerView;

import rx.Observable;

import rx_activity_result.Result;

/**
 * 用户模块的页面导航，及打开 App 页面
 */
public interface UserPageStarterView extends AppPageContainerView {

    void goBackPage(int count);

    void exitOtModule();

    <T extends Fragment> Observable<Result<T>> showUserListPage(Context context, T fragment);

    <T extends Fragment> Observable<Result<T>> showUserRegisterPage(Context context, T fragment);

    <T extends Fragment> Observable<Result<T>> showUserDetailPage(Context context, T fragment, String titleText);
}
