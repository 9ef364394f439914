/*
 * Builds the in-app links that open the program's pages, grouped as one nested class per module
 * and one nested class per page. Every page class pairs its module's MODULE_NAME with its own
 * PAGE_NAME and offers static factories that take a fresh URI builder from a new
 * AppPageStarterPresenter, append the module segment then the page segment, add any page arguments
 * as query parameters in a fixed order, and build a Uri. Each newAppLocalInstance overload returns
 * that Uri's string form, either directly or through an overload that fills in a default, so the
 * string and Uri factories of one page produce the same link. All members are static, and every
 * field is a final constant, so calls share no mutable state in this class and can be made in any
 * order.
 */
package com.welbelia.fun.appPage.model;

import android.net.Uri;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Serves only as a namespace: it has no instance fields or instance methods, and callers reach a
 * page through a qualified name such as AppPageUrls.Common.Call.newAppLocalInstance(...).
 */
public class AppPageUrls {

    /**
     * Page-source names, each spelled exactly like its constant's suffix, for example
     * PAGE_SOURCE_qrCode is "qrCode"; they sit beside PARAMETER_pageSource, which names the key
     * such a value would be stored under.
     */
    public static final String PAGE_SOURCE_appLocal = "appLocal";
    public static final String PAGE_SOURCE_html = "html";
    public static final String PAGE_SOURCE_message = "message";
    public static final String PAGE_SOURCE_collection = "collection";
    public static final String PAGE_SOURCE_jpush = "jpush";
    public static final String PAGE_SOURCE_qrCode = "qrCode";
    public static final String PAGE_SOURCE_announce = "announce";

    // 页面来源参数名
    public static final String PARAMETER_pageSource = "pageSource";

    /**
     * SOURCE retention means the compiler drops this annotation, so it is absent from class files
     * and invisible to reflection at run time; it declares no elements and lists no allowed values
     * here.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageSource {
    }

    /**
     * Pages of the hongkongCommon module; each nested page class resolves its links under the
     * segment "hongkongCommon", so a page name reused in another module, such as appLoginPage or
     * qrScanner, still yields a different link.
     */
    public static class HongkongCommon {

        /**
         * First path segment for every page class nested here; the PATH constants and the
         * appendPath(MODULE_NAME) calls below both read it, so renaming it moves all of this
         * module's links at once.
         */
        public static final String MODULE_NAME = "hongkongCommon";

        public static class AppLoginPage {
            public static final String PAGE_NAME = "appLoginPage";
            /**
             * Compile-time constant joined from the two names, here
             * "/hongkongCommon/appLoginPage"; it spells the same two segments the factories
             * append, but as a plain string with a leading slash and no query.
             */
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            /**
             * Renders the Uri from newAppLocalUriInstance with toString, which gives its encoded
             * string form; callers that store or pass links as text use this, while callers that
             * need a Uri object call the other factory directly.
             */
            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            /**
             * Each call constructs its own AppPageStarterPresenter, so the base the two segments
             * are appended to comes from that presenter's builder on every call; the order
             * matters, because swapping the appendPath calls would yield
             * "appLoginPage/hongkongCommon" instead.
             */
            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        public static class AppGuidancePage {
            public static final String PAGE_NAME = "appGuidancePage";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            /**
             * Same pattern as the login page: the string form of the Uri below, which ends in the
             * segments hongkongCommon and appGuidancePage and carries no query parameters.
             */
            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        public static class AppSettingsPage {
            public static final String PAGE_NAME = "appSettingsPage";
            /**
             * Evaluates to "/hongkongCommon/appSettingsPage"; the factories below append the same
             * two segments and take no arguments, so every link they build for this page is
             * identical.
             */
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        public static class AppHomePage {
            public static final String PAGE_NAME = "appHomePage";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        public static class MyProfile {
            public static final String PAGE_NAME = "myProfile";
            /**
             * Evaluates to "/hongkongCommon/myProfile"; the page needs no arguments, so the
             * factories append no query parameters.
             */
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        public static class PersonalInfo {
            public static final String PAGE_NAME = "personalInfo";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        public static class NicknameLoginSettings {
            public static final String PAGE_NAME = "nicknameLoginSettings";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        /**
         * Page class for resetPassword in hongkongCommon; like its siblings it takes no arguments,
         * so any data the page needs does not travel in this link.
         */
        public static class ResetPassword {
            public static final String PAGE_NAME = "resetPassword";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        public static class ContactUsPage {
            public static final String PAGE_NAME = "contactUsPage";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        /**
         * Deprecated only marks the class so the compiler warns at each use; the link it builds,
         * ending in hongkongCommon/oldFavouritePage, is produced the same way as for the other
         * pages.
         */
        @Deprecated
        public static class OldFavouritePage {
            public static final String PAGE_NAME = "oldFavouritePage";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        /**
         * Also deprecated, with the same effect as above: compile-time warnings at uses, no change
         * in the built link, which ends in hongkongCommon/oldInboxPage.
         */
        @Deprecated
        public static class OldInboxPage {
            public static final String PAGE_NAME = "oldInboxPage";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        /**
         * Shares PAGE_NAME "qrScanner" with Common.QrScanner, but MODULE_NAME differs, so this
         * PATH is "/hongkongCommon/qrScanner" while that one is "/common/qrScanner"; the two
         * classes are not interchangeable.
         */
        public static class QrScanner {
            public static final String PAGE_NAME = "qrScanner";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        /**
         * Page class for eResidentCard; the segment keeps the lower-case first letter of PAGE_NAME
         * exactly, since URI path segments compare case-sensitively.
         */
        public static class EResidentCard {
            public static final String PAGE_NAME = "eResidentCard";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }
    }

    /**
     * Pages under the segment "common"; unlike most other modules, several of these take
     * arguments, which travel as query parameters keyed by the PARAMETER_ constants of each page
     * class.
     */
    public static class Common {

        public static final String MODULE_NAME = "common";

        public static class Call {
            public static final String PAGE_NAME = "call";
            /**
             * Query keys for this page; the factory appends them in the order number, title,
             * message, positiveBtnText, negativeBtnText, which differs from the order the
             * constants are declared in.
             */
            public static final String PARAMETER_title = "title";
            public static final String PARAMETER_message = "message";
            public static final String PARAMETER_number = "number";
            public static final String PARAMETER_positiveBtnText = "positiveBtnText";
            public static final String PARAMETER_negativeBtnText = "negativeBtnText";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            /**
             * Arguments are passed in the same order the Uri factory takes them, number first; the
             * string is the built Uri's toString, so it matches the Uri version exactly.
             */
            public static String newAppLocalInstance(String number, String title, String message,
                                                     String positiveBtnText,
                                                     String negativeBtnText) {
                return newAppLocalUriInstance(number, title, message, positiveBtnText, negativeBtnText).toString();
            }

            /**
             * Worked example: ("123", "Help", "Call us?", "OK", "Cancel") appends common and call,
             * then the query
             * number=123&title=Help&message=Call%20us%3F&positiveBtnText=OK&negativeBtnText=Cancel,
             * because appendQueryParameter on Android's Uri.Builder percent-encodes both keys and
             * values, turning the space into %20 and the question mark into %3F.
             */
            public static Uri newAppLocalUriInstance(String number, String title, String message,
                                                     String positiveBtnText,
                                                     String negativeBtnText) {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_number, number)
                        .appendQueryParameter(PARAMETER_title, title)
                        .appendQueryParameter(PARAMETER_message, message)
                        .appendQueryParameter(PARAMETER_positiveBtnText, positiveBtnText)
                        .appendQueryParameter(PARAMETER_negativeBtnText, negativeBtnText)
                        .build();
            }
        }

        /**
         * Page class for the email page; its three arguments become the query keys address, title
         * and bodyText.
         */
        public static class Email {
            public static final String PAGE_NAME = "email";
            public static final String PARAMETER_address = "address";
            public static final String PARAMETER_title = "title";
            public static final String PARAMETER_bodyText = "bodyText";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance(String address, String title, String bodyText) {
                return newAppLocalUriInstance(address, title, bodyText).toString();
            }

            public static Uri newAppLocalUriInstance(String address, String title, String bodyText) {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_address, address)
                        .appendQueryParameter(PARAMETER_title, title)
                        .appendQueryParameter(PARAMETER_bodyText, bodyText)
                        .build();
            }
        }

        public static class Pdf {
            public static final String PAGE_NAME = "pdf";
            public static final String PARAMETER_pdfUrl = "pdfUrl";
            public static final String PARAMETER_pdfTitle = "pdfTitle";
            /**
             * Key whose value is the text "true" or "false", produced by String.valueOf on the
             * boolean argument.
             */
            public static final String PARAMETER_isShowShareBtn = "isShowShareBtn";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            /**
             * Two-argument form that defaults isShowShareBtn to true, so ("Guide", "docs/a b.pdf")
             * yields the same link as calling the three-argument form with true; note the title
             * comes before the URL in these parameters.
             */
            public static String newAppLocalInstance(String pdfTitle, String pdfUrl) {
                return newAppLocalInstance(pdfTitle, pdfUrl, true);
            }

            public static String newAppLocalInstance(String pdfTitle, String pdfUrl, boolean isShowShareBtn) {
                return newAppLocalUriInstance(pdfTitle, pdfUrl, isShowShareBtn).toString();
            }

            /**
             * Appends pdfUrl before pdfTitle even though the parameters list the title first;
             * example: ("Guide", "docs/a b.pdf", false) gives
             * pdfUrl=docs%2Fa%20b.pdf&pdfTitle=Guide&isShowShareBtn=false, the slash inside the
             * value being encoded so it cannot be read as a path separator.
             */
            public static Uri newAppLocalUriInstance(String pdfTitle, String pdfUrl, boolean isShowShareBtn) {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_pdfUrl, pdfUrl)
                        .appendQueryParameter(PARAMETER_pdfTitle, pdfTitle)
                        .appendQueryParameter(PARAMETER_isShowShareBtn, String.valueOf(isShowShareBtn))
                        .build();
            }
        }

        /**
         * Page class for the appStore page under common; it takes an app name and a package name,
         * unlike showAppStore further down, which takes none.
         */
        public static class AppStore {
            public static final String PAGE_NAME = "appStore";
            public static final String PARAMETER_packageName = "packageName";
            public static final String PARAMETER_appName = "appName";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance(String appName, String packageName) {
                return newAppLocalUriInstance(appName, packageName).toString();
            }

            /**
             * Example: ("Demo", "a.b.c") gives appName=Demo&packageName=a.b.c; dots are left as
             * they are by the encoder, so a dotted package name passes through unchanged.
             */
            public static Uri newAppLocalUriInstance(String appName, String packageName) {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_appName, appName)
                        .appendQueryParameter(PARAMETER_packageName, packageName)
                        .build();
            }
        }

        /**
         * Coordinates are carried as strings, so callers choose the number format; the factory
         * does no parsing or range checking.
         */
        public static class Map {
            public static final String PAGE_NAME = "map";
            public static final String PARAMETER_addressName = "addressName";
            public static final String PARAMETER_longitude = "longitude";
            public static final String PARAMETER_latitude = "latitude";
            public static final String PARAMETER_addressDetail = "addressDetail";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance(String addressName, String longitude,
                                                     String latitude, String addressDetail) {
                return newAppLocalUriInstance(addressName, longitude, latitude, addressDetail).toString();
            }

            /**
             * Example: ("Office", "114.17", "22.28", "Floor 3") gives
             * addressName=Office&longitude=114.17&latitude=22.28&addressDetail=Floor%203;
             * longitude is appended before latitude, matching the parameter order, so a caller who
             * swaps the two arguments silently swaps the coordinates.
             */
            public static Uri newAppLocalUriInstance(String addressName, String longitude,
                                                     String latitude, String addressDetail) {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_addressName, addressName)
                        .appendQueryParameter(PARAMETER_longitude, longitude)
                        .appendQueryParameter(PARAMETER_latitude, latitude)
                        .appendQueryParameter(PARAMETER_addressDetail, addressDetail)
                        .build();
            }
        }

        /**
         * The whole image list travels as one string value under the key imageListStr; this class
         * does not split or format it, so the caller decides the list's text form.
         */
        public static class ImageViewer {
            public static final String PAGE_NAME = "imageViewer";
            public static final String PARAMETER_imageListStr = "imageListStr";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance(String imageListStr) {
                return newAppLocalUriInstance(imageListStr).toString();
            }

            /**
             * Example: "a.jpg,b.jpg" is appended as imageListStr=a.jpg%2Cb.jpg because commas are
             * percent-encoded; a reader that decodes the query parameter gets the original text
             * back.
             */
            public static Uri newAppLocalUriInstance(String imageListStr) {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_imageListStr, imageListStr)
                        .build();
            }
        }

        /**
         * Same PAGE_NAME as HongkongCommon.QrScanner but under the segment "common", so its PATH
         * is "/common/qrScanner".
         */
        public static class QrScanner {
            public static final String PAGE_NAME = "qrScanner";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        /**
         * The page class names here start with a lower-case letter and match PAGE_NAME, for
         * example closeCurrentPage; the link carries no arguments, only the two segments common
         * and closeCurrentPage.
         */
        public static class closeCurrentPage {
            public static final String PAGE_NAME = "closeCurrentPage";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        /**
         * Builds a link ending in common/closeWeb with no query; like closeCurrentPage it is named
         * as an action rather than a screen, but it is built exactly like the screen links.
         */
        public static class closeWeb {
            public static final String PAGE_NAME = "closeWeb";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        public static class showLocalDialog {
            public static final String PAGE_NAME = "showLocalDialog";
            public static final String PARAMETER_title = "title";
            public static final String PARAMETER_message = "message";
            /**
             * The constant is named with a capital C but its key text is "cancelable"; the query
             * uses the key text, so readers of the link see lower case.
             */
            public static final String PARAMETER_Cancelable = "cancelable";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            /**
             * Two-argument form that defaults cancelable to false; ("Note", "Saved") therefore
             * gives title=Note&message=Saved&cancelable=false.
             */
            public static String newAppLocalInstance(String title, String message) {
                return newAppLocalInstance(title, message, false);
            }

            public static String newAppLocalInstance(String title, String message, boolean cancelable) {
                return newAppLocalUriInstance(title, message, cancelable).toString();
            }

            /**
             * The boolean is written as the text "true" or "false" via String.valueOf, and the key
             * order is always title, message, cancelable.
             */
            public static Uri newAppLocalUriInstance(String title, String message, boolean cancelable) {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_title, title)
                        .appendQueryParameter(PARAMETER_message, message)
                        .appendQueryParameter(PARAMETER_Cancelable, String.valueOf(cancelable))
                        .build();
            }
        }

        /**
         * Unlike AppStore above, this page takes no arguments, so its link is just the two
         * segments common and showAppStore.
         */
        public static class showAppStore {
            public static final String PAGE_NAME = "showAppStore";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }
    }

    /**************** 【大陆统一app】 ******************/
    public static class MainlandCommon {

        /**
         * Segment for the mainland module; its page classes reuse names found in HongkongCommon,
         * such as appHomePage and appLoginPage, but the differing MODULE_NAME keeps their links
         * apart, for example "/mainlandCommon/appHomePage".
         */
        public static final String MODULE_NAME = "mainlandCommon";

        public static class AppHomePage {
            public static final String PAGE_NAME = "appHomePage";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        /**
         * PATH here evaluates to "/mainlandCommon/appLoginPage", distinct from
         * HongkongCommon.AppLoginPage's "/hongkongCommon/appLoginPage".
         */
        public static class AppLoginPage {
            public static final String PAGE_NAME = "appLoginPage";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        public static class AppSettgingsPage {
            /**
             * The segment is exactly the text "appSettgingsPage" as written here, and PATH
             * evaluates to "/mainlandCommon/appSettgingsPage"; links built from this class carry
             * that spelling.
             */
            public static final String PAGE_NAME = "appSettgingsPage";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

    }

    /**************** 【购物】 ******************/
    public static class GoShopEcommerce {

        /**
         * Segment for the shopping module; its detail pages take an id argument appended as a
         * query parameter, while its list and home pages take none.
         */
        public static final String MODULE_NAME = "goShopEcommerce";

        public static class EcHome {
            public static final String PAGE_NAME = "ecHome";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        public static class EcFlashSale {
            public static final String PAGE_NAME = "ecFlashSale";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        public static class EcProductDetail {
            public static final String PAGE_NAME = "ecProductDetail";
            public static final String PARAMETER_productId = "productId";
            /**
             * Deprecated key constant; the factories of this class append only productId, and the
             * annotation makes the compiler warn wherever this constant is still read.
             */
            @Deprecated
            public static final String PARAMETER_actionSource = "actionSource";//数据来源
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance(String productId) {
                return newAppLocalUriInstance(productId).toString();
            }

            /**
             * Example: "P100" gives a link ending in
             * goShopEcommerce/ecProductDetail?productId=P100; a product id containing reserved
             * characters such as "&" is percent-encoded, so it cannot split into a second
             * parameter.
             */
            public static Uri newAppLocalUriInstance(String productId) {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_productId, productId)
                        .build();
            }
        }

        public static class EcMerchantDetail {
            public static final String PAGE_NAME = "ecMerchantDetail";
            public static final String PARAMETER_shopId = "shopId";
            /**
             * Key constant for a source type; the factories below append only shopId, so a link
             * built here carries no sourceType value.
             */
            public static final String PARAMETER_sourceType = "sourceType";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance(String shopId) {
                return newAppLocalUriInstance(shopId).toString();
            }

            /**
             * Example: "S7" gives goShopEcommerce/ecMerchantDetail?shopId=S7; the id is passed as
             * a string, so numeric ids must be converted by the caller.
             */
            public static Uri newAppLocalUriInstance(String shopId) {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_shopId, shopId)
                        .build();
            }
        }

        public static class EcShopCart {
            public static final String PAGE_NAME = "ecShopCart";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        public static class EcOrderCenterList {
            public static final String PAGE_NAME = "ecOrderCenterList";
            /**
             * Deprecated key, with no argument for it in this class's factories, which take no
             * parameters and build only the two segments.
             */
            @Deprecated
            public static final String PARAMETER_actionSource = "actionSource";//数据来源
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        public static class EcOrderDetail {
            public static final String PAGE_NAME = "ecOrderDetail";
            public static final String PARAMETER_orderId = "orderId";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance(String orderId) {
                return newAppLocalUriInstance(orderId).toString();
            }

            /**
             * Example: "O55" gives a link ending in goShopEcommerce/ecOrderDetail?orderId=O55.
             */
            public static Uri newAppLocalUriInstance(String orderId) {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_orderId, orderId)
                        .build();
            }
        }

        public static class EcMyVoucherList {
            public static final String PAGE_NAME = "ecMyVoucherList";
            /**
             * Deprecated key; the voucher list factories take no arguments and append no query.
             */
            @Deprecated
            public static final String PARAMETER_actionSource = "actionSource";//数据来源
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        public static class EcFavouriteList {
            public static final String PAGE_NAME = "ecFavouriteList";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

    }

    /**************** 【香港】 ******************/
    public static class HkOldMerchant {

        /**
         * Segment for the older Hong Kong merchant module; its MerchantDetail page keys its id as
         * merchantId, unlike the shopping module's shopId.
         */
        public static final String MODULE_NAME = "hkOldMerchant";

        public static class MerchantList {
            public static final String PAGE_NAME = "merchantList";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        public static class MerchantDetail {
            public static final String PAGE_NAME = "merchantDetail";
            public static final String PARAMETER_merchantId = "merchantId";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance(String merchantId) {
                return newAppLocalUriInstance(merchantId).toString();
            }

            /**
             * Example: "M3" gives hkOldMerchant/merchantDetail?merchantId=M3.
             */
            public static Uri newAppLocalUriInstance(String merchantId) {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_merchantId, merchantId)
                        .build();
            }
        }

    }

    public static class ClubBooking {

        /**
         * Segment for club booking: two argument-free pages and a facility detail page keyed by
         * facilityId.
         */
        public static final String MODULE_NAME = "clubBooking";

        public static class CbHome {
            public static final String PAGE_NAME = "cbHome";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        public static class CbRecordList {
            public static final String PAGE_NAME = "cbRecordList";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        public static class CbFacilityBookingDetail {
            public static final String PAGE_NAME = "cbFacilityBookingDetail";
            public static final String PARAMETER_facilityId = "facilityId";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance(String facilityId) {
                return newAppLocalUriInstance(facilityId).toString();
            }

            /**
             * Example: "F12" gives clubBooking/cbFacilityBookingDetail?facilityId=F12.
             */
            public static Uri newAppLocalUriInstance(String facilityId) {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_facilityId, facilityId)
                        .build();
            }
        }

    }

    /**
     * The whole module class is deprecated, so any use of its nested pages draws a compiler
     * warning; UniversalAnnounce below reuses the same page names under the segment
     * "universalAnnounce".
     */
    @Deprecated
    public static class Announce {

        public static final String MODULE_NAME = "announce";

        public static class AnnounceTypeList {
            public static final String PAGE_NAME = "announceTypeList";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        public static class AnnounceList {
            public static final String PAGE_NAME = "announceList";
            /**
             * Key constants for this page; the factories below take no arguments and append
             * neither key, so the built link carries only the segments announce and announceList.
             */
            public static final String PARAMETER_announceType = "announceType";
            public static final String PARAMETER_announceTypeName = "announceTypeName";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        public static class AnnounceDetail {
            public static final String PAGE_NAME = "announceDetail";
            public static final String PARAMETER_announceId = "announceId";
            @Deprecated
            public static final String PARAMETER_actionSource = "actionSource";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance(String announceId) {
                return newAppLocalUriInstance(announceId).toString();
            }

            /**
             * Example: "A9" gives announce/announceDetail?announceId=A9; the deprecated
             * actionSource key is not appended.
             */
            public static Uri newAppLocalUriInstance(String announceId) {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_announceId, announceId)
                        .build();
            }
        }

    }

    /**
     * Same three page names as Announce, but under "universalAnnounce", so for example
     * AnnounceDetail's PATH is "/universalAnnounce/announceDetail".
     */
    public static class UniversalAnnounce {

        public static final String MODULE_NAME = "universalAnnounce";

        public static class AnnounceTypeList {
            public static final String PAGE_NAME = "announceTypeList";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        public static class AnnounceList {
            public static final String PAGE_NAME = "announceList";
            public static final String PARAMETER_announceType = "announceType";
            public static final String PARAMETER_announceTypeName = "announceTypeName";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            /**
             * One-argument form that passes an empty type name, so the built link still contains
             * the announceTypeName key, just with no text after its equals sign; the annotation
             * draws a warning at each call.
             */
            @Deprecated
            public static String newAppLocalInstance(String announceType) {
                return newAppLocalInstance(announceType, "");
            }

            public static String newAppLocalInstance(String announceType, String announceTypeName) {
                return newAppLocalUriInstance(announceType, announceTypeName).toString();
            }

            /**
             * Example: ("news", "Latest News") gives
             * announceType=news&announceTypeName=Latest%20News, type first, in that fixed order.
             */
            public static Uri newAppLocalUriInstance(String announceType, String announceTypeName) {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_announceType, announceType)
                        .appendQueryParameter(PARAMETER_announceTypeName, announceTypeName)
                        .build();
            }
        }

        public static class AnnounceDetail {
            public static final String PAGE_NAME = "announceDetail";
            public static final String PARAMETER_announceId = "announceId";
            @Deprecated
            public static final String PARAMETER_actionSource = "actionSource";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance(String announceId) {
                return newAppLocalUriInstance(announceId).toString();
            }

            public static Uri newAppLocalUriInstance(String announceId) {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_announceId, announceId)
                        .build();
            }
        }

    }

    /**
     * Segment for the necessity pages: an argument-free type list, a deprecated list keyed by
     * necessityType and a detail page keyed by necessityId.
     */
    public static class EasyLife {
        public static final String MODULE_NAME = "easyLife";

        public static class NecessityTypeList {
            public static final String PAGE_NAME = "necessityTypeList";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        @Deprecated
        public static class NecessityList {
            public static final String PAGE_NAME = "necessityList";
            public static final String PARAMETER_necessityType = "necessityType";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance(String necessityType) {
                return newAppLocalUriInstance(necessityType).toString();
            }

            /**
             * Example: "food" gives easyLife/necessityList?necessityType=food; the class's
             * deprecation causes warnings at use but does not change this output.
             */
            public static Uri newAppLocalUriInstance(String necessityType) {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_necessityType, necessityType)
                        .build();
            }
        }

        public static class NecessityDetail {
            public static final String PAGE_NAME = "necessityDetail";
            public static final String PARAMETER_necessityId = "necessityId";
            @Deprecated
            public static final String PARAMETER_actionSource = "actionSource";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance(String necessityId) {
                return newAppLocalUriInstance(necessityId).toString();
            }

            /**
             * Example: "N4" gives easyLife/necessityDetail?necessityId=N4; the deprecated
             * actionSource key is never appended here.
             */
            public static Uri newAppLocalUriInstance(String necessityId) {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_necessityId, necessityId)
                        .build();
            }
        }
    }

    /**
     * Deprecated module class for patrol tasks; its pages still build links under the segment
     * "patrolTask" in the same way as other modules.
     */
    @Deprecated
    public static class PatrolTask {

        public static final String MODULE_NAME = "patrolTask";

        public static class PatrolTaskList {
            public static final String PAGE_NAME = "patrolTaskList";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        public static class PatrolTaskDetail {
            public static final String PAGE_NAME = "patrolTaskDetail";
            public static final String PARAMETER_patrolTaskId = "patrolTaskId";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance(String patrolTaskId) {
                return newAppLocalUriInstance(patrolTaskId).toString();
            }

            /**
             * Example: "T21" gives patrolTask/patrolTaskDetail?patrolTaskId=T21.
             */
            public static Uri newAppLocalUriInstance(String patrolTaskId) {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_patrolTaskId, patrolTaskId)
                        .build();
            }
        }

        public static class PatrolPointSetting {
            public static final String PAGE_NAME = "patrolPointSetting";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        /**
         * The class name and the page name differ here, so code looking for the link by class name
         * will find PATH "/patrolTask/PatrolTaskMonitor"; URI path segments compare
         * case-sensitively, so the capital P must be kept as written.
         */
        public static class PatrolMonitorList {
            // 页面名首字母大写
            public static final String PAGE_NAME = "PatrolTaskMonitor";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

    }

    /**
     * Segment for activities: a list page without arguments and a details page keyed by
     * easyActivityId.
     */
    public static class EasyActivity {

        public static final String MODULE_NAME = "easyActivity";

        public static class EasyActivityList {
            public static final String PAGE_NAME = "easyActivityList";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        public static class EasyActivityDetails {
            public static final String PAGE_NAME = "easyActivityDetails";
            public static final String PARAMETER_easyActivityId = "easyActivityId";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance(String easyActivityId) {
                return newAppLocalUriInstance(easyActivityId).toString();
            }

            /**
             * Example: "E8" gives easyActivity/easyActivityDetails?easyActivityId=E8; the plural
             * "Details" in PAGE_NAME is part of the segment.
             */
            public static Uri newAppLocalUriInstance(String easyActivityId) {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_easyActivityId, easyActivityId)
                        .build();
            }
        }

    }

    /**
     * Segment for meeting rooms: room list and room detail pages plus order list and order details
     * pages; the two detail pages use different keys, meetingRoomId and ordersId.
     */
    public static class EasyMeeting {

        public static final String MODULE_NAME = "easyMeeting";

        public static class MeetingRoomList {
            public static final String PAGE_NAME = "meetingRoomList";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        public static class MeetingRoomDetail {
            public static final String PAGE_NAME = "meetingRoomDetail";
            public static final String PARAMETER_meetingRoomId = "meetingRoomId";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance(String meetingRoomId) {
                return newAppLocalUriInstance(meetingRoomId).toString();
            }

            /**
             * Example: "R2" gives easyMeeting/meetingRoomDetail?meetingRoomId=R2.
             */
            public static Uri newAppLocalUriInstance(String meetingRoomId) {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_meetingRoomId, meetingRoomId)
                        .build();
            }
        }

        public static class MeetingRoomOrdersList {
            public static final String PAGE_NAME = "meetingRoomOrdersList";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance() {
                return newAppLocalUriInstance().toString();
            }

            public static Uri newAppLocalUriInstance() {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .build();
            }
        }

        public static class MeetingRoomOrdersDetails {
            public static final String PAGE_NAME = "meetingRoomOrdersDetails";
            public static final String PARAMETER_ordersId = "ordersId";
            public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;

            public static String newAppLocalInstance(String ordersId) {
                return newAppLocalUriInstance(ordersId).toString();
            }

            /**
             * Example: "OD5" gives easyMeeting/meetingRoomOrdersDetails?ordersId=OD5; as with
             * every factory in this file, the link is rebuilt from a new presenter on each call
             * rather than cached.
             */
            public static Uri newAppLocalUriInstance(String ordersId) {
                return new AppPageStarterPresenter().getAppUriBuilder()
                        .appendPath(MODULE_NAME)
                        .appendPath(PAGE_NAME)
                        .appendQueryParameter(PARAMETER_ordersId, ordersId)
                        .build();
            }
        }

    }

}
