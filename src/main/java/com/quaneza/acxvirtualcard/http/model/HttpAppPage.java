/*
 * Defines URI paths for the HTTP module's list, detail and creator pages, and builds app-local
 * URIs that point at them. Each nested class pairs a page name with a PATH of the form
 * "/HttpModule/<name>". isHttpModulePage matches a URI's path against these three paths.
 * newAppLocalInstance appends the module and page names to the app's base URI.
 */
package com.quaneza.acxvirtualcard.http.model;

import android.net.Uri;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

public class HttpAppPage {

    public static final String MODULE_NAME = "HttpModule";

    /**
     * Matching is exact and case-sensitive, so a trailing slash or different casing returns false.
     * Switching on a null path, as from a URI without one, throws NullPointerException.
     */
    public static boolean isHttpModulePage(Uri uri) {
        String path = uri.getPath();
        switch (path) {
            case HttpList.PATH:
            case HttpDetail.PATH:
            case HttpCreator.PATH:
                return true;
            default:
                return false;
        }
    }

    public static class HttpList {
        /**
         * PATH is a constant expression even though PAGE_NAME is declared below it. That gives
         * "/HttpModule/HttpList" and lets PATH serve as a case label in isHttpModulePage.
         */
        public static final String PATH = "/" + MODULE_NAME + "/" + HttpList.PAGE_NAME;

        public static final String PAGE_NAME = "HttpList";

        /**
         * Builds a fresh presenter on each call and returns its base URI followed by
         * "/HttpModule/HttpList" as a string.
         */
        public static String newAppLocalInstance() {
            AppPageStarterPresenter appPageStarterPresenter = new AppPageStarterPresenter();
            return appPageStarterPresenter
                    .getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build()
                    .toString();
        }
    }

    public static class HttpCreator {
        /**
         * Resolves to "/HttpModule/HttpCreator", which isHttpModulePage also accepts.
         */
        public static final String PATH = "/" + MODULE_NAME + "/" + HttpCreator.PAGE_NAME;

        public static final String PAGE_NAME = "HttpCreator";

        public static String newAppLocalInstance() {
            AppPageStarterPresenter appPageStarterPresenter = new AppPageStarterPresenter();
            return appPageStarterPresenter
                    .getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build()
                    .toString();
        }
    }

    public static class HttpDetail {
        public static final String PARAMETER_HttpId = "HttpId";

        /**
         * Resolves to "/HttpModule/HttpDetail".
         */
        public static final String PATH = "/" + MODULE_NAME + "/" + HttpDetail.PAGE_NAME;

        public static final String PAGE_NAME = "HttpDetail";

        public static String newAppLocalInstance() {
            AppPageStarterPresenter appPageStarterPresenter = new AppPageStarterPresenter();
            return appPageStarterPresenter
                    .getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build()
                    .toString();
        }
    }

}
