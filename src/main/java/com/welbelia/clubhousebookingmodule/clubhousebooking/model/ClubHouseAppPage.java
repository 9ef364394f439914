/*
 * Names the clubhouse module's pages and builds local URIs for them; isClubHouseModulePage matches
 * a URI path against each page's PATH constant.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.model;

import android.net.Uri;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

public class ClubHouseAppPage {

    public static class ClubHouseRecordList {
        public static final String PAGE_NAME = "ClubHouseRecordList";
        /**
         * This is a compile-time constant because MODULE_NAME is a final String literal, which
         * lets PATH serve as a case label below even though MODULE_NAME is declared later.
         */
        public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        public static String newAppLocalInstance() {
            AppPageStarterPresenter appPagePresenter = new AppPageStarterPresenter();
            return appPagePresenter.getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .build()
                    .toString();
        }
    }

    public static final String MODULE_NAME = "ClubHouseModule";

    public static final String INBOX_Trade ="ClubHouseModule";

    public static boolean isClubHouseModulePage(Uri pageLocalUri) {
        // A null path makes the string switch throw NullPointerException.
        String path = pageLocalUri.getPath();
        switch (path) {
            case ClubHouseRecordList.PATH:

                    return true;
            default:
                return false;
        }

    }

}
