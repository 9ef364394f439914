package com.welbelia.basic.pub.view.newbase;

import com.welbelia.basic.AppApplication;

/**
 * 与 {@link com.welbelia.basic.pub.view.base.AppBaseActivity} 是同一个基类, 另提供 {@link #mActivityManager}
 */
public class AppBaseActivity extends com.welbelia.basic.pub.view.base.AppBaseActivity {

    /**
     * 管理本 App 打开中的页面
     */
    protected final ActivityManager mActivityManager = new ActivityManager();

    public static class ActivityManager {

        /**
         * 关闭本 App 所有打开中的页面 (包括主页)
         */
        public void finishAllActivity() {
            AppApplication.closeApp();
        }
    }
}
