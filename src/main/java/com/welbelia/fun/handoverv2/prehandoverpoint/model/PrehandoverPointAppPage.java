/*
 * Names the three pages of the pre-handover point module and tells whether a URI points at one of
 * them. Each nested class holds a page's path, made of a slash, the module name, a slash and the
 * page name. It also has a builder that appends the same two segments to the app URI from
 * AppPageStarterPresenter. isPrehandoverPointModulePage matches a URI's path against those three
 * paths.
 */
package com.welbelia.fun.handoverv2.prehandoverpoint.model;

import android.net.Uri;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

public class PrehandoverPointAppPage {

    public static final String MODULE_NAME = "PrehandoverPointModule";

    public static class PrehandoverPointList {
        public static final String PATH = "/" + MODULE_NAME + "/PrehandoverPointList";
        public static final String PAGE_NAME = "PrehandoverPointList";

        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath("PrehandoverPointList")
                    .build().toString();
        }
    }


    public static class PrehandoverPointDetail {
        public static final String PATH = "/" + MODULE_NAME + "/PrehandoverPointDetail";
        public static final String PAGE_NAME = "PrehandoverPointDetail";
        /**
         * The builder below does not add this parameter to the URI it returns.
         */
        public static final String PARAMETER_PrehandoverPointId = "PrehandoverPointId";


        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath("PrehandoverPointDetail")
                    .build().toString();
        }


    }

    public static class PrehandoverPointCreator {
        public static final String PATH = "/" + MODULE_NAME + "/PrehandoverPointCreator";
        public static final String PAGE_NAME = "PrehandoverPointCreator";

        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath("PrehandoverPointCreator")
                    .build().toString();
        }
    }

    /**
     * The URI must have a path, because a null path throws NullPointerException at hashCode. The
     * first switch picks a case by the path's hash, then equals confirms the exact path, so a hash
     * hit alone never counts. Only a confirmed match sets i to 0, 1 or 2 and returns true; any
     * other path leaves i at -1 and returns false.
     */
    public static boolean isPrehandoverPointModulePage(Uri uri) {
        String path = uri.getPath();
        int i = -1;
        switch (path.hashCode()) {
            case 1945576850:
                if (path.equals(PrehandoverPointList.PATH)) {
                    i = 0;
                    break;
                }
                break;
            case 1155866693:
                if (path.equals(PrehandoverPointDetail.PATH)) {
                    i = 1;
                    break;
                }
                break;
            case 942962360:
                if (path.equals(PrehandoverPointCreator.PATH)) {
                    i = 2;
                    break;
                }
                break;
        }
        switch (i) {
            case 0:
            case 1:
            case 2:
                return true;
        }
        return false;
    }
}
