package com.welbelia.fun.appPage.view.inter;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

/**
 * 页面容器：其中的页面经容器的 {@link AppPageStarterPresenter} 打开 App 页面地址
 */
public interface AppPageContainerView {

    AppPageStarterPresenter getAppPageStarterPresenter();
}
