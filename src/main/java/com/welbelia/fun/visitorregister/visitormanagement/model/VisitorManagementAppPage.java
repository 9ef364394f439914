/*
 * Names the visitor-management pages and recognizes their URIs. Each nested class holds a page
 * name, a path of the form /VisitorManagementModule/<page> and a method that builds a full app URI
 * for that page. isVisitorManagementModulePage compares a URI's path against the three paths, so
 * routing code can tell whether a link belongs to this module.
 */
package com.welbelia.fun.visitorregister.visitormanagement.model;

import android.net.Uri;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

public class VisitorManagementAppPage {
    public static boolean isVisitorManagementModulePage(Uri uri) {
        // This is a String switch, so a null path throws NullPointerException, and only exact
        // matches count: /VisitorManagementModule/VisitorManagementList/5 returns false.
        switch (uri.getPath()) {
            case VisitorManagementCreator.PATH:
            case VisitorManagementList.PATH:
            case VisitorManagementDetail.PATH:
                return true;
            default:
                return false;
        }
    }

    public static final String MODULE_NAME = "VisitorManagementModule";

    public static class VisitorManagementList {
        public static final String PAGE_NAME = "VisitorManagementList";
        /**
         * Built only from constants, so it stays a compile-time constant usable as a case label;
         * here it is /VisitorManagementModule/VisitorManagementList.
         */
        public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        /**
         * @return 该页面访问路径，供 url 外部启动页面使用
         */
        public static String newAppLocalInstance() {
            // A new presenter is created on each call just to get the app's base URI builder, and
            // the module and page names are appended as two path segments.
            return new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build().toString();
        }
    }

    public static class VisitorManagementCreator {
        public static final String PAGE_NAME = "VisitorManagementCreator";
        public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        /**
         * @return 该页面访问路径，供 url 外部启动页面使用
         */
        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build().toString();
        }
    }

    public static class VisitorManagementDetail {
        public static final String PAGE_NAME = "VisitorManagementDetail";
        public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;
        /**
         * Names the id query key; newAppLocalInstance below does not append it, so its URI
         * identifies the page but no record.
         */
        public static final String PARAMETER_VisitorManagementId = "VisitorManagementId";

        /**
         * @return 该页面访问路径，供 url 外部启动页面使用
         */
        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build().toString();
        }
    }
}
