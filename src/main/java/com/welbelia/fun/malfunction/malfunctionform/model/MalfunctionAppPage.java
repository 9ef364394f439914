/*
 * Defines the in-app addresses of the ReportRepair module: five page paths, a check for whether a
 * URI's path names one of them, and per-page builders. Each builder appends the module and page
 * segments to the app's base URI and returns a string. Inbox names and parameter keys for this
 * module are kept here as constants too.
 */
package com.welbelia.fun.malfunction.malfunctionform.model;

import android.net.Uri;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

public class MalfunctionAppPage {
    public static final String MODULE_NAME = "ReportRepair";

    /**
     * The repair inbox name is the same string as MODULE_NAME; the clerk inbox adds a Clerk
     * suffix.
     */
    public static final String INBOX_ReportRepair = "ReportRepair";
    public static final String INBOX_MalfunctionClerk = "ReportRepairClerk";

    public static final String PARAMETER_AppStaffRole = "appStaffRole";
    public static final String PARAMETER_malfunctionId = "ReportRepairId";

    /**
     * Returns true only when the path equals one of the five PATH constants; matching is exact and
     * case-sensitive, so "/ReportRepair/ReportRepairList/" with a trailing slash gives false. The
     * codes 0 to 4 serve only to decide the result, and a null path makes the String switch throw
     * NullPointerException.
     */
    public static boolean isMalfunctionModulePage(Uri uri) {
        final String path = uri.getPath();
        int type = -1;
        switch (path) {
            case "/ReportRepair/ReportRepairList":
                type = 0;
                break;
            case "/ReportRepair/ReportRepairDetail":
                type = 1;
                break;
            case "/ReportRepair/ReportRepairCreator":
                type = 2;
                break;
            case "/ReportRepair/ReportRepairClerkDetail":
                type = 3;
                break;
            case "/ReportRepair/ReportRepairClerkList":
                type = 4;
                break;
        }
        return type == 0 || type == 1 || type == 2 || type == 3 || type == 4;
    }

    public static class MalfunctionList {
        public static final String PATH = "/ReportRepair/ReportRepairList";
        public static final String PAGE_NAME = "ReportRepairList";

        /**
         * Creates a fresh presenter on each call and appends MODULE_NAME then PAGE_NAME to its
         * builder; the result ends in the same two segments as PATH, but its full path also
         * depends on the builder's base.
         */
        public static String newAppLocalInstance() {
            final AppPageStarterPresenter presenter = new AppPageStarterPresenter();
            return presenter.getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME).build().toString();
        }
    }

    public static class MalfunctionDetail {
        public static final String PATH = "/ReportRepair/ReportRepairDetail";
        public static final String PAGE_NAME = "ReportRepairDetail";

        /**
         * Built the same way as MalfunctionList, with this class's PAGE_NAME as the last segment.
         */
        public static String newAppLocalInstance() {
            final AppPageStarterPresenter presenter = new AppPageStarterPresenter();
            return presenter.getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME).build().toString();
        }
    }

    public static class MalfunctionCreator {
        public static final String PATH = "/ReportRepair/ReportRepairCreator";
        public static final String PAGE_NAME = "ReportRepairCreator";

        public static String newAppLocalInstance() {
            final AppPageStarterPresenter presenter = new AppPageStarterPresenter();
            return presenter.getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME).build().toString();
        }
    }

    public static class MalfunctionClerkDetail {
        public static final String PATH = "/ReportRepair/ReportRepairClerkDetail";
        public static final String PAGE_NAME = "ReportRepairClerkDetail";

        public static String newAppLocalInstance() {
            final AppPageStarterPresenter presenter = new AppPageStarterPresenter();
            return presenter.getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME).build().toString();
        }
    }

    /**
     * Clerk list page; like the other builders, its URI differs only in the last segment.
     */
    public static class MalfunctionClerkList {
        public static final String PATH = "/ReportRepair/ReportRepairClerkList";
        public static final String PAGE_NAME = "ReportRepairClerkList";

        public static String newAppLocalInstance() {
            final AppPageStarterPresenter presenter = new AppPageStarterPresenter();
            return presenter.getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME).build().toString();
        }
    }
}
