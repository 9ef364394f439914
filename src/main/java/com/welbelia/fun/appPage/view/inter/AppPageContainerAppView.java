package com.welbelia.fun.appPage.view.inter;

/**
 * 能按 App 页面地址（App://com.welbelia.local/... 或网址）打开页面的容器
 */
public interface AppPageContainerAppView {

    void startAppPage(String uri);
}
