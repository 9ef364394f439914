/*
 * Builds the app-local URIs for lease record pages and tests whether a URI points at one of them.
 * Each nested page class takes the base builder of a new AppPageStarterPresenter, appends
 * MODULE_NAME, its PAGE_NAME and any query parameters, and recognises its own URIs by searching
 * for its PATH. isLeaseRecordModulePage instead compares a URI's whole path with the five PATH
 * constants.
 */
package com.welbelia.fun.lease.leaserecord.model;

import android.net.Uri;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

public class LeaseRecordAppPage {

    /**
     * First path segment shared by every page here. Each PATH is "/" + this + "/" + PAGE_NAME, the
     * same segments that newAppLocalInstance appends, so changing this value moves all five pages
     * together.
     */
    public static final String MODULE_NAME = "LeaseProduct";

    public static boolean isLeaseRecordModulePage(Uri appLocalUri) {
        String path = appLocalUri.getPath();
        // This is an exact match on the full path, unlike the substring test in isThisPage, so a
        // path with an extra or trailing segment returns false.
        switch (path) {
            case LeaseRecordList.PATH:
            case LeaseHome.PATH:
            case LeaseRecordDetail.PATH:
            case LeaseRecordCreator.PATH:
            case LeaseRecordSubmitBreakdownReport.PATH:
                return true;
            default:
                return false;
        }
    }



    public static class LeaseHome {

        public static final String PATH = "/" + MODULE_NAME + "/LeaseHome";
        public static final String PAGE_NAME = "LeaseHome";

        /**
         * Builds a URI with no query parameters; isThisPage later searches its string form.
         */
        public static String newAppLocalInstance() {
            Uri.Builder builder = new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME);
            Uri uri = builder.build();
            String appLocalUri = uri.toString();
            return appLocalUri;
        }

        /**
         * A substring test, so the query part of a URI does not matter; a null uri throws inside
         * contains, and the catch turns that into false.
         */
        public static boolean isThisPage(String uri) {
            try {
                return uri.contains(PATH);
            } catch (Exception e) {
                return false;
            }
        }

    }

    public static class LeaseRecordCreator {

        public static final String PATH = "/" + MODULE_NAME + "/LeaseRecordCreator";
        public static final String PAGE_NAME = "LeaseRecordCreator";

        public static String newAppLocalInstance() {
            Uri.Builder builder = new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME);
            Uri uri = builder.build();
            String appLocalUri = uri.toString();
            return appLocalUri;
        }

        public static boolean isThisPage(String uri) {
            try {
                return uri.contains(PATH);
            } catch (Exception e) {
                return false;
            }
        }

    }


    //submit lease record breakdownReport
    public static class LeaseRecordSubmitBreakdownReport {

        public static final String PATH = "/" + MODULE_NAME + "/LeaseRecordSubmitBreakdownReport";
        public static final String PAGE_NAME = "LeaseRecordSubmitBreakdownReport";
        /**
         * The lease record id travels under the query key ReservationRecordId.
         */
        public static final String PARAMETER_LeaseRecordId = "ReservationRecordId";
        public static final String PARAMETER_ReturnProductId = "ReturnProductId";


        /**
         * With ids "12" and "3", the URI contains
         * /LeaseProduct/LeaseRecordSubmitBreakdownReport?ReservationRecordId=12&ReturnProductId=3;
         * appendQueryParameter encodes the values.
         */
        public static String newAppLocalInstance(String LeaseRecordId,String ReturnProductId) {
            Uri.Builder builder = new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .appendQueryParameter(PARAMETER_LeaseRecordId, LeaseRecordId)
                    .appendQueryParameter(PARAMETER_ReturnProductId, ReturnProductId);
            Uri uri = builder.build();
            String appLocalUri = uri.toString();
            return appLocalUri;
        }

        public static boolean isThisPage(String uri) {
            try {
                return uri.contains(PATH);
            } catch (Exception e) {
                return false;
            }
        }

    }

    //LeaseRecordList
    public static class LeaseRecordList {

        /**
         * PATH equals the segments that newAppLocalInstance appends, so isThisPage recognises the
         * URI it builds.
         */
        public static final String PATH = "/" + MODULE_NAME + "/LeaseRecordList";
        public static final String PAGE_NAME = "LeaseRecordList";


        public static String newAppLocalInstance() {
            Uri.Builder builder = new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME);

            Uri uri = builder.build();
            String appLocalUri = uri.toString();
            return appLocalUri;
        }

        public static boolean isThisPage(String uri) {
            try {
                return uri.contains(PATH);
            } catch (Exception e) {
                return false;
            }
        }

    }


    //LeaseRecordDetail
    public static class LeaseRecordDetail {

        /**
         * The segment is GetLeaseRecordDetails rather than the class name, and both isThisPage and
         * isLeaseRecordModulePage match on that text.
         */
        public static final String PATH = "/" + MODULE_NAME + "/GetLeaseRecordDetails";
        public static final String PAGE_NAME = "GetLeaseRecordDetails";

        public static final String PARAMETER_LeaseRecordId = "ReservationRecordId";
        public static final String PARAMETER_ReturnProductId = "ReturnProductId";

        public static String newAppLocalInstance(String LeaseRecordId) {
            // Defaults the return product id to "0", so an id of "42" yields
            // /LeaseProduct/GetLeaseRecordDetails?ReservationRecordId=42&ReturnProductId=0.
            return newAppLocalInstance(LeaseRecordId,"0");
        }

        public static String newAppLocalInstance(String LeaseRecordId,String ReturnProductId) {
            Uri.Builder builder = new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .appendQueryParameter(PARAMETER_LeaseRecordId, LeaseRecordId)
                    .appendQueryParameter(PARAMETER_ReturnProductId, ReturnProductId);

            Uri uri = builder.build();
            String appLocalUri = uri.toString();
            return appLocalUri;
        }

        /**
         * Matches any detail URI, whatever ids its query carries.
         */
        public static boolean isThisPage(String uri) {
            try {
                return uri.contains(PATH);
            } catch (Exception e) {
                return false;
            }
        }

    }




}
