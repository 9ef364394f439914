/*
 * Contract that the hosting app implements for the e-commerce module, adding map and login hooks
 * to the app-page and analytics views it extends. Login is exposed as an Observable, so callers
 * can wait for a user before they continue.
 */
package com.welbelia.ecommerce.pub.view.inter;

import android.app.Activity;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.fun.appPage.view.inter.AppPageContainerAppView;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

import rx.Observable;

/**
 * 电商模块所在的容器 App：打开 App 页面、地图、登录页，并接收统计事件
 */
public interface EcommerceContainerApp extends AppPageContainerAppView, GoogleAnalyticsView {

    void openMap(Activity context, String location, double lng, double lat, String project);

    /**
     * @return 已登录则立即发出用户；否则打开登录页，登录成功后发出用户
     */
    Observable<UserInterface> showUserLoginUiAction(CaBaseActivity activity);
}
