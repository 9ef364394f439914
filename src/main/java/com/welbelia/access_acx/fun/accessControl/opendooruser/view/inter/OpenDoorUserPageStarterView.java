/*
 * Navigation contract for the open-door-user module. The list and detail starters return an RxJava
 * Observable of Result typed by the calling fragment, so the caller subscribes to get the outcome
 * back. The detail page also takes a user id, and backLevel selects how far goBackPage returns.
 */
package com.welbelia.access_acx.fun.accessControl.opendooruser.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

import rx.Observable;

import rx_activity_result.Result;

public interface OpenDoorUserPageStarterView extends AppPageStarterView {
    /**
     * 跳转到开门用户列表页中的实现方法
     */
    <T extends Fragment> Observable<Result<T>> showOpenDoorUserListPage(Context context, T fromWhichFragment);

    /**
     * 跳转到开门用户详情页中的实现方法
     */
    <T extends Fragment> Observable<Result<T>> showOpenDoorUserDetailPage(Context context, T fromWhichFragment, String mUid);

    /**
     * 返回上一页（如果是有选择页则会返回到选择页），否则需要返回到谁(即哪个container的哪个fragment)则需要指定，数据的具体传递需要调用方自己解决
     */
    void goBackPage(int backLevel);

    /**
     * 退出开门用户模块
     */
    void exitOpenDoorUserModule();

    /**
     * 返回上一个页面
     */
    void pageBack();
}
