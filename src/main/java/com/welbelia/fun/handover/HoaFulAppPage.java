/*
 * Route names for the handover appointment and malfunction follow-up pages, grouped by module and
 * by handler or creator side, each page exposing a PATH of the form "/" + MODULE_NAME + "/" +
 * PAGE_NAME. Two list pages build full app URIs by taking a base builder from
 * AppPageStarterPresenter and appending module, page and query parameters. isHoaAndFulHandler and
 * isHoaAndFulCreator classify a Uri by comparing its path with those PATH constants, so a page
 * counts for a side only if its PATH is listed in that side's switch.
 */
package com.welbelia.fun.handover;

import android.net.Uri;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

public class HoaFulAppPage {


    //顾管版本
    public static class HoaCreatorAppPage {

        /**
         * Every nested page of this group builds its PATH from this name, so changing it moves all
         * of those paths and the switch cases that use them.
         */
        public static final String MODULE_NAME = "cardappHandoverAppointment";

        //交房预约首页
        public static class AppointmentHome {
            public static final String PAGE_NAME = "appointmentHome";

            public static final String PARAMETER_date4Init = "date4Init";

            /**
             * Concatenating final string literals gives a compile-time constant, which is what
             * lets PATH serve as a case label in the switches below; here it is
             * "/cardappHandoverAppointment/appointmentHome".
             */
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;
        }

    }

    public static class HoaHandlerAppPage {

        public static final String MODULE_NAME = "cardappClerkHandoverAppointment";

        //交房预约列表
        public static class AppointmentList {


            public static final String PAGE_NAME = "appointmentList";

            public static final String PARAMETER_appStaffRole = "appStaffRole";

            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            /**
             * The returned path segments equal PATH only when the base builder carries no path of
             * its own.
             */
            public static String newAppLocalInstance(String appStaffRole) {

                // A fresh presenter supplies the base builder on each call; the module and page
                // are added after whatever that base already holds.
                Uri.Builder builder = new AppPageStarterPresenter().getAppUriBuilder();

                // appendPath adds each name as its own encoded segment and appendQueryParameter
                // encodes the role, so the result ends in path segments
                // cardappClerkHandoverAppointment/appointmentList with query appStaffRole=<role>.
                builder.appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_appStaffRole, appStaffRole);

                return builder.build().toString();
            }

        }


        public static class AppointmentDetail {

            public static final String PAGE_NAME = "appointmentDetail";

            public static final String PARAMETER_handoverHouseRecordId = "handoverHouseRecordId";

            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        }

    }


    //维修版本
    public static class FulHandlerAppPage {

        /**
         * Creator and handler malfunction pages share page names such as malfunctionList, but this
         * module name keeps their paths apart: "/cardappClerkFollowUpList/malfunctionList" versus
         * "/cardappFollowUpList/malfunctionList".
         */
        public static final String MODULE_NAME = "cardappClerkFollowUpList";

        public static class MalfunctionList {

            public static final String PAGE_NAME = "malfunctionList";

            public static final String PARAMETER_appStaffRole = "appStaffRole";

            public static final String PARAMETER_pageTitle = "pageTitle";

            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;


            public static String newAppLocalInstance(String appStaffRole) {
                // Passes an empty title rather than leaving it out, so the built URI still carries
                // a pageTitle key.
                return newAppLocalInstance(appStaffRole, "");
            }

            public static String newAppLocalInstance(String appStaffRole, String pageTitle) {

                Uri.Builder builder = new AppPageStarterPresenter().getAppUriBuilder();

                // Same shape as AppointmentList.newAppLocalInstance plus a second query parameter;
                // the role is appended before the title.
                builder
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(MalfunctionList.PARAMETER_appStaffRole, appStaffRole)
                        .appendQueryParameter(MalfunctionList.PARAMETER_pageTitle, pageTitle);

                return builder.build().toString();


            }
        }


        public static class MalfunctionDetail {


            public static final String PAGE_NAME = "malfunctionDetail";

            public static final String PARAMETER_malfunctionId = "malfunctionId";

            public static final String PARAMETER_appStaffRole = "appStaffRole";

            public static final String PARAMETER_subPage = "subPage";

            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        }

        public static class MalfunctionDetailCommentList {


            public static final String PAGE_NAME = "malfunctionDetailCommentList";

            public static final String PARAMETER_malfunctionId = "malfunctionId";

            public static final String PARAMETER_appStaffRole = "appStaffRole";

            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        }


        public static class MalfunctionMatterDetail {
            public static final String PAGE_NAME = "malfunctionMatterDetail";

            public static final String PARAMETER_malfunctionClassId = "malfunctionClassId";

            public static final String PARAMETER_malfunctionId = "malfunctionId";

            public static final String PARAMETER_appStaffRole = "appStaffRole";

            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;
        }

    }


    //客服版本报修本
    public static class FulCreatorAppPage {

        public static final String MODULE_NAME = "cardappFollowUpList";


        public static class MalfunctionDetail {

            public static final String PAGE_NAME = "malfunctionDetail";

            public static final String PARAMETER_malfunctionId = "malfunctionId";

            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        }

        //报修记录列表页
        public static class MalfunctionList {

            public static final String PAGE_NAME = "malfunctionList";

            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        }

        public static class MalfunctionBook {

            /**
             * This page name starts with an upper-case letter, unlike most others; path matching
             * is case-sensitive, so it must be used exactly as written.
             */
            public static final String PAGE_NAME = "MalfunctionBook";

            public static final String PARAMETER_malfunctionId = "malfunctionId";

            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        }

        public static class MalfunctionMatterDetail {
            public static final String PAGE_NAME = "malfunctionMatterDetail";

            public static final String PARAMETER_malfunctionClassId = "malfunctionClassId";

            public static final String PARAMETER_malfunctionId = "malfunctionId";

            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;
        }

        public static class MalfunctionToDoBookRecordList {


            public static final String PAGE_NAME = "MalfunctionToDoBookRecordList";

            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

        }

    }


    // 路径是否属于处理人（Handler）一侧的页面
    public static boolean isHoaAndFulHandler(Uri uri) {

        // Only the path is compared, so scheme, host and query do not matter. A null path, which
        // getPath can return, makes the string switch throw NullPointerException.
        String path = uri.getPath();

        // String switches compare with equals, so a trailing slash or a change of case gives
        // false. Duplicate case labels would not compile, so any page added here needs a PATH
        // unlike every existing case.
        switch (path) {

            case HoaHandlerAppPage.AppointmentList.PATH:
                return true;
            case HoaHandlerAppPage.AppointmentDetail.PATH:
                return true;
            case FulHandlerAppPage.MalfunctionList.PATH:
                return true;
            case FulHandlerAppPage.MalfunctionDetail.PATH:
                return true;
            case FulHandlerAppPage.MalfunctionDetailCommentList.PATH:
                return true;
            case FulHandlerAppPage.MalfunctionMatterDetail.PATH:
                return true;
            // Every path not listed, including all creator-side paths, falls through to false.
            default:
                return false;

        }
    }

    // 路径是否属于发起人（Creator）一侧的页面
    public static boolean isHoaAndFulCreator(Uri uri) {

        // The same null and exact-match rules as isHoaAndFulHandler apply here.
        String path = uri.getPath();

        // For example "/cardappFollowUpList/malfunctionDetail" hits the
        // FulCreatorAppPage.MalfunctionDetail case and returns true, while
        // "/cardappClerkFollowUpList/malfunctionDetail" reaches default and returns false here but
        // true in isHoaAndFulHandler.
        switch (path) {

            case HoaCreatorAppPage.AppointmentHome.PATH:
                return true;
            case FulCreatorAppPage.MalfunctionList.PATH:
                return true;
            case FulCreatorAppPage.MalfunctionDetail.PATH:
                return true;
            case FulCreatorAppPage.MalfunctionMatterDetail.PATH:
                return true;
            case FulCreatorAppPage.MalfunctionBook.PATH:
                return true;
            case FulCreatorAppPage.MalfunctionToDoBookRecordList.PATH:
                return true;
            default:
                return false;

        }
    }


}
