package com.welbelia.fun.appPage.router;

import android.net.Uri;

/**
 * 一个模块的 App 页面：{@link RouterMangerV2} 按模块名登记，把模块的页面地址转成阿里路由路径
 */
public interface ModuleAppPage {

    String getModuleName();

    /**
     * @return 该地址是否本模块的页面
     */
    boolean isContainAppPage(Uri uri);

    /**
     * @return 该页面的阿里路由路径；没有则为 null
     */
    String createRouterPath8PageName(Uri uri);
}
