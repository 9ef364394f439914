/*
 * Callbacks that open an app page for the address it was given, with one method per module. Each
 * receives the full Uri. The project-custom method returns whether the project handled the
 * address, and startWebPage takes addresses with an http or https scheme or with none.
 */
package com.welbelia.fun.appPage.view.inter;

import android.net.Uri;

import com.welbelia.utils.mvp.BaseView;

/**
 * 按 App 页面地址打开页面的视图：{@link com.welbelia.fun.appPage.presenter.AppPageStarterPresenter}
 * 按地址的第一段选择模块后调用这里的方法
 */
public interface AppPageStarterView extends BaseView {

    void startAppModule1_0Common(Uri uri);

    void startAppModule1_1HongkongCommon(Uri uri);

    void startAppModule1_2MainlandCommon(Uri uri);

    void startAppModule2_1GoShopEcommerce(Uri uri);

    void startAppModule2_2hkOldMerchant(Uri uri);

    void startAppModule2_3ClubBooking(Uri uri);

    void startAppModule2_4Announce(Uri uri);

    void startAppModule2_5UniversalAnnounce(Uri uri);

    void startAppModule2_6EasyLife(Uri uri);

    void startAppModule2_7PatrolTask(Uri uri);

    void startAppModule2_8EasyActivity(Uri uri);

    void startAppModule2_9EasyMeeting(Uri uri);

    /**
     * @return 是否已由项目自定义的页面处理
     */
    boolean startAppModule3_projectCustom(Uri uri);

    /**
     * 网址（http/https 或没有 scheme 的地址）
     */
    void startWebPage(Uri uri);
}
