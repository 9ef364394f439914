/*
 * Builds and recognizes app-local addresses for the two access-control pages. Each nested page
 * class holds a full PATH and a PAGE_NAME. Its newAppLocalInstance appends MODULE_NAME and
 * PAGE_NAME to the base builder from AppPageStarterPresenter. isAccessControlModulePage matches a
 * Uri's path exactly against the two PATH constants.
 */
package com.welbelia.access_acx.fun;

import android.net.Uri;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

/**
 * 门禁模块的 App 页面地址：App://com.welbelia.local/AccessControlModule/{页面}
 */
public class AccessControlAppPage {
    public static final String MODULE_NAME = "AccessControlModule";

    /**
     * @return 是否门禁模块的页面（路径须完全相同）
     */
    public static boolean isAccessControlModulePage(Uri uri) {
        String path = uri.getPath();
        // Only exact path equality counts, so an address with a trailing slash or an extra segment
        // after the page name is not treated as a module page.
        return AccessControlHome.PATH.equals(path) || SecurityAccessControl.PATH.equals(path);
    }

    /**
     * 门禁首页
     */
    public static class AccessControlHome {
        /**
         * PATH must stay equal to "/" + MODULE_NAME + "/" + PAGE_NAME; changing one of them alone
         * stops isAccessControlModulePage from matching addresses built by newAppLocalInstance.
         */
        public static final String PATH = "/AccessControlModule/AccessControlHome";
        public static final String PAGE_NAME = "AccessControlHome";

        /**
         * A new presenter is created on each call only to obtain the base builder; the module and
         * page segments are then added in that order.
         */
        public static String newAppLocalInstance() {
            final AppPageStarterPresenter presenter = new AppPageStarterPresenter();
            return presenter.getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME).build().toString();
        }
    }

    /**
     * 保安的门禁页
     */
    public static class SecurityAccessControl {
        public static final String PATH = "/AccessControlModule/SecurityAccessControl";
        public static final String PAGE_NAME = "SecurityAccessControl";

        public static String newAppLocalInstance() {
            final AppPageStarterPresenter presenter = new AppPageStarterPresenter();
            return presenter.getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME).build().toString();
        }
    }
}
