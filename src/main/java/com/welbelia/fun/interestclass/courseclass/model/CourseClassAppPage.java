/*
 * Names the pages of the course class module and builds app-local URIs for them. Each nested class
 * holds a page name and the path "/CourseClassModule/<page>". newAppLocalInstance appends the
 * module and page names to the app URI builder from a new AppPageStarterPresenter.
 * isCourseClassModulePage matches an incoming URI's path against the three PATH constants.
 */
package com.welbelia.fun.interestclass.courseclass.model;

import android.net.Uri;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

public class CourseClassAppPage {
    public static final String MODULE_NAME = "CourseClassModule";

    public static class CourseClassCreator {
        public static final String PAGE_NAME = "CourseClassCreator";
        /**
         * For this page the path is "/CourseClassModule/CourseClassCreator", which
         * isCourseClassModulePage compares against exactly.
         */
        public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;


        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder().
                    appendPath(MODULE_NAME).
                    appendPath(PAGE_NAME).
                    build().toString();
        }
    }

    public static class CourseClassList {
        public static final String PAGE_NAME = "CourseClassList";
        public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;


        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder().
                    appendPath(MODULE_NAME).
                    appendPath(PAGE_NAME).
                    build().toString();
        }
    }

    public static class CourseClassDetail {
        public static final String PAGE_NAME = "CourseClassDetail";
        public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        /**
         * Name of the parameter that carries the course class ID; newAppLocalInstance does not add
         * it.
         */
        public static final String PARAMETER_CourseClassId = "CourseClassId";

        public static String newAppLocalInstance() {
            return new AppPageStarterPresenter().getAppUriBuilder().
                    appendPath(MODULE_NAME).
                    appendPath(PAGE_NAME).
                    build().toString();
        }
    }

    public static boolean isCourseClassModulePage(Uri uri) {
        // The match is exact and case-sensitive, so a trailing slash or an extra segment returns
        // false. A URI whose getPath() is null makes the string switch throw NullPointerException.
        switch (uri.getPath()) {
            case CourseClassCreator.PATH:
            case CourseClassList.PATH:
            case CourseClassDetail.PATH:
                return true;
        }
        return false;
    }
}
