/*
 * Names the area module's pages, builds their app addresses and recognises them again. Each nested
 * class pairs a page name with a PATH such as "/AreaModule/AreaDetail". It builds a full URI by
 * appending the same two segments to the base builder from AppPageStarterPresenter.
 * isAreaModulePage checks incoming paths against those PATH constants.
 */
package com.welbelia.fun.area.model;

import android.net.Uri;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

public class AreaAppPage {
    public static final String MODULE_NAME = "AreaModule";

    public static class AreaList {
        public static final String PAGE_NAME = "AreaList";
        public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder().appendPath(MODULE_NAME).appendPath(PAGE_NAME).build().toString();
        }
    }

    public static class AreaDetail {
        public static final String PAGE_NAME = "AreaDetail";
        public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        public static final String PARAMETER_AreaId = "AreaId";

        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder().appendPath(MODULE_NAME).appendPath(PAGE_NAME).build().toString();
        }
    }

    public static class AreaCreator {
        public static final String PAGE_NAME = "AreaCreator";
        public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder().appendPath(MODULE_NAME).appendPath(PAGE_NAME).build().toString();
        }
    }

    /**
     * The match is on the exact path, so a query or fragment does not matter, but a trailing slash
     * or a change of case fails. A null path throws, because a switch on a null String does.
     */
    public static boolean isAreaModulePage(Uri uri) {
        String appPageName = uri.getPath();
        switch (appPageName) {
            case AreaList.PATH:
            case AreaDetail.PATH:
            case AreaCreator.PATH:
                return true;
            default:
                return false;
        }
    }
}
